package com.zenlelia.worldbuddy.view.minePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The wallet: adding a card needs a verified name; the statement and the withdrawal. */
@RunWith(RobolectricTestRunner.class)
public class MyWalletActivityTest {

    private static MyWalletActivity wallet(int status) {
        return Screens.start(MyWalletActivity.class, new Intent().putExtra("status", status));
    }

    @Test
    public void addingACardBeforeTheNameIsVerifiedExplainsWhy() {
        MyWalletActivity activity = wallet(1);
        activity.findViewById(R.id.tv_card_add).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("提现说明", shadowOf(dialog).getTitle().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void addingACardWithAVerifiedNameOpensTheCardForm() {
        MyWalletActivity activity = wallet(2);
        activity.findViewById(R.id.tv_card_add).performClick();
        assertEquals(AddBankCardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theRecordOpensTheStatement() {
        MyWalletActivity activity = wallet(2);
        activity.findViewById(R.id.tv_record).performClick();
        assertEquals(BankStatementActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theBalanceOpensTheWithdrawalWithNothingLoaded() {
        MyWalletActivity activity = wallet(2);
        activity.findViewById(R.id.tv_money).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WithdrawDepositActivity.class.getName(), next.getComponent().getClassName());
        // Balance and cards come from the server, unreachable here.
        assertNull(next.getStringExtra("price"));
        assertNull(next.getSerializableExtra("cardlist"));
    }

    @Test
    public void backCloses() {
        MyWalletActivity activity = wallet(2);
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
