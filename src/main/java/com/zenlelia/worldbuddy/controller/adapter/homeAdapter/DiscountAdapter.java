package com.zenlelia.worldbuddy.controller.adapter.homeAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.couponBean.NoTakeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * List of the user's stored coupons, one per row. DiscountActivity builds it empty and hands it
 * the coupons its query answers (setCoupons).
 */
public class DiscountAdapter extends RecyclerView.Adapter<DiscountAdapter.ViewHolder> {

    private final Context context;
    private final List<String> coupons = new ArrayList<>();

    public DiscountAdapter(Context context) {
        this.context = context;
    }

    /** Shows these coupons, each as its discount, count and dates (as the coupon list shows them). */
    public void setCoupons(List<NoTakeBean.DataBean> data) {
        coupons.clear();
        for (NoTakeBean.DataBean coupon : data) {
            coupons.add(coupon.getCo_price() + " 折  " + coupon.getCo_number() + " 张  "
                    + coupon.getStart_time() + " - " + coupon.getEnd_time());
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_discount, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvName.setText(coupons.get(position));
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_discount_name);
        }
    }
}
