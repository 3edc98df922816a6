/*
 * Static "how to play" screen: it inflates its layout, sets the title text and shows the title
 * icon as a back button.
 */
package gogo.wps.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import gogo.wps.R;
import gogo.wps.base.BaseActivity;

public class HowPlayActivity extends BaseActivity {
    private TextView iv_title_store;
    private ImageView iv_title_search;

    @Override
    protected int contentView() {
        return R.layout.activity_how_play;
    }

    @Override
    protected void initViews() {
        super.initViews();
        iv_title_store = (TextView) findViewById(R.id.iv_title_store);
        iv_title_search = (ImageView) findViewById(R.id.iv_title_search);
        iv_title_store.setText("怎么玩");
        iv_title_search.setVisibility(View.VISIBLE);
        // The title icon doubles as a back button that finishes only this screen.
        iv_title_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
