/*
 * Static user-agreement screen: it loads activity_agreement, sets the shared header's title to
 * "用户协议" and turns the header's search icon into a back control that closes the screen.
 */
package gogo.wps.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import gogo.wps.R;
import gogo.wps.base.BaseActivity;

/**
 * 用户协议, opened from RegisterActivity's "xieyi".
 */
public class AgreementActivity extends BaseActivity {
    private ImageView iv_title_search;
    private TextView iv_title_store;

    @Override
    protected int contentView() {
        return R.layout.activity_agreement;
    }

    @Override
    protected void initViews() {
        super.initViews();
        iv_title_store = (TextView) findViewById(R.id.iv_title_store);
        iv_title_search = (ImageView) findViewById(R.id.iv_title_search);
        iv_title_store.setText("用户协议");
        // Made visible so the icon can act as the back button.
        iv_title_search.setVisibility(View.VISIBLE);
        iv_title_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
