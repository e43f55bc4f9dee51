/*
 * Shows a list of images loaded by Glide from URL strings, and on a tap opens a dialog that shows
 * the same image at full screen width. Each bind loads the URL for its position into the row's
 * ImageView and attaches a listener that passes that URL to showListDialog. The dialog and its
 * ImageView are stored in adapter fields, and each tap replaces those references with new ones.
 */
package com.zenlelia.worldbuddy.controller.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenlelia.worldbuddy.R;

public class StudentIdAdapter extends RecyclerView.Adapter<StudentIdAdapter.ViewHolder> {
    private final Context context;
    /**
     * One image URL per row. A null array counts as empty in getItemCount.
     */
    private String[] items;
    private Dialog dialog;
    private ImageView iv_item_icon2;
    public StudentIdAdapter(Context context, String[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_studentid, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setData(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_item_icon;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_item_icon=itemView.findViewById(R.id.iv_item_icon);
        }

        public void setData(int position) {
            final String imageUrl = items[position];
            // Glide is given the application context, so the request is not tied to the lifecycle
            // of the hosting screen. The same drawable is shown while the image loads and when
            // loading fails.
            Glide.with(context.getApplicationContext())
                    .setDefaultRequestOptions(new RequestOptions().centerCrop().fitCenter()
                    .error(R.drawable.defaul_picdrile).placeholder(R.drawable.defaul_picdrile)).load(imageUrl)
                    .into(iv_item_icon);
            iv_item_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showListDialog(imageUrl);
                }
            });
        }
    }

    private void showListDialog(String img){//进行布局加载和参数
        // A new Dialog is built on every tap, and the field only keeps the latest one.
        dialog = new Dialog(context);
        Window window = null;
        // Android requires this call before setContentView, and the order here keeps to that rule.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v1 = LayoutInflater.from(context).inflate(R.layout.item_student_img, null);
        iv_item_icon2 = v1.findViewById(R.id.iv_item_icon);
        System.out.println("--");
        Glide.with(context.getApplicationContext())
                .setDefaultRequestOptions(new RequestOptions().centerCrop().fitCenter()
                .error(R.drawable.defaul_picdrile).placeholder(R.drawable.defaul_picdrile)).load(img)
                .into(iv_item_icon2);
        dialog.setContentView(v1);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        window = dialog.getWindow();
        // The dialog window's current attributes are copied so that only the width and height
        // change. The width fills the screen and the height wraps the image.
        lp.copyFrom(window.getAttributes());
        lp.width= WindowManager.LayoutParams.MATCH_PARENT;//宽
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;//高
        dialog.show();
        window.setAttributes(lp);
    }
}
