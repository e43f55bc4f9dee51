/*
 * Shows the current user's published meetup invitations in a RecyclerView and lets each one be
 * opened or deleted. onBindViewHolder passes the row index to the holder's setData. setData fills
 * the avatar, the release picture, a category label, the creation date, the start time, the gender
 * limit and who pays, then wires the row's click and long-click. A click starts
 * AppointInviteActivity with the entry's fields as extras. A long-click asks for confirmation,
 * removes the entry from the adapter's list, refreshes the view and then sends a GET delete
 * request carrying the token and the entry id.
 */
package com.zenlelia.worldbuddy.controller.adapter.mineAdapter;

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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.mineBean.NewAppointReleaseListBean;
import com.zenlelia.worldbuddy.utils.GlideCircleTransform;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.view.homepage.appoint.AppointInviteActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 约伴同行-----我发布的内容
*/

public class AppointReleaseAdapter extends RecyclerView.Adapter<AppointReleaseAdapter.ViewHolder>{

    private final Context context;
    /**
     * Backing list for the rows; the delete dialog removes entries from it directly, so it must be
     * a mutable list.
     */
    private  List<NewAppointReleaseListBean.DataBean> item;
    /**
     * Sent as a query parameter on the delete request.
     */
    private String token;
    /**
     * Shared by every holder and overwritten on each bind, so it only holds the current row's
     * mapped category while setData runs.
     */
    private int type;
    /**
     * Avatar URL loaded into every row's img_photo, so all rows show the same circular picture.
     */
    private String img;
    /**
     * Overwritten with the bound row's id on every bind; the long-click handler reads the id from
     * the list again rather than from this field.
     */
    private int id;

    public AppointReleaseAdapter(Context context, List<NewAppointReleaseListBean.DataBean> item, String token, String img) {

        this.context = context;
        this.item = item;
        this.token = token;
        this.img = img;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_appoint_release, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.setData(position);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the adapter can be built before data arrives.
        return item == null ?0:item.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_photo;
        private ImageView img_pict;
        private TextView tv_introduce;
        private TextView tv_time;
        private TextView tv_start_time;
        private TextView tv_sex;
        private TextView tv_pay;
        private LinearLayout rl_parttime;

        public ViewHolder(View itemView) {
            super(itemView);
            img_photo = (ImageView) itemView.findViewById(R.id.img_photo);
            img_pict = (ImageView) itemView.findViewById(R.id.img_pict);
            tv_introduce = (TextView) itemView.findViewById(R.id.tv_introduce);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_start_time = (TextView) itemView.findViewById(R.id.tv_start_time);
            tv_sex = (TextView) itemView.findViewById(R.id.tv_sex);
            tv_pay = (TextView) itemView.findViewById(R.id.tv_pay);
            rl_parttime = (LinearLayout) itemView.findViewById(R.id.ll_famous_content);

        }

        /**
         * Every branch below reads item.get(position), so position must still be a valid index
         * into the list at bind time.
         */
        public void setData(final int position) {
            /*
             * 全局圆形方法
             * */
            String imageUrl = item.get(position).getImg();//图片数据

            RequestOptions requestOptions =
                    new RequestOptions().centerCrop()
                            .transform(new GlideCircleTransform(context))
                            .error(R.drawable.icon_shade_user_48x48)
                            .placeholder(R.drawable.icon_shade_user_48x48);
            // The circle transform crops the avatar round, and the placeholder and error drawables
            // stand in while loading and when the URL fails or is null.
            Glide.with(context.getApplicationContext()).setDefaultRequestOptions(requestOptions).load(img).into(img_photo);


            // Glide's frame() takes a time in microseconds, so 3000000 asks for the frame at 3 s
            // when the URL points to a video.
            RequestOptions options =
                    new RequestOptions()
                            .frame(3000000)
                            .centerCrop()
                            .error(R.mipmap.xxx2)
                            .placeholder(R.mipmap.xxx1);

            // Built with the adapter's own context, so the load is tied to that context's
            // lifecycle and not to the application context used for the avatar.
            Glide.with(context).setDefaultRequestOptions(options).load(imageUrl).into(img_pict);

            // The release's class_id (1 others, 2 food ... 8 game) is turned into this list's type:
            // types 1–7 are fixed category labels, and 8 (others) shows the item's own title. Any
            // other value leaves tv_introduce as this holder last showed it.
            type = item.get(position).getClass_id() == 1 ? 8 : item.get(position).getClass_id() - 1;
            if (type == 1) {
                tv_introduce.setText("美食 - "+item.get(position).getPosition());
            } else if (type == 2) {
                tv_introduce.setText("运动 - "+item.get(position).getPosition());
            }else if (type == 3) {
                tv_introduce.setText("电影 - "+item.get(position).getPosition());
            }else if (type == 4) {
                tv_introduce.setText("图书馆 - "+item.get(position).getPosition());
            }else if (type == 5) {
                tv_introduce.setText("旅行 - "+item.get(position).getPosition());
            }else if (type == 6) {
                tv_introduce.setText("开趴 - "+item.get(position).getPosition());
            }else if (type == 7) {
                tv_introduce.setText("游戏 - "+item.get(position).getPosition());
            }else if (type == 8 ) {
                tv_introduce.setText(item.get(position).getTitle()+" - "+item.get(position).getPosition());
            }

            // Keeps only the part before the first space, which is the date portion of a "date
            // time" string. A value without a space is shown whole.
            String[] create = item.get(position).getCreated_at().split(" ");
            tv_time.setText(" "+create[0]);
            String start_time = item.get(position).getStart_time();
            tv_start_time.setText("时间："+start_time);
            // Only 0, 1 and 2 set a label; any other value leaves the text this recycled holder
            // showed last.
            int sex = item.get(position).getSex();
            if (sex == 1) {
                tv_sex.setText("仅限男性");
            } else if (sex == 2) {
                tv_sex.setText("仅限女性");
            } else if (sex==0){
                tv_sex.setText("不限");
            }
            // Must not be null, since equals is called on it. Values other than "1", "2" and "3"
            // leave the previous row's text in place.
            String payment = item.get(position).getPayment();
            if (payment.equals("1")) {
                tv_pay.setText("你买单");
            }else if (payment.equals("2")) {
                tv_pay.setText("我买单");
            }else if (payment.equals("3")) {
                tv_pay.setText("AA制");
            }

            //点击跳转邀约详情
            rl_parttime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The extras mirror the entry's fields, so the detail screen can render
                    // without fetching the entry again.
                    Intent i = new Intent(context, AppointInviteActivity.class);
                    i.putExtra("u_id",item.get(position).getUser_id());
                    i.putExtra("classId",item.get(position).getClass_id());
                    i.putExtra("position",item.get(position).getPosition());
                    i.putExtra("title",item.get(position).getTitle());
                    i.putExtra("content",item.get(position).getContent());
                    i.putExtra("payment",item.get(position).getPayment());
                    i.putExtra("time",item.get(position).getStart_time());
                    i.putExtra("sex",item.get(position).getSex());
                    i.putExtra("img",item.get(position).getImg());
                    i.putExtra("sex",item.get(position).getSex());

                    // imageUrl is captured from this bind, so the click sends the picture URL of
                    // the row as it was when bound.
                    i.putExtra("imageUrl",imageUrl);//发布图片

                    context.startActivity(i);
                }
            });

            id = item.get(position).getId();

            //长按删除此发布
            rl_parttime.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press, so the plain click listener does not
                    // also fire and open the detail screen.
                    showNormalDialog(position,item.get(position).getId());
                    return true;
                }
            });

        }

        /*
        * 删除
        * */
        private void showNormalDialog(final int position, final int id) {
            // A fresh builder is made on each long press, so repeated presses can stack several
            // dialogs.
            final AlertDialog.Builder normalDialog = new AlertDialog.Builder(context);
            normalDialog.setMessage("确定删除此次发布?");

            normalDialog.setPositiveButton("确定",new DialogInterface.OnClickListener() {
                //--------------从集合中逐个删除---------
                @Override
                public void onClick(DialogInterface dialog, int which) {
                // The entry leaves the list before the server is asked, so the row disappears
                // whatever the request returns.
                item.remove(position);
                notifyItemRemoved(position);

                // A full refresh after the removal rebinds every row, so each holder's captured
                // position is brought back in line with the shortened list.
                notifyDataSetChanged();
                //删除接口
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

        /*
        * 删除接口
        * */
        private void dataToNet(int id) {

            // Left empty: the token and id travel in the query string built below instead.
            Map<String, String> map = new HashMap<>();

            System.out.println("--->>id"+id);

            String url2 = MyUrl.APPOINT_RELEASE_DELECT+"?token="+token+"&id="+id;

            // The logged URL omits the token and shows only the endpoint and id.
            Log.e("TAG", "约伴同行--发布--删除->" + MyUrl.APPOINT_RELEASE_DELECT + "?id=" + id);

            OkHttpUtils.get().url(url2)
                    .params(map)//传递的参数
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onResponse(String response) {

                            try {
                                JSONObject object = new JSONObject(response);
                                String code = object.getString("code");
                                // The JSON code field is read as a string here. Any parse error
                                // falls to the catch and is only printed.
                                if (code.equals(200)){


                                }else {

                                }

                            } catch (Exception e) {
                                e.printStackTrace();

                            }

                            Log.e("TAG", "上传时间请求成功-------同意/拒绝------------>" + response);

                        }

                        @Override
                        public void onError(Request request, Exception e) {
                            // On failure the row stays removed locally; only the error message is
                            // logged.
                            Log.e("TAG", "请求失败--同意/拒绝->" + e.getMessage());
                        }
                    });


        }
    }

}
