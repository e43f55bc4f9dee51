/*
 * Shows time slot labels as toggle buttons and remembers which positions are selected in
 * selectedPositions. A tap reports the position and the button's state before the flip to the
 * registered listener, then flips the button and adds or removes its position. Binding draws each
 * button from that set, so recycled views show the right state. The view last bound at position 5
 * is kept so a caller can fetch it through getGuideView.
 */
package com.zenlelia.worldbuddy.controller.adapter.homeAdapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zenlelia.worldbuddy.R;

import java.util.HashSet;
import java.util.Set;

public class FamousTimeChoiceAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{
    private Context context;
    private String[] itemss;
    private OnItemClickListener mOnItemClickListener = null;
    /**
     * Positions currently selected. It changes only in onClick while a listener is set, and
     * setData reads it to draw each button.
     */
    private final Set<Integer> selectedPositions = new HashSet<>();

    public FamousTimeChoiceAdapter(Context context, String[] itemss) {
        this.context = context;
        this.itemss = itemss;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_service_time, parent,false);
        FamousTimeChoiceAdapter.ViewHolder vh = new ViewHolder(view);
        //将创建的View注册点击事件
        vh.btn_service_content.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder)holder;
        viewHolder.setData(position);
        // Position 5 is the sixth label. guideView stays null until that row is bound and then
        // holds whichever view was last bound for it.
        if (position == 5) {
            guideView = holder.itemView;
        }
    }
        private View guideView;

        public View getGuideView() {
            return guideView;
        }

    @Override
    public int getItemCount() {
        // A null array counts as empty.
        return itemss == null ? 0 : itemss.length;
    }
    public class ViewHolder extends RecyclerView.ViewHolder{
        private Button btn_service_content;
        public ViewHolder(View itemView){
            super(itemView);
            btn_service_content = itemView.findViewById(R.id.btn_service_content);
        }
        public void setData(final int position){
            // onClick reads this tag back as the position, so it is refreshed on every bind.
            btn_service_content.setTag(position);
            btn_service_content.setText(itemss[position]);
            // Binding restores text colour, background and focusable from the selection of this position.
            boolean selected = selectedPositions.contains(position);
            btn_service_content.setBackgroundResource(selected ? R.drawable.shape_service_frame_yes : R.drawable.shape_service_frame);
            btn_service_content.setTextColor(Color.parseColor(selected ? "#fb6030" : "#000000"));
            // Focusable here means unselected. onClick reads the flag to decide which way to
            // toggle.
            btn_service_content.setFocusable(!selected);
                System.out.println("---->>"+itemss[position]);
        }

    }
    @Override
    public void onClick(View v) {
        //这个是自定义的一个接口，将点击事件传递到外部
        if(mOnItemClickListener!=null){
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (int)v.getTag(),v.isFocusable());
            // View.findViewById returns the view itself when its id matches, so this holder's
            // button is the tapped view.
            ViewHolder vh = new ViewHolder(v);
            // True means the slot was unselected: it turns orange and its position goes into the
            // set. For example, tapping slot 3 twice adds 3 and then removes it.
            if(v.isFocusable()) {
                //如果不可选改为可选的背景
                v.setBackgroundResource(R.drawable.shape_service_frame_yes);
                vh.btn_service_content.setTextColor(Color.parseColor("#fb6030"));
                v.setFocusable(false);
                selectedPositions.add((int) v.getTag());
            }else{
                //如果可选改为不可选的背景
                v.setBackgroundResource(R.drawable.shape_service_frame);
                vh.btn_service_content.setTextColor(Color.parseColor("#000000"));
                v.setFocusable(true);
                selectedPositions.remove((Integer) v.getTag());
            }
        }
    }
    //将Interface暴露在外部，供外部调用
    public interface OnItemClickListener {
        void onItemClick(View view, int position,boolean focusable);
    }
    //将自定义的监听器暴露在外部，供外部调用
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
