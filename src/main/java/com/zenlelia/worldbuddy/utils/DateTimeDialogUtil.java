/*
 * Shows a dialog whose date picker and optional time picker edit one shared Calendar. The class
 * listens to both pickers, so each change lands in mCalendar and refreshes the dialog title. The
 * 设置 button formats that Calendar into the TextView passed to dateTimePicKDialog. One
 * SimpleDateFormat both parses the starting text and formats the result, so its pattern fixes both
 * the accepted input and the output form.
 */
package com.zenlelia.worldbuddy.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.zenlelia.worldbuddy.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A dialog to pick a date and a time of day; "设置" writes the pick into the given field as
 * "yyyy-MM-dd HH:mm", "取消" leaves it. It starts at initDateTime, else at the field's own
 * value, else now.
 */
public class DateTimeDialogUtil implements DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {

    private final Activity mActivity;
    private final String mInitDateTime;
    private final boolean mWithTime;
    private final SimpleDateFormat mFormat;
    /**
     * Seeded in dateTimePicKDialog, changed by the listener callbacks, and read by the title and
     * the 设置 button.
     */
    private final Calendar mCalendar = Calendar.getInstance();
    /**
     * Set only after show() returns, so updateTitle skips any callback that arrives before then.
     */
    private AlertDialog mDialog;

    public DateTimeDialogUtil(Activity activity, String initDateTime) {
        this(activity, initDateTime, true);
    }

    /**
     * Package-private: DateTimePickDialogUtil uses it with withTime false.
     */
    DateTimeDialogUtil(Activity activity, String initDateTime, boolean withTime) {
        mActivity = activity;
        mInitDateTime = initDateTime;
        mWithTime = withTime;
        mFormat = new SimpleDateFormat(withTime ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd", Locale.CHINA);
    }

    public AlertDialog dateTimePicKDialog(final TextView inputText) {
        // An empty initDateTime falls back to the field's current text.
        String start = !TextUtils.isEmpty(mInitDateTime) ? mInitDateTime : String.valueOf(inputText.getText());
        try {
            // Empty or differently shaped text fails to parse and starts at the current moment; a
            // date-only text fails the pattern that includes the time.
            mCalendar.setTime(mFormat.parse(start));
        } catch (ParseException e) {
            mCalendar.setTimeInMillis(System.currentTimeMillis());
        }

        // The spinner pickers of item_data.xml fit one screen with 设置 and 取消; its own 确定 is not used here.
        View layout = LayoutInflater.from(mActivity).inflate(R.layout.item_data, null);
        layout.findViewById(R.id.btn_sure).setVisibility(View.GONE);
        DatePicker datePicker = (DatePicker) layout.findViewById(R.id.datePicker);
        // Passing this as the listener sends each date change to onDateChanged.
        datePicker.init(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH),
                mCalendar.get(Calendar.DAY_OF_MONTH), this);
        TimePicker timePicker = (TimePicker) layout.findViewById(R.id.timePicker);
        // In date-only mode hour and minute keep whatever the parse or the clock gave them, and
        // the output format leaves them out.
        timePicker.setVisibility(mWithTime ? View.VISIBLE : View.GONE);
        if (mWithTime) {
            timePicker.setIs24HourView(true);
            timePicker.setCurrentHour(mCalendar.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(mCalendar.get(Calendar.MINUTE));
            timePicker.setOnTimeChangedListener(this);
        }

        mDialog = new AlertDialog.Builder(mActivity)
                .setTitle(mFormat.format(mCalendar.getTime()))
                .setView(layout)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The Calendar is read when the button is pressed, so every change made
                        // while the dialog was open is included.
                        inputText.setText(mFormat.format(mCalendar.getTime()));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
        // Already showing; it is returned so the caller can dismiss it.
        return mDialog;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // This three-argument set leaves hour and minute alone, so changing the date keeps the
        // chosen time.
        mCalendar.set(year, monthOfYear, dayOfMonth);
        updateTitle();
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        mCalendar.set(Calendar.MINUTE, minute);
        updateTitle();
    }

    private void updateTitle() {
        if (mDialog != null) {
            mDialog.setTitle(mFormat.format(mCalendar.getTime()));
        }
    }
}
