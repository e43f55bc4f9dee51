/*
 * Drives the video tab of the release screen. Every test grants storage and starts the screen,
 * then taps the tab to switch to it. Tests answer the video chooser with local files whose size
 * and duration are set up front, and answer the cover chooser through ImagePicker. They then check
 * toasts, the select limit and the extras passed to the details screen. Uploads go to the
 * BackendRule server, and one test stops the server to see a failure reported.
 */
package com.zenlelia.worldbuddy.controller.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.Lists;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.view.homepage.famousbrother.NewBrotherHelpReleaseActivity;
import com.zenlelia.worldbuddy.view.homepage.famousbrother.NewFamousDetailReleaseActivity;
import com.zenlelia.worldbuddy.view.minePage.NewPersonalMessageActivityTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;

/** The video tab of a senior's release: a description, a video and a cover picture. */
@RunWith(RobolectricTestRunner.class)
public class PullVideoFragmentTest {

    @Rule
    public final BackendRule server = new BackendRule();

    private static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Tapping tv_video switches tabs, and idle lets the pending main-thread work run so that the
     * lookup finds the video fragment.
     */
    private static PullVideoFragment openVideoTab(NewBrotherHelpReleaseActivity a) {
        a.findViewById(R.id.tv_video).performClick();
        Screens.idle();
        return PullPictureFragmentTest.fragment(a, PullVideoFragment.class);
    }

    private static NewBrotherHelpReleaseActivity openGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        return Screens.start(NewBrotherHelpReleaseActivity.class);
    }

    /** A video file on the device of that size, whose length the media retriever reads as given. */
    private static File video(String name, long bytes, long millis) throws Exception {
        // setLength gives the file exactly the requested size. The eight header bytes are written
        // at its start, which lies inside that size for every size used here.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(bytes);
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        // The duration is registered for this path, so the shadow retriever reports the given
        // milliseconds for this file.
        ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(),
                MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(millis));
        return file;
    }

    /** The one view on the screen that shows that word, as a user finds it. */
    public static View word(View screen, String word) {
        ArrayList<View> found = new ArrayList<>();
        screen.findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        // The word doubles as the failure message, and the assertion fails when the text is absent
        // or shown more than once.
        assertEquals(word, 1, found.size());
        return found.get(0);
    }

    /** Taps 上传视频 and answers the chooser with the file, as the device's picker does. */
    private static void chooseVideo(NewBrotherHelpReleaseActivity a, PullVideoFragment f, File file) {
        Lists.tap(word(f.getView(), "上传视频"));
        // The chooser's result carries the file as a file Uri in RESULT_OK data.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void aShortVideoIsPassedOnUploadedWithItsCover() throws Exception {
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "token", "tk-3-e9b512");
        NewBrotherHelpReleaseActivity a = openGranted();
        PullVideoFragment f = openVideoTab(a);
        // 4096 bytes and 45000 ms, which is 45 seconds, are well under both limits.
        chooseVideo(a, f, video("walk.mp4", 4096, 45000));
        assertTrue(Screens.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()), 10000));

        Lists.tap(word(f.getView(), "上传封面"));
        ListView rows = ShadowDialog.getLatestDialog().findViewById(R.id.lv_select_dialog);
        // Row 1 of the cover chooser opens the album picker.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, PullPictureFragmentTest.photos("cover.jpg")));
        ImageView cover = f.getView().findViewById(R.id.img_pic);
        // The cover counts as shown once the image the view displays names the cover file.
        assertTrue(Screens.waitFor(() -> String.valueOf(NewPersonalMessageActivityTest.shownImage(cover))
                .contains("cover"), 10000));
        ((EditText) f.getView().findViewById(R.id.edt_introduce)).setText("多伦多校园漫步");
        f.getView().findViewById(R.id.btn_next).performClick();

        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(NewFamousDetailReleaseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("多伦多校园漫步", next.getStringExtra("content"));
        assertTrue(next.getStringExtra("video"),
                next.getStringExtra("video").matches("http://newapi\\.service\\.example/uploads/up-\\d+-compress_walk\\.mp4"));
        assertTrue(next.getStringExtra("image"),
                next.getStringExtra("image").matches("http://newapi\\.service\\.example/uploads/up-\\d+-cover\\.jpg"));
    }

    @Test
    public void aVideoOver60MegabytesOrFiveMinutesIsRefused() throws Exception {
        NewBrotherHelpReleaseActivity a = openGranted();
        PullVideoFragment f = openVideoTab(a);
        // 300001 ms is one millisecond over five minutes, which is 300000 ms.
        chooseVideo(a, f, video("long.mp4", 4096, 300001));
        assertEquals("视频超过5分钟，请重新选择", ShadowToast.getTextOfLatestToast());
        // 62914561 bytes is 60 × 1024 × 1024 + 1, one byte over 60M. Its duration is within
        // limits, so the size alone refuses it.
        chooseVideo(a, f, video("big.mp4", 62914561, 45000));
        assertEquals("视频超过60M，请重新选择", ShadowToast.getTextOfLatestToast());
        // This tap happens before any description is entered, and its toast is not checked.
        f.getView().findViewById(R.id.btn_next).performClick();
        ((EditText) f.getView().findViewById(R.id.edt_introduce)).setText("多伦多校园漫步");
        f.getView().findViewById(R.id.btn_next).performClick();
        // Neither refused video counts as an upload.
        assertEquals("请上传视频", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nextNeedsADescriptionAVideoAndACover() {
        NewBrotherHelpReleaseActivity a = openGranted();
        PullVideoFragment f = openVideoTab(a);
        f.getView().findViewById(R.id.btn_next).performClick();
        assertEquals("请输入服务描述", ShadowToast.getTextOfLatestToast());
        ((EditText) f.getView().findViewById(R.id.edt_introduce)).setText("校园导览视频");
        f.getView().findViewById(R.id.btn_next).performClick();
        assertEquals("请上传视频", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void theVideoIsChosenFromTheDevicesVideos() {
        NewBrotherHelpReleaseActivity a = openGranted();
        Lists.tap(openVideoTab(a).getView().findViewById(R.id.ll_upload_video));
        Intent chooser = shadowOf(a).getNextStartedActivity();
        // The video comes from a system chooser that wraps an ACTION_PICK for any video type.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("video/*", pick.getType());
    }

    @Test
    public void aCoverThatCannotBeUploadedIsReported() throws Exception {
        // The server is stopped before the screen starts, so the cover upload below has no server
        // to reach.
        server.stopServer();
        NewBrotherHelpReleaseActivity a = openGranted();
        PullVideoFragment f = openVideoTab(a);
        f.getView().findViewById(R.id.img_pic).performClick();
        ListView rows = ShadowDialog.getLatestDialog().findViewById(R.id.lv_select_dialog);
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        Intent toPicker = shadowOf(a).getNextStartedActivity();
        assertEquals(ImageGridActivity.class.getName(), toPicker.getComponent().getClassName());
        // The cover picker allows a single picture.
        assertEquals(1, ImagePicker.getInstance().getSelectLimit());

        shadowOf(a).receiveResult(toPicker, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, PullPictureFragmentTest.photos("cover.jpg")));
        // The dialog taken right after the result is the upload's progress dialog, captured before
        // the failure closes it.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(Screens.waitFor(() -> "服务器异常，图片上传失败~".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // A failed upload closes its progress dialog.
        assertFalse(progress.isShowing());

        ((EditText) f.getView().findViewById(R.id.edt_introduce)).setText("校园导览视频");
        f.getView().findViewById(R.id.btn_next).performClick();
        // With no video chosen, the video is still what next asks for.
        assertEquals("请上传视频", ShadowToast.getTextOfLatestToast());
    }
}
