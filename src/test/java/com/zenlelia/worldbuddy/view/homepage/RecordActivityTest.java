/*
 * Robolectric tests of RecordActivity, the screen listing friends invited, their number and the
 * reward. The @Before method caches the token "t8". Some tests also cache a list answer under the
 * list URL with that token and page 1, so the screen fills from it before any server reply. The
 * last tests swap in a token with nothing cached and wait for the server's own answer. The cached
 * key must match the token exactly, which one test checks by keeping the record under another
 * token.
 */
package com.zenlelia.worldbuddy.view.homepage;

import static com.zenlelia.worldbuddy.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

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
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The record of friends invited: how many, the reward, and who, shown from the last answer kept. */
@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {

    /**
     * Canned answer with "count" as a string, "jl" as a number and two rows; the tests expect
     * "2人", "60 元" and a row of "￥ 30" from it.
     */
    private static final String RECORD = "{\"msg\":\"200\",\"other\":{\"count\":\"2\",\"jl\":60},\"data\":["
            + "{\"add_time\":\"2019-03-01\",\"u_phone\":\"138****0001\"},"
            + "{\"add_time\":\"2019-03-05\",\"u_phone\":\"138****0002\"}]}";

    /**
     * Runs before every test, including those that later overwrite the token, so keep's key must
     * embed the same "t8".
     */
    @Before
    public void signedIn() {
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "token", "t8");
    }

    private static void keep(String json) {
        // The key is the full request string; a different token or page number makes the screen
        // miss the cached answer.
        CacheUtils.putString(RuntimeEnvironment.getApplication(), MyUrl.YQJLJIEKOU + "?token=t8&page=1", json);
    }

    @Test
    public void theKeptRecordIsShownAtOnce() {
        keep(RECORD);
        RecordActivity activity = Screens.start(RecordActivity.class);
        // The header values are asserted with no settle or wait, so they must come from the cached
        // answer.
        assertEquals("2人", text(activity.getWindow().getDecorView(), R.id.tv_peol));
        assertEquals("60 元", text(activity.getWindow().getDecorView(), R.id.tv_prs));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.issue_recycle);
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 1 is the second record (2019-03-05), so the cached order is kept.
        assertEquals("2019-03-05   邀请  138****0002  获得  ￥ 30  元 奖励", text(Offline.row(list, 1), R.id.tv_detail));
    }

    @Test
    public void aRecordKeptForAnotherAccountIsNotShown() throws Exception {
        // Cached under "t9" while signed in as "t8", so nothing matches: after settling the
        // adapter is still null and the screen stays open instead of finishing.
        CacheUtils.putString(RuntimeEnvironment.getApplication(), MyUrl.YQJLJIEKOU + "?token=t9&page=1", RECORD);
        RecordActivity activity = Screens.start(RecordActivity.class);
        Offline.settle();
        assertNull(((RecyclerView) activity.findViewById(R.id.issue_recycle)).getAdapter());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void pullingUpOnTheOnlyPageEndsAtOnce() throws Exception {
        keep(RECORD);
        RecordActivity activity = Screens.start(RecordActivity.class);
        MaterialRefreshLayout refresh = (MaterialRefreshLayout) activity.findViewById(R.id.refresh_layout);
        // The server's answer for the unknown token comes first, so the toast read is the pull's.
        Offline.settle();
        // The cached record is the only page, so pulling up ends with "刷新完成" and the list keeps 2
        // rows instead of gaining copies.
        Offline.pull(refresh, true);

        assertEquals("刷新完成", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.issue_recycle)).getAdapter().getItemCount());
    }

    /**
     * JUnit applies the rule to every test in the class, whatever its place among the methods.
     */
    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void theServerCountsMyInvitationsAndTheirReward() throws Exception {
        // Replaces the "t8" from @Before, and nothing is cached under this token, so every value
        // below comes from the server's reply.
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "token", "tk-1-7f3a9c");
        RecordActivity activity = Screens.start(RecordActivity.class);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.issue_recycle);
        // waitFor polls for up to 10000 ms; an adapter being set marks the reply as arrived.
        assertTrue(Screens.waitFor(() -> list.getAdapter() != null, 10000));
        assertEquals("2人", text(activity.getWindow().getDecorView(), R.id.tv_peol));
        assertEquals("60 元", text(activity.getWindow().getDecorView(), R.id.tv_prs));
        assertEquals("2018-07-15   邀请  13900000022  获得  ￥ 30  元 奖励", text(Offline.row(list, 1), R.id.tv_detail));
    }

    @Test
    public void aPullDownListsTheInvitationsAnewAsRowsAdded() throws Exception {
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "token", "tk-1-7f3a9c");
        RecordActivity activity = Screens.start(RecordActivity.class);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.issue_recycle);
        assertTrue(Screens.waitFor(() -> list.getAdapter() != null, 10000));
        // Notifications are collected only after the first load, so just the pull's own changes
        // are seen.
        List<String> told = Lists.told(list.getAdapter());
        Offline.pull((MaterialRefreshLayout) activity.findViewById(R.id.refresh_layout), false);
        assertTrue(Screens.waitFor(() -> !told.isEmpty(), 10000));
        // A pull down should rebuild the list as one insertion of two rows at position 0, not as a
        // whole-list change.
        assertEquals(Arrays.asList("inserted 0+2"), told);
    }

    @Test
    public void backCloses() {
        RecordActivity activity = Screens.start(RecordActivity.class);
        // The back arrow finishes the screen, even with no record loaded.
        activity.findViewById(R.id.iv_rule_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
