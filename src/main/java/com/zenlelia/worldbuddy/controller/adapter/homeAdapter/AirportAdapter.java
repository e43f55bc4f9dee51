/*
 * Shows airport entries from one of two lists in a RecyclerView, each row filling three text views
 * from getA, getB and getC. The list used depends on air. The two-argument constructor fills itemA
 * and leaves air at 0, and the three-argument one fills itemB and stores the given air. The
 * adapter itself is the click listener for every row's container: setData stores the row position
 * as the container's tag, and onClick forwards that position together with air to the registered
 * OnItemClickListener.
 */
package com.zenlelia.worldbuddy.controller.adapter.homeAdapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.AirportListBean;

import java.util.List;

public class AirportAdapter extends RecyclerView.Adapter<AirportAdapter.ViewHolder> implements View.OnClickListener {

    private final Context context;
    private List<AirportListBean.DataBean.ABean> itemA;
    private List<AirportListBean.DataBean.BBean> itemB;

    private String full_name;
    private String major;
    private String school;
    private String wechat;
    private String united_states;
    private String avatar;
    private String token;
    private String startDate;
    private String endData;
    private int id;
    /**
     * Selects the data source: 0 means itemA. getItemCount counts itemB only when this is 2, while
     * setData reads itemB for any value other than 0.
     */
    private int air = 0;

    public AirportAdapter(Context context, List<AirportListBean.DataBean.ABean> itemA) {
        this.context = context;
        this.itemA = itemA;
    }


    public AirportAdapter(Context context, List<AirportListBean.DataBean.BBean> itemB, int air) {
        this.context = context;
        this.itemB = itemB;
        this.air = air;
    }

    @NonNull
    @Override //创建并返回ViewHolder
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_airport_new, parent, false);
        ViewHolder vh = new ViewHolder(view);
        // Set once per created holder, not per bind; the position comes from the tag that setData
        // refreshes on every bind, so a recycled row reports its current position.
        vh.rl_famous_content.setOnClickListener(this);
        return vh;
    }

    @Override // 获取数据并绑定到布局中
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.setData(position);
    }

    @Override
    public int getItemCount() {
        int size = 0;
        // Any air other than 0 or 2 gives a count of 0, so no rows are shown. Example: built with
        // itemB and air 1, the list stays empty.
        if (air == 0) {
            size = itemA == null ? 0 : itemA.size();
        } else if (air == 2) {
            size = itemB == null ? 0 : itemB.size();
        }
        return size;
    }


    @Override
    public void onClick(View v) {
        // With no listener registered, taps are ignored; the int cast relies on setData having
        // stored an Integer tag before the row can be tapped.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (int) v.getTag(), air);
        }
    }


    //定义内部类ViewHolder，继承RecyclerView的ViewHolder
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_name_china;
        private TextView tv_name_usa;
        private TextView tv_name_abb;
        private RelativeLayout rl_famous_content;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name_china = (TextView) itemView.findViewById(R.id.tv_name_china);
            tv_name_usa = (TextView) itemView.findViewById(R.id.tv_name_usa);
            tv_name_abb = (TextView) itemView.findViewById(R.id.tv_name_abb);
            rl_famous_content = (RelativeLayout) itemView.findViewById(R.id.rl_famous_content);
        }

        public void setData(int position) {
            // Must run on every bind, because onClick unboxes this tag as the position it reports.
            rl_famous_content.setTag(position);
            if (air == 0) {
                tv_name_china.setText(itemA.get(position).getA());
                tv_name_usa.setText(itemA.get(position).getB());
                tv_name_abb.setText(itemA.get(position).getC());
            } else {
                tv_name_china.setText(itemB.get(position).getA());
                tv_name_usa.setText(itemB.get(position).getB());
                tv_name_abb.setText(itemB.get(position).getC());
            }
        }
    }

    /* Item点击监听 */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, int air);

    }

    private OnItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

}
