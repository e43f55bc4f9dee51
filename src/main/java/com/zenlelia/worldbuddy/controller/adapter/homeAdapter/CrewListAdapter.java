/*
 * Lists crew members with name, passport number and a check box for picking any number of them. A
 * tap on the box goes to onClick. It reports the position, the prior state and the member id to
 * the listener. It then flips the box's focusable flag and stores the new selection in
 * selectedCrew. setData restores both checked and focusable from selectedCrew on each bind, so
 * recycled rows show their own state.
 */
package com.zenlelia.worldbuddy.controller.adapter.homeAdapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.CrewlistBean;

import java.util.List;

public class CrewListAdapter extends RecyclerView.Adapter<CrewListAdapter.ViewHolder> implements View.OnClickListener {
    private final Context context;
    private List<CrewlistBean.DataBean> itemCrew;
    private OnItemClickListener mOnItemClickListener = null;
    /**
     * Selection keyed by position; positions never stored read as false, so untouched rows start
     * unchecked and focusable.
     */
    private final SparseBooleanArray selectedCrew = new SparseBooleanArray();

    public CrewListAdapter(Context context, List<CrewlistBean.DataBean> itemCrew) {
        this.context = context;
        this.itemCrew = itemCrew;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_crew_list, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        // The adapter is the single click listener for every row's box; the tag set in setData
        // identifies the row.
        holder.cb_crew.setOnClickListener(this);
        return holder;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setData(position);
    }

    @Override
    public int getItemCount() {
        return itemCrew == null ? 0 : itemCrew.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The member id is turned into a String by joining it to an empty string. The CheckBox
            // flips its own checked state; this method only tracks it, and only when a listener is
            // set.
            mOnItemClickListener.onItemClick(v, (Integer) v.getTag(),v.isFocusable(),""+itemCrew.get((Integer)v.getTag()).getId());
            ViewHolder holder = new ViewHolder(v);
            // focusable doubles as the "not selected" flag of the check box
            if (v.isFocusable()){
                v.setFocusable(false);
            }else {
                v.setFocusable(true);

            }
            // Example: an unchecked box at position 2 is focusable, so the listener gets flag
            // true, focusable becomes false and selectedCrew stores true for 2.
            selectedCrew.put((Integer) v.getTag(), !v.isFocusable());

        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name,tv_huzhao;
        private ImageView img_photo,img_free;
        private LinearLayout ll_famous_content;
        private CheckBox cb_crew;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_huzhao = (TextView) itemView.findViewById(R.id.tv_huzhao);
            ll_famous_content = (LinearLayout) itemView.findViewById(R.id.ll_famous_content);
            cb_crew = (CheckBox) itemView.findViewById(R.id.cb_crew);

        }

        public void setData(final int position) {
            // The tag is reset each bind because onClick uses it to find the row of a recycled
            // box.
            cb_crew.setTag(position);
            cb_crew.setChecked(selectedCrew.get(position));
            cb_crew.setFocusable(!selectedCrew.get(position));
            tv_name.setText(itemCrew.get(position).getName());
            tv_huzhao.setText("护照号："+itemCrew.get(position).getId_card_code());

        }
    }

    public void setOnItemClickListener(OnItemClickListener listener)
    {
        mOnItemClickListener = listener;
    }
    // 自定义接口，用于回调按钮点击事件到Activity
    public interface OnItemClickListener
    {
        void onItemClick(View view, int position,boolean flag,String id);

    }
}
