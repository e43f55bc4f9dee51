/*
 * Opens AssessmentActivity with the order's name, price and id as extras. It checks the header,
 * the four score labels, the low-score prompt, the anonymity toast and two failing submits.
 * Setting a RatingBar's rating in code is enough to update its label and, on the overall bar, to
 * raise the opinion dialog, so no touches are simulated. Both failures are read from the latest
 * toast after Offline.settle.
 */
package com.zenlelia.worldbuddy.view.minePage;

import static com.zenlelia.worldbuddy.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.RatingBar;

import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.Offline;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Rating a finished order: the order from the list, four star ratings, anonymity and a comment. */
@RunWith(RobolectricTestRunner.class)
public class AssessmentActivityTest {

    @Rule
    public final BackendRule server = new BackendRule();

    /**
     * Defaults to order id 17 for tests where the id plays no part.
     */
    private static Activity open() {
        return open("17");
    }

    private static Activity open(String orderId) {
        Intent intent = new Intent()
                .putExtra("f_name", "机场接机")
                .putExtra("or_price", "80")
                .putExtra("or_id", orderId);
        return Screens.start(AssessmentActivity.class, intent);
    }

    @Test
    public void showsTheOrderBeingRated() {
        Activity activity = open();
        assertEquals("机场接机", text(activity, R.id.tv_assessment_content));
        // The price extra is shown between a dollar sign and a currency word, so "80" appears as
        // "$ 80 美元".
        assertEquals("$ 80 美元", text(activity, R.id.tv_assessment_price));
    }

    @Test
    public void eachRatingShowsItsScore() {
        Activity activity = open();
        ((RatingBar) activity.findViewById(R.id.rb_trans_detail)).setRating(4f);
        ((RatingBar) activity.findViewById(R.id.rb_trans_quality)).setRating(3f);
        ((RatingBar) activity.findViewById(R.id.rb_trans_price)).setRating(5f);
        ((RatingBar) activity.findViewById(R.id.rb_trans_assessment)).setRating(4f);
        // Each label prints the float rating with one decimal and the 分 suffix, so 4f shows as
        // 4.0分.
        assertEquals("4.0分", text(activity, R.id.tv_detail));
        assertEquals("3.0分", text(activity, R.id.tv_quality));
        assertEquals("5.0分", text(activity, R.id.tv_trans_price));
        assertEquals("4.0分", text(activity, R.id.tv_assessment));
        // With the overall rating at 4, no dialog may appear.
        assertNull("a good total asks for nothing", ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aTotalOfTwoOrLessAsksForAnOpinion() {
        Activity activity = open();
        ((RatingBar) activity.findViewById(R.id.rb_trans_assessment)).setRating(2f);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The title's leading spaces are part of the expected text.
        assertEquals("      请填写您的宝贵意见", org.robolectric.Shadows.shadowOf(dialog).getTitle().toString());
        assertEquals("2.0分", text(activity, R.id.tv_assessment));
    }

    @Test
    public void choosingAnonymousSaysSo() {
        Activity activity = open();
        ((CheckBox) activity.findViewById(R.id.iv_assessment)).performClick();
        assertEquals("正在进行匿名评价^_^", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOrderAlreadyRatedReportsTheFailure() throws Exception {
        server.signIn(1);
        // Order "SV4" is expected to be one already rated, so submitting fails even when signed in
        // as user 1.
        Activity activity = open("SV4");
        ((RatingBar) activity.findViewById(R.id.rb_trans_assessment)).setRating(5f);
        // tv_assessment_older is the control that submits the rating.
        activity.findViewById(R.id.tv_assessment_older).performClick();
        Offline.settle();
        assertEquals("订单评价失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnreachableServerReportsTheFailure() throws Exception {
        server.stopServer();
        Activity activity = open();
        ((RatingBar) activity.findViewById(R.id.rb_trans_assessment)).setRating(5f);
        activity.findViewById(R.id.tv_assessment_older).performClick();
        Offline.settle();
        assertEquals("订单评价失败", ShadowToast.getTextOfLatestToast());
        // A failed submit leaves the screen open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backCloses() {
        Activity activity = open();
        activity.findViewById(R.id.iv_assessment_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
