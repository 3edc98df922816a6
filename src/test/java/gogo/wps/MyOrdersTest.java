/*
 * Exercises the order list, the order, group-buy and refund detail screens, and the coupon list
 * against the shared server that ShopTest provides. Tests seed ShopState under its lock, open a
 * screen with Robolectric, then poll with waitFor until the asynchronous reply has drawn the
 * expected rows or texts. Small helpers build orders, unwrap the list's adapter and read texts by
 * view id. Two tests swap one server call for a wrapper and put the previous handler back in a
 * finally block, so later tests get the normal replies.
 */
package gogo.wps;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import gogo.wps.activity.AgreementdetailsActivity;
import gogo.wps.activity.DiscountActivity;
import gogo.wps.activity.GogoVerifyActivity;
import gogo.wps.activity.GroupbursActivity;
import gogo.wps.activity.GrouporderActivity;
import gogo.wps.activity.MainActivity;
import gogo.wps.activity.MyorderActivity;
import gogo.wps.activity.OrderDetailsActivity;
import gogo.wps.activity.RefunddetailsActivity;
import gogo.wps.activity.RefusedetailsActivity;
import gogo.wps.activity.ReimburseLookActivity;
import gogo.wps.widget.xlistview.XListView;
import shopserver.ShopServer;
import shopserver.ShopState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * server, loggedIn, prefs and waitFor are inherited from ShopTest.
 */
public class MyOrdersTest extends ShopTest {

    /** An order of the user in the stand-in, at a store, with one line of goods 101 (¥2.00). */
    private static ShopState.Order order(ShopState.User u, String store, String type, String status, int qty) {
        // The whole order is built under the state's lock, so a reply served meanwhile never sees
        // it without its line or status.
        synchronized (server.state) {
            ShopState.Order o = server.state.newOrder(u, store, type);
            server.state.addLine(o, "101", qty);
            o.status = status;
            return o;
        }
    }

    /**
     * number picks the tab the screen opens on; 2 opens with wait_Receiving checked, as the first
     * test asserts.
     */
    private static ActivityController<MyorderActivity> orders(int number) {
        return Robolectric.buildActivity(MyorderActivity.class, new Intent().putExtra("number", number)).setup();
    }

    private static ListAdapter rows(Activity a) {
        XListView list = a.findViewById(R.id.pager);
        // XListView wraps the app's adapter with its header and footer; unwrapping leaves only
        // order rows, and it stays null until a reply has set an adapter.
        return list.getAdapter() == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static int count(Activity a) {
        // Counts zero while no adapter is set, so waitCount can poll from before the first reply.
        return rows(a) == null ? 0 : rows(a).getCount();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void waitCount(Activity a, int n) {
        waitFor(() -> count(a) == n);
    }

    @Test
    public void orderListTabsPagesAndRefresh() {
        ShopState.User u = loggedIn();
        // The order with status 10 is not on tab 2; the eleven below are, which is one page of ten
        // plus one.
        ShopState.Order pending = order(u, "1", "1", "10", 3);
        for (int i = 0; i < 11; i++) {
            order(u, "1", "1", i == 0 ? "130" : "20", 1);
        }
        ShopState.Order done = order(u, "2", "1", "50", 2);
        ActivityController<MyorderActivity> c = orders(2);
        MyorderActivity a = c.get();
        assertTrue(((RadioButton) a.findViewById(R.id.wait_Receiving)).isChecked());
        waitCount(a, 10);
        XListView list = a.findViewById(R.id.pager);
        HeaderViewListAdapter all = (HeaderViewListAdapter) list.getAdapter();
        // The footer is the last item of the wrapping adapter, and its first child is the
        // load-more control.
        ViewGroup footer = (ViewGroup) all.getView(all.getCount() - 1, null, list);
        footer.getChildAt(0).performClick(); // load more: page 2 of 2
        waitCount(a, 11);
        // After the last page the load-more control hides and the text view is made visible.
        assertEquals(View.GONE, footer.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.text).getVisibility());
        // Pause and resume reload the tab from page one, so the count drops back to ten instead of
        // reaching 11 + 10 = 21.
        c.pause().resume(); // back from a detail screen: no row twice
        waitCount(a, 10);

        ((RadioButton) a.findViewById(R.id.wait_evaluate)).setChecked(true);
        // Only the status 50 order shows here: 2 units of goods 101 at 2.00 give the 4.00 total
        // and the count of 2.
        waitCount(a, 1);
        View row = rows(a).getView(0, null, list);
        assertEquals("已完成", text(row, R.id.wait_state));
        assertEquals("共计2件", text(row, R.id.num));
        assertEquals("¥:4.00", text(row, R.id.price));
        assertTrue(text(row, R.id.time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        ((RadioButton) a.findViewById(R.id.all)).setChecked(true);
        // The all tab holds 13 orders, so its first page again shows ten.
        waitCount(a, 10);
        synchronized (server.state) {
            // The orders are removed only from the server state; the rows change only once the
            // pull below fetches the list again.
            server.state.orders.remove(done.order_id);
            server.state.orders.remove(pending.order_id);
        }
        pull(list);
        // A different state text in the first row proves the list was refetched.
        waitFor(() -> "已支付".equals(((TextView) rows(a).getView(0, null, list).findViewById(R.id.wait_state)).getText()));
    }

    /** A pull down on the list, far enough to refresh it. */
    private static void pull(XListView list) {
        long t = SystemClock.uptimeMillis();
        // All three events share one timestamp; move and up put the finger 2000 pixels below the
        // down point at the same x.
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 2000, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 2000, 0));
    }

    @Test
    public void aReplyFailingItsCheckEndsTheLoadingAndTheRefresh() {
        loggedIn();
        AtomicInteger asked = new AtomicInteger();
        // server.on returns the handler it replaces, kept here so the finally block can restore
        // it.
        ShopServer.Call list = server.on("NEWORFER", p -> {
            asked.incrementAndGet();
            return ""; // a reply whose data is only its hash: check fails
        });
        try {
            XListView pager = orders(0).get().findViewById(R.id.pager);
            // The first request is answered and the loading dialog has closed, so the failed check
            // has ended the first load.
            waitFor(() -> asked.get() == 1 && !ShadowDialog.getLatestDialog().isShowing());
            pull(pager);
            waitFor(() -> asked.get() == 2 && !ShadowDialog.getLatestDialog().isShowing());
            pull(pager); // only a refresh that has ended starts again
            // A third request shows the second refresh was ended by its failed reply as well.
            waitFor(() -> asked.get() == 3);
        } finally {
            server.on("NEWORFER", list);
        }
    }

    @Test
    public void notLoggedInHidesTheListAndBackGoesToPersonalCentre() {
        // Clearing the preferences leaves no logged-in user.
        prefs().edit().clear().commit();
        MyorderActivity a = orders(0).get();
        waitFor(() -> a.findViewById(R.id.text).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.pager).getVisibility());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // Clicking iv_title_search starts MainActivity and stores 3 under cars.
        a.findViewById(R.id.iv_title_search).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("3", prefs().getString("cars", ""));
    }

    @Test
    public void eachKindOfOrderOpensItsScreen() {
        ShopState.User u = loggedIn();
        // Each order differs in store, type or status, so each row takes a different path when
        // clicked.
        ShopState.Order pay = order(u, "1", "1", "10", 1);
        ShopState.Order shop = order(u, "1", "1", "50", 1);
        ShopState.Order group = order(u, "9", "2", "20", 1);
        ShopState.Order reimburse = order(u, "6", "1", "80", 1);
        MyorderActivity a = orders(0).get();
        waitCount(a, 4);
        // Rows are expected in reverse order of creation; each entry holds the order, the screen
        // it opens and the view to click.
        Object[][] expect = {
                {reimburse, ReimburseLookActivity.class, R.id.btn_look},
                {group, GroupbursActivity.class, R.id.relative},
                {shop, OrderDetailsActivity.class, R.id.btn_look},
                {pay, GrouporderActivity.class, R.id.relative},
        };
        for (int i = 0; i < expect.length; i++) {
            View row = rows(a).getView(i, null, a.findViewById(R.id.pager));
            assertEquals(View.INVISIBLE, row.findViewById(R.id.btn_undo).getVisibility());
            row.findViewById((Integer) expect[i][2]).performClick();
            Intent next = shadowOf(a).getNextStartedActivity();
            ShopState.Order o = (ShopState.Order) expect[i][0];
            assertEquals(((Class<?>) expect[i][1]).getName(), next.getComponent().getClassName());
            // The unpaid order goes to payment with orderid, storeid and from; the other three
            // pass xiangqing and store_id.
            if (o == pay) {
                assertEquals("去支付", text(row, R.id.btn_look));
                assertEquals(o.order_id, next.getStringExtra("orderid"));
                assertEquals("1", next.getStringExtra("storeid"));
                assertEquals("MyorderAdapter", next.getStringExtra("from"));
            } else {
                assertEquals(o.order_id, next.getStringExtra("xiangqing"));
                assertEquals(o.store_id, next.getStringExtra("store_id"));
            }
        }
    }

    private static <T extends Activity> T open(Class<T> screen, ShopState.Order o) {
        // These are the extras the list rows pass to detail screens.
        Intent i = new Intent().putExtra("xiangqing", o.order_id).putExtra("store_id", o.store_id);
        T a = Robolectric.buildActivity(screen, i).setup().get();
        // The order number arrives with the server's reply, so once it shows, the other texts are
        // filled too.
        waitFor(() -> o.order_no.equals(text(a, R.id.tv_ordernum)));
        return a;
    }

    private static String text(Activity a, int id) {
        // Reading from the decor view finds ids anywhere in the window.
        return text(a.getWindow().getDecorView(), id);
    }

    @Test
    public void orderDetailsShowTheOrderAndItsPickupCode() {
        ShopState.User u = loggedIn();
        ShopState.Order o = order(u, "1", "1", "20", 2);
        synchronized (server.state) {
            // Lines of 101 x2 and 102 x1 make 4.00 + 1.80, the 5.8 total checked below.
            server.state.addLine(o, "102", 1);
        }
        OrderDetailsActivity a = open(OrderDetailsActivity.class, o);
        assertEquals("GOGO春熙路店", text(a, R.id.tv_store_name));
        assertEquals("成都市锦江区春熙路8号", text(a, R.id.tv_store_address));
        assertEquals("已支付", text(a, R.id.tv_state));
        assertTrue(text(a, R.id.tv_order_time).startsWith("20"));
        assertEquals("¥ 5.8", text(a, R.id.tv_all_money));
        assertEquals("未使用", text(a, R.id.tv_all_discounts));
        // Minus two for the header and footer XListView adds, leaving the two goods lines.
        assertEquals(2, ((XListView) a.findViewById(R.id.listview_order)).getAdapter().getCount() - 2);
        a.findViewById(R.id.iv_qrcode).performClick();
        Intent code = shadowOf(a).getNextStartedActivity();
        assertEquals(GogoVerifyActivity.class.getName(), code.getComponent().getClassName());
        assertEquals(o.order_no, code.getStringExtra("order"));

        // An order at store 6 with a discount of 1 shows 1.00 and hides the QR code icon.
        ShopState.Order unmanned = order(u, "6", "1", "50", 1);
        unmanned.discount = 1;
        OrderDetailsActivity b = open(OrderDetailsActivity.class, unmanned);
        assertEquals("1.00", text(b, R.id.tv_all_discounts));
        assertEquals(View.INVISIBLE, b.findViewById(R.id.iv_qrcode).getVisibility());
    }

    @Test
    public void groupBuyOrderDetailsShowTheHeadStoreAndPhone() {
        ShopState.User u = loggedIn();
        ShopState.Order o = order(u, "9", "2", "20", 1);
        // accept_store_id points at store 2, whose name and address appear as the head store; the
        // phone is shown as given.
        o.accept_store_id = "2";
        o.customer_phone = "13800000000";
        GroupbursActivity a = open(GroupbursActivity.class, o);
        assertEquals("GOGO团购中心", text(a, R.id.tv_store_name));
        assertEquals("GOGO天府广场店", text(a, R.id.tv_hole_store));
        assertEquals("成都市青羊区人民南路一段86号", text(a, R.id.tv_hole_address));
        assertEquals("13800000000", text(a, R.id.tv_all_people));
        assertEquals("¥ 2.00", text(a, R.id.tv_all_money));
        assertEquals("未使用", text(a, R.id.tv_all_discounts));
    }

    @Test
    public void refundDetailsByTheRefundState() {
        ShopState.User u = loggedIn();
        // An hour ago, in seconds, the unit apply_time takes.
        long t = System.currentTimeMillis() / 1000 - 3600;
        // Columns: refund status, screen opened, result text, whether the refund was dealt,
        // expected tv_all_stutas text.
        Object[][] expect = {
                {"1", RefunddetailsActivity.class, "待审核", "---", "余额"},
                {"1", RefunddetailsActivity.class, "待审核", "deal", "余额"},
                {"2", AgreementdetailsActivity.class, "退款成功", "deal", "余额"},
                {"3", RefusedetailsActivity.class, "退款失败", "deal", "商品已售出"},
        };
        for (Object[] e : expect) {
            ShopState.Order o = order(u, "6", "1", "80", 1);
            ShopState.Refund r = new ShopState.Refund();
            r.order_id = o.order_id;
            r.status = (String) e[0];
            r.money = "2.00";
            r.way = "1";
            r.reason = "商品已售出";
            r.apply_time = t;
            // A deal time of 0 means not yet dealt; the audit time then shows ---.
            r.deal_time = "deal".equals(e[3]) ? t + 60 : 0;
            synchronized (server.state) {
                server.state.refunds.put(o.order_id, r);
            }
            ReimburseLookActivity look = open(ReimburseLookActivity.class, o);
            assertEquals("GOGO无人超市(九眼桥)", text(look, R.id.tv_store_name));
            look.findViewById(R.id.btn_affirm_look).performClick();
            Intent[] next = new Intent[1];
            // The next screen starts only after the refund reply arrives, so its intent is polled
            // for.
            waitFor(() -> (next[0] = shadowOf(look).getNextStartedActivity()) != null);
            assertEquals(((Class<?>) e[1]).getName(), next[0].getComponent().getClassName());
            Activity d = Robolectric.buildActivity(((Class<?>) e[1]).asSubclass(Activity.class), next[0]).setup().get();
            assertEquals("GOGO无人超市(九眼桥)", text(d, R.id.tv_store_name));
            assertEquals(e[2], text(d, R.id.tv_order_result));
            assertTrue(text(d, R.id.tv_time).startsWith("20"));
            // The audit time shows a value exactly when a deal time was set.
            assertEquals(e[3].equals("deal"), !text(d, R.id.tv_audit_time).equals("---"));
            assertEquals(e[4], text(d, R.id.tv_all_stutas));
            if (e[0].equals("2")) {
                assertEquals("2.00", text(d, R.id.tv_stutas_money));
            }
            if (!e[0].equals("1")) {
                assertEquals(e[2], text(d, R.id.tv_refund_state));
            }
        }
        // An order with no refund record gives a toast and starts no screen.
        ShopState.Order none = order(u, "6", "1", "80", 1);
        ReimburseLookActivity look = open(ReimburseLookActivity.class, none);
        look.findViewById(R.id.btn_affirm_look).performClick();
        waitFor(() -> "该订单没有退款记录".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(null, shadowOf(look).getNextStartedActivity());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void refundOrderDetailsShowWithABlankPayableAmount() {
        ShopState.Order o = order(loggedIn(), "6", "1", "80", 1);
        ShopServer.Call[] details = new ShopServer.Call[1];
        // The previous ORDERDETAIL handler answers first; its reply's first data item then gets an
        // empty order_payable_amount.
        details[0] = server.on("ORDERDETAIL", p -> {
            Map<String, Object> reply = (Map<String, Object>) details[0].answer(p);
            ((List<Map<String, Object>>) reply.get("data")).get(0).put("order_payable_amount", "");
            return reply;
        });
        try {
            // With that field blank the screen still shows 2.0, the total of the one 101 line.
            assertEquals("¥ 2.0", text(open(ReimburseLookActivity.class, o), R.id.tv_all_money));
        } finally {
            server.on("ORDERDETAIL", details[0]);
        }
    }

    @Test
    public void myCouponsShowAmountRateValidityAndState() {
        ShopState.User u = loggedIn();
        // A day ahead, in seconds.
        long end = System.currentTimeMillis() / 1000 + 86400;
        synchronized (server.state) {
            coupon(u, "满20减5", "1", 5, 20, end, "1");
            coupon(u, "全场8.5折", "2", 8.5, 0, end, "2");
            // Ends a day before now but keeps state 1.
            coupon(u, "过期券", "1", 3, 10, end - 2 * 86400, "1");
        }
        DiscountActivity a = Robolectric.buildActivity(DiscountActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.dis_recyclerview);
        waitFor(() -> list.getAdapter() != null);
        String[][] expect = {
                {"满20减5", "¥5", "抵扣券(满¥20可用)", "INVISIBLE"},
                {"全场8.5折", "8.5折", "折扣券", "VISIBLE"},
                {"过期券", "¥3", "抵扣券(满¥10可用)", "VISIBLE"},
        };
        assertEquals(3, list.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            // Each row is bound into a fresh holder of view type 0, so its texts are read without
            // laying out the list.
            RecyclerView.ViewHolder h = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(h, i);
            assertEquals(expect[i][0], text(h.itemView, R.id.tv_recy_name));
            assertEquals(expect[i][1], text(h.itemView, R.id.tv_recy_money));
            assertEquals(expect[i][2], text(h.itemView, R.id.tv_recy_introduce));
            // Only the unexpired type 1 coupon in state 1 hides iv_recy_bg; the type 2 one in
            // state 2 and the expired one show it.
            assertEquals(expect[i][3].equals("VISIBLE") ? View.VISIBLE : View.INVISIBLE,
                    h.itemView.findViewById(R.id.iv_recy_bg).getVisibility());
            assertTrue(text(h.itemView, R.id.tv_recy_times).startsWith("20"));
        }

        // A newly logged-in user has no coupons, so the screen answers with a toast.
        loggedIn();
        Robolectric.buildActivity(DiscountActivity.class).setup();
        waitFor(() -> "暂时没有优惠券".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /**
     * Takes no lock of its own; its caller holds server.state's lock.
     */
    private static void coupon(ShopState.User u, String name, String type, double discount, double limit, long end, String state) {
        ShopState.Coupon c = new ShopState.Coupon();
        // id and coupon_id share one generated value.
        c.id = c.coupon_id = server.state.nextId();
        c.phone = u.phone;
        c.name = name;
        c.type = type;
        c.discount = discount;
        c.limit = limit;
        c.end_time = end;
        c.state = state;
        server.state.coupons.put(c.id, c);
    }
}
