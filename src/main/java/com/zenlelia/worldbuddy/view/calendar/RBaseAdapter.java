package com.zenlelia.worldbuddy.view.calendar;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list, every item inflated from one layout. Subclasses fill an item
 * in convert and may react to a tap on it in onItemClick.
 */
public abstract class RBaseAdapter<T> extends RecyclerView.Adapter<RViewHolder> {

    protected Context mContext;
    protected List<T> mList = new ArrayList<>();
    private final int mItemLayoutId;

    public RBaseAdapter(Context context, int itemLayoutId) {
        mContext = context;
        mItemLayoutId = itemLayoutId;
    }

    /**
     * The items are copied, so later changes to the caller's list do not show here.
     */
    public RBaseAdapter(Context context, List<T> list, int itemLayoutId) {
        this(context, itemLayoutId);
        if (list != null) {
            mList.addAll(list);
        }
    }

    /**
     * Fills one item's views.
     */
    public abstract void convert(RViewHolder holder, T item, int position);

    /**
     * Called when an item is tapped; does nothing unless overridden.
     */
    public void onItemClick(int position, RViewHolder holder) {
    }

    @Override
    public RViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(mItemLayoutId, parent, false);
        final RViewHolder holder = new RViewHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    onItemClick(position, holder);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RViewHolder holder, int position) {
        convert(holder, mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public List<T> getList() {
        return mList;
    }

    /**
     * Adds the items at the end and redraws. Passing the adapter's own list (getList()) adds
     * nothing and only redraws.
     */
    public void appendList(List<T> list) {
        if (list != null && list != mList) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }
}
