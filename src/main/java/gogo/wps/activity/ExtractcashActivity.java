/*
 * Lets the user withdraw an entered amount and shows the wallet balance. initViews requests the
 * balance for display, and initEvents makes the four payment-option checkboxes mutually exclusive
 * and wires the deposit button. For the wallet option with a non-empty amount, the button asks
 * whether a bank card is bound. That reply either opens a dialog leading to BankXuanzeActivity or
 * starts a chain of two requests: URL_CHONGZHI submits the amount with the first bound card's
 * number, and the order number it returns is passed to URL_JIEGUO, which toasts the server's
 * message. The amount travels between these asynchronous steps in the trim field.
 */
package gogo.wps.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import gogo.wps.R;
import gogo.wps.application.Dapplacation;
import gogo.wps.base.BaseActivity;
import gogo.wps.bean.Datanewpost;
import gogo.wps.bean.newbean.Databalance;
import gogo.wps.bean.newbean.DatajudgeisDredgebean;
import gogo.wps.constants.ConstantUtill;
import gogo.wps.demobean.ResultfeedbackLoginsJG;
import gogo.wps.demobean.ResultfeedbackLoginsOKS;
import gogo.wps.http.PostObjectRequest;
import gogo.wps.utils.ToastUtils;
import gogo.wps.utils.Utils;
import gogo.wps.widget.LoadDialog;
import gogo.wps.widget.TwodredgebtnDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 提现页面
 */

public class ExtractcashActivity extends BaseActivity {
    private EditText et_import_money;
    private ImageView iv_delet_num;
    private TextView tv_usable_num;
    /**
     * Four payment options; the boolean flags below mirror which box is checked, and the deposit
     * button reads only the flags.
     */
    private CheckBox qianbao, pay, weixin, shortcut;
    /**
     * The starting values match the box states set in initEvents: wallet selected, all others off.
     */
    private boolean
            isqianbao = true,
            ispay = false,
            isweixin = false,
            isshortcut = false;
    private Button btn_deposit;
    /**
     * Shared queue set in contentView; initViews uses it at once through demandBalance, so
     * contentView must come first.
     */
    private RequestQueue queue;
    private TextView iv_title_store;
    private SharedPreferences frist_pref;
    /**
     * Trimmed amount text, saved on each wallet-option click so that the later bound-card reply
     * can pass it to URL_CHONGZHI; whatever value it holds when that reply arrives is the one
     * sent.
     */
    private String trim;

    @Override
    protected int contentView() {
        queue = Utils.getQueue(this);//实例化Volley
        return R.layout.activity_extract_cash;
    }

    @Override
    protected void initViews() {
        super.initViews();
        //初始化id
        et_import_money = (EditText) findViewById(R.id.et_import_money);
        iv_delet_num = (ImageView) findViewById(R.id.iv_delet_num);
        tv_usable_num = (TextView) findViewById(R.id.tv_usable_num);
        qianbao = (CheckBox) findViewById(R.id.qianbao);
        pay = (CheckBox) findViewById(R.id.pay);
        weixin = (CheckBox) findViewById(R.id.weixin);
        shortcut = (CheckBox) findViewById(R.id.shortcut);
        btn_deposit = (Button) findViewById(R.id.btn_deposit);
        iv_title_store = (TextView) findViewById(R.id.iv_title_store);
        iv_title_store.setText("提现");
        // Must be assigned before demandBalance below, which reads the token from it.
        frist_pref = getSharedPreferences("frist_pref", MODE_PRIVATE);

        try {
            // The balance is fetched once, when the views are created.
            demandBalance();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void initEvents() {
        super.initEvents();
        //设置初始化值
        qianbao.setChecked(true);
        pay.setChecked(false);
        weixin.setChecked(false);
        shortcut.setChecked(false);

        //点击事件
        qianbao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    qianbao.setChecked(true);
                    pay.setChecked(false);
                    weixin.setChecked(false);
                    shortcut.setChecked(false);
                    isqianbao = true;
                    ispay = false;
                    isweixin = false;
                    isshortcut = false;
                } else {
                    qianbao.setChecked(false);
                    isqianbao = false;
                }
            }
        });
        // Same exclusive-selection pattern as the wallet box; only the option it selects differs.
        pay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    qianbao.setChecked(false);
                    pay.setChecked(true);
                    weixin.setChecked(false);
                    shortcut.setChecked(false);
                    isqianbao = false;
                    ispay = true;
                    isweixin = false;
                    isshortcut = false;
                } else {
                    pay.setChecked(false);
                    ispay = false;
                }
            }
        });
        weixin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    qianbao.setChecked(false);
                    pay.setChecked(false);
                    weixin.setChecked(true);
                    shortcut.setChecked(false);
                    isqianbao = false;
                    ispay = false;
                    isweixin = true;
                    isshortcut = false;
                } else {
                    weixin.setChecked(false);
                    isweixin = false;
                }
            }
        });
        shortcut.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    qianbao.setChecked(false);
                    pay.setChecked(false);
                    weixin.setChecked(false);
                    shortcut.setChecked(true);
                    isqianbao = false;
                    ispay = false;
                    isweixin = false;
                    isshortcut = true;
                } else {
                    shortcut.setChecked(false);
                    isshortcut = false;
                }
            }
        });
        btn_deposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The amount is checked only for being non-empty and is sent as the typed text.
                // For example, " 12.5 " becomes "12.5"; it is never parsed or range-checked here.
                if (isqianbao == true) {
                    trim = et_import_money.getText().toString().trim();
                    if (trim != null && !trim.equals("")) {
                        try {
                            // The withdrawal itself starts only after the bound-card reply
                            // arrives, inside judgeisDredge's listener.
                            judgeisDredge();//判断是否开通充值
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.showShortToast("请输入金额");
                    }
                } else if (ispay == true) {

                } else if (isweixin == true) {

                } else if (isshortcut == true) {

                }
            }
        });

    }

    /**
     * 钱包余额查询接口
     */
    private void demandBalance() throws Exception {
        // Posts version and apptoken to Custom_balance. On errcode 0 the balance string is shown
        // as it is after the currency sign; on any other errcode the server's errmsg is toasted.
        String token = frist_pref.getString("token", "");
        Map<String, String> param = new HashMap<String, String>();
        param.put("version", ConstantUtill.VERSION);
        param.put("apptoken", token);
        Map<String, String> paramsmap = PostObjectRequest.paramsmap(param);
        new PostObjectRequest(ConstantUtill.Custom_balance, paramsmap, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showShortToast("网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(Object response) {
                Datanewpost d = (Datanewpost) response;
                String ddd = d.getData();
                Log.i("model", "data:" + ddd);
                try {
                    boolean b = PostObjectRequest.check(ddd);
                    Log.i("model", "check:" + b);
                    if (b == true) {
                        String data = PostObjectRequest.data(ddd);
                        Log.i("model", "data1:" + data);
                        Gson gson = new Gson();
                        Databalance m = gson.fromJson(data, Databalance.class);
                        if (m.getErrcode() == 0) {
                            // A null data object leaves the balance label unchanged.
                            if (m.getData() != null) {
                                String balance = m.getData().getBalance();
                                Log.i("model", "  balance :" + balance);
                                tv_usable_num.setText("可用余额: ¥" + balance);
                            }
                        } else {
                            ToastUtils.showShortToast(m.getErrmsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }


    /**
     * 判断是否绑定银行卡
     *
     * @throws Exception
     */
    private void judgeisDredge() throws Exception {
        // Posts version and apptoken to bindBank; the reply's data holds a code and a list of
        // bound cards.
        String token = frist_pref.getString("token", "");
        Map<String, String> param = new HashMap<String, String>();
        param.put("version", ConstantUtill.VERSION);
        param.put("apptoken", token);
        Map<String, String> paramsmap = PostObjectRequest.paramsmap(param);
        new PostObjectRequest(ConstantUtill.bindBank, paramsmap, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showShortToast("网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(Object response) {
                Datanewpost d = (Datanewpost) response;
                String ddd = d.getData();
                Log.i("model", "data:" + ddd);
                try {
                    boolean b = PostObjectRequest.check(ddd);
                    Log.i("model", "check:" + b);
                    if (b == true) {
                        String data = PostObjectRequest.data(ddd);
                        Log.i("model", "data1天府云 :" + data);
                        Gson gson = new Gson();
                        DatajudgeisDredgebean m = gson.fromJson(data, DatajudgeisDredgebean.class);
                        // With a nonzero errcode, no dialog opens and no further request is made.
                        if (m.getErrcode() == 0) {
                            // Code 1 leads to the dialog. Any other code withdraws to the first
                            // bound card, and missing data throws into the catch below.
                            if (m.getData().getCode() == 1) {
                                //未开通天府云
                                final TwodredgebtnDialog Dialog = new TwodredgebtnDialog(ExtractcashActivity.this);
                                // The dialog's onproblem callback opens BankXuanzeActivity and
                                // passes the activity from Dapplacation.getActivity() to
                                // Dapplacation.addActivity; this screen is not finished and stays
                                // underneath.
                                Dialog.setSure("您还未开通天府云金融账户，是否立即开通？");
                                Dialog.setOnclick(new TwodredgebtnDialog.OneButtonDialogOnclick() {
                                    @Override
                                    public void onClickSure(View v) {
                                    }

                                    @Override
                                    public void onproblem(View v) {
                                        Intent intent2 = new Intent(ExtractcashActivity.this, BankXuanzeActivity.class);
                                        startActivity(intent2);
                                        Dapplacation.addActivity(Dapplacation.getActivity());
                                    }

                                    @Override
                                    public void onTextview(View v) {

                                    }
                                });
                                Dialog.show();
                            } else {
                                URL_CHONGZHI(trim, m.getData().getList().get(0).getBankNum());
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
     * Submits the withdrawal: amount, token, bank card number and type "1", with store and orderno
     * left empty and no version field. Preferences come through Dapplacation.getActivity() rather
     * than this activity, and the "issum" key is set to empty before the token is read.
     */
    private void URL_CHONGZHI(String issum,String bankID) throws Exception {
        SharedPreferences frist_pref = Dapplacation.getActivity().getSharedPreferences("frist_pref", MODE_PRIVATE);
        frist_pref.edit().putString("issum","").commit();
        String token = frist_pref.getString("token", "");
        Map<String, String> param = new HashMap<String, String>();
        // A loading dialog covers the screen until a callback dismisses it; both callbacks dismiss
        // it first, so a later parse exception cannot leave it showing.
        final LoadDialog loadDialog = LoadDialog.showDialog(this);
        loadDialog.show();
        param.put("amount", issum);
        param.put("apptoken", token);
        param.put("store", "");
        param.put("bankcard", bankID);
        param.put("orderno", "");
        param.put("type", "1");
        Map<String, String> paramsmap = PostObjectRequest.paramsmap(param);

        new PostObjectRequest(ConstantUtill.URL_CHONGZHI, paramsmap, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadDialog.dismiss();
                ToastUtils.showShortToast("网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(Object response) {
                loadDialog.dismiss();
                Datanewpost d = (Datanewpost) response;
                String ddd = d.getData();
                Log.i("model", "data:" + ddd);
                try {
                    boolean b = PostObjectRequest.check(ddd);
                    Log.i("model", "check:" + b);
                    if (b == true) {
                        String data = PostObjectRequest.data(ddd);
                        Log.i("model", "data1 URL_CHONGZHI:" + data);
                        Gson gson = new Gson();
                        ResultfeedbackLoginsOKS m = gson.fromJson(data, ResultfeedbackLoginsOKS.class);
                        if (m.getErrcode() == 0) {
                            if (m.getData() != null) {
                                // Here data is a plain string: the order number that URL_JIEGUO
                                // then queries.
                                String out_trade_no = m.getData();
                                //查询结果
                                URL_JIEGUO(out_trade_no);//订单号

                            } else {
                                // Errcode 0 with no data and a nonzero errcode both toast the
                                // server message with the same prefix.
                                ToastUtils.showShortToast("充值返回 :" + m.getErrmsg());
                            }
                        } else {
                            ToastUtils.showShortToast("充值返回 :" + m.getErrmsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Queries the result for the order number returned by URL_CHONGZHI, sending store "0" and type
     * "1". It opens its own loading dialog, separate from the one URL_CHONGZHI has already
     * dismissed.
     */
    private void URL_JIEGUO(String out_trade_no) throws Exception {
        SharedPreferences frist_pref = Dapplacation.getActivity().getSharedPreferences("frist_pref", MODE_PRIVATE);
        String token = frist_pref.getString("token", "");
        Map<String, String> param = new HashMap<String, String>();
        final LoadDialog loadDialog = LoadDialog.showDialog(this);
        loadDialog.show();
        param.put("apptoken", token);
        param.put("store", "0");
        param.put("out_trade_no", out_trade_no);
        param.put("type", "1");
        Log.i("model", "data1 out_trade_no:" + out_trade_no);
        Map<String, String> paramsmap = PostObjectRequest.paramsmap(param);
        new PostObjectRequest(ConstantUtill.URL_JIEGUO, paramsmap, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadDialog.dismiss();
                ToastUtils.showShortToast("网络连接失败,请稍后再试+");
            }

            @Override
            public void onResponse(Object response) {
                loadDialog.dismiss();
                Datanewpost d = (Datanewpost) response;
                String ddd = d.getData();
                Log.i("model", "data: URL_JIEGUO " + ddd);
                try {
                    boolean b = PostObjectRequest.check(ddd);
                    Log.i("model", "check:" + b);
                    if (b == true) {
                        String data = PostObjectRequest.data(ddd);
                        Log.i("model", "data1:" + data);
                        Gson gson = new Gson();
                        ResultfeedbackLoginsJG m = gson.fromJson(data, ResultfeedbackLoginsJG.class);
                        // Both branches toast errmsg, so the server's message is the only outcome
                        // shown, whatever the errcode.
                        if (m.getErrcode() == 0) {
                            ToastUtils.showShortToast(m.getErrmsg());
                        } else {
                            ToastUtils.showShortToast(m.getErrmsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


}
