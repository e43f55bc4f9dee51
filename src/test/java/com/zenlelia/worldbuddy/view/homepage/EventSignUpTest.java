/*
 * Runs the event sign-up screens against the server behind BackendRule, checking the forms'
 * validation toasts, the records the server stores and the screens each step opens. Tests that
 * need a user first call signIn, which copies a seeded user's token and id into the app cache
 * before the screen starts. Requests to the server finish asynchronously, so results are polled
 * with Screens.waitFor, and started or nextScreen consume the next intent the screen started. The
 * meeting flow ends on a ticket page, while the aurora flow creates an order and hands its intent
 * to the cashier screen, which the test then starts itself. The ticket page's back button picks
 * its destination from the "state" extra, and saving its code depends on storage permissions.
 */
package com.zenlelia.worldbuddy.view.homepage;

import static com.zenlelia.worldbuddy.Screens.text;
import static com.zenlelia.worldbuddy.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.Lists;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.Utils;
import com.zenlelia.worldbuddy.view.PermissionsActivity;
import com.zenlelia.worldbuddy.view.activity.NewDiscountActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

/**
 * Signing up for an event: the meeting sign-up (ActivitySignUpActivity), the aurora camp
 * (AuroraSignUpActivity), the ticket page after signing up (ActiveSignUpSuccessActivity) and the
 * list of one's sign-ups (PersonalSignUpActivity and its rows).
 */
@RunWith(RobolectricTestRunner.class)
public class EventSignUpTest {

    @Rule
    public final BackendRule server = new BackendRule();

    /** Signs in (in the app's cache) as the seeded user with that id. */
    private void signIn(int uid) {
        // Looks the user up by u_id in the seeded "users" table; the token stored is that row's
        // own, so the server will recognise it.
        Map<String, Object> user = server.backend().row("users", "u_id", uid);
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "token", (String) user.get("token"));
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "u_id", String.valueOf(uid));
        // Call before starting the screen under test; all three cache entries are set together.
        CacheUtils.putBoolean(RuntimeEnvironment.getApplication(), "isLogin", true);
    }

    /** Waits for the screen to start the next one and gives its intent. */
    private static Intent started(Activity activity) throws InterruptedException {
        // peek leaves the intent queued, so the get below returns the same one; fails if nothing
        // starts within 10 seconds.
        assertTrue(Screens.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000));
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String nextScreen(Activity activity) {
        // Consumes the intent, so a second call sees the one after it; null means no screen was
        // started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static AlertDialog latestDialog() {
        // The meeting and aurora confirmations are framework AlertDialogs, read through
        // ShadowAlertDialog.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    // ---------------------------------------------------------------- meeting sign-up

    private static ActivitySignUpActivity meeting() {
        // The extras the page shows; the title is shown with the "【新生见面会】" prefix added, the other
        // three unchanged.
        return Screens.start(ActivitySignUpActivity.class, new Intent().putExtra("h_id", "70")
                .putExtra("title", "洛杉矶站").putExtra("school", "大学：UCLA").putExtra("address", "地点：Royce Hall")
                .putExtra("time", "时间：2019-08-20 10:00-12:00"));
    }

    /**
     * Fills every field the form checks and picks a sex, so a test can then blank a single field.
     */
    private static void fillMeeting(Activity activity) {
        type(activity, R.id.edt_name, "王小明");
        type(activity, R.id.edt_phone, "13800000000");
        type(activity, R.id.edt_email, "a@b.example");
        type(activity, R.id.edt_wx, "wxid_1");
        // The number of attendees is not among the fields whose absence is named below.
        type(activity, R.id.edt_num, "2");
        ((RadioButton) activity.findViewById(R.id.rb_boy)).setChecked(true);
    }

    @Test
    public void theMeetingShowsWhatAndWhereAndWhen() {
        ActivitySignUpActivity activity = meeting();
        assertEquals("【新生见面会】洛杉矶站", text(activity, R.id.tv_title));
        assertEquals("大学：UCLA", text(activity, R.id.tv_school));
        assertEquals("地点：Royce Hall", text(activity, R.id.tv_address));
        assertEquals("时间：2019-08-20 10:00-12:00", text(activity, R.id.tv_time));
    }

    @Test
    public void eachMissingMeetingFieldIsNamed() {
        ActivitySignUpActivity activity = meeting();
        // fields and prompts are parallel arrays: entry i blanks fields[i] and expects prompts[i],
        // e.g. i = 1 blanks the phone and expects "手机号不能为空".
        int[] fields = {R.id.edt_name, R.id.edt_phone, R.id.edt_email, R.id.edt_wx};
        String[] prompts = {"姓名不能为空", "手机号不能为空", "邮箱不能为空", "微信号不能为空"};
        for (int i = 0; i < fields.length; i++) {
            // Refilling on each pass restores the field blanked on the pass before, so exactly one
            // field is empty at each tap.
            fillMeeting(activity);
            type(activity, fields[i], "");
            activity.findViewById(R.id.btn_signup).performClick();
            assertEquals(prompts[i], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aMeetingSignUpWithoutSexIsRefused() {
        ActivitySignUpActivity activity = meeting();
        fillMeeting(activity);
        ((RadioButton) activity.findViewById(R.id.rb_boy)).setChecked(false);
        activity.findViewById(R.id.btn_signup).performClick();
        assertEquals("性别不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCompleteMeetingSignUpAsksForConfirmationAndCancelSendsNothing() throws Exception {
        ActivitySignUpActivity activity = meeting();
        fillMeeting(activity);
        activity.findViewById(R.id.btn_signup).performClick();
        AlertDialog confirm = latestDialog();
        assertTrue(confirm.isShowing());
        // Cancelling closes the dialog and starts no screen, so nothing was submitted.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        assertFalse(confirm.isShowing());
        assertNull(nextScreen(activity));
    }

    @Test
    public void aMeetingSignUpIsStoredAndOpensItsTicketAndASecondIsRefused() throws Exception {
        signIn(2);
        // Meeting 65 is one the server knows, unlike the made-up 70 used by meeting().
        ActivitySignUpActivity activity = Screens.start(ActivitySignUpActivity.class, new Intent().putExtra("h_id", "65")
                .putExtra("title", "伦敦新生见面会").putExtra("school", "大学：伦敦大学学院").putExtra("address", "地点：伦敦")
                .putExtra("time", "时间：2018-08-25 18:30-21:00"));
        fillMeeting(activity);
        activity.findViewById(R.id.btn_signup).performClick();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The ticket screen opens only after the server's reply, hence the wait inside started.
        Intent ticket = started(activity);
        assertEquals(ActiveSignUpSuccessActivity.class.getName(), ticket.getComponent().getClassName());
        // The ticket's msg is the id of the new sign-up record, 504, looked up just below.
        assertEquals("504", ticket.getStringExtra("msg"));
        assertEquals("地点：伦敦", ticket.getStringExtra("address"));
        Map<String, Object> row = server.backend().row("meeting_signups", "r_id", 504);
        // The stored record keeps the meeting and user ids as numbers and the attendees and sex as
        // strings; the boy button stores sex "1".
        assertEquals(Arrays.asList(65, 2, "王小明", "wxid_1", "2", "1"), Arrays.asList(row.get("h_id"), row.get("u_id"),
                row.get("name"), row.get("wxh"), row.get("num"), row.get("sex")));

        // Submitting again from the same filled form is refused by the server, shown as a toast.
        activity.findViewById(R.id.btn_signup).performClick();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Screens.waitFor(() -> "您已报名该活动".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    @Test
    public void meetingBackCloses() {
        ActivitySignUpActivity activity = meeting();
        activity.findViewById(R.id.iv_me_back).performClick();
        assertTrue(activity.isFinishing());
    }

    // ---------------------------------------------------------------- aurora camp

    private static void fillAurora(Activity activity) {
        // The aurora form names a parent and a student; the girl button stands for the student's
        // sex.
        type(activity, R.id.edt_name, "王爸爸");
        type(activity, R.id.edt_phone, "13800000000");
        type(activity, R.id.edt_name_student, "王小明");
        type(activity, R.id.edt_school, "实验中学");
        type(activity, R.id.edt_age, "15");
        ((RadioButton) activity.findViewById(R.id.rb_girl)).setChecked(true);
    }

    @Test
    public void eachMissingAuroraFieldIsNamed() {
        AuroraSignUpActivity activity = Screens.start(AuroraSignUpActivity.class);
        int[] fields = {R.id.edt_name, R.id.edt_phone, R.id.edt_name_student, R.id.edt_school, R.id.edt_age};
        String[] prompts = {"家长姓名不能为空", "家长手机号不能为空", "学生姓名不能为空", "学校不能为空", "年龄不能为空"};
        for (int i = 0; i < fields.length; i++) {
            // Same refill-then-blank pattern as the meeting form, with five fields and five
            // prompts.
            fillAurora(activity);
            type(activity, fields[i], "");
            activity.findViewById(R.id.btn_signup).performClick();
            assertEquals(prompts[i], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void anAuroraSignUpWithoutTheStudentsSexIsRefused() {
        AuroraSignUpActivity activity = Screens.start(AuroraSignUpActivity.class);
        fillAurora(activity);
        ((RadioButton) activity.findViewById(R.id.rb_girl)).setChecked(false);
        activity.findViewById(R.id.btn_signup).performClick();
        assertEquals("学生性别不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAuroraSignUpMakesAnOrderThatTheCashierLeavesUnpaidAndLeavingItCancels() throws Exception {
        signIn(3);
        AuroraSignUpActivity activity = Screens.start(AuroraSignUpActivity.class);
        // The camp's title arrives from the server, so the form waits for it before signing up.
        assertTrue(Screens.waitFor(() -> "北极光留学分享会".equals(text(activity, R.id.tv_sd_tat)), 10000));
        fillAurora(activity);
        activity.findViewById(R.id.btn_signup).performClick();
        assertEquals("信息填写完毕确认报名？", shadowOf(latestDialog()).getMessage().toString());
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The cashier's intent carries the new order's number as or_id.
        Intent cashier = started(activity);
        Map<String, Object> order = server.backend().row("orders", "order_number", cashier.getStringExtra("or_id"));
        // A new aurora order belongs to user 3 and starts in status 300.
        assertEquals(Arrays.asList(3, 300), Arrays.asList(order.get("u_id"), order.get("status")));
        assertEquals("实验中学", server.backend().row("aurora_signups", "number", order.get("order_number")).get("school"));

        // Started with the very intent the sign-up screen sent.
        AuroraPayMethodActivity pay = Screens.start(AuroraPayMethodActivity.class, cashier);
        pay.findViewById(R.id.ll_plan_item).performClick();
        ShadowActivity.IntentForResult coupons = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals(NewDiscountActivity.class.getName(), coupons.intent.getComponent().getClassName());
        // The coupon screen's reply, received with result code 444, carries a price of "20" and a
        // coupon code; the cashier then shows the new price 100.0.
        shadowOf(pay).receiveResult(coupons.intent, 444, new Intent().putExtra("price", "20").putExtra("coupon_code", "CP20"));
        assertEquals("价格 : $ 100.0", text(pay, R.id.tv_price));
        // Alipay, served here without its app, answers status 5000: the code's toast for a status other than 9000 and 6001.
        PayScreensTest.setStatic(Utils.class, "sLastClickTime", 0L);
        ((CheckBox) pay.findViewById(R.id.zhifubao_txt)).setChecked(true);
        pay.findViewById(R.id.tv_pay).performClick();
        assertTrue(Screens.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), 10000));
        PayScreensTest.setStatic(Utils.class, "sLastClickTime", 0L);
        ((CheckBox) pay.findViewById(R.id.weixin_txt)).setChecked(true);
        pay.findViewById(R.id.tv_pay).performClick();
        assertTrue(Screens.waitFor(() -> "请查看是否安装微信客户端".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // Both failed payments leave the cashier open on the same order.
        assertFalse(pay.isFinishing());

        pay.findViewById(R.id.iv_cashier_back).performClick();
        assertTrue(Screens.waitFor(() -> "取消报名成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The map fetched earlier now reads status 100, so the assertion relies on that map
        // following the server's later change made by the cancel.
        assertEquals(100, order.get("status"));
    }

    @Test
    public void anAuroraSignUpWhileHoldingAnUnpaidOneIsRefused() throws Exception {
        // User 1 already holds an unpaid aurora sign-up, so the server refuses a new one.
        signIn(1);
        AuroraSignUpActivity activity = Screens.start(AuroraSignUpActivity.class);
        fillAurora(activity);
        activity.findViewById(R.id.btn_signup).performClick();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Screens.waitFor(() -> "您已报名该活动".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    @Test
    public void auroraMySignUpsOpensTheListAndBackCloses() {
        AuroraSignUpActivity activity = Screens.start(AuroraSignUpActivity.class);
        activity.findViewById(R.id.tv_shaixuan).performClick();
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PersonalSignUpActivity.class.getName(), next.intent.getComponent().getClassName());
        // The list is opened for a result with request code 110.
        assertEquals(110, next.requestCode);
        activity.findViewById(R.id.iv_me_back).performClick();
        assertTrue(activity.isFinishing());
    }

    // ---------------------------------------------------------------- ticket after signing up

    private static ActiveSignUpSuccessActivity ticket(int state) {
        // state picks where the back button goes: 0 to the meeting list, 100 to the aurora
        // sign-up, anything else nowhere.
        return Screens.start(ActiveSignUpSuccessActivity.class, new Intent().putExtra("address", "地点：Royce Hall")
                .putExtra("time", "时间：2019-08-20 10:00-12:00").putExtra("school", "大学：UCLA")
                .putExtra("msg", "321").putExtra("h_id", "70").putExtra("state", state));
    }

    @Test
    public void theTicketShowsWhereAndWhen() {
        ActiveSignUpSuccessActivity activity = ticket(0);
        assertEquals("地点：Royce Hall", text(activity, R.id.tv_address));
        assertEquals("大学：UCLA", text(activity, R.id.tv_school));
        assertEquals("时间：2019-08-20 10:00-12:00", text(activity, R.id.tv_time));
    }

    @Test
    public void backFromAMeetingTicketReturnsToTheMeetingList() {
        ActiveSignUpSuccessActivity activity = ticket(0);
        activity.findViewById(R.id.btn_back).performClick();
        assertEquals(LearningGuidanceActivity.class.getName(), nextScreen(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backFromAnAuroraTicketReturnsToTheAuroraSignUp() {
        ActiveSignUpSuccessActivity activity = ticket(100);
        activity.findViewById(R.id.btn_back).performClick();
        assertEquals(AuroraSignUpActivity.class.getName(), nextScreen(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backFromAnyOtherTicketJustCloses() {
        // 5 matches neither 0 nor 100, so back only finishes.
        ActiveSignUpSuccessActivity activity = ticket(5);
        activity.findViewById(R.id.btn_back).performClick();
        assertNull(nextScreen(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savingTheCodeFirstAsksForStorage() {
        ActiveSignUpSuccessActivity activity = ticket(0);
        activity.findViewById(R.id.tv_save).performClick();
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PermissionsActivity.class.getName(), next.intent.getComponent().getClassName());
        // Without storage permissions, saving first opens PermissionsActivity for request 500.
        assertEquals(500, next.requestCode);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void savingTheCodeOfATicketTheServerDoesNotKnowSaysItFailedAndAllowsAnotherTry() throws Exception {
        // With storage granted the save runs at once, but msg 321 and h_id 70 match no ticket on
        // the server.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ActiveSignUpSuccessActivity activity = ticket(0);
        activity.findViewById(R.id.tv_save).performClick();
        assertTrue(Screens.waitFor(() -> "图片保存失败,请稍后再试...".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // After the failure the save button is clickable again, so the user can retry.
        assertTrue(activity.findViewById(R.id.tv_save).isClickable());
    }

    @Test
    public void storageAllowedOnThePermissionScreenStartsTheSave() throws Exception {
        ActiveSignUpSuccessActivity activity = ticket(0);
        activity.findViewById(R.id.tv_save).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        // Result code 1 with no data is what the page takes as permission allowed.
        shadowOf(activity).receiveResult(asked.intent, 1, null);
        // showedToast looks at every toast shown, not only the latest, since later toasts from the
        // save can follow this one.
        assertTrue(Screens.waitFor(() -> ShadowToast.showedToast("开始保存图片..."), 10000));
    }

    @Test
    public void aTouchOutsideClosesTheTicket() {
        ActiveSignUpSuccessActivity activity = ticket(0);
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at (5, 5) is enough; the page finishes on the touch itself.
        activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertTrue(activity.isFinishing());
    }

    // ---------------------------------------------------------------- one's sign-ups

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void myTicketShowsTheMeetingAndItsCodeWhichSavesToTheGallery() throws Exception {
        signIn(1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // No msg extra: the page loads this ticket from the server for the signed-in user and
        // meeting 63.
        ActiveSignUpSuccessActivity activity = Screens.start(ActiveSignUpSuccessActivity.class, new Intent()
                .putExtra("h_id", "63").putExtra("school", "大学：伦敦大学学院").putExtra("address", "地点：伦敦")
                .putExtra("time", "时间：2018-08-05 15:00-17:00"));
        // The server's text replaces the extras, which is why the address and school lose their
        // prefixes and the time shows only its start.
        assertTrue(Screens.waitFor(() -> "伦敦".equals(text(activity, R.id.tv_address)), 10000));
        assertEquals("伦敦大学学院", text(activity, R.id.tv_school));
        assertEquals("2018-08-05 15:00", text(activity, R.id.tv_time));
        // The server's picture of this ticket's code (its colour comes from the code).
        int colour = 0xff000000 | ("qr-MT4HN8PC3E.png".hashCode() & 0x7f7f7f | 0x404040);
        ImageView code = activity.findViewById(R.id.img_code);
        // The pixel at (1, 1) must match the colour, so the wait only ends once the server's
        // picture, not a placeholder, has been decoded.
        assertTrue(Screens.waitFor(() -> code.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) code.getDrawable()).getBitmap().getPixel(1, 1) == colour, 10000));

        activity.findViewById(R.id.tv_save).performClick();
        assertTrue(Screens.waitFor(() -> "图片保存成功,请到相册查找".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // Saving writes exactly one file into the "Boohee" folder of external storage.
        assertEquals(1, new File(Environment.getExternalStorageDirectory(), "Boohee").listFiles().length);
    }

    @Test
    public void mySignUpsListTheMeetingsISignedUpForLatestFirstAndOpenTheirTickets() throws Exception {
        signIn(1);
        PersonalSignUpActivity activity = Screens.start(PersonalSignUpActivity.class);
        RecyclerView list = activity.findViewById(R.id.rl_sign_up);
        assertTrue(Screens.waitFor(() -> list.getAdapter() != null, 10000));
        // User 1 has two meeting sign-ups, so the "no activity" label is hidden.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_no_activity).getVisibility());
        // The older meeting is the second row, because the list puts the latest first.
        assertEquals("悉尼新生见面会", text(Lists.row(list, 1), R.id.tv_title));
        View row = Lists.row(list, 0);
        assertEquals("伦敦行前说明会", text(row, R.id.tv_title));
        assertEquals("时间：2018-08-05 15:00-17:00", text(row, R.id.tv_time));
        row.findViewById(R.id.btn_signup).performClick();
        Intent ticket = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActiveSignUpSuccessActivity.class.getName(), ticket.getComponent().getClassName());
        // The ticket gets the meeting id and the school with its "大学：" prefix.
        assertEquals("63", ticket.getStringExtra("h_id"));
        assertEquals("大学：伦敦大学学院", ticket.getStringExtra("school"));
    }

    @Test
    public void mySignUpsBackCloses() {
        PersonalSignUpActivity activity = Screens.start(PersonalSignUpActivity.class);
        activity.findViewById(R.id.iv_me_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
