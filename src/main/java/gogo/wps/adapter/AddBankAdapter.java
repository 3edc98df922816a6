/*
 * Fills a list with one item_add_bank row per AddBankBean, showing the bank name (or a fallback
 * text when none is known), the card number and an unbind label. The label appears only after
 * setBind has received a non-empty string, and tapping it only shows a placeholder toast. Rows are
 * recycled through the ViewHoder stored as the view tag.
 */
package gogo.wps.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import gogo.wps.R;
import gogo.wps.bean.newbean.AddBankBean;
import gogo.wps.utils.ToastUtils;

import java.util.List;

/**
 * 银行卡列表的Adapter
 */
public class AddBankAdapter extends BaseAdapter {

    private Activity context;
    private List<AddBankBean> data;
    /**
     * Only whether this is null or empty matters; null or "" hides the unbind label in every row.
     */
    private String str;


    public AddBankAdapter(Activity context, List<AddBankBean> data) {
        this.context = context;
        this.data = data;

    }


    /**
     * No notifyDataSetChanged is called here, so rows already on screen keep their old label state
     * until the list binds them again.
     */
    public void setBind(String str) {

        this.str = str;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHoder viewHoder;

        // A new row is inflated and its holder attached as the tag only when there is no view to
        // recycle; otherwise the tagged holder is reused.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_add_bank, null);
            viewHoder = new ViewHoder();
            viewHoder.addbank_typebank = (TextView) convertView.findViewById(R.id.addbank_typebank);
            viewHoder.addbank_typebank_id = (TextView) convertView.findViewById(R.id.addbank_typebank_id);

            viewHoder.bank_xuanze_jiebang = (TextView) convertView.findViewById(R.id.bank_xuanze_jiebang);
            convertView.setTag(viewHoder);
        } else {
            viewHoder = (ViewHoder) convertView.getTag();
        }

        // Visibility is set in both branches because a recycled row still carries the state from
        // its previous position.
        if (str != null && !str.equals("")) {

            viewHoder.bank_xuanze_jiebang.setVisibility(View.VISIBLE);
        } else {


            viewHoder.bank_xuanze_jiebang.setVisibility(View.GONE);
        }
        // Only null gets the fallback text; an empty bank name is shown as an empty line.
        if (data.get(position).getBankname() == null) {
            viewHoder.addbank_typebank.setText("暂未查询到改卡号所属银行");

        } else {
            viewHoder.addbank_typebank.setText(data.get(position).getBankname());

        }

        viewHoder.addbank_typebank_id.setText(data.get(position).getBankNum());

        viewHoder.bank_xuanze_jiebang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                ToastUtils.showLongToast("敬请期待");

            }
        });


        return convertView;


    }


    static class ViewHoder {

        TextView addbank_typebank;
        TextView addbank_typebank_id;
        TextView addbank_typebank_ids;
        TextView bank_xuanze_jiebang;
        ImageView im_bank_xuanze;

    }
}
