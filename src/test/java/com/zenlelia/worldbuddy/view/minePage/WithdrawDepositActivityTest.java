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

import com.zenlelia.worldbuddy.Offline;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.bean.mineBean.CardListBean;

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
        Intent intent = new Intent().putExtra("price", "120.50").putExtra("cardlist", cards);
        return Screens.start(WithdrawDepositActivity.class, intent);
    }

    /** Opens the card list from the screen, taps the row at index there and hands its answer back. */
    private static void chooseCard(Activity activity, int index) {
        activity.findViewById(R.id.tv_choice_bank).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BankChoiceActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("120.50", started.intent.getStringExtra("price"));
        BankChoiceActivity choice = Screens.start(BankChoiceActivity.class, started.intent);
        RecyclerView rows = (RecyclerView) choice.findViewById(R.id.rl_bank);
        assertEquals(2, rows.getAdapter().getItemCount());
        rows.getChildAt(index).findViewById(R.id.ll_message).performClick();
        assertTrue(choice.isFinishing());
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
        assertEquals("5678", text(activity, R.id.edt_bank));
        assertNotNull(((ImageView) activity.findViewById(R.id.img_bank)).getBackground());
    }

    @Test
    public void anAmountAndACardAreNeeded() {
        Activity activity = open();
        activity.findViewById(R.id.btn_sure).performClick();
        assertEquals("请填写价格！", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.edt_price)).setText("50");
        activity.findViewById(R.id.btn_sure).performClick();
        assertEquals("请选择银行卡！", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aFullFormAsksForConfirmationAndAnUnreachableServerKeepsIt() throws Exception {
        Activity activity = open();
        ((EditText) activity.findViewById(R.id.edt_price)).setText("50");
        chooseCard(activity, 0);
        activity.findViewById(R.id.btn_sure).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("信息填写完毕确认提现？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Offline.settle();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backCloses() {
        Activity activity = open();
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
