/*
 * Tests for the senior-order screens work in three ways. order() starts FamousOrderDetailsActivity
 * from a hand-built intent whose status, role, payment status and start time vary, to check each
 * display branch without a server. rows() gives the first page's list a FamousOrderListAdapter
 * over beans parsed from JSON, with a chosen role, and lays the list out so its rows exist as
 * child views. The last tests sign in as user 1 against the backend, move through real tabs with
 * page() and open(), and check rows of parttime_orders and friends after each action. Status codes
 * 200–600 and refund states 310–340 are used as the screens expect them.
 */
package com.zenlelia.worldbuddy.view.minePage;

import static com.zenlelia.worldbuddy.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.Lists;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.bean.mineBean.FamousListStatusBean;
import com.zenlelia.worldbuddy.controller.adapter.mineAdapter.FamousOrderListAdapter;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.utils.Utils;
import com.zenlelia.worldbuddy.view.homepage.AuroraPayMethodActivity;
import com.zenlelia.worldbuddy.view.homepage.PayScreensTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/**
 * Orders with a senior (名校师兄): the tabbed list (FamousOrderActivity and its six list pages),
 * its rows (FamousOrderListAdapter) and one order (FamousOrderDetailsActivity), for the one who
 * ordered (role 1) and for the senior (role 2).
 */
@RunWith(RobolectricTestRunner.class)
public class FamousOrderScreensTest {

    /**
     * A start time already past: with it, the chat buttons answer with the service-deadline toast.
     */
    private static final String LONG_AGO = "2018-01-01 09:00";
    /**
     * A start time far in the future, so every chat or deadline check in these tests still falls
     * inside the service time.
     */
    private static final String FAR_AHEAD = "2099-01-01 09:00";

    // ---------------------------------------------------------------- one order

    private static FamousOrderDetailsActivity order(int status, int role, int payStatus, String startTime) {
        // Only status, role, paystatus and startTime vary between tests; price 50, duration 2 and
        // r_id 66 stay fixed.
        Intent intent = new Intent()
                .putExtra("price", "50").putExtra("duration", "2").putExtra("createTime", "2019-07-01 10:00")
                .putExtra("skill", "选课指导").putExtra("orderNum", "WDSX2019").putExtra("startTime", startTime)
                .putExtra("status", status).putExtra("role", role).putExtra("paystatus", payStatus)
                .putExtra("r_id", 66).putExtra("payTime", "2019-07-02 11:00");
        return Screens.start(FamousOrderDetailsActivity.class, intent);
    }

    @Test
    public void anOrderShowsItsDetails() {
        FamousOrderDetailsActivity activity = order(300, 1, 0, FAR_AHEAD);
        assertEquals("选课指导", text(activity, R.id.tv_name));
        assertEquals("2小时", text(activity, R.id.tv_time));
        assertEquals("WDSX2019", text(activity, R.id.tv_num));
        assertEquals("2019-07-01 10:00", text(activity, R.id.tv_create_time));
        // tv_pay_time shows the startTime extra, while the payTime extra appears in tv_payed_time
        // (see the paid-order test).
        assertEquals(FAR_AHEAD, text(activity, R.id.tv_pay_time));
        assertEquals("$50", text(activity, R.id.tv_price));
        assertEquals("$50", text(activity, R.id.tv_pay));
    }

    @Test
    public void anUnpaidOrderOffersPaymentOnly() {
        // For the client (role 1), status 300 is unpaid: the pay bar is shown, while the paid bar
        // and the pay-time row stay gone.
        FamousOrderDetailsActivity activity = order(300, 1, 0, FAR_AHEAD);
        assertEquals("待付款", text(activity, R.id.tv_status_pay));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_paying).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_payed).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_pay_time).getVisibility());
    }

    @Test
    public void aPaidOrderShowsThePayTimeAndAHumanServiceChat() {
        // Status 400 for the client is paid. Its chat button opens a conversation whose targetId
        // is the service account in MyUrl, not the senior.
        FamousOrderDetailsActivity activity = order(400, 1, 0, FAR_AHEAD);
        assertEquals("已支付", text(activity, R.id.tv_status_pay));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_payed).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_pay_time).getVisibility());
        assertEquals("2019-07-02 11:00", text(activity, R.id.tv_payed_time));
        assertEquals("人工客服", text(activity, R.id.tv_already_pay));
        activity.findViewById(R.id.tv_already_pay).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyUrl.rongIMServiceId, chat.getData().getQueryParameter("targetId"));
    }

    @Test
    public void everyRefundStateIsNamedAndBlocksAnotherRefundOrConfirmation() {
        // The refund states travel in paystatus with status 600; labels and toasts run in parallel
        // by index, and each toast ends in a space.
        int[] states = {310, 320, 330, 340};
        String[] labels = {"申请退款中", "申请退款驳回", "申请退款通过", "退款成功"};
        String[] toasts = {"申请退款中！ ", "申请退款驳回！ ", "申请退款通过！ ", "退款成功！ "};
        for (int i = 0; i < states.length; i++) {
            FamousOrderDetailsActivity activity = order(600, 1, states[i], FAR_AHEAD);
            assertEquals(labels[i], text(activity, R.id.tv_status_pay));
            assertEquals("退款状态：", text(activity, R.id.tv_status_name));
            assertEquals("退款时间", text(activity, R.id.tv_payed_name));
            assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_talk_to_service).getVisibility());
            // A refund already under way blocks both a new refund request and a confirmation of
            // service, and each answers with the same toast.
            activity.findViewById(R.id.tv_tuikuan).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            // The toast is cleared between the two taps, so the second assertion cannot pass on
            // the toast from the first tap.
            ShadowToast.reset();
            activity.findViewById(R.id.tv_sure_service).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void confirmingTheServiceAsksForARatingAndNeedsOne() {
        FamousOrderDetailsActivity activity = order(400, 1, 0, FAR_AHEAD);
        activity.findViewById(R.id.tv_sure_service).performClick();
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        // A confirmation with no stars leaves the dialog open; only after a rating of 4 does the
        // same button close it.
        rating.findViewById(R.id.btn_sure).performClick();
        assertTrue(rating.isShowing());
        ((RatingBar) rating.findViewById(R.id.rb_famous)).setRating(4);
        rating.findViewById(R.id.btn_sure).performClick();
        assertFalse(rating.isShowing());
    }

    @Test
    public void talkingToTheSeniorAfterTheServiceTimeIsRefused() {
        FamousOrderDetailsActivity activity = order(600, 1, 0, LONG_AGO);
        activity.findViewById(R.id.tv_talk_to_service).performClick();
        assertEquals("服务截止时间已到!", ShadowToast.getTextOfLatestToast());
        // The refusal starts no activity at all, so no chat opens after the deadline.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theSeniorSeesAnUnpaidOrderWithoutPayment() {
        // The senior (role 2) sees the same unpaid label but never the pay bar, which is for the
        // client alone.
        FamousOrderDetailsActivity activity = order(300, 2, 0, FAR_AHEAD);
        assertEquals("待付款", text(activity, R.id.tv_status_pay));
        assertEquals(View.GONE, activity.findViewById(R.id.rl_paying).getVisibility());
    }

    @Test
    public void theSeniorSeesARatedOrderWithAHumanServiceChat() {
        FamousOrderDetailsActivity activity = order(400, 2, 0, FAR_AHEAD);
        // For the senior, status 400 reads as rated, whereas the client sees the same status as
        // paid.
        assertEquals("已评价", text(activity, R.id.tv_status_pay));
        assertEquals("人工客服", text(activity, R.id.tv_already_pay));
    }

    @Test
    public void theSeniorCannotChatWithTheClientDuringARefund() {
        FamousOrderDetailsActivity activity = order(600, 2, 310, FAR_AHEAD);
        assertEquals("申请退款中", text(activity, R.id.tv_status_pay));
        assertEquals("与雇主聊天", text(activity, R.id.tv_already_pay));
        // During a refund the senior's chat button still shows its label, but it is not clickable.
        assertFalse(activity.findViewById(R.id.tv_already_pay).isClickable());
    }

    @Test
    public void theSeniorChattingWithTheClientAfterTheServiceTimeIsRefused() {
        // With no refund, status 600 shows as paid to the senior, and the chat is refused only
        // because the start time has passed.
        FamousOrderDetailsActivity activity = order(600, 2, 0, LONG_AGO);
        assertEquals("已支付", text(activity, R.id.tv_status_pay));
        assertEquals("与雇主聊天", text(activity, R.id.tv_already_pay));
        activity.findViewById(R.id.tv_already_pay).performClick();
        assertEquals("服务截止时间已到!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void orderBackCloses() {
        FamousOrderDetailsActivity activity = order(300, 1, 0, FAR_AHEAD);
        activity.findViewById(R.id.iv_plan_back).performClick();
        assertTrue(activity.isFinishing());
    }

    // ---------------------------------------------------------------- the tabbed list

    @Test
    public void theListHasSixTabsInOrder() {
        FamousOrderActivity activity = Screens.start(FamousOrderActivity.class);
        TabLayout tabs = activity.findViewById(R.id.tab_fragmentread);
        // The tab order fixes the indexes that page() and open() take, from 0 (接单) to 5 (已拒绝).
        Screens.assertTabs(tabs, "接单", "预约中", "待付款", "已支付", "已服务", "已拒绝");
    }

    @Test
    public void choosingATabShowsItsPage() {
        FamousOrderActivity activity = Screens.start(FamousOrderActivity.class);
        TabLayout tabs = activity.findViewById(R.id.tab_fragmentread);
        ViewPager pages = activity.findViewById(R.id.vp_fragmentread);
        tabs.getTabAt(4).select();
        // Selecting a tab only queues the page change, so the looper runs before the pager's
        // current item is read.
        Screens.idle();
        assertEquals(4, pages.getCurrentItem());
    }

    @Test
    public void pullingAnyPageToRefreshAsksAgainAndStopsTheSpinner() {
        FamousOrderActivity activity = Screens.start(FamousOrderActivity.class);
        // After idling, the fragment manager holds all six pages, which the loop below needs in
        // order to reach every page's refresh layout.
        Screens.idle();
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        assertEquals(6, pages.size());
        for (Fragment page : pages) {
            SwipeRefreshLayout refresh = page.getView().findViewById(R.id.srl_refresh);
            // A pull shows the spinner, then the layout calls the page's listener.
            refresh.setRefreshing(true);
            pullToRefresh(refresh);
            // The spinner is off right after onRefresh returns, so each page's listener stops it
            // itself, before any reply arrives.
            assertFalse(refresh.isRefreshing());
        }
    }

    /**
     * What a pull does when let go: the layout calls the listener the page gave it. (The gesture
     * itself ends in a view animation that needs drawing, which this host does not do.)
     */
    private static void pullToRefresh(SwipeRefreshLayout refresh) {
        try {
            // Reads SwipeRefreshLayout's private listener field by name; if the field cannot be
            // found or read, the test ends with the AssertionError below.
            java.lang.reflect.Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
            field.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) field.get(refresh)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void listBackCloses() {
        FamousOrderActivity activity = Screens.start(FamousOrderActivity.class);
        activity.findViewById(R.id.iv_order_back).performClick();
        assertTrue(activity.isFinishing());
    }

    // ---------------------------------------------------------------- rows

    private static FamousListStatusBean.DataBeanX.DataBean row(int status, int payStatus) {
        // The client is user 77 (小王), the senior is user 88 (李师兄), and the total is 100 for 2
        // hours at a price of 50; the top-level and order_info_public statuses are spliced in.
        String json = "{\"id\":901,\"u_id\":77,\"status\":" + status + ",\"total\":\"100\",\"duration\":\"2\","
                + "\"order_number\":\"WDSX9\",\"created_at\":\"2019-07-01 10:00\",\"start_date\":\"2019-07-05 14:00\","
                + "\"user_info_public\":{\"u_nickname\":\"小王\",\"u_img\":\"http://img.example/w.png\"},"
                + "\"part_time_info_public\":{\"u_id\":88,\"price\":\"50\","
                + "\"user_info_public\":{\"u_nickname\":\"李师兄\",\"u_img\":\"http://img.example/l.png\"}},"
                + "\"skill_info_public\":{\"name\":\"选课指导\"},"
                + "\"order_info_public\":{\"status\":" + payStatus + ",\"pay_time\":\"2019-07-02 11:00\"}}";
        return new Gson().fromJson(json, FamousListStatusBean.DataBeanX.DataBean.class);
    }

    private static RecyclerView rows(FamousOrderActivity activity, int role, FamousListStatusBean.DataBeanX.DataBean... data) {
        // Uses the first page's list only as a host: its layout manager and adapter are replaced,
        // so whatever that page loaded plays no part.
        RecyclerView list = activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rl_famous_list);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new FamousOrderListAdapter(activity, Arrays.asList(data), role, "tk"));
        // The list is measured and laid out at a fixed 1080×4000 because nothing draws here, and
        // only a layout makes the RecyclerView create and bind the child views that getChildAt
        // returns.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    @Test
    public void aRequestToTheSeniorOffersAgreeAndRefuse() {
        FamousOrderActivity activity = Screens.start(FamousOrderActivity.class);
        View row = rows(activity, 2, row(200, 0)).getChildAt(0);
        assertEquals("小王向你发起了预约申请", text(row, R.id.tv_order_describe));
        assertEquals("等待确认", text(row, R.id.tv_wait));
        assertEquals("拒绝", text(row, R.id.tv_no));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_no).getVisibility());
        assertEquals("同意", text(row, R.id.tv_agree));
        assertEquals("选课指导", text(row, R.id.tv_title));
        assertEquals("申请时间：2019-07-01 10:00", text(row, R.id.tv_time));
        // The price line uses the order total (100), not the senior's price (50), followed by the
        // duration in hours.
        assertEquals("＄100(2小时)", text(row, R.id.tv_price));
        assertEquals("开始时间： 2019-07-05 14:00", text(row, R.id.tv_times));
    }

    @Test
    public void requestsScrolledIntoRowsThatShowedARefusalOfferAgreeAgain() {
        FamousOrderActivity activity = Screens.start(FamousOrderActivity.class);
        // A refused order (500) comes first and eleven requests (200) follow, so rows bound for
        // the refusal are reused for requests as the list scrolls.
        FamousListStatusBean.DataBeanX.DataBean[] orders = new FamousListStatusBean.DataBeanX.DataBean[12];
        orders[0] = row(500, 0);
        for (int i = 1; i < orders.length; i++) {
            orders[i] = row(200, 0);
        }
        RecyclerView list = rows(activity, 2, orders);
        for (int i = 1; i < orders.length; i++) {
            View row = Lists.row(list, i);
            assertEquals("row " + i, View.VISIBLE, row.findViewById(R.id.tv_agree).getVisibility());
            assertEquals("row " + i, View.VISIBLE, row.findViewById(R.id.tv_order_describe).getVisibility());
            // Each reused row must restore the agree button, the description and the refuse text
            // colour, which is opaque dark grey in ARGB.
            assertEquals("row " + i, 0xFF333333, ((TextView) row.findViewById(R.id.tv_no)).getCurrentTextColor());
        }
    }

    @Test
    public void anUnpaidOrderWithoutSkillInfoOpensItsDetails() {
        FamousOrderActivity activity = Screens.start(FamousOrderActivity.class);
        Gson gson = new Gson();
        // The bean is turned into a JSON tree and parsed again without both nested objects, so the
        // adapter sees null skill and order info on an unpaid order and must still open its
        // details.
        JsonObject json = gson.toJsonTree(row(300, 0)).getAsJsonObject();
        json.remove("order_info_public");
        json.remove("skill_info_public");
        rows(activity, 1, gson.fromJson(json, FamousListStatusBean.DataBeanX.DataBean.class)).getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FamousOrderDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("WDSX9", next.getStringExtra("orderNum"));
    }

    @Test
    public void tappingARequestOrARefusalOnlySaysSo() {
        FamousOrderActivity activity = Screens.start(FamousOrderActivity.class);
        // For the client, a request (200) and a refusal (500) only show a toast, and no activity
        // is started for either.
        RecyclerView list = rows(activity, 1, row(200, 0), row(500, 0));
        list.getChildAt(0).performClick();
        assertEquals("预约中!", ShadowToast.getTextOfLatestToast());
        list.getChildAt(1).performClick();
        assertEquals("已拒绝!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theSeniorOpeningAnOrderTalksToTheClient() {
        FamousOrderActivity activity = Screens.start(FamousOrderActivity.class);
        rows(activity, 2, row(400, 0)).getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(2, next.getIntExtra("role", 0));
        // r_id carries the client's user id (77) from the JSON, not the senior's (88), so the
        // senior talks to whoever booked.
        assertEquals(77, next.getIntExtra("r_id", 0));
    }

    /**
     * JUnit applies the rule to every test in this class, wherever the field is declared,
     * including the tests that never call the server.
     */
    @Rule
    public final BackendRule server = new BackendRule();

    /** The list of a tab (0 接单 ... 5 已拒绝) once the server answered. */
    public static RecyclerView page(FamousOrderActivity orders, int tab) throws InterruptedException {
        ((TabLayout) orders.findViewById(R.id.tab_fragmentread)).getTabAt(tab).select();
        // Selecting the tab and idling lets the pager show that page before its list is fetched
        // from the adapter.
        Screens.idle();
        ViewPager pager = orders.findViewById(R.id.vp_fragmentread);
        RecyclerView list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.rl_famous_list);
        // As in the statement tests, the list gets an adapter only once the server's rows are in,
        // so polling for it is how the test waits for the load.
        assertTrue(Screens.waitFor(() -> list.getAdapter() != null, 10000));
        return list;
    }

    @Test
    public void mySeniorOrdersFallIntoTheirTabsAndTheSeniorAcceptsOrRefusesABooking() throws Exception {
        // User 1 is the client of the orders in tabs 1–5 and the senior of the bookings in tab 0,
        // so one session covers both roles.
        server.signIn(1);
        FamousOrderActivity orders = Screens.start(FamousOrderActivity.class);
        assertEquals(2, page(orders, 1).getAdapter().getItemCount());
        RecyclerView toPay = page(orders, 2);
        assertEquals(2, toPay.getAdapter().getItemCount());
        assertEquals("订单编号：PT203011201000002", text(Lists.row(toPay, 0), R.id.tv_order_describe));
        assertEquals("立即付款", text(Lists.row(toPay, 0), R.id.tv_agree));
        assertEquals("已支付", text(Lists.row(page(orders, 3), 0), R.id.tv_agree));
        assertEquals("已评价", text(Lists.row(page(orders, 4), 0), R.id.tv_agree));
        assertEquals("已拒绝", text(Lists.row(page(orders, 5), 0), R.id.tv_wait));
        // Booked with me (user 1 is the senior of posts 204 and 205).
        RecyclerView asked = page(orders, 0);
        assertEquals(2, asked.getAdapter().getItemCount());
        assertEquals("多伦多陈学姐向你发起了预约申请", text(Lists.row(asked, 1), R.id.tv_order_describe));
        Lists.row(asked, 1).findViewById(R.id.tv_no).performClick();
        // Refusing only updates the row in place: the test waits until the backend stores status
        // 500 for order 8, then reads the refused label on the same row.
        assertTrue(Screens.waitFor(() -> server.backend().row("parttime_orders", "id", 8).get("status").equals(500), 10000));
        assertEquals("已拒绝", text(Lists.row(asked, 1), R.id.tv_wait));
        Lists.row(asked, 0).findViewById(R.id.tv_agree).performClick();
        // Agreeing finishes the list, shows a toast and starts a new list, and order 7 becomes
        // unpaid (300).
        assertTrue(Screens.waitFor(orders::isFinishing, 10000));
        assertEquals("确认成功，请刷新界面", ShadowToast.getTextOfLatestToast());
        assertEquals(300, server.backend().row("parttime_orders", "id", 7).get("status"));
        // The list reopens: the booking accepted awaits the client's payment, the refused one is refused.
        FamousOrderActivity again = Screens.start(FamousOrderActivity.class, shadowOf(orders).getNextStartedActivity());
        RecyclerView mine = page(again, 0);
        assertEquals("等待付款", text(Lists.row(mine, 0), R.id.tv_wait));
        assertEquals("已拒绝", text(Lists.row(mine, 1), R.id.tv_wait));
    }

    /** Opens the order in that row of a tab of a fresh list, as a tap does. */
    private static FamousOrderDetailsActivity open(int tab, int row) throws InterruptedException {
        // Each call starts a fresh list, so the row index refers to what the server holds at that
        // moment, after any earlier action in the test.
        FamousOrderActivity orders = Screens.start(FamousOrderActivity.class);
        Lists.row(page(orders, tab), row).performClick();
        return Screens.start(FamousOrderDetailsActivity.class, shadowOf(orders).getNextStartedActivity());
    }

    @Test
    public void myUnpaidSeniorOrderIsCancelledOrPaidAndStaysUnpaid() throws Exception {
        server.signIn(1);
        // Row 1 of the unpaid tab is order 6; cancelling it stores status 100, finishes the screen
        // and reopens the list, leaving one unpaid row where there were two.
        FamousOrderDetailsActivity cancelled = open(2, 1);
        assertEquals("PT203010150900006", text(cancelled, R.id.tv_num));
        cancelled.findViewById(R.id.tv_quxiao).performClick();
        assertTrue(Screens.waitFor(cancelled::isFinishing, 10000));
        assertEquals("取消订单成功", ShadowToast.getTextOfLatestToast());
        assertEquals(FamousOrderActivity.class.getName(), shadowOf(cancelled).getNextStartedActivity().getComponent().getClassName());
        assertEquals(100, server.backend().row("parttime_orders", "id", 6).get("status"));
        assertEquals(1, page(Screens.start(FamousOrderActivity.class), 2).getAdapter().getItemCount());

        // After the cancellation, the one unpaid order left is at row 0.
        FamousOrderDetailsActivity unpaid = open(2, 0);
        unpaid.findViewById(R.id.tv_pay_quick).performClick();
        AuroraPayMethodActivity pay = Screens.start(AuroraPayMethodActivity.class, shadowOf(unpaid).getNextStartedActivity());
        assertEquals("$ 300.00", text(pay, R.id.tv_price));
        // Utils keeps sLastClickTime in a static field that outlives earlier taps in this JVM; it
        // is zeroed so those taps do not bear on the pay tap.
        PayScreensTest.setStatic(Utils.class, "sLastClickTime", 0L);
        ((CheckBox) pay.findViewById(R.id.weixin_txt)).setChecked(true);
        ShadowToast.reset();
        pay.findViewById(R.id.tv_pay).performClick();
        assertTrue(Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
        // The host has no WeChat client, so the WeChat payment stops at this toast and order 2
        // stays unpaid (300).
        assertEquals("请查看是否安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertEquals(300L, server.backend().row("parttime_orders", "id", 2).get("status"));
    }

    @Test
    public void myPaidSeniorOrdersAreRefundedRatedAndTalkedAbout() throws Exception {
        server.signIn(1);
        FamousOrderDetailsActivity refunded = open(4, 0);
        assertEquals("PT203009011500004", text(refunded, R.id.tv_num));
        refunded.findViewById(R.id.tv_tuikuan).performClick();
        assertTrue(Screens.waitFor(() -> "申请退款提交成功！".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The refund request stores pay state 310 on order 4, the first refund state in the
        // earlier table.
        assertEquals(310, server.backend().row("parttime_orders", "id", 4).get("pay_status"));

        // After the refund request, row 0 of the served tab is a different order, number 10, which
        // this part rates.
        FamousOrderDetailsActivity rated = open(4, 0);
        assertEquals("PT203008250900010", text(rated, R.id.tv_num));
        rated.findViewById(R.id.tv_sure_service).performClick();
        Dialog rating = ShadowDialog.getLatestDialog();
        ((RatingBar) rating.findViewById(R.id.rb_famous)).setRating(4);
        rating.findViewById(R.id.btn_sure).performClick();
        assertTrue(Screens.waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The four stars from the dialog are stored as pf on order 10.
        assertEquals(4, server.backend().row("parttime_orders", "id", 10).get("pf"));

        // The paid tab: the refund asked, and an order whose senior the client talks to.
        FamousOrderActivity orders = Screens.start(FamousOrderActivity.class);
        RecyclerView paid = page(orders, 3);
        assertEquals("申请退款中", text(Lists.row(paid, 1), R.id.tv_agree));
        Lists.row(paid, 0).performClick();
        FamousOrderDetailsActivity talk = Screens.start(FamousOrderDetailsActivity.class, shadowOf(orders).getNextStartedActivity());
        // Earlier intents are cleared, so the wait below ends only on the intent that the chat tap
        // starts.
        shadowOf(talk).clearNextStartedActivities();
        talk.findViewById(R.id.tv_talk_to_service).performClick();
        Intent[] chat = new Intent[1];
        // The intent comes only after the friend row is written, so it is polled for; the
        // one-element array lets the lambda keep what it found.
        assertTrue(Screens.waitFor(() -> (chat[0] = shadowOf(talk).getNextStartedActivity()) != null, 10000));
        assertEquals("3", chat[0].getData().getQueryParameter("targetId"));
        // The backend may return rel_u_id in more than one numeric type, so it is turned into text
        // and parsed as a Long before being compared with senior 3.
        assertEquals(3L, Long.valueOf(String.valueOf(server.backend().row("friends", "u_id", "1").get("rel_u_id"))).longValue());
    }
}
