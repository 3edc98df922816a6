/*
 * Start calls of the stand-in: the splash ad (advertList), the home tab (HOMEPAGE: banners, activity goods,
 * goods, the meal columns and the name of the user's store), the group-buy store (getGroupStoreId) and the group-buy
 * tab's columns (Groupbuy_column). The home's pictures are full URLs (its adapters load them as they are).
 */
package shopserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class HomeCalls {

    private HomeCalls() {
    }

    static void register(ShopServer s) {
        ShopState st = s.state;
        String images = s.address() + "image/";

        s.on("advertList", p -> ShopServer.ok(st.seed.ads.isEmpty() ? null : st.seed.ads.get(0)));

        s.on("HOMEPAGE", p -> {
            String store = p.getOrDefault("storeId", "");
            List<Map<String, Object>> banner = new ArrayList<>();
            for (String b : st.seed.banners) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("imgurl", images + b);
                banner.add(m);
            }
            List<Map<String, Object>> goods = new ArrayList<>();
            List<Map<String, Object>> offers = new ArrayList<>();
            for (ShopState.Goods g : st.seed.goods) {
                if (g.group) {
                    continue;
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("goods_name", g.goods_name);
                m.put("imgurl", images + g.img);
                m.put("h_price", ShopState.money(g.market_price));
                m.put("price", ShopState.money(g.price));
                m.put("goods_sn", g.goods_sn);
                m.put("goods_activity", g.activity ? "1" : "0");
                goods.add(m);
                if (g.activity) {
                    Map<String, Object> a = new LinkedHashMap<>();
                    a.put("goods_name", g.goods_name);
                    a.put("h_price", ShopState.money(g.price));
                    a.put("price", ShopState.money(g.market_price));
                    a.put("goods_picture1", images + g.img);
                    offers.add(a);
                }
            }
            Map<String, Object> activity = new LinkedHashMap<>();
            activity.put("activity_goods_data", offers);
            List<Map<String, Object>> columns = new ArrayList<>();
            for (ShopState.Column c : st.seed.columns) {
                if (c.store_id == null || c.store_id.isEmpty() || c.store_id.equals(store)) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("column_id", c.column_id);
                    m.put("name", c.name);
                    columns.add(m);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("banner", banner);
            data.put("goods", goods);
            data.put("activity", Collections.singletonList(activity));
            data.put("column", columns);
            ShopState.Store at = st.store(store);
            data.put("store_name", at == null ? null : at.store_name);
            return ShopServer.ok(data);
        });

        s.on("getGroupStoreId", p -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("store_id", st.seed.group_store_id);
            return ShopServer.ok(data);
        });

        // the columns of a store: a column's activity and its goods with how many have bought them
        s.on("Groupbuy_column", p -> {
            String store = p.getOrDefault("storeId", "");
            List<Map<String, Object>> data = new ArrayList<>();
            for (ShopState.Column c : st.seed.columns) {
                if (!store.equals(c.store_id)) {
                    continue;
                }
                Map<String, Object> activity = new LinkedHashMap<>();
                activity.put("activity_id", c.activity_id);
                activity.put("activity_title", c.activity_title);
                activity.put("activity_img", c.activity_img);
                activity.put("activity_type", c.activity_type);
                activity.put("store_id", c.store_id);
                activity.put("content", c.content);
                List<Map<String, Object>> goods = new ArrayList<>();
                for (String id : c.goods) {
                    ShopState.Goods g = st.goods(id);
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("goods_id", g.goods_id);
                    m.put("goods_name", g.goods_name);
                    m.put("goods_image", g.img);
                    m.put("online_price", ShopState.money(g.price));
                    m.put("count", st.buyers(g.goods_id));
                    m.put("storage", g.stock > 0 ? "1" : "0");
                    m.put("start_time", g.end_time == 0 ? "" : String.valueOf(g.start_time));
                    m.put("end_time", g.end_time == 0 ? "" : String.valueOf(g.end_time));
                    goods.add(m);
                }
                Map<String, Object> column = new LinkedHashMap<>();
                column.put("name", c.name);
                column.put("activity", activity);
                column.put("goods", goods);
                data.add(column);
            }
            return ShopServer.ok(data);
        });
    }
}
