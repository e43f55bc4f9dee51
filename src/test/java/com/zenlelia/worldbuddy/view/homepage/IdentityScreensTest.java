package com.zenlelia.worldbuddy.view.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.Color;
import android.widget.Button;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The two identity steps after a first sign-in: the student's (four choices) and the parent's (two). */
@RunWith(RobolectricTestRunner.class)
public class IdentityScreensTest {

    private static final int CHOSEN = Color.parseColor("#ffffff");
    private static final int NOT_CHOSEN = Color.parseColor("#a5a5a5");

    private static int color(Activity activity, int id) {
        return ((Button) activity.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void enteringWithoutAChoiceKeepsEitherScreenOpenWithAPrompt() {
        for (Class<? extends Activity> screen : new Class[]{StudentIdentityActivity.class, ParentsIdentityActivity.class}) {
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
}
