// Stand-in for the shop's web service: account (login, SMS code, registration, password), articles, bank accounts,
// news, feedback and Upgrade. Each public method answers the SOAP method of its name.
package standin;

import static standin.Store.fail;
import static standin.Store.id;
import static standin.Store.num;
import static standin.Store.ok;
import static standin.Store.p;
import static standin.Store.pi;
import static standin.Store.pick;
import static standin.Store.ps;
import static standin.Store.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

public class AccountMethods {
    private final Store store;
    private final Random random = new Random();

    AccountMethods(Store store) {
        this.store = store;
    }

    public JsonObject UserLogin(JsonObject p) {
        JsonObject u = store.userByName(p(p, "username"));
        if (u == null || !str(u, "password").equals(p(p, "password"))) return fail("手机号或密码错误");
        u.addProperty("clientUserId", ps(p, "clientUserId"));
        u.addProperty("channelId", ps(p, "channelId"));
        JsonObject r = ok("登录成功");
        r.add("userInfo", store.userInfo(u));
        return r;
    }

    /** Sends a 4–6 digit code to the phone: for registration, or with type 1 for a password reset. */
    public JsonObject GetVerifyCode(JsonObject p) {
        String phone = p(p, "username");
        if (phone == null || !phone.matches("1\\d{10}")) return fail("请输入正确的手机号");
        boolean reset = pi(p, "type", 0) == 1;
        boolean registered = store.userByName(phone) != null;
        if (reset && !registered) return fail("该手机号未注册");
        if (!reset && registered) return fail("该手机号已注册");
        int low = (int) Math.pow(10, 3 + random.nextInt(3));
        String code = String.valueOf(low + random.nextInt(9 * low));
        store.codes.put(phone, code);
        store.smsLog.put(phone, code);
        System.out.println("[standin SMS] to " + phone + ": 验证码 " + code);
        return ok("验证码已发送");
    }

    public JsonObject CheckVerifyCode(JsonObject p) {
        String phone = p(p, "username"), code = p(p, "code");
        if (code == null || !code.equals(store.codes.get(phone))) return fail("验证码错误");
        store.codes.remove(phone);
        store.verifiedPhones.add(phone);
        return ok("验证成功");
    }

    /** Registers the phone checked by CheckVerifyCode; trade "3" (物流) gives grade 3, otherwise a merchant of grade 2. */
    public JsonObject UserReg(JsonObject p) {
        String phone = p(p, "username");
        if (!store.verifiedPhones.contains(phone)) return fail("请先验证手机号");
        if (store.userByName(phone) != null) return fail("该手机号已注册");
        if (p(p, "password") == null) return fail("密码不能为空");
        JsonObject u = new JsonObject();
        u.addProperty("id", Store.nextId(store.users));
        u.addProperty("username", phone);
        for (String k : new String[] {"password", "nickname", "truename", "shopname", "tag", "address", "code"}) u.addProperty(k, ps(p, k));
        u.addProperty("company", "");
        u.addProperty("trade", "3".equals(p(p, "trade")) ? "3" : "2");
        u.addProperty("grade", "3".equals(p(p, "trade")) ? 3 : 2);
        u.addProperty("city", ps(p, "address"));
        u.addProperty("county", "");
        u.addProperty("point", "0");
        u.addProperty("isTruename", 0);
        u.addProperty("isCompany", 0);
        u.addProperty("shopBanner", "/upload/ads/1.png");
        u.addProperty("clickCount", 0);
        u.addProperty("contactCount", 0);
        store.users.add(u);
        store.verifiedPhones.remove(phone);
        return ok("注册成功");
    }

    public JsonObject ModifyPassword(JsonObject p) {
        String phone = p(p, "username"), code = p(p, "code");
        JsonObject u = store.userByName(phone);
        if (u == null) return fail("该手机号未注册");
        if (code == null || !code.equals(store.codes.get(phone))) return fail("验证码错误");
        if (p(p, "password") == null) return fail("密码不能为空");
        u.addProperty("password", p(p, "password"));
        store.codes.remove(phone);
        return ok("密码修改成功");
    }

    public JsonObject Feedback(JsonObject p) {
        if (p.entrySet().isEmpty()) return fail("反馈内容不能为空");
        p.addProperty("time", Store.now());
        store.feedback.add(p);
        return ok("感谢您的反馈");
    }

    /** The newest version in the data: versionCode, versionName and the url (a path on the file host) to download. */
    public JsonObject Upgrade(JsonObject p) {
        JsonObject v = store.upgrade.stream().max(Comparator.comparingInt(o -> num(o, "versionCode"))).get();
        JsonObject r = ok("最新版本 " + str(v, "versionName"));
        for (String k : new String[] {"versionCode", "versionName", "url"}) r.add(k, v.get(k));
        return r;
    }

    public JsonObject GetArticle(JsonObject p) {
        String callIndex = p(p, "callIndex");
        if (callIndex == null || !store.articles.has(callIndex)) return fail("文章不存在");
        JsonObject r = ok("获取成功");
        r.add("article", pick(store.articles.getAsJsonObject(callIndex), "title", "content"));
        return r;
    }

    public JsonObject GetBank(JsonObject p) {
        JsonObject r = ok("获取成功");
        r.add("bankList", store.banks);
        return r;
    }

    /** The news categories and the news page's ads (no newsList: NewsListBase reads this reply with the list's handler). */
    public JsonObject GetNewsCategoryList(JsonObject p) {
        JsonObject r = ok("获取成功");
        r.add("categoryList", store.newsCategories);
        r.add("adList", store.newsAds);
        return r;
    }

    public JsonObject GetNewsList(JsonObject p) {
        String categoryId = p(p, "categoryId");
        List<JsonObject> list = store.news.stream().filter(n -> categoryId == null || str(n, "categoryId").equals(categoryId))
                .sorted(Comparator.comparing((JsonObject n) -> str(n, "addTime")).reversed()).collect(Collectors.toList());
        JsonObject r = ok("获取成功");
        r.add("newsList", Store.array(Store.page(list, pi(p, "page", 1)).stream().map(this::newsRow).collect(Collectors.toList())));
        return r;
    }

    /** Counts the view. */
    public JsonObject GetNewsContent(JsonObject p) {
        JsonObject n = Store.find(store.news, pi(p, "id", 0));
        if (n == null) return fail("资讯不存在");
        Store.inc(n, "click");
        JsonObject r = ok("获取成功");
        r.add("newsContent", pick(newsRow(n), "title", "addTime", "categoryTitle", "click"));
        r.getAsJsonObject("newsContent").add("content", n.get("content"));
        return r;
    }

    private JsonObject newsRow(JsonObject n) {
        JsonObject o = pick(n, "title", "zhaiyao", "imgUrl", "click", "addTime");
        o.addProperty("id", String.valueOf(id(n)));
        for (JsonElement c : store.newsCategories) {
            if (str(c.getAsJsonObject(), "id").equals(str(n, "categoryId"))) o.add("categoryTitle", c.getAsJsonObject().get("title"));
        }
        return o;
    }
}
