/*
 * Shows a paged grid of goods in one third-level category for one store, taking the category id,
 * title and store id from the launching intent. If no store id was passed, the grid is hidden and
 * a dialog sends the user either to store selection or back to MainActivity. Otherwise ThirdCart
 * requests the current page. Each successful response appends its goods to list, rebuilds the grid
 * adapter over the whole list and posts the server's page count to mHandler. The handler advances
 * pageid and then either shows a footer whose click loads the next page, or hides the footer once
 * every page is loaded.
 */
package gogo.wps.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import gogo.wps.R;
import gogo.wps.adapter.GoodslistAdapter;
import gogo.wps.base.BaseActivity;
import gogo.wps.bean.Datagoodslist;
import gogo.wps.bean.Datanewpost;
import gogo.wps.bean.newbean.DataGoogslist;
import gogo.wps.constants.ConstantUtill;
import gogo.wps.http.PostObjectRequest;
import gogo.wps.utils.ToastUtils;
import gogo.wps.utils.Utils;
import gogo.wps.widget.LoadDialog;
import gogo.wps.widget.NoScrollGridView;
import gogo.wps.widget.TwoButtonDialog;
import gogo.wps.widget.view.ElasticScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodslistActivity extends BaseActivity {
    private TextView mHeading;
    private ArrayList<Map<String, String>> mList;
    private String third_cat_id;
    private String mGoods_name;
    private RequestQueue queue;
    private Datagoodslist datagoodslist;
    private List<DataGoogslist.DataBean.ListBean> list;
    private ImageView mBack;
    private RelativeLayout mTitle;
    private String store_id;
    private NoScrollGridView mGridview;
    private NoScrollGridView mGridview2;
    /**
     * Total page count reported by the server as all_page.
     */
    private int page;
    /**
     * 1-based page number sent with the next ThirdCart request; the handler advances it after each
     * load.
     */
    private int pageid = 1;
    private LinearLayout footer;
    private TextView footertext;
    private ElasticScrollView scrollView;
    private RelativeLayout text;
    private View boomline;
    private LinearLayout ll;

    // 收到总页数后翻页,还有下一页时显示"加载更多"
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Runs once per successful load, after that page's goods were appended. With
                // all_page 3: after page 1, pageid becomes 2 and the footer shows; after page 2 it
                // becomes 3 and the footer still shows; after page 3 it becomes 4, so pageid
                // resets to 1 and the footer hides with the all-loaded text.
                pageid++;
                page = (Integer) msg.obj;
                if (pageid <= page) {
                    footer.setVisibility(View.VISIBLE);
                    // A new listener replaces the old one each time; a click requests page pageid
                    // with the same category and store.
                    footer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.i("msg", "分页数11111:" + page);
                            try {
                                ThirdCart();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    // Reset so that a later ThirdCart call would start again from page 1.
                    pageid = 1;
                    footer.setVisibility(View.INVISIBLE);
                    footertext.setText("已加载全部");
                }
            }
        }
    };

    @Override
    protected int contentView() {
        // Reads the queue and the three extras before returning the layout; in initEvents,
        // store_id decides whether any request is made.
        queue = Utils.getQueue(this);
        Intent intent = getIntent();
        third_cat_id = intent.getStringExtra("third_cat_id");
        mGoods_name = intent.getStringExtra("goods_name");
        store_id = intent.getStringExtra("store_id");
        return R.layout.activity_goods_list;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mTitle = (RelativeLayout) findViewById(R.id.title);
        mHeading = (TextView) findViewById(R.id.iv_title_store);
        mBack = (ImageView) findViewById(R.id.iv_title_search);
        mGridview = (NoScrollGridView) findViewById(R.id.gridview);
        scrollView = (ElasticScrollView) findViewById(R.id.scrollview);
        footer = (LinearLayout) findViewById(R.id.footer);
        footertext = (TextView) findViewById(R.id.footertext);
        text = (RelativeLayout) findViewById(R.id.text);
        boomline = findViewById(R.id.boomline);
        ll = (LinearLayout) findViewById(R.id.ll);


        // Starts empty; every loaded page is appended here, and the grid always shows the whole
        // accumulated list.
        list = new ArrayList<>();
        mBack.setVisibility(View.VISIBLE);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("sign", "pageid返回:" + pageid);
                finish();
            }
        });
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // No store: hide the grid area, show the text panel and ask the user to pick a store. The
        // early return means no request is sent.
        if (store_id == null || store_id.equals("")){
            boomline.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
            text.setVisibility(View.VISIBLE);
            TwoButtonDialog twoButtonDialog = new TwoButtonDialog(this);
            twoButtonDialog.setCanle("取消");
            twoButtonDialog.setSure("确定");
            twoButtonDialog.setContext("请先选择店铺");
            twoButtonDialog.setOnclick(new TwoButtonDialog.TwoButtonDialogOnclick() {
                @Override
                public void onClickSure(View v) {
                    Intent intent = new Intent(GoodslistActivity.this, StoreMapActivity.class);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onClickCancle(View v) {
                    Intent intent = new Intent(GoodslistActivity.this, MainActivity.class);
                    // On cancel, MainActivity receives the extra car = 1.
                    intent.putExtra("car", "1");
                    startActivity(intent);
                    finish();
                }
            });
            twoButtonDialog.show();
            return;
        }
        boomline.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.VISIBLE);
        text.setVisibility(View.INVISIBLE);

        // Loads the first page; ThirdCart sets up the loading dialog and the callbacks.
        try {
            ThirdCart();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mList = new ArrayList<>();
        // Builds 16 entries (i from 0 through 15), each holding the same goodsname value.
        for (int i = 0; i <= 15; i++) {
            HashMap<String, String> map = new HashMap<>();
            map.put("goodsname", "面食");
            mList.add(map);
        }

        mHeading.setText(mGoods_name);
    }

    private void addMoreData() {

    }

    @Override
    protected void loadDatas(Intent intent) {
        super.loadDatas(intent);

    }


    /**
     * 第三级分类
     *
     * @throws Exception
     */

    private void ThirdCart() throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        map.put("version", ConstantUtill.VERSION);
        // Concatenating with "" sends the text null if the extra was absent, rather than throwing.
        map.put("third_category_id", third_cat_id + "");
        map.put("store_id", store_id);
        // Sends the current pageid, which the handler advanced after the previous response.
        map.put("page", pageid + "");
        Log.i("model", store_id + "     ====id :" + third_cat_id);
        Map<String, String> paramsmap = PostObjectRequest.paramsmap(map);
        // The dialog is dismissed at the start of both callbacks.
        final LoadDialog loadDialog = LoadDialog.showDialog(this);
        new PostObjectRequest(ConstantUtill.THREEDCLASSIFYURL, paramsmap, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                loadDialog.dismiss();
                ToastUtils.showShortToast("网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(Object response) {
                loadDialog.dismiss();
                Datanewpost datanewpost = (Datanewpost) response;
                String data = datanewpost.getData();
                Log.i("model", "data:" + data);

                try {
                    boolean check = PostObjectRequest.check(data);
                    Log.i("model", "check:" + check);
                    if (check) {
                        String data1 = PostObjectRequest.data(data);
                        Log.i("model", "data1:" + data1);

                        Gson gson = new Gson();
                        DataGoogslist dataGoogslist = gson.fromJson(data1, DataGoogslist.class);
                        if (dataGoogslist.getErrcode() == 0) {

                            // The page count is posted to the handler as message what 1, so the
                            // footer logic runs from the handler's queue after this callback.
                            page = dataGoogslist.getData().getAll_page();
                            Message message = new Message();
                            message.what = 1;
                            message.obj = page;
                            mHandler.sendMessage(message);
                            Log.i("msg", "page : " + page);
                            List<DataGoogslist.DataBean.ListBean> data2 = dataGoogslist.getData().getList();
                            // Appends rather than replaces, so page 2's goods follow page 1's in
                            // the grid.
                            list.addAll(data2);
                            if (list.size() != 0 && list != null) {
                                // A new adapter over the full list is set for every page, so the
                                // grid redraws all loaded items.
                                final GoodslistAdapter adapter = new GoodslistAdapter(GoodslistActivity.this, list);
                                mGridview.setAdapter(adapter);
                                adapter.setBroads(list);
                                mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // The position is checked against list before use; the
                                        // item's goods_id is passed on together with the current
                                        // store_id.
                                        if (position < list.size()) {
                                            Intent intent = new Intent(GoodslistActivity.this, OnlinedetailsActivity.class);
                                            intent.putExtra("store_id", store_id);
                                            intent.putExtra("goods_id", list.get(position).getGoods_id());
                                            startActivity(intent);
                                        }
                                    }
                                });

                            }
                        } else {
                            // A non-zero errcode shows the server's errmsg and leaves pageid
                            // unchanged.
                            ToastUtils.showShortToast(dataGoogslist.getErrmsg());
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
        // Resets pageid after the default back handling.
        super.onBackPressed();
        pageid = 1;
    }


}
