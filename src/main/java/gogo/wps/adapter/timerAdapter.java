/*
 * Binds promotion goods for GogomealticketActivity as rows of name, promotional price and picture.
 * getCount treats a null or empty list as zero rows, so no other method is asked for an item in
 * that case. The row's original-price view is hidden rather than filled.
 */
package gogo.wps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import gogo.wps.R;
import gogo.wps.activity.GogomealticketActivity;
import gogo.wps.bean.Datatimer;

import java.util.List;

public class timerAdapter extends BaseAdapter {

    private List<Datatimer.DataBean.GoodsDataBean> list;

    private LayoutInflater layoutInflater;

    private Context context;

    /**
     * Only a GogomealticketActivity can build this adapter.
     */
    public  timerAdapter(GogomealticketActivity context,List<Datatimer.DataBean.GoodsDataBean> list){
        this.context=context;
        this.layoutInflater= LayoutInflater.from(context);
        this.list=list;

    }


    @Override
    public int getCount() {
        // A null list gives zero rows, so the list view never asks getView for an item.
        return list!=null&&list.size()>0?list.size():0;
    }

    @Override
    public Object getItem(int i) {
        return list.size()==0?null:list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return list.size()==0?0:i;
    }

    @Override
    public View getView(int postion, View view, ViewGroup viewGroup) {
        HolderView holderView;
        if(view==null){
            view=layoutInflater.inflate(R.layout.item_gogo_meal,null);
            holderView=new HolderView();
            holderView.name=(TextView) view.findViewById(R.id.name);
              holderView.imageview=(ImageView) view.findViewById(R.id.iamgeview);
              holderView.oldprice=(TextView) view.findViewById(R.id.tv_introduce);
              holderView.newprice=(TextView) view.findViewById(R.id.tv_price);
            view.setTag(holderView);
        }
        else{
            holderView=(HolderView) view.getTag();
        }
        String name = list.get(postion).getGoods_name();
        holderView.name.setText(name);
        String hprice = list.get(postion).getH_price();
        // Only the promotional price h_price is shown, prefixed with "促销价:¥".
        holderView.newprice.setText("促销价:¥"+hprice);
        list.get(postion).getPrice();
        // INVISIBLE keeps the view's space in the layout, so rows keep the same shape.
        holderView.oldprice.setVisibility(View.INVISIBLE);
        String url = list.get(postion).getGoods_picture();
        // The picture value is loaded as a full URL with no prefix, and no_orders shows only when
        // the load fails.
        Picasso.with(context).load(url).error(R.mipmap.no_orders).into(holderView.imageview);

        return view;

}


    /**
     * Cached on the row view through setTag so a recycled view skips findViewById.
     */
    private static class HolderView{
        private TextView name;
        private ImageView imageview;
        private TextView newprice;
        private TextView oldprice;

    }
}
