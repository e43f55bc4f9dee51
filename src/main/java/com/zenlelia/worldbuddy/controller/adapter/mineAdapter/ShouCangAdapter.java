/*
 * Shows ShouCangBean.DataBean entries in a RecyclerView, each with a Glide-loaded image, a title
 * and a name, and sends a tap to one of two detail screens chosen by the entry's c_type. The
 * adapter keeps the caller's list rather than a copy. cleanData and addData change that list in
 * place and then notify the RecyclerView, so the list and the screen stay in step only when
 * changes go through these methods.
 */
package com.zenlelia.worldbuddy.controller.adapter.mineAdapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.mineBean.ShouCangBean;
import com.zenlelia.worldbuddy.view.minePage.SclbDetailsActivity;
import com.zenlelia.worldbuddy.view.minePage.SclbsxXsActivity;

import java.util.List;

public class ShouCangAdapter extends RecyclerView.Adapter<ShouCangAdapter.ViewHoder> {
    private final Context context;
    private List<ShouCangBean.DataBean> data;

    public ShouCangAdapter(Context context, List<ShouCangBean.DataBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHoder onCreateViewHolder(ViewGroup parent, int viewType) {

        // With a null parent the row root gets no layout params from the RecyclerView, so the
        // root's layout_ attributes in the layout file are not applied.
        View view = View.inflate(context, R.layout.shou_cang, null);
        ViewHoder holder = new ViewHoder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHoder holder, final int position) {
        holder.setData(position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    class ViewHoder extends RecyclerView.ViewHolder {
        private RelativeLayout rlSc;
        private ImageView ivSc, ivScIcon;
        private TextView ivScRec, tvScNic;

        public ViewHoder(View itemView) {
            super(itemView);
            ivScIcon = itemView.findViewById(R.id.iv_sc_icon);
            tvScNic = itemView.findViewById(R.id.tv_sc_nic);
            ivScRec = itemView.findViewById(R.id.iv_sc_rec);
            ivSc = itemView.findViewById(R.id.iv_sc);
            rlSc = itemView.findViewById(R.id.rl_sc);
        }

        public void setData(final int position) {
            String imgUrl = data.get(position).getC_img();
            // Glide is tied to the application context, so the load is not bound to an Activity's
            // lifecycle; the same drawable is shown while loading and when the load fails.
            Glide.with(context.getApplicationContext())
                    .setDefaultRequestOptions(
                            new RequestOptions()
                                    .centerCrop()
                                    .error(R.drawable.defaul_picdrile)
                                    .placeholder(R.drawable.defaul_picdrile))
                    .load(imgUrl)
                    .into(ivScIcon);
            tvScNic.setText(data.get(position).getTitle());
            ivScRec.setText(data.get(position).getName());

            // c_type is read at bind time and captured; a null c_type throws on tap, and values
            // other than "1" and "2" make the tap do nothing.
            final String c_type = data.get(position).getC_type();
            rlSc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (c_type.equals("1")) {
                        Intent intent = new Intent(context, SclbDetailsActivity.class);
                        String c_id1 = data.get(position).getC_id();
                        intent.putExtra("c_id", c_id1);
                        Log.e("TAG", "c_id1===" + c_id1);
                        context.startActivity(intent);
                    }else if (c_type.equals("2")) {
                        Intent intent = new Intent(context, SclbsxXsActivity.class);
                        String c_id = data.get(position).getC_id();
                        Log.e("TAG", "c_id===" + c_id);
                        intent.putExtra("c_id", c_id);
                        context.startActivity(intent);
                    }
                }
            });
            ivSc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The icon only shows a toast with the zero-based position; nothing is removed
                    // from data.
                    Toast.makeText(context, "删除了第"+position, Toast.LENGTH_SHORT).show();
                }
            });
        }


    }

    /**
     * Empties the caller's list itself, then redraws every row.
     */
    public void cleanData() {
        data.clear();
        notifyDataSetChanged();
    }

    public void addData(List<ShouCangBean.DataBean> items) {
        // Inserts at index 0, so new entries appear at the top of the list.
        addData(0, items);
    }
    /**
     * Returns the current entry count like getItemCount, but without its null check, so it throws
     * if data is null.
     */
    public int getDate() {
       return data.size();
    }
    public void addData(int positon, List<ShouCangBean.DataBean> items) {
        // Null or empty input is ignored and sends no notify; otherwise positon must lie between 0
        // and data.size() or addAll throws. Notifying only the inserted range animates the new
        // rows without rebinding the rest.
        if (items != null && items.size() > 0) {
            data.addAll(positon, items);
            notifyItemRangeInserted(positon, items.size());
        }
    }


}
