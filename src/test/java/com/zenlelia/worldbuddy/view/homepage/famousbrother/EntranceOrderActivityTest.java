/*
 * Tests the entrance-service package screen under Robolectric with a backend rule. One test signs
 * in through a cached token and waits for the server's package cards. It then opens one card into
 * the detail screen and books it there, checking the price and service ids passed on. Other tests
 * cover the five service tabs and their pages, the custom-package launch, the service-phone dialog
 * with and without CALL_PHONE permission, a blank package card, and the back button. The card
 * helper skips the network by parsing a local JSON string and putting a CustomPackageAdapter on
 * the grid directly.
 */
package com.zenlelia.worldbuddy.view.homepage.famousbrother;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.Lists;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.bean.homePageBean.CustomPackageBean;
import com.zenlelia.worldbuddy.controller.adapter.homeAdapter.CustomPackageAdapter;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.view.homepage.CustomServiceDetailActivity;
import com.zenlelia.worldbuddy.view.homepage.ServiceOrderMessageActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The entrance-service packages: the five services, the package cards, customising and the service phone. */
@RunWith(RobolectricTestRunner.class)
public class EntranceOrderActivityTest {

    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void thePackagesComeFromTheServerAndOneIsBookedWithItsItems() throws Exception {
        // The token is cached before the screen starts, so its first request already carries it.
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "token", "tk-2-c41d07");
        EntranceOrderActivity activity = Screens.start(EntranceOrderActivity.class);
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.rcl_package);
        assertTrue(Screens.waitFor(() -> grid.getAdapter() != null, 10000));
        // Three packages are expected, and the card at position 1 is the one that gets booked.
        assertEquals(3, grid.getAdapter().getItemCount());
        View card = Lists.row(grid, 1);
        assertEquals("入学全程套餐", ((TextView) card.findViewById(R.id.tv_package_name)).getText().toString());
        assertEquals("$520", ((TextView) card.findViewById(R.id.tv_package_price)).getText().toString());
        Lists.tap(card);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomServiceDetailActivity.class.getName(), detail.getComponent().getClassName());

        // Robolectric does not launch started activities, so the captured intent is used to start
        // the detail screen with the package extras it carries.
        CustomServiceDetailActivity page = Screens.start(CustomServiceDetailActivity.class, detail);
        assertEquals("$520", Screens.text(page, R.id.tv_package_price));
        // Row 3 of the detail list is taken as the booking section.
        View booking = Lists.row((RecyclerView) page.findViewById(R.id.rl_content), 3);
        // The booking section shows what the server's five services cost one by one.
        assertTrue(Screens.waitFor(() -> "$610".equals(Screens.text(booking, R.id.tv_price_low)), 10000));
        booking.findViewById(R.id.btn_order_service).performClick();
        Intent order = shadowOf(page).getNextStartedActivity();
        assertEquals(ServiceOrderMessageActivity.class.getName(), order.getComponent().getClassName());
        // The price is passed without the dollar sign, and the ids are expected as "1" to "5" in
        // this order.
        assertEquals("520", order.getStringExtra("price"));
        assertEquals(Arrays.asList("1", "2", "3", "4", "5"), order.getStringArrayListExtra("id"));
    }

    @Test
    public void theFiveEntranceServicesHaveATabEachWithItsPage() {
        EntranceOrderActivity activity = Screens.start(EntranceOrderActivity.class);
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_fragmentread);
        Screens.assertTabs(tabs, "新生接机", "入学陪同", "物品购买", "卡片办理", "临时住宿");
        tabs.getTabAt(1).select();
        // Running the looper lets the pager handle the tab change before its current item is read.
        Screens.idle();
        ViewPager pages = (ViewPager) activity.findViewById(R.id.vp_fragmentread);
        assertEquals(1, pages.getCurrentItem());
        // Relies on the fragment manager listing the pages in tab order, so index 1 is the second
        // tab's page.
        Fragment escort = activity.getSupportFragmentManager().getFragments().get(1);
        // The expected text starts with two full-width spaces used as indentation, so they must
        // match exactly.
        assertEquals("　　校园陪同", Screens.text(escort.getView(), R.id.img_introduce));
    }

    @Test
    public void customisingOpensAnEmptyPackageToChooseServicesIn() {
        EntranceOrderActivity activity = Screens.start(EntranceOrderActivity.class);
        activity.findViewById(R.id.btn_custom_service).performClick();
        Intent custom = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomServiceDetailActivity.class.getName(), custom.getComponent().getClassName());
        assertEquals("私人订制服务", custom.getStringExtra("name"));
        assertEquals("点击定制服务选择属于您的私人订制服务", custom.getStringExtra("introduce"));
        // For a custom package the price extra is an empty string, not a missing extra.
        assertEquals("", custom.getStringExtra("price"));
    }

    /**
     * Opens the phone dialog, presses its positive button, runs pending work and checks that the
     * dialog closed. It returns the dialog for further checks.
     */
    private static AlertDialog confirmServicePhone(EntranceOrderActivity activity) {
        activity.findViewById(R.id.telephone).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertFalse(dialog.isShowing());
        return dialog;
    }

    @Test
    public void callingTheServiceWithoutPhonePermissionAsksForIt() {
        EntranceOrderActivity activity = Screens.start(EntranceOrderActivity.class);
        confirmServicePhone(activity);
        // Without the grant, pressing confirm is expected to request CALL_PHONE as the first
        // permission of the request.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Passes when nothing was started, or when what started is not a call.
        assertFalse(next != null && Intent.ACTION_CALL.equals(next.getAction()));
    }

    @Test
    public void callingTheServiceWithPermissionDialsIt() {
        // The permission is granted before the screen starts, so confirming dials straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        EntranceOrderActivity activity = Screens.start(EntranceOrderActivity.class);
        confirmServicePhone(activity);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:010-55501234", call.getDataString());
    }

    @Test
    public void cancellingTheServicePhoneDialsNothing() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        EntranceOrderActivity activity = Screens.start(EntranceOrderActivity.class);
        activity.findViewById(R.id.telephone).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        assertFalse(dialog.isShowing());
        // Cancelling may start no activity of any kind, not just no call.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Shows the package cards as the screen does when the package list answers. */
    private static View card(EntranceOrderActivity activity, String json, int position) {
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.rcl_package);
        // Parses the JSON with Gson and hands the bean's data list to the adapter, as the screen
        // does when the package list answers.
        grid.setAdapter(new CustomPackageAdapter(activity, new Gson().fromJson(json, CustomPackageBean.class).getData()));
        grid.setLayoutManager(new GridLayoutManager(activity, 2));
        // Lays the grid out so child views exist. getChildAt uses the on-screen child index, which
        // matches the position only while every card is laid out, as it is for these two.
        Lists.layout(grid);
        return grid.getChildAt(position);
    }

    /**
     * The second package has an empty title, content and item list and a price of "0", so it is a
     * card with nothing to show.
     */
    private static final String PACKAGES = "{\"data\":["
            + "{\"package\":{\"id\":7,\"title\":\"新生套餐\",\"photo\":\"\",\"price\":\"120\",\"content\":\"接机和住宿\",\"item_id\":[\"3\",\"5\"]}},"
            + "{\"package\":{\"id\":8,\"title\":\"\",\"photo\":\"\",\"price\":\"0\",\"content\":\"\",\"item_id\":[]}}]}";

    @Test
    public void aPackageWithoutNameOrTextOpensWithoutDetails() {
        EntranceOrderActivity activity = Screens.start(EntranceOrderActivity.class);
        Lists.tap(card(activity, PACKAGES, 1));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomServiceDetailActivity.class.getName(), detail.getComponent().getClassName());
        // A blank package opens the detail screen with no extras bundle at all.
        assertNull(detail.getExtras());
    }

    @Test
    public void backClosesTheScreen() {
        EntranceOrderActivity activity = Screens.start(EntranceOrderActivity.class);
        activity.findViewById(R.id.iv_fr).performClick();
        assertTrue(activity.isFinishing());
    }
}
