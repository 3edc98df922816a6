/*
 * Shows one order's details and lets the user open its refund status. The order number and store
 * id come in as Intent extras. getGoodsinfo runs from initViews, posts both to the order-detail
 * service and fills the header text views and the goods list from the response. Tapping
 * btn_affirm_look runs getRefundDetail, which posts order_id and store_ids and opens one of three
 * screens according to the refund status. The detail response also stores order_id, store_ids,
 * mStore_name and mNow_address, which the refund request and the screens it opens then read;
 * before it arrives, the name and address are still null.
 */
package gogo.wps.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import gogo.wps.R;
import gogo.wps.adapter.staypayAdapter;
import gogo.wps.base.BaseActivity;
import gogo.wps.bean.Datanewpost;
import gogo.wps.bean.newbean.DatamyOrderDetail;
import gogo.wps.bean.newbean.DatarefundDetailbean;
import gogo.wps.bean.newbean.DatareimBean;
import gogo.wps.constants.ConstantUtill;
import gogo.wps.http.PostObjectRequest;
import gogo.wps.utils.ToastUtils;
import gogo.wps.utils.Utils;
import gogo.wps.widget.xlistview.XListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReimburseLookActivity extends BaseActivity {

    private XListView mListview;
    private ImageView iv_title_search;
    private TextView iv_title_store;
    private RequestQueue queue;
    private Intent mIntent;
    private String mOrder;
    private TextView tv_store_name;
    private TextView tv_store_address;
    private TextView tv_ordernum;
    private TextView tv_state;
    private TextView tv_order_time;
    private TextView tv_all_money;
    private Button btn_affirm;
    private String store_id;
    private TextView tv_all_discounts;
    private String order_id;

    private DatareimBean mDatareimBean;
    private Button btn_affirm_look;
    private String mStore_name;
    private String mNow_address;
    private String store_ids;

    @Override
    protected int contentView() {
        // Both requests in this class go through this queue, so it must be set before getGoodsinfo
        // runs from initViews.
        queue = Utils.getQueue(this);
        return R.layout.activity_reimburse_look;
    }

    @Override
    protected void initViews() {
        super.initViews();
        tv_store_name = (TextView) findViewById(R.id.tv_store_name);
        tv_store_address = (TextView) findViewById(R.id.tv_store_address);
        tv_ordernum = (TextView) findViewById(R.id.tv_ordernum);
        tv_state = (TextView) findViewById(R.id.tv_state);
        tv_order_time = (TextView) findViewById(R.id.tv_order_time);
        tv_all_money = (TextView) findViewById(R.id.tv_all_money);
        mListview = (XListView) findViewById(R.id.listview_order);
        btn_affirm = (Button) findViewById(R.id.btn_affirm);
        tv_all_discounts = (TextView) findViewById(R.id.tv_all_discounts);
        iv_title_store = (TextView) findViewById(R.id.iv_title_store);
        iv_title_search = (ImageView) findViewById(R.id.iv_title_search);
        btn_affirm_look = (Button) findViewById(R.id.btn_affirm_look);
        iv_title_store.setText("订单详情");
        iv_title_search.setVisibility(View.VISIBLE);


        mIntent = getIntent();
        // The "xiangqing" extra is the order value sent as the first part of order_str, ahead of
        // the store id.
        mOrder = mIntent.getStringExtra("xiangqing");
        store_id = mIntent.getStringExtra("store_id");
        // The same order and store as the order-detail response names, so the refund details can be
        // asked for before it arrives.
        order_id = mOrder;
        store_ids = store_id;
        // Pull-to-load and pull-to-refresh are both off, so the list only changes when the detail
        // response sets its adapter.
        mListview.setPullLoadEnable(false);
        mListview.setPullRefreshEnable(false);

        // An exception thrown while building the request is only printed, and the screen keeps its
        // empty fields.
        try {
            getGoodsinfo();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // On this screen the title's search icon is made visible and acts as a back button that
        // closes the activity.
        iv_title_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void initEvents() {
        super.initEvents();
        //查看退款详情点击事件
        btn_affirm_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Log.i("model", "查看退款详情");
                    // Sends order_id and store_ids: the extras until the order-detail response
                    // sets them.
                    getRefundDetail();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * 订单详情
     */
    private void getGoodsinfo() throws Exception {
        // If no token is stored, the empty string is sent as apptoken and the request still goes
        // out.
        SharedPreferences preferences = getSharedPreferences("frist_pref", Context.MODE_PRIVATE);
        String apptoken = preferences.getString("token", "");
        Map<String, String> map = new HashMap<>();
        map.put("version", ConstantUtill.VERSION);
        // order_str joins order and store with a comma; for example, "1001" and "7" give "1001,7".
        map.put("order_str", mOrder + "," + store_id);
        map.put("now_storeId", store_id);
        map.put("apptoken", apptoken);
        Map<String, String> paramsmap = PostObjectRequest.paramsmap(map);
        new PostObjectRequest(ConstantUtill.ORDERDETAIL, paramsmap, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showShortToast("网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(Object response) {
                Datanewpost newpost = (Datanewpost) response;
                String data = newpost.getData();
                Log.i("model", "data:" + data);
                try {
                    // If check fails, nothing is shown, no toast appears and stopRefresh is not
                    // called.
                    boolean check = PostObjectRequest.check(data);
                    Log.i("model", "check:" + check);
                    if (check) {
                        String data2 = PostObjectRequest.data(data);
                        Log.i("model", "data1:" + data2);
                        Gson gson = new Gson();
                        DatamyOrderDetail datamybean = gson.fromJson(data2, DatamyOrderDetail.class);

                        // Only errcode 0 fills the screen; any other code shows the server's
                        // errmsg as a toast.
                        if (datamybean.getErrcode() == 0) {
                            List<DatamyOrderDetail.DataBean> data1 = datamybean.getData();
                            // A null list leaves the fields as the layout has them. An empty list
                            // throws at get(0) below, after the total is already shown, and the
                            // catch at the end prints the exception.
                            if (data1 != null) {
                                // sum and zongsum add each row's order_payable_amount and
                                // order_total_amount and count a blank value as 0. For example,
                                // "12.5" and "" give 12.5.
                                Double sum = 0.00;
                                Double zongsum = 0.00;

                                for (int a = 0; a < data1.size(); a++) {

                                    String order_payable_amount = data1.get(a).getOrder_payable_amount();
                                    if (TextUtils.isEmpty(order_payable_amount)) {
                                        order_payable_amount = "0";
                                    }

                                    // Text that is not a number makes Double.valueOf throw, and
                                    // the outer catch ends the handling there.
                                    sum += Double.valueOf(order_payable_amount);

                                    String order_total_amount = data1.get(a).getOrder_total_amount();
                                    if (TextUtils.isEmpty(order_total_amount)) {
                                        order_total_amount = "0";
                                    }
                                    zongsum += Double.valueOf(order_total_amount);
                                }

                                // Shows the total-amount sum as a Double string; for example, rows
                                // of "12.5" and "17.5" show "¥ 30.0".
                                tv_all_money.setText("¥ " + zongsum);

                                // The header fields come from the first row only, even if the
                                // response holds several.
                                String order_no = data1.get(0).getOrder_no();// 订单号

                                // These two assignments replace the extras, so a later refund
                                // request sends the ids the server returned.
                                order_id = data1.get(0).getOrder_id(); //订单id

                                store_ids = data1.get(0).getStore_id(); //store_id

                                tv_ordernum.setText(order_no);

                                mStore_name = data1.get(0).getStore_name();
                                tv_store_name.setText(mStore_name);

                                mNow_address = data1.get(0).getNow_address();
                                tv_store_address.setText(mNow_address);

                                String status_value = data1.get(0).getStatus_value(); //状态
                                tv_state.setText(status_value);

                                String discount_money = data1.get(0).getDiscount_money(); //折扣
                                // A null or blank discount shows "未使用"; any other value is shown
                                // as it is.
                                if (discount_money == null || discount_money.equals("")) {
                                    tv_all_discounts.setText("未使用");
                                } else {

                                    tv_all_discounts.setText(discount_money);
                                }


                                String order_time = data1.get(0).getOrder_time(); //时间
                                tv_order_time.setText(order_time);

                                data1.get(0).getStore_type();


                                List<DatamyOrderDetail.DataBean.GoodsArrBean> goods_arr = data1.get(0).getGoods_arr();

                                // The adapter lists only the first row's goods_arr.
                                staypayAdapter adapter = new staypayAdapter(ReimburseLookActivity.this, goods_arr);
                                mListview.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                // Sets the list's height to fit every row, so all goods show at
                                // once rather than scrolling inside the list.
                                setListViewHeightBasedOnChildren(mListview);  //重新计算高度


                            }
                        } else {
                            ToastUtils.showShortToast(datamybean.getErrmsg());
                        }
                        // Runs on both the errcode 0 and the error-message paths, but not when
                        // check fails.
                        mListview.stopRefresh();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


    }


    /**
     * 查看退款详情
     */
    private void getRefundDetail() throws Exception {
        // Uses the same "frist_pref" token as the order-detail request.
        SharedPreferences pref = getSharedPreferences(
                "frist_pref", Context.MODE_PRIVATE);
        String apptoken = pref.getString("token", "");
        Map<String, String> map = new HashMap<String, String>();
        map.put("version", ConstantUtill.VERSION);
        // Sends store_ids from the detail response once it has arrived, else the store_id extra.
        map.put("store_id", store_ids);
        map.put("order_id", order_id);
        map.put("apptoken", apptoken);
        Log.i("model", "店铺id : " + store_id + "    订单id : " + order_id);
        Map<String, String> paramsmap1 = PostObjectRequest.paramsmap(map);
        new PostObjectRequest(ConstantUtill.refundDetail, paramsmap1, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showShortToast("网络连接失败,请稍后再试");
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
                        String data1 = PostObjectRequest.data(data);
                        Log.i("model", "data1:" + data1);
                        Gson gson = new Gson();
                        // This local variable hides the field of the same name, so the field is
                        // not set here.
                        DatarefundDetailbean mDatareimBean = gson.fromJson(data1, DatarefundDetailbean.class);
                        if (mDatareimBean.getErrcode() == 0) {
                            if (mDatareimBean.getData() != null) {
                                DatarefundDetailbean.DataBean dataBean1 = mDatareimBean.getData();
                                // A null status throws at equals and the catch prints it. A value
                                // other than "1", "2" or "3" opens no screen.
                                String status = dataBean1.getStatus(); //1 退款中 2 同意 3 拒绝
                                if (status.equals("1")) {
                                    Intent intent_refunddetails = new Intent(ReimburseLookActivity.this, RefunddetailsActivity.class);
                                    // The bean goes in as one extra, so DataBean must implement
                                    // Serializable or Parcelable for this putExtra to compile.
                                    intent_refunddetails.putExtra("order_status", dataBean1);
                                    // The name and address come from the detail response, and they
                                    // are null if it has not arrived yet.
                                    intent_refunddetails.putExtra("store_name", mStore_name);
                                    intent_refunddetails.putExtra("store_address", mNow_address);
                                    startActivity(intent_refunddetails);
                                } else if (status.equals("2")) {
                                    Intent intent_agreemap = new Intent(ReimburseLookActivity.this, AgreementdetailsActivity.class);
                                    intent_agreemap.putExtra("order_status", dataBean1);
                                    intent_agreemap.putExtra("store_name", mStore_name);
                                    intent_agreemap.putExtra("store_address", mNow_address);
                                    startActivity(intent_agreemap);
                                } else if (status.equals("3")) {
                                    Intent intent_refusemap = new Intent(ReimburseLookActivity.this, RefusedetailsActivity.class);
                                    intent_refusemap.putExtra("order_status", dataBean1);
                                    intent_refusemap.putExtra("store_name", mStore_name);
                                    intent_refusemap.putExtra("store_address", mNow_address);
                                    startActivity(intent_refusemap);
                                }

                            }


                        } else {
                            ToastUtils.showShortToast(mDatareimBean.getErrmsg());

                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }


    /**
     * Sets the list's height to the sum of its rows' natural heights plus the dividers between
     * them. It does nothing if the list or its adapter is null.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {

        if (listView == null) {
            return;
        }

        // 获取ListView对应的Adapter

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;

        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {// listAdapter.getCount()返回数据项的数目

            // Passing null as convertView makes the adapter build a fresh view for each row
            // instead of reusing one.
            View listItem = listAdapter.getView(i, null, listView);

            // A spec of 0 means UNSPECIFIED with size 0, so each row reports its natural width and
            // height.
            listItem.measure(0, 0); // 计算子项View 的宽高

            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度

        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();

        // For example, 3 rows of 40px and a 1px divider give 120 + 1 × 2 = 122. With no rows the
        // result is minus one divider height.
        params.height = totalHeight

                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));

        // listView.getDividerHeight()获取子项间分隔符占用的高度

        // params.height最后得到整个ListView完整显示需要的高度

        listView.setLayoutParams(params);

    }


}
