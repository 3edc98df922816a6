/*
 * Message list adapter whose backing list is private and is filled by no method of this class, so
 * getCount stays 0 and no rows are built.
 */
package gogo.wps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表 (MessageActicity). No message call exists yet, so the list starts empty.
 */
public class MessagelistAdapter extends BaseAdapter {
    private Context context;
    private List<String> list = new ArrayList<String>();

    public MessagelistAdapter(Context context) {
        this.context = context;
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
        if (convertView == null) {
            // Uses the platform's one-line layout, whose text view is android.R.id.text1; no
            // holder is kept, so every bind looks the view up again.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(list.get(position));
        return convertView;
    }
}
