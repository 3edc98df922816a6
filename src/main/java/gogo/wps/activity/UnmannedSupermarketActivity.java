/*
 * Screen that supplies the unmanned supermarket layout through contentView, finds the ll_backfrist
 * and ll_morestore rows in initViews, and attaches a click listener to ll_morestore in initEvents.
 */
package gogo.wps.activity;

import android.view.View;
import android.widget.LinearLayout;

import gogo.wps.R;
import gogo.wps.base.BaseActivity;

public class UnmannedSupermarketActivity extends BaseActivity {


    private LinearLayout ll_backfrist;
    private LinearLayout ll_morestore;

    @Override
    protected int contentView() {
        return R.layout.activity_unmanned_supermarket;
    }

    @Override
    protected void initViews() {
        super.initViews();

        ll_backfrist = (LinearLayout) findViewById(R.id.ll_backfrist);
        ll_morestore = (LinearLayout) findViewById(R.id.ll_morestore);




    }


    @Override
    protected void initEvents() {
        super.initEvents();



        // The listener body is empty, so a tap on this row has no effect.
        ll_morestore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


            }
        });
    }
}
