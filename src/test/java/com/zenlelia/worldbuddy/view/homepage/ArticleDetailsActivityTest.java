/*
 * Starts the article screen with different "ra_id" and "title" extras and checks what it shows
 * before a body loads, or instead of one. A title extra fills the bar and the heading at once.
 * With no id, the screen toasts during start and keeps its default bar title. A stopped server and
 * an id the backend lacks each bring their own toast, which is waited for because the request is
 * asynchronous. The author row starts nothing before an article has loaded.
 */
package com.zenlelia.worldbuddy.view.homepage;

import static com.zenlelia.worldbuddy.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** An article opened from a list: its title at once, the body from the server, and what happens without it. */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailsActivityTest {

    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void theTitleFromTheListShowsAtOnce() {
        ArticleDetailsActivity activity = Screens.start(ArticleDetailsActivity.class,
                new Intent().putExtra("ra_id", "42").putExtra("title", "洛杉矶租房指南"));
        assertEquals("洛杉矶租房指南", text(activity, R.id.tv_article_bar_title));
        assertEquals("洛杉矶租房指南", text(activity, R.id.tv_article_title));
    }

    @Test
    public void anArticleWithoutIdSaysItDoesNotExist() {
        ArticleDetailsActivity activity = Screens.start(ArticleDetailsActivity.class);
        // With no ra_id, the toast is already there when start returns, without any wait.
        assertEquals("文章不存在", ShadowToast.getTextOfLatestToast());
        assertEquals("文章详情", text(activity, R.id.tv_article_bar_title));
    }

    @Test
    public void anUnreachableServerIsReported() throws InterruptedException {
        // The server is stopped before the screen starts, so its request cannot reach the backend.
        server.stopServer();
        Screens.start(ArticleDetailsActivity.class, new Intent().putExtra("ra_id", 42));
        assertTrue(Screens.waitFor(() -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    @Test
    public void anArticleTheServerDoesNotHaveIsReportedGone() throws InterruptedException {
        ArticleDetailsActivity activity = Screens.start(ArticleDetailsActivity.class, new Intent().putExtra("ra_id", "42"));
        // This backend answers id 42 with the not-found toast, and the bar keeps its default
        // title.
        assertTrue(Screens.waitFor(() -> "文章不存在或已删除".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("文章详情", text(activity, R.id.tv_article_bar_title));
    }

    @Test
    public void theAuthorOpensNothingBeforeTheArticleHasLoaded() {
        ArticleDetailsActivity activity = Screens.start(ArticleDetailsActivity.class, new Intent().putExtra("ra_id", "42"));
        // Clicked right after start, before any answer has come; null means nothing was started.
        activity.findViewById(R.id.ll_article_author).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backClosesTheArticle() {
        ArticleDetailsActivity activity = Screens.start(ArticleDetailsActivity.class, new Intent().putExtra("ra_id", "42"));
        activity.findViewById(R.id.iv_article_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
