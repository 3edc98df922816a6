/*
 * Shows a 2D AMap map with the device's location layer and a list of nearby retail stores, and
 * opens the category screen of the store the user picks. Every successful location fix, and every
 * tap on the map, posts that point to the store-search endpoint. The decoded answer replaces all
 * map markers, keeps only stores of type 1, sorts them by straight-line distance from the last
 * device fix and refills the list. The activity is itself the map's LocationSource, so activate
 * and deactivate start and tear down the location client, and onResume and onPause drive that
 * cycle through the map. The last fix coordinates, the marker list and the current store list are
 * shared by these callbacks, and the city of each fix reaches the title bar through a Handler.
 */
package gogo.wps.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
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
import gogo.wps.application.Dapplacation;
import gogo.wps.bean.DataStorMap;
import gogo.wps.bean.Datanewpost;
import gogo.wps.bean.newbean.DataGPSlocation;
import gogo.wps.bean.newbean.DataStorelist;
import gogo.wps.constants.ConstantUtill;
import gogo.wps.http.PostObjectRequest;
import gogo.wps.utils.ToastUtils;
import gogo.wps.utils.Utils;
import gogo.wps.widget.LoadDialog;
import gogo.wps.widget.TwoButtonDialog;
import gogo.wps.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves both as the map's LocationSource and as the AMap location listener, so the map's activate
 * and deactivate calls control the client whose fixes arrive in onLocationChanged.
 */
public class ShopafhalenActivity extends Activity implements LocationSource, AMapLocationListener {
    private RequestQueue queue;
    private MapView mMapView = null;
    private AMap aMap;
    MyLocationStyle myLocationStyle;
    private MarkerOptions markerOptions;
    /**
     * initOverLay is the only place that adds to this list, and each store answer removes every
     * marker in it before drawing its own, so the map shows one answer at a time.
     */
    private List<Marker> markers = new ArrayList<Marker>();//地图上的店铺标注
    private BitmapDescriptor bitmap;
    private String store_id;
    private XListView mListview;
    private List<DataStorelist.DataBean> data3 = new ArrayList<DataStorelist.DataBean>();
    private List<DataStorMap.DataBean> mData;
    private StoreMapAdapter mAdapter;
    private ImageView back;
    private TextView title;
    private GoogleApiClient mClient;
    private GoogleApiClient mClient2;
    private LocationClientOption mOption;
    private View loadMoreView;
    private Button loadMoreButton;
    private RelativeLayout storemap_title =null;
    private TextView Locationadress = null;
    private LinearLayout searchedit = null;
    /**
     * Set in getstore and read by that method's dialog confirm handlers to save the chosen
     * store_id; requestocation uses a local variable of the same name instead.
     */
    private SharedPreferences mSp;//储存店铺id
    private String currentstore_id;
    /**
     * Retail stores of the latest answer, in display order; the adapter and the item click handler
     * both index into this field, and each answer with stores replaces it with a new list.
     */
    private List<DataStorelist.DataBean> list;
    public String mLatitude;//纬度
    public String mLongitude;//经度
    /**
     * Last successful device fix; both values stay 0.0 until the first fix arrives, and the list
     * sort and getstore measure from this point, never from a tapped one.
     */
    public double LocationLatitude;//纬度
    public double LocationLongitude;//经度
    /**
     * Last point tapped on the map, which is passed straight to requestocation.
     */
    private double mLatitudes;
    private double mLongitudes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_fhalen);
        Toast.makeText(getApplicationContext(), "初始化中，请您稍等",  Toast.LENGTH_SHORT).show();
        // Every PostObjectRequest built here is handed this queue.
        queue = Utils.getQueue(this);
        // initViews has to run before the next line, because it is what assigns mMapView.
        initViews();
        mMapView.onCreate(savedInstanceState); //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
        if (aMap == null) {
            aMap = mMapView.getMap();
        } else {
            if (mMapView.getParent() != null) {
                ViewGroup parent = (ViewGroup) mMapView.getParent();
                parent.removeView(mMapView);
            }
        }
        // The activity is registered as the location source before the layer is switched on, so
        // turning the layer on reaches this activity's activate and not a default source.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.getUiSettings().setScaleControlsEnabled(true);//控制比例尺控件是否显示。
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        // Each tap starts a new store search at the tapped point, but the result list is still
        // sorted by distance from the device fix stored in LocationLatitude and LocationLongitude.
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            //点击地图获取经纬度并进行标注
            @Override
            public void onMapClick(LatLng latLng) {
                Log.i("model", "点击地图获得经纬度:" + latLng);
                mLatitudes=latLng.latitude;
                mLongitudes=latLng.longitude;

                // requestocation declares Exception, so the call is wrapped; a failure only prints
                // its stack trace and leaves the markers and list as they were.
                try {
                    requestocation(mLatitudes,mLongitudes);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // activate() has already started a client when the location layer was enabled above; one
        // is built here only when it has not.
        if (mLocationClient == null) {
            //声明AMapLocationClient类对象
            mLocationClient = new AMapLocationClient(this.getApplicationContext());
            //声明AMapLocationClientOption对象
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mLocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位间隔
            mLocationOption.setInterval(1000);
            //设置是否返回地址信息
            mLocationOption.setNeedAddress(true);
            // 设置网络请求超时时间
            mLocationOption.setHttpTimeOut(20000);
            //设置是否使用缓存定位
            mLocationOption.setLocationCacheEnable(false);
            //给定位客户端对象设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
            //启动定位
            mLocationClient.startLocation();
        }
        // mClient2 is the client that onStart connects and onStop disconnects around the
        // app-indexing action.
        mClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
        mClient2 = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

    }

    /**
     * Looks up the views, reads the store_id extra and wires the title bar. The back icon opens
     * MainActivity with no extra and finishes this screen, and unlike onBackPressed it leaves
     * Dapplacation.isstore unchanged.
     */
    private void initViews() {
        this.mMapView = (MapView)findViewById(R.id.mv_storemapactivity);
        mListview = (XListView) findViewById(R.id.listview);
        back = (ImageView) findViewById(R.id.iv_title_search);
        title = (TextView)findViewById(R.id.iv_title_store);
        currentstore_id = getIntent().getStringExtra("store_id");
        loadMoreView = getLayoutInflater().inflate(R.layout.load_more,null);
        loadMoreButton = (Button)loadMoreView.findViewById(R.id.loadMoreButton);
        storemap_title = (RelativeLayout)findViewById(R.id.include_storemap);
        searchedit = (LinearLayout)findViewById(R.id.ll_search_edit);
        TextView shopafhaelname = (TextView) storemap_title.findViewById(R.id.iv_title_store);
        shopafhaelname.setVisibility(View.VISIBLE);
        // Locationadress sits inside the included title layout; the handler writes the city of
        // each fix into it.
        Locationadress = (TextView) storemap_title.findViewById(R.id.tv_addresslocation);
         back.setVisibility(View.VISIBLE);
            back.setOnClickListener(new View.OnClickListener() { //跳转主页面
                    @Override
                    public void onClick(View v) {
                    Intent intent= new Intent(ShopafhalenActivity.this, MainActivity.class);
                    ShopafhalenActivity.this.startActivity(intent);
                    ShopafhalenActivity.this.finish();
                            }
                        });
            title.setVisibility(View.VISIBLE);
            title.setText("门店选择");
        }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back runs onBackPressed. Other keys, such as volume, get the default handling.
    if (keyCode == KeyEvent.KEYCODE_BACK){
      onBackPressed();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
    /**
     * Posts a store search for the given point, and on a usable answer redraws the markers and the
     * list. The parameters pass through PostObjectRequest.paramsmap before sending, and
     * is_shield_market is always sent as 0. Nothing is returned; all results are applied to the
     * screen in the listener below.
     */
    private void requestocation(double latitude, double longitude) throws Exception{  //依据经纬度获得店铺
        SharedPreferences mSp = getSharedPreferences("frist_pref", MODE_PRIVATE);
        String token = mSp.getString("token","");
        Map<String, String> params2 = new HashMap<String, String>();
        params2.put("version", ConstantUtill.VERSION);
        params2.put("latitude",latitude+"");
        params2.put("longitude",longitude+"");
        params2.put("is_shield_market","0");
        final Map<String, String> paramsmap = PostObjectRequest.paramsmap(params2);
        final LoadDialog dialog = new LoadDialog(ShopafhalenActivity.this, false);

        // The queue and the response listener are both handed to the constructor, and the two
        // callbacks below carry all further handling.
        PostObjectRequest<Datanewpost> request =
                new PostObjectRequest<Datanewpost>(ConstantUtill.SITE,
                        paramsmap, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {  //搜索店铺列表的返回
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure leaves the markers, the list and the refresh state as
                        // they were and only shows a toast.
                        dialog.dismiss();
                        ToastUtils.showShortToast("网络连接失败,请稍后再试");

                    }
                    @Override
                    public void onResponse(Object response) {
                        dialog.dismiss();
                        Datanewpost mSite = (Datanewpost) response;
                        String data = mSite.getData();
                        Log.i("model", "data:" + data);
                        try {
                            //校验是否登录是否过期
                            boolean check = PostObjectRequest.check(data); // 传入json字符串
                            Log.i("model", "check:" + check);
                            // When check fails nothing further happens, and stopRefresh below is
                            // not reached either.
                            if (check) {
                                // 调用解密方法
                                String data1 = PostObjectRequest.data(data); // 传入json字符串
                                Log.i("model", "data1:" + data1);
                                // 解析json解密后的数据
                                Gson gson = new Gson();
                                // The decoded text is parsed as a DataStorelist; its errcode
                                // decides between drawing stores and showing its errmsg in a
                                // toast.
                                DataStorelist mdata = gson.fromJson(data1, DataStorelist.class);
                                if (mdata.getErrcode() == 0) {
                                    List<DataStorelist.DataBean> data2 = mdata.getData();  //取出店铺列表
                                    //在地图上标注店铺位置
                                    // The markers of the previous answer are removed first.
                                    for (Marker marker : markers) {
                                        marker.remove();
                                    }
                                    markers.clear();
                                    // Every store in the answer gets a marker, whatever its type;
                                    // only the list below is limited to type 1. Coordinates arrive
                                    // as strings, and a value Double.valueOf cannot parse throws
                                    // into the catch at the end, skipping later markers, the list
                                    // and stopRefresh.
                                    for (int i = 0; i < data2.size(); i++) {
                                        initOverLay(Double.valueOf(data2.get(i).getLatitude()), Double.valueOf(data2.get(i).getLongitude()));
                                    }
                                    // An empty answer leaves the map without markers and keeps the
                                    // old list and adapter in place.
                                    if (data2.size() <= 0) {
                                        ToastUtils.showShortToast("周围没有店铺");
                                    } else {
                                        Log.i("model", "2333333333"+currentstore_id);
                                         list = new ArrayList<DataStorelist.DataBean>();
                                        // Only stores whose store_type equals "1" are kept; for
                                        // example an answer with types 1, 2, 1 keeps its first and
                                        // third entries. A null store_type throws and ends the
                                        // handling in the catch.
                                        for (int i = 0; i < data2.size(); i++) {
                                            if (data2.get(i).getStore_type().equals("1")){
                                                list.add(data2.get(i));
                                            }
                                        }
                                        int size = list.size();
                                        // When no retail store remains, only a toast is shown and
                                        // the list view keeps its previous adapter.
                                        if (list == null || list.size() <= 0){
                                            Toast.makeText(ShopafhalenActivity.this, "周围没有零售店",Toast.LENGTH_SHORT).show();
                                        }else {
                                            // Dapplacation.isstore is raised here only when at
                                            // least one retail store was found; onBackPressed
                                            // lowers it again.
                                            Dapplacation.isstore = true;
                                            // Orders stores nearest first by straight-line
                                            // distance in metres from the last device fix. With
                                            // the fix 300 m from store A and 1200 m from store B,
                                            // Float.compare(300, 1200) is negative and A comes
                                            // first. Before any fix the reference point is (0, 0),
                                            // and both distances are recomputed on every
                                            // comparison.
                                            Collections.sort(list, new Comparator<DataStorelist.DataBean>() {
                                                @Override
                                                public int compare(DataStorelist.DataBean o1, DataStorelist.DataBean o2) {

                                                    //按与当前位置的距离由近到远排序
                                                    LatLng from = new LatLng(LocationLatitude, LocationLongitude);
                                                    LatLng top1 = new LatLng(Double.valueOf(o1.getLatitude()), Double.valueOf(o1.getLongitude()));
                                                    LatLng top2 = new LatLng(Double.valueOf(o2.getLatitude()), Double.valueOf(o2.getLongitude()));
                                                    float calculateLineDistance = AMapUtils.calculateLineDistance(from, top1);
                                                    float calculateLineDistance1 = AMapUtils.calculateLineDistance(from, top2);

                                                  Log.i("dingweizainali", "11  "+ Double.valueOf(o1.getLatitude())+" " +Double.valueOf(o1.getLongitude()));
                                                  Log.i("dingweizainali", "1111  "+Double.valueOf(o2.getLatitude())+" "+Double.valueOf(o2.getLongitude()));
                                                   Log.i("dingweizainali", "22  "+top1+" "+top2);
                                                   Log.i("dingweizainali", "33  "+calculateLineDistance+" "+calculateLineDistance1);
                                                   Log.i("dingweizainali9", "99  "+list.toString());
                                                    return Float.compare(calculateLineDistance, calculateLineDistance1);
                                                }
                                            });
                                            // A new adapter is built for each answer, over the
                                            // same list object the click handler reads.
                                            mAdapter = new StoreMapAdapter(list);
                                            int size1 = list.size();
                                            Log.i("msg","集合是否为空"+size1);
                                            mListview.setAdapter(mAdapter);
                                            // The click position is taken as one past the list
                                            // index, so position 1 opens list.get(0). The store_id
                                            // of that entry goes to ClassifyActivity as an extra,
                                            // and this screen finishes.
                                            mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                    String store_name = list.get(position - 1).getStore_name();
                                                    String store_id = list.get(position - 1).getStore_id();
                                                    Intent intent=new Intent(ShopafhalenActivity.this, ClassifyActivity.class);
                                                    intent.putExtra("store_id",store_id);
                                                    ShopafhalenActivity.this.startActivity(intent);
                                                    ShopafhalenActivity.this.finish();
                                                }
                                            });
                                        }

                                    }
                                } else
                                    ToastUtils.showShortToast(mdata.getErrmsg());
                                // stopRefresh runs after either errcode outcome, but only when
                                // check passed and nothing threw before it.
                                mListview.stopRefresh();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**
     * Adds one non-draggable marker titled go with the gogo_map icon at the point and records it
     * in markers so the next answer can remove it. The icon bitmap is decoded from resources again
     * on every call.
     */
    private void initOverLay(Double latitude,Double longitude) {
        Log.i("msg","标注方法执行了!-----"+latitude+"----------"+longitude);
        final LatLng latlng = new LatLng(latitude, longitude);
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latlng);
        markerOption.title("go");

        markerOption.draggable(false);
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.gogo_map)));
        markers.add(aMap.addMarker(markerOption)); //标注


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view receives its destroy call here to match the mMapView.onCreate call in
        // onCreate; the location client was already stopped and destroyed by deactivate in
        // onPause, which runs before this.
        mMapView.onDestroy();

        mLocationClient = null;
        if (null != mLocationClient) {
            mLocationClient.onDestroy();//销毁定位客户端，同时销毁本地定位服务。
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view must see every resume, as it saw the create call, for its lifecycle to stay
        // in step with the activity.
        mMapView.onResume();
        // onPause deactivated the location; turning the map's location layer on again makes the
        // map call activate(), which starts a new client.
        if (null == mLocationClient) {
            aMap.setMyLocationEnabled(true);//重新启动定位
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        // deactivate stops and destroys the client and sets it and mListener to null, which is the
        // state onResume tests before switching location back on.
        deactivate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map view saves its own state into the same bundle that onCreate later hands to
        // mMapView.onCreate.
        mMapView.onSaveInstanceState(outState);
    }


    /**
     * Asks the GETSTORE endpoint for the store nearest the last device fix. A dialog then offers
     * to save that store's id as store_id in frist_pref and reopen MainActivity; it is not shown
     * when a saved store_id already equals that id. A failed check, a nonzero errcode or a parse
     * error leaves the screen unchanged.
     */
    private void getstore() throws Exception {
        Log.i("msg11", "我在这里");
        SharedPreferences preferences = getSharedPreferences("frist_pref", MODE_PRIVATE);
        String token = preferences.getString("token", "");
        Map<String, String> params2 = new HashMap<String, String>();
        // These are the last device fix values, so before the first fix both are sent as 0.0.
        params2.put("latitude", LocationLatitude + "");
        params2.put("longitude", LocationLongitude + "");
        params2.put("version", ConstantUtill.VERSION);
        final Map<String, String> paramsmap = PostObjectRequest.paramsmap(params2);

        PostObjectRequest<Datanewpost> request =
                new PostObjectRequest<Datanewpost>(ConstantUtill.GETSTORE,
                        paramsmap, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {  //GPS定位最近店铺的返回

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtils.showShortToast("网络连接失败,请稍后再试");

                    }

                    @Override
                    public void onResponse(Object response) {
                        Datanewpost mSite = (Datanewpost) response;
                        String data = mSite.getData();
                        Log.i("model", "data:" + data);
                        try {
                            //校验是否登录是否过期
                            boolean check = PostObjectRequest.check(data); // 传入json字符串
                            Log.i("model", "check:" + check);
                            if (check) {
                                // 调用解密方法
                                String data1 = PostObjectRequest.data(data); // 传入json字符串
                                Log.i("model", "data1:" + data1);
                                // 解析json解密后的数据
                                Gson gson = new Gson();
                                DataGPSlocation together = gson.fromJson(data1, DataGPSlocation.class);
                                if (together.getErrcode() == 0) {
                                    DataGPSlocation.DataBean data2 = together.getData();
                                    // Declared final so both dialog confirm handlers below can
                                    // save this id.
                                    final String store_id = data2.getStore_id();
                                    mSp = getSharedPreferences("frist_pref", MODE_PRIVATE);
                                    String oldstore_id = mSp.getString("store_id", "");
                                    Log.i("model", "gps定位店铺" + store_id +"=====选择的店铺"+ oldstore_id);
                                    // The two branches build the same dialog and differ only in
                                    // the car extra passed to MainActivity on confirm: 2 in this
                                    // branch, where a saved id exists and differs, and 0 in the
                                    // branch below.
                                    if (oldstore_id!=""){
                                        if (!oldstore_id.equals(store_id)) {
                                            final TwoButtonDialog twoButtonDialog = new TwoButtonDialog(ShopafhalenActivity.this);
                                            twoButtonDialog.setCanle("取消");
                                            twoButtonDialog.setSure("更新店铺");
                                            twoButtonDialog.setContext("GPS检测到最近店铺,是否需要更新");
                                            twoButtonDialog.setOnclick(new TwoButtonDialog.TwoButtonDialogOnclick() {
                                                @Override
                                                public void onClickSure(View v) {
                                                    SharedPreferences.Editor editor = mSp.edit();
                                                    editor.putString("store_id", store_id);
                                                    // commit writes the new store_id synchronously
                                                    // before MainActivity is started and this screen
                                                    // finishes.
                                                    editor.commit();
                                                    Intent intent = new Intent(ShopafhalenActivity.this,MainActivity.class);
                                                    intent.putExtra("car","2");
                                                    ShopafhalenActivity.this.startActivity(intent);
                                                    ShopafhalenActivity.this.finish();
                                                }

                                                @Override
                                                public void onClickCancle(View v) {
                                                    // Cancel only closes the dialog; nothing is saved
                                                    // and the screen stays open.
                                                    twoButtonDialog.dismiss();
                                                }
                                            });
                                            twoButtonDialog.show();
                                        }
                                    }
                                    else if (oldstore_id==""){
                                        final TwoButtonDialog twoButtonDialog = new TwoButtonDialog(ShopafhalenActivity.this);
                                        twoButtonDialog.setCanle("取消");
                                        twoButtonDialog.setSure("更新店铺");
                                        twoButtonDialog.setContext("GPS检测到最近店铺,是否需要更新");
                                        twoButtonDialog.setOnclick(new TwoButtonDialog.TwoButtonDialogOnclick() {
                                            @Override
                                            public void onClickSure(View v) {
                                                SharedPreferences.Editor editor = mSp.edit();
                                                editor.putString("store_id", store_id);
                                                editor.commit();
                                                Intent intent = new Intent(ShopafhalenActivity.this,MainActivity.class);
                                                intent.putExtra("car","0");
                                                ShopafhalenActivity.this.startActivity(intent);
                                                ShopafhalenActivity.this.finish();
                                            }
                                            @Override
                                            public void onClickCancle(View v) {
                                                twoButtonDialog.dismiss();
                                            }
                                        });
                                        twoButtonDialog.show();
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
     * Builds a completed view action for the StoreMap page with the same name and URL that
     * getIndexApiAction0 uses.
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
        // The client is connected before the indexing action starts, and onStop ends an equal
        // action before disconnecting, so the two calls must stay paired.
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
     * Set by activate and cleared by deactivate; good fixes reach the map's location dot only
     * while this is non-null.
     */
    LocationSource.OnLocationChangedListener mListener;
    /**
     * Null means no client is running; onCreate, activate and onResume all test this before
     * starting location, and deactivate sets it back to null.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;


    /**
     * 激活定位
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // The map's listener is stored every time, but a client is built and started only when
        // none exists, so a repeated activation keeps the running client and just swaps in the new
        // listener.
        mListener = listener;
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(getApplicationContext());
            mLocationOption = new AMapLocationClientOption();
            mLocationClient.setLocationListener(this);//位置监听
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位间隔
            mLocationOption.setInterval(1000);

            // This client also asks for the latest fix on a single request. The one onCreate
            // builds when no client is running does not.
            mLocationOption.setOnceLocationLatest(true);
            mLocationOption.setNeedAddress(true);//设置是否返回地址信息
            mLocationOption.setHttpTimeOut(20000);// 设置网络请求超时时间
            mLocationOption.setLocationCacheEnable(false);//设置是否使用缓存定位
            // The options are applied before startLocation, so the first fix already follows them.
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.startLocation();//启动定位
        }
    }

    @Override
    public void deactivate() {
        // Clearing mListener first stops onLocationChanged from forwarding fixes to the map; the
        // client is then stopped, destroyed and dropped so the next activate builds a fresh one.
        mListener = null;
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
    }





    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // This first step forwards a good fix to the map only while activated and logs a failed
        // one. The second step below records each good fix and starts a store search whether or
        // not the map is activated.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
        //解析定位结果
        if (null != amapLocation) {
            // With the interval set to 1000 ms, a new store search can follow about every second
            // while good fixes keep arriving, and each answer rebuilds the markers and the list.
            if (amapLocation.getErrorCode() == 0) {
                Log.i("msg1", "location, ErrCode:" + amapLocation.getLatitude() + ", errInfo:" + amapLocation.getLongitude());
                LocationLatitude = amapLocation.getLatitude();//获取纬度
                LocationLongitude = amapLocation.getLongitude();//获取经度
                // The city travels through the handler as message 1, and handleMessage puts it
                // into Locationadress.
                Message message = new Message();
                message.what=1;
                message.obj=amapLocation.getCity();
                handler.sendMessage(message);
                try {
                    // The search uses the fix just stored, which is also the point the resulting
                    // list is sorted against.
                    requestocation(LocationLatitude,LocationLongitude);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                //定位失败:错误码。错误信息
                Log.i("msg2", "location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo());
            }
        }
    }

    /**
     * Supplies the indexing action that onStart begins and onStop ends on mClient2.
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
     * Created while the activity is constructed on the main thread, so its messages are handled
     * there and may update views. Only what == 1 is acted on, setting the city text; other codes
     * are ignored.
     */
    private Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    Log.i("msg","定位城市为："+msg.obj);
                    Locationadress.setText((String)msg.obj);
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Clears Dapplacation.isstore, returns to MainActivity with car 2 and finishes this
        // screen; onKeyDown routes the Back key here.
        Dapplacation.isstore = false;
        Intent intent = new Intent(ShopafhalenActivity.this, MainActivity.class);
        intent.putExtra("car","2");
        ShopafhalenActivity.this.startActivity(intent);
        ShopafhalenActivity.this.finish();
    }

    /**
     * Caches the three row TextViews in each row's tag, so a recycled row skips the findViewById
     * lookups.
     */
    private static class HolderView {
        private TextView tv_name, tv_distance,tv_address;
    }
    /**
     * Shows one row per store of the list it is given; it keeps that list reference, so the
     * activity's list field and this adapter share the same entries.
     */
    private class StoreMapAdapter extends BaseAdapter {

        List<DataStorelist.DataBean> mList = null;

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
            // Returns position minus one, so the row at position 0 reports id -1; the activity's
            // click handler ignores this id and applies its own offset.
            return position - 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HolderView holder;
            // A new row is inflated only when no recycled view is offered; otherwise the holder
            // saved in its tag is reused.
            if (convertView == null) {
                holder = new HolderView();
                convertView = LayoutInflater.from(ShopafhalenActivity.this).inflate(R.layout.item_store_map, null);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
                holder.tv_address = (TextView)convertView.findViewById(R.id.tv_address);
                convertView.setTag(holder);
            } else {
                holder = (HolderView) convertView.getTag();
            }


            holder.tv_name.setText(mList.get(position).getStore_name());
            holder.tv_address.setText(mList.get(position).getStore_address());
            String latitude = mList.get(position).getLatitude();
            String longitude = mList.get(position).getLongitude();
            String distance =mList.get(position).getDistance();
            // distance must be a numeric string, and so must the coordinates parsed below;
            // Double.valueOf throws on anything else, and nothing in getView catches it.
            Double aDouble = Double.valueOf(distance);
            LatLng geoPoint = new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));
            LatLng mypoint = new LatLng(Double.valueOf(LocationLatitude), Double.valueOf(LocationLongitude));
            float v = AMapUtils.calculateLineDistance(mypoint, geoPoint)/1000;
            // The label shows the server's distance value through Utils.get_two_float with km
            // appended, not the straight-line distance the list was sorted by.
            holder.tv_distance.setText(Utils.get_two_float(aDouble)+"km");

            return convertView;
        }
    }
}
