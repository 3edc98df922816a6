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

/**
 * The lower home goods grid (goods from the fifth on), one wide cell per goods. Reads the same
 * maps as Gridviewadapter: image, name, h_price, price and goods_activity.
 */
public class Gridview2adapter extends BaseAdapter {
	private Context context;
	private ArrayList<Map<String, String>> list;

	public Gridview2adapter(Context acontext, ArrayList<Map<String, String>> mlist) {
		this.context = acontext;
		this.list = mlist;
	}

	public void setBroads(ArrayList<Map<String, String>> broads) {
		this.list = broads;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_fristpage_gridview2, null);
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
		// "0": no offer, so no struck-through old price
		if ("0".equals(map.get("goods_activity"))) {
			holder.oldprice.setVisibility(View.INVISIBLE);
		} else {
			holder.oldprice.setVisibility(View.VISIBLE);
			holder.oldprice.setText(map.get("h_price"));
			holder.oldprice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
		}
		holder.newprice.setText("¥" + map.get("price") + "/件");
		holder.goodsname.setText(map.get("name"));
		Picasso.with(context).load(map.get("image")).error(R.mipmap.no_orders).into(holder.imageView);
		return convertView;
	}

	private static class ViewHolder {
		private ImageView imageView;
		private TextView newprice;
		private TextView oldprice;
		private TextView goodsname;
	}
}
