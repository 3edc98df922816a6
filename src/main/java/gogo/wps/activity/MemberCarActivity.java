/*
 * Shows the signed-in customer's member card image, fetched from the Customer_vipCard endpoint.
 * initViews wires the title bar, a close button and a scan button, and sends the user straight to
 * LoginActivity when no token is stored in "frist_pref". onResume calls getCode, which builds a
 * request from the version and the stored token. Its listener unwraps the reply and parses it as
 * DataCustomervipCard. It then loads the card image with Picasso, offers a login dialog for
 * errcodes 100 to 102, or toasts the server message. Back leads to MainActivity.
 */
package gogo.wps.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import gogo.wps.R;
import gogo.wps.base.BaseActivity;
import gogo.wps.bean.Datanewpost;
import gogo.wps.bean.newbean.DataCustomervipCard;
import gogo.wps.constants.ConstantUtill;
import gogo.wps.http.PostObjectRequest;
import gogo.wps.utils.ToastUtils;
import gogo.wps.utils.Utils;
import gogo.wps.widget.TwoButtonDialog;

import java.util.HashMap;
import java.util.Map;

public class MemberCarActivity extends BaseActivity{
    private ImageView iv_member;
    private Button btn_finish;
    private RequestQueue queue;
    /**
     * Holds the last parsed card reply; written only by the getCode listener.
     */
    private DataCustomervipCard dataCustomervipCard;
    /**
     * The "frist_pref" preferences file, read here for the "token" value and written by the scan
     * handler.
     */
    private SharedPreferences frist_pref;
    private ImageView tv_saoyisao;
    private ImageView iv_title_search;
    private TextView iv_title_store;
    @Override
    protected int contentView() {
        return R.layout.activity_member_car;
    }

    @Override
    protected void initViews() {
        super.initViews();
        queue = Utils.getQueue(this);
        // This must be set before the token check below, which reads it.
        frist_pref = this.getSharedPreferences("frist_pref", Context.MODE_PRIVATE);
        iv_member = (ImageView)findViewById(R.id.iv_member);
        iv_title_search = (ImageView) findViewById(R.id.iv_title_search);
        iv_title_store = (TextView) findViewById(R.id.iv_title_store);
        tv_saoyisao = (ImageView) findViewById(R.id.tv_saoyisao);
        btn_finish = (Button)findViewById(R.id.btn_finish);
        iv_title_store.setText("无人超市开门锁");
        btn_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The empty default makes a missing token and a blank one take the same path. That path
        // opens LoginActivity with the extras goods_str "0" and ismark "5", then closes this
        // screen.
        String token = frist_pref.getString("token","");
        if(token == null || token.equals("")){
            Intent intent_login = new Intent(MemberCarActivity.this,LoginActivity.class);
            intent_login.putExtra("goods_str","0");
            intent_login.putExtra("ismark","5");
            startActivity(intent_login);
            finish();
        }
        //扫一扫二维码
        tv_saoyisao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences frist_pref = getSharedPreferences("frist_pref", MODE_PRIVATE);
                // commit writes synchronously, so "select_store" is stored as "5" before the
                // scanner opens. The same value also travels as an Intent extra.
                frist_pref.edit().putString("select_store", "5").commit();
                Intent intent_ewm = new Intent(MemberCarActivity.this, MipcaActivityCapture.class);
                intent_ewm.putExtra("select_store","5");
                intent_ewm.putExtra("mark", ConstantUtill.mark);
                startActivity(intent_ewm);
            }
        });

    }

    /**
     * Builds the signed parameters from version and apptoken through PostObjectRequest.paramsmap,
     * and the listener below handles the reply. The method is declared to throw, so onResume
     * catches any failure from building the parameters.
     */
    private void getCode() throws Exception {
        String apptoken = frist_pref.getString("token", "");
        Map<String, String> map = new HashMap<String, String>();
        map.put("version", ConstantUtill.VERSION);
        map.put("apptoken", apptoken);
        Map<String, String> paramsmap = PostObjectRequest.paramsmap(map);
        PostObjectRequest request = new PostObjectRequest(ConstantUtill.Customer_vipCard, paramsmap, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {
            // The card image URL from the latest reply, kept on the listener instance.
            String vipCard;
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtils.showShortToast("网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(Object o) {
                Datanewpost datavcode = (Datanewpost) o;
                String data = datavcode.getData();
                Log.i("model", "data:" + data);
                try {
                    // A reply that fails check is dropped without any message. Only a passing one
                    // is unwrapped by PostObjectRequest.data and parsed.
                    boolean ischeck = PostObjectRequest.check(data);
                    Log.i("model", "check:" + ischeck);
                    if (ischeck) {
                        data = PostObjectRequest.data(data);
                        Log.i("model", "data1:" + data);
                        Gson gson = new Gson();
                        dataCustomervipCard = gson.fromJson(data, DataCustomervipCard.class);
                        // When errcode is 0 and data is present, the card URL loads into
                        // iv_member, and the no_orders image shows if loading fails. When errcode
                        // is 0 but data is null, nothing changes.
                        if (dataCustomervipCard.getErrcode() == 0) {
                            if(dataCustomervipCard.getData() != null){
                                vipCard = dataCustomervipCard.getData().getVipCard();
                                Log.i("model", "vipCard  : " + vipCard);
                                Picasso.with(MemberCarActivity.this).load(vipCard).error(R.mipmap.no_orders).into(iv_member);
                            }
                        } else if (dataCustomervipCard.getErrcode() == 100 ||dataCustomervipCard.getErrcode() ==101 ||dataCustomervipCard.getErrcode() ==102) {
                            TwoButtonDialog t = new TwoButtonDialog(MemberCarActivity.this);
                            t.setCanle("取消");
                            t.setSure("登录");
                            t.setContext("未登录");
                            t.setOnclick(new TwoButtonDialog.TwoButtonDialogOnclick() {
                                @Override
                                public void onClickSure(View view) {
                                    Intent intent_login = new Intent(MemberCarActivity.this, LoginActivity.class);
                                    intent_login.putExtra("goods_str", "0");
                                    intent_login.putExtra("ismark","5");
                                    startActivity(intent_login);
                                    finish();
                                }
                                @Override
                                public void onClickCancle(View view) {
                                }
                            });
                            t.show();
                        } else {
                            ToastUtils.showShortToast(dataCustomervipCard.getErrmsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the card request on every resume, so the image is requested again after returning
        // from the scanner or the login screen.
        try {
            getCode();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, MainActivity is started and this screen is finished.
        super.onBackPressed();
        Intent intent_main = new Intent(this, MainActivity.class);
        startActivity(intent_main);
        finish();
    }
}
