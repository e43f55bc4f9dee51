/*
 * Holds the allowed range as two Calendars cut to whole minutes, built once in the constructor,
 * and creates the dialog with its five wheels only on the first show, then reuses it. After any
 * wheel change updateRanges re-bounds every wheel from year down to minute, so only times inside
 * the range can be picked; setRange clamps each wheel's current value into its new bounds. show
 * sets the wheels one at a time from year down, re-bounding after each, because each lower wheel's
 * bounds depend on the values above it.
 */
package com.zenlelia.worldbuddy.view.datapickermanager;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A bottom dialog with year / month / day (and, if shown, hour / minute) wheels limited to the
 * range [startDate, endDate], both "yyyy-MM-dd HH:mm". show(time) opens it at the given time
 * (clamped to the range; "yyyy-MM-dd" alone is accepted too); "确定" hands the chosen time to the
 * ResultHandler as "yyyy-MM-dd HH:mm" and closes, "取消" just closes.
 */
public class CustomDatePicker {

    public interface ResultHandler {
        void handle(String time);
    }

    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    private final Context mContext;
    private final ResultHandler mHandler;
    private final Calendar mStart = Calendar.getInstance();
    private final Calendar mEnd = Calendar.getInstance();
    private boolean mShowTime = true;
    private boolean mLoop = true;

    private Dialog mDialog;
    private NumberPicker mYear, mMonth, mDay, mHour, mMinute;
    private View mHourUnit, mMinuteUnit;

    /**
     * An unreadable start falls back to the epoch and an unreadable end to the current time.
     */
    public CustomDatePicker(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        mContext = context;
        mHandler = resultHandler;
        Date start = parse(startDate);
        Date end = parse(endDate);
        mStart.setTime(start != null ? start : new Date(0));
        mEnd.setTime(end != null ? end : new Date());
        // An end before the start collapses the range to the start time alone.
        if (mEnd.before(mStart)) {
            mEnd.setTime(mStart.getTime());
        }
        // Seconds are cleared so comparisons work per minute; for example an end taken from the
        // current time at 10:30:45 becomes 10:30:00, so a selected 10:30 does not count as after
        // it.
        clearSeconds(mStart);
        clearSeconds(mEnd);
    }

    /** Whether the hour and minute wheels are shown. */
    public void showSpecificTime(boolean show) {
        mShowTime = show;
        // Before the first show there are no wheels; show applies the flag when it opens.
        if (mDialog != null) applyTimeVisibility();
    }

    /** Whether the wheels wrap around from last to first value. */
    public void setIsLoop(boolean isLoop) {
        mLoop = isLoop;
        // Likewise only reapplied once the wheels exist; until then the flag is used when show
        // first sets the ranges.
        if (mDialog != null) updateRanges();
    }

    /** Opens the picker at time (clamped to the range); an unreadable time opens at the start. */
    public void show(String time) {
        // Must run first, since the wheels it looks up are used below.
        ensureDialog();
        Calendar selected = Calendar.getInstance();
        Date date = parse(time);
        selected.setTime(date != null ? date : mStart.getTime());
        clearSeconds(selected);
        if (selected.before(mStart)) selected.setTime(mStart.getTime());
        if (selected.after(mEnd)) selected.setTime(mEnd.getTime());

        // Example: range 2020-03-15 08:00 to 2021-06-10 18:30 and selected 2020-05-20 09:05; year
        // 2020 is the start year, so the next updateRanges limits months to 3..12, then day 20 is
        // not the start day, so hours go 0..23 and minutes 0..59.
        setRange(mYear, mStart.get(Calendar.YEAR), mEnd.get(Calendar.YEAR));
        mYear.setValue(selected.get(Calendar.YEAR));
        updateRanges();
        mMonth.setValue(selected.get(Calendar.MONTH) + 1);
        updateRanges();
        mDay.setValue(selected.get(Calendar.DAY_OF_MONTH));
        updateRanges();
        mHour.setValue(selected.get(Calendar.HOUR_OF_DAY));
        updateRanges();
        mMinute.setValue(selected.get(Calendar.MINUTE));
        // Applied on every show, so a change made through showSpecificTime before the first show
        // takes effect here.
        applyTimeVisibility();
        mDialog.show();
    }

    private static Date parse(String text) {
        if (text == null) return null;
        text = text.trim();
        // The full format is tried first; a date-only string parses to midnight. Non-lenient
        // parsing rejects impossible dates such as month 13, which then fall through to null.
        String[] formats = {FORMAT, "yyyy-MM-dd"};
        for (String f : formats) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(f, Locale.CHINA);
                sdf.setLenient(false);
                return sdf.parse(text);
            } catch (ParseException ignored) {
                // try the next format
            }
        }
        return null;
    }

    private static void clearSeconds(Calendar c) {
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }

    private void ensureDialog() {
        // Only the first call builds anything; later shows reuse the same dialog, wheels and
        // listeners.
        if (mDialog != null) return;
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setCancelable(true);
        mDialog.setContentView(R.layout.custom_date_picker);
        Window window = mDialog.getWindow();
        if (window != null) {
            // The window sits at the bottom of the screen at full width.
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        mYear = (NumberPicker) mDialog.findViewById(R.id.np_date_picker_year);
        mMonth = (NumberPicker) mDialog.findViewById(R.id.np_date_picker_month);
        mDay = (NumberPicker) mDialog.findViewById(R.id.np_date_picker_day);
        mHour = (NumberPicker) mDialog.findViewById(R.id.np_date_picker_hour);
        mMinute = (NumberPicker) mDialog.findViewById(R.id.np_date_picker_minute);
        mHourUnit = mDialog.findViewById(R.id.tv_date_picker_hour_unit);
        mMinuteUnit = mDialog.findViewById(R.id.tv_date_picker_minute_unit);

        NumberPicker.Formatter twoDigits = new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // Month, day, hour and minute show two digits, e.g. 5 as "05"; the year keeps its
                // plain value.
                return String.format(Locale.CHINA, "%02d", value);
            }
        };
        NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateRanges();
            }
        };
        for (NumberPicker p : new NumberPicker[]{mYear, mMonth, mDay, mHour, mMinute}) {
            // Blocking descendant focus keeps the wheels' inner text fields from taking focus, so
            // the keyboard does not open.
            p.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            p.setOnValueChangedListener(onChange);
            if (p != mYear) p.setFormatter(twoDigits);
        }

        mDialog.findViewById(R.id.tv_date_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.findViewById(R.id.tv_date_picker_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hour and minute are read even when hidden; they still hold the clamped values
                // from show, so the result always has HH:mm, e.g. "2021-06-10 09:05".
                String time = String.format(Locale.CHINA, "%04d-%02d-%02d %02d:%02d", mYear.getValue(),
                        mMonth.getValue(), mDay.getValue(), mHour.getValue(), mMinute.getValue());
                // The dialog is closed before the handler runs.
                mDialog.dismiss();
                if (mHandler != null) mHandler.handle(time);
            }
        });
    }

    private void applyTimeVisibility() {
        int visibility = mShowTime ? View.VISIBLE : View.GONE;
        mHour.setVisibility(visibility);
        mMinute.setVisibility(visibility);
        if (mHourUnit != null) mHourUnit.setVisibility(visibility);
        if (mMinuteUnit != null) mMinuteUnit.setVisibility(visibility);
    }

    /** Narrows month, day, hour and minute to what the range allows for the fields above them. */
    private void updateRanges() {
        int y = mYear.getValue();
        // These flags mark when the chosen year equals a range end, which is the only case where
        // months are cut short.
        boolean startY = y == mStart.get(Calendar.YEAR);
        boolean endY = y == mEnd.get(Calendar.YEAR);
        setRange(mYear, mStart.get(Calendar.YEAR), mEnd.get(Calendar.YEAR));

        // The month wheel is 1-based while Calendar.MONTH is 0-based, hence the +1.
        setRange(mMonth, startY ? mStart.get(Calendar.MONTH) + 1 : 1, endY ? mEnd.get(Calendar.MONTH) + 1 : 12);
        int m = mMonth.getValue();
        boolean startM = startY && m == mStart.get(Calendar.MONTH) + 1;
        boolean endM = endY && m == mEnd.get(Calendar.MONTH) + 1;

        Calendar c = Calendar.getInstance();
        // clear() and day 1 give a clean first day of the chosen month; getActualMaximum then
        // yields 28 to 31, e.g. 29 for February 2024.
        c.clear();
        c.set(y, m - 1, 1);
        int daysInMonth = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        setRange(mDay, startM ? mStart.get(Calendar.DAY_OF_MONTH) : 1,
                endM ? mEnd.get(Calendar.DAY_OF_MONTH) : daysInMonth);
        int d = mDay.getValue();
        // A start or end flag holds only if every wheel above also matches that end of the range.
        boolean startD = startM && d == mStart.get(Calendar.DAY_OF_MONTH);
        boolean endD = endM && d == mEnd.get(Calendar.DAY_OF_MONTH);

        setRange(mHour, startD ? mStart.get(Calendar.HOUR_OF_DAY) : 0, endD ? mEnd.get(Calendar.HOUR_OF_DAY) : 23);
        int h = mHour.getValue();
        boolean startH = startD && h == mStart.get(Calendar.HOUR_OF_DAY);
        boolean endH = endD && h == mEnd.get(Calendar.HOUR_OF_DAY);

        setRange(mMinute, startH ? mStart.get(Calendar.MINUTE) : 0, endH ? mEnd.get(Calendar.MINUTE) : 59);
    }

    private void setRange(NumberPicker picker, int min, int max) {
        // The value is read before the bounds change, so the clamp below uses what the user had.
        int value = picker.getValue();
        if (picker.getMinValue() != min || picker.getMaxValue() != max) {
            // Widen first so the new bounds never cross the old ones.
            picker.setMinValue(Math.min(min, picker.getMinValue()));
            picker.setMaxValue(Math.max(max, picker.getMaxValue()));
            picker.setMinValue(min);
            picker.setMaxValue(max);
        }
        // Example: the day wheel at 31 when the month switches to one with 30 days ends at 30.
        picker.setValue(Math.max(min, Math.min(max, value)));
        // Set on every call, so a change made through setIsLoop reaches all wheels on the next
        // update.
        picker.setWrapSelectorWheel(mLoop);
    }
}
