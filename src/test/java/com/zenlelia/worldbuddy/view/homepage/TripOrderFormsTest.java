/*
 * Fills and submits the trip order forms under Robolectric against a BackendRule server, checking
 * what each form shows, what it refuses with a toast and what the backend stores. Choosers are
 * answered through Screens.choose with a request code and a result code, and time dialogs are
 * confirmed at their default. filledPickUp, filledCharter and filledServiceForm build complete
 * forms that the tests then change or submit. A signed-out submit must open the sign-in screen;
 * after signIn caches the login, a submit reaches the cashier instead, and the cashier's price and
 * order id are used to look up the stored row. The charter path runs across screens: the charter
 * form hands its trip to the car page, and after payment the order is listed among the user's
 * unpaid orders.
 */
package com.zenlelia.worldbuddy.view.homepage;

import static com.zenlelia.worldbuddy.Screens.choose;
import static com.zenlelia.worldbuddy.Screens.confirmLatestAlert;
import static com.zenlelia.worldbuddy.Screens.text;
import static com.zenlelia.worldbuddy.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.Lists;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.bean.SortModel;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.view.activity.CashierActivity;
import com.zenlelia.worldbuddy.view.minePage.LoginPageActivity;
import com.zenlelia.worldbuddy.view.minePage.OrderActivity;
import com.zenlelia.worldbuddy.view.minePage.OrderScreensTest;
import com.zenlelia.worldbuddy.view.minePage.PayOrderDetailsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

/**
 * The order forms for a trip: airport pick-up (AccessActivity), charter (CharteredActivity), the
 * charter's car and pay page (PayStrokeActivity) and the service order form (PayActivity), on a
 * 360x640dp phone.
 */
@RunWith(RobolectricTestRunner.class)
public class TripOrderFormsTest {

    /**
     * Matches a time to the minute: a four-digit year, then two-digit month and day, a space, then
     * two-digit hour and minute. The birth-date check uses only the date part of this shape.
     */
    private static final String DATE_TIME = "\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}";

    @Rule
    public final BackendRule server = new BackendRule();

    // ---------------------------------------------------------------- airport pick-up

    /** The pick-up form with the second airport, a school, the first car shown and the return time picked. */
    private static AccessActivity filledPickUp() throws InterruptedException {
        AccessActivity activity = Screens.start(AccessActivity.class);
        // ChoicePlanActivity answers a row's place and its index: the second airport of the first country.
        choose(activity, R.id.ll_plan_item, ChoicePlanActivity.class, 1, 2,
                new Intent().putExtra("code", "英国\n\n曼彻斯特机场\n\nManchester").putExtra("plan", "1"));
        // The school chooser uses request code 3 and answers with result code 4. The form is
        // expected to show only the name extra, UCLA.
        choose(activity, R.id.ll_plan_sco, SchoolActivity.class, 3, 4,
                new Intent().putExtra("a_school", "11").putExtra("name", "UCLA"));
        Lists.tap(activity.findViewById(R.id.ll_plan_time_choice));
        // The car chooser is started for a result, so its intent is taken from the for-result
        // queue. That intent is then really started, which lets ChoiceCarActivity load its cars
        // from the backend.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        ChoiceCarActivity cars = Screens.start(ChoiceCarActivity.class, asked.intent);
        // The car pager has no adapter until the car list arrives, so the code waits for it before
        // tapping the choose button. With no swipe, the first car stays the one shown.
        assertTrue(Screens.waitFor(() -> ((ViewPager) cars.findViewById(R.id.car_recycleView)).getAdapter() != null, 10000));
        Lists.tap(cars.findViewById(R.id.btn_choice_car));
        // The result code and intent set by the car screen are handed back to the form as they
        // are.
        shadowOf(activity).receiveResult(asked.intent, shadowOf(cars).getResultCode(), shadowOf(cars).getResultIntent());
        // Starting an activity for a result also queues its intent among the started activities.
        // The queue is cleared here so that later checks of the next started activity see the
        // sign-in screen, or nothing, rather than the car chooser.
        shadowOf(activity).clearNextStartedActivities();
        Lists.tap(activity.findViewById(R.id.ll_plan_time));
        // The return-time dialog is confirmed at its default, so the tests check only the shape of
        // the written time.
        confirmLatestAlert();
        // The flight number is typed last, and the no-flight-number test clears just this field.
        type(activity, R.id.tv_hbh_choice, "UA858");
        return activity;
    }

    @Test
    public void pickUpChoicesFillTheForm() throws Exception {
        AccessActivity activity = filledPickUp();
        assertEquals("英国\n\n曼彻斯特机场\n\nManchester", text(activity, R.id.et_plan_cont));
        assertEquals("UCLA", text(activity, R.id.et_plan_sch));
        // 经济五座 is the first car shown by the car chooser.
        assertEquals("经济五座", text(activity, R.id.tv_time_choice));
        assertTrue(text(activity, R.id.tv_time).matches(DATE_TIME));
    }

    @Test
    public void pickUpStartTimePickerWritesTheStart() {
        AccessActivity activity = Screens.start(AccessActivity.class);
        Lists.tap(activity.findViewById(R.id.ll_go_time));
        confirmLatestAlert();
        assertTrue(text(activity, R.id.tv_go_time).matches(DATE_TIME));
    }

    @Test
    public void aChooserLeftWithoutAChoiceChangesNothing() {
        AccessActivity activity = Screens.start(AccessActivity.class);
        // A cancelled answer with no intent must leave the school field empty.
        choose(activity, R.id.ll_plan_sco, SchoolActivity.class, 3, Activity.RESULT_CANCELED, null);
        assertEquals("", text(activity, R.id.et_plan_sch));
    }

    @Test
    public void pickUpWithoutAFlightNumberIsNotOrdered() throws Exception {
        AccessActivity activity = filledPickUp();
        type(activity, R.id.tv_hbh_choice, "");
        activity.findViewById(R.id.tv_plan_order).performClick();
        assertEquals("请选择，不能为空！", ShadowToast.getTextOfLatestToast());
        // No screen may start, neither the sign-in nor the cashier.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pickUpOrderedSignedOutOpensTheSignIn() throws Exception {
        AccessActivity activity = filledPickUp();
        activity.findViewById(R.id.tv_plan_order).performClick();
        // Without a cached login, a complete form opens LoginPageActivity instead of ordering.
        assertEquals(LoginPageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Signs in as the login would leave it, for the orders that need the signed-in user. */
    private static void signIn() {
        // The login flag and token are cached as the login screen would leave them. Orders made
        // after this are expected under user 1.
        CacheUtils.putBoolean(RuntimeEnvironment.getApplication(), "isLogin", true);
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "token", "tk-1-7f3a9c");
    }

    /** The cashier the order screen opens once the server has made the order. */
    private static Intent cashier(Activity activity) throws InterruptedException {
        // The order is made only after a server round trip, so the cashier appears late. Peeking
        // waits without taking the intent, and getNextStartedActivity then takes it off the queue.
        assertTrue(Screens.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000));
        Intent cashier = shadowOf(activity).getNextStartedActivity();
        assertEquals(CashierActivity.class.getName(), cashier.getComponent().getClassName());
        return cashier;
    }

    @Test
    public void aPickUpOrderedSignedInIsStoredAndOpensTheCashierAtTheCarsPrice() throws Exception {
        signIn();
        AccessActivity activity = filledPickUp();
        // Two people, on the counter labelled 人数.
        View people = activity.findViewById(R.id.number_add_sub_view);
        ViewGroup form = (ViewGroup) people.getParent();
        // The counter is identified through its label, the sibling just before it, so the taps
        // land on the people counter.
        assertEquals("人数", ((TextView) form.getChildAt(form.indexOfChild(people) - 1)).getText().toString());
        // Two taps on the plus button must make the stored a_number 2.
        Lists.tap(people.findViewById(R.id.btn_number_add));
        Lists.tap(people.findViewById(R.id.btn_number_add));
        Lists.tap(activity.findViewById(R.id.tv_plan_order));
        Intent cashier = cashier(activity);
        // The price stays at 680, the first car's price, even though two people ride.
        assertEquals("680", cashier.getStringExtra("ma_price"));
        Map<String, Object> order = server.backend().row("pickups", "or_id", cashier.getStringExtra("or_id"));
        // The fields are compared as one list, so a failure shows every stored value at once.
        // a_time must equal the return time the form showed.
        assertEquals(Arrays.asList("1", "UA858", "1", "1", "680", "2", text(activity, R.id.tv_time)),
                Arrays.asList(order.get("u_id"), order.get("a_flight"), order.get("j_id"), order.get("type_id"),
                        order.get("or_price"), order.get("a_number"), order.get("a_time")));
    }

    @Test
    public void pickUpBackCloses() {
        AccessActivity activity = Screens.start(AccessActivity.class);
        activity.findViewById(R.id.iv_plan_bac).performClick();
        assertTrue(activity.isFinishing());
    }

    // ---------------------------------------------------------------- charter

    private static CharteredActivity openCharter() {
        return Screens.start(CharteredActivity.class);
    }

    /** A finger put down on the view and lifted at another x within a tap's time (x, y in fractions of its size). */
    private static void finger(View view, float x, float y, float toX) {
        // Each event is timed 20 ms after the one before, 40 ms in all. A gesture whose start and
        // end x are equal therefore stays a tap.
        long now = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // x moves in even steps. From 0.9 to 0.1, the events fall at 0.9, 0.5 and 0.1 of the
            // width, while y stays fixed.
            float at = x + (toX - x) * i / 2;
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * i, actions[i], at * view.getWidth(), y * view.getHeight(), 0));
        }
    }

    /** Taps the day under the shown one on the open date dialog's day wheel, which turns to it as it is drawn. */
    private static void nextDay() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's date picker is a framework view, so the day wheel is looked up by the
        // platform's own id.
        View day = dialog.findViewById(Resources.getSystem().getIdentifier("day", "id", "android"));
        // A tap at 85% of the wheel's height lands below the centred day, on the next day. settle
        // then lets the wheel finish turning before the dialog is confirmed.
        finger(day, 0.5f, 0.85f, 0.5f);
        Lists.settle(day);
    }

    private static CharteredActivity filledCharter() {
        return filledCharter(false);
    }

    private static CharteredActivity filledCharter(boolean endADayLater) {
        CharteredActivity activity = openCharter();
        // All three choosers use request code 0 with distinct result codes 1, 2 and 3. The form is
        // therefore expected to tell the replies apart by result code alone.
        choose(activity, R.id.ll_chartered_city, MainActivityHeader.class, 0, 1, new Intent().putExtra("c_name", "洛杉矶"));
        choose(activity, R.id.ll_end_city, MainActivityEnd.class, 0, 2, new Intent().putExtra("end", "旧金山"));
        choose(activity, R.id.ll_departure_number, GoCharteredActivity.class, 0, 3, new Intent().putExtra("re", "4"));
        // The departure time, start date and end date are each confirmed at their default. Without
        // endADayLater, the start and end dates come out equal.
        Lists.tap(activity.findViewById(R.id.ll_start_time));
        confirmLatestAlert();
        Lists.tap(activity.findViewById(R.id.et_start_date));
        confirmLatestAlert();
        Lists.tap(activity.findViewById(R.id.et_end_date));
        if (endADayLater) {
            nextDay();
        }
        confirmLatestAlert();
        type(activity, R.id.et_chartered_name, "王小明");
        type(activity, R.id.et_chartered_phone_name, "13800000000");
        return activity;
    }

    @Test
    public void charterChoicesFillTheForm() {
        CharteredActivity activity = filledCharter();
        assertEquals("洛杉矶", text(activity, R.id.et_chartered_start));
        assertEquals("旧金山", text(activity, R.id.et_chartered_end));
        assertEquals("4", text(activity, R.id.et_number));
        assertTrue(text(activity, R.id.et_time_go).matches(DATE_TIME));
        assertTrue(text(activity, R.id.et_start_date).matches(DATE_TIME));
        assertTrue(text(activity, R.id.et_end_date).matches(DATE_TIME));
    }

    /** The car and pay page that the filled charter form opens on a tap of 确定. */
    private static PayStrokeActivity carsFor(CharteredActivity charter) {
        // The pay page is started from the very intent the form sent, so it receives the trip
        // extras the form wrote.
        Lists.tap(charter.findViewById(R.id.btn_stroke));
        return Screens.start(PayStrokeActivity.class, shadowOf(charter).getNextStartedActivity());
    }

    /** The charter's stored dates are those its form shows. */
    private static void assertDates(CharteredActivity charter, Map<String, Object> order) {
        // The three shown values are compared as lists with the stored ones, in order: departure
        // time, charter start, charter end.
        assertEquals(Arrays.asList(text(charter, R.id.et_time_go), text(charter, R.id.et_start_date), text(charter, R.id.et_end_date)),
                Arrays.asList(order.get("start_time"), order.get("ch_startime"), order.get("ch_endtime")));
    }

    @Test
    public void charterConfirmedGoesToTheCarChoiceWithTheTrip() {
        CharteredActivity activity = filledCharter();
        activity.findViewById(R.id.btn_stroke).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayStrokeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("王小明", next.getStringExtra("ch_name"));
        assertEquals("13800000000", next.getStringExtra("ch_phone"));
        assertEquals("洛杉矶", next.getStringExtra("ch_city"));
        assertEquals("旧金山", next.getStringExtra("ch_arrive"));
        assertEquals("4", next.getStringExtra("ch_number"));
        assertEquals(text(activity, R.id.et_start_date), next.getStringExtra("ch_startime"));
        assertEquals(text(activity, R.id.et_end_date), next.getStringExtra("ch_endtime"));
        assertEquals(text(activity, R.id.et_time_go), next.getStringExtra("start_time"));
    }

    @Test
    public void charterWithoutAnEndDateIsNotConfirmed() {
        CharteredActivity activity = filledCharter();
        type(activity, R.id.et_end_date, "");
        activity.findViewById(R.id.btn_stroke).performClick();
        assertEquals("请选择后，再确认行程", ShadowToast.getTextOfLatestToast());
        // Clearing the end date alone must stop the confirm, and no screen may start.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutALocationFixTheStartFieldAsksToAllowLocation() throws Exception {
        CharteredActivity activity = openCharter();
        EditText start = activity.findViewById(R.id.et_chartered_start);
        // Robolectric gives no location fix, so the start field's hint must turn into the
        // permission warning. The longer wait gives the location attempt time to give up.
        assertTrue(Screens.waitFor(() -> "请在设备的设置中开启app的定位权限".equals(String.valueOf(start.getHint())), 20000));
        // The warning must go into the hint and not the text, so it is never taken for a start
        // city.
        assertEquals("the warning is no start city", "", text(activity, R.id.et_chartered_start));
    }

    @Test
    public void charterBackCloses() {
        CharteredActivity activity = openCharter();
        activity.findViewById(R.id.iv_chartered_bac).performClick();
        assertTrue(activity.isFinishing());
    }

    // ---------------------------------------------------------------- charter car and pay

    private static Intent trip() {
        // These are the extras a charter form sends to the pay page. Only the sign-out and back
        // tests use them, so no backend order is made from them.
        return new Intent().putExtra("ch_name", "王小明").putExtra("ch_phone", "138").putExtra("ch_city", "洛杉矶")
                .putExtra("ch_arrive", "旧金山").putExtra("ch_number", "4").putExtra("start_time", "2019-08-01 09:00")
                .putExtra("ch_startime", "2019-08-01 09:00").putExtra("ch_endtime", "2019-08-03 18:00");
    }

    @Test
    public void payingTheCharterSignedOutOpensTheSignIn() {
        PayStrokeActivity activity = Screens.start(PayStrokeActivity.class, trip());
        activity.findViewById(R.id.tv_to_pay).performClick();
        assertEquals(LoginPageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theDepartureCityIsPickedFromTheServersCities() throws Exception {
        MainActivityHeader picker = Screens.start(MainActivityHeader.class);
        ListView cities = picker.findViewById(R.id.country_lvcountry);
        // The city list comes from the server, and the wait ends once its four cities are loaded.
        assertTrue(Screens.waitFor(() -> cities.getAdapter() != null && cities.getAdapter().getCount() == 4, 10000));
        int newYork = 0;
        // New York is found by its name prefix instead of a fixed index, since the row order
        // depends on how the list is sorted.
        while (!((SortModel) cities.getAdapter().getItem(newYork)).getName().startsWith("纽约")) {
            newYork++;
        }
        shadowOf(cities).performItemClick(newYork);
        assertTrue(picker.isFinishing());
        assertEquals(1, shadowOf(picker).getResultCode());
        // The reply's c_name holds the Chinese name and the English name on two lines.
        assertEquals("纽约\nNew York", shadowOf(picker).getResultIntent().getStringExtra("c_name"));
    }

    @Test
    public void aChosenCarMakesTheCharterOrderAndOpensTheCashierAtItsPrice() throws Exception {
        signIn();
        // endADayLater makes the end date differ from the start date, which the assertNotEquals
        // below relies on.
        CharteredActivity charter = filledCharter(true);
        PayStrokeActivity activity = carsFor(charter);
        ViewPager cars = activity.findViewById(R.id.car_recycleView);
        assertTrue(Screens.waitFor(() -> cars.getAdapter() != null, 10000));
        assertEquals(2, cars.getAdapter().getCount());
        // A swipe from 90% to 10% of the width pages to the second car, whose price and size must
        // replace the first car's.
        finger(cars, 0.9f, 0.5f, 0.1f);
        assertEquals("总计: 980", text(activity, R.id.tv_price));
        assertEquals("商务七座", text(activity, R.id.tv_size));
        Map<String, Object> order = paid(activity, "980");
        assertEquals("1", order.get("u_id"));
        assertEquals("洛杉矶", order.get("ch_city"));
        assertEquals("旧金山", order.get("ch_arrive"));
        assertDates(charter, order);
        assertNotEquals(order.get("ch_startime"), order.get("ch_endtime"));

        // Mine → 我的订单 → 包车服务订单: the charter is listed unpaid with its trip and car, and opens.
        OrderActivity orders = Screens.start(OrderActivity.class);
        // Tab 1 of the orders screen is the unpaid list. Its rows are searched for the charter's
        // trip and car text, since other orders may be listed as well.
        ListView unpaid = OrderScreensTest.tab(orders, 1);
        int at = 0;
        while (!"洛杉矶 - 旧金山 商务七座".equals(text(OrderScreensTest.row(unpaid, at), R.id.tv_content))) {
            at++;
        }
        assertEquals("￥980元", text(OrderScreensTest.row(unpaid, at), R.id.tv_price));
        // Tapping the row's state label opens the details screen, which loads the order and shows
        // its order id once ready.
        OrderScreensTest.row(unpaid, at).findViewById(R.id.tv_state).performClick();
        PayOrderDetailsActivity details = Screens.start(PayOrderDetailsActivity.class, shadowOf(orders).getNextStartedActivity());
        assertTrue(Screens.waitFor(() -> order.get("or_id").equals(text(details, R.id.tv_pod_number)), 10000));
        // The same price is formatted differently on each screen: ￥980元 in the list, and the
        // dollar form here.
        assertEquals("价格 : $ 980 美元", text(details, R.id.tv_pod_price));
    }

    @Test
    public void keepingTheFirstCarOrdersItAtItsPrice() throws Exception {
        signIn();
        CharteredActivity charter = filledCharter();
        PayStrokeActivity activity = carsFor(charter);
        // Without a swipe the first car stays selected, and the wait covers the car list loading.
        assertTrue(Screens.waitFor(() -> "总计: 680".equals(text(activity, R.id.tv_price)), 10000));
        assertEquals("经济五座", text(activity, R.id.tv_size));
        assertDates(charter, paid(activity, "680"));
    }

    /** Taps 去支付: the cashier opens at the price, and the stored charter has it; gives that charter. */
    private Map<String, Object> paid(PayStrokeActivity activity, String price) throws Exception {
        // This helper is an instance method because it reads the server rule's backend. The stored
        // or_price must equal the cashier's ma_price.
        Lists.tap(activity.findViewById(R.id.tv_to_pay));
        Intent cashier = cashier(activity);
        assertEquals(price, cashier.getStringExtra("ma_price"));
        Map<String, Object> order = server.backend().row("charters", "or_id", cashier.getStringExtra("or_id"));
        assertEquals(price, order.get("or_price"));
        return order;
    }

    @Test
    public void charterPayBackCloses() {
        PayStrokeActivity activity = Screens.start(PayStrokeActivity.class, trip());
        activity.findViewById(R.id.iv_pay_bac).performClick();
        assertTrue(activity.isFinishing());
    }

    // ---------------------------------------------------------------- service order form (PayActivity)

    private static PayActivity filledServiceForm() {
        // The service, its price and its ids arrive as extras, and the price 260 must reach the
        // cashier unchanged.
        PayActivity activity = Screens.start(PayActivity.class, new Intent().putExtra("ma_id", "5")
                .putExtra("price", "260").putExtra("name", "定制接机").putExtra("f_id", "9"));
        type(activity, R.id.tv_people, "王小明");
        type(activity, R.id.tv_email, "a@b.example");
        type(activity, R.id.tv_poh, "13800000000");
        type(activity, R.id.tv_wq, "10001");
        type(activity, R.id.tv_jj, "13900000000");
        type(activity, R.id.tv_count, "中国");
        type(activity, R.id.tv_yx, "UCLA");
        // The date row opens a date-and-time dialog, which is confirmed at its default.
        Lists.tap(activity.findViewById(R.id.ll_yjrzsj));
        confirmLatestAlert();
        return activity;
    }

    @Test
    public void serviceFormShowsTheServiceAndItsPrice() {
        PayActivity activity = filledServiceForm();
        assertEquals("定制接机", text(activity, R.id.tv_content));
        assertEquals("价格 : $ 260 美元", text(activity, R.id.tv_price));
        assertTrue(text(activity, R.id.tv_wallet_details).matches(DATE_TIME));
    }

    @Test
    public void serviceFormWithoutQqIsNotSent() {
        PayActivity activity = filledServiceForm();
        // Clearing one required field, tv_wq, is enough to block payment with a toast.
        type(activity, R.id.tv_wq, "");
        activity.findViewById(R.id.tv_pay).performClick();
        assertEquals("请填写必填项后，再去付款", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serviceFormSexAndBirthPickersFillTheirFields() {
        PayActivity activity = filledServiceForm();
        Lists.tap(activity.findViewById(R.id.tv_sex));
        // Item 1 of the sex list dialog must write 女.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Lists.tap(activity.findViewById(R.id.ll_age));
        confirmLatestAlert();
        assertEquals("女", text(activity, R.id.tv_sex));
        // The birth field holds a date only, with no time.
        assertTrue(text(activity, R.id.tv_age).matches("\\d{4}-\\d{2}-\\d{2}"));
    }

    @Test
    public void aFilledServiceFormIsStoredAndOpensTheCashier() throws Exception {
        signIn();
        PayActivity activity = filledServiceForm();
        activity.findViewById(R.id.tv_pay).performClick();
        Intent cashier = cashier(activity);
        assertEquals("260", cashier.getStringExtra("ma_price"));
        Map<String, Object> order = server.backend().row("service_orders", "or_id", cashier.getStringExtra("or_id"));
        assertEquals("1", order.get("u_id"));
        assertEquals("王小明", order.get("name"));
        assertEquals("UCLA", order.get("school"));
        assertEquals("260", order.get("or_price"));
    }

    @Test
    public void serviceFormBackCloses() {
        PayActivity activity = filledServiceForm();
        activity.findViewById(R.id.iv_order_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
