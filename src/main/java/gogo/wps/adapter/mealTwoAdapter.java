/*
 * Shows activity goods from a DataactivityList.DataBean list, one row each with name, description,
 * price and an image loaded by Picasso. Tapping a row's cart icon stores that row's goods id and
 * calls Addcar, which posts a one-unit cart addition. Addcar takes the token and store id from
 * "frist_pref" SharedPreferences opened through Utils.context. The reply is unwrapped through
 * PostObjectRequest.check and data and parsed by Gson into DataAddcart. Success opens a dialog
 * that can open the cart in MainActivity, codes 100 to 102 offer a login, and other codes toast
 * the server's message.
 */
package gogo.wps.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import gogo.wps.R;
import gogo.wps.activity.GogomealtwoActivity;
import gogo.wps.activity.LoginActivity;
import gogo.wps.activity.MainActivity;
import gogo.wps.bean.Datanewpost;
import gogo.wps.bean.newbean.DataAddcart;
import gogo.wps.bean.newbean.DataactivityList;
import gogo.wps.constants.ConstantUtill;
import gogo.wps.http.PostObjectRequest;
import gogo.wps.utils.ToastUtils;
import gogo.wps.utils.Utils;
import gogo.wps.widget.TwoButtonDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class mealTwoAdapter extends BaseAdapter {


    /**
     * Taken once from the hosting activity and shared by every cart request from this adapter.
     */
    private final RequestQueue queue;
    private LayoutInflater layoutInflater;
    private Context mContext;
    private List<DataactivityList.DataBean> list;
    /**
     * Written on each bind and again in the click handler right before Addcar runs, so the request
     * uses the tapped row's goods id.
     */
    private String goods_id;

    /**
     * The activity is the Context for inflation, Picasso, dialogs and starting activities. The
     * list is held by reference.
     */
    public mealTwoAdapter(GogomealtwoActivity mContext, List<DataactivityList.DataBean> mData2) {
        this.mContext = mContext;
        this.list = mData2;
        queue = Utils.getQueue(mContext);
        layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        int count = 0;
        // A null or empty list gives 0 rows.
        if (list != null && list.size() > 0) {
            count = list.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        Object obj = null;
        // Returns null for an empty list. Otherwise it returns the bean at that position.
        if (list.size() != 0) {
            obj = list.get(position);
        }
        return obj;
    }

    @Override
    public long getItemId(int position) {
        long itemid = 0;
        if (list.size() != 0) {
            // The id is the position itself, or 0 when the list is empty.
            itemid = position;
        }
        return itemid;
    }

    /**
     * Child views cached in the row's tag, so recycled rows skip findViewById.
     */
    private static class HolderView {
        private TextView name;
        private ImageView imageview;
        private TextView introduce;
        private TextView tv_price;
        private ImageView iv_car;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        // Inflates with a null parent only when no recycled view is supplied. Otherwise the holder
        // comes back from the tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_two_meal, null);
            holderView = new HolderView();
            holderView.name = (TextView) convertView.findViewById(R.id.name);
            holderView.imageview = (ImageView) convertView.findViewById(R.id.iamgeview);
            holderView.introduce = (TextView) convertView.findViewById(R.id.tv_introduce);
            holderView.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holderView.iv_car = (ImageView) convertView.findViewById(R.id.iv_car);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }

        String activity_goods_name = list.get(position).getActivity_goods_name();
        holderView.name.setText(activity_goods_name);
        String activity_goods_info = list.get(position).getActivity_goods_info();
        holderView.introduce.setText(activity_goods_info);
        String online_pre_price = list.get(position).getOnline_pre_price();
        // No space follows the currency sign here, so "12.50" shows as "¥12.50".
        holderView.tv_price.setText("¥"+online_pre_price);
        String activity_goods_image = list.get(position).getActivity_goods_image();
        // The relative image path is prefixed with ConstantUtill.IMAGE, and the no_orders image is
        // shown if loading fails.
        String image = ConstantUtill.IMAGE + activity_goods_image;
        Picasso.with(mContext).load(image)
                .error(R.mipmap.no_orders)
                .into(holderView.imageview);

        goods_id = list.get(position).getGoods_id();
        // A new listener is set on every bind, so a recycled row's icon acts on its current
        // position.
        holderView.iv_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    goods_id = list.get(position).getGoods_id();
                    Addcar();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return convertView;
    }

    private void Addcar() throws Exception {
        // Preferences are read through Utils.context and not the adapter's own context. A missing
        // token or store id becomes an empty string.
        SharedPreferences frist_pref = Utils.context.getSharedPreferences("frist_pref", Context.MODE_PRIVATE);
        String token = frist_pref.getString("token", "");
        String store_id = frist_pref.getString("store_id", "");
        Map<String, String> map = new HashMap<>();
        map.put("version", ConstantUtill.VERSION);
        map.put("goods_id", goods_id + "");
        map.put("store_id", store_id);
        // Each tap requests a quantity of 1 with add_way "2".
        map.put("qty", "1");
        map.put("apptoken", token);
        map.put("add_way", "2");
        Log.i("model", "store_id:1" + " goods_id:" + goods_id);
        // The plain map goes through PostObjectRequest.paramsmap. The resulting params are posted
        // to ConstantUtill.GOODSCART with the shared queue, and the reply is parsed into
        // Datanewpost.
        Map<String, String> paramsmap = PostObjectRequest.paramsmap(map);
        new PostObjectRequest(ConstantUtill.GOODSCART, paramsmap, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Any Volley failure shows one generic network-error toast.
                ToastUtils.showShortToast("网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(Object response) {
                Datanewpost datanewpost = (Datanewpost) response;
                String data = datanewpost.getData();
                Log.i("model", "data:" + data);
                try {
                    // The payload is unwrapped and parsed only when check passes. If it fails,
                    // nothing beyond the logs happens.
                    boolean check = PostObjectRequest.check(data);
                    Log.i("model", "check:" + check);
                    if (check) {
                        String data1 = PostObjectRequest.data(data);
                        Log.i("model", "data1:" + data1);
                        Gson gson = new Gson();
                        DataAddcart dataAddcart = gson.fromJson(data1, DataAddcart.class);
                        // On success the dialog's cancel button only closes it, and its confirm
                        // button starts MainActivity with the extra "car" set to "1".
                        if (dataAddcart.getErrcode() == 0) {
                            TwoButtonDialog t = new TwoButtonDialog(mContext);
                            t.setCanle("确定");
                            t.setSure("去购物车");
                            t.setContext("添加成功");
                            t.setOnclick(new TwoButtonDialog.TwoButtonDialogOnclick() {
                                @Override
                                public void onClickSure(View v) {
                                    Intent intent = new Intent(mContext, MainActivity.class);
                                    intent.putExtra("car", "1");
                                    mContext.startActivity(intent);
                                }

                                @Override
                                public void onClickCancle(View v) {
                                }
                            });
                            t.show();
                        } else if (dataAddcart.getErrcode() == 100 || dataAddcart.getErrcode() == 101 || dataAddcart.getErrcode() == 102) {
                            TwoButtonDialog t = new TwoButtonDialog(mContext);
                            t.setCanle("取消");
                            t.setSure("登录");
                            t.setContext("未登录");
                            t.setOnclick(new TwoButtonDialog.TwoButtonDialogOnclick() {
                                @Override
                                public void onClickSure(View v) {
                                    Intent intent = new Intent(mContext, LoginActivity.class);
                                    mContext.startActivity(intent);
                                }

                                @Override
                                public void onClickCancle(View v) {
                                }
                            });
                            t.show();
                        } else {
                            // Any other nonzero code shows the server's errmsg as a toast.
                            ToastUtils.showShortToast(dataAddcart.getErrmsg());
                        }
                    }
                } catch (Exception e) {
                    // Exceptions from parsing or building the dialog are only printed.
                    e.printStackTrace();
                }
            }
        });
    }
}
