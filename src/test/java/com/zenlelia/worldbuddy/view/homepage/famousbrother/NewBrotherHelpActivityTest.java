/*
 * Checks that the senior-help screen hosts a NewSeniorHelpFragment in its main container and that
 * its back button finishes the screen.
 */
package com.zenlelia.worldbuddy.view.homepage.famousbrother;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.controller.fragment.NewSeniorHelpFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The senior-help entry of the services: the senior help lists under a back button. */
@RunWith(RobolectricTestRunner.class)
public class NewBrotherHelpActivityTest {

    @Test
    public void theSeniorHelpListsAreShown() {
        NewBrotherHelpActivity activity = Screens.start(NewBrotherHelpActivity.class);
        // Looks the fragment up by container id, so the test fails if the fragment is placed in
        // any other container.
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fl_main);
        assertTrue(shown instanceof NewSeniorHelpFragment);
        // Being attached is not enough: the fragment must also be visible.
        assertTrue(shown.isVisible());
    }

    @Test
    public void backClosesTheScreen() {
        NewBrotherHelpActivity activity = Screens.start(NewBrotherHelpActivity.class);
        activity.findViewById(R.id.iv_plan_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
