/*
 * Shows nearby stores on a map and in a horizontal card list, and hands a chosen store to an
 * external navigation app for a route. On create and resume it reads a saved position from the
 * "frist_pref" preferences and sends one of two requests: getstore, which fills the top store
 * card, or wuren_nearBy, which lists one store. getstore then passes that store's coordinates to
 * requestocation, and so do taps on the map, a marker or the pull list. requestocation replaces
 * the markers and the sorted card list. The location client lives between activate and deactivate:
 * onPause tears it down, and onResume turns my-location on again so the map calls activate.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.baidu.location.LocationClientOption;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;

import gogo.wps.R;
import gogo.wps.adapter.DividerItemDecoration;
import gogo.wps.adapter.MyRecyclerAdapter;
import gogo.wps.application.Dapplacation;
import gogo.wps.bean.DataStorMap;
import gogo.wps.bean.Datanewpost;
import gogo.wps.bean.newbean.DataGPSlocation;
import gogo.wps.bean.newbean.DataStorelist;
import gogo.wps.bean.newbean.WuRenSuperBean;
import gogo.wps.constants.ConstantUtill;
import gogo.wps.http.PostObjectRequest;
import gogo.wps.utils.ToastUtils;
import gogo.wps.utils.Utils;
import gogo.wps.widget.xlistview.XListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays two roles: a LocationSource, so the map asks this activity for positions through activate
 * and deactivate, and an AMapLocationListener, so the location client it builds reports fixes back
 * to onLocationChanged.
 */
public class TwoStoreMapssActivity extends Activity implements LocationSource, AMapLocationListener {

    private MapView mMapView = null;
    private BitmapDescriptor bitmap;
    private AMap aMap;
    /**
     * Store list from the latest successful requestocation response. It is sorted in place, and
     * its card click listener reads it by position.
     */
    private List<DataStorelist.DataBean> data2;
    /**
     * Markers drawn for the latest store list. They are kept so the next response can remove them
     * before drawing its own.
     */
    private List<Marker> markers = new ArrayList<>();
    private Button loadMoreButton;
    private TextView title;
    private View loadMoreView;
    private MyRecyclerAdapter recycleAdapter;
    private RecyclerView recyclerView;
    private XListView mListview;

    private StoreMapAdapter mAdapter;
    private List<DataStorelist.DataBean> data3 = new ArrayList<>();
    private GoogleApiClient mClient;
    private RequestQueue queue;
    private SharedPreferences mSp;
    private Button gaodeMap;
    private Button baiduMap;
    private LinearLayout allMap;
    /**
     * Device position converted to BD-09 by openGaode just before Baidu Map is opened.
     */
    private double bd_lat_my;
    private double bd_lon_my;
    private LinearLayout searchedit = null;
    private TextView Locationadress = null;
    private TextView tv_name1;
    private TextView tv_distance1;
    private TextView tv_address1;
    private GoogleApiClient mClient2;
    private String store_id;

    private List<DataStorMap.DataBean> mData;

    private LinearLayoutManager layoutManager;
    private ImageView back;

    private TextView iv_title_message;

    public String mLatitude;
    public String mLongitude;

    /**
     * Value of the "store_id" intent extra, sent as storeId by requestocation and getstore. It is
     * null when the extra is absent, and HashMap accepts that as a value.
     */
    private String currentstore_id;

    /**
     * Saved position strings from frist_pref, read again on every onCreate and onResume. They are
     * empty when nothing was saved.
     */
    private String locationLatitude;

    private String locationLongitude;

    /**
     * Latest successful fix from onLocationChanged, used by StoreMapAdapter.getView as the origin
     * for distances.
     */
    public double LocationLatitude;

    public double LocationLongitude;

    private String sign;

    /**
     * Coordinates of the latest tap on the map.
     */
    private double mLatitudes;

    private double mLongitudes;

    /**
     * Store coordinates from the latest successful getstore response. Pull-to-refresh and
     * load-more re-request the list around this point.
     */
    private String mLatitude1;

    private String mLongitude1;

    private RelativeLayout storemap_title = null;

    /**
     * Preferences that hold the saved position strings, the token and the flags written by the
     * scan button.
     */
    private SharedPreferences frist_pref;
    /**
     * Built with no Looper, so it binds to the thread that creates the activity, the main thread.
     * Messages with what 1 carry a city name into the address label. Other values of what are
     * ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Log.i("msg", "定位城市为：" + msg.obj);
                    Locationadress.setText((String) msg.obj);
                    break;
            }
        }
    };

    /**
     * The order matters. Views are looked up before mMapView.onCreate, the map is set up before
     * any request can add markers, and the location client is started last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait, so a rotation does not recreate the map.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_store_maps);
        queue = Utils.getQueue(this);
        frist_pref = getSharedPreferences("frist_pref", MODE_PRIVATE);
        // An empty default makes Double.parseDouble throw further down. That exception is caught,
        // so no store request is sent until a position has been saved.
        locationLatitude = frist_pref.getString("LocationLatitude", "");
        locationLongitude = frist_pref.getString("LocationLongitude", "");

        // initViews must run first because it assigns mMapView, which the next line uses.
        initViews();
        mMapView.onCreate(savedInstanceState);

        if (aMap == null) {
            aMap = mMapView.getMap();
        } else {
            if (mMapView.getParent() != null) {
                ((ViewGroup) mMapView.getParent()).removeView(mMapView);
            }
        }
        // The location source has to be set before my-location is enabled, because enabling it
        // makes the map call activate on this activity.
        aMap.setLocationSource(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.getUiSettings().setScaleControlsEnabled(true);
        aMap.setMyLocationEnabled(true);
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        // A tap on the map loads the store list around the tapped point, which replaces the
        // markers and the cards.
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                Log.i("model", "点击地图获得经纬度:" + latLng);
                mLatitudes = latLng.latitude;
                mLongitudes = latLng.longitude;
                try {
                    requestocation("" + mLatitudes, "" + mLongitudes);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // A tap on a marker loads the list around that marker. Returning false does not consume
        // the event, so the map's default marker handling still runs.
        AMap.OnMarkerClickListener on = new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                LatLng ment = marker.getPosition();
                double langtitude = ment.latitude;
                double locate = ment.longitude;
                try {
                    requestocation("" + langtitude, "" + locate);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        };
        aMap.setOnMarkerClickListener(on);

        // Sets a street-level zoom of 14 before any markers arrive.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(14.0f));
        try {
        double mlocationLatitude = Double.parseDouble(locationLatitude);
        double mlocationLongitude = Double.parseDouble(locationLongitude);
            // Only runs when both saved strings parse. With "30.5" and "114.3" it calls
            // getstore(30.5, 114.3).
            getstore(mlocationLatitude, mlocationLongitude);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // activate() has already started a client when my-location was enabled above; one is built
        // here only when it has not.
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(getApplicationContext());
            mLocationOption = new AMapLocationClientOption();
            mLocationClient.setLocationListener(this);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // Asks for a fix every 1000 ms, with a 20-second network timeout and no cached fixes.
            mLocationOption.setInterval(1000);

            mLocationOption.setNeedAddress(true);
            mLocationOption.setHttpTimeOut(20 * 1000);
            mLocationOption.setLocationCacheEnable(false);
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.startLocation();
        }

        mClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
        // mClient2 is connected in onStart and disconnected in onStop, around the app-indexing
        // view action.
        mClient2 = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    /**
     * Looks up the views, reads the "store_id" and "sign" intent extras, and wires the back and
     * scan buttons. It also lays the store cards out horizontally.
     */
    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.stroe_re);
        mMapView = (MapView) findViewById(R.id.mv_storemapactivity);
        mListview = (XListView) findViewById(R.id.listview);

        back = (ImageView) findViewById(R.id.iv_title_search);
        title = (TextView) findViewById(R.id.iv_title_store);
        tv_name1 = (TextView) findViewById(R.id.tv_name1);
        tv_distance1 = (TextView) findViewById(R.id.tv_distance1);
        tv_address1 = (TextView) findViewById(R.id.tv_address1);

        iv_title_message = (TextView) findViewById(R.id.iv_title_message);
        iv_title_message.setText("扫码");
        iv_title_message.setVisibility(View.VISIBLE);

        currentstore_id = getIntent().getStringExtra("store_id");

        allMap = (LinearLayout) findViewById(R.id.allMap);
        baiduMap = (Button) findViewById(R.id.baiduMap);
        gaodeMap = (Button) findViewById(R.id.gaodeMap);

        sign = getIntent().getStringExtra("sign");

        // Inflated with no parent, so it is not attached to any layout here.
        loadMoreView = getLayoutInflater().inflate(R.layout.load_more, null);
        loadMoreButton = (Button) loadMoreView.findViewById(R.id.loadMoreButton);

        storemap_title = (RelativeLayout) findViewById(R.id.include_storemap);

        searchedit = (LinearLayout) findViewById(R.id.ll_search_edit);
        TextView location = (TextView) storemap_title.findViewById(R.id.iv_title_store);
        location.setVisibility(View.VISIBLE);
        Locationadress = (TextView) storemap_title.findViewById(R.id.tv_addresslocation);

        back.setVisibility(View.VISIBLE);
        // Goes to MainActivity and finishes. Unlike onBackPressed, it neither resets
        // Dapplacation.isstore nor adds the "car" extra.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TwoStoreMapssActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        title.setVisibility(View.VISIBLE);
        title.setText("手动选店");
        // Writes "select_store" and "if" as "1" to frist_pref, each with its own synchronous
        // commit, then opens the scanner with matching extras. It finishes this screen, so the
        // scanner does not return here.
        iv_title_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences pre = getSharedPreferences("frist_pref", Context.MODE_PRIVATE);
                pre.edit().putString("select_store", "1").commit();
                pre.edit().putString("if", "1").commit();
                Intent intent4 = new Intent(TwoStoreMapssActivity.this, MipcaActivityCapture.class);
                intent4.putExtra("mark", ConstantUtill.mark);
                intent4.putExtra("select_store", "1");
                startActivity(intent4);
                finish();
            }
        });

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The recycler scrolls sideways, which matches the horizontal dividers added when results
        // arrive.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    }

    /**
     * The back key runs onBackPressed. Other keys, such as volume, get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Asks the SITE endpoint for the stores around the given point. A successful reply replaces
     * the markers, sorts the stores by distance from that point, and rebuilds the card list. These
     * parameters shadow the location fields of the same names, so the sorting and the card click
     * listener use the requested point, not the saved position.
     */
    private void requestocation(final String locationLatitude, final String locationLongitude) throws Exception {
        SharedPreferences frist_pref = getSharedPreferences("frist_pref", MODE_PRIVATE);
        String token = frist_pref.getString("token", "");
        Map<String, String> map = new HashMap<String, String>();
        map.put("version", ConstantUtill.VERSION);
        map.put("latitude", locationLatitude);
        map.put("longitude", locationLongitude);
        map.put("storeId", currentstore_id);
        map.put("is_shield_market", "0");
        Map<String, String> paramsmap = PostObjectRequest.paramsmap(map);
        PostObjectRequest stringRequest = new PostObjectRequest(ConstantUtill.SITE, paramsmap, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mListview.stopRefresh();
                mListview.stopLoadMore();
                ToastUtils.showShortToast("网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(Object response) {
                // The reply is taken through two layers. PostObjectRequest.check has to pass
                // before PostObjectRequest.data supplies the JSON that Gson maps into
                // DataStorelist.
                Datanewpost dt = (Datanewpost) response;
                String data = dt.getData();
                Log.i("model", "data:" + data);
                try {
                    boolean check = PostObjectRequest.check(data);
                    Log.i("model", "check:" + check);
                    if (check) {
                        String data1 = PostObjectRequest.data(data);
                        Log.i("model", "data1:" + data1);
                        Gson gson = new Gson();
                        DataStorelist dataStorelist = gson.fromJson(data1, DataStorelist.class);
                        if (dataStorelist.getErrcode() == 0) {
                            iv_title_message.setVisibility(View.VISIBLE);
                            // Replaces the field that the card click listener reads, so clicks
                            // always index into the newest list.
                            data2 = dataStorelist.getData();
                            // Markers are added on every successful response, after the markers
                            // of the previous one are removed.
                            for (Marker marker : markers) {
                                marker.remove();
                            }
                            markers.clear();
                            for (int i = 0; i < data2.size(); i++) {
                                // Coordinates arrive as strings. A value that is not numeric
                                // throws NumberFormatException, which the outer catch swallows, so
                                // the rest of this reply is not shown.
                                initOverLay(Double.valueOf(data2.get(i).getLatitude()), Double.valueOf(data2.get(i).getLongitude()), data2.get(i).getStore_name());
                            }
                            if (data2.size() > 0) {
                                // The flag is set only when the reply has at least one store.
                                // onBackPressed clears it.
                                Dapplacation.isstore = true;
                                // nearest store first, measured from the requested position
                                Collections.sort(data2, new Comparator<DataStorelist.DataBean>() {
                                    @Override
                                    public int compare(DataStorelist.DataBean o1, DataStorelist.DataBean o2) {
                                        // The distances are straight-line distances in metres from
                                        // the requested point to each store, computed again on
                                        // every comparison.
                                        LatLng userLatlng = new LatLng(Double.parseDouble(locationLatitude), Double.parseDouble(locationLongitude));
                                        LatLng locationLatlng1 = new LatLng(Double.valueOf(o1.getLatitude()), Double.valueOf(o1.getLongitude()));
                                        LatLng locationLatlng2 = new LatLng(Double.valueOf(o2.getLatitude()), Double.valueOf(o2.getLongitude()));
                                        float distance1 = AMapUtils.calculateLineDistance(userLatlng, locationLatlng1);
                                        float distance2 = AMapUtils.calculateLineDistance(userLatlng, locationLatlng2);
                                        Log.i("dingweizainali", "11  " + Double.valueOf(o1.getLatitude()) + " " + Double.valueOf(o1.getLongitude()));
                                        Log.i("dingweizainali", "1111  " + Double.valueOf(o2.getLatitude()) + " " + Double.valueOf(o2.getLongitude()));
                                        Log.i("dingweizainali", "22  " + locationLatlng1 + " " + locationLatlng2);
                                        Log.i("dingweizainali", "33  " + distance1 + " " + distance2);
                                        Log.i("dingweizainali9", "99  " + data2.toString());
                                        // Puts the nearer store first. If o1 is 300 m away and o2
                                        // is 1200 m away, this returns -1, so o1 sorts before o2.
                                        return distance1 > distance2 ? 1 : -1;
                                    }
                                });
                                // A new adapter is built for every reply, so the cards always show
                                // the freshly sorted data2.
                                recycleAdapter = new MyRecyclerAdapter(TwoStoreMapssActivity.this, data2);
                                recyclerView.setAdapter(recycleAdapter);
                                // Adds the divider only on the first reply. Adding one per reply
                                // would stack the dividers.
                                if (recyclerView.getItemDecorationCount() == 0) {
                                    recyclerView.addItemDecoration(new DividerItemDecoration(TwoStoreMapssActivity.this, LinearLayoutManager.HORIZONTAL));
                                }

                                recycleAdapter.setOnItemClickListener(new MyRecyclerAdapter.OnItemClickListener() {
                                    @Override
                                    public void onClick(int position) {
                                        // The clicked store is the destination, and the requested
                                        // point is used as the user's position.
                                        double mLatitude = Double.valueOf(data2.get(position).getLatitude());
                                        double mLongitude = Double.valueOf(data2.get(position).getLongitude());
                                        double user1Latitude = Double.valueOf(locationLatitude);
                                        double user1Longitude = Double.valueOf(locationLongitude);
                                        openGaode(mLatitude, mLongitude, user1Latitude, user1Longitude);
                                    }
                                });

                            } else {
                                ToastUtils.showShortToast("周围没有店铺");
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
                // Also runs when check fails or parsing throws, so the list indicators stop in
                // every outcome.
                mListview.stopRefresh();
                mListview.stopLoadMore();
            }
        });

    }

    /**
     * The first pair is the destination store and the second pair the user's position. The AMap
     * app's route URI gets only the destination, so the app picks its own start point. Without
     * that app, both points are converted to BD-09 for Baidu Map.
     */
    private void openGaode(double currentLatitude, double currentLongitude, Double userLatitude, Double userLongitude) {
        try {
            if (isInstallByread("com.autonavi.minimap")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                        .parse("androidamap://route?" +
                                "sourceApplication=" + "应用名称" +
                                "&dlat=" + currentLatitude +
                                "&dlon=" + currentLongitude +
                                "&dname=" + "终点地名" +
                                "&dev=" + 0 +
                                "&t=" + 1));
                startActivity(intent);
            } else {
                // convert GCJ-02 coordinates to Baidu BD-09 before handing over to Baidu Map
                double x_pi = 3.14159265358979324 * 3000.0 / 180.0;
                // The first pass converts the user's position and keeps the result in the bd_*_my
                // fields.
                double x = userLongitude;
                double y = userLatitude;
                double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
                double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
                bd_lon_my = z * Math.cos(theta) + 0.0065;
                bd_lat_my = z * Math.sin(theta) + 0.006;

                // The second pass converts the store's position into local variables.
                x = currentLongitude;
                y = currentLatitude;
                z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
                theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
                double bd_lon = z * Math.cos(theta) + 0.0065;
                double bd_lat = z * Math.sin(theta) + 0.006;
                // Passes the converted user position as the origin and the converted store as the
                // destination.
                openBaidu(bd_lat_my, bd_lon_my, bd_lat, bd_lon);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a transit route in the Baidu Map app. When that app is missing, it opens the store
     * page for the AMap app. An ActivityNotFoundException, for example with no store app
     * installed, is caught below.
     */
    private void openBaidu(double locLatitude, double locLongitude, double currentLatitude, double currentLongitude) {

        try {
            if (isInstallByread("com.baidu.BaiduMap")) {
                Intent intent = new Intent();
                intent.setData(Uri.parse("baidumap://map/direction?origin=" +
                        "name:" + "我的位置" +
                        "|latlng:" + locLongitude + "," + locLatitude +
                        "&destination=" + currentLatitude + "," + currentLongitude +
                        "&mode=transit&sy=0&index=0&target=1"));
                // Binding the intent to the Baidu Map package sends it straight to that app, with
                // no chooser.
                intent.setPackage("com.baidu.BaiduMap");
                startActivity(intent);
            } else {
                Toast.makeText(this, "您尚未安装地图", Toast.LENGTH_LONG).show();
                Uri uri = Uri.parse("market://details?id=com.autonavi.minimap");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                Toast.makeText(this, "没有安装地图客户端，请先下载该地图应用", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    // an app counts as installed when its data directory exists
    private boolean isInstallByread(String packageName) {
        // Checks the data directory path directly instead of asking the PackageManager.
        return new File("/data/data/" + packageName).exists();
    }

    /**
     * Adds one non-draggable marker, titled with the store name, and records it in markers so the
     * next reply can remove it. The icon bitmap is decoded from the resource again on every call.
     */
    private void initOverLay(Double latitude, Double longitude, String store_name) {
        Log.i("msg", "标注方法执行了!-----" + latitude + "----------" + longitude);
        LatLng latLng = new LatLng(latitude, longitude);
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latLng);
        markerOption.title(store_name);
        markerOption.draggable(false);
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                getResources(), R.mipmap.gogo_map)));
        markers.add(aMap.addMarker(markerOption));
    }

    @Override
    protected void onDestroy() {
        // The map view's onDestroy is called on every teardown, to match the onCreate call made in
        // onCreate.
        super.onDestroy();
        mMapView.onDestroy();
        mLocationClient = null;
        if (null != mLocationClient) {
            mLocationClient.onDestroy();
        }
    }

    /**
     * The wuren extra picks the request. "wuren" sends wuren_nearBy for a single store; anything
     * else, or no extra, sends getstore. On first launch onCreate has already sent getstore once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // onPause deactivated the location; turning my-location on again makes the map call
        // activate(), which starts a new client.
        if (mLocationClient == null) {
            // No client means onPause ran deactivate. A new client is started only through
            // activate, never directly here.
            aMap.setMyLocationEnabled(true);
        }
        String wuren = getIntent().getStringExtra("wuren");
        // Turning a missing extra into "" lets the equals call below run without a null check.
        if (wuren==null){
            wuren="";
        }
        if (wuren.equals("wuren")){
            // Reads the saved position again on each resume, so a position saved while this screen
            // was hidden is picked up.
            locationLatitude = frist_pref.getString("LocationLatitude", "");
            locationLongitude = frist_pref.getString("LocationLongitude", "");
            try {
            double mlocationLatitude = Double.parseDouble(locationLatitude);
            double mlocationLongitude = Double.parseDouble(locationLongitude);
                // An empty or non-numeric saved value throws before the request and is only
                // logged.
                wuren_nearBy(mlocationLatitude,mlocationLongitude);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            locationLatitude = frist_pref.getString("LocationLatitude", "");
            locationLongitude = frist_pref.getString("LocationLongitude", "");
            try {
            double mlocationLatitude = Double.parseDouble(locationLatitude);
            double mlocationLongitude = Double.parseDouble(locationLongitude);
                getstore(mlocationLatitude, mlocationLongitude);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Asks the GETSTORE endpoint for one store, sending the token instead of a store id. It copies
     * that store into a one-element DataStorelist list so that MyRecyclerAdapter can show it. It
     * draws no markers and leaves data2 unchanged.
     */
    private void wuren_nearBy(double mlocationLatitude, double mlocationLongitude) throws  Exception{
        Log.i("msg11","我在这里");
        SharedPreferences frist_pref = getSharedPreferences("frist_pref", MODE_PRIVATE);
        String token = frist_pref.getString("token", "");
        Map<String, String> map = new HashMap<>();
        map.put("latitude", "" + mlocationLatitude);
        map.put("longitude", "" + mlocationLongitude);
        map.put("token", token);
        map.put("version", ConstantUtill.VERSION);
        Map<String, String> paramsmap = PostObjectRequest.paramsmap(map);
        PostObjectRequest postObjectRequest = new PostObjectRequest(ConstantUtill.GETSTORE, paramsmap, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showShortToast("网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(Object response) {
                Datanewpost dt = (Datanewpost) response;
                String data = dt.getData();
                Log.i("model", "data:" + data);
                try {
                    boolean check = PostObjectRequest.check(data);
                    Log.i("model", "check:" + check);
                    if (check) {
                        String data1 = PostObjectRequest.data(data);
                        Log.i("model20171009", "data1:" + data1);

                        Gson gson = new Gson();
                        WuRenSuperBean wuren  = gson.fromJson(data1, WuRenSuperBean.class);
                        if (wuren.getErrcode() == 0 ){
                            WuRenSuperBean.DataBean data4 = wuren.getData();
                            String store_name = data4.getStore_name();
                            int distance = data4.getDistance();
                            String latitude = data4.getLatitude();
                            String longitude = data4.getLongitude();
                            String store_address = data4.getStore_address();
                            String store_id = data4.getStore_id();
                            String store_type = data4.getStore_type();
                            String store_wifi = data4.getStore_wifi();
                            final List<DataStorelist.DataBean> wurendata=new ArrayList<>();
                            DataStorelist.DataBean bean=new DataStorelist.DataBean();
                            // The server sends the distance as an int, while the list bean holds
                            // it as a string, for example 850 becomes "850".
                            bean.setDistance(distance+"");
                            bean.setLatitude(latitude);
                            bean.setLongitude(longitude);
                            bean.setStore_address(store_address);
                            bean.setStore_id(store_id);
                            bean.setStore_type(store_type);
                            bean.setStore_wifi(store_wifi);
                            bean.setStore_name(store_name);
                            wurendata.add(bean);
                            recycleAdapter = new MyRecyclerAdapter(TwoStoreMapssActivity.this, wurendata);
                            recyclerView.setAdapter(recycleAdapter);
                            // Same guard as in requestocation, so a single divider exists
                            // whichever reply arrives first.
                            if (recyclerView.getItemDecorationCount() == 0) {
                                recyclerView.addItemDecoration(new DividerItemDecoration(TwoStoreMapssActivity.this, LinearLayoutManager.HORIZONTAL));
                            }

                            recycleAdapter.setOnItemClickListener(new MyRecyclerAdapter.OnItemClickListener() {
                                @Override
                                public void onClick(int position) {
                                    double mLatitude = Double.valueOf(wurendata.get(position).getLatitude());
                                    double mLongitude = Double.valueOf(wurendata.get(position).getLongitude());
                                    // Here the names refer to the activity fields, so the route
                                    // starts from the saved position read in onResume.
                                    double user1Latitude = Double.valueOf(locationLatitude);
                                    double user1Longitude = Double.valueOf(locationLongitude);
                                    openGaode(mLatitude, mLongitude, user1Latitude, user1Longitude);
                                }
                            });
                        }else {
                            // A non-zero errcode shows the server's message. When check fails,
                            // nothing is shown.
                            Toast.makeText(TwoStoreMapssActivity.this,wuren.getErrmsg(),Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }


    @Override
    protected void onPause() {
        super.onPause();
        // deactivate stops and destroys the location client and sets it to null. onResume relies
        // on that null to start location again.
        mMapView.onPause();
        deactivate();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map view keeps its own state in the bundle, alongside the activity's.
        mMapView.onSaveInstanceState(outState);
    }


    /**
     * Asks the GETSTORE endpoint for the store with currentstore_id near the given point. On
     * success it fills the top card, stores the store's coordinates, and passes them to
     * requestocation, so the card list is centred on that store rather than on the device. A
     * non-zero errcode leaves the card unchanged and shows nothing.
     */
    private void getstore(double mlocationLatitude, double mlocationLongitude) throws Exception {
        Log.i("msg11", "我在这里");
        SharedPreferences frist_pref = getSharedPreferences("frist_pref", MODE_PRIVATE);
        String token = frist_pref.getString("token", "");
        Map<String, String> map = new HashMap<>();
        map.put("latitude", "" + mlocationLatitude);
        map.put("longitude", "" + mlocationLongitude);
        map.put("storeId", currentstore_id);
        map.put("version", ConstantUtill.VERSION);
        Map<String, String> paramsmap = PostObjectRequest.paramsmap(map);
        PostObjectRequest postObjectRequest = new PostObjectRequest(ConstantUtill.GETSTORE, paramsmap, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showShortToast("网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(Object response) {
                Datanewpost dt = (Datanewpost) response;
                String data = dt.getData();
                Log.i("model", "data:" + data);
                try {
                    boolean check = PostObjectRequest.check(data);
                    Log.i("model", "check:" + check);
                    if (check) {
                        String data1 = PostObjectRequest.data(data);
                        Log.i("model", "data1:" + data1);
                        Gson gson = new Gson();
                        // These locals shadow the data2 and data3 fields, so this reply does not
                        // touch the list that the card clicks read.
                        DataGPSlocation data2 = gson.fromJson(data1, DataGPSlocation.class);
                        if (data2.getErrcode()==0) {
                            DataGPSlocation.DataBean data3 = data2.getData();
                            String store_id = data3.getStore_id();
                            int distance = data3.getDistance();
                            // Kept in fields because pull-to-refresh and load-more re-request
                            // around this same point later.
                            mLatitude1 = data3.getLatitude();
                            mLongitude1 = data3.getLongitude();
                            String store_address = data3.getStore_address();
                            String store_name = data3.getStore_name();
                            tv_name1.setText(store_name);
                            tv_address1.setText(store_address);
                            Double distanceKm = Double.valueOf(distance);
                            // The distance label is always set to the fixed text "0.00km".
                            tv_distance1.setText("0.00km");

                            try {
                                requestocation(mLatitude1, mLongitude1);
                            } catch (Exception e) {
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



    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if(mListener != null && aMapLocation != null) {
            if(aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(aMapLocation);
            } else {
                // aMapLocation is non-null here because the enclosing check requires it, so a
                // failed fix reaches this branch.
                String errText = "定位失败," + aMapLocation.getErrorCode()+ ": " + aMapLocation.getErrorInfo();
                Log.e("AmapErr",errText);
            }
        }
        if(aMapLocation != null){
            if(aMapLocation.getErrorCode() == 0){
                Log.i("msg1","location, ErrCode:" + aMapLocation.getLatitude() +
                        ", errInfo:" + aMapLocation.getLongitude());

                // These fields feed the distance math in StoreMapAdapter.getView.
                LocationLatitude = aMapLocation.getLatitude();
                LocationLongitude = aMapLocation.getLongitude();
                Message m = new Message();
                m.what = 1;
                m.obj = aMapLocation.getCity();
                // The city name is posted to the handler so the label is updated on the main
                // thread.
                handler.sendMessage(m);
                // The listener is installed again on every good fix. Refresh and load-more both
                // reload the list around the store point from getstore, not around the new fix.
                mListview.setXListViewListener(new XListView.IXListViewListener() {
                    @Override
                    public void onRefresh() {
                        try {
                            requestocation(mLatitude1, mLongitude1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onLoadMore() {
                        try {
                            requestocation(mLatitude1, mLongitude1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }else {
                Log.i("msg2","location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:" + aMapLocation.getErrorInfo());
            }
        }
    }

    /**
     * Builds the VIEW action, marked completed. onStart and onStop pass it to the app-indexing
     * API.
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
     * Builds the same action as getIndexApiAction0.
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

    @Override
    public void onStart() {
        super.onStart();
        // The client is connected before the action starts, so the start call can be sent once the
        // connection is up.
        mClient2.connect();
        AppIndex.AppIndexApi.start(mClient2, getIndexApiAction0());
    }

    @Override
    public void onStop() {
        super.onStop();
        // The action is ended before disconnecting, while the client can still deliver the end
        // call.
        AppIndex.AppIndexApi.end(mClient2, getIndexApiAction0());
        mClient2.disconnect();
    }

    /**
     * Called by the map once the my-location layer is enabled. A client is built only when none
     * exists, so a running client is reused.
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        if(mLocationClient == null) {
            mLocationClient = new AMapLocationClient(getApplicationContext());
            mLocationOption = new AMapLocationClientOption();
            mLocationClient.setLocationListener(this);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setInterval(1000);

            // Asks for the latest fix when only a single fix is taken, along with the same 1000 ms
            // interval, 20 s timeout and no-cache settings used in onCreate.
            mLocationOption.setOnceLocationLatest(true);
            mLocationOption.setNeedAddress(true);
            mLocationOption.setHttpTimeOut(20000);
            mLocationOption.setLocationCacheEnable(false);
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.startLocation();
        }
    }
    /**
     * The map's callback for the my-location layer. It is set in activate and cleared in
     * deactivate, so fixes reach the map only while it is active.
     */
    OnLocationChangedListener mListener;
    /**
     * At most one client exists, and null means none is running. onCreate, activate and onResume
     * all test for null before acting.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    MyLocationStyle myLocationStyle;
    private LocationClientOption mOption;
    @Override
    public void deactivate() {
        // Stops and destroys the client, then sets it to null, so the next activate builds a new
        // client instead of reusing a destroyed one.
        mListener = null;
        if(mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
    }


    @Override
    public void onBackPressed() {
        // Clears the store flag set when a non-empty list arrives, then opens MainActivity with
        // "car" set to "2" and finishes.
        Dapplacation.isstore = false;
        Intent intent = new Intent(TwoStoreMapssActivity.this,MainActivity.class);
        intent.putExtra("car","2");
        startActivity(intent);
        finish();
    }

    /**
     * ListView adapter over store beans that reuses row views through HolderView. The distance
     * shown is the server's value, formatted by Utils.get_two_float and suffixed with km.
     */
    private class StoreMapAdapter extends BaseAdapter {
        List<DataStorelist.DataBean> mList;

        public StoreMapAdapter(List<DataStorelist.DataBean> data) {
            this.mList = data;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are the position minus one, so the first row's id is -1.
            return position - 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HolderView holderView = null;
            // A new row view is inflated only when none can be reused. Its holder is kept in the
            // view's tag for later calls.
            if (convertView == null) {
                holderView = new HolderView();
                convertView = LayoutInflater.from(TwoStoreMapssActivity.this).inflate(R.layout.item_store_map, null);
                holderView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holderView.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
                holderView.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
                convertView.setTag(holderView);
            } else {
                holderView = (HolderView) convertView.getTag();
            }
            holderView.tv_name.setText(mList.get(position).getStore_name());
            holderView.tv_address.setText(mList.get(position).getStore_address());
            String latitude = mList.get(position).getLatitude();
            String longitude = mList.get(position).getLongitude();
            String distance = mList.get(position).getDistance();
            // The server distance string must be numeric, or Double.valueOf throws here.
            Double distanceKm = Double.valueOf(distance);
            LatLng locationLatlng = new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));
            // The origin is the latest fix from onLocationChanged. Both values stay 0.0 until the
            // first good fix.
            LatLng userLatlng = new LatLng(LocationLatitude, LocationLongitude);
            float distance1 = AMapUtils.calculateLineDistance(userLatlng, locationLatlng) / 1000;
            holderView.tv_distance.setText(Utils.get_two_float(distanceKm) + "km");

            return convertView;
        }
    }

    /**
     * Static, so it keeps no reference to the activity. It only caches the three text views of a
     * row.
     */
    private static class HolderView {
        private TextView tv_name;
        private TextView tv_distance;
        private TextView tv_address;
    }

}
