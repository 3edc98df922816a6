/*
 * Stores and location: stores around a point, the nearest store, the nearest unmanned store
 * and the member card, all computed from the seed stores and ShopState.km.
 */
package shopserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class StoreCalls {

    /** How far "around" a point reaches, in km. */
    static final double RADIUS_KM = 20;
    /** store_type of an unmanned store (无人超市). */
    static final String UNMANNED = "6";

    private StoreCalls() {
    }

    static void register(ShopServer s) {
        ShopState st = s.state;
        // stores around latitude/longitude, nearest first; distance in km as text
        s.on("SITE", p -> {
            double lat = num(p.get("latitude")), lng = num(p.get("longitude"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (ShopState.Store x : around(st, lat, lng, null)) {
                Map<String, Object> m = store(x);
                m.put("distance", ShopState.money(ShopState.km(lat, lng, x.latitude, x.longitude)));
                list.add(m);
            }
            return ShopServer.ok(list);
        });
        // the one store nearest latitude/longitude; distance in whole metres
        s.on("GETSTORE", p -> {
            double lat = num(p.get("latitude")), lng = num(p.get("longitude"));
            ShopState.Store x = nearest(st, lat, lng, null);
            Map<String, Object> m = store(x);
            m.put("distance", (int) Math.round(ShopState.km(lat, lng, x.latitude, x.longitude) * 1000));
            return ShopServer.ok(m);
        });
        // the nearest unmanned store, as {name, address, img}
        s.on("Supermarket_nearBy", p -> {
            double lat = num(p.get("locationLatitude")), lng = num(p.get("locationLongitude"));
            ShopState.Store x = nearest(st, lat, lng, UNMANNED);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("name", x.store_name);
            m.put("address", x.store_address);
            m.put("img", x.img == null ? "" : image(s, x.img));
            return ShopServer.ok(m);
        });
        // the member card (door code) picture of the logged-in user
        s.on("Customer_vipCard", p -> {
            ShopState.User u = st.user(p);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("vipCard", image(s, "vipcard/" + u.user_id + ".png"));
            return ShopServer.ok(m);
        });
    }

    private static double num(String v) {
        try {
            return Double.parseDouble(v);
        } catch (RuntimeException e) {
            throw new ShopServer.Refused(1, "定位信息有误");
        }
    }

    /** The stores (of a type, or all) within RADIUS_KM of a point, nearest first. */
    static List<ShopState.Store> around(ShopState st, double lat, double lng, String type) {
        List<ShopState.Store> list = new ArrayList<>();
        for (ShopState.Store x : st.seed.stores) {
            if ((type == null || type.equals(x.store_type)) && ShopState.km(lat, lng, x.latitude, x.longitude) <= RADIUS_KM) {
                list.add(x);
            }
        }
        list.sort(Comparator.comparingDouble(x -> ShopState.km(lat, lng, x.latitude, x.longitude)));
        return list;
    }

    private static ShopState.Store nearest(ShopState st, double lat, double lng, String type) {
        List<ShopState.Store> list = around(st, lat, lng, type);
        if (list.isEmpty()) {
            throw new ShopServer.Refused(1, UNMANNED.equals(type) ? "附近没有无人超市" : "周围没有店铺");
        }
        return list.get(0);
    }

    private static Map<String, Object> store(ShopState.Store x) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("store_id", x.store_id);
        m.put("store_name", x.store_name);
        m.put("store_address", x.store_address);
        m.put("store_type", x.store_type);
        m.put("store_wifi", x.store_wifi);
        m.put("latitude", String.valueOf(x.latitude));
        m.put("longitude", String.valueOf(x.longitude));
        return m;
    }

    /** An absolute URL of an image that this stand-in serves (these answers carry no IMAGE prefix). */
    static String image(ShopServer s, String path) {
        return s.address() + "image/" + path;
    }
}
