package com.zenlelia.worldbuddy.view.homepage;

import static com.zenlelia.worldbuddy.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A course's details, shown from what the course list passes in (no request). */
@RunWith(RobolectricTestRunner.class)
public class CourseTutorMessageActivityTest {

    @Test
    public void theCourseIsShownFromItsExtras() {
        Intent intent = new Intent()
                .putExtra("imgUrl", "http://img.example/course.png")
                .putExtra("teacherN", "王老师")
                .putExtra("brief", "十二周的写作课")
                .putExtra("feature", "一对一批改")
                .putExtra("say", "欢迎来上课");
        Activity activity = Screens.start(CourseTutorMessageActivity.class, intent);

        assertFalse(activity.isFinishing());
        assertEquals("王老师", text(activity, R.id.tv_teacher));
        assertEquals("十二周的写作课", text(activity, R.id.etv_text));
        assertEquals("一对一批改", text(activity, R.id.tv_course_feature));
        assertEquals("欢迎来上课", text(activity, R.id.tv_teacher_say));
    }

    @Test
    public void backLeavesTheCourse() {
        Activity activity = Screens.start(CourseTutorMessageActivity.class);
        activity.findViewById(R.id.iv_plan_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
