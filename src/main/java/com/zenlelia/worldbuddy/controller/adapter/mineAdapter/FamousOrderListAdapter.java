/*
 * A RecyclerView adapter that shows booking orders as list rows and lets the user act on them. The
 * `role` given at construction picks the viewpoint: with 2 the row describes the user who placed
 * the order, and with 1 it describes the person who posted the service. For each row, `setData`
 * picks texts from the order's status code. When that code is 600, it uses the payment sub-status
 * from the order info instead. It also wires three click handlers: accepting or refusing calls
 * `dataToNet`, which POSTs the new status, and tapping the row opens `FamousOrderDetailsActivity`.
 * The fields `status`, `id` and `imageUrl` sit on the adapter, so every row's bind and every click
 * overwrites them.
 */
package com.zenlelia.worldbuddy.controller.adapter.mineAdapter;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.mineBean.FamousListStatusBean;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.view.levelcity.ToastUtil;
import com.zenlelia.worldbuddy.view.minePage.FamousOrderActivity;
import com.zenlelia.worldbuddy.view.minePage.FamousOrderDetailsActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

public class FamousOrderListAdapter extends RecyclerView.Adapter<FamousOrderListAdapter.ViewHolder> {
    /**
     * The constructor stores this list reference as it is. Every bind and click reads it by
     * position, so the list must still hold those positions when a click happens.
     */
    List<FamousListStatusBean.DataBeanX.DataBean> items;
    private int status;
    private int id;
    private int role;
    private FamousOrderActivity context;
    private String imageUrl;
    private String startDate;
    private String wechat;
    private String endData;
    private String full_name;
    private String united_states;
    private String avatar;
    private String major;
    private String school;
    private String token;

    /**
     * `role` is expected to be 1 or 2. With any other value no avatar URL is chosen and none of
     * the status branches in `setData` match.
     */
    public FamousOrderListAdapter(FamousOrderActivity context, List<FamousListStatusBean.DataBeanX.DataBean> items, int role,
                                  String token) {
        this.context = context;
        this.items = items;
        this.role = role;
        this.token = token;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent, so its layout params apply, but it is not
        // attached (`false`), because RecyclerView attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.famousorderlist_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Any exception from `setData` is printed and swallowed. The row then keeps whatever the
        // views already showed up to the failing step, which may include text left from a recycled
        // row.
        try {
            holder.setData(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty instead of failing.
        return items == null ? 0 : items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_photo;
        private TextView tv_order_describe, tv_time, tv_title, tv_price, tv_wait, tv_no, tv_agree, tv_times;
        private LinearLayout ll_famous_content;

        public ViewHolder(View itemView) {
            super(itemView);
            img_photo = (ImageView) itemView.findViewById(R.id.img_photo);
            tv_order_describe = (TextView) itemView.findViewById(R.id.tv_order_describe);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_wait = (TextView) itemView.findViewById(R.id.tv_wait);
            tv_no = (TextView) itemView.findViewById(R.id.tv_no);
            tv_agree = (TextView) itemView.findViewById(R.id.tv_agree);
            ll_famous_content = (LinearLayout) itemView.findViewById(R.id.ll_famous_content);
            tv_times = (TextView) itemView.findViewById(R.id.tv_times);
        }

        /**
         * `setData` binds every view of the row at `position` and then replaces all three click
         * listeners. Each listener captures this `position`, so the next bind of the recycled
         * holder overwrites it. It reads user info and part-time info without null checks, so
         * missing nested objects throw and end up in the catch in `onBindViewHolder`.
         */
        public void setData(final int position) {
            /**
             * 获取头像
             */
            if (role == 2) {
                // `imageUrl` is an adapter field. For a role other than 1 or 2 it keeps the URL
                // from the last row that was bound.
                imageUrl = items.get(position).getUser_info_public().getU_img();
            } else if (role == 1) {
                imageUrl = items.get(position).getPart_time_info_public().getUser_info_public().getU_img();
            }
            // Glide shows the placeholder while loading and the error image if loading fails.
            // `frame` takes microseconds, so 3000000L asks for the frame at 3 seconds when the URL
            // is a video.
            Glide.with(context)
                    .setDefaultRequestOptions(
                            new RequestOptions()
                                    .frame(3000000L)
                                    .centerCrop()
                                    .error(R.mipmap.xxx2)
                                    .placeholder(R.mipmap.xxx1)
                    )
                    .load(imageUrl)
                    .into(img_photo);
            // This is the nickname of the user on the order. Only the role 2 texts use it.
            String name = items.get(position).getUser_info_public().getU_nickname();
            // A missing skill is shown as the literal text "null".
            if (items.get(position).getSkill_info_public() == null) {
                tv_title.setText("null");
            } else {
                String title = items.get(position).getSkill_info_public().getName();
                tv_title.setText(title);
            }

            // These shared fields now hold this row's values until another bind or click
            // overwrites them.
            status = items.get(position).getStatus();
            id = items.get(position).getId();

            // A null or non-numeric price makes the parse below throw. That stops `setData` before
            // any status text, listener or time is set.
            String priceO = items.get(position).getPart_time_info_public().getPrice();
            Double.parseDouble(priceO);
            // The row shows the order total (`getTotal`), not the per-unit price parsed above.
            String price = items.get(position).getTotal();

            // A recycled row may come from a refused (500) order, which hides these and restyles
            // tv_no, or from one that hid tv_no: the branches below start from the layout's look.
            tv_order_describe.setVisibility(View.VISIBLE);
            tv_agree.setVisibility(View.VISIBLE);
            tv_no.setVisibility(View.VISIBLE);
            tv_no.setBackgroundResource(0);
            tv_no.setTextColor(Color.parseColor("#333333"));

            /**
             * 名校师兄
             */
            if (status == 200 && role == 2) {
                tv_order_describe.setText(name + "向你发起了预约申请");
                tv_wait.setText("等待确认");
                tv_no.setVisibility(View.VISIBLE);
                tv_no.setText("拒绝");
                tv_agree.setText("同意");

            } else if (status == 300 && role == 2) {
                tv_order_describe.setText("订单编号：" + items.get(position).getOrder_number());
                tv_no.setVisibility(View.INVISIBLE);
                tv_agree.setText("已同意");
                tv_wait.setText("等待付款");

            } else if (status == 500 && role == 2) {
                tv_order_describe.setVisibility(View.INVISIBLE);
                tv_agree.setVisibility(View.GONE);
                tv_no.setText("已拒绝");
                tv_no.setBackgroundResource(R.drawable.shape_et);
                tv_no.setTextColor(Color.parseColor("#FFFFFF"));
                tv_wait.setText("已拒绝");

            } else if (status == 400 && role == 2) {
                tv_order_describe.setText("订单编号：" + items.get(position).getOrder_number());
                tv_no.setVisibility(View.INVISIBLE);
                tv_agree.setText("已评价");
                tv_wait.setText("已服务");
            } else if (status == 600 && role == 2) {
                /**
                 * 支付状态OrderInfoPublicBean
                 */
                int paystatus = 0;
                // `paystatus` stays 0 when there is no order info, which falls through to the
                // final "paid" branch.
                if (items.get(position).getOrder_info_public() != null) {
                    paystatus = items.get(position).getOrder_info_public().getStatus();
                }
                // The sub-statuses 310, 320, 330 and 340 map to refund requested, refund rejected,
                // refund approved and refunded. Any other value shows as paid.
                if (paystatus == 310) {
                    tv_order_describe.setText("订单编号：" + items.get(position).getOrder_number());
                    tv_no.setVisibility(View.INVISIBLE);
                    tv_agree.setText("已服务");
                    tv_wait.setText("申请退款");
                } else if (paystatus == 320) {
                    tv_order_describe.setText("订单编号：" + items.get(position).getOrder_number());
                    tv_no.setVisibility(View.INVISIBLE);
                    tv_agree.setText("已服务");
                    tv_wait.setText("申请退款驳回");
                } else if (paystatus == 330) {
                    tv_order_describe.setText("订单编号：" + items.get(position).getOrder_number());
                    tv_no.setVisibility(View.INVISIBLE);
                    tv_agree.setText("已服务");
                    tv_wait.setText("申请退款通过");
                } else if (paystatus == 340) {
                    tv_order_describe.setText("订单编号：" + items.get(position).getOrder_number());
                    tv_no.setVisibility(View.INVISIBLE);
                    tv_agree.setText("已退款");
                    tv_wait.setText("退款成功");
                } else {
                    tv_order_describe.setText("订单编号：" + items.get(position).getOrder_number());
                    tv_no.setVisibility(View.INVISIBLE);
                    tv_agree.setText("已支付");
                    tv_wait.setText("已支付");
                }
            }

            /**
             * 我要找师兄
             */
            String name_guzhu = items.get(position).getPart_time_info_public().getUser_info_public().getU_nickname();
            // `name_guzhu` comes from the part-time info's user. It is read for every role, so
            // role 2 orders also need part-time info with a user, or this throws. The role 1
            // branches below mirror the role 2 ones, but they word the texts from the requester's
            // side and hide the refuse button while the order is pending.
            if (status == 200 && role == 1) {
                tv_order_describe.setText("你向" + name_guzhu + "发起了预约申请");
                tv_wait.setText("等待确认");
                tv_no.setVisibility(View.INVISIBLE);
                tv_agree.setText("预约中");
            } else if (status == 300 && role == 1) {
                tv_order_describe.setText("订单编号：" + items.get(position).getOrder_number());
                tv_no.setVisibility(View.INVISIBLE);
                tv_agree.setText("立即付款");
                tv_wait.setText("等待付款");
            } else if (status == 500 && role == 1) {

                tv_order_describe.setVisibility(View.INVISIBLE);
                tv_agree.setVisibility(View.GONE);
                tv_no.setText("已拒绝");
                tv_no.setBackgroundResource(R.drawable.shape_et);
                tv_no.setTextColor(Color.parseColor("#FFFFFF"));
                tv_wait.setText("已拒绝");

            } else if (status == 400 && role == 1) {
                tv_order_describe.setText("订单编号：" + items.get(position).getOrder_number());
                tv_no.setVisibility(View.INVISIBLE);
                tv_agree.setText("已评价");
                tv_wait.setText("已服务");
            } else if (status == 600 && role == 1) {
                /**
                 * 支付状态OrderInfoPublicBean
                 */
                int paystatus = 0;
                // As above, missing order info leaves `paystatus` at 0 and takes the final branch.
                if (items.get(position).getOrder_info_public() != null) {
                    paystatus = items.get(position).getOrder_info_public().getStatus();
                }
                if (paystatus == 310) {
                    tv_order_describe.setText("订单编号：" + items.get(position).getOrder_number());
                    tv_no.setVisibility(View.INVISIBLE);
                    tv_agree.setText("申请退款中");
                    tv_wait.setText("等待审核");
                } else if (paystatus == 320) {
                    tv_order_describe.setText("订单编号：" + items.get(position).getOrder_number());
                    tv_no.setVisibility(View.INVISIBLE);
                    tv_agree.setText("申请退款驳回");
                    tv_wait.setText("审核完");
                } else if (paystatus == 330) {
                    tv_order_describe.setText("订单编号：" + items.get(position).getOrder_number());
                    tv_no.setVisibility(View.INVISIBLE);
                    tv_agree.setText("申请退款通过");
                    tv_wait.setText("审核通过");
                } else if (paystatus == 340) {
                    tv_order_describe.setText("订单编号：" + items.get(position).getOrder_number());
                    tv_no.setVisibility(View.INVISIBLE);
                    tv_agree.setText("退款成功");
                    tv_wait.setText("已退款");
                } else {
                    tv_order_describe.setText("订单编号：" + items.get(position).getOrder_number());
                    tv_no.setVisibility(View.INVISIBLE);
                    tv_agree.setText("已支付");
                    tv_wait.setText("已支付");
                }
            }

            /**
             * 同意 名校师兄
             */
            tv_agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // `status` and `id` are read again from the item at click time. By then the
                    // shared fields may hold values from whichever row was bound last.
                    status = items.get(position).getStatus();
                    id = items.get(position).getId();
                    if (status == 200 && role == 2) {
                        // Accepting a pending order as role 2 asks the server to move it to 300.
                        // The row is not changed here; the success callback reloads the whole
                        // screen instead.
                        dataToNet(id, 300);
                    } else if (status == 300 && role == 1) {
                        System.out.println("");
                    }
                }
            });

            /**
             * 拒绝 名校师兄
             */
            tv_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    status = items.get(position).getStatus();
                    id = items.get(position).getId();
                    if (status == 200 && role == 2) {
                        // Refusing sends 500 and restyles the row at once, without waiting for the
                        // response. The item in `items` still has status 200, so a later rebind
                        // draws the pending look again until the list is loaded anew.
                        dataToNet(id, 500);
                        tv_order_describe.setVisibility(View.INVISIBLE);
                        tv_agree.setVisibility(View.GONE);
                        tv_no.setText("已拒绝");
                        tv_no.setBackgroundResource(R.drawable.shape_et);
                        tv_no.setTextColor(Color.parseColor("#FFFFFF"));
                        tv_wait.setText("已拒绝");
                    }
                }
            });

            // `getCreated_at` is shown exactly as it is returned, with no formatting.
            tv_time.setText("申请时间：" + items.get(position).getCreated_at());
            // For example, a total of "50" and a duration of 2 give "＄50(2小时)".
            tv_price.setText("＄" + price + "(" + items.get(position).getDuration() + "小时)");

            /**
             * 服务时间 日期
             */
            startDate = items.get(position).getStart_date();
            // The start date is expected as a date, a space, then the rest, so `startDate1[0]` is
            // the yyyy-MM-dd part. A null start date throws here.
            String[] startDate1 = startDate.split(" ");
            for (int j = 0; j < startDate1.length; j++) {
                System.out.println("--aa->>" + j + startDate1[j]);
            }
            String Week = "周";
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Calendar c = Calendar.getInstance();
            try {
                c.setTime(format.parse(startDate1[0]));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (c.get(Calendar.DAY_OF_WEEK) == 1) {
                Week += "天";
            }
            if (c.get(Calendar.DAY_OF_WEEK) == 2) {
                Week += "一";
            }
            if (c.get(Calendar.DAY_OF_WEEK) == 3) {
                Week += "二";
            }
            if (c.get(Calendar.DAY_OF_WEEK) == 4) {
                Week += "三";
            }
            if (c.get(Calendar.DAY_OF_WEEK) == 5) {
                Week += "四";
            }
            if (c.get(Calendar.DAY_OF_WEEK) == 6) {
                Week += "五";
            }
            if (c.get(Calendar.DAY_OF_WEEK) == 7) {
                Week += "六";
            }
            // The full start value, time included, is displayed.
            tv_times.setText("开始时间： " + items.get(position).getStart_date());

            /**
             * 点击整个区域
             */
            ll_famous_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    /**
                     * 状态
                     */
                    status = items.get(position).getStatus();

                    /**
                     * 预约中
                     */
                    if (status == 200 && role == 1) {
                        ToastUtil.showToast(context, "预约中!");
                    } else if (status == 200 && role == 2) {
                        ToastUtil.showToast(context, "预约中!");
                    } else if (status == 500 && role == 1) {
                        ToastUtil.showToast(context, "已拒绝!");
                    } else if (status == 500 && role == 2) {
                        ToastUtil.showToast(context, "已拒绝!");
                    } else {
                        /**
                         * 已评论，立即付款，等待付款，申请退款，退款驳回，通过，已退款，支付成功
                         */
                        try {
                            // `paystatus` defaults to 0 when there is no order info, and it is
                            // always sent as the `paystatus` extra.
                            int paystatus = 0;
                            if (items.get(position).getOrder_info_public() != null) {
                                paystatus = items.get(position).getOrder_info_public().getStatus();
                            }
                            Intent intent = new Intent(context, FamousOrderDetailsActivity.class);
                            intent.putExtra("price", items.get(position).getTotal());
                            intent.putExtra("duration", items.get(position).getDuration());
                            intent.putExtra("orderNum", items.get(position).getOrder_number());
                            intent.putExtra("createTime", items.get(position).getCreated_at());
                            // Skill info and order info may be missing (an unpaid order has no
                            // order info); their extras are then left out.
                            if (items.get(position).getSkill_info_public() != null) {
                                // A missing skill leaves out the `skill` extra instead of sending
                                // a placeholder.
                                intent.putExtra("skill", items.get(position).getSkill_info_public().getName());
                            }
                            intent.putExtra("startTime", items.get(position).getStart_date());
                            if (items.get(position).getOrder_info_public() != null) {
                                // The empty-string concatenation turns the pay time into text
                                // whatever its declared type.
                                String payTime = items.get(position).getOrder_info_public().getPay_time() + "";
                                intent.putExtra("payTime", payTime);
                            }
                            intent.putExtra("status", status);

                            if (items.get(position).getOrder_info_public() != null) {
                                paystatus = items.get(position).getOrder_info_public().getStatus();
                                // `refundStatus` is added only when order info exists. The
                                // receiver has to handle its absence, while `paystatus` is always
                                // present.
                                intent.putExtra("refundStatus", paystatus);
                            }

                            intent.putExtra("role", role);

                            /**
                             * 支付状态
                             */
                            intent.putExtra("paystatus", paystatus);

                            // `r_id` is the other party's user id: the ordering user's id for role
                            // 2, and the service poster's id for role 1.
                            if (role == 2) {
                                intent.putExtra("r_id", items.get(position).getU_id());
                            } else {
                                intent.putExtra("r_id", items.get(position).getPart_time_info_public().getU_id());
                            }
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * `dataToNet` sends the order id and the target status as form fields, both as strings. For
     * example, id 42 with status 300 posts id="42" and status="300". The `status` parameter
     * shadows the field and is final, so the callback sees the value this call was made with.
     */
    private void dataToNet(int id, final int status) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id + "");
        params.put("status", status + "");
        // The token travels in the query string, while the id and status go in the POST body.
        final String url = MyUrl.FAMOUS_ORDER_LIST + "?token=" + token;
        Log.e("TAG", "名校师兄--订单--同意/拒绝->" + MyUrl.FAMOUS_ORDER_LIST);
        OkHttpUtils
                .post()
                .url(url)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // A network failure is only logged. A row already restyled as refused
                        // stays that way.
                        Log.e("TAG", "请求失败--同意/拒绝->" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing or non-integer `code` throws `JSONException`, which the
                            // catch below swallows.
                            int code = jsonObject.getInt("code");
                            if (code == 200) {

                                // Only a successful accept (300) reloads. It starts a fresh
                                // `FamousOrderActivity` and finishes the current one, so the list
                                // is fetched again. A successful refuse does nothing more, because
                                // the row was already restyled on click.
                                if (status == 300) {
                                    Intent i = new Intent(context, FamousOrderActivity.class);
                                    context.startActivity(i);
                                    ToastUtil.showToast(context, "确认成功，请刷新界面");
                                    context.finish();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The response is logged whether or not it parsed or succeeded.
                        Log.e("TAG", "上传时间请求成功-------同意/拒绝------------>" + response);
                    }
                });
    }
}
