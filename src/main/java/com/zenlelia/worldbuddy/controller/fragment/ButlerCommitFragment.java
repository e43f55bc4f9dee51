/*
 * Collects a butler-service booking form and posts it to the server. onCreateView takes the
 * session token from the host activity, records today's date for the date picker, binds the views,
 * wires the listeners and starts the trip list with one row. On submit, onClick turns the
 * checkboxes and counters into fields and builds indexed trip parameters from the adapter. It then
 * runs the checks in a fixed order and calls dataToNet only if all pass. dataToNet posts
 * everything and, on a "200" code, opens the details activity with type "2".
 */
package com.zenlelia.worldbuddy.controller.fragment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.controller.adapter.homeAdapter.ButlerTripAdapter;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.view.NumberAddSubView;
import com.zenlelia.worldbuddy.view.homepage.ButlerServiceDetailsActivity;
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

/**
 * 管家服务预约Fragment
 */

public class ButlerCommitFragment extends Fragment implements View.OnClickListener {
    /**
     * Session token copied from the host activity in onCreateView; it is sent both as a query
     * parameter and as a form field.
     */
    String token;
    private RelativeLayout rlAddTrip;
    private RecyclerView lv_trip;
    /**
     * Today's date, filled once by getDate; month stays zero-based as Calendar returns it, which
     * is the form DatePickerDialog takes.
     */
    private Calendar cal;
    private int year;
    private int month;
    private int day;
    private EditText etPlayDate;
    private EditText etName;
    private EditText etPhoneNum;
    private NumberAddSubView playNum;
    private NumberAddSubView adultNum;
    private NumberAddSubView childNum;
    private NumberAddSubView dayNum;
    private RadioGroup rg_transform, rg_guide;
    private CheckBox cb_transform, cb_guide, cb_ticket, cb_shuttle_bus;
    private RadioButton rb_girl_transform, rb_boy_transform, rb_girl_guide, rb_boy_guide;
    /**
     * Server codes for the four extras, set in onClick just before validation and read by
     * dataToNet.
     */
    private int transformNum, guideNum, ticketNum, shuttleNum;
    private EditText ed_other;
    private Button btn_commit;
    /**
     * Counter and text values captured on submit; dataToNet reads playNumA, adultNumA and
     * childNumA from these fields.
     */
    private int days, playNumA, adultNumA, childNumA, dayNumA;
    private String citys, name, phoneNum, data;
    /**
     * Row labels for the trip adapter; its size is the number of trip rows shown, from one up to
     * seven.
     */
    private List list;
    private ButlerTripAdapter butlerTripAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_butler_commit, container, false);
        // The cast requires the host to be ButlerServiceDetailsActivity, and any other host throws
        // ClassCastException. The token is read only once, so later changes in the activity are
        // not seen here.
        ButlerServiceDetailsActivity activity = (ButlerServiceDetailsActivity) getActivity();
        token = activity.token;
        getDate();
        // initView must run before initListener and initDate, because both use the views it binds.
        initView(view);
        initListener();
        initDate();
        return view;
    }

    private void initDate() {
        // Starts with a single trip row labelled (一); taps on rl_add_trip append more labels.
        list = new ArrayList();
        list.add("(一)");
        butlerTripAdapter = new ButlerTripAdapter(getActivity(), list);
        lv_trip.setAdapter(butlerTripAdapter);
        lv_trip.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    }

    private void initView(View view) {
        etPlayDate = (EditText) view.findViewById(R.id.edPlayDate);
        etName = (EditText) view.findViewById(R.id.et_name);
        etPhoneNum = (EditText) view.findViewById(R.id.et_phoneNum);
        ed_other = (EditText) view.findViewById(R.id.ed_other);
        playNum = (NumberAddSubView) view.findViewById(R.id.number_add_sub_view);
        adultNum = (NumberAddSubView) view.findViewById(R.id.number_add_sub_adult);
        childNum = (NumberAddSubView) view.findViewById(R.id.number_add_sub_child);
        rg_transform = (RadioGroup) view.findViewById(R.id.rg_transform);
        rb_girl_transform = (RadioButton) view.findViewById(R.id.rb_girl_transform);
        rb_boy_transform = (RadioButton) view.findViewById(R.id.rb_boy_transform);
        cb_transform = (CheckBox) view.findViewById(R.id.cb_transform);
        rg_guide = (RadioGroup) view.findViewById(R.id.rg_guide);
        rb_girl_guide = (RadioButton) view.findViewById(R.id.rb_girl_guide);
        rb_boy_guide = (RadioButton) view.findViewById(R.id.rb_boy_guide);
        cb_guide = (CheckBox) view.findViewById(R.id.cb_guide);
        cb_ticket = (CheckBox) view.findViewById(R.id.cb_ticket);
        cb_shuttle_bus = (CheckBox) view.findViewById(R.id.cb_shuttle_bus);
        rlAddTrip = (RelativeLayout) view.findViewById(R.id.rl_add_trip);
        lv_trip = (RecyclerView) view.findViewById(R.id.lv_trip);
        btn_commit = (Button) view.findViewById(R.id.btn_commit);
    }

    private void initListener() {
        // Sets the starting enabled state, because the change listener below fires only on later
        // toggles.
        if (cb_transform.isChecked()) {
            enableRadioGroup(rg_transform);
        } else if (!cb_transform.isChecked()) {
            disableRadioGroup(rg_transform);
        }
        cb_transform.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (cb_transform.isChecked()) {
                    enableRadioGroup(rg_transform);
                } else if (!cb_transform.isChecked()) {
                    disableRadioGroup(rg_transform);
                }
            }
        });
        if (cb_guide.isChecked()) {
            enableRadioGroup(rg_guide);
        } else if (!cb_guide.isChecked()) {
            disableRadioGroup(rg_guide);
        }
        cb_guide.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (cb_guide.isChecked()) {
                    enableRadioGroup(rg_guide);
                } else if (!cb_guide.isChecked()) {
                    disableRadioGroup(rg_guide);
                }
            }
        });
        etPlayDate.setOnClickListener(this);
        rlAddTrip.setOnClickListener(this);
        btn_commit.setOnClickListener(this);
    }

    public void disableRadioGroup(RadioGroup testRadioGroup) {
        // Clearing first means a re-enabled group starts with no choice, so the submit checks make
        // the user pick a type again.
        testRadioGroup.clearCheck();
        for (int i = 0; i < testRadioGroup.getChildCount(); i++) {
            testRadioGroup.getChildAt(i).setEnabled(false);
        }
    }

    public void enableRadioGroup(RadioGroup testRadioGroup) {
        for (int i = 0; i < testRadioGroup.getChildCount(); i++) {
            testRadioGroup.getChildAt(i).setEnabled(true);
        }
    }

    private void getDate() {
        // Captured once at view creation, so the dialog opens on this date even if the fragment
        // lives past midnight.
        cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        Log.i("wxy", "year" + year);
        month = cal.get(Calendar.MONTH);
        day = cal.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                // The extras' codes are read from the boxes at submit time. The "translate" code is 1
                // when the box is unchecked, and 2 or 3 for the two radio buttons; "guide" likewise.
                if (!cb_transform.isChecked()) {
                    transformNum = 1;
                } else if (cb_transform.isChecked() && rb_girl_transform.isChecked()) {
                    transformNum = 2;
                } else if (cb_transform.isChecked() && rb_boy_transform.isChecked()) {
                    transformNum = 3;
                }
                if (!cb_guide.isChecked()) {
                    guideNum = 1;
                } else if (cb_guide.isChecked() && rb_girl_guide.isChecked()) {
                    guideNum = 2;
                } else if (cb_guide.isChecked() && rb_boy_guide.isChecked()) {
                    guideNum = 3;
                }
                // Ticket and shuttle use the opposite scheme to translate and guide: 1 when
                // checked and 2 when not.
                if (cb_ticket.isChecked()) {
                    ticketNum = 1;
                } else {
                    ticketNum = 2;
                }
                if (cb_shuttle_bus.isChecked()) {
                    shuttleNum = 1;
                } else {
                    shuttleNum = 2;
                }
                // Trip parameters are keyed by row index from 0, so two selected cities give
                // trip[0][destination] and trip[1][destination]. Days follow the same pattern.
                List<String> selectedCities=butlerTripAdapter.getSelectedCities();
                List<String> selectedDay=butlerTripAdapter.getPlayD();
                Map<String,String> map1=new HashMap<>();
                for (int i=0;i<selectedCities.size();i++){
                    String name="trip["+i+"][destination]";
                    String content=selectedCities.get(i);
                    map1.put(name,content);
                }
                Map<String,String> mapD=new HashMap<>();
                for (int i=0;i<selectedDay.size();i++){
                    String name="trip["+i+"][days]";
                    String content=selectedDay.get(i);
                    mapD.put(name,content);
                }
                playNumA = playNum.getValue();
                adultNumA = adultNum.getValue();
                childNumA = childNum.getValue();
                name = etName.getText().toString();
                phoneNum = etPhoneNum.getText().toString();
                System.out.println("---->>playNumA" + playNumA);
                System.out.println("---->>" + butlerTripAdapter.getPlayD().get(0));
                // Checks run in this order, and only the first failure is shown as a toast. The
                // radio checks catch a ticked box with no type chosen.
                if (etPlayDate.getText().toString().isEmpty()) {
                    ToastUtil.showToast(getActivity(), "出游日期不能为空！");
                } else if (playNumA < 1) {
                    ToastUtil.showToast(getActivity(), "出游人数不能为空！");
                } else if (adultNumA < 1) {
                    ToastUtil.showToast(getActivity(), "成人人数不能为空！");
                } else if (name.isEmpty()) {
                    ToastUtil.showToast(getActivity(), "姓名不能为空！");
                } else if (phoneNum.isEmpty()) {
                    ToastUtil.showToast(getActivity(), "手机号不能为空！");
                } else if (cb_transform.isChecked() && !rb_girl_transform.isChecked() && !rb_boy_transform.isChecked()) {
                    ToastUtil.showToast(getActivity(), "请选择翻译类型！");
                } else if (cb_guide.isChecked() && !rb_girl_guide.isChecked() && !rb_boy_guide.isChecked()) {
                    ToastUtil.showToast(getActivity(), "请选择导游类型！");
                } else {
                    dataToNet(map1,mapD);
                }
                break;
            case R.id.edPlayDate:
                DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, so it is shifted by one. Parts are not
                        // zero-padded, so month index 2 and day 5 end as "-3-5".
                        etPlayDate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    }
                };
                // Opens on the date captured by getDate, not on any date already typed in the
                // field.
                DatePickerDialog dialog = new DatePickerDialog(getActivity(), 0, listener, year, month, day);
                dialog.show();
                break;
            case R.id.rl_add_trip:
                // Each tap appends the next label in sequence up to (七). At seven rows nothing is
                // added, though the adapter is still refreshed.
                int tripSize = list.size();
                if (tripSize == 1) {
                    list.add("(二)");
                } else if (tripSize == 2) {
                    list.add("(三)");
                } else if (tripSize == 3) {
                    list.add("(四)");
                } else if (tripSize == 4) {
                    list.add("(五)");
                } else if (tripSize == 5) {
                    list.add("(六)");
                } else if (tripSize == 6) {
                    list.add("(七)");
                }
                butlerTripAdapter.notifyDataSetChanged();
            default:
                break;
        }
    }

    /**
     * Builds the form body from the fixed fields and the two trip maps, then posts it
     * asynchronously. The trip maps are merged last, so their keys replace any entry of the same
     * name set earlier.
     */
    private void dataToNet(Map<String, String> map,Map<String, String> mapD) {
        Map<String, String> map1s = new HashMap();
        map1s.put("excursion_date", etPlayDate.getText().toString());
        map1s.put("people_num", "" + playNumA);
        if (mapD.containsKey("trip[1][days]")) {
            // This stores today's day of month when a second trip row exists. The putAll of mapD
            // below then replaces it with that row's own value.
            map1s.put("trip[1][days]", "" + day);
        }
        map1s.put("adult_num", "" + adultNumA);
        map1s.put("children_num", "" + childNumA);
        map1s.put("passenger_name", etName.getText().toString());
        map1s.put("phone", etPhoneNum.getText().toString());
        map1s.put("translate", "" + transformNum);
        map1s.put("guide", "" + guideNum);
        map1s.put("ticket", "" + ticketNum);
        map1s.put("shuttle_bus", "" + shuttleNum);
        map1s.put("mark", ed_other.getText().toString());
        map1s.put("token", token);
        map1s.putAll(map);
        map1s.putAll(mapD);
        // The token is sent in the query string as well as in the form body.
        String url = MyUrl.ButlerService + "?token=" + token;
        OkHttpUtils
                .post()
                .url(url)
                .params(map1s)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // Failures are only logged, and the user sees no message.
                        Log.e("TAG", "管家服务订单请求失败--->" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString also returns a numeric code as text, so a number 200 still
                            // matches. Parse errors, including a missing code, are caught and
                            // printed, and the log after the try runs either way.
                            String code = jsonObject.getString("code");
                            System.out.println("----->>" + code);
                            if (code.equals("200")) {
                                // A success opens the details activity again with type "2".
                                Intent i=new Intent(getActivity(),ButlerServiceDetailsActivity.class);
                                i.putExtra("type","2");
                                startActivity(i);

                            } else {
                                ToastUtil.showToast(getActivity(), "上传失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e("TAG", "管家服务订单上传时间请求成功------------------->" + response);
                    }
                });
    }
}
