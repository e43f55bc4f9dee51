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

/** "我的收藏": the saved first page shows at once, and each favourite opens its own kind of page. */
@RunWith(RobolectricTestRunner.class)
public class MineShouCActivityTest {

    private static final String PAGE = "{\"msg\":\"200\",\"other\":1,\"data\":["
            + "{\"c_id\":\"31\",\"c_type\":\"1\",\"c_img\":\"\",\"title\":\"洛杉矶三日游\",\"name\":\"小王\"},"
            + "{\"c_id\":\"42\",\"c_type\":\"2\",\"c_img\":\"\",\"title\":\"UCLA 学长\",\"name\":\"李学长\"}]}";

    private Application app;

    @Before
    public void savedPage() {
        app = RuntimeEnvironment.getApplication();
        CacheUtils.putString(app, "token", "T1");
        CacheUtils.putString(app, MyUrl.WDSCLB_URL + "?page=1&token=T1", PAGE);
    }

    private static View row(Activity activity, int index) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.issue_recycle);
        return list.findViewHolderForAdapterPosition(index).itemView;
    }

    @Test
    public void theSavedPageShowsWhileTheServerIsUnreachable() throws Exception {
        Activity activity = Screens.start(MineShouCActivity.class);
        Offline.settle();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.issue_recycle);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("洛杉矶三日游", ((TextView) row(activity, 0).findViewById(R.id.tv_sc_nic)).getText().toString());
        assertEquals("李学长", ((TextView) row(activity, 1).findViewById(R.id.iv_sc_rec)).getText().toString());
    }

    @Test
    public void eachKindOfFavouriteOpensItsOwnPage() {
        Activity activity = Screens.start(MineShouCActivity.class);
        row(activity, 0).findViewById(R.id.rl_sc).performClick();
        Intent article = shadowOf(app).getNextStartedActivity();
        assertEquals(SclbDetailsActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("31", article.getStringExtra("c_id"));
        row(activity, 1).findViewById(R.id.rl_sc).performClick();
        Intent senior = shadowOf(app).getNextStartedActivity();
        assertEquals(SclbsxXsActivity.class.getName(), senior.getComponent().getClassName());
        assertEquals("42", senior.getStringExtra("c_id"));
    }

    @Test
    public void withNothingSavedAndNoServerTheListStaysEmpty() throws Exception {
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
        activity.findViewById(R.id.iv_me_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
