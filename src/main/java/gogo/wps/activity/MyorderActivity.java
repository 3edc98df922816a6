/*
 * Shows the signed-in user's orders as a paged, pull-to-refresh list, filtered by a status tab.
 * onCreate builds the views and selects the starting tab from the "number" intent extra. Tab
 * changes, refresh, load-more, onResume and the adapter's reLoad callback all set page_id and
 * Order_state, then call Order(). Order() posts the stored token, page and status and fills
 * mData2, the list MyorderAdapter shows. all_page from the last good response gates load-more.
 * Both back paths write "cars"="3" to frist_pref and open MainActivity.
 */
package gogo.wps.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import gogo.wps.R;
import gogo.wps.adapter.MyorderAdapter;
import gogo.wps.bean.Datanewpost;
import gogo.wps.bean.newbean.DatamyOrderList;
import gogo.wps.constants.ConstantUtill;
import gogo.wps.http.PostObjectRequest;
import gogo.wps.utils.ToastUtils;
import gogo.wps.utils.Utils;
import gogo.wps.widget.LoadDialog;
import gogo.wps.widget.flym.Eyes;
import gogo.wps.widget.xlistview.XListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的订单
 */

public class MyorderActivity extends FragmentActivity implements MyorderAdapter.Paylistener {
    private RelativeLayout mTitle;
    private RadioGroup mGroup;
    private TextView mHeading;
    private ImageView mBack;
    private RelativeLayout mText;
    private XListView mPager;

    private Intent intent;
    /**
     * Tab index read from the "number" extra; a missing extra gives 0.
     */
    private int number;
    /**
     * 1-based page number that Order() sends. Every fresh load resets it to 1.
     */
    private int page_id = 1;
    private RequestQueue queue;
    private LoadDialog loadDialog;
    private Map<String, String> map;
    /**
     * Total page count from the last successful response. It stays 0 until one arrives.
     */
    private int all_page;
    /**
     * Status filter sent by Order(), where "" means no filter. Only extra values 0 to 3 replace
     * this "9", so any other value sends "9" as the status.
     */
    private String Order_state = "9";
    private MyorderAdapter myOrderAdapter;
    private List<DatamyOrderList.DataBean> mList = new ArrayList<DatamyOrderList.DataBean>();
    /**
     * List the adapter displays: page 1 replaces it, later pages append to it.
     */
    private List<DatamyOrderList.DataBean.ListBean> mData2 = new ArrayList<DatamyOrderList.DataBean.ListBean>();
    private SharedPreferences frist_pref;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        queue = Utils.getQueue(this);
        setContentView(R.layout.activity_myorder);

        Eyes.setStatusBarLightMode(this, Color.WHITE);

        // initViews must run first because getintent() reads mGroup. getintent() checks a radio
        // button before the listener is attached on the next line, so that check fetches nothing;
        // the first fetch comes from onResume.
        initViews();
        getintent();
        mGroup.setOnCheckedChangeListener(clik);
        initEvents();
        LoadData();
    }

    /**
     * On KitKat and later, makes the ll_bar strip visible and sizes it to the status bar height.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void initState() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            LinearLayout linear_bar = (LinearLayout) findViewById(R.id.ll_bar);
            linear_bar.setVisibility(View.VISIBLE);
            int statusHeight = getStatusBarHeight();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linear_bar.getLayoutParams();
            params.height = statusHeight;
            linear_bar.setLayoutParams(params);
        }
    }

    /**
     * Reads the status_bar_height id from the platform's internal dimen class by reflection and
     * converts it to pixels. It returns 0 if any step throws.
     */
    private int getStatusBarHeight() {
        int result = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            result = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private void LoadData() {
    }

    /**
     * Refetches page 1 on each resume, which also makes the first load after onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        page_id = 1;
        try {
            Order();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        mTitle = (RelativeLayout) findViewById(R.id.title);
        mGroup = (RadioGroup) findViewById(R.id.group);
        mHeading = (TextView) findViewById(R.id.iv_title_store);
        mBack = (ImageView) findViewById(R.id.iv_title_search);
        mText = (RelativeLayout) findViewById(R.id.text);
        mPager = (XListView) findViewById(R.id.pager);
    }

    private void getintent() {
        intent = getIntent();
        number = intent.getIntExtra("number", 0);
        // Maps the tab index to its status and checks the matching child of mGroup. Children 0 to
        // 3 must be radio buttons in tab order, or the cast fails.
        switch (number) {
            case 0:
                Order_state = "";
                RadioButton button = (RadioButton) mGroup.getChildAt(0);
                button.setChecked(true);
                break;
            case 1:
                Order_state = "10";
                button = (RadioButton) mGroup.getChildAt(1);
                button.setChecked(true);
                break;
            case 2:
                Order_state = "20";
                button = (RadioButton) mGroup.getChildAt(2);
                button.setChecked(true);
                break;
            case 3:
                Order_state = "50";
                button = (RadioButton) mGroup.getChildAt(3);
                button.setChecked(true);
                break;
        }
    }

    private void initEvents() {
        mHeading.setText("我的订单");
        // The title's back icon does the same as the system back button.
        mBack.setVisibility(View.VISIBLE);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyorderActivity.this, MainActivity.class);
                SharedPreferences frist_pref = getSharedPreferences("frist_pref", Context.MODE_PRIVATE);
                frist_pref.edit().putString("cars", "3").commit();
                startActivity(intent);
                finish();
            }
        });
        mPager.setPullRefreshEnable(true);
        // Load-more stays off until a response shows that more pages exist.
        mPager.setPullLoadEnable(false);
        mPager.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                page_id = 1;
                try {
                    Order();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadMore() {
                // Increments first, then compares. With all_page 3: page_id 2 becomes 3, which
                // equals all_page, so mText shows and the last page is fetched. Page_id 3 becomes
                // 4, which exceeds all_page, so load-more turns off and nothing is fetched. A
                // refresh or tab change later resets page_id to 1.
                page_id++;
                if (all_page < page_id) {
                    mText.setVisibility(View.VISIBLE);
                    mPager.setPullLoadEnable(false);
                } else {
                    if (all_page == page_id)
                        mText.setVisibility(View.VISIBLE);
                    try {
                        Order();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * On a tab change, hides the end text, resets to page 1, clears mList, turns load-more back on
     * and fetches the new status.
     */
    RadioGroup.OnCheckedChangeListener clik = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            switch (i) {
                case R.id.all:
                    Order_state = "";
                    break;
                case R.id.wait_pay:
                    Order_state = "10";
                    break;
                case R.id.wait_Receiving:
                    Order_state = "20";
                    break;
                case R.id.wait_evaluate:
                    Order_state = "50";
                    break;
            }
            mText.setVisibility(View.GONE);
            page_id = 1;
            mList.clear();
            if (myOrderAdapter != null) {
                myOrderAdapter.notifyDataSetChanged();
            }
            mPager.setPullLoadEnable(true);
            try {
                Order();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Every request sends version, apptoken and page. The "" status leaves out the status key, and
     * "20" is sent as "20,130". A missing token is sent as "".
     */
    private void Order() throws Exception {
        frist_pref = getSharedPreferences("frist_pref", Context.MODE_PRIVATE);
        String token = frist_pref.getString("token", "");
        frist_pref.getString("name", "");
        map = new HashMap<>();
        if (Order_state.equals("")) {
            map.put("version", ConstantUtill.VERSION);
            map.put("apptoken", token);
            map.put("page", page_id + "");
        } else if (Order_state.equals("20")) {
            map.put("version", ConstantUtill.VERSION);
            map.put("apptoken", token);
            map.put("page", page_id + "");
            map.put("status", "20,130");
        } else {
            map.put("version", ConstantUtill.VERSION);
            map.put("apptoken", token);
            map.put("page", page_id + "");
            map.put("status", Order_state);
        }
        // The raw map goes through PostObjectRequest.paramsmap, and only its result is posted.
        Map<String, String> paramsmap = PostObjectRequest.paramsmap(map);
        // A new dialog is shown for each request. It is dismissed on a network error or after any
        // response has been handled.
        loadDialog = LoadDialog.showDialog(this, false);
        String neworfer = ConstantUtill.NEWORFER;
        Log.i("msg", "我的订单支付:" + neworfer + " " + Order_state);
        PostObjectRequest request = new PostObjectRequest(neworfer, paramsmap, Datanewpost.class,
                queue, new PostObjectRequest.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                loadDialog.dismiss();
                ToastUtils.showShortToast("连接失败,请重新加载");
            }

            @Override
            public void onResponse(Object response) {
                // The response's data string must pass PostObjectRequest.check before anything is
                // parsed. If it fails, the list is left unchanged.
                Datanewpost success = (Datanewpost) response;
                String data = success.getData();
                Log.i("model", "data:" + data);
                try {
                    // Nothing in this try runs unless the response passes check. The payload
                    // returned by data() is then parsed as DatamyOrderList.
                    boolean checked = PostObjectRequest.check(data);
                    Log.i("model", "check:" + checked);
                    if (checked) {
                        String s = PostObjectRequest.data(data);
                        Log.i("model", "data1:" + s);
                        Gson gson = new Gson();
                        DatamyOrderList myOrderList = gson.fromJson(s, DatamyOrderList.class);
                        mPager.setVisibility(View.VISIBLE);
                        // Errcode 0 is success. all_page is taken from it before page_id is
                        // compared below.
                        if (myOrderList.getErrcode() == 0) {
                            all_page = myOrderList.getData().getAll_page();
                            if (page_id == 1) {
                                // Clearing empties the list the current adapter holds. When page 1
                                // comes back empty, no new adapter is made, and the old one shows
                                // nothing after the notify below.
                                mData2.clear();
                                mData2 = myOrderList.getData().getList();
                                if (mData2 != null && mData2.size() != 0) {
                                    myOrderAdapter = new MyorderAdapter(MyorderActivity.this, mData2, MyorderActivity.this);
                                    mPager.setAdapter(myOrderAdapter);
                                }
                            } else {
                                // Later pages are appended in place, so the existing adapter sees
                                // them on notify.
                                mData2.addAll(myOrderList.getData().getList());
                            }
                            // Load-more stays on only while pages remain. For example, all_page 2
                            // and page_id 1 turn it on, and page_id 2 turns it off.
                            if (all_page == page_id) {
                                mPager.setPullLoadEnable(false);
                            } else {
                                mPager.setPullLoadEnable(true);
                            }
                            // no adapter exists yet when the first page came back empty
                            if (myOrderAdapter != null) {
                                myOrderAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // Errcodes 100, 101 and 102 hide the list and show mText. Any other
                            // nonzero errcode shows the message over a new, empty adapter.
                            if (myOrderList.getErrcode() == 100 || myOrderList.getErrcode() == 101
                                    || myOrderList.getErrcode() == 102) {
                                ToastUtils.showShortToast(myOrderList.getErrmsg());
                                mPager.setVisibility(View.GONE);
                                mText.setVisibility(View.VISIBLE);
                            } else {
                                ToastUtils.showShortToast(myOrderList.getErrmsg());
                                mData2 = new ArrayList<>();
                                myOrderAdapter = new MyorderAdapter(MyorderActivity.this, mData2, MyorderActivity.this);
                                mPager.setAdapter(myOrderAdapter);
                                myOrderAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (Exception e) {
                    // A parse or null error only shows the retry toast. The cleanup below still
                    // runs.
                    e.printStackTrace();
                    ToastUtils.showShortToast("连接失败,请重新加载");
                }
                // Runs after every response, including failed checks and caught exceptions, so the
                // dialog and the refresh and load-more indicators always stop.
                loadDialog.dismiss();
                if (mPager != null) {
                    mPager.stopRefresh();
                    mPager.stopLoadMore();
                } else {
                    mPager.stopRefresh();
                    mPager.stopLoadMore();
                }
            }
        });
    }

    @Override
    public void reLoad() {
        page_id = 1;
        try {
            Order();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Writes "cars"="3" to frist_pref before opening MainActivity, as the title back icon
        // does.
        super.onBackPressed();
        Intent intent = new Intent(this, MainActivity.class);
        SharedPreferences frist_pref = getSharedPreferences("frist_pref", Context.MODE_PRIVATE);
        frist_pref.edit().putString("cars", "3").commit();
        startActivity(intent);
        finish();
    }
}
