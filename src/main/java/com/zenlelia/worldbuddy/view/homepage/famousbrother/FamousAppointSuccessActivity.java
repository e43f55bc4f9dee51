/*
 * A confirmation screen with three exits, all handled by one click listener that switches on the
 * view id. The back arrow only finishes this screen. The orders button opens the order list and
 * finishes this screen, so Back from the orders does not return here. The home button delegates to
 * a shared helper.
 */
package com.zenlelia.worldbuddy.view.homepage.famousbrother;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.utils.StatusBarTint;
import com.zenlelia.worldbuddy.view.homepage.ArticleReleaseSuceessActivity;
import com.zenlelia.worldbuddy.view.minePage.FamousOrderActivity;

/**
 * Shown after an appointment with a senior brother was accepted by the server
 * (FamousBrotherMessageActivity, NewFamousAppointActivity). The callers pass nothing. "查看预约"
 * opens the appointment orders, "返回首页" goes back to the home tab of MainActivity.
 */
public class FamousAppointSuccessActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_appoint_back;
    private Button btn_appoint_orders;
    private Button btn_appoint_home;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_famous_appoint_success);
        iv_appoint_back = (ImageView) findViewById(R.id.iv_appoint_back);
        btn_appoint_orders = (Button) findViewById(R.id.btn_appoint_orders);
        btn_appoint_home = (Button) findViewById(R.id.btn_appoint_home);
        // All three views share this activity as their listener, so each new clickable view also
        // needs a case in onClick.
        iv_appoint_back.setOnClickListener(this);
        btn_appoint_orders.setOnClickListener(this);
        btn_appoint_home.setOnClickListener(this);
        StatusBarTint.apply(this, R.color.fyqlcss);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_appoint_back:
                finish();
                break;
            case R.id.btn_appoint_orders:
                startActivity(new Intent(this, FamousOrderActivity.class));
                finish();
                break;
            case R.id.btn_appoint_home:
                // Unlike the other two branches, this one does not call finish() itself.
                ArticleReleaseSuceessActivity.backToHome(this);
                break;
            default:
                break;
        }
    }
}
