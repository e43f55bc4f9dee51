package com.zenlelia.worldbuddy.view.minePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.controller.fragment.MyAppointReleaseFragment;
import com.zenlelia.worldbuddy.utils.CacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** My releases: three tabs (appointments, senior help, articles), each a list the server fills. */
@RunWith(RobolectricTestRunner.class)
public class MyReleaseActivityTest {

    private static MyReleaseActivity open() {
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "token", "tok-1");
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "u_id", "7");
        return Screens.start(MyReleaseActivity.class, new Intent().putExtra("img", "http://img.example/me.png"));
    }

    private static <T extends Fragment> T find(MyReleaseActivity a, Class<T> type) {
        List<Fragment> fragments = a.getSupportFragmentManager().getFragments();
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void threeTabsWithTheirLists() {
        MyReleaseActivity a = open();
        TabLayout tabs = a.findViewById(R.id.tab_fragmentread);
        assertEquals(3, tabs.getTabCount());
        assertEquals("约伴同行", tabs.getTabAt(0).getText().toString());
        assertEquals("名校师兄", tabs.getTabAt(1).getText().toString());
        assertEquals("我的文章", tabs.getTabAt(2).getText().toString());
        assertEquals("tok-1", a.token);
        assertEquals("7", a.u_id);
        // The avatar handed in goes to the appointment list, which shows it on each row.
        assertEquals("http://img.example/me.png", find(a, MyAppointReleaseFragment.class).getArguments().getString("img"));
    }

    @Test
    public void backCloses() {
        MyReleaseActivity a = open();
        a.findViewById(R.id.iv_order_back).performClick();
        assertTrue(a.isFinishing());
    }
}
