/*
 * Shows a list of coupons in a RecyclerView. Each row's background and status badge come from the
 * list type passed to the constructor and from the coupon's price string. Every holder uses the
 * adapter itself as its click listener. A click reads the row position back from the view tag
 * written during binding, looks up that coupon's price and passes both to the registered
 * OnSingleItemClickListener, then redraws the list. Binding also writes into adapter-level fields,
 * so those fields hold the values of the row bound last.
 */
package com.zenlelia.worldbuddy.controller.adapter.mineAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.mineBean.CouponListBean;

import java.util.List;

public class CouponListAdapter extends RecyclerView.Adapter<CouponListAdapter.ViewHolder>
        implements View.OnClickListener {

    private final Context context;
    List<CouponListBean.DataBeanX.DataBean> items;
    /**
     * These scratch fields are overwritten by setData for each bound row and are shared by all
     * holders, so outside a bind they hold the most recently bound item, not any particular row.
     */
    private  String price;
    private String startDate;
    private String endData;
    private String coupon_code;
    private int role;
    private String united_states;
    private int id;
    private String avatar;
    private int status;
    private String full_name;
    private String wechat;
    private String school;
    private String major;
    private String token;

    // 定义单选的成员变量
    private OnSingleItemClickListener onSingleItemClickListener = null;
    private int singleSelectedPos = -1;   // 保存单选item的位置

    /**
     * coupontype is kept as role and picks one of four display modes in setData (1 to 4); any
     * other value leaves a row's background, dates and badge untouched.
     */
    public CouponListAdapter(Context context, List<CouponListBean.DataBeanX.DataBean> items, int coupontype, String mToken) {
        this.context = context;
        this.items = items;
        this.role = coupontype;
        this.token = mToken;
    }

    @Override
    public CouponListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.couponlist_item, parent, false);
        CouponListAdapter.ViewHolder vh = new CouponListAdapter.ViewHolder(view);
        // The adapter is the one listener for every holder and stays attached when a holder is
        // recycled, so clicks depend on the position tag that setData refreshes on each bind.
        vh.rl_parttime.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(CouponListAdapter.ViewHolder holder, int position) {
        // An exception from setData, such as one from a null price or time, is only printed, so
        // that row skips its remaining updates and those views keep their earlier content.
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

        private final RelativeLayout rl_parttime;
        private final TextView tv_start_time;
        private final TextView tv_end_time;
        private final LinearLayout ll_content;
        private final ImageView coupons_state;

        public ViewHolder(View itemView) {
            super(itemView);
            rl_parttime = (RelativeLayout) itemView.findViewById(R.id.rl_parttime);
            tv_start_time = (TextView) itemView.findViewById(R.id.tv_start_time);
            tv_end_time = (TextView) itemView.findViewById(R.id.tv_end_time);
            ll_content = (LinearLayout) itemView.findViewById(R.id.ll_content);
            coupons_state = (ImageView) itemView.findViewById(R.id.coupons_state);
        }

        public void setData(int position) {
            coupon_code = items.get(position).getCoupon_code();
            // The position is stored as a boxed Integer, and onClick unboxes it with an (int) cast
            // to find the clicked item.
            rl_parttime.setTag(position);
            if(role == 1){
                price = items.get(position).getPrice();
                // Only the exact strings "20.00" and "10.00" choose a background; any other price,
                // such as "15.00" or "20.0", leaves the background from the holder's previous
                // binding.
                if(price.equals("20.00")){
                    rl_parttime.setBackgroundResource(R.drawable.no_twenty_dollar_img);
                }else if(price.equals("10.00")){
                    rl_parttime.setBackgroundResource(R.drawable.no_ten_dollar_img);
                }
                // Role 1 does not touch the date views, so they keep whatever text they already
                // had.
                coupons_state.setBackgroundResource(R.drawable.unactive_img);
                coupons_state.setVisibility(View.VISIBLE);
            }

            if(role == 2){
                // Role 2 hides the badge and uses the backgrounds without the "no_" prefix, while
                // roles 3 and 4 show the badge with the used and over-time images.
                coupons_state.setVisibility(View.INVISIBLE);
                startDate = items.get(position).getStart_time();
                // Only the text before the first space is shown, so a value of the form "day time"
                // displays just "day"; a value with no space is shown whole.
                String[] start = startDate.split(" ");
                tv_start_time.setText(start[0]);
                endData = items.get(position).getEnd_time();
                String[] end = endData.split(" ");
                tv_end_time.setText(end[0]);
                price = items.get(position).getPrice();
                if(price.equals("20.00")){
                    rl_parttime.setBackgroundResource(R.drawable.twenty_dollar_img);
                }else if(price.equals("10.00")){
                    rl_parttime.setBackgroundResource(R.drawable.ten_dollar_img);
                }
            }
            if(role ==3){
                startDate = items.get(position).getStart_time();
                String[] start = startDate.split(" ");
                tv_start_time.setText(start[0]);
                endData = items.get(position).getEnd_time();
                String[] end = endData.split(" ");
                tv_end_time.setText(end[0]);
                price = items.get(position).getPrice();
                if(price.equals("20.00")){
                    rl_parttime.setBackgroundResource(R.drawable.no_twenty_dollar_img);
                }else if(price.equals("10.00")){
                    rl_parttime.setBackgroundResource(R.drawable.no_ten_dollar_img);
                }
                coupons_state.setVisibility(View.VISIBLE);
                coupons_state.setBackgroundResource(R.drawable.used_img);
            }
            if(role == 4){
                startDate = items.get(position).getStart_time();
                String[] start = startDate.split(" ");
                tv_start_time.setText(start[0]);
                endData = items.get(position).getEnd_time();
                String[] end = endData.split(" ");
                tv_end_time.setText(end[0]);
                price = items.get(position).getPrice();
                if(price.equals("20.00")){
                    rl_parttime.setBackgroundResource(R.drawable.no_twenty_dollar_img);
                }else if(price.equals("10.00")){
                    rl_parttime.setBackgroundResource(R.drawable.no_ten_dollar_img);
                }
                coupons_state.setVisibility(View.VISIBLE);
                coupons_state.setBackgroundResource(R.drawable.over_time_img);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (onSingleItemClickListener != null) {
            // This runs only when a listener is registered; without one, a click changes neither
            // the selection nor the list.
            singleSelectedPos = (int) v.getTag();
            // pass the price of the clicked coupon, not of the last bound one
            price = items.get(singleSelectedPos).getPrice();
            // isSelected takes the clicked view's focusable flag, not anything derived from
            // singleSelectedPos.
            onSingleItemClickListener.onItemClick(v, singleSelectedPos, v.isFocusable(),price);
            // This rebinds every row, which reruns setData and rewrites the shared fields.
            notifyDataSetChanged();
        }

    }
    // 实现单击回调接口的方法
    public interface OnSingleItemClickListener {
        public void onItemClick(View v, int position, boolean isSelected, String cou_price);
    }

    // 实现单击的方法
    public void setOnSingleItemClickListener(OnSingleItemClickListener singleItemClickListener) {
        // Passing null turns click handling off, because onClick checks for a listener first.
        onSingleItemClickListener = singleItemClickListener;
    }

}
