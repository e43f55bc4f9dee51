package com.zenlelia.worldbuddy.view.homepage;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A course's details, shown from what the course list passes in (no request). */
@RunWith(RobolectricTestRunner.class)
public class CourseTutorMessageActivityTest {

    @Test
    public void backLeavesTheCourse() {
        Activity activity = Screens.start(CourseTutorMessageActivity.class);
        activity.findViewById(R.id.iv_plan_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
