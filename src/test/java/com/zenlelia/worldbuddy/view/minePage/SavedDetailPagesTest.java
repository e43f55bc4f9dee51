/*
 * Tests that seed a token and a cached first page of favourites, open MineShouCActivity, tap a row
 * and start the page it launches. In the seeded page, the row with c_type 1 launches
 * SclbDetailsActivity and the one with c_type 2 launches SclbsxXsActivity. Each test checks that
 * the web view loaded the MyUrl base with the row's c_id appended, that the title reads "收藏详情",
 * and that back finishes the page.
 */
package com.zenlelia.worldbuddy.view.minePage;

import static com.zenlelia.worldbuddy.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.zenlelia.worldbuddy.Offline;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The pages a favourite opens from "我的收藏": a saved case (SclbDetailsActivity) and a saved strategy
 * article (SclbsxXsActivity), each loading its page for the favourite's c_id. The server is unreachable
 * here: the title and time requests fail and the page stays as it is.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedDetailPagesTest {

    /**
     * Page 1 of the favourites list: row 0 is c_id 31 with c_type 1, and row 1 is c_id 42 with
     * c_type 2. The list shows it from the cache because the server cannot be reached.
     */
    private static final String PAGE = "{\"msg\":\"200\",\"other\":1,\"data\":["
            + "{\"c_id\":\"31\",\"c_type\":\"1\",\"c_img\":\"\",\"title\":\"洛杉矶三日游\",\"name\":\"小王\"},"
            + "{\"c_id\":\"42\",\"c_type\":\"2\",\"c_img\":\"\",\"title\":\"UCLA 学长\",\"name\":\"李学长\"}]}";

    private Application app;

    @Before
    public void savedFavourites() {
        app = RuntimeEnvironment.getApplication();
        CacheUtils.putString(app, "token", "T1");
        // The cache key is the list url plus page=1 and the token, so it only matches while the
        // stored token is "T1".
        CacheUtils.putString(app, MyUrl.WDSCLB_URL + "?page=1&token=T1", PAGE);
    }

    /** Taps the favourite in the list and opens the page it starts. */
    private <T extends Activity> T open(int row, Class<T> page) throws Exception {
        Activity favourites = Screens.start(MineShouCActivity.class);
        RecyclerView list = favourites.findViewById(R.id.issue_recycle);
        // rl_sc is the tappable area of a favourite row; tapping it starts the detail page from
        // the application context, where getNextStartedActivity finds it.
        Offline.row(list, row).findViewById(R.id.rl_sc).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        // Asserts the row's c_type picked the expected page class before that page is started.
        assertEquals(page.getName(), opened.getComponent().getClassName());
        T activity = Screens.start(page, opened);
        // Lets the page's failing title and time requests finish, so the assertions see the page
        // as it stays.
        Offline.settle();
        return activity;
    }

    @Test
    public void aSavedCaseLoadsTheCasePage() throws Exception {
        SclbDetailsActivity activity = open(0, SclbDetailsActivity.class);
        // "31" is row 0's c_id, appended to the case page url.
        assertEquals(MyUrl.SEVERANWV_URL + "31", shadowOf((WebView) activity.findViewById(R.id.wv_sclb)).getLastLoadedUrl());
        assertEquals("收藏详情", text(activity, R.id.tv_sclb_title));
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.iv_sclb_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSavedArticleLoadsTheArticlePage() throws Exception {
        SclbsxXsActivity activity = open(1, SclbsxXsActivity.class);
        // "42" is row 1's c_id, appended to the article page url.
        assertEquals(MyUrl.NEWSBIGBROTHER_URL + "42",
                shadowOf((WebView) activity.findViewById(R.id.wv_sclb)).getLastLoadedUrl());
        assertEquals("收藏详情", text(activity, R.id.tv_sclb_title));
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.iv_sclb_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
