/*
 * Shows one page of the category screen. For the first-level category id in its arguments, it
 * requests the second-level categories, each carrying its third-level list, and renders them as
 * rows that each hold a grid. Tapping a grid cell opens the goods list with the third-level id,
 * the store id and the category name. Each reply changes list_second in place and the one
 * SecondAdapter is told to redraw, so the list and adapter share the same list object. The loading
 * dialog is optional and is shown and dismissed around the request only when present.
 */
package gogo.wps.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import gogo.wps.R;
import gogo.wps.activity.GoodslistActivity;
import gogo.wps.base.BaseFragment;
import gogo.wps.bean.Datanewpost;
import gogo.wps.bean.newbean.DatacategorySecond;
import gogo.wps.constants.ConstantUtill;
import gogo.wps.http.PostObjectRequest;
import gogo.wps.utils.ToastUtils;
import gogo.wps.utils.Utils;
import gogo.wps.widget.LoadDialog;
import gogo.wps.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分类页面的一页：一个一级分类下的二级分类，每个二级分类下是三级分类的格子，点三级分类进商品列表
 */
public class ProTypeFragment extends BaseFragment {
    /**
     * Passed only through the argument constructor and not saved in the arguments, so it is null
     * after the system recreates the page; that is why every use checks for null.
     */
    private LoadDialog dialog;
    private String first_category_id;
    private String store_id;
    private RequestQueue queue;
    private ListView lv_second;
    /**
     * Created once and only cleared and refilled, because SecondAdapter reads this field directly.
     */
    private List<DatacategorySecond.DataBean> list_second = new ArrayList<>();
    private SecondAdapter secondAdapter;

    // 系统重建页面时使用，两个id从arguments里取
    public ProTypeFragment() {
    }

    /**
     * The ids go into the arguments rather than fields so they survive recreation; getDatas reads
     * them back into the fields.
     */
    public ProTypeFragment(LoadDialog dialog, String first_category_id, String store_id) {
        this.dialog = dialog;
        Bundle bundle = new Bundle();
        bundle.putString("first_category_id", first_category_id);
        bundle.putString("store_id", store_id);
        setArguments(bundle);
    }

    @Override
    protected int contentView() {
        // SecondClassify posts on this queue; if it were still null, the request constructor would
        // fall back to the app-wide queue.
        queue = Utils.getQueue(mContext);
        return R.layout.fragment_protype;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        lv_second = (ListView) view.findViewById(R.id.lv_second);
        secondAdapter = new SecondAdapter();
        lv_second.setAdapter(secondAdapter);
    }

    @Override
    protected void getDatas(Bundle bundle) {
        super.getDatas(bundle);
        // With no arguments both ids stay null; first_category_id is then sent as "", because
        // paramsmap turns null values into "".
        if (bundle != null) {
            first_category_id = bundle.getString("first_category_id");
            store_id = bundle.getString("store_id");
        }
    }

    @Override
    protected void loadDatas() {
        super.loadDatas();
        try {
            SecondClassify();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 二级分类(带三级分类)
     */
    private void SecondClassify() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("first_category_id", first_category_id);
        params.put("version", ConstantUtill.VERSION);
        Map<String, String> paramsmap = PostObjectRequest.paramsmap(params);
        if (dialog != null) {
            dialog.show();
        }
        new PostObjectRequest(ConstantUtill.SECONDCLASSIFYURL, paramsmap, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Both listener paths dismiss first, so any outcome closes the dialog, including a
                // parse error that Volley routes to this error path.
                if (dialog != null) {
                    dialog.dismiss();
                }
                ToastUtils.showShortToast("网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(Object response) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                Datanewpost mData = (Datanewpost) response;
                String data = mData.getData();
                Log.i("model", "data:" + data);
                try {
                    // A reply that fails the digest check keeps the current list and shows no
                    // message.
                    boolean check = PostObjectRequest.check(data);
                    if (check) {
                        String data1 = PostObjectRequest.data(data);
                        Log.i("model", "data1:" + data1);
                        Gson gson = new Gson();
                        DatacategorySecond datacategory = gson.fromJson(data1, DatacategorySecond.class);
                        // errcode 0 replaces the list with the new data, or empties it when data
                        // is null; errcode 1 empties it; errcode 300 keeps the current list
                        // silently; any other code toasts errmsg.
                        if (datacategory.getErrcode() == 0) {
                            list_second.clear();
                            if (datacategory.getData() != null) {
                                list_second.addAll(datacategory.getData());
                            }
                            // The redraw is needed because the list was changed in place rather
                            // than replaced.
                            secondAdapter.notifyDataSetChanged();
                        } else if (datacategory.getErrcode() == 300) {

                        } else if (datacategory.getErrcode() == 1) {
                            list_second.clear();
                            secondAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showShortToast(datacategory.getErrmsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 二级分类列表：名称加三级分类格子
     */
    private class SecondAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list_second.size();
        }

        @Override
        public Object getItem(int position) {
            return list_second.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so the views are looked up again and the grid gets a fresh
            // adapter and listener on every bind; a reused row never keeps the previous position's
            // third-level list.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_protype_second, parent, false);
            }
            TextView tv_second_name = (TextView) convertView.findViewById(R.id.tv_second_name);
            NoScrollGridView gv_third = (NoScrollGridView) convertView.findViewById(R.id.gv_third);
            DatacategorySecond.DataBean second = list_second.get(position);
            tv_second_name.setText(second.getSecond_category_name());
            // A missing third-level list becomes an empty one, so ThirdAdapter can read its size
            // and the click handler its items.
            final List<DatacategorySecond.DataBean.ThirdCategoryBean> list_third = second.getThird_category() == null
                    ? new ArrayList<DatacategorySecond.DataBean.ThirdCategoryBean>() : second.getThird_category();
            gv_third.setAdapter(new ThirdAdapter(list_third));
            // The listener captures this row's list_third, so index i is the cell index within
            // this second-level category only.
            gv_third.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                    Intent intent = new Intent(mContext, GoodslistActivity.class);
                    intent.putExtra("third_cat_id", list_third.get(i).getThird_category_id());
                    // store_id comes from the arguments and is null when none were given.
                    intent.putExtra("store_id", store_id);
                    intent.putExtra("goods_name", list_third.get(i).getThird_category_name());
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

    /**
     * 三级分类格子
     */
    private class ThirdAdapter extends BaseAdapter {
        /**
         * Kept as the given reference; it is never null here, because SecondAdapter replaces null
         * with an empty list.
         */
        private List<DatacategorySecond.DataBean.ThirdCategoryBean> list_third;

        ThirdAdapter(List<DatacategorySecond.DataBean.ThirdCategoryBean> list_third) {
            this.list_third = list_third;
        }

        @Override
        public int getCount() {
            return list_third.size();
        }

        @Override
        public Object getItem(int position) {
            return list_third.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Same recycling pattern as the rows: inflate only when there is no view to reuse,
            // then always overwrite the name.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_protype_third, parent, false);
            }
            TextView tv_third_name = (TextView) convertView.findViewById(R.id.tv_third_name);
            tv_third_name.setText(list_third.get(position).getThird_category_name());
            return convertView;
        }
    }
}
