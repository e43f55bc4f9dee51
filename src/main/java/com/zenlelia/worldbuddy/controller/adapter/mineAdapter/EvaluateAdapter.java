/*
 * Feeds a ListView with user reviews, where each row shows the reviewer's avatar as a circle, the
 * nickname, the review text, a time string and a star rating. getView reuses convertView and
 * caches the looked-up child views in a ViewHoder stored as the view's tag, so findViewById runs
 * only when a row is first inflated.
 */
package com.zenlelia.worldbuddy.controller.adapter.mineAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.mineBean.EvaluateBean;
import com.zenlelia.worldbuddy.utils.GlideCircleTransform;

import java.util.List;

public class EvaluateAdapter extends BaseAdapter {
    private final Context context;
    private List<EvaluateBean.DataBean> data;

    public EvaluateAdapter(Context context, List<EvaluateBean.DataBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // Every row returns no item and a constant id of 0, so row data is reached only through
        // getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoder viewHoder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.evluate_item, null);
            viewHoder = new ViewHoder();
            viewHoder.ivEvluate =  convertView.findViewById(R.id.iv_evluate);
            viewHoder.tvNickn = convertView.findViewById(R.id.tv_nickn);
            viewHoder.rbRatingbar = convertView.findViewById(R.id.rb_ratingbar);
            viewHoder.tvStan = convertView.findViewById(R.id.tv_stan);
            viewHoder.tvDay = convertView.findViewById(R.id.tv_day);
            convertView.setTag(viewHoder);
        } else {
            viewHoder = (ViewHoder) convertView.getTag();
        }

        String imgUrl = data.get(position).getU_img();
        String u_nickname = data.get(position).getU_nickname();
        String th_con = data.get(position).getTh_con();
        String th_time = data.get(position).getTh_time();

        viewHoder.tvNickn.setText(u_nickname);
        viewHoder.tvStan.setText(th_con);
        viewHoder.tvDay.setText(th_time);

        // Loading through the application context means the request is not tied to the lifecycle
        // of the context passed in. The default avatar shows while loading and when the load
        // fails, and the circle transform crops the image round.
        Glide.with(context.getApplicationContext())
                .setDefaultRequestOptions(new RequestOptions()
                        .centerCrop()
                        .transform(new GlideCircleTransform(context))
                        .error(R.drawable.defaul_touxiang)
                        .placeholder(R.drawable.defaul_touxiang))
                .load(imgUrl)
                .into(viewHoder.ivEvluate);

        String th_total = data.get(position).getTh_total();
        // th_total arrives as a string: "4.5" sets a rating of 4.5f, while a null or non-numeric
        // value makes parseFloat throw, and getView does not catch it.
        viewHoder.rbRatingbar.setRating(Float.parseFloat(th_total));

        return convertView;
    }

    /**
     * The class is static so it holds no reference to the adapter, and there is one instance for
     * each inflated row.
     */
    static class ViewHoder {
        private ImageView ivEvluate;
        private TextView tvNickn;
        private TextView tvStan;
        private TextView tvDay;
        private RatingBar rbRatingbar;
    }
}
