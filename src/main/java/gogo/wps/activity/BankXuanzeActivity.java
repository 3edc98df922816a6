/*
 * Shows the user's bound bank cards. On every resume it posts the stored app token to
 * ConstantUtill.bindBank and unwraps the reply with PostObjectRequest.check and data. It then
 * parses the reply into DatajudgeisDredgebean and refills the list that AddBankAdapter already
 * holds. The queue and the preference file are taken in contentView, the views in initViews and
 * the click handlers in initEvents. The add button opens AddBankIdActivity, and returning from it
 * resumes this screen, which reloads the cards.
 */
package gogo.wps.activity;

import android.content.Intent;
import android.content.SharedPreferences;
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
import gogo.wps.adapter.AddBankAdapter;
import gogo.wps.base.BaseActivity;
import gogo.wps.bean.Datanewpost;
import gogo.wps.bean.newbean.AddBankBean;
import gogo.wps.bean.newbean.DatajudgeisDredgebean;
import gogo.wps.constants.ConstantUtill;
import gogo.wps.http.PostObjectRequest;
import gogo.wps.utils.ToastUtils;
import gogo.wps.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 银行卡: lists the user's bound cards (bindBank) and opens AddBankIdActivity to bind one.
 */
public class BankXuanzeActivity extends BaseActivity {
    private ImageView iv_title_search;
    private TextView iv_title_store;
    private ListView lv_bank;
    private TextView tv_bank_empty;
    private Button btn_add_bank;
    private RequestQueue queue;
    private SharedPreferences frist_pref;
    /**
     * Shared by reference with the adapter, so it is only cleared and refilled, never replaced;
     * assigning a new list would leave the adapter showing the old one.
     */
    private List<AddBankBean> datas = new ArrayList<>();
    private AddBankAdapter adapter;

    @Override
    protected int contentView() {
        queue = Utils.getQueue(this);
        frist_pref = getSharedPreferences("frist_pref", MODE_PRIVATE);
        return R.layout.activity_bank_xuanze;
    }

    @Override
    protected void initViews() {
        super.initViews();
        iv_title_search = (ImageView) findViewById(R.id.iv_title_search);
        iv_title_store = (TextView) findViewById(R.id.iv_title_store);
        iv_title_store.setText("银行卡");
        iv_title_search.setVisibility(View.VISIBLE);
        lv_bank = (ListView) findViewById(R.id.lv_bank);
        tv_bank_empty = (TextView) findViewById(R.id.tv_bank_empty);
        btn_add_bank = (Button) findViewById(R.id.btn_add_bank);
        adapter = new AddBankAdapter(this, datas);
        lv_bank.setAdapter(adapter);
        // The empty text shows whenever datas has no rows: before the first reply arrives, and
        // after a reply with code 1 or with no list.
        lv_bank.setEmptyView(tv_bank_empty);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        iv_title_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_add_bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BankXuanzeActivity.this, AddBankIdActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Reloading here, rather than once at creation, picks up a card bound in AddBankIdActivity as
     * soon as the user comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // A failure while building the request is only logged, and the list keeps what it showed
        // before.
        try {
            getBank();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //查询已绑定的银行卡
    private void getBank() throws Exception {
        // If no token is stored, an empty string is used, and it is still sent as apptoken.
        String token = frist_pref.getString("token", "");
        Map<String, String> map = new HashMap<String, String>();
        map.put("version", ConstantUtill.VERSION);
        map.put("apptoken", token);
        Map<String, String> paramsmap = PostObjectRequest.paramsmap(map);
        new PostObjectRequest(ConstantUtill.bindBank, paramsmap, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network failure the old cards stay on screen, and only a toast is shown.
                ToastUtils.showShortToast("网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(Object response) {
                Datanewpost datanewpost = (Datanewpost) response;
                String data = datanewpost.getData();
                Log.i("model", "data:" + data);
                try {
                    // When check is false, nothing happens: there is no toast and the list does
                    // not change.
                    boolean check = PostObjectRequest.check(data);
                    if (check) {
                        String data1 = PostObjectRequest.data(data);
                        Log.i("model", "data1银行卡 :" + data1);
                        Gson gson = new Gson();
                        DatajudgeisDredgebean bean = gson.fromJson(data1, DatajudgeisDredgebean.class);
                        if (bean.getErrcode() == 0) {
                            // The list is cleared before cards are added, so a repeated load never
                            // shows duplicates; a reply with code 1 or without a list leaves it
                            // empty.
                            datas.clear();
                            // code 1: no card bound yet
                            if (bean.getData() != null && bean.getData().getCode() != 1 && bean.getData().getList() != null) {
                                datas.addAll(bean.getData().getList());
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showShortToast(bean.getErrmsg());
                        }
                    }
                } catch (Exception e) {
                    // A reply that fails to parse only logs the exception, and the cards shown
                    // before stay on screen.
                    e.printStackTrace();
                }
            }
        });
    }
}
