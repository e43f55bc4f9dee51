/*
 * Tests for WithdrawDepositActivity, opened either with a "price" string and a "cardlist" of two
 * cards, or from MyWalletActivity's balance with what the wallet loaded for user 1. A card is
 * chosen through BankChoiceActivity, started for result, and its result is handed back to the
 * screen. Submitting needs an amount and a card, then a confirmation. The server either lowers the
 * balance and records a pending withdrawal in the statement, or refuses an amount above the
 * balance and changes nothing.
 */
package com.zenlelia.worldbuddy.view.minePage;

import static com.zenlelia.worldbuddy.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;

import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.Lists;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.bean.mineBean.CardListBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Withdrawing the balance to one of the user's bank cards. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawDepositActivityTest {

    @Rule
    public final BackendRule server = new BackendRule();

    /**
     * Builds one card row; the id, code and bank are the fields the screens read.
     */
    private static CardListBean.DataBeanX.DataBean card(int id, String code, String bank) {
        CardListBean.DataBeanX.DataBean card = new CardListBean.DataBeanX.DataBean();
        card.setId(id);
        card.setCode(code);
        card.setBank(bank);
        return card;
    }

    private static Activity open() {
        ArrayList<CardListBean.DataBeanX.DataBean> cards = new ArrayList<>();
        cards.add(card(7, "6222020200001234", "中国银行"));
        cards.add(card(9, "6228480000005678", "中国农业银行"));
        // The balance is passed as the string "120.50" and shown as given.
        Intent intent = new Intent().putExtra("price", "120.50").putExtra("cardlist", cards);
        return Screens.start(WithdrawDepositActivity.class, intent);
    }

    /** Opens the card list from the screen, taps the row at index there and hands its answer back. */
    private static void chooseCard(Activity activity, int index) {
        activity.findViewById(R.id.tv_choice_bank).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BankChoiceActivity.class.getName(), started.intent.getComponent().getClassName());
        // The choice screen receives the same price string as the withdrawal screen.
        assertEquals(activity.getIntent().getStringExtra("price"), started.intent.getStringExtra("price"));
        BankChoiceActivity choice = Screens.start(BankChoiceActivity.class, started.intent);
        RecyclerView rows = (RecyclerView) choice.findViewById(R.id.rl_bank);
        // Both cards from the intent's card list are listed.
        assertEquals(2, rows.getAdapter().getItemCount());
        rows.getChildAt(index).performClick();
        assertTrue(choice.isFinishing());
        // Hands the choice screen's result code and intent back to the withdrawal screen, as its
        // return would.
        shadowOf(activity).receiveResult(started.intent, shadowOf(choice).getResultCode(),
                shadowOf(choice).getResultIntent());
    }

    @Test
    public void showsTheBalance() {
        assertEquals("当前零钱120.50元，", text(open(), R.id.tv_price_total));
    }

    @Test
    public void withdrawAllFillsInTheWholeBalance() {
        Activity activity = open();
        activity.findViewById(R.id.tv_take_money).performClick();
        assertEquals("120.50", text(activity, R.id.edt_price));
    }

    @Test
    public void theChosenCardShowsByItsLastDigitsAndBankIcon() {
        Activity activity = open();
        chooseCard(activity, 1);
        // Row 1 is the card ending "5678"; only its last four digits are shown, and the bank icon
        // is set as the background.
        assertEquals("5678", text(activity, R.id.edt_bank));
        assertNotNull(((ImageView) activity.findViewById(R.id.img_bank)).getBackground());
    }

    @Test
    public void anAmountAndACardAreNeeded() {
        Activity activity = open();
        activity.findViewById(R.id.btn_sure).performClick();
        // The amount is checked before the card, and no confirmation alert appears while either is
        // missing.
        assertEquals("请填写价格！", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.edt_price)).setText("50");
        activity.findViewById(R.id.btn_sure).performClick();
        assertEquals("请选择银行卡！", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Seed user 1's withdrawal, opened from the balance of the wallet with what the wallet loaded. */
    private static Activity fromMyWallet() throws InterruptedException {
        // The wallet has loaded user 1's data, and its balance tap starts the withdrawal screen
        // with that data.
        MyWalletActivity wallet = MyWalletActivityTest.myWallet();
        wallet.findViewById(R.id.tv_money).performClick();
        return Screens.start(WithdrawDepositActivity.class, shadowOf(wallet).getNextStartedActivity());
    }

    private void withdraw(Activity activity, String amount) {
        ((EditText) activity.findViewById(R.id.edt_price)).setText(amount);
        activity.findViewById(R.id.btn_sure).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("信息填写完毕确认提现？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aWithdrawalLowersTheBalanceAndStandsInTheStatement() throws Exception {
        Activity activity = fromMyWallet();
        // The balance 300.50 comes from the server through the wallet, not from a fixed extra.
        assertEquals("当前零钱300.50元，", text(activity, R.id.tv_price_total));
        chooseCard(activity, 1);
        withdraw(activity, "50");
        // After the server accepts, the screen finishes; the toast is checked only after that.
        assertTrue(Screens.waitFor(activity::isFinishing, 10000));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // 300.50 − 50 leaves "250.50", stored as a string.
        assertEquals("250.50", server.backend().row("wallets", "u_id", 1).get("balance"));

        RecyclerView withdrawals = BankStatementActivityTest.tab(Screens.start(BankStatementActivity.class), 1);
        // Tab 1 of the statement lists withdrawals; with this one there are three, and the newest
        // is at row 0 as "-50.00" and pending.
        assertEquals(3, withdrawals.getAdapter().getItemCount());
        assertEquals("-50.00", text(Lists.row(withdrawals, 0), R.id.tv_price));
        assertEquals("提现 (审核中)", text(Lists.row(withdrawals, 0), R.id.tv_status));
    }

    @Test
    public void moreThanTheBalanceIsRefused() throws Exception {
        Activity activity = fromMyWallet();
        chooseCard(activity, 0);
        // 300.51 is one cent above the 300.50 balance. The server refuses it, the screen stays
        // open and the stored balance is unchanged.
        withdraw(activity, "300.51");
        assertTrue(Screens.waitFor(() -> "提现金额不能大于零钱余额".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(activity.isFinishing());
        assertEquals("300.50", server.backend().row("wallets", "u_id", 1).get("balance"));
    }

    @Test
    public void backCloses() {
        Activity activity = open();
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
