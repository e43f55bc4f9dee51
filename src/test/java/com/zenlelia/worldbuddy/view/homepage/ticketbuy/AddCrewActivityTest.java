/*
 * Tests the group-flight passenger form under Robolectric, with BackendRule supplying the server
 * the form saves to. pick opens a picker dialog by tapping its field and clicks one of its rows.
 * toastOnTap taps confirm and returns the toast it leaves, so the validation order can be walked
 * field by field. A full form reaches the server only after the confirmation dialog's positive
 * button is pressed. The test then finds the saved row by its document number and checks which
 * user, name and phone it holds.
 */
package com.zenlelia.worldbuddy.view.homepage.ticketbuy;

import static com.zenlelia.worldbuddy.Screens.text;
import static com.zenlelia.worldbuddy.Screens.toastOnTap;
import static com.zenlelia.worldbuddy.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.utils.CacheUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Signing up for a group flight: the form, its two pickers, and the confirmation before sending. */
@RunWith(RobolectricTestRunner.class)
public class AddCrewActivityTest {

    @Rule
    public final BackendRule server = new BackendRule();

    /** Opens a picker by tapping its field and picks the row at index. */
    private static void pick(AddCrewActivity activity, int field, int index) {
        activity.findViewById(field).performClick();
        // This acts on whichever dialog was shown last, so no other dialog may open between the
        // tap and the click.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
    }

    @Test
    public void theFirstEmptyFieldIsNamedAndNothingIsConfirmed() {
        AddCrewActivity activity = Screens.start(AddCrewActivity.class);
        // Validation runs in this order: name, surname, given name, phone, document type, then
        // document number. Each field filled moves the message one step on.
        assertEquals("姓名不能为空", toastOnTap(activity, R.id.tv_sure));
        type(activity, R.id.et_user_name, "Li Lei");
        assertEquals("姓不能为空", toastOnTap(activity, R.id.tv_sure));
        type(activity, R.id.et_xing, "Li");
        assertEquals("名不能为空", toastOnTap(activity, R.id.tv_sure));
        type(activity, R.id.et_ming, "Lei");
        assertEquals("手机号不能为空", toastOnTap(activity, R.id.tv_sure));
        type(activity, R.id.et_telephone, "13800000000");
        assertEquals("护照不能为空", toastOnTap(activity, R.id.tv_sure));
        // Choosing row 0 of the document-type picker satisfies the document-type check, so the
        // next refusal names the number field.
        pick(activity, R.id.et_air_num, 0);
        assertEquals("证件号不能为空", toastOnTap(activity, R.id.tv_sure));

        // the last dialog shown is still the document-type picker: no confirmation came up
        assertEquals("证件选择", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void thePickersFillTheDocumentTypeAndTheNationality() {
        AddCrewActivity activity = Screens.start(AddCrewActivity.class);
        pick(activity, R.id.et_air_num, 0);
        assertEquals("护照", text(activity, R.id.et_air_num));
        pick(activity, R.id.ed_country, 1);
        assertEquals("美国", text(activity, R.id.ed_country));
        assertEquals("你选择了美国", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aConfirmedFullFormSavesThePassengerAndCloses() throws Exception {
        // The cached token and user id are sent with the save, and the saved row's u_id of "2"
        // must match the cached id.
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "token", "tk-2-c41d07");
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "u_id", "2");
        AddCrewActivity activity = Screens.start(AddCrewActivity.class);
        type(activity, R.id.et_user_name, "Li Lei");
        type(activity, R.id.et_xing, "Li");
        type(activity, R.id.et_ming, "Lei");
        type(activity, R.id.et_telephone, "13800000000");
        pick(activity, R.id.et_air_num, 0);
        type(activity, R.id.tv_num, "E55556666");
        activity.findViewById(R.id.tv_sure).performClick();

        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("信息填写完毕确认定制？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The form closes only after the server answers, so the test polls for up to ten seconds.
        assertTrue(Screens.waitFor(activity::isFinishing, 10000));
        // The document number typed into tv_num is the key used to find the saved passenger.
        Map<String, Object> saved = server.backend().row("crew", "id_card_code", "E55556666");
        assertEquals("2", saved.get("u_id"));
        assertEquals("Li Lei", saved.get("name"));
        assertEquals("13800000000", saved.get("phone"));
    }

    @Test
    public void cancelClosesTheForm() {
        AddCrewActivity activity = Screens.start(AddCrewActivity.class);
        activity.findViewById(R.id.tv_dismiss).performClick();
        assertTrue(activity.isFinishing());
    }
}
