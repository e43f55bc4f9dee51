/*
 * Runs the course tutor list against the backend rule and follows a row to the course page and to
 * the video player. The list test waits for the adapter and checks the second course's texts. It
 * then replays the intent started from the row's introduce text into the message screen and reads
 * that screen's texts. A plain tap on the row instead starts the video player with the course's
 * play URL. The offline test stops the server first, then expects no adapter and a working back
 * button.
 */
package com.zenlelia.worldbuddy.view.homepage;

import static com.zenlelia.worldbuddy.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.Lists;
import com.zenlelia.worldbuddy.Offline;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.videoplay.DetailPlayer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The course list comes from the server; a course's text opens its page and the rest of the row its video. */
@RunWith(RobolectricTestRunner.class)
public class CourseTutorActivityTest {

    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void theServersCoursesAreListedAndOpenTheirPageAndVideo() throws Exception {
        CourseTutorActivity a = Screens.start(CourseTutorActivity.class);
        RecyclerView courses = (RecyclerView) a.findViewById(R.id.rl_course_tutor);
        // The adapter is only set once the response arrives, so the test polls for it before
        // counting the 3 courses.
        assertTrue(Screens.waitFor(() -> courses.getAdapter() != null, 10000));
        assertEquals(3, courses.getAdapter().getItemCount());
        // Row 1 is the second course, and its teacher, title and play-count texts must match the
        // server's data.
        View second = Lists.row(courses, 1);
        assertEquals("李老师：美国大学选课", text(second, R.id.tv_teacher));
        assertEquals("第一学期怎么选课不踩坑", text(second, R.id.tv_content));
        assertEquals("86次播放", text(second, R.id.tv_playNum));

        // The rows start their screens from the application's context.
        second.findViewById(R.id.tv_introduce).performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The row's intent is replayed unchanged to start the course page, whose texts must
        // describe the same course.
        CourseTutorMessageActivity course = Screens.start(CourseTutorMessageActivity.class, page);
        assertEquals("李老师：美国大学选课", text(course, R.id.tv_teacher));
        assertEquals("学分规则、先修课与选课系统演示", text(course, R.id.tv_course_feature));
        assertEquals("选对课，第一学期就轻松一半。", text(course, R.id.tv_teacher_say));

        // Tapping the row itself, rather than its introduce text, opens the video.
        Lists.tap(second);
        Intent video = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DetailPlayer.class.getName(), video.getComponent().getClassName());
        assertEquals("http://newapi.service.example/uploads/course-2.mp4", video.getStringExtra("playUrl"));
    }

    @Test
    public void anUnreachableServerLeavesNoCoursesAndBackCloses() throws Exception {
        server.stopServer();
        CourseTutorActivity a = Screens.start(CourseTutorActivity.class);
        Offline.settle();
        // With the server stopped, the list never gets an adapter.
        assertNull(((RecyclerView) a.findViewById(R.id.rl_course_tutor)).getAdapter());
        a.findViewById(R.id.iv_plan_back).performClick();
        assertTrue(a.isFinishing());
    }
}
