/*
 * Shows a group-buy catalogue screen: an expandable list on the left of second-level categories
 * with their third-level categories, and on the right the goods of the chosen third-level
 * category, each with a quantity stepper and an add-to-cart button. Loading is a chain of Volley
 * requests: onCreate reads the token from the frist_pref preferences, the store-id request fills
 * tgDianPuID, its success starts the category request, and that request builds SanTypeAdapter and
 * loads the goods of the first child. Every response is unwrapped the same way, through
 * PostObjectRequest.check and PostObjectRequest.data, then parsed with Gson and used only when
 * errcode is 0. Selection is kept as a marker string inside the category beans, which
 * SanTypeAdapter reads to color rows, while quantities live in the goods beans that GoodsAdapter
 * edits and Addcar sends.
 */
package gogo.wps.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import gogo.wps.R;
import gogo.wps.bean.Datanewpost;
import gogo.wps.bean.newbean.DataAddcart;
import gogo.wps.bean.newbean.TGDianpuBean;
import gogo.wps.bean.newbean.TGGoodsXQBean;
import gogo.wps.bean.newbean.TGOneLeiBean;
import gogo.wps.constants.ConstantUtill;
import gogo.wps.http.PostObjectRequest;
import gogo.wps.utils.ToastUtils;
import gogo.wps.utils.Utils;
import gogo.wps.widget.TwoButtonDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 团购2  三级分类
 */
public class ThreeTypeTGactivity extends Activity {
    /**
     * tgDianPuID is written only by the store-id response and is sent as the store id in every
     * later request.
     */
    private TextView gouwuche_num;  //购物车数量
    private TextView tuangou_sousuo;   //搜索
    /**
     * Filled only after the category response arrives; until then it has no adapter, and it is the
     * only view whose listeners are installed inside a response callback.
     */
    private ExpandableListView listview_supmaket; //左侧listview
    /**
     * Gets a new GoodsAdapter on every successful goods response, so the list shown always belongs
     * to the last response that arrived.
     */
    private ListView listview_goods;         //右侧
    /**
     * Shared by every request method here; GoodsAdapter's constructor assigns it again from the
     * context it is given.
     */
    private RequestQueue queue;
    private ImageView gouwuche;    //购物车
    private String store_id;
    /**
     * Private preferences that supply the token and store_name at start-up, and receive the
     * "tgDianPuID" value after the store request and the "cars" value before the cart screen
     * opens.
     */
    private SharedPreferences frist_pref;
    /**
     * Sent as apptoken in every request; if the preference is missing it is the empty default.
     */
    private String mToken;
    /**
     * Replaced rather than updated, so quantities edited in an older adapter are not carried over
     * to a newer list.
     */
    private GoodsAdapter goodsAdapter;
    private String tgDianPuID;
    /**
     * Starts at 0 for each new instance of this screen and goes up by one per successful Addcar
     * response; it is what the cart badge shows.
     */
    private int num_catrs_all;
    private TextView iv_title_store;
    private ImageView iv_title_search;
    private String store_name;
    /**
     * Assigned in the category response; the group-click handler and the child-row click pass it
     * to Groupbuy_categoryGoodss so the left list redraws.
     */
    private SanTypeAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout must be set before initView, because every findViewById there looks up views
        // in it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.threetype_activity);
        // The queue is created before initData, since the first request starts there.
        queue = Utils.getQueue(this);
        frist_pref = this.getSharedPreferences("frist_pref", Context.MODE_PRIVATE);
        store_name = frist_pref.getString("store_name", "");
        // Read before initData so the first request already carries the token.
        mToken = frist_pref.getString("token", "");
        // initView runs before initData so the view fields are set by the time any response
        // callback uses them.
        initView();
        initData();
    }
    /**
     * The categories are asked for once the store id has come back (see Groupbuy_getGroupStoreId).
     */
    private void initData() {
        // Groupbuy_getGroupStoreId declares Exception; a failure here only prints a stack trace
        // and the screen stays empty.
        try {
            Groupbuy_getGroupStoreId();   //团购门店
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        tuangou_sousuo = (TextView) findViewById(R.id.tuangou_sousuo);
        listview_supmaket = (ExpandableListView) findViewById(R.id.listview_supmaket);
        listview_goods = (ListView) findViewById(R.id.listview_goods);
        gouwuche_num = (TextView) findViewById(R.id.gouwuche_num);
        iv_title_store = (TextView) findViewById(R.id.iv_title_store);
        iv_title_store.setText("GOGO美味");
        iv_title_search = (ImageView) findViewById(R.id.iv_title_search);
        iv_title_search.setVisibility(View.VISIBLE);
        gouwuche = (ImageView) findViewById(R.id.gouwuche);
        // The title icon closes this screen instead of opening a search; the search screen is
        // reached through tuangou_sousuo.
        iv_title_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //跳转到 搜索页面
        tuangou_sousuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ThreeTypeTGactivity.this, TuangouSousuoActivity.class);
                startActivity(intent);
            }
        });
        //跳转到购物车
        gouwuche.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ThreeTypeTGactivity.this, MainActivity.class);
                // commit() writes synchronously, so "cars" = "1" is already stored when
                // MainActivity starts; finish() then removes this screen from the back stack.
                frist_pref.edit().putString("cars", "1").commit();
                startActivity(intent);
                finish();
            }
        });
    }
    //-------------团购分类接口------------------
    private void Groupbuy_category(final TextView gouwuche_num) throws Exception {
        // Requests the category tree for the group-buy store; it relies on tgDianPuID, which is
        // why it is only started from the store-id success branch.
        String url = ConstantUtill.Groupbuy_category;
        final Map<String, String> map = new HashMap<String, String>();
        map.put("version", ConstantUtill.VERSION);
        map.put("storeId",tgDianPuID);
        map.put("apptoken",mToken);
        Log.i("model20171010", "data1 :" + store_id);
        // Only the map returned by PostObjectRequest.paramsmap is sent, not the raw map built
        // above.
        Map<String, String> parammap = PostObjectRequest.paramsmap(map);
        new PostObjectRequest(url, parammap, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showShortToast("网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(Object response) {
                // Each response arrives as a Datanewpost whose data string must pass
                // PostObjectRequest.check before PostObjectRequest.data unwraps it into the JSON
                // that Gson parses.
                Datanewpost datanewpost = (Datanewpost) response;
                String data_string = datanewpost.getData();
                Log.i("model", "data:" + data_string);
                try {
                    // When check returns false nothing is shown and no adapter is set, so the left
                    // list stays empty with no message.
                    boolean check = PostObjectRequest.check(data_string);
                    Log.i("model", "check:" + check);
                    if (check) {
                        String data_encry = PostObjectRequest.data(data_string);
                        Log.i("model20171011", "data1 :" + data_encry);
                        Gson gs = new Gson();
                        TGOneLeiBean tgOneLeiBean = gs.fromJson(data_encry, TGOneLeiBean.class);
                        // Any errcode other than 0 only shows errmsg in a long toast; the left
                        // list keeps whatever it had.
                        if (tgOneLeiBean.getErrcode() == 0) {
                            final List<TGOneLeiBean.DataBeanX> data = tgOneLeiBean.getData();
                            // A null or empty list leaves the left list without an adapter and
                            // without the group and child listeners below.
                            if (data != null && data.size() > 0) {


                                /**
                                 *     表示默认选中的二级分类
                                 */
                                TGOneLeiBean.DataBeanX dataBeanX = data.get(0);
                                // The "yanse" marker is the selection flag: SanTypeAdapter
                                // compares the marker fields to this exact string, and an empty
                                // string clears the selection.
                                dataBeanX.setSecond_yanse("yanse");

                                /**
                                 *    表示默认选中的 三级分类
                                 */
                                List<TGOneLeiBean.DataBeanX.DataBean> data1 = data.get(0).getData();
                                // A first group without children has no child to select and no
                                // goods to load.
                                if (!data1.isEmpty()) {
                                    TGOneLeiBean.DataBeanX.DataBean dataBean = data1.get(0);
                                    dataBean.setThird_yanse("yanse");
                                }
                                // The adapter is built after the first child is marked, so on its
                                // first draw that child is already highlighted.
                                adapter = new SanTypeAdapter(data, gouwuche_num);
                                listview_supmaket.setAdapter(adapter);

                                //默认第一个打开的
                                if (!data1.isEmpty()) {
                                    String third_category_id = data1.get(0).getThird_category_id();
                                    try {
                                        // The first load uses the variant that does not call
                                        // notifyDataSetChanged, since the adapter was set just
                                        // above and has not been drawn yet.
                                        Groupbuy_categoryGoods(third_category_id, gouwuche_num);   //团购三级分类下面  商品
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                //默认三级分类打开
                                listview_supmaket.expandGroup(0);

                                /**
                                 * 点击一个二级分类时，折叠其他的二级分类
                                 */
                                listview_supmaket.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                                    @Override
                                    public void onGroupExpand(int groupPosition) {
                                        // Collapsing every group index except groupPosition keeps
                                        // at most one group open; for example, with three groups,
                                        // expanding group 2 collapses groups 0 and 1.
                                        for (int i = 0; i < data.size(); i++) {
                                            if (i != groupPosition) {
                                                listview_supmaket.collapseGroup(i);
                                            }
                                        }
                                    }
                                });


                                /**
                                 * 分组点击交给默认处理(展开/收起)
                                 */
                                listview_supmaket.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                                    // An ExpandableListView keeps a single group-click listener,
                                    // so the one set right below is the one that runs.
                                    @Override
                                    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                                        return false;
                                    }
                                });
                                listview_supmaket.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                                    @Override
                                    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                                        // A group without third-level categories has no goods to load.
                                        if (data.get(groupPosition).getData().isEmpty()) {
                                            return false;
                                        }
                                        //默认选中 每组的第一个三级分类颜色
                                        TGOneLeiBean.DataBeanX.DataBean dataBean = data.get(groupPosition).getData().get(0);
                                        dataBean.setThird_yanse("yanse");
                                        //其余三级分类取消选中
                                        List<TGOneLeiBean.DataBeanX.DataBean> data2 = data.get(groupPosition).getData();
                                        // The loop starts at 1 because index 0 was just marked;
                                        // only this group's children are cleared, so marks set
                                        // earlier in other groups stay as they are.
                                        for (int i1 = 1; i1 < data2.size(); i1++) {
                                            TGOneLeiBean.DataBeanX.DataBean dataBean1 = data.get(groupPosition).getData().get(i1);
                                            dataBean1.setThird_yanse("");
                                        }

                                        String third_category_id = data.get(groupPosition).getData().get(0).getThird_category_id();
                                        try {
                                            // Groupbuy_categoryGoodss is used here so the new
                                            // marks are redrawn right away, before the goods
                                            // response comes back.
                                            Groupbuy_categoryGoodss(third_category_id, gouwuche_num, adapter);     //商品列表
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // Returning false hands the click back to the list, which
                                        // then expands or collapses the group; that in turn runs
                                        // the collapse loop above.
                                        return false;
                                    }
                                });

                                /**
                                 * 二级分类下的三级分类点击事件
                                 */
                                listview_supmaket.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                                    @Override
                                    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                                        // Records the clicked positions and redraws; returning
                                        // true reports the click as handled. Selection marks and
                                        // the goods reload for a child come from the click
                                        // listener that getChildView sets on each row's text.
                                        adapter.setgroupAndchild(groupPosition, childPosition);
                                        adapter.notifyDataSetChanged();
                                        return true;
                                    }
                                });
                            }
                        } else {
                            ToastUtils.showLongToast(tgOneLeiBean.getErrmsg());
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //--------------团购商品列表接口(有个改变左三级分类颜色的方法)----------
    private void Groupbuy_categoryGoodss(String third_category_id, final TextView gouwuche_num, final SanTypeAdapter adapter) throws Exception {
        // Loads the goods of one third-level category into the right list; unlike
        // Groupbuy_categoryGoods it first refreshes the given category adapter, so changed
        // selection marks show before the request completes.
        String url = ConstantUtill.Groupbuy_categoryGoods;
        final Map<String, String> map = new HashMap<String, String>();
        map.put("version", ConstantUtill.VERSION);
        map.put("apptoken",mToken);
        map.put("storeId",tgDianPuID);
        // The goods request needs both the store id and the category id; tgDianPuID is already set
        // because this method is only reached from lists built after the store-id response.
        map.put("third_category_id",third_category_id);
        Log.i("model20171010", "data1 :" + tgDianPuID + "  "+third_category_id);
        Map<String, String> params = PostObjectRequest.paramsmap(map);
        // Refreshing before the request is sent means the highlight moves at once even if the
        // request later fails.
        adapter.notifyDataSetChanged();
        new PostObjectRequest(url, params, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showShortToast("网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(Object response) {
                Datanewpost datanewpost = (Datanewpost) response;
                String data_string = datanewpost.getData();
                Log.i("model", "data:" + data_string);
                try {
                    boolean check = PostObjectRequest.check(data_string);
                    Log.i("model", "check:" + check);
                    if (check) {
                        String data_encry = PostObjectRequest.data(data_string);
                        Log.i("model20171011233", "data1 :" + data_encry);
                        Gson gs = new Gson();
                        TGGoodsXQBean tgGoodsXQBean = gs.fromJson(data_encry, TGGoodsXQBean.class);
                        if(tgGoodsXQBean.getErrcode() == 0 ){
                            // A new GoodsAdapter wraps the freshly parsed list, so every quantity
                            // shown starts from the value the server sent.
                            List<TGGoodsXQBean.DataBean> data = tgGoodsXQBean.getData();
                            //给listview右侧商品列表展示出来
                            goodsAdapter = new GoodsAdapter(ThreeTypeTGactivity.this, data, gouwuche_num);
                            listview_goods.setAdapter(goodsAdapter);
                        }else{
                            ToastUtils.showLongToast(tgGoodsXQBean.getErrmsg());
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    //--------------团购商品列表接口(没有改变左三级分类颜色的方法)----------
    private void Groupbuy_categoryGoods(String third_category_id, final TextView gouwuche_num) throws Exception {
        // Same request and response handling as Groupbuy_categoryGoodss, without touching the
        // category adapter; used for the first load, when the adapter has just been set.
        String url = ConstantUtill.Groupbuy_categoryGoods;
        final Map<String, String> map = new HashMap<String, String>();
        map.put("version", ConstantUtill.VERSION);
        map.put("apptoken",mToken);
        map.put("storeId",tgDianPuID);
        map.put("third_category_id",third_category_id);
        Log.i("model20171010", "data1 :" + tgDianPuID + "  "+third_category_id);
        Map<String, String> params = PostObjectRequest.paramsmap(map);
        new PostObjectRequest(url, params, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showShortToast("网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(Object response) {
                Datanewpost datanewpost = (Datanewpost) response;
                String data_string = datanewpost.getData();
                Log.i("model", "data:" + data_string);
                try {
                    boolean check = PostObjectRequest.check(data_string);
                    Log.i("model", "check:" + check);
                    if (check) {
                        String data_encry = PostObjectRequest.data(data_string);
                        Log.i("model20171011233", "data1 :" + data_encry);
                        Gson gs = new Gson();
                        TGGoodsXQBean tgGoodsXQBean = gs.fromJson(data_encry, TGGoodsXQBean.class);
                        if(tgGoodsXQBean.getErrcode() == 0 ){
                            List<TGGoodsXQBean.DataBean> data = tgGoodsXQBean.getData();
                            //给listview右侧商品列表展示出来
                            goodsAdapter = new GoodsAdapter(ThreeTypeTGactivity.this, data, gouwuche_num);
                            listview_goods.setAdapter(goodsAdapter);
                        }else{
                            ToastUtils.showLongToast(tgGoodsXQBean.getErrmsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    //--------------团购获取门店id---------
    private void Groupbuy_getGroupStoreId() throws Exception {
        // First request of the chain; no storeId is sent because that is what this call returns.
        String url = ConstantUtill.getGroupStoreId;
        final Map<String, String> map = new HashMap<String, String>();
        map.put("version", ConstantUtill.VERSION);
        map.put("apptoken",mToken);
        Log.i("model20171010", "data1 :" + store_id);
        Map<String, String> parammap = PostObjectRequest.paramsmap(map);
        new PostObjectRequest(url, parammap, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showShortToast("网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(Object response) {
                Datanewpost datanewpost = (Datanewpost) response;
                String data_string = datanewpost.getData();
                Log.i("model", "data:" + data_string);
                try {
                    boolean check = PostObjectRequest.check(data_string);
                    Log.i("model", "check:" + check);
                    if (check) {
                        String data_encry = PostObjectRequest.data(data_string);
                        Log.i("model20171011", "data1 :" + data_encry);
                        Gson gs = new Gson();
                        TGDianpuBean tgDianpuBean = gs.fromJson(data_encry, TGDianpuBean.class);

                        if(tgDianpuBean.getErrcode() == 0){
                            // The store id is set before Groupbuy_category is called, since that
                            // request and every later one read tgDianPuID.
                            tgDianPuID = tgDianpuBean.getData().getStore_id();
                            // A copy is also kept in the frist_pref preferences under
                            // "tgDianPuID".
                            frist_pref.edit().putString("tgDianPuID", tgDianPuID).commit();
                            // Chaining the category request here is what orders the calls:
                            // categories are only asked for after a store id has arrived.
                            Groupbuy_category(gouwuche_num);    //团购分类
                        }else{
                            ToastUtils.showLongToast(tgDianpuBean.getErrmsg());
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //---------团购添加购物车的方法-------------
    private void Addcar(String goods_id, String qty, final TextView gouwuche_num) throws Exception {
        // Sends one add-to-cart request for a goods id with the quantity from the row's stepper,
        // using tgDianPuID as the store id.
        String url = ConstantUtill.GOODSCART;
        Map<String, String> map = new HashMap<String, String>();
        map.put("version", ConstantUtill.VERSION);
        map.put("goods_id", goods_id + "");
        map.put("store_id", tgDianPuID);
        map.put("qty", qty);
        map.put("apptoken", mToken);
        map.put("add_way", "2");
        Log.i("model201701112525", "store_id:" + tgDianPuID + " goods_id:" + goods_id + " qty:" + qty);
        Map<String, String> params = PostObjectRequest.paramsmap(map);
        new PostObjectRequest(url, params, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showShortToast("网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(Object response) {
                Datanewpost datanewpost = (Datanewpost) response;
                String data_string = datanewpost.getData();
                Log.i("model", "data:" + data_string);
                try {
                    boolean check = PostObjectRequest.check(data_string);
                    Log.i("model", "check:" + check);
                    if (check) {
                        String data_encry = PostObjectRequest.data(data_string);
                        Log.i("model20171011", "data1:" + data_encry);
                        Gson gs = new Gson();
                        DataAddcart addcartData = gs.fromJson(data_encry, DataAddcart.class);
                        if (addcartData.getErrcode() == 0) {
                            // The badge counts successful requests, not items: adding a quantity
                            // of 3 and then a quantity of 2 shows 2.
                            num_catrs_all = num_catrs_all + 1;
                            ToastUtils.showShortToast("添加成功 ");
                            gouwuche_num.setText(num_catrs_all + "");


                        } else if (addcartData.getErrcode() == 100 || addcartData.getErrcode() == 101 || addcartData.getErrcode() == 102) {
                            TwoButtonDialog t = new TwoButtonDialog(ThreeTypeTGactivity.this);
                            t.setCanle("取消");
                            t.setSure("登录");
                            t.setContext("未登录");
                            t.setOnclick(new TwoButtonDialog.TwoButtonDialogOnclick() {
                                @Override
                                public void onClickSure(View v) {
                                    //跳转到登录页面
                                    Intent intent = new Intent(ThreeTypeTGactivity.this, LoginActivity.class);
                                    startActivity(intent);
                                }

                                @Override
                                public void onClickCancle(View v) {

                                }
                            });
                            t.show();
                        } else {
                            ToastUtils.showShortToast(addcartData.getErrmsg());
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Adapter for the left list: group rows show second-level names and child rows show
     * third-level names, colored from the selection marker kept in each child bean.
     */
    class SanTypeAdapter extends BaseExpandableListAdapter {
        private List<TGOneLeiBean.DataBeanX> group_list;
        /**
         * Set by setgroupAndchild from onChildClick; getGroupView and getChildView take their
         * colors from the beans, not from these positions.
         */
        private int groupPositionss;
        private int childPositionss;
        /**
         * Passed on so the goods adapters created from a child click update the same cart badge.
         */
        private TextView gouwuche_num;

        private SanTypeAdapter(List<TGOneLeiBean.DataBeanX> group_list, TextView gouwuche_num) {
            this.group_list = group_list;
            this.gouwuche_num = gouwuche_num;
        }

        private void setgroupAndchild(int groupPosition, int cildPosition) {
            groupPositionss = groupPosition;
            childPositionss = cildPosition;
        }

        @Override
        public int getGroupCount() {
            return group_list.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // The child count is the size of the group's nested list, so a group with an empty
            // list shows no children.
            return group_list.get(groupPosition).getData().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return group_list.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions; with hasStableIds returning true, an id names the same row
            // only while the list keeps the same order.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean b, View convertView, ViewGroup parent) {
            View view;
            GroupHolder groupholder;
            // A recycled row keeps its holder in the view tag, so only new rows are inflated and
            // looked up.
            if (convertView != null) {
                view = convertView;
                groupholder = (GroupHolder) view.getTag();
            } else {
                view = View.inflate(ThreeTypeTGactivity.this, R.layout.textview, null);
                groupholder = new GroupHolder();
                groupholder.group_text = (TextView) view.findViewById(R.id.group_text);
                view.setTag(groupholder);
            }

            // Group rows show only the second-level name; the group marker set elsewhere is not
            // read here.
            groupholder.group_text.setText(group_list.get(groupPosition).getSecond_category_name());
            return view;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean b, View convertView, ViewGroup parent) {
            View view;
            ChildHolder childholder;
            if (convertView != null) {
                view = convertView;
                childholder = (ChildHolder) view.getTag();
            } else {
                view = View.inflate(ThreeTypeTGactivity.this, R.layout.item, null);
                childholder = new ChildHolder();
                childholder.item_text = (TextView) view.findViewById(R.id.item_text);
                view.setTag(childholder);
            }
            childholder.item_text.setTextColor(Color.parseColor("#000000"));
            // A child is drawn in the highlight color only when its marker is exactly "yanse";
            // null or any other value draws it in black.
            if (group_list.get(groupPosition).getData().get(childPosition).getThird_yanse() != null && group_list.get(groupPosition).getData().get(childPosition).getThird_yanse().equals("yanse")) {
                childholder.item_text.setTextColor(Color.parseColor("#F39800"));
            } else {
                childholder.item_text.setTextColor(Color.parseColor("#000000"));
            }
            //三级点击事件
            childholder.item_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The clicked group gets the group marker and every other group loses it;
                    // inside the clicked group only childPosition keeps the child marker. For
                    // example, clicking child 1 of group 0 clears child 0 and marks child 1, while
                    // children in other groups keep their marks.
                    for (int j = 0; j < group_list.size(); j++) {
                        if (j == groupPosition) {
                            TGOneLeiBean.DataBeanX dataBeanX = group_list.get(j);
                            dataBeanX.setSecond_yanse("yanse");      //第一层
                            //第三层
                            TGOneLeiBean.DataBeanX dataBeanX1 = group_list.get(groupPosition);
                            List<TGOneLeiBean.DataBeanX.DataBean> data = dataBeanX1.getData();
                            for (int i = 0; i < data.size(); i++) {
                                if (i == childPosition) {
                                    group_list.get(groupPosition).getData().get(i).setThird_yanse("yanse");
                                } else {
                                    group_list.get(groupPosition).getData().get(i).setThird_yanse("");
                                }
                            }
                        } else {
                            group_list.get(j).setSecond_yanse("");     //其他第一类
                        }
                    }
                    // The goods request uses the clicked child's category id; the redraw inside
                    // Groupbuy_categoryGoodss makes the new marks visible.
                    String third_category_id = group_list.get(groupPosition).getData().get(childPosition).getThird_category_id();
                    try {
                        Groupbuy_categoryGoodss(third_category_id, gouwuche_num, adapter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            childholder.item_text.setText(group_list.get(groupPosition).getData().get(childPosition).getThird_category_name());
            return view;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }
    }

    //--------------左侧每个item的holderview---------------
    static class GroupHolder {
        /**
         * Holds the group row's text view so a recycled group row needs no new lookup.
         */
        TextView group_text;
    }

    static class ChildHolder {
        /**
         * Holds the child row's text view, which also takes the click listener.
         */
        TextView item_text;
    }

    // -----------商品列表适配器-------------
    class GoodsAdapter extends BaseAdapter {
        /**
         * Right-hand adapter: each row shows a goods bean and edits that bean's num, which the
         * cart button later sends as the quantity.
         */
        private final LayoutInflater layoutInflater;
        private Context context;
        private List<TGGoodsXQBean.DataBean> data;
        private int num_cart_goods = 0;
        private TextView gouwuche_num;
        /**
         * One num field is shared by every row; each click handler reloads it from its own bean
         * before using it, so the shared value does not leak from one row to another.
         */
        private int num;

        private GoodsAdapter(Context context, List<TGGoodsXQBean.DataBean> data, TextView gouwuche_num) {
            // Assigns the activity's queue field again from the context passed in; requests sent
            // after this use that queue.
            queue = Utils.getQueue(context);
            layoutInflater = LayoutInflater.from(context);
            this.context = context;
            this.data = data;
            this.gouwuche_num = gouwuche_num;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            HolderView holderview;
            // New rows are inflated and their views stored in a HolderView tag; recycled rows take
            // the holder back from the tag.
            if (view == null) {
                view = layoutInflater.inflate(R.layout.item_tuangou, null);
                holderview = new HolderView();
                holderview.item_tuangou_name = (TextView) view.findViewById(R.id.item_tuangou_name);
                holderview.item_tuangou_iv = (ImageView) view.findViewById(R.id.item_tuangou_iv);
                holderview.item_tuangou_num = (TextView) view.findViewById(R.id.item_tuangou_num);
                holderview.item_tuangou_price = (TextView) view.findViewById(R.id.item_tuangou_price);
                holderview.item_tuangou_jian = (ImageView) view.findViewById(R.id.item_tuangou_jian);
                holderview.item_tuangou_jia = (ImageView) view.findViewById(R.id.item_tuangou_jia);
                holderview.item_tuangou_cart = (Button) view.findViewById(R.id.item_tuangou_cart);
                holderview.item_tuangou_no = (ImageView) view.findViewById(R.id.item_tuangou_no);
                view.setTag(holderview);
            } else {
                holderview = (HolderView) view.getTag();
            }

            // The sold-out image starts hidden and is then set by the storage branch below, so a
            // recycled row never keeps the previous row's state.
            holderview.item_tuangou_no.setVisibility(View.GONE);

            TGGoodsXQBean.DataBean goodsData = data.get(i);
            String url = goodsData.getGoods_image();    //商品图片
            // The bean's image path is appended to a fixed host prefix; when loading fails,
            // Picasso shows the no_orders image.
            String Urll = "http://test.shop.example/"+url ;
            Picasso.with(context).load(Urll).error(R.mipmap.no_orders).into(holderview.item_tuangou_iv);
            String name = goodsData.getGoods_name();
            holderview.item_tuangou_name.setText(name);
            String price = goodsData.getPrice();   //价格
            // A null or empty price is replaced with placeholder text, so the price view is never
            // left blank.
            if(price == null || price.equals("")){
                price = "暂未价格";
            }
            holderview.item_tuangou_price.setText(price);

            holderview.item_tuangou_num.setText("0");
            TGGoodsXQBean.DataBean dataBean = (TGGoodsXQBean.DataBean) getItem(i);
            // The count shown comes from the bean, so a row scrolled away and back shows the
            // quantity last set on that item.
            num = dataBean.getNum();
            holderview.item_tuangou_num.setText(num + "");


            // With zero storage, item_tuangou_no is shown and a recycled row's button listeners
            // are cleared.
            final int storage = dataBean.getStorage();
            if (storage == 0) {
                holderview.item_tuangou_no.setVisibility(View.VISIBLE);
                holderview.item_tuangou_jian.setOnClickListener(null);
                holderview.item_tuangou_jia.setOnClickListener(null);
                holderview.item_tuangou_cart.setOnClickListener(null);
            } else {
                holderview.item_tuangou_no.setVisibility(View.GONE);

                // The holder variable is assigned in both branches above, so the anonymous
                // listener needs this final copy to capture it.
                final HolderView finalHolderview1 = holderview;
                holderview.item_tuangou_jian.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The minus button lowers the bean's count and stops at zero: a count of 2
                        // becomes 1, and a count of 0 becomes -1 and is set back to 0.
                        TGGoodsXQBean.DataBean dataBean = (TGGoodsXQBean.DataBean) getItem(i);
                        num = dataBean.getNum();
                        num--;
                        if (num <= 0) {
                            num = 0;
                            dataBean.setNum(num);
                            finalHolderview1.item_tuangou_num.setText(num + "");

                        } else {
                            dataBean.setNum(num);
                            finalHolderview1.item_tuangou_num.setText(num + "");

                        }
                    }
                });

                final HolderView finalHolderview2 = holderview;
                finalHolderview2.item_tuangou_jia.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The plus button raises the bean's count by one, for example from 2 to 3;
                        // the zero branch is only taken if the stored count was negative before
                        // the increment.
                        TGGoodsXQBean.DataBean dataBean = (TGGoodsXQBean.DataBean) getItem(i);
                        num = dataBean.getNum();
                        num++;

                        if (num <= 0) {
                            num = 0;
                            dataBean.setNum(num);
                            finalHolderview2.item_tuangou_num.setText(num + "");
                        } else {
                            dataBean.setNum(num);
                            finalHolderview2.item_tuangou_num.setText(num + "");
                        }
                    }
                });

                holderview.item_tuangou_cart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // The goods id and the quantity are read from this row's bean at click
                            // time, so the request sends whatever the stepper shows.
                            String goods_id = data.get(i).getGoods_id();
                            Log.i("goods_id20171011", goods_id);
                            TGGoodsXQBean.DataBean dataBean = (TGGoodsXQBean.DataBean) getItem(i);
                            num = dataBean.getNum();
                            // Addcar receives the badge view held by this adapter and updates it
                            // after a successful response.
                            Addcar(goods_id, num + "", gouwuche_num);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            return view;
        }
    }

    //-----------商品holderview------------
    private static class HolderView {
        /**
         * Holds the goods row's views: name, image, count, price, minus and plus buttons, cart
         * button and sold-out image, so a recycled row needs no new lookups.
         */
        private TextView item_tuangou_name;
        private ImageView item_tuangou_iv;
        private TextView item_tuangou_num;
        private TextView item_tuangou_price;
        private ImageView item_tuangou_jian;
        public ImageView item_tuangou_jia;
        private Button item_tuangou_cart;
        private ImageView item_tuangou_no;
    }
}
