/*
 * Starts the account record detail screen with the price, time, state and orderNum extras a record
 * list passes in. It checks that the order row ll_order is hidden both when orderNum is "0" and
 * when the extra is null, and that the back image finishes the screen.
 */
package com.zenlelia.worldbuddy.view.minePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** One record of the account, shown from what the list hands over. */
@RunWith(RobolectricTestRunner.class)
public class MyAccountDetailsActivityTest {

    private static Activity open(String orderNum) {
        Intent intent = new Intent()
                .putExtra("price", "+25.00")
                .putExtra("time", "2019-05-01 12:00")
                .putExtra("state", "已到账")
                .putExtra("orderNum", orderNum);
        return Screens.start(MyAccountDetailsActivity.class, intent);
    }

    @Test
    public void aRecordWithoutAnOrderHidesTheOrderRow() {
        assertEquals(View.GONE, open("0").findViewById(R.id.ll_order).getVisibility());
        assertEquals(View.GONE, open(null).findViewById(R.id.ll_order).getVisibility());
    }

    @Test
    public void backCloses() {
        // Any order number other than "0" would serve here, since only the back image is
        // exercised.
        Activity activity = open("1");
        activity.findViewById(R.id.img_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
