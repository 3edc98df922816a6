/*
 * Lets the user pick a store by location: a 2D AMap map shows the user's position and a marker per
 * store, and a pull-to-refresh list below shows the stores nearest first. onCreate reads the last
 * saved coordinates from the "frist_pref" preferences and calls getstore, whose reply fills the
 * top card with a single store and then calls requestocation with that store's coordinates to load
 * the list. The map's LocationSource hooks (activate, deactivate) own the AMapLocationClient, and
 * each fix updates the city label and installs the list's refresh handlers. Picking a row or the
 * card writes the choice into "frist_pref", then either opens MipcaActivityCapture or just
 * finishes, depending on the "if" intent extra.
 */
package gogo.wps.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;

import gogo.wps.R;
import gogo.wps.application.Dapplacation;
import gogo.wps.bean.DataStorMap;
import gogo.wps.bean.Datanewpost;
import gogo.wps.bean.newbean.DataGPSlocation;
import gogo.wps.bean.newbean.DataStorelist;
import gogo.wps.constants.ConstantUtill;
import gogo.wps.http.PostObjectRequest;
import gogo.wps.utils.ToastUtils;
import gogo.wps.utils.Utils;
import gogo.wps.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the map's own location source, so the map's my-location layer starts and stops location
 * through activate and deactivate, and each fix arrives in onLocationChanged.
 */
public class StoreMapActivity extends Activity implements LocationSource,
        AMapLocationListener {
    /**
     * Latest successful fix, written by onLocationChanged; both stay 0.0 until the first fix
     * arrives, and getView builds its own-position LatLng from them.
     */
    public double LocationLatitude;
    public double LocationLongitude;
    public String mLatitude;
    public String mLongitude;
    private MapView mMapView = null;
    /**
     * 用啊用于map的
     */
    MyLocationStyle myLocationStyle;
    private AMap aMap;
    private RequestQueue queue;
/**
 * 用于列表的字段
 */
    private Button loadMoreButton;
    private View loadMoreView;
    private List<DataStorelist.DataBean> data3 = new ArrayList<>();
    private StoreMapAdapter mAdapter;
    private XListView mListview;
    private ImageView back;
    private TextView title;
    private String store_id;
    private SharedPreferences mSp;
    private String sign;
    /**
     * Store id from the launching intent's "store_id" extra; it is sent as storeId in both
     * requests and dropped from the returned list, and is null when the extra is absent.
     */
    private String currentstore_id;
    private LinearLayout searchedit = null;
    /**
     * Coordinates of the last map tap, recorded by the map click listener in onCreate.
     */
    private double mLatitudes;
    private double mLongitudes;
    private TextView Locationadress = null;
    private RelativeLayout storemap_title = null;
    private List<DataStorMap.DataBean> mData;
    private TextView tv_name1;
    private TextView tv_distance1;
    private TextView tv_address1;
    /**
     * Details of the store returned by getstore; rl_qiangdan's click saves them as the chosen
     * order store.
     */
    private String mStore_name;
    private String mStore_address;
    private String mStore_id1;
    private TextView iv_title_message;
    private BitmapDescriptor bitmap;
    private RelativeLayout rl_qiangdan;
    /**
     * Coordinates of the getstore store, kept as the server sent them so refresh and load-more can
     * repeat requestocation around the same point; null until getstore succeeds.
     */
    private String mLatitude1;
    private String mLongitude1;
    /**
     * Callback the map hands to activate; onLocationChanged forwards good fixes through it to draw
     * the position dot, and deactivate clears it so fixes stop reaching the map.
     */
    LocationSource.OnLocationChangedListener mListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_store_map);
        // Request queue used by getstore and requestocation; it must be set before getstore runs
        // further down.
        queue = Utils.getQueue(this);

        // Last saved position as strings with an empty default; when nothing was saved, parsing
        // below throws and getstore is skipped.
        frist_pref = getSharedPreferences("frist_pref", Context.MODE_PRIVATE);
        locationLatitude = frist_pref.getString("LocationLatitude","");
        locationLongitude = frist_pref.getString("LocationLongitude", "");
        // initViews must run before mMapView.onCreate because it is what assigns mMapView; the
        // MapView then needs onCreate with the saved state before getMap is called.
        initViews();
        mMapView.onCreate(savedInstanceState);
        // aMap is cleared just before the check, so the map is always taken from mMapView here and
        // the else branch does not run.
        aMap = null;
        if (aMap == null) {
            aMap = mMapView.getMap();
        } else {
            if (mMapView.getParent() != null) {
                ((ViewGroup) mMapView.getParent()).removeView(mMapView);
            }
        }
        // The location source is set before my-location is enabled, so enabling it makes the map
        // call activate on this activity.
        aMap.setLocationSource(this); // 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true); // 设置默认定位按钮是否显示
        aMap.getUiSettings().setScaleControlsEnabled(true);
        aMap.setMyLocationEnabled(true);
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        // Map taps only record coordinates into mLatitudes and mLongitudes; they do not move the
        // camera or reload stores.
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                Log.i("model", "点击地图获得经纬度:" + latLng);
                mLatitudes = latLng.latitude;
                mLongitudes = latLng.longitude;

            }
        });
        // Double.parseDouble throws on the empty default or on any non-numeric saved value; the
        // catch then skips getstore, so the card and the list stay empty.
        try {
        double mlocationLatitude= Double.parseDouble(locationLatitude);
        double mlocationLongitude= Double.parseDouble(locationLongitude);
            getstore(mlocationLatitude,mlocationLongitude);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // activate() has already started a client when my-location was enabled above; one is built
        // here only when it has not.
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(getApplicationContext());
            mLocationOption = new AMapLocationClientOption();
            mLocationClient.setLocationListener(this);
            mLocationOption.setLocationMode(AMapLocationMode.Hight_Accuracy);
            mLocationOption.setInterval(1000);
            mLocationOption.setNeedAddress(true);
            mLocationOption.setHttpTimeOut(20000); // 请求超时时间为20秒。
            mLocationOption.setLocationCacheEnable(false);
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.startLocation();
        }

        // Both clients are built here because onStart, which runs after onCreate, connects
        // mClient2.
        mClient = new GoogleApiClient.Builder(StoreMapActivity.this).addApi(AppIndex.API).build();
        mClient2 = new GoogleApiClient.Builder(StoreMapActivity.this).addApi(AppIndex.API).build();

    }

    /**
     * Leaving through the system back path clears the application-wide isstore flag and opens
     * MainActivity with extra "car" = "2" before finishing, rather than only returning to the
     * screen that launched this one.
     */
    @Override
    public void onBackPressed() {
        Dapplacation.isstore = false;
        Intent intent = new Intent(StoreMapActivity.this,MainActivity.class);
        intent.putExtra("car", "2");
        startActivity(intent);
        StoreMapActivity.this.finish();
    }

    /**
     * Binds the views, reads the intent extras and wires the click listeners. Later steps depend
     * on it: mMapView, mListview and the card TextViews stay null until it runs.
     */
    private void initViews() {
        mMapView = (MapView) findViewById(R.id.mv_storemapactivity);
        mListview = (XListView) findViewById(R.id.listview);
        back = (ImageView) findViewById(R.id.iv_title_search);
        title = (TextView) findViewById(R.id.iv_title_store);
        tv_name1 = (TextView) findViewById(R.id.tv_name1);
        tv_distance1 = (TextView) findViewById(R.id.tv_distance1);
        tv_address1 = (TextView) findViewById(R.id.tv_address1);
        iv_title_message = (TextView) findViewById(R.id.iv_title_message);
        rl_qiangdan = (RelativeLayout) findViewById(R.id.rl_qiangdan);

        iv_title_message.setText("扫码");
        iv_title_message.setVisibility(View.VISIBLE);
        // Both extras are read once here; a missing extra leaves the field null, and a null
        // currentstore_id is then put into both request maps.
        currentstore_id = getIntent().getStringExtra("store_id");
        sign = getIntent().getStringExtra("sign");
        loadMoreView = getLayoutInflater().inflate(R.layout.load_more, null);
        loadMoreButton = (Button) loadMoreView.findViewById(R.id.loadMoreButton);
        storemap_title = (RelativeLayout) findViewById(R.id.include_storemap);
        searchedit = (LinearLayout) findViewById(R.id.ll_search_edit);
        TextView textView = (TextView) storemap_title.findViewById(R.id.iv_title_store);
        textView.setVisibility(View.VISIBLE);
        Locationadress = (TextView) storemap_title.findViewById(R.id.tv_addresslocation);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both branches finish the same way, so the title back button just closes the
                // screen without onBackPressed's trip to MainActivity.
                String if1 = getIntent().getStringExtra("if");
                if (if1 != null && if1.equals("12")) {
                    StoreMapActivity.this.finish();
                } else {
                    StoreMapActivity.this.finish();
                }
            }
        });
        title.setVisibility(View.VISIBLE);
        title.setText("手动选店");
        // The scan button marks the selection as "1" both in preferences and in the intent, opens
        // MipcaActivityCapture and closes this screen.
        iv_title_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences frist_pref = getSharedPreferences("frist_pref", Context.MODE_PRIVATE);
                frist_pref.edit().putString("select_store","1").commit();
                frist_pref.edit().putString("if","1").commit();
                Intent intent = new Intent(StoreMapActivity.this, MipcaActivityCapture.class);
                intent.putExtra("mark", ConstantUtill.mark);
                intent.putExtra("select_store", "1");
                StoreMapActivity.this.startActivity(intent);
                StoreMapActivity.this.finish();
            }
        });
        // Saves the card's store as the order store and closes. Until getstore's reply fills these
        // fields they are null, and SharedPreferences.Editor.putString with a null value removes
        // the key.
        rl_qiangdan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sp = getSharedPreferences("frist_pref", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = sp.edit();
                edit.putString("order_name", mStore_name);
                edit.putString("accept_store_id", mStore_id1);
                edit.putString("order_address", mStore_address);
                edit.commit();
                StoreMapActivity.this.finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back from the group order ("if" "12") returns to it; otherwise it runs onBackPressed.
        // Other keys, such as volume, get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            String if1 = getIntent().getStringExtra("if");
            if (if1 != null && if1.equals("12")) {
                StoreMapActivity.this.finish();
            } else {
                onBackPressed();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Saved position as text, read in onCreate; the empty string means nothing was saved.
     */
    private SharedPreferences frist_pref;
    private String locationLatitude;
    private String locationLongitude;


    /**
     * Created during construction on the main thread, so messages are handled there; what 1
     * carries the located city name from onLocationChanged into the address label.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://(城市)
                    Log.i("msg", "定位城市为：" + msg.obj);
                    Locationadress.setText((String) msg.obj);
                    break;
            }
        }
    };


    /**
     * Loads the store list around the given coordinates. On success it draws a marker per store,
     * drops the current store, sorts by distance from the given point and shows the rows. getstore
     * passes its store's latitude and longitude as received, and the refresh handlers pass the
     * same saved pair.
     */
    private void requestocation(String locationLatitude,String locationLongitude) throws Exception {

        SharedPreferences sp = this.getSharedPreferences("frist_pref", MODE_PRIVATE);
        final String token = sp.getString("token", "");
        Map<String, String> map = new HashMap<>();
        map.put("version", ConstantUtill.VERSION);
        map.put("latitude",locationLatitude);
        map.put("longitude",locationLongitude);
        // currentstore_id goes to the server as storeId and is also removed from the reply below.
        map.put("storeId", currentstore_id);
        map.put("is_shield_market", "0");
        Map<String, String> paramsmap = PostObjectRequest.paramsmap(map);
        // The reply is delivered to this listener, which ends the list's refresh and load-more
        // spinners on every path.
        PostObjectRequest postObjectRequest = new PostObjectRequest(ConstantUtill.SITE, paramsmap, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request also stops both spinners, so a pull or load-more does not keep
                // spinning.
                mListview.stopRefresh();
                mListview.stopLoadMore();
                ToastUtils.showShortToast("网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(Object response) {
                Datanewpost response1 = (Datanewpost) response;
                //拿到数据
                String data = response1.getData();
                Log.i("model", "data:" + data);

                try {


                    // check decides whether the wrapped payload can be unwrapped; when it is false
                    // nothing is parsed and only the stop calls after the try run.
                    boolean check = PostObjectRequest.check(data);
                    Log.i("model", "check:" + check);
                    if (check) {
                        String data1 = null;

                        data1 = PostObjectRequest.data(data);


                        Log.i("model", "data1:" + data1);

                        Gson gson = new Gson();
                        DataStorelist dataStorelist = gson.fromJson(data1, DataStorelist.class);
                        // A non-zero errcode shows the server's errmsg in a toast instead of the
                        // list.
                        if (dataStorelist.getErrcode() == 0) {
                            iv_title_message.setVisibility(View.VISIBLE);
                            final List<DataStorelist.DataBean> data2 = dataStorelist.getData();
                            // Markers are placed for every returned store before the current store
                            // is removed, so the current store also appears on the map.
                            // Double.valueOf throws on a null or non-numeric coordinate, which
                            // ends the reply handling in the catch.
                            for (int i = 0; i < data2.size(); i++) {
                                initOverLay(Double.valueOf(data2.get(i).getLatitude()), Double.valueOf(data2.get(i).getLongitude()));
                            }

                            // An empty list only shows a toast; the adapter and click listener
                            // from any earlier reply stay in place.
                            if (data2.size() <= 0) {
                                ToastUtils.showShortToast("周围没有店铺");
                            } else {
                                // Records in application state that stores were found;
                                // onBackPressed clears it again.
                                Dapplacation.isstore = true;
                                // Removes the store whose id equals currentstore_id, so the list
                                // shows only the other stores; getStore_id() must not return null
                                // here.
                                for (int j = 0; j < data2.size(); j++) {
                                    if (data2.get(j).getStore_id().equals(currentstore_id)) {
                                        data2.remove(j);
                                    }
                                }

                                // Orders stores nearest first by straight-line distance from the
                                // point passed to requestocation, whose parameters shadow the
                                // fields of the same name. Example: from (30.0, 120.0), a store
                                // 1,000 m away compared with one 3,000 m away gives distance1 <
                                // distance2, so -1, and the near store comes first.
                                Collections.sort(data2, new Comparator<DataStorelist.DataBean>() {
                                    @Override
                                    public int compare(DataStorelist.DataBean o1, DataStorelist.DataBean o2) {
                                        LatLng mypoint = new LatLng(Double.parseDouble(locationLatitude), Double.parseDouble(locationLongitude));

                                        LatLng geoPoint1 = new LatLng(Double.valueOf(o1.getLatitude()), Double.valueOf(o1.getLongitude()));

                                        LatLng geoPoint2 = new LatLng(Double.valueOf(o2.getLatitude()), Double.valueOf(o2.getLongitude()));
                                        float distance1 = AMapUtils.calculateLineDistance(mypoint, geoPoint1);

                                        float distance2 = AMapUtils.calculateLineDistance(mypoint, geoPoint2);
                                        Log.i("dingweizainali", "11  " + Double.valueOf(o1.getLatitude()) + " " + Double.valueOf(o1.getLongitude()));
                                        Log.i("dingweizainali", "1111  " + Double.valueOf(o2.getLatitude()) + " " + Double.valueOf(o2.getLongitude()));

                                        Log.i("dingweizainali", "22  " + geoPoint1 + " " + geoPoint2);
                                        Log.i("dingweizainali", "33  " + distance1 + " " + distance2);
                                        Log.i("dingweizainali9", "99  " + data2.toString());
                                        return distance1 > distance2 ? 1 : -1;
                                    }
                                });

                                // A new adapter is built over data2 on each reply; the click
                                // listener below reads the same list, so rows and clicks stay in
                                // step.
                                mAdapter = new StoreMapAdapter(data2);
                                int size = data2.size();
                                Log.i("msg", "集合是否为空" + size);
                                mListview.setAdapter(mAdapter);
                                // The clicked position is one ahead of the index in data2:
                                // position 1 maps to data2.get(0). What a click does depends on
                                // the launching intent's "if" extra.
                                mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        String if1 = getIntent().getStringExtra("if");
                                        // No "if" extra: save the store as the selected one with
                                        // GPS "100", open the scanner with select_store "2" and
                                        // close this screen.
                                        if (if1 == null) {
                                            String store_name = data2.get(position - 1).getStore_name();
                                            String store_id = data2.get(position - 1).getStore_id();
                                            String store_type = data2.get(position - 1).getStore_type();
                                            SharedPreferences sp = getSharedPreferences("frist_pref", Context.MODE_PRIVATE);
                                            SharedPreferences.Editor edit = sp.edit();
                                            edit.putString("store_name", store_name);
                                            edit.putString("store_id", store_id);
                                            edit.putString("store_type", store_type);
                                            edit.putString("select_store", "2");
                                            edit.putString("GPS", "100");
                                            Log.i("msg1", "store_name:" + store_name + "    store_id:  " + store_id);
                                            edit.commit();
                                            Intent intent = new Intent(StoreMapActivity.this, MipcaActivityCapture.class);
                                            intent.putExtra("mark", ConstantUtill.mark);
                                            intent.putExtra("store_type", store_type);
                                            intent.putExtra("select_store", "2");
                                            StoreMapActivity.this.startActivity(intent);
                                            StoreMapActivity.this.finish();

                                        } else if (if1.equals("12")) {
                                            // Caller passed "12": save the store under the same
                                            // order keys rl_qiangdan writes, then just return.
                                            String store_name = data2.get(position - 1).getStore_name();
                                            String store_id = data2.get(position - 1).getStore_id();
                                            String store_address = data2.get(position - 1).getStore_address();
                                            SharedPreferences sp = getSharedPreferences("frist_pref", Context.MODE_PRIVATE);
                                            SharedPreferences.Editor edit = sp.edit();
                                            edit.putString("order_name", store_name);
                                            edit.putString("accept_store_id", store_id);
                                            edit.putString("order_address", store_address);
                                            edit.commit();
                                            StoreMapActivity.this.finish();
                                        } else {
                                            // Any other "if" value: same as the no-extra branch,
                                            // except that GPS is saved as "1".
                                            String store_name = data2.get(position - 1).getStore_name();
                                            String store_id = data2.get(position - 1).getStore_id();
                                            String store_type = data2.get(position - 1).getStore_type();

                                            SharedPreferences sp = getSharedPreferences("frist_pref", Context.MODE_PRIVATE);
                                            SharedPreferences.Editor edit = sp.edit();
                                            edit.putString("store_name", store_name);
                                            edit.putString("store_id", store_id);
                                            edit.putString("select_store", "2");
                                            edit.putString("store_type", store_type);
                                            edit.putString("GPS", "1");
                                            Log.i("msg1", "store_name:" + store_name + "    store_id:  " + store_id);
                                            edit.commit();
                                            Intent intent = new Intent(StoreMapActivity.this, MipcaActivityCapture.class);
                                            intent.putExtra("mark", ConstantUtill.mark);
                                            intent.putExtra("store_type", store_type);
                                            intent.putExtra("select_store", "2");
                                            StoreMapActivity.this.startActivity(intent);
                                            StoreMapActivity.this.finish();

                                        }

                                    }
                                });

                            }
                        } else {
                            ToastUtils.showShortToast(dataStorelist.getErrmsg());
                        }
                        mListview.stopRefresh();
                        mListview.stopLoadMore();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Repeated outside the try so the spinners stop even when check fails or parsing
                // throws.
                mListview.stopRefresh();
                mListview.stopLoadMore();
            }
        });
    }
    /**
     * Adds one non-draggable marker titled "go" with the gogo_map icon at the given position. The
     * icon bitmap is decoded from resources on every call, once per store per reply.
     */
    private void initOverLay(Double latitude, Double longitude) {
        //添加覆盖物 标注图标1 店铺位置
        Log.i("msg","标注方法执行了!"+"-----"+latitude+ "----------"+longitude);
        LatLng latLng = new LatLng(latitude,longitude);
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latLng);
        markerOption.title("go");
        markerOption.draggable(false);
        markerOption.icon(BitmapDescriptorFactory
                        .fromBitmap(BitmapFactory.decodeResource(getResources(),
                                R.mipmap.gogo_map)));
        aMap.addMarker(markerOption);

    }

    /**
     * List adapter over one reply's stores; it keeps the list it is given, so mList and the
     * activity's data2 are the same list.
     */
    private class StoreMapAdapter extends BaseAdapter {
        List<DataStorelist.DataBean> mList;
        public StoreMapAdapter(List<DataStorelist.DataBean> data2) {
           this.mList=data2;
        }


        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        /**
         * Returns the position minus one, so item 0 has id -1.
         */
        @Override
        public long getItemId(int position) {
            return position - 1;
        }

        /**
         * Reuses a recycled row when one is passed, taking its views from the HolderView tag; a
         * new row is inflated only when convertView is null.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HolderView holderView = null;
            if (convertView==null){
                holderView = new HolderView();
                convertView = LayoutInflater.from(StoreMapActivity.this).inflate(R.layout.item_store_map, null);
                holderView.tv_name = ((TextView) convertView.findViewById(R.id.tv_name));
                holderView.tv_distance = ((TextView) convertView.findViewById(R.id.tv_distance));
                holderView.tv_address = ((TextView) convertView.findViewById(R.id.tv_address));
                convertView.setTag(holderView);
            }else {
                holderView = (HolderView) convertView.getTag();
            }

            holderView.tv_name.setText(mList.get(position).getStore_name());
            holderView.tv_address.setText(mList.get(position).getStore_address());
            String latitude = mList.get(position).getLatitude();
            String longitude = mList.get(position).getLongitude();
            String distance = mList.get(position).getDistance();
            //此为距离所有的位置
            Double aDouble = Double.valueOf(distance);
            //获取当前拥有的经纬度:
            //此为列表当中的经纬度
            LatLng geoPoint = new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));
            LatLng mypoint = new LatLng(Double.valueOf(LocationLatitude), Double.valueOf(LocationLongitude));

            float distance1 = AMapUtils.calculateLineDistance(mypoint, geoPoint);
            float distance3 = distance1 / 1000;
            // The shown distance is the server's distance string, parsed as a double and formatted
            // by Utils.get_two_float; Double.valueOf throws if that string is null or non-numeric.
            holderView.tv_distance.setText(Utils.get_two_float(aDouble)+"km");
            return convertView;
        }
    }

    /**
     * Row view cache stored as each row's tag, so recycled rows skip findViewById.
     */
    private static class HolderView {
        private TextView tv_name;
        private TextView tv_distance;
        private TextView tv_address;
    }

    /**
     * Forwards destruction to the MapView, which relies on its activity to pass on each lifecycle
     * call.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        mLocationClient = null;
        if(null!=mLocationClient){
            //销毁定位客户端
            mLocationClient.onDestroy();

        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // onPause deactivated the location; turning my-location on again makes the map call
        // activate(), which starts a new client.
        if (null==mLocationClient){

            aMap.setMyLocationEnabled(true);//重新启动定位
        }

    }
    /**
     * Location stops whenever the screen is paused: deactivate stops and destroys the client and
     * nulls the field, which onResume then checks.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
                deactivate();//这个停止掉定位
    }



    /**
     * Passes the bundle to the MapView so its state can be restored through mMapView.onCreate in
     * onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }



        /**
     * 网络
     * @param latitude
     * @param longitude
     */
    private void getstore(double latitude, double longitude) throws Exception {
        // Asks the server (GETSTORE) for a single store near the given coordinates, shows it in
        // the top card, then loads the list around that store's position. Doubles become strings
        // by concatenation, so 30.5 is sent as "30.5".
        Log.i("msg11","我在这里");
        SharedPreferences sp = this.getSharedPreferences("frist_pref",MODE_PRIVATE);
        final String token = sp.getString("token","");
        Map<String,String> map = new HashMap<String, String>();
        map.put("latitude", ""+latitude);
        map.put("longitude",""+longitude);
        map.put("storeId",currentstore_id);
        map.put("version",ConstantUtill.VERSION);
        Map<String, String> paramsmap = PostObjectRequest.paramsmap(map);
        // Only a transport error shows a toast; a failed check, a non-zero errcode or an exception
        // leaves the card unchanged and no list request is made.
        PostObjectRequest postObjectRequest = new PostObjectRequest(ConstantUtill.GETSTORE, paramsmap, Datanewpost.class, queue,new PostObjectRequest.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                ToastUtils.showShortToast("网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(Object response) {
                Datanewpost response1 = (Datanewpost) response;
                //拿到新的数据
                String data = response1.getData();
                Log.i("model", "data:" + data);

                try {
                    boolean check = PostObjectRequest.check(data);
                    Log.i("model", "check:" + check);
                    if (check) {
                        String data1 = PostObjectRequest.data(data);
                        Log.i("model", "data1:" + data1);
                        Gson gson = new Gson();
                        DataGPSlocation dataGPSlocation = gson.fromJson(data1, DataGPSlocation.class);
                        // Only errcode 0 fills the card and goes on to the list request.
                        if (dataGPSlocation.getErrcode()==0){
                            DataGPSlocation.DataBean data2 = dataGPSlocation.getData();
                            String store_id1 = data2.getStore_id();
                            int distance = data2.getDistance();
                            mLatitude1 = data2.getLatitude();
                            mLongitude1 = data2.getLongitude();
                            mStore_address = data2.getStore_address();
                            mStore_id1 = data2.getStore_id();
                            mStore_name = data2.getStore_name();
                            tv_name1.setText(mStore_name);
                            tv_address1.setText(mStore_address);
                            Double aDouble = Double.valueOf(distance);
                            // The card's distance is fixed text, not the server's distance value.
                            tv_distance1.setText("0.00km");
                            try{
                                // The list is centred on this store's coordinates, not on the
                                // user's fix; mLatitude1 and mLongitude1 also serve the refresh
                                // handlers.
                                requestocation(mLatitude1, mLongitude1);

                            }catch (Exception e){
                                e.printStackTrace();
                            }


                        }


                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });


    }
    /**
     * Builds an App Indexing view action with a fixed page name and URL, marked as completed.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("StoreMap Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }
    /**
     * Connects mClient2 and starts App Indexing for this page's view action; onStop ends the same
     * action before disconnecting, in reverse order.
     */
    @Override
    public void onStart() {
        super.onStart();
        mClient2.connect();
        AppIndex.AppIndexApi.start(mClient2, getIndexApiAction0());
    }
    @Override
    public void onStop() {
        super.onStop();
        AppIndex.AppIndexApi.end(mClient2, getIndexApiAction0());
        mClient2.disconnect();
    }



    /**
     * 激活定位
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        mListener = listener;
        // An existing client is reused. A new one is built when the field is null: on the first
        // activation and after deactivate.
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(getApplicationContext());
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mLocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mLocationOption.setInterval(1000);
            mLocationOption.setOnceLocationLatest(true);
            mLocationOption.setNeedAddress(true);
            mLocationOption.setHttpTimeOut(20000); // 请求超时时间为20秒。
            mLocationOption.setLocationCacheEnable(false);
            mLocationClient.setLocationOption(mLocationOption);
            // startLocation begins fixes at a 1000 ms interval, each delivered to
            // onLocationChanged.
            mLocationClient.startLocation();

        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Clearing mListener first stops onLocationChanged from forwarding further fixes to the
        // map.
        mListener = null;
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        // Set to null in every case so activate and onResume see that a new client is needed.
        mLocationClient = null;
    }

    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Forwards a good fix to the map's listener, which draws the position dot; a failed fix is
        // only logged. This part runs only while the map has location activated.
        if (mListener != null && amapLocation != null) {

            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }




        // Runs for every fix, whether or not the map listener is set: a good fix updates the
        // position fields, posts the city to the label and installs the list handlers.
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息;
                Log.i("msg1", "location, ErrCode:" + + amapLocation.getLatitude() + ", errInfo:" +  amapLocation.getLongitude());
                LocationLatitude = amapLocation.getLatitude();
                LocationLongitude = amapLocation.getLongitude();

                //获取当前定位地址 发送过去
                Message message = new Message();
                message.what = 1;
                //获取城市
                message.obj = amapLocation.getCity();
                // Posting through the handler makes the label update run on the main thread.
                handler.sendMessage(message);



                // The listener is replaced on every successful fix, about once per second. Refresh
                // and load-more both reload the list around the getstore store's coordinates, not
                // the new fix; before getstore succeeds those are null.
                mListview.setXListViewListener(new XListView.IXListViewListener() {
                    @Override
                    public void onRefresh() {
                //实现下拉刷新
                        try {

                            requestocation(mLatitude1, mLongitude1);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                    @Override
                    public void onLoadMore() {
                        //实现加载更多
                        try {

                            requestocation(mLatitude1, mLongitude1);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                });


            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息
                Log.i("msg2", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }

        }





    }


    /**
     * Owned by the location-source methods: activate and onCreate create it only when it is null,
     * deactivate destroys it and resets it to null, and onResume treats null as the sign to turn
     * location back on.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;


    /**
     * Builds the App Indexing view action that onStart starts and onStop ends; both calls get an
     * equal action with the same name and URL.
     */
    public Action getIndexApiAction0() {
        Thing object = new Thing.Builder()
                .setName("StoreMap Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }


    /**
     * mClient2 is the client that onStart connects and onStop disconnects.
     */
    private GoogleApiClient mClient;
    private GoogleApiClient mClient2;



}
