/*
 * Tests DriverWallet against a BackendRule server, signed in as driver 21. The main test stores a
 * password hash, waits for the balance and types an amount. It then feeds back the results of the
 * name, way and account screens by running each one and handing its result to the wallet with
 * receiveResult. Confirming with the password must lower the stored balance, write a bill and open
 * BillingDetailsActivity, where the new bill is listed first. Other tests cover empty fields, each
 * password rule, the recharge panel, the WeChat way and the navigation buttons.
 */
package com.zenlelia.worldbuddy.view.driverPage;

import static com.zenlelia.worldbuddy.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.Lists;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.view.personDetailsPage.TrNameActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The driver's wallet: fill in a withdrawal (amount, account name, type, number) and confirm it with the password. */
@RunWith(RobolectricTestRunner.class)
public class DriverWalletTest {

    @Rule
    public final BackendRule server = new BackendRule();

    @Before
    public void signedIn() {
        server.signIn(21);
    }

    /** Keeps the password as a sign-in keeps it: hashed with the signed-in phone. */
    private static void savePassword(String password) {
        // The hash depends on the u_phone in the cache, so this runs after the @Before sign-in.
        String phone = CacheUtils.getString(RuntimeEnvironment.getApplication(), "u_phone");
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "u_pdw", CacheUtils.hashPassword(password, phone));
    }

    /** Taps the row and hands the wallet what the screen it opened gave back. */
    private static void answer(DriverWallet a, int row, Activity screen) {
        Lists.tap(a.findViewById(row));
        // The wallet starts the screen for a result; the intent is first checked to target the
        // given screen, then that finished screen's code and intent are fed back as its answer.
        Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(screen.getClass().getName(), asked.getComponent().getClassName());
        shadowOf(a).receiveResult(asked, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void aWithdrawalLeavesTheBalanceAndShowsAsABillUnderReview() throws Exception {
        savePassword("wb212121");
        DriverWallet a = Screens.start(DriverWallet.class);
        // Driver 21 starts with 1280.50; the withdrawal of 300 below must leave 980.50.
        assertTrue(Screens.waitFor(() -> "￥  1280.50 元".equals(text(a, R.id.tv_wallet_num)), 10000));
        ((EditText) a.findViewById(R.id.tv_wallet)).setText("300");
        // The name screen is run with the given text and saved, and its result goes back to the
        // wallet's name row.
        answer(a, R.id.ll_wallet_name, Screens.save(TrNameActivity.class, R.id.et_tr_name, R.id.tv_tr_save, "周建国"));
        // The way screen is driven by hand because it takes a check box, not typed text.
        AccountSayActivity way = Screens.start(AccountSayActivity.class);
        way.findViewById(R.id.zhifubao_aas).performClick();
        way.findViewById(R.id.tv_aas_ok).performClick();
        answer(a, R.id.ll_wallet_say, way);
        answer(a, R.id.ll_wallet_details,
                Screens.save(AccountNumberActivity.class, R.id.et_an_name, R.id.tv_an_save, "zhou.driver@example.com"));
        // Shows the wallet took the Alipay name from the way screen's "zfb" extra.
        assertEquals("支付宝", text(a, R.id.tv_wallet_say));

        confirmWith(a, "wb212121");
        assertTrue(Screens.waitFor(a::isFinishing, 10000));
        assertEquals(BillingDetailsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // 1280.50 − 300 = 980.50, kept by the backend as a two-decimal string.
        assertEquals("980.50", server.backend().row("users", "u_id", 21).get("d_balance"));
        // The new bill is looked up by id 4, and the list below grows from the 3 earlier bills to
        // 4.
        Map<String, Object> bill = server.backend().row("driver_bills", "bill_id", 4);
        assertEquals("zhou.driver@example.com", bill.get("account"));
        assertEquals("周建国", bill.get("name"));

        BillingDetailsActivity bills = Screens.start(BillingDetailsActivity.class);
        RecyclerView list = bills.findViewById(R.id.recycleView);
        assertTrue(Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4, 10000));
        View newest = Lists.row(list, 0);
        assertEquals("-300.00", text(newest, R.id.tv_list_nickname));
        assertEquals("处理中", text(newest, R.id.tv_billing_sta));
        // A bill made today shows "今天" in place of a month, and "处理中" as its review status.
        assertEquals("今天", text(newest, R.id.tv_billing));
    }

    private static Intent next(DriverWallet a, int clicked, Class<?> expected) {
        a.findViewById(clicked).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Types the amount, name and account so that confirming gets past the empty-field check to the
     * password dialog.
     */
    private static DriverWallet filledIn() {
        DriverWallet a = Screens.start(DriverWallet.class);
        ((EditText) a.findViewById(R.id.tv_wallet)).setText("100");
        ((EditText) a.findViewById(R.id.tv_wallet_name)).setText("张三");
        ((EditText) a.findViewById(R.id.tv_wallet_details)).setText("6222000011112222");
        return a;
    }

    /**
     * Returns the dialog so the caller can read its password field after the click.
     */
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
        // The empty-field check runs before any dialog, so none was created.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void thePasswordIsCheckedAgainstTheSavedOne() {
        savePassword("secret1");
        DriverWallet a = filledIn();
        // The password rules are traced one at a time: "" gets the empty prompt, "12345" (5
        // characters) gets the length prompt, and "secret2" has 7 characters like the saved
        // "secret1" but a different hash, so it gets the wrong-password prompt.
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
    public void rechargeSetsTheAmount() {
        DriverWallet a = Screens.start(DriverWallet.class);
        View panel = a.findViewById(R.id.ll_pd);
        assertEquals(View.GONE, panel.getVisibility());
        // A tap on the amount field opens the hidden ll_pd panel.
        a.findViewById(R.id.tv_wallet).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        ((EditText) a.findViewById(R.id.et_pd)).setText("250");
        a.findViewById(R.id.btn_pd).performClick();
        // The amount field takes the typed value with the "￥  " prefix, and the panel closes
        // again.
        assertEquals("￥  250", text(a, R.id.tv_wallet));
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void theWeChatWayComesBackFromItsScreen() {
        DriverWallet a = Screens.start(DriverWallet.class);
        Intent toType = next(a, R.id.tv_wallet_say, AccountSayActivity.class);
        // Feeds back code 34 with an empty "zfb" and "微信" under "wx", the form AccountSayActivity
        // returns for WeChat.
        shadowOf(a).receiveResult(toType, 34, new Intent().putExtra("zfb", "").putExtra("wx", "微信"));
        assertEquals("微信", text(a, R.id.tv_wallet_say));
    }

    @Test
    public void detailsNotesAndBack() {
        DriverWallet a = Screens.start(DriverWallet.class);
        // next checks that each click starts the expected screen before moving on.
        next(a, R.id.iv_wallet_details, BillingDetailsActivity.class);
        Intent toNotes = next(a, R.id.tv_read, PresentationNotesActivity.class);
        PresentationNotesActivity notes = Screens.start(PresentationNotesActivity.class, toNotes);
        notes.findViewById(R.id.iv_notes_back).performClick();
        assertTrue(notes.isFinishing());
        a.findViewById(R.id.iv_wallet_back).performClick();
        assertTrue(a.isFinishing());
    }
}
