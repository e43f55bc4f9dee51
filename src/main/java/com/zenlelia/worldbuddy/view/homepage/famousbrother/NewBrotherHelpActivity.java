/*
 * Hosts a single senior-help fragment in the fl_main container, plus a back control that finishes
 * the activity. The fragment is reused if the fragment manager already holds one in the container,
 * and added otherwise.
 */
package com.zenlelia.worldbuddy.view.homepage.famousbrother;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.controller.fragment.NewSeniorHelpFragment;

public class NewBrotherHelpActivity extends FragmentActivity implements View.OnClickListener {

    private TextView iv_plan_back;
    private FragmentTransaction transaction;
    private NewSeniorHelpFragment mNewSeniorHelpFragment;
    private FrameLayout fl_main;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_brother_help);
        iv_plan_back = (TextView) findViewById(R.id.iv_plan_back);
        iv_plan_back.setOnClickListener(this);
        switchSeniorHelpFragment();
    }

    private void switchSeniorHelpFragment(){
        FragmentManager mFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // After a recreation the fragment manager may already hold a fragment in fl_main, so it is
        // looked up before a new one is created.
        if (mNewSeniorHelpFragment == null){
            mNewSeniorHelpFragment = (NewSeniorHelpFragment) mFragmentManager.findFragmentById(R.id.fl_main);
        }
        // A new fragment is only added when none was found, which avoids stacking duplicates in
        // the container.
        if (mNewSeniorHelpFragment == null){
            mNewSeniorHelpFragment = new NewSeniorHelpFragment();
            transaction.add(R.id.fl_main, mNewSeniorHelpFragment);
        }
        // The hide and the following show run in the same transaction, so the fragment ends up
        // visible.
        hideFragment(transaction);
        transaction.show(mNewSeniorHelpFragment);
        transaction.commit();
    }

    /**
     * 隐藏fragment
     */
    private void hideFragment(FragmentTransaction transaction) {
        // Hides the one fragment if it exists; it is a no-op while the field is still null.
        if (mNewSeniorHelpFragment != null) {
            transaction.hide(mNewSeniorHelpFragment);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_plan_back:
                System.out.println("-----finish");
                finish();
                break;

        }
    }
}
