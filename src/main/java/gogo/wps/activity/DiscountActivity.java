/*
 * Shows the signed-in user's coupons in a vertical list. contentView opens the "frist_pref"
 * preferences and the shared request queue, initViews sets up the title bar and the RecyclerView,
 * and initEvents starts the coupon request, whose reply fills the list through a DiscountAdapter.
 * getData reads Frist_pref and queue, so contentView must have run before initEvents calls it.
 */
package gogo.wps.activity;

import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import gogo.wps.R;
import gogo.wps.adapter.DiscountAdapter;
import gogo.wps.base.BaseActivity;
import gogo.wps.bean.Datanewpost;
import gogo.wps.bean.newbean.Datacouponbean;
import gogo.wps.constants.ConstantUtill;
import gogo.wps.http.PostObjectRequest;
import gogo.wps.utils.ToastUtils;
import gogo.wps.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 优惠卷页面
 *
 */

public class DiscountActivity extends BaseActivity {


    private RequestQueue queue;
    /**
     * Preferences file "frist_pref"; getData sends its "token" value as apptoken, or an empty
     * string when no token is stored.
     */
    private SharedPreferences Frist_pref;
    private DiscountAdapter adapter;
    private RecyclerView dis_recyclerview;
    private TextView iv_title_store;
    private ImageView iv_title_search;

    @Override
    protected int contentView() {
        Frist_pref = getSharedPreferences("frist_pref", MODE_PRIVATE);
        queue = Utils.getQueue(this);//实例化volley
        return R.layout.activity_discount;
    }

    @Override
    protected void initViews() {
        super.initViews();
        //初始化id
        dis_recyclerview = (RecyclerView) findViewById(R.id.dis_recyclerview);
        iv_title_store = (TextView) findViewById(R.id.iv_title_store);
        iv_title_search = (ImageView) findViewById(R.id.iv_title_search);

        // The icon at iv_title_search is shown here, and in initEvents it closes the screen when
        // tapped.
        iv_title_search.setVisibility(View.VISIBLE);
        iv_title_store.setText("我的优惠券");
        //设置RecyclerView 类型
        dis_recyclerview.setHasFixedSize(true);
        // Coupons scroll in one vertical column; no adapter is set until a successful reply
        // arrives.
        dis_recyclerview.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        //数据解析
        try {
            // Exceptions thrown while building the request are only printed, so the screen still
            // opens with an empty list.
            getData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        iv_title_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * 获取优惠卷数据
     *
     */
    private void getData() throws Exception {
        String token = Frist_pref.getString("token", "");
        Map<String, String> param = new HashMap<String, String>();
        param.put("version", ConstantUtill.VERSION);
        param.put("apptoken", token);
        Map<String, String> paramsmap = PostObjectRequest.paramsmap(param);
        new PostObjectRequest(ConstantUtill.myCoupon, paramsmap, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showShortToast("网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(Object response) {
                Datanewpost d = (Datanewpost) response;
                String ddd = d.getData();
                Log.i("model", "data:" + ddd);
                try {
                    // The payload is unwrapped and parsed only when check accepts it; otherwise
                    // the reply is dropped with no message.
                    boolean b = PostObjectRequest.check(ddd);
                    Log.i("model", "check:" + b);
                    if (b == true) {
                        String data = PostObjectRequest.data(ddd);
                        Log.i("model", "data1:" + data);

                        Gson gson = new Gson();
                        Datacouponbean m = gson.fromJson(data, Datacouponbean.class);

                        // A nonzero errcode shows nothing. With errcode 0, a null list or a list
                        // of size 0 fails the test and shows the no-coupon toast instead.
                        if (m.getErrcode() == 0) {
                            if (m.getData() != null && m.getData().size() > 0) {
                                List<Datacouponbean.DataBean> datalist = m.getData();
                                // Each reply builds a new adapter rather than updating an old one,
                                // so every call to getData replaces the whole list.
                                adapter = new DiscountAdapter(DiscountActivity.this, datalist);
                                dis_recyclerview.setAdapter(adapter);
                            } else {
                                ToastUtils.showShortToast("暂时没有优惠券");
                            }
                        }
                    }
                } catch (Exception e) {
                    // Parse failures end here, including a null result from Gson on empty input,
                    // and leave the list as it was.
                    e.printStackTrace();
                }

            }
        });
    }




}
