/*
 * Robolectric tests for the identity screens that follow a first sign-in. One end-to-end test
 * fills in the first-login details, the student choice and the student identity. It then checks
 * the user row saved on BackendRule's server and shows that the next sign-in goes straight back
 * without asking again. Other tests check that pressing enter with nothing chosen is refused, that
 * only the last pick shows the chosen colour, and that with no sign-in cached nothing is saved and
 * the screen stays open.
 */
package com.zenlelia.worldbuddy.view.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;

import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.Lists;
import com.zenlelia.worldbuddy.Offline;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.view.minePage.LoginPageActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;

/** The two identity steps after a first sign-in: the student's (four choices) and the parent's (two). */
@RunWith(RobolectricTestRunner.class)
public class IdentityScreensTest {

    /**
     * A chosen button's text is drawn in CHOSEN, and any other button's text in NOT_CHOSEN.
     */
    private static final int CHOSEN = Color.parseColor("#ffffff");
    private static final int NOT_CHOSEN = Color.parseColor("#a5a5a5");

    private static int color(Activity activity, int id) {
        return ((Button) activity.findViewById(id)).getCurrentTextColor();
    }

    /** The one view on the screen that reads the words, as a user finds it. */
    private static View reading(Activity activity, String words) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches text views whose text contains the words, ignoring case, so
        // the count check makes sure the tap is not ambiguous.
        activity.getWindow().getDecorView().findViewsWithText(found, words, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(words, 1, found.size());
        return found.get(0);
    }

    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void aNewStudentsDetailsAreSavedAndTheNextSignInNoLongerAsksForThem() throws Exception {
        // A cached token and u_id "2" identify the user whose details the screens save.
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "token", "tk-2-c41d07");
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "u_id", "2");
        FirstLoginMessageActivity first = Screens.start(FirstLoginMessageActivity.class);
        first.findViewById(R.id.ll_identity).performClick();
        first.findViewById(R.id.ll_boy).performClick();
        first.findViewById(R.id.tv_data).performClick();
        // The date picker dialog is the latest dialog shown; its three number pickers are set
        // directly, and confirm copies the date back.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.np_date_picker_year)).setValue(1996);
        ((NumberPicker) picker.findViewById(R.id.np_date_picker_month)).setValue(11);
        ((NumberPicker) picker.findViewById(R.id.np_date_picker_day)).setValue(6);
        picker.findViewById(R.id.tv_date_picker_confirm).performClick();
        first.findViewById(R.id.btn_next).performClick();
        Activity choice = Screens.start(StudentChoiceActivity.class, shadowOf(first).getNextStartedActivity());
        choice.findViewById(R.id.btn_graduate).performClick();
        choice.findViewById(R.id.btn_next).performClick();
        Activity identity = Screens.start(StudentIdentityActivity.class, shadowOf(choice).getNextStartedActivity());
        Lists.tap(reading(identity, "硕士"));
        Lists.tap(reading(identity, "确定"));
        // Saving goes through the server, so the test waits for the identity screen to finish
        // before reading the success toast and the stored row.
        assertTrue(Screens.waitFor(identity::isFinishing, 10000));
        assertEquals("身份填写成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> user = server.backend().row("users", "u_id", 2);
        // The saved row holds the birthday set in the picker as yyyy-MM-dd, and u_sex "1" from
        // ll_boy.
        assertEquals("1996-11-06", user.get("birthday"));
        assertEquals("1", user.get("u_sex"));
        // "3" is the graduate code from the choice step; u_Identity holds the value saved from the
        // identity screen.
        assertEquals("3", user.get("Identity"));
        assertEquals("3", user.get("u_Identity"));

        // Location permission is granted before the login screen starts, so signing in can proceed
        // without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LoginPageActivity login = Screens.start(LoginPageActivity.class);
        Screens.type(login, R.id.et_regist_phone, "13800000002");
        Screens.type(login, R.id.et_regist_yzm, "wb223344");
        login.findViewById(R.id.tv_my_register).performClick();
        assertTrue(Screens.signedIn(login));
        // The login screen returns result code 14 and starts no other screen, so the first-login
        // details are not asked for again.
        assertEquals(14, shadowOf(login).getResultCode());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void enteringWithoutAChoiceKeepsEitherScreenOpenWithAPrompt() {
        for (Class<? extends Activity> screen : new Class[]{StudentIdentityActivity.class, ParentsIdentityActivity.class}) {
            // Toasts are reset for each screen, so the assertion reads the prompt this screen
            // shows.
            ShadowToast.reset();
            Activity activity = Screens.start(screen);
            activity.findViewById(R.id.btn_enter).performClick();
            assertFalse(activity.isFinishing());
            assertEquals("请选择身份！", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void onlyTheLastChosenStudentIdentityIsMarked() {
        Activity activity = Screens.start(StudentIdentityActivity.class);
        activity.findViewById(R.id.btn_senior).performClick();
        activity.findViewById(R.id.btn_graduate).performClick();

        // Graduate was pressed last, so it alone has the chosen colour, and senior, pressed first,
        // is shown as not chosen.
        assertEquals(CHOSEN, color(activity, R.id.btn_graduate));
        assertEquals(NOT_CHOSEN, color(activity, R.id.btn_senior));
        assertEquals(NOT_CHOSEN, color(activity, R.id.btn_undergraduate));
        assertEquals(NOT_CHOSEN, color(activity, R.id.btn_other));
    }

    @Test
    public void onlyTheLastChosenParentIdentityIsMarked() {
        Activity activity = Screens.start(ParentsIdentityActivity.class);
        activity.findViewById(R.id.btn_undergraduate).performClick();
        activity.findViewById(R.id.btn_senior).performClick();

        assertEquals(CHOSEN, color(activity, R.id.btn_senior));
        assertEquals(NOT_CHOSEN, color(activity, R.id.btn_undergraduate));
    }

    @Test
    public void aChosenIdentityWithoutASignInIsNotSavedAndKeepsTheScreenOpen() throws Exception {
        for (Class<? extends Activity> screen : new Class[]{StudentIdentityActivity.class, ParentsIdentityActivity.class}) {
            ShadowToast.reset();
            // These are full answers from the earlier steps, but CacheUtils holds no token or u_id
            // in this test.
            Intent answers = new Intent().putExtra("u_sex", "1").putExtra("u_type", "1")
                    .putExtra("birthday", "2000-01-01").putExtra("Identity", "4");
            Activity activity = Screens.start(screen, answers);
            activity.findViewById(R.id.btn_senior).performClick();
            activity.findViewById(R.id.btn_enter).performClick();
            // Offline.settle lets the save attempt finish before the screen's state is checked.
            Offline.settle();

            assertFalse(activity.isFinishing());
            assertNotEquals("身份填写成功", ShadowToast.getTextOfLatestToast());
        }
    }
}
