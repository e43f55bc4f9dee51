/*
 * Lets the user pick a start and an end time of day and hands them back to the caller as
 * START_TIME and END_TIME extras. Tapping either time text opens a 24-hour TimePickerDialog that
 * writes "hour:minute" into that text view. The save button reads both texts back and checks that
 * each one was picked and that start comes before end. It then sets the result and finishes.
 */
package com.zenlelia.worldbuddy.calendar;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.zenlelia.worldbuddy.R;

import java.util.Calendar;

/**
 * 时间选择页面
 */

public class TimePickerActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView tvStartTime;
    private TextView tvEndTime;
    private Button btnSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_picker);
        initView();
    }

    private void initView() {
        tvStartTime = (TextView) findViewById(R.id.tv_start_time_select);
        tvEndTime = (TextView) findViewById(R.id.tv_end_time_select);
        tvStartTime.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);
        btnSave = (Button) findViewById(R.id.btn_save);
        btnSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start_time_select:
            case R.id.tv_end_time_select:
                // Both time views share one handler, and the view id decides which text the dialog
                // fills.
                showTimePickerDialog(v.getId());
                break;
            case R.id.btn_save:
                saveTimeAndFinish();
                break;
        }
    }

    private void saveTimeAndFinish() {
        String startTime = tvStartTime.getText().toString();
        String endTime = tvEndTime.getText().toString();
        // A time counts as chosen only when its text differs from this fixed prompt string.
        boolean isStep = !"请选择起始服务时间".equals(startTime);
        if (!isStep) {
            showToast("请选择起始时间");
            return;
        }
        isStep = !"请选择结束服务时间".equals(endTime);
        if (!isStep) {
            showToast("请选择结束时间");
            return;
        }
        // Start must be strictly earlier than end. For 9:05 and 9:05, toMinutes gives 545 - 545 =
        // 0, which is not below zero, so equal times are rejected.
        isStep = toMinutes(startTime) - toMinutes(endTime) < 0;
        if (!isStep) {
            showToast("起始时间不能大于结束时间,请重新选择!");
            return;
        }

        // The launching intent itself carries the result extras back.
        Intent data = getIntent();
        data.putExtra("START_TIME", startTime);
        data.putExtra("END_TIME", endTime);
        setResult(RESULT_OK, data);
        finish();

    }

    /**
     * 将 "时:分" 格式的时间转换为分钟数，分钟可能不足两位
     */
    private int toMinutes(String time) {
        String[] parts = time.split(":");
        // For "9:5" this gives 9 * 60 + 5 = 545. Text without a colon, or with non-digits, throws.
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    private void showTimePickerDialog(final int selectViewId) {
        // The dialog opens at the current hour and minute, in 24-hour mode.
        TimePickerDialog dialog = new TimePickerDialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                switch (selectViewId) {
                    case R.id.tv_start_time_select:
                        // Minutes are not zero-padded, so 9:05 is stored as "9:5", the form
                        // toMinutes parses.
                        tvStartTime.setText(hourOfDay + ":" + minute);
                        break;
                    case R.id.tv_end_time_select:
                        tvEndTime.setText(hourOfDay + ":" + minute);
                        break;
                }
            }
        }, Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE), true);
        dialog.show();
    }

    @Override
    protected void onPause() {
        // Runs on every pause, including the one after finish(), and sets the same intent as the
        // result. That intent therefore carries this message extra alongside any times
        // saveTimeAndFinish put there.
        Intent data = getIntent();
        data.putExtra("ERROR_MESSAGE", "选择服务时间失败！请重新选择");
        setResult(RESULT_OK, data);
        super.onPause();
    }
}
