/*
 * Checkout screen for an unmanned store order: it loads the order's payable amount, lets the user
 * choose WeChat Pay or Alipay, and asks the server for payment parameters. initViews reads orderid
 * and storeid from the intent and calls getGoodsinfo, which fills data2. alipay and weixinpay
 * build their order string from data2 and record merchant_no from the server reply. An Alipay
 * result comes back through mHandler; status strings from the registered receiver arrive in
 * getMsg. Both paths can lead to PaymentResult, which sends merchant_no with the first row's store
 * id and, on success, calls OpenDoor and returns to MainActivity.
 */
package gogo.wps.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import gogo.wps.R;
import gogo.wps.base.BaseActivity;
import gogo.wps.bean.Dataalipay;
import gogo.wps.bean.Datanewpost;
import gogo.wps.bean.Datapaymentresult;
import gogo.wps.bean.Dataweixin;
import gogo.wps.bean.newbean.DataOpenDoor;
import gogo.wps.bean.newbean.DatamyOrderDetail;
import gogo.wps.constants.ConstantUtill;
import gogo.wps.http.PostObjectRequest;
import gogo.wps.service.MyBroadcast;
import gogo.wps.utils.ToastUtils;
import gogo.wps.utils.Utils;
import gogo.wps.widget.LoadDialog;
import gogo.wps.widget.OneButtonDialog;
import gogo.wps.zxing.zhifubao.demo.PayResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements MyBroadcast.Message so the receiver registered in contentView can hand status strings
 * to getMsg.
 */
public class UninhabitedaccountsActivity extends BaseActivity implements MyBroadcast.Message {


    //标题
    private TextView iv_title_store;
    //返回
    private ImageView iv_title_search;
    //无人收银台钱数
    private TextView tv_no_money;
    //选中微信
    private CheckBox weixin, aliPay;
    //结算
    private Button btn_go_payment;
    /**
     * Payment choice flags. The checkbox listeners keep them opposite to each other, and WeChat is
     * the default to match the initial checkbox state.
     */
    private boolean isweixin = true;
    private boolean isalipay = false;
    /**
     * Set from the payment response of whichever method ran last. PaymentResult reads it.
     */
    private String merchant_no;

    private IWXAPI wxapi;
    private RequestQueue queue;
    /**
     * Base64-encoded Alipay order string as returned by the server. It is decoded before being
     * handed to PayTask.
     */
    private String orderString;
    private MyBroadcast mBroadcast;
    /**
     * Static handle to the live instance, assigned in contentView. onDestroy clears it only while
     * it still points at this instance, so a newer screen's reference is left alone.
     */
    public static UninhabitedaccountsActivity mOrderAffirmActivity;
    /**
     * Order detail rows from getGoodsinfo, null until that response arrives. alipay, weixinpay,
     * PaymentResult and the Alipay handler all index into it, so paying needs the detail request
     * to have succeeded first.
     */
    private List<DatamyOrderDetail.DataBean> data2;

    /**
     * Reassigned by each payment method. The dialog callbacks read it later to reset the "cars"
     * key.
     */
    private SharedPreferences frist_pref;

    private String orderid;
    private String storeid;

    /**
     * Does setup before the layout is inflated: it creates the request queue, registers the WeChat
     * API and registers the receiver. From Android 13 (TIRAMISU) the overload with an export flag
     * is used; RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
     */
    @Override
    protected int contentView() {
        queue = Utils.getQueue(this);
        wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxapi.registerApp("YOUR_WECHAT_APP_ID");

        mOrderAffirmActivity = this;
        mBroadcast = new MyBroadcast();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.nangch.broadcasereceiver.MYRECEIVER");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mBroadcast, mFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBroadcast, mFilter);
        }
        // Connects the receiver's callbacks to getMsg on this instance.
        mBroadcast.setMessage(this);
        return R.layout.activity_uninhabit;
    }

    @Override
    protected void initViews() {
        super.initViews();
        tv_no_money = (TextView) findViewById(R.id.tv_no_money);
        weixin = (CheckBox) findViewById(R.id.weixin);
        aliPay = (CheckBox) findViewById(R.id.aliPay);
        //结算
        btn_go_payment = (Button) findViewById(R.id.btn_go_payment);


        iv_title_store = (TextView) findViewById(R.id.iv_title_store);
        iv_title_search = (ImageView) findViewById(R.id.iv_title_search);
        iv_title_store.setText("支付");
        iv_title_search.setVisibility(View.VISIBLE);

        // Both ids come from the launching intent. getGoodsinfo sends them joined as
        // "orderid,storeid", for example "A1,S1".
        orderid = getIntent().getStringExtra("orderid");
        storeid = getIntent().getStringExtra("storeid");
        // The request runs asynchronously, so this catch only covers building it, not the
        // response.
        try {
            getGoodsinfo();
        } catch (Exception e) {
            e.printStackTrace();
        }

        iv_title_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // Sets the boxes to match the default flags: WeChat on, Alipay off.
        weixin.setChecked(true);
        aliPay.setChecked(false);
        // The two listeners keep exactly one box checked. For example, checking aliPay sets
        // isalipay and unchecks weixin. That fires this listener with b=false, which sets the
        // flags the same way and calls aliPay.setChecked(true). Since aliPay is already checked,
        // no further callback fires and the chain stops.
        weixin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    isweixin = true;
                    aliPay.setChecked(false);
                    isalipay = false;
                } else {
                    isweixin = false;
                    isalipay = true;
                    aliPay.setChecked(true);
                }
            }
        });

        aliPay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    isalipay = true;
                    weixin.setChecked(false);
                    isweixin = false;
                } else {
                    weixin.setChecked(true);
                    isalipay = false;
                    isweixin = true;
                }
            }
        });


        // Alipay is tested first. The listeners never leave both flags false, so the final branch
        // is not reached through them.
        btn_go_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isalipay) {
                    try {
                        alipay();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (isweixin) {
                    try {
                        weixinpay();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.showShortToast("");
                }
            }


        });
    }

    /**
     * Posts order_str with the stored token and now_storeId, wrapped by
     * PostObjectRequest.paramsmap. The reply's data string must pass PostObjectRequest.check and
     * is unwrapped by PostObjectRequest.data before Gson parses it. If check fails, nothing on
     * screen changes.
     */
    private void getGoodsinfo() throws Exception {
        SharedPreferences frist_pref = getSharedPreferences("frist_pref", MODE_PRIVATE);
        String store_id1 = frist_pref.getString("store_id", "");
        String token = frist_pref.getString("token", "");
        Map<String, String> map = new HashMap();

        map.put("version", ConstantUtill.VERSION);
        map.put("order_str", orderid + "," + storeid);
        map.put("apptoken", token);
        map.put("now_storeId", store_id1);
        final Map<String, String> paramsmap = PostObjectRequest.paramsmap(map);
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
                                // Only the first row's amount is shown, even when several rows
                                // come back. An empty list throws here and is caught below,
                                // leaving the text unchanged.
                                String order_payable_amount = data2.get(0).getOrder_payable_amount();
                                tv_no_money.setText("¥ " + order_payable_amount);

                            } else {
                                tv_no_money.setText("");
                            }
                        } else {
                            tv_no_money.setText("");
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
     * On "0" the receiver is unregistered first, so later broadcasts are not handled again, and
     * then the payment is confirmed. "-2" shows a cancelled toast, and any other value shows a
     * failure toast.
     */
    @Override
    public void getMsg(String str) {
        if (str.equals("0")) {
            if (mBroadcast != null) {
                // Setting the field to null makes onDestroy skip a second unregister;
                // unregistering twice throws IllegalArgumentException.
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


    private void alipay() throws Exception {
        frist_pref = getSharedPreferences("frist_pref", MODE_PRIVATE);
        String token = frist_pref.getString("token", "");
        String order = "";

        // Builds "orderNo,storeId;" for each row, then drops the trailing ';'. With rows A1/S1 and
        // B2/S2 this gives "A1,S1;B2,S2". An empty list makes subSequence(0, -1) throw, and the
        // click handler catches it.
        for (int z = 0; z < data2.size(); z++) {
            order += data2.get(z).getOrder_no() + "," + data2.get(z).getStore_id() + ";";

        }
        order = String.valueOf(order.subSequence(0, order.length() - 1));
        Map<String, String> map = new HashMap();
        map.put("order", order);
        map.put("version", ConstantUtill.VERSION);
        map.put("apptoken", token);
        // Only this value differs from weixinpay's request; both post to the ALIPAY endpoint.
        map.put("payment", "alipay");

        final LoadDialog loadDialog = LoadDialog.showDialog(this);
        final Map<String, String> paramsmap = PostObjectRequest.paramsmap(map);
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
                        // errcode 0 decodes orderString and starts the SDK payment. errcode 1
                        // shows a dialog whose confirm button resets "cars" to "0", opens
                        // MainActivity and finishes. Any other code shows errmsg as a toast.
                        if (dataalipay.getErrcode() == 0) {
                            orderString = dataalipay.getData().getOrderString();
                            merchant_no = dataalipay.getData().getMerchant_no();
                            Log.i("model", "支付宝得到的:"+merchant_no);
                            // new String(byte[]) uses the platform's default charset to turn the
                            // decoded bytes into the order string for PayTask.
                            String decodedString = new String(Base64.decode(orderString, Base64.DEFAULT));
                            Log.i("msg", "decodedString:" + decodedString);
                            pay(decodedString);
                            Log.i("msg", "orderString : " + orderString);
                        } else if (dataalipay.getErrcode() == 1) {
                            OneButtonDialog oneButtonDialog = new OneButtonDialog(UninhabitedaccountsActivity.this);
                            oneButtonDialog.setOnclick(new OneButtonDialog.OneButtonDialogOnclick() {
                                @Override
                                public void onClickSure(View v) {
                                    Intent intent = new Intent(UninhabitedaccountsActivity.this, MainActivity.class);
                                    frist_pref.edit().putString("cars", "0").commit();
                                    startActivity(intent);
                                    finish();
                                }
                            });
                            oneButtonDialog.setContext(dataalipay.getErrmsg());
                            oneButtonDialog.setSure("确定");
                            oneButtonDialog.show();

                        } else {
                            Toast.makeText(UninhabitedaccountsActivity.this, dataalipay.getErrmsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    // Any exception while parsing or starting payment shows the order-expired
                    // toast.
                    e.printStackTrace();
                    ToastUtils.showShortToast("订单已过期");
                }
            }
        });

    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread. This lets the result from the pay thread update the UI.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // msg.obj is the raw result string from PayTask.pay, posted with what=1 by
                    // pay().
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showShortToast("支付成功");
                        Log.i("model","一共有几家店?  共有:"+data2.size());
                        // The server is notified only when there is exactly one order row. With
                        // several rows, only the success toast appears. PaymentResult itself sends
                        // only the first row's store id.
                        if (data2.size() == 1){
                            try {
                                PaymentResult();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }


                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // 判断resultStatus 为“8000”则代表支付结果确认中
                        ToastUtils.showShortToast("支付结果确认中");
                    } else {
                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        ToastUtils.showShortToast("支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 调用支付宝支付接口
     *
     * @param orderString
     */
    private void pay(final String orderString) {
        // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and posts its
        // result to mHandler instead of touching views directly.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(UninhabitedaccountsActivity.this);
                String result = alipay.pay(orderString, true);

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);

            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Sends the same order string as alipay with payment "wechat". On errcode 0 the reply fields
     * fill a PayReq that goes to the WeChat SDK; the outcome is not handled in this method.
     */
    private void weixinpay() throws Exception {
        frist_pref = getSharedPreferences("frist_pref", MODE_PRIVATE);
        String token = frist_pref.getString("token", "");
        Map<String, String> map = new HashMap();
        String order = "";
        for (int z = 0; z < data2.size(); z++) {
            order += data2.get(z).getOrder_no() + "," + data2.get(z).getStore_id() + ";";

        }
        order = String.valueOf(order.subSequence(0, order.length() - 1));
        map.put("order", order);
        map.put("version", ConstantUtill.VERSION);
        map.put("payment", "wechat");
        map.put("apptoken", token);
        final LoadDialog loadDialog = LoadDialog.showDialog(this);
        final Map<String, String> paramsmap = PostObjectRequest.paramsmap(map);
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
                        if (dataweixin.getErrcode() == 0) {


                            Dataweixin.DataBean data3 = dataweixin.getData();
                            // A null data object means no request is sent and no message is shown.
                            if (data3 != null) {
                                merchant_no = data3.getMerchant_no();
                                PayReq payReq = new PayReq();

                                payReq.appId = "YOUR_WECHAT_APP_ID";
                                payReq.partnerId = data3.getPartnerid();
                                payReq.sign = data3.getSign();
                                payReq.nonceStr = data3.getNoncestr();
                                // The timestamp is turned into a String because PayReq.timeStamp
                                // holds a string.
                                payReq.timeStamp = data3.getTimestamp() + "";
                                payReq.packageValue = data3.getPackageX();
                                payReq.prepayId = data3.getPrepayid();

                                wxapi.sendReq(payReq);
                            }
                        } else if (dataweixin.getErrcode() == 1) {
                            // Same error-1 handling as in alipay: the confirm button resets
                            // "cars", goes to MainActivity and closes this screen.
                            OneButtonDialog oneButtonDialog = new OneButtonDialog(UninhabitedaccountsActivity.this);
                            oneButtonDialog.setOnclick(new OneButtonDialog.OneButtonDialogOnclick() {
                                @Override
                                public void onClickSure(View v) {
                                    Intent intent = new Intent(UninhabitedaccountsActivity.this, MainActivity.class);
                                    frist_pref.edit().putString("cars", "0").commit();
                                    startActivity(intent);
                                    finish();
                                }
                            });
                            oneButtonDialog.setContext(dataweixin.getErrmsg());
                            oneButtonDialog.setSure("确定");
                            oneButtonDialog.show();

                        } else {
                            Toast.makeText(UninhabitedaccountsActivity.this, dataweixin.getErrmsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * 支付成功之后走的 接口
     */
    private void PaymentResult() throws Exception {
        // Requires data2 to hold at least one row. merchant_no and this store id are sent joined
        // as "merchant,store", for example "M9,S1".
        String store_id = data2.get(0).getStore_id();
        frist_pref = getSharedPreferences("frist_pref", MODE_PRIVATE);
        String token = frist_pref.getString("token", "");
        frist_pref.getString("store_type", "");

        Map<String, String> map = new HashMap();
        //商户号
        map.put("apptoken", token);
        map.put("merchant_no", merchant_no + "," + store_id);
        map.put("version", ConstantUtill.VERSION);
        Log.i("model", "判断对否支付成功merchant_no:" + merchant_no);
        final LoadDialog loadDialog = LoadDialog.showDialog(this);
        final Map<String, String> paramsmap = PostObjectRequest.paramsmap(map);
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
                        Log.i("model", "data1:" + data1);
                        Gson gson = new Gson();
                        Datapaymentresult datapaymentresult = gson.fromJson(data1, Datapaymentresult.class);
                        // On success the door request is started, "cars" is reset to "0" and the
                        // app returns to MainActivity; this screen is finished without waiting for
                        // the door response.
                        if (datapaymentresult.getErrcode() == 0) {
                            OpenDoor();
                            frist_pref.edit().putString("cars", "0").commit();
                            Intent intent = new Intent(UninhabitedaccountsActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            ToastUtils.showShortToast("支付失败");
                        }


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The null check matters because getMsg may already have unregistered the receiver.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBroadcast != null) {
            unregisterReceiver(mBroadcast);
            mBroadcast = null;
        }
        if (mOrderAffirmActivity == this) {
            mOrderAffirmActivity = null;
        }
    }

    /**
     * 通知开门
     */
    private void OpenDoor() throws Exception {
        Map<String, String> map = new HashMap();
        frist_pref = getSharedPreferences("frist_pref", MODE_PRIVATE);
        frist_pref.getString("token", "");
        // Sends the intent's storeid as the only parameter, without the paramsmap wrapper or a
        // token. The reply is parsed directly as DataOpenDoor rather than through check/data.
        map.put("storeId", storeid);
        Log.i("models","店铺id  : "+storeid);
        final LoadDialog loadDialog = LoadDialog.showDialog(this);
        new PostObjectRequest(ConstantUtill.OpenDoor, map, DataOpenDoor.class, queue, new PostObjectRequest.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                loadDialog.dismiss();
                ToastUtils.showShortToast("网络连接失败,请稍后再试");
            }
            @Override
            public void onResponse(Object o) {
                loadDialog.dismiss();
                DataOpenDoor datanewpost = (DataOpenDoor) o;
                if (datanewpost.getErrcode() == 0) {
                    if (datanewpost.getData().equals("SUCCESS")) {

                    }
                }

            }
        });
    }
}
