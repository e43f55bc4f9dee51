/*
 * Binds a list of sign-up events into cards showing title, school, time range and address, and
 * opens ActiveSignUpSuccessActivity when either the card body or its sign-up button is tapped.
 * onBindViewHolder hands the position to ViewHolder.setData, which reads that row from the list
 * given to the constructor and both fills the labels and wires the two click listeners. The only
 * state the adapter keeps is that list and the context used for inflating and starting activities.
 */
package com.zenlelia.worldbuddy.controller.adapter.homeAdapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.PersonalSignBean;
import com.zenlelia.worldbuddy.view.homepage.ActiveSignUpSuccessActivity;

import java.util.List;

/**
 * 报名页面
 */

public class PersonalSignAdapter extends  RecyclerView.Adapter<PersonalSignAdapter.ViewHolder>{
    private final Context context;
    /**
     * The list reference is stored as given. getItemCount treats null as zero rows, so nothing is
     * ever bound from a null list.
     */
    private List<PersonalSignBean.DataBean> item;
    private String major;
    private String startDate;
    private String endData;
    private String united_states;
    private String avatar;
    private String full_name;
    private String school;
    private String wechat;
    private String token;
    private int id;

    public PersonalSignAdapter(Context context, List<PersonalSignBean.DataBean> item) {
        this.context = context;
        this.item = item;
        this.token = token;
    }

    @Override
    public PersonalSignAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the item root its
        // RecyclerView layout params without adding it to the parent, which RecyclerView does
        // itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_personal_sign,parent,false);
        return new PersonalSignAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PersonalSignAdapter.ViewHolder holder, int position) {
       holder.setData(position);
    }

    @Override
    public int getItemCount() {
        return item==null?0:item.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_title;
        private TextView tv_school;
        private TextView tv_time;
        private TextView tv_address;
        private Button btn_signup;
        private LinearLayout ll_guide_content;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_school = itemView.findViewById(R.id.tv_school);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_address = itemView.findViewById(R.id.tv_address);
            btn_signup =itemView.findViewById(R.id.btn_signup);
            ll_guide_content =itemView.findViewById(R.id.ll_guide_content);

        }
        /**
         * Everything is read from item by the bound position, and the listeners capture that same
         * position, so a tap opens the row that was bound last into this holder.
         */
        public void setData(final int position) {
            tv_title.setText(item.get(position).getTitle());
            tv_school.setText("大学："+item.get(position).getSchool());
            // Each start and end string must hold a date part and a time part separated by a
            // space, and the time must contain a colon; otherwise indexing [1] throws.
            String[] startT =item.get(position).getStart_time().split(" ");
            String[] hours = startT[1].split(":");
            String[] startE =item.get(position).getEnd_time().split(" ");
            String[] hours2 = startE[1].split(":");
            // For a start of "D 14:30:00" and an end of "D 16:05:00" the label reads "时间：D
            // 14:30-16:05". Seconds are dropped, and only the start's date part is shown.
            tv_time.setText("时间："+startT[0]+" "+hours[0]+":"+hours[1]+"-"+hours2[0]+":"+hours2[1]);
            tv_address.setText("地点："+item.get(position).getAddress());
            // Both listeners send identical extras. school, address and time are copied from the
            // labels, so the receiving screen gets them with the "大学：", "地点：" and "时间：" prefixes
            // already attached.
            ll_guide_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, ActiveSignUpSuccessActivity.class);
                    // Appending "" turns h_id into its string form, so the extra is always a
                    // String.
                    i.putExtra("h_id",item.get(position).getH_id()+"");
                    i.putExtra("school",tv_school.getText().toString());
                    i.putExtra("address",tv_address.getText().toString());
                    i.putExtra("time",tv_time.getText().toString());
                    context.startActivity(i);

                }
            });
            // The button repeats the card's action, so a tap on either one reaches the same
            // screen.
            btn_signup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, ActiveSignUpSuccessActivity.class);
                    i.putExtra("h_id",item.get(position).getH_id()+"");
                    i.putExtra("school",tv_school.getText().toString());
                    i.putExtra("address",tv_address.getText().toString());
                    i.putExtra("time",tv_time.getText().toString());
                    context.startActivity(i);
                }
            });
        }
    }

}
