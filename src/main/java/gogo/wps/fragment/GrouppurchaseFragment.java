/*
 * Loads the group-buy screen in two chained signed POSTs. The first asks for the group-buy store
 * id using the saved login token. Only when that reply passes the digest check and has errcode 0
 * does it store the id and request that store's columns. The columns fill an expandable list whose
 * groups are all expanded and cannot be collapsed, while the search and category texts just open
 * their activities. frist_pref and queue are set in initEvents and read by both requests, so
 * initEvents must have run before loadDatas.
 */
package gogo.wps.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import gogo.wps.R;
import gogo.wps.activity.ThreeTypeTGactivity;
import gogo.wps.activity.TuangouSousuoActivity;
import gogo.wps.adapter.MyExpandableListAdapter;
import gogo.wps.base.BaseFragment;
import gogo.wps.bean.Datanewpost;
import gogo.wps.bean.newbean.LanmuShoppingBean;
import gogo.wps.bean.newbean.TGDianpuBean;
import gogo.wps.constants.ConstantUtill;
import gogo.wps.http.PostObjectRequest;
import gogo.wps.utils.ToastUtils;
import gogo.wps.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 团购: 团购门店(tgDianPuID), 团购栏目列表, 搜索和分类入口
 */
public class GrouppurchaseFragment extends BaseFragment {
    private TextView tuangou_sousuo;
    private TextView tuangou_fenlei;
    private ExpandableListView elv_tuangou;
    /**
     * Shared with the personal center: the "token" read here decides login there, and the
     * "tgDianPuID" written here is what its help entry passes on.
     */
    private SharedPreferences frist_pref;
    private RequestQueue queue;
    /**
     * Set from the first reply and sent as storeId in the second; it is also handed to the column
     * adapter, so it must be set before Groupbuy_column runs.
     */
    private String tgDianPuID;

    public static GrouppurchaseFragment newInstance() {
        return new GrouppurchaseFragment();
    }

    @Override
    protected int contentView() {
        return R.layout.fragment_grouppurchase;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        tuangou_sousuo = (TextView) view.findViewById(R.id.tuangou_sousuo);
        tuangou_fenlei = (TextView) view.findViewById(R.id.tuangou_fenlei);
        elv_tuangou = (ExpandableListView) view.findViewById(R.id.elv_tuangou);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        frist_pref = mContext.getSharedPreferences("frist_pref", Context.MODE_PRIVATE);
        queue = Utils.getQueue(mContext);
        //跳转到 搜索页面
        tuangou_sousuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, TuangouSousuoActivity.class));
            }
        });
        //团购分类
        tuangou_fenlei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, ThreeTypeTGactivity.class));
            }
        });
        //栏目一直展开
        elv_tuangou.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the group click, so the default expand/collapse toggle
                // never runs and the groups opened in Groupbuy_column stay open.
                return true;
            }
        });
    }

    @Override
    protected void loadDatas() {
        super.loadDatas();
        // Only exceptions raised while building the request are logged here; reply outcomes arrive
        // later through the listener.
        try {
            Groupbuy_getGroupStoreId();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //--------------团购获取门店id---------
    private void Groupbuy_getGroupStoreId() throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("version", ConstantUtill.VERSION);
        // With no saved token the field is sent as "" and still signed; a non-zero errcode in the
        // reply is shown as a toast.
        map.put("apptoken", frist_pref.getString("token", ""));
        Map<String, String> paramsmap = PostObjectRequest.paramsmap(map);
        new PostObjectRequest(ConstantUtill.getGroupStoreId, paramsmap, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showShortToast("网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(Object response) {
                String content = ((Datanewpost) response).getData();
                Log.i("model", "data:" + content);
                try {
                    // A reply whose first 32 characters are not the MD5 of the rest is dropped
                    // with no message.
                    if (PostObjectRequest.check(content)) {
                        TGDianpuBean tgDianpuBean = new Gson().fromJson(PostObjectRequest.data(content), TGDianpuBean.class);
                        if (tgDianpuBean.getErrcode() == 0) {
                            tgDianPuID = tgDianpuBean.getData().getStore_id();
                            // commit writes the id before Groupbuy_column is called, so other
                            // screens reading "tgDianPuID" get the current store.
                            frist_pref.edit().putString("tgDianPuID", tgDianPuID).commit();
                            Groupbuy_column();
                        } else {
                            ToastUtils.showLongToast(tgDianpuBean.getErrmsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //--------------团购栏目---------
    private void Groupbuy_column() throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("version", ConstantUtill.VERSION);
        // tgDianPuID was set just before this call from the store-id reply.
        map.put("storeId", tgDianPuID);
        Map<String, String> paramsmap = PostObjectRequest.paramsmap(map);
        new PostObjectRequest(ConstantUtill.Groupbuy_column, paramsmap, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showShortToast("网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(Object response) {
                String content = ((Datanewpost) response).getData();
                Log.i("model", "data:" + content);
                try {
                    if (PostObjectRequest.check(content)) {
                        LanmuShoppingBean lanmu = new Gson().fromJson(PostObjectRequest.data(content), LanmuShoppingBean.class);
                        // errcode 0 with a null data list falls to the else branch and toasts
                        // errmsg instead of showing an empty list.
                        if (lanmu.getErrcode() == 0 && lanmu.getData() != null) {
                            List<LanmuShoppingBean.DataBean> data = lanmu.getData();
                            // A new adapter replaces any previous one on each load and receives
                            // the store id alongside the columns.
                            elv_tuangou.setAdapter(new MyExpandableListAdapter(mContext, data, tgDianPuID));
                            // Expands every group by index, e.g. 3 columns expand groups 0, 1 and
                            // 2; because group clicks are consumed, they stay expanded.
                            for (int i = 0; i < data.size(); i++) {
                                elv_tuangou.expandGroup(i);
                            }
                        } else {
                            ToastUtils.showShortToast(lanmu.getErrmsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
