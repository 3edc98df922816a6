/*
 * Binds a cart as an expandable list: groups are stores, and each store's products are looked up
 * in the children map by the group's id. A checkbox tap first writes the new state into the bound
 * GroupInfo or ProductInfo and then calls CheckInterface. A plus or minus tap calls
 * ModifyCountInterface with the row's count view, its current check state and the product's cart
 * id. This class computes no totals and changes no counts itself. Both callbacks are optional, and
 * taps made before a callback is set only update the checked flag.
 */
package gogo.wps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvetix.entity.GroupInfo;
import com.dalvetix.entity.ProductInfo;
import com.squareup.picasso.Picasso;

import gogo.wps.R;
import gogo.wps.constants.ConstantUtill;
import gogo.wps.utils.Utils;

import java.util.List;
import java.util.Map;

/**
 * 购物车的适配器：组元素是店铺，子元素是店铺里的商品
 */
public class ShopcartExpandableListViewAdapter extends BaseExpandableListAdapter {
    /**
     * The order of this list defines the group positions, and each group's id must be a key in
     * children.
     */
    private List<GroupInfo> groups;
    /**
     * Keyed by GroupInfo.getId(); a group with no entry has no children.
     */
    private Map<String, List<ProductInfo>> children;
    private Context context;
    private CheckInterface checkInterface;
    private ModifyCountInterface modifyCountInterface;
    private int item_panduan;

    public ShopcartExpandableListViewAdapter(List<GroupInfo> groups, Map<String, List<ProductInfo>> children, Context context) {
        this.groups = groups;
        this.children = children;
        this.context = context;
    }

    public void setCheckInterface(CheckInterface checkInterface) {
        this.checkInterface = checkInterface;
    }

    public void setModifyCountInterface(ModifyCountInterface modifyCountInterface) {
        this.modifyCountInterface = modifyCountInterface;
    }

    // 调用方在重新加载时传0，勾选或修改后传1
    public void setItem_panduan(int item_panduan) {
        this.item_panduan = item_panduan;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<ProductInfo> childs = children.get(groups.get(groupPosition).getId());
        return childs == null ? 0 : childs.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Unlike getChildrenCount, this does not guard against a missing entry, so it must only be
        // called for positions that getChildrenCount has reported.
        return children.get(groups.get(groupPosition).getId()).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final GroupHolder gholder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shopcart_groupsss, parent, false);
            gholder = new GroupHolder();
            gholder.cb_check = (CheckBox) convertView.findViewById(R.id.determine_chekbox);
            gholder.tv_group_name = (TextView) convertView.findViewById(R.id.tv_source_name);
            gholder.tv_group_address = (TextView) convertView.findViewById(R.id.tv_source_address);
            convertView.setTag(gholder);
        } else {
            gholder = (GroupHolder) convertView.getTag();
        }
        final GroupInfo group = (GroupInfo) getGroup(groupPosition);
        gholder.tv_group_name.setText(group.getName());
        gholder.tv_group_address.setText(group.getAddress());
        gholder.cb_check.setChecked(group.isChoosed());
        // An OnClickListener rather than a change listener, so the setChecked call just above does
        // not fire the callback while the row is bound; only a user tap does. The listener is
        // replaced on every bind because rows are recycled, so the group and position it captures
        // always belong to the row now shown.
        gholder.cb_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 先记下组的新状态，再交给回调去改子元素
                group.setChoosed(((CheckBox) v).isChecked());
                if (checkInterface != null) {
                    checkInterface.checkGroup(groupPosition, ((CheckBox) v).isChecked());
                }
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildHolder cholder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shopcart_productsss, parent, false);
            cholder = new ChildHolder();
            cholder.cb_check = (CheckBox) convertView.findViewById(R.id.check_box);
            cholder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_adapter_list_pic);
            cholder.tv_product_name = (TextView) convertView.findViewById(R.id.tv_intro);
            cholder.tv_product_desc = (TextView) convertView.findViewById(R.id.tv_guige);
            cholder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            cholder.tv_reduce = (TextView) convertView.findViewById(R.id.tv_reduce);
            cholder.tv_count = (TextView) convertView.findViewById(R.id.tv_num);
            cholder.tv_add = (TextView) convertView.findViewById(R.id.tv_add);
            convertView.setTag(cholder);
        } else {
            cholder = (ChildHolder) convertView.getTag();
        }
        final ProductInfo product = (ProductInfo) getChild(groupPosition, childPosition);
        cholder.tv_product_name.setText(product.getName());
        cholder.tv_product_desc.setText("规格:" + product.getDesc());
        cholder.tv_price.setText("¥" + Utils.get_two_float(product.getPrice()));
        cholder.tv_count.setText(product.getCount() + "");
        cholder.cb_check.setChecked(product.isChoosed());
        // The image path is appended to ConstantUtill.IMAGE, and no_orders shows while the image
        // loads and when the load fails; because Picasso retargets the recycled ImageView, an
        // older pending load does not land in this row.
        Picasso.with(context).load(ConstantUtill.IMAGE + product.getImageUrl())
                .placeholder(R.mipmap.no_orders).error(R.mipmap.no_orders).into(cholder.iv_pic);
        // As with the group box, a click listener keeps the setChecked during binding from
        // reaching checkChild.
        cholder.cb_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 先记下商品的新状态，再交给回调去算组和全选
                product.setChoosed(((CheckBox) v).isChecked());
                if (checkInterface != null) {
                    checkInterface.checkChild(groupPosition, childPosition, ((CheckBox) v).isChecked());
                }
            }
        });
        cholder.tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (modifyCountInterface != null) {
                    // The count TextView is passed so the callback can write the new number into
                    // this row; the cart id goes in the goodsid slot.
                    modifyCountInterface.doIncrease(groupPosition, childPosition, cholder.tv_count, cholder.cb_check.isChecked(), product.getCart_id());
                }
            }
        });
        cholder.tv_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (modifyCountInterface != null) {
                    modifyCountInterface.doDecrease(groupPosition, childPosition, cholder.tv_count, cholder.cb_check.isChecked(), product.getCart_id());
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false means taps on a product row are not reported as item clicks; interaction
        // happens only through the row's checkbox and its plus and minus views.
        return false;
    }

    /**
     * 复选框接口
     */
    public interface CheckInterface {
        /**
         * 组选框状态改变触发的事件
         */
        void checkGroup(int groupPosition, boolean isChecked);

        /**
         * 子选框状态改变时触发的事件
         */
        void checkChild(int groupPosition, int childPosition, boolean isChecked);
    }

    /**
     * 改变数量的接口
     */
    public interface ModifyCountInterface {
        /**
         * 增加操作
         */
        void doIncrease(int groupPosition, int childPosition, View showCountView, boolean isChecked, String goodsid);

        /**
         * 删减操作
         */
        void doDecrease(int groupPosition, int childPosition, View showCountView, boolean isChecked, String goodsid);
    }

    /**
     * Holders are stored as view tags, so a recycled row finds its views without findViewById.
     */
    private static class GroupHolder {
        CheckBox cb_check;
        TextView tv_group_name;
        TextView tv_group_address;
    }

    private static class ChildHolder {
        CheckBox cb_check;
        ImageView iv_pic;
        TextView tv_product_name;
        TextView tv_product_desc;
        TextView tv_price;
        TextView tv_reduce;
        TextView tv_count;
        TextView tv_add;
    }
}
