/*
 * Tests where the BackendRule server serves the two site pages. Each test starts the screen and
 * compares the url the WebView loaded with a MyUrl constant, then fetches that url over HTTP to
 * check the page heading. It then checks one web view setting and that the back arrow finishes the
 * screen.
 */
package com.zenlelia.worldbuddy.view.minePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.utils.MyUrl;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** "About us" and the user agreement: each shows its page of the site, and back closes it. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /**
     * Serves the pages at the MyUrl addresses the screens load.
     */
    @Rule
    public final BackendRule server = new BackendRule();

    /** The page the server serves at the url that the web view loads, fetched as the web view would. */
    private static String served(String url) throws IOException {
        // Robolectric's WebView records urls but fetches nothing, so the page body is read here
        // with a plain HTTP GET.
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        // Anything other than 200 fails the test before the body is read.
        assertEquals(200, page.getResponseCode());
        try (InputStream in = page.getInputStream()) {
            // Reads the whole body and decodes it as UTF-8 so the Chinese heading compares
            // correctly.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void aboutUsShowsTheAboutPage() throws Exception {
        Activity activity = Screens.start(AboutUsActivity.class);
        WebView web = (WebView) activity.findViewById(R.id.wv_about_us);
        assertEquals(MyUrl.GUANYUWOMEN, shadowOf(web).getLastLoadedUrl());
        assertTrue(served(shadowOf(web).getLastLoadedUrl()).contains("<h2>关于我们</h2>"));
        // The about page is shown with JavaScript enabled.
        assertTrue(web.getSettings().getJavaScriptEnabled());
        activity.findViewById(R.id.iv_about_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theAgreementShowsTheAgreementPageAndKeepsLinksInside() throws Exception {
        Activity activity = Screens.start(DealActivity.class);
        WebView web = (WebView) activity.findViewById(R.id.wv_view);
        assertEquals(MyUrl.YONGHUXIEYI, shadowOf(web).getLastLoadedUrl());
        assertTrue(served(shadowOf(web).getLastLoadedUrl()).contains("<h2>用户协议</h2>"));
        // A WebViewClient is set, so links followed in the page load inside this WebView instead
        // of another app.
        assertTrue(shadowOf(web).getWebViewClient() != null);
        activity.findViewById(R.id.iv_deal_bac).performClick();
        assertTrue(activity.isFinishing());
    }
}
