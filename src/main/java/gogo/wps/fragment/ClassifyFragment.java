/*
 * Shows the first-level product categories as a row of clickable tabs above a ViewPager, with one
 * ProTypeFragment page per category. On creation it clears the shared cart-id list, reads
 * preferences and posts a version-only request. The response data is validated and unwrapped by
 * PostObjectRequest helpers and then parsed with Gson. On errcode 0 it rebuilds the tabs, the page
 * list and the adapter. Tab clicks set the pager item and page changes recolour the tabs, and
 * currentItem keeps the two in step.
 */
package gogo.wps.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import gogo.wps.R;
import gogo.wps.activity.SplashActivity;
import gogo.wps.base.BaseFragment;
import gogo.wps.bean.Datanewpost;
import gogo.wps.bean.newbean.DatacategoryFirst;
import gogo.wps.constants.ConstantUtill;
import gogo.wps.http.PostObjectRequest;
import gogo.wps.utils.ToastUtils;
import gogo.wps.utils.Utils;
import gogo.wps.widget.LoadDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:分类Fragment
 */

public class ClassifyFragment extends BaseFragment {

    private TextView mStore;
    private Activity context;
    private ViewPager viewpager;
    private String mToken;
    private LinearLayout toolsLayout, tool;
    private LayoutInflater layoutInflater;
    /**
     * tvList and views are filled in parallel, one entry per category, and the index equals the
     * tab view's id.
     */
    private TextView[] tvList;
    private View[] views;
    private TextView[] tag;
    /**
     * Index of the highlighted tab; onPageSelected compares against it so it only recolours when
     * the page actually changed.
     */
    private int currentItem = 0;
    private RequestQueue queue;    //请求队列
    /**
     * Categories from the last successful response. getCount returns its size, so it defines how
     * many pages the pager shows.
     */
    private ArrayList<DatacategoryFirst.DataBean> list_first;
    /**
     * Page fragments in category order. getItem indexes this list directly, so it must hold as
     * many entries as list_first.
     */
    private List<Fragment> indexlistid = new ArrayList<>();
    private RelativeLayout text;


    /**
     * Besides returning the layout, this starts the category request. The response handler touches
     * text, tool, toolsLayout and viewpager, which are assigned in initViews, so those must be set
     * before the response is handled.
     */
    @Override
    protected int contentView() {
        //开辟一个队列
        ConstantUtill.list_cart_id.clear();
        queue = Utils.getQueue(context);
        SharedPreferences frist_pref = context.getSharedPreferences("frist_pref", Context.MODE_PRIVATE);
        String store_id = frist_pref.getString("store_id", ""); //门店的id
        mToken = frist_pref.getString("token", "");//登录的标记
        list_first = new ArrayList<>();
        // An exception while building the request is only printed, which leaves the category list
        // empty and the pager with zero pages.
        try {
            loadinformation();
        } catch (Exception e) {
            e.printStackTrace();
        }
        layoutInflater = LayoutInflater.from(context);
        return R.layout.fragment_classify;
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();

    }


    // 加载网络数据最新版
    private void loadinformation() throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("version", ConstantUtill.VERSION);
        // The plain map is passed through PostObjectRequest.paramsmap, and the map it returns is
        // what gets posted.
        Map<String, String> paramsmap = PostObjectRequest.paramsmap(map);
        // The loading dialog is dismissed in both callbacks and is also handed to every
        // ProTypeFragment created below.
        final LoadDialog dialog = LoadDialog.showDialog(context, false);
        new PostObjectRequest(ConstantUtill.FIRSTCLASSIFYURL, paramsmap, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dialog.dismiss();
                ToastUtils.showShortToast("网络请求失败,请稍后再试");
            }

            @Override
            public void onResponse(Object response) {
                dialog.dismiss();
                Datanewpost datanewpost = (Datanewpost) response;
                String data = datanewpost.getData();
                Log.i("model", "data:" + data);
                try {
                    // The raw data string is unwrapped into the JSON that Gson parses only when
                    // check passes. When check fails, nothing visible happens and the dialog is
                    // already gone.
                    boolean check = PostObjectRequest.check(data);
                    Log.i("model", "check:" + check);
                    if (check) {
                        String data1 = PostObjectRequest.data(data);
                        Log.i("model", "data1:" + data1);
                        Gson gson = new Gson();
                        DatacategoryFirst datacategoryFirst = gson.fromJson(data1, DatacategoryFirst.class);
                        if (datacategoryFirst.getErrcode() == 0) {
                            text.setVisibility(View.INVISIBLE);
                            tool.setVisibility(View.VISIBLE);
                            // Clearing both lists and the tab row before rebuilding stops a
                            // repeated response from duplicating tabs or pages.
                            list_first.clear();
                            indexlistid.clear();
                            toolsLayout.removeAllViews();  //清理数据
                            List<DatacategoryFirst.DataBean> data2 = datacategoryFirst.getData();
                            if (data2 != null) {
                                list_first.addAll(datacategoryFirst.getData());
                                // 当页面切换的时候的监听器,根据切换的页面显示选择
                                viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                    @Override
                                    public void onPageScrollStateChanged(int arg0) {
                                    }

                                    @Override
                                    public void onPageScrolled(int arg0, float arg1, int arg2) {
                                    }

                                    @Override
                                    public void onPageSelected(int arg0) {
                                        // setCurrentItem runs only when the pager is not already
                                        // on arg0, so a swipe does not set the same page again.
                                        if (viewpager.getCurrentItem() != arg0) {
                                            viewpager.setCurrentItem(arg0);
                                        }
                                        // 如果前一个按钮的id不是点击按钮的ID,就设置为点击按钮的ID
                                        if (currentItem != arg0) {
                                            changeTextColor(arg0);
                                        }
                                        currentItem = arg0;
                                    }
                                });
                                // The arrays are sized to the new category count, e.g. 3
                                // categories give indices 0 to 2 for both tabs and pages.
                                tvList = new TextView[list_first.size()];
                                views = new View[list_first.size()];
                                tag = new TextView[list_first.size()];
                                for (int i = 0; i < list_first.size(); i++) {
                                    View view = layoutInflater.inflate(R.layout.layout, null);
                                    // The view id is the category index, and toolsItemListener
                                    // uses it directly as the page to show.
                                    view.setId(i);
                                    view.setOnClickListener(toolsItemListener);
                                    TextView textView = (TextView) view.findViewById(R.id.tv_classifyitem);
                                    textView.setText(list_first.get(i).getFirst_category_name());
                                    toolsLayout.addView(view);
                                    tvList[i] = textView;
                                    views[i] = view;
                                    // Integer.parseInt throws NumberFormatException for a
                                    // non-numeric id. The outer catch then stops the rebuild part
                                    // way, after the tabs before it were added.
                                    int id_catagory = Integer.parseInt(list_first.get(i).getFirst_category_id());
                                    // Each page gets the shared dialog, this category's id string
                                    // and the store id held in SplashActivity.store_id.
                                    indexlistid.add(new ProTypeFragment(dialog, list_first.get(i).getFirst_category_id(), SplashActivity.store_id));
                                }
                                // Because getItemPosition returns POSITION_NONE, this notify makes
                                // the pager drop its pages and request each one again from
                                // indexlistid.
                                shopAdapter.notifyDataSetChanged();
                                viewpager.setCurrentItem(0);
                                // Guards the empty-category case, where changeTextColor(0) would
                                // index past the end of tvList.
                                if (tvList.length > 0) {
                                    changeTextColor(0);
                                }
                            }
                        } else if (datacategoryFirst.getErrcode() == 413 || datacategoryFirst.getErrcode() == 413 || datacategoryFirst.getErrcode() == 401 || datacategoryFirst.getErrcode() == 402) {
                            tool.setVisibility(View.INVISIBLE);
                            text.setVisibility(View.VISIBLE);
                        } else {
                            tool.setVisibility(View.VISIBLE);
                            text.setVisibility(View.INVISIBLE);
                            ToastUtils.showShortToast(datacategoryFirst.getErrmsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Resets every other tab to a white background and black text, then gives the chosen tab the
     * button_login drawable and the title colour. id must be a valid tvList index.
     */
    private void changeTextColor(int id) {
        for (int i = 0; i < tvList.length; i++) {
            if (i != id) {
                tvList[i].setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                tvList[i].setTextColor(ContextCompat.getColor(context, R.color.black));
            }
        }
        tvList[id].setBackground(ContextCompat.getDrawable(context, R.drawable.button_login));
        tvList[id].setTextColor(ContextCompat.getColor(context, R.color.title));
    }


    public static ClassifyFragment newInstance() {
        ClassifyFragment fragment = new ClassifyFragment();
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This Activity is the context used for the queue, preferences, inflater, dialog and
        // colours.
        this.context = activity;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        text = (RelativeLayout) view.findViewById(R.id.text);
        mStore = (TextView) view.findViewById(R.id.iv_title_store);
        viewpager = (ViewPager) view.findViewById(R.id.goods_pager);
        toolsLayout = (LinearLayout) view.findViewById(R.id.tools);
        tool = (LinearLayout) view.findViewById(R.id.tool);
        // The adapter uses the child fragment manager. Its count comes from list_first, so it
        // shows no pages until a response fills that list.
        shopAdapter = new ShopAdapter(getChildFragmentManager());
        viewpager.setAdapter(shopAdapter);
        shopAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        mStore.setText("分类");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Mirrors the visibility hint into isVisible and calls onVisible or onInvisible, all of
        // which come from BaseFragment.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    // 分类条目的点击监听器,切换到对应页面
    private View.OnClickListener toolsItemListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Log.i("Tag", "条目点击");
            // The clicked tab's id is its category index, so this selects the matching page, and
            // onPageSelected then recolours the tabs.
            viewpager.setCurrentItem(view.getId());
        }
    };

    // 设置商品的数据分类适配器
    private ClassifyFragment.ShopAdapter shopAdapter;

    public class ShopAdapter extends FragmentPagerAdapter {
        // 每次刷新都重建页面
        @Override
        public int getItemPosition(Object object) {
            return FragmentPagerAdapter.POSITION_NONE;
        }

        public ShopAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int arg0) {
            // Returns null while no pages exist; otherwise arg0 must be below indexlistid's size.
            return indexlistid.size() == 0 ? null : indexlistid.get(arg0);
        }

        @Override
        public int getCount() {
            // The page count comes from list_first rather than indexlistid, so both lists must
            // stay the same length.
            return list_first.size();
        }
    }
}
