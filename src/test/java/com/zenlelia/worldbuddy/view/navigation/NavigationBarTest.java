/*
 * Drives NavigationBar on a bare host activity built from Robolectric attribute sets. One case
 * checks the bar's defaults when given no attributes; the other wires three listeners and checks
 * that taps reach them. The small finders fetch the bar's child views by id, so the tests depend
 * on the ids in the bar's layout.
 */
package com.zenlelia.worldbuddy.view.navigation;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The title bar of the home pages: a title, a left text/icon and a right icon, each tappable. */
@RunWith(RobolectricTestRunner.class)
public class NavigationBarTest {

    /** Puts a bar made from the given XML attributes on a screen and lets its posted set-up run. */
    private static NavigationBar show(AttributeSet attrs) {
        // A plain framework Activity is enough as host, since only the bar's own views are looked
        // at.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationBar bar = new NavigationBar(host, attrs);
        host.setContentView(bar);
        // The bar's set-up is posted rather than run in the constructor, so without this idle the
        // title and visibilities would still be unset when read.
        Screens.idle();
        return bar;
    }

    private static TextView title(NavigationBar bar) {
        return (TextView) bar.findViewById(R.id.tv_base_ui_navigation_title);
    }

    private static TextView left(NavigationBar bar) {
        return (TextView) bar.findViewById(R.id.tv_base_ui_navigation_left_icon);
    }

    private static ImageView right(NavigationBar bar) {
        return (ImageView) bar.findViewById(R.id.iv_base_ui_navigation_right_icon);
    }

    @Test
    public void aBarGivenNothingShowsTheAppNameAndNoIcons() {
        // An empty attribute set makes the bar fall back to its defaults for title, colour, size
        // and icons.
        NavigationBar bar = show(Robolectric.buildAttributeSet().build());
        assertEquals("World大师兄", title(bar).getText().toString());
        assertEquals(Color.BLACK, title(bar).getCurrentTextColor());
        // getTextSize reports pixels; the 0.01 tolerance only absorbs float rounding.
        assertEquals(18f, title(bar).getTextSize(), 0.01f);
        assertEquals(View.GONE, left(bar).getVisibility());
        assertEquals(View.GONE, right(bar).getVisibility());
    }

    @Test
    public void tapsReachTheirListeners() {
        // Both icon attributes are set so the left and right views are shown before they are
        // tapped.
        NavigationBar bar = show(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.nav_left_icon, "@drawable/defaul_p")
                .addAttribute(R.attr.nav_right_icon, "@drawable/message_small")
                .build());
        final List<String> tapped = new ArrayList<>();
        bar.setLeftClickListener(v -> tapped.add("left"));
        bar.setMiddleClickListener(v -> tapped.add("middle"));
        bar.setRightClickListener(v -> tapped.add("right"));
        left(bar).performClick();
        // The middle listener hangs on the area that holds the title, not on the title TextView
        // itself, so that area is clicked.
        bar.findViewById(R.id.rl_base_ui_navigation_middle_area).performClick();
        right(bar).performClick();
        // Each listener fires once per tap, in the order tapped; a missing or doubled entry would
        // show here.
        assertEquals(java.util.Arrays.asList("left", "middle", "right"), tapped);
    }
}
