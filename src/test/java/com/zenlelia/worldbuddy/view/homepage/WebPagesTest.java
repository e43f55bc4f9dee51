/*
 * Checks that two screens sharing one set of view ids each load a fixed MyUrl address into the
 * wv_rule WebView with JavaScript on, and close from iv_rule_back. assertShows runs the same steps
 * for both screens.
 */
package com.zenlelia.worldbuddy.view.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.utils.MyUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The two pages read from the web: the rules of the invitation activity and the payment agreement. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    private static void assertShows(Class<? extends Activity> screen, String url) {
        Activity activity = Screens.start(screen);
        WebView page = (WebView) activity.findViewById(R.id.wv_rule);
        // getLastLoadedUrl is Robolectric's record of the last loadUrl call, so this compares the
        // exact address string, not any page content.
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());
        activity.findViewById(R.id.iv_rule_back).performClick();
        // A back tap only has to start finishing; isFinishing is true before the activity is
        // destroyed.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theRulesPageShowsTheRulesAndClosesOnBack() {
        assertShows(RuleActivity.class, MyUrl.HUODONGGUIZE);
    }

    @Test
    public void theAgreementPageShowsThePaymentAgreementAndClosesOnBack() {
        assertShows(ZfxyActivity.class, MyUrl.ZFXYJK);
    }
}
