/*
 * Shows the coupons a server offers for one store and order, and saves the user's pick into the
 * "frist_pref" shared preferences. contentView opens the preferences and the request queue.
 * initViews then reads the intent extras and calls getData. getData posts the order, store, token
 * and version, unwraps and checks the reply, parses it with Gson, and binds the coupon list to a
 * RecyclerView adapter. Tapping a coupon whose status is "1" stores its fields, while the "放弃优惠券"
 * title button stores an "isabandon" flag instead. Both paths then finish; when the "from" extra
 * is "GrouporderActivity" they also bring that screen back with clear-top and single-top flags.
 */
package gogo.wps.activity;

import android.content.Intent;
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
import gogo.wps.adapter.ChoicediscountAdapter;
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

public class ChoicediscountsActivity extends BaseActivity{
    private  SharedPreferences Frist_pref;
    private ImageView iv_title_search;
    private RequestQueue queue;
    private String store_id;
    private String order_id;
    private RecyclerView dis_recyclerview;
    private List<Datacouponbean.DataBean> data2;
    private ChoicediscountAdapter adapter;
    private TextView iv_title_store;
    private TextView tv_title_message;
    private String postions;
    private String from;


    @Override
    protected int contentView() {
        // getData, reached from initViews, reads the token from Frist_pref and posts on queue, so
        // both are created here before that runs.
        Frist_pref = getSharedPreferences("frist_pref", MODE_PRIVATE);
        queue = Utils.getQueue(this);

        return R.layout.activity_choice_dis;
    }

    @Override
    protected void initViews() {
        super.initViews();
        dis_recyclerview = (RecyclerView) findViewById(R.id.dis_recyclerview);
        iv_title_search = (ImageView) findViewById(R.id.iv_title_search);
        iv_title_store = (TextView) findViewById(R.id.iv_title_store);
        tv_title_message = (TextView) findViewById(R.id.tv_title_message);

        iv_title_search.setVisibility(View.VISIBLE);
        tv_title_message.setVisibility(View.VISIBLE);
        tv_title_message.setText("放弃优惠券");
        iv_title_store.setText("选择优惠券");



        // A missing extra comes back as null. order_id and store_id go into the request as they
        // are, and postions is later written back to preferences unchanged.
        store_id = getIntent().getStringExtra("store_id");
        order_id = getIntent().getStringExtra("order_id");
        from = getIntent().getStringExtra("from");


        // The extra key is spelled "postion", and the same key is used when the value is stored on
        // exit.
        postions = getIntent().getStringExtra("postion");

        dis_recyclerview.setHasFixedSize(true);
        dis_recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // getData only builds and queues the request, so an exception here comes from building the
        // parameters; it is printed and the list stays empty.
        try {
            getData();


        } catch (Exception e) {
            e.printStackTrace();
        }





    }

    @Override
    protected void initEvents() {
        super.initEvents();

        tv_title_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each key gets its own edit with a synchronous commit. "ischoic" is set to "1" on
                // this path as well as when a coupon is tapped, so only "isabandon" tells the two
                // apart.
                Frist_pref.edit().putString("isabandon", "1").commit();
                Frist_pref.edit().putString("postion", postions).commit();
                Frist_pref.edit().putString("ischoic","1").commit();
                // finish only marks this screen to close, so the startActivity below still runs.
                finish();
                // A caller named "GrouporderActivity" is brought back to the front (its open instance);
                // any other caller is simply returned to through the back stack.
                if("GrouporderActivity".equals(from)){
                    startActivity(new Intent(ChoicediscountsActivity.this,GrouporderActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                }

            }
        });



        // On this screen the search icon acts as a plain back button and writes no preference.
        iv_title_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getData() throws Exception {
        // An empty string is sent as apptoken when no token has been stored.
        String token = Frist_pref.getString("token","");
        Map<String, String> params = new HashMap<>();
        params.put("version", ConstantUtill.VERSION);
        params.put("order_id", order_id);
        params.put("store_id", store_id);
        params.put("apptoken", token);
        Log.i("model",order_id+","+store_id+"      ");
        Map<String, String> paramsmap = PostObjectRequest.paramsmap(params);
        new PostObjectRequest(ConstantUtill.choiceCoupon, paramsmap, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showShortToast("网络连接失败,请稍后再试");
            }
            @Override
            public void onResponse(Object response) {
                // The reply carries its payload as a string. check decides whether it is usable
                // and data unwraps it into the JSON that Gson parses; when check is false nothing
                // is shown, not even a toast.
                Datanewpost mData = (Datanewpost) response;
                String data = mData.getData();
                Log.i("model", "data:" + data);
                try {
                    boolean check = PostObjectRequest.check(data);
                    Log.i("model", "check:" + check);
                    if (check) {
                        String data1 = PostObjectRequest.data(data);
                        Log.i("model", "data1:" + data1);
                        Gson gson = new Gson();
                        Datacouponbean datacouponbean = gson.fromJson(data1, Datacouponbean.class);
                        // Any errcode other than 0 and a success with an empty list both end in
                        // the same "暂时没有优惠券" toast.
                        if(datacouponbean.getErrcode()==0) {

                            if(datacouponbean.getData()!=null&&datacouponbean.getData().size()>0){
                                // The list is kept in a field so the click handler indexes into
                                // the same list the adapter displays.
                                data2 = datacouponbean.getData();

                                adapter = new ChoicediscountAdapter(ChoicediscountsActivity.this, data2);
                                dis_recyclerview.setAdapter(adapter);
                                adapter.setOnItemClickListener(new ChoicediscountAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int postion) {
                                        Log.i("model","这是第:"+postion+"个");
                                        // postion is the tapped row's index into data2, so row 0
                                        // gives the first coupon's id, coupon_id, discount, type
                                        // and status.
                                        String id = data2.get(postion).getId();
                                        String coupon_id = data2.get(postion).getCoupon_id();
                                        String discount = data2.get(postion).getDiscount();
                                        String  type = data2.get(postion).getType();
                                        String status = data2.get(postion).getStatus();

                                        // only a coupon with status "1" can be chosen
                                        if(status!=null&&status.equals("1")){
                                            Frist_pref.edit().putString("archid",id).commit();
                                            Frist_pref.edit().putString("coupon_id",coupon_id).commit();
                                            Frist_pref.edit().putString("type",type).commit();
                                            Frist_pref.edit().putString("discount", discount).commit();
                                            // The caller's "postion" extra is stored back
                                            // unchanged next to the chosen coupon.
                                            Frist_pref.edit().putString("postion", postions).commit();
                                            Frist_pref.edit().putString("ischoic","1").commit();


                                            finish();
                                            if("GrouporderActivity".equals(from)){
                                                startActivity(new Intent(ChoicediscountsActivity.this,GrouporderActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                                            }




                                        }



                                    }
                                });
                            }else{
                                ToastUtils.showShortToast("暂时没有优惠券");
                            }

                        }else {
                           ToastUtils.showShortToast("暂时没有优惠券");
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


}
