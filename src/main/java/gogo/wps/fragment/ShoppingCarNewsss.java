/*
 * Shows the shopping cart as an expandable list of stores (groups) and their goods (children), and
 * lets the user choose rows, change quantities, delete rows and settle. contentView reads the
 * saved token and offers a login dialog when it is empty. initViews binds the views and wires the
 * tab, edit and action listeners. viewCart2 fetches the cart, filters it by the tab held in
 * panduan_car, rebuilds groups and children, and installs a new adapter. The fragment is the
 * adapter's check and count callback, and totals are recomputed by calculate; settlement and
 * deletion post a comma-joined list of the chosen rows' cart ids.
 */
package gogo.wps.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.dalvetix.entity.GroupInfo;
import com.dalvetix.entity.ProductInfo;

import gogo.wps.R;
import gogo.wps.activity.GrouporderActivity;
import gogo.wps.activity.LoginActivity;
import gogo.wps.orderpay.activity.BaseOrderPayActivity;
import gogo.wps.adapter.ShopcartExpandableListViewAdapter;
import gogo.wps.base.BaseFragment;
import gogo.wps.bean.Datanewpost;
import gogo.wps.bean.newbean.DataDeletecart;
import gogo.wps.bean.newbean.DataEditCart;
import gogo.wps.bean.newbean.DatacartIndex;
import gogo.wps.bean.newbean.DatagoodsSubmitOrder;
import gogo.wps.constants.ConstantUtill;
import gogo.wps.http.PostObjectRequest;
import gogo.wps.utils.ToastUtils;
import gogo.wps.utils.Utils;
import gogo.wps.widget.LoadDialog;
import gogo.wps.widget.TwoButtonDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The adapter calls back into checkGroup, checkChild, doIncrease and doDecrease through the two
 * interfaces; onClick handles the select-all box, the delete button and the pay button.
 */
public class ShoppingCarNewsss extends BaseFragment implements ShopcartExpandableListViewAdapter.CheckInterface,
        ShopcartExpandableListViewAdapter.ModifyCountInterface, View.OnClickListener {
    /**
     * Set in onAttach; used to show the loading dialog in contentView and to read preferences in
     * Addnumber.
     */
    private Activity context;
    private TextView tv_total_price;
    private TextView tv_delete;
    private CheckBox cb_check_all;
    private ExpandableListView exListView;
    private TextView tv_go_to_pay;
    private TextView bianji, black;
    private LinearLayout allLow;
    private ShopcartExpandableListViewAdapter selva;
    /**
     * Written only by calculate, which also shows it in tv_total_price.
     */
    private double totalPrice = 0.00;// 购买的商品总价
    /**
     * Counts chosen rows, not units, and is written only by calculate; onClick reads it to decide
     * whether paying or deleting may go ahead.
     */
    private int totalCount = 0;// 购买的商品总数量
    /**
     * Replaced by a new list on each successful cart load, so an adapter built earlier keeps its
     * old list until setAdapter installs a new one.
     */
    private List<GroupInfo> groups = new ArrayList<GroupInfo>();// 组元素数据列表
    /**
     * Keyed by GroupInfo id (the store id from the reply); every loop here looks up a group's
     * products with children.get(group.getId()).
     */
    private Map<String, List<ProductInfo>> children = new HashMap<String, List<ProductInfo>>();// 子元素数据列表
    private TextView quanxuan, title, title_tuangou, tv_title_line, tv_title_line1;
    private String token;
    private String name;
    /**
     * Volley queue from Utils.getQueue, handed to every PostObjectRequest built here.
     */
    private RequestQueue queue;
    /**
     * Shown in contentView and dismissed by either callback of a viewCart2 request.
     */
    private LoadDialog loadDialog;
    /**
     * Shared preferences that hold token, name and store_id.
     */
    private SharedPreferences frist_pref;
    private static List<DatacartIndex.DataBean> lists;
    /**
     * Current tab, "1" or "2"; set by onResume and the title and title_tuangou listeners. It picks
     * the goods type kept by viewCart2 and the settlement method run by the pay button.
     */
    private String panduan_car = "1";

    public static ShoppingCarNewsss newInstance() {
        ShoppingCarNewsss fragment = new ShoppingCarNewsss();
        return fragment;
    }

    /**
     * Runs the login check, shows the loading dialog and fetches the queue before returning the
     * layout id; the request builders pass queue, so it has to be set before they run.
     */
    @Override
    protected int contentView() {
        frist_pref = mContext.getSharedPreferences("frist_pref", Context.MODE_PRIVATE);
        token = frist_pref.getString("token", "");
        name = frist_pref.getString("name", "");
        // getString returns the default "" when the key is absent, so a user who never logged in
        // takes this branch.
        if (token == null || token.equals("")) {
            TwoButtonDialog dialog = new TwoButtonDialog(mContext);
            dialog.setCanle("取消");
            dialog.setSure("登录");
            dialog.setContext("未登录");
            dialog.setOnclick(new TwoButtonDialog.TwoButtonDialogOnclick() {
                @Override
                public void onClickSure(View v) {
                    // The extras goods_str "0" and ismark "2" are read by LoginActivity; the host
                    // activity is then finished. Cancel does nothing, so loading continues with
                    // the empty token.
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.putExtra("goods_str", "0");
                    intent.putExtra("ismark", "2");
                    mContext.startActivity(intent);
                    mContext.finish();
                }

                @Override
                public void onClickCancle(View v) {

                }
            });
            dialog.show();
        }
        // Uses the Activity saved in onAttach.
        loadDialog = LoadDialog.showDialog(context);
        queue = Utils.getQueue(getContext());
        return R.layout.activity_mainsss;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keeps the host Activity for dialogs and preference reads that run after the fragment was
        // created.
        context = activity;
    }

    @Override
    public void onResume() {
        // Puts the screen back into tab "1" every time the fragment is shown, with the same view
        // changes as the title listener.
        super.onResume();
        cb_check_all.setVisibility(View.VISIBLE);
        quanxuan.setVisibility(View.VISIBLE);
        title.setTextColor(Color.parseColor("#FF5F5F"));
        tv_title_line.setBackgroundResource(R.drawable.shapess);
        title_tuangou.setTextColor(Color.BLACK);
        tv_title_line1.setBackgroundResource(R.drawable.shopping_title_lines);
        panduan_car = "1";
        // The total text is zeroed before the reload because calculate only runs once a successful
        // reply arrives.
        tv_total_price.setText("￥" + Utils.get_two_float(0.00));
        try {
            // This first reload uses the token already held by the fragment.
            viewCart2(panduan_car);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A local copy that shadows the field; the token and name are re-read so that the second
        // request uses a login made while the fragment was away. Each reply rebuilds the list from
        // scratch, so the later one decides what is shown.
        SharedPreferences frist_pref = mContext.getSharedPreferences("frist_pref", Context.MODE_PRIVATE);
        token = frist_pref.getString("token", "");
        name = frist_pref.getString("name", "");
        try {
            viewCart2(panduan_car);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        try {
            // Clears the data and sends a cart request before any view is bound. Volley delivers
            // replies on the main thread, so the callback cannot run before this method has
            // finished binding the views below.
            virtualData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        exListView = (ExpandableListView) view.findViewById(R.id.exListView);
        cb_check_all = (CheckBox) view.findViewById(R.id.all_chekboxs);
        tv_total_price = (TextView) view.findViewById(R.id.tv_total_price);
        tv_delete = (TextView) view.findViewById(R.id.tv_delete);
        tv_go_to_pay = (TextView) view.findViewById(R.id.tv_go_to_pay);
        bianji = (TextView) view.findViewById(R.id.subtitle);
        allLow = (LinearLayout) view.findViewById(R.id.all_low);
        black = (TextView) view.findViewById(R.id.tv_black);

        quanxuan = (TextView) view.findViewById(R.id.quanxuan);
        title = (TextView) view.findViewById(R.id.title);
        title_tuangou = (TextView) view.findViewById(R.id.title_tuangou);
        tv_title_line = (TextView) view.findViewById(R.id.tv_title_line);
        tv_title_line1 = (TextView) view.findViewById(R.id.tv_title_line1);
        // Starts with the title tab highlighted, matching panduan_car's initial "1".
        title.setTextColor(Color.parseColor("#FF5F5F"));
        tv_title_line.setBackgroundResource(R.drawable.shapess);

        cb_check_all.setVisibility(View.VISIBLE);
        quanxuan.setVisibility(View.VISIBLE);
        // Switches to tab "1": the select-all box and its label come back, the highlight moves to
        // title, and the cart is reloaded and filtered to that tab.
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_check_all.setVisibility(View.VISIBLE);
                quanxuan.setVisibility(View.VISIBLE);
                title.setTextColor(Color.parseColor("#FF5F5F"));
                tv_title_line.setBackgroundResource(R.drawable.shapess);
                title_tuangou.setTextColor(Color.BLACK);
                tv_title_line1.setBackgroundResource(R.drawable.shopping_title_lines);
                panduan_car = "1";
                tv_total_price.setText("￥" + Utils.get_two_float(0.00));
                try {
                    viewCart2(panduan_car);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Switches to tab "2" and hides the select-all box and its label, so doCheckAll cannot be
        // reached from that box on this tab.
        title_tuangou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_check_all.setVisibility(View.GONE);
                quanxuan.setVisibility(View.GONE);
                title_tuangou.setTextColor(Color.parseColor("#FF5F5F"));
                tv_title_line1.setBackgroundResource(R.drawable.shapess);
                title.setTextColor(Color.BLACK);
                tv_title_line.setBackgroundResource(R.drawable.shopping_title_lines);
                panduan_car = "2";
                tv_total_price.setText("￥" + Utils.get_two_float(0.00));
                try {
                    viewCart2(panduan_car);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // A first adapter over the empty lists, so the list has an adapter before the first reply
        // replaces it through setAdapter.
        selva = new ShopcartExpandableListViewAdapter(groups, children, getContext());

        selva.setCheckInterface(this);
        selva.setModifyCountInterface(this);
        selva.setItem_panduan(1);
        exListView.setAdapter(selva);
        selva.notifyDataSetChanged();
        // Expands every group so each store's goods show without a tap; with the empty start-up
        // lists there is nothing to expand.
        for (int i = 0; i < selva.getGroupCount(); i++) {
            exListView.expandGroup(i);
        }

        // All three views are dispatched by view id in onClick.
        cb_check_all.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        tv_go_to_pay.setOnClickListener(this);

        // Enters edit mode: shows the delete button and the back control and hides the total area
        // and the pay button.
        bianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_delete.setVisibility(View.VISIBLE);
                black.setVisibility(View.VISIBLE);
                allLow.setVisibility(View.GONE);
                tv_go_to_pay.setVisibility(View.GONE);
            }
        });
        // Leaves edit mode by reversing exactly the four visibility changes made by bianji.
        black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_delete.setVisibility(View.GONE);
                black.setVisibility(View.GONE);
                allLow.setVisibility(View.VISIBLE);
                tv_go_to_pay.setVisibility(View.VISIBLE);
            }
        });
        try {
            // Passes "1" literally, which equals the field's initial value, so the tab check in
            // the callback keeps this reply unless the user has already switched tabs.
            viewCart2("1");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initEvents() {
        super.initEvents();
    }

    /**
     * Reloads the cart for the given tab. The parameter shadows the field of the same name; a reply
     * for a tab that is no longer the field's is dropped. The request is handed the queue in its
     * constructor, and nothing here adds it explicitly. A failed check(data) or an errcode of 100,
     * 101 or 102 leaves the screen unchanged.
     */
    private void viewCart2(final String panduan_car) throws Exception {
        // The request carries only version and apptoken; PostObjectRequest.paramsmap turns them
        // into the parameters that are actually posted.
        Map<String, String> map = new HashMap<>();
        map.put("version", ConstantUtill.VERSION);
        map.put("apptoken", token);
        Map<String, String> paramsmap = PostObjectRequest.paramsmap(map);
        Log.i("99999", "我在这里 1");

        // Posts to VIEWCART with the body parsed as Datanewpost. Both callbacks dismiss the shared
        // loadDialog, so the spinner from contentView closes on whichever cart request answers
        // first.
        PostObjectRequest request = new PostObjectRequest(ConstantUtill.VIEWCART, paramsmap, Datanewpost.class, queue,
                new PostObjectRequest.ResponseListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadDialog.dismiss();
                        ToastUtils.showShortToast("网络连接失败,请稍后再试");
                    }

                    @Override
                    public void onResponse(Object response) {
                        loadDialog.dismiss();
                        // Example: a tab "1" request is in flight and the user taps title_tuangou;
                        // the "1" reply then meets field value "2" and returns, and only the tab
                        // "2" reply fills the list.
                        if (!panduan_car.equals(ShoppingCarNewsss.this.panduan_car)) {
                            return;
                        }
                        final Datanewpost model = (Datanewpost) response;
                        String data = model.getData();
                        try {
                            // The wrapped string has to pass PostObjectRequest.check before
                            // PostObjectRequest.data unwraps it into the JSON that Gson maps onto
                            // DatacartIndex.
                            boolean check = PostObjectRequest.check(data);
                            Log.i("model", "check:" + check);
                            if (check) {
                                String data1 = PostObjectRequest.data(data);
                                Log.i("model120171013233", "data120171013233:" + data1);
                                final Gson gson = new Gson();
                                DatacartIndex datacartIndex = gson.fromJson(data1, DatacartIndex.class);
                                // Only errcode 0 changes the screen.
                                if (datacartIndex.getErrcode() == 0) {
                                    // Cleared because every group and row is about to be rebuilt
                                    // from the reply.
                                    cb_check_all.setChecked(false);
                                    Log.i("99999", "我在这里 4" + datacartIndex.toString());
                                    List<DatacartIndex.DataBean> listsss = datacartIndex.getData();

                                    // When ConstantUtill.list_cart_id is non-empty, the store
                                    // whose id equals the saved store_id is moved to the front.
                                    // Example: stores [A, B, C] with saved id C; at i = 2, C is
                                    // removed and inserted at 0, giving [C, A, B]. A match already
                                    // at index 0 is removed and put back in place.
                                    if (ConstantUtill.list_cart_id != null && ConstantUtill.list_cart_id.size() > 0) {
                                        String store_id = frist_pref.getString("store_id", "");
                                        for (int i = 0; i < listsss.size(); i++) {
                                            if (store_id.equals(listsss.get(i).getStore_id())) {
                                                DatacartIndex.DataBean dataBean = listsss.get(i);
                                                listsss.remove(i);
                                                listsss.add(0, dataBean);
                                            }
                                        }
                                    }

                                    //去除不同意义的商品
                                    if (panduan_car.equals("1")) {
                                        // Each store is judged only by the type of its first good:
                                        // tab "1" drops stores whose first good has type "2", and
                                        // tab "2" drops type "1". j-- keeps the index on the
                                        // element that slid into the freed slot. Example on tab
                                        // "1": [X(1), Y(2), Z(2)] becomes [X]. An empty goods_arr
                                        // makes get(0) throw, and the catch below ends the update.
                                        for (int j = 0; j < listsss.size(); j++) {
                                            List<DatacartIndex.DataBean.GoodsArrBean> goods_arr = listsss.get(j).getGoods_arr();
                                            DatacartIndex.DataBean.GoodsArrBean goodsArrBean = goods_arr.get(0);
                                            if (goodsArrBean.getType().equals("2")) {
                                                listsss.remove(j);
                                                j--;
                                            }
                                        }
                                    } else if (panduan_car.equals("2")) {
                                        for (int j = 0; j < listsss.size(); j++) {
                                            List<DatacartIndex.DataBean.GoodsArrBean> goods_arr = listsss.get(j).getGoods_arr();
                                            DatacartIndex.DataBean.GoodsArrBean goodsArrBean = goods_arr.get(0);
                                            if (goodsArrBean.getType().equals("1")) {
                                                listsss.remove(j);
                                                j--;
                                            }
                                        }
                                    }

                                    Log.i("99999", "我在这里 5" + listsss.size());
                                    // Fresh containers replace the fields. When the filtered list
                                    // is empty, the adapter is not rebuilt; the list is hidden
                                    // instead, and calculate sees no rows.
                                    groups = new ArrayList<GroupInfo>();
                                    children = new HashMap<String, List<ProductInfo>>();
                                    if (listsss != null && listsss.size() > 0) {
                                        exListView.setVisibility(View.VISIBLE);

                                        for (int j = 0; j < listsss.size(); j++) {
                                            // The store id becomes both the group id and the key
                                            // into children.
                                            groups.add(new GroupInfo(listsss.get(j).getStore_id(), listsss.get(j).getStore_name(), listsss.get(j).getStore_address()));

                                            List<DatacartIndex.DataBean.GoodsArrBean> goods_arr = listsss.get(j).getGoods_arr();
                                            Log.i("99999", listsss.size() + "我在这里 11 " + listsss.get(j).getStore_name());
                                            List<ProductInfo> products = new ArrayList<>();
                                            // Each good becomes one ProductInfo. Price comes from
                                            // online_price via Double.parseDouble, and quantity
                                            // from qty via Integer.decode, which reads a leading 0
                                            // as octal ("012" gives 10) and a 0x prefix as hex.
                                            for (int k = 0; k < goods_arr.size(); k++) {
                                                ProductInfo productInfo = new ProductInfo();
                                                productInfo.setId(goods_arr.get(k).getGoods_id());
                                                productInfo.setName(goods_arr.get(k).getGoods_name());
                                                productInfo.setDesc(goods_arr.get(k).getGoods_unit_name());
                                                productInfo.setImageUrl(goods_arr.get(k).getGoods_image());

                                                productInfo.setPrice(Double.parseDouble(goods_arr.get(k).getOnline_price()));
                                                productInfo.setCount(Integer.decode(goods_arr.get(k).getQty()));
                                                productInfo.setCart_id(goods_arr.get(k).getCart_id());

                                                productInfo.setLimit_price(goods_arr.get(k).getLimit_price());
                                                productInfo.setIs_restrict(goods_arr.get(k).getIs_restrict());
                                                productInfo.setEnd_time(goods_arr.get(k).getEnd_time());
                                                products.add(productInfo);
                                                // Re-puts the same list on every pass, so the map
                                                // ends up holding the store's full product list. A
                                                // store with no goods gets no entry.
                                                children.put(groups.get(j).getId(), products);
                                            }

                                            // Runs once per store, each time building an adapter
                                            // over the stores added so far. Example: with three
                                            // stores, three adapters are installed, and the last
                                            // one covers all three groups.
                                            setAdapter(groups, children, 0);
                                        }
                                    } else {
                                        // INVISIBLE keeps the list's space in the layout.
                                        exListView.setVisibility(View.INVISIBLE);
                                    }
                                    // The rebuilt rows are all unchosen, so count and total
                                    // start again from them.
                                    calculate();
                                } else if (datacartIndex.getErrcode() == 100 || datacartIndex.getErrcode() == 101) {

                                } else if (datacartIndex.getErrcode() == 102) {

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Builds and installs a new adapter over the given lists, registers this fragment for both
     * callbacks, passes panduan to setItem_panduan and expands all groups. The parameters shadow
     * the fields. The log line needs the first group to have a children entry with at least one
     * product; otherwise it throws, and viewCart2's catch ends the rebuild.
     */
    private void setAdapter(List<GroupInfo> groups, Map<String, List<ProductInfo>> children, int panduan) {

        selva = new ShopcartExpandableListViewAdapter(groups, children, getContext());

        Log.i("999990", " 我在这里 14 " + groups.size() + " " + children.size() + " " + children.get(groups.get(0).getId()).get(0).getName());
        selva = new ShopcartExpandableListViewAdapter(groups, children, getContext());
        selva.setCheckInterface(this);
        selva.setModifyCountInterface(this);
        selva.setItem_panduan(panduan);
        exListView.setAdapter(selva);
        selva.notifyDataSetChanged();
        for (int i = 0; i < selva.getGroupCount(); i++) {
            exListView.expandGroup(i);
        }

    }

    /**
     * 清空数据并从网络加载购物车
     */
    private void virtualData() throws Exception {
        // Empties the fields before the request, so nothing from an earlier load can be chosen or
        // counted while the reply is pending.
        groups = new ArrayList<GroupInfo>();
        children = new HashMap<String, List<ProductInfo>>();
        viewCart2(panduan_car);
    }

    @Override
    public void onClick(View v) {
        // Dispatches the three views registered in initViews.
        int viewId = v.getId();
        if (viewId == R.id.all_chekboxs) {
            // doCheckAll only copies flags and refreshes the list, so the totals are recalculated
            // here.
            doCheckAll();
            calculate();
        } else if (viewId == R.id.tv_go_to_pay) {
            // totalCount comes from the last calculate() and counts chosen rows. A non-zero value
            // guarantees that the id strings built for settlement or deletion are non-empty.
            if (totalCount == 0) {
                // Leaves the list and the totals untouched.
                Toast.makeText(getContext(), "请选择要支付的商品", Toast.LENGTH_LONG).show();
            } else {
                // Tab "1" settles through Settlement (type "1", then BaseOrderPayActivity), tab
                // "2" through Settlement1 (type "2", then GrouporderActivity); any other value
                // does nothing.
                if (panduan_car.equals("1")) {
                    getSettle();
                } else if (panduan_car.equals("2")) {
                    getSettle1();
                }
            }
        } else if (viewId == R.id.tv_delete) {
            // Same guard as paying: with no chosen row, nothing is sent or removed.
            if (totalCount == 0) {
                Toast.makeText(getContext(), "请选择要移除的商品", Toast.LENGTH_LONG).show();
            } else {
                doDelete();
            }
        }
    }

    //立即购买结算
    private void getSettle() {
        // Catches any exception thrown while building or sending the request, including the one
        // raised when no row is chosen.
        try {
            Log.e("model", "我又走这里了");
            Settlement();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //团购结算
    private void getSettle1() {
        // Same wrapper as getSettle, for Settlement1.
        try {
            Log.e("model", "我又走这里了");
            Settlement1();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-reads the token through the host activity instead of using the field. Chosen rows' cart
     * ids are appended with a trailing comma each.
     */
    private void Settlement() throws Exception {
        String token = getActivity().getSharedPreferences("frist_pref", Context.MODE_PRIVATE).getString("token", "");
        List<String> list = new ArrayList<>();
        String userIds = "";
        GroupInfo group;
        for (int i = 0; i < groups.size(); i++) {
            group = groups.get(i);
            List<ProductInfo> childs = children.get(group.getId());
            for (int j = 0; j < childs.size(); j++) {
                ProductInfo product = childs.get(j);
                if (product.isChoosed()) {
                    userIds = userIds + product.getCart_id() + ",";
                }
            }
        }
        // Drops the final comma: ids 7 and 9 build "7,9," and become "7,9". With no chosen row,
        // subSequence(0, -1) throws, and getSettle catches it.
        userIds = String.valueOf(userIds.subSequence(0, userIds.length() - 1));

        // Repeated puts overwrite the same key, so the map ends with five entries: version,
        // cart_id_group, device, apptoken and type "1".
        Map<String, String> map = new HashMap<>();
        map.put("version", ConstantUtill.VERSION);
        map.put("cart_id_group", userIds);
        map.put("device", "1");
        map.put("version", ConstantUtill.VERSION);
        map.put("apptoken", token);
        map.put("type", "1");
        map.put("device", "1");
        Log.e("model", "cart_id_group:" + userIds);
        Log.i("model", userIds + "   " + ConstantUtill.VERSION + "   " + token + "   " + ConstantUtill.GOODSENSURE);
        Map<String, String> paramsmap = PostObjectRequest.paramsmap(map);
        // A dialog per settlement request, dismissed by either callback; it is separate from the
        // field used by viewCart2.
        final LoadDialog loadDialog = LoadDialog.showDialog(mContext);

        PostObjectRequest request = new PostObjectRequest(ConstantUtill.CARTENSURE, paramsmap, Datanewpost.class, queue,
                new PostObjectRequest.ResponseListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadDialog.dismiss();
                        ToastUtils.showShortToast("网络连接失败,请稍后再试");
                    }

                    @Override
                    public void onResponse(Object response) {
                        loadDialog.dismiss();
                        final Datanewpost model = (Datanewpost) response;
                        String data = model.getData();
                        Log.i("model", "data:" + data);
                        try {
                            boolean check = PostObjectRequest.check(data);
                            Log.i("model", "check:" + check);
                            if (check) {
                                String data1 = PostObjectRequest.data(data);
                                Log.i("model", "data1:" + data1);
                                final Gson gson = new Gson();
                                final DatagoodsSubmitOrder datasubmitOrder = gson.fromJson(data1, DatagoodsSubmitOrder.class);
                                // Only errcode 0 with a non-empty order list goes on; any other
                                // reply closes the dialog and shows nothing.
                                if (datasubmitOrder.getErrcode() == 0) {
                                    final List<DatagoodsSubmitOrder.DataBean> data2 = datasubmitOrder.getData();
                                    if (data2 != null && data2.size() > 0) {
                                        // Removes the chosen rows from the local lists only; no
                                        // delete request is sent here.
                                        delete();
                                        Intent intent = new Intent(mContext, BaseOrderPayActivity.class);
                                        // The cast to Serializable holds because Gson builds an
                                        // ArrayList for a List field; the pay screen reads the
                                        // orders from the extra "order_str".
                                        intent.putExtra("order_str", (Serializable) data2);
                                        mContext.startActivity(intent);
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
     * Same id building and request as Settlement, with type "2"; on success it opens
     * GrouporderActivity instead.
     */
    private void Settlement1() throws Exception {
        String token = getActivity().getSharedPreferences("frist_pref", Context.MODE_PRIVATE).getString("token", "");
        List<String> list = new ArrayList<>();
        String userIds = "";
        GroupInfo group;
        for (int i = 0; i < groups.size(); i++) {
            group = groups.get(i);
            List<ProductInfo> childs = children.get(group.getId());
            for (int j = 0; j < childs.size(); j++) {
                ProductInfo product = childs.get(j);
                if (product.isChoosed()) {
                    userIds = userIds + product.getCart_id() + ",";
                }
            }
        }
        // Same trailing-comma strip as Settlement; with no chosen row it throws and getSettle1
        // catches it.
        userIds = String.valueOf(userIds.subSequence(0, userIds.length() - 1));

        Map<String, String> map = new HashMap<>();
        map.put("version", ConstantUtill.VERSION);
        map.put("cart_id_group", userIds);
        map.put("version", ConstantUtill.VERSION);
        map.put("apptoken", token);
        // The only parameter that differs from Settlement; the map again ends with five keys.
        map.put("type", "2");
        map.put("device", "1");
        Log.e("model", "cart_id_group:" + userIds);
        Log.i("model", userIds + "   " + ConstantUtill.VERSION + "   " + token + "   " + ConstantUtill.GOODSENSURE);
        Map<String, String> paramsmap = PostObjectRequest.paramsmap(map);
        final LoadDialog loadDialog = LoadDialog.showDialog(mContext);

        PostObjectRequest request = new PostObjectRequest(ConstantUtill.CARTENSURE, paramsmap, Datanewpost.class, queue,
                new PostObjectRequest.ResponseListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadDialog.dismiss();
                        ToastUtils.showShortToast("网络连接失败,请稍后再试");
                    }

                    @Override
                    public void onResponse(Object response) {
                        loadDialog.dismiss();
                        final Datanewpost model = (Datanewpost) response;
                        String data = model.getData();
                        Log.i("model", "data:" + data);
                        try {
                            boolean check = PostObjectRequest.check(data);
                            Log.i("model", "check:" + check);
                            if (check) {
                                String data1 = PostObjectRequest.data(data);
                                Log.i("model", "data1:" + data1);
                                final Gson gson = new Gson();
                                final DatagoodsSubmitOrder datasubmitOrder = gson.fromJson(data1, DatagoodsSubmitOrder.class);
                                if (datasubmitOrder.getErrcode() == 0) {
                                    final List<DatagoodsSubmitOrder.DataBean> data2 = datasubmitOrder.getData();
                                    if (data2 != null && data2.size() > 0) {
                                        // As in Settlement, the chosen rows are dropped locally
                                        // before the next screen opens.
                                        delete();
                                        Intent intent = new Intent(mContext, GrouporderActivity.class);
                                        intent.putExtra("order_str", (Serializable) data2);
                                        mContext.startActivity(intent);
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
     * 删除操作<br>
     * 1.不要边遍历边删除，容易出现数组越界的情况<br>
     * 2.现将要删除的对象放进相应的列表容器中，待遍历完后，以removeAll的方式进行删除
     */
    private void delete() {
        // Runs after a successful settlement. A group is removed only when its own flag is set;
        // otherwise only its chosen products go. Example: group A not chosen, with p1 chosen and
        // p2 not, keeps A with p2 alone. A removed group's children entry stays in the map but is
        // no longer reached, since every loop walks groups.
        List<GroupInfo> toBeDeleteGroups = new ArrayList<GroupInfo>();// 待删除的组元素列表
        for (int i = 0; i < groups.size(); i++) {
            GroupInfo group = groups.get(i);
            if (group.isChoosed()) {
                toBeDeleteGroups.add(group);
            }
            List<ProductInfo> toBeDeleteProducts = new ArrayList<ProductInfo>();// 待删除的子元素列表
            List<ProductInfo> childs = children.get(group.getId());
            for (int j = 0; j < childs.size(); j++) {
                if (childs.get(j).isChoosed()) {
                    toBeDeleteProducts.add(childs.get(j));
                }
            }
            childs.removeAll(toBeDeleteProducts);// 删除组中的勾中的子元素
        }
        groups.removeAll(toBeDeleteGroups);// 删除组中的打钩组元素
        // Refreshes the list and recounts the totals from the rows that remain.
        selva.setItem_panduan(1);
        selva.notifyDataSetChanged();
        calculate();
    }

    /**
     * 删除操作<br>
     * 1.不要边遍历边删除，容易出现数组越界的情况<br>
     * 2.现将要删除的对象放进相应的列表容器中，待遍历完后，以removeAll的方式进行删除
     */
    protected void doDelete() {
        // delCart must run first: it reads the chosen flags to build the id string before the
        // local removal below clears those rows, which would leave the string empty. An exception
        // from delCart is caught, so the local removal still happens.
        try {
            delCart();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Rows disappear locally without waiting for the server; delCart's reply only refreshes
        // the list or shows the server's errmsg.
        List<GroupInfo> toBeDeleteGroups = new ArrayList<GroupInfo>();// 待删除的组元素列表
        for (int i = 0; i < groups.size(); i++) {
            GroupInfo group = groups.get(i);
            if (group.isChoosed()) {
                toBeDeleteGroups.add(group);
            }
            List<ProductInfo> toBeDeleteProducts = new ArrayList<ProductInfo>();// 待删除的子元素列表
            List<ProductInfo> childs = children.get(group.getId());
            for (int j = 0; j < childs.size(); j++) {
                if (childs.get(j).isChoosed()) {
                    toBeDeleteProducts.add(childs.get(j));
                }
            }
            childs.removeAll(toBeDeleteProducts);// 删除组中的勾中的子元素
        }
        groups.removeAll(toBeDeleteGroups);// 删除组中的打钩组元素
        selva.setItem_panduan(1);
        selva.notifyDataSetChanged();
        calculate();
    }

    /**
     * Uses the token field rather than re-reading preferences, and shows no loading dialog.
     */
    private void delCart() throws Exception {
        List<String> list = new ArrayList<>();
        String userIds = "";
        GroupInfo group;

        for (int i = 0; i < groups.size(); i++) {
            group = groups.get(i);
            List<ProductInfo> childs = children.get(group.getId());
            for (int j = 0; j < childs.size(); j++) {
                ProductInfo product = childs.get(j);
                if (product.isChoosed()) {
                    userIds = userIds + product.getCart_id() + ",";
                }
            }
        }
        // Same comma-joined id string as settlement; a non-zero totalCount in onClick keeps it
        // from being empty.
        userIds = String.valueOf(userIds.subSequence(0, userIds.length() - 1));
        Log.i("model", "删除商品的id形式:" + userIds);

        // After the overwritten duplicate, three keys are posted: version, apptoken and
        // cart_id_group.
        Map<String, String> map = new HashMap<>();
        map.put("version", ConstantUtill.VERSION);
        map.put("version", ConstantUtill.VERSION);
        map.put("apptoken", token);
        map.put("cart_id_group", userIds);
        Log.i("model", "需要删除的id" + userIds + "   token:" + token + "   ");
        Map<String, String> paramsmap = PostObjectRequest.paramsmap(map);

        PostObjectRequest request = new PostObjectRequest(ConstantUtill.DELETECART, paramsmap, Datanewpost.class, queue,
                new PostObjectRequest.ResponseListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtils.showShortToast("网络连接失败,请稍后再试");
                    }

                    @Override
                    public void onResponse(Object response) {
                        final Datanewpost model = (Datanewpost) response;
                        String data = model.getData();
                        Log.i("model", "data:" + data);
                        try {
                            boolean check = PostObjectRequest.check(data);
                            Log.i("model", "check:" + check);
                            if (check) {
                                String data1 = PostObjectRequest.data(data);
                                Log.i("model", "data1:" + data1);
                                final Gson gson = new Gson();
                                final DataDeletecart dataDeletecart = gson.fromJson(data1, DataDeletecart.class);
                                // On success the list is only refreshed, since doDelete has
                                // already removed the rows.
                                if (dataDeletecart.getErrcode() == 0) {
                                    Log.e("model", "删除成功");
                                    selva.setItem_panduan(1);
                                    selva.notifyDataSetChanged();
                                } else {
                                    // The server's errmsg is shown, but the rows removed locally
                                    // are not put back.
                                    ToastUtils.showShortToast(dataDeletecart.getErrmsg());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 增加操作
     *
     * @param groupPosition 组元素位置
     * @param childPosition 子元素位置
     * @param showCountView 用于展示变化后数量的View
     * @param isChecked     子元素选中与否
     */
    @Override
    public void doIncrease(int groupPosition, int childPosition, View showCountView, boolean isChecked, String goodsid) {
        // Optimistic increase: the model and the visible count change before the request. Example:
        // 3 becomes 4, and qty "4" is sent with operation 1.
        ProductInfo product = (ProductInfo) selva.getChild(groupPosition, childPosition);
        int currentCount = product.getCount();
        currentCount++;
        // The new count is shown before the server answers, so the user sees the change at once.
        product.setCount(currentCount);
        ((TextView) showCountView).setText(currentCount + "");
        try {
            // goodsid is sent as cart_id in Addnumber.
            Addnumber(goodsid, currentCount + "", 1, product, showCountView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //修改购物车商品数量，失败时恢复原数量
    private void Addnumber(String gooodsid, final String num, final int operation, final ProductInfo product, final View showCountView) throws Exception {
        // Reads the token through the Activity saved in onAttach. Keys posted: version, cart_id,
        // qty and apptoken.
        String token = context.getSharedPreferences("frist_pref", Context.MODE_PRIVATE).getString("token", "");
        Map<String, String> map = new HashMap<>();
        map.put("version", ConstantUtill.VERSION);
        map.put("version", ConstantUtill.VERSION);
        map.put("cart_id", gooodsid + "");
        map.put("qty", num);
        map.put("apptoken", token);
        Log.i("model", "修改商品的id:" + gooodsid + "  数量: " + num);
        Map<String, String> paramsmap = PostObjectRequest.paramsmap(map);

        PostObjectRequest request = new PostObjectRequest(ConstantUtill.ADDCARTANDROID, paramsmap, Datanewpost.class, queue,
                new PostObjectRequest.ResponseListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Operation 1 was an increase, so the old count is num - 1; anything else
                        // was a decrease and is restored as num + 1. Example: a failed increase to
                        // "4" restores 3.
                        if (operation == 1) {
                            Integer decode = Integer.decode(num);
                            decode = decode - 1;
                            product.setCount(decode);

                        } else {
                            Integer decode = Integer.decode(num);
                            decode = decode + 1;
                            product.setCount(decode);
                        }
                        ((TextView) showCountView).setText(product.getCount() + "");
                        ToastUtils.showShortToast("网络连接失败,请稍后再试");
                    }

                    @Override
                    public void onResponse(Object response) {
                        final Datanewpost model = (Datanewpost) response;
                        String data = model.getData();
                        Log.i("model", "data:" + data);
                        try {
                            boolean check = PostObjectRequest.check(data);
                            Log.i("model", "check:" + check);
                            if (check) {
                                String data1 = PostObjectRequest.data(data);
                                Log.i("model", "data1:" + data1);
                                final Gson gson = new Gson();
                                final DataEditCart dataEditCart = gson.fromJson(data1, DataEditCart.class);
                                if (dataEditCart.getErrcode() == 0) {
                                    // Recalculates so that a chosen row's new quantity enters
                                    // totalPrice; totalCount is unchanged because it counts rows.
                                    calculate();
                                } else {

                                    // Same rollback as the error path, for a reply with a non-zero
                                    // errcode. A reply that fails check(data) gets neither a
                                    // rollback nor a recalculation.
                                    if (operation == 1) {
                                        Integer decode = Integer.decode(num);
                                        decode = decode - 1;
                                        product.setCount(decode);
                                        ((TextView) showCountView).setText(decode + "");
                                    } else {
                                        Integer decode = Integer.decode(num);
                                        decode = decode + 1;
                                        product.setCount(decode);
                                        ((TextView) showCountView).setText(decode + "");
                                    }
                                    ToastUtils.showShortToast("网络连接失败,请稍后再试");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 删减操作
     *
     * @param groupPosition 组元素位置
     * @param childPosition 子元素位置
     * @param showCountView 用于展示变化后数量的View
     * @param isChecked     子元素选中与否
     */
    @Override
    public void doDecrease(int groupPosition, int childPosition, View showCountView,
                           boolean isChecked, String goodsid) {
        // Optimistic decrease, sent with operation 2, so a failure restores num + 1.
        ProductInfo product = (ProductInfo) selva.getChild(groupPosition, childPosition);
        int currentCount = product.getCount();
        // Stops at 1, so this path never sends a quantity below 1. Example: 2 becomes 1 and qty
        // "1" is sent, while a count of 1 sends nothing.
        if (currentCount == 1)
            return;
        currentCount--;
        product.setCount(currentCount);
        ((TextView) showCountView).setText(currentCount + "");
        try {
            Addnumber(goodsid, currentCount + "", 2, product, showCountView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 组元素的选中与反选
     *
     * @param groupPosition 组元素位置
     * @param isChecked     组元素选中与否
     */
    @Override
    public void checkGroup(int groupPosition, boolean isChecked) {
        // An out-of-range position is ignored. Only the children's flags are written here;
        // isAllCheck reads the groups' own flags.
        if (groups.size() > groupPosition) {
            GroupInfo group = groups.get(groupPosition);
            List<ProductInfo> childs = children.get(group.getId());
            for (int i = 0; i < childs.size(); i++) {
                if (isChecked) {
                    childs.get(i).setChoosed(true);
                } else {
                    childs.get(i).setChoosed(false);
                }
            }
            // Keeps the select-all box in step with the group flags after the change.
            if (isAllCheck()) {
                cb_check_all.setChecked(true);// 全选
            } else {
                cb_check_all.setChecked(false);// 反选
            }
            selva.setItem_panduan(1);
            selva.notifyDataSetChanged();
            calculate();
        }
    }

    /**
     * 子元素的选中与反选
     */
    @Override
    public void checkChild(int groupPosition, int childPosiTion, boolean isChecked) {
        // No bounds check, unlike checkGroup. The clicked child is part of the scan, so it needs
        // to hold the new state before this call. Example: in a group of three with two rows
        // already chosen, choosing the third sets the group; clearing any one clears it.
        boolean allChildSameState = true;// 判断改组下面的所有子元素是否是同一种状态
        GroupInfo group = groups.get(groupPosition);
        List<ProductInfo> childs = children.get(group.getId());
        for (int i = 0; i < childs.size(); i++) {
            if (childs.get(i).isChoosed() != isChecked) {
                allChildSameState = false;
                break;
            }
        }
        if (allChildSameState) {
            group.setChoosed(isChecked);// 如果子元素选中状态相同，那么对应的组元素也选中
        } else {
            group.setChoosed(false);// 否则，组元素一律设置为未选中状态
        }

        // The select-all box follows only the group flags, not every child.
        if (isAllCheck()) {
            cb_check_all.setChecked(true);// 全选
        } else {
            cb_check_all.setChecked(false);// 反选
        }
        selva.setItem_panduan(1);
        selva.notifyDataSetChanged();
        calculate();
    }

    /**
     * 判断是否全选
     *
     * @return
     */
    private boolean isAllCheck() {
        // With an empty groups list the loop never runs and the result is true.
        for (GroupInfo group : groups) {
            if (!group.isChoosed())
                return false;
        }
        return true;
    }

    /**
     * 全选与反选
     */
    private void doCheckAll() {
        // Copies the box's state to every group and child. A CheckBox toggles itself before its
        // click listener runs, so isChecked() already returns the new state.
        for (int i = 0; i < groups.size(); i++) {
            groups.get(i).setChoosed(cb_check_all.isChecked());
            GroupInfo group = groups.get(i);
            List<ProductInfo> childs = children.get(group.getId());
            for (int j = 0; j < childs.size(); j++) {
                childs.get(j).setChoosed(cb_check_all.isChecked());
            }
        }
        // Does not recalculate; onClick calls calculate right after this.
        selva.setItem_panduan(1);
        selva.notifyDataSetChanged();
    }

    /**
     * 统计操作<br>
     * 1.先清空全局计数器<br>
     * 2.遍历所有子元素，只要是被选中状态的，计数器就进行相应的增加操作<br>
     * 3.给底部的textView进行数据填充
     */
    private void calculate() {
        // Both totals are reset first, so each call counts only the current flags.
        totalCount = 0;
        totalPrice = 0.00;
        for (int i = 0; i < groups.size(); i++) {
            GroupInfo group = groups.get(i);
            List<ProductInfo> childs = children.get(group.getId());
            for (int j = 0; j < childs.size(); j++) {
                ProductInfo product = childs.get(j);
                if (product.isChoosed()) {
                    totalCount++;
                    // Example: rows 12.50 x 2 and 3.00 x 5 are chosen and 9.90 x 1 is not;
                    // totalCount is 2 and totalPrice is 25.00 + 15.00 = 40.00.
                    totalPrice += product.getPrice() * product.getCount();
                }
            }
        }
        // The price text is formatted by Utils.get_two_float, and the pay button shows the row
        // count, for example "去支付(2)".
        tv_total_price.setText("￥" + Utils.get_two_float(totalPrice));
        tv_go_to_pay.setText("去支付" + "(" + totalCount + ")");
    }
}
