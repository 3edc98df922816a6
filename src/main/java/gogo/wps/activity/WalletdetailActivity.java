/*
 * Wallet detail screen: it supplies its layout through contentView, finds the list view in
 * initViews, and builds a DetailAdapter for this activity in initEvents.
 */
package gogo.wps.activity;

import android.widget.ListView;

import gogo.wps.R;
import gogo.wps.adapter.DetailAdapter;
import gogo.wps.base.BaseActivity;

public class WalletdetailActivity extends BaseActivity {

    private ListView listview;

    @Override
    protected int contentView() {
        return R.layout.activity_wallet_detail;
    }
    @Override
    protected void initViews() {
        super.initViews();
        listview = (ListView) findViewById(R.id.listview);



    }
    @Override
    protected void initEvents() {
        super.initEvents();

        DetailAdapter detailAdapter = new DetailAdapter(this);



    }
}
