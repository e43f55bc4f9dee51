package com.zenlelia.worldbuddy.view.personDetailsPage;

import static com.zenlelia.worldbuddy.Screens.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The one-field pages of the profile: each gives what was typed back to the profile under its own
 * key with result code 2 (the emergency contact only closes), and refuses an empty field.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileFieldPagesTest {

    /** The page closed with result code 2 and the text under the key (shared with the new profile's pages). */
    public static void assertReturned(Activity activity, String key, String text) {
        assertTrue(activity.isFinishing());
        assertEquals(2, shadowOf(activity).getResultCode());
        assertEquals(text, shadowOf(activity).getResultIntent().getStringExtra(key));
    }

    @Test
    public void nicknameComesBackUnderU_nickname() {
        assertReturned(save(NiNameActivity.class, R.id.et_nickname, R.id.tv_save, "小明"), "u_nickname", "小明");
    }

    @Test
    public void schoolComesBackUnderX_school() {
        assertReturned(save(PlteActivity.class, R.id.et_school, R.id.tv_save_sch, "UCLA"), "x_school", "UCLA");
    }

    @Test
    public void signatureComesBackUnderU_autograph() {
        assertReturned(save(SignureActivity.class, R.id.et_sig, R.id.tv_save_sig, "你好世界"), "u_autograph", "你好世界");
    }

    @Test
    public void nameComesBackUnderU_name() {
        assertReturned(save(TrNameActivity.class, R.id.et_tr_name, R.id.tv_tr_save, "王小明"), "u_name", "王小明");
    }

    @Test
    public void gradeComesBackUnderX_grade() {
        assertReturned(save(VingActivity.class, R.id.et_class, R.id.tv_save_class, "大三"), "x_grade", "大三");
    }

    @Test
    public void passportComesBackUnderU_nickname() {
        assertReturned(save(MoelActivity.class, R.id.et_moe, R.id.tv_moe_save, "E12345678"), "u_nickname", "E12345678");
    }

    @Test
    public void emergencyContactClosesTheScreenWithoutAResult() {
        Activity activity = save(EmergencyActivity.class, R.id.et_emergency, R.id.tv_emergency_save, "妈妈 13800000000");
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getResultIntent());
    }

    @Test
    public void anEmptyFieldKeepsEachPageOpenWithAPrompt() {
        Object[][] pages = {
                {NiNameActivity.class, R.id.et_nickname, R.id.tv_save},
                {PlteActivity.class, R.id.et_school, R.id.tv_save_sch},
                {SignureActivity.class, R.id.et_sig, R.id.tv_save_sig},
                {TrNameActivity.class, R.id.et_tr_name, R.id.tv_tr_save},
                {VingActivity.class, R.id.et_class, R.id.tv_save_class},
                {MoelActivity.class, R.id.et_moe, R.id.tv_moe_save},
                {EmergencyActivity.class, R.id.et_emergency, R.id.tv_emergency_save},
        };
        assertEachKeepsAnEmptyFieldOpen(pages);
    }

    /** Each page {screen, field, save button}, saved empty, stays open and asks for content. */
    public static void assertEachKeepsAnEmptyFieldOpen(Object[][] pages) {
        for (Object[] page : pages) {
            ShadowToast.reset();
            @SuppressWarnings("unchecked")
            Activity activity = save((Class<? extends Activity>) page[0], (Integer) page[1], (Integer) page[2], "");
            assertFalse(page[0] + " closed", activity.isFinishing());
            assertEquals(page[0] + " prompt", "请输入内容", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void backClosesWithoutAResult() {
        Activity activity = Screens.start(NiNameActivity.class);
        ((EditText) activity.findViewById(R.id.et_nickname)).setText("小明");
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
