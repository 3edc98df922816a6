/*
 * Binds a list of goods to rows that show a picture, a name and an online pre-sale price.
 * setBroads swaps in a new list and redraws. getView recycles row views through HolderView and
 * loads each picture with Picasso, showing a placeholder when loading fails.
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
import gogo.wps.activity.GoodslistActivity;
import gogo.wps.bean.newbean.DataGoogslist;
import gogo.wps.constants.ConstantUtill;

import java.util.List;

public class GoodslistAdapter extends BaseAdapter {
    private Context mContext ;
    private List<DataGoogslist.DataBean.ListBean> mlist;

    /**
     * Only a GoodslistActivity is accepted as the context.
     */
    public GoodslistAdapter(GoodslistActivity activity, List<DataGoogslist.DataBean.ListBean> list) {
        mContext = activity;
        mlist = list;
    }

    /**
     * Replaces the list reference itself, so later changes to the old list no longer appear.
     */
    public void setBroads(List<DataGoogslist.DataBean.ListBean> broads){
        mlist = broads;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Yields the list size, which is 0 for an empty list.
        return mlist.size() >0?mlist.size() :0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for an empty list instead of indexing into it.
        return mlist.size() !=0?mlist.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_goods_list,null);
            holderView = new HolderView();
            holderView.map = (ImageView) convertView.findViewById(R.id.iv_map);
            holderView.text = (TextView) convertView.findViewById(R.id.text);
            holderView.price = (TextView) convertView.findViewById(R.id.price);
            convertView.setTag(holderView);
        }else{
            holderView = (HolderView) convertView.getTag();
        }
        String online_pre_price = mlist.get(position).getOnline_pre_price();
        String goods_image = mlist.get(position).getGoods_image();
        // goods_image is a path appended to the ConstantUtill.IMAGE prefix; a path "a.jpg" becomes
        // IMAGE followed by "a.jpg".
        String image = ConstantUtill.IMAGE +goods_image;
        Log.e("model","image地址:"+image);
        holderView.price.setText("¥"+online_pre_price);
        holderView.text.setText(mlist.get(position).getGoods_name());
        // When loading fails, Picasso shows the no_orders drawable instead.
        Picasso.with(mContext).load(image).error(R.mipmap.no_orders).into(holderView.map);
        return convertView;
    }
    public static class HolderView {
        private TextView text;
        private TextView price;
        private ImageView map;
    }
}
