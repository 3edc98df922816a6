/*
 * Resets the account password with a phone number, an SMS code and a new password. The code button
 * is enabled only while the phone field holds exactly 11 characters, and tapping it posts the
 * phone number to the auth-code service. The confirm button checks the fields locally, then posts
 * all three to the reset service. On errcode 0 it opens LoginActivity and closes this screen.
 * contentView and initState also set up a tinted or translucent status bar and a spacer whose
 * height matches it.
 */
package gogo.wps.activity;

import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import gogo.wps.R;
import gogo.wps.base.BaseActivity;
import gogo.wps.bean.Datanewpost;
import gogo.wps.bean.newbean.DataForget;
import gogo.wps.bean.newbean.DataVerifycode;
import gogo.wps.constants.ConstantUtill;
import gogo.wps.http.PostObjectRequest;
import gogo.wps.utils.SystemBarTintManager;
import gogo.wps.utils.ToastUtils;
import gogo.wps.utils.Utils;
import gogo.wps.widget.TimeButton;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class RetrievePasswordActivity extends BaseActivity {

    private RelativeLayout mTitle;
    private TextView mHeading;
    private EditText mPhone_num;
    private EditText mVerify_code;
    private Button mConfirm;
    private TimeButton mBtn_gain;
    private EditText mPassword;
    private RequestQueue queue;

    @Override
    protected int contentView() {
        // The shared queue is set here, before the layout is returned, and used by both gettime
        // and Check.
        queue = Utils.getQueue(this);
        // Flyme 或 MIUI 的浅色状态栏设置成功时
        if (Utils.FlymeSetStatusBarLightMode(getWindow(), true) || Utils.MIUISetStatusBarLightMode(getWindow(), true)) {
            // 透明状态栏
            SystemBarTintManager.setTranslucentStatus(this, true);
            // 创建状态栏的管理实例
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            // 激活状态栏
            tintManager.setStatusBarTintEnabled(true);
            // 设置状态栏颜色
            tintManager.setStatusBarTintColor(0xe5e5e5);
            //设置状态栏透明度
            tintManager.setStatusBarAlpha(50);
            findViewById(R.id.relative_title);
        }
        return R.layout.activity_retrieve_password;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mTitle = (RelativeLayout) findViewById(R.id.includ_title);
        mHeading = (TextView) findViewById(R.id.iv_title_store);
        mPhone_num = (EditText) findViewById(R.id.phone_numss);
        mVerify_code = (EditText) findViewById(R.id.verify_code);
        mConfirm = (Button) findViewById(R.id.confirm);
        mPassword = (EditText) findViewById(R.id.password);
        mBtn_gain = (TimeButton) findViewById(R.id.btn_gainss);
        // Starts disabled; only the phone-number watcher below turns it on.
        mBtn_gain.setEnabled(false);
        // This watcher only changes the confirm button's background: any text gives
        // btn_login_shap2, and an empty field gives btn_login_shape. It never blocks clicks.
        mPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int gs = s.length();
                if (gs > 0) {
                    mConfirm.setBackgroundResource(R.drawable.btn_login_shap2);
                } else {
                    mConfirm.setBackgroundResource(R.drawable.btn_login_shape);
                }
            }
        });
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 手机号满11位时才允许获取验证码
                if (s.length() == 11) {
                    mBtn_gain.setEnabled(true);
                } else {
                    mBtn_gain.setEnabled(false);
                }
            }
        };
        // The 11-character watcher is attached to the phone field only; the code field has no
        // watcher.
        mPhone_num.addTextChangedListener(textWatcher);
        initState();
    }

    /**
     * On API 19 and later this makes the status bar translucent and sizes the ll_bar spacer to the
     * status bar's height, so the content starts below it. On older versions ll_bar is left as the
     * layout defines it.
     */
    private void initState() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            LinearLayout linear_bar = (LinearLayout) findViewById(R.id.ll_bar);
            linear_bar.setVisibility(View.VISIBLE);
            int statusBarHeight = getStatusBarHeight();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linear_bar.getLayoutParams();
            params.height = statusBarHeight;
            linear_bar.setLayoutParams(params);
        }
    }

    /**
     * Reads the platform's internal status_bar_height dimen by reflection and converts it to
     * pixels. If any step throws, it returns 0 and the spacer gets zero height.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            // The field holds an int resource id, which is read here by going through toString and
            // parseInt.
            resourceId = Integer.parseInt(field.get(o).toString());
            result = getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        mHeading.setText("找回密码");
    }

    @Override
    protected void loadDatas(Intent savedInstanceState) {
        super.loadDatas(savedInstanceState);
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The code request is sent from gettime, and an exception thrown while building it is only
        // printed.
        mBtn_gain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    gettime();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each check runs on trimmed text. An empty phone number, or one that
                // Utils.isMobileNO rejects, ends the click with no message. An empty code or
                // password shows a toast. A password of 1 to 5 characters, such as "abc12", shows
                // "密码不能少于6位".
                if (!(mPhone_num.getText().toString().trim().length() == 0)) {
                    if (Utils.isMobileNO(mPhone_num.getText().toString().trim())) {
                        if (mVerify_code.getText().toString().trim().length() == 0) {
                            ToastUtils.showShortToast("验证码不能为空");
                            return;
                        }
                        if (mPassword.getText().toString().trim().length() == 0) {
                            ToastUtils.showShortToast("密码不能为空");
                            return;
                        }
                        if (mPassword.getText().toString().trim().length() >= 6) {
                            try {
                                Check();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtils.showShortToast("密码不能少于6位");
                        }
                    }
                }

            }
        });

    }

    /**
     * Posts the trimmed phone number as account, the trimmed code as smscode and the trimmed
     * password as new_password, together with ConstantUtill.VERSION.
     */
    private void Check() throws Exception {
        Map<String, String> maploginequest = new HashMap<String, String>();
        maploginequest.put("account", mPhone_num.getText().toString().trim());
        maploginequest.put("version", ConstantUtill.VERSION);
        maploginequest.put("smscode", mVerify_code.getText().toString().trim());
        maploginequest.put("new_password", mPassword.getText().toString().trim());
        Map<String, String> paramsmap1 = PostObjectRequest.paramsmap(maploginequest);
        new PostObjectRequest(ConstantUtill.FORGET_PASSWORD, paramsmap1, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                ToastUtils.showShortToast("连接网络失败,请稍后再试");
            }

            @Override
            public void onResponse(Object response) {
                Datanewpost newpost = (Datanewpost) response;
                String data = newpost.getData();

                Log.i("model", "data:" + data);

                try {
                    // If check fails, nothing is shown and the user stays on this screen.
                    boolean check = PostObjectRequest.check(data);
                    Log.i("model", "check:" + check);
                    if (check) {
                        String data2 = PostObjectRequest.data(data);
                        Log.i("model", "data1:" + data2);
                        Gson gson = new Gson();
                        DataForget datamybean = gson.fromJson(data2, DataForget.class);
                        // On errcode 0 it goes to the login screen and finishes this one, so back
                        // does not return here.
                        if (datamybean.getErrcode() == 0) {
                            ToastUtils.showShortToast("修改成功");
                            Intent intent = new Intent(RetrievePasswordActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            ToastUtils.showShortToast(datamybean.getErrmsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts only the trimmed phone number and the literal version "2.0.0", not the
     * ConstantUtill.VERSION sent by Check.
     */
    private void gettime() throws Exception {
        Map<String, String> maploginequest = new HashMap<String, String>();
        maploginequest.put("account", mPhone_num.getText().toString().trim());
        maploginequest.put("version", "2.0.0");
        Map<String, String> paramsmap1 = PostObjectRequest.paramsmap(maploginequest);
        new PostObjectRequest(ConstantUtill.FORGET_AUTH_CODE, paramsmap1, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showShortToast("获取验证码失败,请检查网络");
                // Only the network-error path calls clearTimer; a failed check or a nonzero
                // errcode leaves the button as it is.
                mBtn_gain.clearTimer();
                if (error != null && error.getMessage() != null)
                    Log.e("error", error.getMessage());

            }

            @Override
            public void onResponse(Object response) {
                Datanewpost newpost = (Datanewpost) response;
                String data = newpost.getData();

                Log.i("model", "data:" + data);

                try {
                    boolean check = PostObjectRequest.check(data);
                    Log.i("model", "check:" + check);
                    if (check) {
                        String data2 = PostObjectRequest.data(data);
                        Log.i("model", "data1:" + data2);
                        Gson gson = new Gson();
                        DataVerifycode datamybean = gson.fromJson(data2, DataVerifycode.class);
                        // On errcode 0 no message is shown; any other code shows the server's
                        // errmsg as a toast.
                        if (datamybean.getErrcode() == 0) {
                            datamybean.getErrmsg();
                        } else {
                            ToastUtils.showShortToast( datamybean.getErrmsg());
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

}
