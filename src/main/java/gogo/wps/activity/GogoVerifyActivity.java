/*
 * Shows an order number and a QR code that encodes it, and sends the user back to MainActivity
 * from each of its three exits. The title back button, the continue button and system Back all
 * write "cars"="0" to frist_pref, start MainActivity and finish. PaymentResult posts the saved
 * token and the order to the pay-result endpoint, then records the outcome in the static field is.
 */
package gogo.wps.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

import gogo.wps.R;
import gogo.wps.base.BaseActivity;
import gogo.wps.bean.Datapaymentresult;
import gogo.wps.constants.ConstantUtill;
import gogo.wps.http.PostObjectRequest;
import gogo.wps.utils.CodeUtils;
import gogo.wps.utils.ToastUtils;
import gogo.wps.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class GogoVerifyActivity extends BaseActivity {
    private TextView mOrdernum;
    private ImageView mQrcode;
    private Button mGoshopping;
    private String mOrder;
    private RelativeLayout mTitle;
    private ImageView mBack;
    private TextView mHeading;
    private TextView mDelete;
    private SharedPreferences frist_pref;
    private RequestQueue queue;
    /**
     * is is static and shared across instances: it stays 0 until PaymentResult gets a reply,
     * becomes 1 after any response and 2 after a network error.
     */
    public static int is = 0;

    @Override
    protected int contentView() {
        // frist_pref and queue are assigned here and read later by the click handlers and
        // PaymentResult.
        frist_pref = getSharedPreferences("frist_pref", MODE_PRIVATE);
        queue = Utils.getQueue(this);
        return R.layout.activity_gogo_verify;
    }

    @Override
    protected void initViews() {
        mOrdernum = (TextView) findViewById(R.id.tv_ordernum);
        mQrcode = (ImageView) findViewById(R.id.qr_code);
        mGoshopping = (Button) findViewById(R.id.btn_continue);
        mTitle = (RelativeLayout) findViewById(R.id.orderaffirm);
        mBack = (ImageView) findViewById(R.id.iv_title_search);
        mHeading = (TextView) findViewById(R.id.iv_title_store);
        mDelete = (TextView) findViewById(R.id.iv_title_message);
        // A missing "order" extra gives null, which the label then shows as the text "null".
        mOrder = getIntent().getStringExtra("order");
        Log.i("msg", "订单号:" + mOrder);
        mOrdernum.setText("订单号:" + mOrder);
        Bitmap bitmap = CodeUtils.createQRCodeBitmap(mOrder, 215, 214);
        mQrcode.setImageBitmap(bitmap);

    }

    @Override
    protected void initEvents() {
        super.initEvents();
        mBack.setVisibility(View.VISIBLE);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frist_pref.edit().putString("cars", "0").commit();
                Intent i = new Intent(GogoVerifyActivity.this, MainActivity.class);
                startActivity(i);
                finish();
            }
        });
        mHeading.setText("GOGO验证");
        mGoshopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(GogoVerifyActivity.this, MainActivity.class);
                frist_pref.edit().putString("cars", "0").commit();
                startActivity(i);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent(this, MainActivity.class);
        frist_pref.edit().putString("cars", "0").commit();
        startActivity(i);
        finish();
    }

    private void PaymentResult() {
        // The token defaults to an empty string when none is saved, and it is still sent.
        String token = frist_pref.getString("token", "");
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("order", mOrder);

        new PostObjectRequest(ConstantUtill.PAYRESULT, map, Datapaymentresult.class, queue, new PostObjectRequest.ResponseListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network error the activity closes without starting MainActivity, unlike the
                // other exits.
                GogoVerifyActivity.is = 2;
                ToastUtils.showShortToast("网络连接失败,请稍后再试");
                GogoVerifyActivity.this.finish();
            }

            @Override
            public void onResponse(Object response) {
                // is becomes 1 for any reply, even one with a non-zero errcode.
                GogoVerifyActivity.is = 1;
                Datapaymentresult data = (Datapaymentresult) response;
                int errcode = data.getErrcode();
                if (errcode == 0) {
                    String order_status = data.getData().getOrder_status();
                    // Only status "16" gets a success toast; any other status with errcode 0 shows
                    // nothing.
                    if (order_status.equals("16")) {
                        ToastUtils.showLongToast("订单生产成功");
                    }
                } else {
                    // A non-zero errcode shows the server's message as given.
                    String message = data.getMessage();
                    ToastUtils.showLongToast(message);
                }
            }
        });
    }


}
