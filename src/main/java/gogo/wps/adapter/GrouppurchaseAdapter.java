/*
 * Shows one group-buy section per row with the section's name. Two helpers resize grids to fit all
 * their rows: each measures the first cell of every row and sets the grid's height to the total.
 * Groupbuy_activityDetail posts an activity id with the version and token, then checks and decodes
 * the response through PostObjectRequest. Depending on the activity type, it then opens either the
 * online goods page or an H5 page.
 */
package gogo.wps.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import gogo.wps.R;
import gogo.wps.activity.FristH5Activity;
import gogo.wps.activity.OnlinedetailsActivity;
import gogo.wps.bean.Datanewpost;
import gogo.wps.bean.newbean.LanmuShoppingBean;
import gogo.wps.bean.newbean.TuanGouXiangqingBean;
import gogo.wps.constants.ConstantUtill;
import gogo.wps.http.PostObjectRequest;
import gogo.wps.utils.ToastUtils;
import gogo.wps.utils.Utils;
import gogo.wps.widget.NoScrollGridView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists group-buy sections, one section to a row, because mColumn is 1.
 */
public class GrouppurchaseAdapter extends BaseAdapter {

    private  Activity mContext ;
    /**
     * Cells per row; getCount, and the direct use of position as a list index in getItem and
     * getView, rely on this being 1.
     */
    private int mColumn = 1;
    private LayoutInflater layoutInflater;
    private List<LanmuShoppingBean.DataBean> list;
    private final RequestQueue queue;
    private String mToken;
    /**
     * The store id passed to the goods page when an activity of type 2 is opened.
     */
    private String tgDianpu;

    public GrouppurchaseAdapter(Activity activity, List<LanmuShoppingBean.DataBean> activitydataBeanList, String tgDianpu) {
        mContext = activity;
        list=activitydataBeanList;
        this.tgDianpu=tgDianpu;
        layoutInflater = LayoutInflater.from(mContext);
        queue = Utils.getQueue(mContext);
    }
    @Override
    public int getCount() {
        // Row count is the item count divided by mColumn, rounded up: one row per section.
        int count = list.size()/mColumn;
        // With 5 sections and mColumn 1 the count is 5; if mColumn were 2, 5/2 gives 2 and the
        // remainder raises it to 3.
        if (list.size()%mColumn>0){
            count++;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // The position indexes the list directly, which matches rows only while mColumn is 1; an
        // empty list returns null.
        return list.size() !=0?list.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return list.size() !=0?position:0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        if(convertView == null){
            convertView = layoutInflater.inflate(R.layout.item_grouppur_chase,null);
            holderView = new HolderView();
            holderView.tv_boutique = (TextView) convertView.findViewById(R.id.tv_boutique);
            holderView.gridView = (NoScrollGridView) convertView.findViewById(R.id.gridview_recommend);
            holderView.iv_picture1 = (ImageView) convertView.findViewById(R.id.iv_picture1);
            convertView.setTag(holderView);
        }else{
            holderView = (HolderView) convertView.getTag();
        }
        // Each row shows its section's name in tv_boutique.
        String name = list.get(position).getName();
        holderView.tv_boutique.setText(name);


        holderView.iv_picture1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return convertView;
    }
    public static class HolderView {
        private NoScrollGridView gridView;
        private TextView tv_boutique;
        private ImageView iv_picture1;
    }
    /**
     * Sets a grid's height to the sum of its row heights so it can sit inside a scrolling parent
     * without scrolling itself. col is fixed at 2, whatever the grid's real column count.
     */
    public static void setListViewHeightBasedOnChildren(GridView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return ;
        }
        int totalHeight = 0;
        int col = 2;
        // The loop steps by col, so each row's height comes from its first cell: 5 items measure
        // cells 0, 2 and 4, giving three rows.
        for (int i = 0; i < listAdapter.getCount(); i+=col) {
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED specs, so each cell reports its natural size.
            listItem.measure(0, 0);
            // 计算子项View 的宽高
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();//获取ListView的布局参数，

        // The height is in pixels; the cast on the next line needs the grid's layout params to be
        // margin params, and it puts 10 px margins on every side.
        params.height = totalHeight ;//设置ListView布局参数的高度

        ((ViewGroup.MarginLayoutParams)params).setMargins(10, 10, 10, 10);//设置margin

        listView.setLayoutParams(params); // 设置ListView布局参数

    }
    /**
     * Works like the static helper but uses the grid's own column count and adds a fixed 180 px to
     * the total. The column count is the loop step, so it must be at least 1.
     */
    public void setGridViewHeight(GridView gridview) {

        ListAdapter listAdapter = gridview.getAdapter();

        if (listAdapter == null)
            return;



        int numColumns = gridview.getNumColumns();

        int totalHeight = 0;

        // With 7 items in 3 columns, the loop measures cells 0, 3 and 6, one per row.
        for (int i = 0; i < listAdapter.getCount(); i+=numColumns) {

            View listItem = listAdapter.getView(i, null, gridview);

            listItem.measure(0, 0);

            totalHeight += listItem.getMeasuredHeight();

        }



        ViewGroup.LayoutParams params = gridview.getLayoutParams();

        // For rows measuring 200, 200 and 150 px, the height becomes 550 + 180 = 730 px.
        params.height=totalHeight+180;

        gridview.setLayoutParams(params);

    }

    /**
     * 获得活动详情
     */
    private void Groupbuy_activityDetail(String activityId, final int activity_type1) throws Exception {
        Map<String,String> map=new HashMap<>();
        map.put("version", ConstantUtill.VERSION);
        map.put("storeId",activityId);
        map.put("apptoken",mToken);
        map.put("activityId",activityId);
        // The type is turned into a string so the callback can compare it with "2".
        final String activity_type = ""+activity_type1;
        final String data1= ""+tgDianpu+"";
        Log.i("model20171010","data1 :"+data1+"");
        // The parameters pass through PostObjectRequest.paramsmap before they are posted.
        Map<String, String> paramsmap = PostObjectRequest.paramsmap(map);
        new PostObjectRequest(ConstantUtill.Groupbuy_activityDetail,paramsmap,Datanewpost.class,queue,new PostObjectRequest.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showShortToast("网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(Object response) {
                Datanewpost datanewpost = (Datanewpost) response;
                String data = datanewpost.getData();
                Log.i("model", "data:" + data);
                try {
                    // The raw data string is checked with PostObjectRequest.check and decoded with
                    // PostObjectRequest.data only if the check passes; Gson then parses it, and a
                    // failed check shows nothing.
                    boolean check = PostObjectRequest.check(data);
                    Log.i("model", "check:" + check);
                    if (check) {
                        String data1 = PostObjectRequest.data(data);
                        Log.i("model2017101010", "data1 获得活动详情:" + data1);
                        Gson gson=new Gson();
                        TuanGouXiangqingBean tuanGouXiangqingBean = gson.fromJson(data1, TuanGouXiangqingBean.class);
                        // Errcode "0" with non-null data opens a page; any other errcode shows
                        // errmsg in a long toast, and null data shows nothing.
                        if (tuanGouXiangqingBean.getErrcode().equals("0")){
                            TuanGouXiangqingBean.DataBean data2 = tuanGouXiangqingBean.getData();
                            if (data2!=null){
                                // Type "2" opens OnlinedetailsActivity with the adapter's store id
                                // and the activity's goods id; any other type opens
                                // FristH5Activity with the activity's content and title.
                                if (activity_type.equals("2")){
                                    String goods_id = data2.getGoods_id();
                                    Intent intent = new Intent(GrouppurchaseAdapter.this.mContext, OnlinedetailsActivity.class);
                                    intent.putExtra("store_id",tgDianpu);
                                    intent.putExtra("goods_id",goods_id);
                                    GrouppurchaseAdapter.this.mContext.startActivity(intent);

                                }else{
                                String content = data2.getContent();
                                final String activity_title = data2.getActivity_title();
                                Intent intent = new Intent(GrouppurchaseAdapter.this.mContext, FristH5Activity.class);
                                intent.putExtra("content",content);
                                intent.putExtra("advert_title",activity_title);
                                GrouppurchaseAdapter.this.mContext.startActivity(intent);
                            }
                            }
                        }else{
                            ToastUtils.showLongToast(tuanGouXiangqingBean.getErrmsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                }
        });
    }
}
