/*
 * Collects the choices for a booking (plan item, school, car type, start and return time, flight
 * field, count) and posts them as an order. Plan, school and car come back from picker activities
 * through onActivityResult, which stores both the text shown and the id sent to the server. The
 * two times are written into their edit texts by DateTimeDialogUtil dialogs. On the order button
 * the inputs are checked and the cached login flag is read. After a short delay timeDataToNet
 * posts the form, and a response carrying an order id opens CashierActivity with that id and the
 * chosen car price.
 */
package com.zenlelia.worldbuddy.view.homepage;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.DzfwBean;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.DateTimeDialogUtil;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.view.NumberAddSubView;
import com.zenlelia.worldbuddy.view.activity.CashierActivity;
import com.zenlelia.worldbuddy.view.minePage.LoginPageActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Request;

/**
 * 时间选择界面
 */

public class AccessActivity extends Activity implements View.OnClickListener {
    /**
     * The selected ids below are filled only in onActivityResult. The check in onClick looks at
     * the visible texts and at these fields, so planId, school, carId and carPrice are not null
     * when the order is sent.
     */
    private LinearLayout llPlanItem;
    private TextView tvPlanOrder;
    private LinearLayout llItemCoupon;
    private LinearLayout llPlanTime;
    /**
     * Return time, written by the dialog from showTimeDialog and sent as a_time.
     */
    private EditText tvTime;
    private EditText etPlanCont;
    private EditText etPlanSch;
    private LinearLayout llPlanSco;
    private LinearLayout llPlanTimeChoice;
    /**
     * Shows the car type name returned by ChoiceCarActivity; carId and carPrice are stored next to
     * it.
     */
    private EditText tvTimeChoice;
    private ImageView ivPlanBac;
    /**
     * Quantity control; its getValue() is sent as a_number.
     */
    private NumberAddSubView numberAddSubView;
    private String planId;
    private LinearLayout llGoTime;
    /**
     * Start time, sent as starttime; it is not part of the check in onClick, so it may be posted
     * empty.
     */
    private EditText tvGoTime;
    StringBuilder stringBuilder = new StringBuilder("");
    private String school;
    private String carId;
    /**
     * Has no click handler here, so it is filled by typing; sent as a_flight and required
     * non-empty by onClick.
     */
    private EditText tvHbhChoice;
    private String carPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    private void initView() {
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.activity_access);

        ivPlanBac = (ImageView) findViewById(R.id.iv_plan_bac);
        llPlanItem = (LinearLayout) findViewById(R.id.ll_plan_item);
        llPlanSco = (LinearLayout) findViewById(R.id.ll_plan_sco);
        llItemCoupon = (LinearLayout) findViewById(R.id.ll_item_coupon);
        llPlanTime = (LinearLayout) findViewById(R.id.ll_plan_time);
        tvPlanOrder = (TextView) findViewById(R.id.tv_plan_order);
        tvTime = (EditText) findViewById(R.id.tv_time);
        numberAddSubView = (NumberAddSubView) findViewById(R.id.number_add_sub_view);
        etPlanCont = (EditText) findViewById(R.id.et_plan_cont);
        etPlanSch = (EditText) findViewById(R.id.et_plan_sch);
        llPlanTimeChoice = (LinearLayout) findViewById(R.id.ll_plan_time_choice);
        tvTimeChoice = (EditText) findViewById(R.id.tv_time_choice);
        tvHbhChoice = (EditText) findViewById(R.id.tv_hbh_choice);
        llGoTime = (LinearLayout) findViewById(R.id.ll_go_time);
        tvGoTime = (EditText) findViewById(R.id.tv_go_time);

        ivPlanBac.setOnClickListener(this);
        llPlanItem.setOnClickListener(this);
        llPlanSco.setOnClickListener(this);
        llItemCoupon.setOnClickListener(this);
        llPlanTime.setOnClickListener(this);
        tvPlanOrder.setOnClickListener(this);
        llPlanTimeChoice.setOnClickListener(this);
        // The start-time row and its edit text both reach the same case in onClick, so tapping
        // either opens the picker.
        llGoTime.setOnClickListener(this);
        tvGoTime.setOnClickListener(this);
        //沉浸式状态栏
        setStatusColor(R.color.fyqlcss);
    }

    //沉浸式状态栏设置为透明
    public void setStatusColor(int colorResId) {
        //判断如果版本大于安卓4.4
        if (Build.VERSION.SDK_INT >= 19) {
            //透明状态栏
            setTranslucentStatus(true);
        }
        Log.e("TAG", "2");
        // The tint is applied whatever the API level; the translucent flag above is only set from
        // API 19 on.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        Log.e("TAG", "3");
        //状态栏允许着色
        tintManager.setStatusBarTintEnabled(true);
        Log.e("TAG", "4");
        //状态栏着色
        tintManager.setStatusBarTintResource(colorResId);
        Log.e("TAG", "5");

    }

    //判断如果版本大于安卓4.4
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setTranslucentStatus(boolean on) {
        Log.e("TAG", "6");
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Only the translucent-status bit changes: on ORs it in, off clears it with AND NOT, and
        // every other window flag keeps its value.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // The changed attributes take effect only once they are passed back to the window.
        win.setAttributes(winParams);

    }


    @Override
    public void onClick(View v) {
        // Request codes 1, 3 and 5 pair with the result codes 2, 4 and 6 that onActivityResult
        // expects from the plan, school and car pickers.
        switch (v.getId()) {

            case R.id.iv_plan_bac://返回
                finish();
                break;
            case R.id.ll_plan_item://添加项目
                Intent intent = new Intent(this, ChoicePlanActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.ll_plan_sco://签到校区
                Intent intent1 = new Intent(this, SchoolActivity.class);
                startActivityForResult(intent1, 3);
                break;
            case R.id.tv_go_time:
            case R.id.ll_go_time://开始时间
                showTimeGoDialog();
                break;
            case R.id.ll_plan_time://返回时间
                //时间选择器
                showTimeDialog();
                break;
            case R.id.ll_plan_time_choice://车型选择
                Intent intent2 = new Intent(this, ChoiceCarActivity.class);
                startActivityForResult(intent2, 5);
                break;
            case R.id.tv_plan_order://立即预约
                String plan = etPlanCont.getText().toString();
                // This local holds the shown school name and shadows the field; the field, read as
                // this.school, is the id returned by SchoolActivity.
                String school = etPlanSch.getText().toString();
                String time = tvTime.getText().toString();
                String car = tvTimeChoice.getText().toString();
                String chb = tvHbhChoice.getText().toString();

                // Text typed into a field without using its picker still leaves the matching id
                // null, so the check fails and the toast appears.
                if (TextUtils.isEmpty(plan) || TextUtils.isEmpty(school) || TextUtils.isEmpty(time) || TextUtils.isEmpty(car) || TextUtils.isEmpty(chb)
                        || planId == null || this.school == null || carId == null || carPrice == null) {
                    Toast.makeText(this, "请选择，不能为空！", Toast.LENGTH_SHORT).show();
                } else {
                    // When the cached flag is false nothing is sent and the login screen opens,
                    // leaving the form as filled.
                    boolean isLogin = CacheUtils.getBoolean(this, "isLogin");
                    if (isLogin) {
                        // The post starts from a new thread after a 500 ms sleep; an interrupt
                        // during the sleep skips the post entirely.
                        new Thread() {
                            public void run() {
                                try {
                                    Thread.sleep(500);
                                    timeDataToNet();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                            }
                        }.start();

                    } else {
                        Intent intent3 = new Intent(this, LoginPageActivity.class);
                        startActivity(intent3);
                    }
                }
                break;

            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The & is a plain boolean AND and gives the same result as && here; any other result
        // code, such as a cancel, changes nothing.
        if (requestCode == 1 & resultCode == 2) {//获取接机项目
            String code = data.getStringExtra("code");
            // code is only displayed; plan is the id later sent as j_id.
            planId = data.getStringExtra("plan");
            //呈现到TextView
            etPlanCont.setText(code);
            Log.e("TAG", "code---------" + code);
        } else if (requestCode == 3 & resultCode == 4) {//获取学校
            // a_school is the id sent under the same name, while name is only for display.
            school = data.getStringExtra("a_school");
            String schoolName = data.getStringExtra("name");
            etPlanSch.setText(schoolName);
            Log.e("TAG", "school----" + school);
        } else if (requestCode == 5 & resultCode == 6) {//获取车型
            // carPrice is sent as or_price and passed on to the cashier as ma_price.
            carPrice = data.getStringExtra("car_price");
            Log.e("TAG", "选择车型反向传值的价格---carPrice===-------------" + carPrice);
            carId = data.getStringExtra("car_id");
            String carType = data.getStringExtra("car_type");
            tvTimeChoice.setText(carType);
            Log.e("TAG", "carId----" + carId);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 日期选择器
     */
    private void showTimeGoDialog() {
        // Each call builds a new helper that writes the picked value into the given field; this
        // one fills the start time.
        DateTimeDialogUtil dateTimePicKDialog = new DateTimeDialogUtil(this, "");
        dateTimePicKDialog.dateTimePicKDialog(tvGoTime);
    }

    /**
     * 时间选择
     */
    private void showTimeDialog() {
        // Same helper, filling the return time field tvTime.
        DateTimeDialogUtil dateTimePicKDialog = new DateTimeDialogUtil(this, "");
        dateTimePicKDialog.dateTimePicKDialog(tvTime);

    }

    //上传出发时间，出发日期，航班号，项目数量，项目地址，车辆，账号
    private void timeDataToNet() {
        // The URL is ACCESSCHOICE_URL followed directly by token=..., with no separator added; the
        // token is sent again as a form field.
        String token = CacheUtils.getString(this, "token");
        String time = tvTime.getText().toString();
        String starttime = tvGoTime.getText().toString();
        String chb = tvHbhChoice.getText().toString();
        // The count is an int and goes out as text, so 2 is posted as "2".
        int value = numberAddSubView.getValue();
        String url = MyUrl.ACCESSCHOICE_URL + "token=" + token;
        Log.e("TAG", "上传token地址-------------" + MyUrl.ACCESSCHOICE_URL);
        Log.e("TAG", "上传time===-------------" + time);
        Log.e("TAG", "上传value===-------------" + value);
        Log.e("TAG", "planId===-------------" + planId);
        Log.e("TAG", "school===-------------" + school);

        // All values travel as form fields of one POST; a_time is the return time and starttime
        // the start time read above.
        OkHttpUtils.post()
                .url(url)
                .addParams("a_time", time)
                .addParams("starttime", starttime)
                .addParams("j_id", planId)
                .addParams("a_school", school)
                .addParams("a_number", value + "")
                .addParams("type_id", carId)
                .addParams("or_price", carPrice)
                .addParams("a_flight", chb)
                .addParams("token", token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // A failed request only logs and shows a retry toast; with no order id the
                        // cashier is not opened.
                        Log.e("TAG", "请求失败--->" + e.getMessage());
                        Toast.makeText(AccessActivity.this, "请求失败，请重试！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG", "上传时间请求成功------------------->" + response);
                        Log.e("TAG", "carPrice===-------------" + carPrice);
                        // The raw body goes to processDataJsj, which chooses between the cashier
                        // and a failure toast.
                        processDataJsj(response);
                    }
                });


    }

    private void processDataJsj(String response) {
        // Gson maps the body onto DzfwBean; a body that parses to null or carries no data object
        // ends in the failure toast.
        Gson gson = new Gson();
        DzfwBean bean = gson.fromJson(response, DzfwBean.class);
        if (bean == null || bean.getData() == null) {
            Toast.makeText(this, "预约失败，请重试！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Declared final so the thread below can capture it.
        final String orId = bean.getData().getOr_id();
        Log.e("TAG", "接送机的订单号----->" + orId);
        // The cashier opens from a new thread after a 500 ms pause, with the order id plus the
        // price, plan id and car id stored from the pickers.
        new Thread() {
            public void run() {
                try {
                    Thread.sleep(500);

                    Intent intent = new Intent(AccessActivity.this, CashierActivity.class);
                    intent.putExtra("or_id", orId);
                    intent.putExtra("ma_price", carPrice);
                    intent.putExtra("j_id", planId);
                    intent.putExtra("car_id", carId);
                    startActivity(intent);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }.start();

    }


}
