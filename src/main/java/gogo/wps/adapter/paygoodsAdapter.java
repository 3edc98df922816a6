/*
 * Binds pending-payment orders as list rows, one per store order, each showing order number,
 * store, address, a nested goods list sized to its full height, and a coupon line. getView fills
 * the coupon line from one of four sources, tried in order: a chosen coupon waiting in the
 * "frist_pref" preferences for that row, a waiting "no coupon" flag for that row, the label this
 * adapter already remembered for the row, or a default coupon requested from the useCoupon
 * endpoint. Whenever a coupon is applied or dropped, the resulting payable amount, the row
 * position and the coupon id go to the MyClickListener. Tapping the coupon line opens
 * ChoicediscountsActivity with the row's store id, order id and position.
 */
package gogo.wps.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import gogo.wps.R;
import gogo.wps.activity.ChoicediscountsActivity;
import gogo.wps.bean.Datanewpost;
import gogo.wps.bean.newbean.DatamyOrderDetail;
import gogo.wps.bean.newbean.DatauseCouponBean;
import gogo.wps.constants.ConstantUtill;
import gogo.wps.http.PostObjectRequest;
import gogo.wps.utils.ToastUtils;
import gogo.wps.utils.Utils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 待支付适配器
 */
public class paygoodsAdapter extends BaseAdapter {
    /**
     * Scale for div: the quotient is kept to 10 decimal places, rounded half up.
     */
    private static final int DEF_DIV_SCALE = 10;
    /**
     * Held by reference, not copied, so getView always reads the caller's current list.
     */
    private List<DatamyOrderDetail.DataBean> list;
    /**
     * Holder of the row most recently bound; getDefaults reads it, so it must run in the same
     * getView call that set it.
     */
    HolderView holderView;
    private Context mContext;
    /**
     * Source of the waiting coupon choice and of the apptoken sent with each default-coupon
     * request.
     */
    private SharedPreferences Frist_pref;
    private OrderAffirmAdapter adapter;
    /**
     * Obtained once and reused for every default-coupon request.
     */
    private final RequestQueue queue;
    /**
     * Overwritten on every bind; getDefaults builds order_str from this field and store_id, so
     * they describe the row only during that row's getView call.
     */
    private String order_id;//订单id
    private String store_id;//店铺id
    /**
     * Starts as the first order's order_total_amount; it stays null for an empty list, and only
     * setTotal changes it afterwards.
     */
    public String total;
    /**
     * The coupon label each order's row shows once its default or chosen coupon is applied, by row.
     */
    private final Map<Integer, String> discounts = new HashMap<>();

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * info may still be empty: the orders arrive after the list is set up.
     */
    public paygoodsAdapter(Activity context, List<DatamyOrderDetail.DataBean> info) {
        this.list = info;
        this.mContext = context;
        Frist_pref = mContext.getSharedPreferences("frist_pref",
                Context.MODE_PRIVATE);
        queue = Utils.getQueue(mContext);
        //获取初始的订单金额
        if (!info.isEmpty()) total=info.get(0).getOrder_total_amount();
    }

    /**
     * Called without a null check whenever a coupon is applied or dropped, so it must be set
     * before rows are bound.
     */
    private MyClickListener onClickMyTextView;

    public void setOnClickMyTextView(MyClickListener onClickMyTextView) {
        this.onClickMyTextView = onClickMyTextView;
    }

    /**
     * total_one is the payable amount as a string, for example "45.0"; when the coupon is dropped
     * it is the unchanged payable amount and coupon_id is "".
     */
    public interface MyClickListener {
        /**
         * 传递3个参数：优惠后的金额、订单所在的position、优惠券id
         */
        void clickListener(String total_one,int position,String coupon_id);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each bind fills the text fields, resolves the coupon line, rewires the coupon click and
     * rebuilds the nested goods list.
     */
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.item_order_stores, null);
            holderView = new HolderView();
            holderView.name = (TextView) view.findViewById(R.id.tv_name);
            holderView.listview = (ListView) view.findViewById(R.id.listview_order);
            //订单编号
            holderView.order_num = (TextView) view.findViewById(R.id.tv_num);
            //地址
            holderView.tv_itme_address = (TextView) view.findViewById(R.id.tv_itme_address);
            holderView.tv_discounts = (TextView) view.findViewById(R.id.tv_discounts);
            holderView.rl_discounts = (RelativeLayout) view.findViewById(R.id.rl_discounts);
            view.setTag(holderView);
        } else {
            holderView = (HolderView) view.getTag();
        }
        holderView.order_num.setVisibility(View.VISIBLE);
        holderView.order_num.setText(list.get(i).getOrder_no());
        holderView.name.setText(list.get(i).getStore_name());
        holderView.tv_itme_address.setText(list.get(i).getNow_address());
        order_id = list.get(i).getOrder_id();
        store_id = list.get(i).getStore_id();

        // Every key defaults to "", so a missing choice fails the checks below and falls through
        // to the later branches.
        String isabandon = Frist_pref.getString("isabandon", "");//是否弃用
        String archid = Frist_pref.getString("archid", "");
        String coupon_id = Frist_pref.getString("coupon_id", "");//优惠券id
        String type = Frist_pref.getString("type", "");//优惠券类型
        String discount = Frist_pref.getString("discount", "");//优惠券折扣
        String postion = Frist_pref.getString("postion", "");//订单位置
        // A waiting choice needs both archid and postion, and is applied on the row of that postion.
        if (archid != null && !archid.equals("")&&postion!=null&&postion.equals(i + "")) {
            // Type "1" subtracts the value as money; any other type treats it as a discount rate
            // out of ten.
            if (type.equals("1")) {//减
                // postion equals i here, because the branch only runs when they match.
                int s=Integer.parseInt(postion);
                String order_payable_amount =list.get(s).getOrder_payable_amount();
                Double before_postion = Double.valueOf(order_payable_amount);
                Double after_postion = Double.valueOf(discount);
                // BigDecimal is built from the Double's string form so the sum avoids binary
                // rounding: payable "50.00" with discount "5" gives 50.0 − 5.0 = 45.0, reported as
                // "45.0" with label "减5元".
                BigDecimal bg = new BigDecimal(before_postion.toString());
                BigDecimal after_disc = new BigDecimal(after_postion.toString());
                Log.i("model","相减的结果"+  bg.subtract(after_disc).doubleValue());
                double last_total = bg.subtract(after_disc).doubleValue();
                showDiscount(holderView, s, "减"+discount+"元");
                onClickMyTextView.clickListener(last_total + "", s,coupon_id);
            }
            else {
                int s=Integer.parseInt(postion);
                Double before_postion = Double.valueOf(list.get(s).getOrder_payable_amount());
                Double after_postion = Double.valueOf(discount);
                // Rate example: discount "8.5" gives 0.85, and 50.0 × 0.85 = 42.5, labelled
                // "打8.5折".
                Double last_disc = div(after_postion);
                BigDecimal bg = new BigDecimal(before_postion.toString());
                BigDecimal disc = new BigDecimal(last_disc.toString());
                Log.i("model","相乘的结果"+  bg.multiply(disc).doubleValue());
                double last_total = bg.multiply(disc).doubleValue();
                showDiscount(holderView, s, "打"+discount+"折");
                onClickMyTextView.clickListener(last_total + "", s,coupon_id);
            }
            // The keys are cleared after use, so the choice is applied on one bind only. Later
            // binds show the row's remembered label.
            Frist_pref.edit().putString("archid", "").commit();
            Frist_pref.edit().putString("coupon_id", "").commit();
            Frist_pref.edit().putString("type", "").commit();
            Frist_pref.edit().putString("discount", "").commit();
            Frist_pref.edit().putString("postion", "").commit();
        } else if (isabandon!=null&&isabandon.equals("1")&&postion.equals(i + "")) {
            String order_payable_amount =list.get(i).getOrder_payable_amount();
            showDiscount(holderView, i, "不使用优惠券");
            onClickMyTextView.clickListener(order_payable_amount, i,"");
            Frist_pref.edit().putString("isabandon", "0").commit();

        } else if (discounts.containsKey(i)) {
            holderView.tv_discounts.setText(discounts.get(i));
        } else {
            try {
                getDefaults(i + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reattached on every bind so the captured i always matches the row the recycled view now
        // shows.
        holderView.rl_discounts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ChoicediscountsActivity.class);
                intent.putExtra("store_id",list.get(i).getStore_id());
                intent.putExtra("order_id",list.get(i).getOrder_id());
                // Sent as a string because the waiting-choice check compares postion with i + "".
                intent.putExtra("postion",i+"");
                intent.putExtra("from","paygoodsAdapter");
                mContext.startActivity(intent);
            }
        });
        List<DatamyOrderDetail.DataBean.GoodsArrBean> goods_arr = list.get(i).getGoods_arr();
        // The goods adapter is rebuilt per bind because a recycled row may now hold a different
        // order.
        adapter = new OrderAffirmAdapter(mContext, goods_arr);
        holderView.listview.setAdapter(adapter);
        adapter.setBroads(goods_arr);
        // Fixes the nested list's height so every goods row of the order shows inside the outer
        // row.
        setListViewHeightBasedOnChildren(holderView.listview);
        return view;
    }


    /**
     * Shows the label and records it by position, which the discounts lookup in getView later
     * relies on.
     */
    private void showDiscount(HolderView holderView, int postion, String text) {
        holderView.tv_discounts.setText(text);
        discounts.put(postion, text);
    }

    //折扣值除以10，得到乘数
    private static Double div(Double v1) {
        Double v2= 10.0;
        BigDecimal b1 = new BigDecimal(v1.toString());
        BigDecimal b2 = new BigDecimal(v2.toString());
        double d1 = b1.divide(b2, DEF_DIV_SCALE,
                BigDecimal.ROUND_HALF_UP).doubleValue();
        // The round trip through a string returns the same double value.
        String result = d1 + "";
        Double last = Double.valueOf(result);
        return last;
    }

    /**
     * Asks the server for the default coupon of the order and store last set by getView, then
     * applies it to the row that asked when the response arrives.
     */
    private void getDefaults(final String postion) throws Exception {
        // Copied into a final local because later binds overwrite the field before the response
        // arrives.
        final HolderView holderView = this.holderView; // the row that asks gets the answer
        final String token = Frist_pref.getString("token", "");
        Map<String, String> map = new HashMap<>();
        map.put("version", ConstantUtill.VERSION);
        // Sent as "order_id,store_id", taken from the fields of the row being bound.
        map.put("order_str",order_id+","+store_id);
        map.put("apptoken", token);
        Log.i("model", order_id + "," +store_id+"      ");
        final Map<String, String> paramsmap = PostObjectRequest.paramsmap(map);
        new PostObjectRequest(
                ConstantUtill.useCoupon, paramsmap, Datanewpost.class, queue,
                new PostObjectRequest.ResponseListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // On a network failure only a toast is shown; the row's coupon line is not
                        // changed.
                        ToastUtils.showShortToast("网络连接失败,请稍后再试");
                    }

                    @Override
                    public void onResponse(Object o)  {
                        Datanewpost basicData = (Datanewpost) o;
                        final String data = basicData.getData();
                        Log.i("model", "data:"+data);

                        try {
                            // When the check fails, nothing is shown or reported.
                            boolean check = PostObjectRequest.check(data);
                            Log.i("model", "check:"+check);
                            if (check) {
                                String data1 = PostObjectRequest.data(data);
                                Log.i("model", "选择优惠券data1:"+data1);
                                Gson gson=new Gson();
                                DatauseCouponBean datauseCouponBean = gson.fromJson(data1, DatauseCouponBean.class);
                                // Any non-zero errcode, an empty list or an empty discount shows
                                // "没有可用优惠券"; that label is not remembered, so the next bind of the
                                // row asks again.
                                if(datauseCouponBean.getErrcode()==0){
                                    List<DatauseCouponBean.DataBean> data2 = datauseCouponBean.getData();
                                    // Only the first coupon the server returns is applied.
                                    if(data2!=null&&data2.size()>0)
                                    {
                                        data2.get(0).getId();
                                        String type = data2.get(0).getType();//优惠券类型
                                        String discount = data2.get(0).getDiscount();//优惠券金额或折扣
                                        String coupon_id = data2.get(0).getCoupon_id();//优惠券id
                                        if (discount == null || discount.equals("") ) {
                                            holderView.tv_discounts.setText("没有可用优惠券");
                                        } else {
                                            if (type.equals("1")) {
                                                // The position string passed in is parsed back to
                                                // the row index to read that order's payable amount.
                                                int s=Integer.parseInt(postion);
                                                String order_payable_amount =list.get(s).getOrder_payable_amount();
                                                Double before_postion = Double.valueOf(order_payable_amount);
                                                Double after_postion = Double.valueOf(discount);
                                                BigDecimal bg = new BigDecimal(before_postion.toString());
                                                BigDecimal after_disc = new BigDecimal(after_postion.toString());
                                                Log.i("model","相减的结果"+  bg.subtract(after_disc).doubleValue());
                                                double last_total = bg.subtract(after_disc).doubleValue();
                                                showDiscount(holderView, s, "减"+discount+"元");
                                                onClickMyTextView.clickListener(last_total + "", s,coupon_id);
                                            }
                                            else {
                                                int s=Integer.parseInt(postion);
                                                String order_payable_amount =list.get(s).getOrder_payable_amount();
                                                Double before_postion = Double.valueOf(order_payable_amount);
                                                Double after_postion = Double.valueOf(discount);
                                                Double last_disc = div(after_postion);
                                                BigDecimal bg = new BigDecimal(before_postion.toString());
                                                BigDecimal disc = new BigDecimal(last_disc.toString());
                                                Log.i("model","相乘的结果"+  bg.multiply(disc).doubleValue());
                                                double last_total = bg.multiply(disc).doubleValue();
                                                showDiscount(holderView, s, "打"+discount+"折");
                                                onClickMyTextView.clickListener(last_total + "", s,coupon_id);
                                            }
                                        }
                                    }
                                    else{
                                        holderView.tv_discounts.setText("没有可用优惠券");
                                    }
                                }else{
                                    holderView.tv_discounts.setText("没有可用优惠券");
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }

        );
    }

    /**
     * 根据所有子项的高度设置listview的高度
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        if (listView == null) {
            return;
        }
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);  // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight();  // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        int count_historysum = listAdapter.getCount();
        // For example, three rows of 100px with a 2px divider give 300 + 2 × 2 = 304px.
        params.height = totalHeight + (listView.getDividerHeight() * (count_historysum - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Cached on the row view through setTag so a recycled view skips findViewById.
     */
    private static class HolderView {
        private TextView name;
        private ListView listview;
        private TextView order_num;
        private TextView tv_itme_address;
        private TextView tv_discounts;
        private RelativeLayout rl_discounts;
    }

}
