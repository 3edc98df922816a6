/*
 * Collects a bank card number, holder name, ID number and phone number, checks the name, ID and
 * phone on the device, then runs a two-step server flow. The submit handler calls renzhen, which
 * posts the token and phone to the verification URL. On code 0 it opens a web page at the returned
 * url. On the message saying real-name data was already submitted, it chains into bangding, which
 * posts all four values to the binding URL and reports the result in a dialog. Both requests read
 * the token loaded in onCreate and the field values saved by the submit handler, so a tap must
 * come first.
 */
package gogo.wps.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import gogo.wps.R;
import gogo.wps.application.Dapplacation;
import gogo.wps.bean.Datanewpost;
import gogo.wps.constants.ConstantUtill;
import gogo.wps.demobean.ResultfeedbackLoginsAll;
import gogo.wps.demobean.ResultfeedbackLoginss;
import gogo.wps.http.PostObjectRequest;
import gogo.wps.utils.ToastUtils;
import gogo.wps.utils.Utils;
import gogo.wps.utils.panduanUtils;
import gogo.wps.widget.BindBankSucceedButtonDialog;
import gogo.wps.widget.LoadDialog;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class AddBankIdActivity extends Activity{

    private TextInputEditText demo_bankid;
    private TextInputEditText demo_bankname;
    private TextInputEditText demo_banknameid;
    private TextInputEditText demo_bankphone;
    private Button demo_tijiao;
    private ImageView iv_title_search;
    private TextView iv_title_store;

   private RequestQueue queue;
   private String token;
    /**
     * Trimmed input captured on each submit tap; renzhen and bangding read these fields, so a
     * request always carries the values from the latest tap.
     */
    private String bankid;
    private String bankname;
    private String banknameid;
    private String bankphone;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cativity_addbankid);
        // One shared Volley queue serves both the verification and the binding request.
        queue = Utils.getQueue(this);
        // The token comes from the "frist_pref" preferences, read through the application's
        // activity. When none is stored it is the empty string, which is still sent as apptoken.
        token = Dapplacation.getActivity().getSharedPreferences("frist_pref", MODE_PRIVATE)
                .getString("token", "");

        // initView must run before initEvent, because initEvent attaches its listener to
        // demo_tijiao, which initView looks up.
        initView();
        initEvent();
        initData();

    }

    private void initView() {
         demo_bankid = (TextInputEditText) findViewById(R.id.demo_bankid);

         demo_bankname = (TextInputEditText) findViewById(R.id.demo_bankname);

         demo_banknameid = (TextInputEditText) findViewById(R.id.demo_banknameid);

         demo_bankphone = (TextInputEditText) findViewById(R.id.demo_bankphone);

         demo_tijiao = (Button) findViewById(R.id.demo_tijiao);
        iv_title_search = (ImageView) findViewById(R.id.iv_title_search);
        iv_title_store = (TextView) findViewById(R.id.iv_title_store);
        iv_title_store.setText("绑定银行卡");
        iv_title_search.setVisibility(View.VISIBLE);
        iv_title_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initEvent() {
        demo_tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Values are stored before validation, so even a rejected tap overwrites the
                // fields.
                bankid = demo_bankid.getText().toString().trim();
                bankname = demo_bankname.getText().toString().trim();
                banknameid = demo_banknameid.getText().toString().trim();
                bankphone = demo_bankphone.getText().toString().trim();

                // Checks run in order: name, then ID number, then phone. The first failure shows a
                // toast, and no request is made.
                if (!panduanUtils.isName(bankname)){
                    Toast.makeText(AddBankIdActivity.this,"请输入正确的姓名",Toast.LENGTH_SHORT).show();
                }else {

                    // If IDCardValidate throws ParseException, the trace is printed and the
                    // handler goes on to the phone check, so that ID is not rejected at this step.
                    try {
                        if (!panduanUtils.IDCardValidate(banknameid)){
                            Toast.makeText(AddBankIdActivity.this,"请输入正确的身份证号",Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }catch (ParseException e) {
                        e.printStackTrace();
                    }


                    if (!panduanUtils.checkPhone(bankphone)){
                        Toast.makeText(AddBankIdActivity.this,"请输入正确的手机号",Toast.LENGTH_SHORT).show();
                    }else {

                        // Any exception from renzhen is only printed; the user sees no message for
                        // it.
                        try {
                            //好了之后传参去认证 在去绑定
                            renzhen();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    private void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * First step of the flow, the verification request. It posts only the token, the phone number
     * and url_type, and it decides from the nested response whether to open a web page, continue
     * to bangding or show an error.
     */
    private void renzhen() throws Exception {
        Map<String, String>  map=new HashMap<>();
        // The loading dialog is shown before posting. Each callback dismisses it first, whether
        // the call succeeds or fails.
        final LoadDialog loadDialog = LoadDialog.showDialog(this);
        loadDialog.show();
        map.put("apptoken", token);
        //绑定的手机号
        map.put("mobile_no",bankphone);
        map.put("url_type","2");
        Map<String, String> paramsmap = PostObjectRequest.paramsmap(map);
        Log.i("20170926", "bankphone : "+bankphone);
        new PostObjectRequest(ConstantUtill.URL_RENZHENG,paramsmap, Datanewpost.class,queue,new PostObjectRequest.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadDialog.dismiss();
                ToastUtils.showShortToast("网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(Object response) {
                loadDialog.dismiss();
                Datanewpost datanewpost1= (Datanewpost) response;
                String   data=datanewpost1.getData();
                Log.i("model","data:"+data);
                try {
                    // When check returns false, nothing else happens, and the dialog is already
                    // gone, so the user gets no feedback.
                    boolean check=PostObjectRequest.check(data);
                    Log.i("model","check:"+check);
                    if (check==true){
                        String data1=PostObjectRequest.data(data);
                        Log.i("model","data1:"+data1);
                        Gson gson = new Gson();
                        ResultfeedbackLoginss dataall = gson.fromJson(data1, ResultfeedbackLoginss.class);

                        //大的判断为真
                        if (dataall.getErrcode()==0) {
                            //判断数据不能 空
                            if (dataall.getData() != null) {
                                ResultfeedbackLoginss.DataBeanX data2 = dataall.getData();
                                if (data2.getCode() == 0) {
                                    ResultfeedbackLoginss.DataBeanX.DataBean data3 = data2.getData();
                                    // If the inner data object is null, getUrl throws, and the
                                    // outer catch only prints the exception.
                                    String url= data3.getUrl();
                                    // The "open" flag is written with commit(), which writes
                                    // synchronously, before the web activity starts, so it is
                                    // already stored when that screen opens.
                                    SharedPreferences pref = getSharedPreferences("open", MODE_PRIVATE);
                                    final SharedPreferences.Editor edit = pref.edit();
                                    edit.putString("open","open");
                                    edit.commit();
                                    Toast.makeText(AddBankIdActivity.this,url,Toast.LENGTH_SHORT).show();
                                    Intent intent=new Intent(AddBankIdActivity.this,DemoWebActivitys.class);
                                    intent.putExtra("url",url);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.zoomin, R.anim.zoomout);

                                }  else {

                                    // This is an exact string match, so any change in the server's
                                    // wording sends this case to the toast branch instead of
                                    // binding. A null message throws here and ends up in the outer
                                    // catch.
                                    if (data2.getMsg().equals("用户已提交实名，无需重复认证。")){
                                        try {
                                            bangding();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }else {
                                        // Any other failure message is shown with the literal
                                        // suffix "244" appended.
                                        Toast.makeText(AddBankIdActivity.this,data2.getMsg()+"244",Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                        }else {
                            // An outer error shows errmsg with the literal suffix "233" appended.
                            ToastUtils.showShortToast(dataall.getErrmsg()+"233");
                        }


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * Second step, reached only from renzhen when real-name data is already on file. It posts the
     * token, name, ID number, phone and card number in one request.
     */
    private void bangding() throws Exception {
        Map<String, String>  map=new HashMap<>();
        final LoadDialog loadDialog = LoadDialog.showDialog(this);
        loadDialog.show();
        map.put("apptoken", token);
        map.put("name",bankname);
        map.put("idno",banknameid);
        map.put("mobile",bankphone);
        map.put("accountno",bankid);
        Map<String, String> paramsmap = PostObjectRequest.paramsmap(map);
        Log.i("20170926", "bankphone : "+bankphone);
        new PostObjectRequest(ConstantUtill.URL_BANGDING,paramsmap, Datanewpost.class,queue,new PostObjectRequest.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadDialog.dismiss();
                ToastUtils.showShortToast("网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(Object response) {
                loadDialog.dismiss();
                Datanewpost datanewpost1= (Datanewpost) response;
                String   data=datanewpost1.getData();
                Log.i("model1","data:"+data);
                try {
                    // The same envelope handling as renzhen: check gates the decode, and a false
                    // result ends silently.
                    boolean check=PostObjectRequest.check(data);
                    Log.i("model","check:"+check);
                    if (check==true){
                        String data1=PostObjectRequest.data(data);
                        Log.i("model","data1:"+data1);
                        Gson gson = new Gson();
                        ResultfeedbackLoginsAll dataall = gson.fromJson(data1, ResultfeedbackLoginsAll.class);

                        //大的判断为真
                        if (dataall.getErrcode()==0) {
                            ResultfeedbackLoginsAll.DataBean data2 = dataall.getData();
                            //判断数据不能 空
                            if (data2 != null) {
                                if (data2.getCode() == 0) {

                                    ToastUtils.showShortToast("成功" + data2.getMsg());
                                    // errcode 800: the dialog's button closes this screen.
                                    BindBankSucceedButtonDialog bbButtonDialog = new BindBankSucceedButtonDialog(AddBankIdActivity.this, "绑定成功", false, 800);
                                    // The success dialog's button text is set to the same phrase
                                    // as its message.
                                    bbButtonDialog.setSure("绑定成功");
                                    bbButtonDialog.show();
                                } else {
                                    //绑定失败，再试一次
                                    BindBankSucceedButtonDialog bbButtonDialog = new BindBankSucceedButtonDialog(AddBankIdActivity.this);
                                    // On failure, the single-argument dialog is used with a retry
                                    // prompt, and the server's message is also shown as a toast
                                    // below it.
                                    bbButtonDialog.setSure("绑定失败啦！稍后再试试");
                                    bbButtonDialog.show();
                                    ToastUtils.showShortToast("失败信息" + data2.getMsg());
                                }
                            } else {
                                ToastUtils.showShortToast(dataall.getErrmsg());
                            }
                        }else {
                            ToastUtils.showShortToast(dataall.getErrmsg());
                        }


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
