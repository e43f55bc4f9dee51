package com.zenlelia.worldbuddy.controller.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.view.homepage.famousbrother.NewBrotherHelpReleaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The video tab of a senior's release: a description, a video and a cover picture. */
@RunWith(RobolectricTestRunner.class)
public class PullVideoFragmentTest {

    private static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static PullVideoFragment openVideoTab(NewBrotherHelpReleaseActivity a) {
        a.findViewById(R.id.tv_video).performClick();
        Screens.idle();
        return PullPictureFragmentTest.fragment(a, PullVideoFragment.class);
    }

    private static NewBrotherHelpReleaseActivity openGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        return Screens.start(NewBrotherHelpReleaseActivity.class);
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
        PullVideoFragment f = openVideoTab(a);
        f.getView().findViewById(R.id.ll_upload_video).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("video/*", pick.getType());
    }

    @Test
    public void aCoverThatCannotBeUploadedIsReported() throws Exception {
        NewBrotherHelpReleaseActivity a = openGranted();
        PullVideoFragment f = openVideoTab(a);
        f.getView().findViewById(R.id.img_pic).performClick();
        ListView rows = ShadowDialog.getLatestDialog().findViewById(R.id.lv_select_dialog);
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        Intent toPicker = shadowOf(a).getNextStartedActivity();
        assertEquals(ImageGridActivity.class.getName(), toPicker.getComponent().getClassName());
        assertEquals(1, ImagePicker.getInstance().getSelectLimit());

        shadowOf(a).receiveResult(toPicker, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, PullPictureFragmentTest.photos("cover.jpg")));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(Screens.waitFor(() -> "服务器异常，图片上传失败~".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(progress.isShowing());

        ((EditText) f.getView().findViewById(R.id.edt_introduce)).setText("校园导览视频");
        f.getView().findViewById(R.id.btn_next).performClick();
        assertEquals("请上传视频", ShadowToast.getTextOfLatestToast());
    }
}
