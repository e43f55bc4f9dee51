/*
 * Lists course videos, each row showing a cover loaded with Glide, the title, the main lecture and
 * the play count with a 次播放 suffix. setData binds one row and attaches two click handlers. Tapping
 * the introduce text opens CourseTutorMessageActivity with the item's cover, title, brief, feature
 * and verb. Tapping anywhere on the row opens DetailPlayer with the video URL, title, lecture,
 * play count and cover. Both handlers read items at click time, using the position captured when
 * the row was bound.
 */
package com.zenlelia.worldbuddy.controller.adapter.homeAdapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.CourseListBean;
import com.zenlelia.worldbuddy.videoplay.DetailPlayer;
import com.zenlelia.worldbuddy.view.homepage.CourseTutorMessageActivity;

import java.util.List;

public class CourseTutorAdapter extends RecyclerView.Adapter<CourseTutorAdapter.ViewHolder> {
    private final Context context;
    private List<CourseListBean.DataBeanX.DataBean> items;
    private List list;

    public CourseTutorAdapter(Context context, List<CourseListBean.DataBeanX.DataBean> items) {
        this.context = context;
        this.items = items;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_course_tutor, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setData(position);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return items == null ? 0 : items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_teacher, tv_content, tv_playNum, tv_introduce;
        private ImageView img_teacher;
        private RelativeLayout rl_course;


        public ViewHolder(View itemView) {
            super(itemView);
            img_teacher = (ImageView) itemView.findViewById(R.id.img_teacher);
            tv_teacher = (TextView) itemView.findViewById(R.id.tv_teacher);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_playNum = (TextView) itemView.findViewById(R.id.tv_playNum);
            tv_introduce = (TextView) itemView.findViewById(R.id.tv_introduce);
            rl_course = (RelativeLayout) itemView.findViewById(R.id.rl_course);
        }

        public void setData(final int position) {
            // The cover URL goes to Glide unchanged; the row does not check it before loading.
            String imageUrl = items.get(position).getCover();
                // setDefaultRequestOptions sets the defaults of the request manager Glide returns
                // for this context, not only for this one load. If the URL is a video,
                // frame(3000000) takes the frame 3,000,000 microseconds (3 s) in. centerCrop fills
                // the view, xxx1 shows while loading and xxx2 shows if the load fails.
                Glide.with(context)
                    .setDefaultRequestOptions(
                            new RequestOptions()
                                    .frame(3000000)
                                    .centerCrop()
                                    .error(R.mipmap.xxx2)
                                    .placeholder(R.mipmap.xxx1))
                    .load(imageUrl)
                    .into(img_teacher);
            tv_teacher.setText(items.get(position).getTitle());
            tv_content.setText(items.get(position).getMainlecture());
            // The count is joined to the suffix by string concatenation, so a play number of 120
            // shows as 120次播放.
            tv_playNum.setText(items.get(position).getPlay_number() + "次播放");
            // Both listeners are set anew on every bind, so a recycled view never keeps a handler,
            // or a captured position, from its previous row.
            tv_introduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CourseTutorMessageActivity.class);
                    intent.putExtra("imgUrl", items.get(position).getCover());
                    intent.putExtra("teacherN",items.get(position).getTitle());
                    intent.putExtra("brief",items.get(position).getBreif());
                    intent.putExtra("feature", items.get(position).getFecture());
                    intent.putExtra("say",items.get(position).getVerb());
                    // The list is given the application's context, which needs NEW_TASK to start a screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
            rl_course.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The player gets the video URL together with the same title, lecture, play
                    // count and cover shown in the row.
                    Intent intent = new Intent(context, DetailPlayer.class);
                    intent.putExtra("playUrl", items.get(position).getMp4_url());
                    intent.putExtra("teacherN",items.get(position).getTitle());
                    intent.putExtra("content",items.get(position).getMainlecture());
                    intent.putExtra("playNum",items.get(position).getPlay_number());
                    intent.putExtra("imgUrl",items.get(position).getCover());
                    // NEW_TASK lets startActivity succeed even when context is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });

        }
    }
}
