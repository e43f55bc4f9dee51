package com.zenlelia.worldbuddy.controller.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The pages the service screens show inside themselves: a new-student service's picture and text, the order message page. */
@RunWith(RobolectricTestRunner.class)
public class ServicePageFragmentsTest {

    private static Fragment show(ActivityController<FragmentActivity> host, Fragment page) {
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, page, "page").commitNow();
        return page;
    }

    private static Fragment page(ActivityController<FragmentActivity> host) {
        return host.get().getSupportFragmentManager().findFragmentByTag("page");
    }

    @Test
    public void aServicePageShowsItsPictureAndText() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        Fragment page = show(host, NewStudentAirFragment.newInstance(R.drawable.jieji, "接机服务"));

        assertEquals("接机服务", ((TextView) page.getView().findViewById(R.id.img_introduce)).getText().toString());
        assertEquals(R.drawable.jieji,
                shadowOf(page.getView().findViewById(R.id.img_bg).getBackground()).getCreatedFromResId());
    }

    @Test
    public void aServicePageKeepsItsTextWhenTheScreenIsRecreated() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        show(host, NewStudentAirFragment.newInstance(R.drawable.zhusu, "住宿安排"));

        host.recreate();

        Fragment page = page(host);
        assertTrue(page instanceof NewStudentAirFragment);
        assertEquals("住宿安排", ((TextView) page.getView().findViewById(R.id.img_introduce)).getText().toString());
    }

    @Test
    public void theOrderMessagePageShowsInItsScreen() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        Fragment page = show(host, new ButlerOrderMessageFragment());

        assertTrue(page.isVisible());
        assertTrue(page.getView().isShown());
    }
}
