/*
 * Checks the invite screen FriendActivity: its version label, its close icon, and the share sheet
 * that its iv_bt_back icon opens. The share helper opens the sheet, taps one platform and idles so
 * the share's callbacks run; sharesCompleted then counts the success messages logged under the
 * onComplete tag. ShadowLog keeps every log of the test, so that count is cumulative across
 * shares.
 */
package com.zenlelia.worldbuddy.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Inviting friends: the app's version and a share sheet for WeChat, QQ and Weibo. */
@RunWith(RobolectricTestRunner.class)
public class FriendActivityTest {

    /** Opens the share sheet and taps one of its platforms. */
    private static Dialog share(Activity activity, int platform) {
        activity.findViewById(R.id.iv_bt_back).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(platform).performClick();
        // Idling runs the queued share work, so its onComplete log exists before the caller counts
        // it.
        Screens.idle();
        return sheet;
    }

    private static int sharesCompleted() {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("onComplete")) {
            if ("分享成功".equals(item.msg)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void theAppVersionIsShown() throws Exception {
        Activity activity = Screens.start(FriendActivity.class);
        String version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        // The label is 版本号：V followed by the package's versionName, e.g. 版本号：V1.2 for versionName
        // 1.2.
        assertEquals("版本号：V" + version, ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void closeLeavesTheScreen() {
        Activity activity = Screens.start(FriendActivity.class);
        activity.findViewById(R.id.iv_fr).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aMemberInvitesFromTheMineTabAndTheWechatAndQqSharesComplete() {
        // Caches a token, user id 1, user type 1 and the isLogin flag so the mine tab is reached
        // as a signed-in member.
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "token", "tk-1-7f3a9c");
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "u_id", "1");
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "u_type", "1");
        CacheUtils.putBoolean(RuntimeEnvironment.getApplication(), "isLogin", true);
        MainActivity main = Screens.start(MainActivity.class);
        main.findViewById(R.id.rb_main_mine).performClick();
        Screens.idle();
        main.findViewById(R.id.ll_item_coupon).performClick();
        // On the mine tab the ll_item_coupon item is the one that starts FriendActivity; its
        // recorded intent then starts the screen.
        Intent invite = shadowOf(main).getNextStartedActivity();
        assertEquals(FriendActivity.class.getName(), invite.getComponent().getClassName());

        Activity activity = Screens.start(FriendActivity.class, invite);
        share(activity, R.id.btn_wx);
        // The count goes 1 then 2: the WeChat share logs one success and the QQ share a second.
        assertEquals(1, sharesCompleted());
        share(activity, R.id.btn_qq);
        assertEquals(2, sharesCompleted());
    }

    @Test
    public void sharingOnWeiboWithoutItsClientSaysSo() {
        Activity activity = Screens.start(FriendActivity.class);
        share(activity, R.id.btn_wbo);
        // Without a Weibo client, tapping Weibo only toasts 未安装新浪微博.
        assertEquals("未安装新浪微博", ShadowToast.getTextOfLatestToast());
    }

}
