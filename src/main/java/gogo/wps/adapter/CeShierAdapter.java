/*
 * Fills a list with item_hot rows, each showing a Ceshi title and exactly three sub-entries taken
 * from positions 0, 1 and 2 of its getList(). Each sub-entry is cast to Ceshier. Its getBiaoti
 * text goes into a TextView, and its getTupian value is used as a drawable resource id for an
 * ImageView background. Views are recycled through the ViewHoder kept as the row tag.
 */
package gogo.wps.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import gogo.wps.R;
import gogo.wps.bean.newbean.Ceshi;
import gogo.wps.bean.newbean.Ceshier;

import java.util.List;

public class CeShierAdapter extends BaseAdapter {


    private Context context;
    private List<Ceshi> datas;

    /**
     * The Activity is kept only as a Context and is used only to inflate rows.
     */
    public CeShierAdapter(Activity context, List<Ceshi> datas) {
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

        // Inflation and view lookup happen once per row view; recycled rows reuse the tagged
        // holder.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_hot, null);
            viewHoder = new ViewHoder();
            viewHoder.lvTitle = (TextView) convertView.findViewById(R.id.lv_title);
            viewHoder.lv_biaoti1 = (TextView) convertView.findViewById(R.id.lv_biaoti1);
            viewHoder.lv_biaoti2 = (TextView) convertView.findViewById(R.id.lv_biaoti2);
            viewHoder.lv_biaoti3 = (TextView) convertView.findViewById(R.id.lv_biaoti3);

            viewHoder.lvImg1 = (ImageView) convertView.findViewById(R.id.lv_img1);
            viewHoder.lvImg2 = (ImageView) convertView.findViewById(R.id.lv_img2);
            viewHoder.lvImg3 = (ImageView) convertView.findViewById(R.id.lv_img3);
            convertView.setTag(viewHoder);
        } else {

            viewHoder = (ViewHoder) convertView.getTag();
        }

        viewHoder.lvTitle.setText(datas.get(position).getTitles());

        // Every Ceshi must hold at least three entries, each a Ceshier; fewer entries or another
        // element type make binding this row throw.
        viewHoder.lv_biaoti1.setText(((Ceshier) datas.get(position).getList().get(0)).getBiaoti());
        viewHoder.lv_biaoti2.setText(((Ceshier) datas.get(position).getList().get(1)).getBiaoti());
        viewHoder.lv_biaoti3.setText(((Ceshier) datas.get(position).getList().get(2)).getBiaoti());

        // getTupian is passed straight to setBackgroundResource, so it must be a drawable resource
        // id, and the picture is set as the view's background rather than its image source.
        viewHoder.lvImg1.setBackgroundResource(((Ceshier) datas.get(position).getList().get(0)).getTupian());

        viewHoder.lvImg2.setBackgroundResource(((Ceshier) datas.get(position).getList().get(1)).getTupian());

        viewHoder.lvImg3.setBackgroundResource(((Ceshier) datas.get(position).getList().get(2)).getTupian());

        return convertView;
    }


    static class ViewHoder {

        TextView lvTitle;
        TextView lv_biaoti1;
        TextView lv_biaoti2;
        TextView lv_biaoti3;
        ImageView lvImg1;
        ImageView lvImg2;
        ImageView lvImg3;


    }


}
