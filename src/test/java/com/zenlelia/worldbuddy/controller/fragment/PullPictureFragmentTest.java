package com.zenlelia.worldbuddy.controller.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.zenlelia.worldbuddy.Offline;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.view.homepage.famousbrother.NewBrotherHelpReleaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** The picture tab of a senior's release: a description and up to 8 pictures. */
@RunWith(RobolectricTestRunner.class)
public class PullPictureFragmentTest {

    @Before
    public void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static <T extends Fragment> T fragment(NewBrotherHelpReleaseActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static ArrayList<ImageItem> photos(String... names) throws Exception {
        ArrayList<ImageItem> items = new ArrayList<>();
        for (String name : names) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[]{1, 2, 3});
            }
            ImageItem item = new ImageItem();
            item.path = file.getAbsolutePath();
            items.add(item);
        }
        return items;
    }

    private static RecyclerView grid(PullPictureFragment f) {
        RecyclerView grid = f.getView().findViewById(R.id.rl_personal);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        return grid;
    }

    /** Taps the add tile, chooses the album row, and returns the picker intent. */
    private static Intent openAlbum(NewBrotherHelpReleaseActivity a, PullPictureFragment f) {
        RecyclerView grid = grid(f);
        grid.getChildAt(grid.getAdapter().getItemCount() - 1).performClick();
        ListView rows = ShadowDialog.getLatestDialog().findViewById(R.id.lv_select_dialog);
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        Intent toPicker = shadowOf(a).getNextStartedActivity();
        assertEquals(ImageGridActivity.class.getName(), toPicker.getComponent().getClassName());
        return toPicker;
    }

    @Test
    public void nextNeedsADescriptionThenAnUploadedPicture() {
        NewBrotherHelpReleaseActivity a = Screens.start(NewBrotherHelpReleaseActivity.class);
        PullPictureFragment f = fragment(a, PullPictureFragment.class);
        f.getView().findViewById(R.id.btn_next).performClick();
        assertEquals("请输入服务描述", ShadowToast.getTextOfLatestToast());
        ((EditText) f.getView().findViewById(R.id.edt_introduce)).setText("带你逛校园");
        f.getView().findViewById(R.id.btn_next).performClick();
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void picturesFromTheAlbumJoinTheGrid() throws Exception {
        NewBrotherHelpReleaseActivity a = Screens.start(NewBrotherHelpReleaseActivity.class);
        PullPictureFragment f = fragment(a, PullPictureFragment.class);
        assertEquals(1, grid(f).getAdapter().getItemCount());

        Intent toPicker = openAlbum(a, f);
        assertEquals(8, ImagePicker.getInstance().getSelectLimit());
        shadowOf(a).receiveResult(toPicker, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, photos("a.jpg", "b.jpg")));
        // Two pictures and the add tile.
        assertEquals(3, grid(f).getAdapter().getItemCount());

        toPicker = openAlbum(a, f);
        // Only what still fits may be picked.
        assertEquals(6, ImagePicker.getInstance().getSelectLimit());
        shadowOf(a).receiveResult(toPicker, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, photos("c.jpg")));
        assertEquals(4, grid(f).getAdapter().getItemCount());

        // The upload cannot reach the server: the description alone does not go on.
        Offline.settle();
        ((EditText) f.getView().findViewById(R.id.edt_introduce)).setText("带你逛校园");
        f.getView().findViewById(R.id.btn_next).performClick();
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePreviewReturnsWhatIsLeft() throws Exception {
        NewBrotherHelpReleaseActivity a = Screens.start(NewBrotherHelpReleaseActivity.class);
        PullPictureFragment f = fragment(a, PullPictureFragment.class);
        Intent toPicker = openAlbum(a, f);
        ArrayList<ImageItem> picked = photos("a.jpg", "b.jpg");
        shadowOf(a).receiveResult(toPicker, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, picked));

        grid(f).getChildAt(1).performClick();
        Intent toPreview = shadowOf(a).getNextStartedActivity();
        assertEquals(ImagePreviewDelActivity.class.getName(), toPreview.getComponent().getClassName());
        assertEquals(1, toPreview.getIntExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, -1));
        assertEquals(2, ((ArrayList<?>) toPreview.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS)).size());

        ArrayList<ImageItem> left = new ArrayList<>(picked.subList(0, 1));
        shadowOf(a).receiveResult(toPreview, ImagePicker.RESULT_CODE_BACK,
                new Intent().putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, left));
        assertEquals(2, grid(f).getAdapter().getItemCount());
    }

    @Test
    public void theCameraRowOpensThePickerOnTheCamera() {
        NewBrotherHelpReleaseActivity a = Screens.start(NewBrotherHelpReleaseActivity.class);
        PullPictureFragment f = fragment(a, PullPictureFragment.class);
        RecyclerView grid = grid(f);
        grid.getChildAt(0).performClick();
        ListView rows = ShadowDialog.getLatestDialog().findViewById(R.id.lv_select_dialog);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        Intent toPicker = shadowOf(a).getNextStartedActivity();
        assertEquals(ImageGridActivity.class.getName(), toPicker.getComponent().getClassName());
        assertTrue(toPicker.getBooleanExtra("TAKE", false));
        assertFalse(a.isFinishing());
    }
}
