/*
 * Runs the sign-up screen, where a phone number, an SMS verification code and a password are
 * collected and sent to the server through PostObjectRequest on a shared Volley queue. contentView
 * prepares the queue, the loading dialog and the status-bar tint; initViews binds the widgets;
 * initEvents, which relies on those bound fields, wires the listeners. The code button calls
 * gettime to request an SMS code, and the confirm button validates the input and calls Check. On a
 * successful registration, Check copies the token into Dapplacation's static fields and
 * SharedPreferences, then opens MainActivity. Both server replies are unwrapped the same way: the
 * Datanewpost data string goes through PostObjectRequest.check, then PostObjectRequest.data, then
 * Gson. A GoogleApiClient for app indexing is connected in onStart and released in onStop.
 */
package gogo.wps.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;

import gogo.wps.R;
import gogo.wps.application.Dapplacation;
import gogo.wps.base.BaseActivity;
import gogo.wps.bean.DataContextLoginin;
import gogo.wps.bean.DataGetcodeLogin;
import gogo.wps.bean.DataRegister;
import gogo.wps.bean.Datanewpost;
import gogo.wps.bean.newbean.DataVerifycode;
import gogo.wps.constants.ConstantUtill;
import gogo.wps.http.PostObjectRequest;
import gogo.wps.utils.DeviceUtils;
import gogo.wps.utils.SystemBarTintManager;
import gogo.wps.utils.ToastUtils;
import gogo.wps.utils.Utils;
import gogo.wps.widget.LoadDialog;
import gogo.wps.widget.TimeButton;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * The layout comes from contentView, and the setup runs through the initViews and initEvents
 * overrides of BaseActivity.
 */
public class RegisterActivity extends BaseActivity {
    private RelativeLayout mTitle;
    private RelativeLayout mRl_username;
    private RelativeLayout mRl_password;
    private TimeButton mBtn_gain;
    private Button mConfirm;
    private TextView mRepeat;
    private RelativeLayout mRl_button;
    private RelativeLayout edittext1;
    private TextView xieyi;
    private TextView mHeading;
    private ImageView iv_title_search;
    /**
     * Because the field is static, it points to the phone field of whichever instance last ran
     * initViews.
     */
    public static EditText mPhonenum;
    private EditText mVerify_code;
    private EditText mPassword;
    private LoadDialog dialog;
    private SharedPreferences sp;
    private SharedPreferences.Editor mEdit;
    /**
     * Read only by RunLogin to choose between a plain finish and setResult(flag); as an int field
     * it starts at 0.
     */
    private int flag;
    public static boolean mIOnclick = false;
    private LoadDialog mDialog;
    /**
     * Built in onCreate, connected in onStart and disconnected in onStop, so it is only connected
     * while the page is visible.
     */
    private GoogleApiClient mClient;

    private DataContextLoginin dataContextLoginin;

    private DataGetcodeLogin datacode;
    private DataRegister mDataRegister;
    public static RegisterActivity registerActivity;
    /**
     * Every request on this page goes through this queue, so it must be set in contentView before
     * any listener can fire.
     */
    private RequestQueue queue;



    @Override
    protected int contentView() {
        Dapplacation.setActivity(this);
        queue = Utils.getQueue(this);
        Dapplacation.setActivity(this);
        // Used by RunLogin; Check creates and dismisses its own dialog instead.
        dialog = new LoadDialog(this, false);


        // The || short-circuits, so the MIUI helper is tried only when the Flyme helper returns
        // false; the tint is applied only if one of them succeeds.
        if (Utils.FlymeSetStatusBarLightMode(getWindow(), true) || Utils.MIUISetStatusBarLightMode(getWindow(), true)) {
            //设置状态栏颜色透明
            SystemBarTintManager.setTranslucentStatus(this, true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);

            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(0xE5E5E5);// 设置状态栏的颜色
            tintManager.setStatusBarAlpha(50);
            findViewById(R.id.relative_title);



        }
        return R.layout.activity_register;
    }

    @Override
    protected void initViews() {
        super.initViews();

        mTitle = (RelativeLayout) findViewById(R.id.includ_title);
        mHeading = (TextView) findViewById(R.id.iv_title_store);
        mPhonenum = (EditText) findViewById(R.id.phone_num);
        iv_title_search = (ImageView) findViewById(R.id.iv_title_search);
        mVerify_code = (EditText) findViewById(R.id.verify_code);
        mBtn_gain = (TimeButton) findViewById(R.id.btn_gain);
        mPassword = (EditText) findViewById(R.id.password);
        mConfirm = (Button) findViewById(R.id.confirm);
        mRepeat = (TextView) findViewById(R.id.tv_repeat);
        mRl_button = (RelativeLayout) findViewById(R.id.rl_button);
        edittext1 = (RelativeLayout) findViewById(R.id.edittext1);
        xieyi = (TextView) findViewById(R.id.xieyi);

        // The code button starts disabled; the phone-number watcher below enables it once the
        // field holds exactly 11 characters.
        mBtn_gain.setEnabled(false);

        // Runs after the views are bound, because initState looks up ll_bar.
        initState();

    }

    private void initState() {

        // Translucent status is applied only on API 19 and up; ll_bar is then shown and sized to
        // the status-bar height so the content sits below the see-through bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            LinearLayout linear_bar = (LinearLayout) findViewById(R.id.ll_bar);
            linear_bar.setVisibility(View.VISIBLE);

            // If the reflective lookup fails, this is 0 and the spacer bar collapses to zero
            // height.
            int statusHeight = getStatusBarHeight();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linear_bar.getLayoutParams();
            params.height = statusHeight;
            linear_bar.setLayoutParams(params);
        }


    }


    /**
     * Reads the platform's internal dimen resource id for the status bar by reflection, then
     * resolves that id to pixels; any exception along the way leaves the result at 0.
     */
    private int getStatusBarHeight() {
        int statusHeight = 0;
        try {
            Class c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            // field.get returns a boxed Object, so it is turned into the int resource id through
            // toString and parseInt.
            int i = Integer.parseInt(field.get(o).toString());
            statusHeight = getResources().getDimensionPixelSize(i);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return statusHeight;
    }


    @Override
    protected void initEvents() {
        super.initEvents();
        // The search-slot icon is reused as a back button that just closes this page.
        iv_title_search.setVisibility(View.VISIBLE);
        iv_title_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });
        xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RegisterActivity.this, AgreementActivity.class);
                startActivity(intent);

            }
        });
        // Opens the login page and finishes this one, so pressing back from login does not return
        // here.
        mRepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();

            }
        });
        mHeading.setText("注册GOGO");
        // Only swaps the confirm button's background, filled when any password text exists and
        // plain when empty; the button stays clickable either way.
        mPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                int length = editable.length();
                if (length > 0) {
                    mConfirm.setBackgroundResource(R.drawable.btn_login_shap2);
                } else {
                    mConfirm.setBackgroundResource(R.drawable.btn_login_shape);
                }

            }
        });

        // Counts raw characters, spaces included. For example, ten digits keep the code button
        // disabled, and an eleventh character enables it.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 11) {
                    mBtn_gain.setEnabled(true);
                } else {
                    mBtn_gain.setEnabled(false);
                }
            }
        };


        mBtn_gain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Checks the trimmed value again. A number with a trailing space has a raw length
                // of 11, which enables the button, but it trims to 10, so it gets the toast here
                // and the button is disabled again.
                if (mPhonenum.getText().toString().trim().equals("") || mPhonenum.getText().toString().trim().length() != 11) {
                    Toast.makeText(getApplication(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                    mBtn_gain.setEnabled(false);
                } else {
                    try {
                        // Failures from building the request are only printed; the user sees no
                        // message.
                        gettime();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });

        // Attached after the watcher is built; until the first edit, the button keeps the disabled
        // state set in initViews.
        mPhonenum.addTextChangedListener(textWatcher);


        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty or invalid phone number returns without a toast, unlike the code and
                // password checks below.
                if (mPhonenum.getText().toString().trim().length() == 0 || !Utils.isMobileNO(mPhonenum.getText().toString().trim())) {
                    return;
                }
                if (mVerify_code.getText().toString().trim().length() == 0) {
                    ToastUtils.showShortToast("验证码不能为空");
                    return;
                }
                if (mPassword.getText().toString().trim().length() == 0) {
                    ToastUtils.showShortToast("密码不能为空");
                    return;
                }
                // The minimum of 6 is counted on the trimmed value that Check sends.
                if (mPassword.getText().toString().trim().length() < 6) {
                    ToastUtils.showShortToast("密码不能少于6位");
                    return;
                }


                try {
                    // Check only queues the request and returns; the outcome arrives in its
                    // callbacks.
                    Check();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
    }


    /**
     * Sends the trimmed phone number and the app version to GET_AUTH_CODE. On a reply with errcode
     * 0 it only logs the message; any other errcode is shown as a toast. If
     * PostObjectRequest.check rejects the data, nothing is shown.
     */
    public void gettime() throws Exception {

        Map<String, String> map = new HashMap<String, String>();
        map.put("account", mPhonenum.getText().toString().trim());
        map.put("version", ConstantUtill.VERSION);

        Map<String, String> paramsmap = PostObjectRequest.paramsmap(map);

        new PostObjectRequest(ConstantUtill.GET_AUTH_CODE, paramsmap, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showShortToast("获取验证码失败");
                //验证码获取失败，取消计时
                mBtn_gain.clearTimer();
                // android.util.Log throws on a null message, so the log line is skipped when the
                // error or its message is missing.
                if (error != null && error.getMessage() != null) {
                    Log.e("error", error.getMessage());
                }
            }

            @Override
            public void onResponse(Object response) {
                Datanewpost datanewpost=(Datanewpost)response;

                String data=datanewpost.getData();
                Log.i("model","data:"+data);

                try {
                    // A false result skips all parsing, and the user gets no feedback for that
                    // reply.
                    boolean check=PostObjectRequest.check(data);

                    Log.i("model","check:"+check);
                    if (check == true) {
                        String data1 = PostObjectRequest.data(data);
                        Log.i("model", "data1:" + data1);
                        Gson mGson = new Gson();
                        DataVerifycode dataVerifycode = mGson.fromJson(data1, DataVerifycode.class);
                        if (dataVerifycode.getErrcode() == 0) {
                            String errmsg = dataVerifycode.getErrmsg();
                            Log.i("model", "错误原因 :" + errmsg);

                        }else {
                            ToastUtils.showShortToast(dataVerifycode.getErrmsg());
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }



    private void runRegister() {
    }

    /**
     * Posts the trimmed account, password and SMS code with the version to REGISTER while a
     * loading dialog is shown. Both callbacks dismiss the dialog first, so it closes even when
     * parsing later throws.
     */
    private void Check() throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        map.put("account", mPhonenum.getText().toString().trim());
        map.put("password", mPassword.getText().toString().trim());
        map.put("smscode", mVerify_code.getText().toString().trim());
        DeviceUtils.getAndroidID();
        map.put("version",ConstantUtill.VERSION);

        Map<String,String > paramsmap=PostObjectRequest.paramsmap(map);
        // This local, final dialog shadows the field so the anonymous listener can capture it.
        final LoadDialog dialog=LoadDialog.showDialog(this,false);
        new PostObjectRequest(ConstantUtill.REGISTER, paramsmap, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                ToastUtils.showLongToast("网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(Object response) {
                dialog.dismiss();
                Datanewpost datanewpost=(Datanewpost)response;

                String data=datanewpost.getData();
                Log.i("model","data:"+data);

                try {
                    boolean check=PostObjectRequest.check(data);

                    Log.i("model","check:"+check);
                    if (check == true) {
                        String data1 = PostObjectRequest.data(data);
                        Log.i("model", "data1:" + data1);
                        Gson mGson = new Gson();
                        // The fully qualified name is needed because the imported DataRegister is
                        // a different class from the one in the newbean package.
                        gogo.wps.bean.newbean.DataRegister dataRegister = mGson.fromJson(data1, gogo.wps.bean.newbean.DataRegister.class);
                        if (dataRegister.getErrcode() == 0) {
                            String token=dataRegister.getApptoken();
                               // With errcode 0 but a null token, nothing happens: no toast, no
                               // navigation, and the user stays on the form.
                               if(token!=null){
                                   ToastUtils.showShortToast("注册成功");
                                   Log.i("model", "token received");
                                   // These locals shadow the sp and mEdit fields; only the name
                                   // and token keys are written here.
                                   SharedPreferences sp=getSharedPreferences("frist_pref",MODE_PRIVATE);
                                   SharedPreferences.Editor mEdit=sp.edit();
                                   Dapplacation.dataUserinfo.setMessage(dataRegister.getErrmsg());
                                   Dapplacation.dataUserinfo.setErrcode(dataRegister.getErrcode());
                                   Dapplacation.dataUserinfo.setToken(dataRegister.getApptoken());
                                   //保存状态
                                   Dapplacation.User_password = mPassword.getText().toString().trim();
                                   Dapplacation.User_name= mPhonenum.getText().toString().trim();
                                   Dapplacation.User_token=token;
                                   mEdit.putString("name",mPhonenum.getText().toString().trim());
                                   mEdit.putString("token",token);
                                   // commit writes synchronously, so the stored token exists
                                   // before MainActivity starts.
                                   mEdit.commit();
                                   Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                                   // Sends the same "car" extra that RunLogin uses when it opens
                                   // MainActivity.
                                   intent.putExtra("car","3");
                                   startActivity(intent);
                                   finish();


                               }
                        } else { ToastUtils.showShortToast(dataRegister.getErrmsg());}

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });



    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built after super.onCreate, and before onStart can use it to connect.
        mClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    /**
     * Builds a new view action on each call, so onStart and onStop each pass their own instance
     * with the same name and URL.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("Register Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]")).build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The client is connected before the indexing start call, and onStop reverses the order:
        // end first, then disconnect.
        mClient.connect();
        AppIndex.AppIndexApi.start(mClient, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();
        AppIndex.AppIndexApi.end(mClient, getIndexApiAction());
        mClient.disconnect();
    }

    /**
     * Logs in with the trimmed phone number, the untrimmed password and the Android ID as sign.
     * The sign is placed in the editor here, but it is only saved by the commit in the success
     * branch, so a failed login leaves it unsaved.
     */
    private void RunLogin() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_name", mPhonenum.getText().toString().trim());
        map.put("user_password", mPassword.getText().toString());
        String id = Utils.getAndroidId(RegisterActivity.this);
        map.put("sign", id);
        sp = getSharedPreferences("frist_pref", MODE_PRIVATE);
        mEdit = sp.edit();
        mEdit.putString("sign", id);
        Log.i("msg", "上传的sign值" + id);

        // The field dialog from contentView is shown here and dismissed by both callbacks.
        dialog.show();
        new PostObjectRequest(ConstantUtill.LOG_IN, map, DataContextLoginin.class, queue, new PostObjectRequest.ResponseListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                Toast.makeText(RegisterActivity.this, "登录失败,请检查网络", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onResponse(Object response) {
                dialog.dismiss();
                dataContextLoginin = (DataContextLoginin) response;

                Log.e("登录返回码", String.valueOf(dataContextLoginin.getErrcode()));
                // Only errcode 0 counts as success; the global user info, the static session
                // fields and the preferences are updated only in this branch.
                if (dataContextLoginin.getErrcode() == 0) {
                    Dapplacation.dataUserinfo.setMessage(dataContextLoginin.getMessage());
                    Dapplacation.dataUserinfo.setErrcode(dataContextLoginin.getErrcode());
                    Dapplacation.dataUserinfo.setData(dataContextLoginin.getData());
                    Dapplacation.dataUserinfo.setToken(dataContextLoginin.getToken());
                    //保存状态
                    Dapplacation.User_password = mPassword.getText().toString();
                    Toast.makeText(RegisterActivity.this, "登录成功", Toast.LENGTH_SHORT).show();

                    Dapplacation.isload = true;
                    Dapplacation.User_name = mPhonenum.getText().toString().trim();
                    Dapplacation.User_id = dataContextLoginin.getData().getUser_id();
                    Dapplacation.payPassword = dataContextLoginin.getPayPassword();
                    Dapplacation.User_token = dataContextLoginin.getToken();

                    mEdit.putString("name", mPhonenum.getText().toString().trim());
                    mEdit.putBoolean("isFirst", true);
                    mEdit.putBoolean("isLogin", true);
                    mEdit.putString("user_id", Dapplacation.User_id);
                    mEdit.putString("token",Dapplacation.User_token);

                    Utils.closekeyborde(RegisterActivity.this);
                    // finish only marks the activity to close, so execution continues: the
                    // preference writes, the commit and the MainActivity launch below still run.
                    if (flag == -1) {
                        finish();

                    } else {
                        // Whatever flag holds (0 unless it has been set) is returned to the caller
                        // as the result code.
                        setResult(flag);
                        finish();
                    }

                    // These puts overwrite the keys written above with the same values.
                    mEdit.putString("name", Dapplacation.User_name);
                    mEdit.putString("token",dataContextLoginin.getToken());
                    mEdit.putBoolean("isFirstIn", true);
                    mEdit.putBoolean("isLogin", true);
                    mEdit.putString("user_id", dataContextLoginin.getData().getUser_id());
                    // This single commit also saves the sign put earlier in RunLogin.
                    mEdit.commit();
                    Log.i("登录", "login");
                    Utils.closekeyborde(RegisterActivity.this);
                    // Both branches open MainActivity with the "car" extra; they differ only in
                    // whether setResult(flag) is called first.
                    if (flag == -1) {
                        Intent intenthome = new Intent(RegisterActivity.this, MainActivity.class);
                        intenthome.putExtra("car","3");
                        startActivity(intenthome);
                        finish();

                    } else {
                        setResult(flag);
                        Intent intenthome = new Intent(RegisterActivity.this, MainActivity.class);
                        intenthome.putExtra("car","3");
                        startActivity(intenthome);
                        finish();
                    }


                } else {

                    // Any nonzero errcode produces the same generic failure toast, and the
                    // server's message is not shown.
                    ToastUtils.showShortToast("登录失败");
                }

            }
        });
    }


}
