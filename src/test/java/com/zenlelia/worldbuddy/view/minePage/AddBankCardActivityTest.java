/*
 * Drives AddBankCardActivity's form. The bank is picked from a support AlertDialog list, the
 * send-code link requests an SMS code, and submit checks the fields in a fixed order before a
 * confirmation dialog. Validation failures appear as toasts, so the helpers read ShadowToast's
 * latest text. The code test reads the code the BackendRule backend stored for the phone. It first
 * submits a different code and expects no card row, then submits the stored code and checks the
 * saved card.
 */
package com.zenlelia.worldbuddy.view.minePage;

import static com.zenlelia.worldbuddy.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.Offline;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.utils.CacheUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Adding a bank card: the bank is chosen from a list, every field is needed, then a confirmation. */
@RunWith(RobolectricTestRunner.class)
public class AddBankCardActivityTest {

    @Rule
    public final BackendRule server = new BackendRule();

    private static String bank(Activity activity) {
        return ((TextView) activity.findViewById(R.id.edt_bank)).getText().toString();
    }

    /**
     * Opens the bank dialog and clicks an item through the ListView's shadow. The index selects
     * from the dialog's bank list; for example, 4 and 0 in the first test.
     */
    private static void chooseBank(Activity activity, int index) {
        activity.findViewById(R.id.ll_choice_bank).performClick();
        // The bank list is a support-library AlertDialog, so it is taken from ShadowDialog; the
        // framework dialogs later come from ShadowAlertDialog.
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        shadowOf(list).performItemClick(index);
    }

    /**
     * Submits and compares the newest toast with the prompt this step expects.
     */
    private static void submitExpecting(Activity activity, String prompt) {
        activity.findViewById(R.id.btn_sure).performClick();
        assertEquals(prompt, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theChosenBankShowsWithItsIcon() {
        Activity activity = Screens.start(AddBankCardActivity.class);
        chooseBank(activity, 4);
        assertEquals("中国建设银行", bank(activity));
        // Checks only that an icon was set, not which drawable.
        assertNotNull(((ImageView) activity.findViewById(R.id.img_bank)).getBackground());
        chooseBank(activity, 0);
        assertEquals("招商银行", bank(activity));
    }

    @Test
    public void theBranchHintExplainsWhyToGiveIt() {
        Activity activity = Screens.start(AddBankCardActivity.class);
        activity.findViewById(R.id.tv_know).performClick();
        assertEquals("提供开户行支行信息，可以提升到账时间？",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void eachMissingFieldIsAskedForInTurn() {
        Activity activity = Screens.start(AddBankCardActivity.class);
        // Fields are checked in the order name, card number, bank, phone, code, so each fill moves
        // the prompt on to the next missing field.
        submitExpecting(activity, "请填写姓名！");
        type(activity, R.id.edt_name, "王小明");
        submitExpecting(activity, "请银行卡号！");
        type(activity, R.id.edt_num, "6222020000000000");
        submitExpecting(activity, "请选择开户行！");
        chooseBank(activity, 1);
        submitExpecting(activity, "请填写手机号！");
        type(activity, R.id.et_regist_phone, "13812345678");
        submitExpecting(activity, "请输入验证码！");
        // No confirmation dialog may appear while any field is still empty.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aCardWithTheTextedCodeIsAddedWhereAWrongCodeIsRefused() throws Exception {
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "token", "tk-2-c41d07");
        Activity activity = Screens.start(AddBankCardActivity.class);
        type(activity, R.id.edt_name, "李浩然");
        type(activity, R.id.edt_num, "6228480000005678");
        chooseBank(activity, 7);
        type(activity, R.id.et_regist_phone, "13800000002");
        activity.findViewById(R.id.tv_gain).performClick();
        // The code is read from the sms_codes table only after the success toast, once the backend
        // has stored it for this phone.
        assertTrue(Screens.waitFor(() -> "发送成功 请稍候".equals(ShadowToast.getTextOfLatestToast()), 10000));
        String code = (String) server.backend().row("sms_codes", "phone", "13800000002").get("code");

        // Chooses a code sure to differ from the stored one: "111111" if the stored code is
        // "000000", otherwise "000000".
        type(activity, R.id.et_regist_yzm, code.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.btn_sure).performClick();
        android.app.AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("信息填写完毕确认添加？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Offline.settle();
        assertFalse(activity.isFinishing());
        // Confirming with the wrong code must neither close the screen nor create a bank_cards row
        // for this number.
        assertNull(server.backend().row("bank_cards", "code", "6228480000005678"));

        type(activity, R.id.et_regist_yzm, code);
        activity.findViewById(R.id.btn_sure).performClick();
        Screens.confirmLatestAlert();
        // With the right code, the screen finishes only after the submit completes, so isFinishing
        // is polled.
        assertTrue(Screens.waitFor(activity::isFinishing, 10000));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> card = server.backend().row("bank_cards", "code", "6228480000005678");
        assertEquals("中国农业银行", card.get("bank"));
        // The stored row must name the bank chosen at index 7 and carry u_id 2 as an Integer.
        assertEquals(2, card.get("u_id"));
    }

    @Test
    public void aMalformedChineseNumberGetsNoCode() {
        Activity activity = Screens.start(AddBankCardActivity.class);
        // Seven digits do not form a valid mobile number, so the code request is refused with a
        // format toast.
        type(activity, R.id.et_regist_phone, "1381234");
        activity.findViewById(R.id.tv_gain).performClick();
        assertEquals("电话号码格式不正确", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backCloses() {
        Activity activity = Screens.start(AddBankCardActivity.class);
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
