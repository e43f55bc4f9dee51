/*
 * Covers the order lists reached from the Mine tab. tab(orders, i) selects a tab, settles the
 * layout, reads the screen's private mPageList by reflection and waits for that page's list
 * adapter; row then builds a detached row view from the adapter. The tests follow orders from a
 * list into their detail screens. Paying opens CashierActivity and, for a service order, writes a
 * new serve_orders row. Rating writes to order_ratings and moves the order out of the to-rate tab.
 * An enrolment order goes through the pay-method screen to a failed payment that leaves its status
 * at 300. Backend rows are read back to check what each request saved.
 */
package com.zenlelia.worldbuddy.view.minePage;

import static com.zenlelia.worldbuddy.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;

import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.view.homepage.PayScreensTest;
import com.zenlelia.worldbuddy.view.homepage.AuroraPayMethodActivity;
import com.zenlelia.worldbuddy.utils.Utils;
import com.zenlelia.worldbuddy.Lists;
import com.zenlelia.worldbuddy.Offline;
import android.widget.CheckBox;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.view.MainActivity;
import com.zenlelia.worldbuddy.view.activity.CashierActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

/** The "mine" order lists: all orders by state, flight-ticket orders and entrance-service orders. */
@RunWith(RobolectricTestRunner.class)
public class OrderScreensTest {

    /**
     * signIn picks the seed user, and backend() exposes the tables that the payment and rating
     * requests change.
     */
    @Rule
    public final BackendRule server = new BackendRule();

    /**
     * Each order list lands on its own class, in the same order as the four-item dialog.
     */
    @Test
    public void theMineTabsOrderChoiceOpensEachOfTheFourOrderLists() {
        server.signIn(1);
        MainActivity main = Screens.start(MainActivity.class);
        main.findViewById(R.id.rb_main_mine).performClick();
        Screens.idle();
        Class<?>[] lists = {FamousOrderActivity.class, OrderActivity.class, EntranceOrderOrderActivity.class,
                TicketOrderActivity.class};
        for (int i = 0; i < lists.length; i++) {
            // The choice dialog is opened again on each pass. getNextStartedActivity consumes the
            // intent from the previous choice, so each check sees only choice i.
            main.findViewById(R.id.ll_item_order).performClick();
            // The dialog is the support AlertDialog; the cast gives access to its ListView.
            ListView choices = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            assertEquals(4, choices.getCount());
            shadowOf(choices).performItemClick(i);
            Screens.idle();
            assertEquals(lists[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void theOrdersComeInFourTabsBelowTheTintedStatusBarAndATabShowsItsPage() {
        OrderActivity activity = Screens.start(OrderActivity.class);
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tl_tablayout);
        Screens.assertTabs(tabs, "全部", "待付款", "进行中", "待评价");
        // The status bar's tint lies over the top of the window; the tabs start below it.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The decor view's last child is taken as the status-bar tint. The tabs' top edge on
        // screen must be at or below the tint's bottom edge.
        View tint = decor.getChildAt(decor.getChildCount() - 1);
        int[] at = new int[2];
        tabs.getLocationOnScreen(at);
        assertTrue(tint.getHeight() > 0 && at[1] >= tint.getBottom());
        Lists.tap(tabs.getTabAt(2).view);
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.order_viewpager)).getCurrentItem());
    }

    @Test
    public void eachOrderListClosesWithItsBackButton() {
        OrderActivity orders = Screens.start(OrderActivity.class);
        orders.findViewById(R.id.iv_order_back).performClick();
        assertTrue(orders.isFinishing());

        TicketOrderActivity tickets = Screens.start(TicketOrderActivity.class);
        tickets.findViewById(R.id.iv_cashier_back).performClick();
        assertTrue(tickets.isFinishing());

        EntranceOrderOrderActivity entrance = Screens.start(EntranceOrderOrderActivity.class);
        entrance.findViewById(R.id.iv_order_back).performClick();
        assertTrue(entrance.isFinishing());
    }


    /** The order list of a tab (0 all, 1 unpaid, 2 in progress, 3 to rate) once the server answered. */
    public static ListView tab(OrderActivity orders, int index) throws InterruptedException {
        ((TabLayout) orders.findViewById(R.id.tl_tablayout)).getTabAt(index).select();
        // Settling after the selection lets the pager attach the chosen page before its rootView
        // is searched.
        Lists.settle(orders.getWindow().getDecorView());
        // mPageList holds one OrderPager per tab, at the same index as the tab.
        List<OrderPager> pages = ReflectionHelpers.getField(orders, "mPageList");
        ListView list = pages.get(index).rootView.findViewById(R.id.lv_orderList);
        // The adapter is set once that page's server answer has arrived; the wait fails after 10
        // seconds.
        assertTrue(Screens.waitFor(() -> list.getAdapter() != null, 10000));
        return list;
    }

    public static View row(ListView list, int position) {
        // The view is built fresh from the adapter and is not attached to the list, so it can be
        // read without a layout pass.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void myUnpaidServiceOrderOpensAndPayingItOpensTheCashier() throws Exception {
        server.signIn(1);
        OrderActivity orders = Screens.start(OrderActivity.class);
        ListView all = tab(orders, 0);
        // Seed user 1 has five orders; rows 1 and 3 show 进行中 and 已完成.
        assertEquals(5, all.getAdapter().getCount());
        assertEquals("进行中", text(row(all, 1), R.id.tv_state));
        assertEquals("已完成", text(row(all, 3), R.id.tv_state));
        row(all, 0).findViewById(R.id.iv_delete).performClick();
        // The delete icon on row 0 answers with a toast naming position 0.
        assertEquals("删除了第0", ShadowToast.getTextOfLatestToast());
        ListView unpaid = tab(orders, 1);
        assertEquals(1, unpaid.getAdapter().getCount());
        View order = row(unpaid, 0);
        assertEquals("伦敦接机", text(order, R.id.tv_content));
        assertEquals("￥300元", text(order, R.id.tv_price));
        order.findViewById(R.id.tv_state).performClick();
        // Robolectric records started activities without starting them, so the test starts the
        // detail screen itself from the intent the list sent.
        PayOrderDetailsActivity details = Screens.start(PayOrderDetailsActivity.class, shadowOf(orders).getNextStartedActivity());
        assertTrue(Screens.waitFor(() -> "20301201093001".equals(text(details, R.id.tv_pod_number)), 10000));
        assertEquals("价格 : $ 300 美元", text(details, R.id.tv_pod_price));
        details.findViewById(R.id.btn_pod_pay).performClick();
        Intent[] cashier = new Intent[1];
        // A one-element array lets the lambda store the intent it found, because a lambda can only
        // capture effectively final locals.
        assertTrue(Screens.waitFor(() -> (cashier[0] = shadowOf(details).getNextStartedActivity()) != null, 10000));
        assertEquals(CashierActivity.class.getName(), cashier[0].getComponent().getClassName());
        // The pay makes a new unpaid order of the service at the price, which the cashier pays.
        Map<String, Object> made = server.backend().row("serve_orders", "or_id", cashier[0].getStringExtra("or_id"));
        // String.valueOf accepts the column whether the backend holds it as a number or as a
        // string.
        assertEquals("1", String.valueOf(made.get("u_id")));
        assertEquals("1", made.get("f_id"));
        assertEquals("500", String.valueOf(made.get("status")));
        assertEquals("300", cashier[0].getStringExtra("ma_price"));
        // Pulling the unpaid list down loads it again, now with the order the pay made.
        List<OrderPager> pages = ReflectionHelpers.getField(orders, "mPageList");
        // Pulling page 1's refresh view reloads the unpaid list, and its count goes from 1 to 2.
        Offline.pull((ViewGroup) pages.get(1).rootView.findViewById(R.id.refresh), false);
        assertTrue(Screens.waitFor(() -> unpaid.getAdapter().getCount() == 2, 10000));
        assertTrue(Screens.waitFor(() -> "刷新完成".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    @Test
    public void myUnpaidCharterIsPaidFromItsDetailAtItsPrice() throws Exception {
        server.signIn(2);
        OrderActivity orders = Screens.start(OrderActivity.class);
        // The tab is tapped as a user would tap it; tab() then selects the same index and waits
        // for its list.
        Lists.tap(((TabLayout) orders.findViewById(R.id.tl_tablayout)).getTabAt(1).view);
        ListView unpaid = tab(orders, 1);
        // getChildAt reads rows attached to the list, unlike row(), so the window must be laid out
        // first.
        Lists.layout(orders.getWindow().getDecorView());
        assertEquals("洛杉矶 - 旧金山 商务七座", text(unpaid.getChildAt(0), R.id.tv_content));
        Lists.tap(unpaid.getChildAt(0).findViewById(R.id.tv_state));
        PayOrderDetailsActivity details = Screens.start(PayOrderDetailsActivity.class, shadowOf(orders).getNextStartedActivity());
        assertTrue(Screens.waitFor(() -> "CH1".equals(text(details, R.id.tv_pod_number)), 10000));
        Lists.tap(details.findViewById(R.id.btn_pod_pay));
        Intent[] cashier = new Intent[1];
        assertTrue(Screens.waitFor(() -> (cashier[0] = shadowOf(details).getNextStartedActivity()) != null, 10000));
        assertEquals(CashierActivity.class.getName(), cashier[0].getComponent().getClassName());
        // Here the cashier gets the charter's own id, CH1, and its price of 980. The service order
        // above gets the id of a newly made order instead.
        assertEquals("CH1", cashier[0].getStringExtra("or_id"));
        assertEquals("980", cashier[0].getStringExtra("ma_price"));
    }

    @Test
    public void ratingAnOrderStoresTheStarsAndTextAndItMovesToFinished() throws Exception {
        server.signIn(1);
        OrderActivity orders = Screens.start(OrderActivity.class);
        ListView toRate = tab(orders, 3);
        // Seed user 1 has two orders to rate; row 0 is order SV3.
        assertEquals(2, toRate.getAdapter().getCount());
        row(toRate, 0).findViewById(R.id.tv_state).performClick();
        OrderAssessmentActivity order = Screens.start(OrderAssessmentActivity.class, shadowOf(orders).getNextStartedActivity());
        assertTrue(Screens.waitFor(() -> "悉尼租房".equals(text(order, R.id.tv_ord_content)), 10000));
        order.findViewById(R.id.btn_ord_ass).performClick();
        AssessmentActivity rate = Screens.start(AssessmentActivity.class, shadowOf(order).getNextStartedActivity());
        assertEquals("$ 500 美元", text(rate, R.id.tv_assessment_price));
        ((RatingBar) rate.findViewById(R.id.rb_trans_detail)).setRating(4);
        ((RatingBar) rate.findViewById(R.id.rb_trans_assessment)).setRating(4.5f);
        Screens.type(rate, R.id.ed_opinion, "房源真实，入住顺利");
        rate.findViewById(R.id.tv_assessment_older).performClick();
        assertTrue(Screens.waitFor(() -> "订单评价成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        Map<String, Object> rating = server.backend().row("order_ratings", "th_order", "SV3");
        assertEquals("4.0分", rating.get("th_bewrite"));
        assertEquals("4.5分", rating.get("th_total"));
        assertEquals("房源真实，入住顺利", rating.get("th_con"));
        // A new screen reloads from the server: one order is left to rate, and row 2 of the
        // all-orders tab now shows 已完成.
        OrderActivity again = Screens.start(OrderActivity.class);
        assertEquals(1, tab(again, 3).getAdapter().getCount());
        View finished = row(tab(again, 0), 2);
        assertEquals("已完成", text(finished, R.id.tv_state));
        finished.findViewById(R.id.tv_state).performClick();
        FinishOrderActivity done = Screens.start(FinishOrderActivity.class, shadowOf(again).getNextStartedActivity());
        assertTrue(Screens.waitFor(() -> "20301020101503".equals(text(done, R.id.tv_finish_number)), 10000));
        assertEquals("悉尼租房", text(done, R.id.tv_finish_content));
    }

    @Test
    public void myEnrolmentOrdersOpenAndTheUnpaidOneIsPaidOnThePayScreenAndStaysUnpaid() throws Exception {
        server.signIn(1);
        EntranceOrderOrderActivity orders = Screens.start(EntranceOrderOrderActivity.class);
        RecyclerView list = orders.findViewById(R.id.rl_order);
        assertTrue(Screens.waitFor(() -> list.getAdapter() != null, 10000));
        // Seed user 1 has two enrolment orders: row 0 is unpaid and row 1 is paid.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("已支付", text(Lists.row(list, 1), R.id.tv_wait));
        View unpaid = Lists.row(list, 0);
        assertEquals("订单编号：E203012150002", text(unpaid, R.id.tv_order_num));
        assertEquals("待付款", text(unpaid, R.id.tv_wait));
        assertEquals("$260", text(unpaid, R.id.tv_price));
        unpaid.findViewById(R.id.btn_pay).performClick();
        EntranceOrdersDetailsActivity details = Screens.start(EntranceOrdersDetailsActivity.class,
                shadowOf(orders).getNextStartedActivity());
        assertEquals("纽约大学", text(details, R.id.tv_school_name));
        // This order's pick-up is shown as 学校, the same text that fun 1 produces in
        // OrderDetailsPagesTest.
        assertEquals("学校", text(details, R.id.tv_jieji));
        RecyclerView services = details.findViewById(R.id.rl_service);
        Lists.layout(services);
        assertEquals(3, services.getChildCount());
        details.findViewById(R.id.btn_pay).performClick();
        Intent next = shadowOf(details).getNextStartedActivity();
        // The pay button hands the package name 入学定制 to the pay-method screen, which shows the 260
        // price.
        assertEquals("入学定制", next.getStringExtra("name"));
        AuroraPayMethodActivity pay = Screens.start(AuroraPayMethodActivity.class, next);
        assertEquals("$ 260", text(pay, R.id.tv_price));
        // The static sLastClickTime in Utils is set to 0 before the pay tap, so a time left over
        // from earlier taps in the same JVM does not carry into this one.
        PayScreensTest.setStatic(Utils.class, "sLastClickTime", 0L);
        ((CheckBox) pay.findViewById(R.id.zhifubao_txt)).setChecked(true);
        pay.findViewById(R.id.tv_pay).performClick();
        // The 支付失败 toast may take up to 30 seconds. Afterwards the order's status must still be
        // 300, the unpaid state it started in.
        assertTrue(Screens.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), 30000));
        assertEquals(300L, server.backend().row("enrol_orders", "or_number", "E203012150002").get("status"));
    }
}
