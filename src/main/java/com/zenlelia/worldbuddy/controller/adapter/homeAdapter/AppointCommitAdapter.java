/*
 * Lists comments with the author's avatar, name, time, text and like count, and lets the current
 * user like a comment through a GET request. u_id, given at construction, is the current user's id
 * as text. It is parsed to an int both to decide whether a row shows the liked icon and to record
 * a new like. A tap on the like icon calls dataToNetCommitGood, whose response callback updates
 * the comment object held in itemCommit and asks RecyclerView to redraw its row, so the list
 * objects carry the like state between binds.
 */
package com.zenlelia.worldbuddy.controller.adapter.homeAdapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.AppointCommitBean;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.GlideCircleTransform;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

public class AppointCommitAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<AppointCommitBean.DataBean> itemCommit;
    /**
     * Shared by all holders; it only carries the URL from the row being bound to that row's Glide
     * call.
     */
    private String imageUrl;
    /**
     * The current user's id as text, compared with each comment's like owner.
     */
    private String u_id;


    public AppointCommitAdapter(Context context, List<AppointCommitBean.DataBean> itemCommit, String u_id) {
        this.context = context;
        this.itemCommit = itemCommit;
        this.u_id = u_id;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_appoint_commit, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Any exception in setData is printed and skipped. This includes a u_id that won't parse
        // or a null lxuser. The row's text, like icon and avatar are then cleared.
        try {
            viewHolder.setData(position);
        } catch (Exception e) {
            e.printStackTrace();
            viewHolder.img_zan.setBackground(viewHolder.zanDefault);
            viewHolder.tv_name.setText("");
            viewHolder.tv_content.setText("");
            viewHolder.tv_time.setText("");
            viewHolder.tv_num.setText("");
            viewHolder.img_user.setImageResource(R.drawable.icon_shade_user_48x48);
        }
    }

    @Override
    public int getItemCount() {
        return itemCommit == null ? 0 : itemCommit.size();
    }

    //访问网络，评论点赞
    private void dataToNetCommitGood(final int p_id, final int c_id, final int num, final AppointCommitBean.DataBean comment) {
        // The token is read from CacheUtils on each tap, so the request uses the value stored at
        // that moment.
        String token = CacheUtils.getString(context, "token");
        Map<String, String> map = new HashMap<>();
        map.put("?token=", token);
        map.put("u_id", u_id);
        map.put("sign", "11");
        map.put("for_id", "");

        String url = MyUrl.APPOINT_COMMIT_GOOD;
        Log.e("TAG", "点赞--->" + url);

        // Sends the comment's id as p_id and the comment author's user id as c_id, as the like
        // icon's listener supplies them; sign is fixed at 11.
        OkHttpUtils.get()
                .url(url)
                .addParams("token", token)
                .addParams("u_id", u_id)
                .addParams("sign", "11")
                .addParams("c_id", c_id + "")
                .addParams("p_id", p_id + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            // getString also turns a numeric code into text, so both 200 and "200"
                            // match.
                            // The comment keeps the like, and its row, wherever it is now, shows it.
                            if (code.equals("200")) {
                                // num is the count captured when the icon was tapped, so the new
                                // count is that value plus one. Example: a comment showing 4
                                // becomes 5.
                                comment.setNum(num + 1);
                                comment.setZan(new AppointCommitBean.DataBean.ZanBean(Integer.parseInt(u_id)));
                                notifyItemChanged(itemCommit.indexOf(comment));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Log.e("TAG", "点赞------------------->" + response);

                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        // On a network failure the comment object is left unchanged, so its row
                        // keeps the old count and icon.
                        Log.e("TAG", "评论列表失败--->" + e.getMessage());
                    }
                });
    }

    //定义内部类ViewHolder，继承RecyclerView的ViewHolder
    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView img_user;
        private ImageView img_zan;
        private TextView tv_name;
        private TextView tv_time;
        private TextView tv_content;
        private TextView tv_num;
        /**
         * The like icon's background as inflated from the layout, kept so setData can restore it
         * on recycled rows.
         */
        private Drawable zanDefault;

        public ViewHolder(View itemView) {
            super(itemView);
            img_user = itemView.findViewById(R.id.img_user);
            img_zan = itemView.findViewById(R.id.img_zan);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_num = itemView.findViewById(R.id.tv_num);
            zanDefault = img_zan.getBackground();
        }

        public void setData(final int position) {
            // 0 stands for "no like" when getZan is null.
            int u_id = 0;
            if (itemCommit.get(position).getZan() != null) {
                u_id = itemCommit.get(position).getZan().getU_id();
            }
            // Example: with u_id "17", a comment whose zan holds 17 shows appoint_zan, and any
            // other value restores zanDefault. The restore matters because a recycled holder may
            // still carry the liked background from another row.
            if (u_id == Integer.parseInt(AppointCommitAdapter.this.u_id)) {
                img_zan.setBackgroundResource(R.drawable.appoint_zan);
            } else {
                img_zan.setBackground(zanDefault);
            }
            tv_num.setText("" + itemCommit.get(position).getNum());
            tv_content.setText(itemCommit.get(position).getC_content());
            tv_name.setText(itemCommit.get(position).getLxuser().getU_nickname());
            tv_time.setText(itemCommit.get(position).getAddtime());

            // The avatar is cropped to a circle by GlideCircleTransform, with the default user
            // icon as placeholder and on error.
            imageUrl = itemCommit.get(position).getLxuser().getU_img();
            Glide.with(context)
                    .setDefaultRequestOptions(new RequestOptions()
                            .centerCrop()
                            .transform(new GlideCircleTransform(context))
                            .error(R.drawable.icon_shade_user_48x48)
                            .placeholder(R.drawable.icon_shade_user_48x48)
                    )
                    .load(imageUrl).into(img_user);

            img_zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Id, author and count are read when the icon is tapped, not at bind, so they
                    // reflect the entry as it stands then.
                    final int p_id = itemCommit.get(position).getId();
                    final int c_id = itemCommit.get(position).getLxuser().getU_id();
                    final int num = itemCommit.get(position).getNum();
                    dataToNetCommitGood(p_id, c_id, num, itemCommit.get(position));
                }
            });
        }
    }
}
