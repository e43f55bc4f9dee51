/*
 * Hosts a two-tab pager with a TurnOverFragment on the first page and a WithdrawCashFragment on
 * the second, titled 流水 and 提现. Fragments and titles are kept in two parallel lists and handed to
 * TabLayoutVPAdapter, so an entry at a given index in one list pairs with the entry at the same
 * index in the other.
 */
package com.zenlelia.worldbuddy.view.minePage;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.controller.adapter.TabLayoutVPAdapter;
import com.zenlelia.worldbuddy.controller.fragment.TurnOverFragment;
import com.zenlelia.worldbuddy.controller.fragment.WithdrawCashFragment;

import java.util.ArrayList;
import java.util.List;

public class BankStatementActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_back;

    private  TabLayout tabFragmentread;
    private ViewPager viewPager;
    private TabLayoutVPAdapter fragmentReadAdapter;
    private TurnOverFragment turnOverFrg;
    private WithdrawCashFragment withdrawCashFragment;
    private List<String> list_title;
    private List<Fragment> list_fragment;
    private WithdrawCashFragment withdrawCashFragment2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_statement);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tabFragmentread = (TabLayout) findViewById(R.id.tab_fragmentread);
        viewPager = (ViewPager) findViewById(R.id.vp_fragmentread);
        list_fragment=new ArrayList<>();
        list_title=new ArrayList<>();

        withdrawCashFragment = new WithdrawCashFragment();
         withdrawCashFragment2 = new WithdrawCashFragment();
        turnOverFrg = new TurnOverFragment();

        // Page order here must match the title order below: index 0 is 流水, index 1 is 提现.
        list_fragment.add(turnOverFrg);
        list_fragment.add(withdrawCashFragment2);


        list_title = new ArrayList<>();
        list_title.add("流水");
        list_title.add("提现");
        tabFragmentread.setTabMode(TabLayout.MODE_FIXED);
        tabFragmentread.addTab(tabFragmentread.newTab().setText(list_title.get(0)));
        tabFragmentread.addTab(tabFragmentread.newTab().setText(list_title.get(1)));
        //创建ViewPagerAdapter适配器
        fragmentReadAdapter = new TabLayoutVPAdapter(getSupportFragmentManager() , list_fragment, list_title);
        viewPager.setAdapter(fragmentReadAdapter);

        // setupWithViewPager removes the tabs added by hand above and builds new ones from the
        // adapter, which keeps tab taps and swipes in step.
        tabFragmentread.setupWithViewPager(viewPager);
        // With only two pages, a limit of 3 keeps both fragments alive once they are created, so
        // switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(3);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
