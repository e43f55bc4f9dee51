/*
 * Starts CityIndexActivity with two string lists as extras: "cityName" for the default set and
 * "itemUsa" for the second tab. The tests read back the ListView adapter's Person names. The index
 * bar is driven with synthetic taps at the centre of a letter's slot, so they depend on
 * QuickIndexBar.LETTERS and on the bar's padding and height. The hot-city strip is a RecyclerView
 * whose buttons return the chosen city as a result.
 */
package com.zenlelia.worldbuddy.view.indexcity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.view.indexcity.bean.Person;
import com.zenlelia.worldbuddy.view.indexcity.view.QuickIndexBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Picking a city: an alphabetical list with an index bar, hot cities on top, two city sets. */
@RunWith(RobolectricTestRunner.class)
public class CityIndexActivityTest {

    /**
     * Holds 25 entries, mixing Chinese names with one Latin name and one name that starts with a
     * digit. The first test expects the digit-led entry first and the Latin name filed among the B
     * names.
     */
    private static final List<String> CITIES = Arrays.asList("上海", "北京", "广州", "深圳", "杭州", "南京",
            "成都", "Boston", "天津", "武汉", "西安", "重庆", "苏州", "长沙", "青岛", "大连", "厦门", "昆明",
            "沈阳", "哈尔滨", "郑州", "济南", "合肥", "福州", "798艺术区");
    /**
     * Seven cities for the second tab; the tab test checks only membership, not order.
     */
    private static final List<String> OTHERS = Arrays.asList("纽约", "洛杉矶", "芝加哥", "波士顿", "西雅图",
            "旧金山", "休斯顿");

    private static Activity open() {
        Intent intent = new Intent()
                .putStringArrayListExtra("cityName", new ArrayList<>(CITIES))
                .putStringArrayListExtra("itemUsa", new ArrayList<>(OTHERS));
        return Screens.start(CityIndexActivity.class, intent);
    }

    private static List<String> listed(Activity activity) {
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.lv_index)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((Person) adapter.getItem(i)).getName());
        }
        return names;
    }

    private static void touchLetter(Activity activity, String letter) {
        QuickIndexBar bar = (QuickIndexBar) activity.findViewById(R.id.indexBar);
        // The letter's slot in the bar. A letter missing from LETTERS gives -1, which would put
        // the touch above the bar's content area.
        int index = Arrays.asList(QuickIndexBar.LETTERS).indexOf(letter);
        // Places the touch at the centre of the letter's slot, with the content height between the
        // paddings split evenly across the letters. For example, with 26 letters, 520 px of
        // content and no padding, index 7 gets y = 7.5 × 20 = 150.
        float y = bar.getPaddingTop() + (index + 0.5f) * (bar.getHeight() - bar.getPaddingTop() - bar.getPaddingBottom())
                / QuickIndexBar.LETTERS.length;
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point 10 ms apart form the tap; x = 5 lies near the bar's
        // left edge.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 5, y, 0));
    }

    @Test
    public void citiesAreListedByPinyinWithALetterOverEachGroup() {
        Activity activity = open();
        List<String> names = listed(activity);
        assertEquals(CITIES.size(), names.size());
        assertEquals(Arrays.asList("798艺术区", "北京", "Boston"), names.subList(0, 3));
        ListView list = (ListView) activity.findViewById(R.id.lv_index);
        // Rows 1 and 2 are both B names. The first of a group shows the letter header and the next
        // one hides it.
        View first = list.getAdapter().getView(1, null, list);
        View second = list.getAdapter().getView(2, null, list);
        TextView firstLetter = (TextView) first.findViewById(R.id.tv_quick_index_letter);
        assertEquals(View.VISIBLE, firstLetter.getVisibility());
        assertEquals("B", firstLetter.getText().toString());
        assertEquals(View.GONE, second.findViewById(R.id.tv_quick_index_letter).getVisibility());
    }

    @Test
    public void touchingALetterJumpsToItsCitiesAndShowsTheLetter() {
        Activity activity = open();
        touchLetter(activity, "H");
        Screens.idle();
        ListView list = (ListView) activity.findViewById(R.id.lv_index);
        // The jump is judged by the first visible row, which must be the first city of the H
        // group.
        assertEquals("哈尔滨", ((Person) list.getAdapter().getItem(list.getFirstVisiblePosition())).getName());
        assertEquals("H", ((TextView) activity.findViewById(R.id.currentWord)).getText().toString());
        // The digit-led entry falls under "#", so touching it must bring that entry to the top.
        touchLetter(activity, "#");
        Screens.idle();
        assertEquals("798艺术区", ((Person) list.getAdapter().getItem(list.getFirstVisiblePosition())).getName());
    }

    @Test
    public void aHotCityIsTheFirstSevenAndTappingOneReturnsIt() {
        Activity activity = open();
        Screens.idle();
        RecyclerView hot = (RecyclerView) activity.findViewById(R.id.rl_hot);
        assertEquals(7, hot.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition finds only laid-out holders, hence the idle after
        // start.
        Button third = (Button) hot.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.btn_service_content);
        assertEquals("广州", third.getText().toString());
        third.performClick();
        assertTrue(activity.isFinishing());
        // The caller reads the pick as result code 800 with the city under "city".
        assertEquals(800, shadowOf(activity).getResultCode());
        assertEquals("广州", shadowOf(activity).getResultIntent().getStringExtra("city"));
    }

    @Test
    public void theTabsSwitchBetweenTheTwoCitySets() {
        Activity activity = open();
        activity.findViewById(R.id.tv_usa).performClick();
        // No idle runs between click and read, so the switch of city set must take effect within
        // the click.
        assertEquals(OTHERS.size(), listed(activity).size());
        assertTrue(listed(activity).containsAll(OTHERS));
        activity.findViewById(R.id.tv_china).performClick();
        assertEquals(CITIES.size(), listed(activity).size());
        assertTrue(listed(activity).containsAll(CITIES));
    }
}
