/*
 * Binds each project of a service package to a row holding its title and price. Rows come from a
 * list held by reference, which may be null and then counts as empty. Rows are inflated with the
 * adapter's own context rather than the parent's.
 */
package com.zenlelia.worldbuddy.controller.adapter.homeAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.ServiceProjectBean;

import java.util.List;

/**
 * Price breakdown of a service package: each project's title with its price.
 */
public class PriceDetailAdapter extends RecyclerView.Adapter<PriceDetailAdapter.ViewHolder> {

    private final Context context;
    private final List<ServiceProjectBean.DataBeanX.DataBean> items;

    public PriceDetailAdapter(Context context, List<ServiceProjectBean.DataBeanX.DataBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_price_detail_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Projects are read by adapter position, so the list's order is the order of the rows on
        // screen.
        ServiceProjectBean.DataBeanX.DataBean item = items.get(position);
        holder.tvTitle.setText(item.getTitle());
        String price = item.getPrice();
        // A null price leaves the cell blank instead of showing "¥null"; otherwise "120" is shown
        // as "¥120".
        holder.tvPrice.setText(price == null ? "" : "¥" + price);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound.
        return items == null ? 0 : items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTitle;
        final TextView tvPrice;

        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_price_detail_title);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price_detail_price);
        }
    }
}
