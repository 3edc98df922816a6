/*
 * Lets a user link a mobile number to the account identified by the openid and access_token passed
 * in through the launching Intent, then logs in with that pair. The code button checks the number
 * and requests an SMS code. The confirm button checks the number and the code and posts them with
 * the openid. When that bind returns errcode 0, Weixinregister posts access_token and openid, then
 * either saves the returned account and app token and opens MainActivity, or restarts this screen.
 * All three requests share one RequestQueue and one pattern: show a LoadDialog, dismiss it in
 * either callback, pass the data string through PostObjectRequest.check and
 * PostObjectRequest.data, then parse it with Gson.
 */
package gogo.wps.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import gogo.wps.R;
import gogo.wps.application.Dapplacation;
import gogo.wps.base.BaseActivity;
import gogo.wps.bean.Datanewpost;
import gogo.wps.bean.newbean.Databindaccount;
import gogo.wps.bean.newbean.Dataloginbywechat;
import gogo.wps.bean.newbean.Datalogincode;
import gogo.wps.constants.ConstantUtill;
import gogo.wps.http.PostObjectRequest;
import gogo.wps.utils.RegexUtils;
import gogo.wps.utils.ToastUtils;
import gogo.wps.utils.Utils;
import gogo.wps.widget.LoadDialog;
import gogo.wps.widget.TimeButton;

import java.util.HashMap;
import java.util.Map;

public class WeChatLogin extends BaseActivity {


    private ImageView iv_title_search;
    private EditText edt_wechat_username;
    private EditText edt_wechat_code;
    private TimeButton btn_weichat;
    private Button btn_weixin_login;
    private TextView iv_title_store;
    /**
     * Both values come from the launching Intent extras and are sent unchanged in the bind and
     * login requests, and passed on again when this screen restarts itself.
     */
    private String openid;
    private String access_token;
    /**
     * Obtained once from Utils.getQueue in contentView and handed to every PostObjectRequest built
     * here.
     */
    private RequestQueue queue;
    /**
     * Editor over the frist_pref file; Weixinregister writes the keys name and token through it
     * after a successful login.
     */
    private SharedPreferences.Editor mEdit;
    private SharedPreferences frist_pref;

    @Override
    protected int contentView() {
        // contentView is where the fields used by the request methods are filled; a missing extra
        // leaves openid or access_token null, and that null is then put into the request maps.
        access_token = getIntent().getStringExtra("access_token");
        openid = getIntent().getStringExtra("openid");
        frist_pref = getSharedPreferences("frist_pref", MODE_PRIVATE);
        mEdit = frist_pref.edit();
        queue = Utils.getQueue(this);
        return R.layout.activity_wechat_login;
    }

    @Override
    protected void initViews() {
        super.initViews();
        edt_wechat_username = (EditText) findViewById(R.id.edt_wechat_username);
        edt_wechat_code = (EditText) findViewById(R.id.edt_wechat_code);
        btn_weichat = (TimeButton) findViewById(R.id.btn_weichat);
        iv_title_search = (ImageView) findViewById(R.id.iv_title_search);
        btn_weixin_login = (Button) findViewById(R.id.btn_weixin_login);
        iv_title_store = (TextView) findViewById(R.id.iv_title_store);

        iv_title_store.setText("绑定手机号");
        iv_title_search.setVisibility(View.VISIBLE);

    }


    @Override
    protected void initEvents() {
        super.initEvents();
        btn_weichat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The number must be non-empty after trimming and pass RegexUtils.isMobileExact
                // before a code is requested; an empty field gets a short toast and an invalid
                // number gets a long toast.
                if (edt_wechat_username.getText().toString().trim() != null
                        && !edt_wechat_username.getText().toString().trim().equals("")) {
                    if (!RegexUtils.isMobileExact(edt_wechat_username.getText().toString().trim())) {

                        ToastUtils.showLongToast("请输入正确的手机号码");

                    } else {
                        // An exception thrown while building the request is only printed, so the
                        // user sees no message in that case.
                        try {
                            gainverification();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } else {
                    ToastUtils.showShortToast("请输入手机号码");
                }

            }
        });

        btn_weixin_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same phone check as the code button, plus a non-empty trimmed SMS code, before
                // the bind request is sent.
                if (edt_wechat_username.getText().toString().trim() != null
                        && !edt_wechat_username.getText().toString().trim().equals("")) {
                    if (!RegexUtils.isMobileExact(edt_wechat_username.getText().toString().trim())) {

                        ToastUtils.showLongToast("请输入正确的手机号码");

                    } else {
                        if (edt_wechat_code.getText().toString().trim() != null
                                && !edt_wechat_code.getText().toString().trim().equals("")) {
                            try {
                                bindingAffirm();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            ToastUtils.showLongToast("请输入验证码");
                        }


                    }

                } else {
                    ToastUtils.showShortToast("请输入手机号码");
                }

            }
        });
    }

    //绑定微信号
    private void bindingAffirm() throws Exception {
        // Request body: version, the SMS code, the openid from the Intent and the phone number;
        // the code and the number are sent as typed, not trimmed as they were in the checks.
        Map<String, String> map = new HashMap<String, String>();
        map.put("version", ConstantUtill.VERSION);
        map.put("smscode", edt_wechat_code.getText().toString());
        map.put("openid", openid);
        map.put("account", edt_wechat_username.getText().toString());

        // The plain map goes through PostObjectRequest.paramsmap, and the request is built with
        // its result, not with the map itself.
        Map<String, String> listparams = PostObjectRequest.paramsmap(map);
        // The dialog is shown before the request and each callback dismisses it first, so it
        // closes after both a response and a network error.
        final LoadDialog loadDialog = LoadDialog.showDialog(this);

        // No reference to the request is kept; its outcome arrives only through this listener.
        new PostObjectRequest<>(ConstantUtill.Bindaccount,
                listparams, Datanewpost.class, queue,
                new PostObjectRequest.ResponseListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        loadDialog.dismiss();
                        ToastUtils.showShortToast("网络连接失败,请稍后再试");
                    }

                    @Override
                    public void onResponse(Object response) {

                        loadDialog.dismiss();
                        Datanewpost newpost = (Datanewpost) response;


                        String data = newpost.getData();

                        Log.i("model", "data:" + data);
                        try {
                            // PostObjectRequest.check decides whether the data string is usable;
                            // when it returns false the response is dropped without any message to
                            // the user.
                            boolean check = PostObjectRequest.check(data);

                            Log.i("model", "check:" + check);

                            if (check) {

                                String data1 = PostObjectRequest.data(data);

                                Log.i("model", "data1:" + data1);
                                Gson gson = new Gson();


                                // errcode 0 is the only value that moves on to Weixinregister; any
                                // other value, or a parse failure caught below, leaves the screen
                                // as it is.
                                Databindaccount databindaccount = gson.fromJson(data1, Databindaccount.class);
                                int errcode = databindaccount.getErrcode();

                                if (errcode == 0) {
                                    Weixinregister();
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }

                });
    }

    //授权登录
    private void Weixinregister() throws Exception {

        // Login request: version plus the stored access_token and openid; no field from the form
        // is used.
        Map<String, String> map = new HashMap<String, String>();
        map.put("version", ConstantUtill.VERSION);
        map.put("access_token", access_token);
        map.put("openid", openid);

        Map<String, String> listparams = PostObjectRequest.paramsmap(map);
        final LoadDialog loadDialog = LoadDialog.showDialog(this);

        new PostObjectRequest<>(ConstantUtill.LOGINBYWECHAT,
                listparams, Datanewpost.class, queue,
                new PostObjectRequest.ResponseListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        loadDialog.dismiss();
                        ToastUtils.showShortToast("网络连接失败,请稍后再试");
                    }

                    @Override
                    public void onResponse(Object response) {

                        loadDialog.dismiss();
                        Datanewpost newpost = (Datanewpost) response;


                        String data = newpost.getData();

                        Log.i("model", "data:" + data);
                        try {
                            boolean check = PostObjectRequest.check(data);

                            Log.i("model", "check:" + check);

                            if (check) {

                                String data1 = PostObjectRequest.data(data);

                                Log.i("model", "data1:" + data1);
                                Gson gson = new Gson();


                                // Besides errcode, the login result carries data.customer_account
                                // and a top-level apptoken typed as Object.
                                Dataloginbywechat dataloginbywechat = gson.fromJson(data1, Dataloginbywechat.class);
                                int errcode = dataloginbywechat.getErrcode();

                                if (errcode == 0) {


                                    Dataloginbywechat.DataBean data2 = dataloginbywechat.getData();
                                    String customer_account = data2.getCustomer_account();


                                    // A null account or the string "0" is treated as no linked
                                    // account: a fresh instance of this screen starts with the
                                    // same access_token and openid, and the current one finishes,
                                    // so the form is shown empty again.
                                    if (customer_account == null || customer_account.equals("0")) {

                                        Intent intent = new Intent(WeChatLogin.this, WeChatLogin.class);
                                        intent.putExtra("access_token", access_token);
                                        intent.putExtra("openid", openid);
                                        startActivity(intent);
                                        finish();
                                    } else {

                                        // apptoken is turned into text with + "", so a null token
                                        // is stored as the four-character string "null".
                                        Object apptoken = dataloginbywechat.getApptoken();

                                        // The account and token are kept both in the static
                                        // Dapplacation fields and in frist_pref; commit writes
                                        // synchronously, so the values are saved before
                                        // MainActivity starts.
                                        Dapplacation.User_name = customer_account;
                                        Dapplacation.User_token = apptoken + "";

                                        mEdit.putString("name", customer_account);
                                        mEdit.putString("token", apptoken + "");
                                        mEdit.commit();

                                        // finish removes this screen so that Back from
                                        // MainActivity does not return to the form.
                                        Intent intent = new Intent(WeChatLogin.this, MainActivity.class);
                                        intent.putExtra("car", "3");
                                        startActivity(intent);
                                        finish();

                                    }
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    //获取验证码
    private void gainverification() throws Exception {
        // The code request sends only version and the phone number, as typed, to BindCODE.
        Map<String, String> map = new HashMap<String, String>();
        map.put("version", ConstantUtill.VERSION);
        map.put("account", edt_wechat_username.getText().toString());
        Map<String, String> listparams = PostObjectRequest.paramsmap(map);
        final LoadDialog loadDialog = LoadDialog.showDialog(this);

        new PostObjectRequest<>(ConstantUtill.BindCODE,
                listparams, Datanewpost.class, queue,
                new PostObjectRequest.ResponseListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        loadDialog.dismiss();
                        ToastUtils.showShortToast("网络连接失败,请稍后再试");
                    }

                    @Override
                    public void onResponse(Object response) {

                        loadDialog.dismiss();
                        Datanewpost newpost = (Datanewpost) response;


                        String data = newpost.getData();

                        Log.i("model", "data:" + data);
                        try {
                            boolean check = PostObjectRequest.check(data);

                            Log.i("model", "check:" + check);

                            if (check) {

                                String data1 = PostObjectRequest.data(data);

                                Log.i("model", "data1:" + data1);
                                Gson gson = new Gson();


                                Datalogincode datalogincode = gson.fromJson(data1, Datalogincode.class);
                                int errcode = datalogincode.getErrcode();
                                // Only a non-zero errcode is reported, using the server's errmsg;
                                // on success this listener shows nothing further.
                                if (errcode != 0) {

                                    ToastUtils.showShortToast(datalogincode.getErrmsg());
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }

                });
    }


}
