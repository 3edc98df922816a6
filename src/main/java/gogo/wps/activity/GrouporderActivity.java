/*
 * Runs the checkout screen for one or more unpaid orders. It loads order details from the server
 * and shows the receiving store, contact phone, goods list, countdown and total. It applies a
 * default or user-chosen coupon, then charges the order through Alipay, WeChat or the account
 * balance. Detail loading (getGoodsinfo or getGoodsinfos) fills data2, which every price, coupon
 * and payment step reads afterwards, so payment can only start once that reply has arrived. Coupon
 * and store choices made on other screens come back through keys in the "frist_pref" preferences,
 * which doOnResume reads and then clears. After a confirmed payment, getPayments shows an advert
 * or a success dialog and then opens the order list.
 */
package gogo.wps.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import gogo.wps.R;
import gogo.wps.adapter.OrdergroupAdapter;
import gogo.wps.application.Dapplacation;
import gogo.wps.base.BaseActivity;
import gogo.wps.bean.Dataalipay;
import gogo.wps.bean.Datanewpost;
import gogo.wps.bean.Dataorderdetail;
import gogo.wps.bean.Datapaymentresult;
import gogo.wps.bean.Dataweixin;
import gogo.wps.bean.newbean.DataYue;
import gogo.wps.bean.newbean.DatagoodsSubmitOrder;
import gogo.wps.bean.newbean.DatajudgeisDredgebean;
import gogo.wps.bean.newbean.DatamyOrderDetail;
import gogo.wps.bean.newbean.DatapaymentBean;
import gogo.wps.bean.newbean.DatauseCouponBean;
import gogo.wps.constants.ConstantUtill;
import gogo.wps.http.PostObjectRequest;
import gogo.wps.service.MyBroadcast;
import gogo.wps.utils.LogUtils;
import gogo.wps.utils.ToastUtils;
import gogo.wps.utils.Utils;
import gogo.wps.widget.AffirmlocationDialog;
import gogo.wps.widget.LoadDialog;
import gogo.wps.widget.OneButtonDialog;
import gogo.wps.widget.PaymentSucceedButtonDialog;
import gogo.wps.widget.PaymentfailureDialog;
import gogo.wps.widget.TwodredgebtnDialog;
import gogo.wps.widget.TwoselectDialog;
import gogo.wps.zxing.zhifubao.demo.PayResult;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 团购下单
 */

public class GrouporderActivity extends BaseActivity implements MyBroadcast.Message {

    /**
     * App-indexing client built in onCreate, connected in onStart and disconnected in onStop.
     */
    private GoogleApiClient mClient;
    /**
     * Order details from the detail request. Stays null until that reply arrives, and doOnResume,
     * the coupon math and every payment builder read it. Index 0 is treated as the main order
     * whose goods, addresses and coupon are shown.
     */
    private List<DatamyOrderDetail.DataBean> data2;
    /**
     * Main-thread handler used only to delay the success dialog's dismissal by one second in
     * getPayments.
     */
    private Handler mHandler2 = new Handler();
    private ListView mListview;
    private SharedPreferences frist_pref;
    /**
     * Contact phone from the first order. It is copied into tv_contacts, and payment requests send
     * that field's edited text, not this value.
     */
    private String customer_phone;
    /**
     * Receiving store id supplied by the server for the first order. Sent as shipping_store_id
     * only when a store name is known and no store was picked on the map screen.
     */
    private String shipping_store_id;
    /**
     * Receiving store name, first from the server and later from the store picker. Whether it is
     * empty decides which store id a payment request sends, and it is shown in the location
     * confirmation dialog.
     */
    private String ds_store_name;
    private TextView tv_itme_address;
    private String order_name;
    /**
     * Store id chosen on the map screen, read from preferences in doOnResume. When set, it takes
     * priority over shipping_store_id in every payment request.
     */
    private String accept_store_id;
    private String order_address;
    /**
     * Base64 text from the Alipay order reply; alipay decodes it before handing it to the SDK.
     */
    private String orderString;
    private Button mPay;
    private CheckBox weixin, cb_yue, cb_kuai, cb_tianfu;
    private TextView tv_num;
    private CheckBox aliPay;

    private TextView tv_name;
    /**
     * Static handle on the current instance, assigned in contentView.
     */
    public static GrouporderActivity mOrderAffirmActivity;
    private TextView iv_title_store;
    private TextView tv_time;
    private IWXAPI wxapi;
    /**
     * Payment-method flags mirroring the five check boxes. The listeners keep at most one of them
     * true, and Alipay starts selected to match its box being checked in initViews.
     */
    private boolean weixincheck = false;
    private boolean aliPaycheck = true;
    private boolean yuecheck = false;
    private boolean tianfuyun = false;
    private boolean kuaijie = false;
    private RelativeLayout pay_method1;
    private RelativeLayout ll_wx1;
    private RelativeLayout ll_zfb2;
    /**
     * order_id and store_id start as the intent's "orderid" and "storeid". They are replaced by
     * the first order's values when a single-order reply arrives in getGoodsinfo, and are sent to
     * the coupon screen and to getDefaults.
     */
    private String order_id;
    private String store_id;
    /**
     * Orders passed in the intent. When present, getGoodsinfo requests all of them; otherwise
     * getGoodsinfos requests the single orderid/storeid pair.
     */
    private List<DatagoodsSubmitOrder.DataBean> order_str;
    private List<DatamyOrderDetail.DataBean.GoodsArrBean> goods_arr;
    private ArrayList<Dataorderdetail.DataBean> mData;
    private String orderid;
    private String storeid;
    private String splashfrist;
    private RequestQueue queue;
    /**
     * Set to "23" once a payment is confirmed. doOnResume then sends the user straight to the
     * order list, for example on returning from an advert page.
     */
    private String mIscomplete;
    private TextView tv_receive_store;
    private TextView tv_group_address;
    private Button btn_change_contacts;
    private EditText tv_contacts;
    private Button btn_change_store;
    /**
     * Merchant number from the last Alipay or WeChat order reply, repeated per order in
     * PaymentResult's confirmation request.
     */
    private String merchant_no;
    private ImageView iv_pay_picture;
    private ImageView iv_title_search;
    private RelativeLayout tv_xxx;
    private RelativeLayout rl_pay_bg;
    private String now_storeId;
    private TextView tvMinute;
    //定义倒计时
    private CountDownTimer timers;
    private String from;
    /**
     * Decimal places kept by div when dividing the discount by ten.
     */
    private static final int DEF_DIV_SCALE = 10;
    private RelativeLayout rl_discounts;
    private TextView tv_discounts;
    /**
     * Coupon id applied to the order, or "" for none. It is appended to each order entry and
     * decides the coupon_str format.
     */
    private String mCounp = "";
    /**
     * coupon_str built by the last payment attempt. It is cleared and rebuilt in each payment
     * method and sent again unchanged by PaymentResult.
     */
    private StringBuilder mShouldPostResult = new StringBuilder();
    /**
     * Receiver that relays WeChat payment results to getMsg; null once unregistered.
     */
    private MyBroadcast mBroadcast;

    @Override
    protected int contentView() {
        // Creates and registers the WeChat API object here so weixinpay can later send a PayReq
        // through wxapi. The same app id string is set on each PayReq.
        wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxapi.registerApp("YOUR_WECHAT_APP_ID");
        //获取请求队列
        queue = Utils.getQueue(this);
        // Stores this instance in the static field before the layout id is returned.
        mOrderAffirmActivity = this;
        //注册广播
        mBroadcast = new MyBroadcast();
        // MyBroadcast receives broadcasts with this action and, through setMessage, calls getMsg
        // here. The receiver is unregistered either after a successful payment in getMsg or in
        // onDestroy, and the field is nulled so it is not unregistered twice.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.nangch.broadcasereceiver.MYRECEIVER");
        registerReceiver(mBroadcast, filter);
        mBroadcast.setMessage(this);

        return R.layout.activity_group_order;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // "from" is read again only in onBackPressed, where the value "MyorderAdapter" selects the
        // order-list route.
        from = getIntent().getStringExtra("from");
        tv_xxx = (RelativeLayout) findViewById(R.id.tv_xxx);
        rl_pay_bg = (RelativeLayout) findViewById(R.id.rl_pay_bg);
        iv_pay_picture = (ImageView) findViewById(R.id.iv_pay_picture);
        //返回按钮
        iv_title_search = (ImageView) findViewById(R.id.iv_title_search);
        //标题
        iv_title_store = (TextView) findViewById(R.id.iv_title_store);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_itme_address = (TextView) findViewById(R.id.tv_itme_address);

        //团购单号
        tv_num = (TextView) findViewById(R.id.tv_num);
        //收货店铺店名
        tv_receive_store = (TextView) findViewById(R.id.tv_receive_store);
        //总价
        tv_money = (TextView) findViewById(R.id.tv_money);
        //已优惠的总价
        tvMinute = (TextView) findViewById(R.id.tv_minute);
        //更换收货店铺的button

        btn_change_store = (Button
                ) findViewById(R.id.btn_change_store);

        //收货店铺的地址
        tv_group_address = (TextView) findViewById(R.id.tv_group_address);
        //联系人
        tv_contacts = (EditText) findViewById(R.id.tv_contacts);
        //更换联系人的button
        btn_change_contacts = (Button) findViewById(R.id.btn_change_contacts);
        tv_time = (TextView) findViewById(R.id.tv_time);
        mListview = (ListView) findViewById(R.id.listview_order);
        weixin = (CheckBox) findViewById(R.id.weixin);
        aliPay = (CheckBox) findViewById(R.id.aliPay);
        cb_yue = (CheckBox) findViewById(R.id.cb_yue);
        cb_kuai = (CheckBox) findViewById(R.id.cb_kuai);
        cb_tianfu = (CheckBox) findViewById(R.id.cb_tianfu);
        pay_method1 = (RelativeLayout) findViewById(R.id.ll_zfb1);
        ll_wx1 = (RelativeLayout) findViewById(R.id.ll_wx1);
        ll_zfb2 = (RelativeLayout) findViewById(R.id.ll_zfb2);
        rl_discounts = (RelativeLayout) findViewById(R.id.rl_discounts);
        tv_discounts = (TextView) findViewById(R.id.tv_discounts);
        // The post-payment advert overlay stays hidden until getPayments receives an advert.
        rl_pay_bg.setVisibility(View.GONE);
        mPay = (Button) findViewById(R.id.btn_pay);
        // Unchecked cast of the serialized extra. A non-null list means the screen was opened for
        // several orders and selects getGoodsinfo below.
        order_str = (List<DatagoodsSubmitOrder.DataBean>) getIntent().getSerializableExtra("order_str");
        orderid = getIntent().getStringExtra("orderid");
        storeid = getIntent().getStringExtra("storeid");
        // "Splashfrist" equal to "1" makes both back actions reopen MainActivity instead of only
        // closing.
        splashfrist = getIntent().getStringExtra("Splashfrist");

        mData = new ArrayList<>();
        frist_pref = getSharedPreferences("frist_pref", MODE_PRIVATE);
        //订单标题
        iv_title_store.setText("提交订单");
        frist_pref.getString("store_name", "");
        // These duplicate orderid and storeid, but unlike them they may later be overwritten by
        // the server reply.
        order_id = getIntent().getStringExtra("orderid");
        store_id = getIntent().getStringExtra("storeid");
        // Both branches show the same payment layout and differ only in how the order list sent to
        // the server is formed. An exception while building the request is printed, and the screen
        // stays without data.
        if (order_str != null) {
            pay_method1.setVisibility(View.VISIBLE);
            try {
                getGoodsinfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            pay_method1.setVisibility(View.VISIBLE);
            try {
                getGoodsinfos();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //跳转到优惠券界面
        rl_discounts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The coupon screen returns its choice through the preference keys archid,
                // coupon_id, type, discount and isabandon, which doOnResume applies when this
                // screen resumes.
                Intent intent = new Intent(GrouporderActivity.this, ChoicediscountsActivity.class);
                intent.putExtra("store_id", store_id);
                intent.putExtra("order_id", order_id);
                intent.putExtra("postion", "0");
                intent.putExtra("from", "GrouporderActivity");
                startActivity(intent);
            }
        });
        //修改联系人
        btn_change_contacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only makes the cursor visible. Payment reads whatever text the field holds at
                // that moment.
                tv_contacts.setCursorVisible(true);
            }
        });
        //修改收货店铺
        btn_change_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The map screen's chosen store comes back via the order_name, accept_store_id and
                // order_address preference keys, read in doOnResume.
                Intent intent = new Intent(GrouporderActivity.this, StoreMapActivity.class);
                intent.putExtra("store_id", store_id);
                intent.putExtra("if", "12");
                startActivity(intent);
            }
        });
        // Initial box states match the flag defaults, with Alipay preselected.
        weixin.setChecked(false);
        aliPay.setChecked(true);
        cb_yue.setChecked(false);
        cb_kuai.setChecked(false);
        cb_tianfu.setChecked(false);
        // Each listener makes its method exclusive: checking a box sets its flag, clears the other
        // four and unchecks the other boxes. Those setChecked(false) calls fire the other
        // listeners, whose false branch only clears their own flag, so no loop arises. Unchecking
        // the selected box leaves all flags false, and the pay button then asks the user to choose
        // a method.
        weixin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (b) {
                    weixincheck = true;
                    yuecheck = false;
                    aliPaycheck = false;
                    tianfuyun = false;
                    kuaijie = false;
                    aliPay.setChecked(false);
                    cb_yue.setChecked(false);
                    cb_kuai.setChecked(false);
                    cb_tianfu.setChecked(false);
                } else {
                    weixincheck = false;
                }
            }
        });
        // yuecheck routes the pay button to yuepay, which charges the account balance.
        cb_yue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == false) {
                    yuecheck = false;
                } else {
                    yuecheck = true;
                    weixincheck = false;
                    aliPaycheck = false;
                    tianfuyun = false;
                    kuaijie = false;
                    aliPay.setChecked(false);
                    weixin.setChecked(false);
                    cb_kuai.setChecked(false);
                    cb_tianfu.setChecked(false);
                }
            }
        });
        // aliPaycheck is tested first in the pay dispatch, though the exclusive listeners leave
        // only one flag true.
        aliPay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == false) {
                    aliPaycheck = false;
                } else {
                    aliPaycheck = true;
                    yuecheck = false;
                    weixincheck = false;
                    tianfuyun = false;
                    kuaijie = false;
                    weixin.setChecked(false);
                    cb_yue.setChecked(false);
                    cb_kuai.setChecked(false);
                    cb_tianfu.setChecked(false);

                }
            }
        });
        // tianfuyun routes the pay button to judgeisDredge, which only queries bank binding.
        cb_tianfu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == false) {
                    tianfuyun = false;
                } else {
                    aliPaycheck = false;
                    yuecheck = false;
                    weixincheck = false;
                    tianfuyun = true;
                    kuaijie = false;
                    weixin.setChecked(false);
                    cb_yue.setChecked(false);
                    cb_kuai.setChecked(false);
                    aliPay.setChecked(false);


                }
            }
        });
        // kuaijie routes the pay button to judgeisDredges, which runs the same binding query with
        // a different prompt.
        cb_kuai.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == false) {
                    kuaijie = false;
                } else {
                    aliPaycheck = false;
                    yuecheck = false;
                    weixincheck = false;
                    tianfuyun = false;
                    kuaijie = true;
                    cb_tianfu.setChecked(false);
                    weixin.setChecked(false);
                    cb_yue.setChecked(false);
                    aliPay.setChecked(false);

                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first, so the screen is already finishing. The branches only
        // add a MainActivity launch, storing "cars" as "0" for the splash route or "3" for the
        // order-list route.
        super.onBackPressed();

        if (splashfrist != null && splashfrist.equals("1")) {
            frist_pref.edit().putString("cars", "0").commit();
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        } else if ("MyorderAdapter".equals(from)) {
            frist_pref.edit().putString("cars", "3").commit();
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }

    /**
     * Applies any pending coupon or store choice stored in preferences to the shown totals and
     * stored ids. It does nothing while data2 is null or empty, which is the case on the first
     * onResume before the detail reply; getDefaults calls it again once data is loaded.
     */
    private void doOnResume() {
        if (data2 != null && data2.size() >= 1) {
            String isabandon = frist_pref.getString("isabandon", "");
            String archid = frist_pref.getString("archid", "");
            String coupon_id = frist_pref.getString("coupon_id", "");
            String type = frist_pref.getString("type", "");
            String discount = frist_pref.getString("discount", "");
            // A non-empty archid means a coupon was chosen or defaulted, and mCounp becomes the
            // stored coupon_id. getDefaults writes these same keys and then calls this method, so
            // its default coupon is reapplied here and mCounp ends up holding coupon_id rather
            // than the id getDefaults set.
            if (archid != null && !archid.equals("")) {
                mCounp = coupon_id;
                // Type "1" subtracts a fixed amount from the first order only. Example: first
                // order 50.00, discount "5", other orders 20.00 gives 45.0 + 20.0 = 65.00 shown,
                // with 5 shown as saved. Building BigDecimal from Double.toString keeps the
                // subtraction free of binary rounding.
                if (type.equals("1")) {

                    String order_payable_amount = data2.get(0).getOrder_payable_amount();
                    Double aDouble1 = Double.valueOf(order_payable_amount);
                    Double aDouble = Double.valueOf(discount);
                    BigDecimal b1 = new BigDecimal(aDouble1.toString());
                    BigDecimal b2 = new BigDecimal(aDouble.toString());
                    Log.i("model", "相减的结果" + b1.subtract(b2).doubleValue());
                    double v = b1.subtract(b2).doubleValue();
                    tv_discounts.setText("减" + discount + "元");
                    tvMinute.setText(" 已优惠:¥" + discount);
                    tv_money.setText("¥ " + Utils.get_two_float(v + otherOrders()));

                } else {
                    // Any other type is a rate in tenths. Discount "8" gives div 0.8, so a 50.00
                    // first order becomes 40.0. The saved amount 50 × (1 − 8/10), about 10, is
                    // computed in plain double arithmetic, and otherOrders is added unchanged.
                    String order_payable_amount = data2.get(0).getOrder_payable_amount();
                    Double aDouble1 = Double.valueOf(order_payable_amount);
                    Double aDouble = Double.valueOf(discount);
                    Double div = div(aDouble);
                    BigDecimal b1 = new BigDecimal(aDouble1.toString());
                    BigDecimal b4 = new BigDecimal(div.toString());
                    Log.i("model", "相乘的结果" + b1.multiply(b4).doubleValue());
                    double v = b1.multiply(b4).doubleValue();
                    tv_discounts.setText("打" + discount + "折");
                    tvMinute.setText(" 已优惠:¥" + Utils.get_two_float(aDouble1 * (1 - (aDouble / 10.0))));
                    tv_money.setText("¥ " + Utils.get_two_float(v + otherOrders()));

                }
                // Clearing the keys makes the choice apply once. Later resumes keep the text
                // already set and the current mCounp.
                frist_pref.edit().putString("archid", "").commit();
                frist_pref.edit().putString("coupon_id", "").commit();
                frist_pref.edit().putString("type", "").commit();
                frist_pref.edit().putString("discount", "").commit();
                frist_pref.edit().putString("postion", "").commit();
            } else if (isabandon != null && isabandon.equals("1")) {
                String order_payable_amount = data2.get(0).getOrder_payable_amount();
                Double aDouble = Double.valueOf(order_payable_amount);
                tv_discounts.setText("不使用优惠券");
                mCounp = "";
                tvMinute.setText("");
                tv_money.setText("¥ " + Utils.get_two_float(aDouble + otherOrders()));
                frist_pref.edit().putString("isabandon", "0").commit();
            }
            // Store picker results apply only when both name and id are non-empty. The id then
            // overrides the server's shipping_store_id in payment requests, and the keys are
            // cleared.
            order_name = frist_pref.getString("order_name", "");
            String accept = frist_pref.getString("accept_store_id", "");
            order_address = frist_pref.getString("order_address", "");
            if (order_name != null && accept != null && !order_name.equals("") && !accept.equals("")) {
                accept_store_id = accept;
                ds_store_name = order_name;
                tv_receive_store.setText(order_name);
                tv_group_address.setText(order_address);
                frist_pref.edit().putString("order_name", "").commit();
                frist_pref.edit().putString("accept_store_id", "").commit();
                frist_pref.edit().putString("order_address", "").commit();
            }
            // After a confirmed payment, any return to this screen forwards to the order list.
            if (mIscomplete != null && mIscomplete.equals("23")) {
                getPaymentresult();
            }
        }
    }

    @Override
    protected void initEvents() {
        super.initEvents();

        /**
         * 提交订单返回键
         */
        iv_title_search.setVisibility(View.VISIBLE);
        // The title back button matches onBackPressed for the splash route. Unlike onBackPressed,
        // it only closes the screen when opened from the order list.
        iv_title_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (splashfrist != null && splashfrist.equals("1")) {
                    frist_pref.edit().putString("cars", "0").commit();
                    Intent intent = new Intent(GrouporderActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
            }
        });
        //支付
        mPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both the store name and the contact text must be non-empty after trimming before
                // any payment starts.
                String storename = tv_receive_store.getText().toString().trim();
                String name = tv_contacts.getText().toString().trim();
                if (storename != null && name != null && !storename.equals("") && !name.equals("")) {

                    // "ishint" defaults to true, so unless that preference is stored as false the
                    // user first confirms the receiving store in a dialog.
                    boolean ishint = frist_pref.getBoolean("ishint", true);
                    Log.i("model", "是否为true : "+ishint);
                    if (ishint) {
                        AffirmlocationDialog affirmlocationDialog = new AffirmlocationDialog(GrouporderActivity.this);
                        affirmlocationDialog.setContext(ds_store_name);
                        // onClickSure sends the user to the store map to change store. onproblem
                        // continues to the same payment dispatch used when no confirmation is
                        // needed.
                        affirmlocationDialog.setOnclick(new AffirmlocationDialog.OneButtonDialogOnclick() {
                            @Override
                            public void onClickSure(View v) {
                                Intent intent = new Intent(GrouporderActivity.this, StoreMapActivity.class);
                                intent.putExtra("store_id", store_id);
                                intent.putExtra("if", "12");
                                startActivity(intent);
                            }
                            @Override
                            public void onproblem(View v) {
                                // Dispatch by flag: Alipay, WeChat and balance start a payment,
                                // while the tianfuyun and kuaijie choices only query bank binding.
                                // An exception thrown while building a request, such as data2
                                // still being null, is printed and nothing is sent.
                                if (!weixincheck && !aliPaycheck && !yuecheck && !kuaijie && !tianfuyun) {
                                    ToastUtils.showShortToast("请选择支付方式");
                                } else if (aliPaycheck) {
                                    try {
                                        Log.i("model", "第一个位置");
                                        alipay();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (weixincheck) {
                                    try {
                                        weixinpay();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (yuecheck) {
                                    try {
                                        yuepay();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (tianfuyun) {
                                    try {
                                        judgeisDredge();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else if (kuaijie) {
                                    try {
                                        judgeisDredges();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        });
                        affirmlocationDialog.show();
                    } else {

                        // Same dispatch as in the dialog's onproblem, run directly when no
                        // confirmation is asked.
                        if (!weixincheck && !aliPaycheck && !yuecheck && !kuaijie && !tianfuyun) {
                            ToastUtils.showShortToast("请选择支付方式");
                        } else if (aliPaycheck) {
                            try {
                                Log.i("model", "第二个位置");
                                alipay();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (weixincheck) {
                            try {
                                weixinpay();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (yuecheck) {
                            try {
                                yuepay();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (tianfuyun) {
                            try {
                                judgeisDredge();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else if (kuaijie) {
                            try {
                                judgeisDredges();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                } else {
                    ToastUtils.showShortToast("请选择收货店铺和联系人");

                }

            }
        });
    }


    /**
     * 用于判断是否接入天府云
     *
     * @throws Exception
     */
    private void judgeisDredge() throws Exception {
        // Asks the bindBank endpoint, with only version and token, whether a bank account is
        // bound. A reply code of 1 offers to open an account, and its confirm button starts
        // BankXuanzeActivity. Any other code shows a card-selection dialog filled with fixed
        // labels and empty callbacks. No payment request is made here, and a non-zero errcode or a
        // parse exception produces no message.
        final String token = frist_pref.getString("token", "");
        Map<String, String> map = new HashMap<>();
        map.put("version", ConstantUtill.VERSION);
        map.put("apptoken", token);
        Log.i("model", "天府云支付~~~~~~~~~~");
        // PostObjectRequest.paramsmap turns the plain map into the posted parameters; every
        // request on this screen goes through it.
        Map<String, String> paramsmap = PostObjectRequest.paramsmap(map);
        // Constructing PostObjectRequest with the queue and listener is the only send step here.
        // onResponse gets a Datanewpost whose data must pass check before data() yields the JSON
        // that Gson parses, and this pattern repeats in every request below.
        new PostObjectRequest(ConstantUtill.bindBank, paramsmap, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtils.showShortToast("网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(Object o) {
                Datanewpost datanewpost = (Datanewpost) o;
                String data = datanewpost.getData();
                Log.i("model", "data:" + data);
                try {
                    boolean check = PostObjectRequest.check(data);
                    Log.i("model", "check:" + check);
                    if (check) {
                        String data1 = PostObjectRequest.data(data);
                        Log.i("model", "data1天府云 :" + data1);
                        Gson gson = new Gson();
                        DatajudgeisDredgebean datajudgeisDredgebean = gson.fromJson(data1, DatajudgeisDredgebean.class);
                        if (datajudgeisDredgebean.getErrcode() == 0) {
                            if (datajudgeisDredgebean.getData().getCode() == 1) {
                                TwodredgebtnDialog twodredgebtnDialog = new TwodredgebtnDialog(GrouporderActivity.this);
                                twodredgebtnDialog.setSure("您还未开通天府云金融账户，是否立即开通？");
                                twodredgebtnDialog.setOnclick(new TwodredgebtnDialog.OneButtonDialogOnclick() {
                                    @Override
                                    public void onClickSure(View v) {

                                    }

                                    @Override
                                    public void onproblem(View v) {
                                        Intent intent2 = new Intent(GrouporderActivity.this, BankXuanzeActivity.class);
                                        startActivity(intent2);
                                        Dapplacation.addActivity(Dapplacation.getActivity());
                                    }

                                    @Override
                                    public void onTextview(View v) {

                                    }
                                });
                                twodredgebtnDialog.show();


                            } else {
                                TwoselectDialog twoselectDialog = new TwoselectDialog(GrouporderActivity.this);
                                twoselectDialog.setimage("");
                                twoselectDialog.setdeposit("储蓄卡");
                                twoselectDialog.setmantissa("尾号:12133");
                                twoselectDialog.setSure("建设银行");
                                twoselectDialog.setOnclick(new TwoselectDialog.OneButtonDialogOnclick() {
                                    @Override
                                    public void onClickSure(View v) {

                                    }

                                    @Override
                                    public void onproblem(View v) {

                                    }

                                    @Override
                                    public void onbank(View view) {

                                    }
                                });
                                twoselectDialog.show();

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
     * 用于判断是否开通快捷支付
     *
     * @throws Exception
     */
    private void judgeisDredges() throws Exception {
        // Same bindBank query and dialogs as judgeisDredge, differing only in the prompt text. It
        // is reached when the kuaijie box is chosen.
        final String token = frist_pref.getString("token", "");
        Map<String, String> map = new HashMap<>();
        map.put("version", ConstantUtill.VERSION);
        map.put("apptoken", token);
        Log.i("model", "天府云支付~~~~~~~~~~");
        Map<String, String> paramsmap = PostObjectRequest.paramsmap(map);
        new PostObjectRequest(ConstantUtill.bindBank, paramsmap, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtils.showShortToast("网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(Object o) {
                Datanewpost datanewpost = (Datanewpost) o;
                String data = datanewpost.getData();
                Log.i("model", "data:" + data);
                try {
                    boolean check = PostObjectRequest.check(data);
                    Log.i("model", "check:" + check);
                    if (check) {
                        String data1 = PostObjectRequest.data(data);
                        Log.i("model", "data1天府云 :" + data1);
                        Gson gson = new Gson();
                        DatajudgeisDredgebean datajudgeisDredgebean = gson.fromJson(data1, DatajudgeisDredgebean.class);
                        if (datajudgeisDredgebean.getErrcode() == 0) {
                            if (datajudgeisDredgebean.getData().getCode() == 1) {
                                TwodredgebtnDialog twodredgebtnDialog = new TwodredgebtnDialog(GrouporderActivity.this);
                                twodredgebtnDialog.setSure("您还未开通快捷支付，是否立即开通？");
                                twodredgebtnDialog.setOnclick(new TwodredgebtnDialog.OneButtonDialogOnclick() {
                                    @Override
                                    public void onClickSure(View v) {

                                    }

                                    @Override
                                    public void onproblem(View v) {
                                        Intent intent2 = new Intent(GrouporderActivity.this, BankXuanzeActivity.class);
                                        startActivity(intent2);
                                        Dapplacation.addActivity(Dapplacation.getActivity());
                                    }

                                    @Override
                                    public void onTextview(View v) {

                                    }
                                });
                                twodredgebtnDialog.show();


                            } else {
                                TwoselectDialog twoselectDialog = new TwoselectDialog(GrouporderActivity.this);
                                twoselectDialog.setimage("");
                                twoselectDialog.setdeposit("储蓄卡");
                                twoselectDialog.setmantissa("尾号:12133");
                                twoselectDialog.setSure("建设银行");
                                twoselectDialog.setOnclick(new TwoselectDialog.OneButtonDialogOnclick() {
                                    @Override
                                    public void onClickSure(View v) {

                                    }

                                    @Override
                                    public void onproblem(View v) {

                                    }

                                    @Override
                                    public void onbank(View view) {

                                    }
                                });
                                twoselectDialog.show();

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
     * Loads details for every order in order_str. Each pair is joined as "orderId,storeId;" and
     * the final semicolon is dropped, so orders 11 at store 3 and 12 at store 4 give "11,3;12,4".
     * The local frist_pref shadows the field but opens the same preferences, and now_storeId is
     * stored in the field here.
     */
    private void getGoodsinfo() throws Exception {

        SharedPreferences frist_pref = getSharedPreferences("frist_pref", MODE_PRIVATE);
        now_storeId = frist_pref.getString("store_id", "");
        String token = frist_pref.getString("token", "");
        String s = "";
        for (int i = 0; i < order_str.size(); i++) {
            String order_id = order_str.get(i).getOrder_id();
            String store_id = order_str.get(i).getStore_id();
            s += order_id + "," + store_id + ";";
        }
        // Keeps an empty order_str from cutting a character off an empty string.
        if (!s.equals("")) {
            s = String.valueOf(s.subSequence(0, s.length() - 1));
        }
        Map<String, String> map = new HashMap<>();
        map.put("version", ConstantUtill.VERSION);
        map.put("order_str", s);
        map.put("apptoken", token);
        map.put("now_storeId", now_storeId);
        map.put("type", "2");
        Map<String, String> paramsmap = PostObjectRequest.paramsmap(map);
        Log.i("model", "order_id 团购下单 " + s);
        // The loading dialog is dismissed first in both callbacks.
        final LoadDialog loadDialog = LoadDialog.showDialog(GrouporderActivity.this);
        new PostObjectRequest(ConstantUtill.ORDERDETAIL, paramsmap, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                loadDialog.dismiss();
                ToastUtils.showShortToast("网络连接失败,请稍后再试");

            }

            @Override
            public void onResponse(Object o) {
                loadDialog.dismiss();
                Datanewpost datanewpost = (Datanewpost) o;
                String data = datanewpost.getData();
                Log.i("model", "data:" + data);
                try {
                    boolean check = PostObjectRequest.check(data);
                    Log.i("model", "check:" + check);
                    if (check) {
                        String data1 = PostObjectRequest.data(data);
                        Log.i("model", "data1:" + data1);
                        Gson gson = new Gson();
                        DatamyOrderDetail datamyOrderDetail = gson.fromJson(data1, DatamyOrderDetail.class);
                        if (datamyOrderDetail.getErrcode() == 0) {

                            // data2 is assigned before any view is updated, so doOnResume and the
                            // payment methods can read it even if an exception stops this handler
                            // midway.
                            data2 = datamyOrderDetail.getData();
                            if (data2 != null) {
                                // With one order, the total is that order's amount. order_id and
                                // store_id are replaced with the server's values before
                                // getDefaults uses them for the coupon query.
                                if (data2.size() == 1) {
                                    Double pay = 0.0;
                                    for (int i = 0; i < data2.size(); i++) {
                                        String money = data2.get(i).getOrder_payable_amount();
                                        Double moneys = Double.valueOf(money);
                                        pay = pay +moneys;
                                    }
                                    tv_money.setText("¥ " + Utils.get_two_float( pay));
                                    order_id = data2.get(0).getOrder_id();
                                    store_id = data2.get(0).getStore_id();
                                    //获取团购单
                                    String order_no = data2.get(0).getOrder_no();
                                    tv_num.setText(order_no);
                                    //订单的店铺
                                    String store_name = data2.get(0).getStore_name();
                                    tv_name.setText(store_name);
                                    //收货店铺
                                    String ds_address = data2.get(0).getDs_address();
                                    tv_group_address.setText(ds_address);
                                    //收货地址
                                    String now_address = data2.get(0).getNow_address();
                                    customer_phone = data2.get(0).getCustomer_phone();
                                    shipping_store_id = data2.get(0).getShipping_store_id();
                                    ds_store_name = data2.get(0).getDs_store_name();
                                    tv_receive_store.setText(ds_store_name);
                                    tv_contacts.setText(customer_phone);
                                    tv_itme_address.setText(now_address);
                                    // getDefaults is asynchronous; its reply later rewrites the
                                    // discount and total text set above.
                                    try {
                                        getDefaults();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    //商品
                                    goods_arr = data2.get(0).getGoods_arr();

                                    Log.i("model", "该listview的长度 : " + goods_arr.size());
                                    // The adapter receives the first order's goods both in its
                                    // constructor and via setBroads, and the list is then sized to
                                    // show every row.
                                    OrdergroupAdapter adapter = new OrdergroupAdapter(GrouporderActivity.this, goods_arr);
                                    mListview.setAdapter(adapter);
                                    adapter.setBroads(goods_arr);
                                    setListViewHeightBasedOnChildren(mListview);

                                    // stype 0 shows a fixed 30-minute notice. Otherwise the minute
                                    // field is parsed and counted down: "15" becomes 15 × 60 ×
                                    // 1000 = 900000 ms. A non-numeric value throws and is caught
                                    // by the outer handler.
                                    if (data2.get(0).getStype() == 0) {
                                        tv_time.setText("订单将在30分钟后取消,请尽快支付");
                                    } else {
                                        String minute = data2.get(0).getMinute();
                                        long l = Long.parseLong(minute);
                                        startCountDownTime(l * 60 * 1000);
                                    }
                                } else {
                                    // With several orders, ll_wx1 and ll_zfb2 are hidden and the
                                    // total sums all amounts, e.g. 50.00 + 20.00 = 70.00. The
                                    // shown order number, stores, addresses and goods come from
                                    // the first order only, and order_id and store_id keep their
                                    // intent values. An empty list also lands here and fails on
                                    // get(0), which the outer catch prints.
                                    ll_wx1.setVisibility(View.GONE);
                                    ll_zfb2.setVisibility(View.GONE);
                                    //总价格
                                    Double pay = 0.0;
                                    for (int i = 0; i < data2.size(); i++) {
                                        String money = data2.get(i).getOrder_payable_amount();
                                        Double moneys = Double.valueOf(money);
                                        pay = pay + moneys;
                                    }
                                    tv_money.setText("¥ "+Utils.get_two_float(pay));
                                    //商品
                                    goods_arr = data2.get(0).getGoods_arr();
                                    String order_no = data2.get(0).getOrder_no();
                                    tv_num.setText(order_no);
                                    //订单的店铺
                                    String store_name = data2.get(0).getStore_name();
                                    tv_name.setText(store_name);
                                    //收货店铺
                                    String ds_address = data2.get(0).getDs_address();
                                    tv_group_address.setText(ds_address);
                                    //收货地址
                                    String now_address = data2.get(0).getNow_address();
                                    customer_phone = data2.get(0).getCustomer_phone();
                                    shipping_store_id = data2.get(0).getShipping_store_id();
                                    ds_store_name = data2.get(0).getDs_store_name();
                                    tv_receive_store.setText(ds_store_name);
                                    tv_contacts.setText(customer_phone);
                                    try {
                                        getDefaults();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    tv_itme_address.setText(now_address);
                                    Log.i("model", "该listview的长度 : " + goods_arr.size());
                                    OrdergroupAdapter adapter = new OrdergroupAdapter(GrouporderActivity.this, goods_arr);

                                    mListview.setAdapter(adapter);
                                    adapter.setBroads(goods_arr);
                                    setListViewHeightBasedOnChildren(mListview);
                                    if (data2.get(0).getStype() == 0) {
                                        tv_time.setText("订单将在30分钟后取消,请尽快支付");
                                    } else {
                                        String minute = data2.get(0).getMinute();
                                        long l = Long.parseLong(minute);
                                        startCountDownTime(l * 60 * 1000);
                                    }
                                }
                            }

                        } else {
                            // A non-zero errcode shows the server's message and leaves the screen
                            // without order data.
                            ToastUtils.showShortToast(datamyOrderDetail.getErrmsg());
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    //开始活动倒计时
    private void startCountDownTime(long tims) {
        // Ticks once a second, and each tick rewrites tv_time with the remaining time from
        // parseTime. The timer is kept in a field so onDestroy can cancel it. onFinish only logs,
        // leaving the last tick's text in place.
        timers = new CountDownTimer(tims, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.i("model", "onTick    " + parseTime(millisUntilFinished));
                tv_time.setText("订单将在活动结束后取消,请尽快支付(特价倒计时:" + parseTime(millisUntilFinished) + ")");
            }

            @Override
            public void onFinish() {
                Log.i("model", "onFinish -- 倒计时结束");
            }
        };
        timers.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown and unregisters the receiver unless getMsg already did so after a
        // WeChat success.
        if (timers != null) {
            timers.cancel();
            timers = null;
        }
        if (mBroadcast != null) {
            unregisterReceiver(mBroadcast);
            mBroadcast = null;
        }
    }

    /**
     * 将毫秒数转换为时分秒
     *
     * @param mills:毫秒
     * @return
     */
    private static String parseTime(Long mills) {
        // Splits milliseconds into hours, minutes and seconds; minutes and seconds are
        // zero-padded, hours are not. Example: 3725000 ms is 3725 s, so 1 hour, 2 minutes and 5
        // seconds, giving "1:02:05".
        String time = "%s:%s:%s";
        long second = mills / 1000 % 60;
        long min = mills / 1000 / 60 % 60;
        long hours = mills / 1000 / 60 / 60;
        return String.format(Locale.CHINA, time, hours + "", min < 10 ? "0" + min : min, second < 10 ? "0" + second : second);
    }


    /**
     * Loads the single order named by the intent's orderid and storeid, e.g. "11,3". If either
     * extra is missing, string concatenation joins in the text "null". Reply handling matches
     * getGoodsinfo, except that order_id and store_id are not reassigned and goods_arr is a local,
     * so the field stays untouched.
     */
    private void getGoodsinfos() throws Exception {
        SharedPreferences frist_pref = getSharedPreferences("frist_pref", MODE_PRIVATE);
        // This local shadows the now_storeId field, which stays unset on this path.
        String now_storeId = frist_pref.getString("store_id", "");
        String token = frist_pref.getString("token", "");

        String s = orderid + "," + storeid;
        Map<String, String> map = new HashMap<>();
        map.put("version", ConstantUtill.VERSION);
        map.put("now_storeId", now_storeId);
        map.put("order_str", s);
        map.put("apptoken", token);
        map.put("type", "2");
        Map<String, String> paramsmap = PostObjectRequest.paramsmap(map);
        Log.i("model", "order_id  " + s);
        final LoadDialog loadDialog = LoadDialog.showDialog(this);
        new PostObjectRequest(ConstantUtill.ORDERDETAIL, paramsmap, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                loadDialog.dismiss();
                ToastUtils.showShortToast("网络连接失败,请稍后再试");

            }

            @Override
            public void onResponse(Object o) {
                loadDialog.dismiss();
                Datanewpost datanewpost = (Datanewpost) o;
                String data = datanewpost.getData();
                Log.i("model", "data:" + data);
                try {
                    boolean check = PostObjectRequest.check(data);
                    Log.i("model", "check:" + check);
                    if (check) {
                        String data1 = PostObjectRequest.data(data);
                        Log.i("model", "data1:" + data1);
                        Gson gson = new Gson();
                        DatamyOrderDetail datamyOrderDetail = gson.fromJson(data1, DatamyOrderDetail.class);
                        if (datamyOrderDetail.getErrcode() == 0) {

                            data2 = datamyOrderDetail.getData();
                            if (data2 != null) {
                                // Same single-order handling as getGoodsinfo, but order_id and
                                // store_id keep the intent values, which are the pair just
                                // requested.
                                if (data2.size() == 1) {
                                    Double pay = 0.0;
                                    for (int i = 0; i < data2.size(); i++) {
                                        String money = data2.get(i).getOrder_payable_amount();
                                        Double moneys = Double.valueOf(money);
                                        pay = pay +moneys;
                                    }
                                    tv_money.setText("¥ " + Utils.get_two_float(pay));
                                    //团购单
                                    String order_no = data2.get(0).getOrder_no();
                                    tv_num.setText(order_no);
                                    //订单的店铺
                                    String store_name = data2.get(0).getStore_name();
                                    tv_name.setText(store_name);
                                    String ds_address = data2.get(0).getDs_address();
                                    tv_group_address.setText(ds_address);
                                    //收货地址
                                    String now_address = data2.get(0).getNow_address();
                                    customer_phone = data2.get(0).getCustomer_phone();
                                    shipping_store_id = data2.get(0).getShipping_store_id();
                                    ds_store_name = data2.get(0).getDs_store_name();
                                    tv_receive_store.setText(ds_store_name);
                                    tv_contacts.setText(customer_phone);
                                    tv_itme_address.setText(now_address);
                                    try {
                                        getDefaults();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    //商品
                                    List<DatamyOrderDetail.DataBean.GoodsArrBean> goods_arr = data2.get(0).getGoods_arr();
                                    Log.i("model", "该listview的长度 : " + goods_arr.size());
                                    OrdergroupAdapter adapter = new OrdergroupAdapter(GrouporderActivity.this, goods_arr);
                                    mListview.setAdapter(adapter);
                                    adapter.setBroads(goods_arr);
                                    setListViewHeightBasedOnChildren(mListview);
                                    if (data2.get(0).getStype() == 0) {
                                        tv_time.setText("订单将在30分钟后取消,请尽快支付");
                                    } else {
                                        String minute = data2.get(0).getMinute();
                                        long l = Long.parseLong(minute);
                                        startCountDownTime(l * 60 * 1000);
                                    }
                                } else {
                                    // Same multi-order handling as getGoodsinfo: the total sums
                                    // all orders and the first order supplies everything shown.
                                    ll_wx1.setVisibility(View.GONE);
                                    ll_zfb2.setVisibility(View.GONE);
                                    Double pay = 0.0;
                                    for (int i = 0; i < data2.size(); i++) {
                                        String money = data2.get(i).getOrder_payable_amount();
                                        Double moneys = Double.valueOf(money);
                                        pay = pay + moneys;
                                    }
                                    tv_money.setText("¥ " + Utils.get_two_float(pay));
                                    //商品
                                    List<DatamyOrderDetail.DataBean.GoodsArrBean> goods_arr = data2.get(0).getGoods_arr();
                                    //团购单
                                    String order_no = data2.get(0).getOrder_no();
                                    tv_num.setText(order_no);
                                    //订单的店铺
                                    String store_name = data2.get(0).getStore_name();
                                    tv_name.setText(store_name);
                                    //收货店铺
                                    String ds_address = data2.get(0).getDs_address();
                                    tv_group_address.setText(ds_address);
                                    //收货地址
                                    String now_address = data2.get(0).getNow_address();
                                    customer_phone = data2.get(0).getCustomer_phone();
                                    shipping_store_id = data2.get(0).getShipping_store_id();
                                    ds_store_name = data2.get(0).getDs_store_name();
                                    tv_receive_store.setText(ds_store_name);
                                    tv_contacts.setText(customer_phone);
                                    tv_itme_address.setText(now_address);
                                    try {
                                        getDefaults();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    Log.i("model", "该listview的长度 : " + goods_arr.size());
                                    OrdergroupAdapter adapter = new OrdergroupAdapter(GrouporderActivity.this, goods_arr);

                                    mListview.setAdapter(adapter);
                                    adapter.setBroads(goods_arr);
                                    setListViewHeightBasedOnChildren(mListview);
                                    if (data2.get(0).getStype() == 0) {
                                        tv_time.setText("订单将在30分钟后取消,请尽快支付");
                                    } else {
                                        String minute = data2.get(0).getMinute();
                                        long l = Long.parseLong(minute);
                                        startCountDownTime(l * 60 * 1000);
                                    }
                                }
                            }
                        } else {
                            ToastUtils.showShortToast(datamyOrderDetail.getErrmsg());
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * Charges the account balance. Like alipay and weixinpay, it first rebuilds the order and
     * coupon strings from data2, picks the shipping store, then posts to the ALIPAY endpoint with
     * payment "balance".
     */
    private void yuepay() throws Exception {

        // Reassigns the field to the same preferences file before reading the token.
        frist_pref = getSharedPreferences("frist_pref", MODE_PRIVATE);
        String token = frist_pref.getString("token", "");
        Map<String, String> map = new HashMap<>();
        String order = "";
        // Cleared so a retried payment does not append to the previous attempt's coupon_str.
        mShouldPostResult.setLength(0);
        // Each order adds "orderNo,storeId,coupon;", and coupon_str gets "orderNo,coupon" entries.
        // With orders A at store 3 and B at store 4 and mCounp "7", order is "A,3,7;B,4,7" and
        // coupon_str is "A,7;B,7". With no coupon the entries are "orderNo,0;", so coupon_str is
        // "A,0;B,0;" and order becomes "A,3,;B,4,".
        for (int z = 0; z < data2.size(); z++) {
            order += data2.get(z).getOrder_no() + "," + data2.get(z).getStore_id() + "," + mCounp + ";";
            if (z == data2.size() - 1) {
                mShouldPostResult.append(TextUtils.isEmpty(mCounp) ? data2.get(z).getOrder_no() + ",0;" : data2.get(z).getOrder_no() + "," + mCounp);
            } else {
                mShouldPostResult.append(TextUtils.isEmpty(mCounp) ? data2.get(z).getOrder_no() + ",0;" : data2.get(z).getOrder_no() + "," + mCounp + ";");
            }
        }
        // Drops the last semicolon. An empty data2 makes this call throw, and the pay button's
        // catch prints it.
        order = String.valueOf(order.subSequence(0, order.length() - 1));
        // Store choice: with a known store name, a store picked on the map (accept_store_id) wins
        // over the server's shipping_store_id. With no store name, accept_store_id is sent as it
        // is, even if never set.
        if (ds_store_name != null && !ds_store_name.equals("")) {
            if (accept_store_id != null && !accept_store_id.equals("")) {
                map.put("order", order);
                map.put("version", ConstantUtill.VERSION);
                map.put("payment", "balance");
                map.put("apptoken", token);
                map.put("shipping_store_id", accept_store_id);
                map.put("customer_phone", tv_contacts.getText().toString().trim());
                Log.i("model", "支付宝 :" + accept_store_id + "      " + tv_contacts.getText().toString().trim());
            } else {
                map.put("order", order);
                map.put("version", ConstantUtill.VERSION);
                map.put("payment", "balance");
                map.put("apptoken", token);
                map.put("shipping_store_id", shipping_store_id);
                map.put("customer_phone", tv_contacts.getText().toString().trim());
                Log.i("model", "支付宝 :" + store_id + "      " + tv_contacts.getText().toString().trim());
            }
        } else {
            map.put("order", order);
            map.put("version", ConstantUtill.VERSION);
            map.put("payment", "balance");
            map.put("apptoken", token);
            map.put("shipping_store_id", accept_store_id);
            map.put("customer_phone", tv_contacts.getText().toString().trim());
            Log.i("model", "支付宝 :" + accept_store_id + "      " + tv_contacts.getText().toString().trim());
        }
        // coupon_str is added after the branch so every case sends it.
        map.put("coupon_str", mShouldPostResult.toString());
        LogUtils.i("zune","mSHouldPostResult = " + mShouldPostResult);
        final LoadDialog loadDialog = LoadDialog.showDialog(this);
        Map<String, String> paramsmap = PostObjectRequest.paramsmap(map);
        new PostObjectRequest(ConstantUtill.ALIPAY, paramsmap, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                loadDialog.dismiss();
                ToastUtils.showShortToast("网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(Object o) {
                loadDialog.dismiss();
                Datanewpost datanewpost = (Datanewpost) o;
                String data = datanewpost.getData();
                Log.i("model", "data:" + data);
                try {
                    boolean check = PostObjectRequest.check(data);
                    Log.i("model", "check:" + check);
                    if (check) {
                        String data1 = PostObjectRequest.data(data);
                        Log.i("model", "data1:" + data1);
                        Gson gson = new Gson();
                        DataYue dataYue = gson.fromJson(data1, DataYue.class);
                        // errcode 0 means the balance was charged with no further confirmation
                        // step: mIscomplete is set and getPayments shows the advert or success
                        // dialog. Otherwise a failure dialog is shown, a Timer dismisses it after
                        // one second, and the server message is toasted.
                        if (dataYue.getErrcode() == 0) {
                            mIscomplete = "23";
                            getPayments();
                        } else {
                            final PaymentfailureDialog failurebuttonDialog = new PaymentfailureDialog(GrouporderActivity.this);
                            failurebuttonDialog.show();
                            final Timer timer = new Timer();
                            TimerTask task = new TimerTask() {
                                @Override
                                public void run() {
                                    failurebuttonDialog.dismiss();
                                }
                            };
                            timer.schedule(task, 1000, 1000);
                            ToastUtils.showShortToast(dataYue.getErrmsg());
                        }


                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 支付宝
     *
     * @throws Exception
     */
    private void alipay() throws Exception {
        // Starts an Alipay payment. It builds the same order and coupon_str strings as yuepay,
        // posts with payment "alipay", and hands the decoded order string to pay().
        String token = frist_pref.getString("token", "");
        String order = "";
        mShouldPostResult.setLength(0);
        for (int z = 0; z < data2.size(); z++) {
            order += data2.get(z).getOrder_no() + "," + data2.get(z).getStore_id() + "," + mCounp + ";";
            if (z == data2.size() - 1) {
                mShouldPostResult.append(TextUtils.isEmpty(mCounp) ? data2.get(z).getOrder_no() + ",0;" : data2.get(z).getOrder_no() + "," + mCounp);
            } else {
                mShouldPostResult.append(TextUtils.isEmpty(mCounp) ? data2.get(z).getOrder_no() + ",0;" : data2.get(z).getOrder_no() + "," + mCounp + ";");
            }
        }
        order = String.valueOf(order.subSequence(0, order.length() - 1));
        Map<String, String> map = new HashMap<>();

        // Same store selection as yuepay: the picked store first, then the server's store, and
        // accept_store_id when no store name is known.
        if (ds_store_name != null && !ds_store_name.equals("")) {
            if (accept_store_id != null && !accept_store_id.equals("")) {
                Log.i("model", "23333333333333333333");
                map.put("order", order);
                map.put("version", ConstantUtill.VERSION);
                map.put("apptoken", token);
                map.put("payment", "alipay");
                map.put("shipping_store_id", accept_store_id);
                map.put("customer_phone", tv_contacts.getText().toString().trim());
                Log.i("model", order + "  alipay    " + accept_store_id + "     " + tv_contacts.getText().toString().trim());
            } else {
                Log.i("model", "1213123123123123");
                map.put("order", order);
                map.put("version", ConstantUtill.VERSION);
                map.put("apptoken", token);
                map.put("payment", "alipay");
                map.put("shipping_store_id", shipping_store_id);
                map.put("customer_phone", tv_contacts.getText().toString().trim());
                Log.i("model", order + "  alipay    " + shipping_store_id + "     " + tv_contacts.getText().toString().trim());
            }

        } else {
            Log.i("model", "8989898989898989");
            map.put("order", order);
            map.put("version", ConstantUtill.VERSION);
            map.put("apptoken", token);
            map.put("payment", "alipay");
            map.put("shipping_store_id", accept_store_id);
            map.put("customer_phone", tv_contacts.getText().toString().trim());
            Log.i("model", order + "  alipay    " + accept_store_id + "     " + tv_contacts.getText().toString().trim());
        }

        map.put("coupon_str", mShouldPostResult.toString());
        Log.i("model", order + "  alipay    " + accept_store_id + "     " + tv_contacts.getText().toString().trim());
        Log.i("model", "model23123213123123123123123支付");
        final LoadDialog loadDialog = LoadDialog.showDialog(this);
        Map<String, String> paramsmap = PostObjectRequest.paramsmap(map);
        new PostObjectRequest(ConstantUtill.ALIPAY, paramsmap, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                loadDialog.dismiss();
                ToastUtils.showShortToast("网络连接失败,请稍后再试");

            }

            @Override
            public void onResponse(Object o) {
                loadDialog.dismiss();
                Datanewpost datanewpost = (Datanewpost) o;
                String data = datanewpost.getData();
                Log.i("model", "data:" + data);
                try {
                    boolean check = PostObjectRequest.check(data);
                    Log.i("model", "check:" + check);
                    if (check) {
                        String data1 = PostObjectRequest.data(data);
                        Log.i("model", "data1:" + data1);
                        Gson gson = new Gson();
                        Dataalipay dataalipay = gson.fromJson(data1, Dataalipay.class);
                        // errcode 0 stores merchant_no for PaymentResult and Base64-decodes
                        // orderString into the text given to the Alipay SDK.
                        if (dataalipay.getErrcode() == 0) {


                            orderString = dataalipay.getData().getOrderString();
                            merchant_no = dataalipay.getData().getMerchant_no();
                            Log.i("model", "支付宝得到的:" + merchant_no);
                            // Base64.DEFAULT accepts line breaks in the input; the decoded bytes
                            // become a String in the platform default charset.
                            String decodedString = new String(Base64.decode(orderString, Base64.DEFAULT));
                            Log.i("msg", "decodedString:" + decodedString);

                            pay(decodedString);
                            Log.i("msg", "orderString : " + orderString);

                        } else if (dataalipay.getErrcode() == 1) {
                            OneButtonDialog oneButtonDialog = new OneButtonDialog(GrouporderActivity.this);
                            oneButtonDialog.setOnclick(new OneButtonDialog.OneButtonDialogOnclick() {
                                @Override
                                public void onClickSure(View v) {
                                    Intent intent = new Intent(GrouporderActivity.this, MainActivity.class);
                                    frist_pref.edit().putString("cars", "0").commit();
                                    startActivity(intent);
                                    finish();
                                }
                            });
                            oneButtonDialog.setContext(dataalipay.getErrmsg());
                            oneButtonDialog.setSure("确定");
                            oneButtonDialog.show();
                        } else {
                            Toast.makeText(GrouporderActivity.this, dataalipay.getErrmsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                } catch (Exception e) {
                    // An exception while handling the reply, such as a missing data object or an
                    // undecodable string, is reported to the user as an expired order.
                    e.printStackTrace();
                    ToastUtils.showShortToast("订单已过期");
                }

            }
        });
    }

    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. The raw result
     * goes back to the main thread as message 1 on mHandler.
     */
    private void pay(final String orderString) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(GrouporderActivity.this);
                String result = payTask.pay(orderString, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // PayResult parses the SDK's raw result string; resultStatus is the value
                    // compared below.
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showShortToast("支付成功");
                        try {
                            PaymentResult();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        // "8000"代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtils.showShortToast("支付结果确认中");

                        } else {
                            // 其他值判断为支付失败
                            ToastUtils.showShortToast("支付失败");

                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The app-indexing client is built here, before onStart connects it.
        super.onCreate(savedInstanceState);
        mClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    /**
     * Builds a fresh view action describing this page. onStart and onStop each call it, so start
     * and end receive equal descriptions.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder().setName("OrderAffirm Page").setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]")).build();
        return new Action.Builder("http://schema.org/ViewAction").setObject(object).setActionStatus("http://schema.org/CompletedActionStatus").build();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Connects and then starts indexing; onStop ends indexing and then disconnects, the
        // reverse order.
        mClient.connect();
        AppIndex.AppIndexApi.start(mClient, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();
        AppIndex.AppIndexApi.end(mClient, getIndexApiAction());
        mClient.disconnect();
    }

    /**
     * Starts a WeChat payment with the same order and coupon_str strings and store choice as
     * yuepay, using payment "wechat". The reply supplies the fields of a PayReq sent to WeChat,
     * and the outcome returns later through the broadcast to getMsg, not through this callback.
     */
    private void weixinpay() throws Exception {
        frist_pref = getSharedPreferences("frist_pref", MODE_PRIVATE);
        String token = frist_pref.getString("token", "");
        Map<String, String> map = new HashMap<>();
        String order = "";
        mShouldPostResult.setLength(0);
        for (int z = 0; z < data2.size(); z++) {
            order += data2.get(z).getOrder_no() + "," + data2.get(z).getStore_id() + "," + mCounp + ";";
            if (z == data2.size() - 1) {
                mShouldPostResult.append(TextUtils.isEmpty(mCounp) ? data2.get(z).getOrder_no() + ",0;" : data2.get(z).getOrder_no() + "," + mCounp);
            } else {
                mShouldPostResult.append(TextUtils.isEmpty(mCounp) ? data2.get(z).getOrder_no() + ",0;" : data2.get(z).getOrder_no() + "," + mCounp + ";");
            }
        }
        order = String.valueOf(order.subSequence(0, order.length() - 1));
        if (ds_store_name != null && !ds_store_name.equals("")) {
            if (accept_store_id != null && !accept_store_id.equals("")) {
                Log.i("model","走这里2");
                map.put("order", order);
                map.put("version", ConstantUtill.VERSION);
                map.put("payment", "wechat");
                map.put("apptoken", token);
                map.put("shipping_store_id", accept_store_id);
                map.put("customer_phone", tv_contacts.getText().toString().trim());
                Log.i("model", "微信 :" + accept_store_id + "      " + tv_contacts.getText().toString().trim());
            } else {
                Log.i("model","走这里1");
                map.put("order", order);
                map.put("version", ConstantUtill.VERSION);
                map.put("payment", "wechat");
                map.put("apptoken", token);
                map.put("shipping_store_id", shipping_store_id);
                map.put("customer_phone", tv_contacts.getText().toString().trim());
                Log.i("model", "微信 :" + shipping_store_id + "      " + tv_contacts.getText().toString().trim());
            }
        } else {
            Log.i("model","走这里2");
            map.put("order", order);
            map.put("version", ConstantUtill.VERSION);
            map.put("payment", "wechat");
            map.put("apptoken", token);
            map.put("shipping_store_id", accept_store_id);
            map.put("customer_phone", tv_contacts.getText().toString().trim());
            Log.i("model", "微信 :" + accept_store_id + "      " + tv_contacts.getText().toString().trim());
        }
        map.put("coupon_str",  mShouldPostResult.toString());
        final LoadDialog loadDialog = LoadDialog.showDialog(this);
        Map<String, String> paramsmap = PostObjectRequest.paramsmap(map);
        new PostObjectRequest(ConstantUtill.ALIPAY, paramsmap, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                loadDialog.dismiss();
                ToastUtils.showShortToast("网络连接失败,请稍后再试");

            }

            @Override
            public void onResponse(Object o) {
                loadDialog.dismiss();
                Datanewpost datanewpost = (Datanewpost) o;
                String data = datanewpost.getData();
                Log.i("model", "data:" + data);
                try {
                    boolean check = PostObjectRequest.check(data);
                    Log.i("model", "check:" + check);
                    if (check) {
                        String data1 = PostObjectRequest.data(data);
                        Log.i("model", "data1:" + data1);
                        Gson gson = new Gson();
                        Dataweixin dataweixin = gson.fromJson(data1, Dataweixin.class);
                        // With errcode 0 and data present, merchant_no is kept for PaymentResult.
                        // Partner id, sign, nonce, timestamp (made a string by concatenation),
                        // package and prepay id are copied into the request. A null data object
                        // sends nothing and shows nothing.
                        if (dataweixin.getErrcode() == 0) {
                            Dataweixin.DataBean data3 = dataweixin.getData();
                            if (data3 != null) {
                                merchant_no = data3.getMerchant_no();
                                PayReq request = new PayReq();
                                //微信分配的公众账号ID
                                request.appId = "YOUR_WECHAT_APP_ID";
                                request.partnerId = data3.getPartnerid();
                                request.sign = data3.getSign();
                                request.nonceStr = data3.getNoncestr();
                                request.timeStamp = data3.getTimestamp() + "";
                                request.packageValue = data3.getPackageX();
                                request.prepayId = data3.getPrepayid();
                                //调用api接口，发送数据到微信
                                wxapi.sendReq(request);
                            }
                        } else if (dataweixin.getErrcode() == 1) {
                            // errcode 1 behaves as in alipay: a one-button dialog that stores cars
                            // "0" and returns to MainActivity.
                            OneButtonDialog oneButtonDialog = new OneButtonDialog(GrouporderActivity.this);
                            oneButtonDialog.setOnclick(new OneButtonDialog.OneButtonDialogOnclick() {
                                @Override

                                public void onClickSure(View v) {

                                    Intent intent = new Intent(GrouporderActivity.this, MainActivity.class);
                                    frist_pref.edit().putString("cars", "0").commit();
                                    startActivity(intent);
                                    finish();

                                }
                            });
                            oneButtonDialog.setContext(dataweixin.getErrmsg());
                            oneButtonDialog.setSure("确定");
                            oneButtonDialog.show();


                        } else {
                            Toast.makeText(GrouporderActivity.this, dataweixin.getErrmsg(), Toast.LENGTH_SHORT).show();
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }

            }
        });
    }

    /**
     * Receives WeChat results relayed by MyBroadcast: "0" is success, "-2" is cancel, and anything
     * else is failure; str must be non-null. On success the receiver is unregistered first so
     * later broadcasts are ignored, then PaymentResult confirms with the server.
     */
    @Override
    public void getMsg(String str) {
        if (str.equals("0")) {
            ToastUtils.showShortToast("支付成功");
            if (mBroadcast != null) {
                unregisterReceiver(mBroadcast);
                mBroadcast = null;
            }
            try {
                PaymentResult();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (str.equals("-2")) {
            ToastUtils.showShortToast("支付取消");
        } else {
            ToastUtils.showShortToast("支付失败");

        }
    }

    /**
     * Total amount view, set by both detail loaders, doOnResume and getDefaults.
     */
    private TextView tv_money;

    /**
     * 获取活动
     *
     * @throws Exception
     */
    private void getPayments() throws Exception {
        // Asks the payAdvert endpoint for an advert to show after payment. With advert data, the
        // overlay shows the image, the close area goes to the order list, and tapping the image
        // routes by type. With no data or a non-zero errcode, a success dialog shows for one
        // second before the order list opens. A network error only toasts and leaves the user
        // here, with mIscomplete already "23".
        SharedPreferences frist_pref = getSharedPreferences("frist_pref", MODE_PRIVATE);
        String token = frist_pref.getString("token", "");
        Map<String, String> map = new HashMap<>();
        map.put("apptoken", token);
        map.put("version", ConstantUtill.VERSION);
        final LoadDialog loadDialog = LoadDialog.showDialog(this);
        Map<String, String> paramsmap = PostObjectRequest.paramsmap(map);
        new PostObjectRequest(ConstantUtill.payAdvert, paramsmap, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                loadDialog.dismiss();
                ToastUtils.showShortToast("网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(Object o) {
                loadDialog.dismiss();
                Datanewpost datanewpost = (Datanewpost) o;
                String data = datanewpost.getData();
                Log.i("model", "data:" + data);

                try {
                    boolean check = PostObjectRequest.check(data);
                    Log.i("model", "check:" + check);
                    if (check) {
                        String data1 = PostObjectRequest.data(data);
                        Log.i("model", "data1支付结果图片:" + data1);
                        Gson gson = new Gson();
                        final DatapaymentBean datapaymentBean = gson.fromJson(data1, DatapaymentBean.class);
                        if (datapaymentBean.getErrcode() == 0) {
                            if (datapaymentBean.getData() != null) {
                                rl_pay_bg.setVisibility(View.VISIBLE);
                                String img_url = datapaymentBean.getData().getImg_url();
                                // The image path is prefixed with ConstantUtill.IMAGE, and Picasso
                                // shows the no_orders drawable if loading fails.
                                String image = ConstantUtill.IMAGE + img_url;
                                Picasso.with(GrouporderActivity.this).load(image).error(R.mipmap.no_orders).into(iv_pay_picture);

                                tv_xxx.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        rl_pay_bg.setVisibility(View.GONE);
                                        getPaymentresult();
                                    }
                                });
                                // Captured for the click listener; store_id here shadows the
                                // field.
                                final String type = datapaymentBean.getData().getType();
                                final String goods_id = datapaymentBean.getData().getGoods_id();
                                final String store_id = datapaymentBean.getData().getStore_id();
                                final String advert = datapaymentBean.getData().getAdvert();
                                iv_pay_picture.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // "1" opens the advert as a URL and "2" as content, both
                                        // in FristH5Activity without closing this screen. "3"
                                        // opens the group-purchase page for the advert's store and
                                        // goods and finishes. Any other value stores cars "1",
                                        // opens MainActivity and finishes.
                                        if (type.equals("1")) {
                                            //H5
                                            Intent intent = new Intent(GrouporderActivity.this, FristH5Activity.class);
                                            intent.putExtra("url", advert);
                                            intent.putExtra("advert_title", "活动");
                                            startActivity(intent);


                                        } else if (type.equals("2")) {
                                            //内容
                                            Intent intent = new Intent(GrouporderActivity.this, FristH5Activity.class);
                                            intent.putExtra("content", advert);
                                            intent.putExtra("advert_title", "活动");
                                            startActivity(intent);

                                        } else if (type.equals("3")) {
                                            //活动
                                            Intent intent = new Intent(GrouporderActivity.this, GrouppurchaseActivity.class);
                                            intent.putExtra("store_id", store_id);
                                            intent.putExtra("goods_id", goods_id);
                                            intent.putExtra("frist", "1");
                                            startActivity(intent);
                                            finish();

                                        } else {
                                            frist_pref.edit().putString("cars", "1").commit();
                                            Intent intent = new Intent(GrouporderActivity.this, MainActivity.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }
                                });

                            } else {
                                // With no advert, a success dialog stays for one second via
                                // mHandler2, then the order list opens.
                                rl_pay_bg.setVisibility(View.GONE);
                                final PaymentSucceedButtonDialog buttonDialog = new PaymentSucceedButtonDialog(GrouporderActivity.this);
                                buttonDialog.show();
                                mHandler2.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        buttonDialog.dismiss();
                                        getPaymentresult();
                                    }
                                }, 1000);
                            }
                        } else {
                            rl_pay_bg.setVisibility(View.GONE);
                            final PaymentSucceedButtonDialog buttonDialog = new PaymentSucceedButtonDialog(GrouporderActivity.this);
                            buttonDialog.show();
                            mHandler2.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    buttonDialog.dismiss();
                                    getPaymentresult();
                                }
                            }, 1000);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens the order list with number 0 and closes this screen. It is reached from doOnResume,
     * the advert close area and both success-dialog delays.
     */
    private void getPaymentresult() {


        Intent intent = new Intent(GrouporderActivity.this, MyorderActivity.class);
        intent.putExtra("number", 0);
        startActivity(intent);
        finish();
    }

    /**
     * Confirms an Alipay or WeChat payment with the server. merchant_no is paired with each
     * order's store, so merchant "M1" with stores 3 and 4 gives "M1,3;M1,4", and coupon_str is the
     * one built by the payment call. Success sets mIscomplete and runs getPayments; failure shows
     * the timed failure dialog and the server's message. An empty data2 makes the substring call
     * throw, which the callers catch.
     */
    private void PaymentResult() throws Exception {
        String s = "";
        for (int i = 0; i < data2.size(); i++) {
            String store_id1 = data2.get(i).getStore_id();
            s += merchant_no + "," + store_id1 + ";";
        }
        String substring = s.substring(0, s.length() - 1);
        SharedPreferences frist_pref = getSharedPreferences("frist_pref", MODE_PRIVATE);
        String token = frist_pref.getString("token", "");
        Map<String, String> map = new HashMap<>();
        map.put("apptoken", token);
        map.put("merchant_no", substring);
        map.put("version", ConstantUtill.VERSION);
        map.put("coupon_str", mShouldPostResult.toString());
        Log.i("model", "判断对否支付成功" + "merchant_no:" + substring);
        final LoadDialog loadDialog = LoadDialog.showDialog(this);
        Map<String, String> paramsmap = PostObjectRequest.paramsmap(map);
        new PostObjectRequest(ConstantUtill.PAYRESULT, paramsmap, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                loadDialog.dismiss();
                ToastUtils.showShortToast("网络连接失败,请稍后再试");

            }

            @Override
            public void onResponse(Object o) {
                loadDialog.dismiss();
                Datanewpost datanewpost = (Datanewpost) o;
                String data = datanewpost.getData();
                Log.i("model", "data:" + data);
                try {
                    boolean check = PostObjectRequest.check(data);
                    Log.i("model", "check:" + check);
                    if (check) {
                        String data1 = PostObjectRequest.data(data);
                        Log.i("model", "data1 支付结果:" + data1);
                        Gson gson = new Gson();
                        Datapaymentresult datapaymentresult = gson.fromJson(data1, Datapaymentresult.class);
                        if (datapaymentresult.getErrcode() == 0) {

                            mIscomplete = "23";
                            getPayments();
                        } else {
                            final PaymentfailureDialog failurebuttonDialog = new PaymentfailureDialog(GrouporderActivity.this);
                            failurebuttonDialog.show();
                            final Timer timer = new Timer();
                            TimerTask task = new TimerTask() {
                                @Override
                                public void run() {
                                    failurebuttonDialog.dismiss();
                                }
                            };
                            timer.schedule(task, 1000, 1000);
                            ToastUtils.showShortToast(datapaymentresult.getMessage());
                        }


                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });
    }

    /**
     * Sets the list's height to fit every row. Each row is built by the adapter, measured and
     * summed, then one divider per gap is added: three rows of 100 px with a 2 px divider give 300
     * + 2 × 2 = 304. An empty adapter yields 0 + divider × (−1). Returns early when the view or
     * its adapter is null.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        if (listView == null) return;
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { //listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes MeasureSpec.UNSPECIFIED with size 0, so each row reports its
            // natural height.
            listItem.measure(0, 0); //计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); //统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        //listView.getDividerHeight()获取子项间分隔符占用的高度
        //params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);

    }

    /**
     * Asks the useCoupon endpoint for coupons usable on order_id/store_id and takes the first as
     * the default. It writes the same preference keys the coupon screen uses and sets mCounp to
     * the coupon's id. It then updates the discount, saved and total texts with the same
     * fixed-amount or tenths-rate math as doOnResume. No loading dialog is shown.
     */
    private void getDefaults() throws Exception {
        String token = frist_pref.getString("token", "");
        Map<String, String> map = new HashMap<>();
        map.put("version", ConstantUtill.VERSION);
        map.put("order_str", order_id + "," + store_id);
        map.put("apptoken", token);
        Log.i("model", order_id + "," + store_id + "      ");
        Map<String, String> paramsmap = PostObjectRequest.paramsmap(map);
        new PostObjectRequest(ConstantUtill.useCoupon, paramsmap, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                ToastUtils.showShortToast("网络连接失败,请稍后再试");

            }

            @Override
            public void onResponse(Object o) {
                Datanewpost datanewpost = (Datanewpost) o;
                String data = datanewpost.getData();
                Log.i("model", "data:" + data);
                try {
                    boolean check = PostObjectRequest.check(data);
                    Log.i("model", "check:" + check);
                    if (check) {
                        String data1 = PostObjectRequest.data(data);
                        Log.i("model", "选择优惠券data1:" + data1);
                        Gson gson = new Gson();
                        DatauseCouponBean datauseCouponBean = gson.fromJson(data1, DatauseCouponBean.class);
                        if (datauseCouponBean.getErrcode() == 0) {

                            final List<DatauseCouponBean.DataBean> lists = datauseCouponBean.getData();
                            // An empty list, an empty discount or a non-zero errcode each show the
                            // no-coupon text and clear the saved-amount text; mCounp keeps its
                            // earlier value.
                            if (lists != null && lists.size() > 0) {
                                final String couponid = lists.get(0).getId();
                                final String type = lists.get(0).getType();
                                final String discount = lists.get(0).getDiscount();
                                frist_pref.edit().putString("archid", lists.get(0).getId()).commit();
                                frist_pref.edit().putString("coupon_id", lists.get(0).getCoupon_id()).commit();
                                frist_pref.edit().putString("type", lists.get(0).getType()).commit();
                                frist_pref.edit().putString("discount", lists.get(0).getDiscount()).commit();
                                frist_pref.edit().putString("postion", "0").commit();
                                if (discount != null && !discount.equals("")) {
                                    mCounp = couponid;
                                    if (type.equals("1")) {

                                        String order_payable_amount = data2.get(0).getOrder_payable_amount();
                                        Double aDouble1 = Double.valueOf(order_payable_amount);
                                        Double aDouble = Double.valueOf(discount);
                                        BigDecimal b1 = new BigDecimal(aDouble1.toString());
                                        BigDecimal b2 = new BigDecimal(aDouble.toString());
                                        Log.i("model", "相减的结果" + b1.subtract(b2).doubleValue());
                                        double v = b1.subtract(b2).doubleValue();
                                        tv_discounts.setText("减" + discount + "元");
                                        tvMinute.setText(" 已优惠:¥" + discount);
                                        tv_money.setText("¥ " + Utils.get_two_float(v + otherOrders()));


                                    } else {
                                        String order_payable_amount = data2.get(0).getOrder_payable_amount();
                                        Double aDouble1 = Double.valueOf(order_payable_amount);
                                        Double aDouble = Double.valueOf(discount);
                                        Double div = div(aDouble);
                                        BigDecimal b1 = new BigDecimal(aDouble1.toString());
                                        BigDecimal b4 = new BigDecimal(div.toString());
                                        Log.i("model", "相乘的结果" + b1.multiply(b4).doubleValue());
                                        double v = b1.multiply(b4).doubleValue();
                                        tv_discounts.setText("打" + discount + "折");
                                        tvMinute.setText(" 已优惠:¥" + Utils.get_two_float(aDouble1 * (1 - (aDouble / 10.0))));
                                        tv_money.setText("¥ " + Utils.get_two_float(v + otherOrders()));
                                    }
                                } else {
                                    tv_discounts.setText("没有可用优惠券");
                                    tvMinute.setText("");
                                }
                            } else {
                                tv_discounts.setText("没有可用优惠券");
                                tvMinute.setText("");
                            }

                        } else {
                            tv_discounts.setText("没有可用优惠券");
                            tvMinute.setText("");
                        }
                        // Runs on every reply that passes check, whether or not a coupon was
                        // found. With keys just written, it recomputes the totals, replaces mCounp
                        // with coupon_id and clears the keys. It also picks up a pending store
                        // choice.
                        doOnResume();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        doOnResume();
    }

    // 其余订单(第一个之后)的应付金额之和
    private double otherOrders() {
        double pay = 0.0;
        for (int i = 1; i < data2.size(); i++) {
            pay = pay + Double.valueOf(data2.get(i).getOrder_payable_amount());
        }
        return pay;
    }

    // 折扣值除以10，得到折扣系数
    private static Double div(Double v1) {
        Double v2 = 10.0;
        Double aDouble1;
        BigDecimal b2 = new BigDecimal(v1.toString());
        BigDecimal b3 = new BigDecimal(v2.toString());
        double ds = b2.divide(b3, DEF_DIV_SCALE, BigDecimal.ROUND_HALF_UP).doubleValue();
        String s = ds + "";
        aDouble1 = Double.valueOf(s);
        return aDouble1;
    }
}
