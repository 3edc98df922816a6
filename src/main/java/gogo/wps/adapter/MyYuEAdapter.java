/*
 * Binds each MyYuECeShi in the caller's list to one text row showing its getString() value, and
 * reuses recycled rows through a holder.
 */
package gogo.wps.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import gogo.wps.R;
import gogo.wps.bean.newbean.MyYuECeShi;

import java.util.List;

/**
 * 会员余额流水列表的Adapter
 */
public class MyYuEAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, so the caller must call notifyDataSetChanged after changing the list.
     */
    private List<MyYuECeShi> datas;

    public MyYuEAdapter(Context context, List<MyYuECeShi> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoder viewHoder;
        if (convertView == null) {
            // Inflated with no parent, so the item layout's own root layout params are dropped and
            // the list applies its defaults.
            convertView = View.inflate(context, R.layout.item_my_yue, null);
            viewHoder = new ViewHoder();
            viewHoder.tv_liushui = (TextView) convertView.findViewById(R.id.tv_liushui);
            convertView.setTag(viewHoder);
        } else {
            viewHoder = (ViewHoder) convertView.getTag();
        }
        viewHoder.tv_liushui.setText(datas.get(position).getString());
        return convertView;
    }

    /**
     * Caches the row's only TextView, so recycled rows skip findViewById.
     */
    static class ViewHoder {
        TextView tv_liushui;
    }
}
