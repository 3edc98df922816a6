/*
 * Shows a checkout screen for one or more submitted orders, lets the user pick coupons and a
 * payment method, then pays and routes the user onward. On start it sends the order and store ids
 * to the presenter; the detail response fills the shared order list, the total and an optional
 * countdown. Tapping pay builds the order and coupon strings and calls the presenter; the response
 * either launches the Alipay or WeChat SDK or, for balance payment, reports the result directly.
 * Success from Alipay's handler, the WeChat broadcast or the balance path reports the payment,
 * then checks for an advertisement, and finally picks the next screen from stored flags and the
 * number of orders.
 */
package gogo.wps.orderpay.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.dalvetix.shopcart.timeUI;
import com.squareup.picasso.Picasso;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import gogo.wps.R;
import gogo.wps.activity.FristH5Activity;
import gogo.wps.activity.GogoVerifyActivity;
import gogo.wps.activity.GrouppurchaseActivity;
import gogo.wps.activity.MainActivity;
import gogo.wps.activity.MyorderActivity;
import gogo.wps.activity.ShareOrderActivity;
import gogo.wps.adapter.paygoodsAdapter;
import gogo.wps.bean.Dataalipay;
import gogo.wps.bean.Datapaymentresult;
import gogo.wps.bean.Dataweixin;
import gogo.wps.bean.newbean.DataOpenDoor;
import gogo.wps.bean.newbean.DatagoodsSubmitOrder;
import gogo.wps.bean.newbean.DatamyOrderDetail;
import gogo.wps.bean.newbean.DatapaymentBean;
import gogo.wps.constants.ConstantUtill;
import gogo.wps.mvp.BaseMvpActivity;
import gogo.wps.orderpay.presenter.IBaseOrderPayLoader;
import gogo.wps.service.MyBroadcast;
import gogo.wps.utils.ToastUtils;
import gogo.wps.utils.Utils;
import gogo.wps.widget.LoadDialog;
import gogo.wps.widget.OneButtonDialog;
import gogo.wps.widget.PaymentSucceedButtonDialog;
import gogo.wps.widget.PaymentfailureDialog;
import gogo.wps.widget.xlistview.XListView;
import gogo.wps.zxing.zhifubao.demo.PayResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the presenter's callback sink, the receiver of payment broadcasts and the adapter's
 * coupon-click listener, so most flow arrives through the overridden callbacks below.
 */
public class BaseOrderPayActivity extends BaseMvpActivity implements IBaseOrderPayLoader.BaseOrderPayLoader, MyBroadcast.Message, paygoodsAdapter.MyClickListener {
    @BindView(R.id.iv_title_message)
    TextView ivTitleMessage;
    @BindView(R.id.tv_title_message)
    TextView tvTitleMessage;
    @BindView(R.id.iv_title_store)
    TextView ivTitleStore;
    @BindView(R.id.iv_title_search)
    ImageView ivTitleSearch;
    @BindView(R.id.iv_title_searchadress)
    ImageView ivTitleSearchadress;
    @BindView(R.id.iv_title_shezhi)
    ImageView ivTitleShezhi;
    @BindView(R.id.listview_order)
    XListView listviewOrder;
    @BindView(R.id.iv_icon1)
    ImageView ivIcon1;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_minute)
    TextView tvMinute;
    @BindView(R.id.tv_addresslocation)
    TextView tvAddresslocation;
    @BindView(R.id.iv_icon2)
    ImageView ivIcon2;
    @BindView(R.id.iv_icon3)
    ImageView ivIcon3;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.weixin)
    CheckBox weixin;
    @BindView(R.id.ll_zfb)
    RelativeLayout llZfb;
    @BindView(R.id.aliPay)
    CheckBox aliPay;
    @BindView(R.id.ll_wx)
    RelativeLayout llWx;
    @BindView(R.id.cb_tianfu)
    CheckBox cbTianfu;
    @BindView(R.id.ll_wx1)
    RelativeLayout llWx1;
    @BindView(R.id.ll_details)
    LinearLayout llDetails;
    @BindView(R.id.srcoll)
    ScrollView srcoll;
    @BindView(R.id.iv_icon4)
    ImageView ivIcon4;
    @BindView(R.id.iv_map)
    ImageView ivMap;
    @BindView(R.id.relative_title)
    RelativeLayout relativeTitle;
    @BindView(R.id.iv_icon5)
    ImageView ivIcon5;
    @BindView(R.id.et_input_heading)
    EditText etInputHeading;
    @BindView(R.id.cb_yue)
    CheckBox cbYue;
    @BindView(R.id.ll_zfb1)
    RelativeLayout llZfb1;
    @BindView(R.id.cb_kuai)
    CheckBox cbKuai;
    @BindView(R.id.ll_zfb2)
    RelativeLayout llZfb2;
    @BindView(R.id.buttom_linear)
    LinearLayout buttomLinear;
    @BindView(R.id.btn_pay)
    Button btnPay;
    @BindView(R.id.partition)
    View partition;
    @BindView(R.id.rl_button)
    RelativeLayout rlButton;
    @BindView(R.id.ll_search_edit)
    LinearLayout llSearchEdit;
    @BindView(R.id.line_one)
    View lineOne;
    @BindView(R.id.iv_pay_picture)
    ImageView ivPayPicture;
    @BindView(R.id.tv_xxx)
    RelativeLayout tvXxx;
    @BindView(R.id.rl_pay_bg)
    RelativeLayout rlPayBg;
    /**
     * Preference file holding the token, store id and routing flags; it is first assigned in
     * loadGoodsInfo, and onResume and the routing code read it through this field.
     */
    private SharedPreferences frist_pref;
    /**
     * Set from the latest pay response and joined with each store id when the payment result is
     * reported.
     */
    private String merchant_no;
    /**
     * Base64 text from the Alipay or balance pay response; it is decoded before being handed to
     * the Alipay SDK.
     */
    private String orderString;
    /*支付宝支付*/
    private static final int SDK_PAY_FLAG = 1;
    /*每个订单的优惠券id和优惠后的金额, 按订单位置*/
    private Map<Integer, String> mCounps = new HashMap<>();
    /**
     * Coupon-adjusted amount per order position, written by clickListener; positions without an
     * entry fall back to the order's payable amount.
     */
    private Map<Integer, String> mTotals = new HashMap<>();
    /**
     * Coupon string built in goToPay and sent again as coupon_str by PaymentResult, so a result
     * report must follow a goToPay call.
     */
    private StringBuilder mShouldPostResult = new StringBuilder();
    /**
     * Shared with the adapter, so adding to this list and notifying the adapter is how the order
     * rows appear; positions here match the keys in mCounps and mTotals.
     */
    private List<DatamyOrderDetail.DataBean> dataList;

    private IWXAPI wxapi;
    /**
     * Set to "25" once the payment result is accepted; onResume then routes onward when the user
     * comes back from an advertisement page.
     */
    private String isaccomplish;
    private List<DatagoodsSubmitOrder.DataBean> order_str;

    /**
     * Filled only when exactly one order is loaded; OpenDoor sends it as storeId.
     */
    private String order_store_id;

    private paygoodsAdapter orderAdapter;
    private MyBroadcast mBroadcast;
    /*自定义弹框*/
    private PaymentfailureDialog paymentfailureDialog;
    private LoadDialog payDialog;  //添加一个加载中的对话框
    private LoadDialog payResultDialog;
    private LoadDialog loadDialog;
    private LoadDialog openDoorDialog;
    private LoadDialog advertimentDialog;
    /*倒计时*/
    private CountDownTimer timers;
    private String store_type;
    /**
     * Intent extra; "1" makes getPaymentresult request a door opening and return to MainActivity
     * instead of the order screens.
     */
    private String unmanned;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // The raw SDK result string is parsed into its status and result parts.
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Only status "9000" reports the payment; "8000" just shows a pending toast
                    // and any other status shows a failure toast without calling the server.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        ToastUtils.showShortToast("支付成功");
                        Log.i("model", "一共有几家店?  共有:" + dataList.size());
                        try {
                            // The order count chooses whether merchant_no is built for one store
                            // or joined for several.
                            PaymentResult(dataList.size());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        ToastUtils.showShortToast("支付结果确认中");
                    } else {
                        ToastUtils.showShortToast("支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected Class getBinderClazz() {
        return IBaseOrderPayLoader.class;
    }

    @Override
    protected int contentView() {
        return R.layout.activity_order_affirm;
    }

    @Override
    protected void initViews() {
        // Views must be bound before any later step touches them, including the adapter setup and
        // the dialogs.
        ButterKnife.bind(this);
        unmanned = getIntent().getStringExtra("unmanned");
        // Clears the shared cart-id list held in ConstantUtill.
        ConstantUtill.list_cart_id.clear();
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        wxapi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        // 将该app注册到微信
        wxapi.registerApp("WX_APP_ID_PLACEHOLDER");
        // Registers for MyBroadcast.ACTION and sets this activity as the receiver's callback, so
        // payment outcomes come back through getMsg.
        mBroadcast = new MyBroadcast();
        IntentFilter filter = new IntentFilter();
        filter.addAction(MyBroadcast.ACTION);
        registerReceiver(mBroadcast, filter);
        mBroadcast.setMessage(this);
        // The list must exist before loadGoodsInfo and initListView, because the adapter keeps
        // this same instance and the response later fills it in place.
        dataList = new ArrayList<>();
        loadGoodsInfo();
        initListView();
    }

    private void initListView() {
        // Binds the adapter to dataList and sets this activity as its coupon listener, so choosing
        // a coupon calls clickListener.
        orderAdapter = new paygoodsAdapter(this, dataList);
        listviewOrder.setAdapter(orderAdapter);
        orderAdapter.setOnClickMyTextView(this);
    }

    /**
     * 加载数据
     */
    private void loadGoodsInfo() {
        // Reads the submitted orders from the intent extra "order_str"; the loop below needs it to
        // be present.
        order_str = (List<DatagoodsSubmitOrder.DataBean>) getIntent().getSerializableExtra("order_str");
        frist_pref = getSharedPreferences("frist_pref", MODE_PRIVATE);
        String store_id1 = frist_pref.getString("store_id", "");
        String token = frist_pref.getString("token", "");
        String s = "";
        // Joins each order as "order_id,store_id;". For orders A1 at store S1 and A2 at store S2
        // this gives "A1,S1;A2,S2;", and the trim below makes it "A1,S1;A2,S2".
        for (int i = 0; i < order_str.size(); i++) {
            String order_id = order_str.get(i).getOrder_id();
            String store_id = order_str.get(i).getStore_id();
            s += (order_id + "," + store_id + ";");
        }
        //去掉末尾的分号
        if (!TextUtils.isEmpty(s)) {
            // Skipped when no orders were passed, because trimming an empty string would fail.
            s = String.valueOf(s.subSequence(0, s.length() - 1));
        }
        Map<String, String> map = new HashMap<>();
        map.put("version", ConstantUtill.VERSION);
        map.put("order_str", s);
        map.put("apptoken", token);
        map.put("now_storeId", store_id1);
        // The loading dialog stays open until onLoadGoodsResponse or onLoadGoodsFailure dismisses
        // it.
        loadDialog = LoadDialog.showDialog(this);
        ((IBaseOrderPayLoader) mPresenter).loadGoodsInfo(map, DatamyOrderDetail.class);
    }


    /**
     * Builds the pay request from the loaded orders and the chosen coupons, then sends it under
     * the first checked payment box.
     */
    private void goToPay() {
        // Stops the special-price countdown so its ticks no longer update the text once payment
        // starts.
        if (timers != null) {
            timers.cancel();
            timers = null;
        }
        frist_pref = getSharedPreferences("frist_pref", MODE_PRIVATE);
        String token = frist_pref.getString("token", "");
        String order = "";
        Map<String, String> map = new HashMap<>();
        // Empties the coupon string so that tapping pay again does not append to the previous
        // attempt.
        mShouldPostResult.setLength(0);
        /*这里需要判断现根据list的size,确定下循环的次数*/
        for (int z = 0; z < dataList.size(); z++) {
            // The coupon for a position is empty unless clickListener stored one for it.
            String mCounp = mCounps.containsKey(z) ? mCounps.get(z) : "";
            // Each order adds "order_no,store_id,coupon;". With no coupon on order N0 at S0 and
            // coupon C on N1 at S1, this gives "N0,S0,;N1,S1,C;", trimmed to "N0,S0,;N1,S1,C".
            order += dataList.get(z).getOrder_no() + "," + dataList.get(z).getStore_id() + "," + mCounp + ";";
            if (z == dataList.size() - 1) {
                // For the last position, a coupon is appended without a trailing semicolon. With
                // the same two orders, coupon_str becomes "N0,0;N1,C"; an order without a coupon
                // is sent as "order_no,0;".
                mShouldPostResult.append(TextUtils.isEmpty(mCounp) ? dataList.get(z).getOrder_no() + "," + "0;" : dataList.get(z).getOrder_no() + "," + mCounp);
            } else {
                mShouldPostResult.append(TextUtils.isEmpty(mCounp) ? dataList.get(z).getOrder_no() + "," + "0;" : dataList.get(z).getOrder_no() + "," + mCounp + ";");
            }
        }
        if (!TextUtils.isEmpty(order)) {
            order = String.valueOf(order.subSequence(0, order.length() - 1));
        }
        map.put("order", order);
        map.put("version", ConstantUtill.VERSION);
        map.put("apptoken", token);
        map.put("coupon_str", mShouldPostResult.toString());
        // The dialog is dismissed by payResponse or payFailure.
        payDialog = LoadDialog.showDialog(this);
        // Boxes are checked in this order: weixin, aliPay, cbTianfu, cbYue, cbKuai. Only weixin,
        // aliPay and cbYue send a request.
        if (weixin.isChecked()) {
            map.put("payment", "wechat");
            ((IBaseOrderPayLoader) mPresenter).pay(map, Dataweixin.class);
        } else if (aliPay.isChecked()) {
            map.put("payment", "alipay");
            ((IBaseOrderPayLoader) mPresenter).pay(map, Dataalipay.class);
        } else if (cbTianfu.isChecked()) {
        } else if (cbYue.isChecked()) {
            // Balance payment is parsed as Dataalipay, so payResponse routes it to aliPayResponse,
            // which sees cbYue checked and reports the result without the Alipay SDK.
            map.put("payment", "balance");
            ((IBaseOrderPayLoader) mPresenter).pay(map, Dataalipay.class);
        } else if (cbKuai.isChecked()) {
        }
    }

    /*上报支付结果*/
    private void PaymentResult(int size) throws Exception {
        // Sends merchant_no with every store id, plus the coupon string from goToPay, to confirm
        // the payment on the server.
        Map<String, String> map = new HashMap<>();
        // For one order this sends "M,S". For two orders with stores S0 and S1 it sends
        // "M,S0;M,S1" after the last semicolon is trimmed. With zero orders no merchant_no entry
        // is added.
        if (size == 1) {
            String store_id = dataList.get(0).getStore_id();
            frist_pref = getSharedPreferences("frist_pref", MODE_PRIVATE);
            map.put("merchant_no", merchant_no + "," + store_id);
        } else if (size > 1) {
            /*分割order_str*/
            String order_str = "";
            for (int i = 0; i < dataList.size(); i++) {
                String store_id = dataList.get(i).getStore_id();
                order_str += merchant_no + "," + store_id + ";";
            }
            //去掉末尾的分号
            order_str = order_str.substring(0, order_str.length() - 1);
            map.put("merchant_no", order_str);
        }
        // frist_pref is reassigned only in the single-order branch; in the other case it still
        // holds the file opened in loadGoodsInfo.
        String token = frist_pref.getString("token", "");
        map.put("apptoken", token);
        map.put("coupon_str", mShouldPostResult.toString());
        map.put("version", ConstantUtill.VERSION);
        // Dismissed in onPaymentResultResponse or onPaymentResultFailure.
        payResultDialog = LoadDialog.showDialog(this);
        ((IBaseOrderPayLoader) mPresenter).onPaymentResult(map, Datapaymentresult.class);

    }

    /*
    加载商品信息回调
     */
    @Override
    public void onLoadGoodsResponse(DatamyOrderDetail datamyOrderDetail) {
        // The dialog shown in loadGoodsInfo is dismissed on every response, even when the error
        // code is not 0.
        if (loadDialog != null) {
            loadDialog.dismiss();
        }
        // Only a response with error code 0 and non-null data changes the screen.
        if (datamyOrderDetail != null && datamyOrderDetail.getErrcode() == 0) {
            List<DatamyOrderDetail.DataBean> data2 = datamyOrderDetail.getData();

            if (data2 != null) {
                dataList.addAll(data2);
                double pay = 0.00;
                // Totals the payable amounts as doubles. For example, "12.50" and "3.00" sum to
                // 15.5, which is formatted by Utils.get_two_float.
                for (int i = 0; i < data2.size(); i++) {
                    String money = data2.get(i).getOrder_payable_amount();
                    Double moneys = Double.valueOf(money);
                    pay += moneys;
                }
                // The store type of the first order is kept in this field; getPaymentresult reads
                // store_type from preferences instead.
                store_type = datamyOrderDetail.getData().get(0).getStore_type();

                tvMoney.setText("¥" + Utils.get_two_float(pay));
                // A stype of 0 shows a fixed cancellation notice. Any other value starts a
                // countdown from the first order's minute string, for example "15" giving 15 * 60
                // * 1000 = 900000 ms.
                if (data2.get(0).getStype() == 0) {
                    tvTime.setText("订单将在30分钟后取消,请尽快支付");
                } else {
                    String minute = data2.get(0).getMinute();
                    long l = Long.parseLong(minute);
                    startCountDownTime(l * 60 * 1000);
                }
                // Grows the list to the full height of its rows after the data has arrived.
                setListViewHeightBasedOnChildren(listviewOrder);
                // A single order keeps its store id for the door request. With several orders, the
                // ll_wx1 and ll_zfb2 rows are hidden, which removes the cbTianfu and cbKuai
                // choices.
                if (data2.size() == 1) {
                    order_store_id = datamyOrderDetail.getData().get(0).getStore_id();
                } else {
                    llWx1.setVisibility(View.GONE);
                    llZfb2.setVisibility(View.GONE);
                }
                orderAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onLoadGoodsFailure(String msg) {
        if (loadDialog != null) {
            loadDialog.dismiss();
        }
        ToastUtils.showShortToast("网络连接失败,请稍后再试");
    }


    @Override
    public void payResponse(Object response) {
        if (payDialog != null) {
            payDialog.dismiss();
        }
        if (response instanceof Dataweixin) {
            weixinPayResponse((Dataweixin) response);
        } else {
            aliPayResponse((Dataalipay) response);
        }
    }

    @Override
    public void payFailure(String msg) {
        if (payDialog != null) {
            payDialog.dismiss();
        }
        ToastUtils.showShortToast("网络连接失败,请稍后再试");
    }

    /*支付结果回调*/
    @Override
    public void onPaymentResultResponse(Object response) {
        if (payResultDialog != null) {
            payResultDialog.dismiss();
        }
        Datapaymentresult datapaymentresult = (Datapaymentresult) response;
        if (datapaymentresult.getErrcode() == 0) {
            isaccomplish = "25";
            getPayments();
        } else {
            paymentfailureDialog = new PaymentfailureDialog(this);
            paymentfailureDialog.show();
            Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    paymentfailureDialog.dismiss();
                }
            };
            // The task is scheduled to run every second, starting after one second; each run calls
            // dismiss on the same dialog.
            timer.schedule(task, 1 * 1000, 1 * 1000);
            ToastUtils.showShortToast(datapaymentresult.getMessage());
        }
    }

    /**
     * Asks the presenter whether an advertisement should be shown after payment; the answer
     * arrives in onCheckAdvertisementResponse.
     */
    private void getPayments() {
        SharedPreferences frist_pref1 = getSharedPreferences("frist_pref", MODE_PRIVATE);
        String token = frist_pref1.getString("token", "");
        Map<String, String> map = new HashMap<>();
        map.put("apptoken", token);
        map.put("version", ConstantUtill.VERSION);
        ((IBaseOrderPayLoader) mPresenter).onCheckAdvertisement(map, DatapaymentBean.class);
        advertimentDialog = LoadDialog.showDialog(this);
    }

    /*网络连接失败的时候调用*/
    @Override
    public void onPaymentResultFailure(String msg) {
        if (payResultDialog != null) {
            payResultDialog.dismiss();
        }
        ToastUtils.showShortToast("网络连接失败,请稍后再试");
    }

    @Override
    public void onCheckAdvertisementResponse(Object response) {
        if (advertimentDialog != null) {
            advertimentDialog.dismiss();
        }
        DatapaymentBean datapaymentBean = (DatapaymentBean) response;
        if (datapaymentBean.getErrcode() == 0) {
            if (datapaymentBean.getData() != null) {
                rlPayBg.setVisibility(View.VISIBLE);
                String img_url = datapaymentBean.getData().getImg_url();
                String image = ConstantUtill.IMAGE + img_url;
                Picasso.with(this).load(image).error(R.mipmap.no_orders).into(ivPayPicture);
                // Closing the ad hides the overlay and continues with the normal post-payment
                // routing.
                tvXxx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        rlPayBg.setVisibility(View.GONE);
                        getPaymentresult();
                    }
                });
                final String type = datapaymentBean.getData().getType();
                final String goods_id = datapaymentBean.getData().getGoods_id();
                final String store_id = datapaymentBean.getData().getStore_id();
                final String advert = datapaymentBean.getData().getAdvert();
                // The ad type picks the action. Types "1" (URL) and "2" (rich text) open
                // FristH5Activity and keep this screen, so onResume routes onward when the user
                // returns. Type "3" opens the group-purchase screen and finishes. Any other type
                // sets the "cars" flag to "1", opens MainActivity and finishes.
                ivPayPicture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //活动的地址
                        if (type.equals("1")) {
                            Intent intent = new Intent(BaseOrderPayActivity.this, FristH5Activity.class);
                            intent.putExtra("url", advert);
                            intent.putExtra("advert_title", "活动");
                            BaseOrderPayActivity.this.startActivity(intent);
                            //富文本
                        } else if (type.equals("2")) {
                            Intent intent = new Intent(BaseOrderPayActivity.this, FristH5Activity.class);
                            intent.putExtra("content", advert);
                            intent.putExtra("advert_title", "活动");
                            BaseOrderPayActivity.this.startActivity(intent);
                        } else if (type.equals("3")) {
                            Intent intent = new Intent(BaseOrderPayActivity.this, GrouppurchaseActivity.class);
                            intent.putExtra("store_id", store_id);
                            intent.putExtra("goods_id", goods_id);
                            intent.putExtra("frist", "1");
                            BaseOrderPayActivity.this.startActivity(intent);
                            finish();
                        } else {
                            frist_pref.edit().putString("cars", "1").commit();
                            Intent intent = new Intent(BaseOrderPayActivity.this, MainActivity.class);
                            BaseOrderPayActivity.this.startActivity(intent);
                            finish();
                        }
                    }
                });
            } else {
                rlPayBg.setVisibility(View.GONE);
                final PaymentSucceedButtonDialog buttonDialog = new PaymentSucceedButtonDialog(this);
                buttonDialog.show();
                // mHandler2 runs the dismissal and routing on the main thread after one second.
                mHandler2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        buttonDialog.dismiss();
                        getPaymentresult();
                    }
                }, 1000);
            }
        } else {
            rlPayBg.setVisibility(View.GONE);
            final PaymentSucceedButtonDialog buttonDialog = new PaymentSucceedButtonDialog(this);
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

    /**
     * Plain main-thread handler used only for the delayed runnables after payment success.
     */
    private Handler mHandler2 = new Handler();


    /*网络连接失败的时候调用*/
    @Override
    public void onCheckAdvertisementFailure(String msg) {
        if (advertimentDialog != null) {
            advertimentDialog.dismiss();
        }
        ToastUtils.showShortToast("网络连接失败,请稍后再试");
    }

    @Override
    public void onOpenDoorResponse(Object response) {
        if (openDoorDialog != null) {
            openDoorDialog.dismiss();
        }
        DataOpenDoor datanewpost = (DataOpenDoor) response;
        // A successful door response is only compared against "SUCCESS" here; the screen has
        // already moved to MainActivity in getPaymentresult.
        if (datanewpost.getErrcode() == 0) {
            if (datanewpost.getData().equals("SUCCESS")) {
            }
        }
    }

    @Override
    public void onOpenDoorFailure(String msg) {
        if (openDoorDialog != null) {
            openDoorDialog.dismiss();
        }
        ToastUtils.showShortToast("网络连接失败,请稍后再试");
    }


    /*支付宝支付回调*/
    private void aliPayResponse(Dataalipay response) {
        // Error code 0 stores the order string and merchant number. Code 1 shows a one-button
        // dialog whose confirm button sets "cars" to "0" and returns to MainActivity. Other codes
        // only toast the message.
        if (response.getErrcode() == 0) {
            orderString = response.getData().getOrderString();
            merchant_no = response.getData().getMerchant_no();
            Log.i("model", "支付宝得到的:" + merchant_no);
            // Balance payment has already been charged by the server, so the result is reported at
            // once and the SDK step below is skipped.
            if (cbYue.isChecked()) { // 余额支付已扣款,确认支付结果
                try {
                    PaymentResult(dataList.size());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            // The server sends the order string Base64-encoded; the SDK receives the decoded text.
            String decodedString = new String(Base64.decode(orderString, Base64.DEFAULT));
            Log.i("msg", "decodedString:" + decodedString);
            pay(decodedString);
            Log.i("msg", "orderString : " + orderString);
        } else if (response.getErrcode() == 1) {
            OneButtonDialog oneButtonDialog = new OneButtonDialog(this);
            oneButtonDialog.setOnclick(new OneButtonDialog.OneButtonDialogOnclick() {
                @Override
                public void onClickSure(View v) {
                    Intent intent = new Intent(BaseOrderPayActivity.this, MainActivity.class);
                    frist_pref.edit().putString("cars", "0").commit();
                    BaseOrderPayActivity.this.startActivity(intent);
                    finish();
                }
            });
            oneButtonDialog.setContext(response.getErrmsg());
            oneButtonDialog.setSure("确定");
            oneButtonDialog.show();
        } else {
            Toast.makeText(this, response.getErrmsg(), Toast.LENGTH_SHORT).show();
        }
    }

    /*微信支付回调*/
    private void weixinPayResponse(Dataweixin response) {
        // A nonzero WeChat error is copied into a Dataalipay so that it shares the Alipay failure
        // handling, including the code 1 dialog.
        if (response.getErrcode() != 0) { // 与支付宝相同的失败处理
            Dataalipay failure = new Dataalipay();
            failure.setErrcode(response.getErrcode());
            failure.setErrmsg(response.getErrmsg());
            aliPayResponse(failure);
            return;
        }
        Dataweixin.DataBean data = response.getData();
        // merchant_no must be stored before the app switch, because PaymentResult uses it after
        // success arrives through getMsg.
        merchant_no = data.getMerchant_no();
        PayReq payReq = new PayReq();
        // Fills the PayReq from the server's signed fields; the timestamp is turned into a string
        // and the app id matches the one registered in initViews.
        payReq.appId = "WX_APP_ID_PLACEHOLDER";
        payReq.partnerId = data.getPartnerid();
        payReq.sign = data.getSign();
        payReq.nonceStr = data.getNoncestr();
        payReq.timeStamp = data.getTimestamp() + "";
        payReq.packageValue = data.getPackageX();
        payReq.prepayId = data.getPrepayid();
        wxapi.sendReq(payReq);
    }

    /**
     * The SDK call blocks, so it runs on a new thread, and its result is sent to mHandler to be
     * handled on the main thread.
     */
    private void pay(final String orderString) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(BaseOrderPayActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(orderString, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /*广播回调*/
    @Override
    public void getMsg(String str) {
        if (str.equals("0")) {
            ToastUtils.showShortToast("支付成功");
            // The receiver is unregistered and nulled before the result is reported, so later
            // broadcasts cannot report again, and onDestroy's null check prevents a second
            // unregister.
            if (mBroadcast != null) {
                unregisterReceiver(mBroadcast);
                mBroadcast = null;
            }
            /*调用弹框接口*/
            try {
                PaymentResult(dataList.size());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (str.equals("-2")) {
            ToastUtils.showShortToast("支付取消");
        } else {
            ToastUtils.showShortToast("支付失败");
        }
    }

    @Override
    public void clickListener(String v, int i, String id) {
        mCounps.put(i, id);
        mTotals.put(i, v);
        double pay = 0.00;
        for (int z = 0; z < dataList.size(); z++) {
            pay += Double.valueOf(mTotals.containsKey(z) ? mTotals.get(z) : dataList.get(z).getOrder_payable_amount());
        }
        tvMoney.setText("¥" + Utils.get_two_float(pay));
    }

    @Override
    protected void onResume() {
        super.onResume();
        //返回刷新数据
        String ischoic = frist_pref.getString("ischoic", "");
        Log.i("ischoic", ischoic);
        if (ischoic != null) {
            if (ischoic.equals("1")) {
                if (orderAdapter != null) {
                    orderAdapter.notifyDataSetChanged();
                    frist_pref.edit().putString("ischoic", "0").commit();
                }
            }
        }
        //判断开门是否支付成功
        if (isaccomplish != null) {
            if (isaccomplish.equals("25")) {
                getPaymentresult();
            }
        }
    }


    /**
     * Each row makes its own checkbox the only checked one. The row with id ll_zfb checks weixin,
     * ll_wx checks aliPay, ll_wx1 checks cbTianfu, ll_zfb1 checks cbYue and ll_zfb2 checks cbKuai;
     * btn_pay starts goToPay.
     */
    @OnClick({R.id.ll_zfb, R.id.ll_wx, R.id.ll_wx1, R.id.ll_zfb1, R.id.ll_zfb2, R.id.btn_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_zfb:
                weixin.setChecked(true);
                aliPay.setChecked(false);
                cbTianfu.setChecked(false);
                cbYue.setChecked(false);
                cbKuai.setChecked(false);

                break;
            case R.id.ll_wx:
                weixin.setChecked(false);
                aliPay.setChecked(true);
                cbTianfu.setChecked(false);
                cbYue.setChecked(false);
                cbKuai.setChecked(false);

                break;
            case R.id.ll_wx1:
                weixin.setChecked(false);
                aliPay.setChecked(false);
                cbTianfu.setChecked(true);
                cbYue.setChecked(false);
                cbKuai.setChecked(false);
                break;
            case R.id.ll_zfb1:
                weixin.setChecked(false);
                aliPay.setChecked(false);
                cbTianfu.setChecked(false);
                cbYue.setChecked(true);
                cbKuai.setChecked(false);
                break;
            case R.id.ll_zfb2:
                weixin.setChecked(false);
                aliPay.setChecked(false);
                cbTianfu.setChecked(false);
                cbYue.setChecked(false);
                cbKuai.setChecked(true);
                break;
            case R.id.btn_pay:
                goToPay();
                break;
            default:
                break;
        }
    }

    /**
     * Chooses the next screen. A shared order ("sharered" is "1") goes to ShareOrderActivity, with
     * "is" set to "1" and the order number for a single non-type-"3" order, and "2" otherwise. An
     * unshared order goes to GogoVerifyActivity for a single non-type-"3" order, and to
     * MyorderActivity otherwise. With zero orders and a store type other than "3", nothing is
     * started.
     */
    private void getPaymentresult() {
        /*这里拿到两个个标识*/
        String store_type = frist_pref.getString("store_type", "");
        Log.i("model", "store_type" + "  :  " + store_type);
        String sharered = frist_pref.getString("sharered", "");
        //判断是否是无人仓
        if (unmanned != null) {
            // For this case the door request is fired and the user is sent to MainActivity at
            // once; the screen finishes before the door response arrives.
            if ("1".equals(unmanned)) {
                try {
                    OpenDoor();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                frist_pref.edit().putString("cars", "0").commit();
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();

            } else {
                if (sharered.equals("1")) {
                    if (store_type.equals("3")) {
                        Intent intent = new Intent(this, ShareOrderActivity.class);
                        intent.putExtra("is", "2");
                        startActivity(intent);
                        finish();
                    } else {
                        if (dataList.size() == 1) {
                            Intent intent = new Intent(this, ShareOrderActivity.class);
                            String order_no = dataList.get(0).getOrder_no();
                            intent.putExtra("order", order_no);
                            intent.putExtra("is", "1");
                            startActivity(intent);
                            finish();
                        } else if (dataList.size() > 1) {
                            Intent intent = new Intent(this, ShareOrderActivity.class);
                            intent.putExtra("is", "2");
                            startActivity(intent);
                            finish();
                        }
                    }
                } else {
                    if (store_type.equals("3")) {
                        Intent intent = new Intent(this, MyorderActivity.class);
                        intent.putExtra("number", 1);
                        startActivity(intent);
                        finish();
                    } else {
                        if (dataList.size() == 1) {
                            Intent intent = new Intent(this, GogoVerifyActivity.class);
                            String order_no = dataList.get(0).getOrder_no();
                            intent.putExtra("order", order_no);
                            startActivity(intent);
                            finish();
                        } else if (dataList.size() > 1) {
                            Intent intent = new Intent(this, MyorderActivity.class);
                            intent.putExtra("number", 1);
                            startActivity(intent);
                            finish();
                        }
                    }
                }
            }
        } else {
            //判断是否是分享的
            if (sharered.equals("1")) {
                if (store_type.equals("3")) {
                    Intent intent = new Intent(this, ShareOrderActivity.class);
                    intent.putExtra("is", "2");
                    startActivity(intent);
                    finish();
                } else {
                    if (dataList.size() == 1) {
                        Intent intent = new Intent(this, ShareOrderActivity.class);
                        String order_no = dataList.get(0).getOrder_no();
                        intent.putExtra("order", order_no);
                        intent.putExtra("is", "1");
                        startActivity(intent);
                        finish();
                    } else if (dataList.size() > 1) {
                        Intent intent = new Intent(this, ShareOrderActivity.class);
                        intent.putExtra("is", "2");
                        startActivity(intent);
                        finish();
                    }
                }
            } else {
                if (store_type.equals("3")) {
                    Intent intent = new Intent(this, MyorderActivity.class);
                    intent.putExtra("number", 1);
                    startActivity(intent);
                    finish();
                } else {
                    if (dataList.size() == 1) {
                        Intent intent = new Intent(this, GogoVerifyActivity.class);
                        String order_no = dataList.get(0).getOrder_no();
                        intent.putExtra("order", order_no);
                        startActivity(intent);
                        finish();
                    } else if (dataList.size() > 1) {
                        Intent intent = new Intent(this, MyorderActivity.class);
                        intent.putExtra("number", 1);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        }
    }

    /*开门*/
    private void OpenDoor() throws Exception {
        // Sends the single order's store id; with several orders order_store_id was never set.
        Map<String, String> map = new HashMap<>();
        frist_pref = getSharedPreferences("frist_pref", MODE_PRIVATE);
        String token = frist_pref.getString("token", "");
        map.put("storeId", order_store_id);
        openDoorDialog = LoadDialog.showDialog(this);
        ((IBaseOrderPayLoader) mPresenter).onOpenDoor(map, DataOpenDoor.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer and unregistering the receiver here stop callbacks into a destroyed
        // screen; both null checks allow for earlier cleanup in goToPay and getMsg.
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
     * Sets the list height to the sum of every measured row plus the dividers between rows. For 3
     * rows of 100 px and a 2 px divider, this is 300 + 2 * 2 = 304.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        if (listView != null) {
            ListAdapter listAdapter = listView.getAdapter();
            if (listAdapter != null) {
                int totalHeight = 0;
                for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
                    View listItem = listAdapter.getView(i, null, listView);
                    // measure(0, 0) passes unspecified specs, so each row reports its natural
                    // size.
                    listItem.measure(0, 0); // 计算子项View 的宽高
                    totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
                }
                ViewGroup.LayoutParams params = listView.getLayoutParams();
                params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
                listView.setLayoutParams(params);
            }
        }
    }

    /*开始倒计时*/
    private void startCountDownTime(long time) {
        // Ticks every 1000 ms and rewrites the notice with the remaining time formatted by
        // timeUI.parseTime. When it finishes it only logs; the order is not cancelled here.
        timers = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvTime.setText("订单将在活动结束后取消,请尽快支付(特价倒计时:" + timeUI.parseTime(millisUntilFinished) + ")");
            }

            @Override
            public void onFinish() {
                Log.i("model", "onFinish -- 倒计时结束");
            }
        };
        timers.start();
    }
}
