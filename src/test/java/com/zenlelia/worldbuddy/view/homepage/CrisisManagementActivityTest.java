/*
 * Exercises the crisis help screen under the backend rule: its first step, the arrival date
 * picker, the school choice, the validation order and the stored request. pickSchool answers the
 * school list's start with result code 4 and the row, name and id extras, as the list would. The
 * full test signs in as user 1, fills every field, picks a date and a school, and ticks two
 * problems. It then checks the stored row and that the butler screen opens at step 2.
 */
package com.zenlelia.worldbuddy.view.homepage;

import static com.zenlelia.worldbuddy.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.controller.fragment.CrisisCommitFragment;
import com.zenlelia.worldbuddy.utils.CacheUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

/** Crisis help: the request form with its date, school and the checks before it is sent, and the request it stores. */
@RunWith(RobolectricTestRunner.class)
public class CrisisManagementActivityTest {

    private static void fill(CrisisManagementActivity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /**
     * Clearing earlier toasts means a null expectation really checks that this tap showed none.
     */
    private static void submit(CrisisManagementActivity activity, String expectedToast) {
        ShadowToast.reset();
        activity.findViewById(R.id.btn_commit_crisis).performClick();
        assertEquals(expectedToast, ShadowToast.getTextOfLatestToast());
    }

    @Rule
    public final BackendRule server = new BackendRule();

    /** Picks a school as the school list returns it: its row, name and id. */
    private static void pickSchool(CrisisManagementActivity activity) {
        activity.findViewById(R.id.tv_school).performClick();
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(SchoolActivity.class.getName(), list.getComponent().getClassName());
        // Result code 4 carries the school's row, name and id. The screen shows the name and sends
        // the id as the school, as the stored row confirms.
        shadowOf(activity).receiveResult(list, 4,
                new Intent().putExtra("a_school", "1").putExtra("name", "加州大学洛杉矶分校").putExtra("ids", "21"));
    }

    @Test
    public void aRequestIsStoredWithTheSchoolAndTheChosenProblemsAndThenWaitsForContact() throws Exception {
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "token", "tk-1-7f3a9c");
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "u_id", "1");
        CrisisManagementActivity activity = Screens.start(CrisisManagementActivity.class);
        fill(activity, R.id.et_name, "王小明");
        fill(activity, R.id.et_age, "20");
        fill(activity, R.id.et_phoneNum, "13800000001");
        fill(activity, R.id.et_issure_details, "签证材料被退回，需要尽快补交");
        activity.findViewById(R.id.tv_time).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months count from 0, so month 7 gives a stored date of 2030-8-20.
        picker.updateDate(2030, 7, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the picker's callback write the date before the next step.
        Screens.idle();
        pickSchool(activity);
        // These two ticked problems are expected in the row's problem_arr as "10002" and "10003".
        activity.findViewById(R.id.cb_health).performClick();
        activity.findViewById(R.id.cb_psychology).performClick();
        // The yes answer must be chosen for the request to pass validation, as the validation test
        // shows.
        activity.findViewById(R.id.rb_yes_transform).performClick();
        activity.findViewById(R.id.btn_commit_crisis).performClick();
        assertTrue(Screens.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000));
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Once accepted, the screen opens the butler screen at type "2", its wait-for-contact
        // step.
        assertEquals(ButlerServiceDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("type"));
        Map<String, Object> request = server.backend().row("crisis_requests", "uid", "1");
        // The row is found by uid "1", and its school fields come from the ids and name extras
        // that pickSchool returns.
        assertEquals(Arrays.asList("王小明", "2030-8-20", "21", "加州大学洛杉矶分校", Arrays.asList("10002", "10003")),
                Arrays.asList(request.get("full_name"), request.get("go_at"), request.get("school"),
                        request.get("school_name"), request.get("problem_arr")));
    }

    @Test
    public void theRequestStepIsShownFirst() {
        CrisisManagementActivity activity = Screens.start(CrisisManagementActivity.class);
        // The request form fragment fills fl_service, with its step label white and the wait label
        // grey.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_service) instanceof CrisisCommitFragment);
        assertEquals(Color.parseColor("#ffffff"), ((TextView) activity.findViewById(R.id.tv_commit)).getCurrentTextColor());
        assertEquals(Color.parseColor("#999999"), ((TextView) activity.findViewById(R.id.tv_wait)).getCurrentTextColor());
    }

    @Test
    public void theArrivalDateComesFromThePicker() {
        CrisisManagementActivity activity = Screens.start(CrisisManagementActivity.class);
        activity.findViewById(R.id.tv_time).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 8 counts from 0, so the field reads "2030-9-3".
        picker.updateDate(2030, 8, 3);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals("2030-9-3", text(activity, R.id.tv_time));
    }

    @Test
    public void aPickedSchoolShowsItsName() {
        CrisisManagementActivity activity = Screens.start(CrisisManagementActivity.class);
        pickSchool(activity);
        assertEquals("加州大学洛杉矶分校", text(activity, R.id.tv_school));
    }

    @Test
    public void theFormNamesTheFirstMissingDetailInTurnAndARefusalSaysSo() throws Exception {
        CrisisManagementActivity activity = Screens.start(CrisisManagementActivity.class);
        // Checks run in order (name, age, phone, arrival date, school, then the yes answer), and
        // each submit reports only the first one failing.
        submit(activity, "姓名不能为空");
        fill(activity, R.id.et_name, "张三");
        submit(activity, "年龄不能为空");
        fill(activity, R.id.et_age, "19");
        submit(activity, "手机号码不能为空！");
        fill(activity, R.id.et_phoneNum, "13800000000");
        submit(activity, "来美时间不能为空！");
        activity.findViewById(R.id.tv_time).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Confirming the picker with its default date is enough to clear the arrival date check.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        submit(activity, "学校名称不能为空！");
        pickSchool(activity);
        submit(activity, "证件不在有效期！");
        // The no answer still fails the same check; only the yes answer passes it.
        activity.findViewById(R.id.rb_no_transform).performClick();
        submit(activity, "证件不在有效期！");
        activity.findViewById(R.id.rb_yes_transform).performClick();
        // No toast is shown at once; the refusal comes later from the server.
        submit(activity, null);
        // Sent without a sign-in, the server refuses it.
        assertTrue(Screens.waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    @Test
    public void backClosesTheScreen() {
        CrisisManagementActivity activity = Screens.start(CrisisManagementActivity.class);
        // The back arrow finishes the screen.
        activity.findViewById(R.id.iv_plan_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
