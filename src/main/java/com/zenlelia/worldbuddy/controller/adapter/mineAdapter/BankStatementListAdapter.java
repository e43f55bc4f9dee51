/*
 * Binds withdrawal records to a row layout that also has a photo slot. The holder hides that slot
 * once, when the row is inflated, and the hidden state lasts through every later rebind of the
 * same view. Each bind then fills the time, an amount forced to a single leading minus, and the
 * status label.
 */
package com.zenlelia.worldbuddy.controller.adapter.mineAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.mineBean.NewAccountBean;

import java.util.List;

/**
 * Withdrawal records of the account: time, amount (as paid out) and the withdrawal's status.
 */
public class BankStatementListAdapter extends RecyclerView.Adapter<BankStatementListAdapter.ViewHolder> {

    private final Context context;
    private final List<NewAccountBean.DataBean> items;

    public BankStatementListAdapter(Context context, List<NewAccountBean.DataBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_bank_statement_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NewAccountBean.DataBean item = items.get(position);
        holder.tvTime.setText(item.getCreated_at());
        // An amount already starting with "-" is left as it is, so it never gets a double sign:
        // "50" shows as "-50", "-50" stays "-50", and null is passed through and shows blank.
        String money = item.getMoney();
        // A withdrawal takes money out, so the amount is shown with a minus sign.
        holder.tvPrice.setText(money == null || money.startsWith("-") ? money : "-" + money);
        // A null or empty status shows the bare label; otherwise the status is added in brackets,
        // so "done" gives "提现 (done)".
        String status = item.getStatus();
        holder.tvStatus.setText(TextUtils.isEmpty(status) ? "提现" : "提现 (" + status + ")");
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTime;
        final TextView tvPrice;
        final TextView tvStatus;

        ViewHolder(View itemView) {
            super(itemView);
            // These ids are found inside the row's own view, so they only have to be unique within
            // item_bank_statement_list.
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
            // Withdrawals have no counterpart picture.
            ((ImageView) itemView.findViewById(R.id.img_photo)).setVisibility(View.GONE);
        }
    }
}
