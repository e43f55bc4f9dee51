package com.zenlelia.worldbuddy.controller.adapter.mineAdapter;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.RongYunMessageBean;
import com.zenlelia.worldbuddy.bean.mineBean.AppointAgreeListBean;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.GlideCircleTransform;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.view.levelcity.ToastUtil;
import com.zenlelia.worldbuddy.view.minePage.SystemMessageActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Request;

public class MyAppointAgreeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The hosting activity, used for inflation, Glide, cache reads, toasts and starting the
     * conversation screen.
     */
    private SystemMessageActivity context;
    /**
     * Held by reference as passed in; getItemCount treats null as an empty list.
     */
    private List<AppointAgreeListBean.DataBean> itemInvite;
    private ImageView img_user;
    /**
     * Written in setData just before each Glide load, so it only ever holds the URL of the most
     * recent bind.
     */
    private String imageUrl;
    /**
     * Set by processData from whichever code 200 reply arrived last; replies are asynchronous, so
     * their order follows the network, not the rows.
     */
    private RongYunMessageBean.DataBean items;

    public MyAppointAgreeListAdapter(SystemMessageActivity context, List<AppointAgreeListBean.DataBean> items) {
        this.context = context;
        this.itemInvite = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_appoint_chat, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // An exception from setData (for example a null userinfob, invite_list or created_at) is
        // caught so one bad entry does not stop the list. The row is then blanked and its click
        // listener removed, so a recycled holder does not keep the previous entry's text or chat
        // target.
        try {
            viewHolder.setData(position);
        } catch (Exception e) {
            e.printStackTrace();
            viewHolder.tv_name.setText("");
            viewHolder.tv_time.setText("");
            viewHolder.tv_content.setText("");
            viewHolder.rl_message.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return itemInvite == null ? 0 : itemInvite.size();
    }

    /**
     * Inner, non-static class so it can read the adapter's list, context and shared fields.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_time;
        private TextView tv_name;
        private TextView tv_content;
        private TextView tv_introduce;
        private RelativeLayout rl_message;
        /**
         * Shadows the adapter's img_user field; this one is the view the avatar is loaded into.
         */
        private ImageView img_user;

        public ViewHolder(View itemView) {
            super(itemView);
            img_user = itemView.findViewById(R.id.img_user);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_name = itemView.findViewById(R.id.tv_name);
            rl_message = itemView.findViewById(R.id.rl_message);
        }

        public void setData(final int position) {
            // The type decides whose profile is shown and chatted with: 1 uses userinfo, any other
            // value uses userinfob.
            final int type = itemInvite.get(position).getType();
            if (itemInvite.get(position).getUserinfo() != null) {
                String name = type == 1 ? itemInvite.get(position).getUserinfo().getU_nickname() : itemInvite.get(position).getUserinfob().getU_nickname();
                tv_name.setText(name);
                imageUrl = type == 1 ? itemInvite.get(position).getUserinfo().getU_img() : itemInvite.get(position).getUserinfob().getU_img();
                // Loads the avatar cropped and drawn as a circle. The same shade drawable is shown
                // while loading and if the load fails.
                Glide.with(context)
                        .setDefaultRequestOptions(
                                new RequestOptions()
                                        .centerCrop()
                                        .transform(new GlideCircleTransform(context))
                                        .error(R.drawable.icon_shade_user_48x48)
                                        .placeholder(R.drawable.icon_shade_user_48x48))
                        .load(imageUrl)
                        .into(img_user);

                // The IM profile fetched is the counterpart's: whichever of userinfo or userinfob
                // is not the cached user. For example, with meId "12", userinfo id 12 and
                // userinfob id 34, it requests 34. If userinfo's id is 56, it requests 56. With no
                // cached id, userinfo's id is used.
                String meId = CacheUtils.getString(context, "u_id");
                if (!TextUtils.isEmpty(meId)) {
                    String id1 = String.valueOf(itemInvite.get(position).getUserinfo().getU_id());
                    String id2 = String.valueOf(itemInvite.get(position).getUserinfob().getU_id());
                    if (!meId.equals(id1)) {
                        dataToNetToken(Integer.parseInt(id1));
                    } else {
                        dataToNetToken(Integer.parseInt(id2));
                    }
                } else {
                    dataToNetToken(itemInvite.get(position).getUserinfo().getU_id());
                }

            }

            // Only the text before the first space is shown, so a "<date> <time>" value shows just
            // the date. A value with no space is shown whole.
            String[] datas = itemInvite.get(position).getCreated_at().split(" ");
            tv_time.setText(datas[0]);

            final int status = itemInvite.get(position).getStatus();
            int classId = itemInvite.get(position).getClass_id();
            // Status 3 overrides the type and class wording with the rejected message.
            if (status == 3) {
                tv_content.setText("消息：已拒绝");
            } else if (type == 1) {
                if (classId == 1) {
                    tv_content.setText("您好，我想参与您到" + itemInvite.get(position).getInvite_list().getPosition() + "去" + itemInvite.get(position).getInvite_list().getTitle());
                } else if (classId == 2) {
                    tv_content.setText("您好，我想参与您吃" + itemInvite.get(position).getInvite_list().getTitle());
                } else if (classId == 3) {
                    tv_content.setText("您好，我想参与您参与您" + itemInvite.get(position).getInvite_list().getTitle() + "的运动");
                } else if (classId == 4) {
                    tv_content.setText("您好，我想参与您看" + itemInvite.get(position).getInvite_list().getTitle() + "电影");
                } else if (classId == 5) {
                    tv_content.setText("您好，我想参与您到图书馆看书");
                } else if (classId == 6) {
                    tv_content.setText("您好，我想参加您从" + itemInvite.get(position).getInvite_list().getStart() + "去"
                            + itemInvite.get(position).getInvite_list().getEnd() + "的旅行");
                } else if (classId == 7) {
                    tv_content.setText("您好，我想参加您在" + itemInvite.get(position).getInvite_list().getPosition() + "的"
                            + itemInvite.get(position).getInvite_list().getType());
                } else if (classId == 8) {
                    tv_content.setText("您好，我想参与您到" + itemInvite.get(position).getInvite_list().getPosition() + "去"
                            + itemInvite.get(position).getInvite_list().getTitle());
                }

            } else if (type == 2) {
                if (classId == 1) {
                    tv_content.setText("您好，我想邀请您到" + itemInvite.get(position).getInvite_list().getPosition() + "去" + itemInvite.get(position).getInvite_list().getTitle());
                } else if (classId == 2) {
                    tv_content.setText("您好，我想邀请您吃" + itemInvite.get(position).getInvite_list().getTitle());
                } else if (classId == 3) {
                    tv_content.setText("您好，我想邀请您参与您" + itemInvite.get(position).getInvite_list().getTitle() + "的运动");
                } else if (classId == 4) {
                    tv_content.setText("您好，我想邀请您看" + itemInvite.get(position).getInvite_list().getTitle() + "电影");
                } else if (classId == 5) {
                    tv_content.setText("您好，我想参与您到图书馆看书");
                } else if (classId == 6) {
                    tv_content.setText("您好，我想邀请您从" + itemInvite.get(position).getInvite_list().getStart() + "去"
                            + itemInvite.get(position).getInvite_list().getEnd() + "的旅行");
                } else if (classId == 7) {
                    tv_content.setText("您好，我想邀请您在" + itemInvite.get(position).getInvite_list().getPosition() + "的"
                            + itemInvite.get(position).getInvite_list().getType());
                } else if (classId == 8) {
                    tv_content.setText("您好，我想邀请您到" + itemInvite.get(position).getInvite_list().getPosition() + "去"
                            + itemInvite.get(position).getInvite_list().getTitle());
                }
            }
            // The listener captures the bind-time status, type and position, and reads the list
            // again at click time.
            rl_message.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (status == 3) {
                        ToastUtil.showToast(context, "已拒绝");
                    } else {
                        String targetId;
                        // Same type rule as the displayed name, so the chat target matches the
                        // row.
                        if (type == 1) {
                            targetId = itemInvite.get(position).getUserinfo().getU_id() + "";
                        } else {
                            targetId = itemInvite.get(position).getUserinfob().getU_id() + "";
                        }
                        String title;
                        if (type == 1) {
                            title = itemInvite.get(position).getUserinfo().getU_nickname() + "";
                        } else {
                            title = itemInvite.get(position).getUserinfob().getU_nickname() + "";
                        }

                        // These throws are outside onBindViewHolder's try, so they propagate from
                        // the click handler.
                        if (context != null && !TextUtils.isEmpty(targetId)) {
                            if (RongContext.getInstance() == null) {
                                throw new ExceptionInInitializerError("RongCloud SDK not init");
                            } else {
                                Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon().appendPath("appointconversation").appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase(Locale.US)).appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build();
                                Intent i = new Intent("android.intent.action.VIEW", uri);
                                // Here targetUserid is always taken from userinfo, whatever the
                                // type, while u_id below is always userinfob's id.
                                i.putExtra("targetUserid", itemInvite.get(position).getUserinfo().getU_id() + "");
                                i.putExtra("title", title + "");
                                i.putExtra("status", status);
                                i.putExtra("position", itemInvite.get(position).getInvite_list().getPosition());
                                i.putExtra("class_id", itemInvite.get(position).getInvite_list().getClass_id());
                                i.putExtra("activeId", itemInvite.get(position).getInvite_list().getId());
                                i.putExtra("u_id", itemInvite.get(position).getUserinfob().getU_id());
                                i.putExtra("status", status);
                                // Marks the conversation as opened from the system message screen.
                                i.putExtra("activity", "system");
                                context.startActivity(i);
                            }
                        } else {
                            throw new IllegalArgumentException();
                        }
                    }

                }
            });

        }
    }

    //获取im用户id,token
    private void dataToNetToken(int u_id) {
        String token = CacheUtils.getString(context, "token");
        Map<String, Object> params = new HashMap<>();
        // The user id goes only in the query string of a GET; no body or headers are sent.
        String finalUrl = MyUrl.GET_TOKEN + "?u_id=" + u_id;
        Log.e("TAG", "获取im用户信息--->" + finalUrl);
        OkHttpUtils.get().url(finalUrl)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    // Parse or cache errors are caught so a malformed reply is only logged.
                    processData(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("TAG", "获取im用户信息------------------->" + response);
            }

            @Override
            public void onError(Request request, Exception e) {
                // Failure is only logged; there is no retry, and the row is unaffected.
                Log.e("TAG", "获取im用户信息请求失败--->" + e.getMessage());
            }
        });
    }

    /**
     * Parses the reply with Gson. Only code 200 builds a RongIM UserInfo from the returned userId,
     * nickname and avatar URI, which updates how RongIM shows that user. A null data or u_img
     * would throw here and be caught in onResponse.
     */
    private void processData(String response) {
        Gson gson = new Gson();
        RongYunMessageBean messageBean = gson.fromJson(response, RongYunMessageBean.class);
        int code = messageBean.getCode();
        if (code == 200) {
            items = messageBean.getData();
            RongIM.getInstance().refreshUserInfoCache(new UserInfo(messageBean.getData().getUserId(), messageBean.getData().getU_nickname(), Uri.parse(messageBean.getData().getU_img())));

        }
    }
}
