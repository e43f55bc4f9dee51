/*
 * Robolectric tests for the meetings flow. The flow covers the meeting list and its filter chain
 * (list, then filter screen, then school picker), one meeting's details, and the organiser's
 * check-in with a pass code and a scanner. Robolectric only records the activities a screen
 * starts. So the test launches each recorded intent itself with Screens.start and feeds the result
 * back to the caller through answer, in the same order Android would. The list, filter results and
 * check-in all run through BackendRule's server. The check-in test also reads the server's
 * "meeting_signups" row to confirm that a ticket was marked as used.
 */
package com.zenlelia.worldbuddy.view.homepage;

import static com.zenlelia.worldbuddy.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.Lists;
import com.zenlelia.worldbuddy.Offline;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.view.zxing.CaptureActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The pre-departure meetings: the list (LearningGuidanceActivity and its rows) and its filter, one meeting
 * (LearnGuidanceDetailsActivity) and the organiser's check-in (ScanCodeSuccessActivity), against the
 * backend stand-in's meetings and sign-ups.
 */
@RunWith(RobolectricTestRunner.class)
public class GuidanceScreensTest {

    @Rule
    public final BackendRule server = new BackendRule();

    // ---------------------------------------------------------------- the list

    /** The meeting list once the server's answer is shown. */
    private static RecyclerView listed(LearningGuidanceActivity activity) throws InterruptedException {
        // Only the adapter's presence is awaited, because the adapter is attached once the
        // server's answer arrives.
        RecyclerView list = activity.findViewById(R.id.rl_activelist);
        assertTrue(Screens.waitFor(() -> list.getAdapter() != null, 10000));
        return list;
    }

    /**
     * Reads each row's tv_title in adapter order, so comparing with a list also checks the
     * ordering.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(text(Lists.row(list, i), R.id.tv_title));
        }
        return titles;
    }

    /** Answers the screen's last request for a result with what the screen it started gave back. */
    private static void answer(Activity caller, Intent asked, Activity answered) {
        // receiveResult matches the asked intent to the request the caller made, so it must be the
        // exact intent the caller started for a result. The answered screen's result code and
        // intent then reach the caller's onActivityResult.
        shadowOf(caller).receiveResult(asked, shadowOf(answered).getResultCode(), shadowOf(answered).getResultIntent());
    }

    @Test
    public void theMeetingsAreListedNewestFirstAndTheFilterByCityAndSchoolShowsTheirs() throws Exception {
        LearningGuidanceActivity activity = Screens.start(LearningGuidanceActivity.class);
        RecyclerView list = listed(activity);
        // The expected order is the newest meeting first, across several cities.
        assertEquals(Arrays.asList("多伦多选课工作坊", "伦敦新生见面会", "伦敦行前说明会", "悉尼新生见面会"), titles(list));

        activity.findViewById(R.id.tv_shaixuan).performClick();
        // The filter screen is started for a result, and its intent is reused both to launch it
        // and to answer it later.
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        ActivityScreenActivity filter = Screens.start(ActivityScreenActivity.class, asked);
        RecyclerView cities = filter.findViewById(R.id.rl_city);
        assertTrue(Screens.waitFor(() -> cities.getAdapter() != null, 10000));
        // Row 3's label is checked before it is tapped, so a change in the city order fails here
        // instead of at the final list comparison.
        assertEquals("伦敦", text(Lists.row(cities, 3), R.id.btn_service_content));
        Lists.row(cities, 3).findViewById(R.id.btn_service_content).performClick();
        filter.findViewById(R.id.tv_choice_school).performClick();
        Intent schools = shadowOf(filter).getNextStartedActivityForResult().intent;
        ActiveSchoolActivity picker = Screens.start(ActiveSchoolActivity.class, schools);
        RecyclerView schoolList = picker.findViewById(R.id.rl_school);
        // The school rows are read without waiting, so the picker must have them in place as soon
        // as it starts.
        assertEquals("University College London", text(Lists.row(schoolList, 3), R.id.tv_filter_subtitle));
        Lists.tap(Lists.row(schoolList, 3));
        // The school picker's answer must reach the filter screen before btn_screen is pressed, or
        // the filter's result would be built without the school.
        answer(filter, schools, picker);
        filter.findViewById(R.id.btn_screen).performClick();
        answer(activity, asked, filter);

        // The list reloads asynchronously after the filter result, so the test polls until only
        // the two meetings for the chosen city and school remain.
        assertTrue(Screens.waitFor(() -> titles(list).equals(Arrays.asList("伦敦新生见面会", "伦敦行前说明会")), 10000));
    }

    @Test
    public void tappingAMeetingOpensItWithWhatTheRowShows() throws Exception {
        LearningGuidanceActivity activity = Screens.start(LearningGuidanceActivity.class);
        Lists.tap(Lists.row(listed(activity), 1));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LearnGuidanceDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The extras carry the row's text as displayed, label prefixes included, and "content"
        // carries the meeting's image address.
        assertEquals("65", next.getStringExtra("h_id"));
        assertEquals("伦敦新生见面会", next.getStringExtra("title"));
        assertEquals("大学：伦敦大学学院", next.getStringExtra("school"));
        assertEquals("地点：伦敦", next.getStringExtra("address"));
        assertEquals("时间：2018-08-25 18:30-21:00", next.getStringExtra("time"));
        assertEquals("http://newapi.service.example/uploads/meeting-65-poster.png", next.getStringExtra("content"));
    }

    @Test
    public void mySignUpsOpenForAnAnswer() {
        LearningGuidanceActivity activity = Screens.start(LearningGuidanceActivity.class);
        activity.findViewById(R.id.fl_my_sign).performClick();
        ShadowActivity.IntentForResult mine = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PersonalSignUpActivity.class.getName(), mine.intent.getComponent().getClassName());
    }

    @Test
    public void listBackCloses() {
        LearningGuidanceActivity activity = Screens.start(LearningGuidanceActivity.class);
        activity.findViewById(R.id.iv_me_back).performClick();
        assertTrue(activity.isFinishing());
    }

    // ---------------------------------------------------------------- one meeting

    @Test
    public void signingUpForAMeetingOpensTheFormForIt() {
        // The meeting screen needs no server call here; everything it shows comes from these
        // extras.
        LearnGuidanceDetailsActivity activity = Screens.start(LearnGuidanceDetailsActivity.class, new Intent()
                .putExtra("h_id", "72").putExtra("title", "纽约站").putExtra("school", "大学：NYU")
                .putExtra("address", "地点：Bobst").putExtra("time", "时间：2019-08-21 10:00-12:00")
                .putExtra("content", "http://img.example/long.png"));
        activity.findViewById(R.id.btn_signup).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivitySignUpActivity.class.getName(), next.getComponent().getClassName());
        // Five extras are passed on to the sign-up form; "content" is not among them.
        assertEquals("72", next.getStringExtra("h_id"));
        assertEquals("纽约站", next.getStringExtra("title"));
        assertEquals("大学：NYU", next.getStringExtra("school"));
        assertEquals("地点：Bobst", next.getStringExtra("address"));
        assertEquals("时间：2019-08-21 10:00-12:00", next.getStringExtra("time"));
    }

    @Test
    public void meetingBackCloses() {
        LearnGuidanceDetailsActivity activity = Screens.start(LearnGuidanceDetailsActivity.class);
        activity.findViewById(R.id.iv_me_back).performClick();
        assertTrue(activity.isFinishing());
    }

    // ---------------------------------------------------------------- check-in

    /** Waits for the screen to open the scanner, types the code into it (the camera's stand-in) and hands it back. */
    private static void scan(Activity from, String code) throws InterruptedException {
        // The scanner is opened only after the screen's earlier step completes, so the test polls
        // for the pending request instead of reading it at once.
        assertTrue(Screens.waitFor(() -> shadowOf(from).peekNextStartedActivityForResult() != null, 10000));
        Intent asked = shadowOf(from).getNextStartedActivityForResult().intent;
        // Clearing the recorded starts keeps a later peek or poll from finding this same scanner
        // request again.
        shadowOf(from).clearNextStartedActivities();
        assertEquals(CaptureActivity.class.getName(), asked.getComponent().getClassName());
        CaptureActivity camera = Screens.start(CaptureActivity.class, asked);
        // The code is typed into the scanner's text field instead of being read by the camera.
        Screens.type(camera, R.id.et_capture_code, code);
        camera.findViewById(R.id.btn_capture_ok).performClick();
        answer(from, asked, camera);
    }

    @Test
    public void thePassCodeOpensTheScannerAndAValidTicketChecksItsHolderInOnce() throws Exception {
        LearningGuidanceActivity activity = Screens.start(LearningGuidanceActivity.class);
        activity.findViewById(R.id.iv_shaomiao).performClick();
        // Tapping the scan icon first asks for the meeting's pass code in a dialog with a text
        // field.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请输入验证码", shadowOf(ask).getTitle().toString());
        ((EditText) shadowOf(ask).getView()).setText("LD0805");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        scan(activity, "MT4HN8PC3E");
        // After the scanned ticket is checked with the server, the list screen starts the holder
        // screen with a plain start, so the test polls for that.
        assertTrue(Screens.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000));
        ScanCodeSuccessActivity holder = Screens.start(ScanCodeSuccessActivity.class, shadowOf(activity).getNextStartedActivity());
        shadowOf(activity).clearNextStartedActivities();
        assertEquals("姓名              王小明", text(holder, R.id.tv_name));
        assertEquals("手机号           13800000001", text(holder, R.id.tv_phone));
        assertEquals("the holder's 2 and the 1 checked in before, of 50 places", "(3/50)", text(holder, R.id.tv_num));
        // The server marks the sign-up row as used (used = 1) once it is checked in.
        assertEquals(1, server.backend().row("meeting_signups", "code", "MT4HN8PC3E").get("used"));

        holder.findViewById(R.id.btn_scan).performClick();
        // Scanning the same ticket again from the holder screen is refused with a toast saying the
        // code was already used.
        scan(holder, "MT4HN8PC3E");
        assertTrue(Screens.waitFor(() -> "该二维码已使用".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    private static ScanCodeSuccessActivity checkedIn(String passCode) {
        // Starts the holder screen as if a check-in had just succeeded, with the pass code carried
        // in the "h_id" extra.
        return Screens.start(ScanCodeSuccessActivity.class, new Intent().putExtra("name", "王小明")
                .putExtra("email", "a@b.example").putExtra("phone", "13800000000").putExtra("num", "2")
                .putExtra("maxnum", "5").putExtra("h_id", passCode));
    }

    @Test
    public void aTicketOfAnotherMeetingIsRefusedAndAWrongPassCodeOpensNoScanner() throws Exception {
        ScanCodeSuccessActivity activity = checkedIn("LD0805");
        activity.findViewById(R.id.btn_scan).performClick();
        // This ticket belongs to another meeting, so the scan with pass code LD0805 is refused
        // with an invalid-code toast.
        scan(activity, "MT7QK2D9XA");
        assertTrue(Screens.waitFor(() -> "无效的二维码".equals(ShadowToast.getTextOfLatestToast()), 10000));

        ScanCodeSuccessActivity wrong = checkedIn("LD0000");
        wrong.findViewById(R.id.btn_scan).performClick();
        // With an unknown pass code, Offline.settle lets the screen's pending work finish; the
        // assertion then shows that no scanner was ever requested.
        Offline.settle();
        assertNull(shadowOf(wrong).getNextStartedActivityForResult());
    }

    @Test
    public void doneReturnsToTheMeetingList() {
        ScanCodeSuccessActivity activity = checkedIn("LD0805");
        activity.findViewById(R.id.btn_back).performClick();
        // Done opens the meeting list anew and finishes the holder screen.
        assertEquals(LearningGuidanceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void checkInBackCloses() {
        ScanCodeSuccessActivity activity = checkedIn("LD0805");
        activity.findViewById(R.id.iv_me_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
