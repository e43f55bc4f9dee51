/*
 * Exercises the trip-wish publishing screen and each way its fields are filled. The four place
 * fields are filled through child pages whose results are fed back with receiveResult, and the
 * time through a date dialog. The audience uses three checkboxes that act as a single choice, and
 * the photo comes from a dialog offering album, camera or cancel. Publishing needs all fields plus
 * an audience; a complete wish closes the screen at once and reaches the server's wishes table in
 * the background under the signed-in member. Photo tests fake the album with a registered content
 * stream and the camera with a returned bitmap or a file written at the requested output uri, then
 * check both the image view and the image kept in shared preferences.
 */
package com.zenlelia.worldbuddy.view.minePage;

import static com.zenlelia.worldbuddy.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.DeviceImages;
import com.zenlelia.worldbuddy.Lists;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.view.minePage.issuePage.IssueBuActivity;
import com.zenlelia.worldbuddy.view.minePage.issuePage.IssueGoActivity;
import com.zenlelia.worldbuddy.view.minePage.issuePage.IssueNumActivity;
import com.zenlelia.worldbuddy.view.minePage.issuePage.IssueSchoolActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/** "我想": publishing a trip wish with its places, flight, school, time, who may answer and a photo. */
@RunWith(RobolectricTestRunner.class)
public class IwantActivityTest {

    /** Taps the field, types the answer on the page it opens, saves there and hands the answer back. */
    private static void fillThroughPage(Activity activity, int fieldView, Class<? extends Activity> page,
                                        int pageField, int pageSave, String answer) {
        // The field is tapped through Lists.tap; the intent this starts is reused to start the
        // page, so the page receives whatever extras the screen sent.
        Lists.tap(activity.findViewById(fieldView));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(page.getName(), started.intent.getComponent().getClassName());
        Activity opened = Screens.start(page, started.intent);
        ((EditText) opened.findViewById(pageField)).setText(answer);
        opened.findViewById(pageSave).performClick();
        // The page's own result code and intent go back to the asking screen, which is how the
        // typed answer reaches the field.
        shadowOf(activity).receiveResult(started.intent, shadowOf(opened).getResultCode(),
                shadowOf(opened).getResultIntent());
    }

    /**
     * Fills the four place fields in a fixed order; the description, audience and photo are left
     * to each test.
     */
    private static void fillAll(Activity activity) {
        fillThroughPage(activity, R.id.tv_issue_go, IssueGoActivity.class, R.id.et_go, R.id.tv_go_save, "上海");
        fillThroughPage(activity, R.id.tv_issue_bu, IssueBuActivity.class, R.id.et_bu, R.id.tv_bu_save, "芝加哥");
        fillThroughPage(activity, R.id.tv_issue_num, IssueNumActivity.class, R.id.et_num, R.id.tv_num_save, "UA858");
        fillThroughPage(activity, R.id.tv_issue_school, IssueSchoolActivity.class, R.id.et_school, R.id.tv_school_save, "UCLA");
    }

    private static Dialog openPhotoChoice(Activity activity) {
        activity.findViewById(R.id.iv_issue).performClick();
        // The photo choice is the latest dialog, and it must be showing before its buttons are
        // used.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static Bitmap photo() {
        // A small solid 40 by 30 bitmap is enough to round-trip through PNG or JPEG and be
        // displayed.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        return bitmap;
    }

    private static String savedImage() {
        // The screen keeps the chosen photo under img in the image preferences; null means nothing
        // was kept.
        return RuntimeEnvironment.getApplication().getSharedPreferences("image", Context.MODE_PRIVATE)
                .getString("img", null);
    }

    @Test
    public void eachPlaceFieldIsFilledFromItsPage() {
        Activity activity = Screens.start(IwantActivity.class);
        fillAll(activity);
        assertEquals("上海", text(activity, R.id.tv_issue_go));
        assertEquals("芝加哥", text(activity, R.id.tv_issue_bu));
        assertEquals("UA858", text(activity, R.id.tv_issue_num));
        assertEquals("UCLA", text(activity, R.id.tv_issue_school));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp") // the time row is the last one, below 470dp
    public void theChosenDateIsWrittenIntoTheTimeField() {
        Activity activity = Screens.start(IwantActivity.class);
        Lists.tap(activity.findViewById(R.id.tv_issue_time));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The date picker is the first child of the dialog's layout; its month argument is
        // zero-based, so 5 shows as 06.
        DatePicker picker = (DatePicker) ((LinearLayout) shadowOf(dialog).getView()).getChildAt(0);
        picker.updateDate(2024, 5, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals("2024-06-01", text(activity, R.id.tv_issue_time));
    }

    @Test
    public void onlyOneAudienceCanBeChecked() {
        Activity activity = Screens.start(IwantActivity.class);
        CheckBox women = (CheckBox) activity.findViewById(R.id.rb_nvsheng);
        CheckBox men = (CheckBox) activity.findViewById(R.id.rb_nansheng);
        CheckBox anyone = (CheckBox) activity.findViewById(R.id.rb_buxianzhi);
        // Each click checks its own box and clears the one checked before it, like a radio group.
        women.performClick();
        men.performClick();
        assertFalse(women.isChecked());
        assertTrue(men.isChecked());
        anyone.performClick();
        assertFalse(men.isChecked());
        assertTrue(anyone.isChecked());
    }

    @Test
    public void anIncompleteWishIsNotPublished() {
        Activity activity = Screens.start(IwantActivity.class);
        // Only the departure place and the description are set, so the completeness check refuses
        // the wish.
        fillThroughPage(activity, R.id.tv_issue_go, IssueGoActivity.class, R.id.et_go, R.id.tv_go_save, "上海");
        ((EditText) activity.findViewById(R.id.et_issue)).setText("求同行");
        activity.findViewById(R.id.tv_issue).performClick();
        assertEquals("发布内容不可以为空！", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Everything but who may answer.
        fillAll(activity);
        // Resetting makes the second assertion see a fresh toast rather than the one left from the
        // first attempt.
        ShadowToast.reset();
        activity.findViewById(R.id.tv_issue).performClick();
        assertEquals("发布内容不可以为空！", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void aCompleteWishIsSentStoredAndTheScreenCloses() throws Exception {
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "token", "tk-3-e9b512");
        Activity activity = Screens.start(IwantActivity.class);
        fillAll(activity);
        ((EditText) activity.findViewById(R.id.et_issue)).setText("求同行");
        ((CheckBox) activity.findViewById(R.id.rb_buxianzhi)).performClick();
        chooseAlbumPhoto(activity);
        activity.findViewById(R.id.tv_issue).performClick();
        // The screen closes right after the in-progress toast, before the upload ends, so the
        // stored row has to be polled for afterwards.
        assertEquals("发布内容正在上传后台服务器", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertTrue(Screens.waitFor(() -> server.backend().row("wishes", "r_desc", "求同行") != null, 10000));
        // The row is stored under member 3, the member of the cached token.
        assertEquals("3", server.backend().row("wishes", "r_desc", "求同行").get("u_id"));
    }

    @Test
    public void aWishWithoutAPhotoIsStoredToo() throws Exception {
        // Signs member 3 in through the rule instead of caching a token by hand.
        server.signIn(3);
        Activity activity = Screens.start(IwantActivity.class);
        fillAll(activity);
        ((EditText) activity.findViewById(R.id.et_issue)).setText("求拼车");
        ((CheckBox) activity.findViewById(R.id.rb_buxianzhi)).performClick();
        activity.findViewById(R.id.tv_issue).performClick();
        assertTrue(Screens.waitFor(() -> server.backend().row("wishes", "r_desc", "求拼车") != null, 10000));
        // With no photo picked, the stored row's r_img column holds no image.
        assertEquals("", server.backend().row("wishes", "r_desc", "求拼车").get("r_img"));
    }

    @Test
    public void aPhotoFromTheAlbumShowsAndIsKept() {
        Activity activity = Screens.start(IwantActivity.class);
        ((ImageView) activity.findViewById(R.id.iv_issue)).setImageDrawable(null);
        chooseAlbumPhoto(activity);
        assertNotNull(((ImageView) activity.findViewById(R.id.iv_issue)).getDrawable());
        assertNotNull(savedImage());
    }

    /** Picks a photo from the album as the user would. */
    private static void chooseAlbumPhoto(Activity activity) {
        Dialog dialog = openPhotoChoice(activity);
        // The dialog closes before the album opens, and the pick intent asks for any image type.
        dialog.findViewById(R.id.choosePhoto).performClick();
        assertFalse(dialog.isShowing());
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, started.intent.getAction());
        assertEquals("image/*", started.intent.getType());

        Uri uri = Uri.parse("content://media/external/images/media/5");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo().compress(Bitmap.CompressFormat.PNG, 100, png);
        // The PNG bytes are served for the content uri, so the screen decodes a real image when it
        // opens that uri.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void leavingTheAlbumWithoutAPhotoSaysSo() {
        Activity activity = Screens.start(IwantActivity.class);
        openPhotoChoice(activity).findViewById(R.id.choosePhoto).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // An OK result with no data uri counts as leaving the album: it gives a toast and keeps
        // nothing.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent());
        assertEquals("退出头像选择", ShadowToast.getTextOfLatestToast());
        assertNull(savedImage());
    }

    @Test
    public void takingAPhotoAsksForTheCameraAndARefusalSaysSo() {
        Activity activity = Screens.start(IwantActivity.class);
        openPhotoChoice(activity).findViewById(R.id.takePhoto).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(IwantActivity.MY_PERMISSIONS_REQUEST_CAMERA, request.requestCode);
        // Camera and storage are requested together under the screen's own request code.
        assertEquals(java.util.Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                java.util.Arrays.asList(request.requestedPermissions));
        Intent asked = shadowOf(activity).getNextStartedActivity();
        // No camera intent is started while the permission request is pending.
        assertFalse("no camera before the answer", MediaStore.ACTION_IMAGE_CAPTURE.equals(asked.getAction()));
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("未获取到摄像头使用权限，无法拍照", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void grantedCameraTakesThePhotoWhichShowsAndIsKept() {
        // Mounted storage plus both permissions granted beforehand take the camera path without
        // any permission request.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity activity = Screens.start(IwantActivity.class);
        openPhotoChoice(activity).findViewById(R.id.takePhoto).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());

        ((ImageView) activity.findViewById(R.id.iv_issue)).setImageDrawable(null);
        // On this path the camera returns the bitmap in the data extra.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo()));
        assertNotNull(((ImageView) activity.findViewById(R.id.iv_issue)).getDrawable());
        assertNotNull(savedImage());
    }

    @Test
    public void aPhotoTakenOnceTheCameraIsGrantedShowsAndIsKept() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DeviceImages.add(0); // the media provider, which the camera request asks for the file's uri
        Activity activity = Screens.start(IwantActivity.class);
        openPhotoChoice(activity).findViewById(R.id.takePhoto).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Granting both answers the request and starts the camera, which receives an output uri.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());

        // The camera writes the photo where it was asked to and hands back no bitmap.
        File output = new File(((Uri) started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(output)) {
            photo().compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ((ImageView) activity.findViewById(R.id.iv_issue)).setImageDrawable(null);
        // A null result intent means the screen must load the photo from the file it named.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertNotNull(((ImageView) activity.findViewById(R.id.iv_issue)).getDrawable());
        assertNotNull(savedImage());
    }

    @Test
    public void cancellingThePhotoChoiceOpensNothing() {
        Activity activity = Screens.start(IwantActivity.class);
        Dialog dialog = openPhotoChoice(activity);
        // Cancel closes the dialog, and neither the album nor the camera is started.
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backCloses() {
        Activity activity = Screens.start(IwantActivity.class);
        activity.findViewById(R.id.iv_issue_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
