/*
 * Checks the author page two ways: reached from a loaded article against the test backend, and
 * started directly with a hand-built author bean. fromArticle() signs in user 1 through
 * CacheUtils, waits until article 102 shows its author, then starts the intent that tapping the
 * author queued. The long test follows the author, reopens the page to see the server's count and
 * state, unfollows, and opens a chat. After each step it checks the backend's follows and friends
 * tables. followState() reads the private "state" field, since the button text alone cannot tell
 * the server's answer from the layout default.
 */
package com.zenlelia.worldbuddy.view.homepage;

import static com.zenlelia.worldbuddy.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.Lists;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.bean.homePageBean.ArticleDetailsBean;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.view.im.ConversationsActivity;
import com.zenlelia.worldbuddy.view.minePage.MessageActivity;
import com.zenlelia.worldbuddy.view.minePage.MessageActivityTest;

import java.lang.reflect.Field;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.rong.imkit.RongIM;

/** An article's author: shown from what the article screen hands over; follow and chat ask the server. */
@RunWith(RobolectricTestRunner.class)
public class ArticlePersonalMessageActivityTest {

    @Rule
    public final BackendRule server = new BackendRule();

    /** The author page as the signed-in user 1 opens it: from article 102 (by user 2), tapping its author. */
    private static ArticlePersonalMessageActivity fromArticle() throws InterruptedException {
        // Token, u_id and login flag are all in place before the article starts, so every request
        // from there on runs as user 1.
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "token", "tk-1-7f3a9c");
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "u_id", "1");
        CacheUtils.putBoolean(RuntimeEnvironment.getApplication(), "isLogin", true);
        ArticleDetailsActivity article = Screens.start(ArticleDetailsActivity.class, new Intent().putExtra("ra_id", "102"));
        assertTrue(Screens.waitFor(() -> "悉尼李学长".equals(text(article, R.id.tv_article_author)), 10000));
        article.findViewById(R.id.ll_article_author).performClick();
        // Starting the intent the tap queued gives the page exactly the extras the article screen
        // sent.
        return Screens.start(ArticlePersonalMessageActivity.class, shadowOf(article).getNextStartedActivity());
    }

    /** What the follow query's answer set: 0 until it comes, then 200 (following) or 400 (not). */
    private static int followState(ArticlePersonalMessageActivity a) {
        try {
            Field state = ArticlePersonalMessageActivity.class.getDeclaredField("state");
            state.setAccessible(true);
            // If the field is renamed or removed, this throws an AssertionError instead of
            // returning a value.
            return state.getInt(a);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String follow(ArticlePersonalMessageActivity a, String expected) throws InterruptedException {
        // Clearing toasts first keeps a toast from an earlier step from being returned as this
        // click's answer.
        ShadowToast.reset();
        a.findViewById(R.id.btn_follow).performClick();
        // Waits until the button shows the expected text, then returns the toast shown by that
        // time.
        assertTrue(Screens.waitFor(() -> expected.equals(text(a, R.id.btn_follow)), 10000));
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theAuthorsFansAndArticlesShowAndFollowUnfollowAndChatReachTheServer() throws Exception {
        RongIM.setUserInfoProvider(null, false);
        ArticlePersonalMessageActivity a = fromArticle();
        RecyclerView articles = a.findViewById(R.id.rcl_other_article);
        // The fan count "1" and the article adapter both come from the server, so they are polled
        // together.
        assertTrue(Screens.waitFor(() -> articles.getAdapter() != null && "1".equals(text(a, R.id.tv_fans_num)), 10000));
        assertEquals("悉尼李学长", text(a, R.id.tv_name));
        assertEquals("接机租房都可以找我", text(a, R.id.tv_content));
        assertEquals(2, articles.getAdapter().getItemCount());
        assertEquals("圣诞假期机票早鸟价", text(Lists.row(articles, 0), R.id.tv_title));
        assertEquals("澳洲八大春季开放日时间表", text(Lists.row(articles, 1), R.id.tv_title));
        // The page names the author to the IM kit; 在线客服 opened next stays headed by the service.
        assertTrue(Screens.waitFor(() -> RongIM.getInstance().getUserInfo("2") != null, 10000));
        assertEquals("在线客服", MessageActivityTest.serviceHeading(Screens.start(MessageActivity.class)));
        // The layout already reads 关注: wait for the server's answer to the follow query itself.
        assertTrue(Screens.waitFor(() -> followState(a) == 400, 10000));
        assertEquals("关注", text(a, R.id.btn_follow));

        assertEquals("关注成功", follow(a, "已关注"));
        // Following writes a follows row for user 1 whose related_u_id is the author, "2".
        assertEquals("2", server.backend().row("follows", "u_id", 1).get("related_u_id"));
        // A fresh page reads the count and state from the server again: now two fans, and the
        // button already shows the followed state.
        ArticlePersonalMessageActivity again = fromArticle();
        assertTrue(Screens.waitFor(() -> "2".equals(text(again, R.id.tv_fans_num))
                && "已关注".equals(text(again, R.id.btn_follow)), 10000));
        assertEquals("取消成功", follow(again, "关注"));
        // Unfollowing deletes that row, so the lookup finds nothing.
        assertNull(server.backend().row("follows", "u_id", 1));

        again.findViewById(R.id.btn_talk).performClick();
        // The chat start is polled because it only comes after the page's own work. The intent is
        // then resolved through the package manager, with the author as the targetId query
        // parameter, and a friends row for user 1 is checked.
        assertTrue(Screens.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null, 10000));
        Intent chat = shadowOf(again).getNextStartedActivity();
        assertEquals(ConversationsActivity.class.getName(),
                again.getPackageManager().resolveActivity(chat, 0).activityInfo.name);
        assertEquals("2", chat.getData().getQueryParameter("targetId"));
        assertEquals("2", server.backend().row("friends", "u_id", 1).get("rel_u_id"));
    }


    /**
     * Builds an author bean with u_id 15 and passes it under "ARTICLE_AUTHOR", together with ra_id
     * "3" and fans_num "9". No backend data is involved.
     */
    private static ArticlePersonalMessageActivity open(String nickname, Object autograph, int sex) {
        ArticleDetailsBean.DataBean.UserInfoPublicBean author = new ArticleDetailsBean.DataBean.UserInfoPublicBean();
        author.setU_id(15);
        author.setU_nickname(nickname);
        author.setU_autograph(autograph);
        author.setU_sex(sex);
        Intent intent = new Intent().putExtra("ra_id", "3").putExtra("fans_num", "9").putExtra("ARTICLE_AUTHOR", author);
        return Screens.start(ArticlePersonalMessageActivity.class, intent);
    }

    private static int background(ArticlePersonalMessageActivity a, int id) {
        ImageView view = a.findViewById(id);
        // Gives 0 when the view has no background, otherwise the resource the background was
        // created from.
        return view.getBackground() == null ? 0 : shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void theAuthorIsShownWithSignatureAndSex() {
        ArticlePersonalMessageActivity a = open("小王", "爱旅行", 2);
        assertEquals("小王", text(a, R.id.tv_name));
        assertEquals("爱旅行", text(a, R.id.tv_content));
        assertEquals(R.drawable.sex_girl, background(a, R.id.img_sex));

        // A null signature shows the placeholder text, and sex 1 maps to sex_man while sex 2 maps
        // to sex_girl.
        ArticlePersonalMessageActivity b = open("小李", null, 1);
        assertEquals("此用户还没有设置个性签名！", text(b, R.id.tv_content));
        assertEquals(R.drawable.sex_man, background(b, R.id.img_sex));
    }

    @Test
    public void anUnknownSexShowsNoIcon() {
        // Sex 0, with an empty signature, leaves the sex icon without any background.
        assertEquals(0, background(open("小张", "", 0), R.id.img_sex));
    }

    @Test
    public void backCloses() {
        ArticlePersonalMessageActivity a = open("小王", "爱旅行", 2);
        a.findViewById(R.id.iv_me_back).performClick();
        assertTrue(a.isFinishing());
    }
}
