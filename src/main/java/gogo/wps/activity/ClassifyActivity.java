/*
 * Shows product categories as a row of tabs paired with a ViewPager holding one ProTypeFragment
 * per first-level category. onCreate reads the token and store_id and queues the category request.
 * It then sets the layout and calls initViews and initEvents. On success the response handler
 * rebuilds list_first, the tab views, the text arrays and the fragment list together, then
 * refreshes ShopAdapter. Tab clicks and page changes keep currentItem and the highlighted tab in
 * step through changeTextColor. Some error codes swap the category area for the "text" panel, and
 * both the back key and the title icon open MainActivity and finish.
 */
package gogo.wps.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import gogo.wps.R;
import gogo.wps.bean.Datanewpost;
import gogo.wps.bean.newbean.DatacategoryFirst;
import gogo.wps.bean.newbean.DatacategorySecond;
import gogo.wps.constants.ConstantUtill;
import gogo.wps.fragment.ProTypeFragment;
import gogo.wps.http.PostObjectRequest;
import gogo.wps.utils.ToastUtils;
import gogo.wps.utils.Utils;
import gogo.wps.widget.LoadDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassifyActivity extends FragmentActivity {
    /**
     * Drives ShopAdapter.getCount, so it must stay the same length as indexlistid; both are
     * cleared and refilled together in loadinformation.
     */
    private ArrayList<DatacategoryFirst.DataBean> list_first;
    private ViewPager viewpager;
    private RequestQueue queue;
    private LayoutInflater layoutInflater;
    private LinearLayout toolsLayout;
    /**
     * tvList, views and tag are recreated at list_first's size on every successful load; index i
     * of each array matches tab i and page i.
     */
    private TextView[] tvList;
    private View[] views;
    /**
     * The last selected page, so onPageSelected can skip recolouring when the page has not
     * changed.
     */
    private int currentItem = 0;
    private RelativeLayout text;

    private LinearLayout tool;
    private TextView mStore;
    private ImageView search;
    private String mToken;
    private ShopAdapter shopAdapter;
    /**
     * Reassigned for every tab inflated in loadinformation, so it holds the list from the last tab
     * built; SecondClassify shows or hides that one.
     */
    private ListView mLv_secondary;//二级分类
    private TextView[] tag;//标记
    private List<Fragment> indexlistid = new ArrayList<>();//放fragment
    private String store_id;//店铺id

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        queue = Utils.getQueue(this);
        // The token is read from the same "frist_pref" preferences used elsewhere, with an empty
        // string when none is stored.
        mToken = getSharedPreferences("frist_pref", MODE_PRIVATE).getString("token", "");
        store_id = getIntent().getStringExtra("store_id");
        list_first = new ArrayList<>();
        // The request is only queued here and its callbacks run later, so text, tool, toolsLayout
        // and viewpager set up by initViews below exist when the response touches them.
        try {
            loadinformation();//加载一级信息
        } catch (Exception e) {
            e.printStackTrace();
        }
        layoutInflater = LayoutInflater.from(this);
        setContentView(R.layout.fragment_classify);
        initViews();
        initEvents();
    }

    private void loadinformation() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("version", ConstantUtill.VERSION);
        Map<String, String> paramsmap = PostObjectRequest.paramsmap(params);
        // The dialog is dismissed in both callbacks and is also passed to every ProTypeFragment
        // built from the response.
        final LoadDialog dialog = LoadDialog.showDialog(this, false);
        new PostObjectRequest(ConstantUtill.FIRSTCLASSIFYURL, paramsmap, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                ToastUtils.showShortToast("网络请求失败,请稍后再试");

            }

            @Override
            public void onResponse(Object response) {
                dialog.dismiss();
                Datanewpost mData = (Datanewpost) response;
                String data = mData.getData();
                Log.i("model", "data:" + data);
                try {
                    boolean check = PostObjectRequest.check(data);
                    Log.i("model", "check:" + check);
                    if (check) {
                        String data1 = PostObjectRequest.data(data);
                        Log.i("model", "data1:" + data1);
                        Gson gson = new Gson();
                        DatacategoryFirst datacategory = gson.fromJson(data1, DatacategoryFirst.class);
                        // On errcode 0 the tab strip is shown, the "text" panel is hidden, and the
                        // lists and tab views are emptied before refilling, so a repeated load
                        // does not duplicate tabs or pages.
                        if (datacategory.getErrcode() == 0) {
                            text.setVisibility(View.INVISIBLE);
                            tool.setVisibility(View.VISIBLE);
                            list_first.clear();
                            indexlistid.clear();
                            toolsLayout.removeAllViews();
                            List<DatacategoryFirst.DataBean> data2 = datacategory.getData();
                            if (data2 != null) {
                                list_first.addAll(data2);
                                viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                    @Override
                                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                    }

                                    @Override
                                    public void onPageSelected(int position) {
                                        // Keeps the pager and currentItem in step and recolours
                                        // the tabs only when the selection actually moves.
                                        if (viewpager.getCurrentItem() != position) {
                                            viewpager.setCurrentItem(position);
                                        }
                                        if (currentItem != position) {
                                            changeTextColor(position);
                                        }

                                        currentItem = position;

                                    }

                                    @Override
                                    public void onPageScrollStateChanged(int state) {

                                    }
                                });

                                // All three arrays use list_first's size, so with three categories
                                // tabs 0 to 2 line up with fragments 0 to 2.
                                tvList = new TextView[list_first.size()];
                                views = new View[list_first.size()];
                                tag = new TextView[list_first.size()];
                                Log.i("model", "整个的大小:" + list_first.size());
                                for (int i = 0; i < list_first.size(); i++) {
                                    View view = layoutInflater.inflate(R.layout.layout, null);
                                    // The view id is the tab's index, which toolsItemListener
                                    // turns into a page number; tapping the third tab (id 2) calls
                                    // setCurrentItem(2).
                                    view.setId(i);
                                    view.setOnClickListener(toolsItemListener);
                                    final TextView tv = (TextView) view.findViewById(R.id.tv_classifyitem);
                                    mLv_secondary = (ListView) view.findViewById(R.id.lv_secondary);
                                    tv.setText(list_first.get(i).getFirst_category_name());
                                    toolsLayout.addView(view);
                                    tvList[i] = tv;
                                    views[i] = view;
                                    String first_category_id = list_first.get(i).getFirst_category_id();
                                    // A non-numeric category id throws here; the catch below then
                                    // stops the rebuild partway, with the adapter not yet
                                    // refreshed.
                                    int id = Integer.parseInt(first_category_id);
                                    Log.i("model", "页面的id:" + id);

                                    indexlistid.add(new ProTypeFragment(dialog,list_first.get(i).getFirst_category_id(), store_id));
                                }
                                Log.i("model", "indexlistid的大小:" + indexlistid.size());
                                // Because getItemPosition returns POSITION_NONE, this refresh
                                // makes the pager rebuild every page from the new fragment list.
                                shopAdapter.notifyDataSetChanged();
                                viewpager.setCurrentItem(0);
                                // Called directly so the first tab is highlighted even when
                                // setCurrentItem(0) fires no page-change event.
                                changeTextColor(0);

                            }
                        } else {
                            // Codes 413, 401 and 402 hide the tab strip and show the "text" panel;
                            // any other error keeps the strip visible and toasts the server's
                            // errmsg.
                            if(datacategory.getErrcode()==413|| datacategory.getErrcode()==413||datacategory.getErrcode()==401||datacategory.getErrcode()==402){
                                tool.setVisibility(View.INVISIBLE);
                                text.setVisibility(View.VISIBLE);
                            }else{
                               tool.setVisibility(View.VISIBLE);
                                text.setVisibility(View.INVISIBLE);
                                ToastUtils.showShortToast(datacategory.getErrmsg());

                            }



                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Posts a first-level category id for its subcategories. A non-empty success shows
     * mLv_secondary, errcode 1 hides it, errcode 300 is ignored, and any other error toasts
     * errmsg.
     */
    private void SecondClassify(String frist_category_id) throws Exception {

        Map<String, String> params = new HashMap<>();
        params.put("first_category_id", frist_category_id);
        params.put("version", ConstantUtill.VERSION);
        Map<String, String> paramsmap = PostObjectRequest.paramsmap(params);
        new PostObjectRequest(ConstantUtill.SECONDCLASSIFYURL, paramsmap, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showShortToast("网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(Object response) {
                Datanewpost mData = (Datanewpost) response;
                String data = mData.getData();
                Log.i("model", "data:" + data);
                try {
                    boolean check = PostObjectRequest.check(data);
                    Log.i("model", "check:" + check);
                    if (check) {
                        String data1 = PostObjectRequest.data(data);
                        Log.i("model", "data1:" + data1);
                        Gson gson = new Gson();
                        DatacategorySecond datacategory = gson.fromJson(data1, DatacategorySecond.class);
                        if (datacategory.getErrcode() == 0) {
                            List<DatacategorySecond.DataBean> data2 = datacategory.getData();
                            // An empty or missing list on success leaves the list's visibility
                            // unchanged.
                            if (data2 != null && data2.size() != 0) {
                                mLv_secondary.setVisibility(View.VISIBLE);
                            }

                        } else {
                            if(datacategory.getErrcode()==300){

                            }else if (datacategory.getErrcode() == 1) {
                                mLv_secondary.setVisibility(View.INVISIBLE);
                            } else {
                                ToastUtils.showShortToast(datacategory.getErrmsg());
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    //点击条目
    private View.OnClickListener toolsItemListener = new View.OnClickListener() {
        public void onClick(View v) {
            // v.getId() is the index that loadinformation gave the tab view.
            Log.i("model", "条目点击:" + v.getId());
            viewpager.setCurrentItem(v.getId());
        }
    };

    /**
     * Resets every other tab to a white background with black text, then gives the selected tab
     * the button_login drawable and the title colour. tvList must already be built, and position
     * must be below its length.
     */
    private void changeTextColor(int position) {
        for (int i = 0; i < tvList.length; i++) {
            if (i != position) {
                tvList[i].setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                tvList[i].setTextColor(ContextCompat.getColor(this, R.color.black));
            }

        }
        tvList[position].setBackground(ContextCompat.getDrawable(ClassifyActivity.this, R.drawable.button_login));
        tvList[position].setTextColor(ContextCompat.getColor(ClassifyActivity.this, R.color.title));
    }


    protected void initViews() {
        text = (RelativeLayout) findViewById(R.id.text);
        mStore = (TextView) findViewById(R.id.iv_title_store);
        viewpager = (ViewPager) findViewById(R.id.goods_pager);
        toolsLayout = (LinearLayout) findViewById(R.id.tools);
        tool = (LinearLayout) findViewById(R.id.tool);
        search = (ImageView) findViewById(R.id.iv_title_search);
        search.setVisibility(View.VISIBLE);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("model", "点击返回首页");
                Intent intent = new Intent(ClassifyActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        // The adapter starts with list_first empty, so the pager shows no pages until the category
        // response arrives.
        shopAdapter = new ShopAdapter(getSupportFragmentManager());
        viewpager.setAdapter(shopAdapter);
        shopAdapter.notifyDataSetChanged();
    }

    /**
     * Back does not return through the stack; it opens MainActivity and closes this screen.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    protected void initEvents() {
        // The title text is fixed here and does not depend on the store.
        mStore.setText("GOGO美味");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Takes the page count from list_first and the fragments from indexlistid, both filled in the
     * same loop in loadinformation.
     */
    public class ShopAdapter extends FragmentPagerAdapter {

        public ShopAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page counts as changed and is re-added on each notifyDataSetChanged.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {

            // Returns null only while indexlistid is empty; otherwise position indexes the
            // fragment built for that category.
            return indexlistid.size() == 0 ? null : indexlistid.get(position);
        }

        @Override
        public int getCount() {

            return list_first.size();
        }

    }


}
