package com.zenlelia.worldbuddy.view.driverPage;

import static com.zenlelia.worldbuddy.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zenlelia.worldbuddy.Offline;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.view.personDetailsPage.TrNameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The driver's wallet: fill in a withdrawal (amount, account name, type, number) and confirm it with the password. */
@RunWith(RobolectricTestRunner.class)
public class DriverWalletTest {

    private static Intent next(DriverWallet a, int clicked, Class<?> expected) {
        a.findViewById(clicked).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static DriverWallet filledIn() {
        DriverWallet a = Screens.start(DriverWallet.class);
        ((EditText) a.findViewById(R.id.tv_wallet)).setText("100");
        ((EditText) a.findViewById(R.id.tv_wallet_name)).setText("张三");
        ((EditText) a.findViewById(R.id.tv_wallet_details)).setText("6222000011112222");
        return a;
    }

    private static Dialog confirmWith(DriverWallet a, String password) {
        a.findViewById(R.id.tv_wallet_ok).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.FactRstDialogPsw)).setText(password);
        dialog.findViewById(R.id.FactRstDialogCertain).performClick();
        return dialog;
    }

    @Test
    public void aWithdrawalNeedsAmountNameAndAccount() {
        DriverWallet a = Screens.start(DriverWallet.class);
        ((EditText) a.findViewById(R.id.tv_wallet)).setText("100");
        a.findViewById(R.id.tv_wallet_ok).performClick();
        assertEquals("输入内容不可以为空！", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void thePasswordIsCheckedAgainstTheSavedOne() {
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "u_pdw", "secret1");
        DriverWallet a = filledIn();
        Dialog dialog = confirmWith(a, "");
        assertEquals("用户密码不能为空！", ShadowToast.getTextOfLatestToast());
        confirmWith(a, "12345");
        assertEquals("密码长度不对", ShadowToast.getTextOfLatestToast());
        confirmWith(a, "secret2");
        assertEquals("提现不成功,请确认密码", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) dialog.findViewById(R.id.FactRstDialogPsw)).getText().toString());
        assertFalse(a.isFinishing());
    }

    @Test
    public void theRightPasswordSendsTheWithdrawal() throws Exception {
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "u_pdw", "secret1");
        DriverWallet a = filledIn();
        Dialog dialog = confirmWith(a, "secret1");
        assertNull(ShadowToast.getTextOfLatestToast());
        // The server is unreachable: the request fails, the wallet stays and opens nothing.
        Offline.settle();
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
        dialog.findViewById(R.id.FactRstDialogCancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void rechargeSetsTheAmount() {
        DriverWallet a = Screens.start(DriverWallet.class);
        View panel = a.findViewById(R.id.ll_pd);
        assertEquals(View.GONE, panel.getVisibility());
        a.findViewById(R.id.tv_wallet).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        ((EditText) a.findViewById(R.id.et_pd)).setText("250");
        a.findViewById(R.id.btn_pd).performClick();
        assertEquals("￥  250", text(a, R.id.tv_wallet));
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void theAccountNameComesBackFromItsScreen() {
        DriverWallet a = Screens.start(DriverWallet.class);
        Intent toName = next(a, R.id.ll_wallet_name, TrNameActivity.class);
        next(a, R.id.tv_wallet_name, TrNameActivity.class);
        shadowOf(a).receiveResult(toName, 2, new Intent().putExtra("u_name", "李四"));
        assertEquals("李四", text(a, R.id.tv_wallet_name));
    }

    @Test
    public void theAccountNumberComesBackFromItsScreen() {
        DriverWallet a = Screens.start(DriverWallet.class);
        Intent toNumber = next(a, R.id.ll_wallet_details, AccountNumberActivity.class);
        next(a, R.id.tv_wallet_details, AccountNumberActivity.class);
        shadowOf(a).receiveResult(toNumber, 33, new Intent().putExtra("account", "alipay@example.com"));
        assertEquals("alipay@example.com", text(a, R.id.tv_wallet_details));
    }

    @Test
    public void theAccountTypeComesBackFromItsScreen() {
        DriverWallet a = Screens.start(DriverWallet.class);
        Intent toType = next(a, R.id.ll_wallet_say, AccountSayActivity.class);
        next(a, R.id.tv_wallet_say, AccountSayActivity.class);
        shadowOf(a).receiveResult(toType, 34, new Intent().putExtra("zfb", "支付宝").putExtra("wx", ""));
        assertEquals("支付宝", text(a, R.id.tv_wallet_say));
        shadowOf(a).receiveResult(toType, 34, new Intent().putExtra("zfb", "").putExtra("wx", "微信"));
        assertEquals("微信", text(a, R.id.tv_wallet_say));
    }

    @Test
    public void detailsNotesAndBack() {
        DriverWallet a = Screens.start(DriverWallet.class);
        next(a, R.id.iv_wallet_details, BillingDetailsActivity.class);
        Intent toNotes = next(a, R.id.tv_read, PresentationNotesActivity.class);
        PresentationNotesActivity notes = Screens.start(PresentationNotesActivity.class, toNotes);
        notes.findViewById(R.id.iv_notes_back).performClick();
        assertTrue(notes.isFinishing());
        a.findViewById(R.id.iv_wallet_back).performClick();
        assertTrue(a.isFinishing());
    }
}
