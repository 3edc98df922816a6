/*
 * Lets the user set a new password for the account passed in the "name" extra. The two entries
 * must be non-empty and match after trimming before the request is sent. The request goes to
 * ConstantUtill.setPwd with the stored token, and errcode 0 in the reply closes the screen.
 * BaseActivity drives the screen through contentView, initViews and initEvents.
 */
package gogo.wps.activity;

import android.content.Context;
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
import gogo.wps.base.BaseActivity;
import gogo.wps.bean.Datanewpost;
import gogo.wps.bean.newbean.DatasetPwd;
import gogo.wps.constants.ConstantUtill;
import gogo.wps.http.PostObjectRequest;
import gogo.wps.utils.ToastUtils;
import gogo.wps.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class SettingpasswordActivity extends BaseActivity {

    private ImageView iv_title_search;
    private TextView iv_title_store;
    private Button btn_submit;
    private EditText et_password;
    private EditText et_password2;
    private DatasetPwd datasetPwd;
    private String name;
    private SharedPreferences mFrist_pref;
private RequestQueue queue;
    /**
     * Besides returning the layout id, this creates the request queue and opens frist_pref.
     * submitButen depends on both being set.
     */
    @Override
    protected int contentView() {
        queue = Utils.getQueue(this);
        mFrist_pref = getSharedPreferences("frist_pref", Context.MODE_PRIVATE);
        return R.layout.activity_setting_password;
    }

    @Override
    protected void initViews() {
        super.initViews();
        et_password = (EditText) findViewById(R.id.et_password);
        et_password2 = (EditText) findViewById(R.id.et_password2);

        btn_submit = (Button) findViewById(R.id.btn_submit);
        iv_title_store = (TextView) findViewById(R.id.iv_title_store);
        iv_title_search = (ImageView) findViewById(R.id.iv_title_search);

        // getStringExtra returns null when the caller did not supply "name". That value is later
        // sent as the account.
        name = getIntent().getStringExtra("name");

    }

    @Override
    protected void initEvents() {
        super.initEvents();
        iv_title_store.setText("设置密码");
        iv_title_search.setVisibility(View.VISIBLE);
        iv_title_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingpasswordActivity.this.finish();
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first field is checked for emptiness first, then the second for emptiness or
                // mismatch, all after trimming. Entries "abc " and "abc" pass, while "abc" and
                // "abd" get the second-entry toast.
                if ("".equals(et_password.getText().toString().trim())){
                    ToastUtils.showShortToast("请输入密码");
                }else if ("".equals(et_password2.getText().toString().trim())||!et_password.getText().toString().trim().equals(et_password2.getText().toString().trim())){
                    ToastUtils.showShortToast("第二次密码输入不正确");
                }else {
                    try {
                        submitButen();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Sends version, account, the stored token and new_password. The password is taken from the
     * second field, which validation has already made equal to the first after trimming.
     */
    private void submitButen() throws Exception {
        String token = mFrist_pref.getString("token", "");
        Map<String, String> params = new HashMap<>();
        params.put("version", ConstantUtill.VERSION);
        params.put("account", name);
        params.put("apptoken", token);
        params.put("new_password", et_password2.getText().toString().trim());
        Log.e("model",name);
        Map<String, String> p = PostObjectRequest.paramsmap(params);
        PostObjectRequest postObjectRequest = new PostObjectRequest(ConstantUtill.setPwd, p, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showShortToast("网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(Object response) {
                Datanewpost data = (Datanewpost) response;
                String datanew = data.getData();
                Log.i("model", "data:" + datanew);
                try {
                    // A false result from check ends handling silently. Only when it is true does
                    // data extract the JSON that Gson parses.
                    boolean check = PostObjectRequest.check(datanew);
                    Log.i("model", "check:" + check);
                    if (check) {
                        String data1 = PostObjectRequest.data(datanew);
                        Log.i("model", "data1:" + data1);

                        // 解析json数据
                        Gson gson = new Gson();
                        datasetPwd = gson.fromJson(data1, DatasetPwd.class);
                        // Errcode 0 shows a success toast and closes the screen. Any other code
                        // shows the server's errmsg and keeps the screen open so the user can try
                        // again.
                        if (datasetPwd.getErrcode()==0){
                            ToastUtils.showShortToast("设置成功");
                            finish();

                        }else{
                            ToastUtils.showShortToast(datasetPwd.getErrmsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
