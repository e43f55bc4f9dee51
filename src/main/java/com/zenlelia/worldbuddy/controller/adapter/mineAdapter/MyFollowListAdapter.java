/*
 * Lists the users the current user follows, each row showing a round avatar and a nickname.
 * Long-pressing a row asks for confirmation. Confirming sends the unfollow request and removes the
 * row immediately, and if the request fails the entry is put back. The adapter edits the list
 * given to its constructor, so the activity sees the same removals and reinsertions.
 */
package com.zenlelia.worldbuddy.controller.adapter.mineAdapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.mineBean.MyFollowListBean;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.view.minePage.MyFollowActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class MyFollowListAdapter extends RecyclerView.Adapter<MyFollowListAdapter.ViewHolder> {

    private MyFollowActivity context;
    private List<MyFollowListBean.DataBean> items;
    /**
     * Shared by all holders and overwritten on every bind.
     */
    private String imageUrl;

    public MyFollowListAdapter(MyFollowActivity context, List<MyFollowListBean.DataBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_follow_list_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Errors from a bad entry, such as a null user_info_public, are only logged, so the holder
        // keeps its previous image, name and listener.
        try {
            holder.setData(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_photo;
        private TextView tv_name;
        private TextView tv_title;
        private LinearLayout ll_follow;

        public ViewHolder(View itemView) {
            super(itemView);
            img_photo = itemView.findViewById(R.id.img_photo);
            tv_name = itemView.findViewById(R.id.tv_name);
            ll_follow = itemView.findViewById(R.id.ll_follow);
        }

        public void setData(final int position) {
            imageUrl = items.get(position).getUser_info_public().getU_img();
            // frame(3000000) takes the frame at 3,000,000 microseconds (3 s) if the URL is a
            // video. circleCrop then makes the image round, with one mipmap as the placeholder and
            // another as the error image.
            Glide.with(context)
                    .setDefaultRequestOptions(new RequestOptions()
                            .frame(3000000)
                            .centerCrop()
                            .error(R.mipmap.xxx2)
                            .circleCrop()
                            .placeholder(R.mipmap.xxx1))
                    .load(imageUrl)
                    .into(img_photo);
            String name = items.get(position).getUser_info_public().getU_nickname();
            tv_name.setText(name);
            // Captures the bind-time position. Returning false leaves the long press unconsumed,
            // so a click listener, if one were set, would still fire on release.
            ll_follow.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showNormalDialog(position);
                    return false;
                }
            });
        }

    }

    private void showNormalDialog(final int item) {
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(context);
        normalDialog.setMessage("确定取消关注?");
        normalDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // dataToNet must run before the removal, because it reads items.get(item) to build
                // the URL and to keep the entry for restoring.
                dataToNet(item);
                items.remove(item);
                notifyItemRemoved(item);
                // The full refresh rebinds every row, so each listener captures its new position
                // after the shift.
                notifyDataSetChanged();
            }
        });
        // Cancelling only dismisses the dialog; the list and server are untouched.
        normalDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        normalDialog.show();
    }

    //取消关注
    private void dataToNet(int item) {
        Map<String, Object> params = new HashMap<>();
        String u_id = CacheUtils.getString(context, "u_id");
        // Kept so onError can put the entry back.
        final MyFollowListBean.DataBean removed = items.get(item);
        // The entry's own u_id and related_u_id are sent, not the cached u_id read above.
        String finalUrl = MyUrl.FOUMOUS_FOLLOW_LIST_DEL + "?u_id=" + items.get(item).getU_id() + "&related_u_id=" + items.get(item).getRelated_u_id();
        Log.e("TAG", "我的关注列表--->" + finalUrl);
        OkHttpUtils.get().url(finalUrl).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                Log.e("TAG", "上传时间请求成功----我的关注列表--------------->" + response);
            }

            @Override
            public void onError(Request request, Exception e) {
                Log.e("TAG", "请求失败--我的关注列表->" + e.getMessage());
                // The reply arrives after the local removal, so the index is clamped. If the entry
                // was at 5 and the list has since shrunk to 3 items, it is reinserted at 3, at the
                // end.
                items.add(Math.min(item, items.size()), removed);
                notifyDataSetChanged();
            }
        });
    }
}
