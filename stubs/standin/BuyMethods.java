// Stand-in for the shop's web service: purchase requests and cars with their trips. A post of a verified user is
// reviewed (status 0) at once, an unverified user's waits (status 1); lists for others show reviewed posts only.
// Cars and purchase requests share one id sequence, since DeleteMyCars deletes either. Each public method answers
// the SOAP method of its name.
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
import java.util.stream.Collectors;

public class BuyMethods {
    private final Store store;

    BuyMethods(Store store) {
        this.store = store;
    }

    /** title, num, content, categoryId (a purchase category), username. */
    public JsonObject AddBuy(JsonObject p) {
        JsonObject u = store.userByName(p(p, "username"));
        if (u == null) return fail("请先登录");
        if (p(p, "title") == null) return fail("求购标题不能为空");
        if (buyCategory(p(p, "categoryId")) == null || "0".equals(p(p, "categoryId"))) return fail("请选择求购分类");
        JsonObject b = new JsonObject();
        b.addProperty("id", Store.nextId(store.buys, store.cars));
        b.addProperty("userId", id(u));
        for (String k : new String[] {"categoryId", "title", "num", "content"}) b.addProperty(k, ps(p, k));
        b.addProperty("address", str(u, "address"));
        b.addProperty("area", str(u, "code"));
        b.addProperty("status", Store.verified(u) ? 0 : 1);
        b.addProperty("click", 0);
        b.addProperty("time", Store.now());
        store.buys.add(b);
        return ok(Store.verified(u) ? "发布成功" : "发布成功，等待审核");
    }

    /** The user's requests, reviewed or not, newest first. */
    public JsonObject GetMyBuyList(JsonObject p) {
        int userId = pi(p, "userId", 0);
        if (store.user(userId) == null) return fail("请先登录");
        return buyList(Store.order(store.buys.stream().filter(b -> num(b, "userId") == userId).collect(Collectors.toList()), 1), p);
    }

    /** Reviewed requests filtered by content (keyword), categoryId ("0" = all), area (the area's name), in the request's order. */
    public JsonObject GetBuyList(JsonObject p) {
        String kw = p(p, "content"), area = p(p, "area"), category = p(p, "categoryId");
        boolean allCategories = buyCategory(category) == null || "0".equals(category);
        List<JsonObject> list = store.buys.stream().filter(b -> num(b, "status") == 0
                && (kw == null || (str(b, "title") + str(b, "content")).contains(kw))
                && (allCategories || str(b, "categoryId").equals(category))
                && (area == null || store.inArea(str(b, "area"), area))).collect(Collectors.toList());
        return buyList(Store.order(list, pi(p, "order", 0)), p);
    }

    /** PurchaseDetailBean with the poster's name and phone; counts the view. */
    public JsonObject GetBuyContent(JsonObject p) {
        JsonObject b = Store.find(store.buys, pi(p, "id", 0));
        if (b == null) return fail("求购信息不存在");
        Store.inc(b, "click");
        JsonObject u = store.user(num(b, "userId"));
        JsonObject o = pick(b, "address", "num", "content");
        o.addProperty("truename", str(u, "truename"));
        o.addProperty("tel", str(u, "username"));
        o.add("categoryTitle", buyCategory(str(b, "categoryId")).get("title"));
        JsonObject r = ok("获取成功");
        r.add("buyContent", o);
        return r;
    }

    /** Deletes the car or the purchase request with this id. */
    public JsonObject DeleteMyCars(JsonObject p) {
        int id = pi(p, "id", 0);
        JsonObject o = Store.find(store.cars, id);
        if (o != null) {
            store.cars.remove(o);
        } else if ((o = Store.find(store.buys, id)) != null) {
            store.buys.remove(o);
        } else {
            return fail("信息不存在");
        }
        return ok("删除成功");
    }

    public JsonObject GetMyCarsList(JsonObject p) {
        int userId = pi(p, "userId", 0);
        if (store.user(userId) == null) return fail("请先登录");
        List<JsonObject> list = store.cars.stream().filter(c -> num(c, "userId") == userId)
                .sorted(Comparator.comparingInt((JsonObject c) -> -id(c))).collect(Collectors.toList());
        JsonObject r = ok("获取成功");
        r.add("carsList", Store.array(Store.page(list, pi(p, "page", 1)).stream()
                .map(c -> pick(c, "id", "imgUrl", "code", "driver", "load", "tel", "status")).collect(Collectors.toList())));
        return r;
    }

    /** carsContent {code,load,driver,tel,content}, username. */
    public JsonObject AddCars(JsonObject p) {
        JsonObject u = store.userByName(p(p, "username"));
        JsonElement content = p.get("carsContent");
        if (u == null) return fail("请先登录");
        JsonObject cc = content != null && content.isJsonObject() ? content.getAsJsonObject() : new JsonObject();
        if (p(cc, "code") == null || p(cc, "load") == null || p(cc, "driver") == null || p(cc, "tel") == null) {
            return fail("车牌号、吨位、司机姓名和电话都不能为空");
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", Store.nextId(store.buys, store.cars));
        c.addProperty("userId", id(u));
        for (String k : new String[] {"code", "load", "driver", "tel", "content"}) c.addProperty(k, ps(cc, k));
        c.addProperty("imgUrl", "/upload/goods/3.png");
        c.addProperty("status", Store.verified(u) ? 0 : 1);
        for (String k : new String[] {"fromAdd", "toAdd", "lastLoad", "parkAdd", "endTime", "addTime"}) c.addProperty(k, "");
        store.cars.add(c);
        return ok(Store.verified(u) ? "添加成功" : "添加成功，等待审核");
    }

    /** Publishes a trip for the car id: toAdd, lastLoad, parkAdd, endTime; it starts from the owner's city. */
    public JsonObject EditCars(JsonObject p) {
        JsonObject c = Store.find(store.cars, pi(p, "id", 0));
        if (c == null) return fail("车辆不存在");
        if (p(p, "toAdd") == null || p(p, "lastLoad") == null || p(p, "parkAdd") == null || p(p, "endTime") == null) {
            return fail("目的地、剩余吨位、停车点和出发时间都不能为空");
        }
        for (String k : new String[] {"toAdd", "lastLoad", "parkAdd", "endTime", "content"}) c.addProperty(k, ps(p, k));
        c.addProperty("fromAdd", str(store.user(num(c, "userId")), "address"));
        c.addProperty("addTime", Store.now());
        return ok("发布成功");
    }

    /** Trips of reviewed cars from fromAdd to toAdd (either may name a part of the other; none = any), newest first. */
    public JsonObject GetCarSourceList(JsonObject p) {
        String from = p(p, "fromAdd"), to = p(p, "toAdd");
        List<JsonObject> list = store.cars.stream().filter(c -> num(c, "status") == 0 && !str(c, "toAdd").isEmpty()
                && matches(str(c, "fromAdd"), from) && matches(str(c, "toAdd"), to))
                .sorted(Comparator.comparing((JsonObject c) -> str(c, "addTime")).reversed()).collect(Collectors.toList());
        List<JsonObject> page = Store.page(list, pi(p, "page", 1));
        if (page.isEmpty()) return ok("暂无数据"); // no carSourceList: the screen keeps its "暂无数据" view
        JsonObject r = ok("获取成功");
        r.add("carSourceList", Store.array(page.stream().map(c -> pick(c, "id", "code", "load", "driver",
                "tel", "content", "fromAdd", "toAdd", "lastLoad", "parkAdd", "endTime", "addTime")).collect(Collectors.toList())));
        return r;
    }

    private static boolean matches(String place, String query) {
        return query == null || !place.isEmpty() && (place.contains(query) || query.contains(place));
    }

    private JsonObject buyCategory(String id) {
        for (JsonElement e : store.buyCategories) if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    /** A page of rows; a page with none is an empty buyList, so the lists clear the rows of an earlier filter. */
    private JsonObject buyList(List<JsonObject> list, JsonObject p) {
        List<JsonObject> page = Store.page(list, pi(p, "page", 1));
        JsonObject r = ok("获取成功");
        r.add("buyList", Store.array(page.stream()
                .map(b -> pick(b, "id", "title", "content", "num", "address", "time", "status")).collect(Collectors.toList())));
        return r;
    }
}
