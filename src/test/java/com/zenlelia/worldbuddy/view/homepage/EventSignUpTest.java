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
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenlelia.worldbuddy.Offline;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.bean.homePageBean.PersonalSignBean;
import com.zenlelia.worldbuddy.controller.adapter.homeAdapter.PersonalSignAdapter;
import com.zenlelia.worldbuddy.view.PermissionsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * Signing up for an event: the meeting sign-up (ActivitySignUpActivity), the aurora camp
 * (AuroraSignUpActivity), the ticket page after signing up (ActiveSignUpSuccessActivity) and the
 * list of one's sign-ups (PersonalSignUpActivity and its rows).
 */
@RunWith(RobolectricTestRunner.class)
public class EventSignUpTest {

    private static String nextScreen(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static AlertDialog latestDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    // ---------------------------------------------------------------- meeting sign-up

    private static ActivitySignUpActivity meeting() {
        return Screens.start(ActivitySignUpActivity.class, new Intent().putExtra("h_id", "70")
                .putExtra("title", "洛杉矶站").putExtra("school", "大学：UCLA").putExtra("address", "地点：Royce Hall")
                .putExtra("time", "时间：2019-08-20 10:00-12:00"));
    }

    private static void fillMeeting(Activity activity) {
        type(activity, R.id.edt_name, "王小明");
        type(activity, R.id.edt_phone, "13800000000");
        type(activity, R.id.edt_email, "a@b.example");
        type(activity, R.id.edt_wx, "wxid_1");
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
        int[] fields = {R.id.edt_name, R.id.edt_phone, R.id.edt_email, R.id.edt_wx};
        String[] prompts = {"姓名不能为空", "手机号不能为空", "邮箱不能为空", "微信号不能为空"};
        for (int i = 0; i < fields.length; i++) {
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
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        assertFalse(confirm.isShowing());
        assertNull(nextScreen(activity));
    }

    @Test
    public void meetingBackCloses() {
        ActivitySignUpActivity activity = meeting();
        activity.findViewById(R.id.iv_me_back).performClick();
        assertTrue(activity.isFinishing());
    }

    // ---------------------------------------------------------------- aurora camp

    private static void fillAurora(Activity activity) {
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
    public void aConfirmedAuroraSignUpWhileTheServerIsUnreachableOpensNoPayment() throws Exception {
        AuroraSignUpActivity activity = Screens.start(AuroraSignUpActivity.class);
        fillAurora(activity);
        activity.findViewById(R.id.btn_signup).performClick();
        AlertDialog confirm = latestDialog();
        assertEquals("信息填写完毕确认报名？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Offline.settle();
        assertNull(nextScreen(activity));
    }

    @Test
    public void auroraMySignUpsOpensTheListAndBackCloses() {
        AuroraSignUpActivity activity = Screens.start(AuroraSignUpActivity.class);
        activity.findViewById(R.id.tv_shaixuan).performClick();
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PersonalSignUpActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(110, next.requestCode);
        activity.findViewById(R.id.iv_me_back).performClick();
        assertTrue(activity.isFinishing());
    }

    // ---------------------------------------------------------------- ticket after signing up

    private static ActiveSignUpSuccessActivity ticket(int state) {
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
        assertEquals(500, next.requestCode);
    }

    @Test
    public void savingTheCodeWhileTheServerIsUnreachableSaysItFailedAndAllowsAnotherTry() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ActiveSignUpSuccessActivity activity = ticket(0);
        activity.findViewById(R.id.tv_save).performClick();
        assertTrue(Screens.waitFor(() -> "图片保存失败,请稍后再试...".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(activity.findViewById(R.id.tv_save).isClickable());
    }

    @Test
    public void storageAllowedOnThePermissionScreenStartsTheSave() throws Exception {
        ActiveSignUpSuccessActivity activity = ticket(0);
        activity.findViewById(R.id.tv_save).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(asked.intent, 1, null);
        assertTrue(Screens.waitFor(() -> ShadowToast.showedToast("开始保存图片..."), 5000));
    }

    @Test
    public void aTouchOutsideClosesTheTicket() {
        ActiveSignUpSuccessActivity activity = ticket(0);
        long now = SystemClock.uptimeMillis();
        activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertTrue(activity.isFinishing());
    }

    // ---------------------------------------------------------------- one's sign-ups

    private static PersonalSignBean.DataBean signUp(int hId, String title) {
        return new Gson().fromJson("{\"h_id\":" + hId + ",\"title\":\"" + title + "\",\"school\":\"UCLA\","
                + "\"start_time\":\"2019-08-20 10:00:00\",\"end_time\":\"2019-08-20 12:30:00\",\"address\":\"Royce Hall\"}",
                PersonalSignBean.DataBean.class);
    }

    private static RecyclerView signUps(PersonalSignUpActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rl_sign_up);
        list.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(activity));
        list.setAdapter(new PersonalSignAdapter(activity, Arrays.asList(signUp(70, "洛杉矶站"), signUp(71, "纽约站"))));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 3000);
        return list;
    }

    @Test
    public void aSignUpRowShowsTheEventWithItsTimeSpan() {
        PersonalSignUpActivity activity = Screens.start(PersonalSignUpActivity.class);
        View row = signUps(activity).getChildAt(1);
        assertEquals("纽约站", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("大学：UCLA", ((TextView) row.findViewById(R.id.tv_school)).getText().toString());
        assertEquals("时间：2019-08-20 10:00-12:30", ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("地点：Royce Hall", ((TextView) row.findViewById(R.id.tv_address)).getText().toString());
    }

    @Test
    public void tappingASignUpOpensItsTicket() {
        PersonalSignUpActivity activity = Screens.start(PersonalSignUpActivity.class);
        signUps(activity).getChildAt(1).findViewById(R.id.btn_signup).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActiveSignUpSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("71", next.getStringExtra("h_id"));
        assertEquals("大学：UCLA", next.getStringExtra("school"));
        assertEquals("时间：2019-08-20 10:00-12:30", next.getStringExtra("time"));
    }

    @Test
    public void mySignUpsBackCloses() {
        PersonalSignUpActivity activity = Screens.start(PersonalSignUpActivity.class);
        activity.findViewById(R.id.iv_me_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
