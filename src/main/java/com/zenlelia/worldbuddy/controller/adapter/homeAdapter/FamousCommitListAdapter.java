/*
 * Shows a list of comments in a RecyclerView, one NewFamousCommitBean item per row, with the
 * commenter's avatar and nickname and the comment text. onBindViewHolder hands the position to
 * ViewHolder.setData, which reads that item from the constructor's list and starts a Glide avatar
 * load with a transform, a placeholder and an error icon.
 */
package com.zenlelia.worldbuddy.controller.adapter.homeAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.NewFamousCommitBean;
import com.zenlelia.worldbuddy.bean.strategyBean.StrategyNewsBean;
import com.zenlelia.worldbuddy.utils.GlideCircleTransform;

import java.util.List;

//名校师兄评论的列表
public class FamousCommitListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<StrategyNewsBean.DataBean> itemss;
    /**
     * The list the rows come from; getItemCount and setData both read it.
     */
    private List<NewFamousCommitBean.DataBean> item;

    public FamousCommitListAdapter(Context context, List<NewFamousCommitBean.DataBean> item) {
        this.context = context;
        this.item = item;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_famous_commit_layout, parent, false);
        // Every row uses this one ViewHolder type, which is why onBindViewHolder's cast always
        // holds.
        return new FamousCommitListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.setData(position);

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return item == null ? 0 : item.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivImage1;
        private TextView tv_name;
        private TextView tvContent;
        private LinearLayout startegy_details;

        public ViewHolder(View itemView) {
            super(itemView);
            ivImage1 = (ImageView) itemView.findViewById(R.id.iv_image1);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            startegy_details = (LinearLayout) itemView.findViewById(R.id.startegy_details);

        }

        /**
         * A null getLxuser() makes the nickname line throw NullPointerException. Nothing here
         * catches it, so it escapes onBindViewHolder.
         */
        public void setData(final int position) {
            tvContent.setText(item.get(position).getC_content());
            tv_name.setText(item.get(position).getLxuser().getU_nickname());
            final String imageUrl = item.get(position).getLxuser().getU_img();
            // The application context ties the load to the app rather than to a screen. The same
            // icon serves as placeholder and as the error image when the URL is null or the load
            // fails.
            Glide.with(context.getApplicationContext())
                    .setDefaultRequestOptions(new RequestOptions()
                            .centerCrop().transform(new GlideCircleTransform(context.getApplicationContext()))
                            .error(R.drawable.icon_shade_user_48x48)
                            .placeholder(R.drawable.icon_shade_user_48x48))
            .load(imageUrl)
                    .into(ivImage1);

        }
    }
}
