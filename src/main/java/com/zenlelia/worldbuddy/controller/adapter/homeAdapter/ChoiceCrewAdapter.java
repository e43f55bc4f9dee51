/*
 * Lists crew names and reports taps to one external listener. The adapter itself is the click
 * listener of every row. Each bind stores the row's position in the clicked view's tag. onClick
 * reads that tag back and passes the view, the position, the view's focusable flag and the name to
 * the listener.
 */
package com.zenlelia.worldbuddy.controller.adapter.homeAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;

import java.util.List;

public class ChoiceCrewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private  final Context context;
    private  List<String> crewList;
    private  List<String> crewListName;
    private OnItemClickListener mOnItemClickListener = null;
    private int singleSelectedPos = -1;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_crew_name, parent, false);

        ViewHolder viewHolder = new ViewHolder(inflate);
        // The listener is attached once per created holder; the position it reports comes from the
        // tag that each bind rewrites.
        viewHolder.ll_content.setOnClickListener(this);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ViewHolder viewHolder= (ViewHolder) holder;

        viewHolder.setData(position);



    }

    @Override
    public int getItemCount() {
        // crewList only sets the row count; names come from crewListName, which must have at least
        // as many entries.
        return crewList == null ? 0 : crewList.size();
    }

    public ChoiceCrewAdapter(Context context, List<String> crewList , List<String> crewListName) {
        this.context = context;
        this.crewList=crewList;
        this.crewListName=crewListName;
    }


    //自定义点击事件的监听器接口
    public interface OnItemClickListener{
        void onItemClick(View view, int position,boolean isFocusable,String string);
    }
    //用来外部设置监听器
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {


        private TextView tv_name;
        private LinearLayout ll_content;


        public ViewHolder(View itemView) {
            super(itemView);

            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            ll_content = (LinearLayout) itemView.findViewById(R.id.ll_content);

        }

        /**
         * Errors while binding are caught and printed, so a short name list leaves the row's text
         * as it was instead of failing the bind.
         */
        public void setData(final int position){
            try {

                ll_content.setTag(position);


                tv_name.setText(crewListName.get(position));


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {

        if (mOnItemClickListener != null) {
            // No listener set means taps are dropped; otherwise the name is looked up again from
            // crewListName at click time using the tagged position.
            mOnItemClickListener.onItemClick(v, (Integer) v.getTag(),v.isFocusable(), crewListName.get((Integer) v.getTag()));
        }
    }
}
