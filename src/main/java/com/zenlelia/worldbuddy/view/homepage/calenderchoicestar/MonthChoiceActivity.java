/*
 * A 12-cell grid of month labels with the current month highlighted. A tap sends the cell position
 * back as a String in the "position" extra with RESULT_MONTH. Because the first label is for
 * position 0, the caller must add one to get a 1-based month. The back button finishes the
 * activity without setting a result, so the caller receives the default cancel code.
 */
package com.zenlelia.worldbuddy.view.homepage.calenderchoicestar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.utils.StatusBarTint;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Month chooser of the home tab (NewHomeFragment starts it with request code 200). Tapping a
 * month returns result code 4 with "position": the zero-based month index as a String ("0" for
 * January), which the caller turns into its month number.
 */
public class MonthChoiceActivity extends AppCompatActivity {

    /** Result code NewHomeFragment reads the chosen month with. */
    public static final int RESULT_MONTH = 4;

    private ImageView iv_month_back;
    private GridView gv_month;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_month_choice);
        iv_month_back = (ImageView) findViewById(R.id.iv_month_back);
        gv_month = (GridView) findViewById(R.id.gv_month);
        iv_month_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Calendar.MONTH is zero-based, which matches the grid positions 0..11, so a direct
        // comparison picks the current month's cell.
        final int currentMonth = Calendar.getInstance().get(Calendar.MONTH);
        List<String> months = new ArrayList<>();
        // The labels run 1 to 12, so each label's number is its position plus one.
        for (int i = 1; i <= 12; i++) {
            months.add(i + "月");
        }
        gv_month.setAdapter(new ArrayAdapter<String>(this, R.layout.item_month_choice, R.id.tv_month_name, months) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows may be recycled views, so both the highlighted and normal colours are set
                // on every call rather than only for the current month.
                View view = super.getView(position, convertView, parent);
                TextView name = (TextView) view.findViewById(R.id.tv_month_name);
                boolean current = position == currentMonth;
                name.setBackgroundColor(ContextCompat.getColor(MonthChoiceActivity.this,
                        current ? R.color.fyqlcss : R.color.screens_selected_bg));
                name.setTextColor(ContextCompat.getColor(MonthChoiceActivity.this,
                        current ? R.color.white : R.color.screens_text_main));
                return view;
            }
        });

        gv_month.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // Sent as a String rather than an int, so the receiver must parse it.
                data.putExtra("position", String.valueOf(position));
                setResult(RESULT_MONTH, data);
                finish();
            }
        });
        // Tints the status bar with the same colour as the highlighted month.
        StatusBarTint.apply(this, R.color.fyqlcss);
    }
}
