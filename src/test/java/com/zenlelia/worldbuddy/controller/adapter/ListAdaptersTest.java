/*
 * Tests OrderListAdapter by putting it in a ListView on a bare activity and forcing a layout so
 * its rows exist as children. It then reads and taps views inside those rows. Four orders with
 * statuses 500, 100, 110 and 111 give one row for each state label the adapter shows. The state
 * label also works as a button. The rows at index 0, 2 and 3 start a screen, and the row at index
 * 1 starts none. The delete icon shows a toast that names the row.
 */
package com.zenlelia.worldbuddy.controller.adapter;

import static com.zenlelia.worldbuddy.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.mineBean.OrderBean;
import com.zenlelia.worldbuddy.view.minePage.FinishOrderActivity;
import com.zenlelia.worldbuddy.view.minePage.OrderAssessmentActivity;
import com.zenlelia.worldbuddy.view.minePage.PayOrderDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Rows of the service orders list (OrderListAdapter). */
@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {

    /**
     * A plain Activity with no layout of its own hosts the list. Setup takes it through create,
     * start and resume, so views can be attached and activities started from it.
     */
    private static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * A ListView creates child rows only during layout, so without this call getChildAt returns
     * null. A 1080 by 4000 exact size leaves room for all four rows with the first at the top, so
     * child index equals adapter position in these tests.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    /**
     * Takes the next started intent from the shadow, which removes it from the queue. It returns
     * null when the tap started nothing, and that is how the in-progress row is checked.
     */
    private static String nextScreen(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    // ---------------------------------------------------------------- service orders

    private static OrderBean.DataBean order(String id, String status) {
        // Gson fills the bean by its serialized names: or_id, f_img, f_name, or_price and status.
        // Gson ignores an unknown key, so a misspelt key would leave that field null without any
        // error.
        return new Gson().fromJson("{\"or_id\":\"" + id + "\",\"f_img\":\"http://img.example/o.png\","
                + "\"f_name\":\"机场接机\",\"or_price\":\"300\",\"status\":\"" + status + "\"}", OrderBean.DataBean.class);
    }

    private static ListView orders(Activity activity) {
        ListView list = new ListView(activity);
        activity.setContentView(list);
        // This order fixes the row each test reads: index 0 has status 500, 1 has 100, 2 has 110
        // and 3 has 111.
        list.setAdapter(new OrderListAdapter(activity, Arrays.asList(
                order("1", "500"), order("2", "100"), order("3", "110"), order("4", "111"))));
        layOut(list);
        return list;
    }

    @Test
    public void anOrderRowShowsTheServiceThePriceAndTheState() {
        ListView list = orders(host());
        assertEquals("机场接机", text(list.getChildAt(0), R.id.tv_content));
        // The adapter adds a currency sign in front of the raw price "300" and a unit after it.
        assertEquals("￥300元", text(list.getChildAt(0), R.id.tv_price));
        assertEquals("待付款", text(list.getChildAt(0), R.id.tv_state));
        assertEquals("进行中", text(list.getChildAt(1), R.id.tv_state));
        assertEquals("立即评价", text(list.getChildAt(2), R.id.tv_state));
        assertEquals("已完成", text(list.getChildAt(3), R.id.tv_state));
    }

    @Test
    public void eachOrderStateLeadsToItsOwnScreen() {
        Activity activity = host();
        ListView list = orders(activity);
        list.getChildAt(0).findViewById(R.id.tv_state).performClick();
        // The pay screen's intent is the only one whose extra is checked here. It carries or_id
        // "1" from the first order.
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayOrderDetailsActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("1", pay.getStringExtra("or_id"));
        list.getChildAt(1).findViewById(R.id.tv_state).performClick();
        // Status 100 starts no screen, so the queue stays empty.
        assertNull(nextScreen(activity));
        list.getChildAt(2).findViewById(R.id.tv_state).performClick();
        assertEquals(OrderAssessmentActivity.class.getName(), nextScreen(activity));
        list.getChildAt(3).findViewById(R.id.tv_state).performClick();
        assertEquals(FinishOrderActivity.class.getName(), nextScreen(activity));
    }

    @Test
    public void deleteNamesTheRow() {
        ListView list = orders(host());
        list.getChildAt(2).findViewById(R.id.iv_delete).performClick();
        // The toast names 2, the row's position, and not its or_id, which is "3".
        assertEquals("删除了第2", ShadowToast.getTextOfLatestToast());
    }
}
