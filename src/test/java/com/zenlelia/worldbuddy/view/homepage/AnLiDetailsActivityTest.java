package com.zenlelia.worldbuddy.view.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenlelia.worldbuddy.Offline;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.bean.CustomListBean;
import com.zenlelia.worldbuddy.controller.adapter.homeAdapter.AnLiAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The service cases and the "customise for me" request. */
@RunWith(RobolectricTestRunner.class)
public class AnLiDetailsActivityTest {

    private static Dialog openRequest(AnLiDetailsActivity activity) {
        activity.findViewById(R.id.ll_dz).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void aRequestNeedsBothTheWishAndAPhone() {
        AnLiDetailsActivity activity = Screens.start(AnLiDetailsActivity.class);
        Dialog dialog = openRequest(activity);
        ((EditText) dialog.findViewById(R.id.et_yij)).setText("想找人陪同看房");
        dialog.findViewById(R.id.tv_my_tj).performClick();
        assertEquals("输入内容不可以为空哦", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void aRequestThatCannotBeSentLeavesItOpenToRetry() throws InterruptedException {
        AnLiDetailsActivity activity = Screens.start(AnLiDetailsActivity.class);
        Dialog dialog = openRequest(activity);
        ((EditText) dialog.findViewById(R.id.et_yij)).setText("想找人陪同看房");
        ((EditText) dialog.findViewById(R.id.et_phone)).setText("13800000000");
        ShadowToast.reset();
        dialog.findViewById(R.id.tv_my_tj).performClick();
        Offline.settle();
        assertTrue(dialog.isShowing());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /** Shows the cases as the screen does when its list answers. */
    private static RecyclerView cases(AnLiDetailsActivity activity) {
        RecyclerView outer = (RecyclerView) activity.findViewById(R.id.recyclerview);
        outer.setAdapter(new AnLiAdapter(activity, new Gson().fromJson("{\"data\":["
                + "{\"ma_id\":\"5\",\"ma_title\":\"纽约入学陪同\",\"ma_content\":\"两天办完入学\",\"ma_path\":\"\"},"
                + "{\"ma_id\":\"6\",\"ma_title\":\"波士顿接机\",\"ma_content\":\"凌晨到达也接\",\"ma_path\":\"\"}]}",
                CustomListBean.class).getData()));
        outer.setLayoutManager(new LinearLayoutManager(activity));
        outer.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        outer.layout(0, 0, 1080, 3000);
        RecyclerView inner = (RecyclerView) outer.getChildAt(0).findViewById(R.id.an_item_recycleView);
        inner.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        inner.layout(0, 0, 1080, 3000);
        return inner;
    }

    @Test
    public void theCasesAreListedWithTitleAndText() {
        RecyclerView list = cases(Screens.start(AnLiDetailsActivity.class));
        assertEquals(2, list.getChildCount());
        assertEquals("波士顿接机", ((TextView) list.getChildAt(1).findViewById(R.id.tv_content)).getText().toString());
        assertEquals("凌晨到达也接", ((TextView) list.getChildAt(1).findViewById(R.id.tv_author)).getText().toString());
    }

    @Test
    public void tappingACaseOpensIt() {
        AnLiDetailsActivity activity = Screens.start(AnLiDetailsActivity.class);
        cases(activity).getChildAt(0).findViewById(R.id.startegy_details).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("5", details.getStringExtra("ma_id"));
        assertEquals("纽约入学陪同", details.getStringExtra("ma_title"));
    }

    @Test
    public void backClosesTheScreen() {
        AnLiDetailsActivity activity = Screens.start(AnLiDetailsActivity.class);
        activity.findViewById(R.id.iv_plan_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
