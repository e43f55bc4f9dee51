/*
 * Shows one button per service item, labelled with its title, and lets the user switch any number
 * of them on and off. A tap lands in onClick. It reports the position, the prior state, the price
 * and the id to the registered listener. It then flips the button's frame and text colour and
 * records the choice in selectedPositions. setData reads that set on every bind, so a recycled
 * button shows the state of the row it now holds.
 */
package com.zenlelia.worldbuddy.controller.adapter.homeAdapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.ServiceProjectBean;
import com.zenlelia.worldbuddy.bean.strategyBean.StrategyNewsBean;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChoiceDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>implements View.OnClickListener {
    private final Context context;
    private List<ServiceProjectBean.DataBeanX.DataBean> item;
    private List<StrategyNewsBean.DataBean> itemss;
    List<String> itemPrice;
    List<String> itemId;
    private OnItemClickListener mOnItemClickListener = null;
    /**
     * Positions currently selected; this is the only record of selection that survives view
     * recycling.
     */
    private final Set<Integer> selectedPositions = new HashSet<>();
    /**
     * itemPrice and itemId are looked up by the tapped position, so they must be in the same order
     * as item and at least as long.
     */
    public ChoiceDetailAdapter(Context context, List<ServiceProjectBean.DataBeanX.DataBean> item, List<String> itemPrice,List<String> itemId) {
        this.context = context;
        this.item = item;
        this.itemPrice= itemPrice;
        this.itemId = itemId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_choice_service, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // One listener, the adapter itself, serves every button; the tag set in setData tells it
        // which row was tapped.
        holder.btn_name.setOnClickListener(this);
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.setData(position);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return item == null ? 0 : item.size();
    }

    @Override
    public void onClick(final View v) {
          if (mOnItemClickListener != null) {
            // flag is the state before the toggle: true means the button was unselected and is
            // about to become selected. With no listener set, nothing toggles and nothing is
            // recorded.
            mOnItemClickListener.onItemClick(v, (Integer) v.getTag(),v.isFocusable(),itemPrice.get((Integer)v.getTag()),itemId.get((Integer)v.getTag()));
             // The button's own id is btn_name, so findViewById on it returns the button itself
             // and holder.btn_name is v.
             ViewHolder holder = new ViewHolder (v);
            // focusable doubles as the "not selected" flag of the button
            if (v.isFocusable()){
                v.setBackgroundResource(R.drawable.shape_service_frame_yes);
                holder.btn_name.setTextColor(Color.parseColor("#fb6030"));
                v.setFocusable(false);
                selectedPositions.add((Integer) v.getTag());
            }else {
                v.setBackgroundResource(R.drawable.shape_service_frame);
                holder.btn_name.setTextColor(Color.parseColor("#999999"));
                v.setFocusable(true);
                selectedPositions.remove((Integer) v.getTag());

            }
        }
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        private Button btn_name;
        private LinearLayout startegy_details;

        public ViewHolder(View itemView) {
            super(itemView);
            btn_name = (Button) itemView.findViewById(R.id.btn_name);

        }

        public void setData(final int position) {
            // The tag must be reset on each bind, since a recycled button may have come from
            // another row.
            btn_name.setTag(position);
            btn_name.setText(item.get(position).getTitle());
            boolean isSelected = selectedPositions.contains(position);
            btn_name.setBackgroundResource(isSelected ? R.drawable.shape_service_frame_yes : R.drawable.shape_service_frame);
            btn_name.setTextColor(Color.parseColor(isSelected ? "#fb6030" : "#999999"));
            btn_name.setFocusable(!isSelected);

        }
    }
    public void setOnItemClickListener(OnItemClickListener listener)
    {
        mOnItemClickListener = listener;
    }
    // 自定义接口，用于回调按钮点击事件到Activity
    public interface OnItemClickListener
    {
        void onItemClick(View view, int position, boolean flag,String price,String id);
    }
}
