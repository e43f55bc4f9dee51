/*
 * Lists invitation records, each row showing when the invitation was made, the invited phone
 * number and a fixed reward text. The caller resets the list with cleanData and inserts batches
 * with addData, and both change the same list passed to the constructor before notifying the view.
 */
package com.zenlelia.worldbuddy.controller.adapter.homeAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.ChaBean;

import java.util.List;

/**
 * 记录界面适配器
 */
public class RecordListAdapter extends RecyclerView.Adapter<RecordListAdapter.ViewHoder> {
    private final Context context;
    private List<ChaBean.DataBean> data;
    public RecordListAdapter(Context context, List<ChaBean.DataBean> data) {
         this.context = context;
        this.data = data;
    }
    @Override
    public ViewHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root means the row does not take layout params from the
        // RecyclerView.
        View view = View.inflate(context, R.layout.item_list_record,null);
        return new ViewHoder(view);
    }
    @Override
    public void onBindViewHolder(ViewHoder holder, int position) {
        holder.setData(position);
    }
    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
    class ViewHoder extends RecyclerView.ViewHolder {
        private TextView tvDetail;
        private TextView tvPri;
        public ViewHoder(View itemView) {
            super(itemView);
            tvDetail = itemView.findViewById(R.id.tv_detail);
            tvPri = itemView.findViewById(R.id.tv_pri);
        }
        public void setData(int position) {
            String add_time = data.get(position).getAdd_time();
            String u_phone = data.get(position).getU_phone();
            // add_time and u_phone are joined into one label with a fixed reward amount, for
            // example "T   邀请  P  获得  ￥ 30  元 奖励".
            tvDetail.setText(add_time+"   邀请  "+u_phone+"  获得  ￥ 30  元 奖励");
        }
    }
    /**
     * Empties the shared list in place and redraws all rows. It needs a non-null list, unlike
     * getItemCount.
     */
    public void cleanData(){
        data.clear();
        notifyDataSetChanged();
    }
    /**
     * Inserting at position 0 means each new batch appears above the rows already shown.
     */
    public void addData(List<ChaBean.DataBean> items) {
        addData(0, items);
    }

    /**
     * Returns the current row count and, unlike getItemCount, requires a non-null list.
     */
    public int getDate() {
        return data.size();
    }
    /**
     * positon must be within 0..size. For example, 3 items added at 0 to 5 existing ones notify an
     * insertion of 3 at 0. A null or empty list is a no-op.
     */
    public void addData(int positon, List<ChaBean.DataBean> items) {
        if (items != null && items.size() > 0) {
            data.addAll(positon, items);
            notifyItemRangeInserted(positon, items.size());
        }
    }
}
