package com.zenlelia.worldbuddy.view.personDetailsPage;

import static com.zenlelia.worldbuddy.Screens.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * The one-field pages of the old profile: each saves what was typed to the user on the server and
 * gives it back under its own key with result code 2 (the emergency contact only closes), and
 * refuses an empty field.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileFieldPagesTest {

    /** The page closed with result code 2 and the text under the key (shared with the new profile's pages). */
    public static void assertReturned(Activity activity, String key, String text) {
        assertTrue(activity.isFinishing());
        assertEquals(2, shadowOf(activity).getResultCode());
        assertEquals(text, shadowOf(activity).getResultIntent().getStringExtra(key));
    }

    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    @SuppressWarnings("unchecked")
    public void eachPageSavesItsFieldToTheUserOnTheServer() throws Exception {
        server.signIn(3);
        Map<String, Object> user = server.backend().row("users", "u_id", 3);
        // {page, field, save, typed, result key (null: no result), server field}
        Object[][] pages = {
                {NiNameActivity.class, R.id.et_nickname, R.id.tv_save, "陈学姐", "u_nickname", "u_nickname"},
                {SignureActivity.class, R.id.et_sig, R.id.tv_save_sig, "论文润色找我", "u_autograph", "u_autograph"},
                {PlteActivity.class, R.id.et_school, R.id.tv_save_sch, "多伦多大学", "x_school", "x_school"},
                {VingActivity.class, R.id.et_class, R.id.tv_save_class, "大四", "x_grade", "x_grade"},
                {MoelActivity.class, R.id.et_moe, R.id.tv_moe_save, "E00000003", "u_nickname", "x_passport"},
                {EmergencyActivity.class, R.id.et_emergency, R.id.tv_emergency_save, "妈妈 13800000009", null, "u_urgent"},
                {TrNameActivity.class, R.id.et_tr_name, R.id.tv_tr_save, "陈小雨", "u_name", "u_name"},
        };
        for (Object[] page : pages) {
            String typed = (String) page[3];
            String field = (String) page[5];
            Activity activity = save((Class<? extends Activity>) page[0], (Integer) page[1], (Integer) page[2], typed);
            if (page[4] != null) {
                assertReturned(activity, (String) page[4], typed);
            } else {
                assertTrue(activity.isFinishing());
                assertNull(shadowOf(activity).getResultIntent());
            }
            assertTrue(field, Screens.waitFor(() -> typed.equals(saved(user, field)), 10000));
        }
    }

    /** The user's field on the server, x_ fields in the user's xdetailed record (shared with the new profile's pages). */
    public static Object saved(Map<String, Object> user, String field) {
        Object in = field.startsWith("x_") ? user.get("xdetailed") : user;
        return in instanceof Map ? ((Map<?, ?>) in).get(field) : null;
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
