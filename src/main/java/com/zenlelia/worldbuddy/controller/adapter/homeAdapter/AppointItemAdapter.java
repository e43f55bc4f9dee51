/*
 * Shows service names as toggle buttons and supports two selection modes, chosen by which listener
 * is registered. With an OnItemClickListener, each tap flips one button between selected and
 * unselected, tracks selected positions in multiSelectedPos and reports the matching entry of
 * itemId. With an OnSingleItemClickListener, a tap records singleSelectedPos and redraws every row
 * so only that one is highlighted. Every row's button uses the adapter as its click listener and
 * carries its position as a tag set in setData.
 */
package com.zenlelia.worldbuddy.controller.adapter.homeAdapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zenlelia.worldbuddy.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppointItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Context context;
    /**
     * These are the display names; itemId is expected to run parallel to them, since onClick reads
     * itemId at the same position.
     */
    private List<String> itemss;
    //service id
    List<String> itemId;
    // positions toggled on through OnItemClickListener
    private Set<Integer> multiSelectedPos = new HashSet<>();


    public AppointItemAdapter(Context context, List<String> itemss, List<String> itemId) {
        this.context = context;
        this.itemss = itemss;
        this.itemId = itemId;
    }

    @NonNull
    @Override //创建并返回ViewHolder
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_service_frame, parent, false);
        ViewHolder vh = new ViewHolder(view);

        vh.btn_service_content.setOnClickListener(this);
        return vh;
    }

    @Override // 获取数据并绑定到布局中
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.setData(position);
    }

    @Override
    public int getItemCount() {
        return itemss == null ? 0 : itemss.size();
    }


    @Override
    public void onClick(View v) {
        // In multi mode a focusable button means unselected. The listener is told the state before
        // the toggle, so true means this tap selects the item. Example: tapping untouched item 2
        // reports (2, true, itemId[2]), adds 2 to multiSelectedPos, turns the button black with
        // white text and makes it non-focusable.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (int) v.getTag(), v.isFocusable(), itemId.get((int) v.getTag()));
            // v is the button itself, and findViewById matches a view's own id, so the holder's
            // btn_service_content is v; this only reaches it to set the text colour.
            ViewHolder vh = new ViewHolder(v);
            if (v.isFocusable()) {
                multiSelectedPos.add((int) v.getTag());
                v.setBackgroundResource(R.drawable.shape_black);
                vh.btn_service_content.setTextColor(Color.parseColor("#ffffff"));
                v.setFocusable(false);
            } else {
                // getTag returns an Integer object, so this removes the position from the set by
                // value.
                multiSelectedPos.remove(v.getTag());
                v.setBackgroundResource(R.drawable.shape_service_frame);
                vh.btn_service_content.setTextColor(Color.parseColor("#999999"));
                v.setFocusable(true);
            }
        }

        /** 单选点击事件 */
        if (onSingleItemClickListener != null) {
            // Also reached when both listeners are set, in which case isFocusable reflects the
            // multi-mode toggle just made; notifyDataSetChanged rebinds every row so setData can
            // highlight only singleSelectedPos.
            singleSelectedPos = (int) v.getTag();
            onSingleItemClickListener.onItemClick(v, singleSelectedPos, v.isFocusable());
            notifyDataSetChanged();
        }
    }

    /* Item点击监听 */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, boolean isFocusable, String id);

    }

    private OnItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    //定义内部类ViewHolder，继承RecyclerView的ViewHolder
    public class ViewHolder extends RecyclerView.ViewHolder {

        private Button btn_service_content;

        public ViewHolder(View itemView) {
            super(itemView);
            btn_service_content = itemView.findViewById(R.id.btn_service_content);
        }

        public void setData(int position) {
            btn_service_content.setTag(position);
            btn_service_content.setText(itemss.get(position));

            // Until a single-mode tap sets singleSelectedPos, rows restore their look from
            // multiSelectedPos, which keeps recycled buttons from showing another row's state.
            if (singleSelectedPos == -1) {
                boolean selected = multiSelectedPos.contains(position);
                btn_service_content.setFocusable(!selected);
                btn_service_content.setBackgroundResource(selected ? R.drawable.shape_black : R.drawable.shape_service_frame);
                btn_service_content.setTextColor(Color.parseColor(selected ? "#ffffff" : "#999999"));
            } else {
                // In single mode the convention is reversed: only the chosen row is focusable, so
                // a later tap on it reports true and a tap on any other row reports false.
                if (position != singleSelectedPos) {
                    btn_service_content.setTextColor(Color.parseColor("#999999"));
                    btn_service_content.setFocusable(false);
                    btn_service_content.setBackgroundResource(R.drawable.shape_service_frame);
                } else {
                    btn_service_content.setFocusable(true);
                    btn_service_content.setBackgroundResource(R.drawable.shape_black);
                    btn_service_content.setTextColor(Color.parseColor("#ffffff"));
                }
            }
        }
    }


    //单选
    /*单选点击监听事件*/
    private int singleSelectedPos = -1;
    /**
     * Registering this turns on single selection; once a tap sets singleSelectedPos, setData no
     * longer consults multiSelectedPos.
     */
    private OnSingleItemClickListener onSingleItemClickListener = null;

    public interface OnSingleItemClickListener {
        void onItemClick(View view, int position, boolean isFocusable);
    }

    public void setOnSingleItemClickListener(OnSingleItemClickListener listener) {
        this.onSingleItemClickListener = listener;
    }

}
