/*
 * Shows one refund's details, using only what the launching Intent carries: store name and address
 * as string extras and a serialized DatarefundDetailbean.DataBean under "order_status". All work
 * happens in initViews, which fills each label from those extras and falls back to blank text or
 * default wording when a value is missing. No network calls or later updates are made.
 */
package gogo.wps.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import gogo.wps.R;
import gogo.wps.base.BaseActivity;
import gogo.wps.bean.newbean.DatarefundDetailbean;

public class AgreementdetailsActivity extends BaseActivity  {
    private ImageView iv_title_search;
    private TextView iv_title_store;
    private TextView tv_store_name;
    private TextView tv_store_address;
    private TextView tv_time;
    private TextView tv_audit_time;
    private TextView tv_order_result;
    private TextView tv_all_stutas;
    private TextView tv_stutas_money;
    private TextView tv_refund_state;
    /**
     * Holds the object read from the "order_status" extra. It is null when the extra is absent.
     */
    private DatarefundDetailbean.DataBean order_status;



    @Override
    protected int contentView() {
        return R.layout.activity_agreement_detils;
    }
    @Override
    protected void initViews() {
        super.initViews();

        iv_title_store= (TextView) findViewById(R.id.iv_title_store);
        tv_store_name= (TextView) findViewById(R.id.tv_store_name);
        tv_store_address= (TextView) findViewById(R.id.tv_store_address);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_audit_time = (TextView) findViewById(R.id.tv_audit_time);
        tv_order_result = (TextView) findViewById(R.id.tv_order_result);
        tv_all_stutas = (TextView) findViewById(R.id.tv_all_stutas);
        tv_stutas_money = (TextView) findViewById(R.id.tv_stutas_money);
        tv_refund_state = (TextView) findViewById(R.id.tv_refund_state);

        iv_title_store.setText("退款详情");
        iv_title_search = (ImageView) findViewById(R.id.iv_title_search);
        iv_title_search.setVisibility(View.VISIBLE);
        iv_title_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });

        //获取退款页面传过来的每一个商家的订单信息
        order_status = (DatarefundDetailbean.DataBean) getIntent().getSerializableExtra("order_status");
        String  store_name=getIntent().getStringExtra("store_name");
        String  store_address=getIntent().getStringExtra("store_address");
        // The refund state label is always set to success, whatever status the order object
        // carries.
        tv_refund_state.setText("退款成功");
        // A null or empty extra clears the label instead of keeping the layout's text.
        if (store_name != null && store_name.length() > 0){
            tv_store_name.setText(store_name);
        }else {
            tv_store_name.setText("");
        }
        if (store_address != null && store_address.length() > 0){
            tv_store_address.setText(store_address);
        }else {
            tv_store_address.setText("");
        }

        if (order_status != null){
            String order_status_one = order_status.getStatus();
            // Status mapping: "1" shows pending review, "2" shows success, "3" shows failure, and
            // any other string also shows success.
            if (order_status_one.equals("1")){
                tv_order_result.setText("待审核");
            }else if (order_status_one.equals("2")){
                tv_order_result.setText("退款成功");
            }else if (order_status_one.equals("3")){
                tv_order_result.setText("退款失败");
            }else {
                tv_order_result.setText("退款成功");
            }

            String  refund_post_time = order_status.getRefund_post_time();
            if (refund_post_time != null){
                tv_time.setText(refund_post_time);
            }else {
                tv_time.setText("");
            }
            String  refund_timess = order_status.getRefund_time();
            // The audit time shows "---" when null or empty. The post time above checks only null,
            // so an empty post time shows as a blank label.
            if (refund_timess != null && refund_timess.length() > 0){
                tv_audit_time.setText(refund_timess);
            }else {
                tv_audit_time.setText("---");
            }

            String monney = order_status.getMoney();
            if (monney != null){
                tv_stutas_money.setText(monney);
            }else {
                tv_stutas_money.setText("");
            }
            int refund_way = order_status.getRefund_way();
            // Only refund_way 1 sets the label, to balance. Any other value leaves tv_all_stutas
            // with its layout text.
            if (refund_way == 1){
                tv_all_stutas.setText("余额");
            }
        }else {
            // Without an order object, only the result label is set, to success. The time, money
            // and refund-way labels keep their layout defaults.
            tv_order_result.setText("退款成功");
        }

    }
}
