/*
 * Password-recovery screen. onCreate registers the instance with Dapplacation, applies a tinted
 * translucent status bar when either Utils light-mode call succeeds, and inflates the layout.
 * initView then looks up the views and initEvent attaches the handler for the title-bar back icon.
 * That handler clears the stored login state and returns to MainActivity.
 */
package gogo.wps.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;

import gogo.wps.R;
import gogo.wps.application.Dapplacation;
import gogo.wps.utils.SystemBarTintManager;
import gogo.wps.utils.Utils;
import gogo.wps.widget.LoadDialog;
import gogo.wps.widget.TimeButton;

public class FindWordActivity extends Activity {
    private EditText find_num,find_yzm;
    private EditText word;
    private Button ok;
    private TimeButton btn_gain;
    private LoadDialog dialog;
    private RequestQueue queue;
    private ImageView mBack;
    private TextView mHeading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this instance as Dapplacation's current activity, which ExtractcashActivity
        // reads back through getActivity() to reach preferences.
        Dapplacation.setActivity(this);
        queue = Utils.getQueue(this);
        dialog=new LoadDialog(this,false);
        // Either helper returning true enables the tinted status bar; because || stops at the
        // first success, the second helper is not called once the first returns true.
        if (Utils.FlymeSetStatusBarLightMode(getWindow(), true) || Utils.MIUISetStatusBarLightMode(getWindow(), true)) {

            SystemBarTintManager.setTranslucentStatus(this, true);
            //创建状态栏的管理实例
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            //激活状态栏设置
            tintManager.setStatusBarTintEnabled(true);
            //设置一个颜色给任务栏
            tintManager.setStatusBarTintColor(0xa0e5e5e5);
            ////设置一个透因数-----------0:完全透，50:半透明，100:完全不透
            tintManager.setStatusBarAlpha(50);
            findViewById(R.id.relative_title);
        }
        // The layout is inflated after the window setup and before initView, whose findViewById
        // calls depend on it.
        setContentView(R.layout.activity_findword);

        initView();
        initEvent();
    }
    /**
     * 初始化控件
     */
    private void initView() {
        find_num= (EditText) findViewById(R.id.find_num);
        find_yzm= (EditText) findViewById(R.id.find_yzm);//验证码
        btn_gain= (TimeButton) findViewById(R.id.btn_gain);//获取验证码按钮
        word= (EditText) findViewById(R.id.find_word);//新密码
        ok= (Button) findViewById(R.id.confirm);//按钮

        mBack = (ImageView) findViewById(R.id.iv_title_search);
        mHeading = (TextView) findViewById(R.id.iv_title_store);

        // The icon at iv_title_search serves as the back control: it is shown here and wired in
        // initEvent.
        mBack.setVisibility(View.VISIBLE);
        mHeading.setText("找回密碼");
    }
    /**
     * 注册的点击事件
     */
    private void initEvent() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clears login state: isload becomes false, the static user name, password and id
                // become empty, and isFristIn is committed as false before MainActivity opens.
                Dapplacation.isload = false;
                SharedPreferences preferences = getSharedPreferences("frist_pref", MODE_PRIVATE);
                Dapplacation.User_name = "";
                Dapplacation.User_password = "";
                Dapplacation.User_id = "";
                SharedPreferences.Editor editor = preferences.edit();

                editor.putBoolean("isFristIn",false);
                editor.commit();
                Intent j=new Intent(FindWordActivity.this,MainActivity.class);
                // The int extra "page" carries the value 3 to MainActivity.
                j.putExtra("page",3);
                startActivity(j);
                // Finishing removes this screen from the back stack, so going back from
                // MainActivity does not return here.
                FindWordActivity.this.finish();

            }
        });

    }








}
