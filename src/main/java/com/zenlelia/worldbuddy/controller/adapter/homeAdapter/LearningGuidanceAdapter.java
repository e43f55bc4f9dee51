/*
 * Shows a list of learning-guidance entries as RecyclerView rows: the constructor keeps the list,
 * getItemCount sizes the list view from it, onCreateViewHolder inflates one row layout, and
 * onBindViewHolder hands each position to ViewHolder.setData. setData reads that position from the
 * shared list, loads the background image with Glide and fills the title, school, time and address
 * labels. Tapping the row body or the sign-up button opens LearnGuidanceDetailsActivity with the
 * same extras, partly copied from the labels just filled.
 */
package com.zenlelia.worldbuddy.controller.adapter.homeAdapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.LearningGuidanceBean;
import com.zenlelia.worldbuddy.view.homepage.LearnGuidanceDetailsActivity;

import java.util.List;

/**
 * 学习指导的适配器
 */
public class LearningGuidanceAdapter extends RecyclerView.Adapter<LearningGuidanceAdapter.ViewHolder> {

    private final Context context;
    /**
     * Backing list read by position in setData and the click listeners; a null list is reported as
     * zero rows.
     */
    private  List<LearningGuidanceBean.DataBeanX.DataBean> item;

    private  List<LearningGuidanceBean.DataBeanX.DataBean> item2;
    private String token;

    private String startDate;
    private String endData;

    /**
     * Keeps a reference to the caller's list, so later changes to that list show up once the
     * adapter is notified.
     */
    public LearningGuidanceAdapter(Context context,List<LearningGuidanceBean.DataBeanX.DataBean> item) {
        this.context = context;
        this.item = item;
        this.token=token;

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params while
        // leaving the attaching to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_learn_guidance, parent, false);
        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.setData(position);

    }

    @Override
    public int getItemCount() {
        System.out.println("---size->>" + (item == null ? 0 : item.size()));

        // A null list gives 0 rows, so onBindViewHolder is never reached and setData never indexes
        // into it.
        return item == null ? 0 : item.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_bg;
        private TextView tv_title;   //标题
        private TextView tv_school;  //学校
        private TextView tv_time;    //时间
        private TextView tv_address; //地址
        private Button btn_signup;   //立即报名按钮
        private LinearLayout ll_guide_content;  //每个指导的内容布局

        public ViewHolder(View itemView) {
            super(itemView);
            img_bg = (ImageView) itemView.findViewById(R.id.img_bg);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_school = (TextView) itemView.findViewById(R.id.tv_school);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_address = (TextView) itemView.findViewById(R.id.tv_address);
            btn_signup = (Button) itemView.findViewById(R.id.btn_signup);
            ll_guide_content = (LinearLayout) itemView.findViewById(R.id.ll_guide_content);
        }

        /**
         * Position is final so the listeners below can capture it; each bind replaces the
         * listeners left from the row's previous binding.
         */
        public void setData(final int position) {
            item.get(position).getH_id();
            String imageUrl = item.get(position).getImg();
            // frame takes microseconds, so 3000000L asks for the frame at 3 seconds when the URL
            // is a video; the placeholder shows while loading and the error image replaces it if
            // the load fails.
            Glide.with(context)
                    .setDefaultRequestOptions(
                            new RequestOptions().frame(3000000L)
                                    .centerCrop()
                                    .error(R.mipmap.xxx2)
                                    .placeholder(R.mipmap.xxx1)).load(imageUrl)
                    .into(img_bg);
            tv_title.setText(item.get(position).getTitle());
            tv_school.setText("大学：" + item.get(position).getSchool());
            //时间格式 yyyy-MM-dd HH:mm:ss
            String start_time = item.get(position).getStart_time();
            // Expects a space between date and time; a value without one leaves startT with one
            // element and startT[1] throws ArrayIndexOutOfBoundsException.
            String[] startT = start_time.split(" ");
            String[] hours = startT[1].split(":");

            String end_time = item.get(position).getEnd_time();
            String[] startE = end_time.split(" ");
            String[] hours2 = startE[1].split(":");


            // Only the start date is shown, followed by hour:minute of start and end with the
            // seconds dropped; start time 09:30:00 and end 11:00:00 give "时间：<start date>
            // 09:30-11:00".
            tv_time.setText("时间：" + startT[0] + " " + hours[0] + ":" + hours[1] + "-" + hours2[0] + ":" + hours2[1]);

            tv_address.setText("地点：" + item.get(position).getAddress());

            //点击跳转到详情界面
            ll_guide_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, LearnGuidanceDetailsActivity.class);
                    // Concatenating with an empty string turns the id into a String extra whatever
                    // its type.
                    intent.putExtra("h_id",""+item.get(position).getH_id());
                    // These extras carry the displayed text, prefixes such as "大学：" included,
                    // rather than the raw bean fields.
                    intent.putExtra("title", tv_title.getText().toString());
                    intent.putExtra("school", tv_school.getText().toString());
                    intent.putExtra("address", tv_address.getText().toString());
                    intent.putExtra("time", tv_time.getText().toString());
                    intent.putExtra("content", item.get(position).getContent());
                    context.startActivity(intent);
                }
            });
            // The sign-up button opens the same details screen with the same extras as tapping the
            // row content.
            btn_signup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, LearnGuidanceDetailsActivity.class);
                    intent.putExtra("h_id",""+item.get(position).getH_id());
                    intent.putExtra("title", tv_title.getText().toString());
                    intent.putExtra("school", tv_school.getText().toString());
                    intent.putExtra("address", tv_address.getText().toString());
                    intent.putExtra("time", tv_time.getText().toString());
                    intent.putExtra("content", item.get(position).getContent());
                    context.startActivity(intent);
                }
            });
        }
    }
}
