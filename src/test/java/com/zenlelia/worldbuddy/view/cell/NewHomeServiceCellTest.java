/*
 * Checks that the home page's service cell, which holds an inner horizontal RecyclerView, shows
 * one entry per service model even after its row is bound a second time. cell() builds two
 * services: one whose click logic jumps to CourseTutorActivity with a small bundle, and one that
 * shows a toast. strip() binds the cell into an outer adapter and returns the inner list from row
 * 0. The test reuses that outer adapter to force a rebind, lays the views out again and counts the
 * inner items.
 */
package com.zenlelia.worldbuddy.view.cell;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.zenlelia.worldbuddy.Lists;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.view.homepage.CourseTutorActivity;
import com.zenlelia.worldbuddy.view.recycler.RVSimpleAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The home page's row of services: one entry per service, in a horizontal strip. */
@RunWith(RobolectricTestRunner.class)
public class NewHomeServiceCellTest {

    /**
     * Every service gets the same local drawable, so the entries differ only in title and click
     * logic.
     */
    private static NewHomeServiceItemCell.ViewModel service(String title, NewHomeServiceItemCell.ViewModel.ClickLogic logic) {
        NewHomeServiceItemCell.ViewModel model = new NewHomeServiceItemCell.ViewModel();
        model.setTitle(title);
        model.setLocalImage(R.drawable.empty_image);
        model.setClickLogic(logic);
        return model;
    }

    /**
     * The adapter is passed in rather than made here, so the test can later call notifyItemChanged
     * on this same adapter.
     */
    private static RecyclerView strip(Activity host, NewHomeServiceCell cell, RVSimpleAdapter adapter) {
        adapter.add(cell);
        RecyclerView list = Lists.show(host, adapter);
        return Lists.row(list, 0).findViewById(R.id.rl_new_home_service);
    }

    private static NewHomeServiceCell cell() {
        // Both click kinds are present, and the expected count of 2 is simply the size of this
        // list.
        NewHomeServiceItemCell.ViewModel.ClickLogic jump = new NewHomeServiceItemCell.ViewModel.ClickLogic();
        jump.setDealType(NewHomeServiceItemCell.ViewModel.ClickLogic.CLICK_TYPE_JUMP);
        jump.setOrderPage(CourseTutorActivity.class);
        jump.setOrderBundle(Collections.singletonMap("from", "home"));
        NewHomeServiceItemCell.ViewModel.ClickLogic soon = new NewHomeServiceItemCell.ViewModel.ClickLogic();
        soon.setDealType(NewHomeServiceItemCell.ViewModel.ClickLogic.CLICK_TYPE_TOAST);
        soon.setToastMessage("敬请期待");
        List<NewHomeServiceItemCell.ViewModel> services = new ArrayList<>();
        services.add(service("课程辅导", jump));
        services.add(service("租车", soon));
        NewHomeServiceCell.ViewModel model = new NewHomeServiceCell.ViewModel();
        model.setViewModelList(services);
        return new NewHomeServiceCell(model);
    }

    @Test
    public void bindingAgainDoesNotRepeatTheServices() {
        RVSimpleAdapter adapter = new RVSimpleAdapter();
        RecyclerView strip = strip(Lists.host(), cell(), adapter);
        // Marks row 0 changed so the same cell is bound into the row once more; a cell that
        // appended its services on every bind would then hold 4 entries instead of 2.
        adapter.notifyItemChanged(0);
        // Lays out the view two levels above the strip so the pending change is applied before the
        // count is read.
        Lists.layout((android.view.View) strip.getParent().getParent());
        assertEquals(2, strip.getAdapter().getItemCount());
    }
}
