/*
 * Inflates activity_running_par and binds its four text views for amount, time, type and number,
 * but nothing in this class ever writes text into them.
 */
package gogo.wps.activity;

import android.widget.TextView;

import gogo.wps.R;
import gogo.wps.base.BaseActivity;

public class RunningparticularsActivity extends BaseActivity {
    //流水详情
    private TextView tv_run_money;
    private TextView tv_run_time;
    private TextView tv_run_type;
    private TextView tv_run_nomber;
    @Override
    protected int contentView() {
        return R.layout.activity_running_par;
    }

    @Override
    protected void initViews() {
        super.initViews();
        tv_run_money = (TextView) findViewById(R.id.tv_run_money);
        tv_run_time = (TextView) findViewById(R.id.tv_run_time);
        tv_run_type = (TextView) findViewById(R.id.tv_run_type);
        tv_run_nomber = (TextView) findViewById(R.id.tv_run_nomber);
    }
}
