/*
 * Hosts the app's four main pages (home, cart, group buy and personal center) in a ViewPager that
 * is driven by a bottom RadioGroup. Checking a radio button moves the pager. On each resume,
 * either a one-shot "cars" preference value from "0" to "3" or a "car" intent extra can select a
 * tab, and it is then cleared. The back key needs two presses within two seconds to end the
 * process. On KitKat and newer, a spacer bar is sized to the status bar height found by
 * reflection.
 */
package gogo.wps.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.RequestQueue;

import gogo.wps.R;
import gogo.wps.application.Dapplacation;
import gogo.wps.fragment.FristpageFragment;
import gogo.wps.fragment.GrouppurchaseFragment;
import gogo.wps.fragment.PersonalCenterFragment;
import gogo.wps.fragment.ShoppingCarNewsss;
import gogo.wps.utils.Utils;
import gogo.wps.widget.ViewPager;
import gogo.wps.widget.flym.Eyes;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity {

    private RadioGroup rg_homegroup_MainActivity;
    /**
     * The order is the page index: the pager shows fragments by position, and onResume checks
     * radio children by the same index 0–3.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private ViewPager viewPager;
    private boolean exit = false;//是否退出
    private RadioButton Scan;
    /**
     * Time of the last back press; starting at 0 makes the first press always show the toast.
     */
    private long firstTime = 0;
    /**
     * Radio child checked in initView; it is still 0 there, and later the "car" extra can set it.
     */
    private int selectedIndex = 0;
    private RequestQueue queue;
    private Intent intent;
    private int FragmentPostion;
    private RelativeLayout relative;
    private long mExitTime;


    /**
     * Pages come straight from the fragments list, which setdate fills before initView hands this
     * adapter to the pager.
     */
    private FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        //固定竖屏并去除标题栏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        queue = Utils.getQueue(Utils.context);
        setContentView(R.layout.activity_home);

        /** 设置状态栏颜色 */
        Eyes.setStatusBarLightMode(this,Color.parseColor("#FEDE4B"));
        // setdate must come before initView, because the pager reads the page count when the
        // adapter is set.
        setdate();
        initView();
        // Registers this activity with Dapplacation, and onResume also passes it through
        // setActivity.
        Dapplacation.addActivity(this);

        Log.e("msg1","是否刷新");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Dapplacation.setActivity(this);
        SharedPreferences shared = this.getSharedPreferences("frist_pref", MODE_PRIVATE);
        //清空从商品详情传过来的购物车数据,以免影响订单确认页
        shared.edit().putString("goods_str","").commit();
        shared.edit().putString("num","").commit();
        String cars = shared.getString("cars", "");
        Log.i("model", " cars :  "+cars);
        // Each recognised value "0" to "3" selects that tab and then overwrites the preference
        // with "100", which matches no branch, so the jump happens once; empty or other values
        // leave the current page.
        if (cars.equals("0")){
            viewPager.setCurrentItem(0);
            RadioButton rb = (RadioButton) rg_homegroup_MainActivity.getChildAt(0);
            rb.setChecked(true);
            shared.edit().putString("cars","100").commit();
        }else if (cars.equals("3")){
            viewPager.setCurrentItem(3);
            RadioButton rb = (RadioButton) rg_homegroup_MainActivity.getChildAt(3);
            rb.setChecked(true);
            shared.edit().putString("cars","100").commit();
        }else if (cars.equals("2")){
            viewPager.setCurrentItem(2);
            RadioButton rb = (RadioButton) rg_homegroup_MainActivity.getChildAt(2);
            rb.setChecked(true);
            shared.edit().putString("cars","100").commit();
        }else if (cars.equals("1")){
            viewPager.setCurrentItem(1);
            RadioButton rb = (RadioButton) rg_homegroup_MainActivity.getChildAt(1);
            rb.setChecked(true);
            shared.edit().putString("cars","100").commit();
        }
        if (getIntent() != null){
            String car = getIntent().getStringExtra("car");
            Log.i("model", "跳转到的界面:" +
                    "@@@@@@@@@@@@@@@@@@@@@:" + cars);
            if (car != null){
                // Only "1" switches the page; a value that isn't a number makes parseInt throw.
                // Like "cars", the extra acts once, so later resumes keep the page the user picked.
                getIntent().removeExtra("car");
                selectedIndex = Integer.parseInt(car);
                if (selectedIndex == 1){
                    viewPager.setCurrentItem(1);
                    RadioButton rb = (RadioButton) rg_homegroup_MainActivity.getChildAt(selectedIndex);
                    rb.setChecked(true);
                }
            }
        }
    }

    private void setdate() {
        Log.i("112233","112233"+SplashActivity.store_id);
        fragments.add(FristpageFragment.newInstance());//首页
        fragments.add(ShoppingCarNewsss.newInstance());//购物车
        fragments.add(GrouppurchaseFragment.newInstance());//团购
        fragments.add(PersonalCenterFragment.newInstance());//个人中心

    }
    /**                                                                                   初始化View*/
    private void initView() {
        //fvp 自定义view
        viewPager = (ViewPager) findViewById(R.id.cvp_MainActivity);
        relative = (RelativeLayout) findViewById(R.id.relative);
        //设置适配器
        viewPager.setAdapter(adapter);
        //底部的RadioGroup
        rg_homegroup_MainActivity = (RadioGroup) findViewById(R.id.rg_homegroup_MainActivity);
        //底部的RadioGroup点击事件监听
        rg_homegroup_MainActivity.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Button ids do not follow page order by name: rb_fourth opens page 2 and rb_fifth
                // opens page 3.
                switch (checkedId) {
                    case R.id.rb_frist_MainActivity:
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.rb_fourth_MainActivity:
                        viewPager.setCurrentItem(2);
                        break;
                    case R.id.rb_second_MainActivity:
                        viewPager.setCurrentItem(1);
                        break;
                    case R.id.rb_fifth_MainActivity:
                        viewPager.setCurrentItem(3);
                        break;
                }
            }
        });
        // The listener is attached first, so checking this button also moves the pager to the
        // matching page.
        RadioButton rb = (RadioButton) rg_homegroup_MainActivity.getChildAt(selectedIndex);
        rb.setChecked(true);
        initState();
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Static handle on a scan screen, which is finished before the process ends if one
                // is held.
                final MipcaActivityCapture aa = MipcaActivityCapture.instance;
                long secondTime = System.currentTimeMillis();
                // Presses at 10000 and 11500 ms are 1500 apart and exit; presses at 10000 and
                // 12500 ms show the toast again and restart the timer.
                if (secondTime - firstTime > 2000) {
                    Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    firstTime = secondTime;
                    return true;
                } else {
                    if (aa != null) {
                        aa.finish();
                    }
                    // The exit branch finishes the scan screen, if there is one, and then ends the
                    // whole process, not just this activity.
                    System.exit(0);
                    Process.killProcess(Process.myPid());
                }
                break;
        }
        return super.onKeyUp(keyCode, event);
    }
    private void initState() {
        // The spacer bar is shown only from KitKat on; below that it keeps its layout visibility.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            LinearLayout linear_bar = (LinearLayout) findViewById(R.id.ll_bar);
            linear_bar.setVisibility(View.VISIBLE);

            //获得状态栏高度
            int statusHeight = getStatusBarHeight();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linear_bar
                    .getLayoutParams();
            params.height = statusHeight;

            linear_bar.setLayoutParams(params);
        }
    }
    /**
     * Reads the status bar dimension through reflection on the platform's internal R$dimen class;
     * if any step throws, it returns 0 and leaves the spacer at zero height.
     */
    private int getStatusBarHeight() {
        int result = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            // The field holds a resource id, not a size; getDimensionPixelSize turns it into
            // pixels for the current screen.
            int x = Integer.parseInt(field.get(o).toString());
            result = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
