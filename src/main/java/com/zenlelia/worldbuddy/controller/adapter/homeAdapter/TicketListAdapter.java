/*
 * Shows one flight per TicketListBean.DataBean in a RecyclerView. setData cuts the start and end
 * date strings down to hour:minute, fills the route, flight, cabin, price and model texts, and
 * highlights the group-buy count. The buy area opens TicketPurchaseDetailsActivity with extras.
 * Some extras come from the bean; others are read back from the texts just set. startDate and
 * endData live on the adapter, not the holder, so every bind overwrites them.
 */
package com.zenlelia.worldbuddy.controller.adapter.homeAdapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.TicketListBean;
import com.zenlelia.worldbuddy.view.homepage.TicketPurchaseDetailsActivity;

import java.util.List;

/**
 * 购票列表适配器
 */

public class TicketListAdapter extends RecyclerView.Adapter<TicketListAdapter.ViewHolder> {

    private final Context context;
    private String avatar;
    private String full_name;
    private String school;
    private String major;
    private String united_states;
    private String wechat;
    /**
     * Scratch value shared by all rows. It holds only the date of the row most recently bound.
     */
    private String startDate;
    private int id;
    private List<TicketListBean.DataBean> items;
    private String endData;

    public TicketListAdapter(Context context, List<TicketListBean.DataBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.item_ticket_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setData(position);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so setData never indexes a null list.
        return items == null ? 0 : items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView start_time,start_place,end_time,end_place,tv_airport,tv_model
                ,tv_num,tv_price,tv_set_time,tv_discount;
        private ImageView img_photo,img_free;
        private LinearLayout ll_buy;

        public ViewHolder(View itemView) {
            super(itemView);
            start_time = (TextView) itemView.findViewById(R.id.start_time);
            start_place = (TextView) itemView.findViewById(R.id.start_place);
            end_time = (TextView) itemView.findViewById(R.id.end_time);
            end_place = (TextView) itemView.findViewById(R.id.end_place);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_discount = (TextView) itemView.findViewById(R.id.tv_discount);
            tv_airport = (TextView) itemView.findViewById(R.id.tv_airport);
            tv_model = (TextView) itemView.findViewById(R.id.tv_model);
            tv_num = (TextView) itemView.findViewById(R.id.tv_num);
            ll_buy= (LinearLayout) itemView.findViewById(R.id.ll_buy);
        }

        public void setData(final int position) {
            // Each date must contain a space followed by a time with at least one colon. If it
            // does not, arr[1] or string[1] throws during binding.
            startDate = items.get(position).getStart_date();

            // Splitting on single spaces takes the second token as the time. A date whose time
            // part is "08:30:00" gives arr[1] = "08:30:00" and then the text "08:30"; seconds are
            // dropped.
            String[] arr = startDate.split(" ");
            for(int i = 0; i < arr.length; i++){
                System.out.println("--aa->>" + i + arr[i]);
            }
            String str = arr[1];
            String[] string = str.split(":");
            start_time.setText(string[0]+":"+string[1]);
            start_place.setText(items.get(position).getStart_place());
            endData = items.get(position).getEnd_date();
            // The end date is cut down the same way and has the same space-and-colon requirement.
            String[] arr1 = endData.split(" ");
            String str1 = arr1[1];
            String[] string1 = str1.split(":");
            end_time.setText(string1[0]+":"+string1[1]);
            end_place.setText(items.get(position).getEnd_place());
            // A leading space separates the flight number from whatever precedes it in the layout.
            tv_airport.setText(" "+items.get(position).getFlightnumber());
            // The cabin value is followed by the fixed label 10.0折, whatever the data says.
            tv_discount.setText(" "+items.get(position).getCockpit()+"10.0折");
            // The list shows getPrice, but the click handler passes getGroup_price under the key
            // "price".
            tv_price.setText("¥"+items.get(position).getPrice());
            tv_model.setText(items.get(position).getModel());
            // Appending "" turns the count into a string, so its length can size the highlight.
            String peopleNum = items.get(position).getGroup_people_num()+"";
            // Adding ""s the text reads 已有N人团购, which means N people have already joined the group
            // buy.
            SpannableString  spannableString = new SpannableString("已有"+peopleNum+"人团购");
            BackgroundColorSpan backgroundSpan = new BackgroundColorSpan(Color.GREEN);
            // 已有 is two characters, so the span starts at index 2 and covers exactly the digits.
            // With peopleNum "15" the text is "已有15人团购" and the span is [2,4). EXCLUSIVE_EXCLUSIVE
            // stops the highlight from growing if text is inserted at either edge.
            spannableString.setSpan(backgroundSpan,2,2+peopleNum.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_num.setText(spannableString);
            // The listener is replaced on every bind, so a recycled row always buys the flight it
            // currently shows.
            ll_buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, TicketPurchaseDetailsActivity.class);
                    // The extras mix two sources. start_data and end_time are the hour:minute
                    // texts; airport keeps its leading space; start_data_all is the full raw start
                    // date; position joins the start and end places with "-". Numeric fields are
                    // sent as strings.
                    intent.putExtra("price", items.get(position).getGroup_price());
                    intent.putExtra("start_data", start_time.getText().toString());
                    intent.putExtra("start_data_all", items.get(position).getStart_date());
                    intent.putExtra("start_place", start_place.getText().toString());
                    intent.putExtra("position", items.get(position).getStart_place()+"-"+items.get(position).getEnd_place());
                    intent.putExtra("airport",tv_airport.getText().toString());
                    intent.putExtra("end_time",end_time.getText().toString());
                    intent.putExtra("end_place",end_place.getText().toString());
                    intent.putExtra("model",tv_model.getText().toString());
                    intent.putExtra("ticket_num",items.get(position).getTicket_num()+"");
                    intent.putExtra("group_people_num",items.get(position).getGroup_people_num()+"");
                    intent.putExtra("ticket_id",items.get(position).getId()+"");
                    context.startActivity(intent);

                    System.out.println("-----ll_buy");

                }
            });

        }
    }

}
