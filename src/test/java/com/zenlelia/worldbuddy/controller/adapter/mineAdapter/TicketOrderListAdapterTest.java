/*
 * Builds a ticket-order adapter over two orders parsed from JSON, shows it in a bare Robolectric
 * activity, and checks what each row shows and what a tap on a row starts. The helpers run in a
 * fixed order: ticket makes the beans, tickets wraps them in a RecyclerView that is measured and
 * laid out so that getChildAt returns rows, and each test then reads the rows or the intent that
 * was started.
 */
package com.zenlelia.worldbuddy.controller.adapter.mineAdapter;

import static com.zenlelia.worldbuddy.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.mineBean.TicketListBean;
import com.zenlelia.worldbuddy.view.homepage.TicketPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** Rows of one's group-ticket orders and the way to pay one. */
@RunWith(RobolectricTestRunner.class)
public class TicketOrderListAdapterTest {

    /**
     * Parses one order through Gson, so the bean is filled from the same JSON shape the adapter
     * reads. Only the order number and status vary; price 2600, flight CA987 and the single
     * traveller 张三 are the same for every order.
     */
    private static TicketListBean.DataBean ticket(String number, int status) {
        return new Gson().fromJson("{\"order_number\":\"" + number + "\",\"price\":\"2600\",\"status\":" + status + ","
                + "\"ticket\":{\"flightnumber\":\"CA987\",\"start_place\":\"北京\",\"end_place\":\"洛杉矶\","
                + "\"start_date\":\"2019-08-01 12:05:00\",\"end_date\":\"2019-08-01 09:40:00\"},"
                + "\"member\":[{\"name\":\"张三\",\"id_card_code\":\"E123\"}]}", TicketListBean.DataBean.class);
    }

    private static RecyclerView tickets(Activity activity) {
        RecyclerView list = new RecyclerView(activity);
        activity.setContentView(list);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // Order T1 has status 100 and T2 has status 200, so child 0 and child 1 of the list stand
        // for these two states in the tests below.
        list.setAdapter(new TicketOrderListAdapter(activity, Arrays.asList(ticket("T1", 100), ticket("T2", 200))));
        // Without an exact measure and layout the RecyclerView creates no children, and getChildAt
        // would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 3000);
        return list;
    }

    @Test
    public void aTicketRowShowsTheFlightAndItsTimesWithoutYearOrSeconds() {
        View row = tickets(Robolectric.buildActivity(Activity.class).setup().get()).getChildAt(0);
        assertEquals("预计时间：2019-08-01", text(row, R.id.tv_set_time));
        // Both times lose the year and the seconds, so 2019-08-01 12:05:00 becomes 08-01 12:05.
        // tv_set_time above keeps only the start date.
        assertEquals("08-01 12:05 至 08-01 09:40", text(row, R.id.tv_time));
        assertEquals("CA987", text(row, R.id.tv_model));
        assertEquals("北京", text(row, R.id.start_place));
        assertEquals("洛杉矶", text(row, R.id.end_place));
        assertEquals("¥2600", text(row, R.id.tv_price));
    }

    @Test
    public void aTicketRowNamesGroupBuyingAndPaid() {
        RecyclerView list = tickets(Robolectric.buildActivity(Activity.class).setup().get());
        // Status 100 reads 团购中 and status 200 reads 已支付.
        assertEquals("团购中", text(list.getChildAt(0), R.id.tv_discount));
        assertEquals("已支付", text(list.getChildAt(1), R.id.tv_discount));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void tappingATicketOpensItsPaymentWithTheTravellers() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Child 1 is order T2, so the extras below must come from the tapped order and not from
        // the first one.
        tickets(activity).getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TicketPayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(200, next.getIntExtra("paystate", 0));
        assertEquals("T2", next.getStringExtra("or_id"));
        assertEquals("2600", next.getStringExtra("ma_price"));
        // The message joins the full start date with the start place and the end place, in that
        // order.
        assertEquals("2019-08-01 12:05:00 北京 - 洛杉矶", next.getStringExtra("message"));
        List<TicketListBean.DataBean.MemberBean> crew =
                (List<TicketListBean.DataBean.MemberBean>) next.getSerializableExtra("crewMessage");
        assertEquals("张三", crew.get(0).getName());
    }
}
