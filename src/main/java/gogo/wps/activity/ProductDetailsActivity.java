/*
 * Shows one scanned product, lets the shopper pick a quantity, and either adds it to the cart or
 * goes straight to checkout. getgoods runs from initViews and again on every resume. It posts the
 * launch extras' store id and barcode to the scan endpoint, and its callback fills the prices,
 * name, description, image carousel and, for timed offers, a countdown. The continue button posts
 * the quantity to the cart endpoint and, on success, adds the line's price, quantity and an id,qty
 * pair to running totals in the "frist_pref" preferences before reopening the scanner. The
 * checkout button clears the stored price total, appends the current item to the stored goods
 * string and posts it to the order endpoint, handing the returned order list to the payment
 * screen.
 */
package gogo.wps.activity;

import gogo.wps.orderpay.activity.BaseOrderPayActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import gogo.wps.R;
import gogo.wps.base.BaseActivity;
import gogo.wps.bean.Dataensure;
import gogo.wps.bean.Datanewpost;
import gogo.wps.bean.newbean.DataAddcart;
import gogo.wps.bean.newbean.DatagoodsInfo;
import gogo.wps.bean.newbean.DatagoodsSubmitOrder;
import gogo.wps.constants.ConstantUtill;
import gogo.wps.http.PostObjectRequest;
import gogo.wps.utils.ToastUtils;
import gogo.wps.utils.Utils;
import gogo.wps.widget.LoadDialog;
import gogo.wps.widget.TwoButtonDialog;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implements the click listener shared by the back icon, the checkout button and the continue
 * button; loadDatas attaches it to all three.
 */
public class ProductDetailsActivity extends BaseActivity implements View.OnClickListener {


    private TextView mMessage;
    private TextView iv_title_message;
    private ImageView mBack;
    private TextView mStore;
    private RelativeLayout mProduct;
    private ImageView iv_goodspicture;
    private TextView tv_money2;
    private TextView tv_subtract;
    private TextView tv_jia_add;
    private TextView tv_num;
    private ViewPager mGoodsimage;
    private TextView mGoodsname;
    private TextView mGoodscomment;
    private TextView mGoodsmoney;
    private Button mClearing;
    private Button mGoodscontinue;
    private Handler handler;
    private AutoScrollTask mAutoScrollTask;
    private List<String> mBanner;
    private BoardPageAdapter boardPageAdapter;
    /**
     * Launch extra "is": "1" makes the toolbar back icon just finish, while any other value,
     * including a missing extra, reopens the scanner.
     */
    private String mIs;
    /**
     * Server-side goods id taken from the last successful scan response; it stays null until then
     * and is sent to the cart endpoint and written into every goods string.
     */
    private String mGoods_id;
    private ArrayList<ImageView> mImageViews;
    private String mTrim;
    private String mPicture1;
    private Dataensure mDataensure;
    private String balance = "1";
    private boolean is = false;
    private Camera m_Camera;
    private String goods_id;
    private RequestQueue queue;
    /**
     * Quantity text captured when the cart request is built; the response callback reads it again
     * for the totals, so they use the quantity that was sent.
     */
    private String string;
    private String shop = "0";
    /**
     * Online price from the scan response, kept as text; the cart callback feeds it to BigDecimal,
     * so it must hold a parseable decimal by the time an add succeeds.
     */
    private String goods_market_price;
    /**
     * Same "frist_pref" store that continuegoods and goodsaffirm reopen by name; it holds the
     * token, store id, running cart totals, the goods string and the "cars" flag.
     */
    private SharedPreferences frist_pref;
    /**
     * Current countdown; startCountDownTime replaces it and onDestroy cancels it, so no tick
     * updates the text view after the activity is gone.
     */
    private CountDownTimer timer;
    private TextView tv_activity_time;
    /**
     * Store id from the launching intent, used only by the scan request; the cart and checkout
     * requests read store_id from preferences into locals of the same name.
     */
    private String store_id;

    /**
     * Besides returning the layout, creates the request queue and opens the preferences that
     * getgoods and the car button handlers rely on.
     */
    @Override
    protected int contentView() {
        queue = Utils.getQueue(this);
        frist_pref = getSharedPreferences("frist_pref", MODE_PRIVATE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//屏幕长亮
        return R.layout.activity_product;
    }

    private Intent mIntent;

    /**
     * Binds the views, reads the launch extras, fires the first scan request and wires the
     * quantity buttons, the pager listener and the car button.
     */
    @Override
    protected void initViews() {
        super.initViews();
        mRl_car = findViewById(R.id.rl_car);
        mProduct = findViewById(R.id.product);
        mBack = findViewById(R.id.iv_title_search);
        mStore = findViewById(R.id.iv_title_store);
        mMessage = findViewById(R.id.iv_title_message);
        iv_goodspicture = findViewById(R.id.iv_goodspicture);
        tv_money2 = findViewById(R.id.tv_money2);
        tv_subtract = findViewById(R.id.tv_subtract);
        tv_jia_add = findViewById(R.id.tv_jia_add);
        tv_num = findViewById(R.id.tv_num);
        mGoodsimage = findViewById(R.id.goods_image);
        tv_activity_time = findViewById(R.id.tv_activity_time);
        mGoodsname = findViewById(R.id.tv_name);
        mGoodscomment = findViewById(R.id.tv_comment);
        mGoodsmoney = findViewById(R.id.tv_money);
        mClearing = findViewById(R.id.bt_clearing);
        mGoodscontinue = findViewById(R.id.bt_continue);
        mMarkmoney = findViewById(R.id.tv_mark_money);

        //商品条形码
        Intent intent = getIntent();
        // The extras must be read before getgoods runs, because the scan request carries store_id
        // and the barcode held in goods_id.
        mIs = intent.getStringExtra("is");
        store_id = intent.getStringExtra("store_id");
        goods_id = intent.getStringExtra("goods_barcode");
        Log.i("model", "商品详情得到的id" + " " + goods_id);

        // Any exception while building the request is only printed, leaving the views with their
        // layout defaults.
        try {

            getgoods();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Quantity starts at 1; the minus and plus handlers parse this text, so it must stay a
        // plain integer.
        tv_num.setText("1");
        tv_subtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //数量
                String one = tv_num.getText().toString().toString();
                //先转成int类型
                int one1 = Integer.parseInt(one);
                // Minus never goes below 1: with 1 shown a tap writes 1 again, with 3 shown it
                // writes 2.
                if (one1 <= 1) {
                    tv_num.setText("1");
                } else {
                    one1 = one1 - 1;
                    tv_num.setText(one1 + "");
                }
            }
        });
        tv_jia_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //数量
                String one = tv_num.getText().toString().toString();
                //先转成int类型
                int one1 = Integer.parseInt(one);
                // Plus has no upper bound; with 2 shown a tap writes 3.
                one1 = one1 + 1;
                tv_num.setText(one1 + "");
            }
        });

        /**
         * 下面是ViewPager+轮播
         */
        handler = new Handler();
        mImageViews = new ArrayList<>();
        // mImageViews was just created and is empty, so this works out to 0 * 1000 * 1000 / 2 = 0.
        int index = mImageViews.size() * 1000 * 1000 / 2;
        mGoodsimage.setCurrentItem(index);
        // The task is created once and stopped right away, which clears the handler; pages advance
        // on their own only after start is called.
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
                // Maps the edge positions without animation: position 0 jumps to mBanner.size()
                // and position mBanner.size() + 1 jumps to 1. With 3 images, selecting 0 moves to
                // 3 and selecting 4 moves to 1; other positions stay put. mBanner is set before
                // any adapter is attached, so it is filled whenever a page can be selected.
                int other = position;
                if (position == 0) {
                    other = mBanner.size();
                } else if (position == mBanner.size() + 1) {
                    other = 1;
                }
                if (position != other) {
                    mGoodsimage.setCurrentItem(other, false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Default car button action; a successful scan replaces it with one that also passes car =
        // "1" to MainActivity. Both store "cars" = "2" with commit before starting MainActivity,
        // so the value is written before the next screen opens.
        mRl_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                frist_pref.edit().putString("cars", "2").commit();
                Intent intent = new Intent(ProductDetailsActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });


    }

    /**
     * Requests the product again on every resume, so the details refresh when returning from
     * another screen such as login; each successful response also resets the quantity to 1.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            getgoods();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the countdown before the activity goes away, so onTick stops writing to
     * tv_activity_time.
     */
    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    private void startCountDownTime(long time) {
        // Ticks once per second until the activity end is reached. Each call cancels the previous
        // timer and stores a new one in the field.
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // parseTime turns the remaining milliseconds into the h:mm:ss text shown after the
                // label.
                tv_activity_time.setText("距离活动截止剩余:" + parseTime(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                tv_activity_time.setText("活动已结束");
            }
        };
        timer.start();
    }

    /**
     * Hours stay unpadded and can exceed 23, while minutes and seconds are padded to two digits.
     * Example: 3,725,000 ms is 3725 s, so second = 5, minute = 2 and hour = 1, printed as 1:02:05.
     */
    private static String parseTime(Long mills) {
        String time = "%s:%s:%s";
        long second = mills / 1000 % 60;
        long minute = mills / 1000 / 60 % 60;
        long hour = mills / 1000 / 60 / 60;
        return String.format(Locale.CHINA, time, hour + "", minute < 10 ? "0" + minute : minute, second < 10 ? "0" + second : second);
    }

    /**
     * 获取商品信息
     */
    private void getgoods() throws Exception {
        // Only builds and sends the request; every view update happens later in the asynchronous
        // callback.
        Map<String, String> map = new HashMap<>();
        map.put("version", ConstantUtill.VERSION);
        map.put("store_id", store_id);
        map.put("goods_barcode", goods_id);
        Log.i("model", "store_id                " + store_id);
        Map<String, String> params = PostObjectRequest.paramsmap(map);
        new PostObjectRequest(ConstantUtill.SCAN, params, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtils.showShortToast("网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(Object response) {
                // The data string is first checked with PostObjectRequest.check and then unwrapped
                // with PostObjectRequest.data before Gson parses it; when check returns false the
                // response is dropped with no message.
                Datanewpost dataSm = (Datanewpost) response;
                String data = dataSm.getData();
                Log.i("model", "data:" + data);
                try {
                    boolean isjson = PostObjectRequest.check(data);
                    Log.i("model", "check:" + isjson);
                    if (isjson) {
                        String data1 = PostObjectRequest.data(data);
                        Log.i("model", "data1:" + data1);
                        Gson gson = new Gson();
                        DatagoodsInfo datagoodsInfo = gson.fromJson(data1, DatagoodsInfo.class);
                        // Errcode 0 means success; any other code shows the server's errmsg as a
                        // toast.
                        if (datagoodsInfo.getErrcode() == 0) {
                            // The offline price is shown struck through as the old price, and the
                            // online price as the current one; goods_market_price keeps the online
                            // price for the cart total.
                            String last_price = datagoodsInfo.getData().getOffline_price();
                            goods_market_price = datagoodsInfo.getData().getOnline_price();

                            mGoodsmoney.setText("¥ " + last_price);
                            mGoodsmoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);   //加删除线
                            tv_money2.setText("¥ " + goods_market_price);
                            // Resets the quantity on each successful load, including reloads
                            // triggered by onResume.
                            tv_num.setText("1");
                            String goods_name = datagoodsInfo.getData().getGoods_name();
                            mGoodsname.setText(goods_name);
                            String goods_shop_price = datagoodsInfo.getData().getOnline_price();
                            String description = datagoodsInfo.getData().getDescription();
                            mGoodscomment.setText(description);

                            /**
                             * 设置轮播
                             */
                            mBanner = datagoodsInfo.getData().getGoods_details_image();
                            // A missing or empty image list hides the pager with INVISIBLE, so its
                            // space in the layout is kept.
                            if (mBanner != null && mBanner.size() > 0) {
                                mGoodsimage.setVisibility(View.VISIBLE);
                                // The adapter gets Utils.context, which instantiateItem passes to
                                // Picasso for loading the images.
                                boardPageAdapter = new BoardPageAdapter(Utils.context, mBanner);
                                if (mBanner != null && mBanner.size() != 0) {
                                    mGoodsimage.setAdapter(boardPageAdapter);
                                    boardPageAdapter.setBroads(mBanner);
                                }
                            } else {
                                mGoodsimage.setVisibility(View.INVISIBLE);
                            }

                            mGoods_id = datagoodsInfo.getData().getGoods_id();

                            // Replaces the default car handler set in initViews; this one adds the
                            // car = "1" extra.
                            mRl_car.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    frist_pref.edit().putString("cars", "2").commit();
                                    Intent intent = new Intent(ProductDetailsActivity.this, MainActivity.class);
                                    intent.putExtra("car", "1");
                                    startActivity(intent);
                                    finish();
                                }
                            });
                            // Is_restrict 0 shows the plain online price and hides the countdown;
                            // any other value marks a timed offer with a "限时特价" label.
                            if (datagoodsInfo.getData().getIs_restrict() == 0) {
                                tv_money2.setText("¥ " + goods_shop_price);
                                tv_activity_time.setVisibility(View.GONE);
                            } else {
                                String online_price = datagoodsInfo.getData().getOnline_price();
                                tv_money2.setText("限时特价:¥ " + online_price);
                                tv_activity_time.setVisibility(View.VISIBLE);
                                String end_time = datagoodsInfo.getData().getEnd_time();
                                // End_time is read as the remaining time in seconds, with null or
                                // empty counted as 0. For example, "90" gives 90,000 ms and a
                                // countdown starting at 0:01:30. A result of 1000 ms or less hides
                                // the countdown, and non-numeric text throws into the outer catch.
                                long time = end_time == null || end_time.equals("") ? 0 : Long.parseLong(end_time);
                                long millis = time * 1000;
                                if (end_time == null || end_time.equals("") || millis <= 1000) {
                                    tv_activity_time.setVisibility(View.GONE);

                                } else {
                                    Log.i("model", "倒计时的时间: " + time);
                                    startCountDownTime(millis);
                                }
                            }
                        } else {
                            ToastUtils.showShortToast(datagoodsInfo.getErrmsg());
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the back icon, sets the title text and routes the back, checkout and continue buttons
     * through onClick.
     */
    @Override
    protected void loadDatas(Intent intent) {
        super.loadDatas(intent);
        mBack.setVisibility(View.VISIBLE);
        mBack.setOnClickListener(this);
        mStore.setText("商品详情");

        mClearing.setOnClickListener(this);
        mGoodscontinue.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.iv_title_search://返回上一级
                //销毁当前Activity

                if ("1".equals(mIs)) {
                    finish();
                } else {
                    Intent intent = new Intent(ProductDetailsActivity.this, MipcaActivityCapture.class);
                    intent.putExtra("mark", "1");
                    intent.putExtra("select_store", "2");
                    startActivity(intent);
                    finish();
                }


                break;
            case R.id.bt_clearing://立即结算
                // Closes the scanner screen through its static instance before submitting the
                // order. Both calls share one try, so an exception from the finish call also skips
                // goodsaffirm.
                try {
                    //关闭扫描界面
                    new MipcaActivityCapture();
                    MipcaActivityCapture.instance.finish();
                    goodsaffirm();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.bt_continue://继续扫描
                try {
                    // Adds the shown quantity to the cart; exceptions while building the request
                    // are only printed.
                    continuegoods();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 添加到购物车
     */
    private void continuegoods() throws Exception {
        //数量
        string = tv_num.getText().toString().toString();//商品数量

        // The token and store id come from preferences, not from the launch extras; a missing
        // token is sent as an empty string.
        SharedPreferences share = getSharedPreferences("frist_pref", Context.MODE_PRIVATE);
        String token = share.getString("token", "");
        String store_id = share.getString("store_id", "");
        Map<String, String> map = new HashMap<>();
        map.put("version", ConstantUtill.VERSION);
        map.put("goods_id", mGoods_id);
        map.put("store_id", store_id);
        // Quantity is sent exactly as shown in tv_num.
        map.put("qty", string + "");
        map.put("apptoken", token);
        map.put("add_way", "1");
        Log.i("model", "finished:" + shop + " " + "goods_id:" + mGoods_id + " " + "number:" + string + " " + "token:" + token);
        Map<String, String> params = PostObjectRequest.paramsmap(map);
        new PostObjectRequest(ConstantUtill.GOODSCART, params, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtils.showShortToast("网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(Object response) {
                Datanewpost dataSm = (Datanewpost) response;
                String data = dataSm.getData();
                Log.i("model", "data:" + data);
                try {
                    boolean isjson = PostObjectRequest.check(data);

                    Log.i("model", "check:" + isjson);
                    if (isjson) {
                        String data1 = PostObjectRequest.data(data);
                        Log.i("model", "data1:" + data1);
                        Gson gson = new Gson();
                        DataAddcart dataAddcart = gson.fromJson(data1, DataAddcart.class);
                        if (dataAddcart.getErrcode() == 0) {
                            DataAddcart.DataBean data_add = dataAddcart.getData();
                            // Collects the returned cart id in the shared
                            // ConstantUtill.list_cart_id, which grows with each successful add.
                            if (data_add != null) {
                                String str_cart_id = data_add.getCart_id();
                                ConstantUtill.list_cart_id.add(str_cart_id);
                            }
                            //1.------获取商品的总金额
                            SharedPreferences prefer = getSharedPreferences("frist_pref", Context.MODE_PRIVATE);
                            String goods_str = prefer.getString("goods_str", "");
                            String isprice = prefer.getString("isprice", "");
                            if (isprice != null && !isprice.equals("")) {
                                Double isprice1 = Double.valueOf(isprice);

                                String s = new BigDecimal(goods_market_price).multiply(new BigDecimal(string)) + "";
                                isprice1 = isprice1 + Double.valueOf(s);
                                prefer.edit().putString("isprice", isprice1 + "").commit();
                            } else {
                                String s = new BigDecimal(goods_market_price).multiply(new BigDecimal(string)) + "";
                                prefer.edit().putString("isprice", s).commit();
                            }
                            //2.----------获取商品的总数量

                            String shopnum = prefer.getString("num", "");
                            Log.i("model", "shopnum   " + shopnum);
                            if (shopnum.equals("")) {
                                prefer.edit().putString("num", string + "").commit();
                            } else {
                                int s = Integer.parseInt(shopnum) + Integer.parseInt(string);
                                prefer.edit().putString("num", s + "").commit();
                            }


                            //有可能是第一次进来 ，所以 goods_str可能没有值
                            if (goods_str.equals("")) {
                                //表示是第一次进来获取到了商品
                                String s = goods_str + mGoods_id + "," + string;
                                // The first entry is written without a separator, for example
                                // "12,1".
                                prefer.edit().putString("goods_str", s).commit();
                            } else {
                                // Later entries are joined with ';', so adding goods 15 with
                                // quantity 2 turns "12,1" into "12,1;15,2". goodsaffirm builds its
                                // order string in the same format.
                                String s = goods_str + ";" + mGoods_id + "," + string;
                                prefer.edit().putString("goods_str", s).commit();
                            }

                            // After all totals are committed, the scanner is reopened with the
                            // same extras the back button uses, and this screen finishes.
                            ToastUtils.showShortToast("添加成功");
                            Intent intent = new Intent(ProductDetailsActivity.this, MipcaActivityCapture.class);
                            intent.putExtra("mark", "1");
                            intent.putExtra("select_store", "2");
                            startActivity(intent);
                            finish();

                        } else if (dataAddcart.getErrcode() == 100 || dataAddcart.getErrcode() == 101 || dataAddcart.getErrcode() == 102) {
                            // Errcodes 100, 101 and 102 are treated as not logged in: a dialog
                            // offers login and passes goods_str "0" and ismark "1" to
                            // LoginActivity; cancel only closes the dialog.
                            TwoButtonDialog t = new TwoButtonDialog(ProductDetailsActivity.this);
                            t.setCanle("取消");
                            t.setSure("登录");
                            t.setContext("未登录");
                            t.setOnclick(new TwoButtonDialog.TwoButtonDialogOnclick() {
                                @Override
                                public void onClickSure(View v) {
                                    Intent intent = new Intent(ProductDetailsActivity.this, LoginActivity.class);
                                    intent.putExtra("goods_str", "0");
                                    intent.putExtra("ismark", "1");
                                    startActivity(intent);
                                }

                                @Override
                                public void onClickCancle(View v) {

                                }
                            });
                            t.show();
                        } else {
                            // Any other error code shows the server's message.
                            ToastUtils.showShortToast(dataAddcart.getErrmsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 立即结算
     */
    private void goodsaffirm() throws Exception {
        //数量
        String string = tv_num.getText().toString().toString();//商品数量
        // Clears the running price total first, then builds the order string from the stored
        // goods_str plus the current item, in the id,qty;id,qty format. For example, stored "12,1"
        // and goods 15 with quantity 3 give "12,1;15,3". The stored goods_str itself is not
        // changed here.
        SharedPreferences prefer = getSharedPreferences("frist_pref", Context.MODE_PRIVATE);
        prefer.edit().putString("isprice", "").commit();
        String token = prefer.getString("token", "");
        String store_id = prefer.getString("store_id", "");
        String goods_str = prefer.getString("goods_str", "");
        String str = "";
        //有可能是第一次进来 ，所以 goods_str可能没有值
        if (goods_str.equals("")) {
            //表示是第一次进来获取到了商品
            str = goods_str + mGoods_id + "," + string;
        } else {
            str = goods_str + ";" + mGoods_id + "," + string;
        }
        Map<String, String> map = new HashMap<>();
        map.put("version", ConstantUtill.VERSION);
        map.put("goods_str", str);
        map.put("apptoken", token);
        map.put("store_id", store_id);
        map.put("type", "1");
        map.put("device", "1");
        Log.i("model", "goods_str  " + str + "    " + "store_id" + store_id);
        Map<String, String> params = PostObjectRequest.paramsmap(map);
        // The loading dialog stays up until either callback dismisses it.
        final LoadDialog loadDialog = LoadDialog.showDialog(ProductDetailsActivity.this);
        // Final copy of the goods string, so the login dialog's callback can hand it to
        // LoginActivity.
        final String finalS = str;
        new PostObjectRequest(ConstantUtill.GOODSENSURE, params, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                loadDialog.dismiss();
                ToastUtils.showShortToast("网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(Object response) {
                loadDialog.dismiss();
                Datanewpost dataSm = (Datanewpost) response;
                String data = dataSm.getData();
                Log.i("model", "data:" + data);
                try {
                    boolean isjson = PostObjectRequest.check(data);

                    Log.i("model", "check:" + isjson);
                    if (isjson) {
                        String data1 = PostObjectRequest.data(data);
                        Log.i("model", "data1:" + data1);
                        Gson gson = new Gson();
                        DatagoodsSubmitOrder data_goodsSubmitOrder = gson.fromJson(data1, DatagoodsSubmitOrder.class);
                        Log.i("wodehaohaizi", "666 "+ data_goodsSubmitOrder.getErrcode());
                        // On success the order list goes to the payment screen as a Serializable
                        // extra; a missing or empty list leaves the user on this screen with
                        // nothing shown.
                        if (data_goodsSubmitOrder.getErrcode() == 0) {
                            List<DatagoodsSubmitOrder.DataBean> order_str = data_goodsSubmitOrder.getData();
                            if (order_str != null && order_str.size() > 0) {
                                Intent intent = new Intent(ProductDetailsActivity.this, BaseOrderPayActivity.class);
                                intent.putExtra("order_str", (Serializable) order_str);
                                startActivity(intent);
                                finish();
                            }

                        } else if (data_goodsSubmitOrder.getErrcode() == 100 ||
                                data_goodsSubmitOrder.getErrcode() == 101 ||
                                data_goodsSubmitOrder.getErrcode() == 102) {
                            // Same not-logged-in handling as the cart request, except the full
                            // goods string is passed on, so the login screen receives the pending
                            // order.
                            TwoButtonDialog t = new TwoButtonDialog(ProductDetailsActivity.this);
                            t.setCanle("取消");
                            t.setSure("登录");
                            t.setContext("未登录");
                            t.setOnclick(new TwoButtonDialog.TwoButtonDialogOnclick() {
                                @Override
                                public void onClickSure(View v) {
                                    Intent intent = new Intent(ProductDetailsActivity.this, LoginActivity.class);
                                    intent.putExtra("goods_str", finalS);
                                    intent.putExtra("ismark", "1");
                                    startActivity(intent);
                                }

                                @Override
                                public void onClickCancle(View v) {

                                }
                            });

                            t.show();

                        } else {
                            // Any other error code shows the server's message.
                            ToastUtils.showShortToast(data_goodsSubmitOrder.getErrmsg());
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Installs a pager touch listener. A press clears pending handler posts, and a release within
     * 500 ms and under 30 px from the press point counts as a tap and shows a toast with the
     * position. Both release and move stop auto-scroll. Returning false lets the pager still
     * handle the gesture.
     */
    private void onTouchViewPager(ViewGroup container, final int position) {
        mGoodsimage.setOnTouchListener(new View.OnTouchListener() {
            private long downTime;
            private int downX;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        handler.removeCallbacksAndMessages(null);
                        downX = (int) event.getX();
                        downTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_UP:
                        // For example, pressing at x = 100 and releasing at x = 120 after 300 ms
                        // counts as a tap, but a 40 px drag does not.
                        if (System.currentTimeMillis() - downTime < 500 && Math.abs(downX - event.getX()) < 30) {
                            ToastUtils.showShortToast("点击事件" + position);
                            switch (position) {
                                default:
                                    break;
                            }
                        }
                        mAutoScrollTask.stop();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mAutoScrollTask.stop();
                        break;
                }
                return false;
            }
        });
    }


    /**
     * Pages over the image path list, repeating it: positions run far beyond the list and each one
     * wraps back onto an image.
     */
    public class BoardPageAdapter extends PagerAdapter {
        private Context context;
        private List<String> broads;

        public BoardPageAdapter(Context context, List<String> banner) {
            this.context = context;
            this.broads = banner;
        }

        public void setBroads(List<String> broads) {
            this.broads = broads;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // With 3 images this reports 3,000,000 pages.
            return broads.size() * 1000 * 1000;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = View.inflate(ProductDetailsActivity.this, R.layout.adapter_viewpager, null);
            final ImageView mImageView = view.findViewById(R.id.image_viewpager);

            // Position 7 with 3 images shows image 1 (7 % 3). Paths are prefixed with
            // ConstantUtill.IMAGE, and Picasso falls back to the no_orders image when loading
            // fails.
            String url = broads.get(position % broads.size());
            String str = "";
            str = ConstantUtill.IMAGE + url;
            Log.i("image", "图片地址:" + str);
            Picasso.with(context).load(str).error(R.mipmap.no_orders).into(mImageView);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem inflated and returned as the page object.
            container.removeView((View) object);
        }
    }

    /**
     * Advances the pager one page every 3 seconds after start is called. Both start and stop clear
     * every pending callback on the shared handler, not only this task's.
     */
    class AutoScrollTask implements Runnable {
        public void start() {
            stop();
            handler.postDelayed(this, 3000);
        }

        public void stop() {
            handler.removeCallbacksAndMessages(null);
        }

        @Override
        public void run() {
            // Moves one page forward, then reschedules itself through start.
            int cNum = mGoodsimage.getCurrentItem();
            mGoodsimage.setCurrentItem(++cNum);
            start();
        }
    }

    /**
     * Declared here but bound in initViews like the other views.
     */
    private RelativeLayout mRl_car;
    private TextView mMarkmoney;

    /**
     * Unlike the toolbar back icon, system back always reopens the scanner with mark "1" and
     * select_store "2", whatever mIs holds.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(ProductDetailsActivity.this, MipcaActivityCapture.class);
        intent.putExtra("mark", "1");
        intent.putExtra("select_store", "2");
        startActivity(intent);
        finish();
    }
}
