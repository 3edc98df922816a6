/*
 * Lists the goods of an order group, one row per item with name, quantity, unit price, a computed
 * subtotal and an image. Rows are bound the same way as the order-confirm adapter in this package,
 * but from the item_order_group layout. setBroads swaps the list and notifies the attached view,
 * and getView reuses recycled rows through a HolderView held in the view's tag. A public total
 * string with a getter and setter is also kept here; it is only stored and returned, and row
 * binding does not read it.
 */
package gogo.wps.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import gogo.wps.R;
import gogo.wps.bean.newbean.DatamyOrderDetail;
import gogo.wps.constants.ConstantUtill;
import gogo.wps.utils.Utils;

import java.math.BigDecimal;
import java.util.List;

public class OrdergroupAdapter extends BaseAdapter {
    private List<DatamyOrderDetail.DataBean.GoodsArrBean> list;
    private Context mContext;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }   public String  total;
    /**
     * The list is kept by reference; a null list makes getCount throw.
     */
    public OrdergroupAdapter(Context activity, List<DatamyOrderDetail.DataBean.GoodsArrBean> data) {
        list = data;
        mContext = activity;

    }

    /**
     * After the new list is assigned, notifyDataSetChanged makes the attached view call getCount
     * again and redraw the visible rows.
     */
    public void setBroads(List<DatamyOrderDetail.DataBean.GoodsArrBean> broads) {
        list = broads;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the row id.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        HolderView view = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_group, null);
            view = new HolderView();
            view.name = convertView.findViewById(R.id.tv_name);
            view.image=convertView.findViewById(R.id.limited_purchasing);
            view.goodinfostandard=convertView.findViewById(R.id.goodinfostandard);
            view.oldprice=convertView.findViewById(R.id.oldprice);
            view.time_subtotal_price=convertView.findViewById(R.id.time_subtotal_price);
            convertView.setTag(view);
        } else {
            view = (HolderView) convertView.getTag();
        }
        String  name =list.get(i).getGoods_name();
        for(int j=0;j<list.size();j++){
            Log.i("model",list.get(j).getGoods_name());
        }
        view .name.setText(name);
        String goods_num = list.get(i).getGoods_qty(); // 数量
        // The quantity appears as "x" followed by the raw string, so "2" shows as x2.
        view.goodinfostandard.setText("x"+goods_num);
        String goods_market_price = list.get(i).getOnline_price(); // 单价
        view.oldprice.setText("¥"+ goods_market_price);
        // 小计
        String  subtotal_price= goods_market_price;
        // The subtotal is the exact product of the price and quantity strings; "8.5" times "4"
        // gives 34.0, which becomes 34.0 as a double before Utils.get_two_float formats it. A
        // price or quantity that is not a number throws NumberFormatException here.
        BigDecimal subtotal_prices1 = new BigDecimal(subtotal_price );
        BigDecimal subtotal_prices2 = new BigDecimal(goods_num);
        BigDecimal  subtotal =	subtotal_prices1.multiply(subtotal_prices2);
        String  subtotal_priceresult= subtotal+"";
        double  subtotal_priceresultd=Double.valueOf(subtotal_priceresult);
        view .time_subtotal_price.setText(Utils.get_two_float(subtotal_priceresultd));

        String goods_picture1 = list.get(i).getGoods_image();
        String courseware1 = ConstantUtill.IMAGE+goods_picture1;
        // The no_orders image stands in while loading and again if the load fails.
        Picasso.with(mContext).load(courseware1).placeholder(R.mipmap.no_orders).error(R.mipmap.no_orders).into(view.image);
        return convertView;
    }

    /**
     * Holds one row's child views so rebinding a recycled row needs no lookups.
     */
    private static class HolderView {
        private TextView name;
        private ImageView image;
        private  TextView  goodinfostandard;
        private  TextView oldprice;
        private   TextView  time_subtotal_price;

    }
}
