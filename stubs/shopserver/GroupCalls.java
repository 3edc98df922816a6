/*
 * Group-buy calls of the stand-in: the group-buy store's categories and goods, search, a goods' intro,
 * a column's goods at a store and a column's activity. Group goods (`group`) are sold at the group-buy
 * store (seed `group_store_id`).
 */
package shopserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class GroupCalls {

    private GroupCalls() {
    }

    static void register(ShopServer s) {
        ShopState st = s.state;

        // second-level categories (the parents of the group goods' categories) with their third-level ones
        s.on("Groupbuy_category", p -> {
            List<ShopState.Goods> goods = groupGoods(st, p.get("storeId"));
            Map<String, List<Map<String, Object>>> tree = new LinkedHashMap<>();
            for (ShopState.Category c : st.seed.categories) {
                ShopState.Category parent = category(st, c.parent_id);
                if (parent != null && hasGoods(goods, c.id)) {
                    Map<String, Object> third = new LinkedHashMap<>();
                    third.put("third_category_id", c.id);
                    third.put("third_category_name", c.name);
                    tree.computeIfAbsent(parent.id, k -> new ArrayList<>()).add(third);
                }
            }
            List<Map<String, Object>> data = new ArrayList<>();
            for (Map.Entry<String, List<Map<String, Object>>> e : tree.entrySet()) {
                Map<String, Object> second = new LinkedHashMap<>();
                second.put("second_category_name", category(st, e.getKey()).name);
                second.put("data", e.getValue());
                data.add(second);
            }
            return ShopServer.ok(data);
        });

        s.on("Groupbuy_categoryGoods", p -> {
            List<Map<String, Object>> data = new ArrayList<>();
            for (ShopState.Goods g : groupGoods(st, p.get("storeId"))) {
                if (g.category_id.equals(p.get("third_category_id"))) {
                    Map<String, Object> m = row(g);
                    m.put("price", ShopState.money(g.price));
                    data.add(m);
                }
            }
            return ShopServer.ok(data);
        });

        s.on("Groupbuy_search", p -> {
            String name = p.getOrDefault("searchName", "");
            List<Map<String, Object>> data = new ArrayList<>();
            for (ShopState.Goods g : groupGoods(st, p.get("storeId"))) {
                if (!name.isEmpty() && g.goods_name.contains(name)) {
                    Map<String, Object> m = row(g);
                    m.put("online_price", ShopState.money(g.price));
                    data.add(m);
                }
            }
            return ShopServer.ok(data);
        });

        s.on("Goods_goodsIntro", p -> {
            ShopState.Goods g = st.goods(p.getOrDefault("goods_id", ""));
            if (g == null) {
                throw new ShopServer.Refused(1, "商品不存在");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("goods_id", g.goods_id);
            data.put("store_id", p.get("store_id"));
            data.put("intro", g.intro == null ? "" : g.intro);
            return ShopServer.ok(data);
        });

        // the goods of a column, when the column is held at that store (a column without a store is held at every store)
        s.on("RECOMMEND", p -> {
            ShopState.Column c = column(st, p.get("column_id"), null);
            String store = p.getOrDefault("storeId", "");
            List<Map<String, Object>> data = new ArrayList<>();
            if (st.store(store) != null && (c.store_id == null || c.store_id.isEmpty() || c.store_id.equals(store))) {
                for (String id : c.goods) {
                    ShopState.Goods g = st.goods(id);
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("goods_id", g.goods_id);
                    m.put("activity_goods_name", g.goods_name);
                    m.put("activity_goods_info", g.intro == null ? "" : g.intro.replaceAll("<[^>]*>", ""));
                    m.put("online_pre_price", ShopState.money(g.price));
                    m.put("activity_goods_image", g.img);
                    data.add(m);
                }
            }
            return ShopServer.ok(data);
        });

        // a column's activity: its page, and for a goods activity (type 2) the column's first goods
        s.on("Groupbuy_activityDetail", p -> {
            ShopState.Column c = column(st, null, p.get("activityId"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("activity_title", c.activity_title);
            data.put("content", c.content);
            if (!c.goods.isEmpty()) {
                ShopState.Goods g = st.goods(c.goods.get(0));
                data.put("goods_id", g.goods_id);
                data.put("goods_name", g.goods_name);
            }
            return ShopServer.ok(data);
        });
    }

    /** The group goods sold at a store: all of them at the group-buy store, none elsewhere. */
    private static List<ShopState.Goods> groupGoods(ShopState st, String storeId) {
        if (storeId == null || st.store(storeId) == null) {
            throw new ShopServer.Refused(1, "门店不存在");
        }
        List<ShopState.Goods> list = new ArrayList<>();
        for (ShopState.Goods g : st.seed.goods) {
            if (g.group && storeId.equals(st.seed.group_store_id)) {
                list.add(g);
            }
        }
        return list;
    }

    private static boolean hasGoods(List<ShopState.Goods> goods, String categoryId) {
        for (ShopState.Goods g : goods) {
            if (g.category_id.equals(categoryId)) {
                return true;
            }
        }
        return false;
    }

    private static ShopState.Category category(ShopState st, String id) {
        for (ShopState.Category c : st.seed.categories) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    private static ShopState.Column column(ShopState st, String columnId, String activityId) {
        for (ShopState.Column c : st.seed.columns) {
            if (c.column_id.equals(columnId) || c.activity_id != null && c.activity_id.equals(activityId)) {
                return c;
            }
        }
        throw new ShopServer.Refused(1, columnId != null ? "栏目不存在" : "活动不存在");
    }

    private static Map<String, Object> row(ShopState.Goods g) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("goods_id", g.goods_id);
        m.put("goods_name", g.goods_name);
        m.put("goods_image", g.img);
        m.put("storage", g.stock);
        return m;
    }
}
