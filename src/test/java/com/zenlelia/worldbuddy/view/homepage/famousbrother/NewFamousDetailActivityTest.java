package com.zenlelia.worldbuddy.view.homepage.famousbrother;

import static com.zenlelia.worldbuddy.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.bean.NewFamousDetailBean;
import com.zenlelia.worldbuddy.bean.NewSeniorListBean;
import com.zenlelia.worldbuddy.utils.GsonUtils;
import com.zenlelia.worldbuddy.view.cell.NewFamousDetailMoreVideoCell;
import com.zenlelia.worldbuddy.view.recycler.RVSimpleAdapter;
import com.zenlelia.worldbuddy.utils.CacheUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** A senior's post, opened from a list with the post in the intent: who posted it, what it says, booking them. */
@RunWith(RobolectricTestRunner.class)
public class NewFamousDetailActivityTest {

    @Before
    public void signedIn() {
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "u_id", "12");
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "token", "t-12");
    }

    /** A post by user 34, as the senior lists put it in the intent. */
    private static NewFamousDetailBean post(String video) {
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
    private static RecyclerView rows(NewFamousDetailActivity activity) {
        RecyclerView rows = (RecyclerView) activity.findViewById(R.id.rv_new_famous_detail);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 8000);
        return rows;
    }

    private static View rowWith(NewFamousDetailActivity activity, int id) {
        RecyclerView rows = rows(activity);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).findViewById(id) != null) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row holds view " + id);
    }

    @Test
    public void thePostShowsItsAuthorAndText() {
        NewFamousDetailActivity activity = open(post(""));
        View user = rowWith(activity, R.id.tv_new_famous_user_name);
        assertEquals("王学长", text(user, R.id.tv_new_famous_user_name));
        assertEquals("学校: UCLA", text(user, R.id.tv_new_famous_user_school));
        assertEquals("来自: 上海", text(user, R.id.tv_new_famous_user_from));
        View des = rowWith(activity, R.id.tv_new_famous_detail_user_des);
        assertEquals("带你逛校园", text(des, R.id.tv_new_famous_detail_user_des));
        assertEquals("发布时间: 2031-03-05", text(des, R.id.tv_new_famous_detail_user_des_time));
        View counts = rowWith(activity, R.id.tv_collection);
        assertEquals("8", text(counts, R.id.tv_collection));
        assertEquals("3", text(counts, R.id.tv_comment));
        assertEquals("5", text(counts, R.id.tv_zan));
    }

    @Test
    public void bookingSomeoneElseOpensTheAppointmentForTheirSkill() {
        NewFamousDetailActivity activity = open(post(""));
        rows(activity);
        activity.findViewById(R.id.btn_appoint).performClick();
        Intent appoint = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewFamousAppointActivity.class.getName(), appoint.getComponent().getClassName());
        assertEquals("校园向导", appoint.getStringExtra("skill"));
        assertEquals("4", appoint.getStringExtra("skillid"));
        assertEquals(77, appoint.getIntExtra("id", 0));
        assertEquals("50", appoint.getStringExtra("price"));
    }

    @Test
    public void bookingYourOwnPostIsRefused() {
        NewFamousDetailBean own = post("");
        own.setC_id(12);
        NewFamousDetailActivity activity = open(own);
        activity.findViewById(R.id.btn_appoint).performClick();
        assertEquals("本人不能预约！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void tappingTheAuthorOpensTheirPage() {
        NewFamousDetailActivity activity = open(post(""));
        rowWith(activity, R.id.tv_new_famous_user_name).performClick();
        Intent personal = shadowOf(activity).getNextStartedActivity();
        assertEquals(FamousPersonalActivity.class.getName(), personal.getComponent().getClassName());
        assertEquals("34", personal.getStringExtra("c_id"));
        assertEquals(77, personal.getIntExtra("id", 0));
        assertEquals("王学长", personal.getStringExtra("nickName"));
        assertEquals("UCLA", personal.getStringExtra("school"));
    }

    @Test
    public void writingACommentOpensTheCommentsOfThisPost() {
        NewFamousDetailActivity activity = open(post(""));
        rowWith(activity, R.id.tv_add_commit).findViewById(R.id.tv_add_commit).performClick();
        Intent comments = shadowOf(activity).getNextStartedActivity();
        assertEquals(FamousCommitActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(77, comments.getIntExtra("id", 0));
        assertEquals("34", comments.getStringExtra("related_id"));
    }

    @Test
    public void withoutAPostThePageStaysEmpty() {
        NewFamousDetailActivity activity = Screens.start(NewFamousDetailActivity.class);
        assertEquals(0, ((FrameLayout) activity.findViewById(R.id.fl_famous_detail_content)).getChildCount());
    }

    @Test
    public void backClosesThePage() {
        NewFamousDetailActivity activity = open(post(""));
        activity.findViewById(R.id.tv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void relatedVideosAreListedAndFurtherPagesAddToThem() {
        NewFamousDetailActivity activity = open(post(""));
        RecyclerView rows = rows(activity);
        NewSeniorListBean page = GsonUtils.getInstance().fromJson(FamousPersonalActivityTest.POSTS, NewSeniorListBean.class);
        NewFamousDetailMoreVideoCell videos = new NewFamousDetailMoreVideoCell(page.getData());
        ((RVSimpleAdapter) rows.getAdapter()).add(videos);
        RecyclerView grid = (RecyclerView) rowWith(activity, R.id.rv_new_famous_detail_more_video)
                .findViewById(R.id.rv_new_famous_detail_more_video);
        assertEquals(1, grid.getAdapter().getItemCount());

        NewSeniorListBean next = GsonUtils.getInstance().fromJson(FamousPersonalActivityTest.POSTS, NewSeniorListBean.class);
        videos.appendVedio(next.getData().getData());
        assertEquals(2, grid.getAdapter().getItemCount());
    }
}
