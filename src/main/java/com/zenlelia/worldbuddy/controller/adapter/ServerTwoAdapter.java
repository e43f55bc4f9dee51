/*
 * Shows a list of service entries, each built from an image resource and a text label stored in a
 * HashMap, and sends a tap on an entry to a screen chosen by an exact match on its label. Each
 * holder inflates one item layout, and each bind sets that row's image and text and attaches a new
 * click listener, so the listener always uses the label of the row currently bound. Two labels
 * check a login flag read at tap time and send logged-out users to the login screen. Four labels
 * only show a toast.
 */
package com.zenlelia.worldbuddy.controller.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.view.homepage.AuroraSignUpActivity;
import com.zenlelia.worldbuddy.view.homepage.CourseTutorActivity;
import com.zenlelia.worldbuddy.view.homepage.CrisisManagementActivity;
import com.zenlelia.worldbuddy.view.homepage.LearningGuidanceActivity;
import com.zenlelia.worldbuddy.view.homepage.appoint.AppointContentActivity;
import com.zenlelia.worldbuddy.view.homepage.famousbrother.BrotherHelpReleaseActivity;
import com.zenlelia.worldbuddy.view.levelcity.ToastUtil;
import com.zenlelia.worldbuddy.view.minePage.LoginPageActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class ServerTwoAdapter extends RecyclerView.Adapter<ServerTwoAdapter.ViewHolder> {
    private final Context context;
    /**
     * Each map must hold an "itemImage" entry that is an Integer drawable resource id and an
     * "itemText" entry. A missing key makes setData throw a NullPointerException, and a
     * non-Integer image throws a ClassCastException. The adapter keeps the caller's list by
     * reference.
     */
    private ArrayList<HashMap<String, Object>> lstItems;

    public ServerTwoAdapter(Context context, ArrayList<HashMap<String, Object>> lstItems) {
        this.context = context;
        this.lstItems = lstItems;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Because the parent is null, the layout params on the item root in the XML are not
        // applied.
        View view = View.inflate(context, R.layout.item_server_image, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setData(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return lstItems == null ? 0 : lstItems.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivItImage;
        private TextView tvTatle;
        private RelativeLayout rl_img;

        public ViewHolder(View itemView) {
            super(itemView);
            ivItImage = itemView.findViewById(R.id.iv_it_image);
            tvTatle = itemView.findViewById(R.id.tv_tatle);
            rl_img = itemView.findViewById(R.id.rl_img);
        }

        /**
         * Runs on every bind, including when a holder is recycled for another position, so it
         * resets the image, the text and the listener each time.
         */
        public void setData(int position) {
            lstItems.get(position).get("itemImage").toString();
            ivItImage.setBackgroundResource((Integer) lstItems.get(position).get("itemImage"));
            String name = lstItems.get(position).get("itemText").toString();
            tvTatle.setText(name);
            // The listener captures name, which is effectively final. A recycled holder therefore
            // routes taps by its newly bound label, not by the old one.
            rl_img.setOnClickListener(new View.OnClickListener() {
                //为listitem的一个子元素或组件点击事件绑定监听器
                @Override
                public void onClick(View v) {
                    // The flag is read on each tap, not at bind time, so a login that happens
                    // after the row was bound is taken into account.
                    boolean isLogin = CacheUtils.getBoolean(context, "isLogin");
                    Intent intent;

                    if (Build.VERSION.SDK_INT > 10) {
                        intent = new Intent(Settings.ACTION_SETTINGS);
                    } else {
                        intent = new Intent();
                        intent.setClassName("com.android.settings",
                                "com.android.settings.Settings");
                    }
                    // Labels are compared with exact string equality, and a label that matches no
                    // branch makes the tap do nothing. This first label opens its screen without a
                    // login check.
                    if (name.equals("约伴同行")) {
                         intent = new Intent(context, AppointContentActivity.class);
                        context.startActivity(intent);
                    } else if (name.equals("北极光报名")) {
                        // Logged-out users get the login screen instead of the sign-up screen.
                        if (isLogin) {
                            intent = new Intent(context, AuroraSignUpActivity.class);
                            context.startActivity(intent);
                        } else {
                            intent = new Intent(context, LoginPageActivity.class);
                            context.startActivity(intent);
                        }

                    } else if (name.equals("行前指导")) {
                        if (isLogin) {
                            intent = new Intent(context, LearningGuidanceActivity.class);
                            context.startActivity(intent);
                        } else {
                            intent = new Intent(context, LoginPageActivity.class);
                            context.startActivity(intent);
                        }

                    } else if (name.equals("租房服务")) {
                        // This label and the next two show a toast and open no screen.
                        ToastUtil.showToast(context, "敬请期待");

                    } else if (name.equals("留学保险")) {
                        ToastUtil.showToast(context, "敬请期待");

                    } else if (name.equals("教育管家")) {
                        ToastUtil.showToast(context, "敬请期待");

                    } else if (name.equals("名校师兄")) {
                        // This label and the next two open their screens without checking the
                        // login flag, unlike the two branches above.
                        intent = new Intent(context, BrotherHelpReleaseActivity.class);
                        context.startActivity(intent);

                    } else if (name.equals("危机处理")) {
                        intent = new Intent(context, CrisisManagementActivity.class);
                        context.startActivity(intent);

                    } else if (name.equals("课程辅导")) {
                        intent = new Intent(context, CourseTutorActivity.class);
                        context.startActivity(intent);

                    } else if (name.equals("海外代购")) {
                        ToastUtil.showToast(context, "暂未开通");

                    }
                }
            });
        }
    }
}
