/*
 * Lists the user's bound bank cards, masking each number to its last four digits and choosing a
 * card background from the bank name. Tapping a card opens a confirmation dialog. Confirming
 * removes the card from the adapter's list, refreshes the view and posts a delete request, with
 * the token in the query and the card id as a form parameter. The server's code is then shown as a
 * success or failure toast.
 */
package com.zenlelia.worldbuddy.controller.adapter.mineAdapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.mineBean.CardListBean;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.view.levelcity.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 绑定的银行卡--列表
*/

public class CardListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Mutated by the delete dialog, so it must support remove; null is treated as empty.
     */
    private List<CardListBean.DataBeanX.DataBean> items;
    /**
     * Appended to the delete URL as a query parameter.
     */
    private String token;

    public CardListAdapter(Context context, List<CardListBean.DataBeanX.DataBean> items, String token) {

        this.context = context;
        this.items = items;
        this.token = token;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_bank_card_list, parent, false);

        return new CardListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        CardListAdapter.ViewHolder vh = (CardListAdapter.ViewHolder) holder;
        vh.setData(position);

    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_card_num;
        private LinearLayout ll_famous_content;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_card_num = (TextView) itemView.findViewById(R.id.tv_card_num);
            ll_famous_content = (LinearLayout) itemView.findViewById(R.id.ll_famous_content);
        }

        public void setData(final int position) {


            // The card code must be non-null and at least four characters long, or substring
            // throws.
            String code = items.get(position).getCode();
            // Keeps only the last four characters. For a code ending "1234" the row shows "****
            // **** **** 1234".
            String substring = code.substring(code.length() - 4, code.length());

            tv_card_num.setText("**** **** **** " + substring);

            // The background is chosen by exact bank name. A name not listed clears the background
            // here.
            String bank = items.get(position).getBank();
            if (bank.equals("招商银行")) {
                ll_famous_content.setBackgroundResource(R.drawable.zsyh_bg);

            } else if (bank.equals("兴业银行")) {
                ll_famous_content.setBackgroundResource(R.drawable.xyyh_bg);

            } else if (bank.equals("浦发银行")) {
                ll_famous_content.setBackgroundResource(R.drawable.pfyh_bg);

            } else if (bank.equals("中国银行")) {
                ll_famous_content.setBackgroundResource(R.drawable.zgyh_bg);

            } else if (bank.equals("中国建设银行")) {
                ll_famous_content.setBackgroundResource(R.drawable.jsyh_bg);

            } else if (bank.equals("中国工商银行")) {
                ll_famous_content.setBackgroundResource(R.drawable.gsyh_bg);

            } else if (bank.equals("民生银行")) {
                ll_famous_content.setBackgroundResource(R.drawable.msyh_bg);

            } else if (bank.equals("中国农业银行")) {
                ll_famous_content.setBackgroundResource(R.drawable.nyyh_bg);

            } else if (bank.equals("中国交通银行")) {
                ll_famous_content.setBackgroundResource(R.drawable.jtyh_bg);

            } else {
                ll_famous_content.setBackgroundResource(0);

            }

            // A plain tap, not a long press, starts deletion here.
            ll_famous_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The id is read when the card is tapped, so it comes from whatever entry sits
                    // at this position at that moment.
                    int id = items.get(position).getId();

                    showNormalDialog(position,id);
                }
            });


        }
    }

    /*
    * 删除
    * */
    private void showNormalDialog(final int position, final int id) {
        // A new dialog is built on every tap, so several taps can stack several confirmations.
        final AlertDialog.Builder normalDialog = new AlertDialog.Builder(context);
        normalDialog.setMessage("确定删除此银行卡?");

        normalDialog.setPositiveButton("确定",new DialogInterface.OnClickListener() {
            //--------------从集合中逐个删除---------
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The parameter position is the row index, and the qualified this.items is the
                // list. The row is removed before the request, so it disappears even if the server
                // refuses.
                CardListAdapter.this.items.remove(position);
                notifyItemRemoved(position);

                // The full rebind after the removal brings every holder's captured position back
                // in line with the shortened list.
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

        Map<String, String> map = new HashMap<>();

        // The card id is sent as a form parameter, while the token goes in the query string below.
        map.put("id", id+"");

        System.out.println("--->>id"+id);

        String url2 = MyUrl.DELECT_CARD+"?token="+token;

        Log.e("TAG", "钱包--银行卡--删除->" + MyUrl.DELECT_CARD);

        // The request is a POST, so the id is sent in the request body, not in the URL.
        OkHttpUtils.post().url(url2)
                .params(map)//传递的参数
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject object = new JSONObject(response);

                           // getInt throws if code is missing or not numeric. That case, like
                           // malformed JSON, is caught below and shows no toast.
                           int code = object.getInt("code");

                            // Only code 200 counts as success; every other code gives the failure
                            // toast even though the card is already gone from the list.
                            if (code == 200) {
                                ToastUtil.showToast(context, "删除成功");

                            } else {
                                ToastUtil.showToast(context, "删除失败");

                            }

                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                        // Logged after the try block, so the raw response is recorded even when
                        // parsing failed.
                        Log.e("TAG", "上传时间请求成功-------银行卡---删除--------->" + response);

                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "请求失败---银行卡---删除--->" + e.getMessage());
                        // A network failure toasts the same failure message, but the removed card
                        // is not put back into the list.
                        ToastUtil.showToast(context, "删除失败");
                    }
                });


    }

}
