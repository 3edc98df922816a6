/*
 * Logs a user in with a mobile number and password. initEvents wires the listeners: a password
 * watcher restyles the login button, the title arrow closes the screen, and the forget link opens
 * password recovery. The login button validates input, runs DataCleanManager's preference cleanup,
 * then calls RunLogin1. RunLogin1 posts account, password and version through PostObjectRequest.
 * On a successful reply it fills the static login state in Dapplacation, saves name, flags and
 * token to "frist_pref", and opens MainActivity.
 */
package gogo.wps.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import gogo.wps.R;
import gogo.wps.application.Dapplacation;
import gogo.wps.base.BaseActivity;
import gogo.wps.bean.Datanewpost;
import gogo.wps.bean.newbean.DataLogin;
import gogo.wps.constants.ConstantUtill;
import gogo.wps.http.PostObjectRequest;
import gogo.wps.utils.DataCleanManager;
import gogo.wps.utils.RegexUtils;
import gogo.wps.utils.ToastUtils;
import gogo.wps.utils.Utils;
import gogo.wps.widget.LoadDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机号和密码登录界面
 */
public class AccountloginActivity extends BaseActivity {

    private EditText username;
    private EditText password;
    private TextView forget_password;
    private Button login;
    /**
     * Dismissed in both request callbacks.
     */
    private LoadDialog dialog;
    private RequestQueue queue;
    private ImageView iv_title_search;
    private TextView iv_title_store;
    /**
     * Edits staged through mEdit reach the "frist_pref" file only when commit runs on a successful
     * login.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor mEdit;

    @Override
    protected int contentView() {
        queue = Utils.getQueue(this);
        dialog = new LoadDialog(this, false);
        return R.layout.activity_account_login;
    }

    @Override
    protected void initViews() {
        super.initViews();
        username = (EditText) findViewById(R.id.username);
        password = (EditText) findViewById(R.id.password);
        login = (Button) findViewById(R.id.login);
        forget_password = (TextView) findViewById(R.id.forget_password);
        iv_title_search = (ImageView) findViewById(R.id.iv_title_search);
        iv_title_store = (TextView) findViewById(R.id.iv_title_store);

        sp = getSharedPreferences("frist_pref", MODE_PRIVATE);
        mEdit = sp.edit();

        iv_title_store.setText("账号密码登录");
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // 获取输入框的内容
        String str1 = username.getText().toString().trim();
        String str2 = password.getText().toString().trim();
        // Only the password field is watched; the username field has no effect on the button
        // style.
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 根据密码框是否有内容切换登录按钮背景
                int length = s.length();
                // Any non-empty password, even one of only spaces, gives the active style;
                // clearing the field restores the default.
                if (length > 0){
                    login.setBackgroundResource(R.drawable.btn_login_shap2);
                }else {
                    login.setBackgroundResource(R.drawable.btn_login_shape);
                }
            }
        });

/******************返回******************/
        iv_title_search.setVisibility(View.VISIBLE);
        iv_title_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only finishes; unlike the product screen, no new MainActivity is started.
                finish();
            }
        });
        /*****************忘记密码************************/
        forget_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(AccountloginActivity.this,RetrievePasswordActivity.class);
                startActivity(intent1);
            }
        });

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Checks run top-down and stop at the first failure; the password is compared
                // untrimmed, so a password of only spaces passes.
                if (!RegexUtils.isMobileExact(username.getText().toString().trim())) {
                    ToastUtils.showLongToast("请输入正确的手机号码");
                } else if ("".equals(username.getText().toString().trim())) {
                    ToastUtils.showLongToast("请输入手机号码");
                }else if("".equals(password.getText().toString())){
                    ToastUtils.showLongToast("请输入密码");
                }else {
                    // The preference cleanup runs before the request is sent, whatever the login
                    // outcome turns out to be.
                    DataCleanManager dataCleanManager = new DataCleanManager();
                    dataCleanManager.cleanSharedPreference(AccountloginActivity.this);
                    // Exceptions from building or sending the request are only printed; the user
                    // sees no message.
                    try {
                        RunLogin1();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    private void RunLogin1() throws Exception {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("account", username.getText().toString().trim());
        // The account is trimmed but the password is sent exactly as typed.
        dataMap.put("password", password.getText().toString());

        /*******加入版本号，android_id 作为 sign 保存********/
        String rversion = ConstantUtill.VERSION;
        String androidID = Utils.getAndroidId(AccountloginActivity.this);
        dataMap.put("version", rversion);
        // The Android ID is staged in the editor under "sign", not added to the request, and is
        // written only when a later commit runs.
        mEdit.putString("sign", androidID);

        Log.i("model", "account" + username.getText().toString().trim());

        Map<String, String> paramsMap = PostObjectRequest.paramsmap(dataMap);
        // The reply is deserialized to Datanewpost and handed to the listener below; failures go
        // to onErrorResponse.
        new PostObjectRequest(ConstantUtill.LOG_IN1, paramsMap, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server failure: close the dialog and show a generic network message.
                dialog.dismiss();
                Toast.makeText(AccountloginActivity.this, "登录失败,请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object response) {
                dialog.dismiss();
                Datanewpost data = (Datanewpost) response;
                String datas = data.getData();
                Log.i("model", "data:" + datas);
                boolean check;
                try {
                    // When check returns false the reply is dropped silently and the user stays on
                    // this screen.
                    check = PostObjectRequest.check(datas);
                    Log.i("model", "check:" + check);
                    if (check) {
                        // The extracted inner JSON is parsed as DataLogin.
                        String data1 = PostObjectRequest.data(datas);
                        Log.i("model", "data1 received");
                        Gson gson = new Gson();
                        DataLogin dataLogin = gson.fromJson(data1, DataLogin.class);
                        // errcode 为 0 表示登录成功
                        if (dataLogin.getErrcode() == 0) {
                            // A zero errcode with a null apptoken does nothing: no message, and
                            // the screen stays open.
                            String apptoken = (String) dataLogin.getApptoken();
                            if (apptoken != null) {
                                //登录成功后登录的相关信息
                                Dapplacation.dataUserinfo.setMessage(dataLogin.getErrmsg());
                                Dapplacation.dataUserinfo.setErrcode(dataLogin.getErrcode());
                                Dapplacation.dataUserinfo.setToken((String) dataLogin.getApptoken());

                                Dapplacation.User_password = password.getText().toString().trim();
                                Dapplacation.isload = true;
                                Dapplacation.User_name = username.getText().toString().trim();
                                Dapplacation.User_token = apptoken;

                                //保存数据
                                mEdit.putString("name",username.getText().toString().trim());
                                // commit writes synchronously and also flushes the "sign" value
                                // staged before the request.
                                mEdit.putBoolean("isFirst", true);
                                mEdit.putBoolean("isLogin", true);
                                mEdit.putString("token",apptoken);
                                mEdit.commit();

                                // The keyboard is closed first; MainActivity receives the extra
                                // "car" set to "0", and this screen finishes.
                                Utils.closekeyborde(AccountloginActivity.this);
                                Intent intent = new Intent(AccountloginActivity.this,MainActivity.class);
                                intent.putExtra("car","0");
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            // Nonzero errcode: the server's errmsg is shown as-is.
                            ToastUtils.showShortToast(dataLogin.getErrmsg());
                        }
                    }
                } catch (Exception e) {
                    // Parsing or cast errors in the reply are only printed; the dialog has already
                    // been dismissed.
                    e.printStackTrace();
                }

            }
        });
    }
}
