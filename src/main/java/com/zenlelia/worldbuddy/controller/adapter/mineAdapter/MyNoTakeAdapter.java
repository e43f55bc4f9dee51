/*
 * Fills rows of a ListView with coupons still waiting to be claimed, one DataBean per row. getView
 * inflates the row layout only when the list has no recycled view to offer, and keeps the
 * looked-up widgets in a ViewHoder stored as the view's tag. On every call it rewrites the four
 * text fields from the bean at that position.
 */
package com.zenlelia.worldbuddy.controller.adapter.mineAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.couponBean.NoTakeBean;

import java.util.List;

// 待领取的优惠券页面适配
public class MyNoTakeAdapter extends BaseAdapter {
    private final Context context;
    private final List<NoTakeBean.DataBean> data;
    private String tag;


    public MyNoTakeAdapter(Context context , List<NoTakeBean.DataBean> data, String tag) {
        this.context = context;
        this.data=data;
        this.tag=tag;

    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows instead of failing.
        return data==null?0:data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHoder viewHoder;
        // A recycled convertView already carries its ViewHoder in its tag, so findViewById runs
        // once per inflated row, not once per bind.
        if (convertView==null){
            convertView = View.inflate(context, R.layout.item_favorable_pager, null);
            viewHoder=new ViewHoder();
            viewHoder.tvItemDaz = (TextView) convertView.findViewById(R.id.tv_item_daz);
            viewHoder.tvItemStart = (TextView) convertView.findViewById(R.id.tv_item_start);
            viewHoder.tvItemEnd = (TextView) convertView.findViewById(R.id.tv_item_end);
            viewHoder.tvItemPager = (TextView) convertView.findViewById(R.id.tv_item_pager);
            viewHoder.imgCou = (ImageView) convertView.findViewById(R.id.img_cou);
            convertView.setTag(viewHoder);
        }else {
           viewHoder = (ViewHoder) convertView.getTag();
        }

        // The price gets a " 折" suffix and the count a " 张" suffix; for example, price 8 and
        // number 3 show "8 折" and "3 张".
        viewHoder.tvItemDaz.setText(data.get(position).getCo_price()+" 折" );
        viewHoder.tvItemPager.setText(data.get(position).getCo_number()+" 张");
        viewHoder.tvItemStart.setText(data.get(position).getStart_time());
        viewHoder.tvItemEnd.setText(data.get(position).getEnd_time());

        return convertView;
    }


    /**
     * Holds one row's widget references so rebinding a recycled row skips the lookups.
     */
    static  class  ViewHoder {
        TextView  tvItemDaz;
        TextView tvItemStart;
        TextView tvItemEnd;
        TextView tvItemPager;
        ImageView imgCou;
    }
}
