/*
 * Builds DataBean cards in memory, passes them to BankChoiceActivity as the "cardlist" extra and
 * inspects the RecyclerView rows. A row shows the card's last four digits, its bank name and an
 * icon chosen by that name. A tap returns the code tail, bank and id as string extras under result
 * code 400. A card whose number is too short shows a blank number and ignores taps, and back
 * finishes with RESULT_CANCELED.
 */
package com.zenlelia.worldbuddy.view.minePage;

import static com.zenlelia.worldbuddy.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.bean.mineBean.CardListBean.DataBeanX.DataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Choosing the bank card to withdraw to, from the cards the withdrawal screen passes in. */
@RunWith(RobolectricTestRunner.class)
public class BankChoiceActivityTest {

    /**
     * Only id, code and bank are set; the other DataBean fields keep their defaults.
     */
    private static DataBean card(int id, String code, String bank) {
        DataBean card = new DataBean();
        card.setId(id);
        card.setCode(code);
        card.setBank(bank);
        return card;
    }

    private static Activity start(DataBean... cards) {
        ArrayList<DataBean> list = new ArrayList<>();
        for (DataBean card : cards) {
            list.add(card);
        }
        Activity activity = Screens.start(BankChoiceActivity.class, new Intent().putExtra("cardlist", list));
        // Idles so the RecyclerView has laid out its rows before row() looks up view holders.
        Screens.idle();
        return activity;
    }

    private static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rl_bank);
        // findViewHolderForAdapterPosition finds only laid-out rows, so this relies on the idle in
        // start.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void eachCardShowsItsBankAndLastFourDigits() {
        Activity activity = start(card(11, "6222020200001234", "中国工商银行"), card(12, "6225880112345678", "招商银行"));

        // The shown number is the end of the code: 6222020200001234 shows 1234.
        assertEquals("1234", text(row(activity, 0), R.id.tv_num));
        assertEquals("中国工商银行", text(row(activity, 0), R.id.tv_bank));
        // Icons are compared by the drawable resource the background was created from.
        assertEquals(R.drawable.gsyh_icon,
                shadowOf(row(activity, 0).findViewById(R.id.img_bank).getBackground()).getCreatedFromResId());
        assertEquals("5678", text(row(activity, 1), R.id.tv_num));
        assertEquals("招商银行", text(row(activity, 1), R.id.tv_bank));
        assertEquals(R.drawable.zsyh_icon,
                shadowOf(row(activity, 1).findViewById(R.id.img_bank).getBackground()).getCreatedFromResId());
    }

    @Test
    public void anUnknownBankGetsNoIcon() {
        Activity activity = start(card(13, "4000123412341111", "花旗银行"));
        assertEquals("花旗银行", text(row(activity, 0), R.id.tv_bank));
        // A bank with no mapped icon leaves the background null, not a default image.
        assertNull(row(activity, 0).findViewById(R.id.img_bank).getBackground());
    }

    @Test
    public void tappingACardReturnsIt() {
        Activity activity = start(card(11, "6222020200001234", "中国工商银行"), card(12, "6225880112345678", "招商银行"));
        row(activity, 1).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(400, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // bankCode holds only the last four digits, and card_id is the id as a string.
        assertEquals("5678", result.getStringExtra("bankCode"));
        assertEquals("招商银行", result.getStringExtra("bank"));
        assertEquals("12", result.getStringExtra("card_id"));
    }

    @Test
    public void aCardWithAShortNumberIsLeftBlankAndCannotBeChosen() {
        Activity activity = start(card(14, "123", "中国银行"), card(12, "6225880112345678", "招商银行"));

        // A three-digit code has fewer than four digits to show, so the number stays blank and the
        // tap does nothing; the next row is unaffected.
        assertEquals("", text(row(activity, 0), R.id.tv_num));
        row(activity, 0).performClick();
        assertFalse(activity.isFinishing());
        assertEquals("5678", text(row(activity, 1), R.id.tv_num));
    }

    @Test
    public void backLeavesWithoutAResult() {
        Activity activity = start(card(11, "6222020200001234", "中国工商银行"));
        activity.findViewById(R.id.iv_back).performClick();

        assertTrue(activity.isFinishing());
        // RESULT_CANCELED is an activity's default result, so back sets no other.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
