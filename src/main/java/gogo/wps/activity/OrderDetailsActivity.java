/*
 * Order detail screen. initViews reads the "xiangqing" order string and the "store_id" extra,
 * disables pulling on the list and sends the detail request straight away. The reply is a list of
 * order entries. Amounts are summed over all entries, while the store, number, status, time,
 * discount, QR code and goods list come from the first entry only. The goods list is then
 * stretched to its full content height. The title icon and Back both just finish the screen.
 */
package gogo.wps.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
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
import gogo.wps.adapter.OrderparticularAdapter;
import gogo.wps.adapter.staypayAdapter;
import gogo.wps.base.BaseActivity;
import gogo.wps.bean.Datanewpost;
import gogo.wps.bean.newbean.DatamyOrderDetail;
import gogo.wps.bean.newbean.DatamyOrderList;
import gogo.wps.constants.ConstantUtill;
import gogo.wps.http.PostObjectRequest;
import gogo.wps.utils.CodeUtils;
import gogo.wps.utils.ToastUtils;
import gogo.wps.utils.Utils;
import gogo.wps.widget.xlistview.XListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
* 订单详情界面
* */
public class OrderDetailsActivity extends BaseActivity {
    private TextView iv_title_store;
    private ImageView iv_title_search;
    private TextView tv_store_name;
    private TextView tv_store_address;
    private TextView tv_ordernum;
    private TextView tv_state, tv_order_time;
    private TextView tv_all_money, tv_all_discounts;
    private XListView mListview;
    private Intent mIntent;
    private String mOrder;
    private OrderparticularAdapter mOrderAffirmAdapter;
    private RequestQueue queue;
    private ImageView iv_qrcode;
    private String order_no = "";
    private DatamyOrderList.DataBean.ListBean mDataorder;
    private String store_id;  //门店的id

    @Override
    protected int contentView() {
        queue = Utils.getQueue(this);
        return R.layout.activity_order_detail;
    }

    @Override
    protected void initViews() {
        super.initViews();
        tv_store_name = (TextView) this.findViewById(R.id.tv_store_name);
        tv_store_address = (TextView) findViewById(R.id.tv_store_address);
        tv_ordernum = (TextView) findViewById(R.id.tv_ordernum);
        tv_state = (TextView) findViewById(R.id.tv_state);
        tv_order_time = (TextView) findViewById(R.id.tv_order_time);
        tv_all_money = (TextView) findViewById(R.id.tv_all_money);
        tv_all_discounts = (TextView) findViewById(R.id.tv_all_discounts);
        mListview = (XListView) findViewById(R.id.listview_order);
        iv_qrcode = (ImageView) findViewById(R.id.iv_qrcode);

        iv_title_store = (TextView) findViewById(R.id.iv_title_store);
        iv_title_search = (ImageView) findViewById(R.id.iv_title_search);
        iv_title_search.setVisibility(View.VISIBLE);
        mIntent = getIntent();
        // A missing extra is null, and string concatenation then sends the text "null" inside
        // order_str.
        mOrder = mIntent.getStringExtra("xiangqing");
        store_id = mIntent.getStringExtra("store_id"); //门店的id
        // Pull-to-refresh and load-more are both off, so the list only shows what the single
        // request returns.
        mListview.setPullLoadEnable(false);
        mListview.setPullRefreshEnable(false);
        iv_title_store.setText("订单详情");
        //先获取商品的信息
        try {
            // The request is sent while views are being set up. Any build exception is printed and
            // the fields stay blank.
            getGoodsinfo();
        } catch (Exception e) {
            e.printStackTrace();
        }

        iv_title_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent(OrderDetailsActivity.this, MainActivity.class);
        // Back only finishes this screen, the same as the title icon, without calling super.
        finish();
    }

    /**
     * 我的全部的订单详情的获取
     *
     * @throws Exception
     */
    private void getGoodsinfo() throws Exception {
        SharedPreferences s = getSharedPreferences("frist_pref", Context.MODE_PRIVATE);
        String token = s.getString("token", "");
        final Map<String, String> map = new HashMap<>();
        map.put("version", ConstantUtill.VERSION);
        // Example: order "A1" and store "7" give order_str "A1,7" and now_storeId "7".
        map.put("order_str", mOrder + "," + store_id);
        map.put("now_storeId", store_id);  //当前门店的id
        map.put("apptoken", token);
        Map<String, String> paramsmap = PostObjectRequest.paramsmap(map);

        PostObjectRequest postObjectRequest = new PostObjectRequest(ConstantUtill.ORDERDETAIL, paramsmap,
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
                    boolean check = PostObjectRequest.check(data);
                    Log.i("model", "check:" + check);
                    if (check) {
                        String data1 = PostObjectRequest.data(data);
                        Log.i("model", "data1:" + data1);
                        Gson gson = new Gson();
                        DatamyOrderDetail datamyOrderDetail = gson.fromJson(data1, DatamyOrderDetail.class);
                        if (datamyOrderDetail.getErrcode() == 0) {
                            List<DatamyOrderDetail.DataBean> dataBeanlist = datamyOrderDetail.getData();
                            // An empty list reaches get(0) below, which throws. The catch then
                            // prints it and leaves the fields blank.
                            if (dataBeanlist != null) {
                                Double pay = 0.0;
                                Double total = 0.0;
                                // Sums order_total_amount over every entry, counting null or empty
                                // as 0. Example: "10" and "2.5" give 12.5, shown as "¥ 12.5". A
                                // single "10" shows "¥ 10.0", because Double prints a trailing
                                // ".0".
                                for (int i = 0; i < dataBeanlist.size(); i++) {
                                    String totalamount = dataBeanlist.get(i).getOrder_payable_amount();
                                    pay += Double.valueOf(totalamount);
                                    String orderTotalAmount = dataBeanlist.get(i).getOrder_total_amount();
                                    if (TextUtils.isEmpty(orderTotalAmount)) {
                                        orderTotalAmount = "0";
                                    }
                                    total = total + Double.valueOf(orderTotalAmount);
                                }
                                tv_all_money.setText("¥ " + Double.valueOf(total));
                                // This local value shadows the field of the same name. It is final
                                // so the QR click listener can capture it.
                                final String order_no = dataBeanlist.get(0).getOrder_no();
                                tv_ordernum.setText(order_no);
                                String store_namne = dataBeanlist.get(0).getStore_name();
                                tv_store_name.setText(store_namne);
                                String dicount = dataBeanlist.get(0).getDiscount_money();
                                // A null or empty discount shows "未使用" instead of an amount.
                                if (dicount == null || dicount.equals("")) {
                                    tv_all_discounts.setText("未使用");
                                } else {
                                    tv_all_discounts.setText(dicount);
                                }
                                String address = dataBeanlist.get(0).getNow_address();
                                tv_store_address.setText(address);
                                String state = dataBeanlist.get(0).getStatus_value();
                                tv_state.setText(state);
                                String time_order = dataBeanlist.get(0).getOrder_time();
                                tv_order_time.setText(time_order);
                                final String store_type = dataBeanlist.get(0).getStore_type();
                                // Only store_type "1" shows a 60×60 QR code of the order number,
                                // and tapping it opens GogoVerifyActivity with that number. Other
                                // types hide the image but keep its space. A null store_type
                                // throws and ends the display.
                                if (store_type.equals("1")) {
                                    iv_qrcode.setVisibility(View.VISIBLE);
                                    Bitmap QRcode = CodeUtils.createQRCodeBitmap(order_no, 60, 60);
                                    iv_qrcode.setImageBitmap(QRcode);

                                    iv_qrcode.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent inqrcode = new Intent(OrderDetailsActivity.this, GogoVerifyActivity.class);
                                            inqrcode.putExtra("order", order_no);
                                            startActivity(inqrcode);
                                        }
                                    });
                                } else {
                                    iv_qrcode.setVisibility(View.INVISIBLE);
                                }

                                // Only the first entry's goods are listed, even when the reply
                                // holds several entries.
                                List<DatamyOrderDetail.DataBean.GoodsArrBean> goodsArr = dataBeanlist.get(0).getGoods_arr();
                                staypayAdapter staypayAdapter = new staypayAdapter(OrderDetailsActivity.this, goodsArr);
                                mListview.setAdapter(staypayAdapter);
                                staypayAdapter.notifyDataSetChanged();
                                // Runs after the adapter is set, since the height is computed from
                                // the adapter's rows.
                                setListViewHeightBasedOnChildren(mListview);
                            }
                        } else {
                            ToastUtils.showShortToast(datamyOrderDetail.getErrmsg());
                        }
                        // Reached only when check passes, after both the success and the error
                        // branch.
                        mListview.stopRefresh();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sets a ListView's height to the sum of all its rows so that every row is laid out at once.
     * Each row is built with getView using no recycled view and measured. One divider is added
     * between each pair of rows. Example: 3 rows of 100 px with 2 px dividers give 300 + 2×2 = 304
     * px. It returns without changes for a null list or a null adapter.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        if (listView == null) return;
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }
        // 计算所有条目的高度相加
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height
            // without a width limit. Rows whose height depends on the width may measure
            // differently than they draw.
            listItem.measure(0, 0); // 计算子项View的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        // 获取ListView的布局属性
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // 设置布局属性的高度
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // 设置ListView的布局属性
        listView.setLayoutParams(params);
    }
}
