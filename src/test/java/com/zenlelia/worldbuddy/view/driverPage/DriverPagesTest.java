/*
 * Tests DriverEvaluate, a RefreshListView of reviews, and BillingDetailsActivity, a RecyclerView
 * of bills inside a BaseSwipeRefreshLayout. Both run against a BackendRule server, signed in as
 * user 21 before each test. The list tests wait until the adapters hold the server's rows, then
 * read the texts of the first rows. The refresh tests either replay a finger drag through
 * dispatchTouchEvent or use Offline.pullToRefresh. One test signs in again as user 1 to reach the
 * empty-bills toast.
 */
package com.zenlelia.worldbuddy.view.driverPage;

import static com.zenlelia.worldbuddy.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.support.v7.widget.RecyclerView;

import com.atguigu.refreshlistview.RefreshListView;
import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.Lists;
import com.zenlelia.worldbuddy.Offline;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.model.BaseSwipeRefreshLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A driver's bills and the reviews they got: both lists come from the server and can be pulled to refresh. */
@RunWith(RobolectricTestRunner.class)
public class DriverPagesTest {

    @Rule
    public final BackendRule server = new BackendRule();

    @Before
    public void signedIn() {
        server.signIn(21);
    }

    @Test
    public void theRatingsPassengersGaveAreListedNewestFirst() throws Exception {
        DriverEvaluate activity = Screens.start(DriverEvaluate.class);
        ListView list = (ListView) activity.findViewById(R.id.listview);
        // The adapter's count includes the list's header and footer views, so both are subtracted
        // before the result is compared with the 2 reviews.
        assertTrue(Screens.waitFor(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2, 10000));
        // Asks the adapter for the first position after the headers, which builds the newest
        // review's row without scrolling the list.
        View newest = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("多伦多陈学姐", text(newest, R.id.tv_nickn));
        assertEquals("车很干净，路线熟悉", text(newest, R.id.tv_stan));
        // The rating is a float, so it is compared with a 0.01 tolerance.
        assertEquals(4.5f, ((RatingBar) newest.findViewById(R.id.rb_ratingbar)).getRating(), 0.01f);
    }

    @Test
    public void theBillsAreListedNewestFirstWithAWithdrawalsReview() throws Exception {
        BillingDetailsActivity activity = Screens.start(BillingDetailsActivity.class);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycleView);
        assertTrue(Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3, 10000));
        // Row 0 is the newest bill, a withdrawal: its amount is negative with two decimals, and it
        // carries a review status.
        View withdrawal = Lists.row(list, 0);
        assertEquals("提现", text(withdrawal, R.id.tv_date));
        assertEquals("-200.00", text(withdrawal, R.id.tv_list_nickname));
        assertEquals("审核已通过", text(withdrawal, R.id.tv_billing_sta));
        assertEquals("2018年11月", text(withdrawal, R.id.tv_billing));
        assertEquals("11-25", text(withdrawal, R.id.tv_billing_time));
        // The second bill has no status, and its status view is hidden entirely rather than left
        // empty.
        assertEquals(View.GONE, Lists.row(list, 1).findViewById(R.id.tv_billing_sta).getVisibility());
    }

    @Test
    public void aDriverWithoutBillsIsToldSo() throws Exception {
        // A second sign-in as user 1, whose bills on this server lead to the empty-list toast.
        server.signIn(1);
        Screens.start(BillingDetailsActivity.class);
        assertTrue(Screens.waitFor(() -> "暂无账单详情".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    /** Drags a finger over the list from one height to another. */
    private static void drag(ListView list, int fromY, int toY) {
        // A list that was never laid out has height 0, so these y values would fall outside it; it
        // is given a 1080×1600 frame first.
        if (list.getHeight() == 0) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1600);
        }
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        // Moves in steps of 20 px towards toY: for drag(list, 10, 800) the moves land at 30, 50,
        // …, 790, then the UP comes at 800.
        int step = toY > fromY ? 20 : -20;
        for (int y = fromY + step; step > 0 ? y <= toY : y >= toY; y += step) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void pullingTheReviewsDownRefreshesAndEnds() {
        DriverEvaluate activity = Screens.start(DriverEvaluate.class);
        RefreshListView list = (RefreshListView) activity.findViewById(R.id.listview);
        // A downward drag from near the top; the toast is read right after the call, so the
        // refresh must both start and end within it.
        drag(list, 10, 800);
        assertEquals("下拉刷新完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pullingTheBillsDownAsksAgainAndHidesTheSpinnerAtOnce() throws Exception {
        BillingDetailsActivity activity = Screens.start(BillingDetailsActivity.class);
        BaseSwipeRefreshLayout refresh = (BaseSwipeRefreshLayout) activity.findViewById(R.id.swipeRefresh);
        Offline.pullToRefresh(refresh);
        // The spinner is already off right after the pull, without waiting for the server to
        // answer.
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void backClosesEither() {
        DriverEvaluate reviews = Screens.start(DriverEvaluate.class);
        reviews.findViewById(R.id.iv_mie_back).performClick();
        assertTrue(reviews.isFinishing());
        BillingDetailsActivity bills = Screens.start(BillingDetailsActivity.class);
        bills.findViewById(R.id.iv_find_back).performClick();
        assertTrue(bills.isFinishing());
    }
}
