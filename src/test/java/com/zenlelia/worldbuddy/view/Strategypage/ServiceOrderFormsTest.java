/*
 * Exercises two service order forms, StudentPayActivity and TecherPayActivity, by starting each
 * with an intent of service extras and driving its views. The helpers build that intent, click an
 * item in the latest support-library list dialog, press the positive button of the customer-line
 * dialog, and type every required field through Screens.type. Date pickers are confirmed with
 * Screens.confirmLatestAlert, and their output is checked only by pattern, never by value. One
 * teacher test signs in with a cached token and checks both the cashier intent and the order row
 * the backend stored. The BackendRule field applies to every test in the class, though it is
 * declared among the teacher tests.
 */
package com.zenlelia.worldbuddy.view.Strategypage;

import static com.zenlelia.worldbuddy.Screens.confirmLatestAlert;
import static com.zenlelia.worldbuddy.Screens.text;
import static com.zenlelia.worldbuddy.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.Lists;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.view.activity.CashierActivity;
import com.zenlelia.worldbuddy.view.homepage.ZfxyActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

/**
 * The order forms of a student service (StudentPayActivity) and a teacher service
 * (TecherPayActivity) on a 360x640dp phone: what they show, the pickers, the required fields and the customer line.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceOrderFormsTest {

    /**
     * The extras both forms read. The price extra feeds the price line, e.g. "300" becomes the "$
     * 300" text asserted below.
     */
    private static Intent service() {
        return new Intent().putExtra("price", "300").putExtra("name", "机场接机").putExtra("f_id", "12")
                .putExtra("image", "http://img.example/a.png");
    }

    /** These screens use the support library's dialogs. */
    private static android.support.v7.app.AlertDialog latestDialog() {
        // The cast throws ClassCastException if the latest dialog is a platform AlertDialog, so
        // these helpers only suit the support dialogs these screens open.
        return (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void chooseItem(int position) {
        ListView list = latestDialog().getListView();
        // performItemClick needs a row view, a position and an id. The row is built from the
        // adapter, and the position doubles as the id. Idling then lets the click handler write
        // into its field.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Screens.idle();
    }

    /**
     * Used after clicking ll_kf, which opens a confirmation dialog before any call is placed.
     */
    private static void confirmCustomerLine() {
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
    }

    /**
     * Fills all eight fields the pay button checks, so a test can blank one to get the
     * required-field toast. Sex is typed here, although the form also offers a picker.
     */
    private static void fillRequired(Activity activity) {
        type(activity, R.id.tv_people, "王小明");
        type(activity, R.id.tv_age, "2000-01-02");
        type(activity, R.id.tv_sex, "男");
        type(activity, R.id.tv_email, "a@b.example");
        type(activity, R.id.tv_poh, "13800000000");
        type(activity, R.id.tv_jj, "亚洲");
        type(activity, R.id.tv_count, "北京");
        type(activity, R.id.tv_yx, "北京大学");
    }

    // ---------------------------------------------------------------- student service

    @Test
    public void studentFormShowsTheServiceAndItsPrice() {
        StudentPayActivity activity = Screens.start(StudentPayActivity.class, service());
        assertEquals("机场接机", text(activity, R.id.tv_content));
        assertEquals("价格 : $ 300 美元", text(activity, R.id.tv_price));
    }

    @Test
    public void studentFormWithAMissingRequiredFieldIsNotSent() {
        StudentPayActivity activity = Screens.start(StudentPayActivity.class, service());
        fillRequired(activity);
        // Blanking only the school field is enough to block sending.
        type(activity, R.id.tv_yx, "");
        activity.findViewById(R.id.tv_pay).performClick();
        assertEquals("请填写必填项后，再去付款", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void studentSexPickerFillsTheChoice() {
        StudentPayActivity activity = Screens.start(StudentPayActivity.class, service());
        Lists.tap(activity.findViewById(R.id.tv_sex));
        // Index 1 is the second entry of the sex list; the teacher test picks index 0.
        chooseItem(1);
        assertEquals("女", text(activity, R.id.tv_sex));
    }

    @Test
    public void studentBirthDatePickerWritesADate() {
        StudentPayActivity activity = Screens.start(StudentPayActivity.class, service());
        Lists.tap(activity.findViewById(R.id.tv_age));
        // Accepts the date dialog with whatever it preselected, hence the format-only check.
        confirmLatestAlert();
        assertTrue(text(activity, R.id.tv_age).matches("\\d{4}-\\d{2}-\\d{2}"));
    }

    @Test
    public void studentStayStartAndEndPickersWriteDateAndTime() {
        StudentPayActivity activity = Screens.start(StudentPayActivity.class, service());
        // tv_write holds the stay start and tv_jssj the end. Both need two confirmations and get
        // date and minute text.
        Lists.tap(activity.findViewById(R.id.tv_write));
        confirmLatestAlert();
        Lists.tap(activity.findViewById(R.id.tv_jssj));
        confirmLatestAlert();
        assertTrue(text(activity, R.id.tv_write).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
        assertTrue(text(activity, R.id.tv_jssj).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
    }

    @Test
    public void studentCustomerLineAsksForThePhonePermissionFirst() {
        StudentPayActivity activity = Screens.start(StudentPayActivity.class, service());
        activity.findViewById(R.id.ll_kf).performClick();
        // CALL_PHONE is not granted here, so confirming requests it instead of dialling. Only the
        // first requested permission is checked.
        confirmCustomerLine();
        assertEquals(Manifest.permission.CALL_PHONE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void studentCustomerLineCallsOnceThePhoneIsAllowed() {
        // Granted before the screen starts, so confirming dials straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        StudentPayActivity activity = Screens.start(StudentPayActivity.class, service());
        activity.findViewById(R.id.ll_kf).performClick();
        confirmCustomerLine();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:010-55501234", call.getDataString());
    }

    @Test
    public void studentTermsOpenThePayTermsAndBackCloses() {
        StudentPayActivity activity = Screens.start(StudentPayActivity.class, service());
        // The terms link starts ZfxyActivity but leaves the form open until back is pressed.
        activity.findViewById(R.id.tv_zfxy).performClick();
        assertEquals(ZfxyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.iv_order_back).performClick();
        assertTrue(activity.isFinishing());
    }

    // ---------------------------------------------------------------- teacher service

    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void aParentsOrderOfTheTeacherServiceIsMadeAtTheServicesPriceAndOpensTheCashier() throws Exception {
        // Signs in through the cached token; the stored order's u_id is expected to be "2" for
        // this token.
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "token", "tk-2-c41d07");
        // As the service's page opens the teacher / parent form for its service 32.
        TecherPayActivity activity = Screens.start(TecherPayActivity.class, new Intent().putExtra("name", "家长陪读咨询")
                .putExtra("image", "http://newapi.service.example/uploads/service-32.png").putExtra("price", "199")
                .putExtra("f_id", "32"));
        // fillRequired types a sex, and the picker then overwrites it with entry 1. The row below
        // stores that choice as sex "2".
        fillRequired(activity);
        activity.findViewById(R.id.tv_sex).performClick();
        chooseItem(1);
        activity.findViewById(R.id.tv_pay).performClick();
        // Sending goes through the server, so the test polls. peek leaves the intent queued for
        // the next line.
        assertTrue(Screens.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000));
        Intent cashier = shadowOf(activity).getNextStartedActivity();
        assertEquals(CashierActivity.class.getName(), cashier.getComponent().getClassName());
        // The cashier receives the service price unchanged, "199", as ma_price.
        assertEquals("199", cashier.getStringExtra("ma_price"));
        // The row is found by the or_id the cashier received, which links the screen to the stored
        // order. Expected: user 2, service 32, type "1", sex "2", price "199", and status 500 as
        // an Integer.
        Map<String, Object> order = server.backend().row("serve_orders", "or_id", cashier.getStringExtra("or_id"));
        assertEquals(Arrays.asList("2", "32", "1", "2", "王小明", "199", 500),
                Arrays.asList(order.get("u_id"), order.get("f_id"), order.get("type"), order.get("sex"),
                        order.get("name"), order.get("or_price"), order.get("status")));
    }

    @Test
    public void teacherFormShowsTheServiceAndItsPrice() {
        TecherPayActivity activity = Screens.start(TecherPayActivity.class, service());
        assertEquals("机场接机", text(activity, R.id.tv_content));
        assertEquals("价格 : $ 300 美元", text(activity, R.id.tv_price));
    }

    @Test
    public void teacherFormWithoutSexIsNotSent() {
        TecherPayActivity activity = Screens.start(TecherPayActivity.class, service());
        fillRequired(activity);
        // Only the sex field is blanked, so the toast shows sex alone is required.
        type(activity, R.id.tv_sex, "");
        activity.findViewById(R.id.tv_pay).performClick();
        assertEquals("请填写必填项后，再去付款", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void teacherSexPickerFillsTheChoice() {
        TecherPayActivity activity = Screens.start(TecherPayActivity.class, service());
        Lists.tap(activity.findViewById(R.id.tv_sex));
        chooseItem(0);
        assertEquals("男", text(activity, R.id.tv_sex));
    }

    @Test
    public void teacherDatePickersWriteIntoTheirFields() {
        TecherPayActivity activity = Screens.start(TecherPayActivity.class, service());
        // On this form, tv_count takes a date and tv_jj a date and time; the two forms use these
        // ids differently.
        Lists.tap(activity.findViewById(R.id.tv_count));
        confirmLatestAlert();
        Lists.tap(activity.findViewById(R.id.tv_jj));
        confirmLatestAlert();
        assertTrue(text(activity, R.id.tv_count).matches("\\d{4}-\\d{2}-\\d{2}"));
        assertTrue(text(activity, R.id.tv_jj).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
    }

    @Test
    public void teacherCustomerLineCallsOnceThePhoneIsAllowed() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        TecherPayActivity activity = Screens.start(TecherPayActivity.class, service());
        activity.findViewById(R.id.ll_kf).performClick();
        confirmCustomerLine();
        Intent call = shadowOf(activity).getNextStartedActivity();
        // The same value as Intent.ACTION_CALL, written as a literal.
        assertEquals("android.intent.action.CALL", call.getAction());
        assertEquals("tel:000-00000000", call.getDataString());
    }

    @Test
    public void teacherBackCloses() {
        TecherPayActivity activity = Screens.start(TecherPayActivity.class, service());
        activity.findViewById(R.id.iv_order_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
