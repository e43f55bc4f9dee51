/*
 * Tests a senior's personal page. The signedIn setup caches u_id 12 and a token for every test.
 * open() builds the profile from intent extras for any c_id. posts() finds the
 * NewFamousCollectionListFragment whose "c_id" argument matches a tab and reads each row's text by
 * binding fresh view holders. firstPost() instead feeds the fixed POSTS JSON into the first tab's
 * adapter and lays the list out to get a real row. The first test arrives from a post's detail
 * page and checks counts, both lists and follow toggling against the backend. The others work from
 * extras alone.
 */
package com.zenlelia.worldbuddy.view.homepage.famousbrother;

import static com.zenlelia.worldbuddy.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zenlelia.worldbuddy.bean.NewFamousDetailBean;
import com.zenlelia.worldbuddy.controller.fragment.NewFamousCollectionListFragment;
import com.zenlelia.worldbuddy.bean.NewSeniorListBean;
import com.zenlelia.worldbuddy.utils.GsonUtils;
import com.zenlelia.worldbuddy.view.cell.NewSeniorListCell;
import com.zenlelia.worldbuddy.view.minePage.LoginPageActivity;
import com.zenlelia.worldbuddy.view.recycler.RVSimpleAdapter;

import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.utils.CacheUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A senior's personal page: their profile from the post, following, and their collected and posted lists. */
@RunWith(RobolectricTestRunner.class)
public class FamousPersonalActivityTest {

    @Rule
    public final BackendRule server = new BackendRule();

    @Before
    public void signedIn() {
        // A cached u_id of 12 makes open("12") the viewer's own page and becomes the u_id on an
        // opened post.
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

    /** The contents of the posts the tab's list shows (tab "11": collected, "22": all). */
    private static List<String> posts(FamousPersonalActivity activity, String tab) {
        List<String> posts = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // The tab's key is the fragment's "c_id" argument: "11" is the collected list and "22"
            // is all posts.
            if (f instanceof NewFamousCollectionListFragment && tab.equals(f.getArguments().getString("c_id"))) {
                RecyclerView list = f.getView().findViewById(R.id.rv_new_famous_collection);
                RecyclerView.Adapter adapter = list.getAdapter();
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    // Creating and binding a holder per position reads every row without needing a
                    // layout pass, including rows that would be off screen.
                    RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
                    adapter.bindViewHolder(row, i);
                    posts.add(text(row.itemView, R.id.tv_user_des));
                }
            }
        }
        return posts;
    }

    @Test
    public void theAuthorsPageCountsFollowsAndListsWhatTheyCollectedAndPosted() throws Exception {
        NewFamousDetailActivity detail = NewFamousDetailActivityTest.openFromList(server, 1, 206);
        NewFamousDetailActivityTest.rowWith(detail, R.id.tv_new_famous_user_name).performClick();
        FamousPersonalActivity activity = Screens.start(FamousPersonalActivity.class, shadowOf(detail).getNextStartedActivity());
        // The page comes from the author of post 206, who starts with one follower.
        assertTrue(Screens.waitFor(() -> "1".equals(text(activity, R.id.tv_guanzhu)), 10000));
        assertTrue("the post's likes", Screens.waitFor(() -> "2".equals(text(activity, R.id.tv_zan)), 10000));
        assertTrue("the post's collections", Screens.waitFor(() -> "1".equals(text(activity, R.id.tv_collect)), 10000));
        // Both lists load separately, so each is awaited before its contents are compared.
        assertTrue(Screens.waitFor(() -> posts(activity, "22").size() == 2, 10000));
        assertEquals(Arrays.asList("多伦多冬季接机", "多伦多大学选课一对一"), posts(activity, "22"));
        assertTrue(Screens.waitFor(() -> posts(activity, "11").size() == 2, 10000));
        assertEquals(Arrays.asList("伦敦希思罗接机", "悉尼机场接机，可带大件行李"), posts(activity, "11"));

        // User 1 does not follow the author yet: a tap follows, another unfollows.
        activity.findViewById(R.id.btn_follow).performClick();
        // Following raises the count from 1 to 2.
        assertTrue(Screens.waitFor(() -> "2".equals(text(activity, R.id.tv_guanzhu)), 10000));
        // The new follows row records user 1 following user 3, the post's author.
        assertEquals("3", String.valueOf(server.backend().row("follows", "u_id", 1).get("related_u_id")));
        activity.findViewById(R.id.btn_follow).performClick();
        assertTrue(Screens.waitFor(() -> "1".equals(text(activity, R.id.tv_guanzhu)), 10000));
        // The second tap deletes that row, and the count falls back to 1.
        assertNull(server.backend().row("follows", "u_id", 1));
    }

    @Test
    public void theProfileComesFromThePostAndMissingFieldsSayUnset() {
        FamousPersonalActivity activity = open("34");
        assertEquals("上海", text(activity, R.id.tv_come));
        assertEquals("UCLA", text(activity, R.id.tv_school));
        // No profession extra is passed, so the field falls back to "未设置".
        assertEquals("未设置", text(activity, R.id.tv_profession));
    }

    @Test
    public void followingYourselfIsRefused() {
        // c_id "12" equals the cached u_id, so following is refused with a toast.
        FamousPersonalActivity activity = open("12");
        activity.findViewById(R.id.btn_follow).performClick();
        assertEquals("自己不能关注自己哦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCollectedAndPostedListsHaveATabEach() {
        TabLayout tabs = (TabLayout) open("34").findViewById(R.id.tlb_famous_personal);
        // The collected tab comes first and the all-posts tab second, matching the order of the
        // fragments.
        assertEquals(2, tabs.getTabCount());
        assertEquals("收藏", tabs.getTabAt(0).getText().toString());
        assertEquals("全部", tabs.getTabAt(1).getText().toString());
    }

    @Test
    public void anUnreachableServerShowsARetryOnTheList() throws InterruptedException {
        server.stopServer();
        final FamousPersonalActivity activity = open("34");
        assertTrue(Screens.waitFor(() -> "服务器异常，请稍候再试~".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // Fragment 0 is the collected list, the first to report the failed request.
        Fragment collected = activity.getSupportFragmentManager().getFragments().get(0);
        View error = collected.getView().findViewById(R.id.rl_page_status_error_area);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("网络有误，点击进行重试...",
                ((TextView) collected.getView().findViewById(R.id.tv_page_status_error_message)).getText().toString());

        // Tapping the error area retries: the loading spinner shows and the error hides.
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

    /**
     * One page with no next page and a single post (id 77, author u_id 34) that has a non-empty
     * video and one named skill.
     */
    static final String POSTS = "{\"code\":200,\"data\":{\"next_page_url\":null,\"data\":[{\"id\":77,"
            + "\"content\":\"带你逛校园\",\"image\":\"\",\"video\":\"http://video.example/1.mp4\",\"comment\":4,"
            + "\"follow\":1,\"collection\":8,\"activity\":5,\"price\":\"50\",\"created_at\":\"2031-03-05\","
            + "\"album\":[],\"skill_list\":[\"4\"],\"skill_list_info\":[{\"name\":\"校园向导\",\"img\":\"\"}],"
            + "\"user_info_public\":{\"u_id\":34,\"u_nickname\":\"王学长\",\"u_img\":\"\",\"u_sex\":1,"
            + "\"from_location\":\"上海\",\"profession\":\"计算机\",\"school\":\"UCLA\"}}]}}";

    /** Lists the posts in the first tab as the list does when a page answers; returns the first row. */
    private static View firstPost(FamousPersonalActivity activity) {
        Fragment collected = activity.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = (RecyclerView) collected.getView().findViewById(R.id.rv_new_famous_collection);
        // Parses with the app's own GsonUtils instance, so the beans are mapped as the app maps
        // them.
        NewSeniorListBean page = GsonUtils.getInstance().fromJson(POSTS, NewSeniorListBean.class);
        for (NewSeniorListBean.DataBeanX.DataBean post : page.getData().getData()) {
            ((RVSimpleAdapter) list.getAdapter()).add(new NewSeniorListCell(post));
        }
        // A measure and layout at an exact 1080 by 3000 size make the RecyclerView create its
        // child views. Without them, getChildAt(0) would be null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 3000);
        return list.getChildAt(0);
    }

    @Test
    public void aListedPostShowsItsAuthorScoreAndVideoMark() {
        View post = firstPost(open("34"));
        assertEquals("王学长", ((TextView) post.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("带你逛校园", ((TextView) post.findViewById(R.id.tv_user_des)).getText().toString());
        assertEquals("评分：4.0", ((TextView) post.findViewById(R.id.tv_score)).getText().toString());
        assertEquals(4f, ((RatingBar) post.findViewById(R.id.rb_famous)).getRating(), 0f);
        assertEquals(View.VISIBLE, post.findViewById(R.id.img_video).getVisibility());
    }

    @Test
    public void aListedPostOpensForASignedInUser() {
        // The isLogin flag decides where a tapped post goes. Without it, as in the last test, the
        // login page opens.
        CacheUtils.putBoolean(RuntimeEnvironment.getApplication(), "isLogin", true);
        FamousPersonalActivity activity = open("34");
        firstPost(activity).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewFamousDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail page receives the whole post as a serializable bean under "FAMOUS_LIST".
        NewFamousDetailBean bean = (NewFamousDetailBean) detail.getSerializableExtra("FAMOUS_LIST");
        assertEquals("王学长", bean.getNickName());
        // c_id 34 comes from user_info_public and aboutId 77 from the post id. u_id "12" comes
        // from the cache set in signedIn, not from the JSON.
        assertEquals(34, bean.getC_id());
        assertEquals(77, bean.getAboutId());
        assertEquals("12", bean.getU_id());
        // The skills text is the name in skill_list_info, not the "4" in skill_list.
        assertEquals("校园向导", bean.getSkills());
        assertEquals("http://video.example/1.mp4", bean.getVideo());
    }

    @Test
    public void aListedPostSendsASignedOutUserToTheLogin() {
        FamousPersonalActivity activity = open("34");
        firstPost(activity).performClick();
        assertEquals(LoginPageActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
