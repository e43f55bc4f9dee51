/*
 * Exercises the entrance-package order form, which starts with a price, a list of item ids under
 * "id", and "idOne". filled() types every text field, answers the school and airport choosers with
 * ready-made result intents, confirms both time pickers and checks the pickup radio, giving a form
 * that passes every check. Each test then blanks or changes one thing and presses the pay button.
 * A missing value shows up as a toast naming the first empty field. A valid form goes through a
 * confirm alert to the backend, whose "enrol_orders" row is read back, and then on to the cashier
 * screen. Every test runs signed in, set up by the @Before method.
 */
package com.zenlelia.worldbuddy.view.homepage;

import static com.zenlelia.worldbuddy.Screens.choose;
import static com.zenlelia.worldbuddy.Screens.confirmLatestAlert;
import static com.zenlelia.worldbuddy.Screens.text;
import static com.zenlelia.worldbuddy.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;

import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.Lists;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.bean.SortModel;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.Utils;
import com.zenlelia.worldbuddy.view.homepage.ticketbuy.AirportActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The form for an entrance package on a 360x640dp phone: choosers, the two time pickers, what must be filled, and the order it makes. */
@RunWith(RobolectricTestRunner.class)
public class ServiceOrderMessageActivityTest {

    /**
     * The backend serves the school list, takes or refuses the order, and holds the "enrol_orders"
     * rows that the tests read.
     */
    @Rule
    public final BackendRule server = new BackendRule();

    @Before
    public void signIn() {
        // All three keys are cached before any activity starts; the u_id "2" written here is the
        // value the order row's u_id must equal.
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "token", "tk-2-c41d07");
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "u_id", "2");
        CacheUtils.putBoolean(RuntimeEnvironment.getApplication(), "isLogin", true);
    }

    /** The form for items 1 and 3 at a price that is neither their sum (200) nor a package's. */
    private static ServiceOrderMessageActivity open() {
        return open("499", "1", "3");
    }

    /**
     * The item ids become the "id" string-array extra in the order given; "idOne" is always "1" in
     * these tests.
     */
    private static ServiceOrderMessageActivity open(String price, String... items) {
        return Screens.start(ServiceOrderMessageActivity.class, new Intent().putExtra("price", price)
                .putStringArrayListExtra("id", new ArrayList<>(Arrays.asList(items))).putExtra("idOne", "1"));
    }

    private static ServiceOrderMessageActivity filled() {
        return filled(open());
    }

    private static ServiceOrderMessageActivity filled(ServiceOrderMessageActivity activity) {
        type(activity, R.id.et_user_name, "王小明");
        type(activity, R.id.et_xing, "WANG");
        type(activity, R.id.et_ming, "XIAOMING");
        type(activity, R.id.et_telephone, "13800000000");
        type(activity, R.id.et_email, "a@b.example");
        type(activity, R.id.et_air_num, "UA858");
        type(activity, R.id.ed_package_num, "3");
        // The school chooser is answered with a ready-made intent whose "name" is "UCLA", which is
        // what the school field then shows.
        choose(activity, R.id.tv_school, SchoolActivity.class, 3, 4,
                new Intent().putExtra("a_school", "11").putExtra("name", "UCLA").putExtra("ids", "11"));
        // The airport field ends up showing the "air_id" value "LAX", not "air_name", as
        // theChoosersAndPickersFillTheForm checks.
        choose(activity, R.id.tv_airport, AirportActivity.class, 4, 4,
                new Intent().putExtra("air_name", "洛杉矶国际机场").putExtra("air_id", "LAX"));
        // The landing-time dialog is accepted with 确定 and no change, so the stored time depends on
        // the clock; tests match it by pattern or read it back from the view.
        Lists.tap(activity.findViewById(R.id.tv_air_to_time));
        Lists.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure));
        // The opening-date picker is an alert and is accepted through confirmLatestAlert.
        Lists.tap(activity.findViewById(R.id.tv_school_open_time));
        confirmLatestAlert();
        // Checking the school-pickup radio is what makes the order's "fun" field "1".
        Lists.tap(activity.findViewById(R.id.rb_school));
        return activity;
    }

    @Test
    public void theChoosersAndPickersFillTheForm() {
        ServiceOrderMessageActivity activity = filled();
        assertEquals("UCLA", text(activity, R.id.tv_school));
        assertEquals("LAX", text(activity, R.id.tv_airport));
        // Only the format is checked because the values come from the clock: the landing time is
        // year-month-day hour:minute and the opening date is year-month-day, with one- or
        // two-digit parts.
        assertTrue(text(activity, R.id.tv_air_to_time).matches("\\d{4}-\\d{1,2}-\\d{1,2} \\d{1,2}:\\d{1,2}"));
        assertTrue(text(activity, R.id.tv_school_open_time).matches("\\d{4}-\\d{1,2}-\\d{1,2}"));
    }

    @Test
    public void eachMissingFieldIsNamedInOrder() {
        // fields and prompts are parallel arrays in the order the form checks; reordering one
        // without the other breaks the test.
        int[] fields = {R.id.et_user_name, R.id.et_xing, R.id.et_ming, R.id.et_telephone, R.id.et_email, R.id.tv_school,
                R.id.et_air_num, R.id.tv_airport, R.id.ed_package_num, R.id.tv_air_to_time, R.id.tv_school_open_time};
        String[] prompts = {"姓名不能为空", "姓不能为空", "名不能为空", "手机号不能为空", "邮箱不能为空", "学校不能为空",
                "航班不能为空", "机场不能为空", "行李不能为空", "落地时间不能为空", "开学时间不能为空"};
        for (int i = 0; i < fields.length; i++) {
            // Each round builds a fresh filled form, so exactly one field is empty and the toast
            // must name that field; type also blanks the chooser and picker text views.
            ServiceOrderMessageActivity activity = filled();
            type(activity, fields[i], "");
            activity.findViewById(R.id.btn_pay).performClick();
            assertEquals(prompts[i], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void whoPicksUpMustBeChosen() {
        ServiceOrderMessageActivity activity = filled();
        ((RadioButton) activity.findViewById(R.id.rb_school)).setChecked(false);
        activity.findViewById(R.id.btn_pay).performClick();
        assertEquals("接机方没有选择不能为空", ShadowToast.getTextOfLatestToast());
    }

    /** Picks the school on the school screen the form opens, from the server's US schools. */
    private static void pickSchool(ServiceOrderMessageActivity activity, String name) throws Exception {
        activity.findViewById(R.id.tv_school).performClick();
        // The form starts the school screen for a result; the request is kept so its result can be
        // delivered back to the form.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SchoolActivity.class.getName(), asked.intent.getComponent().getClassName());
        // The real SchoolActivity is started from the form's own intent, so the name comes from
        // the server's list rather than a ready-made answer.
        SchoolActivity schools = Screens.start(SchoolActivity.class, asked.intent);
        ListView list = (ListView) schools.findViewById(R.id.country_lvcountry);
        // The adapter is set only after the server replies, so the test waits up to 10000 ms for
        // it.
        assertTrue(Screens.waitFor(() -> list.getAdapter() != null, 10000));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((SortModel) list.getAdapter().getItem(i)).getName());
        }
        assertEquals(Arrays.asList("哥伦比亚大学", "加州大学洛杉矶分校", "纽约大学", "斯坦福大学"), names);
        // The row is scrolled into view first so its view exists before the tap.
        Lists.tap(Lists.scrolledTo(list, names.indexOf(name)));
        assertTrue(schools.isFinishing());
        // The school screen's result code and intent are handed to the form as its activity
        // result.
        shadowOf(activity).receiveResult(asked.intent, shadowOf(schools).getResultCode(), shadowOf(schools).getResultIntent());
        // Clearing the queue lets the later wait on peekNextStartedActivity see only the cashier,
        // not the school screen.
        shadowOf(activity).clearNextStartedActivities();
    }

    @Test
    public void aPackageOrderIsMadeAndTheCashierLeavesItUnpaid() throws Exception {
        // Price "280" for items "1" and "5" is accepted by the backend, while open()'s "499" for
        // "1" and "3" is refused.
        ServiceOrderMessageActivity activity = filled(open("280", "1", "5"));
        pickSchool(activity, "加州大学洛杉矶分校");
        assertEquals("加州大学洛杉矶分校", text(activity, R.id.tv_school));
        Lists.tap(activity.findViewById(R.id.btn_pay));
        // The pay tap only shows a confirm alert; the order is sent once it is confirmed.
        Screens.confirmLatestAlert();
        assertTrue(Screens.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000));
        Intent cashier = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayMethodActivity.class.getName(), cashier.getComponent().getClassName());
        // The cashier gets the order number under "or_id", and that number finds the row by
        // "or_number".
        Map<String, Object> order = server.backend().row("enrol_orders", "or_number", cashier.getStringExtra("or_id"));
        // 学校接机 (fun 1) with the landing time set by the dialog's 确定.
        assertEquals(Arrays.asList("2", "加州大学洛杉矶分校", "LAX", "1", text(activity, R.id.tv_air_to_time), Arrays.asList("1", "5"), 300),
                Arrays.asList(order.get("u_id"), order.get("school"), order.get("airport"), order.get("fun"),
                        order.get("end_time"), order.get("item_id"), order.get("status")));

        PayMethodActivity pay = Screens.start(PayMethodActivity.class, cashier);
        assertEquals("价格 : $ 280 美元", text(pay, R.id.tv_price));
        // sLastClickTime is reset to 0 so the pay tap is not measured against the earlier taps in
        // this test.
        PayScreensTest.setStatic(Utils.class, "sLastClickTime", 0L);
        ((CheckBox) pay.findViewById(R.id.zhifubao_txt)).setChecked(true);
        pay.findViewById(R.id.tv_pay).performClick();
        // Alipay, served here without its app, answers status 5000: the code's toast for a status other than 9000 and 6001.
        assertTrue(Screens.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // After the failed payment the cashier stays open and the order row read earlier still
        // shows status 300.
        assertFalse(pay.isFinishing());
        assertEquals(300, order.get("status"));
    }

    @Test
    public void aPriceThatIsNeitherThePackagesNorTheItemsSumIsRefused() throws Exception {
        ServiceOrderMessageActivity activity = filled();
        activity.findViewById(R.id.btn_pay).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The refusal comes from the server, after the same confirm alert, not from the form's
        // field checks.
        assertEquals("信息填写完毕确认定制？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Screens.waitFor(() -> "定制失败，请检查信息后重新定制".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // Nothing is started and no "enrol_orders" row exists for user "2", so the refused order
        // left no trace.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(server.backend().row("enrol_orders", "u_id", "2"));
    }

    @Test
    public void backCloses() {
        ServiceOrderMessageActivity activity = open();
        // Needs no filled fields: the back control closes the form at once.
        activity.findViewById(R.id.iv_fr).performClick();
        assertTrue(activity.isFinishing());
    }
}
