/*
 * Opens the article list screen with a "url" extra that selects the list: ra_type=1 gives guides
 * and ra_type=2 gives shares. It reads the titles from the list's rows, polling until the server's
 * answer arrives. Tapping a row opens the article screen with its id and title. A second test
 * stops the server and reopens the shares list, expecting the titles from the answer the screen
 * kept after its first load.
 */
package com.zenlelia.worldbuddy.view.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.Lists;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.utils.MyUrl;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A list of articles at the address the caller gives (学生攻略 ra_type=1, 实习分享 ra_type=2), shown from the last answer kept for it. */
@RunWith(RobolectricTestRunner.class)
public class NewStrategyDetailActivityTest {

    /**
     * The u_id parameter is left empty, so the list is requested without a user id.
     */
    private static final String GUIDES = MyUrl.ARTICLE_LIST + "?ra_type=1&u_id=";
    private static final String SHARES = MyUrl.ARTICLE_LIST + "?ra_type=2&u_id=";

    @Rule
    public final BackendRule server = new BackendRule();

    private static NewStrategyDetailActivity open(String url) {
        return Screens.start(NewStrategyDetailActivity.class, new Intent().putExtra("url", url));
    }

    /**
     * The loop stops at once while the adapter is still null, so the helper returns an empty list
     * until data has arrived.
     */
    private static List<String> titles(NewStrategyDetailActivity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rec_w_image);
        List<String> titles = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            titles.add(Screens.text(Lists.row(list, i), R.id.tv_title));
        }
        return titles;
    }

    @Test
    public void eachListShowsItsArticlesNewestFirstAndOneOpens() throws Exception {
        NewStrategyDetailActivity guides = open(GUIDES);
        List<String> expected = Arrays.asList("寒假回国航班怎么选", "秋季新生选课须知", "澳洲八大春季开放日时间表", "三月英国签证新规解读");
        // Polls for up to 10 s until the titles match exactly, which also fixes their order,
        // newest first.
        assertTrue(Screens.waitFor(() -> titles(guides).equals(expected), 10000));
        // Row 1 is the second-newest guide, and its id 105 and its title are passed to the article
        // screen.
        Lists.tap(Lists.row((RecyclerView) guides.findViewById(R.id.rec_w_image), 1));
        Intent article = shadowOf(guides).getNextStartedActivity();
        assertEquals(ArticleDetailsActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("105", article.getStringExtra("ra_id"));
        assertEquals("秋季新生选课须知", article.getStringExtra("title"));

        NewStrategyDetailActivity shares = open(SHARES);
        List<String> shared = Arrays.asList("圣诞假期机票早鸟价", "开学季行李清单", "伦敦租房避坑指南");
        assertTrue(Screens.waitFor(() -> titles(shares).equals(shared), 10000));
    }

    @Test
    public void theLastListKeptShowsWhileTheServerIsDown() throws Exception {
        NewStrategyDetailActivity first = open(SHARES);
        assertTrue(Screens.waitFor(() -> titles(first).size() == 3, 10000));
        // Once the server is stopped, the only source of titles left is the answer kept from the
        // first open.
        server.stopServer();
        NewStrategyDetailActivity again = open(SHARES);
        // The titles are read without waiting, so they must be shown as soon as the screen starts.
        assertEquals(Arrays.asList("圣诞假期机票早鸟价", "开学季行李清单", "伦敦租房避坑指南"), titles(again));
    }

    @Test
    public void backCloses() {
        NewStrategyDetailActivity activity = open(GUIDES);
        activity.findViewById(R.id.iv_plan_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
