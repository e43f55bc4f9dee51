/*
 * Lists the user's own published articles in a RecyclerView, one row per entry of the list passed
 * in, each row showing a cover image, a time, a title and two counters. Tapping the image opens
 * ArticleDetailsActivity for that article. Long-pressing a row asks for confirmation and then
 * sends a delete request with the article and user ids, but only when the adapter was built with
 * state "sure". When the server answers with code "200", the matching entry is removed from the
 * same list object the caller supplied, so the caller's list shrinks too, and the rows are
 * refreshed.
 */
package com.zenlelia.worldbuddy.controller.adapter.homeAdapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.FamousShareNewBean;
import com.zenlelia.worldbuddy.bean.strategyBean.StrategyNewsBean;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.view.homepage.ArticleDetailsActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 我的文章  发布 界面
 */

public class MyArticleReleaseListAdapter extends RecyclerView.Adapter<MyArticleReleaseListAdapter.ViewHolder> {
    private final Context context;
    /**
     * Backing list held by reference from the constructor; every bind reads rows from it, and the
     * delete callback removes entries from it directly.
     */
    private List<FamousShareNewBean.DataBeanX.DataBean> item;
    private List<StrategyNewsBean.DataBean> itemss;
    /**
     * Mode flag read on long-press: only the exact string "sure" enables the delete dialog, and a
     * null value leaves it off because the literal is on the left of equals.
     */
    private String state;


    public MyArticleReleaseListAdapter(Context context, List<FamousShareNewBean.DataBeanX.DataBean> item, String state) {
        this.context = context;
        this.item = item;
        this.state = state;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_release_article, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setData(position);
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so setData is never reached with a null list.
        return item == null ? 0 : item.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivImagePhoto;
        private TextView tv_time;
        private TextView tv_title;
        private TextView tv_like_num;
        private TextView tv_talk_num;
        private RelativeLayout startegy_details;

        public ViewHolder(View itemView) {
            super(itemView);
            ivImagePhoto = (ImageView) itemView.findViewById(R.id.iv_image1);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_like_num = (TextView) itemView.findViewById(R.id.tv_like_num);
            tv_talk_num = (TextView) itemView.findViewById(R.id.tv_talk_num);
            startegy_details = (RelativeLayout) itemView.findViewById(R.id.startegy_details);


        }

        /**
         * position is final so the listeners built here capture the index used at bind time, and
         * they read the list again only when they fire.
         */
        public void setData(final int position) {

            String imageUrl = item.get(position).getRa_img();
            // Glide is bound to the application context, not the adapter's context, and the same
            // drawable serves as placeholder while loading and as the image on failure.
            Glide.with(context.getApplicationContext())
                    .setDefaultRequestOptions(
                            new RequestOptions()
                                    .centerCrop()
                                    .error(R.drawable.defaul_picdrile)
                                    .placeholder(R.drawable.defaul_picdrile))
                    .load(imageUrl)
                    .into(ivImagePhoto);


            tv_time.setText(item.get(position).getRa_time());
            tv_title.setText(item.get(position).getRa_title());

            // Appending "" turns the value into text before it is passed to setText.
            tv_like_num.setText(item.get(position).getRa_fabulous() + "");
            tv_talk_num.setText(item.get(position).getRa_fabulous() + 200 + "");


            ivImagePhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, ArticleDetailsActivity.class);
                    int id = item.get(position).getRa_id();
                    String title = item.get(position).getRa_title();
                    // ra_id goes into the intent as an int extra, next to the title.
                    intent.putExtra("ra_id", id);
                    intent.putExtra("title", title);
                    context.startActivity(intent);
                }
            });

            // The long-press listener sits on the whole row container, while the tap listener is
            // on the image only.
            startegy_details.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if ("sure".equals(state)) {
                        int id = item.get(position).getRa_id();
                        int u_id = item.get(position).getU_id();
                        showNormalDialog(position, u_id, id);
                    }
                    // Returning false leaves the long-press event unconsumed.
                    return false;
                }
            });

        }
    }

    //删除  item
    private void showNormalDialog(final int position, final int u_id, final int ra_id) {
        // The position argument is carried along, but the reply handler finds the row again by
        // ra_id, so a shifted index between the tap and the reply does not matter.
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(context);
        normalDialog.setMessage("确定删除此次发布?");
        normalDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //在这里添加具体的删除操作
                // The row is removed locally only after the server confirms the delete. A failed
                // request is only logged, and the row stays in the list.
                dataToNet(u_id, ra_id);
            }
        });
        // Cancel has an empty handler, so the dialog's default dismiss is all that happens.
        normalDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        // 交给AlertDialog对话框进行显示
        normalDialog.show();
    }

    //删除-----数据去网络

    private void dataToNet(int u_id, int ra_id) {
        // The map stays empty and both ids travel in the query string; for example, ra_id 12 and
        // u_id 3 give ARTICLE_RELEASE_DELECT followed by "?ra_id=12&u_id=3".
        Map<String, String> map = new HashMap<>();
        String url = MyUrl.ARTICLE_RELEASE_DELECT + "?" + "ra_id=" + ra_id + "&u_id=" + u_id;
        Log.e("TAG", "我的文章--发布--删除->" + url);
        OkHttpUtils
                .get()
                .url(url)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Log.e("TAG", "上传时间请求成功-------同意/拒绝------------>" + response);
                            // A reply that is not JSON, or has no code field, throws here and
                            // lands in the catch below, which leaves the list untouched.
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            // code is read as a string, so only the exact text "200" counts as
                            // success; any other code leaves the list as it is.
                            if (code.equals("200")) {
                                Log.e("TAG", "删除成功------->" + response);
                                // The loop looks the entry up by ra_id instead of by bound
                                // position, removes only the first match and stops; if nothing
                                // matches, for example after the same article was already removed,
                                // nothing changes.
                                for (int i = 0; i < item.size(); i++) {
                                    if (item.get(i).getRa_id() == ra_id) {
                                        item.remove(i);
                                        // notifyDataSetChanged rebinds every row, so each listener
                                        // picks up its shifted index.
                                        notifyItemRemoved(i);
                                        notifyDataSetChanged();
                                        break;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "请求失败--同意/拒绝->" + e.getMessage());
                    }
                });

    }
}
