/*
 * Shows a fixed "About us" text screen whose title-bar back button also clears the stored user
 * session. onCreate registers the activity with Dapplacation, gets a request queue and a
 * LoadDialog, and sets the layout. Where either light-status-bar helper in Utils succeeds, it
 * makes the status bar translucent and pads the root layout by the status bar height. initView
 * must run before initEvent, because initEvent reads the views and the st text that initView
 * assigns.
 */
package gogo.wps.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;

import gogo.wps.R;
import gogo.wps.application.Dapplacation;
import gogo.wps.utils.SystemBarTintManager;
import gogo.wps.utils.Utils;
import gogo.wps.widget.LoadDialog;

public class GOGOActivity extends Activity {
    private TextView gogo_2;
    private ImageView mBack;
    private TextView mHeading;
    private RequestQueue queue;
    private String st;
    private LoadDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Dapplacation.setActivity(this);
        queue = Utils.getQueue(this);
        dialog = new LoadDialog(this, false);
        setContentView(R.layout.activity_gogo);
        // The || stops at the first helper that returns true, so the second is tried only when the
        // first fails; the top padding keeps content below the translucent bar.
        if (Utils.FlymeSetStatusBarLightMode(getWindow(), true) || Utils.MIUISetStatusBarLightMode(getWindow(), true)) {
            SystemBarTintManager.setTranslucentStatus(this, true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(0x00ffffff);// 设置状态栏颜色
            tintManager.setStatusBarAlpha(50);
            LinearLayout view = (LinearLayout) findViewById(R.id.allgogos);
            view.setPadding(0, SystemBarTintManager.getStatusHeight(this), 0, 0);
        }
        initView();
        initEvent();
    }

    private void initEvent() {
        gogo_2.setText(st);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This back button logs the user out: it clears the in-memory name, password, id
                // and load flag, and writes isFristIn=false to frist_pref before closing.
                Dapplacation.isload = false;
                SharedPreferences frist_pref = getSharedPreferences("frist_pref", MODE_PRIVATE);
                Dapplacation.User_name = "";
                Dapplacation.User_password = "";
                Dapplacation.User_id = "";

                SharedPreferences.Editor edit = frist_pref.edit();
                edit.putBoolean("isFristIn", false);
                // commit writes synchronously, so the flag is stored before finish runs.
                edit.commit();
                finish();
            }
        });
    }

    private void initView() {
        gogo_2 = (TextView) findViewById(R.id.tv_gogo);
        mBack = (ImageView) findViewById(R.id.iv_title_search);
        mHeading = (TextView) findViewById(R.id.iv_title_store);
        mBack.setVisibility(View.VISIBLE);
        mHeading.setText("关于我们");
        st = ("  如今，中国的便利店事业正步入巨大的转折期。 随着社会高龄化的加剧，单身人士及小家庭的增加，顾客的生活方式也发生着巨大的变化。“想要不花时间，就能在附近的店中买到生活中的必需品”，这样的需求也在不断高涨。另一方面，因成都的中小型零售店正在不断减少，为了解除顾客的不便，GOGO便利自觉肩负起了这一重大的责任。   \n" +
                "   今天，在GOGO便利，我们重新审视便利店所展示的“身边便捷”的价值观，以创建新时代的便利店为目标，进行着各种各样的努力。 洗涤剂、生活用品，适合各地域特色的丰富商品，充值缴费、快递收取等便民服务项目，都在GOGO便利完美展现。另外，我们还着手强化推广独具一格的商品。\n" +
                "   我们将始终坚持“便利无限，沟通无限，亲切无限”的理念，为满足您的生活需求而不断努力，时刻陪伴在您身边！");

    }
}
