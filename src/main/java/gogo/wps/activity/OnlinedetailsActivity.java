/*
 * Shows one product's details fetched from the server, lets the user pick a quantity, and then
 * either adds the product to the cart or submits an order for it directly. The launching intent
 * supplies goods_id and store_id. initViews hides the detail scroll view and calls getgoods, whose
 * successful response fills the views, stores the numeric goods id in mGoods_id, and shows the
 * page. The two buttons reach continuegoods and goodsaffirm through onClick. Both post mGoods_id,
 * store_id, the quantity in tv_num and the token saved in "frist_pref", and both answer error
 * codes 100, 101 and 102 with a login dialog. Product images page through a ViewPager fed by
 * BoardPageAdapter, and an App Indexing client is connected in onStart and disconnected in onStop.
 */
package gogo.wps.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import gogo.wps.R;
import gogo.wps.base.BaseActivity;
import gogo.wps.bean.DataScan;
import gogo.wps.bean.Dataensure;
import gogo.wps.bean.Datanewpost;
import gogo.wps.bean.goodsbean;
import gogo.wps.bean.newbean.DataAddcart;
import gogo.wps.bean.newbean.DatagoodsInfo;
import gogo.wps.bean.newbean.DatagoodsSubmitOrder;
import gogo.wps.constants.ConstantUtill;
import gogo.wps.http.PostObjectRequest;
import gogo.wps.utils.ToastUtils;
import gogo.wps.utils.Utils;
import gogo.wps.widget.CicleAddAndSubView;
import gogo.wps.widget.LoadDialog;
import gogo.wps.widget.TwoButtonDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//在线支付
public class OnlinedetailsActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mBack;
    private TextView mStore;
    private TextView mMessage;
    private TextView mMarkmoney;
    //商品意向
    private RelativeLayout mProduct;
    //购物车
    private RelativeLayout mRl_car;
    /**
     * Volley queue shared by all three requests; it is set in contentView and must exist before
     * getgoods runs from initViews.
     */
    private RequestQueue queue;
    /**
     * Preferences file "frist_pref", read for the saved "token"; a missing token is sent as an
     * empty string.
     */
    private SharedPreferences frist_pref;
    //商品详情
    private ScrollView scrollview_olin;
    private ViewPager mGoodsimage;
    private TextView mGoodsname;
    private TextView mGoodscomment;
    private TextView mGoodsmoney;
    //继续购买
    private Button mGoodscontinue;
    private Button mClearing;
    /**
     * Main-thread handler that AutoScrollTask posts to; the touch handler also clears it, so
     * anything posted to it can be cancelled from those places.
     */
    private Handler handler;
    private ArrayList<ImageView> mImageViews;
    /**
     * Runnable that advances the image pager every 3 seconds while it keeps rescheduling itself.
     */
    private AutoScrollTask mAutoScrollTask;
    private ImageView iv_goodspicture;
    private TextView tv_activity_time;
    private TextView tv_num;
    private TextView tv_subtract;
    private TextView tv_jia_add;
    private TextView tv_money2;
    private CicleAddAndSubView mAndorsub;
    /**
     * Image paths from the last successful details response; null until then, and read by the
     * page-change listener and the adapter.
     */
    private List<String> mBanner;
    private BoardPageAdapter boardPageAdapter;
    private GoogleApiClient mClient;
    private goodsbean goodsbeans;
    private DataScan.DataBean mDataBean;
    private Dataensure mDataensure;
    private Intent mIntent;
    private String mIs;

    @Override
    protected int contentView() {
        // Both are set before the layout id is returned, so the queue and the preferences exist by
        // the time initViews starts the details request.
        queue = Utils.getQueue(this);
        frist_pref = getSharedPreferences("frist_pref", MODE_PRIVATE);
        return R.layout.activity_product;
    }

    @Override
    protected void initViews() {
        super.initViews();

        scrollview_olin = (ScrollView) findViewById(R.id.scrollview_olin);

        mRl_car = (RelativeLayout) findViewById(R.id.rl_car);

        mProduct = (RelativeLayout) findViewById(R.id.product);

        mBack = (ImageView) findViewById(R.id.iv_title_search);
        mStore = (TextView) findViewById(R.id.iv_title_store);
        mMessage = (TextView) findViewById(R.id.iv_title_message);

        iv_goodspicture = (ImageView) findViewById(R.id.iv_goodspicture);
        tv_activity_time = (TextView) findViewById(R.id.tv_activity_time);
        tv_money2 = (TextView) findViewById(R.id.tv_money2);
        tv_subtract = (TextView) findViewById(R.id.tv_subtract);
        tv_jia_add = (TextView) findViewById(R.id.tv_jia_add);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_activity_time.setVisibility(View.GONE);

        mGoodsimage = (ViewPager) findViewById(R.id.goods_image);

        mGoodsname = (TextView) findViewById(R.id.tv_name);
        mGoodscomment = (TextView) findViewById(R.id.tv_comment);
        mGoodsmoney = (TextView) findViewById(R.id.tv_money);

        mClearing = (Button) findViewById(R.id.bt_clearing);

        mGoodscontinue = (Button) findViewById(R.id.bt_continue);
        //加减控件
        mAndorsub = (CicleAddAndSubView) findViewById(R.id.and_or_sub);

        mMarkmoney = (TextView) findViewById(R.id.tv_mark_money);

        // Both ids come as string extras and are sent as they are to the details request; store_id
        // is also reused by the cart and order requests.
        Intent intent = getIntent();
        goods_id = intent.getStringExtra("goods_id");
        store_id = intent.getStringExtra("store_id");

        // The details stay hidden until getgoods gets errcode 0, so a failed or rejected request
        // leaves the page invisible.
        scrollview_olin.setVisibility(View.INVISIBLE);
        // Any exception thrown while the request is built is printed and swallowed, so the
        // activity still finishes its setup.
        try {
            //获取商品详情的网络请求
            getgoods();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // tv_num holds the quantity as text, and the plus and minus handlers parse it back into an
        // int each time, so it must always contain digits only.
        tv_num.setText("1");
        tv_subtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //减的点击事件
                String num = tv_num.getText().toString().toString();
                int i = Integer.parseInt(num);
                // The quantity never goes below 1: from "1" it stays "1", and from "3" it becomes
                // "2".
                if (i <= 1) {
                    tv_num.setText("1");
                } else {
                    i--;
                    tv_num.setText(i + "");
                }
            }
        });

        tv_jia_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //加的点击事件
                String num = tv_num.getText().toString().toString();
                int i = Integer.parseInt(num);
                // There is no upper bound: "1" becomes "2", then "3", and so on.
                i++;
                tv_num.setText(i + "");

            }
        });

        handler = new Handler();
        mImageViews = new ArrayList<>();

        // mImageViews was just created empty, so index works out to 0 × 1000 × 1000 / 2 = 0 and
        // the pager is set to page 0.
        int index = mImageViews.size() * 1000 * 1000 / 2;
        mGoodsimage.setCurrentItem(index);
        // The task is created once and stopped right away, which clears every pending callback on
        // the new handler.
        if (mAutoScrollTask == null) {
            mAutoScrollTask = new AutoScrollTask();
            mAutoScrollTask.stop();
        }

        mGoodsimage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // This remaps the edge pages, with mBanner.size() as N. Position 0 jumps to N and
                // position N+1 jumps to 1, so with 3 images page 0 becomes 3 and page 4 becomes 1.
                // mBanner must be non-null by the time any page is selected.
                int curPosition = position;
                if (position == 0) {
                    position = mBanner.size();
                } else if (position == mBanner.size() + 1) {
                    position = 1;
                }

                // setCurrentItem is called without animation, and only when the position was
                // remapped, so ordinary page changes are left alone.
                if (position != curPosition) {
                    mGoodsimage.setCurrentItem(position, false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // This opens MainActivity with extra "car" = "1" and closes this screen; getgoods sets the
        // same listener again after a successful load.
        mRl_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OnlinedetailsActivity.this, MainActivity.class);
                intent.putExtra("car", "1");
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, finish ends this activity.
        super.onBackPressed();
        finish();
    }

    /**
     * goods_id and store_id hold the raw intent extras, while mGoods_id keeps its default 0 until
     * getgoods parses a successful response.
     */
    private String goods_id;
    private String store_id;
    private String balance = "1";
    private String shop = "0";
    private int mGoods_id;
    private String mPicture1;
    private String mTrim;

    //获取商品详情的网络请求
    private void getgoods() throws Exception {

        // The request body carries the API version and the two ids from the intent;
        // PostObjectRequest.paramsmap then turns it into the map that is actually posted.
        Map<String, String> map = new HashMap<String, String>();
        map.put("version", ConstantUtill.VERSION);
        map.put("store_id", store_id);
        map.put("goods_id", goods_id);
        Log.i("model","store_id  :" + store_id+"    goods_id :" +goods_id);
        Map<String, String> paramsmap = PostObjectRequest.paramsmap(map);
        // The request is posted at once on queue, and the listener runs with the server's reply
        // wrapped in a Datanewpost.
        new PostObjectRequest(ConstantUtill.GOODSINFO, paramsmap, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtils.showShortToast("网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(Object o) {
                Datanewpost data1 = (Datanewpost) o;
                String data = data1.getData();
                Log.i("model", "data:" + data);
                try {
                    // The payload is unwrapped by PostObjectRequest.data and parsed only when
                    // PostObjectRequest.check accepts it; otherwise the response is ignored and
                    // the page stays hidden.
                    boolean check = PostObjectRequest.check(data);
                    Log.i("model", "check:" + check);
                    if (check) {
                        String data2 = PostObjectRequest.data(data);
                        Log.i("model", "data1:" + data2);

                        Gson gson = new Gson();
                        // If Gson fails to parse, or a later step throws, the catch at the end
                        // prints the error and leaves the views as far as they had got.
                        DatagoodsInfo datagoodsInfo = gson.fromJson(data2, DatagoodsInfo.class);
                        //1.获取商品成功
                        if (datagoodsInfo.getErrcode() == 0) {


                            //隐藏的详情页开始显示
                            scrollview_olin.setVisibility(View.VISIBLE);
                            //商品价格
                            String last_price = datagoodsInfo.getData().getOffline_price();
                            //商品市场价格
                            String goods_market_price = datagoodsInfo.getData().getOnline_price();

                            // The offline price goes into mGoodsmoney and is drawn struck through,
                            // while the online price goes into tv_money2.
                            mGoodsmoney.setText("¥ "+last_price);
                            mGoodsmoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //设置中间线
                            tv_money2.setText("¥ "+goods_market_price);
                            // A newly loaded product always resets the quantity to 1, both in
                            // tv_num and in the add/subtract widget.
                            tv_num.setText("1");
                            mAndorsub.setNum(1);

                            //集成加减控件方法的方法
                            mAndorsub.setOnNumChangeListener(new CicleAddAndSubView.OnNumChangeListener() {
                                @Override
                                public void onNumChange(View view, int num) {
                                }
                            }, 1);
                            //商品名称
                            String goods_name = datagoodsInfo.getData().getGoods_name();
                            mGoodsname.setText(goods_name);

                            //促销活动
                            String online_pre_price = datagoodsInfo.getData().getOnline_pre_price();

                            //商品介绍
                            String description = datagoodsInfo.getData().getDescription();
                            mGoodscomment.setText(description);

                            //商品图片
                            mBanner = datagoodsInfo.getData().getGoods_details_image();
                            // The adapter is attached only for a non-empty image list; with no
                            // images the pager is hidden instead.
                            if (mBanner != null && mBanner.size() > 0) {
                                mGoodsimage.setVisibility(View.VISIBLE);
                                //广告条适配器
                                boardPageAdapter = new BoardPageAdapter(Utils.context, mBanner);
                                if (mBanner != null && mBanner.size() != 0) {
                                    mGoodsimage.setAdapter(boardPageAdapter);
                                    boardPageAdapter.setBroads(mBanner);
                                }
                            } else {
                                mGoodsimage.setVisibility(View.INVISIBLE);
                            }
                            //商品id
                            String goods_id = datagoodsInfo.getData().getGoods_id();
                            // The id string from the response is parsed to int for later use in
                            // the cart and order requests; a non-numeric id throws, and the catch
                            // below leaves mGoods_id unchanged.
                            mGoods_id = Integer.parseInt(goods_id);

                            mRl_car.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(OnlinedetailsActivity.this, MainActivity.class);
                                    intent.putExtra("car", "1");
                                    startActivity(intent);
                                    finish();
                                }
                            });



                        } else {
                            //隐藏的详情页开始隐藏
                            scrollview_olin.setVisibility(View.INVISIBLE);
                            // A non-zero errcode keeps the details hidden and shows the server's
                            // errmsg.
                            ToastUtils.showShortToast(datagoodsInfo.getErrmsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    @Override
    protected void loadDatas(Intent intent) {
        // Button listeners are attached here, once the views found in initViews exist, and
        // title-bar clicks, the checkout button and the continue button all go through this
        // activity's onClick.
        super.loadDatas(intent);
        mBack.setVisibility(View.VISIBLE);
        mBack.setOnClickListener(this);
        mStore.setText("产品介绍");

        mClearing.setOnClickListener(this);
        mGoodscontinue.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The cart icon is not handled here because it has its own listener.
        switch (v.getId()) {
            //继续选购
            case R.id.bt_continue:
                // Exceptions from building either request are printed and swallowed, so a tap
                // never crashes the activity.
                try {
                    continuegoods();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            //立即结算
            case R.id.bt_clearing:
                try {
                    goodsaffirm();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // iv_title_search is the view stored as mBack, so tapping it closes the screen.
            case R.id.iv_title_search:
                finish();
                break;
        }

    }

    //继续购买的网络请求
    private void continuegoods() throws Exception {
        // The zero check reads the widget's count, while the qty actually sent comes from the text
        // in tv_num.
        int num = mAndorsub.getNum();
        if (num == 0) {
            ToastUtils.showShortToast("请选择商品数量");
        }else {
            String token = frist_pref.getString("token", "");
            Map<String, String> map = new HashMap<String, String>();
            map.put("version", ConstantUtill.VERSION);
            map.put("goods_id", mGoods_id + "");
            map.put("store_id", store_id);
            // qty is the quantity text shown on screen, for example "3".
            map.put("qty", tv_num.getText().toString().toString() + "");
            map.put("apptoken", token);
            map.put("add_way", "2");

            Log.i("model", "store_id:" + store_id + " goods_id:" + mGoods_id);

            Map<String, String> paramsmap = PostObjectRequest.paramsmap(map);
            // The reply is checked, unwrapped and parsed the same way as in getgoods, but into
            // DataAddcart.
            new PostObjectRequest(ConstantUtill.GOODSCART, paramsmap, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    ToastUtils.showShortToast("网络连接失败,请稍后再试");
                }

                @Override
                public void onResponse(Object o) {
                    Datanewpost data1 = (Datanewpost) o;
                    String data = data1.getData();

                    Log.i("model", "data:" + data);
                    try {
                        boolean check = PostObjectRequest.check(data);
                        Log.i("model", "check:" + check);
                        if (check) {
                            String data2 = PostObjectRequest.data(data);
                            Log.i("model", "data1:" + data2);
                            Gson gson = new Gson();
                            DataAddcart dataAddcart = gson.fromJson(data2, DataAddcart.class);
                            // On success a toast is shown and the screen closes.
                            if (dataAddcart.getErrcode() == 0) {
                                ToastUtils.showShortToast("添加成功");
                                finish();
                            } else if (dataAddcart.getErrcode() == 100 || dataAddcart.getErrcode() == 101 || dataAddcart.getErrcode() == 102) {
                                TwoButtonDialog twoButtonDialog = new TwoButtonDialog(OnlinedetailsActivity.this);
                                twoButtonDialog.setCanle("取消");
                                twoButtonDialog.setSure("登录");
                                twoButtonDialog.setContext("未登录");
                                twoButtonDialog.setOnclick(new TwoButtonDialog.TwoButtonDialogOnclick() {
                                    @Override
                                    public void onClickSure(View sureview) {
                                        //设置点击确定的操作
                                        Intent intent = new Intent(OnlinedetailsActivity.this, LoginActivity.class);
                                        // The login screen gets goods_str "0" and ismark "1"; no
                                        // cart details are passed on.
                                        intent.putExtra("goods_str", "0");
                                        intent.putExtra("ismark","1");
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onClickCancle(View canclview) {
                                        //点击取消的操作
                                    }
                                });
                                twoButtonDialog.show();
                            } else {
                                ToastUtils.showShortToast(dataAddcart.getErrmsg());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    //立即付款的放方法
    private void goodsaffirm() throws Exception {
        // The zero check reads the widget's count, while the posted quantity comes from tv_num.
        int num = mAndorsub.getNum();
        if (num == 0) {
            ToastUtils.showShortToast("请选择商品数量");
        } else {

            SharedPreferences mPref = getSharedPreferences("frist_pref", MODE_PRIVATE);
            String token = mPref.getString("token", "");
            Map<String, String> map = new HashMap<String, String>();
            map.put("version", ConstantUtill.VERSION);
            // goods_str joins the id and the quantity text with a comma; for mGoods_id 42 and
            // tv_num "3" it is "42,3".
            map.put("goods_str", mGoods_id + "," + tv_num.getText().toString().toString());
            map.put("apptoken", token);
            map.put("store_id", store_id);
            map.put("type", "2");
            map.put("device", "1");

            Log.i("model", "goods_str " +mGoods_id + "," + num + "   store_id "+store_id+"    " +ConstantUtill.VERSION);

            Map<String, String> paramsmap = PostObjectRequest.paramsmap(map);
            // The loading dialog is shown before the request is posted, and each callback
            // dismisses it first, so it closes even if parsing fails afterwards.
            final LoadDialog loadDialog = LoadDialog.showDialog(this);
            // The goods_str just sent, handed to the login screen if the server asks for login.
            final String finalS = mGoods_id + "," + tv_num.getText().toString();
            new PostObjectRequest(ConstantUtill.GOODSENSURE, paramsmap, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    loadDialog.dismiss();
                    ToastUtils.showShortToast("网络连接失败,请稍后再试");
                }

                @Override
                public void onResponse(Object o) {
                    loadDialog.dismiss();
                    Datanewpost data1 = (Datanewpost) o;
                    String data = data1.getData();
                    Log.i("model", "data:" + data);
                    try {
                        boolean check = PostObjectRequest.check(data);
                        Log.i("model", "check:" + check);
                        if (check) {
                            String data2 = PostObjectRequest.data(data);
                            Log.i("model", "data1:" + data2);

                            Gson gson = new Gson();
                            DatagoodsSubmitOrder datagoodsSubmitOrder = gson.fromJson(data2, DatagoodsSubmitOrder.class);
                            // On errcode 0 the returned order list is needed to go on; if that
                            // list is null or empty, nothing else happens and the screen stays
                            // open.
                            if (datagoodsSubmitOrder.getErrcode() == 0) {

                                List<DatagoodsSubmitOrder.DataBean> data3 = datagoodsSubmitOrder.getData();
                                if (data3 != null && data3.size() > 0) {
                                    Intent intent = new Intent(OnlinedetailsActivity.this, GrouporderActivity.class);
                                    Bundle bundle = new Bundle();
                                    // The order list is put into the bundle as a Serializable
                                    // under "order_str", and "tip" = "1" is added before
                                    // GrouporderActivity opens and this screen finishes.
                                    bundle.putSerializable("order_str", (Serializable) data3);
                                    intent.putExtras(bundle);
                                    intent.putExtra("tip", "1");
                                    startActivity(intent);
                                    finish();
                                }
                            } else if (datagoodsSubmitOrder.getErrcode() == 100 || datagoodsSubmitOrder.getErrcode() == 101 || datagoodsSubmitOrder.getErrcode() == 102) {
                                TwoButtonDialog twoButtonDialog = new TwoButtonDialog(OnlinedetailsActivity.this);
                                twoButtonDialog.setCanle("取消");
                                twoButtonDialog.setSure("登录");
                                twoButtonDialog.setContext("未登录");
                                twoButtonDialog.setOnclick(new TwoButtonDialog.TwoButtonDialogOnclick() {
                                    @Override
                                    public void onClickSure(View sureview) {
                                        //设置点击确定的操作
                                        Intent intent = new Intent(OnlinedetailsActivity.this, LoginActivity.class);
                                        // The login screen gets the same goods_str, store_id and
                                        // type "2" that were just posted, so it has everything
                                        // needed to repeat the order request.
                                        intent.putExtra("goods_str", finalS);
                                        intent.putExtra("ismark","1");
                                        intent.putExtra("store_id", store_id);
                                        intent.putExtra("type", "2");
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onClickCancle(View canclview) {
                                        //点击取消的操作
                                    }
                                });
                                twoButtonDialog.show();
                            } else {
                                // Any other errcode just shows the server's errmsg.
                                ToastUtils.showShortToast(datagoodsSubmitOrder.getErrmsg());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // App Indexing API 客户端
        mClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    /**
     * ViewPager 适配器
     */
    public class BoardPageAdapter extends PagerAdapter {
        /**
         * context is used only for Picasso; pages are inflated with the enclosing activity.
         */
        private Context context;
        private List<String> broads;

        /**
         * The constructor keeps the list reference as given; setBroads can replace it later.
         */
        public BoardPageAdapter(Context context, List<String> broads) {
            super();
            this.context = context;
            this.broads = broads;
        }

        /**
         * 设置滚动的图片资源
         */
        public void setBroads(List<String> broads) {
            // notifyDataSetChanged makes the pager ask getCount again and redraw its pages.
            this.broads = broads;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A single image gives a single page, so the pager cannot be swiped.
            if (broads.size() == 1) {
                return 1;
            } else {
                // Several images give a very large page count that wraps with modulo in
                // instantiateItem; 3 images give 3,000,000 pages. An empty list gives 0 pages.
                return broads.size() * 1000 * 1000;
            }
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the inflated view itself, so the key for a page and its view
            // are the same object.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new view is inflated for every page the pager creates, and none are reused.
            View view = View.inflate(OnlinedetailsActivity.this, R.layout.adapter_viewpager, null);
            ImageView image = (ImageView) view.findViewById(R.id.image_viewpager);
            // The page position wraps onto the image list: with 3 images, position 4 shows image 4
            // % 3 = 1.
            String path = broads.get(position %broads.size());
            String imagepath = ConstantUtill.IMAGE + path;
            Log.i("image", "图片地址:" + imagepath);
            // The stored path is joined to the ConstantUtill.IMAGE prefix, and a failed load shows
            // the no_orders drawable.
            Picasso.with(context).load(imagepath).error(R.mipmap.no_orders).into(image);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is removed using the same object that instantiateItem returned.
            container.removeView((View) object);
        }
    }

    /**
     * The task works only through the outer handler and mGoodsimage, so it must not run before
     * initViews has set both.
     */
    class AutoScrollTask implements Runnable {
        //开启轮播
        public void start() {
            // Clearing pending callbacks first keeps at most one pending run of the task in the
            // queue.
            stop();
            handler.postDelayed(this, 3000);
        }

        //关闭轮播
        public void stop() {
            // Passing a null token removes every callback and message on handler, not just this
            // task.
            handler.removeCallbacksAndMessages(null);
        }

        @Override
        public void run() {
            // Each run moves forward one page and schedules the next run 3000 ms later.
            mGoodsimage.setCurrentItem(mGoodsimage.getCurrentItem() + 1);
            start();//循环执行
        }
    }

    /**
     * App Indexing API 使用的页面动作
     */
    public Action getIndexApiAction() {
        // A fresh Thing and Action are built on every call, so onStart and onStop each pass their
        // own copy of an equal view action.
        Thing object = new Thing.Builder()
                .setName("Onlinedetails Page")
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

        // mClient was built in onCreate, which runs before onStart, so it exists by the time it is
        // connected here.
        mClient.connect();
        AppIndex.AppIndexApi.start(mClient, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        // Indexing is ended before the client disconnects, because the end call goes through the
        // still-connected client.
        AppIndex.AppIndexApi.end(mClient, getIndexApiAction());
        mClient.disconnect();
    }

    private void onTouchViewPager(ViewGroup container, final int position) {
        // This installs a touch listener that pauses the handler's callbacks when the pager is
        // touched and treats a quick, short touch as a tap on the given position.
        mGoodsimage.setOnTouchListener(new View.OnTouchListener() {
            private long downTime;
            private int downX;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A touch-down clears all pending handler callbacks and records where and
                        // when the touch started.
                        handler.removeCallbacksAndMessages(null);
                        downX = (int) event.getX();
                        downTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mAutoScrollTask.stop();

                        break;
                    case MotionEvent.ACTION_UP:
                        //快速点击时提示点击的位置
                        if (System.currentTimeMillis() - downTime < 500 && Math.abs(downX - event.getX()) < 30) {
                            // A release within 500 ms and 30 px of horizontal movement counts as a
                            // tap and shows the captured position in a toast.
                            ToastUtils.showShortToast("点击事件" + position);
                            switch (position) {
                                case 0:

                                    break;
                                case 1:
                                    break;
                                case 2:
                                    break;
                                case 3:
                                    break;
                                case 4:
                                    break;
                                case 5:
                                    break;
                                case 6:
                                    break;
                                case 7:
                                    break;
                            }
                        }
                        // Every release stops the auto-scroll task again.
                        mAutoScrollTask.stop();
                        break;
                    default:
                        break;
                }
                // Returning false lets the ViewPager handle the same event, so swiping still
                // works.
                return false;
            }
        });
    }
}
