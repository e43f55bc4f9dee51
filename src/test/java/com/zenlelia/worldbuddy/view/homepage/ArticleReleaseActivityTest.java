package com.zenlelia.worldbuddy.view.homepage;

import static com.zenlelia.worldbuddy.Screens.toastOnTap;
import static com.zenlelia.worldbuddy.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.zenlelia.worldbuddy.Offline;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** Writing an article: title, text and a cover are checked before it is sent; images come from the picker. */
@RunWith(RobolectricTestRunner.class)
public class ArticleReleaseActivityTest {

    /** Taps an image button and picks "拍照" (0) or "相册" (1) in the dialog that comes up. */
    private static ShadowActivity.IntentForResult choose(ArticleReleaseActivity activity, int button, int source) {
        activity.findViewById(button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView names = (ListView) dialog.findViewById(R.id.lv_select_dialog);
        assertEquals("拍照", names.getAdapter().getItem(0));
        assertEquals("相册", names.getAdapter().getItem(1));
        names.performItemClick(null, source, source);
        assertFalse(dialog.isShowing());
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void theFirstMissingPartIsNamedAndNothingIsConfirmed() {
        ArticleReleaseActivity activity = Screens.start(ArticleReleaseActivity.class);
        assertEquals("标题不能为空", toastOnTap(activity, R.id.tv_releasle));
        type(activity, R.id.edt_title, "申请季经验");
        assertEquals("内容不能为空", toastOnTap(activity, R.id.tv_releasle));
        type(activity, R.id.edit_text, "先准备语言成绩");
        assertEquals("封面不能为空", toastOnTap(activity, R.id.tv_releasle));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void theCoverComesFromTheGalleryOrTheCamera() {
        ArticleReleaseActivity activity = Screens.start(ArticleReleaseActivity.class);
        ShadowActivity.IntentForResult gallery = choose(activity, R.id.tv_img_cover, 1);
        assertEquals(ImageGridActivity.class.getName(), gallery.intent.getComponent().getClassName());
        assertFalse(gallery.intent.getBooleanExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, false));
        assertEquals(ArticleReleaseActivity.REQUEST_CODE_SELECT, gallery.requestCode);
        assertEquals(1, ImagePicker.getInstance().getSelectLimit());

        ShadowActivity.IntentForResult camera = choose(activity, R.id.tv_img_cover, 0);
        assertTrue(camera.intent.getBooleanExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, false));
        assertEquals(ArticleReleaseActivity.REQUEST_CODE_SELECT, camera.requestCode);
    }

    @Test
    public void anImageForTheTextIsPickedUnderItsOwnRequest() {
        ArticleReleaseActivity activity = Screens.start(ArticleReleaseActivity.class);
        assertEquals(ArticleReleaseActivity.REQUEST_CODE_SELECT2, choose(activity, R.id.img_content_photo, 1).requestCode);
        ShadowActivity.IntentForResult camera = choose(activity, R.id.img_content_photo, 0);
        assertEquals(ArticleReleaseActivity.REQUEST_CODE_SELECT2, camera.requestCode);
        assertTrue(camera.intent.getBooleanExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, false));
    }

    @Test
    public void aCoverThatCannotBeUploadedIsStillMissing() throws Exception {
        ArticleReleaseActivity activity = Screens.start(ArticleReleaseActivity.class);
        ShadowActivity.IntentForResult gallery = choose(activity, R.id.tv_img_cover, 1);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
        }
        ImageItem item = new ImageItem();
        item.path = photo.getAbsolutePath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        shadowOf(activity).receiveResult(gallery.intent, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        Offline.settle();

        type(activity, R.id.edt_title, "申请季经验");
        type(activity, R.id.edit_text, "先准备语言成绩");
        assertEquals("封面不能为空", toastOnTap(activity, R.id.tv_releasle));
    }

    @Test
    public void backCloses() {
        ArticleReleaseActivity activity = Screens.start(ArticleReleaseActivity.class);
        activity.findViewById(R.id.iv_chartered_bac).performClick();
        assertTrue(activity.isFinishing());
    }
}
