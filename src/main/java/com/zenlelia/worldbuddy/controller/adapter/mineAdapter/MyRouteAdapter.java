/*
 * Binds a driver's trip orders into a RecyclerView and lets the driver change each order's state
 * or call its passengers. setData chooses the status label and which action buttons show from the
 * order's t_status and status strings, and wires every button to the holder's onClick. That
 * onClick sends a GET with the cached token, the row's order id and a numeric status code. The
 * adapter-level fields contacts and or_id are shared by all holders and overwritten on each bind,
 * so the click paths reload them from the clicked row before choiceDialog or the request reads
 * them. Server replies only produce a Toast; the list is not refreshed here.
 */
package com.zenlelia.worldbuddy.controller.adapter.mineAdapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.YueBanBean;
import com.zenlelia.worldbuddy.bean.mineBean.RouteBean;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

// 司机 我的行程的页面  适配
public class MyRouteAdapter extends RecyclerView.Adapter<MyRouteAdapter.ViewHoder> {
    private final Context context;
    /**
     * Backing list of orders; getItemCount and every bind read it directly, so changes to it need
     * an adapter notification to show.
     */
    private List<RouteBean.DataBean> data;
    /**
     * Intent built for the phone call started from the contacts dialog.
     */
    private Intent intent;
    /**
     * Passenger contacts of the row most recently bound or clicked; choiceDialog builds its list
     * from this field.
     */
    private List<RouteBean.DataBean.ContactsBean> contacts;
    /**
     * Order id of the row most recently bound or clicked; it goes into the status-change URL.
     */
    private String or_id;

    public MyRouteAdapter( Context context, List<RouteBean.DataBean> data) {
        this.context = context;
        this.data =data;
    }

    @Override
    public ViewHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the RecyclerView's layout params are not applied to
        // the row's root from the XML.
        View view = View.inflate (context, R.layout.item_route_pager, null);
        return new ViewHoder(view);
    }

    @Override
    public void onBindViewHolder(ViewHoder holder, int position) {

        holder.setData(position);

    }



    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return data==null?0:data.size();
    }
    public  void  cleanData () {

    }
    public void addData(List<YueBanBean.DataBean> items) {
        addData(0, items);
    }

    public void addData(int positon, List<YueBanBean.DataBean> items) {
    }


    /**
     * Row holder; it is itself the click listener for all five action buttons, so onClick tells
     * them apart by object identity.
     */
    class ViewHoder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvRouteNum,tvRouteDeal,tvRouteMoney,tvRouteAdress,tvRouteStaion ,tvRouteDay;
        private Button tvStartTime, tvGetTime,tvDoneTime, tvWanJu, tvApe;
        private LinearLayout llKeHu;
        private TextView tvName ,tvPhoneNum;
        private ImageView ivImageIma,ivIma;
        private ImageView iImageIma,iIma;


        public ViewHoder(View itemView) {
            super(itemView);
            tvRouteNum =(TextView) itemView.findViewById(R.id.tv_route_num);
            tvRouteDeal =(TextView) itemView.findViewById(R.id.tv_route_deal);
            tvRouteMoney =(TextView) itemView.findViewById(R.id.tv_route_money);
            tvRouteAdress =(TextView) itemView.findViewById(R.id.tv_route_adress);
            tvRouteStaion =(TextView) itemView.findViewById(R.id.tv_route_staion);
            tvRouteDay =(TextView) itemView.findViewById(R.id.tv_route_day);
            tvStartTime =(Button) itemView.findViewById(R.id.tv_start_time);
            tvGetTime =(Button) itemView.findViewById(R.id.tv_get_time);
            tvDoneTime =(Button) itemView.findViewById(R.id.tv_done_time);
            tvWanJu =(Button) itemView.findViewById(R.id.tv_wan_ju);
            tvApe =(Button) itemView.findViewById(R.id.tv_ape);
            llKeHu =(LinearLayout) itemView.findViewById(R.id.ll_ke_hu);
            tvName =(TextView) itemView.findViewById(R.id.tv_name);
            tvPhoneNum =(TextView) itemView.findViewById(R.id.tv_phone_num);
            ivImageIma =(ImageView) itemView.findViewById(R.id.iv_image_ima);
            ivIma =(ImageView) itemView.findViewById(R.id.iv_ima);
            iImageIma =(ImageView) itemView.findViewById(R.id.i_image_ima);
            iIma =(ImageView) itemView.findViewById(R.id.i_ima);

        }

        /**
         * Runs on every bind, including rebinding a recycled holder, so each view it touches must
         * be set for every state it handles.
         */
        public void setData(final int position) {

            tvRouteNum.setText(data.get(position).getOr_number());
            tvRouteMoney.setText(data.get(position).getOr_price());
            final String t_status = data.get(position).getT_status();
            String status = data.get(position).getStatus();
             contacts = data.get(position).getContacts();
            or_id = data.get(position).getOr_id();

            // With t_status "0", only tvWanJu and tvApe show; with t_status "1" and status "0",
            // only tvStartTime shows. Other combinations skip this block and keep the button
            // visibility the holder last had, unless the status checks below set it.
            if (t_status.equals("0")) {
                tvRouteDeal.setText("未预约");
                tvRouteDeal.setTextColor(Color.parseColor("#05a733"));
                tvWanJu.setVisibility(View.VISIBLE);
                tvApe.setVisibility(View.VISIBLE);
                tvStartTime.setVisibility(View.GONE);
                tvGetTime.setVisibility(View.GONE);
                tvDoneTime.setVisibility(View.GONE);

            } else if (t_status.equals("1")&&status.equals("0")) {
                tvRouteDeal.setText("已预约");
                tvRouteDeal.setTextColor(Color.parseColor("#05a733"));
                tvStartTime.setVisibility(View.VISIBLE);
                tvWanJu.setVisibility(View.GONE);
                tvApe.setVisibility(View.GONE);
                tvGetTime.setVisibility(View.GONE);
                tvDoneTime.setVisibility(View.GONE);

            }
            // Resets both image pairs to their default before the status check, so a recycled
            // holder that last showed a status "2" row gets its images back.
            ivImageIma.setVisibility(View.VISIBLE);
            ivIma.setVisibility(View.GONE);
            iImageIma.setVisibility(View.VISIBLE);
            iIma.setVisibility(View.GONE);
            // status is checked after t_status, so status "1" or "2" overrides the buttons chosen
            // above. For example, t_status "1" with status "1" ends with only tvGetTime and
            // tvDoneTime visible and the label "进行中".
            if (status.equals("1")) {
                tvRouteDeal.setText("进行中");
                tvRouteDeal.setTextColor(Color.parseColor("#05a733"));
                tvRouteDeal.setTextColor(Color.parseColor("#05a733"));
                tvStartTime.setVisibility(View.GONE);
                tvWanJu.setVisibility(View.GONE);
                tvApe.setVisibility(View.GONE);
                tvGetTime.setVisibility(View.VISIBLE);
                tvDoneTime.setVisibility(View.VISIBLE);
            } else if (status.equals("2")) {
                // Status "2" hides every action button, greys the label and swaps both image pairs
                // to their alternate views.
                tvRouteDeal.setText("已完成");
                tvStartTime.setVisibility(View.GONE);
                tvWanJu.setVisibility(View.GONE);
                tvApe.setVisibility(View.GONE);
                tvGetTime.setVisibility(View.GONE);
                tvDoneTime.setVisibility(View.GONE);
                tvRouteDeal.setTextColor(Color.GRAY);
                ivImageIma.setVisibility(View.GONE);
                ivIma.setVisibility(View.VISIBLE);
                iImageIma.setVisibility(View.GONE);
                iIma.setVisibility(View.VISIBLE);
            }


            tvRouteAdress.setText(data.get(position).getMeet());
            tvRouteStaion.setText(data.get(position).getGive());
            tvRouteDay.setText(data.get(position).getA_time());
            // A new listener is set on every bind and captures the position given at bind time.
            llKeHu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//选择联系客户弹窗
                    // contacts of the clicked row, not of the last bound one
                    contacts = data.get(position).getContacts();
                    choiceDialog();
                }
            });
            //设置按钮的单机事件
            tvStartTime.setOnClickListener(  this);
            tvDoneTime.setOnClickListener(this);
            tvGetTime.setOnClickListener(this);
            tvWanJu.setOnClickListener(this);
            tvApe.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // The token is read from CacheUtils under the key "token" at click time and appended
            // to the URL as is.
            String token = CacheUtils.getString(context, "token");
            Log.e("TAG", "司机行程操作的token-------------"+token );
            // order id of the clicked row, not of the last bound one
            int adapterPosition = getAdapterPosition();
            // On NO_POSITION, for example a row removed before the layout updates, or_id keeps the
            // value from the last bind.
            if (adapterPosition != RecyclerView.NO_POSITION) {
                or_id = data.get(adapterPosition).getOr_id();
            }
            // Buttons map to status codes: tvApe 1, tvWanJu 2, tvStartTime 3, tvDoneTime 4,
            // tvGetTime 5. For example, tapping tvStartTime on order 57 requests ROUTEDRIVERCAOZUO
            // + "?token=T&or_id=57&status=3".
            if (v ==tvStartTime){
                getDataFromNet(MyUrl.ROUTEDRIVERCAOZUO+"?token="+token+"&or_id="+or_id+"&status=3");
            }else  if (v ==tvDoneTime){
                getDataFromNet(MyUrl.ROUTEDRIVERCAOZUO+"?token="+token+"&or_id="+or_id+"&status=4");
            }else  if (v ==tvGetTime){
                getDataFromNet(MyUrl.ROUTEDRIVERCAOZUO+"?token="+token+"&or_id="+or_id+"&status=5");
            }else  if (v ==tvWanJu){
                getDataFromNet(MyUrl.ROUTEDRIVERCAOZUO+"?token="+token+"&or_id="+or_id+"&status=2");
            }else  if (v ==tvApe){
                getDataFromNet(MyUrl.ROUTEDRIVERCAOZUO+"?token="+token+"&or_id="+or_id+"&status=1");
            }

        }
    }

    /**
     * Sends an asynchronous GET through OkHttpUtils; a failure is only logged, and a reply
     * produces at most a Toast.
     */
    private void getDataFromNet(String url) {
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e("TAG", "请求失败--->" + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                Log.e("TAG", "司机行程操作上传后台请求成功------------------->" + response);
                try {
                    JSONObject j = new JSONObject(response);
                    // Success is the "msg" field equal to the string "200", and any other value
                    // shows the "暂无数据" toast. A reply that is not JSON or lacks "msg" throws
                    // JSONException, which is only printed.
                    if ( j.getString("msg").equals("200")) {

                        Toast.makeText(context, "数据提交后台成功", Toast.LENGTH_SHORT).show();
                    }else {
                        j.getString("msg");
                        Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     *  联系客户弹窗
     */
    private void choiceDialog() {
        // Builds a two-step dialog: a list of contacts, then a confirm dialog for the chosen phone
        // number.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("请选择联系顾客:");
        // arrayList holds the labels and phoneList the raw numbers at the same index, so the
        // clicked index maps straight to its number.
        final String[] arrayList = new String[contacts.size()];
        final String[] phoneList = new String[contacts.size()];
        for (int i=0;i<contacts.size();i++){
            RouteBean.DataBean.ContactsBean contactsBean = this.contacts.get(i);
            String name = contactsBean.getName();
            String phone = contactsBean.getPhone();
            // Name and phone are joined with no separator; for example, name "A" and phone "123"
            // give the label "A123".
            String s = name+phone;
            arrayList[i]=s;
            phoneList[i]=phone;
        }
        builder.setItems(arrayList, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle( phoneList[which]);
                final String pho =  phoneList[which];
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss(); //关闭alertDialog

                    }
                });
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_CALL places the call directly, and Android requires the
                        // CALL_PHONE permission for it; without it, startActivity throws
                        // SecurityException.
                        intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + pho));
                        context.startActivity(intent);
                        //关闭提示框
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });
        // With contacts, back and outside taps do not close the list; it closes only when an item is picked.
        builder.setCancelable(contacts.isEmpty());
        builder.show();
    }
    private static final int ONE = 1;
    private static final int TWO = 2;
    private static final int THREE = 3;
    private static final int FOUR = 4;
    private static final int FIVE = 5;
}
