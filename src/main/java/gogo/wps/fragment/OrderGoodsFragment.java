/*
 * Shows a paged list of orders with four tabs that filter it by status, loaded from
 * ConstantUtill.NEWORFER through Volley. Every load goes through Order(), which posts version, the
 * stored apptoken, page and an optional status. On success it either replaces mData2 with page 1
 * or appends a later page to it, and mData2 is the list the adapter displays. Tab clicks,
 * pull-to-refresh, load-more, onResume and the adapter's reLoad callback each set page_id and
 * Order_state before calling Order(). The flag is stays false while a request is out, and tab
 * clicks and the first load skip the request during that time.
 */
package gogo.wps.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import gogo.wps.R;
import gogo.wps.adapter.MyorderAdapter;
import gogo.wps.base.BaseFragment;
import gogo.wps.bean.Datanewpost;
import gogo.wps.bean.newbean.DatamyOrderList;
import gogo.wps.constants.ConstantUtill;
import gogo.wps.http.PostObjectRequest;
import gogo.wps.utils.ToastUtils;
import gogo.wps.utils.Utils;
import gogo.wps.widget.LoadDialog;
import gogo.wps.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderGoodsFragment extends BaseFragment implements MyorderAdapter.Paylistener {
    private Activity context;
    private XListView mPager;
    private RelativeLayout mTitle,mText;
    private TextView mHeading;
    private ImageView mBack;
    private RadioGroup mGroup;
    private LinearLayout toubu_all;
    private TextView quanbu, daizhifu, yizhifu,yiwancheng;
    private ImageView iv_quanbu, iv_daizhifu, iv_yizhifu,iv_yiwancheng;
    /**
     * Busy flag: Order() sets it false, and each response callback and onPause set it true. Tab
     * clicks and initViews check it, but refresh, load-more and reLoad do not.
     */
    private boolean is;
    /**
     * 1-based page to ask for. Page 1 replaces the list and any higher page appends to it.
     */
    private int page_id=1;
    /**
     * Status filter sent as "status". The empty string sends no status (all orders), and the tabs
     * set "", "10", "20" or "50". initViews overwrites the initial "9" before the first request.
     */
    private String Order_state="9";
    private SharedPreferences frist_pref;
    private MyorderAdapter myOrderAdapter;
    /**
     * Shared with the adapter by reference. Appending to it and calling notifyDataSetChanged is
     * how later pages appear, so reassigning it detaches it from the adapter currently shown.
     */
    private List<DatamyOrderList.DataBean.ListBean> mData2=new ArrayList<>();
    private Map<String, String> map;
    private RequestQueue queue;
    private LoadDialog loadDialog;
    /**
     * Page count from the last successful response. onLoadMore compares it with page_id to decide
     * whether to request more.
     */
    private int all_page;

    /**
     * Runs before the first load, so it resets the busy flag to let initViews request page 1 and
     * clears the shared ConstantUtill.list_cart_id. The queue is built from context, so this needs
     * onAttach to have run first.
     */
    @Override
    protected int contentView() {
        ConstantUtill.list_cart_id.clear();
        is = true;
        queue = Utils.getQueue(context);
        return R.layout.fragment_ordergoods;
    }

    /**
     * Keeps the Activity, which Order() uses for SharedPreferences and the load dialog.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    public static OrderGoodsFragment newInstance() {
        OrderGoodsFragment fragment = new OrderGoodsFragment();
        return fragment;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        mHeading.setText("我的订单");
        mPager.setPullRefreshEnable(true);
        mPager.setPullLoadEnable(false);
        // Refresh restarts at page 1 with the current filter. Load-more advances page_id first and
        // then decides from all_page.
        mPager.setXListViewListener(new XListView.IXListViewListener(){
            @Override
            public void onRefresh() {
                page_id=1;
                try {
                    Order();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onLoadMore() {
                // Example with all_page=3: going from 2 to 3 hits the equal branch, which shows
                // mText and requests page 3. A further pull makes page_id 4, which is more than 3,
                // so no request is made and load-more is switched off.
                page_id++;
                if (all_page<page_id){
                    mText.setVisibility(View.VISIBLE);
                    mPager.setPullLoadEnable(false);
                }else {
                    // The last page is still requested, and mText is shown as well because nothing
                    // comes after it.
                    if (all_page==page_id)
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

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        toubu_all = (LinearLayout) view.findViewById(R.id.toubu_all);
        mTitle = (RelativeLayout) view.findViewById(R.id.title);
        mHeading = (TextView) view.findViewById(R.id.iv_title_store);
        mBack = (ImageView) view.findViewById(R.id.iv_title_search);
        mText = (RelativeLayout) view.findViewById(R.id.text);
        mPager = (XListView) view.findViewById(R.id.pager);
        quanbu = (TextView) view.findViewById(R.id.quanbu);
        daizhifu = (TextView) view.findViewById(R.id.daizhifu);
        yizhifu = (TextView) view.findViewById(R.id.yizhifu);
        yiwancheng=(TextView)view.findViewById(R.id.yiwancheng);
        iv_quanbu = (ImageView) view.findViewById(R.id.iv_quanbu);
        iv_daizhifu = (ImageView) view.findViewById(R.id.iv_daizhifu);
        iv_yizhifu = (ImageView) view.findViewById(R.id.iv_yizhifu);
        iv_yiwancheng = (ImageView) view.findViewById(R.id.iv_yiwancheng);
        // Starts on the "all" tab: it is highlighted, its indicator is shown, and Order_state is
        // set to "" so the first request has no status.
        quanbu.setTextColor(Color.parseColor("#F39800"));
        daizhifu.setTextColor(Color.parseColor("#8a8a8a"));
        yizhifu.setTextColor(Color.parseColor("#8a8a8a"));
        yiwancheng.setTextColor(Color.parseColor("#8a8a8a"));
        iv_quanbu.setVisibility(View.VISIBLE);
        iv_daizhifu.setVisibility(View.GONE);
        iv_yizhifu.setVisibility(View.GONE);
        iv_yiwancheng.setVisibility(View.GONE);
        myOrderAdapter =null;
        Order_state="";
        try {
            // The first load is skipped while a request is already out, and the user gets a toast.
            if (!is){Toast.makeText(getContext(),"请求过频繁，请等待",Toast.LENGTH_SHORT).show();return;}
            Order();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each tab runs the same sequence: drop the old adapter, highlight itself, set the filter,
        // hide mText, go back to page 1, empty the list, re-enable load-more, and request unless a
        // load is still out. This tab sends no status.
        quanbu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myOrderAdapter =null;
                mPager.setAdapter(null); // the list is cleared below; no adapter may still show it
                quanbu.setTextColor(Color.parseColor("#F39800"));
                daizhifu.setTextColor(Color.parseColor("#8a8a8a"));
                yizhifu.setTextColor(Color.parseColor("#8a8a8a"));
                yiwancheng.setTextColor(Color.parseColor("#8a8a8a"));
                iv_quanbu.setVisibility(View.VISIBLE);
                iv_daizhifu.setVisibility(View.GONE);
                iv_yizhifu.setVisibility(View.GONE);
                iv_yiwancheng.setVisibility(View.GONE);
                Order_state="";
                mText.setVisibility(View.GONE);
                page_id=1;
                mData2.clear();
                if (myOrderAdapter !=null){myOrderAdapter.notifyDataSetChanged();}
                mPager.setPullLoadEnable(true);
                try {
                    try {
                        if (is) {
                            Order();
                        } else {
                            Toast.makeText(getContext(), "请求过频繁，请等待", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // Same sequence as the "all" tab, with status "10".
        daizhifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myOrderAdapter =null;
                mPager.setAdapter(null); // the list is cleared below; no adapter may still show it
                daizhifu.setTextColor(Color.parseColor("#F39800"));
                quanbu.setTextColor(Color.parseColor("#8a8a8a"));
                yizhifu.setTextColor(Color.parseColor("#8a8a8a"));
                yiwancheng.setTextColor(Color.parseColor("#8a8a8a"));
                iv_quanbu.setVisibility(View.GONE);
                iv_daizhifu.setVisibility(View.VISIBLE);
                iv_yizhifu.setVisibility(View.GONE);
                iv_yiwancheng.setVisibility(View.GONE);
                Order_state = "10";
                mText.setVisibility(View.GONE);
                page_id=1;
                mData2.clear();
                if (myOrderAdapter !=null){myOrderAdapter.notifyDataSetChanged();}
                mPager.setPullLoadEnable(true);
                try {
                    try {
                        if (is) {
                            Order();
                        } else {
                            Toast.makeText(getContext(), "请求过频繁，请等待", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // Same sequence, with status "20".
        yizhifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myOrderAdapter =null;
                mPager.setAdapter(null); // the list is cleared below; no adapter may still show it
                yizhifu.setTextColor(Color.parseColor("#F39800"));
                daizhifu.setTextColor(Color.parseColor("#8a8a8a"));
                quanbu.setTextColor(Color.parseColor("#8a8a8a"));
                yiwancheng.setTextColor(Color.parseColor("#8a8a8a"));
                iv_quanbu.setVisibility(View.GONE);
                iv_daizhifu.setVisibility(View.GONE);
                iv_yizhifu.setVisibility(View.VISIBLE);
                iv_yiwancheng.setVisibility(View.GONE);
                Order_state = "20";
                mText.setVisibility(View.GONE);
                page_id=1;
                mData2.clear();
                if (myOrderAdapter !=null){myOrderAdapter.notifyDataSetChanged();}
                mPager.setPullLoadEnable(true);
                try {
                    try {
                        if (is) {
                            Order();
                        } else {
                            Toast.makeText(getContext(), "请求过频繁，请等待", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Same sequence, with status "50".
        yiwancheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myOrderAdapter =null;
                mPager.setAdapter(null); // the list is cleared below; no adapter may still show it
                yiwancheng.setTextColor(Color.parseColor("#F39800"));
                daizhifu.setTextColor(Color.parseColor("#8a8a8a"));
                yizhifu.setTextColor(Color.parseColor("#8a8a8a"));
                quanbu.setTextColor(Color.parseColor("#8a8a8a"));
                iv_quanbu.setVisibility(View.GONE);
                iv_daizhifu.setVisibility(View.GONE);
                iv_yizhifu.setVisibility(View.GONE);
                iv_yiwancheng.setVisibility(View.VISIBLE);
                Order_state = "50";
                mText.setVisibility(View.GONE);
                page_id=1;
                mData2.clear();
                if (myOrderAdapter !=null){myOrderAdapter.notifyDataSetChanged();}
                mPager.setPullLoadEnable(true);
                try {
                    try {
                        if (is) {
                            Order();
                        } else {
                            Toast.makeText(getContext(), "请求过频繁，请等待", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Because the flag is set true here, the next onResume always sees the fragment as idle and
     * reloads the "all" tab, even if a request was still out when it paused.
     */
    @Override
    public void onPause() {
        is = true;
        // Pausing and resuming show the "all" tab again and clear the status filter; onResume
        // then loads that tab as a click on it does.
        myOrderAdapter =null;
        quanbu.setTextColor(Color.parseColor("#F39800"));
        daizhifu.setTextColor(Color.parseColor("#8a8a8a"));
        yizhifu.setTextColor(Color.parseColor("#8a8a8a"));
        yiwancheng.setTextColor(Color.parseColor("#8a8a8a"));
        iv_quanbu.setVisibility(View.VISIBLE);
        iv_daizhifu.setVisibility(View.GONE);
        iv_yizhifu.setVisibility(View.GONE);
        iv_yiwancheng.setVisibility(View.GONE);
        Order_state="";
        super.onPause();
    }

    @Override
    public void onResume() {
        boolean idle = is; // false at the first resume, while the first load from initViews runs
        // Cleared on every resume, so tab clicks work again even while the initViews load is still
        // out.
        is=true;
        myOrderAdapter =null;
        quanbu.setTextColor(Color.parseColor("#F39800"));
        daizhifu.setTextColor(Color.parseColor("#8a8a8a"));
        yizhifu.setTextColor(Color.parseColor("#8a8a8a"));
        yiwancheng.setTextColor(Color.parseColor("#8a8a8a"));
        iv_quanbu.setVisibility(View.VISIBLE);
        iv_daizhifu.setVisibility(View.GONE);
        iv_yizhifu.setVisibility(View.GONE);
        iv_yiwancheng.setVisibility(View.GONE);
        Order_state="";
        // Reloads page 1 of the "all" tab through its click handler, but only when no request was
        // out. At the first resume this avoids a second request alongside the initViews load.
        if (idle) {
            quanbu.performClick();
        }
        super.onResume();
    }


    /**
     * Sends one page request for page_id and Order_state and applies the result to mData2 and the
     * list view. Callers set both fields beforehand. Exceptions thrown while the request is built
     * propagate to the caller.
     */
    private void Order() throws Exception {
        // Marked busy before anything is sent. Only the response and error callbacks below set it
        // back.
        is=false;
        frist_pref = context.getSharedPreferences("frist_pref", Context.MODE_PRIVATE);
        // The token saved under "token" in "frist_pref". If none is stored, an empty string is
        // sent.
        String token = frist_pref.getString("token", "");
        frist_pref.getString("name", "");
        map = new HashMap<String, String>();
        // Both branches send version and apptoken. "status" is added only for a non-empty filter;
        // "page" is the page asked for.
        if (Order_state.equals("")) {
            map.put("version", ConstantUtill.VERSION);
            map.put("apptoken", token);
        } else {
            map.put("version", ConstantUtill.VERSION);
            map.put("apptoken", token);
            map.put("status", Order_state);
        }
        map.put("page", page_id+"");
        // The request sends the map returned by PostObjectRequest.paramsmap, not map itself.
        Map<String ,String> paramsmap=PostObjectRequest.paramsmap(map);
        // A new dialog is created per request and kept in the field, so the callbacks dismiss the
        // one belonging to the latest request.
        loadDialog = LoadDialog.showDialog(context, false);
        String neworfer = ConstantUtill.NEWORFER;
        Log.i("msg", "我的订单支付:"+neworfer+" "+Order_state);
        new PostObjectRequest(ConstantUtill.NEWORFER ,paramsmap , Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure the fragment becomes idle again and the refresh and
                // load-more indicators stop. mData2 and the adapter stay as they were.
                is=true;
                loadDialog.dismiss();
                mPager.stopRefresh();
                mPager.stopLoadMore();
                ToastUtils.showShortToast("网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(Object response) {
                is=true;
                loadDialog.dismiss();
                Datanewpost model= (Datanewpost) response;
                String data = model.getData();
                Log.i("model","data:"+data);
                try {
                    // The response carries a data string that PostObjectRequest checks and then
                    // unwraps into the JSON parsed as DatamyOrderList. When the check fails,
                    // nothing past the dialog dismissal is applied.
                    boolean check = PostObjectRequest.check(data);
                    Log.i("model","check:"+check);
                    if (check){
                        String data1 = PostObjectRequest.data(data);
                        Log.i("model","data1:"+data1);
                        Gson gson=new Gson();
                        DatamyOrderList datamyOrderList = gson.fromJson(data1, DatamyOrderList.class);
                        mPager.setVisibility(View.VISIBLE);
                        if (datamyOrderList.getErrcode()==0){
                            // Stored before the page handling so that onLoadMore and the pull-load
                            // decision below use this response's count.
                            all_page = datamyOrderList.getData().getAll_page();
                            if (page_id==1){
                                // Clearing before reassigning empties the list any adapter built
                                // on it still holds. A new adapter is created only when page 1 has
                                // rows, so an empty first page leaves nothing shown.
                                mData2.clear();
                                mData2=datamyOrderList.getData().getList();
                                if (mData2!=null&&mData2.size()!=0){
                                    myOrderAdapter =new MyorderAdapter(mContext,mData2,OrderGoodsFragment.this);
                                    mPager.setAdapter(myOrderAdapter);
                                }
                            }else {
                                // Appends into the list the current adapter shares, and the notify
                                // below then shows the new rows.
                                mData2.addAll(datamyOrderList.getData().getList());
                            }
                            // Example: all_page=2 with page_id=2 turns load-more off, while
                            // page_id=1 keeps it on.
                            if (all_page==page_id) {
                                mPager.setPullLoadEnable(false);
                            }else {
                                mPager.setPullLoadEnable(true);
                            }
                            if (myOrderAdapter != null) {
                                myOrderAdapter.notifyDataSetChanged();
                            }
                        }else {
                            // Errcodes 100, 101 and 102 hide the list and show mText in its place.
                            // Any other non-zero code shows an empty list through a fresh adapter.
                            // Both cases toast errmsg.
                            if (datamyOrderList.getErrcode()==100||datamyOrderList.getErrcode()==101||datamyOrderList.getErrcode()==102){
                                ToastUtils.showShortToast(datamyOrderList.getErrmsg());
                                mPager.setVisibility(View.GONE);
                                mText.setVisibility(View.VISIBLE);
                            }else {
                                ToastUtils.showShortToast(datamyOrderList.getErrmsg());
                                mData2 = new ArrayList<>();
                                myOrderAdapter = new MyorderAdapter(mContext, mData2, OrderGoodsFragment.this);
                                mPager.setAdapter(myOrderAdapter);
                                myOrderAdapter.notifyDataSetChanged();
                            }
                        }
                        // Only a response that passed the check reaches here, so only then are the
                        // refresh and load-more indicators stopped.
                        loadDialog.dismiss();
                        if (mPager != null) {
                            mPager.stopRefresh();
                            mPager.stopLoadMore();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Called through the MyorderAdapter.Paylistener interface this fragment passes to each adapter
     * it builds. It reloads page 1 with the current filter, without checking the busy flag.
     */
    @Override
    public void reLoad() {
        page_id=1;
        try {
            Order();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
