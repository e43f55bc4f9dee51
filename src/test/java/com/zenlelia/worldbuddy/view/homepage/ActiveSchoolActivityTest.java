/*
 * Starts the school picker with two SchoolBean entries under the "itemSchool" extra and reads the
 * RecyclerView rows built from them. start() builds the intent and idles so the list is laid out
 * before row() asks for view holders. Without that layout, row() would find no holder and throw.
 * The tests cover the order of the rows, the result sent back on a tap, the empty screen without
 * the extra, and back.
 */
package com.zenlelia.worldbuddy.view.homepage;

import static com.zenlelia.worldbuddy.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenlelia.worldbuddy.Lists;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.bean.homePageBean.ActiveScreenBean.DataBean.SchoolBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Choosing a school for the activity filter from the list the filter screen passes in. */
@RunWith(RobolectricTestRunner.class)
public class ActiveSchoolActivityTest {

    /**
     * Only the Chinese and English names are set, and they become each row's title and subtitle.
     */
    private static SchoolBean school(String name, String ename) {
        SchoolBean bean = new SchoolBean();
        bean.setSchool(name);
        bean.setEname(ename);
        return bean;
    }

    private static ActiveSchoolActivity start() {
        ArrayList<SchoolBean> schools = new ArrayList<>();
        schools.add(school("加州大学洛杉矶分校", "UCLA"));
        schools.add(school("纽约大学", "NYU"));
        Intent intent = new Intent().putExtra("itemSchool", schools);
        ActiveSchoolActivity activity = Screens.start(ActiveSchoolActivity.class, intent);
        Screens.idle();
        return activity;
    }

    private static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rl_school);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so callers
        // must idle first, as start() does.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void theSchoolsPassedInAreListedInOrder() {
        ActiveSchoolActivity activity = start();
        RecyclerView list = activity.findViewById(R.id.rl_school);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("加州大学洛杉矶分校", text(row(activity, 0), R.id.tv_filter_title));
        assertEquals("UCLA", text(row(activity, 0), R.id.tv_filter_subtitle));
        assertEquals("纽约大学", text(row(activity, 1), R.id.tv_filter_title));
        assertEquals("NYU", text(row(activity, 1), R.id.tv_filter_subtitle));
    }

    @Test
    public void tappingASchoolReturnsItsName() {
        ActiveSchoolActivity activity = start();
        // Tapping row 1 returns its Chinese title, not its English name, under "a_school", with
        // result code 5.
        Lists.tap(row(activity, 1));

        assertTrue(activity.isFinishing());
        assertEquals(5, shadowOf(activity).getResultCode());
        assertEquals("纽约大学", shadowOf(activity).getResultIntent().getStringExtra("a_school"));
    }

    @Test
    public void withoutSchoolsTheListIsEmpty() {
        // Started with no extra at all: the adapter exists but has no items, and nothing is laid
        // out.
        ActiveSchoolActivity activity = Screens.start(ActiveSchoolActivity.class);
        RecyclerView list = activity.findViewById(R.id.rl_school);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void backLeavesWithoutAResult() {
        ActiveSchoolActivity activity = start();
        activity.findViewById(R.id.iv_me_back).performClick();

        assertTrue(activity.isFinishing());
        // Back sets no result, so the code stays RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
