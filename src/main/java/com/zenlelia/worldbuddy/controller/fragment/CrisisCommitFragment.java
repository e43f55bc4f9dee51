/*
 * Collects a crisis-management request form, checks it and posts it to the server, then opens
 * ButlerServiceDetailsActivity when the server answers with code 200. onCreateView reads uid and
 * token from the hosting CrisisManagementActivity, captures today's date for the date picker,
 * binds the views and sends taps on the date label, the school label and the submit button to
 * onClick. The school label starts SchoolActivity with request code 3, and onActivityResult stores
 * the chosen school id, which the submit check requires. On submit, onClick copies the inputs into
 * fields and builds the problem code list from the checkboxes; it calls dataToNet only once every
 * check passes.
 */
package com.zenlelia.worldbuddy.controller.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.view.homepage.ButlerServiceDetailsActivity;
import com.zenlelia.worldbuddy.view.homepage.CrisisManagementActivity;
import com.zenlelia.worldbuddy.view.homepage.SchoolActivity;
import com.zenlelia.worldbuddy.view.levelcity.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

public class CrisisCommitFragment extends Fragment implements View.OnClickListener{

    private EditText et_name;
    private EditText et_age;
    private EditText et_phoneNum;
    private TextView tv_time;
    private TextView tv_school;
    private EditText et_issure_details;
    private CheckBox cb_school_dismiss;
    private CheckBox cb_health;
    private CheckBox cb_psychology;
    private CheckBox cb_low;
    private RadioButton rb_no_transform;
    private RadioButton rb_yes_transform;
    private Button btn_commit_crisis;
    private String phone;
    private String name;
    private String mark;
    private String is_in_time;
    private String age;
    /**
     * 0 for the "no" radio button and 1 for "yes". It starts at 0 and keeps its previous value
     * when neither button is checked, so an untouched pair fails the submit check.
     */
    private int isTime;
    private String go_at;
    /**
     * Stays null until SchoolActivity returns a result, and the submit check treats null as empty.
     */
    private String school;
    private Context context;
    private String health;
    private String schoolDismiss;
    private String psychology;
    private String low;
    /**
     * Array form of code, rebuilt on every submit tap; dataToNet joins it with commas.
     */
    private String[] codeIssure;
    /**
     * Today's date from getDate, used only as the picker's first selection; month is zero-based as
     * Calendar returns it.
     */
    private int year;
    private int month;
    private int day;
    private Calendar cal;
    /**
     * Static, so every instance shares these and sees whatever the most recently created view
     * copied from its activity; dataToNet reads them at submit time.
     */
    private static String uid;
    private static String token;
    private List<String> code;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_crisis_commit, container, false);

        // The cast requires the fragment to be hosted by CrisisManagementActivity; any other host
        // throws ClassCastException here.
        CrisisManagementActivity crisisManagementActivity = (CrisisManagementActivity) getActivity();
        uid = crisisManagementActivity.u_id;
        token = crisisManagementActivity.token;

        // Must run before any tap on tv_time, because the picker is built from year, month and
        // day.
        getDate();

        initView(v);
        // Needs the views bound by initView first, or setOnClickListener is called on null fields.
        initListener();

        return v;
    }

    private void initView(View v) {
        et_name = (EditText) v.findViewById(R.id.et_name);
        et_age = (EditText) v.findViewById(R.id.et_age);
        et_phoneNum = (EditText) v.findViewById(R.id.et_phoneNum);
        et_issure_details = (EditText) v.findViewById(R.id.et_issure_details);
        tv_time = (TextView) v.findViewById(R.id.tv_time);
        tv_school = (TextView) v.findViewById(R.id.tv_school);
        cb_school_dismiss = (CheckBox) v.findViewById(R.id.cb_school_dismiss);
        cb_health = (CheckBox) v.findViewById(R.id.cb_health);
        cb_psychology = (CheckBox) v.findViewById(R.id.cb_psychology);
        cb_low = (CheckBox) v.findViewById(R.id.cb_low);
        rb_no_transform = (RadioButton) v.findViewById(R.id.rb_no_transform);
        rb_yes_transform = (RadioButton) v.findViewById(R.id.rb_yes_transform);
        btn_commit_crisis = (Button) v.findViewById(R.id.btn_commit_crisis);
    }


    private void initListener() {
        btn_commit_crisis.setOnClickListener(this);
        // Date and school come from a picker and from SchoolActivity, so both labels route their
        // taps through onClick along with the submit button.
        tv_time.setOnClickListener(this);
        tv_school.setOnClickListener(this);


    }
    /**
     * 获取日期
     */
    private void getDate() {
        cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        Log.i("wxy","year"+ year);
        month = cal.get(Calendar.MONTH);
        day = cal.get(Calendar.DATE);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_time:
                //创建点击事件回调
                DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        //设置TextView显示最新的时间
                        tv_time.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);


                    }
                };
                // Theme 0 means the default dialog theme; the picker always opens on the date
                // captured when the view was created, not on the last one picked.
                DatePickerDialog datePickerDialog = new DatePickerDialog(
                        getActivity(), 0, listener, year, month, day);

                datePickerDialog.show();
                break;

            case R.id.tv_school:
                Intent intent = new Intent(getActivity(), SchoolActivity.class);
                // Request code 3 pairs with the result code 4 branch in onActivityResult, which
                // reads the school id and name.
                startActivityForResult(intent, 3);
                break;

            case R.id.btn_commit_crisis:
                name = et_name.getText().toString();
                age = et_age.getText().toString();
                phone = et_phoneNum.getText().toString();
                name = et_name.getText().toString();
                name = et_name.getText().toString();
                mark = et_issure_details.getText().toString();


                // A fresh list on each tap keeps codes from an earlier submit out. The order
                // follows the checks below, e.g. health and low checked gives [10002, 10004].
                code = new ArrayList<>();

                if (cb_school_dismiss.isChecked()) {
                    schoolDismiss = "10001";
                    System.out.println("----->>10001");
                    code.add(schoolDismiss);
                }
                if (cb_health.isChecked()) {
                    health = "10002";
                    System.out.println("----->>10002");
                    code.add(health);
                }
                if (cb_psychology.isChecked()) {
                    psychology = "10003";
                    System.out.println("----->>10003");
                    code.add(psychology);
                }
                if (cb_low.isChecked()) {
                    low = "10004";
                    System.out.println("----->>10004");
                    code.add(low);

                }

                codeIssure = code.toArray(new String[code.size()]);
                System.out.println("---->>issure" + codeIssure);


                if (rb_no_transform.isChecked()) {
                    isTime = 0;
                } else if (rb_yes_transform.isChecked()) {
                    isTime = 1;
                }
                // Checks run in this order and only the first failure is toasted; text fields are
                // not trimmed, so a value made only of spaces passes.
                if (name.isEmpty()) {
                    ToastUtil.showToast(getActivity(), "姓名不能为空");
                } else if (age.isEmpty()) {
                    ToastUtil.showToast(getActivity(), "年龄不能为空");
                } else if (phone.isEmpty()) {
                    ToastUtil.showToast(getActivity(), "手机号码不能为空！");
                } else if (tv_time.getText().toString().isEmpty()) {
                    ToastUtil.showToast(getActivity(), "来美时间不能为空！");
                } else if (school == null || school.isEmpty()) {
                    ToastUtil.showToast(getActivity(), "学校名称不能为空！");
                } else if (isTime == 0){
                    ToastUtil.showToast(getActivity(), "证件不在有效期！");
                } else {
                    dataToNet();
                }

                break;
        }
    }

    /**
     * 上传审核
     */
    private void dataToNet() {
        // Values come from the fields set in onClick just before this call, except go_at, which is
        // read from the label again.
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("full_name", name);
        map.put("age", age);
        map.put("phone", phone);
        map.put("go_at",tv_time.getText().toString() );
        map.put("school", school);
        // Fixed at 1, because this method is reached only after the isTime == 0 check has failed.
        map.put("is_in_time", "1");
        // All codes go under one key as a single comma-joined string, e.g. "10002,10004"; with no
        // box checked this is an empty string.
        map.put("problem_arr[]", android.text.TextUtils.join(",", codeIssure));
        map.put("mark", mark);
        map.put("token", token);

        // The token is sent both in the query string and as a form parameter.
        String url = MyUrl.CrisisCommit + "?token=" + token;

        OkHttpUtils
                .post()
                .url(url)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG","危机处理订单请求失败--->"+e.getMessage());
                        ToastUtil.showToast(getActivity(), "上传失败");
                    }

                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject json=new JSONObject(response);
                            String code = json.getString("code");
                            System.out.println("----->>"+code);
                            // The server's code is compared as a string; any value other than
                            // "200" shows the failure toast.
                            if(code.equals("200")) {
                                Intent intent = new Intent(getActivity(), ButlerServiceDetailsActivity.class);
                                intent.putExtra("type", "2");
                                startActivity(intent);
                            }else{
                                ToastUtil.showToast(getActivity(), "上传失败");
                            }

                        } catch (Exception e) {
                            // A response that isn't JSON or has no code field is only printed, so
                            // the user sees neither the toast nor the next screen; the success log
                            // below still runs.
                            e.printStackTrace();
                        }

                        Log.e("TAG","危机处理订单上传时间请求成功------------------->"+response);
                    }
                });
    }

    /**
     * 回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // & on two booleans evaluates both sides and gives the same result as && here; request
        // code 1 only logs the returned code.
        if (requestCode == 1 & resultCode == 2) {
            String code = data.getStringExtra("code");
            Log.e("TAG","code---------"+code);

        } else if (requestCode == 3 & resultCode == 4) {
            // school stores the school's id (the "ids" extra), which is the value sent to the server;
            // "a_school" is only the row's place in the picker. The label shows the "name" extra.
            school  = data.getStringExtra("ids");
            String schoolName = data.getStringExtra("name");
            tv_school.setText(schoolName);
            Log.e("TAG","school----"+schoolName);
        } else if (requestCode == 5 & resultCode == 6) {
            data.getStringExtra("car_type");
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

}
