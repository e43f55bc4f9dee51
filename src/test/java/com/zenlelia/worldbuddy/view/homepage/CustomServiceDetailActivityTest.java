/*
 * Drives the service-package page through Robolectric, with each test opening it from an intent
 * built by open and then reading or tapping its views. The page's sections live in a RecyclerView,
 * so sections lays that list out by hand before any row inside it can be found, and bookingRow
 * picks the fourth row. An empty price marks a custom package, which changes the header and the
 * booking row. The booking tests talk to the server behind BackendRule and wait for its answers.
 * The phone tests differ only in whether CALL_PHONE is granted before the page opens.
 */
package com.zenlelia.worldbuddy.view.homepage;

import static com.zenlelia.worldbuddy.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.Lists;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.utils.CacheUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

/** A service package's page: its header, the four section tabs, booking and the service phone. */
@RunWith(RobolectricTestRunner.class)
public class CustomServiceDetailActivityTest {

    @Rule
    public final BackendRule server = new BackendRule();

    /**
     * Text colour of the highlighted section tab; GREY is the colour of every other tab.
     */
    private static final int RED = Color.parseColor("#f66e6b");
    private static final int GREY = Color.parseColor("#333333");

    /**
     * Opens the page with the extras it reads; an empty price gives the custom package, and "120"
     * gives a priced one shown as "$120".
     */
    private static CustomServiceDetailActivity open(String price) {
        Intent intent = new Intent()
                .putExtra("name", "新生套餐")
                .putExtra("introduce", "接机和住宿")
                .putExtra("price", price)
                .putExtra("id", "7")
                .putStringArrayListExtra("item_id", new ArrayList<>(Arrays.asList("3", "5")));
        return Screens.start(CustomServiceDetailActivity.class, intent);
    }

    /** The page's list of sections, laid out so that all four rows are there. */
    private static RecyclerView sections(CustomServiceDetailActivity activity) {
        // Inside the list, its four rows, the booking row among them, exist only after the
        // explicit measure and layout below.
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rl_content);
        // The list is measured and laid out at a fixed 1080 by 6000 pixels, tall enough for all
        // four rows to be bound at once, so that getChildAt(0..3) works.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        // Fails early if the page ever has a different number of sections, since bookingRow and
        // the tab test index rows by position.
        assertEquals(4, list.getChildCount());
        return list;
    }

    private static View bookingRow(CustomServiceDetailActivity activity) {
        // The last row holds the booking button, the price detail and the service-phone icon used
        // below.
        return sections(activity).getChildAt(3);
    }

    @Test
    public void theHeaderShowsThePackageFromTheList() {
        CustomServiceDetailActivity activity = open("120");
        assertEquals("新生套餐", text(activity.findViewById(android.R.id.content), R.id.tv_package_name));
        assertEquals("接机和住宿", text(activity.findViewById(android.R.id.content), R.id.tv_package_intro));
        assertEquals("$120", text(activity.findViewById(android.R.id.content), R.id.tv_package_price));
    }

    @Test
    public void aCustomPackageHasNoPriceAndOffersToCustomise() {
        CustomServiceDetailActivity activity = open("");
        // With no price the header price is hidden but keeps its space (INVISIBLE, not GONE).
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_package_price).getVisibility());
        View row = bookingRow(activity);
        assertEquals("定制服务", ((Button) row.findViewById(R.id.btn_order_service)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_price_detail).getVisibility());
    }

    @Test
    public void tappingASectionTabHighlightsOnlyThatTab() {
        CustomServiceDetailActivity activity = open("120");
        // The first tab is already highlighted before any tap.
        assertEquals(RED, ((TextView) activity.findViewById(R.id.tv_aboutus)).getCurrentTextColor());
        activity.findViewById(R.id.ll_price_intro).performClick();
        assertEquals(RED, ((TextView) activity.findViewById(R.id.tv_price_intro)).getCurrentTextColor());
        assertEquals(GREY, ((TextView) activity.findViewById(R.id.tv_aboutus)).getCurrentTextColor());
        assertEquals(GREY, ((TextView) activity.findViewById(R.id.tv_service_introduce)).getCurrentTextColor());
        assertEquals(GREY, ((TextView) activity.findViewById(R.id.tv_service)).getCurrentTextColor());
    }

    @Test
    public void theServiceSectionNamesItsFiveServices() {
        // The second section row carries the TabLayout of services.
        TabLayout tabs = (TabLayout) sections(open("120")).getChildAt(1).findViewById(R.id.tab_fragmentread);
        Screens.assertTabs(tabs, "新生接机", "入学陪同", "物品购买", "卡片办理", "临时住宿");
    }

    @Test
    public void aCustomServiceIsBuiltFromTheServersItemsAndOrderedAtTheirSum() throws Exception {
        // A sign-in token goes into the app cache before the page opens, for the custom-order flow
        // that follows.
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "token", "tk-2-c41d07");
        CustomServiceDetailActivity activity = open("");
        bookingRow(activity).findViewById(R.id.btn_order_service).performClick();
        // The condition checks for the order button, not just any dialog, so the wait only ends
        // once the item-choice dialog has been built from the server's reply.
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_order) != null, 5000));
        Dialog choice = ShadowDialog.getLatestDialog();
        RecyclerView items = (RecyclerView) choice.findViewById(R.id.rl_detail);
        assertEquals(5, items.getAdapter().getItemCount());
        // Rows 0 and 4 are the first and last of the five items the server returns.
        Button pickup = (Button) Lists.row(items, 0).findViewById(R.id.btn_name);
        Button stay = (Button) Lists.row(items, 4).findViewById(R.id.btn_name);
        assertEquals("新生接机", pickup.getText().toString());
        assertEquals("临时住宿", stay.getText().toString());
        pickup.performClick();
        stay.performClick();
        // The dialog sums the two picked items to 320 and shows it with a "$" prefix.
        assertEquals("$320", text(choice.getWindow().getDecorView(), R.id.tv_price_all));
        choice.findViewById(R.id.btn_order).performClick();
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals(ServiceOrderMessageActivity.class.getName(), order.getComponent().getClassName());
        // The order screen gets the same total as a bare number, and the ids of the two picked
        // items.
        assertEquals("320", order.getStringExtra("price"));
        assertEquals(Arrays.asList("1", "5"), order.getStringArrayListExtra("id"));
    }

    private static AlertDialog confirmServicePhone(CustomServiceDetailActivity activity) {
        // Taps the service-phone icon, confirms the dialog it shows and checks that the dialog has
        // closed; what follows depends on the CALL_PHONE grant.
        bookingRow(activity).findViewById(R.id.img_kefu).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog counts as closed only after the queued work on the main thread has run.
        Screens.idle();
        assertFalse(dialog.isShowing());
        return dialog;
    }

    @Test
    public void callingTheServiceWithoutPhonePermissionAsksForIt() {
        CustomServiceDetailActivity activity = open("120");
        confirmServicePhone(activity);
        // Without the grant the page asks for CALL_PHONE instead of calling.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // A started intent is tolerated here as long as it is not a call.
        assertFalse(next != null && Intent.ACTION_CALL.equals(next.getAction()));
    }

    @Test
    public void callingTheServiceWithPermissionDialsIt() {
        // Granted before the page opens, so confirming dials straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        CustomServiceDetailActivity activity = open("120");
        confirmServicePhone(activity);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:010-55501234", call.getDataString());
    }

    @Test
    public void backClosesThePage() {
        CustomServiceDetailActivity activity = open("120");
        activity.findViewById(R.id.iv_fr).performClick();
        assertTrue(activity.isFinishing());
    }
}
