/*
 * Lists the user's saved bank cards in a RecyclerView inside BankChoiceActivity and returns the
 * tapped card to the caller. Each row shows the last four characters of the card code, the bank
 * name and a bank icon chosen by exact name match. Tapping a row adds the card's short code, bank
 * name and id as extras on the activity's own intent, sets result code 400 and finishes the
 * activity. The caller then reads the choice in onActivityResult.
 */
package com.zenlelia.worldbuddy.controller.adapter.mineAdapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.mineBean.CardListBean;
import com.zenlelia.worldbuddy.view.minePage.BankChoiceActivity;

import java.util.List;

public class MyTakeMoneyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Card list; getItemCount reads its size directly, so it must be non-null.
     */
    private List<CardListBean.DataBeanX.DataBean> items;

    /**
     * Held as the concrete activity because the click handler calls getIntent, setResult and
     * finish on it.
     */
    private BankChoiceActivity context;

    public MyTakeMoneyListAdapter(BankChoiceActivity context, List<CardListBean.DataBeanX.DataBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating against the parent with attachToRoot false keeps the row's XML layout params
        // without adding the view twice.
        View view = LayoutInflater.from(context).inflate(R.layout.item_take_money, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ViewHolder viewHolder = (ViewHolder) holder;
        // Any exception in setData, such as a code shorter than four characters, is printed, and
        // the row keeps whatever it showed before.
        try {
            viewHolder.setData(position);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView img_bank;
        private TextView tv_introduce;
        private TextView tv_num;
        private TextView tv_bank;
        private RelativeLayout ll_message;
        private TextView tv_age;


        public ViewHolder(View itemView) {
            super(itemView);
            img_bank = (ImageView) itemView.findViewById(R.id.img_bank);
            tv_introduce = (TextView) itemView.findViewById(R.id.tv_introduce);
            tv_num = (TextView) itemView.findViewById(R.id.tv_num);
              tv_bank = (TextView) itemView.findViewById(R.id.tv_bank);
            ll_message = (RelativeLayout) itemView.findViewById(R.id.ll_message);
        }

        public void setData(final int position) {
            String codes = items.get(position).getCode();
            // Keeps the last four characters; for example, "6222020200001234" gives "1234". Fewer
            // than four characters makes substring throw.
            final String  code =codes.substring(codes.length() - 4, codes.length());
            tv_num.setText(code);

            final String  bank = items.get(position).getBank();


            tv_bank.setText(bank);

             // Icons match only on the exact full bank name; any other name clears the icon.
             if (bank.equals("招商银行")) {
                 img_bank.setBackgroundResource(R.drawable.zsyh_icon);
             } else if (bank.equals("兴业银行")) {
                 img_bank.setBackgroundResource(R.drawable.xyyh_icon);
             } else if (bank.equals("浦发银行")) {
                 img_bank.setBackgroundResource(R.drawable.pfyh_icon);
             } else if (bank.equals("中国银行")) {
                 img_bank.setBackgroundResource(R.drawable.zgyh_icon);
             } else if (bank.equals("中国建设银行")) {
                 img_bank.setBackgroundResource(R.drawable.jsyh_icon);
             } else if (bank.equals("中国工商银行")) {
                 img_bank.setBackgroundResource(R.drawable.gsyh_icon);
             } else if (bank.equals("民生银行")) {
                 img_bank.setBackgroundResource(R.drawable.msyh_icon);
             } else if (bank.equals("中国农业银行")) {
                 img_bank.setBackgroundResource(R.drawable.nyyh_icon);
             } else if (bank.equals("中国交通银行")) {
                 img_bank.setBackgroundResource(R.drawable.jtyh_icon);
             } else {
                 // Resource 0 clears the background, so a recycled row does not keep the previous
                 // card's icon.
                 img_bank.setBackgroundResource(0);
             }


            ll_message.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Reuses the intent that started BankChoiceActivity, so any extras the caller
                    // put in it come back alongside the new ones.
                    Intent  intent = context.getIntent();
                    intent.putExtra("bankCode",code);
                    intent.putExtra("bank",bank);
                    // The id is sent as a String, so the caller must read it with getStringExtra.
                    intent.putExtra("card_id",""+items.get(position).getId());
                    // The caller must check for result code 400 rather than RESULT_OK.
                    context.setResult(400,intent);
                    context.finish();

                }
            });
        }



    }
}
