/*
 * Checks TicketCityListActivity, which loads domestic or foreign cities from the BackendRule
 * server into one RecyclerView, shows a loading dialog while fetching, and has a touch index of
 * letters. The listed helper reads each row's city name in adapter order, so whole lists can be
 * compared.
 */
package com.zenlelia.worldbuddy.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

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

/** Ticket cities, domestic or foreign, from the server, with a letter index. */
@RunWith(RobolectricTestRunner.class)
public class TicketCityListActivityTest {

    @Rule
    public final BackendRule server = new BackendRule();

    private static List<String> listed(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(Screens.text(Lists.row(list, i), R.id.tv_ticket_city_name));
        }
        return names;
    }

    @Test
    public void theServersCitiesAreListedByPinyinAndTheForeignTabShowsTheOthers() throws Exception {
        TicketCityListActivity a = Screens.start(TicketCityListActivity.class);
        Dialog loading = ShadowDialog.getLatestDialog();
        RecyclerView list = a.findViewById(R.id.rv_city_list);
        // The loading dialog shown at start must be gone once the 8 domestic cities are listed.
        assertTrue(Screens.waitFor(() -> list.getAdapter().getItemCount() == 8, 10000));
        assertFalse(loading.isShowing());
        // Pinyin order: Beijing, Chengdu, Guangzhou, Hangzhou, Nanjing, Shanghai, Shenzhen, Xi'an,
        // with Shanghai before Shenzhen since shang precedes shen.
        assertEquals(Arrays.asList("北京", "成都", "广州", "杭州", "南京", "上海", "深圳", "西安"), listed(list));
        a.findViewById(R.id.tb_ticket_city_foreign).performClick();
        assertTrue(Screens.waitFor(() -> listed(list).contains("洛杉矶"), 10000));
        // The foreign tab replaces the rows rather than adding to them, so the count is 8 again.
        assertEquals(8, list.getAdapter().getItemCount());
    }

    @Test
    public void aTabWithoutCitiesSaysTheServerFailed() throws Exception {
        server.stopServer();
        TicketCityListActivity a = Screens.start(TicketCityListActivity.class);
        View domestic = a.findViewById(R.id.tb_ticket_city_domestic);
        View foreign = a.findViewById(R.id.tb_ticket_city_foreign);
        // The tab becomes selected even though its fetch fails, and the failure is toasted.
        foreign.performClick();
        assertTrue(foreign.isSelected());
        assertFalse(domestic.isSelected());
        assertEquals("服务器异常，请稍候再试!", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        foreign.performClick();
        // Tapping the already selected tab again shows no new toast.
        assertNull(ShadowToast.getTextOfLatestToast());
        domestic.performClick();
        assertTrue(domestic.isSelected());
        assertFalse(foreign.isSelected());
    }

    @Test
    public void touchingTheIndexShowsTheLetter() {
        TicketCityListActivity a = Screens.start(TicketCityListActivity.class);
        View index = a.findViewById(R.id.civ_city_index);
        TextView letter = a.findViewById(R.id.tv_city_list_index);
        long now = SystemClock.uptimeMillis();
        // A press at x 5, y 1, the very top of the index, picks its first letter, A; the letter
        // view shows while pressed and hides again on release.
        index.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 1, 0));
        assertEquals(View.VISIBLE, letter.getVisibility());
        assertEquals("A", letter.getText().toString());
        index.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 1, 0));
        assertEquals(View.INVISIBLE, letter.getVisibility());
    }
}
