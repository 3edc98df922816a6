/*
 * Lists the activities of one column for the saved store, with pull-to-refresh. contentView reads
 * the "column_id" and "name" extras, initViews fills the title and loads once, and each
 * pull-to-refresh calls Order again. Order posts column_id, storeId and version through
 * PostObjectRequest.paramsmap while a LoadDialog is shown. On reply it checks the wrapped payload
 * with PostObjectRequest.check, unwraps it with PostObjectRequest.data and parses the result with
 * Gson into DataactivityList. Both the title back button and system Back start MainActivity with
 * the extra "car"="0" and finish.
 */
package gogo.wps.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import gogo.wps.R;
import gogo.wps.adapter.gogomealAdapter;
import gogo.wps.base.BaseActivity;
import gogo.wps.bean.Datanewpost;
import gogo.wps.bean.Datarecommend;
import gogo.wps.bean.newbean.DataactivityList;
import gogo.wps.constants.ConstantUtill;
import gogo.wps.http.PostObjectRequest;
import gogo.wps.utils.ToastUtils;
import gogo.wps.utils.Utils;
import gogo.wps.widget.LoadDialog;
import gogo.wps.widget.xlistview.XListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GogomealticketActivity extends BaseActivity {

    private RadioGroup mGroup;
    private XListView mPager;
    private String cat_id;
    private List<Datarecommend.DataBean> mData;
    private RequestQueue queue;
    private Datarecommend datarecommend;
    private String mName;
    private ImageView mBack;
    private TextView mHeading;
    private RelativeLayout mText;
    private RadioButton rb;
    private RelativeLayout mTitle;
private String column_id;
    /**
     * mData2 holds the items from the last successful load; each refresh replaces it rather than
     * appending to it.
     */
    private List<DataactivityList.DataBean> mData2;

    @Override
    protected int contentView() {
        queue = Utils.getQueue(this);
        Intent intent = getIntent();
        column_id = intent.getStringExtra("column_id");
mName = intent.getStringExtra("name");
        return R.layout.activity_gogo_meal_ticket;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mTitle = (RelativeLayout) findViewById(R.id.title);
        mGroup = (RadioGroup) findViewById(R.id.group);
        mBack = (ImageView) findViewById(R.id.iv_title_search);
        mHeading = (TextView) findViewById(R.id.iv_title_store);
        mText = (RelativeLayout) findViewById(R.id.text);
        mPager = (XListView) findViewById(R.id.pager);
        mBack.setVisibility(View.VISIBLE);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(GogomealticketActivity.this, MainActivity.class);
                i.putExtra("car","0");
                startActivity(i);
                finish();
            }
        });
        mHeading.setVisibility(View.VISIBLE);
        mHeading.setText(mName);
        // Order is wrapped because it declares Exception; a failure before the request is sent is
        // only logged, and the list stays empty.
        try {
            Order();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void initEvents() {
        super.initEvents();
        mPager.setPullRefreshEnable(true);
        // Load-more is off, so onLoadMore does nothing and each reply replaces the whole list.
        mPager.setPullLoadEnable(false);
        mPager.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {

                try {
                    Order();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadMore() {
            }
        });


    }

    private void Order() throws Exception {
        // Prefs come from the shared Utils.context, not from this activity; store_id defaults to
        // an empty string when none is saved.
        SharedPreferences frist_pref = Utils.context.getSharedPreferences("frist_pref", MODE_PRIVATE);
        frist_pref.getString("token", "");
        String store_id = frist_pref.getString("store_id", "");
        Map<String, String> map = new HashMap<>();
        map.put("column_id", column_id);
        map.put("storeId", store_id);
        map.put("version", ConstantUtill.VERSION);
        Log.e("model","店铺id:"+store_id);
        // The map returned by paramsmap, not map itself, is what gets posted.
        Map<String, String> paramsmap = PostObjectRequest.paramsmap(map);
        final LoadDialog loadDialog = LoadDialog.showDialog(GogomealticketActivity.this);
        new PostObjectRequest(ConstantUtill.RECOMMEND, paramsmap, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The dialog is dismissed in both callbacks, so it never stays open after a reply
                // or an error.
                loadDialog.dismiss();
                mPager.stopRefresh();
                ToastUtils.showLongToast("网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(Object response) {
                loadDialog.dismiss();
                // The refresh header stops on every reply, also one that fails the check.
                if (mPager != null) {
                    mPager.stopRefresh();
                }
                Datanewpost data = (Datanewpost) response;
                String data1 = data.getData();
                Log.i("model","data:"+data1);
                try {
                    boolean check = PostObjectRequest.check(data1);
                    Log.i("model","check:"+check);
                    // When check fails, nothing is shown to the user and the current list stays as
                    // it was.
                    if (check) {
                        String data2 = PostObjectRequest.data(data1);
                        Log.i("model","data1:"+data2);
                        Gson gson = new Gson();
                        DataactivityList dataactivityList =gson.fromJson(data2,DataactivityList.class);
                        if (dataactivityList.getErrcode() == 0) {
                            mData2 = dataactivityList.getData();
                            // A null or empty list shows the empty-state layout and makes the list
                            // INVISIBLE, so the list still keeps its space.
                            if (mData2 != null && mData2.size() > 0) {
                                // A new adapter is built for each reply, so the list is rebuilt
                                // rather than updated in place.
                                gogomealAdapter Adapter = new gogomealAdapter(GogomealticketActivity.this, mData2);
                                mPager.setAdapter(Adapter);
                                Adapter.notifyDataSetChanged();
                            } else {
                                mText.setVisibility(View.VISIBLE);
                                mPager.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            // A non-zero errcode shows errmsg and keeps the old list.
                            ToastUtils.showShortToast(dataactivityList.getErrmsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


    @Override
    public void onBackPressed() {
        // Mirrors the title back button, so both ways out land on MainActivity with "car"="0".
        Intent i = new Intent(this,MainActivity.class);
        i.putExtra("car","0");
        startActivity(i);
        finish();
        super.onBackPressed();
    }
}
