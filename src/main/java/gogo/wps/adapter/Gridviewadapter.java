/*
 * Binds string maps to the home page grid cells. Each map holds the keys image, name, h_price,
 * price and goods_activity, which FristpageListAdapter.getData and getgrid write. Views are
 * recycled through ViewHolder, and each bind sets every field again so no value carries over from
 * a previous cell.
 */
package gogo.wps.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import gogo.wps.R;

import java.util.ArrayList;
import java.util.Map;

public class Gridviewadapter extends BaseAdapter {
	private Context context;
	private ArrayList<Map<String, String>> list;

	public Gridviewadapter(Context acontext, ArrayList<Map<String, String>> mlist) {
		this.context = acontext;
		this.list = mlist;
	}

	public void setBroads(ArrayList<Map<String, String>> broads) {
		this.list = broads;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		return list.size() != 0 ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// The position indexes the map list directly, so it must be within its size.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_fristpage_gridview, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.iamge);
			holder.goodsname = (TextView) convertView.findViewById(R.id.goodsname);
			holder.newprice = (TextView) convertView.findViewById(R.id.time_price);
			holder.oldprice = (TextView) convertView.findViewById(R.id.old_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, String> map = list.get(position);
		String image = map.get("image");
		String name = map.get("name");
		String h_price = map.get("h_price");
		String price = map.get("price");
		String goods_activity = map.get("goods_activity");
		// An activity flag of "0" hides the old price; INVISIBLE keeps its space so the cells stay
		// aligned, and any other value shows h_price struck through. Both branches set visibility
		// because a recycled view may come from a cell in the other state, and the flag must be
		// present because equals is called on it.
		if(goods_activity.equals("0")){
			holder.oldprice.setVisibility(View.INVISIBLE);
		}else{
			holder.oldprice.setVisibility(View.VISIBLE);
			holder.oldprice.setText(h_price);
			holder.oldprice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);//添加删除线
		}

		// For a price of "12.5" the cell reads "¥12.5/件".
		holder.newprice.setText("¥" + price + "/件");
		holder.goodsname.setText(name);
		// The image value is loaded as a complete URL, and the no_orders drawable is shown if
		// loading fails.
		Picasso.with(context).load(image).error(R.mipmap.no_orders).into(holder.imageView);

		return convertView;
	}

	private static class ViewHolder {
		private ImageView imageView;
		private TextView newprice;
		private TextView oldprice;
		private TextView goodsname;
	}
}
