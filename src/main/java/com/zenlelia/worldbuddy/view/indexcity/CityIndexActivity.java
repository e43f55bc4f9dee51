/*
 * Lets the user pick a city from one of two name lists passed in the launching intent. onCreate
 * reads both lists and builds the screen from the first one. initData turns the names into sorted
 * Person rows, wires the letter bar to jump the list and pop up the touched letter, and fills a
 * three-column grid with the first seven names. Tapping a grid city returns it to the caller and
 * closes the screen, while the two tab labels rebuild everything from the chosen list.
 */
package com.zenlelia.worldbuddy.view.indexcity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.controller.adapter.homeAdapter.FamousServiceAdapter;
import com.zenlelia.worldbuddy.view.indexcity.adapter.QuicIndex_Adapter;
import com.zenlelia.worldbuddy.view.indexcity.bean.Person;
import com.zenlelia.worldbuddy.view.indexcity.view.QuickIndexBar;

import java.util.ArrayList;
import java.util.Collections;

public class CityIndexActivity extends AppCompatActivity implements View.OnClickListener {

    ListView mLvIndex;
    TextView mCurrentWord;
    QuickIndexBar mQuickIndexBar;
    private RecyclerView rl_hot;
    private TextView tv_china;
    private TextView tv_usa;


    /**
     * True while the letter popup is showing or growing, so repeated touches do not restart the
     * scale-up animation.
     */
    private boolean isScale = false;
    private Handler handler = new Handler();
    /**
     * Shared across initData calls; callers clear it first so that a tab switch does not append to
     * the previous list.
     */
    private ArrayList<Person> mPersons = new ArrayList<>();
    private ArrayList<String> names;
    private FamousServiceAdapter famousServiceAdapter;
    private ArrayList<String> hotCity;
    private ArrayList<String> cityName;
    private ArrayList<String> itemUsa;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_index);
        cityName = getIntent().getStringArrayListExtra("cityName");
        itemUsa = getIntent().getStringArrayListExtra("itemUsa");
        mLvIndex = (ListView) findViewById(R.id.lv_index);
        mCurrentWord = (TextView) findViewById(R.id.currentWord);
        mQuickIndexBar = (QuickIndexBar) findViewById(R.id.indexBar);
        rl_hot = (RecyclerView) findViewById(R.id.rl_hot);
        tv_china = (TextView) findViewById(R.id.tv_china);
        tv_china.setOnClickListener(this);
        tv_usa = (TextView) findViewById(R.id.tv_usa);
        tv_usa.setOnClickListener(this);
        // The cityName extra must be present, since initData iterates it directly.
        initData(cityName);
    }

    private void initData(ArrayList<String> cityName) {
        names = new ArrayList<>();
        names = cityName;
        for (String name : names) {
            Person person = new Person(name);
            mPersons.add(person);
        }

        //排序
        Collections.sort(mPersons);

        mLvIndex.setAdapter(new QuicIndex_Adapter(this, mPersons));

        mLvIndex.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        mQuickIndexBar.setOnTouchLetterListener(new QuickIndexBar.OnTouchLetterListener() {
            @Override
            // 触碰字母表的回调,参数为触碰到的字母
            public void onTouchLetter(String touchedLetter) {
                // Linear scan: for letter C with rows ordered A, B, C, C, it selects index 2 and
                // stops.
                for (int i = 0; i < mPersons.size(); i++) {
                    // 当前循环到的Person的拼音的首字母string
                    String firstWord = "" + mPersons.get(i).getPinyin().charAt(0);
                    if (touchedLetter == "↑") {
                        mLvIndex.setSelection(0);
                    }
                    if (touchedLetter.equals(firstWord)) {
                        mLvIndex.setSelection(i);
                        break;
                    }
                }
                //	显示当前字母,弹出TextView后渐渐缩小
                showCurrentWord(touchedLetter);
            }
        });


        // The popup starts scaled to zero and stays hidden until the first letter touch.
        ViewHelper.setScaleX(mCurrentWord, 0f);
        ViewHelper.setScaleY(mCurrentWord, 0f);

        hotCity = new ArrayList<>();
        // Assumes the list holds at least seven names; the grid shows the first seven in the
        // list's own order, not the sorted order.
        for (int i = 0; i < 7; i++) {
            hotCity.add(cityName.get(i));
        }

        famousServiceAdapter = new FamousServiceAdapter(this,hotCity,hotCity);
        rl_hot.setAdapter(famousServiceAdapter);
        rl_hot.setLayoutManager(new GridLayoutManager(this,3));
        famousServiceAdapter.setOnSingleItemClickListener(new FamousServiceAdapter.OnSingleItemClickListener() {
            @Override
            public void onItemClick(View v, int position, boolean state) {
                Intent intent = getIntent();
                intent.putExtra("city",hotCity.get(position));
                System.out.println("------>>"+hotCity.get(position));
                // The chosen city goes back in the same intent that started this screen, with
                // result code 800.
                setResult(800,intent);
                finish();
            }
        });
    }

    protected void showCurrentWord(String word) {
        mCurrentWord.setText(word);
        // 显示mCurrentWord的缩放动画
        if (!isScale) {
            isScale = true;
            ViewPropertyAnimator.animate(mCurrentWord).scaleX(1f).setInterpolator(new OvershootInterpolator()).setDuration(450)
                    .start();
            ViewPropertyAnimator.animate(mCurrentWord).scaleY(1f).setInterpolator(new OvershootInterpolator()).setDuration(450)
                    .start();
        }

        // 设置TextView隐藏动画,移除上次发送的延时消息
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewPropertyAnimator.animate(mCurrentWord).scaleX(0f).setDuration(450).start();
                ViewPropertyAnimator.animate(mCurrentWord).scaleY(0f).setDuration(450).start();
                // Clearing the flag lets the next touch grow the popup again.
                isScale = false;
            }
        }, 1500);
    }

    /**
     * Resets both tabs to grey text on white before onClick highlights the chosen one.
     */
    public void startColor() {
        tv_china.setTextColor(Color.parseColor("#666666"));
        tv_china.setBackgroundResource(R.color.white);
        tv_usa.setTextColor(Color.parseColor("#666666"));
        tv_usa.setBackgroundResource(R.color.white);
    }


    @Override
    public void onClick(View v) {
        startColor();
        switch (v.getId()) {
            case R.id.tv_usa:
                // Clearing first matters because initData appends to mPersons; the call also
                // re-registers the listeners and rebuilds the hot-city grid from this list.
                mPersons.clear();
                initData(itemUsa);
                tv_usa.setTextColor(Color.parseColor("#ffffff"));
                tv_usa.setBackgroundResource(R.color.color_hs);

                break;

            case R.id.tv_china:
                mPersons.clear();
                initData(cityName);
                tv_china.setTextColor(Color.parseColor("#ffffff"));
                tv_china.setBackgroundResource(R.color.color_hs);

                break;

            default:
                break;
        }
    }
}
