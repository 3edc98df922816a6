/*
 * Shopping: check-in at a store by its QR sign, goods by barcode, categories and their goods,
 * one goods item, the user's cart (add, list, set quantity, delete) and orders made from goods or from
 * cart rows (one order per store). Cart rows and orders are typed "1" normal / "2" group buy (add_way).
 */
package shopserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ShoppingCalls {

    /** Goods per page of a category's goods list. */
    static final int PAGE_SIZE = 10;

    private ShoppingCalls() {
    }

    static void register(ShopServer s) {
        ShopState st = s.state;

        // check-in: the store whose QR sign is `sign` (or `shop`, the scanner's other form)
        s.on("CHECK", p -> {
            String sign = p.containsKey("sign") ? p.get("sign") : p.get("shop");
            ShopState.Store x = null;
            for (ShopState.Store c : st.seed.stores) {
                if (c.sign != null && c.sign.equals(sign)) {
                    x = c;
                }
            }
            if (x == null) {
                throw new ShopServer.Refused(1, "无效的店铺二维码");
            }
            if (!x.open) {
                throw new ShopServer.Refused(402, "店铺已关闭");
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("store_id", x.store_id);
            return ShopServer.ok(m);
        });
        // the goods of a barcode at the store the user has checked in at
        s.on("SCAN", p -> {
            ShopState.Store x = st.store(p.getOrDefault("store_id", ""));
            if (x == null) {
                throw new ShopServer.Refused(401, "请先确认到店");
            }
            if (!x.open) {
                throw new ShopServer.Refused(402, "店铺已关闭");
            }
            for (ShopState.Goods g : st.seed.goods) {
                if (g.barcode != null && g.barcode.equals(p.get("goods_barcode"))) {
                    return ShopServer.ok(info(st, g));
                }
            }
            throw new ShopServer.Refused(1, "未找到该商品");
        });
        // one goods item at a store
        s.on("GOODSINFO", p -> {
            store(st, p.get("store_id"));
            return ShopServer.ok(info(st, goods(st, p.get("goods_id"))));
        });
        // the shop's three-level trees; the group-buy trees (their goods at level 2) stay on the group-buy screens
        s.on("FIRSTCLASSIFYURL", p -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (ShopState.Category c : children(st, "0")) {
                if (children(st, c.id).stream().allMatch(second -> children(st, second.id).isEmpty())) {
                    continue;
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("first_category_id", c.id);
                m.put("first_category_name", c.name);
                list.add(m);
            }
            return ShopServer.ok(list);
        });
        // the second-level categories of a first-level one, each with its third-level ones
        s.on("SECONDCLASSIFYURL", p -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (ShopState.Category c : children(st, p.getOrDefault("first_category_id", ""))) {
                List<Map<String, Object>> third = new ArrayList<>();
                for (ShopState.Category t : children(st, c.id)) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("third_category_id", t.id);
                    m.put("third_category_name", t.name);
                    third.add(m);
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("second_category_id", c.id);
                m.put("second_category_name", c.name);
                m.put("third_category", third);
                list.add(m);
            }
            if (list.isEmpty()) {
                throw new ShopServer.Refused(1, "暂无分类");
            }
            return ShopServer.ok(list);
        });
        // the goods of a third-level category at a store, by page
        s.on("THREEDCLASSIFYURL", p -> {
            store(st, p.get("store_id"));
            List<ShopState.Goods> all = new ArrayList<>();
            for (ShopState.Goods g : st.seed.goods) {
                if (g.category_id != null && g.category_id.equals(p.get("third_category_id"))) {
                    all.add(g);
                }
            }
            int page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
                ShopState.Goods g = all.get(i);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("goods_id", g.goods_id);
                m.put("goods_name", g.goods_name);
                m.put("goods_image", g.img);
                m.put("online_pre_price", ShopState.money(g.price));
                list.add(m);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("all_page", Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE));
            data.put("list", list);
            return ShopServer.ok(data);
        });
        // adds goods to the user's cart; add_way "2" (online / group buy) makes a type "2" row
        s.on("GOODSCART", p -> {
            ShopState.User u = st.user(p);
            ShopState.Goods g = goods(st, p.get("goods_id"));
            ShopState.Store x = store(st, p.get("store_id"));
            ShopState.CartRow r = st.addToCart(u, g.goods_id, x.store_id, qty(p.get("qty")),
                    "2".equals(p.get("add_way")) ? "2" : "1");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("cart_id", r.cart_id);
            return ShopServer.ok(m);
        });
        // buy now: one order at the store from goods_str "goods_id,qty;goods_id,qty"
        s.on("GOODSENSURE", p -> {
            ShopState.User u = st.user(p);
            ShopState.Store x = store(st, p.get("store_id"));
            Map<String, Integer> lines = new LinkedHashMap<>();
            for (String item : p.getOrDefault("goods_str", "").split(";")) {
                if (item.isEmpty()) {
                    continue;
                }
                String[] f = item.split(",");
                ShopState.Goods g = goods(st, f[0]);
                lines.merge(g.goods_id, qty(f.length > 1 ? f[1] : ""), Integer::sum);
            }
            if (lines.isEmpty()) {
                throw new ShopServer.Refused(1, "请选择商品");
            }
            String type = p.getOrDefault("type", "");
            ShopState.Order o = st.newOrder(u, x.store_id, type.isEmpty() ? "1" : type);
            for (Map.Entry<String, Integer> e : lines.entrySet()) {
                st.addLine(o, e.getKey(), e.getValue());
            }
            return ShopServer.ok(Arrays.asList(ordered(o)));
        });
        // the user's cart, one group per store and row type
        s.on("VIEWCART", p -> {
            ShopState.User u = st.user(p);
            Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
            for (ShopState.CartRow r : st.cart.values()) {
                if (!r.phone.equals(u.phone)) {
                    continue;
                }
                Map<String, Object> group = groups.get(r.store_id + "/" + r.type);
                if (group == null) {
                    ShopState.Store x = st.store(r.store_id);
                    group = new LinkedHashMap<>();
                    group.put("store_id", r.store_id);
                    group.put("store_name", x == null ? "" : x.store_name);
                    group.put("store_address", x == null ? "" : x.store_address);
                    group.put("goods_arr", new ArrayList<Map<String, Object>>());
                    groups.put(r.store_id + "/" + r.type, group);
                }
                ShopState.Goods g = st.goods(r.goods_id);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("goods_id", r.goods_id);
                row.put("goods_name", g.goods_name);
                row.put("goods_unit_name", g.unit == null ? "" : g.unit);
                row.put("goods_image", g.img);
                row.put("online_price", ShopState.money(g.price));
                row.put("online_pre_price", ShopState.money(g.price));
                row.put("qty", String.valueOf(r.qty));
                row.put("cart_id", r.cart_id);
                row.put("limit_price", ShopState.money(g.price));
                row.put("is_restrict", g.activity ? "1" : "0");
                row.put("end_time", endTime(g));
                row.put("type", r.type);
                @SuppressWarnings("unchecked")
                List<Map<String, Object>> arr = (List<Map<String, Object>>) group.get("goods_arr");
                arr.add(row);
            }
            return ShopServer.ok(new ArrayList<>(groups.values()));
        });
        // sets the quantity of one of the user's cart rows
        s.on("ADDCARTANDROID", p -> {
            ShopState.User u = st.user(p);
            mine(st, u, p.get("cart_id")).qty = qty(p.get("qty"));
            return ShopServer.ok(null);
        });
        s.on("DELETECART", p -> {
            ShopState.User u = st.user(p);
            for (String id : p.getOrDefault("cart_id_group", "").split(",")) {
                mine(st, u, id);
            }
            for (String id : p.getOrDefault("cart_id_group", "").split(",")) {
                st.cart.remove(id);
            }
            return ShopServer.ok(null);
        });
        // checkout: one order per store from the ticked rows, which leave the cart
        s.on("CARTENSURE", p -> {
            ShopState.User u = st.user(p);
            Map<String, List<ShopState.CartRow>> byStore = new LinkedHashMap<>();
            Set<String> ids = new LinkedHashSet<>(Arrays.asList(p.getOrDefault("cart_id_group", "").split(",")));
            ids.remove("");
            for (String id : ids) {
                ShopState.CartRow r = mine(st, u, id);
                byStore.computeIfAbsent(r.store_id, k -> new ArrayList<>()).add(r);
            }
            if (byStore.isEmpty()) {
                throw new ShopServer.Refused(1, "请选择要支付的商品");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (List<ShopState.CartRow> rows : byStore.values()) {
                String type = p.getOrDefault("type", "");
                ShopState.Order o = st.newOrder(u, rows.get(0).store_id, type.isEmpty() ? rows.get(0).type : type);
                for (ShopState.CartRow r : rows) {
                    st.addLine(o, r.goods_id, r.qty);
                    st.cart.remove(r.cart_id);
                }
                list.add(ordered(o));
            }
            return ShopServer.ok(list);
        });
    }

    /** A goods item as the app's DatagoodsInfo.DataBean. */
    private static Map<String, Object> info(ShopState st, ShopState.Goods g) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("goods_id", g.goods_id);
        m.put("goods_name", g.goods_name);
        m.put("description", g.description == null ? "" : g.description);
        m.put("offline_price", ShopState.money(g.market_price));
        m.put("online_price", ShopState.money(g.price));
        m.put("online_pre_price", ShopState.money(g.price));
        m.put("goods_details_image", g.img == null ? new ArrayList<String>() : Arrays.asList(g.img));
        m.put("count", st.buyers(g.goods_id));
        m.put("group_start_time", g.start_time > 0 ? String.valueOf(g.start_time) : "");
        m.put("is_restrict", g.activity ? 1 : 0);
        m.put("end_time", endTime(g));
        return m;
    }

    /** Seconds left until the goods' activity ends, or "" when it has no end. */
    private static String endTime(ShopState.Goods g) {
        long left = g.end_time - System.currentTimeMillis() / 1000;
        return g.end_time > 0 && left > 0 ? String.valueOf(left) : "";
    }

    private static Map<String, Object> ordered(ShopState.Order o) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("order_id", o.order_id);
        m.put("store_id", o.store_id);
        return m;
    }

    private static List<ShopState.Category> children(ShopState st, String parent) {
        List<ShopState.Category> list = new ArrayList<>();
        for (ShopState.Category c : st.seed.categories) {
            if (parent.equals(c.parent_id)) {
                list.add(c);
            }
        }
        return list;
    }

    private static ShopState.Store store(ShopState st, String id) {
        ShopState.Store x = id == null ? null : st.store(id);
        if (x == null) {
            throw new ShopServer.Refused(1, "请先选择店铺");
        }
        return x;
    }

    private static ShopState.Goods goods(ShopState st, String id) {
        ShopState.Goods g = id == null ? null : st.goods(id);
        if (g == null) {
            throw new ShopServer.Refused(1, "商品不存在");
        }
        return g;
    }

    private static int qty(String s) {
        int n;
        try {
            n = Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            n = 0;
        }
        if (n < 1) {
            throw new ShopServer.Refused(1, "请选择商品数量");
        }
        return n;
    }

    /** The user's cart row of that id. */
    private static ShopState.CartRow mine(ShopState st, ShopState.User u, String cartId) {
        ShopState.CartRow r = st.cart.get(cartId);
        if (r == null || !r.phone.equals(u.phone)) {
            throw new ShopServer.Refused(1, "购物车中没有该商品");
        }
        return r;
    }
}
