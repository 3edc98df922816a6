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
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class ShopState {

    public static class Ad {
        public String img_url, type, goods_id, store_id;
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
        public String goods_id, goods_name, goods_sn, barcode, category_id, img, intro;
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
    }

    /** The seed file's shape. */
    public static class Seed {
        public String version, version_url, group_store_id, help, agreement;
        public List<Ad> ads = new ArrayList<>();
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
