/*
 * State of the shop backend stand-in (see ShopServer): the seed data of stubs/shop-data.json plus what the
 * calls change in memory (users, tokens, verification codes, carts, orders, ...).
 */
package shopserver;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class ShopState {

    public static class Ad {
        public String img_url, type, goods_id, store_id, advert;
    }

    public static class Store {
        public String store_id, store_name, store_address, store_type, store_wifi, phone, city, sign, img;
        public double latitude, longitude;
        public boolean open = true;
    }

    public static class Category {
        public String id, name, parent_id, img;
    }

    public static class Goods {
        public String goods_id, goods_name, goods_sn, barcode, category_id, img, intro, description, unit;
        public double price, market_price;
        public int stock;
        public boolean group, activity;
        public long start_time, end_time;
    }

    public static class Column {
        public String column_id, name, activity_img, activity_title, activity_id, content, store_id;
        public int activity_type;
        public List<String> goods = new ArrayList<>();
    }

    public static class User {
        public String user_id, phone, password, pay_password, openid, sex, birthday;
        public double balance;
        public boolean realname;
        public final List<String[]> cards = new ArrayList<>(); // {bankname, bankNum}
        public final List<String> feedback = new ArrayList<>();
    }

    /** A cart row: type "1" normal, "2" group buy. */
    public static class CartRow {
        public String cart_id, phone, goods_id, store_id, type;
        public int qty;
    }

    public static class Line {
        public String goods_id;
        public int qty;
        public double price;
    }

    /** An order at one store. status: "10" 待支付, "20" 已支付, "50" 已完成, "60" 已取消 (see the order list tabs). */
    public static class Order {
        public String order_id, order_no, phone, store_id, type, status = "10", accept_store_id, coupon_id,
                customer_phone, offered;
        public final List<Line> lines = new ArrayList<>();
        public long created = System.currentTimeMillis() / 1000;
        public double discount;

        public double total() {
            double t = 0;
            for (Line l : lines) {
                t += l.price * l.qty;
            }
            return t;
        }

        public double payable() {
            return Math.max(0, total() - discount);
        }
    }

    /** A user's coupon: type "1" takes `discount` yuan off, another type pays `discount`/10 of the price. */
    public static class Coupon {
        public String id, coupon_id, phone, name, type = "1", state = "1"; // state "1" unused, "2" used, "3" expired
        public double discount, limit;
        public long start_time, end_time;
    }

    /** A refund of an order: status "1" pending, "2" agreed, "3" refused. */
    public static class Refund {
        public String order_id, phone, status = "1", reason, way, money;
        public long apply_time, deal_time;
    }

    /**
     * A recharge through a payment service: status "0" pending, "1" credited, "2" failed. The service is not
     * rebuilt: only a test settles one (`settled = true`), as its notification would.
     */
    public static class Recharge {
        public String merchant_no, phone, status = "0";
        public double money, bonus;
        public boolean settled;
    }

    /** The recharge offer (activityJudge): open 1/0 and the bonus in yuan for each face value. */
    public static class RechargeOffer {
        public int open, price10, price20, price30, price50;
    }

    /** A withdrawal of balance to a bound card (URL_CHONGZHI), its result queried by URL_JIEGUO. */
    public static class Withdrawal {
        public String out_trade_no, phone, bankcard;
        public double amount;
    }

    /**
     * A payment of orders (ALIPAY): "balance" is paid at once; "alipay"/"wechat" stay pending until the
     * payment service settles them, which only a test does here (`settled = true`).
     */
    public static class Payment {
        public String merchant_no, phone, method;
        public final Map<String, String> coupons = new LinkedHashMap<>(); // order_id -> coupon id ("" none)
        public final Map<String, Double> discounts = new LinkedHashMap<>(); // order_id -> discount
        public double amount;
        public boolean settled;
    }

    /** The seed file's shape. */
    public static class Seed {
        public String version, version_url, group_store_id, help;
        public List<Ad> ads = new ArrayList<>();
        public Ad pay_ad; // the ad shown after a payment (payAdvert)
        public RechargeOffer recharge = new RechargeOffer();
        public List<String> banners = new ArrayList<>();
        public List<Store> stores = new ArrayList<>();
        public List<Category> categories = new ArrayList<>();
        public List<Goods> goods = new ArrayList<>();
        public List<Column> columns = new ArrayList<>();
    }

    public final Seed seed;
    public final Map<String, User> users = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Set<String> ended = new HashSet<>();
    public final Map<String, String> codes = new HashMap<>();
    public final Map<String, CartRow> cart = new LinkedHashMap<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    public final Map<String, Coupon> coupons = new LinkedHashMap<>();
    public final Map<String, Refund> refunds = new HashMap<>();
    public final Map<String, Recharge> recharges = new HashMap<>();
    public final Map<String, Withdrawal> withdrawals = new HashMap<>();
    public final Map<String, Payment> payments = new LinkedHashMap<>();
    public final List<String> doors = new ArrayList<>(); // order ids whose store's exit door was opened (OpenDoor)
    private int nextId = 1000;
    private final SecureRandom random = new SecureRandom();
    private int nextUser = 1;

    public ShopState(File data) throws IOException {
        try (Reader in = Files.newBufferedReader(data.toPath(), StandardCharsets.UTF_8)) {
            seed = new Gson().fromJson(in, Seed.class);
        }
    }

    /** The user of a call's token; a missing, unknown or ended token is refused with 100, 101 or 102. */
    public User user(Map<String, String> p) {
        String token = p.containsKey("apptoken") ? p.get("apptoken") : p.get("token");
        if (token == null || token.isEmpty()) {
            throw new ShopServer.Refused(100, "请先登录");
        }
        if (ended.contains(token)) {
            throw new ShopServer.Refused(102, "登录已过期，请重新登录");
        }
        String phone = tokens.get(token);
        if (phone == null) {
            throw new ShopServer.Refused(101, "登录信息有误，请重新登录");
        }
        return users.get(phone);
    }

    public User newUser(String phone, String password) {
        User u = new User();
        u.user_id = String.valueOf(nextUser++);
        u.phone = phone;
        u.password = password;
        users.put(phone, u);
        return u;
    }

    public String login(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.phone);
        return token;
    }

    public void logout(String token) {
        if (tokens.remove(token) != null) {
            ended.add(token);
        }
    }

    /** A fresh verification code for a phone; the SMS gateway is not rebuilt, so it goes to the log. */
    public String newCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("[shop] 验证码 " + phone + ": " + code);
        return code;
    }

    /** Checks and uses up the code sent to a phone. */
    public boolean takeCode(String phone, String code) {
        if (code != null && code.equals(codes.get(phone))) {
            codes.remove(phone);
            return true;
        }
        return false;
    }

    public String nextId() {
        return String.valueOf(nextId++);
    }

    /** Adds goods to a user's cart, on an existing row of the same goods, store and type when there is one. */
    public CartRow addToCart(User u, String goodsId, String storeId, int qty, String type) {
        for (CartRow r : cart.values()) {
            if (r.phone.equals(u.phone) && r.goods_id.equals(goodsId) && r.store_id.equals(storeId) && r.type.equals(type)) {
                r.qty += qty;
                return r;
            }
        }
        CartRow r = new CartRow();
        r.cart_id = nextId();
        r.phone = u.phone;
        r.goods_id = goodsId;
        r.store_id = storeId;
        r.qty = qty;
        r.type = type;
        cart.put(r.cart_id, r);
        return r;
    }

    /** A new unpaid order at a store (lines added by the caller, priced from the goods). */
    public Order newOrder(User u, String storeId, String type) {
        Order o = new Order();
        o.order_id = nextId();
        o.order_no = "GO" + o.created + o.order_id;
        o.phone = u.phone;
        o.store_id = storeId;
        o.type = type;
        orders.put(o.order_id, o);
        return o;
    }

    public void addLine(Order o, String goodsId, int qty) {
        Goods g = goods(goodsId);
        if (g == null) {
            throw new ShopServer.Refused(1, "商品不存在");
        }
        Line l = new Line();
        l.goods_id = goodsId;
        l.qty = qty;
        l.price = g.price;
        o.lines.add(l);
    }

    /** The people who bought the goods in paid or completed orders (已团人数). */
    public int buyers(String goodsId) {
        Set<String> buyers = new HashSet<>();
        for (Order o : orders.values()) {
            if (o.status.equals("20") || o.status.equals("50")) {
                for (Line l : o.lines) {
                    if (l.goods_id.equals(goodsId)) {
                        buyers.add(o.phone);
                    }
                }
            }
        }
        return buyers.size();
    }

    /** The user's order of that id, or of that order number. */
    public Order order(User u, String idOrNo) {
        for (Order o : orders.values()) {
            if (o.phone.equals(u.phone) && (o.order_id.equals(idOrNo) || o.order_no.equals(idOrNo))) {
                return o;
            }
        }
        throw new ShopServer.Refused(1, "订单不存在");
    }

    public static String money(double yuan) {
        return String.format(java.util.Locale.US, "%.2f", yuan);
    }

    public Store store(String id) {
        for (Store s : seed.stores) {
            if (s.store_id.equals(id)) {
                return s;
            }
        }
        return null;
    }

    public Goods goods(String id) {
        for (Goods g : seed.goods) {
            if (g.goods_id.equals(id)) {
                return g;
            }
        }
        return null;
    }

    /** Kilometres between two points on the earth (haversine). */
    public static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** A small solid PNG for an image path, its colour taken from the path so pictures differ. */
    static byte[] png(String path) throws IOException {
        int w = 120, h = 80, rgb = path.hashCode() & 0xffffff | 0x404040;
        byte[] raw = new byte[h * (w * 3 + 1)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buf = new byte[raw.length];
        byte[] idat = java.util.Arrays.copyOf(buf, deflater.deflate(buf));
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        java.nio.ByteBuffer ihdr = java.nio.ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2);
        chunk(out, "IHDR", java.util.Arrays.copyOf(ihdr.array(), 13));
        chunk(out, "IDAT", idat);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(java.io.ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
