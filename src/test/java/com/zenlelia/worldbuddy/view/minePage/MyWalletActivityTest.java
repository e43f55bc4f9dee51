/*
 * Drives the wallet screen under Robolectric against the server held by BackendRule. signIn writes
 * the three login keys through CacheUtils, wallet starts the screen with a "status" extra, and
 * myWallet combines the two for seed user 1 and then blocks until the cards and the balance are
 * in. The tests check the balance, the card rows and the extras the withdrawal intent carries.
 * They also check deleting a card through the confirm dialog, using the backend's bank_cards
 * table, and how the add-card button behaves at status 1 and at status 2.
 */
package com.zenlelia.worldbuddy.view.minePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.Lists;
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

import java.util.List;

/** The wallet: adding a card needs a verified name; the statement and the withdrawal. */
@RunWith(RobolectricTestRunner.class)
public class MyWalletActivityTest {

    /**
     * The rule wraps each test; its backend() is read afterwards to check the rows that the
     * screen's requests changed.
     */
    @Rule
    public final BackendRule server = new BackendRule();

    /**
     * The status extra is the name-verification state. Judging by the add-card tests, 1 means not
     * yet verified (the add button explains why instead) and 2 means verified (the add button
     * opens the card form).
     */
    private static MyWalletActivity wallet(int status) {
        return Screens.start(MyWalletActivity.class, new Intent().putExtra("status", status));
    }

    /** Stores what the login stores for a seed user. */
    static void signIn(String uid, String token) {
        // This method is package-private and static, so other tests in this package can sign in
        // the same way before starting a screen.
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "token", token);
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "u_id", uid);
        CacheUtils.putBoolean(RuntimeEnvironment.getApplication(), "isLogin", true);
    }

    /** The wallet of seed user 1 (verified, as the Mine tab passes it), once balance and cards are in. */
    static MyWalletActivity myWallet() throws InterruptedException {
        signIn("1", "tk-1-7f3a9c");
        MyWalletActivity activity = wallet(2);
        RecyclerView cards = activity.findViewById(R.id.rl_card);
        // Both conditions are needed: the adapter is set once the card list has loaded, and
        // tv_price is filled once the balance has loaded. Waiting on only one of them could let
        // the assertions run while the other request is still out. A timeout after 10 seconds
        // fails here rather than in a later assertion.
        assertTrue(Screens.waitFor(() -> cards.getAdapter() != null && !Screens.text(activity, R.id.tv_price).isEmpty(), 10000));
        return activity;
    }

    @Test
    public void showsTheBalanceAndMyCardsWhichTheWithdrawalGets() throws Exception {
        MyWalletActivity activity = myWallet();
        assertEquals("300.50", Screens.text(activity, R.id.tv_price));
        RecyclerView cards = activity.findViewById(R.id.rl_card);
        assertEquals(2, cards.getAdapter().getItemCount());
        assertEquals("**** **** **** 1234", Screens.text(Lists.row(cards, 0), R.id.tv_card_num));
        assertEquals("**** **** **** 5678", Screens.text(Lists.row(cards, 1), R.id.tv_card_num));
        // tv_money starts the withdrawal screen. Its intent must carry the same balance string and
        // the whole two-card list, so the withdrawal works from exactly what the wallet showed.
        activity.findViewById(R.id.tv_money).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WithdrawDepositActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("300.50", next.getStringExtra("price"));
        assertEquals(2, ((List<?>) next.getSerializableExtra("cardlist")).size());
    }

    @Test
    public void aConfirmedDeleteRemovesTheCard() throws Exception {
        MyWalletActivity activity = myWallet();
        RecyclerView cards = activity.findViewById(R.id.rl_card);
        Lists.row(cards, 0).performClick();
        // Tapping a row only asks for confirmation; the delete request goes out when the positive
        // button is clicked.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定删除此银行卡?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Screens.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // Card 1 being gone while card 2 remains proves that only the tapped card was deleted. The
        // list then begins with the card ending in 5678.
        assertNull(server.backend().row("bank_cards", "id", 1));
        assertNotNull(server.backend().row("bank_cards", "id", 2));
        assertEquals("**** **** **** 5678", Screens.text(Lists.row(cards, 0), R.id.tv_card_num));
    }

    @Test
    public void addingACardBeforeTheNameIsVerifiedExplainsWhy() {
        // At status 1 the add button shows the 提现说明 dialog and starts no activity.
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
    public void backCloses() {
        MyWalletActivity activity = wallet(2);
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
