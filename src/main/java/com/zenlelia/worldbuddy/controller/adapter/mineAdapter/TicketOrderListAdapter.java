/*
 * Shows ticket orders in a RecyclerView and opens TicketPayActivity for a tapped one.
 * ViewHolder.setData splits the ticket's start and end date strings into a short time range, fills
 * route, flight number, price and a status label, and attaches a listener. When the row is tapped,
 * that listener copies the order's status, members, number, price and a summary line into the
 * Intent extras. startDate, endData and itemCrew are adapter fields shared by all rows, so each
 * holds the value of whichever row wrote it last.
 */
package com.zenlelia.worldbuddy.controller.adapter.mineAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.mineBean.TicketListBean;
import com.zenlelia.worldbuddy.view.homepage.TicketPayActivity;

import java.io.Serializable;
import java.util.List;

public class TicketOrderListAdapter extends RecyclerView.Adapter<TicketOrderListAdapter.ViewHolder> {
    private final Context context;
    private List<TicketListBean.DataBean> items;
    public static final String TicketOrder = "TicketOrderListAdapter";
    private int id;
    private String major, school, startDate, endData, full_name, united_states, wechat, avatar;
    private String token;
private List<TicketListBean.DataBean.MemberBean>  itemCrew;
    /**
     * Keeps the caller's list, not a copy; null is allowed and counts as zero rows.
     */
    public TicketOrderListAdapter(Context context, List<TicketListBean.DataBean> items) {
        this.context = context;
        this.items = items;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_ticket_order, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setData(position);

    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_price, tv_time, tv_set_time, tv_model, start_place, end_place, tv_discount;
        private LinearLayout ll_famous_content;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_set_time = (TextView) itemView.findViewById(R.id.tv_set_time);
            start_place = (TextView) itemView.findViewById(R.id.start_place);
            end_place = (TextView) itemView.findViewById(R.id.end_place);
            tv_discount = (TextView) itemView.findViewById(R.id.tv_discount);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_model = (TextView) itemView.findViewById(R.id.tv_model);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            ll_famous_content = (LinearLayout) itemView.findViewById(R.id.ll_famous_content);
        }

        /**
         * Both date strings need a date part and a time part split by a space, with at least three
         * dash-separated and two colon-separated pieces, or an index runs past its array and
         * binding throws. For a start of "a-b-c d:e:f" and an end of "g-h-i j:k:l", tv_set_time
         * shows the label with "a-b-c", and tv_time shows "b-c d:e 至 h-i j:k".
         */
        public void setData(final int position) {
            startDate = items.get(position).getTicket().getStart_date();
            String[] data = startDate.split(" ");
            // Logs each space-separated piece with its index; it does not affect the row.
            for (int m = 0; m < data.length; m++) {
                System.out.println("--aa->>" + m + data[m]);
            }

            String[] month = data[0].split("-");
            tv_set_time.setText("预计时间：" + data[0]);
            String[] time = data[1].split(":");

            endData = items.get(position).getTicket().getEnd_date();
            String[] data1 = endData.split(" ");
            String[] month1 = data1[0].split("-");

            String[] time1 = data1[1].split(":");

            tv_time.setText(month[1] + "-" + month[2] + " " + time[0] + ":" + time[1] + " 至 " + month1[1] + "-" + month1[2] + " " + time1[0] + ":" + time1[1]);

            tv_model.setText(items.get(position).getTicket().getFlightnumber());
            start_place.setText(items.get(position).getTicket().getStart_place());
            end_place.setText(items.get(position).getTicket().getEnd_place());
            // The price gets a yuan sign, unlike the dollar sign the service order list uses.
            tv_price.setText("¥" + items.get(position).getPrice());
            start_place.setText(items.get(position).getTicket().getStart_place());
            // Status 100 and 200 each set a label; any other status leaves tv_discount unchanged
            // by this call.
            if (items.get(position).getStatus() == 100) {
                tv_discount.setText("团购中");
            } else if (items.get(position).getStatus() == 200) {
                tv_discount.setText("已支付");
            }

            // 点击某一条去详情
            ll_famous_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Members are read only on tap and stored in the shared itemCrew field before
                    // going into the bundle.
                    itemCrew=items.get(position).getMember();
                    System.out.println("--itemCrew--" + String.valueOf(itemCrew));
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(context, TicketPayActivity.class);
                    bundle.putSerializable("paystate", items.get(position).getStatus());//订单状态
                    // The member list is cast to Serializable to fit the Bundle; the cast throws
                    // ClassCastException if the list's runtime class does not implement
                    // Serializable.
                    bundle.putSerializable("crewMessage",(Serializable) itemCrew);//成员信息
                    bundle.putString("or_id", items.get(position).getOrder_number());//订单编号
                    // Price becomes a String by prefixing an empty string, whatever its type in
                    // the bean.
                    bundle.putString("ma_price", "" + items.get(position).getPrice());//订单价钱
                    // The summary joins the full start date string, a space, then the start and
                    // end places around " - ".
                    bundle.putString("message", items.get(position).getTicket().getStart_date()+" "+items.get(position).getTicket().getStart_place()+" - "+items.get(position).getTicket().getEnd_place());
                    Log.e("TAG", "车型选择car_pce=========" + items.get(position).getPrice());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        }
    }
}
