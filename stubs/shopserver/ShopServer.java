/*
 * Stand-in for the shop backend, which cannot be had here: a small working replacement written from the
 * app's calls. It serves every call under the path named after its ConstantUtill constant, keeps its state
 * in memory (ShopState, seeded from stubs/shop-data.json) and shares PostObjectRequest's envelope: a call
 * that carries `signature` is checked and answered as {"data": md5(json) + json}; a call without it (the app's
 * few legacy calls) gets the JSON itself.
 * Start: mvn -q compile exec:java -Dexec.mainClass=shopserver.ShopServer [-Dexec.args=PORT]
 */
package shopserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public class ShopServer {

    /** One backend call: the form fields in, the answer (turned into JSON) out. */
    public interface Call {
        Object answer(Map<String, String> p) throws Exception;
    }

    /** An answer with an error code, e.g. 100/101/102 for a missing, unknown or ended token. */
    public static class Refused extends RuntimeException {
        final int errcode;

        public Refused(int errcode, String errmsg) {
            super(errmsg);
            this.errcode = errcode;
        }
    }

    private static final Gson GSON = new Gson();
    public final ShopState state;
    private final Map<String, Call> calls = new HashMap<>();
    private final HttpServer http;

    public ShopServer(int port, File data) throws IOException {
        state = new ShopState(data);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        ShopCalls.register(this);
        http.start();
    }

    /** Serves name by call; returns the call it served by before (a test puts that back). */
    public Call on(String name, Call call) {
        return calls.put(name, call);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** This stand-in's own address, for the URLs its answers carry. */
    public String address() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("errcode", 0);
        m.put("errmsg", "成功");
        m.put("message", "成功");
        m.put("data", data);
        return m;
    }

    private void handle(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring(1);
        try {
            if (name.startsWith("image/")) {
                reply(ex, "image/png", ShopState.png(name));
                return;
            }
            Map<String, String> p = form(ex);
            String sign = p.remove("signature");
            Object answer;
            Call call = calls.get(name);
            if (sign != null && !sign.equals(md5(signed(p)))) {
                answer = refusal(new Refused(1, "签名错误"));
            } else if (call == null) {
                answer = refusal(new Refused(404, "未知接口"));
            } else {
                try {
                    synchronized (state) {
                        answer = call.answer(p);
                    }
                } catch (Refused r) {
                    answer = refusal(r);
                }
            }
            String json = answer instanceof String ? (String) answer : GSON.toJson(answer);
            if (sign != null) {
                Map<String, String> envelope = new HashMap<>();
                envelope.put("data", md5(json) + json);
                json = GSON.toJson(envelope);
            }
            reply(ex, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
            ex.close();
        }
    }

    private static Map<String, Object> refusal(Refused r) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("errcode", r.errcode);
        m.put("errmsg", r.getMessage());
        m.put("message", r.getMessage());
        return m;
    }

    private static void reply(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
        }
        String body = buf.toString("UTF-8");
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            body = body.isEmpty() ? query : body + "&" + query;
        }
        Map<String, String> p = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            p.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return p;
    }

    /** The text that PostObjectRequest.paramsmap signs: the fields sorted by key, as k=v joined by &. */
    static String signed(Map<String, String> p) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) {
            sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }

    static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ShopServer server = new ShopServer(port, new File("stubs/shop-data.json"));
        System.out.println("[shop] listening on " + server.address());
    }
}
