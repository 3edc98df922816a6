/*
 * Shows the home page as a list with exactly one row: a title image above two non-scrolling grids
 * of goods. Each time the row is bound, getView rebuilds two lists of string maps from the goods
 * list. Goods at indices 0 to 3 go to the first grid through Gridviewadapter, and goods from index
 * 4 onward go to the second grid through Gridview2adapter. Tapping a cell in either grid only
 * shows a toast. Two private methods post a barcode and the stored token to the SCAN endpoint, and
 * on errcode 0 they open AboutgoodsActivity with the response data as JSON.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import gogo.wps.R;
import gogo.wps.activity.AboutgoodsActivity;
import gogo.wps.bean.DataScan;
import gogo.wps.bean.Datahomepage;
import gogo.wps.constants.ConstantUtill;
import gogo.wps.http.PostObjectRequest;
import gogo.wps.utils.ToastUtils;
import gogo.wps.utils.Utils;
import gogo.wps.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FristpageListAdapter extends BaseAdapter{
	private Context context;
	private List<Datahomepage.DataBean.GoodsBean> list;
	/**
	 * Rebuilt on every getView call, this holds the cells for the first grid, taken from goods at
	 * indices 0 to 3.
	 */
	private ArrayList<Map<String,String>> mMaps ;
	/**
	 * Rebuilt on every getView call, this holds the cells for the second grid, taken from goods at
	 * index 4 onward.
	 */
	private ArrayList<Map<String, String>> gridmaps;
	private Gridviewadapter adapter;
	private Gridview2adapter mGridview2adapter;
	private String goods_sn1;
	private String goods_sn;
	/**
	 * Holds the most recent SCAN response; the callbacks of both request methods write it.
	 */
	private DataScan dataScan;
    private final RequestQueue queue;
	/**
	 * The context is stored as the given Activity, so startActivity in the callbacks runs without
	 * a new-task flag; the request queue comes from Utils and is kept for the adapter's life.
	 */
	public FristpageListAdapter(Activity context,List<Datahomepage.DataBean.GoodsBean>mlist) {
		this.context = context;
		list = mlist;
        queue = Utils.getQueue(context);
}
	/**
	 * Swaps the goods list and redraws; the split into the two grids happens on the next getView,
	 * not here.
	 */
	public void setBroads(List<Datahomepage.DataBean.GoodsBean> broads){
		this.list = broads;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// The home list has exactly one row whatever the size of the goods list; all goods are
		// shown inside that row's two grids.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return 1;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_fristpage_list, null);
			holder = new ViewHolder();
			holder.title = (ImageView) convertView.findViewById(R.id.toptype);
			holder.gridView = (NoScrollGridView) convertView.findViewById(R.id.gridview);
			holder.gridview4 = (NoScrollGridView) convertView.findViewById(R.id.gridview4);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		holder.title.setImageResource(R.mipmap.home_body_title);
		Log.i("msg", "44444444");
		// Fresh lists are needed before getData and getgrid because both only append; reusing the
		// old lists would duplicate every cell each time the row is bound again.
		mMaps=new ArrayList<>();
		getData();
		gridmaps=new ArrayList<>();
		getgrid();
		// New grid adapters are built on each bind and set on the possibly recycled grids,
		// replacing the earlier ones.
		adapter = new Gridviewadapter(context,mMaps);
		holder.gridView.setAdapter(adapter);
		adapter.setBroads(mMaps);
		mGridview2adapter = new Gridview2adapter(context,gridmaps);
		holder.gridview4.setAdapter(mGridview2adapter);
		mGridview2adapter.setBroads(gridmaps);
		holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ToastUtils.showShortToast("暂不支持线上购物，请到店扫码购物");

            }
		});
		holder.gridview4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ToastUtils.showShortToast("暂不支持线上购物，请到店扫码购物");

			}
		});
		return convertView;
	}


	private static class ViewHolder{
		private NoScrollGridView gridView;
		private NoScrollGridView gridview4;
		private ImageView title;
	}

	/**
	 * 购买订单号扫描的统一请求
	 */
	private void getorder(final String  goods_sn) {
		// The token is read from the "frist_pref" preferences; when none is stored, an empty
		// string is sent.
		SharedPreferences preferences = context.getSharedPreferences("frist_pref",Context.MODE_PRIVATE);
		String token = preferences.getString("token", "");
		Map<String,String> map=new HashMap<>();
		map.put("barcode",goods_sn);
		map.put("token", token);

		// The request is built with the shared queue and a listener; the result comes back through
		// the callbacks below, which either open the goods page or show a toast.
		new PostObjectRequest(ConstantUtill.SCAN,map,
				DataScan.class,queue,new PostObjectRequest.ResponseListener() {
					@Override
					public void onResponse(Object response) {
						dataScan = (DataScan) response;
						// Errcode 0 means success: the data bean is serialized with Gson and
						// passed as the "data" extra to AboutgoodsActivity, while any other code
						// shows the server's message.
						if(dataScan.getErrcode()== 0) {
							ToastUtils.showShortToast("请求成功");
							DataScan.DataBean dataBean = dataScan.getData();
							Intent intent = new Intent(context, AboutgoodsActivity.class);
							intent.putExtra("data", new Gson().toJson(dataBean));
							context.startActivity(intent);
						}else{
							ToastUtils.showShortToast(dataScan.getMessage());
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtils.showShortToast("网络连接失败,请稍后重试");
					}
				});

	}
	/**
	 * 购买订单号扫描的统一请求1
	 */
	private void getorder1(final String  goods_sn1) {
		SharedPreferences preferences = context.getSharedPreferences("frist_pref",Context.MODE_PRIVATE);
		String token = preferences.getString("token", "");
		Map<String,String> map=new HashMap<>();
		map.put("barcode",goods_sn1);
		map.put("token", token);

		// This builds the same request with the same handling as getorder; only the parameter
		// differs.
		new PostObjectRequest(ConstantUtill.SCAN,map,
				DataScan.class,queue,new PostObjectRequest.ResponseListener() {
			@Override
			public void onResponse(Object response) {
				dataScan = (DataScan) response;
                if(dataScan.getErrcode()== 0) {
                    ToastUtils.showShortToast("请求成功");
                    DataScan.DataBean dataBean = dataScan.getData();
                    Intent intent = new Intent(context, AboutgoodsActivity.class);
                    intent.putExtra("data", new Gson().toJson(dataBean));
                    context.startActivity(intent);
                }else{
                    ToastUtils.showShortToast(dataScan.getMessage());
                }
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtils.showShortToast("网络连接失败,请稍后重试");
            }
		});

	}
	public List<Map<String, String>> getData() {
		// Walks the whole list but keeps only indices 0 to 3, so 6 goods add 4 maps and 2 goods
		// add 2 maps.
		for (int i = 0; i <list.size() ; i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			if (i<=3){
				String goods_name = list.get(i).getGoods_name();
				String imgurl = list.get(i).getImgurl();
				String h_price = list.get(i).getH_price();
				String goods_sn = list.get(i).getGoods_sn();
				String price = list.get(i).getPrice();
				String goods_activity = list.get(i).getGoods_activity();
				// Gridviewadapter reads these keys and calls equals on goods_activity, so that
				// value must not be null.
				map.put("image",imgurl);
				map.put("name",goods_name);
				map.put("h_price",h_price);
				map.put("price",price);
				map.put("goods_activity",goods_activity);
				map.put("goods_sn",goods_sn);
				mMaps.add(map);

			}
		}
		// Returns the same mMaps it filled, so a caller must reset mMaps first to avoid
		// duplicates.
		return mMaps;
	}
	private List<Map<String, String>> getgrid() {
		for (int i = 0; i <list.size() ; i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			// This is the complement of getData: with 6 goods, indices 4 and 5 land here as 2
			// maps, and a list of 4 or fewer leaves the second grid empty.
			if (i>3){
				String goods_name = list.get(i).getGoods_name();
				String imgurl = list.get(i).getImgurl();
				String h_price = list.get(i).getH_price();
				String goods_sn = list.get(i).getGoods_sn();
				String price = list.get(i).getPrice();
				String goods_activity = list.get(i).getGoods_activity();
				map.put("name",goods_name);
				map.put("h_price",h_price);
				map.put("price",price);
				map.put("image",imgurl);
				map.put("goods_sn",goods_sn);
				map.put("goods_activity",goods_activity);
				gridmaps.add(map);
			}
		}
		return gridmaps;
	}
}
