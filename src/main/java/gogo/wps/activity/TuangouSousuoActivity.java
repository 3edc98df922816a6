/*
 * Shows a keyword search over one group-buy store's goods and lists the matches. onCreate reads
 * the store id and app token from the "frist_pref" preferences, finds the views, then wires the
 * listeners. Tapping the text view posts the trimmed keyword with the version, token and store id.
 * The reply is checked, unwrapped and parsed by Gson into a TGSousuoBean, whose list feeds an
 * inner adapter. Tapping an in-stock row opens OnlinedetailsActivity with the same store id, and
 * the image view closes the screen.
 */
package gogo.wps.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import gogo.wps.R;
import gogo.wps.bean.Datanewpost;
import gogo.wps.bean.newbean.TGSousuoBean;
import gogo.wps.constants.ConstantUtill;
import gogo.wps.http.PostObjectRequest;
import gogo.wps.utils.ToastUtils;
import gogo.wps.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TuangouSousuoActivity extends Activity {
    private TextView et_tuangou_tv;
    private EditText et_tuangou_sousuo;
    private ImageView iv_tuangou_search;
    private ListView et_tuangou_lv;
    /**
     * Read once in onCreate and empty when the key is absent; sent as storeId in the search and as
     * the store_id extra when a row opens details.
     */
    private String tgDianPuID;
    private SharedPreferences frist_pref;
    private RequestQueue queue;
    /**
     * Empty when no token is saved; the request is still sent with it.
     */
    private String mToken;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sousuo);
        // The queue must be set before any search, because Groupbuy_search hands it to the
        // request.
        queue = Utils.getQueue(TuangouSousuoActivity.this);
        frist_pref = getSharedPreferences("frist_pref", MODE_PRIVATE);
        tgDianPuID = frist_pref.getString("tgDianPuID", "");
        mToken = frist_pref.getString("token", "");
        // initView must come first: initData sets listeners on the views found there and would hit
        // null fields otherwise.
        initView();
        initData();
    }

    private void initView() {
        et_tuangou_tv = (TextView) findViewById(R.id.et_tuangou_tv);
        et_tuangou_sousuo = (EditText) findViewById(R.id.et_tuangou_sousuo);
        iv_tuangou_search = (ImageView) findViewById(R.id.iv_tuangou_search);
        et_tuangou_lv = (ListView) findViewById(R.id.et_tuangou_lv);

    }

    private void initData() {
        // The image view only closes the screen; the search itself starts from the text view
        // below.
        iv_tuangou_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        et_tuangou_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Trimming makes whitespace-only input count as empty, so it takes the else branch
                // and only shows a long toast.
                String sousuo = et_tuangou_sousuo.getText().toString().trim();
                if (sousuo != null && !sousuo.equals("")) {
                    try {
                        // A failure while building the request is only printed; the user sees
                        // nothing.
                        Groupbuy_search(sousuo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.showLongToast("草拟吗,你都没有关键字,搜个几把商品");
                }
            }

        });
    }

    /**
     * Each call sends one request; a successful reply replaces whatever list was shown before.
     */
    private void Groupbuy_search(String s) throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("version", ConstantUtill.VERSION);
        map.put("apptoken", mToken);
        map.put("storeId", tgDianPuID);
        map.put("searchName", s);
        Log.i("model20171010", "data1 :" + tgDianPuID);
        // The request carries the map returned by PostObjectRequest.paramsmap, not the raw map
        // built above.
        Map<String, String> paramsmap = PostObjectRequest.paramsmap(map);
        new PostObjectRequest(ConstantUtill.Groupbuy_search, paramsmap, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Any network error gives one short toast and leaves the current list as it is.
                ToastUtils.showShortToast("网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(Object response) {
                Datanewpost d = (Datanewpost) response;
                String data = d.getData();
                Log.i("model", "data:" + data);
                try {
                    // When check is false nothing happens: no toast and no change to the list.
                    boolean check = PostObjectRequest.check(data);
                    Log.i("model", "check:" + check);
                    if (check) {
                        String data1 = PostObjectRequest.data(data);
                        Log.i("model20171011333", "data1 :" + data1);
                        Gson gson = new Gson();
                        TGSousuoBean tgSousuoBean = gson.fromJson(data1, TGSousuoBean.class);
                        // Only errcode 0 binds results; any other code, say 3, is shown as the
                        // toast text "3".
                        if (tgSousuoBean.getErrcode() == 0) {
                            List<TGSousuoBean.DataBean> data2 = tgSousuoBean.getData();
                            // A fresh adapter is built per reply, so old rows never mix with new
                            // results.
                            TGSousuoAdapter tgSousuoAdapter = new TGSousuoAdapter(TuangouSousuoActivity.this, data2);
                            et_tuangou_lv.setAdapter(tgSousuoAdapter);
                        } else {
                            ToastUtils.showLongToast(String.valueOf(tgSousuoBean.getErrcode()));
                        }
                    }

                } catch (Exception e) {
                    // A parse failure, or a null bean reaching getErrcode, ends here with the same
                    // toast as a network error.
                    e.printStackTrace();
                    ToastUtils.showShortToast("网络连接失败,请稍后再试");
                }
            }
        });

    }

    /**
     * Caches a row's child views in its tag so findViewById runs once per inflated row, not on
     * every scroll.
     */
    private static class HolderView {
        private TextView tuangou_sousuo_name;
        private ImageView tuangou_sousuo_im;
        private TextView tuangou_sousuo_tv;
        private TextView tuangou_sousuo_price;
        private RelativeLayout sousuo_all;
    }

    /**
     * Inner, not static, so rows can read tgDianPuID and call startActivity on the enclosing
     * activity.
     */
    class TGSousuoAdapter extends BaseAdapter {
        private final LayoutInflater layoutInflater;
        private Context context;//上下文,这里是视图的上下文
        private List<TGSousuoBean.DataBean> data;

        private TGSousuoAdapter(Context mContext, List<TGSousuoBean.DataBean> data) {
            // This sets the enclosing activity's queue field, not a field of the adapter.
            queue = Utils.getQueue(mContext);
            layoutInflater = LayoutInflater.from(mContext);
            this.context = mContext;
            this.data = data;
        }

        @Override
        public int getCount() {
            // A reply without a result list shows no results.
            return data != null ? data.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return data.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The id is just the position; rows have no stable ids.
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            HolderView holderView;

            // Only a new row is inflated; a recycled row reuses its holder, so every field below
            // must be set again.
            if (view == null) {
                view = layoutInflater.inflate(R.layout.item_tuangou_sousuo, null);

                holderView = new HolderView();
                holderView.tuangou_sousuo_name = (TextView) view.findViewById(R.id.tuangou_sousuo_name);
                holderView.tuangou_sousuo_im = (ImageView) view.findViewById(R.id.tuangou_sousuo_im);
                holderView.tuangou_sousuo_tv = (TextView) view.findViewById(R.id.tuangou_sousuo_tv);
                holderView.tuangou_sousuo_price = (TextView) view.findViewById(R.id.tuangou_sousuo_price);
                holderView.sousuo_all = (RelativeLayout) view.findViewById(R.id.sousuo_all);
                view.setTag(holderView);
            } else {
                holderView = (HolderView) view.getTag();
            }
            //隐藏缺货图片
            holderView.tuangou_sousuo_tv.setVisibility(View.GONE);
            //商品名字
            holderView.tuangou_sousuo_name.setText(data.get(i).getGoods_name());
            //商品价格
            holderView.tuangou_sousuo_price.setText(data.get(i).getOnline_price());
            //商品图片
            String goods_image = data.get(i).getGoods_image();
            String url = "http://test.shop.example/" + goods_image;
            // If the image fails to load, the no_orders image is shown instead.
            Picasso.with(context).load(url).error(R.mipmap.no_orders).into(holderView.tuangou_sousuo_im);
            //商品是否库存
            final int storage = data.get(i).getStorage();
            // A storage of 0 shows the out-of-stock marker and takes no tap; any other value, even
            // negative, counts as in stock, e.g. 5 hides the marker and opens details.
            if (storage == 0) {
                holderView.tuangou_sousuo_tv.setVisibility(View.VISIBLE);
                //复用的条目不保留旧的点击跳转
                holderView.sousuo_all.setOnClickListener(null);
            } else {
                holderView.tuangou_sousuo_tv.setVisibility(View.GONE);
                //点击跳转到详情页
                holderView.sousuo_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The final position i is captured, so the goods id is read from the list
                        // when tapped, not when the row is bound.
                        Intent intent = new Intent(context, OnlinedetailsActivity.class);
                        intent.putExtra("store_id", tgDianPuID);
                        intent.putExtra("goods_id", data.get(i).getGoods_id());
                        startActivity(intent);
                    }
                });
            }

            // The same view object comes back for recycling with its holder still in its tag.
            return view;
        }
    }
}
