/*
 * Checks the last form of a senior's release under Robolectric. open passes an empty image and
 * video, a text and a two-picture album, as the previous step of the release would. Each test then
 * drives the price, the service-mode picker, the contact fields and the commit button. toastOnTap
 * taps commit and returns the toast it leaves, so each validation message can be read in turn
 * while the fields are filled one by one in the order the checks run.
 */
package com.zenlelia.worldbuddy.view.homepage.famousbrother;

import static com.zenlelia.worldbuddy.Screens.text;
import static com.zenlelia.worldbuddy.Screens.toastOnTap;
import static com.zenlelia.worldbuddy.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** Last step of a senior's release: price, service mode, contacts and a skill, checked before sending. */
@RunWith(RobolectricTestRunner.class)
public class NewFamousDetailReleaseActivityTest {

    private static NewFamousDetailReleaseActivity open() {
        Intent intent = new Intent().putExtra("image", "").putExtra("content", "我是师兄").putExtra("video", "")
                .putStringArrayListExtra("album", new ArrayList<>(Arrays.asList("a.jpg", "b.jpg")));
        return Screens.start(NewFamousDetailReleaseActivity.class, intent);
    }

    @Test
    public void theFirstMissingEntryIsNamedAndNothingIsSent() {
        NewFamousDetailReleaseActivity activity = open();
        // The checks stop at the first empty entry, so filling the entries in order reveals each
        // next message: price, mode, email, WeChat account, then skill.
        assertEquals("服务报价不能为空", toastOnTap(activity, R.id.btn_commit_crisis));
        type(activity, R.id.et_price, "80");
        assertEquals("服务方式不能为空", toastOnTap(activity, R.id.btn_commit_crisis));
        activity.findViewById(R.id.tv_service_types).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("邮箱不能为空", toastOnTap(activity, R.id.btn_commit_crisis));
        type(activity, R.id.et_email, "a@b.edu");
        assertEquals("微信账号不能为空", toastOnTap(activity, R.id.btn_commit_crisis));
        type(activity, R.id.et_wxpay, "wx_pay_1");
        // the skills come from the server: none can be chosen here
        assertEquals("服务项目不能为空", toastOnTap(activity, R.id.btn_commit_crisis));
        // The latest dialog is still the service-mode picker, which shows that no confirmation
        // opened after the last refusal.
        assertEquals("服务方式", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theServiceModePickedIsShown() {
        NewFamousDetailReleaseActivity activity = open();
        activity.findViewById(R.id.tv_service_types).performClick();
        // Picking row 2 puts its label into the field, and a toast repeats the choice.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("电话", text(activity, R.id.tv_service_types));
        assertEquals("你选择了电话", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPriceAbove9000IsSetBackToZeroWithAWarning() {
        NewFamousDetailReleaseActivity activity = open();
        type(activity, R.id.et_price, "9000");
        assertEquals("9000", text(activity, R.id.et_price));
        // 9000 is the highest price accepted and stays as typed. 9001 is over the limit, so the
        // field is reset to 0 and a warning toast appears.
        type(activity, R.id.et_price, "9001");
        assertEquals("0", text(activity, R.id.et_price));
        assertEquals("价格不得高于9000$", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingThePriceTellsItsUnit() {
        NewFamousDetailReleaseActivity activity = open();
        activity.findViewById(R.id.et_price).performClick();
        assertEquals("单位为美元，不可超过9000$", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backCloses() {
        NewFamousDetailReleaseActivity activity = open();
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
