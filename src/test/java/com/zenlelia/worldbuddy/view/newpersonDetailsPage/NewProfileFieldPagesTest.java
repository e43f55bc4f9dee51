package com.zenlelia.worldbuddy.view.newpersonDetailsPage;

import static com.zenlelia.worldbuddy.Screens.save;
import static com.zenlelia.worldbuddy.view.personDetailsPage.ProfileFieldPagesTest.assertEachKeepsAnEmptyFieldOpen;
import static com.zenlelia.worldbuddy.view.personDetailsPage.ProfileFieldPagesTest.assertReturned;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The one-field pages of the new profile editor: each gives what was typed back under its key with
 * result code 2, and refuses an empty field. Age and profession reuse the nickname layout and say
 * in the field what to type.
 */
@RunWith(RobolectricTestRunner.class)
public class NewProfileFieldPagesTest {

    @Test
    public void nicknameComesBackUnderU_nickname() {
        assertReturned(save(NewNiNameActivity.class, R.id.et_nickname, R.id.tv_save, "小明"), "u_nickname", "小明");
    }

    @Test
    public void ageAsksForAnAgeAndComesBackUnderU_nickname() {
        Activity activity = Screens.start(NewAgeActivity.class);
        assertEquals("请输入年龄", ((EditText) activity.findViewById(R.id.et_nickname)).getHint().toString());
        assertReturned(save(NewAgeActivity.class, R.id.et_nickname, R.id.tv_save, "22"), "u_nickname", "22");
    }

    @Test
    public void professionAsksForAProfessionAndComesBackUnderU_nickname() {
        Activity activity = Screens.start(NewProfessionalActivity.class);
        assertEquals("请输入专业", ((EditText) activity.findViewById(R.id.et_nickname)).getHint().toString());
        assertReturned(save(NewProfessionalActivity.class, R.id.et_nickname, R.id.tv_save, "计算机"), "u_nickname", "计算机");
    }

    @Test
    public void passportComesBackUnderU_nickname() {
        assertReturned(save(NewPassportActivity.class, R.id.et_nickname, R.id.tv_save, "E12345678"), "u_nickname", "E12345678");
    }

    @Test
    public void gradeComesBackUnderX_grade() {
        assertReturned(save(NewGradeActivity.class, R.id.et_class, R.id.tv_save_class, "大三"), "x_grade", "大三");
    }

    @Test
    public void schoolComesBackUnderX_school() {
        assertReturned(save(NewSchoolActivity.class, R.id.et_school, R.id.tv_save_sch, "UCLA"), "x_school", "UCLA");
    }

    @Test
    public void signatureComesBackUnderU_nickname() {
        assertReturned(save(NewSignureActivity.class, R.id.et_sig, R.id.tv_save_sig, "你好世界"), "u_nickname", "你好世界");
    }

    @Test
    public void anEmptyFieldKeepsEachPageOpenWithAPrompt() {
        Object[][] pages = {
                {NewNiNameActivity.class, R.id.et_nickname, R.id.tv_save},
                {NewAgeActivity.class, R.id.et_nickname, R.id.tv_save},
                {NewProfessionalActivity.class, R.id.et_nickname, R.id.tv_save},
                {NewPassportActivity.class, R.id.et_nickname, R.id.tv_save},
                {NewGradeActivity.class, R.id.et_class, R.id.tv_save_class},
                {NewSchoolActivity.class, R.id.et_school, R.id.tv_save_sch},
                {NewSignureActivity.class, R.id.et_sig, R.id.tv_save_sig},
        };
        assertEachKeepsAnEmptyFieldOpen(pages);
    }

    @Test
    public void backClosesWithoutAResult() {
        Activity activity = Screens.start(NewSchoolActivity.class);
        activity.findViewById(R.id.iv_back_sch).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
