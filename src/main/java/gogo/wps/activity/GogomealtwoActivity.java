/*
 * Shows a second-level meal activity screen: a title taken from the launching intent, a ViewPager
 * of four fixed cards, and a list filled from a server request. contentView reads the intent
 * extras and the request queue, initViews binds the views and sets the title, and initEvents
 * builds the card pager and then calls Order. Order fetches the list for column_id and for the
 * store id saved in shared preferences. On success the list adapter is set and
 * setListViewHeightBasedOnChildren sizes the ListView to its full content so it sits inside the
 * ScrollView. Both the back icon and the system back return to MainActivity.
 */
package gogo.wps.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import gogo.wps.R;
import gogo.wps.adapter.mealTwoAdapter;
import gogo.wps.base.BaseActivity;
import gogo.wps.bean.Datanewpost;
import gogo.wps.bean.newbean.DataactivityList;
import gogo.wps.constants.ConstantUtill;
import gogo.wps.http.PostObjectRequest;
import gogo.wps.utils.ToastUtils;
import gogo.wps.utils.Utils;
import gogo.wps.widget.LoadDialog;
import gogo.wps.widget.viewpagercards.CardItem;
import gogo.wps.widget.viewpagercards.CardPagerAdapter;
import gogo.wps.widget.viewpagercards.ShadowTransformer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GogomealtwoActivity extends BaseActivity {
    private TextView mHeading;
    private ImageView mBack;
    private ViewPager mViewpager;
    private CardPagerAdapter mCardAdapter;
    private ShadowTransformer mCardShadowTransformer;
    private ListView mListview;
    private List<DataactivityList.DataBean> mData2;
    private RequestQueue queue;
    private String column_id;
    private String mName;
    private ScrollView mScrollview;

    @Override
    protected int contentView() {
        // Gets the shared Volley queue and the column_id and name extras before the layout id is
        // returned; Order sends column_id and initViews shows mName as the heading.
        queue = Utils.getQueue(this);
        Intent intent = getIntent();
        column_id = intent.getStringExtra("column_id");
        mName = intent.getStringExtra("name");
        return R.layout.activity_gogomeal_two;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mViewpager = (ViewPager) findViewById(R.id.viewPager);
        mListview = (ListView) findViewById(R.id.lv_list);
        mBack = (ImageView) findViewById(R.id.iv_title_search);
        mHeading = (TextView) findViewById(R.id.iv_title_store);
        mScrollview = (ScrollView) findViewById(R.id.scrollview);
        mBack.setVisibility(View.VISIBLE);
        // The back icon opens MainActivity and closes this screen, rather than only popping it off
        // the stack.
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GogomealtwoActivity.this , MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        mHeading.setText(mName);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // Keeps the list from taking focus inside the scroll view.
        mListview.setFocusable(false);
        mCardAdapter = new CardPagerAdapter();
        // Four identical cards, each built from the same title, text and image resources.
        mCardAdapter.addCardItem(new CardItem(R.string.title_1, R.string.text_1 , R.mipmap.b));
        mCardAdapter.addCardItem(new CardItem(R.string.title_1, R.string.text_1 , R.mipmap.b));
        mCardAdapter.addCardItem(new CardItem(R.string.title_1, R.string.text_1 , R.mipmap.b));
        mCardAdapter.addCardItem(new CardItem(R.string.title_1, R.string.text_1 , R.mipmap.b));

        mCardShadowTransformer = new ShadowTransformer(mViewpager, mCardAdapter);

        mViewpager.setAdapter(mCardAdapter);
        // With four cards, a limit of 3 keeps every page within three positions of the current one
        // built, so no card is destroyed while paging.
        mViewpager.setOffscreenPageLimit(3);

        // Exceptions thrown while building the request are only logged, and the list stays empty.
        try {
            Order();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取餐品二级活动列表接口
     *
     * @throws Exception
     */
    private void Order() throws Exception {
        // The store id comes from the "frist_pref" preferences, read through Utils.context rather
        // than this activity; if it is unset, an empty string is sent.
        SharedPreferences frist_pref = Utils.context.getSharedPreferences("frist_pref", Context.MODE_PRIVATE);
        frist_pref.getString("token", "");
        String store_id = frist_pref.getString("store_id", "");
        Map<String, String> map = new HashMap<String, String>();
        map.put("column_id", column_id);
        map.put("storeId", store_id);
        map.put("version", ConstantUtill.VERSION);
        Log.e("model", "店铺id:" + store_id);
        // PostObjectRequest.paramsmap turns the plain parameter map into the parameters that are
        // actually posted.
        Map<String, String> paramsmap = PostObjectRequest.paramsmap(map);
        // The loading dialog is dismissed first in both the error and the success callback, so it
        // closes whatever the outcome.
        final LoadDialog loadDialog = LoadDialog.showDialog(this);
        new PostObjectRequest(ConstantUtill.RECOMMEND, paramsmap, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {


            @Override
            public void onErrorResponse(VolleyError error) {
                loadDialog.dismiss();
                ToastUtils.showLongToast("网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(Object response) {
                loadDialog.dismiss();
                Datanewpost datanewpost = (Datanewpost) response;
                String data = datanewpost.getData();
                Log.i("model", "data:" + data);
                try {
                    // The raw data string is unwrapped by PostObjectRequest.data and parsed with
                    // Gson only when check accepts it; otherwise nothing on screen changes.
                    boolean check = PostObjectRequest.check(data);
                    Log.i("model", "check:" + check);
                    if (check) {
                        String data1 = PostObjectRequest.data(data);
                        Log.i("model", "data1:" + data1);

                        Gson gson = new Gson();
                        DataactivityList dataactivityList = gson.fromJson(data1, DataactivityList.class);

                        // errcode 0 means success; any other code shows the server's errmsg as a
                        // toast.
                        if (dataactivityList.getErrcode() == 0) {
                            mData2 = dataactivityList.getData();
                            if (mData2 != null && mData2.size() > 0) {
                                final mealTwoAdapter Adapter = new mealTwoAdapter(GogomealtwoActivity.this, mData2);
                                mListview.setAdapter(Adapter);
                                Adapter.notifyDataSetChanged();

                                // Must run after setAdapter, because the height is summed from the
                                // adapter's items; it sizes the list so every row is laid out
                                // inside the scroll view.
                                setListViewHeightBasedOnChildren(mListview);
                            } else {
                                // With no items the list is hidden but still keeps its space in
                                // the layout.
                                mListview.setVisibility(View.INVISIBLE);
                            }

                        } else {
                            ToastUtils.showShortToast(dataactivityList.getErrmsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 动态改变listview的高度
     *
     * @param listView
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // A null list or a null adapter leaves the layout params untouched.
        if (listView == null) {
            return;
        }
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // Each item view is built fresh, with no convertView, and measured only to read its
        // height.
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // Both measure specs have zero mode bits, so they are UNSPECIFIED and each row is
            // measured at its own natural height.
            listItem.measure(0, 20); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // The total is the row heights plus one divider between each pair of rows: three 100 px
        // rows with a 2 px divider give 300 + 2 × 2 = 304 px. The caller here only passes a list
        // with at least one item.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }


    @Override
    public void onBackPressed() {
        // System back also goes to MainActivity and finishes this activity before the default
        // handling runs.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
        super.onBackPressed();
    }
}
