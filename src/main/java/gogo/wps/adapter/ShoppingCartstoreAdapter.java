/*
 * Lists the cart by store: each row shows a store name and checkbox and hosts a grid whose
 * ShoppingCartListviewAdapter binds that store's items. The class serves as the callback for every
 * child adapter it creates, and reports store-level changes upward through its own IntentToPopup.
 * Checking a store sets every item of that store to the same state, redraws, and then reports
 * whether every store is checked along with the full store list. The data field carries the items
 * of the last bound store from one getView call to the next, so checked flags can be copied
 * between beans that share a cart_id.
 */
package gogo.wps.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;

import gogo.wps.R;
import gogo.wps.bean.newbean.DatacartIndex;
import gogo.wps.utils.Utils;
import gogo.wps.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 *特别说明：Listview的adpter
 */
public class ShoppingCartstoreAdapter extends BaseAdapter implements ShoppingCartListviewAdapter.IntentToPopup {
    private Context mContext;
    /**
     * Store beans, edited in place; each holds its own goods list.
     */
    private ArrayList<DatacartIndex.DataBean> list;
    /**
     * Goods of the store being bound in the current getView call.
     */
    private List<DatacartIndex.DataBean.GoodsArrBean> goods_arr;
    /**
     * Child adapter of the most recently bound store row. reloadcars acts on this one only.
     */
    private ShoppingCartListviewAdapter adapter;
    private HolderView holderView;
    private RequestQueue queue;
    private int lastPosition;
    /**
     * Last select-all value reported by any child adapter through setAllChose; it stays true until
     * the first report.
     */
    public boolean  all_cancel=true;
    /**
     * Holds references to the goods of the previously bound store; getView syncs it by cart_id and
     * then refills it with the current store's goods.
     */
    private ArrayList<DatacartIndex.DataBean.GoodsArrBean> data=new ArrayList<>();

    IntentToPopup intentToPopup;

    /**
     * Unlike the child's interface, setallprice here receives the list of stores, not of items.
     */
    public interface IntentToPopup {
        void StartActivity(Intent intent, int index);

        void reloadcars();

        void setAllChose(boolean current_chose);

        void setNoFouce(boolean is_fouce);

        void setallprice(List<DatacartIndex.DataBean> stores);
    }

    public ShoppingCartstoreAdapter(Context context, ArrayList<DatacartIndex.DataBean> list, IntentToPopup intentToPopup) {
        this.mContext = context;
        this.list = list;
        queue = Utils.getQueue(context);
        this.intentToPopup=intentToPopup;
    }

    @Override
    public void StartActivity(Intent intent, int index) {
    }

    /**
     * Needs at least one store row bound first, since adapter stays null until getView has run.
     */
    @Override
    public void reloadcars() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setAllChose(boolean is_chose) {
        Log.i("checked","店铺中的is_chose:-------------------------"+is_chose);
        all_cancel=is_chose;
    }

    @Override
    public void setallprice(List<DatacartIndex.DataBean.GoodsArrBean> data) {

    }

    @Override
    public void setNoFouce(boolean is_fouce) {
    }

    @Override
    public int getCount() {
        return list == null || list.size() == 0 ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return i == list.size() ? null : list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    private int positions;

    public void setPosition(int position) {
        this.positions = position;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // Recycled store views keep their HolderView in the tag; holderView is a field, so it
        // always points at the row bound last.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_shoppingcart_store,null);
            holderView = new HolderView();
            holderView.cb_choice = (CheckBox) view.findViewById(R.id.cb_choice);
            holderView.store_name = (TextView)view.findViewById(R.id.store_name);
            holderView.listview_goods = (NoScrollGridView)view.findViewById(R.id.listview);
            view.setTag(holderView);
        } else {
            holderView = (HolderView) view.getTag();
        }

        goods_arr = list.get(i).getGoods_arr();
        holderView.store_name.setText(list.get(i).getStore_name());

        holderView.cb_choice.setOnCheckedChangeListener(null); // the previous row's listener
            holderView.cb_choice.setChecked(list.get(i).isChecked());
        Log.i("checked"," 店铺的状态为:"+i+"==="+list.get(i).isChecked());
        lastPosition = i;
        // Example: with 3 stores, checking the third while the other two are already checked sends
        // setAllChose(true); unchecking any one sends false.
        holderView.cb_choice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                list.get(i).setChecked(arg1);
                checkedChange(i, arg1);
                Log.i("checked","现在店铺的状态是什么店铺 :"+i+"-----------"+arg1);
                int j=0;
                for (int k = 0; k < list.size(); k++) {
                    if (list.get(k).isChecked()){
                        j++;
                    }
                }
                intentToPopup.setAllChose(j==list.size());
                intentToPopup.setallprice(list);
            }
        });
        for (int z = 0; z < goods_arr.size(); z++) {
            Log.i("checked","我传过去的listview里面的状态:"+goods_arr.get(z).isChecked());
        }
        Log.i("model","集合的大小"+goods_arr.size());
        // A new child adapter is made on every bind, with this object as its callback, so child
        // selection changes arrive in setAllChose here.
        adapter = new ShoppingCartListviewAdapter(Utils.context, goods_arr,this);
        holderView.listview_goods.setAdapter(adapter);
        adapter.setBroads(goods_arr);
        //在全选的时候,防止子条目中有未选的项目
        if(data.size()!=0&&data!=null) {
            if (goods_arr!=null&&goods_arr.size()>0){
                // For each old bean, any current bean with the same cart_id gives it its checked
                // flag; TextUtils.equals also treats two null ids as equal.
                for (DatacartIndex.DataBean.GoodsArrBean j : data) {
                    for (DatacartIndex.DataBean.GoodsArrBean z : goods_arr) {
                        if (TextUtils.equals(j.getCart_id(), z.getCart_id()))
                        j.setChecked(z.isChecked());
                    }
                }
            }
        }
        // Empties data by removing its last element on each pass, so the remaining indices never
        // shift.
        for (int z=data.size();z>0;z-- ){
            data.remove(z-1);
        }
        // data receives references rather than copies, so changes through data also change the
        // beans in goods_arr.
        for (DatacartIndex.DataBean.GoodsArrBean j: goods_arr ) {
            data.add(j);
        }
        if(data!=null&&data.size()!=0) {
            // When the store box is checked, every item of this store is marked checked through
            // those shared references.
            if (holderView.cb_choice.isChecked()){
                for (int j = 0; j < data.size(); j++) {
                    data.get(j).setChecked(true);
                }
            }
                setallprice(data);

        }else {
            setallprice(data);
        }
        Log.i("model","商品的是否有:"+data.size());
        return view;
    }

    /* *
     * 当点击前面的Chekbox的时候需要整体刷新一下数据 */
    private void checkedChange(int i, boolean arg1) {
        // Writes the store's checked state into each of its goods before the redraw, so the
        // rebound grid reflects the new state.
        List<DatacartIndex.DataBean.GoodsArrBean> goods_arr1 = list.get(i).getGoods_arr();
        Log.i("checked","店铺的名称为:"+list.get(i).getStore_name());
        for (int z = 0; z < goods_arr1.size(); z++) {
            goods_arr1.get(z).setChecked(arg1);
            Log.i("checked","商品现在的状态:"+arg1+"店铺的名称为:");
        }
        notifyDataSetChanged(); // rebinds store i's goods list, whichever row was bound last
        setallprice(goods_arr1);
    }


    /**
     * 根据所有子项的高度设置Listview的高度
     * @param listView
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // Height is the sum of each item's measured height plus one divider between neighbours: 3
        // items of 100 px with a 2 px divider give 300 + 2 × 2 = 304.
        if (listView != null) {
            // 获取ListView对应的Adapter
            ListAdapter listAdapter = listView.getAdapter();
            if (listAdapter != null) {
                int totalHeight = 0;
                //固定ListView高度
                for (int i = 0, len = listAdapter.getCount(); i < len; i++){// listAdapter.getCount()返回数据项的数目
                    // listAdapter.getView(i, null, listView)得到每个子项
                    View listItem = listAdapter.getView(i, null, listView);
                    // Zero specs for both axes are UNSPECIFIED, so each item reports the size it
                    // wants.
                    listItem.measure(0, 0); // 计算子项的宽，高
                    totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
                }
                ViewGroup.LayoutParams params = listView.getLayoutParams();
                params.height = totalHeight
                        + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
                listView.setLayoutParams(params);
            }
        }
    }
    /**
     * Views of one store row, kept in the row's tag.
     */
    private static class HolderView{
        private TextView store_name;
        private CheckBox cb_choice;
        private NoScrollGridView listview_goods;
    }
}
