package com.zenlelia.worldbuddy.view.homepage;

import static com.zenlelia.worldbuddy.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.bean.homePageBean.ArticleDetailsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An article's author: shown from what the article screen hands over; follow and chat ask the server. */
@RunWith(RobolectricTestRunner.class)
public class ArticlePersonalMessageActivityTest {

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
        return view.getBackground() == null ? 0 : shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void theAuthorIsShownWithSignatureAndSex() {
        ArticlePersonalMessageActivity a = open("小王", "爱旅行", 2);
        assertEquals("小王", text(a, R.id.tv_name));
        assertEquals("爱旅行", text(a, R.id.tv_content));
        assertEquals(R.drawable.sex_girl, background(a, R.id.img_sex));

        ArticlePersonalMessageActivity b = open("小李", null, 1);
        assertEquals("此用户还没有设置个性签名！", text(b, R.id.tv_content));
        assertEquals(R.drawable.sex_man, background(b, R.id.img_sex));
    }

    @Test
    public void anUnknownSexShowsNoIcon() {
        assertEquals(0, background(open("小张", "", 0), R.id.img_sex));
    }

    @Test
    public void backCloses() {
        ArticlePersonalMessageActivity a = open("小王", "爱旅行", 2);
        a.findViewById(R.id.iv_me_back).performClick();
        assertTrue(a.isFinishing());
    }
}
