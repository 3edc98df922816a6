/*
 * Runs a wallet screen that shows the account balance, offers four preset top-up amounts or a
 * custom amount, and lets the user pick one of four payment methods through check boxes that
 * exclude each other. On start it fetches the balance and the current recharge promotion, and
 * caches the promotion totals in the "frist_pref" preferences, which the amount buttons read
 * later. Pressing the recharge button reads the one..four flags or the custom field, asks the
 * server for a signed order, and hands it either to the Alipay SDK on a worker thread or to the
 * WeChat SDK. The Alipay result returns through mHandler and the WeChat result through the
 * MyBroadcast callback getMsg, and on success both paths call PaymentResult. PaymentResult looks
 * up the order by the merchant_no saved from the order reply and refreshes the balance. Every
 * request goes through PostObjectRequest on the shared Volley queue and unwraps the reply with its
 * check and data helpers before Gson parses it.
 */
package gogo.wps.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import gogo.wps.application.Dapplacation;
import gogo.wps.base.BaseActivity;
import gogo.wps.bean.Dataalipay;
import gogo.wps.bean.Datanewpost;
import gogo.wps.bean.Dataweixin;
import gogo.wps.bean.newbean.DataFundResult;
import gogo.wps.bean.newbean.DataJudge;
import gogo.wps.bean.newbean.Databalance;
import gogo.wps.bean.newbean.DatajudgeisDredgebean;
import gogo.wps.constants.ConstantUtill;
import gogo.wps.demobean.ResultfeedbackLoginsJG;
import gogo.wps.demobean.ResultfeedbackLoginsOKTIXIAN;
import gogo.wps.http.PostObjectRequest;
import gogo.wps.service.MyBroadcast;
import gogo.wps.utils.ToastUtils;
import gogo.wps.utils.Utils;
import gogo.wps.widget.LoadDialog;
import gogo.wps.widget.TwodredgebtnDialog;
import gogo.wps.widget.flym.Eyes;
import gogo.wps.zxing.zhifubao.demo.PayResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements MyBroadcast.Message so that the receiver registered in weixinpay can pass the WeChat
 * payment result code back into getMsg.
 */
public class WalletActivity extends BaseActivity implements MyBroadcast.Message {
    private ImageView iv_title_search;
    /**
     * tv_money_wallet shows the balance returned by demandBalance. tv_wallet_deposit only shows a
     * toast when tapped.
     */
    private TextView tv_title, iv_title_store, tv_money_wallet, tv_wallet_deposit;
    /**
     * btn_one to btn_four are the 10, 20, 30 and 50 presets, and btn_chongzhi starts the payment
     * chosen by the check boxes.
     */
    private Button btn_one, btn_two, btn_three, btn_four, btn_chongzhi;

    /**
     * btn_custom is an EditText despite its name, and it holds the custom amount that is used
     * whenever none of the four preset flags is set.
     */
    private EditText btn_custom;
    private RequestQueue queue;
    /**
     * At most one of these flags is true, because every preset click and the custom-field click
     * rewrite all four. When all four are false, the payment methods read the amount from
     * btn_custom. initEvents starts with one set.
     */
    private boolean one = false, two = false, three = false, four = false;//充值金额
    /**
     * The first four flags mirror the payment check boxes, and isweixin starts true to match the
     * WeChat box checked in initViews. isedite is true while btn_custom has been made editable by
     * a tap, and a preset click resets it.
     */
    private boolean isweixin = true, ispay = false, isqianbao = false, isedite = false, isshortcut = false;


    /**
     * Order number taken from the latest alipay or weixinpay order reply. PaymentResult sends it
     * back to the server to confirm the payment, and each new order overwrites it.
     */
    private String merchant_no;


    private RelativeLayout rl_qianbao, rl_shortcut, rl_weixin, rl_pay;
    private CheckBox weixin, pay, qianbao, shortcut;
    /**
     * Private preferences holding the login "token" read by every request, plus the promotion keys
     * price10 to price50 written by disabled().
     */
    private SharedPreferences frist_pref;
    /**
     * These fields hold promotion totals (preset amount plus bonus). They are assigned only when
     * disabled() finds an open promotion and stay null otherwise.
     */
    private String price30;
    private String price10;
    private String price50;
    private String price20;
    /**
     * Promotion banner. Several paths hide it, and no code shown here makes it visible again.
     */
    private TextView recharge_activity;
    private ImageView tm_back;
    /**
     * WeChat API handle created in contentView and used by weixinpay to send the signed order.
     */
    private IWXAPI wxapi;


    @Override
    protected int contentView() {
        // The request methods below post through this queue and read the token from frist_pref,
        // and weixinpay uses wxapi, so all three are set up here, before any of them runs.
        queue = Utils.getQueue(this);
        // registerApp registers the app with WeChat on this handle, which sendReq in weixinpay
        // relies on.
        wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxapi.registerApp("YOUR_WECHAT_APP_ID");
        frist_pref = getSharedPreferences("frist_pref", MODE_PRIVATE);
        Eyes.setStatusBarLightMode(this, Color.parseColor("#FEDE4B"));

        return R.layout.activity_wallet;
    }

    @Override
    protected void initViews() {
        super.initViews();
        Eyes.setStatusBarLightMode(this, Color.parseColor("#FEDE4B"));
        //头部
        tm_back = (ImageView) findViewById(R.id.tm_back);
        tv_title = (TextView) findViewById(R.id.tv_title);//标题
        iv_title_store = (TextView) findViewById(R.id.iv_title_store);//右上角口
        iv_title_search = (ImageView) findViewById(R.id.iv_title_search);

        //主页面
        tv_money_wallet = (TextView) findViewById(R.id.tv_money_wallet);//余额
        btn_one = (Button) findViewById(R.id.btn_one);
        btn_two = (Button) findViewById(R.id.btn_two);
        btn_three = (Button) findViewById(R.id.btn_three);
        btn_four = (Button) findViewById(R.id.btn_four);

        //paykind
        rl_qianbao = (RelativeLayout) findViewById(R.id.rl_qianbao);
        rl_shortcut = (RelativeLayout) findViewById(R.id.rl_shortcut);
        rl_weixin = (RelativeLayout) findViewById(R.id.rl_weixin);
        rl_pay = (RelativeLayout) findViewById(R.id.rl_pay);

        //支付方式
        weixin = (CheckBox) findViewById(R.id.weixin);
        pay = (CheckBox) findViewById(R.id.pay);
        qianbao = (CheckBox) findViewById(R.id.qianbao);
        shortcut = (CheckBox) findViewById(R.id.shortcut);

        //充值
        btn_chongzhi = (Button) findViewById(R.id.btn_chongzhi);
        tv_wallet_deposit = (TextView) findViewById(R.id.tv_wallet_deposit);//充值

        //自定义充值的活动
        recharge_activity = (TextView) findViewById(R.id.recharge_activity);

        btn_custom = (EditText) findViewById(R.id.btn_custom);
        // A number input type with the decimal flag lets the keyboard offer digits and a point, so
        // amounts such as 12.5 can be typed. The payment methods still parse the text with
        // Double.valueOf and range-check it.
        btn_custom.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        tv_title.setText("钱包");
        iv_title_search.setVisibility(View.VISIBLE);
        tm_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // initEvents installs the check listeners after this point, so these calls only set the
        // boxes and leave the flags at their field defaults. The two agree because isweixin starts
        // true, so pressing recharge right away takes the WeChat path with the 10 preset.
        pay.setChecked(false);
        qianbao.setChecked(false);
        shortcut.setChecked(false);
        weixin.setChecked(true);


        // Each request is wrapped on its own, so an exception while building one still lets the
        // other start. Both replies arrive later, on their callbacks, and only update views and
        // preferences.
        try {
            demandBalance();
        } catch (Exception e) {

            e.printStackTrace();
        }



        try {
            disabled();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Posts version and the stored token to the balance endpoint and writes the returned balance
     * into tv_money_wallet. A missing token is sent as the empty string. A non-zero errcode shows
     * errmsg as a toast. A reply that fails check, or whose data is null, leaves the screen
     * unchanged. PaymentResult and URL_TIXIAN call this again so the shown balance follows the
     * account after a recharge.
     */
    private void demandBalance() throws Exception {
        String token = frist_pref.getString("token", "");
        Map<String, String> map = new HashMap<String, String>();
        map.put("version", ConstantUtill.VERSION);
        map.put("apptoken", token);
        // PostObjectRequest.paramsmap turns the plain map into the request parameters actually
        // posted. Every request in this class builds its map first and passes it through this
        // step.
        Map<String, String> paramsmap = PostObjectRequest.paramsmap(map);
        new PostObjectRequest(ConstantUtill.Custom_balance, paramsmap, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtils.showShortToast("网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(Object response) {
                Datanewpost loginNewpost = (Datanewpost) response;
                String data = loginNewpost.getData();
                Log.i("model", "data:" + data);
                try {
                    //data   我自己定义的结构
                    boolean check = PostObjectRequest.check(data);
                    Log.i("model", "check:" + check);
                    if (check) {
                        String data1 = PostObjectRequest.data(data);
                        Log.i("model", "data1:" + data1);
                        Gson gson = new Gson();
                        Databalance demandbacklog = gson.fromJson(data1, Databalance.class);
                        if (demandbacklog.getErrcode() == 0) {
                            if (demandbacklog.getData() != null) {
                                Databalance.DataBean data2 = demandbacklog.getData();
                                String balance = data2.getBalance();
                                Log.i("model", "  balance :" + balance);
                                // The balance string is shown exactly as received, with a trailing
                                // space and no number formatting.
                                tv_money_wallet.setText(balance + " ");
                            }
                        } else {
                            ToastUtils.showShortToast(demandbacklog.getErrmsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    //是否有活动
    private void disabled() throws Exception {
        // Asks the server whether a recharge promotion is running and records the answer in
        // frist_pref under price10, price20, price30 and price50. Each key gets either the total
        // credited for that preset (amount plus bonus) or "0". Every branch that finds no open
        // promotion also hides recharge_activity. The amount buttons later read these keys to
        // decide whether to hide that banner.
        Map<String, String> map = new HashMap<String, String>();
        map.put("version", ConstantUtill.VERSION);
        Map<String, String> paramsmap = PostObjectRequest.paramsmap(map);
        new PostObjectRequest(ConstantUtill.activityJudge, paramsmap, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtils.showShortToast("网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(Object response) {
                Datanewpost loginNewpost = (Datanewpost) response;
                String data = loginNewpost.getData();
                Log.i("model", "data:" + data);
                try {
                    //data   我自己定义的结构
                    boolean check = PostObjectRequest.check(data);
                    Log.i("model", "check:" + check);
                    // When check fails, nothing is written, so the four keys keep whatever an
                    // earlier run stored.
                    if (check) {
                        String data1 = PostObjectRequest.data(data);
                        Log.i("model", "data1是否有活动 :" + data1);
                        Gson gson = new Gson();
                        DataJudge demandbacklog = gson.fromJson(data1, DataJudge.class);
                        if (demandbacklog.getErrcode() == 0) {
                            DataJudge.DataBean data2 = demandbacklog.getData();
                            // A missing data object means there is no promotion. Every key is
                            // reset to "0", so totals stored on an earlier visit stop counting.
                            if (data2 == null || data2.equals("")) {
                                frist_pref.edit().putString("price10", "0").commit();
                                frist_pref.edit().putString("price20", "0").commit();
                                frist_pref.edit().putString("price30", "0").commit();
                                frist_pref.edit().putString("price50", "0").commit();
                                recharge_activity.setVisibility(View.GONE);
                            } else {
                                DataJudge.DataBean.RechargeBean recharge = data2.getRecharge();
                                if (recharge != null && !recharge.equals("")) {
                                    int open = recharge.getOpen();
                                    // open == 1 is the only value treated as a running promotion.
                                    // Any other value takes the same reset path as a missing
                                    // promotion.
                                    if (open == 1) {
                                        //活动金额
                                        String price10 = recharge.getPrice10();
                                        // Each server price is the bonus for that preset and is
                                        // added to the preset amount. For example, a price10 of
                                        // "5" gives 5 + 10 = 15, which is kept in the field and
                                        // the preference. A value that is not an integer makes
                                        // parseInt throw. The catch below then logs it, and no
                                        // label or preference is updated, because all four parses
                                        // come before those writes.
                                        int number10 = Integer.parseInt(price10);
                                        int number101 = number10 + 10;
                                        WalletActivity.this.price10 = (number101) + "";

                                        String price20 = recharge.getPrice20();
                                        int number20 = Integer.parseInt(price20);
                                        int number201 = number20 + 20;
                                        WalletActivity.this.price20 = (number201) + "";

                                        String price30 = recharge.getPrice30();
                                        int number30 = Integer.parseInt(price30);
                                        int number301 = number30 + 30;
                                        WalletActivity.this.price30 = (number301) + "";

                                        String price50 = recharge.getPrice50();
                                        int number50 = Integer.parseInt(price50);
                                        int number501 = number50 + 50;
                                        WalletActivity.this.price50 = (number501) + "";

                                        // The label uses the raw bonus, not the total. A bonus of
                                        // 5 produces "冲10元送5元", while 15 is what gets stored.
                                        btn_one.setText("冲10元送" + price10 + "元");
                                        btn_two.setText("冲20元送" + price20 + "元");
                                        btn_three.setText("冲30元送" + price30 + "元");
                                        btn_four.setText("冲50元送" + price50 + "元");
                                        // commit writes each key synchronously. The buttons read
                                        // these keys on later clicks, so the totals must be stored
                                        // here and not only kept in the fields.
                                        frist_pref.edit().putString("price10", WalletActivity.this.price10).commit();
                                        frist_pref.edit().putString("price20", WalletActivity.this.price20).commit();
                                        frist_pref.edit().putString("price30", WalletActivity.this.price30).commit();
                                        frist_pref.edit().putString("price50", WalletActivity.this.price50).commit();
                                    } else {
                                        frist_pref.edit().putString("price10", "0").commit();
                                        frist_pref.edit().putString("price20", "0").commit();
                                        frist_pref.edit().putString("price30", "0").commit();
                                        frist_pref.edit().putString("price50", "0").commit();
                                        recharge_activity.setVisibility(View.GONE);
                                    }

                                } else {
                                    frist_pref.edit().putString("price10", "0").commit();
                                    frist_pref.edit().putString("price20", "0").commit();
                                    frist_pref.edit().putString("price30", "0").commit();
                                    frist_pref.edit().putString("price50", "0").commit();
                                    recharge_activity.setVisibility(View.GONE);
                                }
                            }

                        } else {
                            // A non-zero errcode also clears the promotion before showing errmsg,
                            // so a failed lookup does not leave an earlier bonus in effect.
                            frist_pref.edit().putString("price10", "0").commit();
                            frist_pref.edit().putString("price20", "0").commit();
                            frist_pref.edit().putString("price30", "0").commit();
                            frist_pref.edit().putString("price50", "0").commit();
                            recharge_activity.setVisibility(View.GONE);

                            ToastUtils.showShortToast(demandbacklog.getErrmsg());
                        }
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
    }

    @Override
    protected void initEvents() {
        super.initEvents();

        // The deposit link only shows a toast and starts no request.
        tv_wallet_deposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showShortToast("尽情期待");
            }
        });

        //button  默认是第一个充值按钮
        btn_one.setSelected(true);
        btn_two.setSelected(false);
        btn_three.setSelected(false);
        btn_four.setSelected(false);
        one = true;
        btn_custom.clearFocus();
        btn_custom.setFocusable(false);
        //自定义的点击事件
        // 获取焦点
        btn_custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first tap makes the field editable, requests focus and clears every preset
                // flag, which makes the payment methods read btn_custom. Taps while isedite is
                // already true do nothing. The promotion banner is hidden for custom amounts.
                if (isedite == false) {
                    btn_custom.setFocusable(true);
                    btn_custom.setFocusableInTouchMode(true);
                    btn_custom.requestFocus();
                    isedite = true;
                    btn_one.setSelected(false);
                    btn_two.setSelected(false);
                    btn_three.setSelected(false);
                    btn_four.setSelected(false);
                    one = false;
                    two = false;
                    three = false;
                    four = false;
                    hintKbOne();
                    recharge_activity.setVisibility(View.GONE);
                }
            }
        });

        btn_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches select this preset, clear the other flags, empty and lock the
                // custom field, and reset isedite. The only difference is that leaving edit mode
                // also calls hintKbOne to put the keyboard away.
                if (isedite == false) {
                    btn_one.setSelected(true);
                    btn_two.setSelected(false);
                    btn_three.setSelected(false);
                    btn_four.setSelected(false);
                    one = true;
                    two = false;
                    three = false;
                    four = false;
                    btn_custom.clearFocus();
                    btn_custom.setFocusable(false);
                    isedite = false;
                    btn_custom.setText("");
                } else {
                    btn_one.setSelected(true);
                    btn_two.setSelected(false);
                    btn_three.setSelected(false);
                    btn_four.setSelected(false);
                    one = true;
                    two = false;
                    three = false;
                    four = false;
                    btn_custom.clearFocus();
                    btn_custom.setFocusable(false);
                    isedite = false;
                    btn_custom.setText("");
                    hintKbOne();
                }
                //根据金额判断活动是否结束
                String price10 = frist_pref.getString("price10", "");
                if (price10 == null || price10.equals("0")) {
                    recharge_activity.setVisibility(View.GONE);
                }
            }
        });


        // Same selection pattern as btn_one for the 20 preset, checked against the price20 key.
        btn_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isedite == false) {
                    btn_one.setSelected(false);
                    btn_two.setSelected(true);
                    btn_three.setSelected(false);
                    btn_four.setSelected(false);
                    one = false;
                    two = true;
                    three = false;
                    four = false;
                    btn_custom.clearFocus();
                    btn_custom.setFocusable(false);
                    isedite = false;
                    btn_custom.setText("");
                } else {
                    btn_one.setSelected(false);
                    btn_two.setSelected(true);
                    btn_three.setSelected(false);
                    btn_four.setSelected(false);
                    one = false;
                    two = true;
                    three = false;
                    four = false;
                    btn_custom.clearFocus();
                    btn_custom.setFocusable(false);
                    isedite = false;
                    btn_custom.setText("");
                    hintKbOne();
                }
                String price20 = frist_pref.getString("price20", "");
                if (price20 == null || price20.equals("0")) {
                    recharge_activity.setVisibility(View.GONE);
                }
            }
        });


        // Same selection pattern for the 30 preset, checked against price30.
        btn_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isedite == false) {
                    btn_one.setSelected(false);
                    btn_two.setSelected(false);
                    btn_three.setSelected(true);
                    btn_four.setSelected(false);
                    one = false;
                    two = false;
                    three = true;
                    four = false;
                    btn_custom.clearFocus();
                    btn_custom.setFocusable(false);
                    isedite = false;
                    btn_custom.setText("");
                } else {
                    btn_one.setSelected(false);
                    btn_two.setSelected(false);
                    btn_three.setSelected(true);
                    btn_four.setSelected(false);
                    one = false;
                    two = false;
                    three = true;
                    four = false;
                    btn_custom.clearFocus();
                    btn_custom.setFocusable(false);
                    isedite = false;
                    btn_custom.setText("");
                    hintKbOne();
                }

                //根据金额判断活动是否结束
                String price30 = frist_pref.getString("price30", "");
                if (price30 == null || price30.equals("0")) {
                    recharge_activity.setVisibility(View.GONE);
                }
            }
        });
        // Same selection pattern for the 50 preset, checked against price50.
        btn_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isedite == false) {
                    btn_one.setSelected(false);
                    btn_two.setSelected(false);
                    btn_three.setSelected(false);
                    btn_four.setSelected(true);
                    one = false;
                    two = false;
                    three = false;
                    four = true;
                    btn_custom.clearFocus();
                    btn_custom.setFocusable(false);
                    isedite = false;
                    btn_custom.setText("");
                } else {
                    btn_one.setSelected(false);
                    btn_two.setSelected(false);
                    btn_three.setSelected(false);
                    btn_four.setSelected(true);
                    one = false;
                    two = false;
                    three = false;
                    four = true;
                    btn_custom.clearFocus();
                    btn_custom.setFocusable(false);
                    isedite = false;
                    btn_custom.setText("");
                    hintKbOne();
                }

                //根据金额判断活动是否结束
                String price50 = frist_pref.getString("price50", "");
                if (price50 == null || price50.equals("0")) {
                    recharge_activity.setVisibility(View.GONE);
                }
            }
        });


        // The check listeners keep at most one payment method active. Checking a box sets its
        // flag, clears the other flags and unchecks the other boxes. Each of those unchecks runs
        // that box's own listener, whose else branch clears its flag again. Unchecking the current
        // box leaves no method selected, which the recharge button reports with a toast.
        weixin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isweixin = true;
                    ispay = false;
                    isqianbao = false;
                    isshortcut = false;
                    pay.setChecked(false);
                    qianbao.setChecked(false);
                    shortcut.setChecked(false);
                } else {
                    isweixin = false;
                }
            }
        });
        pay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isweixin = false;
                    ispay = true;
                    isshortcut = false;
                    isqianbao = false;
                    weixin.setChecked(false);
                    qianbao.setChecked(false);
                    shortcut.setChecked(false);
                } else {
                    ispay = false;

                }

            }
        });
        //天府通 待定
        qianbao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isweixin = false;
                    ispay = false;
                    isqianbao = true;
                    isshortcut = false;
                    weixin.setChecked(false);
                    pay.setChecked(false);
                    shortcut.setChecked(false);
                } else {
                    isqianbao = false;
                }
            }
        });


        //快捷支付 待定
        shortcut.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isshortcut = true;
                    isweixin = false;
                    ispay = false;
                    isqianbao = false;
                    // This box is already checked at this point, so setting it again causes no
                    // further change event.
                    shortcut.setChecked(true);
                    weixin.setChecked(false);
                    pay.setChecked(false);
                    qianbao.setChecked(false);
                } else {
                    isshortcut = false;
                }
            }
        });

        //天府通 待定
        qianbao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isshortcut = false;
                    isweixin = false;
                    ispay = false;
                    isqianbao = true;
                    shortcut.setChecked(false);
                    weixin.setChecked(false);
                    pay.setChecked(false);
                    qianbao.setChecked(true);
                } else {
                    isqianbao = false;

                }
            }
        });


        // Each branch needs its own flag set and the other three cleared. Because the listeners
        // allow at most one flag, exactly one branch matches whenever any method is chosen.
        btn_chongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("model", "ispay : " + ispay + "   isweixin:  " + isweixin + " 天府云" + isqianbao + " 快捷 : " + isshortcut);
                if (ispay == false && isweixin == false && isqianbao == false && isshortcut == false) {
                    ToastUtils.showShortToast("请选择充值方式");
                } else {
                    if (ispay && (isweixin == false && isqianbao == false && isshortcut == false)) {
                        try {
                            // Exceptions from the payment method are only logged. One example is
                            // the NumberFormatException that Double.valueOf throws for a custom
                            // amount of ".".
                            alipay();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (isweixin && (ispay == false && isqianbao == false && isshortcut == false)) {
                        try {
                            weixinpay();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (isqianbao && (isweixin == false && ispay == false && isshortcut == false)) {
                        // The two remaining methods only show a toast and start no payment.
                        ToastUtils.showShortToast("尽情期待");
                    } else if (isshortcut && (isweixin == false && ispay == false && isqianbao == false)) {
                        ToastUtils.showShortToast("尽情期待");
                    }
                }
            }
        });

    }


    /**
     * Submits the selected amount with type "1" to the URL_TIXIAN endpoint while a loading dialog
     * is shown. It applies the same preset and custom-amount rules as the payment methods. On a
     * reply whose inner code is 0, status "0" refreshes the balance and queries the order outcome
     * with the returned out_trade_no. Status "2" reports that the recharge is processing, and any
     * other status shows the server message. judgeisDredge calls it when the account check does
     * not return code 1.
     */
    private void URL_TIXIAN() throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        final LoadDialog loadDialog = LoadDialog.showDialog(this);
        String token = frist_pref.getString("token", "");
        loadDialog.show();
        // The preset flags are tested in order, and at most one is true. If none is set, the
        // custom field supplies the amount.
        if (one) {
            map.put("apptoken", token);
            map.put("amount", "10");
            map.put("type", "1");
        } else if (two) {
            map.put("apptoken", token);
            map.put("amount", "20");
            map.put("type", "1");
        } else if (three) {
            map.put("apptoken", token);
            map.put("amount", "30");
            map.put("type", "1");
        } else if (four) {
            map.put("apptoken", token);
            map.put("amount", "50");
            map.put("type", "1");
        } else {
            String trim = btn_custom.getText().toString().trim();
            if (TextUtils.isEmpty(trim) || trim.equals("0")) {
                ToastUtils.showShortToast("请输入金额");
                return;
            } else {
                // Custom amounts must lie between 0.01 and 2000. "2000" passes, "2000.01" is too
                // large and "0.001" is too small. "0" is caught by the emptiness check above, but
                // "0.00" is not equal to "0" and is rejected by the 0.01 check instead.
                if (Double.valueOf(trim) > 2000) {
                    ToastUtils.showShortToast("输入金额过大");
                    return;
                } else if (Double.valueOf(trim) < 0.01) {
                    ToastUtils.showShortToast("请输入正确金额");
                    return;
                } else {
                    map.put("apptoken", token);
                    map.put("amount", trim);
                    map.put("type", "1");
                }
            }

        }
        Map<String, String> paramsmap = PostObjectRequest.paramsmap(map);
        new PostObjectRequest(ConstantUtill.URL_TIXIAN, paramsmap, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                loadDialog.dismiss();
                ToastUtils.showShortToast("网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(Object response) {
                loadDialog.dismiss();
                Datanewpost loginNewpost = (Datanewpost) response;
                String data = loginNewpost.getData();
                Log.i("model", "data:" + data);
                try {
                    //data   我自己定义的结构
                    boolean check = PostObjectRequest.check(data);
                    Log.i("model", "check:" + check);
                    if (check) {
                        String data1 = PostObjectRequest.data(data);
                        Log.i("model", "data1 URL_TIXIAN:" + data1);
                        Gson gson = new Gson();
                        ResultfeedbackLoginsOKTIXIAN demandbacklog = gson.fromJson(data1, ResultfeedbackLoginsOKTIXIAN.class);
                        // There are two levels of result: errcode on the outer object, then code
                        // and status on the nested data. Only errcode 0, then code 0, then status
                        // "0" leads to the follow-up query.
                        if (demandbacklog.getErrcode() == 0) {
                            if (demandbacklog.getData() != null) {
                                ResultfeedbackLoginsOKTIXIAN.DataBeanX data2 = demandbacklog.getData();
                                int code = data2.getCode();
                                if (code == 0) {
                                    ResultfeedbackLoginsOKTIXIAN.DataBeanX.DataBean data3 = data2.getData();
                                    String status = data3.getStatus();
                                    if (status.equals("0")) {
                                        String out_trade_no = data3.getOut_trade_no();
                                        demandBalance();
                                        // The balance refresh and the result query are sent
                                        // together and finish independently, so the balance can be
                                        // read before the order has settled.
                                        URL_TIXIANJIEGUO(out_trade_no);

                                    } else if (status.equals("2")) {
                                        Toast.makeText(WalletActivity.this, "充值处理中", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(WalletActivity.this, "反馈: " + data2.getMsg(), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    // A non-zero inner code shows the nested message. The outer
                                    // errmsg is used only when errcode itself is non-zero.
                                    Toast.makeText(WalletActivity.this, "返回信息: " + data2.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            ToastUtils.showShortToast(demandbacklog.getErrmsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
    }


    /**
     * Looks up the outcome of a URL_TIXIAN order by out_trade_no with type "1". Both errcode
     * branches show errmsg, so the server's message is the only feedback, and the balance is not
     * refreshed here.
     */
    private void URL_TIXIANJIEGUO(String out_trade_no) throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        final LoadDialog loadDialog = LoadDialog.showDialog(this);
        String token = frist_pref.getString("token", "");
        loadDialog.show();
        map.put("apptoken", token);
        map.put("out_trade_no", out_trade_no);
        map.put("type", "1");
        Map<String, String> paramsmap = PostObjectRequest.paramsmap(map);
        new PostObjectRequest(ConstantUtill.URL_TIXIANJIEGUO, paramsmap, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                loadDialog.dismiss();
                ToastUtils.showShortToast("网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(Object response) {
                loadDialog.dismiss();
                Datanewpost loginNewpost = (Datanewpost) response;
                String data = loginNewpost.getData();
                Log.i("model", "data:" + data);
                try {
                    //data   我自己定义的结构
                    boolean check = PostObjectRequest.check(data);
                    Log.i("model", "check:" + check);
                    if (check) {
                        String data1 = PostObjectRequest.data(data);
                        Log.i("model", "data1:" + data1);
                        Gson gson = new Gson();
                        ResultfeedbackLoginsJG demandbacklog = gson.fromJson(data1, ResultfeedbackLoginsJG.class);
                        if (demandbacklog.getErrcode() == 0) {
                            ToastUtils.showShortToast(demandbacklog.getErrmsg());
                        } else {
                            ToastUtils.showShortToast(demandbacklog.getErrmsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
    }


    //是否已开通
    private void judgeisDredge() throws Exception {
        // Asks the bindBank endpoint whether the user's account is opened. A data code of 1 shows
        // a two-button dialog whose onproblem action starts BankXuanzeActivity, and any other code
        // goes on to URL_TIXIAN. A non-zero errcode or a failed check ends without any toast. If
        // data is missing, getData().getCode() throws and the outer catch only logs it.
        String token = frist_pref.getString("token", "");
        Map<String, String> map = new HashMap<String, String>();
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
            public void onResponse(Object response) {
                Datanewpost loginNewpost = (Datanewpost) response;
                String data = loginNewpost.getData();
                Log.i("model", "data:" + data);
                try {
                    //data   我自己定义的结构
                    boolean check = PostObjectRequest.check(data);
                    Log.i("model", "check:" + check);
                    if (check) {
                        String data1 = PostObjectRequest.data(data);
                        Log.i("model", "data1天府云 :" + data1);
                        Gson gson = new Gson();
                        DatajudgeisDredgebean judgeisDredgebean = gson.fromJson(data1, DatajudgeisDredgebean.class);
                        if (judgeisDredgebean.getErrcode() == 0) {
                            if (judgeisDredgebean.getData().getCode() == 1) {
                                TwodredgebtnDialog oneButtonDialog = new TwodredgebtnDialog(WalletActivity.this);
                                oneButtonDialog.setSure("您还未开通天府云金融账户，是否立即开通？");
                                oneButtonDialog.setOnclick(new TwodredgebtnDialog.OneButtonDialogOnclick() {
                                    // Of the dialog callbacks, only onproblem does anything.
                                    // onClickSure and onTextview leave the dialog's own behaviour
                                    // unchanged.
                                    @Override
                                    public void onClickSure(View v) {
                                    }

                                    @Override
                                    public void onproblem(View v) {
                                        Intent intent2 = new Intent(WalletActivity.this, BankXuanzeActivity.class);
                                        startActivity(intent2);
                                        Dapplacation.addActivity(Dapplacation.getActivity());
                                    }

                                    @Override
                                    public void onTextview(View v) {
                                    }
                                });
                                oneButtonDialog.show();
                            } else {
                                // URL_TIXIAN throws for a malformed custom amount, so it is
                                // wrapped here as well as inside the outer catch.
                                try {
                                    URL_TIXIAN();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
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
     * 强制隐藏输入法键盘
     */
    private void hintKbOne() {
        // toggleSoftInput switches the keyboard's current state instead of hiding it outright, so
        // it hides the keyboard only when the keyboard is showing. isActive only asks whether some
        // view is connected to the input method.
        InputMethodManager imm = (InputMethodManager) Dapplacation.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    //微信
    private void weixinpay() throws Exception {
        // Registers a MyBroadcast receiver for the action below and sets this activity as its
        // callback, so that the WeChat result later reaches getMsg. getMsg unregisters it after a
        // successful result.
        mBroadcast = new MyBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.nangch.broadcasereceiver.MYRECEIVER");
        registerReceiver(mBroadcast, intentFilter);
        mBroadcast.setMessage(this);

        String token = frist_pref.getString("token", "");
        Map<String, String> map = new HashMap<String, String>();
        // Amount selection mirrors URL_TIXIAN: a preset flag gives a fixed money value, and
        // otherwise btn_custom must pass the same 0.01 to 2000 checks. source "2" is sent to
        // Fund_recharge here, against "1" in alipay, which is the only difference between the two
        // requests.
        Log.i("model", one + "  " + two + "  " + three + "  " + four);
        if (one) {
            map.put("money", "10");
            map.put("version", ConstantUtill.VERSION);
            map.put("apptoken", token);
            map.put("source", "2");
        } else if (two) {
            map.put("money", "20");
            map.put("version", ConstantUtill.VERSION);
            map.put("apptoken", token);
            map.put("source", "2");
        } else if (three) {
            map.put("money", "30");
            map.put("version", ConstantUtill.VERSION);
            map.put("apptoken", token);
            map.put("source", "2");
        } else if (four) {
            map.put("money", "50");
            map.put("version", ConstantUtill.VERSION);
            map.put("apptoken", token);
            map.put("source", "2");
        } else {
            String trim = btn_custom.getText().toString().trim();
            if (TextUtils.isEmpty(trim) || trim.equals("0")) {
                ToastUtils.showShortToast("请输入金额");
                return;
            } else {
                if (Double.valueOf(trim) > 2000) {
                    ToastUtils.showShortToast("输入金额过大");
                    return;
                } else if (Double.valueOf(trim) < 0.01) {
                    ToastUtils.showShortToast("请输入正确金额");
                    return;
                } else {
                    map.put("money", trim);
                    map.put("version", ConstantUtill.VERSION);
                    map.put("apptoken", token);
                    map.put("source", "2");
                }
            }
        }
        Map<String, String> paramsmap = PostObjectRequest.paramsmap(map);
        final LoadDialog loadDialog = LoadDialog.showDialog(this);

        new PostObjectRequest(ConstantUtill.Fund_recharge, paramsmap, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                loadDialog.dismiss();
                ToastUtils.showShortToast("网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(Object response) {
                loadDialog.dismiss();
                Datanewpost loginNewpost = (Datanewpost) response;
                String data = loginNewpost.getData();
                Log.i("model", "data:" + data);
                try {
                    //data   我自己定义的结构
                    boolean check = PostObjectRequest.check(data);
                    Log.i("model", "check:" + check);
                    if (check) {
                        String data1 = PostObjectRequest.data(data);
                        Log.i("model", "data1:" + data1);
                        Gson gson = new Gson();
                        Dataweixin dataweixin = gson.fromJson(data1, Dataweixin.class);
                        // Only errcode 0 with non-null data produces a payment request. A non-zero
                        // errcode shows errmsg, and null data ends silently.
                        if (dataweixin.getErrcode() == 0) {
                            Dataweixin.DataBean data2 = dataweixin.getData();
                            if (data2 != null) {
                                // Kept for PaymentResult, which getMsg calls once WeChat reports
                                // success. A later order overwrites it.
                                merchant_no = data2.getMerchant_no();
                                PayReq req = new PayReq();
                                req.appId = "YOUR_WECHAT_APP_ID";
                                req.partnerId = data2.getPartnerid();
                                req.sign = data2.getSign();
                                req.nonceStr = data2.getNoncestr();
                                // PayReq stores the timestamp as a String, so the numeric value is
                                // concatenated with an empty string.
                                req.timeStamp = (data2.getTimestamp() + "");
                                req.packageValue = data2.getPackageX();
                                req.prepayId = data2.getPrepayid();

                                // sendReq hands the signed order to the WeChat app. The outcome
                                // arrives later through the broadcast and getMsg, not through this
                                // callback.
                                wxapi.sendReq(req);
                            }
                        } else {
                            Toast.makeText(WalletActivity.this, dataweixin.getErrmsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });


    }

    //支付宝
    private void alipay() throws Exception {
        // Uses the same amount rules as weixinpay, with source "1". The reply carries a Base64
        // orderString, which is decoded into the order text that pay() hands to the Alipay SDK.
        // merchant_no is saved for PaymentResult.
        String token = frist_pref.getString("token", "");
        Map<String, String> map = new HashMap<String, String>();
        Log.i("model", one + "  " + two + "  " + three + "  " + four);
        if (one) {
            map.put("money", "10");
            map.put("version", ConstantUtill.VERSION);
            map.put("apptoken", token);
            map.put("source", "1");
        } else if (two) {
            map.put("money", "20");
            map.put("version", ConstantUtill.VERSION);
            map.put("apptoken", token);
            map.put("source", "1");
        } else if (three) {
            map.put("money", "30");
            map.put("version", ConstantUtill.VERSION);
            map.put("apptoken", token);
            map.put("source", "1");
        } else if (four) {
            map.put("money", "50");
            map.put("version", ConstantUtill.VERSION);
            map.put("apptoken", token);
            map.put("source", "1");
        } else {
            String trim = btn_custom.getText().toString().trim();
            if (TextUtils.isEmpty(trim) || trim.equals("0")) {
                ToastUtils.showShortToast("请输入金额");
                return;
            } else {
                if (Double.valueOf(trim) > 2000) {
                    ToastUtils.showShortToast("输入金额过大");
                    return;
                } else if (Double.valueOf(trim) < 0.01) {
                    ToastUtils.showShortToast("请输入正确金额");
                    return;
                } else {
                    map.put("money", trim);
                    map.put("version", ConstantUtill.VERSION);
                    map.put("apptoken", token);
                    map.put("source", "1");
                }
            }

        }
        final LoadDialog loadDialog = LoadDialog.showDialog(this);
        Map<String, String> paramsmap = PostObjectRequest.paramsmap(map);

        new PostObjectRequest(ConstantUtill.Fund_recharge, paramsmap, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                loadDialog.dismiss();
                ToastUtils.showShortToast("网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(Object response) {
                loadDialog.dismiss();
                Datanewpost loginNewpost = (Datanewpost) response;
                String data = loginNewpost.getData();
                Log.i("model", "data:" + data);
                try {
                    //data   我自己定义的结构
                    boolean check = PostObjectRequest.check(data);
                    Log.i("model", "check:" + check);
                    if (check) {
                        String data1 = PostObjectRequest.data(data);
                        Log.i("model", "data1:" + data1);
                        Gson gson = new Gson();
                        Dataalipay dataalipay = gson.fromJson(data1, Dataalipay.class);
                        if (dataalipay.getErrcode() == 0) {
                            // If data is missing, these getters throw and the catch below only
                            // logs it, so no payment starts and no toast appears.
                            String orderString = dataalipay.getData().getOrderString();
                            merchant_no = dataalipay.getData().getMerchant_no();
                            Log.i("model", "支付宝得到的:" + merchant_no);
                            // Base64.DEFAULT accepts the usual alphabet with padding and line
                            // breaks. The decoded bytes become a String in the platform's default
                            // charset.
                            String decodedString = new String(Base64.decode(orderString, Base64.DEFAULT));
                            Log.i("msg", "decodedString:" + decodedString);
                            pay(decodedString);
                        } else {
                            Toast.makeText(WalletActivity.this, dataalipay.getErrmsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
    }


    /**
     * PayTask.pay blocks until the Alipay flow finishes, so it runs on a new thread. The raw
     * result string is posted to mHandler with what = 1, and handleMessage parses it there.
     */
    private void pay(final String orderString) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(WalletActivity.this);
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
     * Created with the no-argument constructor during activity construction, so it is bound to the
     * main thread's looper. The toasts and the PaymentResult request below therefore start on the
     * main thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        try {
                            PaymentResult();
                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        ToastUtils.showShortToast("支付结果确认中");
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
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
     * Receiver registered by weixinpay. getMsg unregisters it and clears this field after a "0"
     * result, and the null check there stops a second unregister.
     */
    private MyBroadcast mBroadcast;

    @Override
    public void getMsg(String message) {
        // The code arrives as a string, so the branches below compare strings. Any value other
        // than "0" and "-2" is reported as a failure.
        Log.i("model", "微信返回值:" + message);//0  成功 -2取消支付     -1失败
        if (message.equals("0")) {
            try {
                // PaymentResult runs before the receiver is unregistered. An exception while
                // building its request is only logged and does not stop the unregister that
                // follows.
                PaymentResult();
            } catch (Exception e) {

                e.printStackTrace();
            }
            if (mBroadcast != null) {
                unregisterReceiver(mBroadcast);
                mBroadcast = null;
            }
        } else if (message.equals("-2")) {
            ToastUtils.showShortToast("支付取消");
        } else {
            ToastUtils.showShortToast("支付失败");
        }
    }

    /**
     * Asks Fund_Result for the state of the order identified by merchant_no, the value stored by
     * the latest alipay or weixinpay reply, and it stays null until such a reply arrives. Status
     * "0" (processing) and "1" (success) also clear the custom field, and any other status is
     * reported as a failure. Every status refreshes the balance through demandBalance. A non-zero
     * errcode shows errmsg and leaves the balance as it was.
     */
    private void PaymentResult() throws Exception {
        String token = frist_pref.getString("token", "");
        Map<String, String> map = new HashMap<String, String>();
        map.put("apptoken", token);
        map.put("merchant_no", merchant_no);
        map.put("version", ConstantUtill.VERSION);
        Log.i("model", "判断对否支付成功merchant_no:" + merchant_no);
        final LoadDialog loadDialog = LoadDialog.showDialog(this);
        Map<String, String> paramsmap = PostObjectRequest.paramsmap(map);
        new PostObjectRequest(ConstantUtill.Fund_Result, paramsmap, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                loadDialog.dismiss();
                ToastUtils.showShortToast("网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(Object response) {
                loadDialog.dismiss();
                Datanewpost loginNewpost = (Datanewpost) response;
                String data = loginNewpost.getData();
                Log.i("model", "data:" + data);
                try {
                    //data   我自己定义的结构
                    boolean check = PostObjectRequest.check(data);
                    Log.i("model", "check:" + check);
                    if (check) {
                        String data1 = PostObjectRequest.data(data);
                        Log.i("model", "data1:" + data1);
                        Gson gson = new Gson();
                        DataFundResult demandbacklog = gson.fromJson(data1, DataFundResult.class);
                        if (demandbacklog.getErrcode() == 0) {
                            if (demandbacklog.getData() != null) {
                                DataFundResult.DataBean data2 = demandbacklog.getData();
                                String status = data2.getStatus();
                                // Statuses are compared as strings. "0" and "1" both clear
                                // btn_custom so the next recharge starts empty, while a failure
                                // keeps the entered amount for a retry.
                                if (status.equals("0")) {
                                    ToastUtils.showShortToast("处理中");
                                    btn_custom.setText("");
                                    demandBalance();
                                } else if (status.equals("1")) {
                                    btn_custom.setText("");
                                    ToastUtils.showShortToast("充值成功");
                                    demandBalance();
                                } else {
                                    ToastUtils.showShortToast("充值失败");
                                    demandBalance();
                                }

                            }
                        } else {

                            ToastUtils.showShortToast(demandbacklog.getErrmsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });


    }


}
