package com.zenlelia.worldbuddy.view.homepage;

import static com.zenlelia.worldbuddy.Screens.choose;
import static com.zenlelia.worldbuddy.Screens.confirmLatestAlert;
import static com.zenlelia.worldbuddy.Screens.text;
import static com.zenlelia.worldbuddy.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * The order forms for a trip: airport pick-up (AccessActivity), charter (CharteredActivity), the
 * charter's car and pay page (PayStrokeActivity) and the service order form (PayActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class TripOrderFormsTest {

    private static final String DATE_TIME = "\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}";

    @Rule
    public final BackendRule server = new BackendRule();

    // ---------------------------------------------------------------- airport pick-up

    private static AccessActivity filledPickUp() {
        AccessActivity activity = Screens.start(AccessActivity.class);
        choose(activity, R.id.ll_plan_item, ChoicePlanActivity.class, 1, 2,
                new Intent().putExtra("code", "接机套餐A").putExtra("plan", "7"));
        choose(activity, R.id.ll_plan_sco, SchoolActivity.class, 3, 4,
                new Intent().putExtra("a_school", "11").putExtra("name", "UCLA"));
        choose(activity, R.id.ll_plan_time_choice, ChoiceCarActivity.class, 5, 6,
                new Intent().putExtra("car_type", "七座商务").putExtra("car_id", "3").putExtra("car_price", "199"));
        Lists.tap(activity.findViewById(R.id.ll_plan_time));
        confirmLatestAlert();
        type(activity, R.id.tv_hbh_choice, "UA858");
        return activity;
    }

    @Test
    public void pickUpChoicesFillTheForm() {
        AccessActivity activity = filledPickUp();
        assertEquals("接机套餐A", text(activity, R.id.et_plan_cont));
        assertEquals("UCLA", text(activity, R.id.et_plan_sch));
        assertEquals("七座商务", text(activity, R.id.tv_time_choice));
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
        choose(activity, R.id.ll_plan_sco, SchoolActivity.class, 3, Activity.RESULT_CANCELED, null);
        assertEquals("", text(activity, R.id.et_plan_sch));
    }

    @Test
    public void pickUpWithoutAFlightNumberIsNotOrdered() {
        AccessActivity activity = filledPickUp();
        type(activity, R.id.tv_hbh_choice, "");
        activity.findViewById(R.id.tv_plan_order).performClick();
        assertEquals("请选择，不能为空！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pickUpOrderedSignedOutOpensTheSignIn() {
        AccessActivity activity = filledPickUp();
        activity.findViewById(R.id.tv_plan_order).performClick();
        assertEquals(LoginPageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Signs in as the login would leave it, for the orders that need the signed-in user. */
    private static void signIn() {
        CacheUtils.putBoolean(RuntimeEnvironment.getApplication(), "isLogin", true);
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "token", "tk-1-7f3a9c");
    }

    /** The cashier the order screen opens once the server has made the order. */
    private static Intent cashier(Activity activity) throws InterruptedException {
        assertTrue(Screens.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000));
        Intent cashier = shadowOf(activity).getNextStartedActivity();
        assertEquals(CashierActivity.class.getName(), cashier.getComponent().getClassName());
        return cashier;
    }

    @Test
    public void aPickUpOrderedSignedInIsStoredAndOpensTheCashierAtTheCarsPrice() throws Exception {
        signIn();
        AccessActivity activity = filledPickUp();
        activity.findViewById(R.id.tv_plan_order).performClick();
        Intent cashier = cashier(activity);
        assertEquals("199", cashier.getStringExtra("ma_price"));
        Map<String, Object> order = server.backend().row("pickups", "or_id", cashier.getStringExtra("or_id"));
        assertEquals("1", order.get("u_id"));
        assertEquals("UA858", order.get("a_flight"));
        assertEquals("3", order.get("type_id"));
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

    private static CharteredActivity filledCharter() {
        CharteredActivity activity = openCharter();
        choose(activity, R.id.ll_chartered_city, MainActivityHeader.class, 0, 1, new Intent().putExtra("c_name", "洛杉矶"));
        choose(activity, R.id.ll_end_city, MainActivityEnd.class, 0, 2, new Intent().putExtra("end", "旧金山"));
        choose(activity, R.id.ll_departure_number, GoCharteredActivity.class, 0, 3, new Intent().putExtra("re", "4"));
        Lists.tap(activity.findViewById(R.id.ll_start_time));
        confirmLatestAlert();
        Lists.tap(activity.findViewById(R.id.et_start_date));
        confirmLatestAlert();
        Lists.tap(activity.findViewById(R.id.et_end_date));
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
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutALocationFixTheStartFieldAsksToAllowLocation() throws Exception {
        CharteredActivity activity = openCharter();
        assertTrue(Screens.waitFor(() -> text(activity, R.id.et_chartered_start).length() > 0, 20000));
        assertEquals("请在设备的设置中开启app的定位权限", text(activity, R.id.et_chartered_start));
    }

    @Test
    public void charterBackCloses() {
        CharteredActivity activity = openCharter();
        activity.findViewById(R.id.iv_chartered_bac).performClick();
        assertTrue(activity.isFinishing());
    }

    // ---------------------------------------------------------------- charter car and pay

    private static Intent trip() {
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
        assertTrue(Screens.waitFor(() -> cities.getAdapter() != null && cities.getAdapter().getCount() == 4, 10000));
        int newYork = 0;
        while (!((SortModel) cities.getAdapter().getItem(newYork)).getName().startsWith("纽约")) {
            newYork++;
        }
        shadowOf(cities).performItemClick(newYork);
        assertTrue(picker.isFinishing());
        assertEquals(1, shadowOf(picker).getResultCode());
        assertEquals("纽约\nNew York", shadowOf(picker).getResultIntent().getStringExtra("c_name"));
    }

    @Test
    public void aChosenCarMakesTheCharterOrderAndOpensTheCashierAtItsPrice() throws Exception {
        signIn();
        PayStrokeActivity activity = Screens.start(PayStrokeActivity.class, trip());
        ViewPager cars = activity.findViewById(R.id.car_recycleView);
        assertTrue(Screens.waitFor(() -> cars.getAdapter() != null, 10000));
        assertEquals(2, cars.getAdapter().getCount());
        cars.setCurrentItem(1);
        assertEquals("总计: 980", text(activity, R.id.tv_price));
        assertEquals("商务七座", text(activity, R.id.tv_size));
        activity.findViewById(R.id.tv_to_pay).performClick();
        Intent cashier = cashier(activity);
        assertEquals("980", cashier.getStringExtra("ma_price"));
        Map<String, Object> order = server.backend().row("charters", "or_id", cashier.getStringExtra("or_id"));
        assertEquals("1", order.get("u_id"));
        assertEquals("洛杉矶", order.get("ch_city"));
        assertEquals("旧金山", order.get("ch_arrive"));
        assertEquals("980", order.get("or_price"));

        // Mine → 我的订单 → 包车服务订单: the charter is listed unpaid with its trip and car, and opens.
        OrderActivity orders = Screens.start(OrderActivity.class);
        ListView unpaid = OrderScreensTest.tab(orders, 1);
        int at = 0;
        while (!"洛杉矶 - 旧金山 商务七座".equals(text(OrderScreensTest.row(unpaid, at), R.id.tv_content))) {
            at++;
        }
        assertEquals("￥980元", text(OrderScreensTest.row(unpaid, at), R.id.tv_price));
        OrderScreensTest.row(unpaid, at).findViewById(R.id.tv_state).performClick();
        PayOrderDetailsActivity details = Screens.start(PayOrderDetailsActivity.class, shadowOf(orders).getNextStartedActivity());
        assertTrue(Screens.waitFor(() -> order.get("or_id").equals(text(details, R.id.tv_pod_number)), 10000));
        assertEquals("价格 : $ 980 美元", text(details, R.id.tv_pod_price));
    }

    @Test
    public void keepingTheFirstCarOrdersItAtItsPrice() throws Exception {
        signIn();
        PayStrokeActivity activity = Screens.start(PayStrokeActivity.class, trip());
        assertTrue(Screens.waitFor(() -> "总计: 680".equals(text(activity, R.id.tv_price)), 10000));
        assertEquals("经济五座", text(activity, R.id.tv_size));
        Lists.tap(activity.findViewById(R.id.tv_to_pay));
        Intent cashier = cashier(activity);
        assertEquals("680", cashier.getStringExtra("ma_price"));
        assertEquals("680", server.backend().row("charters", "or_id", cashier.getStringExtra("or_id")).get("or_price"));
    }

    @Test
    public void charterPayBackCloses() {
        PayStrokeActivity activity = Screens.start(PayStrokeActivity.class, trip());
        activity.findViewById(R.id.iv_pay_bac).performClick();
        assertTrue(activity.isFinishing());
    }

    // ---------------------------------------------------------------- service order form (PayActivity)

    private static PayActivity filledServiceForm() {
        PayActivity activity = Screens.start(PayActivity.class, new Intent().putExtra("ma_id", "5")
                .putExtra("price", "260").putExtra("name", "定制接机").putExtra("f_id", "9"));
        type(activity, R.id.tv_people, "王小明");
        type(activity, R.id.tv_email, "a@b.example");
        type(activity, R.id.tv_poh, "13800000000");
        type(activity, R.id.tv_wq, "10001");
        type(activity, R.id.tv_jj, "13900000000");
        type(activity, R.id.tv_count, "中国");
        type(activity, R.id.tv_yx, "UCLA");
        activity.findViewById(R.id.ll_yjrzsj).performClick();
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
        type(activity, R.id.tv_wq, "");
        activity.findViewById(R.id.tv_pay).performClick();
        assertEquals("请填写必填项后，再去付款", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serviceFormSexAndBirthPickersFillTheirFields() {
        PayActivity activity = filledServiceForm();
        activity.findViewById(R.id.tv_sex).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        activity.findViewById(R.id.ll_age).performClick();
        confirmLatestAlert();
        assertEquals("女", text(activity, R.id.tv_sex));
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
