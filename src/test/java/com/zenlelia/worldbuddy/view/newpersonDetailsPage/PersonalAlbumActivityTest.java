package com.zenlelia.worldbuddy.view.newpersonDetailsPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/** The personal album: up to nine photos, added from the album or camera, previewed and removed. */
@RunWith(RobolectricTestRunner.class)
public class PersonalAlbumActivityTest {

    private static Activity open(String... photos) {
        Intent intent = new Intent()
                .putExtra("topImg", "u_life_img")
                .putStringArrayListExtra("img", new ArrayList<>(Arrays.asList(photos)));
        return Screens.start(PersonalAlbumActivity.class, intent);
    }

    private static RecyclerView grid(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.rl_personal);
    }

    private static void tapTile(Activity activity, int index) {
        Screens.idle();
        grid(activity).findViewHolderForAdapterPosition(index).itemView.performClick();
    }

    private static ShadowActivity.IntentForResult addThrough(Activity activity, int tiles, int entry) {
        tapTile(activity, tiles);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView names = (ListView) dialog.findViewById(R.id.lv_select_dialog);
        shadowOf(names).performItemClick(entry);
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private static ArrayList<ImageItem> items(int count) throws IOException {
        ArrayList<ImageItem> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ImageItem item = new ImageItem();
            item.path = File.createTempFile("photo", ".jpg").getAbsolutePath();
            items.add(item);
        }
        return items;
    }

    @Test
    public void theAlbumShowsItsPhotosAndATileToAddMore() {
        Activity activity = open("http://img/a.jpg", "", "http://img/b.jpg");
        assertEquals("two photos and the add tile", 3, grid(activity).getAdapter().getItemCount());
    }

    @Test
    public void addingOpensTheAlbumOrTheCameraForTheFreePlacesOnly() {
        Activity activity = open("http://img/a.jpg", "http://img/b.jpg", "http://img/c.jpg");
        ShadowActivity.IntentForResult album = addThrough(activity, 3, 1);
        assertEquals(ImageGridActivity.class.getName(), album.intent.getComponent().getClassName());
        assertEquals(PersonalAlbumActivity.REQUEST_CODE_SELECT8, album.requestCode);
        assertFalse(album.intent.getBooleanExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, false));
        assertEquals(6, ImagePicker.getInstance().getSelectLimit());

        ShadowActivity.IntentForResult camera = addThrough(activity, 3, 0);
        assertTrue(camera.intent.getBooleanExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, false));
    }

    @Test
    public void pickingMoreThanNineInAllIsRefused() throws Exception {
        Activity activity = open("http://img/a.jpg", "http://img/b.jpg", "http://img/c.jpg", "http://img/d.jpg");
        ShadowActivity.IntentForResult started = addThrough(activity, 4, 1);
        shadowOf(activity).receiveResult(started.intent, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items(6)));
        assertEquals("图片数量超出9张，请重新选择", ShadowToast.getTextOfLatestToast());
        assertEquals(5, grid(activity).getAdapter().getItemCount());
    }

    @Test
    public void pickedPhotosThatCannotBeUploadedAreNotAdded() throws Exception {
        Activity activity = open("http://img/a.jpg");
        ShadowActivity.IntentForResult started = addThrough(activity, 1, 1);
        shadowOf(activity).receiveResult(started.intent, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items(2)));
        assertTrue(Screens.waitFor(() -> "上传失败，请稍候再试".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(2, grid(activity).getAdapter().getItemCount());
    }

    @Test
    public void savingAnswersTheProfileAndClosesEvenWhenTheServerIsUnreachable() throws Exception {
        Activity activity = open("http://img/a.jpg");
        activity.findViewById(R.id.tv_save).performClick();
        assertEquals(2, shadowOf(activity).getResultCode());
        assertTrue(Screens.waitFor(activity::isFinishing, 10000));
    }

    @Test
    public void backClosesWithoutAnAnswer() {
        Activity activity = open("http://img/a.jpg");
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
