/*
 * Drives the coupon screens under Robolectric with a BackendRule server: the picker
 * NewDiscountActivity, the stored list DiscountActivity, and the route from the pay screen
 * AuroraPayMethodActivity into the picker and back. Each test starts a screen through
 * Screens.start, acts on its views and checks the finishing state, result code or shown text. The
 * last test hands the picker's result back to the pay screen itself with receiveResult, because
 * Robolectric records started activities instead of running them.
 */
package com.zenlelia.worldbuddy.view.activity;

import static org.junit.Assert.assertEquals;
import static com.zenlelia.worldbuddy.Screens.text;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.Lists;
import com.zenlelia.worldbuddy.Offline;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.view.homepage.AuroraPayMethodActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The two screens where an order picks one of the user's coupons: the coupon picker (its list comes
 * from the server) and the stored-coupons list.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponPickersTest {

    @Before
    public void signedIn() {
        // Puts user 8 and token t8 into the cache before each test; the pay test also calls
        // server.signIn(1), since the coupons it expects are user 1's.
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "u_id", "8");
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "token", "t8");
    }

    @Test
    public void pullingThePickerDownReloadsItAndEndsTheSpinner() throws Exception {
        NewDiscountActivity activity = Screens.start(NewDiscountActivity.class);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) activity.findViewById(R.id.srl_refresh);
        Offline.pullToRefresh(refresh);
        // The spinner must be on right after the pull and must go off once the reload ends, within
        // the 10000 limit given to waitFor.
        assertTrue(refresh.isRefreshing());
        assertTrue(Screens.waitFor(() -> !refresh.isRefreshing(), 10000));
    }

    @Test
    public void leavingThePickerChoosesNoCoupon() {
        NewDiscountActivity activity = Screens.start(NewDiscountActivity.class);
        activity.findViewById(R.id.iv_order_back).performClick();
        assertTrue(activity.isFinishing());
        // RESULT_CANCELED is what the caller gets when the picker is left by its back icon, so no
        // coupon is chosen.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void theStoredCouponsListIsEmptyAndClosesOnBack() {
        DiscountActivity activity = Screens.start(DiscountActivity.class,
                new Intent().putExtra("j_id", "3").putExtra("car_id", "2"));
        // For these extras the list's adapter is already set at start and holds no rows.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rv_discount)).getAdapter().getItemCount());
        activity.findViewById(R.id.iv_discount_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void aPayScreenTakesTheCouponChosenFromMyUsableOnesAndThePriceFollows() throws Exception {
        server.signIn(1);
        AuroraPayMethodActivity pay = Screens.start(AuroraPayMethodActivity.class,
                new Intent().putExtra("or_id", "PT203011201000002").putExtra("ma_price", "300.00").putExtra("name", "名校师兄"));
        pay.findViewById(R.id.ll_plan_item).performClick();
        // Tapping the plan item asks for a result; the recorded intent is reused to start the
        // picker by hand.
        ShadowActivity.IntentForResult asked = shadowOf(pay).getNextStartedActivityForResult();
        NewDiscountActivity coupons = Screens.start(NewDiscountActivity.class, asked.intent);
        RecyclerView list = coupons.findViewById(R.id.rl_famous_list);
        // The picker's adapter is only set once the server's coupons arrive, so the test waits for
        // it.
        assertTrue(Screens.waitFor(() -> list.getAdapter() != null, 10000));
        // User 1's coupons of the kind the payment takes (type 2), the latest first.
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 1 is the second, older coupon; picking it raises an alert that must be confirmed
        // before the picker finishes.
        Lists.row(list, 1).findViewById(R.id.rl_parttime).performClick();
        Screens.confirmLatestAlert();
        assertTrue(coupons.isFinishing());
        assertEquals(444, shadowOf(coupons).getResultCode());
        Intent chosen = shadowOf(coupons).getResultIntent();
        assertEquals("WB2K9D7QX", chosen.getStringExtra("coupon_code"));
        shadowOf(pay).receiveResult(asked.intent, 444, chosen);
        // The price drops from 300.00 to 280.0, so coupon WB2K9D7QX takes 20 off.
        assertEquals("价格 : $ 280.0", text(pay, R.id.tv_price));
    }
}
