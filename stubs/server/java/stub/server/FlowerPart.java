// Stand-in for the app's backend: the shopping cashback calls - goods search and detail, reward check, share, orders.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stub.server.StubServer.obj;

/**
 * Answers from the stored state: shared "goods" (the fields of a search result - goods_id, goods_name,
 * goods_price, total_sales, tk_rate, url, have_commission, is_hava_coupon ... - plus platform "tb" or "jd",
 * "detail" for the goods detail screen, "detail_images" and "tbk_pwd"), per user "ele_orders" (order rows:
 * param with order_id, status, status_show, source "pay" or "share" ...), "shares" (reported shares) and the
 * object "tb_auth" (user id to 1 once the user authorized Taobao); "lucky_pie" holds the shopping page's
 * apps ("coos", "activities", search texts) and "ads".
 */
final class FlowerPart implements Part {
    private static final int AUDIT = 1, SUCCESS = 2, CONFIRM = 6;

    @Override
    public void register(StubServer s) {
        s.get("api/ele/search", c -> obj("data", names(c, c.require("channel"), c.param("key"))));
        s.get("api/shareincome/searchgoods", this::searchGoods);
        // the shopping platforms' settings (PlatformConfig: tb, jd) as JSON text, from the stored "platform_config"
        s.get("api/ele/platform/params", c -> c.server.store.object("platform_config").toString());
        s.get("spendearn/tb/authorization", c -> obj("special_authorized", authorized(c) ? 1 : 0,
                "authorization_url", c.server.baseUrl() + "spendearn/tb/authorize?user_id=" + c.userId()));
        s.get("spendearn/tb/authorize", c -> {
            c.server.store.object("tb_auth").addProperty(c.require("user_id"), 1);
            return obj("special_authorized", 1);
        }).guest().unsigned();
        s.post("api/ele/user/goods", this::checkReward);
        s.get("api/share/getorderinfo", c -> goods(c, c.require("goods_id")).get("detail"));
        s.get("api/share/getorderdetail", c -> goods(c, c.require("goods_id")).get("detail_images"));
        s.get("api/share/content", c -> {
            JsonObject goods = goods(c, c.require("goods_id"));
            return obj("tbk_pwd", goods.get("tbk_pwd"), "share_url", goods.get("url"));
        });
        s.post("api/share/usershareinfo", c -> {
            c.server.store.list("shares", c.userId()).add(obj("share_type", c.require("share_type"),
                    "title", c.param("title"), "tbk_pwd", c.param("tbk_pwd"), "price", c.param("price"),
                    "mini_price", c.param("mini_price")));
            return obj();
        });
        s.get("api/earn/getorderslist", this::orders);
        s.get("api/earn/getordersdetail", c -> order(c, c.require("order_id")));
        s.get("api/lucky_pie/profitnew", this::profit);
        s.get("api/lucky_pie/coos/v2", c -> c.server.store.object("lucky_pie"));
        s.get("api/lucky_pie/ads/v2", c -> obj("ads", c.server.store.list("lucky_pie_ads")));
        s.post("api/user/jd/orders", c -> obj("code", "200"));
    }

    private static boolean authorized(Call c) {
        JsonElement flag = c.server.store.object("tb_auth").get(String.valueOf(c.userId()));
        return flag != null && flag.getAsInt() == 1;
    }

    private static String text(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static double number(JsonObject o, String field) {
        String value = text(o, field);
        return value.isEmpty() ? 0 : Double.parseDouble(value);
    }

    /** The stored goods of a platform whose name holds the keyword. */
    private static List<JsonObject> find(Call c, String platform, String keyword) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement item : c.server.store.list("goods")) {
            JsonObject goods = item.getAsJsonObject();
            if (text(goods, "platform").equals(platform) && text(goods, "goods_name").contains(keyword == null ? "" : keyword)) {
                found.add(goods);
            }
        }
        return found;
    }

    private static JsonArray names(Call c, String platform, String keyword) {
        JsonArray names = new JsonArray();
        if (keyword == null || keyword.isEmpty()) return names;
        for (JsonObject goods : find(c, platform, keyword)) names.add(text(goods, "goods_name"));
        return names;
    }

    /** A page of goods whose name holds the keyword, in the order asked for (field price, total_sales or tk_rate; asc or des). */
    private Object searchGoods(Call c) {
        List<JsonObject> found = find(c, c.require("ele_platform"), c.require("keyword"));
        String sort = c.param("sort");
        if (sort != null && !sort.isEmpty()) {
            String field = "price".equals(sort) ? "goods_price" : sort;
            Comparator<JsonObject> order = Comparator.comparingDouble(g -> number(g, field));
            found.sort("asc".equals(c.param("order")) ? order : order.reversed());
        }
        int size = Integer.parseInt(c.require("pageSize"));
        int from = (Integer.parseInt(c.require("pageNum")) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(from + size, found.size()); i++) page.add(found.get(i));
        return obj("style", "block", "goods_list", page);
    }

    private static JsonObject goods(Call c, String goodsId) {
        JsonObject goods = c.server.store.find("goods", "goods_id", goodsId);
        if (goods == null) throw new StubServer.ApiError(404, "商品不存在");
        return goods;
    }

    /** The goods behind a link: a reward when it pays commission; goods the server doesn't hold need matching by hand. */
    private Object checkReward(Call c) {
        String link = c.require("gid");
        for (JsonElement item : c.server.store.list("goods")) {
            JsonObject goods = item.getAsJsonObject();
            if (text(goods, "platform").equals(c.require("type")) && link.contains(text(goods, "url"))) {
                boolean reward = number(goods, "have_commission") == 1;
                return obj("status", reward ? "success" : "no_reward", "goods_id", goods.get("goods_id"),
                        "url", goods.get("url"), "title", goods.get("goods_name"), "has_coupon", goods.get("is_hava_coupon"));
            }
        }
        return obj("status", "not_in_main_lib", "url", link);
    }

    /** The user's orders, newest first: first_type 1 still to settle, 2 settled; second_type 1 bought, 2 shared. */
    private Object orders(Call c) {
        int first = Integer.parseInt(c.require("first_type"));
        int second = Integer.parseInt(c.require("second_type"));
        List<JsonElement> found = new ArrayList<>();
        JsonArray all = c.server.store.list("ele_orders", c.userId());
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject order = all.get(i).getAsJsonObject();
            int status = (int) number(order.getAsJsonObject("param"), "status");
            boolean stage = first == 0 || first == 1 && (status == AUDIT || status == CONFIRM) || first == 2 && status == SUCCESS;
            String source = text(order, "source");
            boolean kind = second == 0 || second == 1 && "pay".equals(source) || second == 2 && "share".equals(source);
            if (stage && kind) found.add(order);
        }
        int size = Integer.parseInt(c.require("page_size"));
        int from = (Integer.parseInt(c.require("page_index")) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(from + size, found.size()); i++) page.add(found.get(i));
        return page;
    }

    private static JsonObject order(Call c, String orderId) {
        for (JsonElement item : c.server.store.list("ele_orders", c.userId())) {
            JsonObject order = item.getAsJsonObject();
            if (text(order.getAsJsonObject("param"), "order_id").equals(orderId)) return order;
        }
        throw new StubServer.ApiError(404, "订单不存在");
    }

    /** The user's cashback from their orders: settled rewards are available, the others still to settle. */
    private Object profit(Call c) {
        double settled = 0, unsettled = 0, spent = 0;
        int count = 0;
        for (JsonElement item : c.server.store.list("ele_orders", c.userId())) {
            JsonObject param = item.getAsJsonObject().getAsJsonObject("param");
            int status = (int) number(param, "status");
            if (status == SUCCESS) settled += number(param, "actual_commission");
            if (status == AUDIT || status == CONFIRM) unsettled += number(param, "pre_commission");
            spent += number(param, "amount");
            count++;
        }
        return obj("available_amount", settled, "unsettled_income", String.format("%.2f", unsettled),
                "all_income", String.format("%.2f", settled + unsettled), "all_out", "0.00",
                "spend_amount", spent, "spent_count", count);
    }
}
