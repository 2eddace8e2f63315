// Stand-in for the shop's web service: the in-memory data (seeded from seed.json) and the helpers its methods share.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

class Store {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final int PAGE_SIZE = 10;

    final Map<String, String> areas = new LinkedHashMap<>();
    final List<JsonObject> users, goods, carts, orders, buys, cars, news, feedback, upgrade;
    final JsonArray ads, newsAds, goodsCategories, buyCategories, newsCategories, banks;
    final JsonObject articles;
    /** Images uploaded through AddGoods, by the path the data hands out. */
    final Map<String, byte[]> uploads = new HashMap<>();
    /** Pending SMS codes by phone, the SMS stand-in's log, and phones whose registration code was checked. */
    final Map<String, String> codes = new HashMap<>();
    final Map<String, String> smsLog = new ConcurrentHashMap<>();
    final Set<String> verifiedPhones = new HashSet<>();

    Store(File seedFile) throws IOException {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("areas").entrySet()) areas.put(e.getKey(), e.getValue().getAsString());
        users = list(seed, "users");
        goods = list(seed, "goods");
        carts = list(seed, "carts");
        orders = list(seed, "orders");
        buys = list(seed, "buys");
        cars = list(seed, "cars");
        news = list(seed, "news");
        feedback = list(seed, "feedback");
        upgrade = list(seed, "upgrade");
        ads = seed.getAsJsonArray("ads");
        newsAds = seed.getAsJsonArray("newsAds");
        goodsCategories = seed.getAsJsonArray("goodsCategories");
        buyCategories = seed.getAsJsonArray("buyCategories");
        newsCategories = seed.getAsJsonArray("newsCategories");
        banks = seed.getAsJsonArray("banks");
        articles = seed.getAsJsonObject("articles");
    }

    private static List<JsonObject> list(JsonObject seed, String key) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(key)) l.add(e.getAsJsonObject());
        return l;
    }

    // ---- requests (lenient) ----

    /** The param text as a JSON object: empty when absent or not a JSON object, mended when sent with an empty value. */
    static JsonObject parse(String text) {
        String t = text == null ? "" : text.trim();
        if (t.isEmpty()) return new JsonObject();
        t = t.replaceAll("(\"\\s*:)\\s*(?=[,}])", "$1null");
        try {
            JsonElement e = JsonParser.parseString(t);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (JsonParseException e) {
            return new JsonObject();
        }
    }

    /** A request value as text; null when absent, empty or the text "null". */
    static String p(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || !e.isJsonPrimitive()) return null;
        String s = e.getAsString().trim();
        return s.isEmpty() || s.equals("null") ? null : s;
    }

    static String ps(JsonObject o, String key) {
        String s = p(o, key);
        return s == null ? "" : s;
    }

    static int pi(JsonObject o, String key, int def) {
        String s = p(o, key);
        try {
            return s == null ? def : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    // ---- replies ----

    static JsonObject ok(String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("result", "true");
        r.addProperty("msg", msg);
        return r;
    }

    static JsonObject fail(String msg) {
        JsonObject r = ok(msg);
        r.addProperty("result", "false");
        return r;
    }

    /** A new object with those of the keys that src has. */
    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (src.has(k)) o.add(k, src.get(k).deepCopy());
        return o;
    }

    static <T> List<T> page(List<T> all, int page) {
        int from = Math.max(page - 1, 0) * PAGE_SIZE;
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(from + PAGE_SIZE, all.size())));
    }

    static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject o : rows) a.add(o);
        return a;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static double round2(double d) {
        return Math.round(d * 100) / 100.0;
    }

    // ---- records ----

    static int id(JsonObject o) {
        return o.get("id").getAsInt();
    }

    static int num(JsonObject o, String key) {
        return o.get(key).getAsInt();
    }

    static String str(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    static JsonObject find(List<JsonObject> list, int id) {
        for (JsonObject o : list) if (id(o) == id) return o;
        return null;
    }

    /** One id sequence over the given lists (cars and purchase posts share one, since DeleteMyCars deletes either). */
    @SafeVarargs
    static int nextId(List<JsonObject>... lists) {
        int max = 0;
        for (List<JsonObject> l : lists) for (JsonObject o : l) max = Math.max(max, id(o));
        return max + 1;
    }

    static void inc(JsonObject o, String key) {
        o.addProperty(key, num(o, key) + 1);
    }

    JsonObject user(int id) {
        return find(users, id);
    }

    JsonObject userByName(String phone) {
        for (JsonObject u : users) if (str(u, "username").equals(phone)) return u;
        return null;
    }

    static boolean verified(JsonObject u) {
        return num(u, "isTruename") > 0 || num(u, "isCompany") > 0;
    }

    /** UserInfoBean with the user's cartNum. */
    JsonObject userInfo(JsonObject u) {
        JsonObject o = pick(u, "isTruename", "isCompany", "grade", "city", "county", "address", "nickname", "point", "trade",
                "username", "company", "truename", "shopname");
        o.addProperty("id", String.valueOf(id(u)));
        o.addProperty("mobile", str(u, "username"));
        o.addProperty("cartNum", cartNum(id(u)));
        return o;
    }

    /** ShopInfoBean of a seller (counts as text). */
    JsonObject shopInfo(JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("shopName", str(u, "shopname"));
        o.addProperty("tel", str(u, "username"));
        o.addProperty("shopBanner", str(u, "shopBanner"));
        o.addProperty("contactCount", String.valueOf(num(u, "contactCount")));
        o.addProperty("clickCount", String.valueOf(num(u, "clickCount")));
        o.addProperty("goodsCount", String.valueOf(goods.stream().filter(g -> num(g, "shopId") == id(u)).count()));
        return o;
    }

    // ---- filters and orders shared by the goods and purchase lists ----

    /** Whether an area code lies in the area the filter button names; a text that names no known area filters nothing. */
    boolean inArea(String code, String areaText) {
        boolean named = false;
        for (Map.Entry<String, String> a : areas.entrySet()) {
            if (!a.getValue().equals(areaText)) continue;
            named = true;
            String prefix = a.getKey().endsWith("0000") ? a.getKey().substring(0, 2)
                    : a.getKey().endsWith("00") ? a.getKey().substring(0, 4) : a.getKey();
            if (code.startsWith(prefix)) return true;
        }
        return !named;
    }

    /** 0 综合排序 (hot first, then newest), 1 最新上架 (newest), 2 浏览量 (most viewed). */
    static List<JsonObject> order(List<JsonObject> list, int order) {
        Comparator<JsonObject> newest = Comparator.comparing((JsonObject o) -> str(o, "time")).reversed();
        Comparator<JsonObject> c = order == 2 ? Comparator.comparingInt((JsonObject o) -> -num(o, "click"))
                : order == 1 ? newest
                : Comparator.comparingInt((JsonObject o) -> o.has("isHot") ? -num(o, "isHot") : 0).thenComparing(newest);
        return list.stream().sorted(c).collect(Collectors.toList());
    }

    /** The goods category ids a categoryId selects (a top category selects its children); null selects all. */
    Set<Integer> goodsCategoryIds(String categoryId) {
        for (JsonElement e : goodsCategories) {
            JsonObject top = e.getAsJsonObject();
            Set<Integer> ids = new HashSet<>();
            ids.add(num(top, "id"));
            for (JsonElement c : top.getAsJsonArray("children")) {
                if (str(c.getAsJsonObject(), "id").equals(categoryId)) return Collections.singleton(num(c.getAsJsonObject(), "id"));
                ids.add(num(c.getAsJsonObject(), "id"));
            }
            if (str(top, "id").equals(categoryId)) return ids;
        }
        return null;
    }

    /** Goods matching the request's keyword (content), categoryId and area, in the request's order. */
    List<JsonObject> findGoods(JsonObject p, List<JsonObject> from) {
        String kw = p(p, "content"), area = p(p, "area");
        Set<Integer> cats = goodsCategoryIds(p(p, "categoryId"));
        List<JsonObject> l = from.stream().filter(g -> (kw == null || (str(g, "title") + str(g, "brand") + str(g, "spec")).contains(kw))
                && (cats == null || cats.contains(num(g, "categoryId")))
                && (area == null || inArea(str(g, "area"), area))).collect(Collectors.toList());
        return order(l, pi(p, "order", 0));
    }

    /** GoodsInfoBean of a goods row, with its seller's names and badges. */
    JsonObject goodsRow(JsonObject g) {
        JsonObject u = user(num(g, "shopId"));
        JsonObject o = pick(g, "id", "title", "brand", "price", "spec", "click", "time", "isHot", "address");
        JsonArray imgs = g.getAsJsonArray("imgList");
        o.addProperty("imgUrl", imgs.size() > 0 ? imgs.get(0).getAsString() : "");
        o.addProperty("isTruename", String.valueOf(num(u, "isTruename")));
        o.addProperty("isCompany", String.valueOf(num(u, "isCompany")));
        o.addProperty("truename", str(u, "truename"));
        o.addProperty("companyName", str(u, "company"));
        return o;
    }

    JsonArray goodsRows(List<JsonObject> list) {
        return array(list.stream().map(this::goodsRow).collect(Collectors.toList()));
    }

    // ---- cart ----

    List<JsonObject> cartOf(int userId) {
        return carts.stream().filter(c -> num(c, "userId") == userId).collect(Collectors.toList());
    }

    int cartNum(int userId) {
        return cartOf(userId).stream().mapToInt(c -> num(c, "num")).sum();
    }

    /** CartInfoBean over these cart lines: per shop (CartListBean) with BuyGoodsBean lines, counts, selected totals and flags. */
    JsonObject cartInfo(List<JsonObject> lines) {
        Map<Integer, List<JsonObject>> byShop = new LinkedHashMap<>();
        for (JsonObject c : lines) {
            byShop.computeIfAbsent(num(find(goods, num(c, "goodsId")), "shopId"), k -> new ArrayList<JsonObject>()).add(c);
        }
        JsonArray cartList = new JsonArray();
        int total = 0, selectedCount = 0;
        double amount = 0;
        for (Map.Entry<Integer, List<JsonObject>> shop : byShop.entrySet()) {
            JsonArray goodsList = new JsonArray();
            int shopNum = 0;
            double shopAmount = 0;
            boolean allSelected = true;
            for (JsonObject c : shop.getValue()) {
                JsonObject g = find(goods, num(c, "goodsId"));
                boolean selected = c.get("selected").getAsBoolean();
                int n = num(c, "num");
                JsonObject line = pick(g, "title", "price", "spec");
                line.addProperty("id", id(c));
                line.addProperty("num", n);
                line.addProperty("imgUrl", goodsRow(g).get("imgUrl").getAsString());
                line.addProperty("isSelected", selected);
                goodsList.add(line);
                shopNum += n;
                allSelected &= selected;
                if (selected) {
                    shopAmount += n * Double.parseDouble(str(g, "price"));
                    selectedCount += n;
                }
            }
            JsonObject s = new JsonObject();
            s.addProperty("shopId", shop.getKey());
            s.addProperty("shopName", str(user(shop.getKey()), "shopname"));
            s.addProperty("cartAmount", round2(shopAmount));
            s.addProperty("isSelected", allSelected);
            s.addProperty("goodsNum", shopNum);
            s.add("goodsList", goodsList);
            cartList.add(s);
            total += shopNum;
            amount += shopAmount;
        }
        JsonObject o = new JsonObject();
        o.addProperty("totalCount", total);
        o.addProperty("selectedCount", selectedCount);
        o.addProperty("allCartAmount", round2(amount));
        o.addProperty("isSelected", !lines.isEmpty() && lines.stream().allMatch(c -> c.get("selected").getAsBoolean()));
        o.add("cartList", cartList);
        return o;
    }
}
