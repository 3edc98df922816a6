/*
 * Feedback form built on BaseActivity's hooks. contentView prepares the request queue and the
 * preferences, initViews binds the views, and initEvents sets the title and wires the back icon
 * and the submit button. On submit, non-blank text is posted with the saved token. On success the
 * reply opens a one-button dialog whose confirm closes the screen; otherwise the server's errmsg
 * is shown.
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
import gogo.wps.bean.newbean.DatafeedBack;
import gogo.wps.constants.ConstantUtill;
import gogo.wps.http.PostObjectRequest;
import gogo.wps.utils.ToastUtils;
import gogo.wps.utils.Utils;
import gogo.wps.widget.OneButtonDialog;

import java.util.HashMap;
import java.util.Map;

public class OpinionActivity extends BaseActivity {
    private ImageView iv_title_search;
    private TextView iv_title_store;
    private EditText et_opinion;
    private Button btn_present;
    private RequestQueue queue;
    /**
     * The token is read from these preferences at each submit, not cached, so the value saved most
     * recently is used.
     */
    private SharedPreferences mFrist_pref;
    /**
     * Holds the last parsed reply and is overwritten by each response.
     */
    private DatafeedBack datafeedBack;

    @Override
    protected int contentView() {
        // Both the queue and the preferences are used only when submitting, so setting them here
        // is enough.
        queue = Utils.getQueue(this);
        mFrist_pref = getSharedPreferences("frist_pref", Context.MODE_PRIVATE);
        return R.layout.activity_opinion;
    }

    @Override
    protected void initViews() {
        super.initViews();
        iv_title_search = (ImageView) this.findViewById(R.id.iv_title_search);
        iv_title_store = (TextView) findViewById(R.id.iv_title_store);
        et_opinion = (EditText) findViewById(R.id.et_opinion);
        btn_present = (Button) findViewById(R.id.btn_present);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        iv_title_store.setText("意见反馈");
        iv_title_search.setVisibility(View.VISIBLE);
        iv_title_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btn_present.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whitespace-only input counts as empty here. The text sent in Loginopinions is
                // not trimmed.
                if ("".equals(et_opinion.getText().toString().trim())) {
                    ToastUtils.showShortToast("您还未写意见");
                } else {
                    try {
                        // Exceptions while building the request are only printed, and the user
                        // sees no message.
                        Loginopinions();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 意见反馈
     *
     * @throws Exception
     */
    private void Loginopinions() throws Exception {
        // Defaults to "" when no token is saved, and that empty token is still sent.
        String token = mFrist_pref.getString("token", "");
        final Map<String, String> map = new HashMap<>();
        map.put("version", ConstantUtill.VERSION);
        map.put("apptoken", token);
        map.put("contant", et_opinion.getText().toString().toString());
        // source is always sent as the fixed value "1".
        map.put("source", "1");
        Map<String, String> paramsmap = PostObjectRequest.paramsmap(map);
        PostObjectRequest postObjectRequest = new PostObjectRequest(ConstantUtill.feedBack, paramsmap,
                Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtils.showShortToast("网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(Object o) {
                Datanewpost response = (Datanewpost) o;
                String data = response.getData();
                Log.i("model", "data:" + data);
                try {
                    // When check is false, the reply is dropped with no message to the user.
                    boolean check = PostObjectRequest.check(data);
                    Log.i("model", "check:" + check);
                    if (check) {
                        String data1 = PostObjectRequest.data(data);
                        Log.i("model", "data1:" + data1);
                        Gson gson = new Gson();
                        datafeedBack = gson.fromJson(data1, DatafeedBack.class);
                        // errcode 0 means the feedback was accepted. Any other code shows errmsg
                        // and leaves the form open for another try.
                        if (datafeedBack.getErrcode() == 0) {
                            //弹出一个对话框告诉
                            final OneButtonDialog oneButtonDialog = new OneButtonDialog(OpinionActivity.this);
                            oneButtonDialog.setContext("提交成功");
                            oneButtonDialog.setSure("确定");
                            oneButtonDialog.setOnclick(new OneButtonDialog.OneButtonDialogOnclick() {
                                @Override
                                public void onClickSure(View v) {
                                    // Confirming the dialog closes the feedback screen, so the
                                    // dialog is the only sign of success.
                                    OpinionActivity.this.finish();
                                }
                            });
                            oneButtonDialog.show();
                        } else {
                            ToastUtils.showShortToast(datafeedBack.getErrmsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
