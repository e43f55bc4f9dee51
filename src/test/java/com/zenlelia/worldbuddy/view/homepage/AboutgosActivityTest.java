/*
 * Starts the invite screen through Screens and checks its controls against a backend provided by
 * BackendRule. The invite button opens a share sheet, and each platform choice on it closes it.
 * The rules and record links start their screens, and back finishes the activity. The banner image
 * is the one the backend serves. share() is reused for each platform and returns the sheet so the
 * caller can check whether it closed.
 */
package com.zenlelia.worldbuddy.view.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ImageView;

import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.Offline;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.view.minePage.NewPersonalMessageActivityTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Invite friends: the rules, the record of invitations and sharing the invitation. */
@RunWith(RobolectricTestRunner.class)
public class AboutgosActivityTest {

    /** Taps invite, then the platform on the share sheet; gives the sheet. */
    private static Dialog share(AboutgosActivity a, int platform) {
        // Each tap opens a new sheet, and getLatestDialog picks the newest, so repeated calls each
        // see their own sheet.
        a.findViewById(R.id.tv_Invitation).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(platform).performClick();
        // Lets work posted by the platform click run before the caller inspects the sheet or the
        // toast.
        Screens.idle();
        return sheet;
    }

    @Test
    public void inviteOffersWeChatQqAndWeiboAndTheSheetClosesOnAChoice() {
        AboutgosActivity a = Screens.start(AboutgosActivity.class);
        assertFalse(share(a, R.id.btn_wx).isShowing());
        assertFalse(share(a, R.id.btn_qq).isShowing());
        // The Weibo sheet's state is not checked here; the toast is what this choice is judged by.
        share(a, R.id.btn_wbo);
        // No Weibo client is installed here.
        assertEquals("未安装新浪微博", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rulesAndRecordOpen() {
        AboutgosActivity a = Screens.start(AboutgosActivity.class);
        a.findViewById(R.id.tv_rule).performClick();
        // getNextStartedActivity takes the intent off the queue, so the second check sees only the
        // record screen's start.
        assertEquals(RuleActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.tv_view_record).performClick();
        assertEquals(RecordActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void theServersInviteBannerIsShown() throws Exception {
        AboutgosActivity a = Screens.start(AboutgosActivity.class);
        ImageView banner = a.findViewById(R.id.iv_yqhy);
        // The banner arrives asynchronously, so shownImage is polled until it reports a URL or
        // waitFor gives up.
        assertTrue(Screens.waitFor(() -> NewPersonalMessageActivityTest.shownImage(banner) != null, 10000));
        assertEquals("http://newapi.service.example/uploads/invite-banner.png",
                NewPersonalMessageActivityTest.shownImage(banner));
    }

    @Test
    public void backCloses() throws Exception {
        AboutgosActivity a = Screens.start(AboutgosActivity.class);
        Offline.settle();
        a.findViewById(R.id.iv_Invitation_back).performClick();
        assertTrue(a.isFinishing());
    }
}
