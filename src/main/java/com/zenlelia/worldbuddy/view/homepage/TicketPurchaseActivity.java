/*
 * Builds a flight search form. The user picks two cities, a one-way or round trip, the dates and a
 * cabin class, then the search opens a flight list screen, or the login screen if the user is not
 * logged in. On creation the views are bound and two city lists are fetched from the server. Those
 * lists are kept in fields and passed to the city picker, whose result comes back through
 * onActivityResult. The fields single, grade and i, and the mYear2/mMonth2/mDay2 trio, are shared
 * between the click handler, the two date dialogs and the result handler.
 */
package com.zenlelia.worldbuddy.view.homepage;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.AirportCtiyBean;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.view.homepage.famousbrother.EntranceOrderActivity;
import com.zenlelia.worldbuddy.view.homepage.ticketbuy.FlightListActivity;
import com.zenlelia.worldbuddy.view.indexcity.CityIndexActivity;
import com.zenlelia.worldbuddy.view.levelcity.ToastUtil;
import com.zenlelia.worldbuddy.view.minePage.LoginPageActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class TicketPurchaseActivity extends AppCompatActivity implements View.OnClickListener {


    private TextView iv_plan_back;
    private TextView tv_city_to;
    private TextView tv_city_back;
    private TextView tv_choice_data;
    private TextView tv_grade;
    private Button btn_search;
    private ImageView transform_img;
    private TextView tv_school_design;


    /**
     * Cabin toggle state. 0 means the view shows the economy label and 1 the first/business label.
     * Only tv_grade clicks change it.
     */
    private int grade = 0;
    /**
     * Trip mode: 1 for one-way, 2 for round trip. It decides which date dialog opens and is sent
     * to the flight list as the "type" extra.
     */
    private int single = 1;
    private String date;
    private List<Map<String, String>> test;
    private TextView tv_single_ticket;
    private TextView tv_double_ticket;
    private RelativeLayout rl_choice_ticket;
    private TextView tv_choice_data_end;
    private List<AirportCtiyBean.DataBean> itemChina;
    /**
     * Set from picker results, but overwritten from the two city views when the search runs, so
     * the views are the real source.
     */
    private String fromCity;
    private String toCity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        test = new ArrayList<Map<String, String>>();
        Map<String,String> map = new HashMap<>();
        map.put("12","东北老爷们");
        map.put("13","东北老爷们");
        map.put("14","东北老爷们");
        test.add(map);
         System.out.println("------>>"+new Gson().toJson(test));

        // Views are bound before the request starts, so every click target is wired even if the
        // response is slow or never arrives.
        initView();
        dataToNet();
    }

    private void initView() {
        // The layout must be set before any findViewById below, or those lookups would find
        // nothing.
        setContentView(R.layout.activity_ticket_purchase);
        tv_single_ticket = (TextView) findViewById (R.id.tv_single_ticket);
        tv_single_ticket.setOnClickListener(this);
        tv_double_ticket = (TextView) findViewById(R.id.tv_double_ticket);
        tv_double_ticket.setOnClickListener(this);
        rl_choice_ticket = (RelativeLayout) findViewById(R.id.rl_choice_ticket);
        tv_city_to = (TextView) findViewById(R.id.tv_city_to);
        tv_city_to.setOnClickListener(this);
        tv_city_back = (TextView) findViewById(R.id.tv_city_back);
        tv_city_back.setOnClickListener(this);
        iv_plan_back = (TextView) findViewById(R.id.iv_plan_back);
        iv_plan_back.setOnClickListener(this);
        tv_grade = (TextView) findViewById(R.id.tv_grade);
        tv_grade.setOnClickListener(this);
         btn_search = (Button) findViewById(R.id.btn_search);
        btn_search.setOnClickListener(this);
        transform_img = (ImageView) findViewById(R.id.transform_img);
        transform_img.setOnClickListener(this);
         tv_school_design = (TextView) findViewById(R.id.tv_school_design);
        tv_school_design.setOnClickListener(this);
         tv_choice_data = (TextView) findViewById(R.id.tv_choice_data);
        tv_choice_data.setOnClickListener(this);
         tv_choice_data_end = (TextView) findViewById(R.id.tv_choice_data_end);
        tv_choice_data_end.setOnClickListener(this);
        // These two fields are declared further down the class; Java field order does not affect
        // their use here.
        tv_release_appoint = (TextView) findViewById(R.id.tv_release_appoint);
        tv_release_appoint.setOnClickListener (this);
        tv_ticket_prepare = (TextView) findViewById(R.id.tv_ticket_prepare);
        tv_ticket_prepare.setOnClickListener (this);
    }

    private void dataToNet() {
        // The cached token goes into the query string by hand. paramsmap stays empty, so the URL
        // carries the only parameter.
        String token = CacheUtils.getString(this, "token");
        Map<String,String> paramsmap=new HashMap<String, String>();
        String urlAddress = MyUrl.AIRPORT_POSITION+"?token="+token;
        Log.e("TAG","机票团购--地区--->"+MyUrl.AIRPORT_POSITION);
        // Any parse failure in onResponse is caught and printed. cityName and itemUsa then keep
        // their earlier value, which is null until one response has been parsed.
        OkHttpUtils.get().url(urlAddress).params(paramsmap).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    processDataSchool(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("TAG", "上传时间请求成功-------机票团购--地区------------>" + response);
            }
            @Override
            public void onError(Request request, Exception e) {
                Log.e("TAG", "请求失败--->" + e.getMessage());
            }
        });
    }

    private ArrayList<String> cityName;
    private ArrayList<String>  itemUsa;
    /**
     * Parses the response into AirportCtiyBean and keeps the two string lists from its data
     * object. The casts to ArrayList are needed because putStringArrayListExtra only accepts
     * ArrayList.
     */
    private void processDataSchool(String response) {
        Gson gson = new Gson();
        AirportCtiyBean airportListBean = gson.fromJson(response, AirportCtiyBean.class);
         cityName = (ArrayList<String>) airportListBean.getData().get_$1();
         itemUsa = (ArrayList<String>) airportListBean.getData().get_$2();


        // Only logs each city name; nothing else reads the list here.
        for (int i = 0; i < cityName.size(); i++) {
            System.out.println("---cityName->>"+cityName.get(i));
        }

    }
    private TextView tv_ticket_prepare;
    private TextView tv_release_appoint;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_plan_back:
                System.out.println("-----finish");

                this.finish();
                break;
            // Both city views open the same picker with the same two lists. Request code 400 marks
            // the departure view, and onActivityResult uses it to pick which view to fill.
            case R.id.tv_city_to:
                Intent iTo = new Intent(TicketPurchaseActivity.this, CityIndexActivity.class);
                iTo.putStringArrayListExtra("cityName",cityName);
                iTo.putStringArrayListExtra("itemUsa",itemUsa);
                startActivityForResult(iTo, 400);
                break;
            // Request code 600 routes the picked city to the arrival view.
            case R.id.tv_city_back:
                Intent iOut = new Intent(TicketPurchaseActivity.this, CityIndexActivity.class);
                iOut.putStringArrayListExtra("cityName",cityName);
                iOut.putStringArrayListExtra("itemUsa",itemUsa);
                startActivityForResult(iOut, 600);
                break;
            case R.id.transform_img:
                int i = 0;
                if (i == 0) {
                    // Swaps the texts of the departure and arrival views. The fields
                    // fromCity/toCity are not touched, but the search reads the views, so the swap
                    // still reaches the flight list.
                    String toCity = tv_city_to.getText().toString();
                    String outCity = tv_city_back.getText().toString();
                    tv_city_to.setText(outCity);
                    tv_city_back.setText(toCity);
                } else if (i == 1) {
                    String toCity = tv_city_to.getText().toString();
                    String outCity = tv_city_back.getText().toString();
                    tv_city_to.setText(outCity);
                    tv_city_back.setText(toCity);
                }
                break;
            case R.id.tv_choice_data:
                // One-way opens the single-date dialog; a round trip opens the dialog that sets
                // both dates.
                if (single == 1) {
                    showListDialog();
                } else if (single == 2) {
                    showListDialogDouble();
                }
                break;
            case R.id.tv_grade:
                if (grade == 0) {
                    // The label text itself is sent later as the "cockpit" extra, so changing
                    // these strings changes what the flight list receives.
                    tv_grade.setText("头等舱/商务舱");
                    grade = 1;
                } else if (grade == 1) {
                    tv_grade.setText("经济舱");
                    grade = 0;
                }
                break;
            case R.id.btn_search:
                // The cached login flag gates the search. When it is false, only the login screen
                // opens and no search data is collected.
                boolean isLogin = CacheUtils.getBoolean(this, "isLogin");
                if (isLogin) {
                    // All values are read from the views at tap time, so picker results, the swap
                    // and date choices all count. The date extras carry the picker's unpadded
                    // text, for example "-3-5" at the end for the fifth day of the third month.
                    fromCity = tv_city_to.getText().toString();
                    toCity = tv_city_back.getText().toString();
                    date = tv_choice_data.getText().toString();
                    endDate = tv_choice_data_end.getText().toString();
                    Intent intent = new Intent(TicketPurchaseActivity.this, FlightListActivity.class);
                    intent.putExtra("start_place",fromCity);
                    intent.putExtra("end_place",toCity);
                    intent.putExtra("cockpit",tv_grade.getText().toString());
                    intent.putExtra("start_date",date);
                    // The trip mode is sent as a string, "1" or "2".
                    intent.putExtra("type",""+single);
                    // Sent even for one-way, when it holds whatever text the end-date view last
                    // had.
                    intent.putExtra("start_datetow",endDate);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(TicketPurchaseActivity.this, LoginPageActivity.class);
                    startActivity(intent);
                }
                break;
            // Shows only a toast and opens no screen.
            case R.id.tv_release_appoint:
                ToastUtil.showToast(TicketPurchaseActivity.this,"敬请期待");
                break;
            case R.id.tv_ticket_prepare:
                ToastUtil.showToast(TicketPurchaseActivity.this,"敬请期待");
                break;
            // Opens a separate order screen unrelated to the flight search fields.
            case R.id.tv_school_design:
                Intent intent = new Intent(TicketPurchaseActivity.this, EntranceOrderActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_single_ticket:
                single = 1;
                tv_single_ticket.setTextColor(Color.parseColor("#000000"));
                tv_double_ticket.setTextColor(Color.parseColor("#ffffff"));
                // INVISIBLE hides the return date but keeps its space in the layout. The
                // round-trip branch does not show it again; the dialog does that once a return
                // date is picked.
                tv_choice_data_end.setVisibility(View.INVISIBLE);
                rl_choice_ticket.setBackgroundResource(R.drawable.single_ticket);
                System.out.println("-----finish");
                break;
            case R.id.tv_double_ticket:
                single = 2;
                tv_single_ticket.setTextColor(Color.parseColor("#ffffff"));
                tv_double_ticket.setTextColor(Color.parseColor("#000000"));
                rl_choice_ticket.setBackgroundResource(R.drawable.double_ticket);
                System.out.println("-----finish");
                break;
            default:
                break;
        }
    }


    private DatePicker datePicker;
    private DatePicker datePicker2;
    private Dialog dialog;

    /**
     * Opens a new single-date dialog each time. The first date change writes the date to
     * tv_choice_data and closes the dialog, so there is no confirm button.
     */
    private void showListDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final View dialogView = LayoutInflater.from(this).inflate(R.layout
                .item_datepicker_dialog, null);
        datePicker = (DatePicker) dialogView.findViewById(R.id.datePicker);

        // The current moment becomes the earliest pickable day, so past days cannot be chosen.
        datePicker.setMinDate(new Date().getTime());
        mDay2=datePicker.getDayOfMonth();
        mMonth2=datePicker.getMonth();
        mYear2=datePicker.getYear();
        // Starts the picker on its current date. The listener fires only when the date changes, so
        // leaving today selected writes nothing.
        datePicker.init(mYear2, mMonth2, mDay2, new DatePicker.OnDateChangedListener() {
            //                最后一个是OnDateChangedListener
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                mDay2=dayOfMonth;
                // DatePicker months are zero-based, so one is added for display. Picking the third
                // month gives monthOfYear 2 and text like "Y-3-5", with no zero padding.
                mMonth2=monthOfYear+1;
                mYear2=year;
                String dateText = mYear2+"-"+mMonth2+"-"+mDay2;
                System.out.println("----tv_school_open_time-->>"+dateText);
                tv_choice_data.setText(dateText);
                dialog.dismiss();
            }
        });
        dialog.setContentView(dialogView);
        // Copies the dialog's current window attributes, then widens them to full screen width
        // while keeping the height fitted to the content.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window dialogWindow = dialog.getWindow();
        lp.copyFrom(dialogWindow.getAttributes());         //获得对话框当前的参数值
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.show();
        // The widened attributes are applied after show().
        dialogWindow.setAttributes(lp);
    }

    private Button btn_start_data;
    private Button btn_end_data;
    private Button btn_sure;
    /**
     * Declared constant; not read by any method shown here.
     */
    final int DATE_DIALOG = 1;
    // 0: next picked date is the departure date, 1: the return date
    int i = 0;

    /**
     * 日期控件的日期 - 年
     */
    int mYear2;
    /**
     * 日期控件的日期 - 月
     */
    int mMonth2;
    /**
     * 日期控件的日期 - 日
     */
    int mDay2;
    private Dialog dialog2;

    /**
     * Round-trip dialog. One picker alternates between setting the departure and return dates, and
     * the Start/End buttons show the choices. A new view is inflated on each open, so the minimum
     * date and the buttons start fresh.
     */
    private void showListDialogDouble() {
        dialog2 = new Dialog(this);
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final View dialogView = LayoutInflater.from(this).inflate(R.layout
                .item_datepicker_double, null);
        btn_start_data = (Button) dialogView.findViewById(R.id.btn_start_data);
        btn_end_data = (Button) dialogView.findViewById(R.id.btn_end_data);
        btn_sure = (Button) dialogView.findViewById(R.id.btn_sure);
        datePicker2 = (DatePicker) dialogView.findViewById(R.id.datePicker2);
        i = 0;

        // Days before now cannot be picked for a round trip either.
        datePicker2.setMinDate(new Date().getTime());

        mDay2=datePicker2.getDayOfMonth();
        mMonth2=datePicker2.getMonth();
        mYear2=datePicker2.getYear();

        datePicker2.init(mYear2, mMonth2, mDay2, new DatePicker.OnDateChangedListener() {
            //                最后一个是OnDateChangedListener
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                mDay2=dayOfMonth;
                mMonth2=monthOfYear+1;
                mYear2=year;
                String dateText = mYear2+"-"+mMonth2+"-"+mDay2;
                System.out.println("----tv_school_open_time-->>"+dateText);
                // Date changes alternate between departure (i == 0) and return (i == 1). The
                // counter is reset each time the dialog opens, so the first pick sets the
                // departure date.
                if(i==0){
                    btn_start_data.setText("出发"+"   "+dateText);
                    // Builds the departure moment from the picked year, month and day; Calendar
                    // takes the zero-based month as given.
                    Calendar departure = Calendar.getInstance();
                    departure.set(year, monthOfYear, dayOfMonth);
                    // Moves the picker's minimum to the departure day, so the return date picked
                    // next cannot come before it.
                    view.setMinDate(departure.getTimeInMillis());
                    // The departure is written to the form straight away, so closing the dialog
                    // after one pick still keeps it.
                    tv_choice_data .setText(dateText);
                    i=1;
                }else if(i==1){
                    btn_end_data.setText("返回"+"   "+dateText);
                    // Shows the return date view, which one-way mode hides.
                    tv_choice_data_end.setVisibility(View.VISIBLE);
                    tv_choice_data_end .setText(dateText);
                    // Resets to 0, so a third change overwrites the departure again.
                    i=0;
                }
            }
        });
        dialog2.setContentView(dialogView);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window dialogWindow = dialog2.getWindow();
        lp.copyFrom(dialogWindow.getAttributes());         //获得对话框当前的参数值
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog2.show();
        dialogWindow.setAttributes(lp);

        // Confirm only closes the dialog; both dates were already written to the form while
        // picking.
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });

    }

    /**
     * Filled from the end-date view at search time and sent as "start_datetow".
     */
    private String endDate;

    //    接收到回传的值
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes 500 and 800 are handled the same way. Both take the "city" extra, and the
        // request code alone decides which view gets it.
        if (resultCode == 500 & requestCode == 400) {
            fromCity = data.getStringExtra("city");
            tv_city_to.setText(fromCity);
            Log.e("TAG", "school----" + fromCity);
        }

        // Request code 600 came from the arrival view, so the picked city goes there and into
        // toCity.
        if (resultCode == 500 & requestCode == 600) {
            toCity=data.getStringExtra("city");
            tv_city_back.setText( toCity);
            Log.e("TAG", "school----" + toCity);
        }
        // Same handling as the 500 case for the departure view.
        if (resultCode == 800 & requestCode == 400) {
            fromCity = data.getStringExtra("city");
            tv_city_to.setText(fromCity);
            Log.e("TAG", "school----" + fromCity);
        }

        // Same handling as the 500 case for the arrival view.
        if (resultCode == 800 & requestCode == 600) {
            toCity=data.getStringExtra("city");
            tv_city_back.setText( toCity);
            Log.e("TAG", "school----" + toCity);
        }
    }
}
