/*
 * Renders service tiles from a list of maps. Each map must hold an "itemImage" drawable resource
 * id and an "itemText" title. The holder sets the tile's background and title. On click, it
 * compares the title against fixed strings: most show a short toast, while "学生汇款" opens
 * PageHomeImgActivity with fixed extras for a logged-in user, or the login page otherwise. A title
 * that matches none of the strings does nothing when tapped.
 */
package com.zenlelia.worldbuddy.controller.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.view.activity.PageHomeImgActivity;
import com.zenlelia.worldbuddy.view.levelcity.ToastUtil;
import com.zenlelia.worldbuddy.view.minePage.LoginPageActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class ServerTecAdapter extends RecyclerView.Adapter<ServerTecAdapter.ViewHolder>{

    /**
     * The context is used to inflate rows, to show toasts, to read the login flag and to start
     * activities.
     */
    private  final Context context;
    private  ArrayList<HashMap<String, Object>> lstItems;

    public ServerTecAdapter(Context context, ArrayList<HashMap<String, Object>> lstItems){
        this.context = context;
        this.lstItems = lstItems;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the row root's own layout_width and layout_height are
        // not applied. RecyclerView then gives the row default layout params.
        View view = View.inflate(context, R.layout.item_server_image,null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.setData(position);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero tiles.
        return lstItems == null ? 0 : lstItems.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivItImage;
        private TextView tvTatle;
        private RelativeLayout rl_img;

        public ViewHolder(View itemView) {
            super(itemView);
            ivItImage = (ImageView) itemView.findViewById(R.id.iv_it_image);
            tvTatle = (TextView) itemView.findViewById(R.id.tv_tatle);
            rl_img = (RelativeLayout) itemView.findViewById(R.id.rl_img);
        }

        public void setData(final int position) {
            lstItems.get(position).get("itemImage").toString();
            // The value must be an Integer resource id. Any other type throws ClassCastException,
            // and a missing key throws NullPointerException.
            ivItImage.setBackgroundResource((Integer) lstItems.get(position).get("itemImage"));
            // The title is captured as final at bind time, so the click handler compares against
            // the title this tile showed when bound.
            final String  name = lstItems.get(position).get("itemText").toString();
            tvTatle.setText(name);
            rl_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //登录状态
                    boolean isLogin = CacheUtils.getBoolean(context,"isLogin");
                    //构建系统设置界面的Intent
                    Intent intentset = null;
                    if (Build.VERSION.SDK_INT > 10 ) {
                        intentset = new Intent(android.provider.Settings.ACTION_SETTINGS);
                    } else {
                        intentset = new Intent();
                        ComponentName comp = new ComponentName("com.android.settings","com.android.settings.Settings");
                        intentset.setComponent(comp);
                    }
                    // Titles are compared as exact, case-sensitive strings in this order. The
                    // first match decides the action, and only "学生汇款" starts an activity.
                    if (name.equals("探望子女")) {
                        ToastUtil.showToast(context,"暂未开通");
                    } else if (name.equals("签证管家")) {
                        ToastUtil.showToast(context,"敬请期待");
                    } else if (name.equals("商务考察")) {
                        ToastUtil.showToast(context,"敬请期待");
                    } else if (name.equals("海外房产")) {
                        ToastUtil.showToast(context,"敬请期待");
                        ToastUtil.showToast(context,"敬请期待");
                    } else if (name.equals("移民咨询")) {
                        ToastUtil.showToast(context,"敬请期待");
                    } else if (name.equals("行李寄存")) {
                        ToastUtil.showToast(context,"敬请期待");
                    } else if (name.equals("监护服务")) {
                        ToastUtil.showToast(context,"敬请期待");
                    } else if (name.equals("子女学习")) {
                        ToastUtil.showToast(context,"敬请期待");
                    } else if (name.equals("投资合作")) {
                        ToastUtil.showToast(context,"敬请期待");
                    } else if (name.equals("学生汇款")) {
                        // A logged-in user gets PageHomeImgActivity with the fixed b_id, b_title
                        // and b_url extras set below. Otherwise the login page opens, and no
                        // extras tell it where to return.
                        if (isLogin){
                            String b_id = "38";
                            String b_title = "易思汇";
                            String b_url = "https://lxf.easytransfer.cn/third_party?id=99018";
                            Log.e("TAG", "b_id============" + b_id);
                            Log.e("TAG", "b_title==========" + b_title);
                            Log.e("TAG", "b_url===========" + b_url);
                            Intent intent = new Intent(context, PageHomeImgActivity.class);
                            intent.putExtra("b_id",b_id);
                            intent.putExtra("b_title",b_title);
                            intent.putExtra("b_url",b_url);
                            context.startActivity(intent);
                        }else {
                            Intent intent = new Intent(context, LoginPageActivity.class);
                            context.startActivity(intent);
                        }
                    }
                }
            });
        }
    }
}
