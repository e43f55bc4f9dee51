/*
 * Robolectric tests for the real-name verification screen, opened either directly with a "status"
 * extra or from the mine tab of MainActivity against the server that BackendRule provides. The
 * short tests cover three things: the button label and locked form for each review state, the
 * order of the validation toasts, and which picker request each card side starts from the photo
 * dialog. The end-to-end test signs in user 2, fills in name and ID number, and picks a device
 * image for each side. It waits until each side shows an uploaded url, confirms, and then reads
 * the stored ident row and the tab's review label.
 */
package com.zenlelia.worldbuddy.view.minePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.DeviceImages;
import com.zenlelia.worldbuddy.Offline;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.view.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/** Real-name verification: name, ID number and both sides of the ID card; its review state. */
@RunWith(RobolectricTestRunner.class)
public class RealNameAuthenticationActivityTest {

    /**
     * Puts the review state in the "status" extra; the tests pass 0 for an editable form, 1 for a
     * pending review and 2 for a passed one.
     */
    private static Activity open(int status) {
        return Screens.start(RealNameAuthenticationActivity.class, new Intent().putExtra("status", status));
    }

    /**
     * The screen sets this label from the status it was opened with.
     */
    private static String button(Activity activity) {
        return ((Button) activity.findViewById(R.id.btn_sure)).getText().toString();
    }

    /** Taps the card side, chooses the entry of the dialog, returns what the screen started. */
    private static ShadowActivity.IntentForResult choosePhoto(Activity activity, int side, int entry) {
        activity.findViewById(side).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView names = (ListView) dialog.findViewById(R.id.lv_select_dialog);
        // The dialog lists the camera at position 0 and the album at position 1, so entry 0 asks
        // for a new photo and entry 1 for one from the album.
        assertEquals("拍照", names.getAdapter().getItem(0));
        assertEquals("相册", names.getAdapter().getItem(1));
        shadowOf(names).performItemClick(entry);
        // Choosing an entry must also close the dialog, otherwise the next tap would find a stale
        // one as the latest dialog.
        assertFalse(dialog.isShowing());
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /**
     * Gives the screens a server to talk to; server.backend() exposes its stored rows for checks
     * after a request.
     */
    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void aRequestFromTheMineTabIsStoredAsPendingAndTheTabSaysSo() throws Exception {
        // Readies images that DeviceImages.pick can later choose from, then signs in as u_id 2,
        // the row the stored ident is read from below.
        DeviceImages.add(2);
        server.signIn(2);
        MainActivity main = Screens.start(MainActivity.class);
        main.findViewById(R.id.rb_main_mine).performClick();
        Screens.idle();
        TextView name = main.findViewById(R.id.id_item_recommend_info);
        // The mine tab loads the profile from the server, so the test waits up to 10 s for this
        // user's name before tapping the real-name row.
        assertTrue(Screens.waitFor(() -> "悉尼李学长".contentEquals(name.getText()), 10000));
        main.findViewById(R.id.rl_real_name).performClick();
        // Starts the screen with the exact intent the mine tab fired, so whatever extras the tab
        // sets are what the screen reads.
        Activity activity = Screens.start(RealNameAuthenticationActivity.class, shadowOf(main).getNextStartedActivity());

        ((EditText) activity.findViewById(R.id.edt_name)).setText("李明");
        ((EditText) activity.findViewById(R.id.edt_IDCard)).setText("310101199501011234");
        for (int side : new int[]{R.id.img_positive, R.id.img_opposite}) {
            activity.findViewById(side).performClick();
            // Item 1 is the album entry; the pick right after answers the request it started.
            shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_select_dialog)).performItemClick(1);
            DeviceImages.pick(activity, 1);
            // The next side is only tried once this side shows an uploaded url, which means its
            // upload has already come back from the server.
            assertTrue(Screens.waitFor(() -> String.valueOf(NewPersonalMessageActivityTest.shownImage(
                    activity.findViewById(side))).startsWith("http://newapi.service.example/uploads/"), 5000));
        }
        activity.findViewById(R.id.btn_sure).performClick();
        // Submitting first asks for confirmation; the success toast only appears once the server
        // has replied.
        Screens.confirmLatestAlert();
        assertTrue(Screens.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()), 10000));

        Map<?, ?> ident = (Map<?, ?>) server.backend().row("users", "u_id", 2).get("ident");
        // Status 1 is the pending state, which the fresh mine tab below shows as "审核中".
        assertEquals(1, ident.get("status"));
        assertEquals("李明", ident.get("rel_name"));
        assertTrue(String.valueOf(ident.get("photo2")).startsWith("http://newapi.service.example/uploads/"));
        // A new MainActivity loads the profile again, so its label reflects the state the server
        // just stored.
        MainActivity again = Screens.start(MainActivity.class);
        again.findViewById(R.id.rb_main_mine).performClick();
        Screens.idle();
        TextView state = again.findViewById(R.id.tv_real_name);
        assertTrue(Screens.waitFor(() -> "审核中".contentEquals(state.getText()), 10000));
    }

    @Test
    public void aPendingReviewSaysSo() {
        assertEquals("正在审核", button(open(1)));
    }

    @Test
    public void aPassedReviewLocksTheForm() {
        // Status 2 hides both upload hints and makes the two card images and the button
        // unclickable, so nothing can be changed or resubmitted.
        Activity activity = open(2);
        assertEquals("审核已通过", button(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.img_up1).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.img_up2).getVisibility());
        assertFalse(activity.findViewById(R.id.img_positive).isClickable());
        assertFalse(activity.findViewById(R.id.img_opposite).isClickable());
        assertFalse(activity.findViewById(R.id.btn_sure).isClickable());
    }

    @Test
    public void eachMissingItemIsAskedForInTurn() {
        // The checks run in a fixed order (name, ID number, photos), and each toast names the
        // first missing item, so filling one field moves the toast on to the next.
        Activity activity = open(0);
        activity.findViewById(R.id.btn_sure).performClick();
        assertEquals("请填写姓名！", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.edt_name)).setText("王小明");
        activity.findViewById(R.id.btn_sure).performClick();
        assertEquals("请填写身份证号码！", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.edt_IDCard)).setText("110101199001011234");
        activity.findViewById(R.id.btn_sure).performClick();
        assertEquals("请上传身份证照片！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachSideOpensTheAlbumOrTheCameraForOnePhoto() {
        Activity activity = open(0);
        // The request code depends on the side (REQUEST_CODE_SELECT for the front,
        // REQUEST_CODE_SELECT2 for the back). The take flag depends on the entry: false for the
        // album, true for the camera. Either way the picker is limited to one image.
        ShadowActivity.IntentForResult album = choosePhoto(activity, R.id.img_positive, 1);
        assertEquals(ImageGridActivity.class.getName(), album.intent.getComponent().getClassName());
        assertEquals(RealNameAuthenticationActivity.REQUEST_CODE_SELECT, album.requestCode);
        assertFalse(album.intent.getBooleanExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, false));
        assertEquals(1, ImagePicker.getInstance().getSelectLimit());

        ShadowActivity.IntentForResult camera = choosePhoto(activity, R.id.img_opposite, 0);
        assertEquals(ImageGridActivity.class.getName(), camera.intent.getComponent().getClassName());
        assertEquals(RealNameAuthenticationActivity.REQUEST_CODE_SELECT2, camera.requestCode);
        assertTrue(camera.intent.getBooleanExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, false));
    }

    @Test
    public void photosThatCouldNotBeUploadedDoNotCount() throws Exception {
        // With the server stopped, every upload the screen tries fails.
        server.stopServer();
        Activity activity = open(0);
        ((EditText) activity.findViewById(R.id.edt_name)).setText("王小明");
        ((EditText) activity.findViewById(R.id.edt_IDCard)).setText("110101199001011234");
        File file = File.createTempFile("idcard", ".jpg");
        for (int side : new int[]{R.id.img_positive, R.id.img_opposite}) {
            ShadowActivity.IntentForResult started = choosePhoto(activity, side, 1);
            ImageItem item = new ImageItem();
            item.path = file.getAbsolutePath();
            ArrayList<ImageItem> items = new ArrayList<>();
            items.add(item);
            // Answers the picker request as if the temp file had been chosen, which is what sets
            // off the upload for that side.
            shadowOf(activity).receiveResult(started.intent, ImagePicker.RESULT_CODE_ITEMS,
                    new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        }
        // Lets the failing uploads finish before submitting.
        Offline.settle();
        activity.findViewById(R.id.btn_sure).performClick();
        // Both sides received a file, yet the photo toast still shows, so only photos that were
        // uploaded count as given.
        assertEquals("请上传身份证照片！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backCloses() {
        Activity activity = open(0);
        // The back arrow finishes the screen directly, with no confirmation.
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
