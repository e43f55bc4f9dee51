/*
 * Checks the school list screen that loads US schools from the backend. One test waits for the
 * adapter, reads the names in adapter order, taps the fourth row and reads the result the screen
 * finishes with. The other stops the server first, then checks that no adapter is set and that
 * back still closes the screen.
 */
package com.zenlelia.worldbuddy.view.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.Lists;
import com.zenlelia.worldbuddy.Offline;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.bean.SortModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The old school picker: the server's US schools by pinyin; a tapped one goes back as SchoolActivity returns it. */
@RunWith(RobolectricTestRunner.class)
public class TicketCityActivityTest {

    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void theUsSchoolsAreListedByPinyinAndATappedOneIsReturned() throws Exception {
        TicketCityActivity a = Screens.start(TicketCityActivity.class);
        ListView list = (ListView) a.findViewById(R.id.country_lvcountry);
        assertTrue(Screens.waitFor(() -> list.getAdapter() != null, 10000));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((SortModel) list.getAdapter().getItem(i)).getName());
        }
        assertEquals(Arrays.asList("哥伦比亚大学", "加州大学洛杉矶分校", "纽约大学", "斯坦福大学"), names);
        // Row 3 is "斯坦福大学", the last of the four names.
        Lists.tap(Lists.scrolledTo(list, 3));
        assertTrue(a.isFinishing());
        // The result code is 4, and the intent carries "name", "ids" "24" and "a_school" "3".
        assertEquals(4, shadowOf(a).getResultCode());
        Intent school = shadowOf(a).getResultIntent();
        assertEquals(Arrays.asList("斯坦福大学", "24", "3"),
                Arrays.asList(school.getStringExtra("name"), school.getStringExtra("ids"), school.getStringExtra("a_school")));
    }

    @Test
    public void anUnreachableServerListsNothingAndBackCloses() throws Exception {
        // The server is stopped before the start so the screen's load fails.
        server.stopServer();
        TicketCityActivity a = Screens.start(TicketCityActivity.class);
        // Offline.settle lets the failed request finish before the adapter is checked.
        Offline.settle();
        // The adapter stays null: a failed load leaves the list unset rather than showing an empty
        // list.
        assertNull(((ListView) a.findViewById(R.id.country_lvcountry)).getAdapter());
        a.findViewById(R.id.iv_sco_back).performClick();
        assertTrue(a.isFinishing());
    }
}
