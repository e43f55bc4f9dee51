/*
 * Shows a list of transaction records in a RecyclerView, one row per TurnOverBean.DataBean, and
 * opens MyAccountDetailsActivity when a row is tapped. onCreateViewHolder inflates each row, and
 * onBindViewHolder passes the position to the holder's setData. setData reads that record from the
 * shared items list and fills in the time, the signed amount and the type. The list is kept by
 * reference, so every bind and click reads the caller's list as it currently stands.
 */
package com.zenlelia.worldbuddy.controller.adapter.mineAdapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.mineBean.TurnOverBean;
import com.zenlelia.worldbuddy.view.minePage.MyAccountDetailsActivity;

import java.util.List;

/**
 * 交易流水列表
 */
public class TurnOverListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Read on every bind and click; a null list gives zero rows.
     */
    private List<TurnOverBean.DataBean> items;

    public TurnOverListAdapter(Context context, List<TurnOverBean.DataBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_bank_statement_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.setData(position);

    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout ll_famous_content;
        private ImageView img_photo ;// 交易记录头像
        private TextView tv_time;// 交易时间
        private TextView tv_price;// 交易费用
        private TextView tv_status;// 交易方式
        private RelativeLayout rl_item_account;// 选择帐户

        // RecyclerView.ViewHolder内部有itemView属性，是该适配器对应的布局文件，该属性为RecyclerView.ViewHolder抽象类的字段
        public ViewHolder(View itemView) {
            super(itemView);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time) ;
            tv_price = (TextView) itemView.findViewById(R.id.tv_price) ;
            tv_status = (TextView) itemView.findViewById(R.id.tv_status) ;
            rl_item_account = (RelativeLayout) itemView.findViewById(R.id.rl_item_account);
            img_photo = (ImageView) itemView.findViewById(R.id.img_photo);
            // The avatar image is hidden in every row this adapter creates, so each row shows only
            // text.
            img_photo.setVisibility(View.GONE);
        }

        public void setData(final int position) {
            final String time = items.get(position).getCreated_at();
            tv_time.setText(time);

            String price = items.get(position).getMoney() ;
            // The amount must be numeric text, since Double.parseDouble throws on null or
            // non-numeric strings. A positive value gets a plus sign, so "12.50" shows as
            // "+12.50", while "0" or "-3" is shown unchanged.
            if(Double.parseDouble(price) > 0){
                tv_price.setText("+"+price);
            }else {
                tv_price.setText(""+ price);
            }

           // Falls back to 流水 when the record has no lxinfo object.
           String s = items.get(position).getLxinfo() != null ?  items.get(position).getLxinfo().getF_name() : "流水" ;
            tv_status.setText(s);
            rl_item_account.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, MyAccountDetailsActivity.class) ;
                    // Price and state are read back from the TextViews, so the detail screen gets
                    // the displayed text, including any added plus sign or the fallback label.
                    i.putExtra("price",tv_price.getText().toString());
                    i.putExtra("time",time);
                    i.putExtra("orderNum",items.get(position).getOrder_number());
                    i.putExtra("state",tv_status.getText().toString());
                    context.startActivity(i);
                }
            });


        }

    }


}
