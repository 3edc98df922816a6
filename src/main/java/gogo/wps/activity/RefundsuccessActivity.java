/*
 * Confirmation screen for a submitted refund request: contentView gives its layout, and initViews
 * titles it "refund application succeeded" and makes the title image visible as a control that
 * closes the screen.
 */
package gogo.wps.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import gogo.wps.R;
import gogo.wps.base.BaseActivity;

public class RefundsuccessActivity extends BaseActivity {

    private TextView iv_title_store;
    private ImageView iv_title_search;

    @Override
    protected int contentView() {
        return R.layout.activity_refund_success;
    }

    @Override
    protected void initViews() {
        super.initViews();
        iv_title_store = (TextView) findViewById(R.id.iv_title_store);
        iv_title_search = (ImageView) findViewById(R.id.iv_title_search);
        iv_title_search.setVisibility(View.VISIBLE);
        iv_title_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_title_store.setText("退款申请成功");
    }

}
