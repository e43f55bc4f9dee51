package com.zenlelia.worldbuddy.controller.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.controller.adapter.ServerTecAdapter;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.view.activity.PageHomeImgActivity;
import com.zenlelia.worldbuddy.view.homepage.FirstLoginMessageActivity;
import com.zenlelia.worldbuddy.view.minePage.LoginPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;

/** The parents' services page: the customer line, the profile prompt, and its service tiles. */
@RunWith(RobolectricTestRunner.class)
public class ServeFragmentTest {

    private static FragmentActivity host() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ServeFragment()).commitNow();
        return activity;
    }

    private static void callCustomerLine(FragmentActivity activity) {
        activity.findViewById(R.id.tv_churchyard).performClick();
        // The fragment uses the support library's dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
    }

    @Test
    public void theCustomerLineCallsOnceThePhoneIsAllowed() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        FragmentActivity activity = host();
        callCustomerLine(activity);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:010-55501234", call.getDataString());
    }

    @Test
    public void theCustomerLineAsksForThePhonePermissionFirst() {
        FragmentActivity activity = host();
        callCustomerLine(activity);
        assertEquals(Manifest.permission.CALL_PHONE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void theTitleOpensTheFirstProfileForm() {
        FragmentActivity activity = host();
        activity.findViewById(R.id.rl_title).performClick();
        assertEquals(FirstLoginMessageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    // ---------------------------------------------------------------- tiles (ServerTecAdapter)

    private static RecyclerView tiles(FragmentActivity activity, String... names) {
        ArrayList<HashMap<String, Object>> items = new ArrayList<>();
        for (String name : names) {
            HashMap<String, Object> tile = new HashMap<>();
            tile.put("itemImage", R.drawable.xshk);
            tile.put("itemText", name);
            items.add(tile);
        }
        RecyclerView grid = activity.findViewById(R.id.serve_viewPage);
        grid.setLayoutManager(new GridLayoutManager(activity, 4));
        grid.setAdapter(new ServerTecAdapter(activity, items));
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 2000);
        return grid;
    }

    @Test
    public void aTileShowsItsName() {
        RecyclerView grid = tiles(host(), "探望子女", "学生汇款");
        assertEquals("学生汇款", ((TextView) grid.getChildAt(1).findViewById(R.id.tv_tatle)).getText().toString());
    }

    @Test
    public void servicesNotYetOpenSaySo() {
        RecyclerView grid = tiles(host(), "探望子女", "签证管家");
        grid.getChildAt(0).findViewById(R.id.rl_img).performClick();
        assertEquals("暂未开通", ShadowToast.getTextOfLatestToast());
        grid.getChildAt(1).findViewById(R.id.rl_img).performClick();
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendingMoneySignedOutOpensTheSignIn() {
        FragmentActivity activity = host();
        tiles(activity, "学生汇款").getChildAt(0).findViewById(R.id.rl_img).performClick();
        assertEquals(LoginPageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sendingMoneySignedInOpensThePartnersPage() {
        FragmentActivity activity = host();
        CacheUtils.putBoolean(activity, "isLogin", true);
        tiles(activity, "学生汇款").getChildAt(0).findViewById(R.id.rl_img).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PageHomeImgActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("38", next.getStringExtra("b_id"));
        assertEquals("易思汇", next.getStringExtra("b_title"));
        assertEquals("https://lxf.easytransfer.cn/third_party?id=99018", next.getStringExtra("b_url"));
    }

    @Test
    public void noServerMeansNoTilesYet() throws Exception {
        FragmentActivity activity = host();
        Screens.waitFor(() -> false, 1500);
        assertNull(((RecyclerView) activity.findViewById(R.id.serve_viewPage)).getAdapter());
    }
}
