/*
 * Wraps Volley POSTs so that building a PostObjectRequest both configures and queues it. Form
 * fields come from getParams, the reply body is parsed with Gson into the given class, and success
 * or failure goes to one ResponseListener. The static helpers carry the signing: paramsmap adds
 * the MD5 signature before sending, while check and data validate and strip the 32-character MD5
 * prefix of a signed reply. doDefaultPost chains these steps and reports through
 * PostResponseListener.
 */
package gogo.wps.http;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import gogo.wps.bean.Datanewpost;
import gogo.wps.utils.Utils;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Posts its params as form fields and adds itself to the queue when built. The reply JSON is
 * parsed with Gson into clazz and handed to the listener.
 * Envelope: paramsmap adds "signature" = md5 of the params sorted by key as k1=v1&k2=v2 (the app
 * already sends a "sign" field of its own, e.g. the store QR value to CHECK); a signed reply is
 * {"data": md5(payload) + payload}, see check/data.
 */
public class PostObjectRequest<T> extends Request<T> {

    public interface ResponseListener {
        void onResponse(Object response);

        void onErrorResponse(VolleyError error);
    }

    public interface PostResponseListener {
        void onPostResponse(Object response);

        void onPostFailure(String msg);
    }

    private static final int TIMEOUT_MS = 10000;
    /**
     * Built with the private constructor, which never adds it to a queue; it serves only as the
     * receiver for doDefaultPost.
     */
    private static PostObjectRequest instance;

    private final Map<String, String> mParams;
    private final Class<?> mClazz;
    private final ResponseListener mListener;

    public PostObjectRequest(String url, Map<String, String> params, Class<?> clazz, RequestQueue queue, final ResponseListener l) {
        super(Method.POST, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                l.onErrorResponse(error);
            }
        });
        mParams = params;
        mClazz = clazz;
        mListener = l;
        setShouldCache(false);
        // 10000 ms timeout, 0 retries and backoff multiplier 1, so a slow or failed request fails
        // once with no second try. The queue add that follows comes after every field is set, and
        // a null queue falls back to the app-wide one.
        setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1f));
        (queue != null ? queue : Utils.getQueue(Utils.context)).add(this);
    }

    private PostObjectRequest() {
        super(Method.POST, "", null);
        mParams = null;
        mClazz = null;
        mListener = null;
    }

    public static synchronized PostObjectRequest getInstance() {
        if (instance == null) instance = new PostObjectRequest();
        return instance;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> m = new HashMap<>();
        if (mParams != null) {
            for (Map.Entry<String, String> e : mParams.entrySet()) {
                // Null values become "", so the posted form matches what paramsmap signed for the
                // same map.
                m.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        return m;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset is taken from the response headers, falling back to UTF-8 when none is
            // given.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            T obj = (T) new Gson().fromJson(json, mClazz);
            return Response.success(obj, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // Any decode or Gson failure becomes a ParseError, which Volley hands to the error
            // listener given to super, so it reaches l.onErrorResponse.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        mListener.onResponse(response);
    }

    /**
     * Posts rawMap signed to url; a reply that passes check is parsed into type.
     */
    public void doDefaultPost(String url, Map<String, String> rawMap, final Type type, final PostResponseListener l) {
        new PostObjectRequest<Datanewpost>(url, paramsmap(rawMap), Datanewpost.class, Utils.getQueue(Utils.context), new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                // A null response or null data string fails check, so it is reported as 数据校验失败
                // rather than thrown.
                String s = response == null ? null : ((Datanewpost) response).getData();
                if (!check(s)) {
                    l.onPostFailure("数据校验失败");
                    return;
                }
                Object bean;
                try {
                    bean = new Gson().fromJson(data(s), type);
                } catch (Exception e) {
                    l.onPostFailure(e.getMessage());
                    return;
                }
                l.onPostResponse(bean);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Uses the Volley message when there is one, else the generic network message.
                l.onPostFailure(error.getMessage() != null ? error.getMessage() : "网络连接失败,请稍后再试");
            }
        });
    }

    public static Map<String, String> paramsmap(Map<String, String> map) {
        // TreeMap orders the keys so the signed string does not depend on HashMap order, e.g.
        // {version=2, apptoken=null} is signed as "apptoken=&version=2".
        Map<String, String> sorted = new TreeMap<>();
        if (map != null) {
            for (Map.Entry<String, String> e : map.entrySet()) {
                sorted.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        Map<String, String> out = new HashMap<>(sorted);
        // The signature covers the sorted params without itself; the returned map holds the same
        // pairs plus signature.
        out.put("signature", md5(sb.toString()));
        return out;
    }

    public static boolean check(String s) {
        // Example: payload {} arrives as md5hex("{}") + "{}", 34 characters long, and its first 32
        // are compared with the MD5 of the rest. Strings of 32 characters or fewer fail.
        return s != null && s.length() > 32 && md5(s.substring(32)).equals(s.substring(0, 32));
    }

    public static String data(String s) {
        // Expects a string that passed check; a string shorter than 32 characters throws.
        return s.substring(32);
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            // Masking with 0xff keeps negative bytes in 00–ff, so the 16 digest bytes give the 32
            // hex characters that check and data rely on.
            for (byte b : d) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
