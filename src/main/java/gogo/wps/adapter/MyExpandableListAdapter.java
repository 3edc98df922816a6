/*
 * Shows columns as an expandable list. Each group header carries a column name, and each group has
 * exactly one child holding an activity banner and a grid of that column's goods. getChildView
 * builds a new NoScrollGridViewAdapter on each bind and wires the taps. A banner tap either opens
 * an H5 page directly or goes through Groupbuy_activityDetail, which posts to the server through
 * the shared Volley queue and opens a page from the reply. A grid tap opens goods details when the
 * stock and time rules allow. Two sizing helpers set the layout height of a list or grid from its
 * measured items.
 */
package gogo.wps.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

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
 * 分组列表适配器：组头显示栏目名称，子条目显示活动图片和商品网格
 */
public class MyExpandableListAdapter extends BaseExpandableListAdapter {


    private LayoutInflater layoutInflater;
    /**
     * Group data; each element supplies the header name, the optional activity banner and the
     * goods shown in that group's single child.
     */
    private  List<LanmuShoppingBean.DataBean>  list;
    /**
     * Store id sent as store_id in every goods-details intent and as storeId in the
     * activity-detail request.
     */
    private String tgDianpu;
    /**
     * Inflates the rows and starts every detail screen opened from this adapter.
     */
    private Activity mContext;
    private   int mColumn = 2;
    /**
     * Filled by Groupbuy_activityDetail from saved preferences each time it runs.
     */
    private String mToken;
    /**
     * Holds only the grid adapter made by the latest getChildView call; each bind replaces it.
     */
    private NoScrollGridViewAdapter adapter;
    /**
     * Volley queue from Utils.getQueue, obtained once here and handed to every request this
     * adapter makes.
     */
    private final RequestQueue queue;

    public interface ModifyCountInterface{
        void setHight(int l);//adapter中的接口
    }
/**
 * Keeps the caller's list by reference, so later changes to it appear after notifyDataSetChanged.
 */
public MyExpandableListAdapter(Activity mContext,List< LanmuShoppingBean.DataBean > list,String tgDianpu){
    this.mContext=mContext;
    this.list=list;
    this.tgDianpu=tgDianpu;
    layoutInflater = LayoutInflater.from(mContext);
    //创建请求队列
    queue = Utils.getQueue(mContext);
}
    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        //1对应一个数据
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // childPosition is always 0 because each group has one child, so this yields the group's
        // first goods item, not the whole goods list that getChildView shows.
        List < LanmuShoppingBean.DataBean.GoodsBean > goods= list.get(groupPosition).getGoods();
        return goods.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions that shift when the list changes, so they are reported as
        // unstable.
        return false;
    }


    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder gholder;
        // Reuses the holder cached in the view's tag, so findViewById runs only when a header is
        // first inflated.
        if (convertView == null) {
            gholder = new GroupHolder();
            convertView = View.inflate(mContext, R.layout.item_shopcart_groupssss, null);
            gholder.item_shopcart_tv = (TextView) convertView.findViewById(R.id.item_shopcart_tv);
            convertView.setTag(gholder);
        } else {
            gholder = (GroupHolder) convertView.getTag();
        }
        LanmuShoppingBean.DataBean group = (LanmuShoppingBean.DataBean) getGroup(groupPosition);
        // With a null group the text is left unchanged, so a recycled header keeps its earlier
        // title.
        if (group != null) {
            gholder.item_shopcart_tv.setText(group.getName());
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Clears the recycled banner first, then loads the new banner and rebuilds the goods grid
        // with its tap handler; groupPosition is final so the listeners below can read it.
        ChildHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ChildHolder();
            convertView = View.inflate(mContext, R.layout.item_scroll_gridviews, null);
            //推荐的gridview布局
            viewHolder.gridview_recommendss = (NoScrollGridView) convertView.findViewById(R.id.gridview_recommendss);
            viewHolder.iv_picturess = (ImageView) convertView.findViewById(R.id.iv_picturess);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildHolder) convertView.getTag();
        }
        //专柜背景图显示
        // A recycled child keeps no image or tap of the group it showed before.
        Picasso.with(Utils.context).cancelRequest(viewHolder.iv_picturess);
        viewHolder.iv_picturess.setImageDrawable(null);
        viewHolder.iv_picturess.setOnClickListener(null);
        // Without an activity, or with an empty image path, the banner stays blank and untappable
        // after the clearing above.
        if (list.get(groupPosition).getActivity()!=null) {

            LanmuShoppingBean.DataBean.ActivityBean data = list.get(groupPosition).getActivity();
            if (data.getActivity_img()!=null && !data.getActivity_img().equals("")) {
                String activity_img = data.getActivity_img();
                String IMAGE = ConstantUtill.IMAGE;
                // The image path is relative and is joined to the ConstantUtill.IMAGE prefix; when
                // loading fails Picasso shows no_orders.
                String url = IMAGE+ activity_img;
                Picasso.with(Utils.context)
                        .load(url)
                        .error(R.mipmap.no_orders)
                        .into(viewHolder.iv_picturess);
                //区别跳转到在线服务的哪个
                viewHolder.iv_picturess.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Fields are read from list again at tap time, so the click uses the
                        // group's data as it is when tapped, not when bound.
                        int activity_type = list.get(groupPosition).getActivity().getActivity_type();
                        String activity_title =  list.get(groupPosition).getActivity().getActivity_title();
                        String activity_id =  list.get(groupPosition).getActivity().getActivity_id();
                        String store_id = list.get(groupPosition).getActivity().getStore_id();
                        String content = list.get(groupPosition).getActivity().getContent();
                        // Type 1 opens the H5 page from the activity's own content; type 2 fetches
                        // details from the server first; any other type does nothing.
                        if (activity_type==1){
                            //H5活动界面
                            Intent intent = new Intent(Utils.context, FristH5Activity.class);
                            intent.putExtra("content", content);
                            intent.putExtra("advert_title", activity_title);
                            mContext.startActivity(intent);
                        }else if(activity_type==2){
                            //商品活动界面
                            try {
                                // An exception while building the request is printed and the tap
                                // has no effect.
                                Groupbuy_activityDetail(activity_id,activity_type);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    }
                });

            }
        }

        //商品
        final List< LanmuShoppingBean.DataBean.GoodsBean > goods= list.get(groupPosition).getGoods();
        if (goods!=null) {
            Log.i("20171021", goods.toString());
            // A fresh grid adapter is built on every bind, and a group without goods clears the
            // grid, so a recycled child view never keeps the goods of another group.
            adapter = new NoScrollGridViewAdapter(mContext);
            adapter.setmList(goods);
            //列表显示
            viewHolder.gridview_recommendss.setAdapter(adapter);
            //gridview的条目监听事件，当点击gridview的某个条目时，触发
            viewHolder.gridview_recommendss.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    //判断当前时间是否在时间范围
                    String start_time1 =goods.get(position).getStart_time();
                    String end_time1 = goods.get(position).getEnd_time();
                    //无结束时间的商品不解析时间
                    boolean noTimeLimit = end_time1 == null || end_time1.equals("");
                    // Parsing happens only when an end time exists; otherwise both bounds are 0,
                    // which makes the window test below false.
                    long start_time = noTimeLimit ? 0 : Long.parseLong(start_time1);
                    long end_time = noTimeLimit ? 0 : Long.parseLong(end_time1);
                    long nowTimeMills = System.currentTimeMillis()/1000;
                    //商品是否到货
                    if (goods.get(position).getStorage().equals("1")) {
                        //判断当前时间是否在时间范围
                        if (start_time < nowTimeMills && end_time > nowTimeMills) {
                            Intent intent = new Intent(mContext, OnlinedetailsActivity.class);
                            intent.putExtra("store_id", tgDianpu);
                            intent.putExtra("goods_id", goods.get(position).getGoods_id());
                            mContext.startActivity(intent);

                        }else {
                            //无时间限制，正常购买
                            if (end_time1==null||end_time1.equals("")) {

                                Intent intent = new Intent(mContext, OnlinedetailsActivity.class);
                                intent.putExtra("store_id", tgDianpu);
                                intent.putExtra("goods_id", goods.get(position).getGoods_id());
                                mContext.startActivity(intent);

                            }
                        }
                    }
                }
            });
        } else {
            viewHolder.gridview_recommendss.setAdapter(null);
            viewHolder.gridview_recommendss.setOnItemClickListener(null);
        }
        return convertView;
    }
    //获取专柜详情
    private void Groupbuy_activityDetail(final String activity_id, final int activity_type) throws Exception {

        // Reads the saved token, or an empty string when none is saved, into mToken before the
        // request is built.
        SharedPreferences user = mContext.getSharedPreferences("frist_pref", Context.MODE_PRIVATE);
        /**
         * 获取Token
         */
        mToken = user.getString("token", "");


        // 参数存入集合
        Map<String, String> map = new HashMap<>();
        // Parameters are the app version, the store id from the constructor and the tapped
        // activity id; PostObjectRequest.paramsmap turns them into the map that is sent.
        map.put("version",ConstantUtill.VERSION);
        map.put("storeId", tgDianpu);
        map.put("activityId", activity_id);
        Log.i("model团购", "data1 :"+ tgDianpu +"  "+ activity_id +" ");
        //请求参数添加到map集合
        Map<String, String> paramsmap = PostObjectRequest.paramsmap(map);
        // The reply is parsed as Datanewpost; a network failure only shows a toast.
        PostObjectRequest request = new PostObjectRequest(ConstantUtill.Groupbuy_activityDetail, paramsmap, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showShortToast("网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(Object response) {
                Datanewpost mNoList = (Datanewpost) response;
                String data = mNoList.getData();
                Log.i("model", "data:" + data);
                try {
                    // The payload is unpacked only when PostObjectRequest.check accepts it;
                    // otherwise the reply is dropped without a message.
                    boolean check = PostObjectRequest.check(data);
                    Log.i("model", "check:" + check);
                    if (check) {
                        String data1 = PostObjectRequest.data(data);

                        Log.i("model2017101010", "data1 获得活动详情:" + data1);
                        Gson gson = new Gson();
                        // The unpacked string is JSON mapped onto TuanGouXiangqingBean; errcode
                        // "0" means success, and any other code shows errmsg.
                        TuanGouXiangqingBean mTuangouList = gson.fromJson(data1, TuanGouXiangqingBean.class);
                        //错误代码
                        if (mTuangouList.getErrcode().equals("0")) {
                            TuanGouXiangqingBean.DataBean data2 = mTuangouList.getData();
                            if (data2!=null) {
                                // activity_type is the value passed from the tap: 2 opens goods
                                // details with the goods id from the reply, and any other value
                                // opens the H5 page with the reply's content and title.
                                if (activity_type == 2) {
                                    String goods_id = data2.getGoods_id();
                                    Intent intent = new Intent(mContext, OnlinedetailsActivity.class);
                                    intent.putExtra("store_id", tgDianpu);
                                    intent.putExtra("goods_id", goods_id);
                                    mContext.startActivity(intent);
                                }else {
                                    String content = data2.getContent();
                                    String activity_title = data2.getActivity_title();
                                    Intent intent = new Intent(mContext, FristH5Activity.class);
                                    intent.putExtra("content", content);
                                    intent.putExtra("advert_title", activity_title);
                                    mContext.startActivity(intent);
                                }

                            }else {
                                //错误提醒
                                ToastUtils.showShortToast(mTuangouList.getErrmsg());

                            }

                        }else {
                            //错误提醒
                            ToastUtils.showShortToast(mTuangouList.getErrmsg());

                        }
                    }

                }catch (Exception e){
                    // A failure while unpacking, parsing or starting an activity is printed, and
                    // the tap has no visible result.
                    e.printStackTrace();
                }
            }
        } );

    }

    /**
     * Caches the header's title view in the row's tag.
     */
    private class GroupHolder {
        TextView item_shopcart_tv;
    }

    /**
     * Caches the banner and grid views of a group's single child row in its tag.
     */
    private class ChildHolder {
        private NoScrollGridView gridview_recommendss;
        private ImageView iv_picturess;

    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
    //获取exgridview最大高度
    public static void setListViewHeightBasedOnChildren(ExpandableListView listView,int childHight) {
        // 获取ExpandableListView的适配器对象
        ListAdapter listAdapter = listView.getAdapter();
        // Returns without changing anything when no adapter is set.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // ExpandableListView.getAdapter gives the flattened adapter, so the count covers headers
        // plus the children of expanded groups only.
        int len = listAdapter.getCount();
        for (int i = 0; i < len; i++) {//listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes unspecified specs, so each row reports its natural size with no
            // width limit.
            listItem.measure(0, 0);// 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight();// 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Example: three rows of 100px, a 2px divider and childHight 50 give 300 + 2 * 2 + 50 =
        // 354.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1))+childHight;
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ExpandableListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * Measures only the first cell of each row and treats it as that row's height; the sum becomes
     * the grid's layout height and is returned, or 0 with the layout untouched when no adapter is
     * set.
     */
    public int setGridViewHeight( GridView gridview){
        android.widget.ListAdapter adapter = gridview.getAdapter();
        int totalHeight = 0;
        if (adapter == null) {
            return totalHeight;
        }
            int col = gridview.getNumColumns();
        // Example: 5 items in 2 columns measure items 0, 2 and 4, giving three row heights.
        for (int i = 0; i < adapter.getCount(); i=i+col) {
            View listItem = adapter.getView(i, null, gridview);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();

        }
        int gridviewHeight = totalHeight;
        ViewGroup.LayoutParams params = gridview.getLayoutParams();
        params.height = totalHeight ;
        gridview.setLayoutParams(params);
        //此处一定要有，这个gridview才会被设置高度，否则没法显示
        return gridviewHeight;
    }
//子条目不可选中
    @Override
    public boolean isChildSelectable(int i, int i1) {
        // Taps are handled by listeners on the banner and the grid cells instead of through child
        // selection.
        return false;

    }

}
