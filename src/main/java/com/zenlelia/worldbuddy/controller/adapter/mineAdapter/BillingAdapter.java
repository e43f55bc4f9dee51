/*
 * Lists billing records. Each row shows a group label, a time, an amount, a record name and, for
 * withdrawals, a review status. setData parses the record's bill_time into month, day, hour and
 * minutes stored on the holder. Rows labelled 今天 or 昨天 then show hour:minutes, and all other rows
 * show month-day. Only rows named 提现 make the status view visible and colour it by r_status.
 */
package com.zenlelia.worldbuddy.controller.adapter.mineAdapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.mineBean.BillingBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 账单明细
*/

public class BillingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * A null list is reported as zero rows by getItemCount.
     */
    private List<BillingBean.DataBean> data;


    public BillingAdapter(Context context, List<BillingBean.DataBean> data) {
        this.context = context;
        this.data = data;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.billing_item, parent, false);

        return new ViewHolder( view );
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.setData( position );
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvBilling;
        private TextView tvBillingTime;
        private ImageView ivBillingIcon;
        private TextView tvListNickname;
        private TextView tvDate;
        private TextView tvBillingSta;
        /**
         * These fields belong to the holder, so if bill_time fails to parse they keep the values
         * from the row this holder last showed, or 0 and null on the first bind.
         */
        private int month;
        private int day;
        private int hour;
        private String substring;
        private int minute;

        public ViewHolder(View itemView) {
            super( itemView );

            tvBilling = (TextView) itemView.findViewById( R.id.tv_billing );
            tvBillingTime = (TextView) itemView.findViewById( R.id.tv_billing_time );
            ivBillingIcon = (ImageView) itemView.findViewById( R.id.iv_billing_icon );
            tvListNickname = (TextView) itemView.findViewById( R.id.tv_list_nickname );
            tvDate = (TextView) itemView.findViewById( R.id.tv_date );
            tvBillingSta = (TextView) itemView.findViewById(R.id.tv_billing_sta);

        }

        public void setData(int position) {

            Log.e("TAG", "333333333333======--->" );

            tvBilling.setText( data.get( position ).getDate() );


            String bill_time = data.get(position).getBill_time();

            // string --转date
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date date = format.parse(bill_time);

                Calendar calendar = Calendar.getInstance();
                calendar.setTime( date );

                 // Calendar.MONTH is zero-based
                 month = calendar.get(Calendar.MONTH) + 1;
                 day = calendar.get(Calendar.DATE);
                 hour = calendar.get(Calendar.HOUR_OF_DAY);

                 // Characters 14 and 15 of "yyyy-MM-dd HH:mm:ss" are the minutes. For "… 09:05:30"
                 // this gives "05", and with hour 9 the time shown is "9:05", because hour is not
                 // zero-padded.
                 substring = bill_time.substring(14,16);

            } catch (ParseException e) {
                e.printStackTrace();
            }

            // getDate() must be non-null here. Today's and yesterday's records show a clock time,
            // while older ones show month-day, for example "3-7".
            if (data.get(position).getDate().equals("今天")||data.get(position).getDate().equals("昨天")){
                tvBillingTime.setText(hour+":"+substring);
            }else{
                tvBillingTime.setText( month + "-" + day );
            }

            tvListNickname.setText( data.get( position ).getBill_money() );
            tvDate.setText( data.get( position ).getF_name() );

            // Status is shown only for withdrawals. Each other row hides it, which also clears a
            // status left visible on a recycled holder.
            if (data.get( position ).getF_name().equals( "提现" )){
               tvBillingSta.setVisibility( View.VISIBLE );
               String r_status =  data.get( position ).getR_status();
               // An r_status outside "0", "1" and "2" keeps the visible view but leaves its
               // previous text and colour.
               if (r_status.equals( "0" )){
                   tvBillingSta.setText("处理中");
                   tvBillingSta.setTextColor( Color.parseColor("#caa161") );

               }else if (r_status.equals( "1" )){
                   tvBillingSta.setText( "审核不通过" );
                   tvBillingSta.setTextColor( Color.RED );

               }else  if (r_status.equals( "2" )){
                   tvBillingSta.setText( "审核已通过" );
                   tvBillingSta.setTextColor( Color.GRAY );

               }
            }else{
                tvBillingSta.setVisibility( View.GONE );
            }

        }
    }

}
