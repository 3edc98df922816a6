/*
 * Binds the goods of one order as rows of image, name, unit price, quantity and subtotal. The
 * subtotal is computed with BigDecimal from the price and quantity strings, and the image is
 * loaded by Picasso from a URL built on ConstantUtill.IMAGE. The static height helper lets a
 * nested ListView of these rows show every item in full.
 */
package gogo.wps.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import gogo.wps.R;
import gogo.wps.bean.newbean.DatamyOrderDetail;
import gogo.wps.constants.ConstantUtill;
import gogo.wps.utils.Utils;

import java.math.BigDecimal;
import java.util.List;

/**
 * 待支付适配器
 */
public class staypayAdapter extends BaseAdapter {
    /**
     * Held by reference; each bind reads the item at the requested position.
     */
    private List<DatamyOrderDetail.DataBean.GoodsArrBean> list;
    private Context mContext;
    private OrderAffirmAdapter adapter;


    public staypayAdapter(Activity context, List<DatamyOrderDetail.DataBean.GoodsArrBean> info) {
        this.list = info;
        this.mContext = context;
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
     * Each bind reuses the row's cached holder when the view is recycled, then rewrites every
     * shown field so no text or image is left over from the previous item.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        HolderView holderView;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.item_stay_pay, null);
            holderView = new HolderView();
            holderView.item_iv_picture = (ImageView) view.findViewById(R.id.item_iv_picture);
            holderView.name = (TextView) view.findViewById(R.id.item_name);
            holderView.item_specification = (TextView) view.findViewById(R.id.item_specification);
            holderView.item_single_price = (TextView) view.findViewById(R.id.item_single_price);
            holderView.order_num = (TextView) view.findViewById(R.id.item_single_num);
            holderView.time_subtotal_price = (TextView) view.findViewById(R.id.time_subtotal_price);
            view.setTag(holderView);
        } else {
            holderView = (HolderView) view.getTag();
        }
        String goods_price = list.get(i).getGoods_price();
        // The price string is parsed to a double only for display; the subtotal below uses the
        // original string.
        holderView.item_single_price.setText("¥ " + Utils.get_two_float(Double.valueOf(goods_price)));
        String goods_qty = list.get(i).getGoods_qty();
        holderView.order_num.setText("x "+goods_qty);
        // Both strings go straight into BigDecimal, so the product is exact: price "12.5" and
        // quantity "3" give 37.5 before formatting.
        BigDecimal b1=new BigDecimal(goods_price);
        BigDecimal b2=new BigDecimal(goods_qty);
        String result=b1.multiply(b2)+"";
        holderView.time_subtotal_price.setText(Utils.get_two_float(Double.valueOf(result)));
        String goods_name = list.get(i).getGoods_name();
        holderView.name.setText(goods_name);
        String goods_image = list.get(i).getGoods_image();
        // The stored image value is a path appended to ConstantUtill.IMAGE.
        String url = ConstantUtill.IMAGE + goods_image;
        // The same no_orders image shows while loading and when the load fails.
        Picasso.with(mContext).load(url).placeholder(R.mipmap.no_orders).error(R.mipmap.no_orders).into(holderView.item_iv_picture);
        return view;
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
        params.height = totalHeight + (listView.getDividerHeight() * (count_historysum - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Cached on the row view through setTag so a recycled view skips findViewById.
     */
    private static class HolderView {
        private ImageView item_iv_picture;
        private TextView name;
        private TextView item_specification;
        private TextView item_single_price;
        private TextView order_num;
        private ListView listview;
        private TextView time_subtotal_price;
        private View   halving_line;

    }

}
