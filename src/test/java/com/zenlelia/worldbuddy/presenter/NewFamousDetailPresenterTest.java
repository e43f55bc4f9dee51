/*
 * Opens the senior detail activity with a senior bean parsed from JSON. It checks the cells the
 * presenter builds, the banner pages or the video player, and what a pull-up at the list's end
 * loads from the BackendRule server. Whether open is given a video decides which cells appear.
 * pullUp scrolls the list and lays it out before its touch events reach the refresh view.
 */
package com.zenlelia.worldbuddy.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.youth.banner.Banner;
import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.Lists;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.bean.NewFamousDetailBean;
import com.zenlelia.worldbuddy.view.cell.NewFamousDetailBannerCell;
import com.zenlelia.worldbuddy.view.homepage.famousbrother.NewFamousDetailActivity;
import com.zenlelia.worldbuddy.view.recycler.RVBaseAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * What a senior's page shows, as the presenter builds it from the senior handed over: the pictures
 * or the video, the senior, the description and the comments; and the related videos it loads.
 */
@RunWith(RobolectricTestRunner.class)
public class NewFamousDetailPresenterTest {

    @Rule
    public final BackendRule server = new BackendRule();

    /**
     * Skill 3 is the default for the tests that do not check the related posts.
     */
    private static NewFamousDetailActivity open(String video) {
        return open(video, "3");
    }

    private static NewFamousDetailActivity open(String video, String skill) {
        // A null video drops the video key entirely. Two banner URLs and one skill id are present
        // in every case.
        String json = "{\"nickName\":\"李师兄\",\"uImg\":\"http://img.example/l.png\",\"content\":\"UCLA 计算机\","
                + (video == null ? "" : "\"video\":\"" + video + "\",")
                + "\"time\":\"2019-07-01\",\"from\":\"上海\",\"profession\":\"CS\",\"school\":\"UCLA\",\"sex\":1,"
                + "\"banners\":[\"http://img.example/1.png\",\"http://img.example/2.png\"],\"skillList\":[\"" + skill + "\"],"
                + "\"skills\":\"选课指导\",\"price\":\"50\",\"u_id\":\"7\",\"c_id\":88,\"aboutId\":501}";
        NewFamousDetailBean senior = new Gson().fromJson(json, NewFamousDetailBean.class);
        // The bean reaches the activity under the FAMOUS_LIST extra.
        return Screens.start(NewFamousDetailActivity.class, new Intent().putExtra("FAMOUS_LIST", senior));
    }

    private static RVBaseAdapter<?> cells(NewFamousDetailActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_new_famous_detail);
        return (RVBaseAdapter<?>) list.getAdapter();
    }

    /** The user drags the page up past its end, which asks for the related videos. */
    private static void pullUp(NewFamousDetailActivity activity) {
        View refresh = activity.findViewById(R.id.srl_new_famous_detail);
        // A user scrolls to the list's end first.
        RecyclerView list = activity.findViewById(R.id.rv_new_famous_detail);
        // Scrolling first makes the drag start at the end of the list.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Lists.layout(activity.getWindow().getDecorView());
        long t = SystemClock.uptimeMillis();
        // The drag starts 20 px above the refresh view's bottom and moves up 100 px at a time,
        // with ten moves reaching 1000 px above. Every event carries the same time t.
        int bottom = refresh.getHeight() - 20;
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, bottom, 0));
        for (int y = bottom - 100; y >= bottom - 1000; y -= 100) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 300, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 300, bottom - 1000, 0));
    }

    @Test
    public void aSeniorWithoutVideoShowsThePicturesAndNoPlayer() {
        NewFamousDetailActivity activity = open(null);
        RVBaseAdapter<?> cells = cells(activity);
        // Without a video there are six cells, and the first one is the banner cell.
        assertEquals(6, cells.getItemCount());
        assertTrue(cells.getData().get(0) instanceof NewFamousDetailBannerCell);
        RecyclerView list = activity.findViewById(R.id.rv_new_famous_detail);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // Child 0 is the banner cell. Its ViewPager is found among the Banner's children, and the
        // last match is kept.
        Banner pictures = list.getChildAt(0).findViewById(R.id.vp_new_new_famous_banner);
        ViewPager pages = null;
        for (int i = 0; i < pictures.getChildCount(); i++) {
            if (pictures.getChildAt(i) instanceof ViewPager) {
                pages = (ViewPager) pictures.getChildAt(i);
            }
        }
        // There is one page per banner URL, so two here.
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.detail_player).getVisibility());
    }

    @Test
    public void aSeniorWithAVideoShowsThePlayerInsteadOfPictures() {
        NewFamousDetailActivity activity = open("http://video.example/l.mp4");
        RVBaseAdapter<?> cells = cells(activity);
        // There is one cell fewer than without a video, since no banner cell is built.
        assertEquals(5, cells.getItemCount());
        for (Object cell : cells.getData()) {
            assertTrue(!(cell instanceof NewFamousDetailBannerCell));
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.detail_player).getVisibility());
    }

    @Test
    public void relatedVideosWhileTheServerIsUnreachableSaySo() throws Exception {
        server.stopServer();
        NewFamousDetailActivity activity = open(null);
        pullUp(activity);
        assertTrue(Screens.waitFor(() -> "服务器异常，请稍候再试".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    @Test
    public void pullingUpListsTheOtherPostsOfTheSameSkill() throws Exception {
        NewFamousDetailActivity activity = open(null, "2");
        pullUp(activity);
        // Seven cells: the page's six plus one holding the related videos.
        assertTrue(Screens.waitFor(() -> cells(activity).getItemCount() == 7, 10000));
        RecyclerView list = activity.findViewById(R.id.rv_new_famous_detail);
        list.scrollToPosition(6);
        RecyclerView videos = Lists.row(list, 6).findViewById(R.id.rv_new_famous_detail_more_video);
        // The nested list must be laid out before its rows exist.
        Lists.layout(videos);
        List<String> posts = new ArrayList<>();
        for (int i = 0; i < videos.getChildCount(); i++) {
            posts.add(Screens.text(videos.getChildAt(i), R.id.tv_user_des));
        }
        // The posts are sorted so that the check does not depend on the order in which they
        // arrive.
        Collections.sort(posts);
        // These are the two other posts for skill 2, and the senior's own post is not among them.
        assertEquals(Arrays.asList("伦敦租房合同把关", "悉尼大学周边租房看房"), posts);
    }
}
