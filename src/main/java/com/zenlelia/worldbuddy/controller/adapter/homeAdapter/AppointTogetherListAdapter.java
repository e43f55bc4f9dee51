/*
 * Shows a list of nearby people as RecyclerView cards and marks whether the stored user follows
 * each one. Each item gets a random photo height when the adapter is built. Each bind then does
 * two things: it fills the card from the item (distance and unit, name, location, sex and
 * star-sign icons, age, rounded photo), and it sends a GET asking about the follow relation for
 * that person. The reply sets the follow icon only if the holder still shows the same position.
 * Tapping the message area opens AppointMessageActivity with the person's u_id.
 */
package com.zenlelia.worldbuddy.controller.adapter.homeAdapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.AppointTogetherBean;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.view.homepage.appoint.AppointMessageActivity;
import com.zenlelia.worldbuddy.view.homepage.appoint.AppointTogetherActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

public class AppointTogetherListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG ="AppointTogetherListAdap" ;
    private AppointTogetherActivity context;
    private List<AppointTogetherBean.DataBean> item;
    /**
     * One photo height per item present at construction, read by position in onBindViewHolder, so
     * a row gets the same height each time it is rebound.
     */
    private List<Integer> heightList;
    private List<String> list;
    double latitude ;
    double longitude;

    public AppointTogetherListAdapter(AppointTogetherActivity context, List<AppointTogetherBean.DataBean> item) {
        this.context = context;
        this.item = item;
        this.heightList = new ArrayList<>();
        for (int i = 0; i < item.size(); i++) {
            // Math.random() lies in [0,1), so heights run from 350 to 409; for example 0.5 gives
            // 350 + 30 = 380.
            int height = (int) (350 + Math.random() * 60);
            heightList.add(height);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_appoint_together, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Binding and the follow query share one try, so a failure in setData also skips the query
        // for this row; the photo height below is applied either way.
        try {
            viewHolder.setData(position);
            dataToNetConcernQuery(viewHolder, position);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ViewGroup.LayoutParams params = viewHolder.img_photo.getLayoutParams();
        params.height = heightList.get(position);
        viewHolder.img_photo.setLayoutParams(params);
    }

    @Override
    public int getItemCount() {
        return item == null ? 0 : item.size();
    }

    /**
     * 格式化单位
     *
     * @param distance
     * @return
     */
    private String formatUnit(float distance){
        // The test is strictly greater than 1000, so exactly 1000 is shown as "m", matching
        // formatMillers, which also prints it undivided.
        return   (distance > 1000) ? "km" : "m";
    }


    /**
     * 格式化米
     *
     * @param distance
     * @return
     */

    private String formatMillers(float distance){
        //Meters:米, Kilometers:千米(公里)
        String ret;
        // Above 1000 the value is divided and printed as a float, so 1500 gives "1.5"; otherwise
        // the cast drops the fraction, so 999.7 gives "999".
        if (distance > 1000) {
            ret = String.valueOf(distance / 1000);

        }else {
            ret = String.valueOf((int)distance);
        }
        return ret;
    }

    /**
     * @param firstLatLon  第一个经纬度
     * @param secondLatLon 第二个经纬度
     * @return
     */
    public double getDistance(LatLng firstLatLon, LatLng secondLatLon) {
        // Spherical law of cosines on a sphere of radius 6371, so the result is in kilometres; for
        // two equator points one degree apart it gives acos(cos(π/180)) = π/180 radians, times
        // 6371 ≈ 111.2.
        double lon1 = (Math.PI / 180) * firstLatLon.longitude;
        double lon2 = (Math.PI / 180) * secondLatLon.longitude;
        double lat1 = (Math.PI / 180) * firstLatLon.latitude;
        double lat2 = (Math.PI / 180) * secondLatLon.latitude;
        double R = 6371;
        double d = Math.acos(Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(lon2 - lon1)) * R;
        return d;
    }


    /**
     * Each bind sends one GET pairing the id cached under "u_id" with this row's person; the reply
     * can arrive after the holder has been recycled for another row.
     */
    private void dataToNetConcernQuery(final ViewHolder viewHolder, final int position) {

        String token = CacheUtils.getString(context,"token");
        String uid = CacheUtils.getString(context, "u_id");
        Map tmpMap = new HashMap<String, String>();
        String url = MyUrl.QUERY_CONCERN;
        Log.e("TAG","查询关注--->"+position+"关注"+url+"u_id"+uid+"related_u_id"+item.get(position).getU_id());
        OkHttpUtils
                .get()
                .url(url)
                .addParams("u_id",uid)
                .addParams("related_u_id", item.get(position).getU_id()+"")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            // Only codes 200 and 400 change the icon; any other code, or a body
                            // without an integer "code", leaves the icon as the holder last showed
                            // it.
                            int code=jsonObject.getInt("code");
                            if(viewHolder.getAdapterPosition()!=position){
                                // The holder now shows another row; this answer is not for it.
                            }else if(code==200){
                                viewHolder.img_follow.setBackgroundResource(R.drawable.zan_yes);
                            }else if(code==400){
                                viewHolder.img_follow.setBackgroundResource(R.drawable.zan_img);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e("TAG","查询关注消息提醒------------------->"+response);
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        // Failures are only logged, so the follow icon keeps whatever this holder
                        // showed before.
                        Log.e("TAG","查询关注请求失败--->"+e.getMessage());
                    }
                });
    }

    /**
     * Looks up the card's views once when the holder is created; setData refills them for
     * whichever position is bound.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView img_photo;
        private final ImageView img_sex;
        private final ImageView img_star;
        public final ImageView img_follow;
        private final TextView tv_age;
        private final TextView tv_name;
        private final TextView tv_position;
        private final LinearLayout ll_message;
        private final TextView tv_distance;
        private final TextView tv_unit;
        private TextView tv_sex;
        private TextView tvContent;

        public ViewHolder(View itemView) {
            super(itemView);
            img_photo = (ImageView) itemView.findViewById(R.id.img_photo);
            img_sex = (ImageView) itemView.findViewById(R.id.img_sex);
            img_star = (ImageView) itemView.findViewById(R.id.img_star);
            img_follow = (ImageView) itemView.findViewById(R.id.img_follow);
            tv_age = (TextView) itemView.findViewById(R.id.tv_age);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_position = (TextView) itemView.findViewById(R.id.tv_position);
            ll_message = (LinearLayout) itemView.findViewById(R.id.ll_message);
            tv_distance = (TextView) itemView.findViewById(R.id.tv_distance);
            tv_unit = (TextView) itemView.findViewById(R.id.tv_unit);


        }

        public void setData(final int position){
            // The number and its unit come from the same getM value treated as metres; for example
            // 2500 shows "2.5" beside "km".
            float meters = item.get(position).getM();
            tv_distance.setText(""+formatMillers(meters));
            tv_unit.setText(formatUnit(item.get(position).getM()));
            tv_name.setText(item.get(position).getU_nickname());
            tv_position.setText(item.get(position).getFrom_location());

             {
                // Only 1 and 2 choose an icon; any other value leaves the background from this
                // holder's previous binding.
                int sex=	item.get(position).getU_sex();
                if(sex==1){
                    img_sex.setBackgroundResource(R.drawable.boy_img);
                }else  if(sex==2){
                    img_sex.setBackgroundResource(R.drawable.girl_img);
                }
            }
            //判断星座
            String star = item.get(position).getConstellation();

            System.out.println("---star-->>"+star);

            // A null sign falls back to the first sign's icon; a name not among the twelve listed
            // leaves the previous icon in place.
            if(star == null){
                img_star.setBackgroundResource(R.drawable.baiyang);
            }else if(star.equals("白羊座")){
                img_star.setBackgroundResource(R.drawable.baiyang);
            }else if(star.equals("金牛座")){
                img_star.setBackgroundResource(R.drawable.jinniu);
            }else if(star.equals("双子座")){
                img_star.setBackgroundResource(R.drawable.shuangzi);
            }else if(star.equals("巨蟹座")){
                img_star.setBackgroundResource(R.drawable.juexie);
            }else if(star.equals("狮子座")){
                img_star.setBackgroundResource(R.drawable.shizi);
            }else if(star.equals("处女座")){
                img_star.setBackgroundResource(R.drawable.chunv);
            }else if(star.equals("天秤座")){
                img_star.setBackgroundResource(R.drawable.tianping);
            }else if(star.equals("天蝎座")){
                img_star.setBackgroundResource(R.drawable.tianxie);
            }else if(star.equals("射手座")){
                img_star.setBackgroundResource(R.drawable.sheshou);
            }else if(star.equals("摩羯座")){
                img_star.setBackgroundResource(R.drawable.mojie);
            }else if(star.equals("水瓶座")){
                img_star.setBackgroundResource(R.drawable.shuiping);
            }else if(star.equals("双鱼座")){
                img_star.setBackgroundResource(R.drawable.shuangyu);
            }


            tv_age.setText(""+item.get(position).getU_age());
            String imageUrl = item
                    .get(position).getU_img();
            //传入设置的图片的半径
            RoundedCorners roundedCorners = new RoundedCorners(6);
            //通过RequestOptions扩展功能,override:采样率，因为ImageView就这么大，可以压缩图片，降低内存消耗
            RequestOptions options = RequestOptions.bitmapTransform(roundedCorners).override(300, 300);
            // The options become the defaults of the request manager for the application context
            // before this load. They give corners of radius 6 on a 300 by 300 sample, a centre
            // crop, one drawable as both placeholder and error, and RESOURCE disk caching, which
            // stores the transformed image.
            Glide.with(context.getApplicationContext())
                    .setDefaultRequestOptions(new RequestOptions()
                            .centerCrop()
                            .apply(options)
                            .error(R.drawable.defaul_picdrile)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .placeholder(R.drawable.defaul_picdrile))
                    .load(imageUrl)

                    .into(img_photo);
            // A new listener replaces the old one on every bind, so a recycled holder opens the
            // person at the position captured in this bind.
            ll_message.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context,AppointMessageActivity.class);
                    intent.putExtra("u_id",item.get(position).getU_id());
                    context.startActivity(intent);
                }
            });
        }
    }
}
