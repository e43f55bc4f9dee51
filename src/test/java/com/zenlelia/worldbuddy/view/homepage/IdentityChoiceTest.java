/*
 * Robolectric tests for the second sign-up step, in which a student or a parent picks one identity
 * button. The from helper supplies the earlier answers, and the next helper presses next and
 * checks the started screen, its "Identity" code and that the choice screen finishes.
 * refusedWithoutChoice checks that pressing next with no pick shows a toast, starts nothing and
 * leaves the screen open. The expected codes are 1 and 3 for new students and graduates, 2 for old
 * students, and 4 and 5 for parents of new and old students.
 */
package com.zenlelia.worldbuddy.view.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The second step for students and for parents: pick one identity and go on with it. */
@RunWith(RobolectricTestRunner.class)
public class IdentityChoiceTest {

    private static Intent from() {
        // These are the sex, type and birthday answers from the earlier step, which the choice
        // screens must forward unchanged.
        return new Intent().putExtra("u_sex", "2").putExtra("u_type", "1").putExtra("birthday", "2001-02-03");
    }

    private static Intent next(Activity a, Class<?> expected, String identity) {
        // A plain start is expected, so the test reads it with getNextStartedActivity and not the
        // for-result queue.
        a.findViewById(R.id.btn_next).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        assertEquals(identity, next.getStringExtra("Identity"));
        assertTrue(a.isFinishing());
        return next;
    }

    private static void refusedWithoutChoice(Activity a) {
        a.findViewById(R.id.btn_next).performClick();
        // A press with nothing chosen must show the prompt toast and start nothing.
        assertEquals("请选择身份！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
    }

    @Test
    public void aStudentMustChooseFirst() {
        refusedWithoutChoice(Screens.start(StudentChoiceActivity.class, from()));
    }

    @Test
    public void theLastStudentChoiceGoesOnWithTheEarlierDetails() {
        StudentChoiceActivity a = Screens.start(StudentChoiceActivity.class, from());
        a.findViewById(R.id.btn_graduate).performClick();
        // Pressing a second button replaces the first, so the graduate pick is dropped and the
        // old-student code "2" is sent.
        a.findViewById(R.id.btn_old_student).performClick();
        Intent next = next(a, StudentIdentityActivity.class, "2");
        assertEquals("2", next.getStringExtra("u_sex"));
        assertEquals("1", next.getStringExtra("u_type"));
        assertEquals("2001-02-03", next.getStringExtra("birthday"));
    }

    @Test
    public void newStudentsAndGraduatesHaveTheirOwnCodes() {
        StudentChoiceActivity a = Screens.start(StudentChoiceActivity.class, from());
        a.findViewById(R.id.btn_new_student).performClick();
        next(a, StudentIdentityActivity.class, "1");
        // A fresh screen is used for the second case, because the first one has already finished.
        StudentChoiceActivity b = Screens.start(StudentChoiceActivity.class, from());
        b.findViewById(R.id.btn_graduate).performClick();
        next(b, StudentIdentityActivity.class, "3");
    }

    @Test
    public void aParentMustChooseFirst() {
        refusedWithoutChoice(Screens.start(ParentsChoiceActivity.class, from()));
    }

    @Test
    public void parentsOfNewAndOldStudentsGoOnWithTheirCodes() {
        ParentsChoiceActivity a = Screens.start(ParentsChoiceActivity.class, from());
        a.findViewById(R.id.btn_new_student).performClick();
        Intent next = next(a, ParentsIdentityActivity.class, "4");
        // Parents forward the same earlier details as students; the test checks two of them here.
        assertEquals("2001-02-03", next.getStringExtra("birthday"));
        assertEquals("2", next.getStringExtra("u_sex"));
        ParentsChoiceActivity b = Screens.start(ParentsChoiceActivity.class, from());
        b.findViewById(R.id.btn_old_student).performClick();
        next(b, ParentsIdentityActivity.class, "5");
    }
}
