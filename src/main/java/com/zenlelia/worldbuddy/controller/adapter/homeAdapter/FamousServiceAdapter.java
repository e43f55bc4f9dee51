/*
 * Shows a grid or list of service labels as buttons and keeps their selection in one of two modes.
 * In multi-select mode, set through setOnItemClickListener, each tap flips one button and reports
 * its position, its state before the flip and the id from the parallel itemId list. In
 * single-select mode, set through setOnSingleItemClickListener, a tap records singleSelectedPos
 * and redraws everything. Each button's focusable flag holds its state: focusable means not
 * selected, and setData restores that flag from the stored selection on every bind.
 */
package com.zenlelia.worldbuddy.controller.adapter.homeAdapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zenlelia.worldbuddy.R;

import java.util.List;

public class FamousServiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private Context context;
    private List<String> itemss;
    private OnItemClickListener mOnItemClickListener = null;
    private OnSingleItemClickListener onSingleItemClickListener = null;
    /**
     * Parallel to itemss. onClick looks up itemId.get(tag), so it must have at least as many
     * entries as itemss.
     */
    List<String> itemId;
    //单选位置
    private int singleSelectedPos = -1;
    // Multi-select: which positions are selected, kept by onClick, so a recycled view rebound for
    // another position shows that position's own state.
    private SparseBooleanArray selectedPos = new SparseBooleanArray();

    public FamousServiceAdapter(Context context, List<String> itemss, List<String> itemId) {
        this.context = context;
        this.itemss = itemss;
        this.itemId = itemId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_service_frame, parent, false);
        FamousServiceAdapter.ViewHolder vh = new ViewHolder(view);
        //将创建的View注册点击事件
        vh.btn_service_content.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.setData(position);
    }

    @Override
    public int getItemCount() {
        return itemss == null ? 0 : itemss.size();
    }

    @Override
    public void onClick(View v) {
        //若mOnItemClickListener不为空
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (int) v.getTag(), v.isFocusable(), itemId.get((int) v.getTag()));
            // Stored before the flip, so the stored value is the new selected state.
            selectedPos.put((int) v.getTag(), v.isFocusable());
            // View.findViewById returns the view itself when its id matches, so this holder's
            // button is v, the tapped button.
            ViewHolder vh = new ViewHolder(v);
            if (v.isFocusable()) {
                //如果不可选改为可选的背景
                v.setBackgroundResource(R.drawable.shape_service_frame_yes);
                vh.btn_service_content.setTextColor(Color.parseColor("#fb6030"));
                v.setFocusable(false);
            } else {
                //如果可选改为不可选的背景
                v.setBackgroundResource(R.drawable.shape_service_frame);
                vh.btn_service_content.setTextColor(Color.parseColor("#999999"));
                v.setFocusable(true);
            }
        }
        if (onSingleItemClickListener != null) {
            // Runs after any multi-select toggle above, so with both listeners set it reports the
            // flag after that toggle.
            singleSelectedPos = (int) v.getTag();
            onSingleItemClickListener.onItemClick(v, singleSelectedPos, v.isFocusable());
            //更新状态
            notifyDataSetChanged();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, boolean focusable, String id);

    }

    //多选点击事件
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnSingleItemClickListener(OnSingleItemClickListener listener) {
        this.onSingleItemClickListener = listener;
    }

    //单选点击事件
    public interface OnSingleItemClickListener {
        void onItemClick(View view, int position, boolean focusable);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private Button btn_service_content;

        public ViewHolder(View itemView) {
            super(itemView);
            btn_service_content = itemView.findViewById(R.id.btn_service_content);
        }

        public void setData(final int position) {

            // The tag is the position onClick later reads back, so it is refreshed on every bind
            // of a recycled view.
            btn_service_content.setTag(position);
            btn_service_content.setText(itemss.get(position));
            //单选状态下
            if (singleSelectedPos == -1) {
                // Multi-select (and single-select before its first click): unselected looks as
                // after a deselect, and the focusable flag holds the state onClick toggles.
                boolean selected = selectedPos.get(position);
                btn_service_content.setFocusable(!selected);
                btn_service_content.setBackgroundResource(selected ? R.drawable.shape_service_frame_yes : R.drawable.shape_service_frame);
                btn_service_content.setTextColor(Color.parseColor(selected ? "#fb6030" : "#999999"));

            } else if (position != singleSelectedPos) {
                btn_service_content.setTextColor(Color.parseColor("#999999"));
                btn_service_content.setFocusable(false);
                btn_service_content.setBackgroundResource(R.drawable.shape_service_frame);

            } else {
                btn_service_content.setFocusable(true);
                btn_service_content.setBackgroundResource(R.drawable.shape_service_frame_yes);
                btn_service_content.setTextColor(Color.parseColor("#fb6030"));
            }
        }
    }
}
