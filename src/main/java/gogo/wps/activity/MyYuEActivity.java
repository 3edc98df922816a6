/*
 * Member balance screen: it shows the balance from the Custom_balance endpoint, a list beneath it,
 * and buttons that open a YuEButtonDialog or WalletActivity. onCreate sets the layout and gets the
 * shared request queue and the "frist_pref" preferences. It then runs initView before initEvent,
 * because the listeners need the buttons found first. onResume calls demandBalance, which posts
 * the version and the token. Its listener unwraps and parses the reply as Databalance, then either
 * writes the balance into tv_money or toasts the server message.
 */
package gogo.wps.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import gogo.wps.R;
import gogo.wps.adapter.MyYuEAdapter;
import gogo.wps.application.Dapplacation;
import gogo.wps.bean.Datanewpost;
import gogo.wps.bean.newbean.Databalance;
import gogo.wps.bean.newbean.MyYuECeShi;
import gogo.wps.constants.ConstantUtill;
import gogo.wps.http.PostObjectRequest;
import gogo.wps.utils.ToastUtils;
import gogo.wps.utils.Utils;
import gogo.wps.widget.YuEButtonDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyYuEActivity extends Activity {
    private TextView iv_title_store;
    private TextView tv_money;
    private ImageView iv_title_search;
    private TextView iv_title_message;
    private Button move_money;
    private Button give_money;
    private ListView lv_liushui;
    private List<MyYuECeShi> datas;
    private RequestQueue queue;
    private SharedPreferences mFrist_pref;
    /**
     * The last balance string received. It is set only when the reply has errcode 0 and non-null
     * data.
     */
    private String balance;
    /**
     * The "yue" extra from the launching Intent, or null when the Intent has none.
     */
    private String mYue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_yue);
        queue = Utils.getQueue(this);
        mYue = getIntent().getStringExtra("yue");
        // Preferences are opened through the activity Dapplacation returns, not this one. With
        // MODE_PRIVATE, the same app-wide "frist_pref" file is reached from any of the app's
        // activities.
        mFrist_pref = Dapplacation.getActivity().getSharedPreferences("frist_pref", Context.MODE_PRIVATE);
        initView();
        initEvent();
    }

    private void initView() {
        iv_title_store = (TextView) findViewById(R.id.iv_title_store);
        iv_title_store.setText("会员余额");
        tv_money = (TextView) findViewById(R.id.tv_money);
        iv_title_search = (ImageView) findViewById(R.id.iv_title_search);
        iv_title_search.setVisibility(View.VISIBLE);
        iv_title_message = (TextView) findViewById(R.id.iv_title_message);
        iv_title_message.setText("我的钱包");
        move_money = (Button) findViewById(R.id.move_money);
        give_money = (Button) findViewById(R.id.give_money);
        lv_liushui = (ListView) findViewById(R.id.lv_liushui);
        // The list gets four fixed MyYuECeShi items, each holding one string. The adapter is set
        // once here, and no later code changes datas.
        datas = new ArrayList<>();

        MyYuECeShi myYuECeShi = new MyYuECeShi();
        myYuECeShi.setString("meiyou 1");
        MyYuECeShi myYuECeShi1 = new MyYuECeShi();
        myYuECeShi1.setString("meiyou 12");
        MyYuECeShi myYuECeShi2 = new MyYuECeShi();
        myYuECeShi2.setString("meiyou 123");
        MyYuECeShi myYuECeShi3 = new MyYuECeShi();
        myYuECeShi3.setString("meiyou 1234");

        datas.add(myYuECeShi);
        datas.add(myYuECeShi1);
        datas.add(myYuECeShi2);
        datas.add(myYuECeShi3);
        Log.i("datas?","   "+datas.toString());
        MyYuEAdapter adapter = new MyYuEAdapter(this,datas);
        lv_liushui.setAdapter(adapter);
    }

    private void initEvent() {
        move_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog instance is built on every tap.
                YuEButtonDialog yuEButtonDialog = new YuEButtonDialog(MyYuEActivity.this);
                yuEButtonDialog.show();
            }
        });

        give_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_wallet = new Intent(MyYuEActivity.this, WalletActivity.class);
                // WalletActivity opens without finishing this screen. Coming back runs onResume,
                // which requests the balance again.
                startActivity(intent_wallet);
            }
        });

        iv_title_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The balance is requested on every resume. Any exception from building the parameters is
        // printed, and tv_money keeps its previous text.
        try {
            demandBalance();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //请求会员余额
    private void demandBalance() throws Exception {
        String token = mFrist_pref.getString("token", "");
        // version and apptoken pass through PostObjectRequest.paramsmap, the same pair
        // MemberCarActivity sends for the member card.
        final Map<String, String> map = new HashMap<String, String>();
        map.put("version", ConstantUtill.VERSION);
        map.put("apptoken", token);
        Map<String, String> paramsmap = PostObjectRequest.paramsmap(map);
        PostObjectRequest postrequest = new PostObjectRequest(ConstantUtill.Custom_balance, paramsmap, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {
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
                    // A reply that fails check is ignored without any message, so tv_money is left
                    // unchanged.
                    boolean ischeck = PostObjectRequest.check(data);
                    Log.i("model", "check:" + ischeck);
                    if (ischeck) {
                        data = PostObjectRequest.data(data);
                        Log.i("model", "data1:" + data);
                        Gson gson = new Gson();
                        Databalance databalance = gson.fromJson(data, Databalance.class);
                        //获取余额数据
                        if (databalance.getErrcode() == 0) {
                            if(databalance.getData() != null){
                                 balance = databalance.getData().getBalance();
                                Log.i("model", "  balance :" + balance);
                                tv_money.setText(balance+"元 ");
                            }
                        } else {
                            ToastUtils.showShortToast(databalance.getErrmsg());
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });
    }
}
