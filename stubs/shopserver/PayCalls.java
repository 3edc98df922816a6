/*
 * Order confirmation and payment: the orders to pay (ORDERDETAIL), coupons for an order (useCoupon,
 * choiceCoupon), the payment (ALIPAY for alipay / wechat / balance), its confirmation (PAYRESULT), the ad
 * after a payment (payAdvert), the exit door of an unmanned store (OpenDoor) and the MVP example (getList).
 * Alipay and WeChat are payment services that are not rebuilt: their payments stay pending (unpaid) unless a
 * test settles them; the balance is paid here.
 */
package shopserver;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PayCalls {

    private PayCalls() {
    }

    static void register(ShopServer s) {
        ShopState st = s.state;

        // order_str "order_id,store_id;…"; a group order (type "2") also gets its receiving store and contact
        s.on("ORDERDETAIL", p -> {
            ShopState.User u = st.user(p);
            List<Map<String, Object>> list = new ArrayList<>();
            for (String item : p.getOrDefault("order_str", "").split(";")) {
                if (item.isEmpty()) {
                    continue;
                }
                ShopState.Order o = st.order(u, item.split(",")[0]);
                ShopState.Store store = st.store(o.store_id);
                ShopState.Store ds = st.store(o.accept_store_id != null ? o.accept_store_id : p.getOrDefault("now_storeId", ""));
                if (ds == null) {
                    ds = store;
                }
                long now = System.currentTimeMillis() / 1000, end = 0;
                List<Map<String, Object>> goods = new ArrayList<>();
                for (ShopState.Line l : o.lines) {
                    ShopState.Goods g = st.goods(l.goods_id);
                    if (g.end_time > now && (end == 0 || g.end_time < end)) {
                        end = g.end_time;
                    }
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("goods_name", g.goods_name);
                    row.put("goods_image", g.img);
                    row.put("goods_qty", String.valueOf(l.qty));
                    row.put("goods_price", ShopState.money(l.price));
                    row.put("online_price", ShopState.money(l.price));
                    goods.add(row);
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("order_id", o.order_id);
                m.put("order_no", o.order_no);
                m.put("store_id", o.store_id);
                m.put("store_name", store.store_name);
                m.put("store_type", store.store_type);
                m.put("now_address", store.store_address);
                m.put("shipping_store_id", ds.store_id);
                m.put("ds_store_name", ds.store_name);
                m.put("ds_address", ds.store_address);
                m.put("customer_phone", o.customer_phone != null ? o.customer_phone : u.phone);
                m.put("order_total_amount", ShopState.money(o.total()));
                m.put("order_payable_amount", ShopState.money(o.payable()));
                m.put("discount_money", o.discount > 0 ? ShopState.money(o.discount) : ""); // "" shows 未使用
                m.put("status_value", OrderCalls.statusValue(o.status));
                m.put("order_time", OrderCalls.time(o.created));
                // a special-price item ends the order with its activity, else it is cancelled in 30 minutes
                m.put("stype", end > 0 ? 1 : 0);
                m.put("minute", String.valueOf(end > 0 ? (end - now) / 60 : 30));
                m.put("goods_arr", goods);
                list.add(m);
            }
            return ShopServer.ok(list);
        });

        // the best usable coupon of each order of order_str "order_id,store_id;…", one not already offered to
        // another unpaid order of the user (a coupon pays one order)
        s.on("useCoupon", p -> {
            ShopState.User u = st.user(p);
            List<Map<String, Object>> list = new ArrayList<>();
            for (String item : p.getOrDefault("order_str", "").split(";")) {
                if (item.isEmpty()) {
                    continue;
                }
                ShopState.Order o = st.order(u, item.split(",")[0]);
                ShopState.Coupon best = null;
                for (ShopState.Coupon c : st.coupons.values()) {
                    if (usable(u, o, c) && !offeredElsewhere(st, o, c) && (best == null || saving(o, c) > saving(o, best))) {
                        best = c;
                    }
                }
                o.offered = best == null ? null : best.id;
                if (best != null) {
                    list.add(coupon(best));
                }
            }
            return ShopServer.ok(list);
        });

        // the user's coupons usable for an order
        s.on("choiceCoupon", p -> {
            ShopState.User u = st.user(p);
            ShopState.Order o = st.order(u, p.getOrDefault("order_id", ""));
            List<Map<String, Object>> list = new ArrayList<>();
            for (ShopState.Coupon c : st.coupons.values()) {
                if (usable(u, o, c)) {
                    list.add(coupon(c));
                }
            }
            return ShopServer.ok(list);
        });

        // order "order_no,store_id,coupon;…" (the coupon is a coupon id or a user's coupon id, or empty)
        s.on("ALIPAY", p -> {
            ShopState.User u = st.user(p);
            ShopState.Payment pay = new ShopState.Payment();
            pay.merchant_no = "M" + st.nextId() + System.currentTimeMillis() / 1000;
            pay.phone = u.phone;
            pay.method = p.getOrDefault("payment", "");
            if (!pay.method.equals("alipay") && !pay.method.equals("wechat") && !pay.method.equals("balance")) {
                throw new ShopServer.Refused(2, "请选择支付方式");
            }
            List<ShopState.Order> orders = new ArrayList<>();
            String coupon = null;
            for (String item : p.getOrDefault("order", "").split(";")) {
                if (item.isEmpty()) {
                    continue;
                }
                String[] f = item.split(",", -1);
                ShopState.Order o = st.order(u, f[0]);
                if (!o.status.equals("10")) {
                    throw new ShopServer.Refused(1, "订单" + o.order_no + "已" + OrderCalls.statusValue(o.status) + "，无法支付");
                }
                // each order carries its own coupon: a coupon pays one order
                coupon = f.length > 2 && !f[2].isEmpty() ? f[2] : coupon;
                ShopState.Coupon c = f.length > 2 && !f[2].isEmpty() ? find(st, u, f[2]) : null;
                if (c != null && pay.coupons.containsValue(c.id)) {
                    throw new ShopServer.Refused(2, "优惠券只能用于一个订单");
                }
                if (c != null && !usable(u, o, c)) {
                    c = null;
                }
                pay.coupons.put(o.order_id, c == null ? "" : c.id);
                pay.discounts.put(o.order_id, c == null ? 0 : saving(o, c));
                pay.amount += o.total() - pay.discounts.get(o.order_id);
                orders.add(o);
            }
            if (orders.isEmpty()) {
                throw new ShopServer.Refused(2, "请选择要支付的订单");
            }
            if (coupon != null && String.join("", pay.coupons.values()).isEmpty()) {
                throw new ShopServer.Refused(2, "优惠券不可用");
            }
            if (pay.method.equals("balance") && u.balance + 1e-9 < pay.amount) {
                throw new ShopServer.Refused(2, "余额不足，当前余额¥" + ShopState.money(u.balance));
            }
            for (ShopState.Order o : orders) {
                if (p.containsKey("shipping_store_id") && st.store(p.get("shipping_store_id")) != null) {
                    o.accept_store_id = p.get("shipping_store_id");
                }
                if (p.containsKey("customer_phone") && !p.get("customer_phone").isEmpty()) {
                    o.customer_phone = p.get("customer_phone");
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("merchant_no", pay.merchant_no);
            if (pay.method.equals("balance")) {
                u.balance -= pay.amount;
                pay.settled = true;
                paid(st, pay);
            } else {
                // the parameters of both SDKs: the screens parse one answer as Dataalipay or Dataweixin
                // whatever the method
                String info = "app_id=GOGO_STANDIN&method=alipay.trade.app.pay&charset=utf-8&version=1.0"
                        + "&biz_content={\"out_trade_no\":\"" + pay.merchant_no + "\",\"total_amount\":\""
                        + ShopState.money(pay.amount) + "\",\"subject\":\"GOGO订单\"}";
                data.put("orderString", Base64.getEncoder().encodeToString(info.getBytes(StandardCharsets.UTF_8)));
                data.put("partnerid", "GOGO_STANDIN");
                data.put("prepayid", "wx" + pay.merchant_no);
                data.put("noncestr", Long.toHexString(System.nanoTime()));
                data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                data.put("package", "Sign=WXPay");
                data.put("sign", "");
            }
            st.payments.put(pay.merchant_no, pay);
            return ShopServer.ok(data);
        });

        // merchant_no "merchant_no,store_id;…": paid once the payment is settled
        s.on("PAYRESULT", p -> {
            ShopState.User u = st.user(p);
            ShopState.Payment pay = st.payments.get(p.getOrDefault("merchant_no", "").split("[,;]")[0]);
            if (pay == null || !pay.phone.equals(u.phone)) {
                throw new ShopServer.Refused(1, "支付记录不存在");
            }
            if (!pay.settled) {
                throw new ShopServer.Refused(2, "支付未完成");
            }
            paid(st, pay);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("order_status", "20");
            return ShopServer.ok(data);
        });

        s.on("payAdvert", p -> ShopServer.ok(st.seed.pay_ad));

        // storeId: opens the exit door of an unmanned store for its latest paid order
        s.on("OpenDoor", p -> {
            ShopState.Order paid = null;
            for (ShopState.Order o : st.orders.values()) {
                if (o.store_id.equals(p.get("storeId")) && o.status.equals("20")) {
                    paid = o;
                }
            }
            if (paid == null) {
                throw new ShopServer.Refused(1, "没有已支付的订单");
            }
            st.doors.add(paid.order_id);
            return ShopServer.ok("SUCCESS");
        });

        // the MVP example's list: the home banners
        s.on("getList", p -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String b : st.seed.banners) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("imgurl", b);
                list.add(m);
            }
            return ShopServer.ok(list);
        });
    }

    /** Marks the orders of a settled payment paid, with their coupons used. */
    private static void paid(ShopState st, ShopState.Payment pay) {
        for (Map.Entry<String, String> e : pay.coupons.entrySet()) {
            ShopState.Order o = st.orders.get(e.getKey());
            if (!o.status.equals("10")) {
                continue;
            }
            o.status = "20";
            o.discount = pay.discounts.get(o.order_id);
            o.coupon_id = e.getValue().isEmpty() ? null : e.getValue();
            if (o.coupon_id != null) {
                st.coupons.get(o.coupon_id).state = "2";
            }
        }
    }

    private static ShopState.Coupon find(ShopState st, ShopState.User u, String id) {
        for (ShopState.Coupon c : st.coupons.values()) {
            if (c.phone.equals(u.phone) && (id.equals(c.id) || id.equals(c.coupon_id)) && "1".equals(c.state)) {
                return c;
            }
        }
        throw new ShopServer.Refused(2, "优惠券不存在");
    }

    private static boolean usable(ShopState.User u, ShopState.Order o, ShopState.Coupon c) {
        long now = System.currentTimeMillis() / 1000;
        return c.phone.equals(u.phone) && "1".equals(c.state) && (c.end_time == 0 || c.end_time > now)
                && c.start_time <= now && o.total() >= c.limit;
    }

    private static boolean offeredElsewhere(ShopState st, ShopState.Order o, ShopState.Coupon c) {
        for (ShopState.Order other : st.orders.values()) {
            if (other != o && other.phone.equals(o.phone) && "10".equals(other.status) && c.id.equals(other.offered)) {
                return true;
            }
        }
        return false;
    }

    /** What a coupon takes off an order: type "1" `discount` yuan, another type pays `discount`/10. */
    private static double saving(ShopState.Order o, ShopState.Coupon c) {
        double off = "1".equals(c.type) ? c.discount : o.total() * (1 - c.discount / 10);
        return Math.round(Math.min(off, o.total()) * 100) / 100.0;
    }

    private static Map<String, Object> coupon(ShopState.Coupon c) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c.id);
        m.put("coupon_id", c.coupon_id);
        m.put("type", c.type);
        m.put("discount", plain(c.discount));
        m.put("status", "1");
        m.put("name", c.name);
        m.put("conditions", plain(c.limit));
        m.put("end_time", String.valueOf(c.end_time));
        m.put("goods_name", "");
        return m;
    }

    private static String plain(double d) {
        return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
    }
}
