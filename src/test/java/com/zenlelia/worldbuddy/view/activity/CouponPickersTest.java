package com.zenlelia.worldbuddy.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.zenlelia.worldbuddy.Offline;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.utils.CacheUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The two screens where an order picks one of the user's coupons: the coupon picker (its list comes
 * from the server) and the stored-coupons list.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponPickersTest {

    @Before
    public void signedIn() {
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "u_id", "8");
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "token", "t8");
    }

    @Test
    public void pullingThePickerDownReloadsItAndEndsTheSpinner() throws Exception {
        NewDiscountActivity activity = Screens.start(NewDiscountActivity.class);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) activity.findViewById(R.id.srl_refresh);
        Offline.pullToRefresh(refresh);
        assertTrue(refresh.isRefreshing());
        assertTrue(Screens.waitFor(() -> !refresh.isRefreshing(), 10000));
    }

    @Test
    public void leavingThePickerChoosesNoCoupon() {
        NewDiscountActivity activity = Screens.start(NewDiscountActivity.class);
        activity.findViewById(R.id.iv_order_back).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void theStoredCouponsListIsEmptyAndClosesOnBack() {
        DiscountActivity activity = Screens.start(DiscountActivity.class,
                new Intent().putExtra("j_id", "3").putExtra("car_id", "2"));
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rv_discount)).getAdapter().getItemCount());
        activity.findViewById(R.id.iv_discount_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
