/*
 * Shows a RecyclerView of people from a list of AppointTogetherBean.DataBean. onCreateViewHolder
 * inflates one row layout, and the holder finds its views once. onBindViewHolder passes the
 * position to the holder's setData, which loads a rounded avatar, writes the nickname and age,
 * works out the straight-line distance from the location kept by LocationManger, and picks the sex
 * and constellation icons. Tapping the avatar or the ll_appoint area reads the stored "isLogin"
 * flag. It then opens the message page with the person's u_id, or the login page.
 */
package com.zenlelia.worldbuddy.controller.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.AppointTogetherBean;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.locatioin.LocationManger;
import com.zenlelia.worldbuddy.view.homepage.appoint.AppointMessageActivity;
import com.zenlelia.worldbuddy.view.minePage.LoginPageActivity;

import java.text.DecimalFormat;
import java.util.List;

public class PeerPageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Used for inflation, for Glide, and for starting activities from the click handlers.
     */
    private Context context;
    private List<AppointTogetherBean.DataBean> itemsYueBan;

    public PeerPageAdapter(Context context, List<AppointTogetherBean.DataBean> itemsYueBan) {
        this.context = context;
        this.itemsYueBan = itemsYueBan;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated against the parent so the root layout params apply, but it is not
        // attached, because RecyclerView attaches rows itself.
        View view = LayoutInflater.from(context).inflate(R.layout.appoint_item_first, parent,false);
        return new PeerPageAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast always holds, since onCreateViewHolder creates only this holder type. The
        // adapter is declared with the base holder type, so the cast is required.
        ViewHolder yuebanViewHolder = (ViewHolder) viewHolder;
        // Any exception that escapes setData is printed and not rethrown, so one bad item does not
        // stop the list from binding the others.
        try {
            yuebanViewHolder.setData(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return itemsYueBan == null ? 0 : itemsYueBan.size();
    }

    /**
     * As an inner class, the holder reads the enclosing adapter's context and itemsYueBan
     * directly. It therefore sees the adapter's current list both at bind time and at tap time.
     */
    class ViewHolder extends  RecyclerView.ViewHolder{

        private ImageView ivImagePhoto;
        private TextView tvImageInfo;
        private TextView tv_age;
        private ImageView ivImage;
        private ImageView ivImageWy;
        private TextView tv_location;
        private ImageView img_sex;
        private ImageView img_star;
        private TextView tv_unit;
        private ImageView imgBoy,imgGilr;
        private LinearLayout ll_appoint;


        public ViewHolder(View itemView) {
            super(itemView);
            // The views are looked up once per created holder, and setData only rebinds them.
            ivImagePhoto = (ImageView) itemView.findViewById(R.id.img_photo);
            tvImageInfo = (TextView) itemView.findViewById(R.id.tv_name);
            tv_age = (TextView) itemView.findViewById(R.id.tv_age);
            ivImage = (ImageView) itemView.findViewById(R.id.iv_image);
            ivImageWy = (ImageView) itemView.findViewById(R.id.iv_image_wy);
            tv_location = (TextView) itemView.findViewById(R.id.tv_location);
            img_sex = (ImageView) itemView.findViewById(R.id.img_sex);
            img_star = (ImageView) itemView.findViewById(R.id.img_star);
            tv_unit = (TextView) itemView.findViewById(R.id.tv_unit);
            ll_appoint = (LinearLayout) itemView.findViewById(R.id.ll_appoint);
        }

        /**
         * The whole body runs inside one try. If a step throws, binding stops there. Views set
         * after that point keep whatever the previous
         * item bound to this holder left in them.
         */
        public void setData(final int position) {
            try {
                //绑定数据
                String imgUrl = itemsYueBan.get(position).getU_img();
                //对图像进行圆角处理
                RoundedCorners roundedCorners = new RoundedCorners(10);
                //通过RequestOptions扩展功能
                RequestOptions options = RequestOptions.bitmapTransform(roundedCorners).override(300,300);
                            // With DiskCacheStrategy.RESOURCE, the disk cache keeps the decoded,
                            // transformed image, so a repeat load can skip the resizing and corner
                            // rounding. The default avatar serves both while loading and on
                            // failure.
                            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop()
                    .apply(options)
                    .error(R.drawable.defaul_touxiang)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(R.drawable.defaul_touxiang);//占位图
                // With the application context, the request is not tied to an activity's
                // lifecycle.
                Glide.with(context.getApplicationContext())
                        .setDefaultRequestOptions(requestOptions)
                        .load(imgUrl)
                        .into(ivImagePhoto);
                //加载圆角头像完毕

                Log.e("TAG", "ccccccccccccc------------------->");
                tvImageInfo.setText(itemsYueBan.get(position).getU_nickname());
                tv_age.setText(itemsYueBan.get(position).getU_age()+"");

                //计算经纬度
                String latitude = itemsYueBan.get(position).getLatitude();
                String longitude = itemsYueBan.get(position).getLongitude();
                // If either coordinate is null, empty or unparsable, the text becomes "未知" and
                // tv_unit is cleared.
                LatLng start = null;
                // TextUtils.isEmpty is true for both null and "", so a coordinate in either state
                // skips parsing. A string like "abc" is caught below, leaving start null.
                if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                    try {
                        start = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                if (start != null) {
                    // The result is treated as meters. For example, 1523.4 is over 1000, so it
                    // becomes 1.5234 and is formatted as "1.52" with "km". 850 gives "850.00" with
                    // "m". Exactly 1000 stays in meters. Because "#.00" drops a zero integer
                    // digit, 0.5 shows as ".50".
                    float distance = AMapUtils.calculateLineDistance(LocationManger.getInstance().getAMapLocation(), start);
                    DecimalFormat df = new DecimalFormat("#.00");
                    if (distance > 1000) {
                        tv_location.setText(String.valueOf(df.format((distance / 1000))));
                        tv_unit.setText("km");
                    } else {
                        String distances = String.valueOf(df.format(distance));
                        tv_location.setText(distances);
                        tv_unit.setText("m");
                    }
                } else {
                    tv_location.setText("未知");
                    tv_unit.setText("");
                }
                //判断性别图标
                int sex = itemsYueBan.get(position).getU_sex();
                // Only 1 and 2 set an icon. Any other value clears the background.
                if (sex == 1) {
                    img_sex.setBackgroundResource(R.drawable.boy_img);
                } else if (sex == 2) {
                    img_sex.setBackgroundResource(R.drawable.girl_img);
                } else {
                    // Clearing with 0 matters for recycled holders. Without it, an unknown sex
                    // would keep the previous person's icon.
                    img_sex.setBackgroundResource(0);
                }
                //星座
                String star = itemsYueBan.get(position).getConstellation();
                System.out.println("---star-->>" + star);
                // A null constellation gets the same icon as "白羊座". A string outside the twelve
                // listed sets nothing, so the holder keeps the icon from the item it showed
                // before.
                if (star == null) {
                    img_star.setBackgroundResource(R.drawable.baiyang);
                } else if (star.equals("白羊座")) {
                    img_star.setBackgroundResource(R.drawable.baiyang);
                } else if (star.equals("金牛座")) {
                    img_star.setBackgroundResource(R.drawable.jinniu);
                } else if (star.equals("双子座")) {
                    img_star.setBackgroundResource(R.drawable.shuangzi);
                } else if (star.equals("巨蟹座")) {
                    img_star.setBackgroundResource(R.drawable.juexie);
                } else if (star.equals("狮子座")) {
                    img_star.setBackgroundResource(R.drawable.shizi);
                } else if (star.equals("处女座")) {
                    img_star.setBackgroundResource(R.drawable.chunv);
                } else if (star.equals("天秤座")) {
                    img_star.setBackgroundResource(R.drawable.tianping);
                } else if (star.equals("天蝎座")) {
                    img_star.setBackgroundResource(R.drawable.tianxie);
                } else if (star.equals("射手座")) {
                    img_star.setBackgroundResource(R.drawable.sheshou);
                } else if (star.equals("摩羯座")) {
                    img_star.setBackgroundResource(R.drawable.mojie);
                } else if (star.equals("水瓶座")) {
                    img_star.setBackgroundResource(R.drawable.shuiping);
                } else if (star.equals("双鱼座")) {
                    img_star.setBackgroundResource(R.drawable.shuangyu);
                }

                // The login flag is read from CacheUtils at tap time, so logging in after binding
                // takes effect without a rebind. The u_id is looked up from the list at tap time,
                // using the position captured when the row was bound.
                ivImagePhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean iLogin = CacheUtils.getBoolean(context,"isLogin");
                        Log.e("TAG", "iLogin--->==="+iLogin);
                        if (iLogin){
                            Intent intent = new Intent(context, AppointMessageActivity.class);
                            intent.putExtra("u_id",itemsYueBan.get(position).getU_id());
                            context.startActivity(intent);
                        }else {
                            Intent intent = new Intent(context, LoginPageActivity.class);
                            context.startActivity(intent);
                        }
                    }
                });
                // The row area behaves exactly like the avatar: same login check, same target
                // pages, same u_id extra.
                ll_appoint.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean iLogin = CacheUtils.getBoolean(context,"isLogin");
                        Log.e("TAG", "iLogin--->==="+iLogin);
                        if (iLogin){
                            Intent intent = new Intent(context, AppointMessageActivity.class);
                            intent.putExtra("u_id",itemsYueBan.get(position).getU_id());
                            context.startActivity(intent);
                        }else {
                            Intent intent = new Intent(context, LoginPageActivity.class);
                            context.startActivity(intent);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
