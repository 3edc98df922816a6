/*
 * Binds a list of coupon records into RecyclerView rows built from the item_recy layout, and
 * forwards row clicks to an optional listener. onCreateViewHolder inflates each row and registers
 * the adapter itself as the row's click handler. onBindViewHolder stores the row's position in the
 * row view's tag and fills in the name, description, amount and expiry text according to the
 * record's status and type strings. onClick reads that tag back and passes the view and position
 * to the OnItemClickListener set through setOnItemClickListener. The list given to the constructor
 * is held by reference, and getItemCount reads its size on every call.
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
import gogo.wps.utils.LogUtils;
import gogo.wps.utils.TimeUtils;

import java.util.List;

public class ChoicediscountAdapter extends RecyclerView.Adapter<ChoicediscountAdapter.MyViewHolder> implements View.OnClickListener {
    private Activity mContext;
    private List<Datacouponbean.DataBean> list;
    private LayoutInflater layoutInflater;
    /**
     * Stays null until setOnItemClickListener is called; while it is null, taps on rows are
     * ignored in onClick.
     */
    private OnItemClickListener mOnItemClickListener = null;

    /**
     * Keeps the caller's list object itself rather than a copy of it, so edits the caller makes to
     * that list show up on the next bind; a null list gives zero rows.
     */
    public ChoicediscountAdapter(Activity mContext, List<Datacouponbean.DataBean> list) {
        this.mContext = mContext;
        this.list = list;
        layoutInflater = LayoutInflater.from(mContext);
    }

    //define interface
    public static interface OnItemClickListener {
        /**
         * Receives the tapped row view and the position that onBindViewHolder last wrote into that
         * view's tag.
         */
        void onItemClick(View view, int position);
    }

    /**
     * Replaces any earlier listener; passing null turns click forwarding off again.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The cast unboxes the Integer that onBindViewHolder put in the tag, so the position
        // reported is the one from the row's most recent bind.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Inflated with attachToRoot false so RecyclerView attaches the row itself, while the
        // parent still supplies its layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_recy, viewGroup, false);
        final MyViewHolder holder = new MyViewHolder(view);

        //将创建的View注册点击事件
        view.setOnClickListener(this);

        // One listener, the adapter, serves every row, so rows are told apart only by the tag
        // written at bind time.
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, int i) {
        viewHolder.itemView.setTag(i);//将position保存在itemView的Tag中，以便点击时进行获取
        // Both codes are compared by calling equals on the string itself, so a null type or status
        // throws here; status picks the colours and overlay image, and type picks the description
        // and amount format.
        String type = list.get(i).getType();
        String status = list.get(i).getStatus();
        // Status "1" is the only branch that hides the overlay and uses a black name with red
        // text; INVISIBLE keeps the image's layout space, so the row height is the same in every
        // state.
        if (status.equals("1")) {
            if (type.equals("1")) {
                viewHolder.iv_recy_bg.setVisibility(View.INVISIBLE);
                viewHolder.tv_recy_name.setText(list.get(i).getName());
                viewHolder.tv_recy_name.setTextColor(Color.BLACK);
                // For type "1" the description embeds the minimum order amount and the amount is ¥
                // plus the discount; for example, conditions 100 and discount 20 give 抵扣券(满¥100可用)
                // and ¥20.
                viewHolder.tv_recy_introduce.setText("抵扣券(满¥" + list.get(i).getConditions() + "可用)");
                viewHolder.tv_recy_introduce.setTextColor(Color.parseColor("#FF5F5F"));
                viewHolder.tv_recy_money.setText("¥" + list.get(i).getDiscount());
                viewHolder.tv_recy_money.setTextColor(Color.parseColor("#ff0000"));
                String end_time = list.get(i).getEnd_time();
                // end_time is read as seconds and scaled to milliseconds, so 1500000000 becomes
                // 1500000000000; a null or non-numeric string makes Long.valueOf throw.
                Long times = Long.valueOf(end_time) * 1000;
                viewHolder.tv_recy_times.setText(TimeUtils.millis2String(times));
            } else {
                viewHolder.iv_recy_bg.setVisibility(View.INVISIBLE);
                viewHolder.tv_recy_name.setText(list.get(i).getName());
                viewHolder.tv_recy_name.setTextColor(Color.BLACK);
                viewHolder.tv_recy_introduce.setText("折扣券");
                viewHolder.tv_recy_introduce.setTextColor(Color.parseColor("#FF5F5F"));
                // Any type other than "1" is shown as a rate: a discount of 8 becomes 8折.
                viewHolder.tv_recy_money.setText(list.get(i).getDiscount() + "折");
                viewHolder.tv_recy_money.setTextColor(Color.parseColor("#ff0000"));
                String end_time = list.get(i).getEnd_time();
                Long times = Long.valueOf(end_time) * 1000;
                viewHolder.tv_recy_times.setText(TimeUtils.millis2String(times));
            }

        } else if (status.equals("0")) {
            // Statuses "0", "2" and "3" all use grey text and a visible overlay; they differ only
            // in the mipmap drawn, which is wdyhq_icon_ysx, wdyhq_icon_ysy or wdyhq_icon_ygq.
            if (type.equals("1")) {//抵扣券
                viewHolder.iv_recy_bg.setVisibility(View.VISIBLE);
                viewHolder.iv_recy_bg.setBackgroundResource(R.mipmap.wdyhq_icon_ysx);
                viewHolder.tv_recy_name.setText(list.get(i).getName());
                viewHolder.tv_recy_name.setTextColor(Color.GRAY);
                viewHolder.tv_recy_introduce.setText("抵扣券(满¥" + list.get(i).getConditions() + "可用)");
                viewHolder.tv_recy_introduce.setTextColor(Color.GRAY);
                viewHolder.tv_recy_money.setText("¥" + list.get(i).getDiscount());
                viewHolder.tv_recy_money.setTextColor(Color.GRAY);
                String end_time = list.get(i).getEnd_time();
                Long times = Long.valueOf(end_time) * 1000;
                viewHolder.tv_recy_times.setText(TimeUtils.millis2String(times));
            } else {//折扣券
                viewHolder.iv_recy_bg.setVisibility(View.VISIBLE);
                viewHolder.iv_recy_bg.setBackgroundResource(R.mipmap.wdyhq_icon_ysx);
                viewHolder.tv_recy_name.setText(list.get(i).getName());
                viewHolder.tv_recy_name.setTextColor(Color.GRAY);
                viewHolder.tv_recy_introduce.setText("折扣券");
                viewHolder.tv_recy_introduce.setTextColor(Color.GRAY);
                viewHolder.tv_recy_money.setText(list.get(i).getDiscount() + "折");
                viewHolder.tv_recy_money.setTextColor(Color.GRAY);
                String end_time = list.get(i).getEnd_time();
                Long times = Long.valueOf(end_time) * 1000;
                viewHolder.tv_recy_times.setText(TimeUtils.millis2String(times));
            }

        } else if (status.equals("2")) {
            if (type.equals("1")) {//抵扣券
                viewHolder.iv_recy_bg.setVisibility(View.VISIBLE);
                viewHolder.iv_recy_bg.setBackgroundResource(R.mipmap.wdyhq_icon_ysy);
                viewHolder.tv_recy_name.setText(list.get(i).getName());
                viewHolder.tv_recy_name.setTextColor(Color.GRAY);
                viewHolder.tv_recy_introduce.setText("抵扣券(满¥" + list.get(i).getConditions() + "可用)");
                viewHolder.tv_recy_introduce.setTextColor(Color.GRAY);
                viewHolder.tv_recy_money.setText("¥" + list.get(i).getDiscount());
                viewHolder.tv_recy_money.setTextColor(Color.GRAY);
                String end_time = list.get(i).getEnd_time();
                Long times = Long.valueOf(end_time) * 1000;
                viewHolder.tv_recy_times.setText(TimeUtils.millis2String(times));
            } else {//折扣券
                viewHolder.iv_recy_bg.setVisibility(View.VISIBLE);
                viewHolder.iv_recy_bg.setBackgroundResource(R.mipmap.wdyhq_icon_ysy);
                viewHolder.tv_recy_name.setText(list.get(i).getName());
                viewHolder.tv_recy_name.setTextColor(Color.GRAY);
                viewHolder.tv_recy_introduce.setText("折扣券");
                viewHolder.tv_recy_introduce.setTextColor(Color.GRAY);
                viewHolder.tv_recy_money.setText(list.get(i).getDiscount() + "折");
                viewHolder.tv_recy_money.setTextColor(Color.GRAY);
                String end_time = list.get(i).getEnd_time();
                Long times = Long.valueOf(end_time) * 1000;
                viewHolder.tv_recy_times.setText(TimeUtils.millis2String(times));
            }

        } else if (status.equals("3")) {
            if (type.equals("1")) {//抵扣券
                viewHolder.iv_recy_bg.setVisibility(View.VISIBLE);
                viewHolder.iv_recy_bg.setBackgroundResource(R.mipmap.wdyhq_icon_ygq);
                viewHolder.tv_recy_name.setText(list.get(i).getName());
                viewHolder.tv_recy_name.setTextColor(Color.GRAY);
                viewHolder.tv_recy_introduce.setText("抵扣券(满¥" + list.get(i).getConditions() + "可用)");
                viewHolder.tv_recy_introduce.setTextColor(Color.GRAY);
                viewHolder.tv_recy_money.setText("¥" + list.get(i).getDiscount());
                viewHolder.tv_recy_money.setTextColor(Color.GRAY);
                String end_time = list.get(i).getEnd_time();
                Long times = Long.valueOf(end_time) * 1000;
                viewHolder.tv_recy_times.setText(TimeUtils.millis2String(times));
            } else {//折扣券
                viewHolder.iv_recy_bg.setVisibility(View.VISIBLE);
                viewHolder.iv_recy_bg.setBackgroundResource(R.mipmap.wdyhq_icon_ygq);
                viewHolder.tv_recy_name.setText(list.get(i).getName());
                viewHolder.tv_recy_name.setTextColor(Color.GRAY);
                viewHolder.tv_recy_introduce.setText("折扣券");
                viewHolder.tv_recy_introduce.setTextColor(Color.GRAY);
                viewHolder.tv_recy_money.setText(list.get(i).getDiscount() + "折");
                viewHolder.tv_recy_money.setTextColor(Color.GRAY);
                String end_time = list.get(i).getEnd_time();
                Long times = Long.valueOf(end_time) * 1000;
                viewHolder.tv_recy_times.setText(TimeUtils.millis2String(times));
            }

        }
        // A status outside "0" to "3" matches no branch, so a recycled holder keeps the texts,
        // colours and overlay of the row it last showed. For every status, the goods name is
        // wrapped in parentheses, or cleared when it is null or empty.
        viewHolder.tvMerchant_name.setText(TextUtils.isEmpty(list.get(i).getGoods_name()) ? "" : "(" + list.get(i).getGoods_name() + ")");
        // Logs the raw goods name under the tag zune through LogUtils on every bind.
        LogUtils.i("zune", "merchantName = " + list.get(i).getGoods_name());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never asked to read from it.
        return list == null ? 0 : list.size();
    }

    /**
     * Caches the six row views, looked up by id once per inflated row, so binding does not repeat
     * findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_recy_name;
        TextView tv_recy_money;
        TextView tv_recy_introduce;
        TextView tv_recy_times;
        ImageView iv_recy_bg;
        TextView tvMerchant_name;


        public MyViewHolder(View itemView) {
            super(itemView);
            tv_recy_name = (TextView) itemView.findViewById(R.id.tv_recy_name);
            tv_recy_money = (TextView) itemView.findViewById(R.id.tv_recy_money);
            tv_recy_introduce = (TextView) itemView.findViewById(R.id.tv_recy_introduce);
            tv_recy_times = (TextView) itemView.findViewById(R.id.tv_recy_times);
            iv_recy_bg = (ImageView) itemView.findViewById(R.id.iv_recy_bg);
            // Bound to the id tv_merchant_name; onBindViewHolder fills it with the bracketed goods
            // name.
            tvMerchant_name = (TextView) itemView.findViewById(R.id.tv_merchant_name);
        }
    }
}
