/*
 * Exercises the account screens end to end under Robolectric against ShopTest's server. Each test
 * builds an activity, types into its fields and clicks buttons. It then waits for a toast, a token
 * in prefs or the next started activity, and checks the server's user records under the
 * server.state lock. Verification codes are read back from server.state.codes, and fresh phone
 * numbers keep tests from colliding on existing users.
 */
package gogo.wps;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import gogo.wps.activity.AccountloginActivity;
import gogo.wps.activity.AgreementActivity;
import gogo.wps.activity.LoginActivity;
import gogo.wps.activity.MainActivity;
import gogo.wps.activity.MemberCarActivity;
import gogo.wps.activity.RegisterActivity;
import gogo.wps.activity.RetrievePasswordActivity;
import gogo.wps.activity.SettingpasswordActivity;
import gogo.wps.activity.SettingwordActivity;
import gogo.wps.activity.WeChatLogin;
import gogo.wps.bean.newbean.DatagoodsSubmitOrder;
import gogo.wps.orderpay.activity.BaseOrderPayActivity;
import shopserver.ShopState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Code, password and WeChat login, register, retrieve password, payment and login passwords. */
public class AccountTest extends ShopTest {

    /**
     * Counts the phone numbers handed out in this JVM; successive newPhone calls give 13700000001,
     * then 13700000002.
     */
    private static int phones = 0;

    private static String newPhone() {
        return String.format("137%08d", ++phones);
    }

    /**
     * Holds the server.state monitor, as every access to it in this class does.
     */
    private static ShopState.User user(String password) {
        synchronized (server.state) {
            return server.state.newUser(newPhone(), password);
        }
    }

    /** The user that the stand-in gives this token to (refused when it has none). */
    private static ShopState.User owner(String token) {
        synchronized (server.state) {
            return server.state.user(Collections.singletonMap("apptoken", token));
        }
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Clicks a code button and returns the code that the stand-in made for the phone. */
    static String code(Activity a, int button, String phone) {
        synchronized (server.state) {
            // Dropping any earlier code lets the wait below end only when this click has produced
            // a new one.
            server.state.codes.remove(phone);
        }
        click(a, button);
        waitFor(() -> {
            synchronized (server.state) {
                return server.state.codes.containsKey(phone);
            }
        });
        synchronized (server.state) {
            return server.state.codes.get(phone);
        }
    }

    /** Waits for the stand-in's answer shown as that toast. */
    private static void toast(String text) {
        // Polls, because the toast appears only after the request has been answered.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    /** The next activity started, of that class. */
    private static Intent started(Class<?> c) {
        // Each started intent is taken off the queue, so consecutive calls see consecutive
        // launches.
        waitFor(() -> app().peekNextStartedActivity() != null);
        Intent i = app().getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    private static LoginActivity login(String ismark, String goods) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        // Without ismark neither extra is set, which gives the plain login case.
        if (ismark != null) {
            i.putExtra("goods_str", goods).putExtra("ismark", ismark);
        }
        return Robolectric.buildActivity(LoginActivity.class, i).setup().get();
    }

    /** Logs in by SMS code on the login screen; returns the token kept in frist_pref. */
    private static String codeLogin(LoginActivity a, String phone) {
        // Clearing first means the wait below can pass only on the token from this login.
        prefs().edit().clear().commit();
        type(a, R.id.username, phone);
        type(a, R.id.edt_verify_code, code(a, R.id.btn_gain_a, phone));
        click(a, R.id.login);
        waitFor(() -> !prefs().getString("token", "").isEmpty());
        return prefs().getString("token", "");
    }

    @Test
    public void codeLoginKeepsTokenAndLeavesWithoutIsmark() {
        ShopState.User u = user("123456");
        LoginActivity a = login(null, null);
        String token = codeLogin(a, u.phone);
        // Checks for the same instance, not just an equal one: the token must map to this very
        // user.
        assertSame(u, owner(token));
        assertEquals(u.phone, prefs().getString("name", null));
        // Without ismark the login opens MainActivity and finishes itself.
        started(MainActivity.class);
        assertTrue(a.isFinishing());
    }

    @Test
    public void codeLoginGoesWhereIsmarkSays() throws InterruptedException {
        ShopState.User u = user("123456");
        // ismark picks the screen after login: "5" goes to MemberCarActivity, "110" to
        // MainActivity with car "0", and "2" to MainActivity with car "1".
        codeLogin(login("5", "0"), u.phone);
        started(MemberCarActivity.class);
        codeLogin(login("110", "0"), u.phone);
        assertEquals("0", started(MainActivity.class).getStringExtra("car"));
        codeLogin(login("2", "0"), u.phone); // the cart finished its MainActivity: a new one opens on the cart
        assertEquals("1", started(MainActivity.class).getStringExtra("car"));
        LoginActivity a = login("1", "101,2");
        // Clears prefs as codeLogin does, but also sets store_id to "1" before this login with
        // goods.
        prefs().edit().clear().putString("store_id", "1").commit();
        type(a, R.id.username, u.phone);
        type(a, R.id.edt_verify_code, code(a, R.id.btn_gain_a, u.phone));
        click(a, R.id.login);
        synchronized (server.state) { // the login is answered, the order waits for the stand-in
            // wait(20) releases the monitor on each turn, so other threads can go on; the loop
            // ends once the phone's code is gone from codes, or after 500 turns, about 10 s.
            for (int n = 0; n < 500 && server.state.codes.containsKey(u.phone); n++) {
                server.state.wait(20);
            }
            // waitFor is called while the monitor is held, so anything else that needs
            // server.state waits until this block ends.
            waitFor(() -> !prefs().getString("token", "").isEmpty());
            assertFalse(a.isFinishing()); // it stays under its loading dialog until the order screen opens
        }
        @SuppressWarnings("unchecked")
        List<DatagoodsSubmitOrder.DataBean> order = (List<DatagoodsSubmitOrder.DataBean>)
                started(BaseOrderPayActivity.class).getSerializableExtra("order_str");
        // The order passed on holds one entry for the goods string "101,2".
        assertEquals(1, order.size());
        assertTrue(a.isFinishing());
    }

    @Test
    public void codeLoginChecksPhoneAndCode() {
        ShopState.User u = user("123456");
        LoginActivity a = login("110", "0");
        // With the phone field empty, the code button only shows a toast, at once, so no wait is
        // needed.
        click(a, R.id.btn_gain_a);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        // Seven digits are refused as a phone number.
        type(a, R.id.username, "1380013");
        click(a, R.id.btn_gain_a);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(a, R.id.username, u.phone);
        // A login with an empty code field is refused before any request.
        click(a, R.id.login);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        String code = code(a, R.id.btn_gain_a, u.phone);
        // Picks a six-digit code that is sure to differ from the real one.
        type(a, R.id.edt_verify_code, code.equals("000000") ? "111111" : "000000");
        click(a, R.id.login);
        toast("验证码错误");
        // A wrong code leaves no token behind.
        assertEquals("", prefs().getString("token", ""));
    }

    @Test
    public void passwordLogin() {
        ShopState.User u = user("abc123");
        AccountloginActivity a = Robolectric.buildActivity(AccountloginActivity.class).setup().get();
        type(a, R.id.username, "12345");
        click(a, R.id.login);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(a, R.id.username, u.phone);
        click(a, R.id.login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(a, R.id.password, "abc124");
        click(a, R.id.login);
        toast("账号或密码错误");
        type(a, R.id.password, "abc123");
        click(a, R.id.login);
        waitFor(() -> !prefs().getString("token", "").isEmpty());
        assertSame(u, owner(prefs().getString("token", "")));
        assertNull(prefs().getString("password", null)); // the password is not kept on the device
        started(MainActivity.class);
        assertTrue(a.isFinishing());
    }

    @Test
    public void wechatLoginBindsPhoneThenLogsInAtOnce() {
        synchronized (server.state) {
            // With every openid cleared, no user matches the WeChat login yet, so the first tap
            // leads to the bind screen.
            for (ShopState.User x : server.state.users.values()) {
                x.openid = null;
            }
        }
        LoginActivity first = login(null, null);
        click(first, R.id.ll_weixindenglu);
        Intent bind = started(WeChatLogin.class);
        // Builds the bind screen from the very intent LoginActivity sent, so it gets the same
        // openid.
        WeChatLogin w = Robolectric.buildActivity(WeChatLogin.class, bind).setup().get();
        String phone = newPhone();
        type(w, R.id.edt_wechat_username, phone);
        type(w, R.id.edt_wechat_code, code(w, R.id.btn_weichat, phone));
        click(w, R.id.btn_weixin_login);
        started(MainActivity.class);
        assertEquals(phone, prefs().getString("name", null));
        // Binding stored that openid on the new user.
        assertEquals(bind.getStringExtra("openid"), owner(prefs().getString("token", "")).openid);

        // With prefs cleared, the second tap finds the bound user by openid and logs in without
        // the bind screen.
        prefs().edit().clear().commit();
        LoginActivity again = login(null, null);
        click(again, R.id.ll_weixindenglu);
        started(MainActivity.class);
        assertEquals(phone, owner(prefs().getString("token", "")).phone);
        assertTrue(again.isFinishing());
    }

    @Test
    public void registerLogsInAndOpensAgreement() {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        click(a, R.id.xieyi);
        // started consumes the agreement intent, so the later started call sees the launch that
        // follows registering.
        started(AgreementActivity.class);
        String phone = newPhone();
        type(a, R.id.phone_num, phone);
        type(a, R.id.verify_code, code(a, R.id.btn_gain, phone));
        type(a, R.id.password, "pass1234");
        click(a, R.id.confirm);
        toast("注册成功");
        assertEquals(phone, owner(prefs().getString("token", "")).phone);
        // The server keeps the password exactly as typed.
        assertEquals("pass1234", owner(prefs().getString("token", "")).password);
        started(MainActivity.class);
    }

    @Test
    public void registerChecksFieldsAndRefusesUsedPhone() {
        ShopState.User u = user("123456");
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(a, R.id.phone_num, u.phone);
        click(a, R.id.confirm);
        // Each field check below shows its toast at once; only the last click reaches the server.
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        type(a, R.id.verify_code, code(a, R.id.btn_gain, u.phone));
        click(a, R.id.confirm);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(a, R.id.password, "12345");
        click(a, R.id.confirm);
        assertEquals("密码不能少于6位", ShadowToast.getTextOfLatestToast());
        type(a, R.id.password, "123456");
        click(a, R.id.confirm);
        toast("该手机号已注册");
        // After the refusal no activity has been started.
        assertNull(app().getNextStartedActivity());
    }

    @Test
    public void retrievePasswordThenLogInWithIt() {
        ShopState.User u = user("old123");
        RetrievePasswordActivity r = Robolectric.buildActivity(RetrievePasswordActivity.class).setup().get();
        type(r, R.id.phone_numss, u.phone);
        type(r, R.id.verify_code, code(r, R.id.btn_gainss, u.phone));
        type(r, R.id.password, "new456");
        click(r, R.id.confirm);
        toast("修改成功");
        // A successful reset returns to LoginActivity.
        started(LoginActivity.class);
        AccountloginActivity a = Robolectric.buildActivity(AccountloginActivity.class).setup().get();
        type(a, R.id.username, u.phone);
        type(a, R.id.password, "new456");
        click(a, R.id.login);
        waitFor(() -> !prefs().getString("token", "").isEmpty());
        assertSame(u, owner(prefs().getString("token", "")));
    }

    @Test
    public void paymentPassword() {
        ShopState.User u = loggedIn();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SettingpasswordActivity.class).putExtra("name", u.phone);
        // The name extra carries the logged-in user's phone.
        SettingpasswordActivity a = Robolectric.buildActivity(SettingpasswordActivity.class, i).setup().get();
        type(a, R.id.et_password, "111111");
        type(a, R.id.et_password2, "222222");
        click(a, R.id.btn_submit);
        assertEquals("第二次密码输入不正确", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_password2, "111111");
        click(a, R.id.btn_submit);
        toast("设置成功");
        // The click changed the server's user record itself.
        assertEquals("111111", u.pay_password);
        assertTrue(a.isFinishing());
    }

    @Test
    public void changePassword() {
        ShopState.User u = loggedIn();
        SettingwordActivity a = Robolectric.buildActivity(SettingwordActivity.class).setup().get();
        type(a, R.id.oldpassword, "654321");
        type(a, R.id.newpassword, "abcdef");
        click(a, R.id.setWord);
        // The server refuses a wrong old password, and the answer shows as a toast.
        toast("原密码错误");
        type(a, R.id.oldpassword, u.password);
        click(a, R.id.setWord);
        toast("修改成功");
        assertEquals("abcdef", u.password);
        started(LoginActivity.class);
        // After the change the app opens LoginActivity, but the kept token still belongs to a
        // user.
        assertNotEquals(null, owner(prefs().getString("token", "")));
    }
}
