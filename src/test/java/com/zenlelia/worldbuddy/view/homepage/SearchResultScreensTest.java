/*
 * Tests the two service result screens: SearchDetailsActivity, started with a keyword in the
 * "data" extra, and SearchSerachrActivity, started with a hot word in "f_name". The search box,
 * empty search and back checks run with no server reply. The list checks wait through shown until
 * the adapter holds the expected count, then read row views or the intent a row click starts.
 */
package com.zenlelia.worldbuddy.view.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.Lists;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.view.serve.StuserVerDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Service search results (SearchDetailsActivity, SearchSerachrActivity) and their rows. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultScreensTest {

    private static SearchDetailsActivity search(String keyword) {
        // Every SearchDetailsActivity test starts with "接机" as the keyword.
        return Screens.start(SearchDetailsActivity.class, new Intent().putExtra("data", keyword));
    }

    @Test
    public void theKeywordStaysInTheSearchBox() {
        SearchDetailsActivity activity = search("接机");
        assertEquals("接机", ((EditText) activity.findViewById(R.id.input_search)).getText().toString());
    }

    @Test
    public void searchingForNothingIsRefused() {
        SearchDetailsActivity activity = search("接机");
        ((EditText) activity.findViewById(R.id.input_search)).setText("");
        // The box was cleared just before, so the search button refuses with a toast.
        activity.findViewById(R.id.tv_search).performClick();
        assertEquals("搜索内容不能为空...", ShadowToast.getTextOfLatestToast());
    }

    @Rule
    public final BackendRule server = new BackendRule();

    /**
     * Needs the exact count as well as an adapter, so rows are not read from a list that is not
     * yet filled or that holds other results.
     */
    private static RecyclerView shown(Activity activity, int count) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        assertTrue(Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count, 10000));
        return list;
    }

    @Test
    public void theServicesOfTheWordAreListedAndOneOpens() throws Exception {
        SearchDetailsActivity activity = search("接机");
        // Row 1 is the second of the two services found for "接机".
        View row = Lists.row(shown(activity, 2), 1);
        assertEquals("纽约接机", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("96人使用了此项服务", ((TextView) row.findViewById(R.id.tv_author)).getText().toString());
        assertEquals("价格 : $ 350 美元", ((TextView) row.findViewById(R.id.tv_pce)).getText().toString());
        row.performClick();
        // A row click opens the service detail with its id in "f_id" and its title in "name".
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StuserVerDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("f_id"));
        assertEquals("纽约接机", next.getStringExtra("name"));
    }

    @Test
    public void aWordNoServiceHasSaysSo() throws Exception {
        SearchDetailsActivity activity = search("接机");
        shown(activity, 2);
        ((EditText) activity.findViewById(R.id.input_search)).setText("签证");
        // Searching again from the results screen with a word that has no services only shows a
        // toast, which arrives after the server replies.
        activity.findViewById(R.id.tv_search).performClick();
        assertTrue(Screens.waitFor(() -> "暂无此项服务...".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    @Test
    public void aHotWordListsItsServices() throws Exception {
        // The hot word arrives under "f_name", not "data", and lists one service.
        SearchSerachrActivity activity = Screens.start(SearchSerachrActivity.class, new Intent().putExtra("f_name", "租房"));
        assertEquals("悉尼租房", ((TextView) Lists.row(shown(activity, 1), 0).findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void searchBackCloses() {
        SearchDetailsActivity activity = search("接机");
        // Back closes the keyword results screen.
        activity.findViewById(R.id.iv_search_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchByNameBackCloses() {
        SearchSerachrActivity activity = Screens.start(SearchSerachrActivity.class, new Intent().putExtra("f_name", "接机"));
        // Back closes the hot word screen too, before any reply.
        activity.findViewById(R.id.iv_search_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
