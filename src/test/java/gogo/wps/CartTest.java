/*
 * Exercises the cart tab of MainActivity under Robolectric against the cart rows kept in
 * server.state. open() seeds three rows for a logged-in user, starts the activity on the cart tab,
 * finds the cart fragment's view and its expandable list, and waits through rows() until that list
 * has laid out. The tests then tap rows with click(), read labels with text(), and check the
 * server side with qty(). Every read or change of server.state in this file takes the lock on
 * server.state first.
 */
package gogo.wps;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import gogo.wps.activity.GrouporderActivity;
import gogo.wps.activity.LoginActivity;
import gogo.wps.activity.MainActivity;
import gogo.wps.fragment.ShoppingCarNewsss;
import gogo.wps.orderpay.activity.BaseOrderPayActivity;
import shopserver.ShopState;

import static gogo.wps.ScanTest.dialog;
import static gogo.wps.ScanTest.started;
import static gogo.wps.ScanTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The cart tab, with cart rows the stand-in holds for a logged-in user. */
public class CartTest extends ShopTest {

    /**
     * Set by open(): u is the user whose phone qty() matches rows against, cart is the cart
     * fragment's root view, and list is the expandable list inside it.
     */
    private ShopState.User u;
    private View cart;
    private ExpandableListView list;

    /** A user with 2 × goods 101 and 1 × goods 103 at store 1 and a group-buy row at store 9, on the cart tab. */
    private MainActivity open() {
        u = loggedIn();
        synchronized (server.state) {
            // The last argument is the row type: the two "1" rows show on the shop tab, and the
            // "2" row shows only after title_tuangou switches to the group-buy tab.
            server.state.addToCart(u, "101", "1", 2, "1");
            server.state.addToCart(u, "103", "1", 1, "1");
            server.state.addToCart(u, "201", "9", 1, "2");
        }
        // The "car" extra opens MainActivity on the cart tab, and setup() takes it through resume
        // so the cart fragment already has a view.
        MainActivity a = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("car", "1")).setup().get();
        // If no ShoppingCarNewsss fragment is attached, cart stays null and the findViewById below
        // throws.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShoppingCarNewsss) {
                cart = f.getView();
            }
        }
        list = cart.findViewById(R.id.exListView);
        // Three rows on the shop tab: the store-1 header plus the rows for goods 101 and 103.
        rows(3);
        return a;
    }

    /** Waits until the list shows that many rows (stores and goods) and the cart's other loads are in. */
    private void rows(int n) {
        // Both counts are checked because the tests use list.getChildAt, which needs laid-out
        // child views and not only adapter data.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == n && list.getChildCount() == n);
        // After the rows show, a fixed 400 ms pass lets the cart's other loads finish before
        // totals or buttons are read.
        long end = System.currentTimeMillis() + 400;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    private void click(int row, int id) {
        list.getChildAt(row).findViewById(id).performClick();
        waitFor(() -> true);
    }

    private String text(int id) {
        return ((TextView) cart.findViewById(id)).getText().toString();
    }

    /**
     * The first cart row of u for that goods gives the quantity; no row gives 0, so a deleted row
     * reads the same as an empty one.
     */
    private int qty(String goodsId) {
        synchronized (server.state) {
            for (ShopState.CartRow r : server.state.cart.values()) {
                if (r.phone.equals(u.phone) && r.goods_id.equals(goodsId)) {
                    return r.qty;
                }
            }
        }
        return 0;
    }

    @Test
    public void notLoggedInAsksLogin() {
        // An empty token makes the cart tab treat the user as logged out.
        prefs().edit().putString("token", "").commit();
        MainActivity a = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("car", "1")).setup().get();
        dialog("未登录").findViewById(R.id.sure_twobuttondialog).performClick();
        Intent login = started(a);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login is started with "ismark" "2" from the cart; the goods details screen passes
        // "1".
        assertEquals("2", login.getStringExtra("ismark"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void listsRowsByStoreAndTab() {
        open();
        // Row 0 is the store header and row 1 the first goods under it.
        assertEquals("GOGO春熙路店", ((TextView) list.getChildAt(0).findViewById(R.id.tv_source_name)).getText().toString());
        assertEquals("农夫山泉550ml", ((TextView) list.getChildAt(1).findViewById(R.id.tv_intro)).getText().toString());
        assertEquals("2", ((TextView) list.getChildAt(1).findViewById(R.id.tv_num)).getText().toString());
        // The group-buy tab holds only the store-9 header and goods 201, hence two rows.
        cart.findViewById(R.id.title_tuangou).performClick();
        rows(2);
        assertEquals("GOGO团购中心", ((TextView) list.getChildAt(0).findViewById(R.id.tv_source_name)).getText().toString());
        assertEquals("攀枝花芒果5斤装", ((TextView) list.getChildAt(1).findViewById(R.id.tv_intro)).getText().toString());
    }

    @Test
    public void tickRowsStoreOrAllForTheTotal() {
        open();
        // Ticking goods 101 alone gives 2 × 2.00 = 4.00 and one ticked row.
        click(1, R.id.check_box);
        assertEquals("￥4.00", text(R.id.tv_total_price));
        assertEquals("去支付(1)", text(R.id.tv_go_to_pay));
        // Ticking the store header adds goods 103: 4.00 + 12.50 = 16.50, and the count is ticked
        // rows (2), not units (3).
        click(0, R.id.determine_chekbox);
        assertEquals("￥16.50", text(R.id.tv_total_price));
        assertEquals("去支付(2)", text(R.id.tv_go_to_pay));
        // With every row already ticked, the select-all box clears them all, back to 0.00 and 0.
        cart.findViewById(R.id.all_chekboxs).performClick();
        assertEquals("￥0.00", text(R.id.tv_total_price));
        assertEquals("去支付(0)", text(R.id.tv_go_to_pay));
    }

    @Test
    public void aTabSwitchStartsTheChoiceAgain() {
        open();
        click(1, R.id.check_box);
        assertEquals("去支付(1)", text(R.id.tv_go_to_pay));
        // Switching tabs clears the earlier tick, so paying right after asks for goods to be
        // chosen.
        cart.findViewById(R.id.title_tuangou).performClick();
        rows(2);
        assertEquals("去支付(0)", text(R.id.tv_go_to_pay));
        cart.findViewById(R.id.tv_go_to_pay).performClick();
        toast("请选择要支付的商品");
    }

    @Test
    public void quantityChangesHereAndOnTheServer() {
        open();
        // The plus raises goods 101 from 2 to 3 on screen first; the server row follows once the
        // request returns.
        click(1, R.id.tv_add);
        assertEquals("3", ((TextView) list.getChildAt(1).findViewById(R.id.tv_num)).getText().toString());
        waitFor(() -> qty("101") == 3);
        click(2, R.id.tv_reduce); // 103 is at 1: nothing changes
        assertEquals("1", ((TextView) list.getChildAt(2).findViewById(R.id.tv_num)).getText().toString());

        // With the server row for 101 gone, the next minus request fails; the app shows the
        // network-failure toast and keeps 3 on screen.
        synchronized (server.state) {
            server.state.cart.values().removeIf(r -> r.phone.equals(u.phone) && r.goods_id.equals("101"));
        }
        click(1, R.id.tv_reduce);
        toast("网络连接失败,请稍后再试");
        assertEquals("3", ((TextView) list.getChildAt(1).findViewById(R.id.tv_num)).getText().toString());
    }

    @Test
    public void deleteTickedRows() {
        open();
        // The subtitle switches the cart into edit mode, where the delete button appears.
        cart.findViewById(R.id.subtitle).performClick();
        assertEquals(View.VISIBLE, cart.findViewById(R.id.tv_delete).getVisibility());
        cart.findViewById(R.id.tv_delete).performClick();
        toast("请选择要移除的商品");
        click(1, R.id.check_box);
        cart.findViewById(R.id.tv_delete).performClick();
        // After 101 is deleted the list reloads to two rows, the header and goods 103, while 103
        // keeps its quantity of 1.
        waitFor(() -> qty("101") == 0);
        rows(2);
        assertEquals("汇源100%橙汁1L", ((TextView) list.getChildAt(1).findViewById(R.id.tv_intro)).getText().toString());
        assertEquals(1, qty("103"));
    }

    @Test
    public void checkoutOpensOrderScreensAndRowsLeaveTheCart() {
        MainActivity a = open();
        // Paying with nothing ticked only shows a toast; the store tick then selects both goods.
        cart.findViewById(R.id.tv_go_to_pay).performClick();
        toast("请选择要支付的商品");
        click(0, R.id.determine_chekbox);
        cart.findViewById(R.id.tv_go_to_pay).performClick();
        Intent pay = started(a);
        assertEquals(BaseOrderPayActivity.class.getName(), pay.getComponent().getClassName());
        assertTrue(pay.hasExtra("order_str"));
        synchronized (server.state) {
            ShopState.Order o = server.state.orders.values().stream().filter(x -> x.phone.equals(u.phone)).findFirst().get();
            // The order total is 2 × 2.00 + 12.50 = 16.50, and both rows leave the cart.
            assertEquals(16.50, o.total(), 0.001);
        }
        assertEquals(0, qty("101") + qty("103"));
        cart.findViewById(R.id.title).performClick();
        // With no shop rows left, the list becomes invisible after the title is tapped.
        waitFor(() -> list.getVisibility() == View.INVISIBLE);

        // The group-buy row goes through GrouporderActivity instead of the order-pay screen, and
        // its cart row is gone afterwards too.
        cart.findViewById(R.id.title_tuangou).performClick();
        rows(2);
        click(0, R.id.determine_chekbox);
        cart.findViewById(R.id.tv_go_to_pay).performClick();
        assertEquals(GrouporderActivity.class.getName(), started(a).getComponent().getClassName());
        assertFalse(qty("201") > 0);
    }
}
