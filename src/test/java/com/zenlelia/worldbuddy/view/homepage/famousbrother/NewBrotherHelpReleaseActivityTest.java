/*
 * Drives the help-request screen under Robolectric through its two tabs and its storage-permission
 * check. open grants both external-storage permissions on the shadow application before
 * Screens.start, so the screen's check passes and it stays open. shown looks through the support
 * fragment manager for the fragment that sits in the fl_airport container, is added and is not
 * hidden. color reads a tab label's current text colour, which is how the tests tell the selected
 * tab from the other one. The refusal test starts the screen without the grant, so it can deny the
 * request the screen makes.
 */
package com.zenlelia.worldbuddy.view.homepage.famousbrother;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.controller.fragment.PullPictureFragment;
import com.zenlelia.worldbuddy.controller.fragment.PullVideoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/** Asking a senior for help: the pictures and video tabs, and the storage it needs. */
@RunWith(RobolectricTestRunner.class)
public class NewBrotherHelpReleaseActivityTest {

    /**
     * The grant must come before start: the tests that use open expect the screen to stay open,
     * while the test that skips it sees a permission request and denies it.
     */
    private static NewBrotherHelpReleaseActivity open() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Screens.start(NewBrotherHelpReleaseActivity.class);
    }

    private static Fragment shown(NewBrotherHelpReleaseActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // isAdded and isHidden are checked because switching tabs hides a fragment without
            // removing it, as the later count of two in fl_airport shows. The first match wins,
            // and null means no visible fragment is in the container.
            if (fragment.getId() == R.id.fl_airport && fragment.isAdded() && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    private static int color(NewBrotherHelpReleaseActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void itOpensOnThePicturesTab() {
        NewBrotherHelpReleaseActivity activity = open();
        assertTrue(shown(activity) instanceof PullPictureFragment);
        assertEquals(Color.WHITE, color(activity, R.id.tv_picture));
    }

    @Test
    public void theVideoTabShowsTheVideoFormAndMarksItsTab() {
        NewBrotherHelpReleaseActivity activity = open();
        activity.findViewById(R.id.tv_video).performClick();
        // idle lets the fragment transaction started by the click run before the container and tab
        // colours are inspected.
        Screens.idle();
        assertTrue(shown(activity) instanceof PullVideoFragment);
        assertEquals(Color.WHITE, color(activity, R.id.tv_video));
        assertEquals(Color.parseColor("#333333"), color(activity, R.id.tv_picture));
    }

    @Test
    public void goingBackToPicturesShowsThePicturesFormAgain() {
        NewBrotherHelpReleaseActivity activity = open();
        activity.findViewById(R.id.tv_video).performClick();
        Screens.idle();
        activity.findViewById(R.id.tv_picture).performClick();
        Screens.idle();
        assertTrue(shown(activity) instanceof PullPictureFragment);
        // Two fragments in the container after going to video and back means the pictures fragment
        // is reused rather than added again.
        assertEquals(2, activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getId() == R.id.fl_airport).count());
    }

    @Test
    public void refusingStorageClosesWithAnExplanation() {
        NewBrotherHelpReleaseActivity activity = Screens.start(NewBrotherHelpReleaseActivity.class);
        Screens.denyRequestedPermissions(activity);
        assertEquals("为方便您的使用，请同意world大师兄相关权限后进行操作", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withStorageItStaysAndBackCloses() {
        NewBrotherHelpReleaseActivity activity = open();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.iv_fr).performClick();
        assertTrue(activity.isFinishing());
    }
}
