/*
 * Login and account: verification codes (GET_AUTH_CODE, LOGINCODE, FORGET_AUTH_CODE, BindCODE), register,
 * code / password / WeChat login, binding an openid to a phone, passwords, logout; and the settings calls
 * (MODEL version, feedBack, helpExplain).
 */
package shopserver;

import java.util.LinkedHashMap;
import java.util.Map;

final class AccountCalls {

    private AccountCalls() {
    }

    static void register(ShopServer s) {
        ShopState st = s.state;

        s.on("GET_AUTH_CODE", p -> code(st, phone(p), false));
        s.on("LOGINCODE", p -> code(st, phone(p), true));
        s.on("FORGET_AUTH_CODE", p -> code(st, phone(p), true));
        s.on("BindCODE", p -> code(st, phone(p), false));

        s.on("REGISTER", p -> {
            String phone = phone(p);
            if (st.users.containsKey(phone)) {
                throw new ShopServer.Refused(1, "该手机号已注册");
            }
            if (p.getOrDefault("password", "").length() < 6) {
                throw new ShopServer.Refused(1, "密码不能少于6位");
            }
            if (!st.takeCode(phone, p.get("smscode"))) {
                throw new ShopServer.Refused(1, "验证码错误");
            }
            return login(st, st.newUser(phone, p.get("password")), "注册成功");
        });

        s.on("LOG_IN", p -> {
            ShopState.User u = registered(st, phone(p));
            if (!st.takeCode(u.phone, p.get("loginCode"))) {
                throw new ShopServer.Refused(1, "验证码错误");
            }
            return login(st, u, "登录成功");
        });

        s.on("LOG_IN1", p -> {
            ShopState.User u = st.users.get(p.get("account"));
            if (u == null || u.password == null || !u.password.equals(p.get("password"))) {
                throw new ShopServer.Refused(1, "账号或密码错误");
            }
            return login(st, u, "登录成功");
        });

        s.on("LOGINBYWECHAT", p -> {
            String openid = p.get("openid");
            if (openid == null || openid.isEmpty() || p.getOrDefault("access_token", "").isEmpty()) {
                throw new ShopServer.Refused(1, "微信授权失败");
            }
            ShopState.User bound = null;
            for (ShopState.User u : st.users.values()) {
                if (openid.equals(u.openid)) {
                    bound = u;
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("customer_account", bound == null ? "0" : bound.phone);
            Map<String, Object> m = ShopServer.ok(data);
            m.put("apptoken", bound == null ? "" : st.login(bound));
            return m;
        });

        s.on("Bindaccount", p -> {
            String phone = phone(p);
            if (p.getOrDefault("openid", "").isEmpty()) {
                throw new ShopServer.Refused(1, "微信授权失败");
            }
            if (!st.takeCode(phone, p.get("smscode"))) {
                throw new ShopServer.Refused(1, "验证码错误");
            }
            ShopState.User u = st.users.get(phone);
            (u != null ? u : st.newUser(phone, null)).openid = p.get("openid");
            return ShopServer.ok(null);
        });

        s.on("FORGET_PASSWORD", p -> {
            ShopState.User u = registered(st, phone(p));
            if (p.getOrDefault("new_password", "").length() < 6) {
                throw new ShopServer.Refused(1, "密码不能少于6位");
            }
            if (!st.takeCode(u.phone, p.get("smscode"))) {
                throw new ShopServer.Refused(1, "验证码错误");
            }
            u.password = p.get("new_password");
            return ShopServer.ok(null);
        });

        s.on("setPwd", p -> {
            ShopState.User u = st.user(p);
            if (p.getOrDefault("new_password", "").isEmpty()) {
                throw new ShopServer.Refused(1, "请输入密码");
            }
            u.pay_password = p.get("new_password");
            return ShopServer.ok(null);
        });

        s.on("CHANGEWORD", p -> {
            ShopState.User u = st.user(p);
            if (u.password == null || !u.password.equals(p.get("old_password"))) {
                throw new ShopServer.Refused(1, "原密码错误");
            }
            if (p.getOrDefault("new_password", "").length() < 6) {
                throw new ShopServer.Refused(1, "密码不能少于6位");
            }
            u.password = p.get("new_password");
            return ShopServer.ok(null);
        });

        s.on("LOGOUT", p -> {
            st.user(p);
            st.logout(p.get("apptoken"));
            return ShopServer.ok(null);
        });

        s.on("MODEL", p -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("must_update", false);
            data.put("new_version", st.seed.version);
            data.put("download_url", s.address() + st.seed.version_url);
            Map<String, Object> m = ShopServer.ok(data);
            m.put("errcode", 200); // the app reads the version data under 200
            return m;
        });

        s.on("feedBack", p -> {
            ShopState.User u = st.user(p);
            String text = p.getOrDefault("contant", "").trim();
            if (text.isEmpty()) {
                throw new ShopServer.Refused(1, "您还未写意见");
            }
            u.feedback.add(text);
            return ShopServer.ok(null);
        });

        s.on("helpExplain", p -> {
            if (st.store(p.get("storeId")) == null) {
                throw new ShopServer.Refused(1, "门店不存在");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            // pictures of the help text are served by this stand-in under image/
            data.put("content", st.seed.help == null ? "" : st.seed.help.replace("src=\"image/",
                    "src=\"" + s.address() + "image/"));
            return ShopServer.ok(data);
        });
    }

    /** The phone of a call (`account`), refused unless it is a mainland mobile number. */
    private static String phone(Map<String, String> p) {
        String phone = p.getOrDefault("account", "").trim();
        if (phone.isEmpty()) {
            throw new ShopServer.Refused(1, "请输入手机号码");
        }
        if (!phone.matches("1\\d{10}")) {
            throw new ShopServer.Refused(1, "请输入正确的手机号码");
        }
        return phone;
    }

    private static ShopState.User registered(ShopState st, String phone) {
        ShopState.User u = st.users.get(phone);
        if (u == null) {
            throw new ShopServer.Refused(1, "该手机号尚未注册");
        }
        return u;
    }

    private static Object code(ShopState st, String phone, boolean registered) {
        if (registered) {
            registered(st, phone);
        }
        st.newCode(phone);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("errcode", 0);
        m.put("errmsg", "验证码已发送");
        return m;
    }

    /** A new session of the user: `apptoken` beside errcode/errmsg, as DataLogin and DataRegister read it. */
    private static Object login(ShopState st, ShopState.User u, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("errcode", 0);
        m.put("errmsg", msg);
        m.put("apptoken", st.login(u));
        return m;
    }
}
