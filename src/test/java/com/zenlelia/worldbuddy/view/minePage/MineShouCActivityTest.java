/*
 * Checks the favourites screen, which pages its list from the server and shows a cached page
 * response stored under the request URL. The @Before step stores a two-row page under the
 * WDSCLB_URL key for page 1 and token T1, so a screen started with the server stopped can show it.
 * Tests that use the live backend overwrite the token first, so that cached key no longer matches.
 * Pulling up on the MaterialRefreshLayout loads further pages, and tapping a row starts a detail
 * activity chosen by the row's kind, with its c_id as an extra.
 */
package com.zenlelia.worldbuddy.view.minePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.Lists;
import com.zenlelia.worldbuddy.Offline;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** "我的收藏": the saved first page shows at once, and each favourite opens its own kind of page. */
@RunWith(RobolectricTestRunner.class)
public class MineShouCActivityTest {

    /**
     * A page response with msg "200" and two rows, one of c_type 1 and one of c_type 2. The
     * offline test finds the first row's title in tv_sc_nic and the second row's name in
     * iv_sc_rec.
     */
    private static final String PAGE = "{\"msg\":\"200\",\"other\":1,\"data\":["
            + "{\"c_id\":\"31\",\"c_type\":\"1\",\"c_img\":\"\",\"title\":\"洛杉矶三日游\",\"name\":\"小王\"},"
            + "{\"c_id\":\"42\",\"c_type\":\"2\",\"c_img\":\"\",\"title\":\"UCLA 学长\",\"name\":\"李学长\"}]}";

    private Application app;

    @Before
    public void savedPage() {
        app = RuntimeEnvironment.getApplication();
        CacheUtils.putString(app, "token", "T1");
        // The key is the list URL with page=1 and the token appended, so it matches only while the
        // cached token is T1.
        CacheUtils.putString(app, MyUrl.WDSCLB_URL + "?page=1&token=T1", PAGE);
    }

    private static View row(Activity activity, int index) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.issue_recycle);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so this
        // helper serves only rows already on screen.
        return list.findViewHolderForAdapterPosition(index).itemView;
    }

    @Test
    public void theSavedPageShowsWhileTheServerIsUnreachable() throws Exception {
        server.stopServer();
        Activity activity = Screens.start(MineShouCActivity.class);
        // settle lets the failed request finish, so the cached rows are what the list still shows
        // afterwards.
        Offline.settle();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.issue_recycle);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("洛杉矶三日游", ((TextView) row(activity, 0).findViewById(R.id.tv_sc_nic)).getText().toString());
        assertEquals("李学长", ((TextView) row(activity, 1).findViewById(R.id.iv_sc_rec)).getText().toString());
    }

    @Rule
    public final BackendRule server = new BackendRule();

    private static String title(RecyclerView list, int index) {
        return Screens.text(Lists.row(list, index), R.id.tv_sc_nic);
    }

    @Test
    public void myFavouritesComeAPageAtATimeAndEachKindOpensItsOwnPage() throws Exception {
        // Replacing the token sends the request to the live backend as user 1, whose first page
        // holds four favourites.
        CacheUtils.putString(app, "token", "tk-1-7f3a9c");
        Activity activity = Screens.start(MineShouCActivity.class);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.issue_recycle);
        assertTrue(Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4, 10000));
        assertEquals("圣诞假期机票早鸟价", title(list, 0));
        assertEquals("留学攻略", Screens.text(Lists.row(list, 0), R.id.iv_sc_rec));
        assertEquals("伦敦租房避坑指南", title(list, 3));
        MaterialRefreshLayout refresh = (MaterialRefreshLayout) activity.findViewById(R.id.refresh_layout);
        // The first pull up appends a fifth row. The second pull adds nothing, so the count stays
        // at 5.
        Offline.pull(refresh, true);
        assertTrue(Screens.waitFor(() -> list.getAdapter().getItemCount() == 5, 10000));
        assertEquals("三月英国签证新规解读", title(list, 4));
        Offline.pull(refresh, true);
        Offline.settle();
        assertEquals(5, list.getAdapter().getItemCount());

        // Row 0 opens SclbsxXsActivity with c_id 106, whose title then loads from the server. Row
        // 2 opens SclbDetailsActivity with c_id 2, so the target screen depends on each row's
        // kind.
        Lists.row(list, 0).findViewById(R.id.rl_sc).performClick();
        Intent article = shadowOf(app).getNextStartedActivity();
        assertEquals(SclbsxXsActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("106", article.getStringExtra("c_id"));
        Activity page = Screens.start(SclbsxXsActivity.class, article);
        assertTrue(Screens.waitFor(() -> "圣诞假期机票早鸟价".equals(Screens.text(page, R.id.tv_sclb_title)), 10000));
        Lists.row(list, 2).findViewById(R.id.rl_sc).performClick();
        Intent story = shadowOf(app).getNextStartedActivity();
        assertEquals(SclbDetailsActivity.class.getName(), story.getComponent().getClassName());
        assertEquals("2", story.getStringExtra("c_id"));
    }

    @Test
    public void thePageAPullUpLoadsIsToldToTheListAsRowsAddedAfterTheShownOnes() throws Exception {
        CacheUtils.putString(app, "token", "tk-1-7f3a9c");
        Activity activity = Screens.start(MineShouCActivity.class);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.issue_recycle);
        assertTrue(Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4, 10000));
        // Lists.told records the adapter's change notices. After the pull the only notice is an
        // insert of one row at position 4, after the four shown, rather than a full refresh.
        List<String> told = Lists.told(list.getAdapter());
        Offline.pull((MaterialRefreshLayout) activity.findViewById(R.id.refresh_layout), true);
        assertTrue(Screens.waitFor(() -> list.getAdapter().getItemCount() == 5, 10000));
        assertEquals(Arrays.asList("inserted 4+1"), told);
    }

    @Test
    public void withNothingSavedAndNoServerTheListStaysEmpty() throws Exception {
        server.stopServer();
        // cleanData removes the cached page along with the token, so with no server there is
        // nothing to show, and the adapter may still be unset.
        CacheUtils.cleanData(app);
        Activity activity = Screens.start(MineShouCActivity.class);
        Offline.settle();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.issue_recycle);
        assertTrue(list.getAdapter() == null || list.getAdapter().getItemCount() == 0);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backCloses() {
        Activity activity = Screens.start(MineShouCActivity.class);
        // The back image finishes the screen without any server call.
        activity.findViewById(R.id.iv_me_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
