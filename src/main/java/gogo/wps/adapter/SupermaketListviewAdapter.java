/*
 * Supplies one row view per second-level category in list, inflating supermaket_listview_item and
 * caching its image, price, count and minus and plus views in a ViewHolder stored on the view's
 * tag.
 */
package gogo.wps.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import gogo.wps.R;
import gogo.wps.bean.newbean.DatacategorySecond;

import java.util.List;

public class SupermaketListviewAdapter extends BaseAdapter{

    private List<DatacategorySecond.DataBean> list;
    private List<DatacategorySecond.DataBean.ThirdCategoryBean> list_type;
    private Context context;
    private Activity activity;
    private String store_id;
    private classGridViewAdapter adapter;

    /**
     * The FragmentActivity serves both as the inflation context and as the activity reference.
     */
    public SupermaketListviewAdapter(List<DatacategorySecond.DataBean> list, FragmentActivity activity,String store_id) {
        this.context = activity;
        this.list = list;
        this.activity = activity;
        this.store_id=store_id;
    }

    @Override
    public int getCount() {
        // The row count equals the list size; an empty list gives zero rows.
        return list.size() == 0 ? 0 : list.size() ;
    }

    @Override
    public Object getItem(int i) {

        return list.size() == 0 ? null : list.size() ;
    }

    @Override
    public long getItemId(int i) {
        return list.size() == 0 ?0 : i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Each inflated view gets its ViewHolder once; recycled views reuse it from the tag
        // without new lookups.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.supermaket_listview_item, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_item_goods= (ImageView) view.findViewById(R.id.iv_item_goods);
            viewHolder.tv_item_money= (TextView) view.findViewById(R.id.tv_item_money);
            viewHolder.tv_num= (TextView) view.findViewById(R.id.tv_num);
            viewHolder.tv_item_jian= (ImageView) view.findViewById(R.id.tv_item_jian);
            viewHolder.tv_item_jia= (ImageView) view.findViewById(R.id.tv_item_jia);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        return view;
    }


    /**
     * References to one row's views: image, price, count and the two stepper buttons.
     */
    private static class ViewHolder  {
        private ImageView iv_item_goods;
        private TextView tv_item_money;
        private TextView tv_num;
        private ImageView tv_item_jian;
        private ImageView tv_item_jia;

    }


}
