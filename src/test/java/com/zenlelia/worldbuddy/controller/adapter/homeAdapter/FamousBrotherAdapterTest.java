/*
 * Tests FamousBrotherAdapter through a RecyclerView from the Lists helper. It uses two seniors:
 * one priced "30" with a rating of "4.5", and one priced "0.00" with no rating, which covers paid
 * rows, free rows and a missing rating. A row shows nickname, school, major, price and rating. A
 * tap on the row starts FamousBrotherMessageActivity with the senior's fields as extras. A long
 * press on the content area opens a confirm dialog. The row is removed only when the positive
 * button is pressed. A null list gives an adapter with no items.
 */
package com.zenlelia.worldbuddy.controller.adapter.homeAdapter;

import static com.zenlelia.worldbuddy.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;

import com.zenlelia.worldbuddy.Lists;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.bean.homePageBean.FamousListBean;
import com.zenlelia.worldbuddy.view.homepage.famousbrother.FamousBrotherMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** Rows of the seniors list: who, where, what it costs; tap for details, long press to delete. */
@RunWith(RobolectricTestRunner.class)
public class FamousBrotherAdapterTest {

    /**
     * The rating is typed Object because setPf takes one; callers pass a String or null. The u_id
     * is 100 plus id, so the extra "101" can be told apart from the id "1".
     */
    private static FamousListBean.DataBeanX.DataBean senior(int id, String nickname, String price, Object rating) {
        FamousListBean.DataBeanX.DataBean.UserInfoPublicBean user = new FamousListBean.DataBeanX.DataBean.UserInfoPublicBean();
        user.setU_nickname(nickname);
        user.setU_img("http://img.example/" + id + ".png");
        user.setU_sex(1);
        FamousListBean.DataBeanX.DataBean senior = new FamousListBean.DataBeanX.DataBean();
        senior.setId(id);
        senior.setU_id(100 + id);
        senior.setSchool("UCLA");
        senior.setMajor("计算机");
        senior.setPrice(price);
        senior.setPf(rating);
        senior.setUser_info_public(user);
        return senior;
    }

    private static List<FamousListBean.DataBeanX.DataBean> seniors() {
        List<FamousListBean.DataBeanX.DataBean> items = new ArrayList<>();
        // The rating arrives as the string "4.5", and the row's RatingBar must show it as 4.5.
        items.add(senior(1, "老王", "30", "4.5"));
        // A price of "0.00" is what makes this row free. The null rating also checks that binding
        // survives a missing rating.
        items.add(senior(2, "小李", "0.00", null));
        return items;
    }

    @Test
    public void aRowShowsTheSeniorAndThePrice() {
        RecyclerView list = Lists.show(Lists.host(), new FamousBrotherAdapter(Lists.host(), seniors(), "tok"));
        View row = Lists.row(list, 0);
        assertEquals("老王", text(row, R.id.tv_teacher));
        // The adapter puts a leading space before school and major. The price is followed by a
        // full-width dollar sign and "/H".
        assertEquals(" UCLA", text(row, R.id.tv_school));
        assertEquals(" 计算机", text(row, R.id.tv_major));
        assertEquals("30＄/H", text(row, R.id.tv_price));
        assertEquals(4.5f, ((RatingBar) row.findViewById(R.id.rb_famous)).getRating(), 0.001);
        // On a paid row the free mark is GONE and takes no space. On a free row the price is only
        // INVISIBLE and still takes its space.
        assertEquals(View.GONE, row.findViewById(R.id.img_free).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_price).getVisibility());
    }

    @Test
    public void aFreeSeniorShowsTheFreeMarkInsteadOfAPrice() {
        RecyclerView list = Lists.show(Lists.host(), new FamousBrotherAdapter(Lists.host(), seniors(), "tok"));
        View row = Lists.row(list, 1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_free).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.tv_price).getVisibility());
    }

    @Test
    public void tappingOpensTheSeniorsDetails() {
        Activity host = Lists.host();
        RecyclerView list = Lists.show(host, new FamousBrotherAdapter(host, seniors(), "tok"));
        Lists.tap(Lists.row(list, 0));
        // The numeric id and u_id are passed as strings ("1" and "101"), while sex is still an int
        // extra.
        Intent details = shadowOf(host).getNextStartedActivity();
        assertEquals(FamousBrotherMessageActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("老王", details.getStringExtra("full_name"));
        assertEquals(1, details.getIntExtra("sex", 0));
        assertEquals("UCLA", details.getStringExtra("school"));
        assertEquals("30", details.getStringExtra("price"));
        assertEquals("1", details.getStringExtra("id"));
        assertEquals("101", details.getStringExtra("uid"));
        assertEquals("http://img.example/1.png", details.getStringExtra("avatar"));
    }

    @Test
    public void aLongPressDeletesAfterConfirming() {
        Activity host = Lists.host();
        List<FamousListBean.DataBeanX.DataBean> items = seniors();
        RecyclerView list = Lists.show(host, new FamousBrotherAdapter(host, items, "tok"));

        // The long press goes to ll_famous_content, the view that carries the long-click listener,
        // not to the row root.
        Lists.row(list, 0).findViewById(R.id.ll_famous_content).performLongClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定删除此次发布?", shadowOf(confirm).getMessage().toString());
        // The negative button cancels. After the looper runs, both items remain.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        assertEquals(2, list.getAdapter().getItemCount());

        Lists.row(list, 0).findViewById(R.id.ll_famous_content).performLongClick();
        // The positive button removes row 0, so the count drops to 1 and the second senior moves
        // up to position 0.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("小李", text(Lists.row(list, 0), R.id.tv_teacher));
    }

    @Test
    public void noListShowsNoRows() {
        // Given a null list, getItemCount returns 0 instead of throwing, and no view holder exists
        // for position 0.
        RecyclerView list = Lists.show(Lists.host(), new FamousBrotherAdapter(Lists.host(), null, "tok"));
        assertEquals(0, list.getAdapter().getItemCount());
        assertNull(list.findViewHolderForAdapterPosition(0));
    }
}
