/*
 * Binds a list of goods to grid cells showing an image, name, price and a sale-status area with a
 * countdown clock. The activity and the goods list are kept by reference from the constructor, and
 * getCount, getItem and getView all read that same list. getView inflates a cell only when no
 * recycled view is offered, caches its child views in a ViewHolder stored as the view's tag, then
 * rebinds every field for the position. The stock flag and the start and end timestamps pick one
 * of five states: restocking, no end time, counting down to the start, counting down to the end,
 * or ended.
 */
package gogo.wps.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import gogo.wps.R;
import gogo.wps.bean.newbean.LanmuShoppingBean;
import gogo.wps.constants.ConstantUtill;
import gogo.wps.utils.ConstUtils;
import gogo.wps.utils.TimeCount;
import gogo.wps.utils.TimeUtils;

import java.util.List;

public class NoScrollGridViewsAdapter extends BaseAdapter {

    private Activity context;
    private List<LanmuShoppingBean.DataBean.GoodsBean> list;

    /**
     * The list is not copied, so a null list makes getCount throw.
     */
    public NoScrollGridViewsAdapter(Activity context, List<LanmuShoppingBean.DataBean.GoodsBean> goods) {this.context = context;
         list = goods;

        }

    @Override
    public int getCount() {
        // The count is read from the list on every call, so it follows the list's current size.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable when the list order changes.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent means the cell root's layout width and height
            // attributes are not turned into layout params for the grid.
            convertView  = LayoutInflater.from(context).inflate(R.layout.item_scroll_gridview2, null);
            holder = new ViewHolder();
            holder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name2);
            holder.tv_item_money = (TextView) convertView.findViewById(R.id.tv_item_money2);
            holder.iv_item_pitcure = (ImageView) convertView.findViewById(R.id.iv_item_pitcure2);
            holder.iv_item_grab = (TextView) convertView.findViewById(R.id.iv_item_grab2);
            holder.tv_item_wuhuo = (TextView) convertView.findViewById(R.id.tv_item_wuhuo2);
            holder.clock = (TimeCount) convertView.findViewById(R.id.clock2);
            holder.huodong = (TextView) convertView.findViewById(R.id.huodong2);
            // The holder rides on the view's tag so a recycled cell skips every findViewById
            // lookup.
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        String pitcure = list.get(i).getGoods_image();
        // The image address is the IMAGE prefix followed by the goods' relative image path; the
        // no_orders drawable is shown if the load fails.
        String courseware1 = ConstantUtill.IMAGE+pitcure;
        Picasso.with(context).load(courseware1).error(R.mipmap.no_orders)
                .into(holder.iv_item_pitcure);

        String  name =list.get(i).getGoods_name();
        holder .tv_item_name.setText(name);

        String online_price = list.get(i).getOnline_price();
        // The price string is shown as received after the currency sign, with no rounding or
        // formatting.
        holder.tv_item_money.setText("¥ "+online_price);

        String storage = list.get(i).getStorage();
        // Only a stock flag of exactly 1 enters the countdown branch; any other value, a number or
        // not, shows the restocking label.
        int storagei = storage.matches("\\d{1,9}") ? Integer.parseInt(storage) : 0;
        if(storagei==1){
            // Rows are recycled, so button color, background, label and countdown visibility are
            // set again here; otherwise a row that last showed an ended or restocking item would
            // keep the white text, the visible label and the hidden countdown.
            holder.iv_item_grab.setTextColor(Color.BLACK);
            holder.iv_item_grab.setBackgroundResource(R.drawable.shape);
            holder.tv_item_wuhuo.setVisibility(View.INVISIBLE);
            holder.clock.setVisibility(View.VISIBLE);
            holder.huodong.setVisibility(View.VISIBLE);
            String end_time=  list.get(i).getEnd_time();
            // With no end time, the clock and its label are hidden and the method returns at once,
            // after the button reset above, so start time is never parsed in this case.
            if (end_time == null || end_time.equals("")) {
                holder.clock.setVisibility(View.INVISIBLE);
                holder.huodong.setVisibility(View.INVISIBLE);
                return convertView;
            }
            // Start and end are compared with the current time in seconds, so both strings must be
            // second-based timestamps; parseLong throws on non-numeric text.
            long ends=  Long.parseLong(end_time);
            String start_time=  list.get(i).getStart_time();
            // A null or non-numeric start time makes parseLong throw NumberFormatException even
            // when the end time is valid.
            long starts=  Long.parseLong(start_time);
            long nowTimeMills = (System.currentTimeMillis()/1000);//将时间转化为时间戳
            // With start 1000, end 2000 and now 1500, before is false and after is true, so the
            // countdown to the end runs; now 500 gives the countdown to the start, and now 2500
            // gives the ended state. A start equal to now counts as already started.
            boolean before = starts>nowTimeMills ;//  活动未开始
            boolean after = ends>nowTimeMills ;// 活动未结束
            if (before) {
                // The gap between start and now goes to the clock through setTimeEnd, then start()
                // runs; each rebind of a recycled cell starts it again with a freshly computed
                // gap.
                long subtract = TimeUtils.getTimeSpan(starts, nowTimeMills,ConstUtils.TimeUnit.MSEC);
                holder.iv_item_grab.setTextColor(Color.BLACK);
                holder.iv_item_grab.setBackgroundResource(R.drawable.shape);
                holder.tv_item_wuhuo.setVisibility(View.INVISIBLE);
                holder.huodong .setText("距离活动开始:");
                // 开启倒计时
                holder.clock.setTimeEnd(subtract);
                holder.clock.start();
            } else {
                if (after) {
                    // Same path as the countdown to the start, but the gap is measured to the end
                    // time and the label text changes.
                    long subtract = TimeUtils.getTimeSpan(ends, nowTimeMills,ConstUtils.TimeUnit.MSEC);
                    holder.iv_item_grab.setTextColor(Color.BLACK);
                    holder.iv_item_grab.setBackgroundResource(R.drawable.shape);
                    holder.tv_item_wuhuo.setVisibility(View.INVISIBLE);
                    holder.huodong .setText("距离活动结束:");
                    // 开启倒计时
                    holder.clock.setTimeEnd(subtract);
                    holder.clock.start();
                } else {
                    // Ended: the button switches to white text on the alternate background, the
                    // status label reads 活动结束 and the clock and its caption are hidden.
                    holder.iv_item_grab.setTextColor(Color.WHITE);
                    holder.iv_item_grab.setBackgroundResource(R.drawable.nonono_shape);
                    holder.tv_item_wuhuo.setVisibility(View.VISIBLE);
                    holder.tv_item_wuhuo.setText("活动结束");
                    holder.clock.setVisibility(View.INVISIBLE);
                    holder.huodong.setVisibility(View.INVISIBLE);
                }
            }

        }else{
            // Restocking uses the same look as the ended state, with only the label text
            // different.
            holder.iv_item_grab.setTextColor(Color.WHITE);
            holder.iv_item_grab.setBackgroundResource(R.drawable.nonono_shape);
            holder.tv_item_wuhuo.setVisibility(View.VISIBLE);
            holder.tv_item_wuhuo.setText("补货中");
            holder.clock.setVisibility(View.INVISIBLE);
            holder.huodong.setVisibility(View.INVISIBLE);
        }


        return convertView;
    }

    /**
     * Filled once per inflated cell in getView and reused for every position that cell later
     * shows.
     */
    private static class ViewHolder {
        private TextView tv_item_time;
        private TextView tv_item_name;
        private TextView tv_item_money;
        private ImageView iv_item_pitcure;
        private TextView iv_item_grab;
        private TextView  tv_item_wuhuo;
        private TimeCount clock;
        private TextView huodong;
    }
}
