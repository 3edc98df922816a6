/*
 * Shows the details of a refund on a failure-styled layout, fed by the same Intent extras as the
 * refund-details screen: a serialized DataBean under "order_status" plus store name and address
 * strings. It finds its views, fixes the state line to "refund failed", and turns the record's
 * status, post time, audit time and reason into text. The title image closes the screen when
 * tapped. If no record arrives, the result line also reads refund failed.
 */
package gogo.wps.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import gogo.wps.R;
import gogo.wps.base.BaseActivity;
import gogo.wps.bean.newbean.DatarefundDetailbean;

public class RefusedetailsActivity extends BaseActivity {
    private TextView iv_title_store;
    private ImageView iv_title_search;

    private TextView tv_store_name, tv_store_address, tv_time, tv_audit_time,
            tv_order_result,tv_all_stutas,tv_refund_state,tv_stutas_money;
    private DatarefundDetailbean.DataBean order_status;

    @Override
    protected int contentView() {
        return R.layout.activity_refuse_details;
    }

    @Override
    protected void initViews() {
        super.initViews();
        iv_title_store = (TextView) findViewById(R.id.iv_title_store);
        tv_store_name = (TextView) findViewById(R.id.tv_store_name);
        tv_store_address = (TextView) findViewById(R.id.tv_store_address);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_audit_time = (TextView) findViewById(R.id.tv_audit_time);
        tv_order_result = (TextView) findViewById(R.id.tv_order_result);
        tv_all_stutas = (TextView) findViewById(R.id.tv_all_stutas);

        tv_refund_state = (TextView) findViewById(R.id.tv_refund_state);

        iv_title_store.setText("退款详情");



        iv_title_search = (ImageView) findViewById(R.id.iv_title_search);
        iv_title_search.setVisibility(View.VISIBLE);

        iv_title_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The extra is cast directly; an absent extra gives null, which the final else branch
        // covers.
        order_status = (DatarefundDetailbean.DataBean) getIntent().getSerializableExtra("order_status");

        String store_name = getIntent().getStringExtra("store_name");
        String store_address = getIntent().getStringExtra("store_address");
        // Set unconditionally, before the record's status is looked at, so this line reads "refund
        // failed" even when the status says succeeded.
        tv_refund_state.setText("退款失败");
        if (store_name != null && store_name.length() > 0) {
            tv_store_name.setText(store_name);
        } else {
            tv_store_name.setText("");
        }

        if (store_address != null && store_address.length() > 0) {
            tv_store_address.setText(store_address);
        } else {
            tv_store_address.setText("");
        }

        if (order_status!=null){
         String  order=order_status.getStatus();
            // The labels differ from the details screen: "1" means pending review and "2" refund
            // succeeded, while "3" and every other code, for example "0", show refund failed.
            if (order.equals("1")) {
                tv_order_result.setText("待审核");

            } else if (order.equals("2")) {
                tv_order_result.setText("退款成功");
            } else if (order.equals("3")) {
                tv_order_result.setText("退款失败");
            } else {
                tv_order_result.setText("退款失败");
            }
            String refund_post_time = order_status.getRefund_post_time();
            // A null post time gives blank text; an empty string passes through unchanged.
            if (refund_post_time != null) {
                tv_time.setText(refund_post_time);
            } else {
                tv_time.setText("");
            }
            String refund_time = order_status.getRefund_time();
            // A missing or empty audit time shows "---" rather than a blank line.
            if (refund_time != null && refund_time.length() > 0) {
                tv_audit_time.setText(refund_time);
            } else {
                tv_audit_time.setText("---");
            }
            String reason = order_status.getReason();
            // The reason fills tv_all_stutas only when it is non-null and non-empty; otherwise the
            // layout's text stays.
            if (reason!=null&&!reason.equals("")){
                tv_all_stutas.setText(reason);
            }
        }else {
            // With no record, the result defaults to failed, which matches the fixed state line,
            // while the times and reason keep their layout defaults.
            tv_order_result.setText("退款失败");

        }


    }
}
