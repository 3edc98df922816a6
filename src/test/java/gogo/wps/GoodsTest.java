/*
 * Covers the goods screens: the category tabs and pager of ClassifyActivity, the paged goods list
 * of a third-level category, the intro screen built from a passed JSON string, and the goods
 * details screen with its quantity, add-to-cart and buy-now actions. details() only builds
 * OnlinedetailsActivity, while loaded() also waits for its scroll view to show, so details() is
 * used where the goods never load. tap() sends a real down/up touch pair where a plain
 * performClick would skip touch handling. goodsListPageByPage adds goods to server.state.seed and
 * removes them in a finally block, so later tests see the seed unchanged.
 */
package gogo.wps;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.Serializable;
import java.util.List;

import gogo.wps.activity.AboutgoodsActivity;
import gogo.wps.activity.ClassifyActivity;
import gogo.wps.activity.GoodslistActivity;
import gogo.wps.activity.GrouporderActivity;
import gogo.wps.activity.LoginActivity;
import gogo.wps.activity.MainActivity;
import gogo.wps.activity.OnlinedetailsActivity;
import gogo.wps.activity.StoreMapActivity;
import gogo.wps.bean.newbean.DatagoodsSubmitOrder;
import gogo.wps.fragment.ProTypeFragment;
import shopserver.ShopState;

import static gogo.wps.ScanTest.dialog;
import static gogo.wps.ScanTest.started;
import static gogo.wps.ScanTest.text;
import static gogo.wps.ScanTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Category tabs and pages, the goods list of a category, goods details. */
public class GoodsTest extends ShopTest {

    /**
     * Store 1 is fixed, so only the goods id varies between calls.
     */
    private static OnlinedetailsActivity details(String goodsId) {
        Intent i = new Intent().putExtra("store_id", "1").putExtra("goods_id", goodsId);
        return Robolectric.buildActivity(OnlinedetailsActivity.class, i).setup().get();
    }

    private static OnlinedetailsActivity loaded(String goodsId) {
        OnlinedetailsActivity a = details(goodsId);
        // The scroll view turns visible once the goods details have loaded, so callers can read
        // the fields right away.
        waitFor(() -> a.findViewById(R.id.scrollview_olin).getVisibility() == View.VISIBLE);
        return a;
    }

    /** A finger tap on the middle of the view, as the touch system delivers it to the view and its children. */
    private static void tap(View v) {
        // The centre of the view, with both event times at 0.
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        // dispatchTouchEvent goes through the view's touch handling and reaches its children, so
        // listeners that react to touches rather than clicks are exercised.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        waitFor(() -> true);
    }

    @Test
    public void categoryTabsPagesAndThirdLevel() {
        ClassifyActivity a = Robolectric.buildActivity(ClassifyActivity.class,
                new Intent().putExtra("store_id", "1")).setup().get();
        LinearLayout tools = a.findViewById(R.id.tools);
        // Two tabs come from the store's category trees.
        waitFor(() -> tools.getChildCount() == 2); // the shop's trees, not the group-buy ones
        TextView first = tools.getChildAt(0).findViewById(R.id.tv_classifyitem);
        TextView second = tools.getChildAt(1).findViewById(R.id.tv_classifyitem);
        // The selected tab's label uses R.color.title and the others use R.color.black, which is
        // how the later asserts tell selection apart.
        int title = ContextCompat.getColor(a, R.color.title);
        assertEquals("食品饮料", first.getText().toString());
        assertEquals(title, first.getCurrentTextColor());
        ViewPager pager = a.findViewById(R.id.goods_pager);
        tap(tools.getChildAt(1));
        assertEquals(1, pager.getCurrentItem());
        assertEquals(title, second.getCurrentTextColor());
        assertEquals(ContextCompat.getColor(a, R.color.black), first.getCurrentTextColor());
        pager.setCurrentItem(0); // a swipe
        // Turning the page re-selects the matching tab, so the colour follows the pager as well as
        // the taps.
        assertEquals(title, first.getCurrentTextColor());

        ProTypeFragment page = (ProTypeFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        // Waits for the first page's view and its two second-level rows before reading them.
        waitFor(() -> page.getView() != null && ((ListView) page.getView().findViewById(R.id.lv_second)).getChildCount() == 2);
        View drinks = ((ListView) page.getView().findViewById(R.id.lv_second)).getChildAt(0);
        assertEquals("饮料", ((TextView) drinks.findViewById(R.id.tv_second_name)).getText().toString());
        GridView third = drinks.findViewById(R.id.gv_third);
        // The first second-level row holds two third-level cells; tapping the first opens the
        // goods list with that category's id, the store and the category name.
        assertEquals(2, third.getAdapter().getCount());
        third.performItemClick(null, 0, 0);
        Intent next = started(a);
        assertEquals(GoodslistActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("111", next.getStringExtra("third_cat_id"));
        assertEquals("1", next.getStringExtra("store_id"));
        assertEquals("矿泉水", next.getStringExtra("goods_name"));

        ProTypeFragment daily = (ProTypeFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        // The second tree has a single second-level row, and its first third-level category is
        // 211.
        waitFor(() -> daily.getView() != null && ((ListView) daily.getView().findViewById(R.id.lv_second)).getChildCount() == 1);
        ((GridView) ((ListView) daily.getView().findViewById(R.id.lv_second)).getChildAt(0).findViewById(R.id.gv_third))
                .performItemClick(null, 0, 0);
        assertEquals("211", started(a).getStringExtra("third_cat_id"));
    }

    @Test
    public void goodsListPageByPage() {
        synchronized (server.state) {
            // Eleven goods in category 9999, ids 9500 to 9510, each priced 1, so the list needs a
            // second page.
            for (int n = 0; n < 11; n++) {
                ShopState.Goods g = new ShopState.Goods();
                g.goods_id = String.valueOf(9500 + n);
                g.goods_name = "试吃装" + n;
                g.category_id = "9999";
                g.price = 1;
                server.state.seed.goods.add(g);
            }
        }
        try {
            Intent i = new Intent().putExtra("third_cat_id", "9999").putExtra("store_id", "1").putExtra("goods_name", "试吃");
            GoodslistActivity a = Robolectric.buildActivity(GoodslistActivity.class, i).setup().get();
            GridView grid = a.findViewById(R.id.gridview);
            // The first page holds 10 goods, and the footer stays visible while more may follow.
            waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 10);
            assertEquals(View.VISIBLE, a.findViewById(R.id.footer).getVisibility());
            a.findViewById(R.id.footer).performClick();
            // The footer loads the next page, which holds the remaining 1 goods (10 + 1 = 11); the
            // footer then hides and shows the all-loaded text.
            waitFor(() -> grid.getAdapter().getCount() == 11);
            assertEquals(View.INVISIBLE, a.findViewById(R.id.footer).getVisibility());
            assertEquals("已加载全部", text(a, R.id.footertext));
            // Position 10 is the eleventh goods, id 9500 + 10 = 9510.
            grid.performItemClick(null, 10, 10);
            Intent next = started(a);
            assertEquals(OnlinedetailsActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("1", next.getStringExtra("store_id"));
            assertEquals("9510", next.getStringExtra("goods_id"));
        } finally {
            synchronized (server.state) {
                // Removes only the goods seeded above, even when an assert has failed.
                server.state.seed.goods.removeIf(g -> "9999".equals(g.category_id));
            }
        }
    }

    @Test
    public void goodsListWithoutStoreAsksForOne() {
        // Without a store_id extra the screen asks for a store, and confirming opens
        // StoreMapActivity and finishes without loading any goods.
        Intent i = new Intent().putExtra("third_cat_id", "111").putExtra("goods_name", "矿泉水");
        GoodslistActivity a = Robolectric.buildActivity(GoodslistActivity.class, i).setup().get();
        dialog("请先选择店铺").findViewById(R.id.sure_twobuttondialog).performClick();
        assertEquals(StoreMapActivity.class.getName(), started(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
        assertEquals(View.GONE, a.findViewById(R.id.scrollview).getVisibility());
        assertNull(((GridView) a.findViewById(R.id.gridview)).getAdapter());
    }

    @Test
    public void scannedProductIntroShowsTheProduct() {
        // The JSON carries name, brief, both prices and a picture; this screen shows the shop
        // price on tv_money and the market price on tv_mark_money.
        String data = "{\"goods_id\":\"103\",\"goods_name\":\"汇源100%橙汁1L\",\"goods_market_price\":\"15.00\","
                + "\"goods_shop_price\":\"12.50\",\"goods_brief\":\"100%纯果汁，无添加蔗糖。\","
                + "\"picture\":[{\"picture\":\"" + server.address() + "image/goods/103.png\"}]}"; // as the home list passes it
        AboutgoodsActivity a = Robolectric.buildActivity(AboutgoodsActivity.class, new Intent().putExtra("data", data)).setup().get();
        assertEquals("汇源100%橙汁1L", text(a, R.id.tv_name));
        assertEquals("100%纯果汁，无添加蔗糖。", text(a, R.id.tv_comment));
        assertEquals("¥ 12.50", text(a, R.id.tv_money));
        assertEquals("¥ 15.00", text(a, R.id.tv_mark_money));
    }

    @Test
    public void goodsDetailsQuantityAndAddToCart() {
        ShopState.User u = loggedIn();
        OnlinedetailsActivity a = loaded("103");
        assertEquals("汇源100%橙汁1L", text(a, R.id.tv_name));
        assertEquals("100%纯果汁，无添加蔗糖。", text(a, R.id.tv_comment));
        // The details screen shows the market price on tv_money and the shop price on tv_money2,
        // the other way round from the intro screen.
        assertEquals("¥ 15.00", text(a, R.id.tv_money));
        assertEquals("¥ 12.50", text(a, R.id.tv_money2));
        assertTrue(((ViewPager) a.findViewById(R.id.goods_image)).getAdapter().getCount() > 0);
        // The quantity starts at 1 and the minus does nothing at 1, so minus then plus gives 2.
        a.findViewById(R.id.tv_subtract).performClick();
        a.findViewById(R.id.tv_jia_add).performClick();
        assertEquals("2", text(a, R.id.tv_num));

        // Adding to the cart shows a toast and finishes, and the server row has quantity 2 and
        // type "2".
        a.findViewById(R.id.bt_continue).performClick();
        toast("添加成功");
        assertTrue(a.isFinishing());
        synchronized (server.state) {
            ShopState.CartRow row = server.state.cart.values().stream()
                    .filter(r -> r.phone.equals(u.phone)).findFirst().get();
            assertEquals("103", row.goods_id);
            assertEquals(2, row.qty);
            assertEquals("2", row.type);
        }
    }

    @Test
    public void goodsDetailsBuyNowOpensGroupOrder() {
        ShopState.User u = loggedIn();
        OnlinedetailsActivity a = loaded("103");
        // One plus gives 2; buy now creates a type "2" order of 2 × 12.50 = 25.00 and passes it to
        // GrouporderActivity in "order_str".
        a.findViewById(R.id.tv_jia_add).performClick();
        a.findViewById(R.id.bt_clearing).performClick();
        Intent next = started(a);
        assertEquals(GrouporderActivity.class.getName(), next.getComponent().getClassName());
        Serializable extra = next.getSerializableExtra("order_str");
        @SuppressWarnings("unchecked")
        DatagoodsSubmitOrder.DataBean order = ((List<DatagoodsSubmitOrder.DataBean>) extra).get(0);
        synchronized (server.state) {
            ShopState.Order o = server.state.order(u, order.getOrder_id());
            assertEquals("2", o.type);
            assertEquals(25.00, o.total(), 0.001);
        }
    }

    @Test
    public void goodsDetailsQuantityZeroNotLoggedInAndCartIcon() {
        prefs().edit().putString("token", "").commit();
        // Goods 999 doesn't exist, so the quantity stays 0 and buy now asks for one.
        OnlinedetailsActivity missing = details("999");
        toast("商品不存在");
        missing.findViewById(R.id.bt_clearing).performClick();
        toast("请选择商品数量");

        OnlinedetailsActivity a = loaded("103");
        a.findViewById(R.id.bt_continue).performClick();
        dialog("未登录").findViewById(R.id.sure_twobuttondialog).performClick();
        Intent login = started(a);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login from the details screen carries "ismark" "1".
        assertEquals("1", login.getStringExtra("ismark"));
        a.findViewById(R.id.tv_jia_add).performClick();
        a.findViewById(R.id.bt_clearing).performClick();
        dialog("未登录").findViewById(R.id.sure_twobuttondialog).performClick();
        Intent buy = started(a); // the login then makes the group order of the quantity shown
        // "goods_str" is the goods id and the quantity joined by a comma.
        assertEquals("103,2", buy.getStringExtra("goods_str"));
        assertEquals("1", buy.getStringExtra("store_id"));
        assertEquals("2", buy.getStringExtra("type"));
        // The cart icon opens MainActivity on the cart tab.
        a.findViewById(R.id.rl_car).performClick();
        Intent home = started(a);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("1", home.getStringExtra("car"));
    }
}
