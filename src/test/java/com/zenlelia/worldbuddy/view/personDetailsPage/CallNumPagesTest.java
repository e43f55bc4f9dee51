/*
 * Runs each case against both phone-number screens listed in SCREENS, with a BackendRule server
 * that records SMS codes and users. requestCode types a number, asks for a code and reads the code
 * the server stored. save then types the present number and that code and returns the toast that
 * answers it. Area codes go through QuHaoActivity via the pickAreaCode helper shared with
 * LoginMessageCodeActivityTest. Failure paths are read from toasts, and for the unreachable server
 * from log lines. The main case moves two accounts to fresh numbers and then signs in with one of
 * them on LoginPageActivity.
 */
package com.zenlelia.worldbuddy.view.personDetailsPage;

import static com.zenlelia.worldbuddy.Screens.text;
import static com.zenlelia.worldbuddy.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.Lists;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.view.homepage.LoginMessageCodeActivityTest;
import com.zenlelia.worldbuddy.view.minePage.LoginPageActivity;
import com.zenlelia.worldbuddy.view.minePage.QuHaoActivity;
import com.zenlelia.worldbuddy.view.newpersonDetailsPage.NewCallNumActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * Changing the phone number, on both of its screens (the old profile's CallNumActivity and the new
 * profile's NewCallNumActivity, which share their layout and rules): area codes are picked for the
 * old and the new number, a code is requested for a well-formed number only, and saving needs the
 * numbers, the code and a code request first; the server then checks the code sent to the new
 * number and the present one, and moves the account to the new number.
 */
@RunWith(RobolectricTestRunner.class)
public class CallNumPagesTest {

    /**
     * The order matters: the first test maps user 1 to the old screen and user 2 to the new one by
     * index.
     */
    private static final Class<?>[] SCREENS = {CallNumActivity.class, NewCallNumActivity.class};

    @SuppressWarnings("unchecked")
    private static Activity open(Class<?> screen) {
        // Both SCREENS entries are Activity subclasses, which is what makes the unchecked cast
        // hold.
        return Screens.start((Class<? extends Activity>) screen);
    }

    /** Taps the view, checks it opened the area-code list with the request code, picks the area searched for there. */
    private static void pickAreaCode(Activity activity, int view, int requestCode, String search) throws Exception {
        activity.findViewById(view).performClick();
        // The picker must be started for a result, with request code 1 for the present number's
        // area and 2 for the new number's.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(QuHaoActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        LoginMessageCodeActivityTest.pickAreaCode(activity, started.intent, search);
    }

    @Rule
    public final BackendRule server = new BackendRule();

    /** Asks for a code to the number on the screen; gives the code the server made and keeps. */
    private String requestCode(Activity activity, String phone) throws Exception {
        // Cleared first, so the wait below cannot be met by a toast from an earlier step.
        ShadowToast.reset();
        type(activity, R.id.ed_num_phone, phone);
        activity.findViewById(R.id.tv_code_num).performClick();
        assertTrue(Screens.waitFor(() -> "发送成功 请稍候".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // A disabled button shows that the countdown started after the success toast.
        assertFalse(activity.findViewById(R.id.tv_code_num).isEnabled());
        // The server keeps one sms_codes row per phone; its code field is what the user would have
        // received.
        return (String) server.backend().row("sms_codes", "phone", phone).get("code");
    }

    /** Types the present number and the code and saves; gives the toast the answer brought. */
    private static String save(Activity activity, String present, String code) throws Exception {
        ShadowToast.reset();
        // The ids are used as the layout has them: ed_code_newNum takes the present number and
        // ed_new_num takes the code.
        type(activity, R.id.ed_code_newNum, present);
        type(activity, R.id.ed_new_num, code);
        activity.findViewById(R.id.tv_save_num).performClick();
        // The wait's outcome is ignored; if no toast comes within 5 s this returns null, and the
        // caller's equality check fails on it.
        Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theCodeSentToTheNewNumberMovesTheAccountToItWhichThenSignsIn() throws Exception {
        for (int uid = 1; uid <= 2; uid++) {
            Class<?> screen = SCREENS[uid - 1];
            server.signIn(uid);
            Map<String, Object> user = server.backend().row("users", "u_id", uid);
            String present = (String) user.get("u_phone");
            // Gives 13900000011 for user 1 and 13900000012 for user 2.
            String fresh = "1390000001" + uid;
            Activity activity = open(screen);
            String code = requestCode(activity, fresh);
            assertEquals(screen.getSimpleName(), "修改手机号成功", save(activity, present, code));
            assertTrue(activity.isFinishing());
            // The user row now holds the new number, so the account has moved.
            assertEquals(fresh, user.get("u_phone"));
        }
        // Emptying the stored token means any token read at the end was written by this login.
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "token", "");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LoginPageActivity login = Screens.start(LoginPageActivity.class);
        // This is user 1's new number; signing in with it proves the move reached the login check.
        type(login, R.id.et_regist_phone, "13900000011");
        type(login, R.id.et_regist_yzm, "wb123456");
        login.findViewById(R.id.tv_my_register).performClick();
        assertTrue(Screens.signedIn(login));
        assertEquals("tk-1-7f3a9c", CacheUtils.getString(login, "token"));
    }

    @Test
    public void aWrongCodeOrAWrongPresentNumberIsRefused() throws Exception {
        server.signIn(1);
        Activity activity = open(NewCallNumActivity.class);
        String code = requestCode(activity, "13900000011");
        // One more than the real code, wrapped at a million and padded to six digits, so 123456
        // becomes 123457 and 999999 becomes 000000; it never equals the code.
        String wrong = String.format("%06d", (Integer.parseInt(code) + 1) % 1000000);
        // The present number is right here, so only the code is wrong.
        assertEquals("验证码错误", save(activity, "13800000001", wrong));
        // Now the code is right and the present number is not.
        assertEquals("原手机号不正确", save(activity, "13800000002", code));
        assertFalse(activity.isFinishing());
        // Neither refused save touched the stored number.
        assertEquals("13800000001", server.backend().row("users", "u_id", 1).get("u_phone"));
    }

    /** How many failed code requests the screens have logged (their Volley error listener's line). */
    private static long failedCodeRequests() {
        // Counts log lines under the tag TAG that start with the error prefix; a growing count
        // shows a request has failed.
        return ShadowLog.getLogsForTag("TAG").stream().filter(item -> item.msg.startsWith("不成功==")).count();
    }

    @Test
    public void theChosenAreaCodesShowForTheOldAndTheNewNumber() throws Exception {
        for (Class<?> screen : SCREENS) {
            Activity activity = open(screen);
            // The text view and the image next to it open the same picker with the same request
            // code; the search text picks the row.
            pickAreaCode(activity, R.id.tv_quhao, 1, "美国");
            pickAreaCode(activity, R.id.tv_hao, 2, "44");
            // The screens show a picked code as a plus sign, a space and the digits.
            assertEquals(screen.getSimpleName(), "+ 1", text(activity, R.id.tv_quhao));
            assertEquals(screen.getSimpleName(), "+ 44", text(activity, R.id.tv_hao));
            pickAreaCode(activity, R.id.img_quhao, 1, "香港");
            pickAreaCode(activity, R.id.img_hao, 2, "澳大利亚");
            assertEquals(screen.getSimpleName(), "+ 852", text(activity, R.id.tv_quhao));
            assertEquals(screen.getSimpleName(), "+ 61", text(activity, R.id.tv_hao));
        }
    }

    /** The view (under this one) that says the words while empty (its hint), as a user finds it. */
    private static View saying(View view, String hint) {
        // String.valueOf turns a missing hint into the text null, so a view without a hint never
        // matches a real hint.
        if (view instanceof TextView && hint.equals(String.valueOf(((TextView) view).getHint()))) {
            return view;
        }
        // The instanceof test in the condition stops the walk at leaf views; the search is depth
        // first and returns the first match in child order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = saying(((ViewGroup) view).getChildAt(i), hint);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theCodeGoesToTheNewNumberWithTheAreaCodePickedForIt() throws Exception {
        for (Class<?> screen : SCREENS) {
            Activity activity = open(screen);
            // Found by its hint rather than by id, the way a user would find it.
            Lists.tap(saying(activity.getWindow().getDecorView(), "新手机号区号"));
            LoginMessageCodeActivityTest.pickAreaCode(activity, shadowOf(activity).getNextStartedActivity(), "新加坡");
            requestCode(activity, "13912345678");
            // The code request carries the area code picked for the new number, stored on the
            // server as 65.
            assertEquals(screen.getSimpleName(), "65", server.backend().row("sms_codes", "phone", "13912345678").get("areacode"));
        }
    }

    @Test
    public void aCancelledAreaCodeChoiceChangesNothing() {
        for (Class<?> screen : SCREENS) {
            Activity activity = open(screen);
            activity.findViewById(R.id.tv_quhao).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            // A cancelled pick with no data must leave the area-code text as it was, empty.
            shadowOf(activity).receiveResult(started, Activity.RESULT_CANCELED, null);
            assertEquals(screen.getSimpleName(), "", text(activity, R.id.tv_quhao));
        }
    }

    @Test
    public void aMalformedNumberGetsNoCode() {
        for (Class<?> screen : SCREENS) {
            ShadowToast.reset();
            Activity activity = open(screen);
            type(activity, R.id.ed_num_phone, "1234");
            activity.findViewById(R.id.tv_code_num).performClick();
            assertEquals(screen.getSimpleName(), "电话号码格式不正确", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aWellFormedNumberAsksForACodeAndAnUnreachableServerStartsNoCountdown() throws Exception {
        server.stopServer();
        for (Class<?> screen : SCREENS) {
            ShadowToast.reset();
            Activity activity = open(screen);
            type(activity, R.id.ed_num_phone, "13812345678");
            // Taken before the tap so that log lines from the previous screen in the loop cannot
            // end the wait.
            long failedBefore = failedCodeRequests();
            activity.findViewById(R.id.tv_code_num).performClick();
            // Only waits for the failure to be logged; a timeout is caught by the checks that
            // follow.
            Screens.waitFor(() -> failedCodeRequests() > failedBefore, 5000);
            // No toast at all means neither success nor a format error was reported for the failed
            // request.
            assertNull(screen.getSimpleName(), ShadowToast.getTextOfLatestToast());
            assertTrue(activity.findViewById(R.id.tv_code_num).isEnabled());
            // The button is enabled and keeps its first label, so no countdown began.
            assertEquals("获取验证码", text(activity, R.id.tv_code_num));
        }
    }

    @Test
    public void savingBeforeACodeWasRequestedIsRefused() {
        for (Class<?> screen : SCREENS) {
            ShadowToast.reset();
            Activity activity = open(screen);
            // All fields are filled, but no code was requested, so the save is refused anyway.
            type(activity, R.id.ed_num_phone, "13812345678");
            type(activity, R.id.ed_code_newNum, "13912345678");
            type(activity, R.id.ed_new_num, "123456");
            activity.findViewById(R.id.tv_save_num).performClick();
            assertEquals(screen.getSimpleName(), "手机号和验证码输入不能为空！", ShadowToast.getTextOfLatestToast());
            assertFalse(activity.isFinishing());
        }
    }

    @Test
    public void savingWithAMalformedNumberIsRefused() {
        for (Class<?> screen : SCREENS) {
            ShadowToast.reset();
            Activity activity = open(screen);
            type(activity, R.id.ed_num_phone, "13812345678");
            // The code request is made first, so the refusal below comes from the present number's
            // format check.
            activity.findViewById(R.id.tv_code_num).performClick();
            // This present number differs from the well-formed ones above only in its first digit.
            type(activity, R.id.ed_code_newNum, "23912345678");
            type(activity, R.id.ed_new_num, "123456");
            activity.findViewById(R.id.tv_save_num).performClick();
            assertEquals(screen.getSimpleName(), "原手机号格式不正确", ShadowToast.getTextOfLatestToast());
            assertFalse(activity.isFinishing());
        }
    }

    @Test
    public void backCloses() {
        for (Class<?> screen : SCREENS) {
            Activity activity = open(screen);
            activity.findViewById(R.id.iv_back_num).performClick();
            assertTrue(screen.getSimpleName(), activity.isFinishing());
        }
    }
}
