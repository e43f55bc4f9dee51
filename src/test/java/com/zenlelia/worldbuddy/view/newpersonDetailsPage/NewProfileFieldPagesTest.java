/*
 * Checks the new profile editor's one-field pages against a BackendRule server, using shared
 * helpers from ProfileFieldPagesTest (save, assertReturned, saved,
 * assertEachKeepsAnEmptyFieldOpen). The main case signs in as user 2 and walks a table of pages.
 * Each row is typed and saved, its returned result is checked, and the test polls the server row
 * until the field arrives. Then the profile screen is opened and every saved value is expected on
 * it. Smaller cases cover the hints of the reused layout, empty input and the back button.
 */
package com.zenlelia.worldbuddy.view.newpersonDetailsPage;

import static com.zenlelia.worldbuddy.Screens.save;
import static com.zenlelia.worldbuddy.view.personDetailsPage.ProfileFieldPagesTest.assertEachKeepsAnEmptyFieldOpen;
import static com.zenlelia.worldbuddy.view.personDetailsPage.ProfileFieldPagesTest.assertReturned;
import static com.zenlelia.worldbuddy.view.personDetailsPage.ProfileFieldPagesTest.saved;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.view.minePage.NewPersonalMessageActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * The one-field pages of the new profile editor: each saves what was typed to the server (the
 * profile then shows it) and gives it back under its key with result code 2; an empty field is
 * refused. Age and profession reuse the nickname layout and say in the field what to type.
 */
@RunWith(RobolectricTestRunner.class)
public class NewProfileFieldPagesTest {

    /**
     * A fresh backend for each test, which signIn and row read from.
     */
    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    @SuppressWarnings("unchecked")
    public void eachPageSavesItsFieldToTheServerAndTheProfileShowsIt() throws Exception {
        server.signIn(2);
        // Fetched once before the loop; every field check below polls this same map.
        Map<String, Object> user = server.backend().row("users", "u_id", 2);
        // {page, field, save, typed, result key, server field, profile field}
        Object[][] pages = {
                {NewNiNameActivity.class, R.id.et_nickname, R.id.tv_save, "悉尼小李", "u_nickname", "u_nickname", R.id.tv_niName},
                {NewSignureActivity.class, R.id.et_sig, R.id.tv_save_sig, "周末可约看房", "u_nickname", "u_autograph", R.id.tv_signure},
                {NewPassportActivity.class, R.id.et_nickname, R.id.tv_save, "E00000002", "u_nickname", "x_passport", R.id.edt_huzhao},
                {NewAgeActivity.class, R.id.et_nickname, R.id.tv_save, "26", "u_nickname", "u_age", R.id.edt_old},
                {NewProfessionalActivity.class, R.id.et_nickname, R.id.tv_save, "精算", "u_nickname", "profession", R.id.edt_professional},
                {NewSchoolActivity.class, R.id.et_school, R.id.tv_save_sch, "新南威尔士大学", "x_school", "school", R.id.edt_school},
                {NewGradeActivity.class, R.id.et_class, R.id.tv_save_class, "研一", "x_grade", "x_grade", R.id.edt_class},
        };
        // Rows run in table order, so the nickname is saved first; the profile check below waits
        // on it.
        for (Object[] page : pages) {
            String typed = (String) page[3];
            String field = (String) page[5];
            // Several pages (signature, passport, age, profession) hand their value back under the
            // u_nickname key even though the server stores it under another field; the table keeps
            // both keys apart for this reason.
            assertReturned(save((Class<? extends Activity>) page[0], (Integer) page[1], (Integer) page[2], typed),
                    (String) page[4], typed);
            // The save reaches the server asynchronously, so this polls for up to 10 s; the field
            // name is the failure message.
            assertTrue(field, Screens.waitFor(() -> typed.equals(saved(user, field)), 10000));
        }
        NewPersonalMessageActivity profile = Screens.start(NewPersonalMessageActivity.class);
        // The nickname showing means the profile has loaded from the server; only then are the
        // other fields compared.
        assertTrue(Screens.waitFor(() -> "悉尼小李".equals(Screens.text(profile, R.id.tv_niName)), 10000));
        for (Object[] page : pages) {
            assertEquals(page[3], Screens.text(profile, (Integer) page[6]));
        }
    }

    @Test
    public void ageAndProfessionSayWhatToType() {
        // Age and profession are laid out with the nickname field's id, so only the hint tells
        // them apart.
        assertEquals("请输入年龄", ((EditText) Screens.start(NewAgeActivity.class).findViewById(R.id.et_nickname)).getHint().toString());
        assertEquals("请输入专业",
                ((EditText) Screens.start(NewProfessionalActivity.class).findViewById(R.id.et_nickname)).getHint().toString());
    }

    @Test
    public void anEmptyFieldKeepsEachPageOpenWithAPrompt() {
        // Same {page, field, save} row shape as the shared helper expects; order does not matter
        // here.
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
        // The school page has its own back button id, iv_back_sch.
        Activity activity = Screens.start(NewSchoolActivity.class);
        activity.findViewById(R.id.iv_back_sch).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
