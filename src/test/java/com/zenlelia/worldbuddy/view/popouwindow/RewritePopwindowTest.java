/*
 * Tests the release menu popup against a bare activity's window. Before each test a fresh activity
 * is built, the popup is created with a listener that only records the id of each tapped view in
 * `chosen`, and it is shown at the bottom of the decor view. The tests then check that the
 * window's alpha is 0.5 while the menu is open, that the five choices reach the listener in tap
 * order, and that cancel, the shade and a plain `dismiss()` each bring the alpha back to 1.
 */
package com.zenlelia.worldbuddy.view.popouwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The release menu that pops up over the main screen: five choices, and the screen dimmed while it is open. */
@RunWith(RobolectricTestRunner.class)
public class RewritePopwindowTest {

    private Activity screen;
    /**
     * Ids handed to the listener, in click order; it is empty for each test because JUnit makes a
     * new test instance per test method.
     */
    private final List<Integer> chosen = new ArrayList<>();
    private RewritePopwindow menu;

    @Before
    public void open() {
        // `setup()` runs create, start and resume, so the window has a decor view that the popup
        // can be anchored to.
        screen = Robolectric.buildActivity(Activity.class).setup().get();
        menu = new RewritePopwindow(screen, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosen.add(v.getId());
            }
        });
        menu.showAtLocation(screen.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        Screens.idle();
    }

    private float screenAlpha() {
        // The dim is read from the host activity's window attributes, not from the popup itself.
        return screen.getWindow().getAttributes().alpha;
    }

    private void tap(int id) {
        // The id is looked up in the popup's content view, so it must belong to the menu layout
        // and not to the screen.
        menu.getContentView().findViewById(id).performClick();
        Screens.idle();
    }

    @Test
    public void theMenuDimsTheScreen() {
        assertTrue(menu.isShowing());
        // A delta of 0 makes this an exact comparison with 0.5.
        assertEquals(0.5f, screenAlpha(), 0f);
    }

    @Test
    public void eachChoiceIsReportedToTheScreen() {
        int[] choices = {R.id.brotherhelp, R.id.ll_article_release, R.id.appointment, R.id.qqkongjian, R.id.ll_release_rent};
        for (int id : choices) {
            tap(id);
        }
        // Five taps must give exactly five recorded ids, one per choice.
        assertEquals(5, chosen.size());
        for (int i = 0; i < choices.length; i++) {
            assertEquals(choices[i], (int) chosen.get(i));
        }
    }

    @Test
    public void cancelClosesTheMenuAndUndimsTheScreen() {
        tap(R.id.share_cancle);
        assertFalse(menu.isShowing());
        assertEquals(1f, screenAlpha(), 0f);
        // Cancel closes the menu without passing its click to the screen's listener.
        assertTrue(chosen.isEmpty());
    }

    @Test
    public void tappingTheShadeClosesTheMenuAndUndimsTheScreen() {
        tap(R.id.bg_alpha);
        assertFalse(menu.isShowing());
        assertEquals(1f, screenAlpha(), 0f);
    }

    @Test
    public void closingTheMenuAnyOtherWayUndimsTheScreen() {
        // Dismissing from code, not through a button, must still undim the screen.
        menu.dismiss();
        assertEquals(1f, screenAlpha(), 0f);
    }
}
