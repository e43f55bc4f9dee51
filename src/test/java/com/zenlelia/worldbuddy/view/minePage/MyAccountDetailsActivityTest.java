package com.zenlelia.worldbuddy.view.minePage;

import static com.zenlelia.worldbuddy.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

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
    public void showsTheRecordWithItsOrderNumber() {
        Activity activity = open("20190501001");
        assertEquals("+25.00", text(activity, R.id.tv_price));
        assertEquals("2019-05-01 12:00", text(activity, R.id.tv_time));
        assertEquals("已到账", text(activity, R.id.tv_state));
        assertEquals("20190501001", text(activity, R.id.tv_order_num));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_order).getVisibility());
        assertNotNull("no image given: the stock picture", ((ImageView) activity.findViewById(R.id.img_photo)).getBackground());
    }

    @Test
    public void aRecordWithoutAnOrderHidesTheOrderRow() {
        assertEquals(View.GONE, open("0").findViewById(R.id.ll_order).getVisibility());
        assertEquals(View.GONE, open(null).findViewById(R.id.ll_order).getVisibility());
    }

    @Test
    public void backCloses() {
        Activity activity = open("1");
        activity.findViewById(R.id.img_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
