/*
 * Backs a RecyclerView list of ChooseInfo rows, each showing a date title and a date detail from
 * the item_choose layout. The adapter keeps its own list, which the constructor fills and
 * updateData replaces, and onBindViewHolder reads that list by position. Click and long-click
 * events go to an optional OnItemClickListener along with the row's current layout position.
 */
package com.zenlelia.worldbuddy.calendar;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseAdapter extends RecyclerView.Adapter<ChooseAdapter.MyViewHolder> {

    /**
     * The adapter owns this list. Callers' lists are copied in with addAll, so later edits to a
     * list passed in do not change the rows.
     */
    private List<ChooseInfo> chooseInfos = new ArrayList<>();
    private OnItemClickListener mOnItemClickLitener;

    public ChooseAdapter(List<ChooseInfo> chooseInfos){
        if(this.chooseInfos.size() > 0){
            this.chooseInfos.clear();
        }
        this.chooseInfos.addAll(chooseInfos);
    }

    public void updateData(List<ChooseInfo> chooseInfos){
        if(this.chooseInfos.size() > 0){
            this.chooseInfos.clear();
        }
        this.chooseInfos.addAll(chooseInfos);
        notifyDataSetChanged();
    }

    /**
     * Replaces the element at pos in place. pos must be within 0..size-1, or remove throws
     * IndexOutOfBoundsException.
     */
    public void updateItemData(ChooseInfo chooseInfo,int pos){
        chooseInfos.remove(pos);
        chooseInfos.add(pos,chooseInfo);
    }

    public void setOnItemClickLitener(OnItemClickListener mOnItemClickLitener){
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_choose,parent,false);
        MyViewHolder viewHolder = new MyViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        bindData(holder,chooseInfos.get(position));
    }

    private void bindData(final MyViewHolder holder, ChooseInfo chooseInfo) {
        holder.tvDateDetail.setText(chooseInfo.getSerialDateDetail());
        holder.tvDateTitle.setText(chooseInfo.getSerialDateTitle());
        // Listeners are attached only if a listener is already set when the row is bound.
        // setOnItemClickLitener must therefore be called before rows are bound for their clicks to
        // be reported.
        if(mOnItemClickLitener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not captured at bind time, so a recycled
                    // or moved holder reports the row it shows now.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView,pos);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemLongClick(holder.itemView,pos);
                    // Returning true consumes the long press, so no plain click follows it.
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return chooseInfos.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder{

        TextView tvDateDetail;
        TextView tvDateTitle;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvDateDetail = (TextView) itemView.findViewById(R.id.tv_date_detail);
            tvDateTitle = (TextView) itemView.findViewById(R.id.tv_date_title);
        }
    }

    interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }

}
