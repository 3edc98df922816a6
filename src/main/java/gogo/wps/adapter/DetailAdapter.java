/*
 * Adapter for the wallet detail list that reports zero rows, so any list using it stays empty.
 */
package gogo.wps.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 钱包明细列表的Adapter (no rows yet)
 */
public class DetailAdapter extends BaseAdapter {

    private Context context;

    public DetailAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Never reached while getCount returns 0; if it were, a first request would get a null
        // view back.
        return convertView;
    }
}
