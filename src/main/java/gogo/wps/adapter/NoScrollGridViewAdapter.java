/*
 * Fills each cell of a goods grid with a picture, group-buy count, name, price and a sale state.
 * The sale state comes from the stock flag and the start and end times. Stock other than "1" shows
 * a restocking label. In-stock goods with an end time show one of three states (not started,
 * running or ended), and the two timed states drive the TimeCount clock with a countdown. setmList
 * must supply the list before the grid asks for items. Two helpers format millisecond spans and
 * compute the hours between two date-time strings.
 */
package gogo.wps.adapter;

import android.app.Activity;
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NoScrollGridViewAdapter extends BaseAdapter {

    private Activity context;
    /**
     * Set through setmList; the adapter keeps the caller's list and does not copy it.
     */
    private List< LanmuShoppingBean.DataBean.GoodsBean> list;

    public NoScrollGridViewAdapter(Activity context){
        this.context=context;
    }
    public List< LanmuShoppingBean.DataBean.GoodsBean> getmList() {
        return list;
    }

    public void setmList(List< LanmuShoppingBean.DataBean.GoodsBean> mList) {
            this.list = mList;
    }
    @Override
    public int getCount() {
        // Equals list.size() in every case; setmList must have been called first.
        return list.size()!=0?list.size():0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }



    @Override
    public View getView(final  int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView==null){
            // Inflated with no parent, so layout attributes on the cell's root are not applied.
            convertView= LayoutInflater.from(context).inflate(R.layout.item_scroll_gridview,null);
            viewHolder = new ViewHolder();
            //推荐界面内容
            viewHolder.tv_item_name = (TextView)convertView.findViewById(R.id.tv_item_name);
            viewHolder.tv_item_money = (TextView)convertView.findViewById(R.id.tv_item_money);
            viewHolder.iv_item_pitcure = (ImageView)convertView.findViewById(R.id.iv_item_pitcure);
            viewHolder.iv_item_grab = (TextView) convertView.findViewById(R.id.iv_item_grab);
            viewHolder.clock = (TimeCount)convertView.findViewById(R.id.clock);
            viewHolder.tv_item_wuhuo = (TextView) convertView.findViewById(R.id.tv_item_wuhuo);
            viewHolder.huodong = (TextView) convertView.findViewById(R.id.huodong);
            viewHolder.text_grop_num = (TextView) convertView.findViewById(R.id.text_grop_num);

            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)convertView.getTag();
        }

            //团购商品图片
            String goods_image = list.get(position).getGoods_image();
            String IMAGE = ConstantUtill.IMAGE;
            String url = IMAGE+ goods_image;
            Picasso.with(context)
                    .load(url)
                    .error(R.mipmap.no_orders)
                    .into(viewHolder.iv_item_pitcure);
            //团购商品购买人数汇总
        int count = list.get(position).getCount();
        viewHolder.text_grop_num.setText("已团人数:"+ count +"人");
        // Shown again on every bind because a not-yet-started cell hides it and the view may be
        // recycled.
        viewHolder.text_grop_num.setVisibility(View.VISIBLE);

            //团购商品购名称
            String goods_name = list.get(position).getGoods_name();
            viewHolder.tv_item_name.setText(goods_name);
            //团购商品购金额
            String online_price = list.get(position).getOnline_price();
            viewHolder.tv_item_money.setText("¥ "+ online_price);
            //团购商品取 货状态和取货时间段

            String storage1 = list.get(position).getStorage();

            // A stock value that is not a number counts as 0 (restocking).
            int storage = storage1.matches("\\d{1,9}") ? Integer.parseInt(storage1) : 0;

            // Only exactly "1" counts as in stock; every other value takes the restocking branch
            // at the end.
            if (storage1.equals("1")) {
                //商品到货
                    viewHolder.iv_item_grab.setTextColor(0xff000000);
                    viewHolder.iv_item_grab.setBackgroundResource(R.drawable.shape);
                    viewHolder.tv_item_wuhuo.setVisibility(View.INVISIBLE);

                //添加距离活动结束的文本和时间
                String end_time = list.get(position).getEnd_time();
                // Without an end time, the clock and its label are hidden and the default styling
                // above stays.
                if (end_time!=null&&!end_time.equals("")) {
                    viewHolder.clock.setVisibility(View.VISIBLE);
                    viewHolder.huodong.setVisibility(View.VISIBLE);
                    // Times are Unix seconds held as strings; both are compared with the current
                    // time divided by 1000.
                    long end_timel = Long.parseLong(end_time);
                    String timeEnd_Time = TimeUtils.millis2String(end_timel);

                    String start_time = list.get(position).getStart_time();
                    long start_timel = Long.parseLong(start_time);
                    long nowTimeMills = System.currentTimeMillis() / 1000;

                    //活动开始时间
                    boolean isstart = false;
                    // isstart is true while the start still lies in the future, that is, before
                    // the activity has begun.
                    if (start_timel > nowTimeMills) {
                        isstart = true;
                    } else {
                        isstart = false;
                    }
                    //活动结束时间
                    boolean isend = false;
                    // isend is true while the end still lies in the future.
                    if (end_timel > nowTimeMills) {

                        isend = true;
                    } else {
                        isend = false;
                    }

                    // Before the start the grab button is greyed out and the group count is
                    // hidden; every other state keeps the count shown above.
                    if (isstart){
                            viewHolder.huodong.setVisibility(View.VISIBLE);
                            viewHolder.clock.setVisibility(View.VISIBLE);
                        // The span between start and now is requested from TimeUtils in the MSEC
                        // unit and handed to the clock as its countdown.
                        long timeSpan = TimeUtils.getTimeSpan(start_timel, nowTimeMills, ConstUtils.TimeUnit.MSEC);
                        viewHolder.iv_item_grab.setTextColor(0xffffffff);
                        viewHolder.iv_item_grab.setBackgroundResource(R.drawable.nonono_shape);
                        viewHolder.tv_item_wuhuo.setVisibility(View.INVISIBLE);

                            viewHolder.huodong.setText("距离活动开始:");
                            viewHolder.text_grop_num.setVisibility(View.INVISIBLE);

                            viewHolder.clock.setTimeEnd(timeSpan);
                            viewHolder.clock.start();

                    }else{
                        //活动已经开始的状态

                        viewHolder.text_grop_num.setVisibility(View.VISIBLE);

                        // Example: start 1000, end 2000 and now 1500 give isstart false and isend
                        // true, the running state; now 2500 gives the ended state, and now 500 the
                        // not-started state above.
                        if (isend) {
                            viewHolder.clock.setVisibility(View.VISIBLE);
                            viewHolder.huodong.setVisibility(View.VISIBLE);
                            // Counts down to the end time instead of the start.
                            long timeSpan = TimeUtils.getTimeSpan(end_timel, nowTimeMills, ConstUtils.TimeUnit.MSEC);
                            //活动进行中的状态
                            viewHolder.iv_item_grab.setTextColor(0xff000000);
                            viewHolder.iv_item_grab.setBackgroundResource(R.drawable.shape);
                            viewHolder.tv_item_wuhuo.setVisibility(View.INVISIBLE);

                            viewHolder.huodong.setText("距离活动结束:");
                            viewHolder.clock.setTimeEnd(timeSpan);
                            viewHolder.clock.start();

                        }else{
                        //活动结束
                            viewHolder.clock.setVisibility(View.INVISIBLE);
                            // Ended goods hide the countdown and show a greyed button with the
                            // ended label.
                            viewHolder.huodong.setVisibility(View.INVISIBLE);
                            viewHolder.iv_item_grab.setTextColor(0xffffffff);
                            viewHolder.iv_item_grab.setBackgroundResource(R.drawable.nonono_shape);
                            viewHolder.tv_item_wuhuo.setVisibility(View.VISIBLE);
                            viewHolder.tv_item_wuhuo.setText("活动结束");
                        }
                    }
                }else{
                    viewHolder.clock.setVisibility(View.INVISIBLE);
                    viewHolder.huodong.setVisibility(View.INVISIBLE);

                }


            }else{
                //商品补货,没有活动时间
                viewHolder.clock.setVisibility(View.INVISIBLE);
                // Restocking goods hide any countdown and grey out the grab button, whatever their
                // times are.
                viewHolder.huodong.setVisibility(View.INVISIBLE);
                viewHolder.iv_item_grab.setTextColor(0xffffffff);
                viewHolder.iv_item_grab.setBackgroundResource(R.drawable.nonono_shape);
                viewHolder.tv_item_wuhuo.setVisibility(View.VISIBLE);
                viewHolder.tv_item_wuhuo.setText("补货中");
            }

        return convertView;
    }
    /**
     * Caches a cell's views in its tag so findViewById runs only once per inflated cell.
     */
    private static class ViewHolder {

        //推荐UI界面内容
        private TextView tv_item_name;
        private TextView tv_item_money;
        private TextView tv_item_time;
        private ImageView iv_item_pitcure;
        private TextView iv_item_grab;
        private TimeCount clock;
        private TextView tv_item_wuhuo;
        private TextView huodong;
        private TextView text_grop_num;
    }
    /**
     * 时间的格式化
     */
    private static String parseTime(Long mills){
        // Formats milliseconds as hours:minutes:seconds with hours not capped; for example,
        // 3723000 gives 1:02:03.
        long second = (mills/1000)%60;
        long min = (mills/60000)%60;
        long hours = mills/3600000;
        return String.format(Locale.CHINA,"%s:%s:%s",""+hours ,min<10?"0"+min:min ,second<10?"0"+second:second );
    }
    /**
     * 获取两个日期之间的间隔；
     */
    public String getTimeDifferenceHour(String starTime, String endTime) {
        // Both strings must match yyyy-MM-dd HH:mm; a parse failure is printed and an empty string
        // is returned.
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm");//设置时间格式
        String show = "";
        try {
            Date ds = sd.parse(starTime);
            Date de = sd.parse(endTime);
            // An end earlier than the start yields a negative result.
            long diff = (de.getTime() - ds.getTime());
            show = Long.toString(diff);
            // Example: 08:00 to 09:30 on the same day gives 5400000 ms, and 5400000 / 3600000
            // returns "1.5".
            float hour = Float.parseFloat(show) / (60 * 60 * 1000);
            show = Float.toString(hour);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return show;
    }
}
