/*
 * Tests AppointReleaseAdapter, the rows of the user's released appointments, through a
 * RecyclerView from the Lists helper. Three appointments differ only in id, class_id, sex and
 * payment, so each difference in a row comes from those codes. class_id 2 shows the food label, 6
 * shows the travel label, and 1 shows the item's own title. Sex 1 means men only, 2 means women
 * only, and 0 means no limit. Payment "1", "2" and "3" give three payer labels. A tap opens
 * AppointInviteActivity with the item's fields. A confirmed long press removes the row.
 */
package com.zenlelia.worldbuddy.controller.adapter.mineAdapter;

import static com.zenlelia.worldbuddy.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenlelia.worldbuddy.Lists;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.bean.mineBean.NewAppointReleaseListBean;
import com.zenlelia.worldbuddy.view.homepage.appoint.AppointInviteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** Rows of my released appointments: kind and place, date, who may come, who pays. */
@RunWith(RobolectricTestRunner.class)
public class AppointReleaseAdapterTest {

    /**
     * Title, place, user, dates and content are the same for every item. The image URL changes
     * with id so the invite intent can be matched to its row.
     */
    private static NewAppointReleaseListBean.DataBean appointment(int id, int kind, int sex, String payment) {
        NewAppointReleaseListBean.DataBean item = new NewAppointReleaseListBean.DataBean();
        item.setId(id);
        item.setClass_id(kind);
        item.setSex(sex);
        item.setPayment(payment);
        item.setUser_id("7");
        item.setTitle("桌游");
        item.setPosition("学生中心");
        item.setContent("一起来");
        item.setImg("http://img.example/a" + id + ".png");
        item.setStart_time("2019-05-02 18:00");
        // created_at is a full date and time, but the row shows only the date, after a leading
        // space: " 2019-05-01". start_time is shown whole after a prefix.
        item.setCreated_at("2019-05-01 09:30:00");
        return item;
    }

    private static List<NewAppointReleaseListBean.DataBean> appointments() {
        List<NewAppointReleaseListBean.DataBean> items = new ArrayList<>();
        // class_id as the release screen sends it: 1 others (its own title), 2 food ... 6 travel.
        items.add(appointment(1, 2, 1, "1"));
        // Kind 1 has no fixed label, so the row shows the title "桌游" in front of the place.
        items.add(appointment(2, 1, 2, "2"));
        items.add(appointment(3, 6, 0, "3"));
        return items;
    }

    @Test
    public void eachRowShowsKindDateSexAndPayment() {
        Activity host = Lists.host();
        // The fourth argument is an image URL that no assertion here reads.
        RecyclerView list = Lists.show(host, new AppointReleaseAdapter(host, appointments(), "tok", "http://img.example/me.png"));
        View food = Lists.row(list, 0);
        assertEquals("美食 - 学生中心", text(food, R.id.tv_introduce));
        assertEquals(" 2019-05-01", text(food, R.id.tv_time));
        assertEquals("时间：2019-05-02 18:00", text(food, R.id.tv_start_time));
        assertEquals("仅限男性", text(food, R.id.tv_sex));
        assertEquals("你买单", text(food, R.id.tv_pay));

        View own = Lists.row(list, 1);
        assertEquals("桌游 - 学生中心", text(own, R.id.tv_introduce));
        assertEquals("仅限女性", text(own, R.id.tv_sex));
        assertEquals("我买单", text(own, R.id.tv_pay));

        View travel = Lists.row(list, 2);
        assertEquals("旅行 - 学生中心", text(travel, R.id.tv_introduce));
        assertEquals("不限", text(travel, R.id.tv_sex));
        assertEquals("AA制", text(travel, R.id.tv_pay));
    }

    @Test
    public void tappingOpensTheInvitation() {
        Activity host = Lists.host();
        RecyclerView list = Lists.show(host, new AppointReleaseAdapter(host, appointments(), "tok", "me.png"));
        // Row 1 is the item with id 2 and kind 1, so the intent must carry its own title and
        // image.
        Lists.row(list, 1).findViewById(R.id.ll_famous_content).performClick();
        Intent invite = shadowOf(host).getNextStartedActivity();
        assertEquals(AppointInviteActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals("7", invite.getStringExtra("u_id"));
        // classId and sex are int extras. payment, u_id and time are passed through as the strings
        // they were stored as.
        assertEquals(1, invite.getIntExtra("classId", 0));
        assertEquals("桌游", invite.getStringExtra("title"));
        assertEquals("2", invite.getStringExtra("payment"));
        assertEquals("2019-05-02 18:00", invite.getStringExtra("time"));
        assertEquals(2, invite.getIntExtra("sex", -1));
        assertEquals("http://img.example/a2.png", invite.getStringExtra("imageUrl"));
    }

    @Test
    public void aLongPressDeletesAfterConfirming() {
        Activity host = Lists.host();
        RecyclerView list = Lists.show(host, new AppointReleaseAdapter(host, appointments(), "tok", "me.png"));
        Lists.row(list, 1).findViewById(R.id.ll_famous_content).performLongClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定删除此次发布?", shadowOf(confirm).getMessage().toString());
        // Confirming removes row 1, the item with id 2. The count drops from 3 to 2 and the travel
        // item moves up to index 1.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("旅行 - 学生中心", text(Lists.row(list, 1), R.id.tv_introduce));
    }
}
