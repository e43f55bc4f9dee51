/*
 * Drives the seniors list against the backend owned by BackendRule and compares the listed prices,
 * in order, against that backend's posts. shownList waits until the drop-down menu is built and
 * the list has an adapter. Skills are chosen in the grid under tab 1 and only take effect when the
 * ok button is pressed. A school chosen in the list under tab 0 takes effect immediately. The
 * remaining tests stop the server to check the failed-load path, and check the back button.
 */
package com.zenlelia.worldbuddy.view.homepage.famousbrother;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.Lists;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The seniors list: it loads with a progress dialog; when the server cannot be reached the dialog
 * closes with a message.
 */
@RunWith(RobolectricTestRunner.class)
public class FamousBrotherActivityTest {

    /**
     * The rule serves the fixture data. Calling stopServer before starting the activity makes its
     * requests fail.
     */
    @Rule
    public final BackendRule server = new BackendRule();

    /** The prices of the listed posts, in order. */
    static List<String> prices(RecyclerView list) {
        List<String> prices = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Reads each adapter position through Lists.row, so the result follows adapter order
            // rather than what is visible on screen.
            prices.add(Screens.text(Lists.row(list, i), R.id.tv_price));
        }
        return prices;
    }

    /** The list of posts under the filter menu, once the menu has been built from the schools and skills. */
    static RecyclerView shownList(FamousBrotherActivity a) throws InterruptedException {
        ViewGroup menu = a.findViewById(R.id.dropDownMenu);
        // The ok button only appears once the menu has been built from the schools and skills.
        // Waiting for it keeps the child-index lookups below from hitting an unbuilt menu.
        assertTrue(Screens.waitFor(() -> menu.findViewById(R.id.ok) != null, 10000));
        // Relies on the menu's layout: child 0 holds the tabs, and child 2 is the content whose
        // first child is the post list. Rearranging the menu breaks these casts.
        RecyclerView list = (RecyclerView) ((ViewGroup) menu.getChildAt(2)).getChildAt(0);
        assertTrue(Screens.waitFor(() -> list.getAdapter() != null, 10000));
        return list;
    }

    @Test
    public void aSkillThenASchoolNarrowTheListToThePostsOfBoth() throws Exception {
        FamousBrotherActivity a = Screens.start(FamousBrotherActivity.class);
        RecyclerView list = shownList(a);
        // These are the four unfiltered posts in the backend's order.
        assertEquals(Arrays.asList("220.00＄/H", "120.00＄/H", "250.00＄/H", "300.00＄/H"), prices(list));
        ViewGroup menu = a.findViewById(R.id.dropDownMenu);
        ViewGroup tabs = (ViewGroup) menu.getChildAt(0);

        tabs.getChildAt(1).performClick();
        GridView skills = menu.findViewById(R.id.constellation);
        // getView with a null convertView builds a fresh cell to pass to performItemClick.
        // Position 0 is the first skill.
        skills.performItemClick(skills.getAdapter().getView(0, null, skills), 0, 0);
        menu.findViewById(R.id.ok).performClick();
        // The boolean from waitFor is ignored here, so a list that never changes shows up as a
        // failure of the next assertion.
        Screens.waitFor(() -> !prices(list).contains("300.00＄/H"), 5000);
        // The skill filter still lists four posts, but the one priced 300.00 is replaced by one
        // priced 200.00.
        assertEquals("the 接机 posts", Arrays.asList("220.00＄/H", "120.00＄/H", "250.00＄/H", "200.00＄/H"), prices(list));

        tabs.getChildAt(0).performClick();
        // The school list sits inside the menu content: child 0 of child 2 of child 2.
        ListView schools = (ListView) ((ViewGroup) ((ViewGroup) menu.getChildAt(2)).getChildAt(2)).getChildAt(0);
        assertEquals(3, schools.getAdapter().getCount());
        // No ok click follows. Picking a school refilters at once.
        schools.performItemClick(schools.getAdapter().getView(2, null, schools), 2, 2);
        // School and skill combine as an intersection: four skill matches narrow to a single post.
        Screens.waitFor(() -> prices(list).size() == 1, 5000);
        assertEquals("多伦多大学's 接机 post", Arrays.asList("220.00＄/H"), prices(list));
        assertEquals("多伦多陈学姐", Screens.text(Lists.row(list, 0), R.id.tv_teacher));
    }

    @Test
    public void twoSkillsListThePostsOfEither() throws Exception {
        FamousBrotherActivity a = Screens.start(FamousBrotherActivity.class);
        RecyclerView list = shownList(a);
        ViewGroup menu = a.findViewById(R.id.dropDownMenu);
        ((ViewGroup) menu.getChildAt(0)).getChildAt(1).performClick();
        GridView skills = menu.findViewById(R.id.constellation);
        skills.performItemClick(skills.getAdapter().getView(1, null, skills), 1, 1);
        // Selecting two grid items keeps both selected. The result is the union of their posts,
        // three in all.
        skills.performItemClick(skills.getAdapter().getView(2, null, skills), 2, 2);
        menu.findViewById(R.id.ok).performClick();
        Screens.waitFor(() -> prices(list).size() == 3, 5000);
        assertEquals("the 租房 and 选课 posts", Arrays.asList("120.00＄/H", "300.00＄/H", "150.00＄/H"), prices(list));
    }

    @Test
    public void clearedSkillsAndSchoolNoLongerFilterTheList() throws Exception {
        FamousBrotherActivity a = Screens.start(FamousBrotherActivity.class);
        RecyclerView list = shownList(a);
        ViewGroup menu = a.findViewById(R.id.dropDownMenu);
        ViewGroup tabs = (ViewGroup) menu.getChildAt(0);
        tabs.getChildAt(1).performClick();
        GridView skills = menu.findViewById(R.id.constellation);
        skills.performItemClick(skills.getAdapter().getView(2, null, skills), 2, 2);
        menu.findViewById(R.id.ok).performClick();
        Screens.waitFor(() -> prices(list).size() == 1, 5000);
        tabs.getChildAt(1).performClick();
        // Clicking the same skill again deselects it. After ok, no skill filter remains.
        skills.performItemClick(skills.getAdapter().getView(2, null, skills), 2, 2);
        menu.findViewById(R.id.ok).performClick();

        tabs.getChildAt(0).performClick();
        ListView schools = (ListView) ((ViewGroup) ((ViewGroup) menu.getChildAt(2)).getChildAt(2)).getChildAt(0);
        schools.performItemClick(schools.getAdapter().getView(2, null, schools), 2, 2);
        // Two posts, not one, proves the skill from earlier no longer applies and only the school
        // filters.
        Screens.waitFor(() -> prices(list).size() == 2, 5000);
        assertEquals("all of 多伦多大学's posts", Arrays.asList("220.00＄/H", "300.00＄/H"), prices(list));

        tabs.getChildAt(0).performClick();
        // Tapping the selected school again clears it, so all four posts return.
        schools.performItemClick(schools.getAdapter().getView(2, null, schools), 2, 2);
        Screens.waitFor(() -> prices(list).size() == 4, 5000);
        assertEquals("every post again", Arrays.asList("220.00＄/H", "120.00＄/H", "250.00＄/H", "300.00＄/H"), prices(list));
    }

    private static boolean failedWithMessage() {
        String toast = ShadowToast.getTextOfLatestToast();
        // Only the prefix is compared, so any detail after it still counts as the failure message.
        return toast != null && toast.startsWith("服务器异常:");
    }

    private static void assertLoadingEndsWithAMessage() throws Exception {
        assertTrue(Screens.waitFor(FamousBrotherActivityTest::failedWithMessage, 10000));
        // The most recent dialog must be the loading ProgressDialog, and it must already be
        // dismissed.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog);
        assertFalse(loading.isShowing());
    }

    @Test
    public void anUnreachableServerClosesTheLoadingWithAMessage() throws Exception {
        server.stopServer();
        FamousBrotherActivity a = Screens.start(FamousBrotherActivity.class);
        assertLoadingEndsWithAMessage();
        // After a failed load the list page stays open instead of finishing.
        assertFalse(a.isFinishing());
    }

    @Test
    public void backCloses() {
        FamousBrotherActivity a = Screens.start(FamousBrotherActivity.class);
        a.findViewById(R.id.iv_plan_back).performClick();
        assertTrue(a.isFinishing());
    }
}
