/*
 * Grid cells that each show the "goodsname" value of one map from the caller's list; the adapter
 * keeps the list by reference, so the caller changes that list and then notifies the adapter.
 */
package gogo.wps.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import gogo.wps.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 商品分类格子：每格显示 "goodsname"
 */
public class GoodsDetailcellAdapter extends BaseAdapter {
    private FragmentActivity context;
    private ArrayList<HashMap<String, String>> list;

    public GoodsDetailcellAdapter(FragmentActivity context, ArrayList<HashMap<String, String>> list) {
        this.context = context;
        this.list = list;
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
        TextView goodsname;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_goodsdetail_cell, parent, false);
            goodsname = (TextView) convertView.findViewById(R.id.tv_goodsname);
            // The TextView itself is stored as the tag, so a recycled cell returns its label
            // without another lookup.
            convertView.setTag(goodsname);
        } else {
            goodsname = (TextView) convertView.getTag();
        }
        // A map without a "goodsname" key gives null here.
        goodsname.setText(list.get(position).get("goodsname"));
        return convertView;
    }
}
