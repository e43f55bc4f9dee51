/*
 * Shows a filter screen with two two-thumb sliders, one for distance in km and one for age in
 * years. As a slider moves, its current range is written into the labels beside it. Two
 * four-column grids offer choices: the seven appointment categories and the twelve star signs.
 * Tapping complete closes the screen.
 */
package com.zenlelia.worldbuddy.view.homepage.appoint;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.controller.adapter.homeAdapter.AppointItemAdapter;
import com.zenlelia.worldbuddy.utils.DoubleSlideSeekBar;

import java.util.Arrays;
import java.util.List;

public class AppointScreenActivity extends AppCompatActivity implements View.OnClickListener {

    private DoubleSlideSeekBar mDoubleslideWithoutrule;
    private DoubleSlideSeekBar doubleslide_age;
    private TextView mTvMinWithoutRule;
    private TextView mTvMaxWithoutRule;
    private RecyclerView rl_content;
    private RecyclerView rl_star;
    private TextView tv_complete;
    private TextView tv_age_min;
    private TextView tv_age_max;
    private ImageView iv_plan_back;
    private AppointItemAdapter appointItemAdapter1;
    private AppointItemAdapter appointItemAdapter2;
    /**
     * Labels for the category grid; Arrays.asList gives a fixed-size list, so it cannot grow or
     * shrink.
     */
    private List<String> list = Arrays.asList("美食","运动","电影","图书馆","游戏","旅游","开趴");
    /**
     * The twelve star-sign labels for the second grid.
     */
    private List<String> list2 = Arrays.asList("白羊","金牛","双子","巨蟹","狮子","处女","天秤","天蝎","摩羯","射手","水瓶","双鱼");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initData() {
        // The same list is passed for both constructor arguments.
        appointItemAdapter1 = new AppointItemAdapter(getApplicationContext(),list,list);
        rl_content.setAdapter(appointItemAdapter1);
        // Four columns lay out the seven categories in rows of 4 and 3.
        rl_content.setLayoutManager(new GridLayoutManager(getApplicationContext(),4));

            appointItemAdapter1.setOnItemClickListener(new AppointItemAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, boolean states, String id) {

                }
            });

        appointItemAdapter2 = new AppointItemAdapter(getApplicationContext(),list2,list2);
        rl_star.setAdapter(appointItemAdapter2);
        // The twelve signs fill three full rows of four.
        rl_star.setLayoutManager(new GridLayoutManager(getApplicationContext(),4));

            appointItemAdapter2.setOnItemClickListener(new AppointItemAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, boolean states, String id) {

                }
            });

    }

    private void initView() {
        setContentView(R.layout.activity_appoint_screen);
        mDoubleslideWithoutrule = (DoubleSlideSeekBar) findViewById(R.id.doubleslide_withoutrule);
        doubleslide_age = (DoubleSlideSeekBar) findViewById(R.id.doubleslide_age);
        mTvMinWithoutRule = (TextView) findViewById(R.id.tv_min_without_rule);
        mTvMaxWithoutRule = (TextView) findViewById(R.id.tv_max_without_rule);
        rl_content = (RecyclerView) findViewById(R.id.rl_content);
        rl_star = (RecyclerView) findViewById(R.id.rl_star);
        tv_complete = (TextView) findViewById(R.id.tv_complete);
        tv_complete.setOnClickListener(this);
        tv_age_min = (TextView) findViewById(R.id.tv_age_min);
        tv_age_max = (TextView) findViewById(R.id.tv_age_max);


        // Each range change rewrites both labels at once.
        mDoubleslideWithoutrule.setOnRangeListener(new DoubleSlideSeekBar.onRangeListener() {

            @Override
            public void onRange(float low, float big) {
                // %.0f rounds to whole numbers, so a range of 2.4 to 17.6 shows 2km and 18km.
                mTvMinWithoutRule.setText(String.format("%.0f", low)+"km");
                mTvMaxWithoutRule.setText(String.format("%.0f", big)+"km");
            }
        });
        doubleslide_age.setOnRangeListener(new DoubleSlideSeekBar.onRangeListener() {

            @Override
            public void onRange(float low, float big) {
                // Same rounding with the years suffix, so 18.5 shows 19岁 because the formatter
                // rounds halves up.
                tv_age_min.setText(String.format("%.0f", low)+"岁");
                tv_age_max.setText(String.format("%.0f", big)+"岁");
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Complete finishes the activity, returning to the previous screen.
            case R.id.tv_complete:
                System.out.println("-----finish");
                finish();
                break;

            default:
                break;
        }
    }
}
