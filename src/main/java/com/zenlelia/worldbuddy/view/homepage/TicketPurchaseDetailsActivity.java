/*
 * Shows a group-purchase air ticket whose details arrive as Intent extras, lets the user pick
 * passengers in GroupPurchaseCrewActivity, and posts a group order to the server. onCreate copies
 * the extras into fields, then initView binds the views and initData fills them in. The passenger
 * picker returns through onActivityResult, which stores crewList and crewListName and shows them
 * in a grid. The group-buy button checks the phone number and passengers, then asks for
 * confirmation. Only after that does dataToNet read the stored phoneNum and crewList and send the
 * request, and processDataSchool turns the reply into either a success dialog or a toast.
 */
package com.zenlelia.worldbuddy.view.homepage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.controller.adapter.homeAdapter.ChoiceCrewAdapter;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.view.levelcity.ToastUtil;
import com.zenlelia.worldbuddy.view.minePage.TicketOrderActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 机票参团-详情界面
 */

public class TicketPurchaseDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView tv_prices, tv_ticket_states, tv_start_data_all;
    private TextView tv_price_single, tv_price_group;
    private TextView tv_people_num, tv_num;
    private LinearLayout ll_ticket_details, ll_group_buy;
    private TextView iv_plan_back;
    private Dialog dialog;
    private TextView tv_airport, tv_model, tv_start_time, tv_start_place, tv_end_time, tv_end_place, tv_price;
    private EditText edt_phone;
    private ImageView img_add_crew;
    private int position;
    /**
     * Passenger ids chosen in the picker, kept index-aligned with crewListName. Both lists stay
     * null until the first successful picker result.
     */
    private List<String> crewList;
    private List<String> crewListName;
    private RecyclerView rl_crew;
    private ChoiceCrewAdapter choiceCrewAdapter;
    private String phoneNum, group_people_num;
    /**
     * Every value here is copied from an Intent extra and is null when that extra is missing, so
     * the text built from it would show "null".
     */
    private String model, airport, start_data_all, start_data, start_place, end_places, end_time, price, cockpit, ticket_num, ticket_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //跳转传值接收
        price = getIntent().getStringExtra("price");
        start_data = getIntent().getStringExtra("start_data");
        end_time = getIntent().getStringExtra("end_time");
        airport = getIntent().getStringExtra("airport");
        model = getIntent().getStringExtra("model");
        start_place = getIntent().getStringExtra("start_place");
        end_places = getIntent().getStringExtra("end_place");
        model = getIntent().getStringExtra("model");
        cockpit = getIntent().getStringExtra("cockpit");
        ticket_num = getIntent().getStringExtra("ticket_num");
        group_people_num = getIntent().getStringExtra("group_people_num");
        start_data_all = getIntent().getStringExtra("start_data_all");
        ticket_id = getIntent().getStringExtra("ticket_id");


        // initView must come first: it calls setContentView and finds the views, and initData
        // writes text into those views.
        initView();
        initData();
    }

    private void initData() {
        // The same unit price is shown in three places, each with a "¥" prefix.
        tv_prices.setText("¥" + price);
        tv_ticket_states.setText(cockpit);
        tv_start_data_all.setText(start_data_all);
        tv_price_single.setText("¥" + price);
        tv_price_group.setText("¥" + price);
        // For example, ticket_num "3" and group_people_num "5" produce "已拼3件.5人拼单".
        tv_people_num.setText("已拼" + ticket_num + "件." + group_people_num + "人拼单");
    }

    private void initView() {
        // The layout is set here so that every findViewById call below resolves against it.
        setContentView(R.layout.activity_ticket_purchase_details);
        //手机号
        edt_phone = findViewById(R.id.edt_phone);
        //机票信息
        tv_prices = findViewById(R.id.tv_price);
        tv_price_single = findViewById(R.id.tv_price_single);
        tv_price_group = findViewById(R.id.tv_price_group);
        tv_start_data_all = findViewById(R.id.tv_start_data_all);
        //人拼单
        tv_people_num = findViewById(R.id.tv_people_num);
        tv_ticket_states = findViewById(R.id.tv_ticket_states);
        //弹出框
        ll_ticket_details = findViewById(R.id.ll_ticket_details);
        ll_ticket_details.setOnClickListener(this);
        //发起拼团
        ll_group_buy = findViewById(R.id.ll_group_buy);
        ll_group_buy.setOnClickListener(this);
        //返回
        iv_plan_back = findViewById(R.id.iv_plan_back);
        iv_plan_back.setOnClickListener(this);
        //添加乘机人
        img_add_crew = findViewById(R.id.img_add_crew);
        img_add_crew.setOnClickListener(this);
        //乘机人列表
        rl_crew = findViewById(R.id.rl_crew);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_plan_back:
                finish();
                break;
            case R.id.ll_ticket_details://弹出框
                showListDialog();
                break;
            case R.id.img_add_crew://添加乘机人
                Intent intent = new Intent(TicketPurchaseDetailsActivity.this, GroupPurchaseCrewActivity.class);
                // Request code 10 is matched in onActivityResult, together with result code 4.
                startActivityForResult(intent, 10);
                System.out.println("-----ll_buy");
                break;
            case R.id.ll_group_buy://发布团购
                // The number is kept in a field because dataToNet reads it later, after the user
                // confirms. Only emptiness is checked here, not the format.
                phoneNum = edt_phone.getText().toString();
                if (phoneNum.isEmpty()) {
                    ToastUtil.showToast(TicketPurchaseDetailsActivity.this, "手机号不能为空");
                } else if (crewList == null || crewList.isEmpty()) {
                    ToastUtil.showToast(TicketPurchaseDetailsActivity.this, "请选择乘机人");
                } else {
                    System.out.println("---->>json" + new Gson().toJson(crewList));
                    // No request is sent here. The confirm button of this dialog is what calls
                    // dataToNet.
                    releaseDialog();
                }
                break;
        }
    }

    /**
     * 票据详情信息
     */
    private void showListDialog() {
        // Each tap builds a new dialog and layout, then refills the views from the stored extras,
        // so the dialog always shows the same ticket.
        dialog = new Dialog(this);
        //去掉标题栏
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //填充对话框的布局
        View inflate = LayoutInflater.from(this).inflate(R.layout.item_ticket_details, null);
        //初始化控件
        tv_start_time = (TextView) inflate.findViewById(R.id.tv_start_time);
        tv_start_place = (TextView) inflate.findViewById(R.id.tv_start_place);
        tv_end_time = (TextView) inflate.findViewById(R.id.tv_end_time);
        tv_end_place = (TextView) inflate.findViewById(R.id.tv_end_place);
        tv_price = (TextView) inflate.findViewById(R.id.tv_price);
        tv_airport = (TextView) inflate.findViewById(R.id.tv_airport);
        tv_model = (TextView) inflate.findViewById(R.id.tv_model);
        //设置数据
        tv_start_time.setText(start_data);
        tv_start_place.setText(start_place);
        tv_end_time.setText(end_time);
        tv_end_place.setText(end_places);
        tv_airport.setText(airport);
        tv_airport.setText(airport);
        tv_price.setText("¥" + price);
        tv_model.setText(model);
        //将布局设置给Dialog
        dialog.setContentView(inflate);
        //获取Dialog所在的窗体
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        //让Dialog宽度充满父控件
        lp.copyFrom(dialogWindow.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //显示对话框
        dialog.show();
        dialogWindow.setAttributes(lp);
    }

    /**
     * 网络发布
     */
    private void dataToNet() {
        // The token goes into the URL query string, while u_id is sent as a form field.
        String string_token = CacheUtils.getString(TicketPurchaseDetailsActivity.this, "token");
        String u_id = CacheUtils.getString(TicketPurchaseDetailsActivity.this, "u_id");

        //1,购买
        int size = crewList.size();
        double prices = 0;
        try {
            // If price is not a number, prices stays 0 and the posted total becomes "0.0".
            prices = Double.parseDouble(price);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("u_id", u_id);
        map.put("ticket_id", ticket_id);

        for (int i = 0; i < crewList.size(); i++) {
            // Each passenger id gets its own indexed key (people_id[0], people_id[1], …), so the
            // HashMap keeps all of them instead of overwriting one key.
            map.put("people_id[" + i + "]", crewList.get(i));
        }

        map.put("price", "" + (size * prices));
        map.put("phone", phoneNum);
        String urlSearch = MyUrl.ADD_TICKET + "?token=" + string_token;
        Log.e("TAG", "机票团购--参团--->" + MyUrl.ADD_TICKET);
        // The request runs asynchronously. The result comes back only through the callback below,
        // and nothing here waits for it.
        OkHttpUtils
                .post()
                .url(urlSearch)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Any exception thrown while handling the reply is printed and
                            // otherwise ignored.
                            processDataSchool(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e("TAG", "上传时间请求成功-------机票团购--参团------------>" + response);
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        // A failed request is only logged, and the user sees no message.
                        Log.e("TAG", "请求失败--->" + e.getMessage());
                    }
                });
    }

    private void processDataSchool(String json) {
        try {
            JSONObject j = new JSONObject(json);
            // If the reply is not JSON or has no integer "code", the exception is caught below and
            // nothing is shown to the user.
            int code = j.getInt("code");
            System.out.println("----->>" + code);
            // Code 200 means the order was created. Any other code shows the server's "message"
            // text as a toast.
            if (code == 200) {
                groupDialog();
            } else {
                String msg = j.getString("message");
                ToastUtil.showToast(TicketPurchaseDetailsActivity.this, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 团购成功提示框
     */
    private void groupDialog() {
        // On confirm, the user goes to the ticket order list and this screen closes. Cancel just
        // dismisses the dialog and keeps the current selection.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("发起团购成功")
                .setMessage("您可以去机票订单中查看详情！")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(TicketPurchaseDetailsActivity.this, TicketOrderActivity.class);
                        startActivity(intent);
                        finish();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                }).create();
        builder.show();
    }

    /**
     * 确认发布框
     */
    private void releaseDialog() {
        // The confirm button here is the only path to dataToNet, so an order is sent only after
        // the phone and passenger checks in onClick have passed.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("发布")
                .setMessage("乘机人选择完毕确认购买？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            // Exceptions thrown while building or sending the request are caught
                            // here, so they cannot escape the dialog's click handler.
                            dataToNet();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                }).create();
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        /* 判断是否是添加乘机人界面返回*/
        if (requestCode == 10 & resultCode == 4) {
            // A new result replaces the previous selection completely; it is not added to it.
            crewList = data.getStringArrayListExtra("crewList");
            crewListName = data.getStringArrayListExtra("crewListName");

            // crewListName is read at the same index as crewList, so both lists must have the same
            // length.
            for (int i = 0; i < crewList.size(); i++) {
                System.out.println("----crewList-->>" + crewList.get(i));
                System.out.println("----crewListName-->>" + crewListName.get(i));
            }

            choiceCrewAdapter = new ChoiceCrewAdapter(TicketPurchaseDetailsActivity.this, crewList, crewListName);
            rl_crew.setAdapter(choiceCrewAdapter);
            // The chosen passengers are shown four per row in the grid.
            rl_crew.setLayoutManager(new GridLayoutManager(TicketPurchaseDetailsActivity.this, 4));

            choiceCrewAdapter.setOnItemClickListener(new ChoiceCrewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, boolean states, String id) {
                    // Removing the entry from both lists at the same position keeps ids and names
                    // aligned. The states and id arguments are not used.
                    crewList.remove(position);
                    crewListName.remove(position);
                    choiceCrewAdapter.notifyItemRemoved(position);
                    // The full refresh after notifyItemRemoved rebinds every item, so later clicks
                    // report positions that match the shortened lists.
                    choiceCrewAdapter.notifyDataSetChanged();

                    for (int i = 0; i < crewList.size(); i++) {
                        System.out.println("----crewList-->>" + crewList.get(i));
                        System.out.println("----crewListName-->>" + crewListName.get(i));
                    }
                }
            });
        }
    }
}
