/*
 * Shows two airport lists, China and USA, as tabs over one container, with each list held in its
 * own AirportFragment that is kept once created. A tab tap resets both tab styles and then
 * highlights the tapped one. In a single transaction it adds the chosen fragment if it does not
 * exist yet, hides every existing fragment and shows the chosen one.
 */
package com.zenlelia.worldbuddy.view.homepage.ticketbuy;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.controller.fragment.AirportFragment;

public class AirportActivity extends FragmentActivity implements View.OnClickListener {

    private TextView tv_china;
    private TextView tv_usa;
    private FragmentTransaction transaction;

    private AirportFragment airportFrg;
    private AirportFragment airportFrg2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Looking the fragments up by tag before building the view lets a recreated activity reuse
        // fragments the framework restored, instead of adding a second copy under the same tag.
        airportFrg = (AirportFragment) getSupportFragmentManager().findFragmentByTag("airport_china");
        airportFrg2 = (AirportFragment) getSupportFragmentManager().findFragmentByTag("airport_usa");
        initView();
    }

    private void initView() {
        setContentView(R.layout.activity_airport);

        tv_china = (TextView) findViewById(R.id.tv_china);
        tv_china.setOnClickListener(this);
        tv_usa = (TextView) findViewById(R.id.tv_usa);
        tv_usa.setOnClickListener(this);

        // startColor() resets both tabs first, then the China tab is highlighted for first
        // display.
        startColor();
        // The first highlight uses color_hhs, while taps in onClick use color_hs.
        tv_china.setTextColor(Color.parseColor("#ffffff"));
        tv_china.setBackgroundResource(R.color.color_hhs);

        switchHomePagerFragment();
    }

    /**
     * The null checks are needed because the USA fragment is created lazily on its first tap.
     * Hiding both and then showing one leaves only the selected fragment visible.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (airportFrg != null) {
            transaction.hide(airportFrg);
        }
        if (airportFrg2 != null) {
            transaction.hide(airportFrg2);
        }

    }

    //中国机场
    private void switchHomePagerFragment() {
        transaction = getSupportFragmentManager().beginTransaction();
        // The fragment is created only once. Later switches just show it again, so its state
        // survives tab changes. This one is built with 1 and the USA one with 2.
        if (airportFrg == null) {
            //传递参数过去
            airportFrg = AirportFragment.newInstance(1);
            transaction.add(R.id.fl_airport, airportFrg, "airport_china");
        }
        hideFragment(transaction);
        transaction.show(airportFrg);
        transaction.commit();
    }


    //美国机场
    private void switchHomePagerFragment2() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if (airportFrg2 == null) {
            //传递参数过去
            airportFrg2 = AirportFragment.newInstance(2);
            transaction.add(R.id.fl_airport, airportFrg2, "airport_usa");
        }

        hideFragment(transaction);
        transaction.show(airportFrg2);
        transaction.commit();
    }

    public void startColor() {

        tv_china.setTextColor(Color.parseColor("#666666"));
        tv_china.setBackgroundResource(R.color.white);

        tv_usa.setTextColor(Color.parseColor("#666666"));
        tv_usa.setBackgroundResource(R.color.white);
    }

    @Override
    public void onClick(View v) {
        // Both tabs are reset first, so only the tapped one ends up highlighted.
        startColor();
        switch (v.getId()) {
            case R.id.tv_usa:
                switchHomePagerFragment2();
                tv_usa.setTextColor(Color.parseColor("#ffffff"));
                tv_usa.setBackgroundResource(R.color.color_hs);
                break;

            case R.id.tv_china: //中国机场
                switchHomePagerFragment();
                tv_china.setTextColor(Color.parseColor("#ffffff"));
                tv_china.setBackgroundResource(R.color.color_hs);
                break;
        }
    }
}
