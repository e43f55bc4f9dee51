/*
 * Lets the user pick a digit on each of two wheels and returns their sum to the caller. Each
 * wheel's listener stores its latest text. Confirm parses both values, adds them and finishes with
 * result code 3 and the sum as the re extra, while cancel finishes without setting a result.
 */
package com.zenlelia.worldbuddy.view.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.zenlelia.worldbuddy.R;

import java.util.ArrayList;

/**
 * ...选择包车数量页面，将两个滚轮选中的值相加后返回.
 */
public class GoCharteredActivity extends Activity {

    private Button btnQuxiao, btnQueding;
    private MyWheelView headerWheel, ritghWheel;
    private String tex1, texet1;
    private String re;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

    }

    private void initView() {
        setContentView(R.layout.activity_go_chartered);
        btnQuxiao = (Button) findViewById(R.id.btn_quxiao);
        btnQueding = (Button) findViewById(R.id.btn_queding);
        headerWheel = (MyWheelView) findViewById(R.id.header_wheel);
        ritghWheel = (MyWheelView) findViewById(R.id.ritgh_wheel);
        // Both wheels show the same ten strings, "0" to "9", so parseInt always succeeds on them
        // and the sum lies between 0 and 18.
        ArrayList<String> arr = new ArrayList<>();
        arr.add("0");
        arr.add("1");
        arr.add("2");
        arr.add("3");
        arr.add("4");
        arr.add("5");
        arr.add("6");
        arr.add("7");
        arr.add("8");
        arr.add("9");
        headerWheel.addData(arr);
        ritghWheel.addData(arr);

        // 记录滚轮选中的值
        headerWheel.setOnSelectedListener(new MyWheelView.OnSelectedListener() {
            @Override
            public void selected(int id, String tex) {
                Log.e("TAG", "tex-----------------===" + tex);
                // tex1 and texet1 stay null until the matching listener reports a value, which the
                // confirm check relies on.
                tex1 = tex;
            }
        });
        ritghWheel.setOnSelectedListener(new MyWheelView.OnSelectedListener() {
            @Override
            public void selected(int id, String texet) {
                Log.e("TAG", "texet-----------------===" + texet);
                texet1 = texet;

            }
        });
        btnQuxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The confirm listener is attached only when the button's label is non-empty; otherwise a
        // toast is shown once and the button does nothing.
        if (TextUtils.isEmpty(btnQueding.getText().toString())) {
            Toast.makeText(GoCharteredActivity.this, "请选择", Toast.LENGTH_SHORT).show();
        } else {
            btnQueding.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // TextUtils.isEmpty treats null as empty, so confirming before both wheels
                    // have reported a value shows the toast and returns nothing.
                    if (TextUtils.isEmpty(tex1) || TextUtils.isEmpty(texet1)) {
                        Toast.makeText(GoCharteredActivity.this, "请选择", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // 将两个选中的值转成int类型相加，再把结果传回
                    int a = Integer.parseInt(tex1);
                    int b = Integer.parseInt(texet1);
                    int c = a + b;
                    String sd = String.valueOf(c);
                    // For wheels at 3 and 4, re becomes "7".
                    re = String.valueOf(Integer.parseInt(tex1) + Integer.parseInt(texet1));
                    Log.e("TAG", "re-----------------===" + re);
                    // The click already runs on the UI thread, so the Runnable runs at once.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent();
                            intent.putExtra("re", re);
                            // The caller receives result code 3 in onActivityResult and reads the
                            // sum from the re extra as a string.
                            setResult(3, intent);
                            finish();
                        }
                    });
                }
            });
        }

    }
}
