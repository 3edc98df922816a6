/*
 * Binds activity goods from the home page bean to grid cells that show a picture, a name, a
 * current price and a struck-through old price. Views are recycled through ViewHolder, and each
 * picture loads with Picasso, falling back to a placeholder drawable.
 */
package gogo.wps.adapter;

import android.app.Activity;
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
import gogo.wps.bean.Datahomepage;

import java.util.List;

public class Gridviewactivityadapter extends BaseAdapter {
	private Context context;
	private List<Datahomepage.DataBean.ActivityBean.ActivityGoodsDataBean> list;

	public Gridviewactivityadapter(Activity context, List<Datahomepage.DataBean.ActivityBean.ActivityGoodsDataBean> mlist) {
		this.list = mlist;
		this.context = context;
	}

	/**
	 * Swaps the list reference and redraws the grid.
	 */
	public void setBroads(List<Datahomepage.DataBean.ActivityBean.ActivityGoodsDataBean> broads){
		this.list = broads;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		return list.size() != 0 ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// The position must lie inside the list, because this method has no empty-list guard.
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

			// h_price is shown as the current price with a ¥ sign, while getPrice fills the
			// old-price view unchanged.
			holder.newprice.setText("¥" + list.get(position).getH_price());
			holder.oldprice.setText(list.get(position).getPrice());
			// setFlags replaces every paint flag with anti-aliasing plus strike-through, and
			// running it on each bind keeps recycled cells the same.
			holder.oldprice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.goodsname.setText(list.get(position).getGoods_name());

			// The picture field is loaded as a complete URL, with no prefix added.
			String iamge = list.get(position).getGoods_picture1();
			Picasso.with(context).load(iamge).error(R.mipmap.no_orders).into(holder.imageView);

		return convertView;
	}

	private static class ViewHolder {
		private ImageView imageView;
		private TextView newprice;
		private TextView oldprice;
		private TextView goodsname;
	}

}
