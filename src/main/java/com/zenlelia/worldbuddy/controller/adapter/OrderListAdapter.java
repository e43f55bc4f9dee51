/*
 * Fills a list view with order rows taken from a list of OrderBean.DataBean. getView builds a row
 * or reuses one, shows the item's picture, name and price, and turns its status code into a
 * colored label. For some codes the label is clickable and opens a detail page, passing the
 * order's or_id as an Intent extra. Each row caches its child views in a ViewHolder kept as the
 * view's tag, and every field is rebound on each call. The adapter stores the list reference it
 * was given and reads from it directly each time.
 */
package com.zenlelia.worldbuddy.controller.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.mineBean.OrderBean;
import com.zenlelia.worldbuddy.view.minePage.FinishOrderActivity;
import com.zenlelia.worldbuddy.view.minePage.OrderAssessmentActivity;
import com.zenlelia.worldbuddy.view.minePage.PayOrderDetailsActivity;

import java.util.List;

public class OrderListAdapter extends BaseAdapter {
    /**
     * Click handlers start activities with this context and add no FLAG_ACTIVITY_NEW_TASK, which
     * Android requires when the context is not an Activity.
     */
    private Context context;
    private List<OrderBean.DataBean> data;


    public OrderListAdapter(Context context,List<OrderBean.DataBean> data){
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of throwing.
        return data == null ? 0 : data.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // The first time a row is built, its child views are looked up once and stored in a holder
        // set as the row's tag. A reused row skips inflation and lookups and reads that holder
        // back.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.orderlist_item,null);
            viewHolder.ivImage = (ImageView) convertView.findViewById(R.id.iv_image);
            viewHolder.tvState = (TextView) convertView.findViewById(R.id.tv_state);
            viewHolder.ivPhoto = (ImageView) convertView.findViewById(R.id.iv_photo);
            viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.ivDelete = (Button) convertView.findViewById(R.id.iv_delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //绑定数据
        String imageUrl =  data.get(position).getF_img();
        // The same drawable is used as the placeholder while loading and as the fallback on
        // failure. Because loading into an ImageView replaces any earlier request for it, a reused
        // row shows the placeholder rather than the previous order's picture.
        RequestOptions options = new RequestOptions();
        options.centerCrop()
                .error(R.drawable.defaul_picdrile)//请求失败时默认展示图片
                .placeholder(R.drawable.defaul_picdrile);//设置占位图
        // With the application context, the load is not paused or cleared along with the
        // activity's lifecycle.
        Glide.with(context.getApplicationContext())
                .setDefaultRequestOptions(options)
                .load(imageUrl)
                .into(viewHolder.ivPhoto);

        String f_name = data.get(position).getF_name();
        viewHolder.tvContent.setText(f_name);
        // For example, a price of 35 shows as "￥35元".
        viewHolder.tvPrice.setText("￥"+data.get(position).getOr_price()+"元");
        // The reset is needed because rows are reused. Without it, a row whose new code sets no
        // listener would keep the label and click target of the order shown there before. The
        // color is not reset, but every code that sets text also sets a color, and otherwise the
        // text is empty.
        viewHolder.tvState.setOnClickListener(null);
        viewHolder.tvState.setText("");
        // When the status is empty this branch runs, and none of the codes below can equal it. The
        // row therefore keeps the blank label and null listener set just above.
        if (data.get(position).getStatus().equals("")){
            String status = data.get(position).getStatus();
            // "500", "110" and "111" each open a different page on click: payment details,
            // assessment and finished order. "100" only sets the label and a red color. Codes
            // outside these four leave the label blank with no click action.
            if (status.equals("500")){
                viewHolder.tvState.setText("待付款");
                viewHolder.tvState.setTextColor(Color.parseColor("#caa161"));
                // The handler calls data.get(position) when tapped, not when bound, so it sends
                // the or_id of whatever item sits at that index at click time.
                viewHolder.tvState.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PayOrderDetailsActivity.class);
                        String or_id = data.get(position).getOr_id();
                        Log.e("TAG","or_id"+or_id);
                        intent.putExtra("or_id", or_id);
                        context.startActivity(intent);
                    }
                });
            }else if (status.equals("100")){
                viewHolder.tvState.setText("进行中");
                viewHolder.tvState.setTextColor(Color.RED);
            }else if (status.equals("110")){
                viewHolder.tvState.setText("立即评价");
                viewHolder.tvState.setTextColor(Color.parseColor("#caa161"));
                viewHolder.tvState.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, OrderAssessmentActivity.class);
                        String or_id = data.get(position).getOr_id();
                        Log.e("TAG","or_id"+or_id);
                        intent.putExtra("or_id", or_id);
                        context.startActivity(intent);
                    }
                });
            }else if (status.equals("111")){
                viewHolder.tvState.setText("已完成");
                viewHolder.tvState.setTextColor(Color.GRAY);
                viewHolder.tvState.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, FinishOrderActivity.class);
                        String or_id = data.get(position).getOr_id();
                        Log.e("TAG","or_id"+or_id);
                        intent.putExtra("or_id", or_id);
                        context.startActivity(intent);
                    }
                });

            }

        } else {
            // A non-empty status takes this branch. It maps each code to the same label, color and
            // target page as the branch above.
            String status = data.get(position).getStatus();
            if (status.equals("500")){
                viewHolder.tvState.setText("待付款");
                viewHolder.tvState.setTextColor(Color.parseColor("#caa161"));
                viewHolder.tvState.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PayOrderDetailsActivity.class);
                        String or_id = data.get(position).getOr_id();
                        Log.e("TAG","or_id"+or_id);
                        intent.putExtra("or_id", or_id);
                        context.startActivity(intent);
                    }
                });
            }else if (status.equals("100")){
                viewHolder.tvState.setText("进行中");
                viewHolder.tvState.setTextColor(Color.RED);
            }else if (status.equals("110")){
                viewHolder.tvState.setText("立即评价");
                viewHolder.tvState.setTextColor(Color.parseColor("#caa161"));
                viewHolder.tvState.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, OrderAssessmentActivity.class);
                        String or_id = data.get(position).getOr_id();
                        Log.e("TAG","or_id"+or_id);
                        intent.putExtra("or_id", or_id);
                        context.startActivity(intent);
                    }
                });
            }else if (status.equals("111")){
                viewHolder.tvState.setText("已完成");
                viewHolder.tvState.setTextColor(Color.GRAY);
                viewHolder.tvState.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, FinishOrderActivity.class);
                        String or_id = data.get(position).getOr_id();
                        Log.e("TAG","or_id"+or_id);
                        intent.putExtra("or_id", or_id);
                        context.startActivity(intent);
                    }
                });
            }
        }

        // The listener is set on every bind so the toast reports this row's current 0-based
        // position. For example, tapping the third row shows "删除了第2".
        viewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "删除了第"+position, Toast.LENGTH_SHORT).show();
            }
        });

        return convertView;
    }
    /**
     * Because it is static, the holder keeps no reference to the adapter. It holds only the views
     * found once per inflated row.
     */
    static class ViewHolder {
        private ImageView ivImage;
        private TextView tvState;
        private ImageView ivPhoto;
        private TextView tvContent;
        private TextView tvPrice;
        private Button ivDelete;
    }
}
