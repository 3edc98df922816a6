/*
 * My orders: the order list by status and page (NEWORFER), the refund of an order (refundDetail) and the
 * user's coupons (myCoupon).
 */
package shopserver;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class OrderCalls {

    static final int PAGE_SIZE = 10;

    private OrderCalls() {
    }

    static void register(ShopServer s) {
        ShopState st = s.state;

        s.on("NEWORFER", p -> {
            ShopState.User u = st.user(p);
            String status = p.get("status");
            List<String> wanted = status == null || status.isEmpty() ? null : Arrays.asList(status.split(","));
            List<ShopState.Order> mine = new ArrayList<>();
            for (ShopState.Order o : st.orders.values()) {
                if (o.phone.equals(u.phone) && (wanted == null || wanted.contains(o.status))) {
                    mine.add(o);
                }
            }
            Collections.reverse(mine); // newest first
            int page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(mine.size(), page * PAGE_SIZE); i++) {
                ShopState.Order o = mine.get(i);
                int num = 0;
                List<Map<String, Object>> info = new ArrayList<>();
                for (ShopState.Line l : o.lines) {
                    num += l.qty;
                    ShopState.Goods g = st.goods(l.goods_id);
                    Map<String, Object> image = new LinkedHashMap<>();
                    image.put("goods_image", g == null ? "" : g.img);
                    info.add(image);
                }
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("order_id", o.order_id);
                row.put("order_no", o.order_no);
                row.put("store_id", o.store_id);
                row.put("store_type", storeType(st, o));
                row.put("order_type", o.type);
                row.put("status", o.status);
                row.put("status_value", statusValue(o.status));
                row.put("order_time", time(o.created));
                row.put("num", String.valueOf(num));
                row.put("order_payable_amount", ShopState.money(o.payable()));
                row.put("info", info);
                list.add(row);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("all_page", Math.max(1, (mine.size() + PAGE_SIZE - 1) / PAGE_SIZE));
            data.put("list", list);
            return ShopServer.ok(data);
        });

        s.on("refundDetail", p -> {
            ShopState.User u = st.user(p);
            ShopState.Order o = st.order(u, p.getOrDefault("order_id", ""));
            for (ShopState.Refund r : st.refunds.values()) {
                if (r.order_id.equals(o.order_id)) {
                    Map<String, Object> data = new LinkedHashMap<>();
                    data.put("status", r.status);
                    data.put("refund_post_time", time(r.apply_time));
                    data.put("refund_time", r.deal_time > 0 ? time(r.deal_time) : "");
                    data.put("money", r.money != null ? r.money : ShopState.money(o.payable()));
                    data.put("refund_way", r.way == null || r.way.isEmpty() ? 0 : Integer.parseInt(r.way));
                    data.put("reason", r.reason);
                    return ShopServer.ok(data);
                }
            }
            throw new ShopServer.Refused(1, "该订单没有退款记录");
        });

        s.on("myCoupon", p -> {
            ShopState.User u = st.user(p);
            long now = System.currentTimeMillis() / 1000;
            List<Map<String, Object>> list = new ArrayList<>();
            for (ShopState.Coupon c : st.coupons.values()) {
                if (!c.phone.equals(u.phone)) {
                    continue;
                }
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", c.id);
                row.put("coupon_id", c.coupon_id);
                row.put("name", c.name);
                row.put("type", c.type);
                row.put("discount", plain(c.discount));
                row.put("conditions", plain(c.limit));
                row.put("status", "1".equals(c.state) && c.end_time > 0 && c.end_time < now ? "3" : c.state);
                row.put("end_time", String.valueOf(c.end_time));
                list.add(row);
            }
            return ShopServer.ok(list);
        });
    }

    /** "5" for a group-buy order (the list opens its group-buy details by it), else the store's type. */
    static String storeType(ShopState st, ShopState.Order o) {
        if ("2".equals(o.type)) {
            return "5";
        }
        ShopState.Store store = st.store(o.store_id);
        return store == null ? "1" : store.store_type;
    }

    static String statusValue(String status) {
        switch (status) {
            case "10":
                return "待支付";
            case "20":
                return "已支付";
            case "50":
                return "已完成";
            case "60":
                return "已取消";
            default:
                return status;
        }
    }

    static String time(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
    }

    private static String plain(double d) {
        return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
    }
}
