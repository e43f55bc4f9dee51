/*
 * Shows hot search keywords as tappable labels. Tapping a label opens SearchSerachrActivity with
 * that keyword as the f_name extra. onBindViewHolder casts each holder to UpViewHolder and calls
 * setData, which reads the keyword from items by position. The list is stored as given, and a null
 * list shows no labels.
 */
package com.zenlelia.worldbuddy.controller.adapter.homeAdapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.SearchHotBean;
import com.zenlelia.worldbuddy.view.homepage.SearchSerachrActivity;

import java.util.List;

/**
 * 搜索页面热门搜索关键字适配器
 *
 */

public class SerchePagAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private final Context context;
    private List<SearchHotBean.DataBean> items;

    public SerchePagAdapter(Context context, List<SearchHotBean.DataBean> items) {
        this.context = context;
        this.items = items;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false lets each label take its layout params
        // from the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.an_pag_search,parent,false);
        return new UpViewHolder(view);
    }

    class UpViewHolder extends  RecyclerView.ViewHolder{

        private TextView tvSearch;
        public UpViewHolder(View itemView) {
            super(itemView);
            tvSearch = itemView.findViewById(R.id.tv_search);
        }

        public void setData(int posintion) {
            // The keyword is captured at bind time. The listener is replaced on every bind, so a
            // recycled label always opens the keyword it currently shows.
            final String f_name = items.get(posintion).getF_name();
            tvSearch.setText(f_name);
            tvSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SearchSerachrActivity.class);
                    Log.e("TAG","----------");
                    intent.putExtra("f_name",f_name);
                    context.startActivity(intent);
                }
            });
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast always holds because onCreateViewHolder creates only UpViewHolder.
        UpViewHolder viewHolder = (UpViewHolder)holder;
        viewHolder.setData(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0:items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

}
