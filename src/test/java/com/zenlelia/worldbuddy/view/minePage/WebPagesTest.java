package com.zenlelia.worldbuddy.view.minePage;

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

/** "About us" and the user agreement: each shows its page of the site, and back closes it. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Test
    public void aboutUsShowsTheAboutPage() {
        Activity activity = Screens.start(AboutUsActivity.class);
        WebView web = (WebView) activity.findViewById(R.id.wv_about_us);
        assertEquals(MyUrl.GUANYUWOMEN, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        activity.findViewById(R.id.iv_about_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theAgreementShowsTheAgreementPageAndKeepsLinksInside() {
        Activity activity = Screens.start(DealActivity.class);
        WebView web = (WebView) activity.findViewById(R.id.wv_view);
        assertEquals(MyUrl.YONGHUXIEYI, shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getWebViewClient() != null);
        activity.findViewById(R.id.iv_deal_bac).performClick();
        assertTrue(activity.isFinishing());
    }
}
