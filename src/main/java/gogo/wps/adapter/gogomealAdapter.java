/*
 * Shows a list of activity goods, one row per DataactivityList.DataBean, with name, description,
 * price and an image loaded by Picasso. Tapping a row's add button plays a rising, fading effect
 * on a label and posts a cart addition of one unit for that row's goods. Addcar reads the token
 * and store id from the "frist_pref" SharedPreferences. The reply is passed through
 * PostObjectRequest.check and data, then Gson parses it into DataAddcart. An errcode of 0 shows a
 * success toast, 100, 101 or 102 opens a dialog that can start LoginActivity, and any other code
 * shows the server's message.
 */
package gogo.wps.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import gogo.wps.R;
import gogo.wps.activity.GogomealticketActivity;
import gogo.wps.activity.LoginActivity;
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

public class gogomealAdapter extends BaseAdapter {


    /**
     * Taken once from the hosting activity and reused for every cart request that Addcar sends.
     */
    private final RequestQueue queue;
    private LayoutInflater layoutInflater;

    private Context context;

    private List<DataactivityList.DataBean> list;
    /**
     * The goods id that Addcar sends. getView writes it on every bind, and the click handler
     * writes it again just before calling Addcar, so the request carries the tapped row's id and
     * not the id of the row bound last.
     */
    private String goods_id;

    /**
     * The activity serves as the Context for inflation, preferences, dialogs and Picasso, and also
     * supplies the request queue. The list is held by reference.
     */
    public gogomealAdapter(GogomealticketActivity activity, List<DataactivityList.DataBean> list) {
        queue = Utils.getQueue(activity);
        context = activity;
        this.layoutInflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        int count = 0;
        // A null or empty list gives 0 rows, so the list view requests no row views.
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
            // The row id is the position itself, or 0 when the list is empty.
            itemid = position;
        }
        return itemid;
    }

    /**
     * Holds a row's child views in the row's tag, so a recycled row skips findViewById.
     */
    private static class HolderView {
        private TextView name;
        private ImageView imageview;
        private TextView introduce;
        private TextView newprice;
        private ImageView addcar;
        public TextView addcar_ania;

    }

    /**
     * Over 1.2 seconds the label moves 300 pixels up (y offset 0 to -300) while its alpha drops
     * from 1 to 0. Fill-after is off, so the label returns to its layout position when the set
     * ends.
     */
    private void initAnimation(TextView addcar_ania) {
        //缩放动画
        ScaleAnimation sa = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        sa.setDuration(1200);
        sa.setFillAfter(false);

        // 渐变动画
        AlphaAnimation aa = new AlphaAnimation(1, 0);
        aa.setDuration(1200);
        aa.setFillAfter(false);

        //位移动画
        TranslateAnimation tra = new TranslateAnimation(0, 0, 0, -300);
        tra.setDuration(1200);
        tra.setFillAfter(false);


        //加入集合
        AnimationSet mSet = new AnimationSet(false);
        mSet.addAnimation(tra);
        mSet.addAnimation(aa);

        //开始动画
        addcar_ania.startAnimation(mSet);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        // A new row is inflated with a null parent and gets a new holder only when no recycled
        // view is passed in. A recycled view already carries its holder in the tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_gogo_meal, null);
            holderView = new HolderView();
            holderView.name = (TextView) convertView.findViewById(R.id.name);
            holderView.imageview = (ImageView) convertView.findViewById(R.id.iamgeview);
            holderView.introduce = (TextView) convertView.findViewById(R.id.tv_introduce);
            holderView.newprice = (TextView) convertView.findViewById(R.id.tv_price);
            holderView.addcar = (ImageView) convertView.findViewById(R.id.addcar);
            holderView.addcar_ania = (TextView) convertView.findViewById(R.id.addcar_ania);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        goods_id = list.get(position).getGoods_id();
        // A final local, because the anonymous listener below must reach this row's holder.
        final HolderView view1 = holderView;
        // Each bind installs a new listener in place of the old one, so a recycled row's button
        // acts on the position it now shows.
        holderView.addcar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // Addcar only queues the request, so the lines after it run without waiting
                    // for the server's reply.
                    view1.addcar_ania.setVisibility(View.VISIBLE);

                    initAnimation(view1.addcar_ania);

                    goods_id = list.get(position).getGoods_id();
                    Addcar();

                    view1.addcar_ania.setVisibility(View.INVISIBLE);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        String goods_name = list.get(position).getActivity_goods_name();
        // Wraps the name in diamond marks, so "Rice" shows as "◆ Rice ◆". The price "12.50" shows
        // as "¥ 12.50".
        holderView.name.setText("◆ " + goods_name + " ◆");
        String activity_goods_info = list.get(position).getActivity_goods_info();
        holderView.introduce.setText(activity_goods_info);
        String h_price = list.get(position).getOnline_pre_price();
        holderView.newprice.setText("¥ " + h_price);
        String goods_picture = list.get(position).getActivity_goods_image();
        // The stored image path is prefixed with ConstantUtill.IMAGE. If Picasso fails to load it,
        // the no_orders image is shown.
        String image = ConstantUtill.IMAGE + goods_picture;
        Picasso.with(context).load(image)
                .error(R.mipmap.no_orders)
                .into(holderView.imageview);

        return convertView;
    }

    private void Addcar() throws Exception {
        // A missing token or store id falls back to an empty string, and the request is still
        // built with it.
        SharedPreferences frist_pref = context.getSharedPreferences("frist_pref", Context.MODE_PRIVATE);
        String token = frist_pref.getString("token", "");
        String store_id = frist_pref.getString("store_id", "");
        Map<String, String> map = new HashMap<>();
        map.put("version", ConstantUtill.VERSION);
        map.put("goods_id", goods_id + "");
        map.put("store_id", store_id);
        // Every tap asks for a quantity of 1 with add_way "2".
        map.put("qty", "1");
        map.put("apptoken", token);
        map.put("add_way", "2");
        Log.i("model", "store_id:1" + " goods_id:" + goods_id);
        // The plain map goes through PostObjectRequest.paramsmap first. The resulting params are
        // posted to ConstantUtill.GOODSCART with the shared queue and parsed into Datanewpost.
        Map<String, String> paramsmap = PostObjectRequest.paramsmap(map);
        new PostObjectRequest(ConstantUtill.GOODSCART, paramsmap, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Any Volley failure shows the same generic network-error toast.
                ToastUtils.showShortToast("网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(Object response) {
                Datanewpost datanewpost = (Datanewpost) response;
                String data = datanewpost.getData();
                Log.i("model", "data:" + data);
                try {
                    // The payload is unwrapped and parsed only when check passes. If it fails, the
                    // callback ends with only the log lines.
                    boolean check = PostObjectRequest.check(data);
                    Log.i("model", "check:" + check);
                    if (check) {
                        String data1 = PostObjectRequest.data(data);
                        Log.i("model", "data1:" + data1);
                        Gson gson = new Gson();
                        DataAddcart dataAddcart = gson.fromJson(data1, DataAddcart.class);
                        if (dataAddcart.getErrcode() == 0) {
                            ToastUtils.showShortToast("添加成功");
                        } else if (dataAddcart.getErrcode() == 100 || dataAddcart.getErrcode() == 101 || dataAddcart.getErrcode() == 102) {
                            TwoButtonDialog t = new TwoButtonDialog(context);
                            t.setCanle("取消");
                            t.setSure("登录");
                            t.setContext("未登录");
                            t.setOnclick(new TwoButtonDialog.TwoButtonDialogOnclick() {
                                @Override
                                public void onClickSure(View v) {
                                    Intent intent = new Intent(context, LoginActivity.class);
                                    context.startActivity(intent);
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
                    // Failures while parsing or building the dialog are only printed, so the user
                    // sees nothing.
                    e.printStackTrace();
                }
            }
        });
    }

}
