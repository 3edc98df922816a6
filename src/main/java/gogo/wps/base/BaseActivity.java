/*
 * Base screen that fixes a common start-up sequence for subclasses. onCreate locks the screen to
 * portrait, removes the title, inflates the layout id from contentView and sets a white light
 * status bar. It then caches Resources and AssetManager and calls initViews, initEvents, loadDatas
 * with the launching intent, and update_version, in that order. All startActivity overloads funnel
 * into one method that can attach extras and finish this screen, and showMsg shows long toasts.
 */
package gogo.wps.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.EditText;

import gogo.wps.utils.ToastUtils;
import gogo.wps.widget.flym.Eyes;

public abstract class BaseActivity extends AppCompatActivity {
    protected Resources mResources;
    protected AssetManager mAssets;

    protected abstract int contentView();

    protected void loadDatas(Intent intent) {
    }

    protected void initViews() {
    }

    protected void initEvents() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Must come before setContentView; requesting a window feature after content has been
        // added makes Android throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentView());
        Eyes.setStatusBarLightMode(this, Color.WHITE);

        // Cached after setContentView and before the hooks run, so initViews and the later hooks
        // can use mResources and mAssets.
        mResources = getResources();
        mAssets = getAssets();
        initViews();
        initEvents();
        loadDatas(getIntent());
        update_version();
    }

    public void update_version() {
    }

    @SuppressLint("InlinedApi")
    public void startActivityNewTask(Class<?> cls) {
        // NEW_TASK combined with CLEAR_TASK finishes every activity already in the target task,
        // leaving the started screen as the only one in it.
        Intent it = new Intent(this, cls);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(it);
    }

    public void startActivity(Class<?> cls, boolean flag) {
        startActivity(cls, flag, null);
    }

    public void startActivity(Class<?> cls, boolean flag, Bundle bundle) {
        startActivity(cls, flag, bundle, -1);
    }

    public void startActivity(Class<?> cls, boolean flag, int requestCode) {
        startActivity(cls, flag, null, requestCode);
    }

    // requestCode==-1 时 直接执行startActivity
    public void startActivity(Class<?> cls, boolean flag, Bundle bundle,
                              int requestCode) {
        Intent i = new Intent(this, cls);
        if (bundle != null) {
            i.putExtras(bundle);
        }
        // startActivityForResult with a negative code delivers no result back; if flag is true,
        // this screen finishes right after launching and leaves the back stack.
        startActivityForResult(i, requestCode);
        if (flag) {
            finish();
        }
    }

    public String getEditTextStr(EditText editText) {
        return editText.getText().toString();
    }

    public void showMsg(String msg) {
        // A null message is ignored rather than shown.
        if (msg != null) {
            ToastUtils.showLongToast(msg);
        }
    }

    public void showMsg(int resId) {
        ToastUtils.showLongToast(resId);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
