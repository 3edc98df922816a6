/*
 * Changes the logged-in user's password by sending the old and new entries, with the stored
 * account and token, to ConstantUtill.CHANGEWORD. onCreate sets the layout and, on Flyme or MIUI
 * devices, tints the status bar; it then binds the views and attaches the listeners. On errcode 0
 * the user is sent to LoginActivity. The back button clears the static login fields and stores
 * isFristIn as false, then returns to MainActivity on page 3. The reply is unwrapped with
 * PostObjectRequest.check and data before Gson parses it, as on the other settings screens.
 */
package gogo.wps.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import gogo.wps.R;
import gogo.wps.application.Dapplacation;
import gogo.wps.bean.Datanewpost;
import gogo.wps.bean.newbean.DataForget;
import gogo.wps.constants.ConstantUtill;
import gogo.wps.http.PostObjectRequest;
import gogo.wps.utils.SystemBarTintManager;
import gogo.wps.utils.ToastUtils;
import gogo.wps.utils.Utils;
import gogo.wps.widget.LoadDialog;

import java.util.HashMap;
import java.util.Map;

public class SettingwordActivity extends Activity {
    private ImageView mBack;
    private TextView mHeading;
    private Button setWord;
    private EditText oldpassword;
    private EditText newpassword;
    private TextView repetition;
    private RequestQueue queue;
    private LoadDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        queue = Utils.getQueue(this);

        setContentView(R.layout.activity_settingword);
        // The || short-circuits, so the MIUI call is skipped when the Flyme call succeeds. The
        // root allsettingss layout is padded only when one of the two returns true.
        if (Utils.FlymeSetStatusBarLightMode(this.getWindow(), true) || Utils.MIUISetStatusBarLightMode(this.getWindow(), true)) {
            // 以下代码适用于小米和魅族手机
            //设置状态栏颜色
            SystemBarTintManager.setTranslucentStatus(this, true);
            SystemBarTintManager mamager = new SystemBarTintManager(this);
            mamager.setStatusBarTintEnabled(true);

            mamager.setStatusBarTintColor(0xffffff);
            mamager.setStatusBarAlpha(50);
            LinearLayout view = (LinearLayout) findViewById(R.id.allsettingss);
            int statusBarHeight = SystemBarTintManager.getStatusHeight(this);
            //为状态栏留出空间
            view.setPadding(0, statusBarHeight, 0, 0);
        }

        // initView must come before initEvent, which attaches listeners to the fields initView
        // fills.
        initView();
        initEvent();
    }

    private void initEvent() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike a plain back action, this clears the static user fields and saves
                // isFristIn as false. It then starts MainActivity with the int extra page set to 3
                // and finishes.
                Dapplacation.isload = false;
                //清空登录状态所有数据
                SharedPreferences sp = getSharedPreferences("frist_pref", MODE_PRIVATE);
                Dapplacation.User_name = "";
                Dapplacation.User_password = "";
                Dapplacation.User_id = "";
                SharedPreferences.Editor edit = sp.edit();
                edit.putBoolean("isFristIn", false);
                edit.commit();
                Intent j = new Intent(SettingwordActivity.this, MainActivity.class);
                j.putExtra("page", 3);
                startActivity(j);
                SettingwordActivity.this.finish();
            }
        });
        setWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must be non-empty after trimming. If either is empty the tap does
                // nothing and no message is shown.
                if (!oldpassword.getText().toString().trim().equals("")&&!newpassword.getText().toString().trim().equals("")){
                   try {
                       Changepassword();
                   }catch (Exception e){
                       e.printStackTrace();
                   }
                }
            }
        });

    }

    /**
     * Reads name and token from frist_pref at call time, so the most recently stored login is
     * used. A missing key is sent as an empty string.
     */
    private void Changepassword() throws Exception {
        SharedPreferences frist_pref = getSharedPreferences("frist_pref", MODE_PRIVATE);
        Map<String, String> params = new HashMap<String, String>();

        params.put("version", ConstantUtill.VERSION);
        params.put("account", frist_pref.getString("name", ""));
        params.put("old_password",oldpassword.getText().toString().trim());
        params.put("new_password",newpassword.getText().toString().trim());

        params.put("apptoken", frist_pref.getString("token", ""));

        Map<String, String> p = PostObjectRequest.paramsmap(params);
        PostObjectRequest postObjectRequest = new PostObjectRequest(ConstantUtill.CHANGEWORD, p, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showShortToast("连接网络失败,请稍后再试");
            }

            @Override
            public void onResponse(Object response) {

                Datanewpost data = (Datanewpost) response;

                String datanew = data.getData();
                Log.i("model", "data:" + datanew);
                try {
                    // When check returns false the reply is dropped without a message. Otherwise
                    // data yields the JSON that Gson parses.
                    boolean check = PostObjectRequest.check(datanew);
                    Log.i("model","check:"+check);
                    if (check) {
                        String data1 = PostObjectRequest.data(datanew);
                        Log.i("model", "data1:" + data1);
                        // 解析json数据
                        Gson gson = new Gson();
                        DataForget dataForget = gson.fromJson(data1, DataForget.class);
                        // Errcode 0 shows a toast, opens LoginActivity and finishes this screen.
                        // Any other code shows the server's errmsg and keeps the screen open.
                        if (dataForget.getErrcode() == 0) {
                            ToastUtils.showShortToast("修改成功");
                            Intent intent = new Intent(SettingwordActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();

                        } else {
                            ToastUtils.showShortToast(dataForget.getErrmsg());
                        }


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    private void initView() {
        mBack = (ImageView) findViewById(R.id.iv_title_search);

        mHeading = (TextView) findViewById(R.id.iv_title_store);
        // The repetition view is bound here, but Changepassword reads only the old and new
        // password fields.
        repetition = (TextView) findViewById(R.id.repetition);
        mBack.setVisibility(View.VISIBLE);
        mHeading.setText("密码修改");
        oldpassword = (EditText) findViewById(R.id.oldpassword);
        newpassword = (EditText) findViewById(R.id.newpassword);


        setWord = (Button) findViewById(R.id.setWord);

    }
}
