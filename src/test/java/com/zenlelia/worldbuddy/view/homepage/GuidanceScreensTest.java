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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.zenlelia.worldbuddy.Offline;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.bean.homePageBean.LearningGuidanceBean;
import com.zenlelia.worldbuddy.controller.adapter.homeAdapter.LearningGuidanceAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/**
 * The pre-departure meetings: the list (LearningGuidanceActivity and its rows), one meeting
 * (LearnGuidanceDetailsActivity) and the check-in result of a pass (ScanCodeSuccessActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class GuidanceScreensTest {

    // ---------------------------------------------------------------- the list

    private static LearningGuidanceBean.DataBeanX.DataBean meeting(int hId, String title) {
        return new Gson().fromJson("{\"h_id\":" + hId + ",\"title\":\"" + title + "\",\"school\":\"UCLA\","
                + "\"address\":\"Royce Hall\",\"start_time\":\"2019-08-20 10:00:00\",\"end_time\":\"2019-08-20 12:30:00\","
                + "\"content\":\"http://img.example/long.png\",\"img\":\"http://img.example/bg.png\"}",
                LearningGuidanceBean.DataBeanX.DataBean.class);
    }

    private static RecyclerView meetings(LearningGuidanceActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rl_activelist);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new LearningGuidanceAdapter(activity, Arrays.asList(meeting(70, "洛杉矶站"), meeting(72, "纽约站"))));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 3000);
        return list;
    }

    @Test
    public void aMeetingRowShowsTheMeetingAndItsTimeSpan() {
        LearningGuidanceActivity activity = Screens.start(LearningGuidanceActivity.class);
        View row = meetings(activity).getChildAt(1);
        assertEquals("纽约站", text(row, R.id.tv_title));
        assertEquals("大学：UCLA", text(row, R.id.tv_school));
        assertEquals("时间：2019-08-20 10:00-12:30", text(row, R.id.tv_time));
        assertEquals("地点：Royce Hall", text(row, R.id.tv_address));
    }

    @Test
    public void tappingAMeetingOpensItWithWhatTheRowShows() {
        LearningGuidanceActivity activity = Screens.start(LearningGuidanceActivity.class);
        meetings(activity).getChildAt(1).findViewById(R.id.ll_guide_content).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LearnGuidanceDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("72", next.getStringExtra("h_id"));
        assertEquals("纽约站", next.getStringExtra("title"));
        assertEquals("大学：UCLA", next.getStringExtra("school"));
        assertEquals("地点：Royce Hall", next.getStringExtra("address"));
        assertEquals("时间：2019-08-20 10:00-12:30", next.getStringExtra("time"));
        assertEquals("http://img.example/long.png", next.getStringExtra("content"));
    }

    @Test
    public void theFilterAndMySignUpsOpenTheirScreensForAnAnswer() {
        LearningGuidanceActivity activity = Screens.start(LearningGuidanceActivity.class);
        activity.findViewById(R.id.tv_shaixuan).performClick();
        ShadowActivity.IntentForResult filter = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ActivityScreenActivity.class.getName(), filter.intent.getComponent().getClassName());
        assertEquals(0x6E, filter.requestCode);
        activity.findViewById(R.id.fl_my_sign).performClick();
        ShadowActivity.IntentForResult mine = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PersonalSignUpActivity.class.getName(), mine.intent.getComponent().getClassName());
    }

    @Test
    public void checkingInAsksForTheCodeAndAnUnreachableServerOpensNoScanner() throws Exception {
        LearningGuidanceActivity activity = Screens.start(LearningGuidanceActivity.class);
        activity.findViewById(R.id.iv_shaomiao).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请输入验证码", shadowOf(ask).getTitle().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Offline.settle();
        assertNull(shadowOf(activity).getNextStartedActivity());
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
        LearnGuidanceDetailsActivity activity = Screens.start(LearnGuidanceDetailsActivity.class, new Intent()
                .putExtra("h_id", "72").putExtra("title", "纽约站").putExtra("school", "大学：NYU")
                .putExtra("address", "地点：Bobst").putExtra("time", "时间：2019-08-21 10:00-12:00")
                .putExtra("content", "http://img.example/long.png"));
        activity.findViewById(R.id.btn_signup).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivitySignUpActivity.class.getName(), next.getComponent().getClassName());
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

    // ---------------------------------------------------------------- check-in result

    private static ScanCodeSuccessActivity checkedIn() {
        return Screens.start(ScanCodeSuccessActivity.class, new Intent().putExtra("name", "王小明")
                .putExtra("email", "a@b.example").putExtra("phone", "13800000000").putExtra("num", "2")
                .putExtra("maxnum", "5").putExtra("h_id", "8848"));
    }

    @Test
    public void aCheckInShowsTheHolderAndTheUses() {
        ScanCodeSuccessActivity activity = checkedIn();
        assertEquals("姓名              王小明", text(activity, R.id.tv_name));
        assertEquals("邮箱              a@b.example", text(activity, R.id.tv_email));
        assertEquals("手机号           13800000000", text(activity, R.id.tv_phone));
        assertEquals("(2/5)", text(activity, R.id.tv_num));
    }

    @Test
    public void doneReturnsToTheMeetingList() {
        ScanCodeSuccessActivity activity = checkedIn();
        activity.findViewById(R.id.btn_back).performClick();
        assertEquals(LearningGuidanceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void checkInBackCloses() {
        ScanCodeSuccessActivity activity = checkedIn();
        activity.findViewById(R.id.iv_me_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
