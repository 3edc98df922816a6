/*
 * Signs a user in with a phone number and an SMS verification code, or through WeChat using the
 * Umeng share SDK, and then sends them on to the next screen. contentView prepares the Volley
 * queue and the loading dialog. initViews reads the caller's "flag", "goods_str" and "ismark"
 * extras and binds the views, and initEvents wires up the listeners. A successful login stores the
 * token in Dapplacation's static fields and in the "frist_pref" preferences. It then either
 * requests order confirmation through Affirm or opens the cart, the membership card or
 * MainActivity, depending on ismark. Going back clears the login globals and returns to
 * MainActivity with page 3.
 */
package gogo.wps.activity;

import gogo.wps.orderpay.activity.BaseOrderPayActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.umeng.socialize.UMShareAPI;

import gogo.wps.R;
import gogo.wps.application.Dapplacation;
import gogo.wps.base.BaseActivity;
import gogo.wps.base.BaseFragment;
import gogo.wps.bean.DataContextLoginin;
import gogo.wps.bean.Datanewpost;
import gogo.wps.bean.newbean.DataLogin;
import gogo.wps.bean.newbean.DatagoodsSubmitOrder;
import gogo.wps.bean.newbean.Dataloginbywechat;
import gogo.wps.bean.newbean.Datalogincode;
import gogo.wps.constants.ConstantUtill;
import gogo.wps.http.PostObjectRequest;
import gogo.wps.utils.DataCleanManager;
import gogo.wps.utils.RegexUtils;
import gogo.wps.utils.ToastUtils;
import gogo.wps.utils.UmengShareDal;
import gogo.wps.utils.Utils;
import gogo.wps.widget.LoadDialog;
import gogo.wps.widget.TimeButton;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户登陆
 */
public class LoginActivity extends BaseActivity {
    private Button mBtn_login;// 登陆按钮
    private EditText mUsername;// 用户名
    private EditText mPassword;// 用户密码
    /**
     * Volley queue from Utils.getQueue, passed to every PostObjectRequest in this class.
     */
    private RequestQueue queue;
    private TextView mHeading;// 标题
    private RelativeLayout mRl_username;// 用户名所在的布局
    private RelativeLayout mRl_password;// 密码所在的布局
    private RelativeLayout mTitle;// 标题所在的布局
    private TextView mForget;// 忘记密码
    /**
     * Loading dialog for the phone login requests; each request shows it before sending and
     * dismisses it in both the error and the response callback.
     */
    private LoadDialog dialog;
    private TextView mRegister;// 注册
    private ImageView mBack;//返回
    /**
     * Editor over the "frist_pref" preferences; nothing written through it is saved until commit()
     * is called, which the success branches do.
     */
    private SharedPreferences.Editor mEdit;// 存储用户名使用
    private SharedPreferences sp;
    private TextView tv_register;//立即注册
    private RelativeLayout rl_password;
    private TextView tv_account;//账号登录
    private LinearLayout ll_weixindenglu;
    private RelativeLayout rl_button;
    private LinearLayout ll_account_login;
    private LinearLayout ll_enroll;
    private RelativeLayout rl_bg_lgon;
    private TextView tv_speediness;//快速登录
    private EditText edt_verify_code;//验证码输入
    private TimeButton btn_gain_a;//获取验证码
    private Button weixin_login;//微信登陆
    private boolean isspeed=true;
    private boolean isaccount=false;
    private boolean isregister=false;


    /**
     * Holds the last response parsed by RunLogin2.
     */
    private DataContextLoginin dataContextLoginin;
    /**
     * Taken from the "flag" extra, defaulting to -1 when the caller passed none; any other value
     * is handed to setResult as the result code after a successful login.
     */
    private int flag;
    /**
     * Goods description from the caller, sent unchanged as "goods_str" in the Affirm
     * order-confirmation request.
     */
    private String goods_str;
    /**
     * Chooses the screen after login: "1" order confirmation, "2" cart, "5" membership card, "110"
     * MainActivity with car "0"; anything else, including null in RunLogin, goes to MainActivity
     * with car "3".
     */
    private String ismark;
    /**
     * Reused by the register listener each time it is clicked.
     */
    private Intent intent;
    /**
     * Sent by RunLogin2 as user_name and user_password.
     */
    private String name, pass;

    /**
     * Runs the setup the request methods depend on: it registers this activity with Dapplacation,
     * obtains the request queue and the dialog, and passes BaseFragment.savedInstanceState to
     * UmengShareDal.onFetch. Returns the layout to inflate.
     */
    @Override
    protected int contentView() {
        Dapplacation.setActivity(this);
        queue = Utils.getQueue(this);
        dialog = new LoadDialog(this, false);
        UmengShareDal.onFetch(this, BaseFragment.savedInstanceState);
        return R.layout.activity_login;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // 接受上一个activity传过来的数据
        Intent i = getIntent();
        // getIntExtra returns the -1 default when "flag" is absent, and getStringExtra returns
        // null for a missing key, so goods_str and ismark can both be null here.
        flag = i.getIntExtra("flag", -1);
        goods_str = i.getStringExtra("goods_str");
        ismark = i.getStringExtra("ismark");

        ll_enroll= (LinearLayout)findViewById(R.id.ll_enroll);
        rl_button= (RelativeLayout)findViewById(R.id.rl_button);
        rl_bg_lgon= (RelativeLayout)findViewById(R.id.rl_bg_lgon);
        ll_account_login= (LinearLayout)findViewById(R.id.ll_account_login);
        ll_weixindenglu= (LinearLayout) findViewById(R.id.ll_weixindenglu);

        mBack = (ImageView) findViewById(R.id.iv_title_search);// 返回
        mTitle = (RelativeLayout) findViewById(R.id.include_title);
        mHeading = (TextView) findViewById(R.id.iv_title_store);
        mUsername = (EditText) findViewById(R.id.username);
        mPassword = (EditText) findViewById(R.id.password);
        mBtn_login = (Button) findViewById(R.id.login);
        mRl_username = (RelativeLayout) findViewById(R.id.rl_username);
        mRl_password = (RelativeLayout) findViewById(R.id.rl_password);
        mForget = (TextView) findViewById(R.id.forget_password);//忘记密码

        edt_verify_code = (EditText) findViewById(R.id.edt_verify_code); //输入验证码
        btn_gain_a= (TimeButton) findViewById(R.id.btn_gain_a); //获取验证码

        weixin_login= (Button) findViewById(R.id.weixin_login); //微信登陆

        // The "frist_pref" name is shared with the back handlers and RunLogin2, so all of them
        // read and write the same preference file.
        sp = getSharedPreferences("frist_pref", MODE_PRIVATE);
        mEdit = sp.edit();
        // The title view's search icon is shown here and used as the back arrow; its click handler
        // is set in initEvents.
        mBack.setVisibility(View.VISIBLE);

    }

    // 设置透明状态栏，并把占位布局的高度设为状态栏高度
    private void initState() {
        // The translucent flag exists from API 19 (KitKat) on; on older versions nothing changes
        // and ll_bar keeps its layout size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            LinearLayout linear_bar=(LinearLayout)findViewById(R.id.ll_bar);
            linear_bar.setVisibility(View.VISIBLE);
            // Can be 0 when the lookup fails, which collapses the placeholder bar.
            int statusHeight = getStatusBarHeight();
            //动态的设置隐藏布局的高度
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linear_bar
                    .getLayoutParams();
            params.height = statusHeight;
            linear_bar.setLayoutParams(params);
        }
    }

    /**
     * Looks up the status bar height through reflection on the internal
     * com.android.internal.R$dimen class and converts the resource to pixels. Any failure, such as
     * a missing class or field, is caught and printed, and 0 is returned.
     */
    private int getStatusBarHeight() {
        int result = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            // The static field holds a resource id; going through toString and parseInt turns the
            // boxed value into the int that getDimensionPixelSize expects.
            int x = Integer.parseInt(field.get(o).toString());
            result = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    @Override
    protected void initEvents() {
        super.initEvents();
        mHeading.setText("");
        String s1 = mUsername.getText().toString().trim();
        String s2 = edt_verify_code.getText().toString().trim();

        // Only changes how the login button looks, based on the code field. One typed character
        // switches it to btn_login_shap2, and deleting back to empty restores btn_login_shape. The
        // login click handler still does its own checks.
        edt_verify_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();

                if (length > 0) {
                    mBtn_login.setBackgroundResource(R.drawable.btn_login_shap2);
                } else {
                    mBtn_login.setBackgroundResource(R.drawable.btn_login_shape);
                }
            }
        });


        //监听账号登录
        ll_account_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the account/password screen and finishes this one, so pressing back there
                // does not return to this screen.
                Intent intent=new Intent(LoginActivity.this,AccountloginActivity.class);
                startActivity(intent);
                finish();
            }
        });
        //监听注册
        ll_enroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent=new Intent();
                intent.setClass(LoginActivity.this,RegisterActivity.class);
                // This listener does not call finish, so LoginActivity stays under
                // RegisterActivity.
                startActivity(intent);
                //把Login页面加入到堆栈中（退出登录后返回账号登陆和注册页面)
                Dapplacation.setLogin(Dapplacation.activities);
                Dapplacation.addLoginActivity(LoginActivity.this);
            }
        });
        //监听忘记密码
        mForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(LoginActivity.this, RetrievePasswordActivity.class);
                startActivity(intent);
            }
        });
        //监听获取验证码
        btn_gain_a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input trims to "" and is rejected by the equals check. A number
                // that fails RegexUtils.isMobileExact gets a toast, and only a number that passes
                // triggers the code request.
                if (mUsername.getText().toString().trim()==null||mUsername.getText().toString().trim().equals("")){
                    ToastUtils.showShortToast("请输入手机号码");
                    return;
                }else if (!RegexUtils.isMobileExact(mUsername.getText().toString().trim())){
                    ToastUtils.showLongToast("请输入正确的手机号码");
                }else {
                    try {
                        // Exceptions thrown while building or sending the request are only
                        // printed; the user sees no message.
                        gainverification();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        //监听登陆
        mBtn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The number must pass RegexUtils.isMobileExact and the verification code must not
                // be blank. The password field is not checked, because RunLogin sends the code
                // instead of a password.
                if (!RegexUtils.isMobileExact(mUsername.getText().toString().trim())) {
                    ToastUtils.showLongToast("请输入正确的手机号码");
                    return;
                } else if ("".equals(mUsername.getText().toString().trim())) {
                    ToastUtils.showLongToast("请输入手机号码");
                    return;
                }else if (edt_verify_code.getText().toString().trim().length()==0){
                    ToastUtils.showShortToast("验证码不能为空");
                    return;
                }
                // 清除本地缓存的SharedPreferences
                DataCleanManager.cleanSharedPreference(LoginActivity.this);
                try {
                    RunLogin();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        //监听微信登陆
        ll_weixindenglu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed in onStart, onSuc and onError, so it covers only the
                // time until the Umeng SDK reports back.
                final LoadDialog loadDialog=LoadDialog.showDialog(LoginActivity.this);
                UmengShareDal.onLoginbyPlatform(LoginActivity.this, new UmengShareDal.MyUmengLoginCallback() {
                    @Override
                    public void onStart() {
                        loadDialog.dismiss();
                    }

                    @Override
                    public void onSuc(Map<String, String> map) {
                        loadDialog.dismiss();
                        Log.e("tedu", "id" + map.keySet());
                        // Map.get returns null for a missing key, and that null is then put into
                        // the WeChat login request as access_token or openid.
                        String access_token = map.get("access_token");
                        String openid = map.get("openid");
                        Log.e("model", "  openid : " + openid);
                        try {
                            Log.e("model", "微信登录接口");
                            // Exceptions from building the WeChat request are printed and not
                            // shown to the user.
                            Weixinregister(access_token,openid);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String type) {
                        loadDialog.dismiss();
                    }
                });

            }
        });

        // Does the same work as onBackPressed: it clears the login globals, sets "isFristIn" to
        // false and opens MainActivity on page 3. It does not write the "no_hongbao" key.
        mBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Dapplacation.isload=false;
                SharedPreferences preferences = getSharedPreferences("frist_pref", MODE_PRIVATE);
                Dapplacation.User_name="";
                Dapplacation.User_password="";
                Dapplacation.User_id="";
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("isFristIn",false);
                editor.commit();
                Intent j = new Intent(LoginActivity.this, MainActivity.class);
                j.putExtra("page", 3);
                startActivity(j);
                finish();
            }
        });
    }

    //运行登陆
    private void RunLogin1() throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("account", mUsername.getText().toString().trim());
        map.put("password", mPassword.getText().toString());
        String id = Utils.getAndroidId(this);
        map.put("version", ConstantUtill.VERSION);
        // The Android id is stored under "sign" but is saved only if a later commit runs, which
        // happens in the success branch.
        mEdit.putString("sign", id);
        Log.i("model", "account" + mUsername.getText().toString().trim());

        // The request carries the map returned by PostObjectRequest.paramsmap, not the raw map
        // built above.
        Map<String, String> paramsmap = PostObjectRequest.paramsmap(map);
        dialog.show();

        new PostObjectRequest(
                ConstantUtill.LOG_IN,
                paramsmap,
                Datanewpost.class,
                queue, new PostObjectRequest.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dialog.dismiss();
                Toast.makeText(LoginActivity.this, "登录失败,请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object response) {
                dialog.dismiss();
                Datanewpost datanewpost = (Datanewpost) response;
                String data = datanewpost.getData();
                Log.i("model", "data:" + data);
                try {
                    // PostObjectRequest.check decides whether the envelope's data string is
                    // usable; only then is it unwrapped by PostObjectRequest.data and parsed as
                    // DataLogin JSON.
                    boolean check = PostObjectRequest.check(data);
                    Log.i("model", "check:" + check);
                    if (check) {
                        String data1 = PostObjectRequest.data(data);
                        Log.i("model", "data1:" + data1);
                        Gson gson = new Gson();
                        DataLogin dataLogin = gson.fromJson(data1,
                                DataLogin.class);

                        // errcode 0 means success and any other code shows errmsg. On success with
                        // a null apptoken, nothing is stored and the screen stays put.
                        if (dataLogin.getErrcode()==0) {
                            Object apptoken = dataLogin.getApptoken();
                            if (apptoken != null) {
                                String token = (String) apptoken;
                                // 设置全局详解
                                Dapplacation.dataUserinfo.setMessage(dataLogin.getErrmsg());
                                Dapplacation.dataUserinfo.setErrcode(dataLogin.getErrcode());
                                Dapplacation.dataUserinfo.setToken((String) dataLogin.getApptoken());
                                Dapplacation.User_password = mPassword.getText().toString().trim();
                                Dapplacation.isload = true;
                                Dapplacation.User_name = mUsername.getText().toString().trim();
                                Dapplacation.User_token = token;
                                // 用能存储用户名方法，存起来
                                mEdit.putString("name", mUsername.getText().toString().trim());
                                mEdit.putBoolean("isFirst", true);
                                mEdit.putBoolean("isLogin", true);
                                mEdit.putString("token", token);
                                mEdit.commit();

                                Utils.closekeyborde(LoginActivity.this);

                                if (ismark.equals("1")){
                                    // 使用缓存的token向服务器请求结算界面的数据
                                    Affirm((String) apptoken);
                                }else if (ismark.equals("5")){//去会员卡页面
                                    Intent intent=new Intent(LoginActivity.this,MemberCarActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else if(ismark.equals("110")) {
                                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                    intent.putExtra("car","0");
                                    startActivity(intent);
                                    finish();
                                }else {

                                    if (flag==-1){
                                        Intent intent=new Intent(LoginActivity.this,MainActivity.class);
                                        intent.putExtra("car","3");
                                        startActivity(intent);
                                        finish();
                                    }else {
                                        // The flag value becomes the result code for whoever
                                        // started this activity, and MainActivity is opened right
                                        // after.
                                        setResult(flag);
                                        Intent intent=new Intent(LoginActivity.this,MainActivity.class);
                                        intent.putExtra("car","3");
                                        startActivity(intent);

                                        finish();
                                    }
                                }
                            }
                        } else {
                            ToastUtils.showShortToast(dataLogin.getErrmsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //微信登陆请求
    private void Weixinregister(final String access_token,final String openid) throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("version", ConstantUtill.VERSION);
        map.put("access_token", access_token);
        map.put("openid", openid);
        Map<String, String> paramsmap = PostObjectRequest.paramsmap(map);
        new PostObjectRequest(ConstantUtill.LOGINBYWECHAT, paramsmap, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtils.showShortToast("网络连接失败,请稍后再试");

            }

            @Override
            public void onResponse(Object response) {
                Datanewpost datanewpost = (Datanewpost) response;
                String data = datanewpost.getData();
                Log.i("model", "data:" + data);
                try {
                    boolean check = PostObjectRequest.check(data);
                    Log.i("model", "check:" + check);
                    if (check) {
                        String data1 = PostObjectRequest.data(data);
                        Log.i("model", "data1:" + data1);
                        Gson gson = new Gson();
                        Dataloginbywechat dataloginbywechat = gson.fromJson(data1, Dataloginbywechat.class);
                        if (dataloginbywechat.getErrcode()==0){
                            Dataloginbywechat.DataBean data2 = dataloginbywechat.getData();
                            String customer_account = data2.getCustomer_account();
                            if (customer_account==null||customer_account.equals("0")){//从来没登陆过的,走注册流程

                                Intent intent=new Intent(LoginActivity.this,WeChatLogin.class);
                                // Both WeChat credentials are passed on so that WeChatLogin can
                                // finish registration without authorising again.
                                intent.putExtra("access_token",access_token);
                                intent.putExtra("openid",openid);
                                startActivity(intent);
                                finish();
                            }else {//有登陆过的,走登陆流程
                                Object apptoken = dataloginbywechat.getApptoken();
                                Dapplacation.User_name=customer_account;
                                // String concatenation turns a null apptoken into the text "null"
                                // in both User_token and the stored "token".
                                Dapplacation.User_token=""+apptoken;
                                mEdit.putString("name",customer_account);
                                mEdit.putString("token",""+apptoken);
                                // Only name and token are stored on this path; isload,
                                // User_password and the "isLogin" preference are left as they
                                // were.
                                mEdit.commit();

                                Intent intent=new Intent(LoginActivity.this,MainActivity.class);
                                intent.putExtra("car","3");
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

    //请求获取验证码
    private void gainverification() throws Exception {
        // 发送请求
        Map<String, String> map = new HashMap<>();
        map.put("version", ConstantUtill.VERSION);
        // The account is sent untrimmed here, whereas the validation in the click handler checked
        // the trimmed text.
        map.put("account", mUsername.getText().toString());
        Map<String, String> paramsmap = PostObjectRequest.paramsmap(map);
        final LoadDialog loadDialog = LoadDialog.showDialog(this);
        new PostObjectRequest(ConstantUtill.LOGINCODE, paramsmap, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                loadDialog.dismiss();
                ToastUtils.showShortToast("网络连接失败,请稍后再试");

            }

            @Override
            public void onResponse(Object response) {
                loadDialog.dismiss();
                Datanewpost datanewpost = (Datanewpost) response;
                String data = datanewpost.getData();
                Log.i("model", "data:" + data);
                try {
                    boolean check = PostObjectRequest.check(data);
                    Log.i("model", "check:" + check);
                    if (check) {
                        String data1 = PostObjectRequest.data(data);
                        Log.i("model", "data1:" + data1);
                        Gson gson = new Gson();
                        Datalogincode datalogincode = gson.fromJson(data1, Datalogincode.class);
                        if (datalogincode.getErrcode() != 0) {
                            ToastUtils.showShortToast(datalogincode.getErrmsg());
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    //回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState,PersistableBundle outPersistentState)
    {
        super.onSaveInstanceState(outState, outPersistentState);
        // Only outState is passed on to UMShareAPI; the persistable bundle is handled by the
        // superclass alone.
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets UMShareAPI drop what it holds for this activity once it is destroyed.
        UMShareAPI.get(this).release();
    }



    // 运行登陆
    private void RunLogin() throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("account", mUsername.getText().toString().trim());
        // The code is sent exactly as typed, without trimming, while the account is trimmed.
        map.put("loginCode", edt_verify_code.getText().toString());
        String id = Utils.getAndroidId(this);
        map.put("version", ConstantUtill.VERSION);
        // Saved together with the other edits by the commit in the success branch.
        mEdit.putString("sign", id);
        Log.i("model", "account" + mUsername.getText().toString().trim());

        Map<String, String> paramsmap = PostObjectRequest.paramsmap(map);
        dialog.show();

        new PostObjectRequest(
                ConstantUtill.LOG_IN,
                paramsmap,
                Datanewpost.class,
                queue, new PostObjectRequest.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dialog.dismiss();
                Toast.makeText(LoginActivity.this, "登录失败,请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object response) {
                dialog.dismiss();
                Datanewpost datanewpost = (Datanewpost) response;
                String data = datanewpost.getData();
                Log.i("model", "data:" + data);
                try {
                    boolean check = PostObjectRequest.check(data);
                    Log.i("model", "check:" + check);
                    if (check) {
                        String data1 = PostObjectRequest.data(data);
                        Log.i("model", "data1:" + data1);
                        Gson gson = new Gson();
                        DataLogin dataLogin = gson.fromJson(data1,
                                DataLogin.class);

                        if (dataLogin.getErrcode()==0) {
                            Object apptoken = dataLogin.getApptoken();
                            if (apptoken != null) {
                                // The cast expects the server to return apptoken as a JSON string;
                                // Gson parses a JSON string into a String when the field type is
                                // Object.
                                String token = (String) apptoken;
                                // 设置全局详解
                                Dapplacation.dataUserinfo.setMessage(dataLogin.getErrmsg());
                                Dapplacation.dataUserinfo.setErrcode(dataLogin.getErrcode());
                                Dapplacation.dataUserinfo.setToken((String) dataLogin.getApptoken());
                                // User_password takes the password field's current text, even
                                // though this path logs in with the code.
                                Dapplacation.User_password = mPassword.getText().toString().trim();
                                Dapplacation.isload = true;
                                Dapplacation.User_name = mUsername.getText().toString().trim();
                                Dapplacation.User_token = token;
                                // 用能存储用户名方法，存起来
                                mEdit.putString("name", mUsername.getText().toString().trim());
                                mEdit.putBoolean("isFirst", true);
                                mEdit.putBoolean("isLogin", true);
                                mEdit.putString("token", token);
                                mEdit.commit();

                                Utils.closekeyborde(LoginActivity.this);

                                // Comparing with the literal first lets a null ismark fall through
                                // to the last branch. For example, ismark null and flag -1 ends at
                                // MainActivity with car "3".
                                if ("1".equals(ismark)){
                                    // 使用缓存的token向服务器请求结算界面的数据
                                    Affirm((String) apptoken);
                                }else if ("2".equals(ismark)){//回到购物车
                                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                    intent.putExtra("car","1");
                                    startActivity(intent);
                                    finish();
                                }else if ("5".equals(ismark)){//去会员卡页面
                                    Intent intent=new Intent(LoginActivity.this,MemberCarActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else if("110".equals(ismark)) {
                                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                    intent.putExtra("car","0");
                                    startActivity(intent);
                                    finish();
                                }else {

                                    // With no "flag" extra, this opens MainActivity directly.
                                    // Otherwise setResult(flag) runs first, and the result only
                                    // reaches the caller if it used startActivityForResult.
                                    if (flag==-1){
                                        Intent intent=new Intent(LoginActivity.this,MainActivity.class);
                                        intent.putExtra("car","3");
                                        startActivity(intent);
                                        finish();
                                    }else {
                                        setResult(flag);
                                        Intent intent=new Intent(LoginActivity.this,MainActivity.class);
                                        intent.putExtra("car","3");
                                        startActivity(intent);

                                        finish();
                                    }
                                }
                            }
                        } else {
                            ToastUtils.showShortToast(dataLogin.getErrmsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Requests order confirmation with the fresh token. Its success path opens the payment screen,
     * GrouporderActivity when a "type" extra is present and BaseOrderPayActivity when it is not,
     * passing the returned order list.
     */
    private void Affirm(String apptoken) throws Exception {
        // A group buy hands on its store and type "2"; other buy-nows order at the user's store.
        final String type = getIntent().getStringExtra("type");
        // When "type" is absent, the store id comes from the "store_id" preference and falls back
        // to "" if that key is missing.
        String store_id = type != null ? getIntent().getStringExtra("store_id") : sp.getString("store_id", "");
        Map<String, String> map = new HashMap<>();
        map.put("version", ConstantUtill.VERSION);
        map.put("goods_str", goods_str);
        map.put("apptoken", apptoken);
        map.put("store_id", store_id);
        if (type != null) {
            map.put("type", type);
        }
        // The device is always sent as the text "1".
        map.put("device", 1 + "");
        Log.i("model", "goods_str  " + goods_str + "    store_id" + store_id);
        Map<String, String> paramsmap = PostObjectRequest.paramsmap(map);
        final LoadDialog loadDialog = LoadDialog.showDialog(this);
        new PostObjectRequest(
                ConstantUtill.GOODSENSURE,
                paramsmap, Datanewpost.class, queue,
                new PostObjectRequest.ResponseListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        loadDialog.dismiss();
                        ToastUtils.showShortToast("网络连接失败,请稍后再试");

                    }

                    @Override
                    public void onResponse(Object response) {
                        loadDialog.dismiss();
                        Datanewpost datanewpost = (Datanewpost) response;
                        String data = datanewpost.getData();
                        Log.i("model", "data:" + data);
                        try {
                            boolean check = PostObjectRequest.check(data);
                            Log.i("model", "check:" + check);
                            if (check) {
                                String data1 = PostObjectRequest.data(data);
                                Log.i("model", "data1:" + data1);
                                Gson gson = new Gson();
                                DatagoodsSubmitOrder data_goodsSubmitOrder = gson
                                        .fromJson(
                                                data1,
                                                DatagoodsSubmitOrder.class);
                                Log.i("wodehaohaizi", "666 "
                                        + data_goodsSubmitOrder.getErrcode());
                                // errcode 0 with a non-empty list moves on to the payment screen.
                                // errcode 0 with a null or empty list leaves this screen open, and
                                // a nonzero errcode finishes it without a message.
                                if (data_goodsSubmitOrder.getErrcode() == 0) {
                                    List<DatagoodsSubmitOrder.DataBean> data2 = data_goodsSubmitOrder
                                            .getData();
                                    if (data2 != null && data2.size() > 0) {
                                        // 请求成功，跳转到下一个界面
                                        Intent intent = new Intent(
                                                LoginActivity.this,
                                                type != null ? GrouporderActivity.class : BaseOrderPayActivity.class);
                                        // The cast holds because Gson fills List fields with
                                        // ArrayList. Adding it to the intent also requires
                                        // DataBean to be serializable.
                                        intent.putExtra("order_str",
                                                (Serializable) data2);
                                        startActivity(intent);
                                        finish();
                                    }
                                } else {
                                    finish();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }


    /**
     * Login with user_name, user_password and the Android id as "sign". The raw map is posted
     * without paramsmap, and the response is parsed directly as DataContextLoginin. On errcode 0
     * it stores the token globally and in "frist_pref" along with "isFirstIn", "isLogin" and
     * "user_id", then finishes and opens MainActivity.
     */
    private void RunLogin2() {

        SharedPreferences frist_pref = getSharedPreferences("frist_pref",
                MODE_PRIVATE);

        Map<String, String> map = new HashMap<>();

        map.put("user_name", name);
        map.put("user_password", pass);
        String id = Utils.getAndroidId(this);
        // The "sign" value is the device's Android id from Utils.getAndroidId.
        map.put("sign", id);
        Log.i("msg", "上传的sign值" + id);

        dialog.show();

        new PostObjectRequest(
                ConstantUtill.LOG_IN,
                map,
                DataContextLoginin.class,
                queue, new PostObjectRequest.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dialog.dismiss();
                Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object response) {
                dialog.dismiss();
                dataContextLoginin = (DataContextLoginin) response;
                Log.e("登录返回码", dataContextLoginin.getErrcode() + "");
                if (dataContextLoginin.getErrcode() == 0) {
                    // 设置全局详解

                    Dapplacation.dataUserinfo.setToken(dataContextLoginin.getToken());

                    Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                    Dapplacation.isload = true;
                    Dapplacation.User_token = dataContextLoginin.getToken();
                    SharedPreferences frist_pref = getSharedPreferences(
                            "frist_pref", MODE_PRIVATE);
                    SharedPreferences.Editor edit = frist_pref.edit();
                    edit.putString("token", Dapplacation.User_token);
                    Utils.closekeyborde(LoginActivity.this);


                    if (flag == -1) {
                        // finish() only schedules the activity to close, so the code below it
                        // still runs and the edits are still committed.
                        finish();
                    } else {
                        setResult(flag);
                        finish();
                    }

                    edit.putBoolean("isFirstIn", true);
                    edit.putBoolean("isLogin", true);
                    edit.putString("user_id",
                            dataContextLoginin.getData().getUser_id());
                    edit.commit();

                    Log.i("登录", "login+token");

                    Utils.closekeyborde(LoginActivity.this);


                    if (flag == -1) {
                        Intent intent = new Intent(LoginActivity.this,
                                MainActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        setResult(flag);
                        Intent intent = new Intent(LoginActivity.this,
                                MainActivity.class);
                        startActivity(intent);

                        finish();
                    }

                } else {
                    ToastUtils.showShortToast("登录失败");

                }
            }
        });

    }



    /**
     * Replaces the default back behaviour rather than calling super. It logs out locally by
     * clearing isload and the User_* fields, sets "no_hongbao" to "no" and "isFristIn" to false,
     * and then opens MainActivity on page 3 before finishing.
     */
    @Override
    public void onBackPressed() {
        Dapplacation.isload = false;
        SharedPreferences preferences = getSharedPreferences(
                "frist_pref", MODE_PRIVATE);
        Dapplacation.User_name = "";
        Dapplacation.User_password = "";
        Dapplacation.User_id = "";
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("no_hongbao", "no");
        editor.putBoolean("isFristIn", false);
        // commit() writes the preferences synchronously, so MainActivity sees the new values as
        // soon as it starts.
        editor.commit();
        Intent j = new Intent(this, MainActivity.class);
        j.putExtra("page", 3);
        startActivity(j);
        finish();
    }

    /**
     * Passes the intent straight to BaseActivity; this screen loads nothing extra here.
     */
    @Override
    protected void loadDatas(Intent intent) {
        super.loadDatas(intent);
    }
}
