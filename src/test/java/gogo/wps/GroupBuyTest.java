/*
 * Covers the group-buy screens: the category browser, search, group-buy details, meal columns, the
 * group-buy tab of MainActivity and the activity web page, all run under Robolectric against
 * server.state. Rows are found by their text rather than by position: text() searches a view tree
 * depth-first, and row() idles the main looper until that text shows, then climbs to the list's
 * direct child. cart() and dialogText() read the results back, counting only type "2" cart rows
 * and the content of a dialog that is still showing. network() swaps the static request queue on
 * Utils for one whose connections can be switched off. Tests that change server.state restore it
 * in finally blocks.
 */
package gogo.wps;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import gogo.wps.activity.FristH5Activity;
import gogo.wps.activity.GogomealticketActivity;
import gogo.wps.activity.GogomealtwoActivity;
import gogo.wps.activity.GrouporderActivity;
import gogo.wps.activity.GrouppurchaseActivity;
import gogo.wps.activity.LoginActivity;
import gogo.wps.activity.MainActivity;
import gogo.wps.activity.OnlinedetailsActivity;
import gogo.wps.activity.ThreeTypeTGactivity;
import gogo.wps.activity.TuangouSousuoActivity;
import gogo.wps.bean.newbean.DatagoodsSubmitOrder;
import gogo.wps.utils.Utils;
import gogo.wps.widget.xlistview.XListView;
import shopserver.ShopState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Group-buy categories, search, group-buy details, meal columns, columns, activity pages. */
public class GroupBuyTest extends ShopTest {

    /** The first view under root showing that text. */
    private static TextView text(View root, String s) {
        // Preorder search with an exact match on the whole text; the first hit in child order
        // wins, and null means no view shows it.
        if (root instanceof TextView && s.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = text(((ViewGroup) root).getChildAt(i), s);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The row of a list that shows that name, once the list has been laid out (a frame later). */
    private static View row(View list, String name) {
        // Each poll idles the main looper for 20 ms so that pending layout passes run before the
        // tree is searched again.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return text(list, name) != null;
        });
        View v = text(list, name);
        // Climbs from the matching text view to the list's direct child; the loop ends because the
        // text was found under list.
        while (v.getParent() != list) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static View row(Activity a, int list, String name) {
        return row(a.findViewById(list), name);
    }

    private static int cart(ShopState.User u, String goodsId) {
        synchronized (server.state) {
            for (ShopState.CartRow r : server.state.cart.values()) {
                // Only type "2" rows count, so a shop-tab row for the same goods reads as 0.
                if (r.phone.equals(u.phone) && r.goods_id.equals(goodsId) && r.type.equals("2")) {
                    return r.qty;
                }
            }
        }
        return 0;
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null while no dialog is showing, so waitFor keeps polling until the two-button dialog
        // with content is up.
        TextView content = d != null && d.isShowing() ? (TextView) d.findViewById(R.id.content_twobuttondialog) : null;
        return content != null ? content.getText().toString() : null;
    }

    @Test
    public void categoriesBrowseAndAddToCart() {
        ShopState.User u = loggedIn();
        ThreeTypeTGactivity a = Robolectric.buildActivity(ThreeTypeTGactivity.class).setup().get();
        View mango = row(a, R.id.listview_goods, "攀枝花芒果5斤装");
        // Opening the categories stores the group-buy store id 9 under "tgDianPuID", which the
        // search screen later reads.
        assertEquals("9", prefs().getString("tgDianPuID", ""));
        ExpandableListView left = a.findViewById(R.id.listview_supmaket);
        // The first group opens expanded, with its first child highlighted in #F39800.
        assertTrue(left.isGroupExpanded(0));
        assertEquals(Color.parseColor("#F39800"), text(left, "时令水果").getCurrentTextColor());
        assertEquals("39.90", ((TextView) mango.findViewById(R.id.item_tuangou_price)).getText().toString());

        // Two pluses from 0 give 2 in the server row, while the badge counts cart rows, so it
        // reads 1; the toast text ends with a space.
        mango.findViewById(R.id.item_tuangou_jia).performClick();
        mango.findViewById(R.id.item_tuangou_jia).performClick();
        mango.findViewById(R.id.item_tuangou_cart).performClick();
        waitFor(() -> cart(u, "201") == 2);
        TextView badge = a.findViewById(R.id.gouwuche_num);
        waitFor(() -> badge.getText().toString().equals("1"));
        assertEquals("添加成功 ", ShadowToast.getTextOfLatestToast());

        // Tapping a child loads its goods on the right, and tapping another group header expands
        // it and collapses group 0.
        text(left, "进口水果").performClick();
        row(a, R.id.listview_goods, "智利车厘子2斤");
        int fresh = left.getPositionForView(text(left, "生鲜"));
        left.performItemClick(text(left, "生鲜"), fresh, left.getItemIdAtPosition(fresh));
        row(a, R.id.listview_goods, "土鸡蛋30枚");
        assertTrue(left.isGroupExpanded(1));
        assertFalse(left.isGroupExpanded(0));

        a.findViewById(R.id.tuangou_sousuo).performClick();
        assertEquals(TuangouSousuoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The cart button stores "1" under "cars" before opening MainActivity, and finishes this
        // screen.
        a.findViewById(R.id.gouwuche).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", prefs().getString("cars", ""));
        assertTrue(a.isFinishing());
    }

    @Test
    public void categoriesOutOfStockRowTakesNoTapsAndLoginEndedAsksToLogIn() {
        ShopState.User u = loggedIn();
        ThreeTypeTGactivity a = Robolectric.buildActivity(ThreeTypeTGactivity.class).setup().get();
        View kiwi = row(a, R.id.listview_goods, "蒲江猕猴桃12枚");
        assertEquals(View.VISIBLE, kiwi.findViewById(R.id.item_tuangou_no).getVisibility());
        // performClick returns false when no listener is set, so this shows that the out-of-stock
        // row's cart button takes no taps.
        assertFalse(kiwi.findViewById(R.id.item_tuangou_cart).performClick());
        // a scrolled list binds the out-of-stock goods into a recycled in-stock row
        ListView right = a.findViewById(R.id.listview_goods);
        View mango = row(a, R.id.listview_goods, "攀枝花芒果5斤装");
        // Position 1 is bound into the mango's view, which had listeners set, and the rebound
        // buttons must lose them.
        View recycled = right.getAdapter().getView(1, mango, right);
        assertFalse(recycled.findViewById(R.id.item_tuangou_jia).performClick());
        assertFalse(recycled.findViewById(R.id.item_tuangou_cart).performClick());

        synchronized (server.state) {
            // The server ends the session while the app keeps its token, so the next add is
            // refused and the not-logged-in dialog appears.
            server.state.logout(prefs().getString("token", ""));
        }
        // A fresh row view for position 0, built without a recycled view.
        mango = right.getAdapter().getView(0, null, right);
        mango.findViewById(R.id.item_tuangou_jia).performClick();
        mango.findViewById(R.id.item_tuangou_cart).performClick();
        waitFor(() -> "未登录".equals(dialogText()));
        assertEquals(0, cart(u, "201"));
    }

    @Test
    public void searchListsMatchingGoodsAndOpensOne() {
        // Search looks within the group-buy store saved under "tgDianPuID".
        prefs().edit().putString("tgDianPuID", "9").commit();
        TuangouSousuoActivity a = Robolectric.buildActivity(TuangouSousuoActivity.class).setup().get();
        EditText keyword = a.findViewById(R.id.et_tuangou_sousuo);
        // A keyword of spaces only is rejected with a toast and nothing is searched.
        keyword.setText("  ");
        a.findViewById(R.id.et_tuangou_tv).performClick();
        assertEquals("草拟吗,你都没有关键字,搜个几把商品", ShadowToast.getTextOfLatestToast());

        keyword.setText("芒果");
        a.findViewById(R.id.et_tuangou_tv).performClick();
        View mango = row(a, R.id.et_tuangou_lv, "攀枝花芒果5斤装");
        assertEquals("39.90", ((TextView) mango.findViewById(R.id.tuangou_sousuo_price)).getText().toString());
        // tuangou_sousuo_tv stays gone for goods in stock and shows for out-of-stock goods, whose
        // row starts nothing when tapped.
        assertEquals(View.GONE, mango.findViewById(R.id.tuangou_sousuo_tv).getVisibility());
        mango.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(OnlinedetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9", next.getStringExtra("store_id"));
        assertEquals("201", next.getStringExtra("goods_id"));

        keyword.setText("猕猴桃");
        a.findViewById(R.id.et_tuangou_tv).performClick();
        View kiwi = row(a, R.id.et_tuangou_lv, "蒲江猕猴桃12枚");
        assertEquals(View.VISIBLE, kiwi.findViewById(R.id.tuangou_sousuo_tv).getVisibility());
        kiwi.performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    private static GrouppurchaseActivity details(String goodsId) {
        // The scroll view becomes visible once the goods have loaded; the unknown-goods case below
        // builds the activity itself because it never does.
        Intent i = new Intent().putExtra("store_id", "9").putExtra("goods_id", goodsId).putExtra("frist", "1");
        GrouppurchaseActivity a = Robolectric.buildActivity(GrouppurchaseActivity.class, i).setup().get();
        waitFor(() -> a.findViewById(R.id.scrollview_olin).getVisibility() == View.VISIBLE);
        return a;
    }

    private static String shown(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void groupDetailsShowAndAddToCart() {
        ShopState.User u = loggedIn();
        GrouppurchaseActivity a = details("201");
        assertEquals("攀枝花芒果5斤装", shown(a, R.id.tv_name));
        // The market price goes to tv_money and the group price to tv_money2, and no paid orders
        // yet means 0 people have joined.
        assertEquals("¥ 59.00", shown(a, R.id.tv_money));
        assertEquals("¥ 39.90", shown(a, R.id.tv_money2));
        assertEquals("已团人数:0人", shown(a, R.id.goods_people_num));
        assertEquals(1, ((android.support.v4.view.ViewPager) a.findViewById(R.id.goods_image)).getAdapter().getCount());

        // The details tab loads the goods' HTML into the web view, and web_goumai returns to the
        // buying view.
        a.findViewById(R.id.goods_xiangqing).performClick();
        WebView web = a.findViewById(R.id.goods_webview);
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("攀枝花凯特芒果"));
        a.findViewById(R.id.web_goumai).performClick();

        // One plus from 1 gives 2; adding finishes the screen, opens MainActivity and stores "0"
        // under "cars".
        a.findViewById(R.id.tv_jia_add).performClick();
        a.findViewById(R.id.bt_continue).performClick();
        waitFor(() -> cart(u, "201") == 2);
        waitFor(a::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("0", prefs().getString("cars", ""));
    }

    /** The group order (three of goods 203 at the group-buy store) that the screen opens the checkout of. */
    private static void groupOrderOfThree(ShopState.User u, Intent next) {
        // The order is looked up on the server by the id of the first entry in "order_str", then
        // store, type and first line are checked.
        assertEquals(GrouporderActivity.class.getName(), next.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<DatagoodsSubmitOrder.DataBean> orders = (List<DatagoodsSubmitOrder.DataBean>) next.getSerializableExtra("order_str");
        synchronized (server.state) {
            ShopState.Order o = server.state.order(u, orders.get(0).getOrder_id());
            assertEquals("9", o.store_id);
            assertEquals("2", o.type);
            assertEquals("203", o.lines.get(0).goods_id);
            assertEquals(3, o.lines.get(0).qty);
        }
    }

    @Test
    public void groupDetailsBuyNowOpensTheOrder() {
        ShopState.User u = loggedIn();
        GrouppurchaseActivity a = details("203");
        // Two pluses from 1 give 3.
        a.findViewById(R.id.tv_jia_add).performClick();
        a.findViewById(R.id.tv_jia_add).performClick();
        a.findViewById(R.id.bt_clearing).performClick();
        waitFor(a::isFinishing);
        groupOrderOfThree(u, shadowOf(a).getNextStartedActivity());

        // logged out (the user's own store is 1): the login that 立即购买 asks for makes the same order
        prefs().edit().putString("token", "").putString("store_id", "1").commit();
        GrouppurchaseActivity out = details("203");
        out.findViewById(R.id.tv_jia_add).performClick();
        out.findViewById(R.id.tv_jia_add).performClick();
        out.findViewById(R.id.bt_clearing).performClick();
        ScanTest.dialog("未登录").findViewById(R.id.sure_twobuttondialog).performClick();
        // The login screen is built from the intent that confirming the dialog started, so it
        // carries what buy now needs.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, ScanTest.started(out)).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText(u.phone);
        ((EditText) login.findViewById(R.id.edt_verify_code)).setText(AccountTest.code(login, R.id.btn_gain_a, u.phone));
        login.findViewById(R.id.login).performClick();
        groupOrderOfThree(u, ScanTest.started(login));
    }

    @Test
    public void groupDetailsRules() {
        // not started yet: the countdown, no buying; no intro
        GrouppurchaseActivity a = details("204");
        // Goods 204 hasn't started, so the countdown shows and both buying buttons are gone.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_activity_time).getVisibility());
        assertEquals("据离活动开始: ", shown(a, R.id.tv_activity_time));
        assertEquals(View.GONE, a.findViewById(R.id.bt_continue).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.bt_clearing).getVisibility());
        a.findViewById(R.id.goods_xiangqing).performClick();
        waitFor(() -> "该商品暂未获取到详情信息".equals(ShadowToast.getTextOfLatestToast()));

        // not logged in
        a = details("201");
        // Goods 201 with the user logged out: buy now brings up the not-logged-in dialog.
        a.findViewById(R.id.bt_clearing).performClick();
        waitFor(() -> "未登录".equals(dialogText()));

        // unknown goods: hidden, and no quantity to add
        GrouppurchaseActivity b = Robolectric.buildActivity(GrouppurchaseActivity.class,
                new Intent().putExtra("store_id", "9").putExtra("goods_id", "999")).setup().get();
        // Goods 999 doesn't exist, so the scroll view stays invisible and the quantity stays 0,
        // which makes add-to-cart ask for one.
        waitFor(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.INVISIBLE, b.findViewById(R.id.scrollview_olin).getVisibility());
        b.findViewById(R.id.bt_continue).performClick();
        assertEquals("请选择商品数量", ShadowToast.getTextOfLatestToast());

        // back goes home
        a.findViewById(R.id.iv_title_search1).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void mealColumnsListTheStoresGoodsAndAddToCart() {
        ShopState.User u = loggedIn();
        // The meal column lists goods of the store saved under "store_id", and each name is shown
        // between ◆ marks.
        prefs().edit().putString("store_id", "1").commit();
        Intent i = new Intent().putExtra("column_id", "3").putExtra("name", "早餐饭票");
        GogomealticketActivity a = Robolectric.buildActivity(GogomealticketActivity.class, i).setup().get();
        assertEquals("早餐饭票", shown(a, R.id.iv_title_store));
        View water = row(a, R.id.pager, "◆ 农夫山泉550ml ◆");
        assertEquals("¥ 2.00", ((TextView) water.findViewById(R.id.tv_price)).getText().toString());
        // One tap adds 1 of goods 101 as a type "2" row.
        water.findViewById(R.id.addcar).performClick();
        waitFor(() -> cart(u, "101") == 1);
        waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));

        i = new Intent().putExtra("column_id", "4").putExtra("name", "GOGO美味");
        GogomealtwoActivity b = Robolectric.buildActivity(GogomealtwoActivity.class, i).setup().get();
        // Column 4 uses the other meal screen, which confirms with a dialog whose button opens the
        // cart tab.
        row(b, R.id.lv_list, "汇源100%橙汁1L").findViewById(R.id.iv_car).performClick();
        waitFor(() -> "添加成功".equals(dialogText()));
        assertEquals(1, cart(u, "103"));
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_twobuttondialog).performClick();
        Intent next = shadowOf(b).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("car"));
    }

    /** Puts the app's calls through a queue whose connections fail while the returned switch is on. */
    private static AtomicBoolean network() throws Exception {
        AtomicBoolean down = new AtomicBoolean();
        // When the switch is on, the rewriter returns null; HurlStack then rejects the URL, so
        // every request fails with an IOException.
        RequestQueue q = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack(url -> down.get() ? null : url)));
        q.start();
        // Replaces the static "queue" field on Utils by reflection, so the app's later requests go
        // through q.
        Field queue = Utils.class.getDeclaredField("queue");
        queue.setAccessible(true);
        queue.set(null, q);
        return down;
    }

    @Test
    public void mealColumnRefreshEndsWhenTheNetworkFails() throws Exception {
        AtomicBoolean down = network();
        prefs().edit().putString("store_id", "1").commit();
        Intent i = new Intent().putExtra("column_id", "3").putExtra("name", "早餐饭票");
        GogomealticketActivity a = Robolectric.buildActivity(GogomealticketActivity.class, i).setup().get();
        XListView list = a.findViewById(R.id.pager);
        row(list, "◆ 农夫山泉550ml ◆");
        down.set(true);
        long t = SystemClock.uptimeMillis();
        // A 2000 px downward drag from the top pulls the list far enough to start a refresh, and
        // the header shows its refreshing text.
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 2000, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 2000, 0));
        assertNotNull(text(list, "正在刷新..."));
        // With the network switched off, the refresh fails with the network toast, and the header
        // text goes away when it ends.
        waitFor(() -> "网络连接失败,请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(text(list, "正在刷新..."));
    }

    @Test
    public void mealColumnNotHeldAtTheStoreShowsTheEmptyText() {
        prefs().edit().putString("store_id", "1").commit();
        // Column 1 holds no goods at store 1, so the empty text shows and the list stays
        // invisible.
        Intent i = new Intent().putExtra("column_id", "1").putExtra("name", "今日团购");
        GogomealticketActivity a = Robolectric.buildActivity(GogomealticketActivity.class, i).setup().get();
        waitFor(() -> a.findViewById(R.id.text).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, a.findViewById(R.id.pager).getVisibility());
    }

    @Test
    public void groupBuyTabColumnsOpenTheirActivitiesAndGoods() {
        // A status "20" order of 2 × goods 201 at store 9 counts toward the joined people, so the
        // tab and the details screen both show 1; finally removes the order again.
        ShopState.Order paid = OrderPayTest.order(loggedIn(), "9", "2", "201", 2);
        paid.status = "20";
        try {
            columnsOpenTheirActivitiesAndGoods();
        } finally {
            synchronized (server.state) {
                server.state.orders.remove(paid.order_id);
            }
        }
    }

    private void columnsOpenTheirActivitiesAndGoods() {
        // "cars" "2" opens MainActivity on the group-buy tab.
        prefs().edit().putString("cars", "2").commit();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ExpandableListView columns = a.findViewById(R.id.elv_tuangou);
        View today = row(columns, "今日团购");
        // Each column is a group header followed by a child row holding its picture and goods
        // grid.
        today = columns.getChildAt(columns.indexOfChild(today) + 1);
        // This column's picture opens goods 201 at store 9 on the details screen.
        today.findViewById(R.id.iv_picturess).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(OnlinedetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9", next.getStringExtra("store_id"));
        assertEquals("201", next.getStringExtra("goods_id"));
        GridView grid = today.findViewById(R.id.gridview_recommendss);
        View mango = row(grid, "攀枝花芒果5斤装");
        assertEquals("已团人数:1人", ((TextView) mango.findViewById(R.id.text_grop_num)).getText().toString()); // as on the details
        assertEquals("已团人数:1人", shown(details("201"), R.id.goods_people_num));
        grid.performItemClick(mango, 0, 0);
        assertEquals("201", shadowOf(a).getNextStartedActivity().getStringExtra("goods_id"));

        // The second column's picture opens its activity page with the title and content passed as
        // extras.
        columns.setSelectedGroup(1);
        View meal = row(columns, "GOGO饭票");
        meal = columns.getChildAt(columns.indexOfChild(meal) + 1);
        meal.findViewById(R.id.iv_picturess).performClick();
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(FristH5Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("饭票活动", next.getStringExtra("advert_title"));
        assertEquals("<p>GOGO饭票，买二送一。</p>", next.getStringExtra("content"));
        grid = meal.findViewById(R.id.gridview_recommendss);
        // The out-of-stock goods in that grid open nothing.
        grid.performItemClick(row(grid, "蒲江猕猴桃12枚"), 0, 0);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void groupBuyTabRecycledRowsShowTheirOwnColumnAndGoods() {
        // Column 1 loses its picture and goods 201 starts an hour from now; both values are put
        // back in the finally block.
        ShopState.Column meal = server.state.seed.columns.get(1);
        ShopState.Goods mango = server.state.goods("201");
        String img = meal.activity_img;
        long start = mango.start_time;
        synchronized (server.state) {
            meal.activity_img = null; // an activity without a picture
            mango.start_time = System.currentTimeMillis() / 1000 + 3600; // not started yet
        }
        try {
            prefs().edit().putString("cars", "2").commit();
            MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
            ExpandableListView columns = a.findViewById(R.id.elv_tuangou);
            View today = row(columns, "今日团购");
            today = columns.getChildAt(columns.indexOfChild(today) + 1);
            GridView grid = today.findViewById(R.id.gridview_recommendss);
            View cell = row(grid, "攀枝花芒果5斤装");
            // Goods that haven't started hide the joined count, and a recycled cell for the eggs,
            // which have no end time, shows it again.
            assertEquals(View.INVISIBLE, cell.findViewById(R.id.text_grop_num).getVisibility());
            cell = grid.getAdapter().getView(1, cell, grid); // the eggs, which have no end time
            assertEquals(View.VISIBLE, cell.findViewById(R.id.text_grop_num).getVisibility());

            // Binds column 1's child into the today row view; with no picture, its image must take
            // no taps.
            View recycled = columns.getExpandableListAdapter().getChildView(1, 0, true, today, columns);
            assertFalse(recycled.findViewById(R.id.iv_picturess).performClick());
        } finally {
            synchronized (server.state) {
                meal.activity_img = img;
                mango.start_time = start;
            }
        }
    }

    @Test
    public void activityPageShowsUrlOrContent() {
        Intent i = new Intent().putExtra("advert_title", "芒果节").putExtra("content", "<p>芒果节<img src=\"x.png\"></p>");
        FristH5Activity a = Robolectric.buildActivity(FristH5Activity.class, i).setup().get();
        assertEquals("芒果节", shown(a, R.id.iv_title_store));
        // The page puts width="100%" into the passed content, and the web view never allows mixed
        // content.
        assertTrue(shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("width=\"100%\""));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, ((WebView) a.findViewById(R.id.webview)).getSettings().getMixedContentMode());

        // With a "url" extra, the web view loads that address instead of content.
        i = new Intent().putExtra("advert_title", "活动").putExtra("url", "http://127.0.0.1/a.html");
        a = Robolectric.buildActivity(FristH5Activity.class, i).setup().get();
        assertEquals("http://127.0.0.1/a.html", shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl());

        // With neither content nor a url, the page shows a no-data toast.
        Robolectric.buildActivity(FristH5Activity.class, new Intent().putExtra("advert_title", "活动")).setup();
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
    }
}
