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

import com.zenlelia.worldbuddy.Offline;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Adding a bank card: the bank is chosen from a list, every field is needed, then a confirmation. */
@RunWith(RobolectricTestRunner.class)
public class AddBankCardActivityTest {

    private static String bank(Activity activity) {
        return ((TextView) activity.findViewById(R.id.edt_bank)).getText().toString();
    }

    private static void chooseBank(Activity activity, int index) {
        activity.findViewById(R.id.ll_choice_bank).performClick();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        shadowOf(list).performItemClick(index);
    }

    private static void submitExpecting(Activity activity, String prompt) {
        activity.findViewById(R.id.btn_sure).performClick();
        assertEquals(prompt, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theChosenBankShowsWithItsIcon() {
        Activity activity = Screens.start(AddBankCardActivity.class);
        chooseBank(activity, 4);
        assertEquals("中国建设银行", bank(activity));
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
        submitExpecting(activity, "请填写姓名！");
        type(activity, R.id.edt_name, "王小明");
        submitExpecting(activity, "请银行卡号！");
        type(activity, R.id.edt_num, "6222020000000000");
        submitExpecting(activity, "请选择开户行！");
        chooseBank(activity, 1);
        submitExpecting(activity, "请填写手机号！");
        type(activity, R.id.et_regist_phone, "13812345678");
        submitExpecting(activity, "请输入验证码！");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aFullFormAsksForConfirmationAndAnUnreachableServerKeepsIt() throws Exception {
        Activity activity = Screens.start(AddBankCardActivity.class);
        type(activity, R.id.edt_name, "王小明");
        type(activity, R.id.edt_num, "6222020000000000");
        chooseBank(activity, 1);
        type(activity, R.id.et_regist_phone, "13812345678");
        type(activity, R.id.et_regist_yzm, "123456");
        activity.findViewById(R.id.btn_sure).performClick();
        android.app.AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("信息填写完毕确认添加？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Offline.settle();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aMalformedChineseNumberGetsNoCode() {
        Activity activity = Screens.start(AddBankCardActivity.class);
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
