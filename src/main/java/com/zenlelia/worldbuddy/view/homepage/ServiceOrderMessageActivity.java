/*
 * Collects a custom pickup-service order, checks it, confirms it in a dialog, posts it to the
 * server and then opens the payment screen. The price and the list of item ids come in as intent
 * extras in onCreate. The school and airport labels are filled from the results of SchoolActivity
 * (request 3) and AirportActivity (request 4). The landing-time and school-start labels are filled
 * by two picker dialogs. On the pay click every input is copied into fields and checked, and the
 * confirm dialog then calls dataToNet. dataToNet posts those fields, and processData opens
 * PayMethodActivity when the reply code is 200.
 */
package com.zenlelia.worldbuddy.view.homepage;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.Gson;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.OrderServiceBean;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.view.homepage.ticketbuy.AirportActivity;
import com.zenlelia.worldbuddy.view.levelcity.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Request;

/**
 *
 * 功能：定制服务填写信息
 */

public class ServiceOrderMessageActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_fr;
    private EditText et_user_name;
    private EditText et_xing;
    private EditText et_ming;
    private EditText et_email;
    private EditText et_telephone;
    private EditText et_air_num;
    private TextView tv_air_to_time;
    private TextView tv_airport;
    private TextView tv_school;
    private RadioButton rb_brother;
    private RadioButton rb_school;
    private EditText ed_package_num;
    private Button btn_pay;
    /**
     * Values copied from the form on the pay click; dataToNet sends them exactly as read, so empty
     * labels are sent as "" unless validation stops first.
     */
    private String name;
    private String onename;
    private String toname;
    private String email;
    private String phone;
    private String school;
    private String flight;
    private String airport;
    private String end_time;
    private String num;
    private String price;
    /**
     * Replaced in onCreate by the "id" string-list extra; only its copy in item_ids is sent.
     */
    private List<String> item_id=new ArrayList<>();
    /**
     * Pickup-side code set on the pay click from the radio buttons: 2 for rb_brother, 1 for
     * rb_school, 0 when neither is checked, which blocks submission.
     */
    private int fun;
    /**
     * Data part of the most recently parsed server reply; its order number and price are forwarded
     * to the payment screen.
     */
    private OrderServiceBean.DataBean itemBeans;
    private TextView tv_school_open_time;
    private Dialog dialog;
    /**
     * Date backing the school-start picker: the month is 0-based while it seeds the dialog and
     * 1-based after a date is set.
     */
    int mYear;
    int mMonth;
    int mDay;
    private Button btn_sure;
    private DatePicker datePicker;
    private TimePicker timePicker;
    /**
     * Date and time backing the landing-time dialog; mMonth2 is kept 1-based and converted back to
     * 0-based only when the DatePicker is initialised.
     */
    int mYear2;
    int mMonth2;
    int mDay2;
    int mHours;
    int mMinute;
    final int DATE_DIALOG = 1;
    private String start_time;
    /**
     * Set from the "ids" extra of the school result; it is not included in the request map.
     */
    private String schoolId;
    private String schoolName;
    private String idOne;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the "id" extra is absent, item_id becomes null and size() throws; the exception is
        // printed and the view is still built, with item_ids left null and idOne not read.
        try {
            price = getIntent().getStringExtra("price");
            item_id = getIntent().getStringArrayListExtra("id");
            // Copied into an array so Gson serialises it as a JSON array of strings; for example
            // ids "3" and "7" are sent as ["3","7"].
            item_ids= new String[item_id.size()];
            for (int i = 0; i < item_id.size() ; i++) {
               item_ids[i]=item_id.get(i);
            }
            idOne = getIntent().getStringExtra("idOne");
            System.out.println("----->>"+idOne);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initView();
        initData();

    }


    private void initData() {

    }
    /**
     * Filled in onCreate and serialised into the "item_id" parameter by dataToNet.
     */
    private String [] item_ids;
    /**
     * Inflates the layout and routes the back icon, both time labels, the school and airport
     * labels and the pay button to onClick. The radio buttons get no listener; their state is read
     * only when pay is pressed.
     */
    private void initView() {
        setContentView(R.layout.activity_service_order_message);

        iv_fr = (ImageView) findViewById(R.id.iv_fr);
        iv_fr.setOnClickListener(this);
        et_user_name = (EditText) findViewById(R.id.et_user_name);
        et_xing = (EditText) findViewById(R.id.et_xing);
        et_ming = (EditText) findViewById(R.id.et_ming);
        et_email = (EditText) findViewById(R.id.et_email);
        et_telephone = (EditText) findViewById(R.id.et_telephone);
        et_air_num = (EditText) findViewById(R.id.et_air_num);
        ed_package_num = (EditText) findViewById(R.id.ed_package_num);
        et_user_name = (EditText) findViewById(R.id.et_user_name);
        tv_school_open_time = (TextView) findViewById(R.id.tv_school_open_time);
        tv_school_open_time.setOnClickListener(this);
        tv_air_to_time = (TextView) findViewById(R.id.tv_air_to_time);
        tv_air_to_time.setOnClickListener(this);
        tv_school = (TextView) findViewById(R.id.tv_school);
        tv_school.setOnClickListener(this);
        tv_airport = (TextView) findViewById(R.id.tv_airport);
        tv_airport.setOnClickListener(this);
        rb_brother = (RadioButton) findViewById(R.id.rb_brother);
        rb_school = (RadioButton) findViewById(R.id.rb_school);

        btn_pay = (Button) findViewById(R.id.btn_pay);

        btn_pay.setOnClickListener(this);

    }
    /**
     * Builds the form body from the fields filled on the pay click, plus u_id read from
     * CacheUtils. fun is sent as text, for example "2", and item_ids as JSON. The token is
     * appended to the URL query instead of the body.
     */
    private void dataToNet() {

        String token = CacheUtils.getString(this, "token");
        String u_id = CacheUtils.getString(this, "u_id");
        Map<String, String> map = new HashMap<>();
        map.put("name", name);
        map.put("onename", onename);
        map.put("toname", toname);
        map.put("phone", phone);
        map.put("email", email);
        map.put("fun", fun+"");
        map.put("flight", flight);
        map.put("airport", airport);
        map.put("end_time", end_time);//落地时间
        map.put("num", num);
        map.put("school", school);
        map.put("start_time", start_time);
        map.put("price", price);
        map.put("u_id", u_id);
        map.put("item_id", new Gson().toJson(item_ids));
        String url = MyUrl.SERVICE_ADD_MESSAGE+"?"+"token="+token;
        Log.e("TAG", "定制消息--->" +MyUrl.SERVICE_ADD_MESSAGE);
        OkHttpUtils
                .post()
                .url(url)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A reply that fails to parse is printed and a toast asks the user
                            // to submit again.
                            processData(response);
                        }catch (Exception e){
                            e.printStackTrace();
                            ToastUtil.showToast(ServiceOrderMessageActivity.this,"定制失败，请检查信息后重新定制");
                        }
                        Log.e("TAG", "上传时间请求成功----定制消息--------------->" + response);
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "请求失败--->" + e.getMessage());
                        ToastUtil.showToast(ServiceOrderMessageActivity.this,"网络请求失败，请稍后重试");
                    }
                });

    }

    /**
     * Parses the reply with Gson and reads its data before checking the code. With code 200,
     * or_number goes out as "or_id" and price as "ma_price" to PayMethodActivity; any other code
     * shows a failure toast. Parse errors, or a null data part with code 200, throw into the catch
     * in onResponse.
     */
    private void processData(String json) {
        //解析数据
        OrderServiceBean orderServiceBean = new Gson().fromJson(json, OrderServiceBean.class);
        itemBeans = orderServiceBean.getData();
        if(orderServiceBean.getCode()==200){
            Intent intent = new Intent(this, PayMethodActivity.class);
            intent.putExtra("or_id",itemBeans.getOr_number());
            intent.putExtra("ma_price",itemBeans.getPrice());
            Log.e("TAG", "车型选择car_pce========="+itemBeans.getPrice());
            startActivity(intent);
        }else {
            ToastUtil.showToast(this,"定制失败，请检查信息后重新定制");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_fr:
                finish();
                break;
            case R.id.tv_school_open_time:
                showListDialog2();
                break;
            case R.id.btn_pay:
                // rb_brother is tested first, so if both were checked fun would be 2.
                if(rb_brother.isChecked()){
                    fun=2;
                } else if (rb_school.isChecked()){
                    fun=1;
                }else{
                    fun=0;
                }
                // Every input is re-read on each press, so edits made after a failed check are
                // picked up on the next press.
                name = et_user_name.getText().toString();
                onename = et_xing.getText().toString();
                toname = et_ming.getText().toString();
                phone = et_telephone.getText().toString();
                email = et_email.getText().toString();
                flight = et_air_num.getText().toString();
                airport = tv_airport.getText().toString();
                end_time = tv_air_to_time.getText().toString();
                school = tv_school.getText().toString();
                num = ed_package_num.getText().toString();
                start_time = tv_school_open_time.getText().toString();
                System.out.println("------->>message--name--"+name+"--onename--"+onename+"--toname--"+toname+"--phone--"+phone+"--email--"+email+
                        "--school--"+school+"--flight--"+flight+"--airport--"+airport+"--num--"+num+"--end_time--"+end_time+"--fun--"+fun+"--start_time--"+start_time+
                        "--11--"+name+"--item_id--"+new Gson().toJson(item_ids));
                // Checks run in a fixed order: name, surname, given name, phone, email, school,
                // flight, airport, baggage count, landing time, price, start time, pickup side.
                // The first empty one shows its toast and returns, so only one message appears per
                // press.
                if (name.isEmpty()) {
                    ToastUtil.showToast(this, "姓名不能为空");
                    return;
                }
                if (onename.isEmpty()) {
                    ToastUtil.showToast(this, "姓不能为空");
                    return;
                }
                if (toname.isEmpty()) {
                    ToastUtil.showToast(this, "名不能为空");
                    return;
                }
                if (phone.isEmpty()) {
                    ToastUtil.showToast(this, "手机号不能为空");
                    return;
                }
                if (email.isEmpty()) {
                    ToastUtil.showToast(this, "邮箱不能为空");
                    return;
                }
                if (school.isEmpty()) {
                    ToastUtil.showToast(this, "学校不能为空");
                    return;
                }
                if (flight.isEmpty()) {
                    ToastUtil.showToast(this, "航班不能为空");
                    return;
                }
                if (airport.isEmpty()) {
                    ToastUtil.showToast(this, "机场不能为空");
                    return;
                }
                if (num.isEmpty()) {
                    ToastUtil.showToast(this, "行李不能为空");
                    return;
                }
                if (end_time.isEmpty()) {
                    ToastUtil.showToast(this, "落地时间不能为空");
                    return;
                }
                if (price.isEmpty()){
                    ToastUtil.showToast(this,"姓名不能为空");
                    return;
                }
                if(start_time.isEmpty()){
                    ToastUtil.showToast(this,"开学时间不能为空");
                    return;
                }
                // fun is 0 only when neither radio button is checked.
                if(fun==0){
                    ToastUtil.showToast(this,"接机方没有选择不能为空");
                    return;
                }
                // Passing every check only opens the confirmation; the request is sent from that
                // dialog's positive button.
                releaseDialog();
                break;
            case R.id.tv_air_to_time:
                showListDialog();
                break;

            case R.id.tv_school:
                // Request code 3 is matched in onActivityResult together with result code 4.
                Intent intent = new Intent(this, SchoolActivity.class);
                startActivityForResult(intent,3);

                break;
            case R.id.tv_airport:
                // Request code 4 is matched in onActivityResult, also with result code 4.
                Intent intent2 = new Intent(this, AirportActivity.class);
                startActivityForResult(intent2,4);

                break;
        }
    }
    /**
     * The positive button calls dataToNet; the negative button does nothing beyond the dialog
     * closing, so the form stays as filled.
     */
    private void releaseDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("发布")
                .setMessage("信息填写完毕确认定制？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dataToNet();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                    }
                }).create();
        builder.show();
    }

    /**
     * Seeds a DatePickerDialog with today's date from a Calendar each time it opens. On set, it
     * writes year-month-day without zero padding: month index 0 is written as 1, and day 5 as 5
     * rather than 05.
     */
    private void showListDialog2() {
        Calendar ca = Calendar.getInstance(Locale.CHINA);
        mYear = ca.get(Calendar.YEAR);
        // Calendar months are 0-based, which is the form DatePickerDialog expects for its initial
        // month.
        mMonth = ca.get(Calendar.MONTH);
        mDay = ca.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, 5,new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                mYear = year;
                // Incremented only for display; mMonth is re-read from the Calendar before the
                // dialog is next shown.
                mMonth = month+1;
                mDay = dayOfMonth;

                String data=year+"-"+mMonth+"-"+dayOfMonth;
                System.out.println("----tv_school_open_time-->>"+data);
                tv_school_open_time.setText(data);
            }

        },
                mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    /**
     * Opens a title-less dialog holding a date picker and a time picker, both starting from their
     * current values. Their change listeners update mYear2 through mMinute, and btn_sure writes
     * those values to tv_air_to_time as "year-month-day hour:minute" without padding. For example,
     * hour 9 and minute 5 are written as "9:5".
     */
    private void showListDialog(){
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.item_data, null);
        datePicker = (DatePicker) dialogView.findViewById(R.id.datePicker);
        timePicker = (TimePicker) dialogView.findViewById(R.id.timePicker);

        //设置日期简略显示
        mDay2=datePicker.getDayOfMonth();
        // Stored 1-based for display, so 1 is subtracted again when init() is called below.
        mMonth2=datePicker.getMonth()+1;
        mYear2=datePicker.getYear();
        mHours=timePicker.getCurrentHour();
        mMinute=timePicker.getCurrentMinute();
        // Hides the calendar view so only the spinner fields remain in the dialog.
        datePicker.setCalendarViewShown(false);
        datePicker.init(mYear2, mMonth2-1, mDay2, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                mDay2 = dayOfMonth;
                mMonth2 = monthOfYear+1;
                mYear2 = year;
            }
        });
        timePicker.setOnTimeChangedListener(

                new TimePicker.OnTimeChangedListener() {
                    @Override
                    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                        mHours = hourOfDay;
                        mMinute = minute;
                    }
                }
        );
        // Reads the fields rather than the pickers, so untouched pickers give their starting
        // values.
        btn_sure = (Button) dialogView.findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String data=mYear2+"-"+mMonth2+"-"+mDay2+" "+mHours+":"+mMinute;
                System.out.println("--->>"+data);
                tv_air_to_time.setText(data);
                dialog.dismiss();

            }
        });
        dialog.setContentView(dialogView);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();

        // Copies the window's current attributes so that only the width and height change when lp
        // is applied below.
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.show();

        window.setAttributes(lp);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // School result: the "name" extra becomes the tv_school text, which is the value validated
        // and sent as "school". The "ids" extra is kept in schoolId.
        if (requestCode == 3 & resultCode == 4) {
            schoolName = data.getStringExtra("a_school");
            String name = data.getStringExtra("name");
            String ids = data.getStringExtra("ids");

            tv_school.setText(name);
            schoolId=ids;
            Log.e("TAG", "school----" +name);
        }

        // Airport result: tv_airport shows the "air_id" extra, so that is the value sent as
        // "airport"; "air_name" is stored in schoolName.
        if (requestCode == 4 & resultCode == 4) {
            schoolName = data.getStringExtra("air_name");
            String airId = data.getStringExtra("air_id");
            tv_airport.setText(airId);
            Log.e("TAG", "school----" +airId);
        }
    }
}
