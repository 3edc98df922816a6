/*
 * Shows the detail screen for one order. On start it reads the order and store ids from the
 * launching intent and posts them, with the saved token, to the order detail endpoint. It then
 * fills the header text views and a goods list from the reply. The reply is unwrapped in stages
 * (check, then data, then Gson into DatamyOrderDetail), and the screen is filled only when errcode
 * is 0; any other code shows the server message instead. The total is summed over every returned
 * order, while store, contact, voucher, status, time and goods all come from the first entry.
 */
package gogo.wps.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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
import gogo.wps.constants.ConstantUtill;
import gogo.wps.http.PostObjectRequest;
import gogo.wps.utils.ToastUtils;
import gogo.wps.utils.Utils;
import gogo.wps.widget.xlistview.XListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**团购详情
 */

public class GroupbursActivity extends BaseActivity {

    private TextView tv_store_name;
    private TextView tv_store_address;
    private TextView tv_ordernum;
    private TextView tv_state;
    private TextView tv_order_time;
    private TextView tv_all_money;
    private XListView mListview;
    private TextView tv_hole_store;
    private TextView tv_all_people;
    private TextView tv_hole_address;
    private TextView iv_title_store;
    private ImageView iv_title_search;
    private TextView tv_all_discounts;
    /**
     * Raw "xiangqing" extra from the launching intent, joined with store_id into the order_str
     * request field.
     */
    private String mOrder;
    private String store_ids;
    private String order_id;
    private Intent mIntent;
    private RequestQueue queue;
    private String store_id;

    @Override
    protected int contentView() {
        // The shared Volley queue is fetched here, next to the layout choice, and kept for the
        // detail request below.
        queue = Utils.getQueue(this);
        return R.layout.activity_group_burs;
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
        tv_hole_store = (TextView) findViewById(R.id.tv_hole_store);
        tv_all_people = (TextView) findViewById(R.id.tv_all_people);
        tv_hole_address = (TextView) findViewById(R.id.tv_hole_address);
        iv_title_store = (TextView) findViewById(R.id.iv_title_store);
        iv_title_search = (ImageView) findViewById(R.id.iv_title_search);
        tv_all_discounts = (TextView) findViewById(R.id.tv_all_discounts);
        iv_title_store.setText("订单详情");
        iv_title_search.setVisibility(View.VISIBLE);
        mIntent = getIntent();
        // Either extra may be null, and string joining then sends the text "null", e.g. order_str
        // becomes "null,45".
        mOrder = mIntent.getStringExtra("xiangqing");
        store_id = mIntent.getStringExtra("store_id");

        //禁止上拉加载更多
        mListview.setPullLoadEnable(false);
        //禁止下拉刷新
        mListview.setPullRefreshEnable(false);

        // This only hands the request to the queue; the reply comes back later on the listener, so
        // the views are filled after initViews has returned.
        try {
            getGoodsinfo();
        } catch (Exception e) {
            e.printStackTrace();
        }



        // The title icon acts as a back button and just closes this screen.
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
    }
    /**
     * 访问网络
     * */
    private void getGoodsinfo() throws Exception {
        // Token saved under "frist_pref"; when none is stored an empty string goes out as
        // apptoken.
        SharedPreferences frist_pref = getSharedPreferences("frist_pref", Context.MODE_PRIVATE);
        String token = frist_pref.getString("token", "");
        //设置网络集合
        Map<String, String> map = new HashMap<>();
        map.put("version", ConstantUtill.VERSION);
        // Order id and store id travel as one comma-joined value, e.g. "123" and "45" give
        // "123,45".
        map.put("order_str", mOrder+","+store_id);
        map.put("now_storeId", store_id);
        map.put("apptoken",token);
        //订单详情网络请求
        Map<String, String> paramsmap = PostObjectRequest.paramsmap(map);
        new PostObjectRequest(ConstantUtill.ORDERDETAIL, paramsmap, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request only shows a toast; every view keeps its layout default text.
                ToastUtils.showShortToast("网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(Object response) {
                //请求成功后
                Datanewpost mModel = (Datanewpost) response;
                String data = mModel.getData();
                Log.i("model", "data:" + data);
                try {
                    // Only a reply that passes check is parsed; otherwise nothing on screen
                    // changes and the list refresh is not stopped either.
                    boolean check = PostObjectRequest.check(data);
                    Log.i("model", "check:" + check);
                    if (check) {
                        String data1 = PostObjectRequest.data(data);
                        Log.i("model", "data1:" + data1);
                        Gson gson = new Gson();
                        DatamyOrderDetail mDatamyOrder = gson.fromJson(data1, DatamyOrderDetail.class);
                        // errcode 0 means success; any other value shows the server's errmsg as a
                        // toast and leaves the views as they are.
                        int errcode = mDatamyOrder.getErrcode();
                        if (errcode==0){
                            List<DatamyOrderDetail.DataBean> data2 = mDatamyOrder.getData();
                            // A null data list leaves every view untouched, even on errcode 0.
                            if (data2!=null){
                                Double aDouble1 = 0.00;
                                Double aDouble = 0.00;
                                // Both sums run over every order in the reply: aDouble1 collects
                                // the paid amounts and aDouble the full amounts, and aDouble is
                                // what the total view shows.
                                for (int i = 0; i <data2.size() ; i++) {
                                    String order_payable_amount = data2.get(i).getOrder_payable_amount(); //实际付款
                                    if (TextUtils.isEmpty(order_payable_amount)){
                                        order_payable_amount="0";
                                    }
                                    // Double.valueOf throws on text that is not a number, which
                                    // ends the whole update in the catch below with none of the
                                    // views after this point set.
                                    aDouble1 += Double.valueOf(order_payable_amount);
                                    String order_total_amount = data2.get(i).getOrder_total_amount(); //全额
                                    // An empty amount counts as 0, e.g. "12.5", "" and "7" add up
                                    // to 19.5.
                                    if (TextUtils.isEmpty(order_total_amount)){
                                        order_total_amount="0";
                                    }
                                    aDouble += Double.valueOf(order_total_amount);
                                }
                                // Shown with two decimals, so 19.5 shows as "¥ 19.50".
                                tv_all_money.setText("¥ "+Utils.get_two_float(aDouble));
                                //订单编号
                                String order_no = data2.get(0).getOrder_no();
                                // From here every field comes from the first order; an empty list
                                // makes get(0) throw, the catch below prints it, and no header
                                // text or goods list is set.
                                order_id = data2.get(0).getOrder_id();
                                store_ids = data2.get(0).getStore_id();
                                tv_ordernum.setText(order_no);
                                //店铺名称
                                String store_name = data2.get(0).getStore_name();
                                tv_store_name.setText(store_name);
                                //总店名称
                                String ds_store_name = data2.get(0).getDs_store_name();
                                tv_hole_store.setText(ds_store_name);
                                //总店客服电话
                                String customer_phone = data2.get(0).getCustomer_phone();
                                tv_all_people.setText(customer_phone);
                                //使用的代金券
                                String discount_money = data2.get(0).getDiscount_money();
                                // Null and empty both count as no voucher and show the "not used"
                                // text.
                                if (discount_money!=null&&!discount_money.equals("")){
                                    tv_all_discounts.setText(discount_money);
                                }else {
                                    tv_all_discounts.setText("未使用");
                                }
                                //店铺地址
                                String now_address = data2.get(0).getNow_address();
                                tv_store_address.setText(now_address);
                                //总店的地址
                                String ds_address = data2.get(0).getDs_address();
                                tv_hole_address.setText(ds_address);
                                //订单状态
                                String status = data2.get(0).getStatus_value();
                                tv_state.setText(status);
                                //时间
                                String order_time = data2.get(0).getOrder_time();
                                tv_order_time.setText(order_time);
                                data2.get(0).getStore_type();
                                List<DatamyOrderDetail.DataBean.GoodsArrBean> goods_arr = data2.get(0).getGoods_arr();
                                // The goods list comes from the first order only, even when the
                                // reply holds several orders.
                                staypayAdapter mStaypayAdapter = new staypayAdapter(GroupbursActivity.this, goods_arr);
                                mListview.setAdapter(mStaypayAdapter);
                                mStaypayAdapter.notifyDataSetChanged();
                                // Must run after setAdapter, because the helper measures the rows
                                // through the list's current adapter.
                                setListViewHeightBasedOnChildren(mListview);
                            }
                        }else {
                            ToastUtils.showShortToast(mDatamyOrder.getErrmsg());
                        }
                        // Reached for both success and error codes, but only after check passed.
                        mListview.stopRefresh();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**解决Listview 和ScrollView冲突 使Listview 显示完整*/
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // Makes a ListView as tall as all its rows, so it shows every item in full inside a
        // scrolling parent instead of scrolling on its own.
        if (listView == null)
            return;

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            int totalHeigth = 0;
            for (int i = 0; i < listAdapter.getCount(); i++) {
                // Each row is built fresh through the adapter with no recycled view, and
                // measure(0, 0) passes UNSPECIFIED for both sizes, so each row reports its natural
                // height.
                View listItem = listAdapter.getView(i, null, listView);
                listItem.measure(0, 0);
                totalHeigth += listItem.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Row heights plus one divider between each pair of rows, e.g. three rows of 100 px
            // with a 2 px divider give 300 + 2 × 2 = 304.
            params.height = totalHeigth
                    + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
            // Setting the params again is what makes the new height take effect.
            listView.setLayoutParams(params);
        }
    }
}
