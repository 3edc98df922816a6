/*
 * Message list screen: it finds the shared title bar, turns its back icon into a close button,
 * hides the title and message labels, and fills an XListView with a MessagelistAdapter.
 */
package gogo.wps.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gogo.wps.R;
import gogo.wps.adapter.MessagelistAdapter;
import gogo.wps.base.BaseActivity;
import gogo.wps.widget.xlistview.XListView;

public class MessageActicity extends BaseActivity {
    private RelativeLayout mFrist_title;
    private ImageView mBanck;
    private TextView title_store ;
    private TextView message ;
    private XListView mXListView ;
    private MessagelistAdapter mAdapter ;

    @Override
    protected int contentView() {
        return R.layout.activity_message;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mFrist_title = (RelativeLayout) findViewById(R.id.frist_title);
        // These title bar views are looked up inside frist_title, so the ids resolve within that
        // layout.
        mBanck = (ImageView) mFrist_title.findViewById(R.id.iv_title_search);
        title_store = (TextView) mFrist_title.findViewById(R.id.iv_title_store);
        message = (TextView) mFrist_title.findViewById(R.id.iv_title_message);
        mXListView = (XListView) findViewById(R.id.guide_view);
    }

    @Override
    protected void loadDatas(Intent intent) {
        super.loadDatas(intent);
        mBanck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        // INVISIBLE rather than GONE keeps the space these two labels take in the title bar.
        title_store.setVisibility(View.INVISIBLE);
        message.setVisibility(View.INVISIBLE);
        mAdapter = new MessagelistAdapter(this);
        // The adapter is created with this activity and set once; nothing later replaces it.
        mXListView.setAdapter(mAdapter);
    }
}
