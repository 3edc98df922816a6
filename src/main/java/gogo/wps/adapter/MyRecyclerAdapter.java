/*
 * Binds store entries (name, address and distance) into item_home rows of a RecyclerView. Taps on
 * each row's button are forwarded to a listener set by the caller, along with the row's position.
 */
package gogo.wps.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import gogo.wps.R;
import gogo.wps.bean.newbean.DataStorelist;

import java.util.List;

public class MyRecyclerAdapter extends RecyclerView.Adapter<MyRecyclerAdapter.MyViewHolder> {
    private Context mContext;
    /**
     * Held by reference, so changes to the caller's list show once the adapter is notified.
     */
    private List<DataStorelist.DataBean> mDatas;
    private LayoutInflater inflater;
    private OnItemClickListener mOnItemClickListener;

    public MyRecyclerAdapter(Context context, List<DataStorelist.DataBean> datas) {
        mContext = context;
        mDatas = datas;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_home, parent, false);

        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }



    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        holder.rc_tv_name.setText(mDatas.get(position).getStore_name());
        holder.rc_tv_address.setText(mDatas.get(position).getStore_address());
        holder.rc_tv_distance.setText(mDatas.get(position).getDistance());
        // The button listener is attached only if a listener was set before this row was bound;
        // rows bound earlier get it only when they are bound again.
        if (mOnItemClickListener != null) {
            holder.rc_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //此处调用mOnItemClickListener类中的onClick抽象方法
                    mOnItemClickListener.onClick(position);
                }
            });

        }

    }

    //定义接口
    public interface OnItemClickListener {
        void onClick(int position);
    }

    //提供set方法
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Looks up the four row views once per inflated row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView rc_tv_name;
        TextView rc_tv_address;
        TextView rc_tv_distance;
        Button rc_bt;

        public MyViewHolder(View view) {
            super(view);
            rc_tv_name =(TextView)view.findViewById(R.id.rc_tv_name);
            rc_tv_address =(TextView)view.findViewById(R.id.rc_tv_address);
            rc_tv_distance =(TextView)view.findViewById(R.id.rc_tv_distance);
            rc_bt =(Button)view.findViewById(R.id.rc_bt);

        }
    }
}
