/*
 * Opens the settings, profile, about, feedback, help, message and share screens under Robolectric
 * against the shop server and checks what each click starts, shows or stores. Started activities
 * are read from the application's shadow rather than from one activity, so a screen started
 * through any context is seen. Dialog text is read from the latest shown dialog, and sharing is
 * judged by log lines under the tedu tag. The help test blanks the server's help text and restores
 * it in finally, because the server is shared with other tests.
 */
package gogo.wps;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;

import gogo.wps.activity.GOGOActivity;
import gogo.wps.activity.GogoVerifyActivity;
import gogo.wps.activity.HelpAppActivity;
import gogo.wps.activity.LoginActivity;
import gogo.wps.activity.MainActivity;
import gogo.wps.activity.MessageActicity;
import gogo.wps.activity.MyActivity;
import gogo.wps.activity.OpinionActivity;
import gogo.wps.activity.SettingActivity;
import gogo.wps.activity.SettingwordActivity;
import gogo.wps.activity.ShareOrderActivity;
import gogo.wps.activity.ShareweixinActivity;
import gogo.wps.adapter.MessagelistAdapter;
import shopserver.ShopServer;
import shopserver.ShopState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Settings, version, cache, logout, profile, about, feedback, help, messages, sharing. */
public class SettingsTest extends ShopTest {

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    private static String started() {
        // Each call consumes one queued intent, so consecutive calls return the started activities
        // in order.
        waitFor(() -> app().peekNextStartedActivity() != null);
        return app().getNextStartedActivity().getComponent().getClassName();
    }

    /** The text of the showing dialog's view of that id, or null. */
    private static String dialog(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only the most recent dialog is read; once it is dismissed the result is null, and an id
        // that is not in it throws.
        return d != null && d.isShowing() ? ((TextView) d.findViewById(id)).getText().toString() : null;
    }

    /** Whether the app's share listener got the stand-in's result for that platform. */
    private static boolean shared(String media) {
        // Messages must equal "share_media" plus the platform exactly: with "WEIXIN" only
        // "share_mediaWEIXIN" matches, not "share_mediaWEIXIN_CIRCLE".
        return ShadowLog.getLogsForTag("tedu").stream().anyMatch(l -> l.msg.equals("share_media" + media));
    }

    @Test
    public void settingsVersionRowsAndLogout() throws Exception {
        ShopState.User u = loggedIn();
        // Read before logout so the server can be asked afterwards whether this token is still
        // accepted.
        String token = prefs().getString("token", "");
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img.tmp");
        // The file in the cache directory must be gone after logout; createNewFile returns false,
        // failing here, if the file already exists.
        assertTrue(cached.createNewFile());
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(a, R.id.newversion);
        waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        click(a, R.id.my);
        assertEquals(MyActivity.class.getName(), started());
        click(a, R.id.GOGO);
        assertEquals(GOGOActivity.class.getName(), started());
        click(a, R.id.SettingWord);
        assertEquals(SettingwordActivity.class.getName(), started());

        click(a, R.id.Loging);
        assertEquals("是否退出登录", dialog(R.id.content_twobuttondialog));
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_twobuttondialog).performClick();
        // The wait runs the looper until the token key is gone; then every other preference must
        // be gone too.
        waitFor(() -> !prefs().contains("token"));
        assertTrue(prefs().getAll().isEmpty());
        assertFalse(cached.exists());
        Intent login = app().getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // After logout the login screen is started with ismark "110".
        assertEquals("110", login.getStringExtra("ismark"));
        try {
            synchronized (server.state) {
                // The old token must now be refused: user() is expected to throw
                // ShopServer.Refused, and reaching fail means it still works.
                server.state.user(Collections.singletonMap("apptoken", token));
            }
            fail("token of " + u.phone + " still valid");
        } catch (ShopServer.Refused expected) {
        }
    }

    @Test
    public void profileSexAndBirthday() {
        MyActivity a = Robolectric.buildActivity(MyActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.ed_phone)).setText("1380013");
        // With the seven-digit phone the tap shows a toast, and the sex choice list still opens;
        // item 1 sets the second choice.
        click(a, R.id.ed_sex);
        assertEquals("请您输入正确的电话号码", ShadowToast.getTextOfLatestToast());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("女", ((TextView) a.findViewById(R.id.ed_sex)).getText().toString());
        ((EditText) a.findViewById(R.id.ed_phone)).setText("13800138000");
        // Reset so the count below shows that a valid phone raises no toast.
        ShadowToast.reset();
        click(a, R.id.my_sr1);
        assertEquals(0, ShadowToast.shownToastCount());
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 4 is May and the field reads "1998-5-9", with
        // no zero padding.
        d.updateDate(1998, 4, 9);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "1998-5-9".equals(((TextView) a.findViewById(R.id.my_sr1)).getText().toString()));
    }

    @Test
    public void aboutShowsItsPageAndBackReturns() {
        GOGOActivity a = Robolectric.buildActivity(GOGOActivity.class).setup().get();
        assertEquals("关于我们", ((TextView) a.findViewById(R.id.iv_title_store)).getText().toString());
        assertTrue(((TextView) a.findViewById(R.id.tv_gogo)).getText().toString().contains("GOGO便利"));
        // On this screen the iv_title_search view finishes the activity.
        click(a, R.id.iv_title_search);
        assertTrue(a.isFinishing());
    }

    @Test
    public void feedbackIsKeptForTheUser() {
        ShopState.User u = loggedIn();
        OpinionActivity a = Robolectric.buildActivity(OpinionActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_opinion)).setText("  ");
        click(a, R.id.btn_present);
        assertEquals("您还未写意见", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_opinion)).setText("希望多开几家店");
        click(a, R.id.btn_present);
        waitFor(() -> "提交成功".equals(dialog(R.id.content_onebuttondialog)));
        synchronized (server.state) {
            // The server keeps the feedback on the user, one entry for the one submission.
            assertEquals(Collections.singletonList("希望多开几家店"), u.feedback);
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_onebuttondialog).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void helpShowsTheGroupStoreHelpWithFittedPictures() {
        HelpAppActivity a = Robolectric.buildActivity(HelpAppActivity.class).setup().get();
        WebView web = a.findViewById(R.id.webview);
        // The help page is loaded with loadDataWithBaseURL once the help request answers, so the
        // wait ends when that data is there.
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("使用帮助"));
        // (?s) lets the dot match newlines, so the pattern can span the whole HTML looking for an
        // img tag with width 100% and height auto.
        assertTrue(html.matches("(?s).*<img [^>]*width=\"100%\" height=\"auto\".*"));
    }

    @Test
    public void helpWithoutContentSaysNoData() {
        String help;
        synchronized (server.state) {
            help = server.state.seed.help;
            // Empty help text on the server must produce a no-data toast; the saved text is put
            // back in finally.
            server.state.seed.help = "";
        }
        try {
            Robolectric.buildActivity(HelpAppActivity.class).setup();
            waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            synchronized (server.state) {
                server.state.seed.help = help;
            }
        }
    }

    @Test
    public void messagesShowTheirList() {
        MessageActicity a = Robolectric.buildActivity(MessageActicity.class).setup().get();
        ListView list = a.findViewById(R.id.guide_view);
        // The list carries header or footer views, so its adapter is a HeaderViewListAdapter
        // wrapping the message adapter.
        assertTrue(((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() instanceof MessagelistAdapter);
        assertEquals(View.VISIBLE, list.getVisibility());
        click(a, R.id.iv_title_search);
        assertTrue(a.isFinishing());
    }

    @Test
    public void shareOrderPanelSharesAndGoesBack() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ShareOrderActivity.class)
                .putExtra("is", "1").putExtra("order", "GO1001");
        ShareOrderActivity a = Robolectric.buildActivity(ShareOrderActivity.class, i).setup().get();
        View panel = a.findViewById(R.id.share_weixin), button = a.findViewById(R.id.btn_share);
        // The share button swaps itself for the panel, and cancel swaps them back.
        button.performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, button.getVisibility());
        click(a, R.id.iv_share_hy);
        waitFor(() -> shared("WEIXIN"));
        click(a, R.id.iv_share_pyq);
        waitFor(() -> shared("WEIXIN_CIRCLE"));
        click(a, R.id.tv_cancel);
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, button.getVisibility());
        click(a, R.id.iv_title_search);
        // Closing the screen with is "1" starts the verify screen, carrying the order number on.
        Intent verify = app().getNextStartedActivity();
        assertEquals(GogoVerifyActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals("GO1001", verify.getStringExtra("order"));

        // The same intent is reused with is "2"; back then starts the main screen and saves the
        // pref cars as "2".
        i.putExtra("is", "2");
        Robolectric.buildActivity(ShareOrderActivity.class, i).setup().get().onBackPressed();
        assertEquals(MainActivity.class.getName(), started());
        assertEquals("2", prefs().getString("cars", null));
    }

    @Test
    public void shareweixinPanelSharesToFriendsAndMomentsAndCancels() {
        ShareweixinActivity a = Robolectric.buildActivity(ShareweixinActivity.class).setup().get();
        click(a, R.id.iv_share_hy);
        waitFor(() -> shared("WEIXIN"));
        click(a, R.id.iv_share_pyq);
        waitFor(() -> shared("WEIXIN_CIRCLE"));
        click(a, R.id.tv_cancel);
        // On this screen cancel finishes the activity instead of hiding a panel.
        assertTrue(a.isFinishing());
    }
}
