package com.zenlelia.worldbuddy.controller.adapter.homeAdapter;

import static com.zenlelia.worldbuddy.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlelia.worldbuddy.Lists;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.PeerDetailsBean;
import com.zenlelia.worldbuddy.bean.homePageBean.PeerNoBean;
import com.zenlelia.worldbuddy.view.homepage.OtherPerpeoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A post's details: the people who liked it, then its comments, each with a way to reply. */
@RunWith(RobolectricTestRunner.class)
public class PeerAdaptersTest {

    private static PeerDetailsBean.DataBean.UserlistBean liker(String id, String name) {
        PeerDetailsBean.DataBean.UserlistBean user = new PeerDetailsBean.DataBean.UserlistBean();
        user.setU_id(id);
        user.setU_nickname(name);
        return user;
    }

    private static PeerDetailsBean.OtherBean comment(String put, String putId, String replyId, String content) {
        PeerDetailsBean.OtherBean comment = new PeerDetailsBean.OtherBean();
        comment.setArt_id("55");
        comment.setPut(put);
        comment.setPut_id(putId);
        comment.setReply_id(replyId);
        comment.setCom_content(content);
        comment.setAdd_time("06-01 10:00");
        comment.setPut_img("http://img.example/" + put + ".png");
        return comment;
    }

    private static RecyclerView details(Activity host) {
        List<PeerDetailsBean.OtherBean> comments = Arrays.asList(
                comment("7", "小明", "小明", "好"),
                comment("7", "小明", "小红", "谢谢"),
                comment("9", "小红", "小明", "去哪"));
        List<PeerDetailsBean.DataBean.UserlistBean> likers = Arrays.asList(liker("3", "阿花"), liker("4", "阿草"));
        return Lists.show(host, new PeerRecycleViewAdapter(host, comments, likers, "7"));
    }

    private static RecyclerView inner(RecyclerView outer, int row, int id) {
        return Lists.row(outer, row).findViewById(id);
    }

    @Test
    public void theLikersAreListedAndOpenTheirProfiles() {
        Activity host = Lists.host();
        RecyclerView likers = inner(details(host), 0, R.id.zan_recycleView);
        assertEquals(2, likers.getAdapter().getItemCount());
        TextView first = Lists.row(likers, 0).findViewById(R.id.tv_zan);
        assertEquals("阿花、", first.getText().toString());
        assertEquals(Color.parseColor("#ffa995"), first.getCurrentTextColor());
        Lists.row(likers, 1).findViewById(R.id.tv_zan).performClick();
        Intent profile = shadowOf(host).getNextStartedActivity();
        assertEquals(OtherPerpeoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("4", profile.getStringExtra("u_id"));
    }

    @Test
    public void ownCommentsHaveNoReplyButtonAndRepliesNameWhoTheyAnswer() {
        RecyclerView comments = inner(details(Lists.host()), 1, R.id.peer_recycleView);
        View own = Lists.row(comments, 0);
        assertEquals("小明", text(own, R.id.tv_content));
        assertEquals("06-01 10:00", text(own, R.id.tv_author));
        assertEquals("好", text(own, R.id.tv_nickna));
        assertEquals(View.GONE, own.findViewById(R.id.tv_count_details).getVisibility());
        assertEquals("回复 ->小红:谢谢", text(Lists.row(comments, 1), R.id.tv_nickna));
        View other = Lists.row(comments, 2);
        assertEquals("回复 ->小明:去哪", text(other, R.id.tv_nickna));
        assertEquals(View.VISIBLE, other.findViewById(R.id.tv_count_details).getVisibility());
    }

    @Test
    public void aReplyNeedsTextThenCloses() {
        RecyclerView comments = inner(details(Lists.host()), 1, R.id.peer_recycleView);
        Lists.row(comments, 2).findViewById(R.id.tv_count_details).performClick();
        Dialog reply = ShadowDialog.getLatestDialog();
        assertTrue(reply.isShowing());
        reply.findViewById(R.id.btn_pop).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertTrue(reply.isShowing());
        ((EditText) reply.findViewById(R.id.text_content)).setText("周末去海边");
        reply.findViewById(R.id.btn_pop).performClick();
        assertFalse(reply.isShowing());
    }

    @Test
    public void anAvatarOpensThatPersonsProfile() {
        Activity host = Lists.host();
        RecyclerView comments = inner(details(host), 1, R.id.peer_recycleView);
        Lists.row(comments, 2).findViewById(R.id.iv_con_peer).performClick();
        Intent profile = shadowOf(host).getNextStartedActivity();
        assertEquals(OtherPerpeoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("9", profile.getStringExtra("u_id"));
    }

    @Test
    public void aPostWithoutCommentsListsItsLikersInOneRow() {
        Activity host = Lists.host();
        PeerNoBean.DataBean.UserlistBean liker = new PeerNoBean.DataBean.UserlistBean();
        liker.setU_id("5");
        liker.setU_nickname("阿木");
        List<PeerNoBean.DataBean.UserlistBean> likers = new ArrayList<>();
        likers.add(liker);
        RecyclerView outer = Lists.show(host, new NoShowAdapter(host, likers));
        assertEquals(1, outer.getAdapter().getItemCount());
        RecyclerView names = inner(outer, 0, R.id.zan_recycleView);
        assertEquals("阿木、", text(Lists.row(names, 0), R.id.tv_zan));
        Lists.row(names, 0).findViewById(R.id.tv_zan).performClick();
        assertEquals("5", shadowOf(host).getNextStartedActivity().getStringExtra("u_id"));
    }
}
