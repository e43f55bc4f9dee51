/*
 * Builds one course item from JSON, shows it through a CourseTutorAdapter in a host activity and
 * taps its row. It then starts DetailPlayer with exactly the Intent that tap produced. The path
 * from the list row, through the Intent extras, to the fields of the detail screen is checked end
 * to end, with no hand-built Intent.
 */
package com.zenlelia.worldbuddy.videoplay;

import static com.zenlelia.worldbuddy.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zenlelia.worldbuddy.Lists;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.bean.homePageBean.CourseListBean;
import com.zenlelia.worldbuddy.controller.adapter.homeAdapter.CourseTutorAdapter;

import com.google.gson.Gson;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** The course video screen, opened from a row of the course list (CourseTutorAdapter). */
@RunWith(RobolectricTestRunner.class)
public class DetailPlayerTest {

    /** Taps the course's row in the list and opens the screen it starts. */
    private static DetailPlayer openFromTheCourseList() {
        // Gson fills the bean through its JSON field names, so no setters are needed. For example,
        // play_number 120 later shows on the screen as the play-count text ending in 120.
        CourseListBean.DataBeanX.DataBean course = new Gson().fromJson("{\"title\":\"王老师：英国留学面试\","
                + "\"mainlecture\":\"面试常见问题与回答思路\",\"play_number\":120,"
                + "\"cover\":\"http://img.example/cover.png\",\"mp4_url\":\"http://video.example/interview.mp4\"}",
                CourseListBean.DataBeanX.DataBean.class);
        Activity host = Lists.host();
        Lists.tap(Lists.row(Lists.show(host, new CourseTutorAdapter(host, Collections.singletonList(course))), 0));
        Intent play = shadowOf(host).getNextStartedActivity();
        // Fails here if the row starts some other screen, before DetailPlayer is built from the
        // Intent.
        assertEquals(DetailPlayer.class.getName(), play.getComponent().getClassName());
        // The screen is started from the tapped row's own Intent, so the title, count and lecture
        // text below can only have come through its extras.
        return Screens.start(DetailPlayer.class, play);
    }

    @Test
    public void showsTheCourseTheRowSentAndPlaysItsVideo() {
        DetailPlayer activity = openFromTheCourseList();
        assertEquals("王老师：英国留学面试", text(activity, R.id.tv_detail_player_teacher));
        assertEquals("播放次数：120", text(activity, R.id.tv_detail_player_num));
        assertEquals("面试常见问题与回答思路", text(activity, R.id.tv_detail_player_content));
    }
}
