/*
 * Shows the details of one refund request. contentView supplies the layout id, and initViews finds
 * the views and fills them. All data comes from the launching Intent: a serialized
 * DatarefundDetailbean.DataBean under "order_status", plus plain "store_name" and "store_address"
 * strings. The title reads "refund details", and the title image closes the screen when tapped. If
 * no record is passed, only the store lines and the review result are set, and the result reads
 * pending.
 */
package gogo.wps.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import gogo.wps.R;
import gogo.wps.base.BaseActivity;
import gogo.wps.bean.newbean.DatarefundDetailbean;

public class RefunddetailsActivity extends BaseActivity {


    private TextView iv_title_store;

    private ImageView iv_title_search;

    private TextView tv_store_name, tv_store_address, tv_time, tv_audit_time, tv_order_result,tv_all_stutas;
    private DatarefundDetailbean.DataBean order_status;


    @Override
    protected int contentView() {
        return R.layout.activity_audit_details;
    }

    @Override
    protected void initViews() {
        // The base-class setup runs first, before this class looks up and fills its own views.
        super.initViews();
        iv_title_store = (TextView) findViewById(R.id.iv_title_store);
        tv_store_name = (TextView) findViewById(R.id.tv_store_name);
        tv_store_address = (TextView) findViewById(R.id.tv_store_address);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_audit_time = (TextView) findViewById(R.id.tv_audit_time);
        tv_order_result = (TextView) findViewById(R.id.tv_order_result);
        tv_all_stutas = (TextView) findViewById(R.id.tv_all_stutas);

        iv_title_store.setText("退款详情");

        iv_title_search = (ImageView) findViewById(R.id.iv_title_search);
        iv_title_search.setVisibility(View.VISIBLE);

        iv_title_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The extra must be a DataBean or absent; when it is absent the cast yields null, which
        // the else branch at the end handles.
        order_status = (DatarefundDetailbean.DataBean) getIntent().getSerializableExtra("order_status");

        String store_name = getIntent().getStringExtra("store_name");
        String store_address = getIntent().getStringExtra("store_address");

        // A missing extra and an empty string both end up as blank text, so the view never shows
        // null.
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
            String status = order_status.getStatus();
            // Maps the status code to a label: "1" means pending review, "2" agreed and "3"
            // rejected. Any other code, for example "5", also shows pending.
            if (status.equals("1")) {
                tv_order_result.setText("待审核");

            } else if (status.equals("2")) {
                tv_order_result.setText("同意");
            } else if (status.equals("3")) {
                tv_order_result.setText("拒绝");
            } else {
                tv_order_result.setText("待审核");
            }
            String refund_post_time = order_status.getRefund_post_time();
            // Only null is checked here, so an empty post time is shown as a blank line. The audit
            // time below differs: it shows "---" when empty.
            if (refund_post_time != null) {
                tv_time.setText(refund_post_time);
            } else {
                tv_time.setText("");
            }
            String refund_time = order_status.getRefund_time();
            // Both null and empty audit times show the "---" placeholder instead of a blank.
            if (refund_time != null && refund_time.length() > 0) {
                tv_audit_time.setText(refund_time);
            } else {
                tv_audit_time.setText("---");
            }
            order_status.getMoney();
            // Only refund_way 1 sets this line, to "balance"; any other value leaves the layout's
            // own text.
            if (order_status.getRefund_way()==1){
                tv_all_stutas.setText("余额");
            }
        }else {
            // Without a record, the result reads pending and the time fields keep whatever the
            // layout defines.
            tv_order_result.setText("待审核");
        }


    }

}
