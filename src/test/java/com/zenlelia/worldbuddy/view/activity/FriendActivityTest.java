package com.zenlelia.worldbuddy.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
        assertEquals("版本号：V" + version, ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void closeLeavesTheScreen() {
        Activity activity = Screens.start(FriendActivity.class);
        activity.findViewById(R.id.iv_fr).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sharingOnWechatAndQqCompletes() {
        Activity activity = Screens.start(FriendActivity.class);
        share(activity, R.id.btn_wx);
        assertEquals(1, sharesCompleted());
        share(activity, R.id.btn_qq);
        assertEquals(2, sharesCompleted());
    }

    @Test
    public void sharingOnWeiboWithoutItsClientSaysSo() {
        Activity activity = Screens.start(FriendActivity.class);
        share(activity, R.id.btn_wbo);
        assertEquals("未安装新浪微博", ShadowToast.getTextOfLatestToast());
    }
}
