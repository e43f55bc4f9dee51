/*
 * Shows service orders in a RecyclerView and opens EntranceOrdersDetailsActivity for a tapped
 * order. onCreateViewHolder inflates each row and looks up its views once in the ViewHolder.
 * onBindViewHolder passes the position to ViewHolder.setData, which fills the texts from itemBeans
 * and attaches two click listeners. Both listeners read the order at the captured position when
 * tapped and pack the same fields into a Bundle. The adapter only reads the list, so the caller
 * must notify it after changing that list.
 */
package com.zenlelia.worldbuddy.controller.adapter.mineAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.mineBean.ServiceOrderListBean;
import com.zenlelia.worldbuddy.view.minePage.EntranceOrdersDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class ServiceOrderAdapter extends RecyclerView.Adapter<ServiceOrderAdapter.ViewHolder> {
    private final Context context;
    public static final String ARTICLE_AUTHOR = "ARTICLE_AUTHOR";
    /**
     * Holds the caller's list itself, not a copy, so the row count and contents follow whatever
     * the caller puts in it.
     */
    List<ServiceOrderListBean.DataBean> itemBeans;

    private ServiceOrderListBean.DataBean item;
    private int
            id;
    private String major, school, startDate, endData, full_name, united_states, wechat, avatar;
    private String token;

    /**
     * itemBeans may be null, in which case getItemCount reports zero rows and no row is ever
     * bound.
     */
    public ServiceOrderAdapter(Context context, List<ServiceOrderListBean.DataBean> itemBeans, String token) {
        this.context = context;
        this.itemBeans = itemBeans;
        this.token = token;
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing parent with attachToRoot false lets the row take its layout params from the
        // RecyclerView while leaving the attaching to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.serviceorderlist_item,parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setData(position);
    }

    @Override
    public int getItemCount() {
        return itemBeans == null ? 0 : itemBeans.size();
    }

    /**
     * Caches the row's views so binding does not search the layout again; it is an inner class
     * because setData reads itemBeans and context from the adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView img_photo;
        private Button btn_pay;
        private TextView tv_order_num,tv_title, tv_content, tv_price, tv_wait,tv_time, tv_week;
private LinearLayout ll_famous_content;
            public ViewHolder( View itemView) {
            super(itemView);
            img_photo = (ImageView) itemView.findViewById(R.id.img_photo);
            tv_order_num = (TextView) itemView.findViewById(R.id.tv_order_num);
            tv_wait = (TextView) itemView.findViewById(R.id.tv_wait);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            btn_pay = (Button) itemView.findViewById(R.id.btn_pay);
            ll_famous_content = (LinearLayout) itemView.findViewById(R.id.ll_famous_content);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
        }

        /**
         * Fills one row from itemBeans.get(position); position must be inside the list or get
         * throws. Rows are recycled, so each text set here replaces what a previous order left in
         * the same views.
         */
        public void setData(final int position) {
                tv_order_num.setText("订单编号："+itemBeans.get(position).getOr_number());
            tv_title.setText(itemBeans.get(position).getName());
                // The price string from the bean is shown as-is after a dollar sign, with no
                // formatting or rounding here.
                tv_price.setText("$"+itemBeans.get(position).getPrice());
            int size =itemBeans.get(position).getItem().size();
          String  name = "";
            // Each title is put in front of the text built so far and followed by a full-width
            // comma, so titles come out reversed with a trailing comma: titles A then B give
            // "B，A，". An order with no items leaves name empty and shows only the label.
            for (int m=0;m<size;m++){
                String title=itemBeans.get(position).getItem().get(m).getTitle();

                 name=title+"，"+name;
            }
            tv_content.setText("服务项目："+name);


            // Status 300 gets the awaiting-payment label with a pay button, and 400 the paid label
            // with a details button; any other status leaves tv_wait and btn_pay unchanged by this
            // call.
            if (itemBeans.get(position).getStatus()==300){
                tv_wait.setText("待付款");
                btn_pay.setText("去支付");
            }else  if (itemBeans.get(position).getStatus()==400){
                tv_wait.setText("已支付");
                btn_pay.setText("查看详情");
            }
            // Tapping the row body opens the details screen; the order is looked up at tap time
            // through the captured position, so it reflects the list content at the moment of the
            // tap.
            ll_famous_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Copies the item titles in list order into a fresh list for the extras,
                    // unlike the reversed text shown in the row.
                    List<String> itemService=new ArrayList<>();
                    for (int m=0;m<itemBeans.get(position).getItem().size();m++){
                        String str=itemBeans.get(position).getItem().get(m).getTitle();
                       itemService.add(str);
                    }
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(context, EntranceOrdersDetailsActivity.class);
                    bundle.putString("ordernum", itemBeans.get(position).getOr_number());
                    bundle.putString("endtime", itemBeans.get(position).getEnd_time());
                    bundle.putString("name",itemBeans.get(position).getName());
                    bundle.putString("onename",itemBeans.get(position).getOnename());
                    bundle.putString("toname",itemBeans.get(position).getToname());
                    bundle.putString("telephone", itemBeans.get(position).getPhone());
                    bundle.putString("flight", itemBeans.get(position).getFlight());
                    bundle.putString("airport", itemBeans.get(position).getAirport());
                    bundle.putString("starttime", itemBeans.get(position).getStart_time());
                    bundle.putString("ordernum", itemBeans.get(position).getOr_number());
                    bundle.putString("email", itemBeans.get(position).getEmail());
                    // getNum is turned into a String by appending an empty string, so this value
                    // travels as text while states and fun go as ints.
                    bundle.putString("packagenum", itemBeans.get(position).getNum()+"");
                    bundle.putString("school", itemBeans.get(position).getSchool());
                    bundle.putInt("states", itemBeans.get(position).getStatus());
                    bundle.putInt("fun", itemBeans.get(position).getFun());
                    bundle.putString("price", itemBeans.get(position).getPrice());
                    bundle.putString("createtime",itemBeans.get(position).getCreated_at());
                    System.out.println("----ArrayList1111--"+itemService);
                    // The cast holds because itemService was created as an ArrayList above, and
                    // putStringArrayList needs that concrete type.
                    bundle.putStringArrayList("itemService", (ArrayList<String>) itemService);
                    System.out.println("----ArrayList--"+itemService);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });


            // The button launches the same details screen with the same extras as a row tap,
            // whatever the status, so paying and viewing details both go through that screen.
            btn_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    List<String> itemService=new ArrayList<>();
                    for (int m=0;m<itemBeans.get(position).getItem().size();m++){
                        String str=itemBeans.get(position).getItem().get(m).getTitle();
                        itemService.add(str);
                    }
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(context, EntranceOrdersDetailsActivity.class);
                    bundle.putString("ordernum", itemBeans.get(position).getOr_number());
                    bundle.putString("endtime", itemBeans.get(position).getEnd_time());
                    bundle.putString("name",itemBeans.get(position).getName());
                    bundle.putString("onename",itemBeans.get(position).getOnename());
                    bundle.putString("toname",itemBeans.get(position).getToname());
                    bundle.putString("telephone", itemBeans.get(position).getPhone());
                    bundle.putString("flight", itemBeans.get(position).getFlight());
                    bundle.putString("airport", itemBeans.get(position).getAirport());
                    bundle.putString("starttime", itemBeans.get(position).getStart_time());
                    bundle.putString("ordernum", itemBeans.get(position).getOr_number());
                    bundle.putString("email", itemBeans.get(position).getEmail());
                    bundle.putString("packagenum", itemBeans.get(position).getNum()+"");
                    bundle.putString("school", itemBeans.get(position).getSchool());
                    bundle.putInt("states", itemBeans.get(position).getStatus());
                    bundle.putInt("fun", itemBeans.get(position).getFun());
                    bundle.putString("price", itemBeans.get(position).getPrice());
                    bundle.putString("createtime",itemBeans.get(position).getCreated_at());
                    bundle.putStringArrayList("itemService", (ArrayList<String>) itemService);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    }
            });
        }
    }
}
