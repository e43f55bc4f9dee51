/*
 * Tests the service search (sercheActivity) and the home search (MainSearchActivity). Navigation
 * is checked through the intents Robolectric records, and nextScreen reads the next one or null.
 * The service search opens SearchDetailsActivity for a typed word and SearchSerachrActivity for a
 * tapped hot word. The home search grid of 20 services opens article lists, butler details or
 * tickets, or shows a toast for a service not offered. Typing fills an article list that hides the
 * grid and brings it back when nothing matches.
 */
package com.zenlelia.worldbuddy.view.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.Lists;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.utils.MyUrl;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The two search screens: the service search with its hot words, and the home search of articles and services. */
@RunWith(RobolectricTestRunner.class)
public class SearchScreensTest {

    private static String nextScreen(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next screen
        // started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Null when nothing was started, which lets tests assert that no screen opened.
        return next == null ? null : next.getComponent().getClassName();
    }

    // ---- service search (sercheActivity)

    @Test
    public void anEmptyServiceSearchAsksForAWord() {
        sercheActivity activity = Screens.start(sercheActivity.class);
        // The button is pressed with the box still empty.
        activity.findViewById(R.id.but_search).performClick();
        assertEquals("请输入，再进行搜索...", ShadowToast.getTextOfLatestToast());
        // The refusal must not open the results screen.
        assertNull(nextScreen(activity));
    }

    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void aServiceSearchFindsTheWordAndOpensItsResults() throws Exception {
        sercheActivity activity = Screens.start(sercheActivity.class);
        ((EditText) activity.findViewById(R.id.input_search)).setText("接机");
        // The results screen opens at once with the word; the success toast follows only after the
        // server replies.
        activity.findViewById(R.id.but_search).performClick();
        Intent results = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchDetailsActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("接机", results.getStringExtra("data"));
        assertTrue(Screens.waitFor(() -> "搜索服务成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    @Test
    public void theServersHotWordsShowAndOneSearchesItself() throws Exception {
        sercheActivity activity = Screens.start(sercheActivity.class);
        RecyclerView hot = (RecyclerView) activity.findViewById(R.id.recyclerview);
        // The server sends four hot words; counting adapter items alone does not prove they are
        // laid out.
        assertTrue(Screens.waitFor(() -> hot.getAdapter() != null && hot.getAdapter().getItemCount() == 4, 10000));
        // All four hot words show on the screen, not only the first.
        assertTrue(Screens.waitFor(() -> hot.getChildCount() == 4, 10000));
        // Child 1 is the second hot word.
        TextView word = (TextView) hot.getChildAt(1).findViewById(R.id.tv_search);
        assertEquals("租房", word.getText().toString());
        // Tapping the word itself, not its row, must start the search.
        Lists.tap(word);
        Intent results = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchSerachrActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("租房", results.getStringExtra("f_name"));
    }

    @Test
    public void theServiceSearchClosesWithBack() {
        sercheActivity activity = Screens.start(sercheActivity.class);
        activity.findViewById(R.id.iv_search_back).performClick();
        assertTrue(activity.isFinishing());
    }

    // ---- home search (MainSearchActivity)

    private static View cell(GridView grid, int position) {
        // A null convertView makes the adapter build a fresh cell, so any position can be read
        // whatever the grid has laid out.
        return grid.getAdapter().getView(position, null, grid);
    }

    private static void tap(GridView grid, int position) {
        // The position doubles as the item id.
        grid.performItemClick(cell(grid, position), position, position);
    }

    @Test
    public void theHomeSearchOffersTheTwentyServices() {
        MainSearchActivity activity = Screens.start(MainSearchActivity.class);
        GridView grid = (GridView) activity.findViewById(R.id.gv_items);
        // All 20 services are present; the first and last titles pin down their order.
        assertEquals(20, grid.getAdapter().getCount());
        assertEquals("新生攻略", ((TextView) cell(grid, 0).findViewById(R.id.itemText2)).getText().toString());
        assertEquals("投资合作", ((TextView) cell(grid, 19).findViewById(R.id.itemText2)).getText().toString());
    }

    @Test
    public void aHomeSearchServiceOpensItsScreen() {
        MainSearchActivity activity = Screens.start(MainSearchActivity.class);
        GridView grid = (GridView) activity.findViewById(R.id.gv_items);

        tap(grid, 0);
        Intent guide = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewStrategyDetailActivity.class.getName(), guide.getComponent().getClassName());
        // Position 0 opens the article list of ra_type 1, with u_id left empty in these tests.
        assertEquals(MyUrl.ARTICLE_LIST + "?ra_type=1&u_id=", guide.getStringExtra("url"));

        tap(grid, 14);
        // Position 14 opens the same screen with ra_type 2.
        assertEquals(MyUrl.ARTICLE_LIST + "?ra_type=2&u_id=",
                shadowOf(activity).getNextStartedActivity().getStringExtra("url"));

        // Position 7 opens the butler detail with type "1".
        tap(grid, 7);
        Intent butler = shadowOf(activity).getNextStartedActivity();
        assertEquals(ButlerServiceDetailsActivity.class.getName(), butler.getComponent().getClassName());
        assertEquals("1", butler.getStringExtra("type"));

        // Position 2 opens ticket purchase.
        tap(grid, 2);
        assertEquals(TicketPurchaseActivity.class.getName(), nextScreen(activity));
    }

    @Test
    public void aHomeSearchServiceNotYetOfferedSaysSo() {
        MainSearchActivity activity = Screens.start(MainSearchActivity.class);
        // Position 4 is a service not offered yet, so it shows a toast.
        tap((GridView) activity.findViewById(R.id.gv_items), 4);
        assertEquals("留学金融，敬请期待！", ShadowToast.getTextOfLatestToast());
        // The toast replaces navigation: no screen is started.
        assertNull(nextScreen(activity));
    }

    private static List<String> found(MainSearchActivity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rl_search_article);
        List<String> titles = new ArrayList<>();
        // Stops at once when no adapter is set, giving an empty list instead of failing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            titles.add(Screens.text(Lists.row(list, i), R.id.tv_main_search_title));
        }
        return titles;
    }

    @Test
    public void eachWordTypedFindsItsArticlesAndAFoundOneOpens() throws Exception {
        MainSearchActivity activity = Screens.start(MainSearchActivity.class);
        // Each typed word starts its own search, with no button press.
        Screens.type(activity, R.id.edt_search, "签证");
        assertTrue(Screens.waitFor(() -> found(activity).equals(Arrays.asList("三月英国签证新规解读")), 10000));
        // The service grid hides while articles are shown.
        assertEquals(View.GONE, activity.findViewById(R.id.gv_items).getVisibility());
        Screens.type(activity, R.id.edt_search, "滑雪");
        assertTrue(Screens.waitFor(() -> "没有相关文章！".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // A word with no match must clear the previous results, not keep them.
        assertEquals("the last articles found go", Collections.emptyList(), found(activity));
        // With nothing found the grid is shown again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gv_items).getVisibility());
        Screens.type(activity, R.id.edt_search, "租房");
        assertTrue(Screens.waitFor(() -> found(activity).equals(Arrays.asList("伦敦租房避坑指南")), 10000));

        View row = Lists.row((RecyclerView) activity.findViewById(R.id.rl_search_article), 0);
        // The found row shows the article's date.
        assertEquals("2018-03-20", Screens.text(row, R.id.tv_main_search_time));
        row.performClick();
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleDetailsActivity.class.getName(), article.getComponent().getClassName());
        // A found article opens with its id in "ra_id" and its title in "title".
        assertEquals("103", article.getStringExtra("ra_id"));
        assertEquals("伦敦租房避坑指南", article.getStringExtra("title"));
    }

    @Test
    public void theHomeSearchClosesWithCancel() {
        MainSearchActivity activity = Screens.start(MainSearchActivity.class);
        // The cancel text closes the home search.
        activity.findViewById(R.id.tv_quxiao).performClick();
        assertTrue(activity.isFinishing());
    }
}
