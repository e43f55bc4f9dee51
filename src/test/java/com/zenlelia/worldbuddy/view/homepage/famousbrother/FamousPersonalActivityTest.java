package com.zenlelia.worldbuddy.view.homepage.famousbrother;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.utils.CacheUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A senior's personal page: their profile from the post, following, and their collected and posted lists. */
@RunWith(RobolectricTestRunner.class)
public class FamousPersonalActivityTest {

    @Before
    public void signedIn() {
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "u_id", "12");
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "token", "t-12");
    }

    private static FamousPersonalActivity open(String cId) {
        Intent intent = new Intent()
                .putExtra("nickName", "王学长")
                .putExtra("from", "上海")
                .putExtra("school", "UCLA")
                .putExtra("sex", 1)
                .putExtra("c_id", cId)
                .putExtra("id", 77);
        return Screens.start(FamousPersonalActivity.class, intent);
    }

    private static String text(FamousPersonalActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theProfileComesFromThePostAndMissingFieldsSayUnset() {
        FamousPersonalActivity activity = open("34");
        assertEquals("上海", text(activity, R.id.tv_come));
        assertEquals("UCLA", text(activity, R.id.tv_school));
        assertEquals("未设置", text(activity, R.id.tv_profession));
    }

    @Test
    public void followingYourselfIsRefused() {
        FamousPersonalActivity activity = open("12");
        activity.findViewById(R.id.btn_follow).performClick();
        assertEquals("自己不能关注自己哦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCollectedAndPostedListsHaveATabEach() {
        TabLayout tabs = (TabLayout) open("34").findViewById(R.id.tlb_famous_personal);
        assertEquals(2, tabs.getTabCount());
        assertEquals("收藏", tabs.getTabAt(0).getText().toString());
        assertEquals("全部", tabs.getTabAt(1).getText().toString());
    }

    @Test
    public void anUnreachableServerShowsARetryOnTheList() throws InterruptedException {
        final FamousPersonalActivity activity = open("34");
        assertTrue(Screens.waitFor(() -> "服务器异常，请稍候再试~".equals(ShadowToast.getTextOfLatestToast()), 10000));
        Fragment collected = activity.getSupportFragmentManager().getFragments().get(0);
        View error = collected.getView().findViewById(R.id.rl_page_status_error_area);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("网络有误，点击进行重试...",
                ((TextView) collected.getView().findViewById(R.id.tv_page_status_error_message)).getText().toString());

        error.performClick();
        assertEquals(View.VISIBLE, collected.getView().findViewById(R.id.pb_page_status_loading).getVisibility());
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void backClosesThePage() {
        FamousPersonalActivity activity = open("34");
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
