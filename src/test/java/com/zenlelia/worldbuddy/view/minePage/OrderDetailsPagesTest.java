package com.zenlelia.worldbuddy.view.minePage;

import static com.zenlelia.worldbuddy.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.view.homepage.AuroraPayMethodActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Two order pages: an unpaid service order (PayOrderDetailsActivity, loaded from the server) and
 * an entrance package order (EntranceOrdersDetailsActivity, built from what the list hands over).
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailsPagesTest {

    // ---------------------------------------------------------------- unpaid service order

    @Test
    public void unpaidOrderBackCloses() {
        PayOrderDetailsActivity activity = Screens.start(PayOrderDetailsActivity.class, new Intent().putExtra("or_id", "17"));
        activity.findViewById(R.id.iv_pod_back).performClick();
        assertTrue(activity.isFinishing());
    }

    // ---------------------------------------------------------------- entrance package

    private static EntranceOrdersDetailsActivity entrance(int states, int fun) {
        Intent intent = new Intent()
                .putExtra("ordernum", "RX2019").putExtra("createtime", "2019-06-01").putExtra("name", "王小明")
                .putExtra("onename", "WANG").putExtra("toname", "XIAOMING").putExtra("telephone", "13800000000")
                .putExtra("flight", "UA858").putExtra("airport", "LAX").putExtra("endtime", "2019-08-20 10:00")
                .putExtra("packagenum", "3").putExtra("school", "UCLA").putExtra("email", "a@b.example")
                .putExtra("starttime", "2019-09-01").putExtra("price", "499")
                .putExtra("states", states).putExtra("fun", fun)
                .putStringArrayListExtra("itemService", new ArrayList<>(Arrays.asList("接机", "租房", "办卡")));
        return Screens.start(EntranceOrdersDetailsActivity.class, intent);
    }

    @Test
    public void anEntranceOrderShowsWhatWasOrdered() {
        EntranceOrdersDetailsActivity activity = entrance(300, 2);
        assertEquals("RX2019", text(activity, R.id.tv_order_name));
        assertEquals("入学定制", text(activity, R.id.tv_package_name));
        assertEquals("2019-06-01", text(activity, R.id.tv_time));
        assertEquals("王小明", text(activity, R.id.tv_name));
        assertEquals("WANG", text(activity, R.id.tv_xing));
        assertEquals("XIAOMING", text(activity, R.id.tv_ming));
        assertEquals("UA858", text(activity, R.id.tv_air_num));
        assertEquals("LAX", text(activity, R.id.tv_airplant));
        assertEquals("3件", text(activity, R.id.tv_package_num));
        assertEquals("UCLA", text(activity, R.id.tv_school_name));
        assertEquals("2019-09-01", text(activity, R.id.tv_school_open_time));
        assertEquals("大师兄", text(activity, R.id.tv_jieji));
    }

    @Test
    public void thePickUpBySchoolIsNamedSo() {
        assertEquals("学校", text(entrance(300, 1), R.id.tv_jieji));
    }

    @Test
    public void theChosenServicesAreListed() {
        EntranceOrdersDetailsActivity activity = entrance(300, 2);
        RecyclerView services = activity.findViewById(R.id.rl_service);
        services.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        services.layout(0, 0, 1080, 2000);
        assertEquals(3, services.getChildCount());
        assertEquals("租房", ((TextView) services.getChildAt(1).findViewById(R.id.btn_service_content)).getText().toString());
    }

    @Test
    public void anUnpaidEntranceOrderIsPaidOnThePayScreen() {
        EntranceOrdersDetailsActivity activity = entrance(300, 2);
        activity.findViewById(R.id.btn_pay).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AuroraPayMethodActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("RX2019", next.getStringExtra("or_id"));
        assertEquals("499", next.getStringExtra("ma_price"));
        assertEquals("入学定制", next.getStringExtra("name"));
    }

    @Test
    public void aPaidEntranceOrderSaysSoAndCannotBePaidAgain() {
        EntranceOrdersDetailsActivity activity = entrance(400, 2);
        assertEquals("已支付", text(activity, R.id.btn_pay));
        activity.findViewById(R.id.btn_pay).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void entranceBackCloses() {
        EntranceOrdersDetailsActivity activity = entrance(300, 2);
        activity.findViewById(R.id.iv_plan_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
