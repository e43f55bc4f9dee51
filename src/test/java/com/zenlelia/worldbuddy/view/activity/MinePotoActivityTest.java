package com.zenlelia.worldbuddy.view.activity;

import static org.junit.Assert.assertTrue;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The system messages: filled by the server only; without it the screen keeps its first look. */
@RunWith(RobolectricTestRunner.class)
public class MinePotoActivityTest {

    @Test
    public void backCloses() {
        MinePotoActivity activity = Screens.start(MinePotoActivity.class);
        activity.findViewById(R.id.iv_me_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
