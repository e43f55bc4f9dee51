/*
 * Tests the detail page of a senior's post, opened in one of two ways. Either a hand-built
 * NewFamousDetailBean is put in the intent, or openFromList signs in as a seeded user and taps the
 * post in the main screen's senior list, so the page gets the intent the app really builds.
 * BackendRule holds the seeded tables the page reads and writes, and the @Before step signs in as
 * user 12 in the app's cache for the tests that use post. The page is a RecyclerView of rows, so
 * rows forces a tall layout that binds every row, and rowWith and relatedPosts search those bound
 * rows. The like, collection, comment and paging tests then check both what the rows show and what
 * the backend stored.
 */
package com.zenlelia.worldbuddy.view.homepage.famousbrother;

import static com.zenlelia.worldbuddy.Screens.text;
import static com.zenlelia.worldbuddy.controller.fragment.PullVideoFragmentTest.word;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;
import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.Lists;
import com.zenlelia.worldbuddy.Offline;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.bean.NewFamousDetailBean;
import com.zenlelia.worldbuddy.view.MainActivity;
import com.zenlelia.worldbuddy.utils.CacheUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

/** A senior's post, opened from a list with the post in the intent: who posted it, what it says, booking them. */
@RunWith(RobolectricTestRunner.class)
public class NewFamousDetailActivityTest {

    @Rule
    public final BackendRule server = new BackendRule();

    @Before
    public void signedIn() {
        // The own-post test sets the author id to this same 12, so the signed-in user becomes the
        // post's author.
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "u_id", "12");
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "token", "t-12");
    }

    /** A post by user 34, as the senior lists put it in the intent. */
    private static NewFamousDetailBean post(String video) {
        // Every field the page shows is filled so that no binding meets a null. The author is user
        // 34 (c_id) and the post id is 77 (aboutId), and the author and comment tests expect these
        // to be passed on.
        NewFamousDetailBean bean = new NewFamousDetailBean();
        bean.setNickName("王学长");
        bean.setSchool("UCLA");
        bean.setProfession("计算机");
        bean.setFrom("上海");
        bean.setSex(1);
        bean.setContent("带你逛校园");
        bean.setTime("2031-03-05");
        bean.setVideo(video);
        bean.setBanners(Arrays.asList("http://img.example/1.jpg"));
        bean.setSkillList(Arrays.asList("4"));
        bean.setSkills("校园向导");
        bean.setPrice("50");
        bean.setComment(3);
        bean.setCollection(8);
        bean.setAwesome(5);
        bean.setU_id("12");
        bean.setToken("t-12");
        bean.setC_id(34);
        bean.setAboutId(77);
        return bean;
    }

    private static NewFamousDetailActivity open(NewFamousDetailBean bean) {
        return Screens.start(NewFamousDetailActivity.class, new Intent().putExtra("FAMOUS_LIST", bean));
    }

    /** The page's rows, laid out tall enough for all of them. */
    /** Signs in (in the app's cache) as the seeded user with that id, as the login does. */
    static void signIn(BackendRule server, int uid) {
        // The token is taken from the seeded users row so that later requests carry the token
        // stored for that user. The id is stored as a string, the same way the @Before step stores
        // it.
        Map<String, Object> user = server.backend().row("users", "u_id", uid);
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "token", (String) user.get("token"));
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "u_id", String.valueOf(uid));
        CacheUtils.putBoolean(RuntimeEnvironment.getApplication(), "isLogin", true);
    }

    /** As that seeded user: the senior tab of the main screen, a tap on the listed post with that id, the page it opens. */
    static NewFamousDetailActivity openFromList(BackendRule server, int uid, int postId) throws Exception {
        Intent detail = tapInList(server, uid, postId);
        // Laid out as it is shown, before it resumes and asks for its counts: as on a device, the
        // rows are there when the answers come.
        ActivityController<NewFamousDetailActivity> shown = Robolectric.buildActivity(NewFamousDetailActivity.class, detail)
                .create().start();
        rows(shown.get());
        // The rest of the lifecycle is driven by hand in the usual order (postCreate, resume,
        // visible), which is what setup would do after start.
        return shown.postCreate(null).resume().visible().get();
    }

    /** As that seeded user: the senior tab of the main screen, a tap on the listed post with that id; the intent it starts. */
    private static Intent tapInList(BackendRule server, int uid, int postId) throws Exception {
        signIn(server, uid);
        MainActivity main = Screens.start(MainActivity.class);
        // Tapping rb_main_serve switches to the senior tab, and idle runs the pending fragment
        // work so the list exists before it is looked up.
        main.findViewById(R.id.rb_main_serve).performClick();
        Screens.idle();
        RecyclerView list = main.findViewById(R.id.rv_senior_child_list);
        // The list fills from the backend asynchronously, so the test waits up to ten seconds for
        // at least one row.
        assertTrue(Screens.waitFor(() -> list.getAdapter().getItemCount() > 0, 10000));
        Object content = server.backend().row("parttime", "id", postId).get("content");
        int position = 0;
        // The row is found by matching its description text with the content stored for postId.
        // Precondition: the post must be in the list, because the loop stops only on a match.
        while (!content.equals(text(Lists.row(list, position), R.id.tv_user_des))) {
            position++;
        }
        Lists.row(list, position).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(NewFamousDetailActivity.class.getName(), detail.getComponent().getClassName());
        return detail;
    }

    /**
     * Compares the resource a view's background was created from, read through the Robolectric
     * drawable shadow. A view with no background counts as not showing the drawable.
     */
    private static boolean shows(View row, int id, int drawable) {
        View icon = row.findViewById(id);
        return icon.getBackground() != null && shadowOf(icon.getBackground()).getCreatedFromResId() == drawable;
    }

    /** Waits for the view in the row to show that text. */
    private static void waitForText(View row, int id, String expected) throws InterruptedException {
        // The wait's own result is ignored, and the assertion that follows gives a failure naming
        // the expected and the actual text.
        Screens.waitFor(() -> expected.equals(text(row, id)), 5000);
        assertEquals(expected, text(row, id));
    }

    @Test
    public void aPostTappedInTheSeniorTabShowsItsPhotosAuthorAndText() throws Exception {
        NewFamousDetailActivity activity = openFromList(server, 1, 206);
        View user = rowWith(activity, R.id.tv_new_famous_user_name);
        assertEquals("多伦多陈学姐", text(user, R.id.tv_new_famous_user_name));
        assertEquals("学校: 多伦多大学", text(user, R.id.tv_new_famous_user_school));
        assertEquals("来自: 广州", text(user, R.id.tv_new_famous_user_from));
        View des = rowWith(activity, R.id.tv_new_famous_detail_user_des);
        assertEquals("多伦多冬季接机", text(des, R.id.tv_new_famous_detail_user_des));
        assertEquals("发布时间: 2018-06-12 19:00:00", text(des, R.id.tv_new_famous_detail_user_des_time));
        Banner photos = rowWith(activity, R.id.vp_new_new_famous_banner).findViewById(R.id.vp_new_new_famous_banner);
        // The banner's first child is its ViewPager, so that pager's page count is the number of
        // photos bound for post 206.
        assertEquals(2, ((ViewPager) photos.getChildAt(0)).getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.detail_player).getVisibility());
    }

    @Test
    public void likesAndCollectionsAreEachUsersOwnAndTheCountsFollow() throws Exception {
        View counts = rowWith(openFromList(server, 1, 206), R.id.img_zan);
        // Lets the answers still pending arrive, so the marks reflect user 1's stored state before
        // the first assertion.
        Offline.settle();
        assertTrue(shows(counts, R.id.img_zan, R.drawable.zan_img));
        assertTrue(shows(counts, R.id.img_collection, R.drawable.my_collect));
        // Like and collect show their words, with their counts beside them, in one row.
        View likes = (View) counts.findViewById(R.id.img_zan).getParent();
        assertEquals(likes, word(likes, "赞").getParent());
        assertEquals(likes, word(likes, "收藏").getParent());
        assertEquals(likes, counts.findViewById(R.id.img_collection).getParent());
        assertEquals(likes, counts.findViewById(R.id.tv_zan).getParent());
        assertEquals(likes, counts.findViewById(R.id.tv_collection).getParent());
        Lists.tap(counts.findViewById(R.id.img_zan));
        // Worked counts: user 1's taps take the like count from 2 to 3 and the collection count
        // from 1 to 2. User 2 taking both back later returns them to 2 and 1.
        waitForText(counts, R.id.tv_zan, "3");
        assertTrue(shows(counts, R.id.img_zan, R.drawable.zan_yes));
        Lists.tap(counts.findViewById(R.id.img_collection));
        waitForText(counts, R.id.tv_collection, "2");
        assertTrue(shows(counts, R.id.img_collection, R.drawable.collection_yes));
        assertNotNull(server.backend().row("senior_likes", "u_id", 1));
        // The post's activity column is expected to equal the like count, which is 3 after this
        // like.
        assertEquals(3, server.backend().row("parttime", "id", 206).get("activity"));

        // User 2 liked and collected this post before: their marks, the same counts; taking both back lowers them.
        View other = rowWith(openFromList(server, 2, 206), R.id.img_zan);
        // User 2's marks come from a separate request, so the test waits for the collection mark
        // before it checks the like mark.
        assertTrue(Screens.waitFor(() -> shows(other, R.id.img_collection, R.drawable.collection_yes), 10000));
        assertTrue(shows(other, R.id.img_zan, R.drawable.zan_yes));
        Lists.tap(other.findViewById(R.id.img_collection));
        waitForText(other, R.id.tv_collection, "1");
        Lists.tap(other.findViewById(R.id.img_zan));
        waitForText(other, R.id.tv_zan, "2");
        assertTrue(shows(other, R.id.img_zan, R.drawable.zan_img));
        assertEquals(1, server.backend().row("parttime", "id", 206).get("collection"));
    }

    @Test
    public void commentsAndMyMarksAnsweredBeforeTheirRowIsShownShowWhenItIs() throws Exception {
        // Opened as Android opens it: the comment row is below the fold when the comments and
        // user 2's like and collection of the post come.
        NewFamousDetailActivity activity = Robolectric.buildActivity(NewFamousDetailActivity.class,
                tapInList(server, 2, 206)).setup().get();
        Offline.settle();
        // rowWith lays the list out tall only at this point, after the answers came, so the row is
        // bound for the first time with the data already held.
        View counts = rowWith(activity, R.id.tv_commit_size);
        assertEquals("共2条评论", text(counts, R.id.tv_commit_size));
        assertEquals("2", text(counts, R.id.tv_comment));
        // The first comment is shown as its author's name and its text joined by a colon.
        assertEquals("悉尼李学长:上次接机很准时，推荐！", text(counts, R.id.tv_commit_first));
        assertTrue(shows(counts, R.id.img_zan, R.drawable.zan_yes));
        assertTrue(shows(counts, R.id.img_collection, R.drawable.collection_yes));
    }

    /**
     * Measures and lays out the list at exactly 1080 by 8000 pixels so the RecyclerView binds rows
     * far below a phone's fold. rowWith and relatedPosts only find children that exist after this
     * layout.
     */
    private static RecyclerView rows(NewFamousDetailActivity activity) {
        RecyclerView rows = (RecyclerView) activity.findViewById(R.id.rv_new_famous_detail);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 8000);
        return rows;
    }

    static View rowWith(NewFamousDetailActivity activity, int id) {
        RecyclerView rows = rows(activity);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).findViewById(id) != null) {
                return rows.getChildAt(i);
            }
        }
        // Fails and names the view id when no bound row holds it, instead of returning null.
        throw new AssertionError("no row holds view " + id);
    }

    @Test
    public void bookingYourOwnPostIsRefused() {
        NewFamousDetailBean own = post("");
        // Making the author id equal the cached id 12 is what makes the page treat the post as the
        // reader's own.
        own.setC_id(12);
        NewFamousDetailActivity activity = open(own);
        // Buttons here are found by their visible word with word, not by id.
        Lists.tap(word(activity.getWindow().getDecorView(), "预约"));
        assertEquals("本人不能预约！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void tappingTheAuthorOpensTheirPage() {
        NewFamousDetailActivity activity = open(post(""));
        rowWith(activity, R.id.tv_new_famous_user_name).performClick();
        Intent personal = shadowOf(activity).getNextStartedActivity();
        assertEquals(FamousPersonalActivity.class.getName(), personal.getComponent().getClassName());
        // The author id arrives as a string under c_id and the post id as an int under id, so each
        // extra must be read with the matching getter.
        assertEquals("34", personal.getStringExtra("c_id"));
        assertEquals(77, personal.getIntExtra("id", 0));
        assertEquals("王学长", personal.getStringExtra("nickName"));
        assertEquals("UCLA", personal.getStringExtra("school"));
    }

    @Test
    public void writingACommentOpensTheCommentsOfThisPost() {
        NewFamousDetailActivity activity = open(post(""));
        Lists.tap(word(rowWith(activity, R.id.tv_add_commit), "添加评论"));
        Intent comments = shadowOf(activity).getNextStartedActivity();
        assertEquals(FamousCommitActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(77, comments.getIntExtra("id", 0));
        // The comment screen gets the post id under id and the author id under related_id.
        assertEquals("34", comments.getStringExtra("related_id"));
    }

    @Test
    public void withoutAPostThePageStaysEmpty() {
        NewFamousDetailActivity activity = Screens.start(NewFamousDetailActivity.class);
        // With no FAMOUS_LIST extra, nothing is added to the content frame.
        assertEquals(0, ((FrameLayout) activity.findViewById(R.id.fl_famous_detail_content)).getChildCount());
    }

    @Test
    public void backClosesThePage() {
        NewFamousDetailActivity activity = open(post(""));
        Lists.tap(word(activity.getWindow().getDecorView(), "返回"));
        assertTrue(activity.isFinishing());
    }

    /** The number of related posts the page lists (0 before any are). */
    private static int relatedPosts(NewFamousDetailActivity activity) {
        // Looks for the related-posts grid among the bound rows and returns its adapter count, or
        // 0 when no bound row holds the grid.
        RecyclerView rows = rows(activity);
        for (int i = 0; i < rows.getChildCount(); i++) {
            RecyclerView grid = rows.getChildAt(i).findViewById(R.id.rv_new_famous_detail_more_video);
            if (grid != null) {
                return grid.getAdapter().getItemCount();
            }
        }
        return 0;
    }

    @Test
    public void pullingUpAgainAddsTheNextPageOfRelatedPostsUntilTheLast() throws Exception {
        // Five posts offer 接机: a page of four, then one.
        server.backend().row("parttime", "id", 203).put("skill_list", Arrays.asList("3", "1"));
        NewFamousDetailActivity activity = openFromList(server, 1, 206);
        SmartRefreshLayout refresh = activity.findViewById(R.id.srl_new_famous_detail);
        // Each pull-up asks for the next page: 4 posts after the first pull, 4 + 1 = 5 after the
        // second, and the third pull finds no more.
        Offline.pull(refresh, true);
        assertTrue(Screens.waitFor(() -> relatedPosts(activity) == 4, 10000));
        Offline.pull(refresh, true);
        assertTrue(Screens.waitFor(() -> relatedPosts(activity) == 5, 10000));
        Offline.pull(refresh, true);
        boolean noMore = false;
        // The end-of-list notice is looked for as a TextView child of the refresh layout that
        // holds that text. The count staying at 5 shows the third pull added nothing.
        for (int i = 0; i < refresh.getChildCount(); i++) {
            noMore |= refresh.getChildAt(i) instanceof TextView
                    && "没有更多数据了".contentEquals(((TextView) refresh.getChildAt(i)).getText());
        }
        assertTrue("no page after the last", noMore);
        assertEquals(5, relatedPosts(activity));
    }
}
