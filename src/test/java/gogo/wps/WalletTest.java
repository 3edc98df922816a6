/*
 * Drives the wallet screens through Robolectric against the test server and checks both what each
 * screen shows and what ends up in `server.state`. Each test reaches its screen by clicking a row
 * on the main activity; `started` takes the intent that screen fired, and the next activity is
 * built from that real intent. Asynchronous results are polled with `waitFor`, usually on a toast
 * or a TextView's text. Every read or write of shared server data is done while holding the
 * `server.state` lock.
 */
package gogo.wps;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import gogo.wps.activity.AddBankIdActivity;
import gogo.wps.activity.BankXuanzeActivity;
import gogo.wps.activity.DemoWebActivitys;
import gogo.wps.activity.ExtractcashActivity;
import gogo.wps.activity.MainActivity;
import gogo.wps.activity.MyYuEActivity;
import gogo.wps.activity.WalletActivity;
import gogo.wps.service.MyBroadcast;
import shopserver.ShopState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Member balance, recharge (unpaid here), withdraw, bank card and real-name binding. */
public class WalletTest extends ShopTest {

    /**
     * Used to fill the add-card form and also added straight to the user's cards; the toasts quote
     * its last four digits, 0123.
     */
    private static final String CARD = "6217001234567890123";

    /** The intent of the screen that `from` has just started, checked to be `screen`. */
    private static Intent started(Activity from, Class<?> screen) {
        // This takes the intent off the shadow's queue, so calling `started` twice on one activity
        // checks two starts in turn; if nothing was started, the next line throws a
        // NullPointerException.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    /** The screen that a row of the personal centre (the home screen's last tab) opens. */
    private static <T extends Activity> ActivityController<T> fromPersonalCentre(int row, Class<T> screen) {
        // The preference is written before MainActivity is built, so `setup()` already sees it.
        prefs().edit().putString("cars", "3").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(row).performClick();
        // The target is built from the intent that was actually fired, so any extras the app put
        // on it reach the new screen.
        return Robolectric.buildActivity(screen, started(main, screen)).setup();
    }

    /** 会员余额 → 充值 opens the wallet, once its offer has arrived. */
    private static WalletActivity wallet() {
        MyYuEActivity y = fromPersonalCentre(R.id.tv_yue, MyYuEActivity.class).get();
        y.findViewById(R.id.give_money).performClick();
        WalletActivity w = Robolectric.buildActivity(WalletActivity.class, started(y, WalletActivity.class)).setup().get();
        // Only the exact text "0.00" keeps the wait going, so a loaded zero balance still ends it:
        // it reads "0.00 " with a trailing space, as the recharge test checks.
        waitFor(() -> !text(w, R.id.tv_money_wallet).equals("0.00"));
        return w;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    private static void toast(String s) {
        // `getTextOfLatestToast` gives null before any toast, and `s.equals(null)` is false, so
        // the wait keeps polling.
        waitFor(() -> s.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void click(Activity a, int id, String expectedToast) {
        // The reset stops a toast left over from an earlier step from ending the wait.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        toast(expectedToast);
    }

    @Test
    public void memberBalanceShowsListTransferAndOpensWallet() {
        loggedIn().balance = 12.5;
        MyYuEActivity y = fromPersonalCentre(R.id.tv_yue, MyYuEActivity.class).get();
        // A balance of 12.5 is shown with two decimals, then "元", then a trailing space.
        waitFor(() -> text(y, R.id.tv_money).equals("12.50元 "));
        assertEquals(4, ((ListView) y.findViewById(R.id.lv_liushui)).getAdapter().getCount());
        y.findViewById(R.id.move_money).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // Confirming with the amount field still empty must give the prompt toast.
        d.findViewById(R.id.sure_twobuttondialog).performClick();
        toast("请输入您的金额");
        ((TextView) d.findViewById(R.id.yue_et)).setText("5");
        d.findViewById(R.id.sure_twobuttondialog).performClick();
        // After a valid amount, the confirm button closes the dialog.
        assertFalse(d.isShowing());
        y.findViewById(R.id.give_money).performClick();
        started(y, WalletActivity.class);
    }

    @Test
    public void rechargeStaysUnpaidUntilThePaymentServiceSettlesIt() {
        ShopState.User u = loggedIn();
        WalletActivity w = wallet();
        // The user has no balance yet, so the wallet shows "0.00 " once it has loaded.
        assertEquals("0.00 ", text(w, R.id.tv_money_wallet));
        waitFor(() -> text(w, R.id.btn_four).equals("冲50元送15元"));
        assertEquals("冲10元送2元 冲20元送5元 冲30元送8元", text(w, R.id.btn_one) + " " + text(w, R.id.btn_two) + " "
                + text(w, R.id.btn_three));
        w.findViewById(R.id.pay).performClick();
        click(w, R.id.btn_chongzhi, "支付失败"); // Alipay: no payment here
        w.findViewById(R.id.weixin).performClick();
        // Picks the 50 offer, which is labelled with a 15 bonus.
        w.findViewById(R.id.btn_four).performClick();
        w.findViewById(R.id.btn_chongzhi).performClick();
        // A one-element array lets the lambda below hand back the recharge it found; if several
        // match, `forEach` keeps the last one.
        ShopState.Recharge[] r = new ShopState.Recharge[1];
        waitFor(() -> {
            synchronized (server.state) {
                server.state.recharges.values().stream().filter(x -> x.phone.equals(u.phone) && x.money == 50)
                        .forEach(x -> r[0] = x);
                return r[0] != null;
            }
        });
        // The app's private `merchant_no` must equal the server's order number before settlement,
        // so the broadcast below refers to this order.
        waitFor(() -> r[0].merchant_no.equals(ReflectionHelpers.getField(w, "merchant_no")));
        // Creating the order alone credits nothing.
        assertEquals(0, u.balance, 0);
        synchronized (server.state) {
            r[0].settled = true; // the payment service's notification, which only a test gives here
        }
        // The app is expected to answer result "0" with the success toast and a reload of the
        // balance.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(MyBroadcast.ACTION).putExtra("result", "0"));
        toast("充值成功");
        // The 50 paid plus the 15 bonus from the offer gives 65.00.
        waitFor(() -> text(w, R.id.tv_money_wallet).equals("65.00 "));
        assertEquals("1", r[0].status);
    }

    @Test
    public void rechargeChecksMethodAndAmountAndHidesAClosedOffer() {
        ShopState.User u = loggedIn();
        synchronized (server.state) {
            // This closes the recharge offer on the server before the wallet loads.
            server.state.seed.recharge.open = 0;
        }
        try {
            WalletActivity w = wallet();
            waitFor(() -> w.findViewById(R.id.recharge_activity).getVisibility() == View.GONE);
            // With the offer closed, the button shows only the amount, with no bonus text.
            assertEquals("50元", text(w, R.id.btn_four));
        } finally {
            synchronized (server.state) {
                server.state.seed.recharge.open = 1;
            }
        }
        WalletActivity w = wallet();
        // After this click the wallet reports that no method is chosen; the click two lines down
        // selects WeChat again.
        w.findViewById(R.id.weixin).performClick();
        click(w, R.id.btn_chongzhi, "请选择充值方式");
        w.findViewById(R.id.weixin).performClick();
        w.findViewById(R.id.btn_custom).performClick();
        click(w, R.id.btn_chongzhi, "请输入金额");
        // 2000.5 is refused as too large, and 0.001 below is refused as an invalid amount.
        type(w, R.id.btn_custom, "2000.5");
        click(w, R.id.btn_chongzhi, "输入金额过大");
        type(w, R.id.btn_custom, "0.001");
        click(w, R.id.btn_chongzhi, "请输入正确金额");
        synchronized (server.state) {
            // None of the refused attempts may create a recharge on the server.
            assertTrue(server.state.recharges.values().stream().noneMatch(x -> x.phone.equals(u.phone)));
        }
    }

    @Test
    public void withdrawNeedsABoundCardThenDebitsTheBalance() {
        ShopState.User u = loggedIn();
        u.balance = 20;
        ExtractcashActivity e = fromPersonalCentre(R.id.tv_extractcash, ExtractcashActivity.class).get();
        waitFor(() -> text(e, R.id.tv_usable_num).equals("可用余额: ¥20.00"));
        click(e, R.id.btn_deposit, "请输入金额");
        type(e, R.id.et_import_money, "5");
        e.findViewById(R.id.btn_deposit).performClick();
        // The card check is asynchronous, so the test waits for the dialog to appear.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("您还未开通天府云金融账户，是否立即开通？", ((TextView) d.findViewById(R.id.tv_textview)).getText().toString());
        d.findViewById(R.id.btn_no_problem).performClick();
        started(e, BankXuanzeActivity.class);
        synchronized (server.state) {
            // The card is added straight to server state, skipping the binding screens, so the
            // next withdrawal finds a bound card.
            u.cards.add(new String[]{"中国建设银行", CARD});
        }
        // The toast quotes the amount as ¥5.00 and the card by its last four digits.
        click(e, R.id.btn_deposit, "提现成功，¥5.00已转入尾号0123的银行卡");
        // 20 minus the 5 withdrawn leaves 15.
        assertEquals(15, u.balance, 1e-9);
    }

    private static AddBankIdActivity fill(Activity bank, String name, String id, String phone) {
        // Opens the add-card form from the bank screen and fills it without submitting; the card
        // number is always `CARD`.
        bank.findViewById(R.id.btn_add_bank).performClick();
        AddBankIdActivity a = Robolectric.buildActivity(AddBankIdActivity.class, started(bank, AddBankIdActivity.class))
                .setup().get();
        type(a, R.id.demo_bankid, CARD);
        type(a, R.id.demo_bankname, name);
        type(a, R.id.demo_banknameid, id);
        type(a, R.id.demo_bankphone, phone);
        return a;
    }

    @Test
    public void bankCardFirstOpensTheRealNamePageThenBindsAndIsListed() throws Exception {
        ShopState.User u = loggedIn();
        ActivityController<BankXuanzeActivity> bank = fromPersonalCentre(R.id.tv_bank, BankXuanzeActivity.class);
        AddBankIdActivity a = fill(bank.get(), "张三", "510107199003070014", u.phone);
        a.findViewById(R.id.demo_tijiao).performClick();
        // `peek` leaves the intent on the queue, so `started` on the next line can still take it.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent page = started(a, DemoWebActivitys.class);
        DemoWebActivitys web = Robolectric.buildActivity(DemoWebActivitys.class, page).setup().get();
        String url = shadowOf((WebView) web.findViewById(R.id.webviews)).getLastLoadedUrl();
        // The real-name page must be served by the test host given in the `gogo.host` system
        // property.
        assertTrue(url, url.startsWith(System.getProperty("gogo.host")));
        // The test fetches the page itself in place of the user, and then expects that fetch alone
        // to mark the user as real-named.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection(); // the user completes the page
        assertEquals(200, c.getResponseCode());
        assertTrue(u.realname);
        // Once the user is real-named, the same submit binds the card.
        click(a, R.id.demo_tijiao, "成功绑定尾号0123的银行卡");
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_onebuttondialog).performClick(); // 绑定成功
        assertTrue(a.isFinishing());
        // Pausing and resuming the bank screen is expected to reload its list, which should now
        // hold the new card.
        bank.pause().resume();
        ListView list = bank.get().findViewById(R.id.lv_bank);
        waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("中国建设银行", ((TextView) row.findViewById(R.id.addbank_typebank)).getText().toString());
        assertEquals(CARD, ((TextView) row.findViewById(R.id.addbank_typebank_id)).getText().toString());
    }

    @Test
    public void bankCardChecksNameIdNumberAndPhone() {
        ShopState.User u = loggedIn();
        BankXuanzeActivity bank = fromPersonalCentre(R.id.tv_bank, BankXuanzeActivity.class).get();
        // Each case breaks one field: a name in Latin letters, an ID that differs from the valid
        // one only in its last digit, and a 10-digit phone number.
        String[][] cases = {{"Zhang3", "510107199003070014", u.phone, "请输入正确的姓名"},
                {"张三", "510107199003070015", u.phone, "请输入正确的身份证号"},
                {"张三", "510107199003070014", "1234567890", "请输入正确的手机号"}};
        for (String[] k : cases) {
            // Each round opens a new form from the same bank screen, and `started` inside `fill`
            // consumes that start.
            click(fill(bank, k[0], k[1], k[2]), R.id.demo_tijiao, k[3]);
        }
        // No case got as far as the real-name page.
        assertNull(shadowOf(bank).getNextStartedActivity());
        assertFalse(u.realname);
        assertTrue(u.cards.isEmpty());
    }
}
