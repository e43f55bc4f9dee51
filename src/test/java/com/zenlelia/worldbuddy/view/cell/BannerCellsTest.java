/*
 * Checks two banner cells by rendering each alone in a RecyclerView with an RVSimpleAdapter inside
 * a bare Activity. show lays the list out so the cell's row is created and bound, then lays out
 * the row's Banner so its ViewPager has pages; pager and page dig those pages out for tapping.
 * Tapping a page while signed out starts LoginPageActivity, and signed in the senior banner starts
 * nothing.
 */
package com.zenlelia.worldbuddy.view.cell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.youth.banner.Banner;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.BannerBean;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.view.minePage.LoginPageActivity;
import com.zenlelia.worldbuddy.view.recycler.RVBaseCell;
import com.zenlelia.worldbuddy.view.recycler.RVSimpleAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The banner cells of the home page (NewHomeBannerCell) and of a senior's page (NewFamousDetailBannerCell). */
@RunWith(RobolectricTestRunner.class)
public class BannerCellsTest {

    private static Activity host() {
        // setup takes the activity through create, start and resume so it can take a content view.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Banner show(Activity activity, RVBaseCell cell, int bannerId) {
        RecyclerView list = new RecyclerView(activity);
        activity.setContentView(list);
        list.setLayoutManager(new LinearLayoutManager(activity));
        RVSimpleAdapter adapter = new RVSimpleAdapter();
        adapter.add(cell);
        list.setAdapter(adapter);
        // A RecyclerView creates and binds rows only when laid out, so this 1080x2000 measure and
        // layout is what makes the cell's row exist.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        Banner banner = list.getChildAt(0).findViewById(bannerId);
        // The Banner is laid out again at 1080x600 so its ViewPager has children to tap.
        banner.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        banner.layout(0, 0, 1080, 600);
        return banner;
    }

    private static ViewPager pager(Banner banner) {
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i) instanceof ViewPager) {
                return (ViewPager) banner.getChildAt(i);
            }
        }
        // Reached only when no direct child of the Banner is a ViewPager.
        throw new AssertionError("no pages");
    }

    private static View page(Banner banner, int index) {
        return ((ViewGroup) pager(banner)).getChildAt(index);
    }

    // ---------------------------------------------------------------- home banner

    private static NewHomeBannerCell homeBanner() {
        // Gson fills a BannerBean with two banners, ids 1 and 2, nested under data.data.
        BannerBean bean = new Gson().fromJson("{\"code\":200,\"data\":{\"data\":["
                + "{\"b_id\":1,\"b_title\":\"新生季\",\"b_url\":\"http://web.example/1\",\"b_img\":\"http://img.example/1.png\"},"
                + "{\"b_id\":2,\"b_title\":\"易思汇\",\"b_url\":\"http://web.example/2\",\"b_img\":\"http://img.example/2.png\"}]}}",
                BannerBean.class);
        NewHomeBannerCell.ViewModel model = new NewHomeBannerCell.ViewModel();
        model.setBannerBean(bean);
        return new NewHomeBannerCell(model);
    }

    @Test
    public void aHomeBannerTappedSignedOutOpensTheSignIn() {
        Activity activity = host();
        page(show(activity, homeBanner(), R.id.vp_main_banner), 0).performClick();
        assertEquals(LoginPageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aHomeBannerWithoutDataShowsNothing() {
        Banner banner = show(host(), new NewHomeBannerCell(new NewHomeBannerCell.ViewModel()), R.id.vp_main_banner);
        ViewPager pages = pager(banner);
        // A missing adapter and an empty one both count as showing nothing.
        assertEquals(0, pages.getAdapter() == null ? 0 : pages.getAdapter().getCount());
    }

    // ---------------------------------------------------------------- a senior's pictures

    private static NewFamousDetailBannerCell seniorBanner() {
        return new NewFamousDetailBannerCell(new NewFamousDetailBannerCell.ViewModel(
                Arrays.asList("http://img.example/a.png", "http://img.example/b.png", "http://img.example/c.png")));
    }

    @Test
    public void aSeniorsPicturesArePagedThrough() {
        Banner banner = show(host(), seniorBanner(), R.id.vp_new_new_famous_banner);
        // Three picture addresses give three pages.
        assertEquals(3, pager(banner).getAdapter().getCount());
    }

    @Test
    public void aSeniorsPictureTappedSignedOutOpensTheSignIn() {
        Activity activity = host();
        page(show(activity, seniorBanner(), R.id.vp_new_new_famous_banner), 0).performClick();
        assertEquals(LoginPageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSeniorsPictureTappedSignedInStaysHere() {
        Activity activity = host();
        // With isLogin true the tap starts no activity, so the senior banner keeps the user on
        // this screen.
        CacheUtils.putBoolean(activity, "isLogin", true);
        page(show(activity, seniorBanner(), R.id.vp_new_new_famous_banner), 0).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
