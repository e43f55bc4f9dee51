/*
 * Builds the senior-help list fragment in a bare FragmentActivity with no server to reach, and
 * checks how the list reacts when its first request fails. page() attaches the fragment
 * synchronously so its view exists before any check. showsError() is the predicate both tests
 * poll. The first test also checks the failure toast and that the loading spinner is gone. The
 * second taps the error area and expects a fresh failure.
 */
package com.zenlelia.worldbuddy.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.zenlelia.worldbuddy.Lists;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.controller.fragment.NewSeniorHelpListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The senior-help list's presenter, through its view (the list page): the first page shows the
 * loading state, a failed request shows the error state, and tapping it tries again.
 */
@RunWith(RobolectricTestRunner.class)
public class NewSeniorListPresenterTest {

    private static View page() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewSeniorHelpListFragment list = new NewSeniorHelpListFragment();
        // commitNow rather than commit, because a deferred commit would leave the fragment without
        // a view and getView() would return null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        return list.getView();
    }

    private static boolean showsError(View page) {
        View error = page.findViewById(R.id.rl_page_status_error_area);
        // Both the visibility and the retry message must match; an error area that is visible but
        // shows other text does not count as the error state.
        return error.getVisibility() == View.VISIBLE
                && "网络有误，点击进行重试...".equals(((TextView) page.findViewById(R.id.tv_page_status_error_message)).getText().toString());
    }

    @Test
    public void anUnreachableServerShowsTheErrorState() throws Exception {
        View page = page();
        assertTrue(Screens.waitFor(() -> showsError(page), 10000));
        assertEquals("请求服务器异常", ShadowToast.getTextOfLatestToast());
        // The spinner must be gone as well, so the page has left the loading state and is not
        // showing both states at once.
        assertEquals(View.GONE, page.findViewById(R.id.pb_page_status_loading).getVisibility());
    }

    @Test
    public void tappingTheErrorLoadsAgain() throws Exception {
        View page = page();
        assertTrue(Screens.waitFor(() -> showsError(page), 10000));
        // Clearing the toast record here makes the non-null toast check below prove that the
        // retried request raised a toast of its own, not the first one.
        ShadowToast.reset();
        Lists.tap(page.findViewById(R.id.rl_page_status_error_area));
        // Loaded again: the retry fails as well and says so anew.
        assertTrue(Screens.waitFor(() -> showsError(page) && ShadowToast.getTextOfLatestToast() != null, 10000));
    }
}
