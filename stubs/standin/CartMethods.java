// Stand-in for the shop's web service: the cart (every cart reply carries the whole cartInfo), placing orders (one per
// shop) and the buyer's and seller's orders. Each public method answers the SOAP method of its name.
package standin;

import static standin.Store.fail;
import static standin.Store.id;
import static standin.Store.num;
import static standin.Store.ok;
import static standin.Store.p;
import static standin.Store.pi;
import static standin.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class CartMethods {
    private final Store store;

    CartMethods(Store store) {
        this.store = store;
    }

    /** userId, articleId (goods), quantity: adds to the user's line of that goods, selected. */
    public JsonObject AddCart(JsonObject p) {
        int userId = pi(p, "userId", 0);
        JsonObject g = Store.find(store.goods, pi(p, "articleId", 0));
        if (store.user(userId) == null) return fail("请先登录");
        if (g == null) return fail("商品不存在");
        if (num(g, "shopId") == userId) return fail("自己商品不能购买！");
        int quantity = pi(p, "quantity", num(g, "moq"));
        if (quantity < 1) return fail("数量不正确");
        JsonObject line = line(userId, id(g));
        if (line == null) {
            line = new JsonObject();
            line.addProperty("id", Store.nextId(store.carts));
            line.addProperty("userId", userId);
            line.addProperty("goodsId", id(g));
            line.addProperty("num", 0);
            store.carts.add(line);
        }
        line.addProperty("num", num(line, "num") + quantity);
        line.addProperty("selected", true);
        return withCart(ok("加入购物车成功"), store.cartOf(userId));
    }

    public JsonObject GetCartList(JsonObject p) {
        int userId = pi(p, "userId", 0);
        if (store.user(userId) == null) return fail("请先登录");
        return withCart(ok("获取成功"), store.cartOf(userId));
    }

    /** userId with id (a cart line) and quantity and/or isSelected; isSelected without id applies to all lines. */
    public JsonObject EditCart(JsonObject p) {
        int userId = pi(p, "userId", 0);
        if (store.user(userId) == null) return fail("请先登录");
        List<JsonObject> lines = store.cartOf(userId);
        if (p(p, "id") != null) {
            JsonObject line = Store.find(lines, pi(p, "id", 0));
            if (line == null) return fail("购物车中没有该商品");
            lines = Collections.singletonList(line);
            int quantity = pi(p, "quantity", -1);
            if (p(p, "quantity") != null && quantity < 1) return fail("数量不正确");
            if (quantity > 0) line.addProperty("num", quantity);
        }
        String selected = p(p, "isSelected");
        if (selected != null) {
            for (JsonObject line : lines) line.addProperty("selected", selected.equals("1") || selected.equalsIgnoreCase("true"));
        }
        return withCart(ok("修改成功"), store.cartOf(userId));
    }

    public JsonObject DeleteCart(JsonObject p) {
        int userId = pi(p, "userId", 0);
        JsonObject line = Store.find(store.cartOf(userId), pi(p, "id", 0));
        if (line == null) return fail("购物车中没有该商品");
        store.carts.remove(line);
        return withCart(ok("删除成功"), store.cartOf(userId));
    }

    /** The lines to order: the user's line of goodsId when given, otherwise (goodsId absent or 0: from the cart) the selected lines. */
    public JsonObject GetSelectedCartList(JsonObject p) {
        int userId = pi(p, "userId", 0);
        if (store.user(userId) == null) return fail("请先登录");
        List<JsonObject> lines = toOrder(userId, goodsId(p));
        if (lines.isEmpty()) return fail("没有要结算的商品");
        return withCart(ok("获取成功"), lines);
    }

    /** One order per shop from the selected lines (a single one takes the quantity sent), or from goodsId and quantity; those lines leave the cart. */
    public JsonObject OrderSave(JsonObject p) {
        int userId = pi(p, "userId", 0);
        JsonObject u = store.user(userId);
        if (u == null) return fail("请先登录");
        String goodsId = goodsId(p);
        List<JsonObject> lines = toOrder(userId, goodsId);
        List<JsonObject> remove = new ArrayList<>(lines);
        if (goodsId != null) {
            JsonObject g = Store.find(store.goods, pi(p, "goodsId", 0));
            if (g == null) return fail("商品不存在");
            if (num(g, "shopId") == userId) return fail("自己商品不能购买！");
            int quantity = pi(p, "quantity", lines.isEmpty() ? num(g, "moq") : num(lines.get(0), "num"));
            if (quantity < 1) return fail("数量不正确");
            JsonObject line = new JsonObject();
            line.addProperty("goodsId", id(g));
            line.addProperty("num", quantity);
            lines = Collections.singletonList(line);
        } else if (lines.size() == 1 && p(p, "quantity") != null) {
            if (pi(p, "quantity", 0) < 1) return fail("数量不正确");
            JsonObject line = lines.get(0).deepCopy();
            line.addProperty("num", pi(p, "quantity", 0));
            lines = Collections.singletonList(line);
        }
        if (lines.isEmpty()) return fail("请选择要结算的商品");
        Map<Integer, List<JsonObject>> byShop = new LinkedHashMap<>();
        for (JsonObject c : lines) {
            byShop.computeIfAbsent(num(Store.find(store.goods, num(c, "goodsId")), "shopId"), k -> new ArrayList<JsonObject>()).add(c);
        }
        for (Map.Entry<Integer, List<JsonObject>> shop : byShop.entrySet()) store.orders.add(order(u, shop.getKey(), shop.getValue(), p));
        store.carts.removeAll(remove);
        return ok("下单成功，共" + byShop.size() + "个订单");
    }

    /** The buyer's orders (userId) or the shop's (shopId), newest first, by pages of 10. */
    public JsonObject GetOrderList(JsonObject p) {
        String shopId = p(p, "shopId");
        int who = shopId != null ? pi(p, "shopId", 0) : pi(p, "userId", 0);
        if (store.user(who) == null) return fail("请先登录");
        List<JsonObject> list = store.orders.stream().filter(o -> num(o, shopId != null ? "shopId" : "userId") == who)
                .sorted(Comparator.comparingInt((JsonObject o) -> -id(o))).collect(Collectors.toList());
        JsonArray rows = new JsonArray();
        for (JsonObject o : Store.page(list, pi(p, "page", 1))) {
            JsonObject row = o.deepCopy();
            row.remove("userId");
            row.addProperty("statusText", statusText(o));
            rows.add(row);
        }
        JsonObject r = ok("获取成功");
        r.add("orderList", rows);
        return r;
    }

    /** username, orderNo, editType: the buyer cancels a new order or completes a shipped one; the seller confirms, cancels or ships. */
    public JsonObject OrderEdit(JsonObject p) {
        JsonObject u = store.userByName(p(p, "username"));
        JsonObject o = null;
        for (JsonObject x : store.orders) if (str(x, "orderNo").equals(p(p, "orderNo"))) o = x;
        if (o == null) return fail("订单不存在");
        boolean buyer = u != null && id(u) == num(o, "userId"), seller = u != null && id(u) == num(o, "shopId");
        int status = num(o, "status"), express = num(o, "expressStatus");
        String type = String.valueOf(p(p, "editType"));
        if (type.equals("order_cancel") && (buyer || seller) && status < 2 && express < 2) {
            o.addProperty("status", 4);
        } else if (type.equals("order_complete") && buyer && status == 2 && express == 2) {
            o.addProperty("status", 3);
            o.addProperty("paymentStatus", true);
        } else if (type.equals("order_confirm") && seller && status < 2 && express < 2) {
            o.addProperty("status", 2);
        } else if (type.equals("order_express") && seller && status == 2 && express < 2) {
            o.addProperty("expressStatus", 2);
        } else {
            return fail("当前订单不能进行此操作");
        }
        return ok("订单" + statusText(o));
    }

    private JsonObject line(int userId, int goodsId) {
        for (JsonObject c : store.cartOf(userId)) if (num(c, "goodsId") == goodsId) return c;
        return null;
    }

    /** The goods of a one-goods order; null when ordering from the cart (the cart sends goodsId "0"). */
    private static String goodsId(JsonObject p) {
        return "0".equals(p(p, "goodsId")) ? null : p(p, "goodsId");
    }

    private List<JsonObject> toOrder(int userId, String goodsId) {
        return store.cartOf(userId).stream().filter(c -> goodsId != null ? String.valueOf(num(c, "goodsId")).equals(goodsId)
                : c.get("selected").getAsBoolean()).collect(Collectors.toList());
    }

    private JsonObject withCart(JsonObject r, List<JsonObject> lines) {
        r.add("cartInfo", store.cartInfo(lines));
        return r;
    }

    /** OrderInfoBean (statusText added on reading) with BuyInfoBean2 lines; the receiver is the buyer; the request's paymentId and remark are kept. */
    private JsonObject order(JsonObject u, int shopId, List<JsonObject> lines, JsonObject p) {
        int id = Store.nextId(store.orders);
        JsonArray goodsList = new JsonArray();
        int count = 0, lineId = 0;
        double amount = 0;
        for (JsonObject o : store.orders) for (JsonElement e : o.getAsJsonArray("goodsList")) lineId = Math.max(lineId, id(e.getAsJsonObject()));
        for (JsonObject c : lines) {
            JsonObject g = Store.find(store.goods, num(c, "goodsId"));
            double price = Double.parseDouble(str(g, "price"));
            JsonObject b = new JsonObject();
            b.addProperty("id", ++lineId);
            b.addProperty("article_id", id(g));
            b.addProperty("goods_id", id(g));
            b.addProperty("order_id", id);
            b.addProperty("goods_no", String.valueOf(id(g)));
            b.addProperty("goods_price", price);
            b.addProperty("goods_title", str(g, "title"));
            b.addProperty("img_url", store.goodsRow(g).get("imgUrl").getAsString());
            b.addProperty("point", 0);
            b.addProperty("quantity", num(c, "num"));
            b.addProperty("real_price", price);
            b.addProperty("spec_text", str(g, "spec"));
            goodsList.add(b);
            count += num(c, "num");
            amount += price * num(c, "num");
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("orderNo", new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", id));
        o.addProperty("userId", id(u));
        o.addProperty("shopId", shopId);
        o.addProperty("shopName", str(store.user(shopId), "shopname"));
        o.addProperty("acceptName", str(u, "nickname"));
        o.addProperty("mobile", str(u, "username"));
        o.addProperty("address", str(u, "address"));
        o.addProperty("status", 1);
        o.addProperty("expressStatus", 0);
        o.addProperty("paymentStatus", false);
        o.addProperty("paymentId", p(p, "paymentId"));
        o.addProperty("remark", p(p, "remark"));
        o.addProperty("time", Store.now());
        o.addProperty("goodsNum", count);
        o.addProperty("orderAmount", String.format("%.2f", amount));
        o.add("goodsList", goodsList);
        return o;
    }

    /** 1 待确认, 2 已确认 (已发货 once shipped), 3 已完成, 4 已取消. */
    private static String statusText(JsonObject o) {
        switch (num(o, "status")) {
            case 2: return num(o, "expressStatus") == 2 ? "已发货" : "已确认";
            case 3: return "已完成";
            case 4: return "已取消";
            default: return "待确认";
        }
    }
}
