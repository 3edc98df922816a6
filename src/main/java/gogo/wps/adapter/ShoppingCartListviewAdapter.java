/*
 * Binds one cart item per row, showing its name, unit, price, image, selection checkbox and a
 * quantity stepper, and sends each quantity change to the cart-edit endpoint. The owning adapter
 * supplies the item list and an IntentToPopup callback; checkbox and stepper events first write
 * into the shared beans and then hand the whole list to that callback, so totals and the
 * select-all state can be recomputed. A quantity change reaches AddCartAndroid through the
 * position field, and a reply that passes PostObjectRequest.check is announced with a broadcast
 * that MyBroadcastedite turns into a flush call on its listener.
 */
package gogo.wps.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import gogo.wps.R;
import gogo.wps.application.Dapplacation;
import gogo.wps.bean.Datanewpost;
import gogo.wps.bean.newbean.DataEditCart;
import gogo.wps.bean.newbean.DatacartIndex;
import gogo.wps.constants.ConstantUtill;
import gogo.wps.http.PostObjectRequest;
import gogo.wps.utils.ToastUtils;
import gogo.wps.utils.Utils;
import gogo.wps.widget.CicleAddAndSubView;
import gogo.wps.widget.LoadDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 特别说明：购物车中商品列表的adapter
 */
public class ShoppingCartListviewAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, to load images through Picasso and to send the broadcast after a
     * quantity update.
     */
    private Context mContext;
    /**
     * Beans are edited in place: checkbox and stepper events write checked state and qty into
     * these objects, so the caller holding the same list sees the changes.
     */
    private List<DatacartIndex.DataBean.GoodsArrBean> list;
    /**
     * Volley queue from Utils.getQueue, handed to every PostObjectRequest this adapter builds.
     */
    private RequestQueue queue;
    /**
     * Bean of the row whose quantity field was last touched; it is exposed through getGoods and
     * setGoods.
     */
    private DatacartIndex.DataBean.GoodsArrBean goods;
    private int cartQty;
    /**
     * Row whose quantity changed last. onNumChange sets it right before calling AddCartAndroid,
     * which takes no argument and reads the row from here.
     */
    private int position;
    /**
     * Qty and cart id of the request being built, filled from the row at position just before they
     * go into the request map.
     */
    private String number;
    private String mId;
    private String mNumber;
    /**
     * Receives select-all, total and focus updates; it must be non-null, because the row listeners
     * call it without a check.
     */
    IntentToPopup intentToPopup;
    /**
     * 正在编辑的行
     */
    public int num = -1;

    /**
     * Callbacks to the owner of this adapter. Of these, the adapter itself only calls setAllChose,
     * setallprice and setNoFouce.
     */
    public static interface IntentToPopup {
        void setAllChose(boolean current_chose);

        void StartActivity(Intent intent, int index);

        void reloadcars();

        void setallprice(List<DatacartIndex.DataBean.GoodsArrBean> goods);

        void setNoFouce(boolean is_fouce);
    }

    public ShoppingCartListviewAdapter(Context context, List<DatacartIndex.DataBean.GoodsArrBean> list, IntentToPopup intentToPopup) {
        this.mContext = context;
        this.list = list;
        queue = Utils.getQueue(mContext);
        this.intentToPopup=intentToPopup;
    }

    /* *
     * 重新修改值 */
    public void setBroads(List<DatacartIndex.DataBean.GoodsArrBean> broads) {
        // Swaps in a new item list and redraws every row from it.
        this.list = broads;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null or empty list both count as zero rows.
        return list == null || list.size() == 0 ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        // A position equal to the size yields null instead of throwing.
        return i == list.size() ? null : list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i - 1;
    }

    @Override
    public View getView(final int i, View view, final ViewGroup viewGroup) {
        final HolderView itemHolder;
        // Recycled row views keep their HolderView in the tag, so the findViewById lookups run
        // only once per inflated view.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_goodscart_listview, null);
            itemHolder = new HolderView();
            itemHolder.cb_choice = (CheckBox) view.findViewById(R.id.cb_choice);
            itemHolder.name = (TextView) view.findViewById(R.id.tv_name);
            itemHolder.goodinfostandard = (TextView) view.findViewById(R.id.goodinfostandard);
            itemHolder.price = (TextView) view.findViewById(R.id.price1);
            itemHolder.subView = (CicleAddAndSubView) view.findViewById(R.id.and_or_sub);
            itemHolder.limited_purchasing = (ImageView) view.findViewById(R.id.limited_purchasing);
            itemHolder.singelegood = (RelativeLayout) view.findViewById(R.id.singlegoodinfo);
            view.setTag(itemHolder);
        } else {
            itemHolder = (HolderView) view.getTag();
        }
        Log.i("model", "最里层集合的大小:" + list.size());
        // qty is held as a string and must parse as a decimal integer, or parseInt throws here and
        // again below.
        String goods_num = list.get(i).getQty();
        // A zero quantity makes the row, the image and the stepper unclickable; a row view reused
        // for a nonzero quantity gets its stepper back.
        if (Integer.parseInt(goods_num) == 0) {
            itemHolder.singelegood.setClickable(false);
            itemHolder.limited_purchasing.setClickable(false);
            itemHolder.subView.setClickable(false);
        } else {
            itemHolder.subView.setClickable(true);
        }
        if (list.size() != 0) {
            String goods_name = list.get(i).getGoods_name();
            itemHolder.name.setText(goods_name);
            int cart_goods_num = Integer.parseInt(list.get(i).getQty());
            // The stepper shows the stored quantity on every bind, so a recycled view never keeps
            // another row's count.
            itemHolder.subView.setNum(cart_goods_num);
            String online_pre_price = list.get(i).getOnline_pre_price();
            Log.i("model", "价格:" + online_pre_price);
            itemHolder.price.setText("¥" + list.get(i).getOnline_pre_price());
            String goods_standard = list.get(i).getGoods_unit_name();
            itemHolder.goodinfostandard.setText("规格:" + goods_standard);
            // The listener acts on every second touch event it receives; for a tap with no move
            // events that is the up after the down.
            itemHolder.subView.editText.setOnTouchListener(new View.OnTouchListener() {
                int touch_flag = 0;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The counter belongs to this listener instance, and a new listener is set on
                    // each bind, so rebinding starts the count again at zero.
                    touch_flag++;
                    if (touch_flag == 2) {
                        intentToPopup.setNoFouce(false);
                        // The grid shows every row, so the edited row's view is its child at num.
                        if (num != -1 && viewGroup.getChildAt(num) != null) {
                            CicleAddAndSubView editText = (CicleAddAndSubView) viewGroup.getChildAt(num).findViewById(R.id.and_or_sub);
                            editText.editText.clearFocus();
                            editText.editText.setFocusableInTouchMode(false);
                        }
                        // Recording the bean and its row in num lets a later rebind of this row
                        // keep its quantity field focusable (see the num == i check below).
                        goods = list.get(i);
                        num = i;
                        itemHolder.subView.editText.clearFocus();
                        itemHolder.subView.editText.setFocusableInTouchMode(true);
                        touch_flag = 0;
                    }
                    // Returning false leaves the event to the EditText, so it still handles the
                    // touch itself.
                    return false;
                }
            });
            // On rebind, the row recorded as being edited gets touch-mode focus back on its
            // quantity field.
            if (num == i) {
                itemHolder.subView.editText.clearFocus();
                itemHolder.subView.editText.setFocusableInTouchMode(true);
            }
            itemHolder.subView.setOnNumChangeListener(new CicleAddAndSubView.OnNumChangeListener() {
                // flag is never set to true here, so every quantity change reaches AddCartAndroid.
                private boolean flag = false;

                @Override
                public void onNumChange(View view, int num) {
                    // position must be set before AddCartAndroid runs, since that method reads the
                    // row from this field.
                    position = i;
                    // The bean is updated before setallprice, so the owner totals with the new
                    // quantity before the server has answered.
                    list.get(i).setQty(num + "");
                    itemHolder.subView.editText.setText(num + "");
                    intentToPopup.setallprice(list);
                    if (!flag) {
                        // Any exception while building the request is printed and dropped, so the
                        // listener still goes on to update cartQty.
                        try {
                            AddCartAndroid();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        flag = false;
                    }

                    cartQty = Integer.parseInt(list.get(i).getQty());
                    Log.i("msg", "数量11  " + list.get(i).getQty());
                    Log.i("msg", "数量22  " + list.get(i).getQty());
                }
            }, 0);
            String goods_picture1 = list.get(i).getGoods_image();
            // The image URL is the ConstantUtill.IMAGE prefix followed by the path stored on the
            // bean; the same drawable serves as placeholder and as error image.
            String iamge = ConstantUtill.IMAGE + goods_picture1;
            Picasso.with(mContext).load(iamge).placeholder(R.mipmap.no_orders).error(R.mipmap.no_orders).into(itemHolder.limited_purchasing);
            Log.i("listchecked", "第几个商品: " + i + "名称:" + list.get(i).getGoods_name());
            Log.i("listchecked", "第几个商品: " + i + "现在的状态:" + list.get(i).isChecked());
            // The checkbox state comes from the bean on every bind, since the view may hold a
            // previous row's state; the previous row's listener is taken off first.
            itemHolder.cb_choice.setOnCheckedChangeListener(null);
            itemHolder.cb_choice.setChecked(list.get(i).isChecked());
            // Counts the checked rows after each change: with 3 rows of which 2 are checked,
            // setAllChose(false) is sent; once the third is checked it becomes setAllChose(true).
            itemHolder.cb_choice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton arg0, boolean choice) {
                    list.get(i).setChecked(choice);
                    int j = 0;
                    for (int k = 0; k < list.size(); k++) {
                        if (list.get(k).isChecked()) {
                            j++;
                        }
                    }
                    intentToPopup.setAllChose(j == list.size());
                    intentToPopup.setallprice(list);
                }
            });
        }
        return view;
    }

    public DatacartIndex.DataBean.GoodsArrBean getGoods() {
        return goods;
    }

    public void setGoods(DatacartIndex.DataBean.GoodsArrBean goods) {
        this.goods = goods;
    }

    /* *
     * 加入购物车与编辑购物车
     * @throws Exception */
    private void AddCartAndroid() throws Exception {

        // This local num list shadows the num field for the rest of the method.
        List<String> num = new ArrayList<>();
        num.add(list.get(position).getQty());
        List<String> cart_id = new ArrayList<>();
        cart_id.add(list.get(position).getCart_id());
        Map<String, String> map = new HashMap<String, String>();
        // Each list holds exactly one element, so after the loops number and mId hold the qty and
        // cart_id of the row at position.
        for (int i = 0; i < num.size(); i++) {
            number = num.get(i);

        }
        for (int z = 0; z < cart_id.size(); z++) {
            mId = cart_id.get(z);
        }
        map.put("version", ConstantUtill.VERSION);
        map.put("qty", number);
        map.put("cart_id", mId);
        // The token comes from the "frist_pref" preferences; when none is stored, the empty
        // default is sent as apptoken.
        String token = Dapplacation.getActivity().getSharedPreferences("frist_pref", Context.MODE_PRIVATE)
                .getString("token", "");
        map.put("apptoken", token);
        Map<String, String> paramsmap = PostObjectRequest.paramsmap(map);
        // The loading dialog is dismissed in both the error and the response callback.
        final LoadDialog dialog = LoadDialog.showDialog(Utils.context, false);
        new PostObjectRequest(ConstantUtill.ADDCARTANDROID, paramsmap, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dialog.dismiss();
                ToastUtils.showShortToast("网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(Object o) {
                dialog.dismiss();
                Datanewpost datanewpost = (Datanewpost) o;
                String data = datanewpost.getData();
                Log.i("model", "data:" + data);
                try {
                    // Only data that passes PostObjectRequest.check is parsed; otherwise nothing
                    // further happens and no broadcast is sent.
                    boolean check = PostObjectRequest.check(data);
                    Log.i("model", "check:" + check);
                    if (check) {
                        //解析data数据
                        String data1 = PostObjectRequest.data(data);
                        Log.i("model", "data1:" + data1);
                        //解析data里的数据
                        Gson gson = new Gson();
                        DataEditCart dataEditCart = gson.fromJson(data1, DataEditCart.class);
                        // Both errcode branches send the same "com.nangch.broadcasereceiver.EDTEL"
                        // broadcast, so receivers are told after every reply that passes the
                        // check, whatever its errcode.
                        if (dataEditCart.getErrcode() == 0) {
                            Log.i("checked","记得要回调回去哟,嘻嘻嘻");
                            Intent intent = new Intent("com.nangch.broadcasereceiver.EDTEL");
                            ShoppingCartListviewAdapter.this.mContext.sendBroadcast(intent);

                        } else {
                            Log.i("checked","记得要回调回去哟,嘻嘻嘻");
                            Intent intent = new Intent("com.nangch.broadcasereceiver.EDTEL");
                            ShoppingCartListviewAdapter.this.mContext.sendBroadcast(intent);
                        }


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private static class HolderView {
        private TextView name;
        private TextView price;
        private TextView goodinfostandard;
        private CicleAddAndSubView subView;
        private CheckBox cb_choice;
        private ImageView limited_purchasing;
        private RelativeLayout singelegood;

    }
    /**
     * Receiver for the cart-edit broadcast; each broadcast it receives becomes one flush call on
     * its listener.
     */
    public static class MyBroadcastedite extends BroadcastReceiver {

        public interface EditenumLister {
            void flush();
        }

        //定义的监听
        private EditenumLister listener;

        /**
         * The listener must be set before the receiver gets a broadcast, since onReceive calls it
         * without a null check.
         */
        public void setOnEditenumLister(EditenumLister l) {
            listener = l;
        }

        @Override
        public void onReceive(Context arg0, Intent arg1) {
            listener.flush();
        }
    }
}
