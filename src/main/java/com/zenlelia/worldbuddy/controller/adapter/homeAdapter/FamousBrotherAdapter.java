/*
 * Shows published entries in a RecyclerView, one row per FamousListBean item, with avatar,
 * nickname, school, major, a price or a free badge, and a star rating. Each bind in
 * ViewHolder.setData fills the row from the shared items list and attaches two listeners. A tap
 * opens FamousBrotherMessageActivity with that entry's details as extras. A long press opens a
 * confirm dialog; confirming removes the entry from items, refreshes the list, and then posts a
 * delete request carrying the constructor's token and the entry's id.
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
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.FamousListBean;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.view.homepage.famousbrother.FamousBrotherMessageActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

//名校师兄
public class FamousBrotherAdapter extends RecyclerView.Adapter<FamousBrotherAdapter.ViewHolder> {
    /**
     * Used to inflate rows, to run Glide loads, to build the delete dialog and to start the detail
     * activity.
     */
    private final Context context;
    /**
     * The same list object the caller passed in, not a copy, so a delete in showNormalDialog also
     * shrinks the caller's list.
     */
    List<FamousListBean.DataBeanX.DataBean> items;
    private String full_name;
    private String school;
    private String major;
    private int id;
    /**
     * Sent only as a query parameter of the delete request in dataToNet.
     */
    private String token;
    private String avatar;
    private String wechat;
    private String united_states;

    public FamousBrotherAdapter(Context context, List<FamousListBean.DataBeanX.DataBean> items, String token) {
        this.context = context;
        this.items = items;
        this.token = token;
    }

    @Override
    public FamousBrotherAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the row takes the parent's layout params while RecyclerView
        // adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_famous_brother, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FamousBrotherAdapter.ViewHolder holder, int position) {
        // Listeners are cleared first. If setData throws partway, a recycled row then keeps no
        // click handlers that still point at the position it showed before.
        holder.ll_famous_content.setOnClickListener(null);
        holder.ll_famous_content.setOnLongClickListener(null);
        // A null user info, or a price or rating that will not parse, lands here. The stack trace
        // is printed and the row stays partly filled with no listeners.
        try {
            holder.setData(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return items == null ? 0 : items.size();
    }

    /**
     * Inner (non-static) so setData can read the adapter's items, context and fields.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView img_photo;
        private TextView tv_teacher;
        private RatingBar rb_famous;
        private TextView tv_school;
        private TextView tv_major;
        private TextView tv_price;
        private ImageView img_free;
        private LinearLayout ll_famous_content;

        public ViewHolder(View itemView) {
            super(itemView);
            img_photo = itemView.findViewById(R.id.img_photo);
            img_free = itemView.findViewById(R.id.img_free);
            tv_teacher = itemView.findViewById(R.id.tv_teacher);
            rb_famous = itemView.findViewById(R.id.rb_famous);
            tv_school = itemView.findViewById(R.id.tv_school);
            tv_major = itemView.findViewById(R.id.tv_major);
            tv_price = itemView.findViewById(R.id.tv_price);
            ll_famous_content = itemView.findViewById(R.id.ll_famous_content);

        }

        /**
         * Reads everything from items.get(position) at bind time. The listeners capture the same
         * position and read the list again when they fire.
         */
        public void setData(final int position) {

            //图片
            final String imageUrl = items.get(position).getUser_info_public().getU_img();
            RequestOptions options = new RequestOptions()
                    .frame(3000000)
                    .centerCrop()
                    .error(R.mipmap.xxx2)
                    .placeholder(R.mipmap.xxx1);
            // Default options give a placeholder while loading and a fallback image if the URL is
            // null or fails.
            Glide.with(context)
            .setDefaultRequestOptions(options).load(imageUrl)
                    .into(img_photo);
            //昵称
            tv_teacher.setText(items.get(position).getUser_info_public().getU_nickname());
            //学校
            tv_school.setText(" "+items.get(position).getSchool());
            //专业
            tv_major.setText(" "+items.get(position).getMajor());
            //价格
            tv_price.setText(items.get(position).getPrice() + "＄/H");
            //评分 可能为null
            Object star = items.get(position).getPf();
            // getPf() can be null. In that case the rating bar is cleared. A value that does not
            // parse as a float throws.
            if(star != null){
                rb_famous.setRating(Float.parseFloat(star.toString()));
            } else {
                rb_famous.setRating(0);
            }
            // Decides the free case. For a price of "0" or "0.00" this gives 0, so the free badge
            // shows and the price text turns INVISIBLE, keeping its space. Any other number hides
            // the badge with GONE. A null price throws NullPointerException and text such as "abc"
            // throws NumberFormatException; both are caught in onBindViewHolder.
            double price = Double.parseDouble(items.get(position).getPrice());
            //如果免费
            if(0==price){
                img_free.setVisibility(View.VISIBLE);
                tv_price.setVisibility(View.INVISIBLE);
            } else {
                img_free.setVisibility(View.GONE);
                tv_price.setVisibility(View.VISIBLE);
            }
            //获取日期
            String Week = "周";
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            // Calendar numbers days from Sunday = 1 to Saturday = 7. On a Wednesday DAY_OF_WEEK is
            // 4, so Week becomes 周三.
            Calendar c = Calendar.getInstance();
            if (c.get(Calendar.DAY_OF_WEEK) == 1) {
                Week += "天";
            }
            if (c.get(Calendar.DAY_OF_WEEK) == 2) {
                Week += "一";
            }
            if (c.get(Calendar.DAY_OF_WEEK) == 3) {
                Week += "二";
            }
            if (c.get(Calendar.DAY_OF_WEEK) == 4) {
                Week += "三";
            }
            if (c.get(Calendar.DAY_OF_WEEK) == 5) {
                Week += "四";
            }
            if (c.get(Calendar.DAY_OF_WEEK) == 6) {
                Week += "五";
            }
            if (c.get(Calendar.DAY_OF_WEEK) == 7) {
                Week += "六";
            }
            // These fields are overwritten on every bind, so they hold the values of whichever row
            // was bound last, not of any particular row.
            full_name = items.get(position).getFull_name();
            school = items.get(position).getSchool();
            major = items.get(position).getMajor();
            id = items.get(position).getId();
                System.out.println("---->>id" +id);
            // Fires after binding, so it reads the list at the captured position. That is correct
            // only while positions have not shifted since the last bind, which the full refresh
            // after a delete keeps true.
            ll_famous_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转至师兄详情
                    final String full_name = items.get(position).getUser_info_public().getU_nickname();
                    final int sex = items.get(position).getUser_info_public().getU_sex();

                    Intent intent = new Intent(context, FamousBrotherMessageActivity.class);
                    intent.putExtra("avatar",imageUrl);
                    intent.putExtra("full_name",full_name);
                    intent.putExtra("sex",sex);
                    intent.putExtra("school",items.get(position).getSchool());
                    intent.putExtra("major",items.get(position).getMajor());
                    intent.putExtra("wechat",wechat);
                    intent.putExtra("price",items.get(position).getPrice());
                    // id and uid are sent as strings built by concatenation, so the receiver has
                    // to read them with getStringExtra.
                    intent.putExtra("id",""+items.get(position).getId());
                    intent.putExtra("uid",""+items.get(position).getU_id());
                    intent.putExtra("time","");
                    // Lets startActivity work when context is not an Activity, for example an
                    // application context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
            ll_famous_content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Passes both the list index, used to remove the row locally, and the server
                    // id, used for the delete request.
                    showNormalDialog(position, items.get(position).getId());
                    // Returning true consumes the long press, so the click listener does not run
                    // when the finger is released.
                    return true;
                }
            });
        }
    }
    /**
     * item is the adapter position and id is the server id. The negative button does nothing
     * beyond closing the dialog.
     */
    private void showNormalDialog(final int item, final int id){
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(context);
        normalDialog.setMessage("确定删除此次发布?");
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removal happens before the request, so the row disappears whatever the
                        // server later answers; onError only logs.
                        items.remove(item);
                        notifyItemRemoved(item);
                        // The full refresh rebinds every row so the captured positions move down.
                        // Deleting position 2 of 5 makes the former position 3 bind again as 2 and
                        // its listeners then capture 2.
                        notifyDataSetChanged();
                        dataToNet(id);
                    }
                });
        normalDialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        // 显示
        normalDialog.show();
    }
    //数据请求  删除名校师兄
    private void dataToNet(final int id) {
        // Stays empty, so the POST carries no form fields. All data travels in the query string.
        Map<String, String> map = new HashMap<>();
        System.out.println("--->>id"+id);
        // Builds "<endpoint>?token=<token>&id=<id>". The token is appended as is, with no URL
        // encoding.
        String url = MyUrl.APPOINT_RELEASE_DELETE + "?token=" + token + "&id=" + id;
        // The logged URL leaves out the token.
        Log.e("TAG", "名校师兄--发布--删除->" + MyUrl.APPOINT_RELEASE_DELETE + "?id=" + id);
        OkHttpUtils
                .post()
                .url(url)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Parses the body as a JSON object. Non-JSON text or a missing "code"
                            // key throws and is caught just below.
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            if (code.equals(200)) {
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e("TAG", "上传时间请求成功-------同意/拒绝------------>" + response);
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        // Network or HTTP failures are only logged. The local list is not
                        // restored.
                        Log.e("TAG", "请求失败--同意/拒绝->" + e.getMessage());
                    }
                });
    }

}
