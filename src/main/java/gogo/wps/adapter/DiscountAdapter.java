/*
 * Fills RecyclerView rows from the item_recy layout with coupon records, with no click handling.
 * onCreateViewHolder inflates a row and caches its views in MyViewHolder. onBindViewHolder then
 * picks the colours, overlay image and texts from the record's status and type strings. It also
 * sets a bracketed label, chosen from the parsed discount value or from the goods name.
 * getItemCount reads the held list on every call, so a null list shows no rows.
 */
package gogo.wps.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import gogo.wps.R;
import gogo.wps.bean.newbean.Datacouponbean;
import gogo.wps.utils.TimeUtils;

import java.util.List;

public class DiscountAdapter extends RecyclerView.Adapter<DiscountAdapter.MyViewHolder>{
    private Activity mContext;
    private List<Datacouponbean.DataBean> list;
    private LayoutInflater layoutInflater;

    /**
     * Keeps the caller's list object rather than a copy of it; the activity is the context used to
     * inflate rows.
     */
    public DiscountAdapter(Activity mContext, List<Datacouponbean.DataBean> list) {
        this.mContext = mContext;
        this.list = list;
        layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is passed only for its layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_recy, viewGroup, false);
        final MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder( MyViewHolder viewHolder, int i) {
        // status and type are compared by calling equals on the strings themselves, so either one
        // being null throws during binding.
        String type = list.get(i).getType();
        String status = list.get(i).getStatus();
        // Status "1" hides the overlay while keeping its space, and colours the name black with
        // red description and amount; every other handled status uses grey.
        if (status.equals("1")){
            if (type.equals("1")){
                viewHolder.iv_recy_bg.setVisibility(View.INVISIBLE);
                viewHolder.tv_recy_name.setText(list.get(i).getName());
                viewHolder.tv_recy_name.setTextColor(Color.BLACK);
                // For type "1" the minimum order amount is shown inside the text; for example,
                // conditions 50 and discount 10 give 抵扣券(满¥50可用) and ¥10.
                viewHolder.tv_recy_introduce.setText("抵扣券(满¥" + list.get(i).getConditions() + "可用)");
                viewHolder.tv_recy_introduce.setTextColor(Color.parseColor("#FF5F5F"));
                viewHolder.tv_recy_money.setText("¥"+list.get(i).getDiscount());
                viewHolder.tv_recy_money.setTextColor(Color.parseColor("#ff0000"));
                String end_time = list.get(i).getEnd_time();
                // end_time holds seconds and is multiplied by 1000 for TimeUtils.millis2String, so
                // 1500000000 becomes 1500000000000; a non-numeric value throws
                // NumberFormatException.
                Long times = Long.valueOf(end_time) * 1000;
                viewHolder.tv_recy_times.setText(TimeUtils.millis2String(times));
            }else {
                viewHolder.iv_recy_bg.setVisibility(View.INVISIBLE);
                viewHolder.tv_recy_name.setText(list.get(i).getName());
                viewHolder.tv_recy_name.setTextColor(Color.BLACK);
                viewHolder.tv_recy_introduce.setText("折扣券");
                viewHolder.tv_recy_introduce.setTextColor(Color.parseColor("#FF5F5F"));
                // Any type other than "1" is shown as a rate: a discount of 9 becomes 9折.
                viewHolder.tv_recy_money.setText(list.get(i).getDiscount()+"折");
                viewHolder.tv_recy_money.setTextColor(Color.parseColor("#ff0000"));
                String end_time = list.get(i).getEnd_time();
                Long times = Long.valueOf(end_time) * 1000;
                viewHolder.tv_recy_times.setText(TimeUtils.millis2String(times));
            }

        }else if (status.equals("0")){
            // Statuses "0", "2" and "3" share grey text and a visible overlay, and differ only in
            // the mipmap resource: wdyhq_icon_ysx, wdyhq_icon_ysy or wdyhq_icon_ygq.
            if (type.equals("1")){//抵扣券
                viewHolder.iv_recy_bg.setVisibility(View.VISIBLE);
                viewHolder.iv_recy_bg.setBackgroundResource(R.mipmap.wdyhq_icon_ysx);
                viewHolder.tv_recy_name.setText(list.get(i).getName());
                viewHolder.tv_recy_name.setTextColor(Color.GRAY);
                viewHolder.tv_recy_introduce.setText("抵扣券(满¥" + list.get(i).getConditions() + "可用)");
                viewHolder.tv_recy_introduce.setTextColor(Color.GRAY);
                viewHolder.tv_recy_money.setText("¥"+list.get(i).getDiscount());
                viewHolder.tv_recy_money.setTextColor(Color.GRAY);
                String end_time = list.get(i).getEnd_time();
                Long times = Long.valueOf(end_time) * 1000;
                viewHolder.tv_recy_times.setText(TimeUtils.millis2String(times));
            }else {//折扣券
                viewHolder.iv_recy_bg.setVisibility(View.VISIBLE);
                viewHolder.iv_recy_bg.setBackgroundResource(R.mipmap.wdyhq_icon_ysx);
                viewHolder.tv_recy_name.setText(list.get(i).getName());
                viewHolder.tv_recy_name.setTextColor(Color.GRAY);
                viewHolder.tv_recy_introduce.setText("折扣券");
                viewHolder.tv_recy_introduce.setTextColor(Color.GRAY);
                viewHolder.tv_recy_money.setText(list.get(i).getDiscount()+"折");
                viewHolder.tv_recy_money.setTextColor(Color.GRAY);
                String end_time = list.get(i).getEnd_time();
                Long times = Long.valueOf(end_time) * 1000;
                viewHolder.tv_recy_times.setText(TimeUtils.millis2String(times));
            }

        }else if (status.equals("2")){
            if (type.equals("1")){//抵扣券
                viewHolder.iv_recy_bg.setVisibility(View.VISIBLE);
                viewHolder.iv_recy_bg.setBackgroundResource(R.mipmap.wdyhq_icon_ysy);
                viewHolder.tv_recy_name.setText(list.get(i).getName());
                viewHolder.tv_recy_name.setTextColor(Color.GRAY);
                viewHolder.tv_recy_introduce.setText("抵扣券(满¥" + list.get(i).getConditions() + "可用)");
                viewHolder.tv_recy_introduce.setTextColor(Color.GRAY);
                viewHolder.tv_recy_money.setText("¥"+list.get(i).getDiscount());
                viewHolder.tv_recy_money.setTextColor(Color.GRAY);
                String end_time = list.get(i).getEnd_time();
                Long times = Long.valueOf(end_time) * 1000;
                viewHolder.tv_recy_times.setText(TimeUtils.millis2String(times));
            }else {//折扣券
                viewHolder.iv_recy_bg.setVisibility(View.VISIBLE);
                viewHolder.iv_recy_bg.setBackgroundResource(R.mipmap.wdyhq_icon_ysy);
                viewHolder.tv_recy_name.setText(list.get(i).getName());
                viewHolder.tv_recy_name.setTextColor(Color.GRAY);
                viewHolder.tv_recy_introduce.setText("折扣券");
                viewHolder.tv_recy_introduce.setTextColor(Color.GRAY);
                viewHolder.tv_recy_money.setText(list.get(i).getDiscount()+"折");
                viewHolder.tv_recy_money.setTextColor(Color.GRAY);
                String end_time = list.get(i).getEnd_time();
                Long times = Long.valueOf(end_time) * 1000;
                viewHolder.tv_recy_times.setText(TimeUtils.millis2String(times));
            }

        }else if (status.equals("3")){
            if (type.equals("1")){//抵扣券
                viewHolder.iv_recy_bg.setVisibility(View.VISIBLE);
                viewHolder.iv_recy_bg.setBackgroundResource(R.mipmap.wdyhq_icon_ygq);
                viewHolder.tv_recy_name.setText(list.get(i).getName());
                viewHolder.tv_recy_name.setTextColor(Color.GRAY);
                viewHolder.tv_recy_introduce.setText("抵扣券(满¥" + list.get(i).getConditions() + "可用)");
                viewHolder.tv_recy_introduce.setTextColor(Color.GRAY);
                viewHolder.tv_recy_money.setText("¥"+list.get(i).getDiscount());
                viewHolder.tv_recy_money.setTextColor(Color.GRAY);
                String end_time = list.get(i).getEnd_time();
                Long times = Long.valueOf(end_time) * 1000;
                viewHolder.tv_recy_times.setText(TimeUtils.millis2String(times));
            }else {//折扣券
                viewHolder.iv_recy_bg.setVisibility(View.VISIBLE);
                viewHolder.iv_recy_bg.setBackgroundResource(R.mipmap.wdyhq_icon_ygq);
                viewHolder.tv_recy_name.setText(list.get(i).getName());
                viewHolder.tv_recy_name.setTextColor(Color.GRAY);
                viewHolder.tv_recy_introduce.setText("折扣券");
                viewHolder.tv_recy_introduce.setTextColor(Color.GRAY);
                viewHolder.tv_recy_money.setText(list.get(i).getDiscount()+"折");
                viewHolder.tv_recy_money.setTextColor(Color.GRAY);
                String end_time = list.get(i).getEnd_time();
                Long times = Long.valueOf(end_time) * 1000;
                viewHolder.tv_recy_times.setText(TimeUtils.millis2String(times));
            }

        }
        // A status outside "0" to "3" skips every branch above, so a recycled holder keeps its
        // previous texts and colours. disCount stays 0 when the discount is null or not a plain
        // integer; for example, "8.5" fails to parse and the empty catch lets binding go on.
        int disCount = 0;
        try{
            disCount = Integer.parseInt(list.get(i).getDiscount());
        }catch(Exception e){
        }
        // Only whole-number discounts above 1 get the partial-goods label: "20" parses to 20 and
        // shows (部分商品), while "1", "0" or "8.5" fall through to the goods name.
        if(disCount > 1){
            viewHolder.tv_merchant_name.setText("(部分商品)");
        }else{
            // A null or empty goods name clears the label; otherwise the name is wrapped in
            // parentheses.
            viewHolder.tv_merchant_name.setText(TextUtils.isEmpty(list.get(i).getGoods_name()) ? "" : "(" + list.get(i).getGoods_name() + ")");
        }


    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never called against it.
        return list == null ? 0 : list.size();
    }

    /**
     * Holds the six row views found once per inflated row, so binding only sets their text,
     * colours and visibility.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_recy_name;
        TextView tv_recy_money;
        TextView tv_recy_introduce;
        TextView tv_recy_times;
        ImageView iv_recy_bg;
        TextView tv_merchant_name;


        public MyViewHolder(View itemView) {
            super(itemView);
            tv_recy_name = (TextView) itemView.findViewById(R.id.tv_recy_name);
            tv_recy_money = (TextView) itemView.findViewById(R.id.tv_recy_money);
            tv_recy_introduce = (TextView) itemView.findViewById(R.id.tv_recy_introduce);
            tv_recy_times = (TextView) itemView.findViewById(R.id.tv_recy_times);
            iv_recy_bg = (ImageView) itemView.findViewById(R.id.iv_recy_bg);
            // This view shows either the partial-goods label or the bracketed goods name, as
            // chosen in onBindViewHolder.
            tv_merchant_name = (TextView) itemView.findViewById(R.id.tv_merchant_name);
        }
    }
}
