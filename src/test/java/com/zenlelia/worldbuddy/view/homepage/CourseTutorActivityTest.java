package com.zenlelia.worldbuddy.view.homepage;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.zenlelia.worldbuddy.Offline;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The course list comes from the server; without it the list stays empty and back still works. */
@RunWith(RobolectricTestRunner.class)
public class CourseTutorActivityTest {

    @Test
    public void anUnreachableServerLeavesNoCoursesAndBackCloses() throws Exception {
        CourseTutorActivity a = Screens.start(CourseTutorActivity.class);
        Offline.settle();
        assertNull(((RecyclerView) a.findViewById(R.id.rl_course_tutor)).getAdapter());
        a.findViewById(R.id.iv_plan_back).performClick();
        assertTrue(a.isFinishing());
    }
}
