// Stand-in for the shop's web service: home page, goods categories, goods lists and details, shops, the seller's goods
// and AddGoods (whose images it keeps for the image host). Each public method answers the SOAP method of its name.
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

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.List;
import java.util.stream.Collectors;

public class GoodsMethods {
    private final Store store;

    GoodsMethods(Store store) {
        this.store = store;
    }

    /** Ads, the hot goods by pages of 10, both category trees and the user's cart count. */
    public JsonObject GetMain(JsonObject p) {
        List<JsonObject> hot = store.goods.stream().filter(g -> num(g, "isHot") == 1).collect(Collectors.toList());
        JsonObject pop = new JsonObject();
        JsonArray pList = new JsonArray(), cList = new JsonArray();
        for (JsonElement e : store.goodsCategories) {
            pList.add(pick(e.getAsJsonObject(), "id", "title"));
            cList.add(e.getAsJsonObject().get("children"));
        }
        pop.add("pList", pList);
        pop.add("cList", cList);
        JsonObject r = ok("获取成功");
        r.add("adList", store.ads);
        r.add("goodsList", store.goodsRows(Store.page(hot, pi(p, "page", 1))));
        r.add("allCategory", pop);
        r.add("buyCategory", store.buyCategories);
        r.addProperty("cartNum", store.cartNum(pi(p, "userId", 0)));
        return r;
    }

    /** The children of a top category, or the top categories when none is named. */
    public JsonObject GetGoodsCategoryList(JsonObject p) {
        String categoryId = p(p, "categoryId");
        JsonArray list = null;
        if (categoryId == null || categoryId.equals("0")) {
            list = new JsonArray();
            for (JsonElement e : store.goodsCategories) list.add(pick(e.getAsJsonObject(), "id", "title"));
        }
        for (JsonElement e : store.goodsCategories) {
            if (str(e.getAsJsonObject(), "id").equals(categoryId)) list = e.getAsJsonObject().getAsJsonArray("children");
        }
        if (list == null) return fail("分类不存在");
        JsonObject r = ok("获取成功");
        r.add("categoryList", list);
        return r;
    }

    /**
     * content (keyword), categoryId, area (the area's name), order (0|1|2), page. A page with no match is an empty
     * list, so the lists clear the rows of an earlier search.
     */
    public JsonObject GetGoodsList(JsonObject p) {
        List<JsonObject> found = store.findGoods(p, store.goods);
        JsonObject r = ok("获取成功");
        r.add("goodsList", store.goodsRows(Store.page(found, pi(p, "page", 1))));
        return r;
    }

    public JsonObject SearchGoodsList(JsonObject p) {
        return GetGoodsList(p);
    }

    /** GoodsDetailInfoBean with its imgList; counts the view. */
    public JsonObject GetGoodsContent(JsonObject p) {
        JsonObject g = Store.find(store.goods, pi(p, "id", 0));
        if (g == null) return fail("商品不存在");
        Store.inc(g, "click");
        JsonObject u = store.user(num(g, "shopId"));
        JsonObject o = store.goodsRow(g);
        o.remove("imgUrl");
        for (String k : new String[] {"content", "moq", "shopId", "categoryId", "area"}) o.add(k, g.get(k));
        o.addProperty("shopName", str(u, "shopname"));
        o.addProperty("tel", str(u, "username"));
        JsonArray imgs = new JsonArray();
        for (JsonElement e : g.getAsJsonArray("imgList")) {
            JsonObject img = new JsonObject();
            img.addProperty("id", imgs.size() + 1);
            img.addProperty("imgUrl", e.getAsString());
            imgs.add(img);
        }
        o.add("imgList", imgs);
        JsonObject r = ok("获取成功");
        r.add("goodsContent", o);
        return r;
    }

    /** The shop's header and its goods (filtered by content); counts the visit. */
    public JsonObject GetShop(JsonObject p) {
        JsonObject u = store.user(pi(p, "shopId", 0));
        if (u == null || str(u, "shopname").isEmpty()) return fail("店铺不存在");
        Store.inc(u, "clickCount");
        return shopReply(u, p, store.findGoods(p, shopGoods(u)));
    }

    /** Counts a contact (the phone button). */
    public JsonObject UpdateShopCount(JsonObject p) {
        JsonObject u = store.user(pi(p, "shopId", 0));
        if (u == null) return fail("店铺不存在");
        Store.inc(u, "contactCount");
        return ok("已记录");
    }

    /** The views of the shop's goods and the shop's contacts, under "article". */
    public JsonObject GetShopCount(JsonObject p) {
        JsonObject u = store.user(pi(p, "shopId", 0));
        if (u == null) return fail("店铺不存在");
        JsonObject a = new JsonObject();
        a.addProperty("clickGoodsCount", String.valueOf(shopGoods(u).stream().mapToInt(g -> num(g, "click")).sum()));
        a.addProperty("contactCount", String.valueOf(num(u, "contactCount")));
        JsonObject r = ok("获取成功");
        r.add("article", a);
        return r;
    }

    /** The seller's own goods, newest (or last refreshed) first, with the shop header. */
    public JsonObject GetMyGoodsList(JsonObject p) {
        JsonObject u = store.user(pi(p, "userId", 0));
        if (u == null) return fail("请先登录");
        return shopReply(u, p, Store.order(shopGoods(u), 1));
    }

    /** Deletes the goods and the cart lines that hold it. */
    public JsonObject DeleteMyGoods(JsonObject p) {
        JsonObject g = Store.find(store.goods, pi(p, "id", 0));
        if (g == null) return fail("商品不存在");
        store.goods.remove(g);
        store.carts.removeIf(c -> num(c, "goodsId") == id(g));
        return ok("删除成功");
    }

    /** Refreshes (re-dates) the goods; only a verified seller may. */
    public JsonObject UpdateMyGoods(JsonObject p) {
        JsonObject g = Store.find(store.goods, pi(p, "id", 0));
        if (g == null) return fail("商品不存在");
        if (!Store.verified(store.user(num(g, "shopId")))) return fail("请联系客服进行认证！");
        g.addProperty("time", Store.now());
        return ok("刷新成功");
    }

    /** username and goodsInfo {categoryId,title,content,brand,spec,price,moq,address,area,imgList[{imgUrl: base64}]}. */
    public JsonObject AddGoods(JsonObject p) {
        JsonObject u = store.userByName(p(p, "username"));
        JsonElement info = p.get("goodsInfo");
        if (u == null) return fail("请先登录");
        if (info == null || !info.isJsonObject()) return fail("商品信息不完整");
        JsonObject gi = info.getAsJsonObject();
        if (p(gi, "title") == null) return fail("商品标题不能为空！");
        if (store.goodsCategoryIds(p(gi, "categoryId")) == null) return fail("请选择商品分类！");
        try {
            Double.parseDouble(ps(gi, "price"));
        } catch (NumberFormatException e) {
            return fail("商品价格必须是数字！");
        }
        if (!ps(gi, "moq").matches("\\d+")) return fail("商品起订量必须是数字！");
        int id = Store.nextId(store.goods);
        JsonArray imgs = new JsonArray();
        if (gi.get("imgList") != null && gi.get("imgList").isJsonArray()) {
            for (JsonElement e : gi.getAsJsonArray("imgList")) {
                String path = "/upload/goods/u" + id + "_" + (imgs.size() + 1) + ".jpg";
                try {
                    store.uploads.put(path, Base64.getMimeDecoder().decode(ps(e.getAsJsonObject(), "imgUrl")));
                } catch (IllegalArgumentException ex) {
                    return fail("图片格式错误");
                }
                imgs.add(path);
            }
        }
        JsonObject g = new JsonObject();
        g.addProperty("id", id);
        g.addProperty("shopId", id(u));
        g.addProperty("categoryId", pi(gi, "categoryId", 0));
        for (String k : new String[] {"title", "brand", "spec", "price", "moq", "content"}) g.addProperty(k, ps(gi, k));
        g.addProperty("area", p(gi, "area") != null ? ps(gi, "area") : str(u, "code"));
        g.addProperty("address", p(gi, "address") != null ? ps(gi, "address") : str(u, "address"));
        g.addProperty("click", 0);
        g.addProperty("time", Store.now());
        g.addProperty("isHot", 0);
        g.add("imgList", imgs);
        store.goods.add(g);
        return ok("发布成功");
    }

    private List<JsonObject> shopGoods(JsonObject u) {
        return store.goods.stream().filter(g -> num(g, "shopId") == id(u)).collect(Collectors.toList());
    }

    private JsonObject shopReply(JsonObject u, JsonObject p, List<JsonObject> list) {
        JsonObject r = ok("获取成功");
        r.add("goodsList", store.goodsRows(Store.page(list, pi(p, "page", 1))));
        r.add("shopInfo", store.shopInfo(u));
        return r;
    }
}
