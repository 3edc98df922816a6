/*
 * Robolectric tests drive the group-order checkout screen against an in-process shop server whose
 * state (users, orders, coupons, payments) they seed and later read back. Each test sets up a
 * logged-in user and orders, then starts the checkout through open, which waits until the coupon
 * lookup has filled the discount line. From there the tests click through coupon choice, the store
 * map, contact editing and the pay button. Screens the checkout launches are captured with next
 * and started by hand, while the checkout controller is paused, stopped and later restarted so its
 * lifecycle matches a real return. Results are checked on the order's status, coupon, store and
 * balance, and on toasts and dialogs.
 */
package gogo.wps;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import gogo.wps.activity.BankXuanzeActivity;
import gogo.wps.activity.ChoicediscountsActivity;
import gogo.wps.activity.GrouporderActivity;
import gogo.wps.activity.MainActivity;
import gogo.wps.activity.MyorderActivity;
import gogo.wps.activity.StoreMapActivity;
import shopserver.ShopState;

import static gogo.wps.OrderPayTest.clickRow;
import static gogo.wps.OrderPayTest.coupon;
import static gogo.wps.OrderPayTest.next;
import static gogo.wps.OrderPayTest.order;
import static gogo.wps.OrderPayTest.orderStr;
import static gogo.wps.OrderPayTest.screen;
import static gogo.wps.OrderPayTest.sent;
import static gogo.wps.OrderPayTest.settle;
import static gogo.wps.OrderPayTest.shown;
import static gogo.wps.OrderPayTest.texts;
import static gogo.wps.OrderPayTest.toast;
import static gogo.wps.OrderPayTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Group-order checkout. */
public class GroupOrderTest extends ShopTest {

    /** The checkout of a new group order (two 蒲江猕猴桃12枚, 59.80) as the cart opens it, loaded. */
    private ActivityController<GrouporderActivity> open(ShopState.User u, Intent intent) {
        // Written before the activity is built, so the value is already in preferences when the
        // checkout is created.
        prefs().edit().putString("store_id", "1").commit(); // the user's store: the default receiving store
        ActivityController<GrouporderActivity> c = Robolectric.buildActivity(GrouporderActivity.class, intent).setup();
        TextView discounts = c.get().findViewById(R.id.tv_discounts);
        // The discount line stays empty until the coupon answer arrives, so waiting on it means
        // the total and discount text are final before any assertion reads them.
        until(() -> discounts.getText().length() > 0);
        return c;
    }

    /**
     * An order at store 9 for two of item 202; on its own it totals 59.80, the base for every
     * discount and balance figure below.
     */
    private ShopState.Order order2(ShopState.User u) {
        return order(u, "9", "2", "202", 2);
    }

    private static String text(GrouporderActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** 去支付, then 确认无误 in the store reminder while it is shown. */
    private static void pay(GrouporderActivity a) {
        // The store reminder may or may not appear, so the helper confirms it only when the latest
        // dialog is open and has the don't-remind box; any other dialog, such as the balance or
        // bank-account messages, is left for the test to handle.
        a.findViewById(R.id.btn_pay).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing() && d.findViewById(R.id.cb_absent) != null) {
            d.findViewById(R.id.btn_no_problem).performClick();
        }
    }

    @Test
    public void reviewShowsTheOrderItsReceivingStoreAndContact() {
        ShopState.User u = loggedIn();
        // Two orders: two of item 202 at 59.80 and one of item 203, so the 91.80 total means the
        // second line is 32.00. With no coupons seeded, the discount line says none is usable.
        ShopState.Order o = order(u, "9", "2", "202", 2, "203", 1);
        GrouporderActivity a = open(u, orderStr(new Intent(), o)).get();
        assertEquals(o.order_no, text(a, R.id.tv_num));
        assertEquals("GOGO团购中心", text(a, R.id.tv_name));
        assertEquals("成都市成华区建设路55号", text(a, R.id.tv_itme_address));
        assertEquals("GOGO春熙路店", text(a, R.id.tv_receive_store));
        assertEquals("成都市锦江区春熙路8号", text(a, R.id.tv_group_address));
        assertEquals(u.phone, text(a, R.id.tv_contacts));
        assertEquals("¥ 91.80", text(a, R.id.tv_money));
        assertEquals("没有可用优惠券", text(a, R.id.tv_discounts));
        assertEquals("订单将在30分钟后取消,请尽快支付", text(a, R.id.tv_time));
        shown(a, "土鸡蛋30枚");
        for (String t : new String[]{"蒲江猕猴桃12枚", "x2", "59.80", "x1"}) {
            assertTrue(t, screen(a).contains(t));
        }
        // a pending order opened from My orders
        GrouporderActivity mine = open(u, new Intent().putExtra("orderid", o.order_id).putExtra("storeid", "9")
                .putExtra("from", "MyorderAdapter")).get();
        // Opened by order id and store from My orders, the checkout loads the same pending order
        // from the server and shows the same number and total.
        assertEquals(o.order_no, text(mine, R.id.tv_num));
        assertEquals("¥ 91.80", text(mine, R.id.tv_money));
        // Item 201 is under a timed special, so the cancel notice refers to the end of the
        // activity and a countdown instead of 30 minutes.
        GrouporderActivity timed = open(u, orderStr(new Intent(), order(u, "9", "2", "201", 1))).get();
        shown(timed, "订单将在活动结束后取消,请尽快支付(特价倒计时:");
    }

    @Test
    public void bestCouponIsAppliedAndAnotherChoiceIsPaid() {
        ShopState.User u = loggedIn();
        // A balance of 100 covers either coupon; with the 10% coupon picked later, 100 - 53.82 =
        // 46.18 is what remains.
        u.balance = 100;
        coupon(u, "1", 10);
        ShopState.Coupon nine = coupon(u, "2", 9);
        ShopState.Order o = order2(u);
        ActivityController<GrouporderActivity> c = open(u, orderStr(new Intent(), o));
        GrouporderActivity a = c.get();
        // Of the two coupons the 10-off one is applied first, because 59.80 - 10 = 49.80 is below
        // 59.80 × 0.9 = 53.82.
        assertEquals("减10元", text(a, R.id.tv_discounts));
        assertEquals("¥ 49.80", text(a, R.id.tv_money));

        a.findViewById(R.id.rl_discounts).performClick();
        Intent i = next(a, ChoicediscountsActivity.class);
        assertEquals("GrouporderActivity", i.getStringExtra("from"));
        // The checkout is paused and stopped as if covered by the choice screen, so the later
        // restart and resume replay a real return.
        c.pause().stop();
        ChoicediscountsActivity choice = Robolectric.buildActivity(ChoicediscountsActivity.class, i).setup().get();
        shown(choice, "9折");
        clickRow(choice.findViewById(R.id.dis_recyclerview), "9折");
        Intent back = next(choice, GrouporderActivity.class); // brought back to the open checkout
        // SINGLE_TOP means the answer reaches the existing checkout through onNewIntent rather
        // than a new instance, which is why the intent goes to the same controller and the
        // assertions keep using a.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
        c.newIntent(back).restart().resume();
        assertEquals("打9折", text(a, R.id.tv_discounts));
        assertEquals("¥ 53.82", text(a, R.id.tv_money));

        // Switching to balance lets the payment finish on the server alone; the order must reach
        // status 20 with the 10% coupon recorded.
        a.findViewById(R.id.cb_yue).performClick();
        pay(a);
        until(() -> "20".equals(o.status));
        assertEquals(nine.id, o.coupon_id);
        assertEquals(46.18, u.balance, 0.001);
    }

    /** Opens the coupon choice, taps 不使用优惠券 there and returns to the checkout with its answer. */
    private static void giveUpCoupon(ActivityController<GrouporderActivity> c) {
        GrouporderActivity a = c.get();
        a.findViewById(R.id.rl_discounts).performClick();
        c.pause().stop();
        ChoicediscountsActivity choice = Robolectric.buildActivity(ChoicediscountsActivity.class,
                next(a, ChoicediscountsActivity.class)).setup().get();
        choice.findViewById(R.id.tv_title_message).performClick();
        c.newIntent(next(choice, GrouporderActivity.class)).restart().resume();
    }

    @Test
    public void givingUpTheCouponKeepsEveryOrderInTheTotal() {
        ShopState.User u = loggedIn();
        // The second order is at store 1 for one of item 203, so 59.80 + 32.00 = 91.80. With no
        // coupon seeded the total stays 91.80 after giving one up, so neither order is dropped
        // from the sum.
        ActivityController<GrouporderActivity> c = open(u, orderStr(new Intent(), order2(u), order(u, "1", "2", "203", 1)));
        GrouporderActivity a = c.get();
        assertEquals("¥ 91.80", text(a, R.id.tv_money));
        giveUpCoupon(c);
        assertEquals("不使用优惠券", text(a, R.id.tv_discounts));
        assertEquals("¥ 91.80", text(a, R.id.tv_money));
    }

    @Test
    public void pickedStoreAndEditedContactAreWhatThePaymentSends() {
        ShopState.User u = loggedIn();
        u.balance = 100;
        coupon(u, "1", 10);
        // Sets a current location in preferences before the map screen reads it.
        prefs().edit().putString("LocationLatitude", "30.6570").putString("LocationLongitude", "104.0660").commit();
        ShopState.Order o = order2(u);
        ActivityController<GrouporderActivity> c = open(u, orderStr(new Intent(), o));
        GrouporderActivity a = c.get();

        a.findViewById(R.id.btn_change_store).performClick();
        Intent map = next(a, StoreMapActivity.class);
        // The change-store button opens the map with the extra if set to 12, the same value the
        // reminder's question button uses.
        assertEquals("12", map.getStringExtra("if"));
        c.pause().stop();
        StoreMapActivity m = Robolectric.buildActivity(StoreMapActivity.class, map).setup().get();
        ListView list = m.findViewById(R.id.listview);
        until(() -> list.getAdapter() != null);
        // Row 0 is never tapped; each later row is rendered and clicked if its text has the wanted
        // store, after which the map finishes itself.
        for (int p = 1; p < list.getAdapter().getCount(); p++) {
            if (texts(list.getAdapter().getView(p, null, list)).contains("GOGO天府广场店")) {
                list.performItemClick(list.getAdapter().getView(p, null, list), p, 0);
            }
        }
        assertTrue(m.isFinishing());
        // No intent is delivered here, so the checkout must pick up the chosen store on restart
        // and resume.
        c.restart().resume();
        assertEquals("GOGO天府广场店", text(a, R.id.tv_receive_store));
        assertEquals("成都市青羊区人民南路一段86号", text(a, R.id.tv_group_address));

        // giving up the coupon afterwards keeps the picked store and sends no coupon
        giveUpCoupon(c);
        assertEquals("不使用优惠券", text(a, R.id.tv_discounts));
        // Without the 10-off coupon the total returns to the single order's 59.80, which the
        // balance then pays: 100 - 59.80 = 40.2.
        assertEquals("¥ 59.80", text(a, R.id.tv_money));

        a.findViewById(R.id.btn_change_contacts).performClick();
        ((EditText) a.findViewById(R.id.tv_contacts)).setText("13800138000");
        a.findViewById(R.id.cb_yue).performClick();
        // Pay is pressed directly rather than through pay, so the confirm dialog can be inspected
        // before it is accepted.
        a.findViewById(R.id.btn_pay).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("GOGO天府广场店")); // the store the payment uses
        confirm.findViewById(R.id.btn_no_problem).performClick();
        until(() -> "20".equals(o.status));
        // Store id 2, the edited phone and a null coupon show that the pick, the edit and the
        // give-up all reached the payment.
        assertEquals("2", o.accept_store_id);
        assertEquals("13800138000", o.customer_phone);
        assertNull(o.coupon_id);
        assertEquals(40.2, u.balance, 0.001);
    }

    @Test
    public void payNeedsStoreAndContactAndConfirmsTheStoreThenAlipayAndWechatEndUnpaid() {
        ShopState.User u = loggedIn();
        ShopState.Order o = order2(u);
        ActivityController<GrouporderActivity> c = open(u, orderStr(new Intent(), o));
        GrouporderActivity a = c.get();
        EditText contact = a.findViewById(R.id.tv_contacts);
        // An empty contact stops the payment with a toast before any dialog opens.
        contact.setText("");
        a.findViewById(R.id.btn_pay).performClick();
        assertEquals("请选择收货店铺和联系人", ShadowToast.getTextOfLatestToast());

        contact.setText(u.phone);
        a.findViewById(R.id.btn_pay).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(texts(d.getWindow().getDecorView()).contains("GOGO春熙路店"));
        // The reminder's question button opens the store map with the same extra as the
        // change-store button.
        d.findViewById(R.id.btn_question).performClick();
        assertEquals("12", next(a, StoreMapActivity.class).getStringExtra("if"));

        a.findViewById(R.id.btn_pay).performClick(); // Alipay, ticked at start
        d = ShadowDialog.getLatestDialog();
        // Ticking the box before confirming stores ishint as false, so later presses skip the
        // reminder.
        d.findViewById(R.id.cb_absent).performClick();
        d.findViewById(R.id.btn_no_problem).performClick();
        // The Alipay payment does not complete here, so the press ends in the failure toast and
        // the order stays pending.
        toast("支付失败");
        assertFalse(prefs().getBoolean("ishint", true));

        ShadowToast.reset();
        a.findViewById(R.id.weixin).performClick();
        a.findViewById(R.id.btn_pay).performClick(); // no reminder any more
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.cb_absent));
        // Two payment records for this phone, the earlier Alipay one and now the WeChat one, show
        // the request went out; status stays 10 because nothing settled it.
        until(() -> server.state.payments.values().stream().filter(p -> p.phone.equals(u.phone)).count() == 2);
        assertEquals("10", o.status);
    }

    @Test
    public void balanceShortShowsTheMessageThenEnoughPaysAndShowsTheAd() throws Exception {
        ShopState.User u = loggedIn();
        // 20 is below 59.80, so the balance payment is refused with a toast naming the current
        // balance, and neither the order nor the balance changes.
        u.balance = 20;
        ShopState.Order o = order2(u);
        GrouporderActivity a = open(u, orderStr(new Intent(), o)).get();
        a.findViewById(R.id.cb_yue).performClick();
        pay(a);
        toast("余额不足，当前余额¥20.00");
        assertEquals("10", o.status);
        assertEquals(20, u.balance, 0.001);

        u.balance = 60;
        // sent gathers the requests made while the block runs; the block waits for the ad
        // background, which shows after a successful balance payment while the seeded pay ad
        // exists.
        List<Map<String, String>> sent = sent("ALIPAY", () -> {
            pay(a);
            until(() -> a.findViewById(R.id.rl_pay_bg).isShown());
        });
        assertEquals(o.order_no + ",0;", sent.get(0).get("coupon_str")); // the refused press is not sent again
        assertEquals("20", o.status);
        // 60 - 59.80 = 0.2 is left after the payment.
        assertEquals(0.2, u.balance, 0.001);
        // Leaving the ad opens My orders with number 0.
        a.findViewById(R.id.tv_xxx).performClick();
        assertEquals(0, next(a, MyorderActivity.class).getIntExtra("number", -1));
    }

    @Test
    public void tianfuAndQuickPayWithoutBankAccountOfferToOpenOne() {
        ShopState.User u = loggedIn();
        GrouporderActivity a = open(u, orderStr(new Intent(), order2(u))).get();
        // Each pair holds the option to tick and the message expected when the user has no such
        // account.
        String[][] ways = {{"tianfu", "您还未开通天府云金融账户，是否立即开通？"}, {"kuai", "您还未开通快捷支付，是否立即开通？"}};
        for (String[] w : ways) {
            a.findViewById(w[0].equals("tianfu") ? R.id.cb_tianfu : R.id.cb_kuai).performClick();
            pay(a);
            // The dialog appears only after the server answers, so the loop waits for its text
            // view instead of reading the latest dialog at once.
            until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_textview) != null);
            Dialog d = ShadowDialog.getLatestDialog();
            assertEquals(w[1], ((TextView) d.findViewById(R.id.tv_textview)).getText().toString());
            // Accepting the offer leads to the bank choice screen; the next pass ticks the other
            // option on the same checkout.
            d.findViewById(R.id.btn_no_problem).performClick();
            next(a, BankXuanzeActivity.class);
        }
    }

    @Test
    public void paidWechatPaymentIsConfirmedThenMyOrders() {
        ShopState.User u = loggedIn();
        ShopState.Order o = order2(u);
        GrouporderActivity a = open(u, orderStr(new Intent(), o)).get();
        ShopState.Ad ad = server.state.seed.pay_ad;
        server.state.seed.pay_ad = null; // no payment ad: the success dialog
        // The seed is shared with later tests, so the finally restores the ad even if a wait below
        // fails.
        try {
            pay(a); // Alipay, ticked at start: not paid
            toast("支付失败");
            a.findViewById(R.id.weixin).performClick();
            pay(a);
            until(() -> !ShadowDialog.getLatestDialog().isShowing()); // the answer with its merchant_no is in
            settle(u); // the payment service settles it; then WeChat reports success
            // The checkout's receiver treats result 0 as success and, with the order settled,
            // starts the next screen.
            a.sendBroadcast(new Intent("com.nangch.broadcasereceiver.MYRECEIVER").putExtra("result", "0"));
            until(() -> shadowOf(a).peekNextStartedActivity() != null);
        } finally {
            server.state.seed.pay_ad = ad;
        }
        assertEquals("20", o.status);
        assertEquals(0, next(a, MyorderActivity.class).getIntExtra("number", -1));
    }

    @Test
    public void backGoesHomeFromASplashStartAndToThePersonalCentreFromMyOrders() {
        ShopState.User u = loggedIn();
        ShopState.Order o = order2(u);
        // With Splashfrist set, the title's search icon leads home and stores cars as 0.
        GrouporderActivity ad = open(u, orderStr(new Intent(), o).putExtra("Splashfrist", "1")).get();
        ad.findViewById(R.id.iv_title_search).performClick();
        next(ad, MainActivity.class);
        assertEquals("0", prefs().getString("cars", ""));

        GrouporderActivity mine = open(u, new Intent().putExtra("orderid", o.order_id).putExtra("storeid", "9")
                .putExtra("from", "MyorderAdapter")).get();
        // Opened from My orders, back goes to the main screen with cars set to 3 and closes the
        // checkout.
        mine.onBackPressed();
        next(mine, MainActivity.class);
        assertEquals("3", prefs().getString("cars", ""));
        assertTrue(mine.isFinishing());
    }
}
