/*
 * Checks the release success page as the release screens open it: its two texts, its two closing
 * buttons and its home button. The home test first sets up a real main screen on its mine tab. It
 * then feeds that screen the intent the home button starts, to show that delivering it as a new
 * intent brings back the home tab.
 */
package com.zenlelia.worldbuddy.view.homepage;

import static com.zenlelia.worldbuddy.view.StartChainTest.shownTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.controller.fragment.MineFragment;
import com.zenlelia.worldbuddy.controller.fragment.NewHomeFragment;
import com.zenlelia.worldbuddy.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The page after a release was accepted; the release screens open it with type "2". */
@RunWith(RobolectricTestRunner.class)
public class ArticleReleaseSuceessActivityTest {

    /**
     * Every test starts the page through this helper, so all of them see the texts and buttons for
     * type "2".
     */
    private static ArticleReleaseSuceessActivity released() {
        return Screens.start(ArticleReleaseSuceessActivity.class, new Intent().putExtra("type", "2"));
    }

    @Test
    public void aReleaseIsReportedAsPublishedOnceReviewed() {
        ArticleReleaseSuceessActivity activity = released();
        // Both the state text and the tip text are compared word for word, so any change to this
        // copy breaks the test.
        assertEquals("发布成功", ((TextView) activity.findViewById(R.id.tv_release_state)).getText().toString());
        assertEquals("您发布的内容已提交，审核通过后将展示给其他用户",
                ((TextView) activity.findViewById(R.id.tv_release_tip)).getText().toString());
    }

    @Test
    public void doneAndBackCloseThePage() {
        ArticleReleaseSuceessActivity activity = released();
        activity.findViewById(R.id.btn_release_done).performClick();
        assertTrue(activity.isFinishing());

        activity = released();
        activity.findViewById(R.id.iv_release_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backToHomeReturnsTheMainScreenToItsHomeTab() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Moving the main screen to the mine tab first makes the later return to the home tab
        // observable.
        main.get().findViewById(R.id.rb_main_mine).performClick();
        assertEquals(MineFragment.class, shownTab(main.get()));

        ArticleReleaseSuceessActivity activity = released();
        activity.findViewById(R.id.btn_release_home).performClick();
        assertTrue(activity.isFinishing());
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // CLEAR_TOP must be set so the existing main screen is brought back instead of a new one
        // being stacked on top.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // newIntent delivers the home intent to the running main activity, which must then show
        // its home tab with the home radio button checked.
        main.newIntent(home);
        assertEquals(NewHomeFragment.class, shownTab(main.get()));
        assertTrue(((RadioButton) main.get().findViewById(R.id.rb_main_home_page)).isChecked());
    }
}
