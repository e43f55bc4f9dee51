/*
 * Covers the cases screen and its custom-request dialog against a test backend from BackendRule.
 * openRequest() taps the ll_dz entry and returns the newest dialog once it is showing. The request
 * tests show that the dialog stays open with a toast when the phone number is missing. A complete
 * request lands in the backend's made_requests table under the stored u_id and closes the dialog.
 * The list test waits for the outer RecyclerView's adapter, then reads the list nested in its
 * first row.
 */
package com.zenlelia.worldbuddy.view.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The service cases and the "customise for me" request. */
@RunWith(RobolectricTestRunner.class)
public class AnLiDetailsActivityTest {

    private static Dialog openRequest(AnLiDetailsActivity activity) {
        Lists.tap(activity.findViewById(R.id.ll_dz));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void aRequestNeedsBothTheWishAndAPhone() {
        AnLiDetailsActivity activity = Screens.start(AnLiDetailsActivity.class);
        // Only the wish is filled in; the phone field stays empty, so the request is refused and
        // the dialog stays up.
        Dialog dialog = openRequest(activity);
        ((EditText) dialog.findViewById(R.id.et_yij)).setText("想找人陪同看房");
        dialog.findViewById(R.id.tv_my_tj).performClick();
        assertEquals("输入内容不可以为空哦", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void aSentRequestIsStoredAndThanked() throws InterruptedException {
        // The stored u_id "2" is what the saved request must carry.
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "u_id", "2");
        AnLiDetailsActivity activity = Screens.start(AnLiDetailsActivity.class);
        Dialog dialog = openRequest(activity);
        ((EditText) dialog.findViewById(R.id.et_yij)).setText("想找人陪同看房");
        ((EditText) dialog.findViewById(R.id.et_phone)).setText("13800000000");
        dialog.findViewById(R.id.tv_my_tj).performClick();
        // Success is known only by its toast, which is polled because the request is asynchronous.
        assertTrue(Screens.waitFor(() -> "提交定制服务成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(dialog.isShowing());
        // The saved row is found by its tel column, then checked for the user id and the content.
        Map<String, Object> request = server.backend().row("made_requests", "tel", "13800000000");
        assertEquals("2", request.get("u_id"));
        assertEquals("想找人陪同看房", request.get("con"));
    }

    @Test
    public void theServersCustomServicesAreListedAndOneOpens() throws InterruptedException {
        AnLiDetailsActivity activity = Screens.start(AnLiDetailsActivity.class);
        RecyclerView outer = (RecyclerView) activity.findViewById(R.id.recyclerview);
        // The adapter appears only once the server's data has arrived, so its presence marks the
        // list as loaded.
        assertTrue(Screens.waitFor(() -> outer.getAdapter() != null, 10000));
        // The custom services sit in a RecyclerView inside row 0 of the outer list, which
        // Lists.layout handles before the children are counted.
        RecyclerView list = (RecyclerView) Lists.row(outer, 0).findViewById(R.id.an_item_recycleView);
        Lists.layout(list);
        assertEquals(2, list.getChildCount());
        assertEquals("美国研究生申请定制", ((TextView) list.getChildAt(1).findViewById(R.id.tv_content)).getText().toString());
        assertEquals("名校学长一对一指导", ((TextView) list.getChildAt(1).findViewById(R.id.tv_author)).getText().toString());
        // Child 0 opens DetailsActivity with its own id "1" and title as extras; child 1 is a
        // different entry.
        Lists.tap(list.getChildAt(0));
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("1", details.getStringExtra("ma_id"));
        assertEquals("英国本科申请定制", details.getStringExtra("ma_title"));
    }

    @Test
    public void backClosesTheScreen() {
        AnLiDetailsActivity activity = Screens.start(AnLiDetailsActivity.class);
        activity.findViewById(R.id.iv_plan_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
