/*
 * Lists crew members read-only in a RecyclerView, one row per member showing the name and ID card
 * code, with the row's checkbox always hidden.
 */
package com.zenlelia.worldbuddy.controller.adapter.mineAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.mineBean.TicketListBean;

import java.util.List;

public class CrewMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<TicketListBean.DataBean.MemberBean> itemCrew;

    public CrewMessageAdapter(Context context, List<TicketListBean.DataBean.MemberBean> itemCrew) {
        this.context =context;
        this.itemCrew = itemCrew;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_crew_list, parent, false);
        CrewMessageAdapter.ViewHolder vh = new CrewMessageAdapter.ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates this adapter's ViewHolder.
        CrewMessageAdapter.ViewHolder viewHolder = (CrewMessageAdapter.ViewHolder) holder;
        viewHolder.setData(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of throwing.
        return itemCrew == null ? 0 : itemCrew.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_name;
        private final TextView tv_huzhao;
        private final CheckBox cb_crew;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_huzhao = (TextView) itemView.findViewById(R.id.tv_huzhao);
            cb_crew = (CheckBox) itemView.findViewById(R.id.cb_crew);
        }

        public void setData(int position) {
            // The checkbox is hidden on every bind rather than once, so each recycled holder ends
            // up hidden whatever its earlier state was.
            cb_crew.setVisibility(View.GONE);
            tv_name.setText(itemCrew.get(position).getName());
            // The code gets a fixed label in front of it; a null code would show as the text
            // "null" through string concatenation.
            tv_huzhao.setText("护照号："+itemCrew.get(position).getId_card_code());
        }
    }
}
