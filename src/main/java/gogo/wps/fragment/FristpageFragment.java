/*
 * Drives the home screen. initEvents wires click handlers for store choice, scanning, categories,
 * the unmanned store and two meal columns. loadDatas starts location updates about once a second.
 * Each onResume posts a home-page request, and the reply fills the banner pager, the activity
 * goods grid, the goods list and the column buttons. The "frist_pref" preferences are the shared
 * state: store_id is read for requests and extras, and each location fix writes the coordinates
 * back. initEvents uses the views that initViews finds and opens the preferences that onResume
 * needs, so it must run before both.
 */
package gogo.wps.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import gogo.wps.R;
import gogo.wps.activity.ClassifyActivity;
import gogo.wps.activity.GogomealticketActivity;
import gogo.wps.activity.GogomealtwoActivity;
import gogo.wps.activity.MipcaActivityCapture;
import gogo.wps.activity.OpenActivity;
import gogo.wps.activity.ShopafhalenActivity;
import gogo.wps.adapter.BoardPageAdapter;
import gogo.wps.adapter.FristpageListAdapter;
import gogo.wps.adapter.Gridviewactivityadapter;
import gogo.wps.base.BaseFragment;
import gogo.wps.bean.Datahomepage;
import gogo.wps.bean.Datanewpost;
import gogo.wps.constants.ConstantUtill;
import gogo.wps.http.PostObjectRequest;
import gogo.wps.utils.ToastUtils;
import gogo.wps.utils.Utils;
import gogo.wps.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页: 定位(存 LocationLatitude/LocationLongitude), 当前门店, 轮播图、活动商品和商品(首页接口), 扫码、分类、无人超市、餐品栏目入口
 */
public class FristpageFragment extends BaseFragment implements AMapLocationListener {
    private TextView tv_store_name, tv_scan, tv_classify, tv_open, tv_meal_ticket, tv_meal_two;
    private ViewPager vp_banner;
    private NoScrollGridView gv_activity;
    private ListView lv_goods;
    private BoardPageAdapter boardPageAdapter;
    private Gridviewactivityadapter activityadapter;
    private FristpageListAdapter listAdapter;
    /**
     * Starts empty and is replaced by show() after each good reply. The meal buttons' handlers
     * read entries 0 and 1 from it.
     */
    private List<Datahomepage.DataBean.ColumnBean> columns = new ArrayList<>();
    /**
     * Opened in initEvents. This fragment reads store_id from it and writes LocationLatitude and
     * LocationLongitude, both as text.
     */
    private SharedPreferences frist_pref;
    private RequestQueue queue;
    /**
     * Created in loadDatas and released in onDestroy.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;

    public static FristpageFragment newInstance() {
        return new FristpageFragment();
    }

    @Override
    protected int contentView() {
        return R.layout.fragment_fristpage;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        tv_store_name = (TextView) view.findViewById(R.id.tv_store_name);
        tv_scan = (TextView) view.findViewById(R.id.tv_scan);
        tv_classify = (TextView) view.findViewById(R.id.tv_classify);
        tv_open = (TextView) view.findViewById(R.id.tv_open);
        tv_meal_ticket = (TextView) view.findViewById(R.id.tv_meal_ticket);
        tv_meal_two = (TextView) view.findViewById(R.id.tv_meal_two);
        vp_banner = (ViewPager) view.findViewById(R.id.vp_banner);
        gv_activity = (NoScrollGridView) view.findViewById(R.id.gv_activity);
        lv_goods = (ListView) view.findViewById(R.id.lv_goods);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // onResume, the click handlers and onLocationChanged all read frist_pref, so it must be
        // set before any of them runs.
        frist_pref = mContext.getSharedPreferences("frist_pref", Context.MODE_PRIVATE);
        queue = Utils.getQueue(mContext);
        // The adapters start with empty lists and are refilled through setBroads in show(). The
        // screen is blank until the first reply arrives.
        boardPageAdapter = new BoardPageAdapter(mContext, new ArrayList<Datahomepage.DataBean.BannerBean>());
        vp_banner.setAdapter(boardPageAdapter);
        activityadapter = new Gridviewactivityadapter(mContext, new ArrayList<Datahomepage.DataBean.ActivityBean.ActivityGoodsDataBean>());
        gv_activity.setAdapter(activityadapter);
        listAdapter = new FristpageListAdapter(mContext, new ArrayList<Datahomepage.DataBean.GoodsBean>());
        lv_goods.setAdapter(listAdapter);
        //门店选择
        tv_store_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ShopafhalenActivity.class);
                // Passes the saved store id, or an empty string when no store has been chosen yet.
                intent.putExtra("store_id", frist_pref.getString("store_id", ""));
                startActivity(intent);
            }
        });
        //扫商品条码
        tv_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MipcaActivityCapture.class);
                // Passes "2" and the current ConstantUtill.mark to the scan screen as extras.
                intent.putExtra("select_store", "2");
                intent.putExtra("mark", ConstantUtill.mark);
                startActivity(intent);
            }
        });
        //分类
        tv_classify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ClassifyActivity.class);
                intent.putExtra("store_id", frist_pref.getString("store_id", ""));
                startActivity(intent);
            }
        });
        //无人超市
        tv_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, OpenActivity.class));
            }
        });
        //餐品栏目
        tv_meal_ticket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the first column's screen. show() hides this button when the reply has no
                // columns, so a click after a reply finds columns.get(0).
                meal(GogomealticketActivity.class, columns.get(0));
            }
        });
        tv_meal_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the second column. show() hides this button unless at least two columns
                // came back.
                meal(GogomealtwoActivity.class, columns.get(1));
            }
        });
    }

    /**
     * Starts cls with the column's id and name as the column_id and name extras. Both meal buttons
     * share this method.
     */
    private void meal(Class<?> cls, Datahomepage.DataBean.ColumnBean column) {
        Intent intent = new Intent(mContext, cls);
        intent.putExtra("column_id", column.getColumn_id());
        intent.putExtra("name", column.getName());
        startActivity(intent);
    }

    @Override
    protected void loadDatas() {
        super.loadDatas();
        //定位
        mLocationClient = new AMapLocationClient(mContext.getApplicationContext());
        mLocationOption = new AMapLocationClientOption();
        mLocationClient.setLocationListener(this);
        // High-accuracy mode with a 1000 ms interval asks for a fix about every second until
        // onDestroy stops it. Each good fix rewrites the saved coordinates.
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setInterval(1000);
        mLocationOption.setNeedAddress(true);
        // A 20000 ms network timeout, and cached fixes are turned off, so each result is a fresh
        // position.
        mLocationOption.setHttpTimeOut(20000);
        mLocationOption.setLocationCacheEnable(false);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    @Override
    public void onResume() {
        super.onResume();
        //当前门店
        if (frist_pref.getString("store_id", "").equals("")) {
            // The placeholder is set only when no store is saved. Otherwise the label keeps its
            // old text until show() replaces it with the reply's store name.
            tv_store_name.setText("请选择门店");
        }
        // Runs on every resume, so coming back from another screen reloads the page with the
        // current store_id. An exception while building the request is only printed.
        try {
            Homepage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Error code 0 means success, and only then are the coordinates written as text; for
        // example, 30.5 becomes "30.5". commit() saves synchronously once per fix.
        if (amapLocation != null && amapLocation.getErrorCode() == 0) {
            frist_pref.edit().putString("LocationLatitude", amapLocation.getLatitude() + "")
                    .putString("LocationLongitude", amapLocation.getLongitude() + "").commit();
        } else if (amapLocation != null) {
            // A failed fix only logs and leaves the last saved coordinates in place. A null
            // location is ignored entirely.
            Log.i("msg2", "location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo());
        }
    }

    /*
     * 首页数据
     */
    private void Homepage() throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("version", ConstantUtill.VERSION);
        map.put("storeId", frist_pref.getString("store_id", ""));
        // The plain map passes through PostObjectRequest.paramsmap, and the result is what is
        // posted.
        Map<String, String> paramsmap = PostObjectRequest.paramsmap(map);
        // The reply is first read as Datanewpost, whose data is a string. It is then checked and
        // unwrapped before being parsed as Datahomepage.
        new PostObjectRequest(ConstantUtill.HOMEPAGE, paramsmap, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showShortToast("网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(Object response) {
                String content = ((Datanewpost) response).getData();
                Log.i("model", "data:" + content);
                try {
                    // When check() returns false, nothing is shown, not even a toast. data()
                    // extracts the JSON that Gson then parses.
                    if (PostObjectRequest.check(content)) {
                        Datahomepage datahomepage = new Gson().fromJson(PostObjectRequest.data(content), Datahomepage.class);
                        // Success needs errcode 0 and non-null data. Any other reply only toasts
                        // errmsg.
                        if (datahomepage.getErrcode() == 0 && datahomepage.getData() != null) {
                            show(datahomepage.getData());
                        } else {
                            ToastUtils.showShortToast(datahomepage.getErrmsg());
                        }
                    }
                } catch (Exception e) {
                    // Parse failures, such as malformed JSON, are printed and otherwise ignored.
                    e.printStackTrace();
                }
            }
        });
    }

    private void show(Datahomepage.DataBean data) {
        tv_store_name.setText(data.getStore_name() == null ? "请选择门店" : data.getStore_name());
        // A null banner list leaves the pager's previous slides untouched. The activity grid below
        // is different: it is always reset.
        if (data.getBanner() != null) {
            boardPageAdapter.setBroads(data.getBanner());
        }
        // Flattens every activity's goods into one grid in reply order. For example, activities
        // with 2 and 3 goods give 5 cells, and an activity with null goods adds none.
        List<Datahomepage.DataBean.ActivityBean.ActivityGoodsDataBean> activityGoods = new ArrayList<>();
        if (data.getActivity() != null) {
            for (Datahomepage.DataBean.ActivityBean activity : data.getActivity()) {
                if (activity.getActivity_goods_data() != null) {
                    activityGoods.addAll(activity.getActivity_goods_data());
                }
            }
        }
        // Called even when the list is empty, so a reply with no activities clears the grid.
        activityadapter.setBroads(activityGoods);
        if (data.getGoods() != null) {
            listAdapter.setBroads(data.getGoods());
        }
        // A missing column list becomes an empty list, so the size checks below and later clicks
        // never see null.
        columns = data.getColumn() != null ? data.getColumn() : new ArrayList<Datahomepage.DataBean.ColumnBean>();
        // With 0 columns both buttons are hidden, and with 1 only the first shows. With 2 or more
        // both show, and any columns past the second get no button.
        tv_meal_ticket.setVisibility(columns.size() > 0 ? View.VISIBLE : View.GONE);
        tv_meal_two.setVisibility(columns.size() > 1 ? View.VISIBLE : View.GONE);
        if (columns.size() > 0) {
            tv_meal_ticket.setText(columns.get(0).getName());
        }
        if (columns.size() > 1) {
            tv_meal_two.setText(columns.get(1).getName());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Location is stopped only if loadDatas created the client. stopLocation then onDestroy
        // ends the updates and releases the client.
        if (null != mLocationClient) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
    }
}
