/*
 * Covers PersonalAlbumActivity, which edits either the album or the cover photos depending on its
 * topImg extra. The grid is a RecyclerView of photos plus a trailing add tile, so its item count
 * is the photo count plus one. Tapping the add tile opens a dialog whose list starts the image
 * picker, in album or camera mode. The result the picker returns is then uploaded and added to the
 * grid. Some tests open the screen directly through open; others reach it from
 * NewPersonalMessageActivity and check that saving writes the list to the signed-in user's server
 * row. Failure cases stop the BackendRule server first.
 */
package com.zenlelia.worldbuddy.view.newpersonDetailsPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.DeviceImages;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.view.minePage.NewPersonalMessageActivity;

import org.junit.Rule;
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
import java.util.List;
import java.util.Map;

/**
 * The personal album: up to nine photos, added from the album or camera (uploaded to the server),
 * previewed and removed, the list saved to the user's profile.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalAlbumActivityTest {

    /**
     * Backend shared by uploads and saving; stopServer makes both fail.
     */
    @Rule
    public final BackendRule server = new BackendRule();

    /**
     * topImg selects the profile field being edited, and img carries the current photos in order.
     */
    private static Activity open(String... photos) {
        Intent intent = new Intent()
                .putExtra("topImg", "u_life_img")
                .putStringArrayListExtra("img", new ArrayList<>(Arrays.asList(photos)));
        return Screens.start(PersonalAlbumActivity.class, intent);
    }

    private static RecyclerView grid(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.rl_personal);
    }

    /**
     * The idle lets the grid lay out first, because findViewHolderForAdapterPosition gives null
     * for a position not yet bound, and this line would then throw.
     */
    private static void tapTile(Activity activity, int index) {
        Screens.idle();
        grid(activity).findViewHolderForAdapterPosition(index).itemView.performClick();
    }

    /**
     * The add tile sits right after the photos, so callers pass the photo count as its index;
     * entry 1 of the dialog list opens the album picker and entry 0 the camera, as the tests below
     * show.
     */
    private static ShadowActivity.IntentForResult addThrough(Activity activity, int tiles, int entry) {
        tapTile(activity, tiles);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView names = (ListView) dialog.findViewById(R.id.lv_select_dialog);
        shadowOf(names).performItemClick(entry);
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /**
     * Real temporary files, so each picked item has a path that exists for the upload to read.
     */
    private static ArrayList<ImageItem> items(int count) throws IOException {
        ArrayList<ImageItem> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ImageItem item = new ImageItem();
            // createTempFile throws IOException if the file cannot be made, and the test then
            // fails.
            item.path = File.createTempFile("photo", ".jpg").getAbsolutePath();
            items.add(item);
        }
        return items;
    }

    @Test
    public void theAlbumShowsItsPhotosAndATileToAddMore() {
        // The empty entry is dropped, so two photos plus the add tile give 3.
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
        // The picker limit is the free places: 9 minus the 3 photos already there gives 6.
        assertEquals(6, ImagePicker.getInstance().getSelectLimit());

        // Nothing was added by the first pick, so tile 3 is still the add tile.
        ShadowActivity.IntentForResult camera = addThrough(activity, 3, 0);
        assertTrue(camera.intent.getBooleanExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, false));
    }

    @Test
    public void twoPicturesAddedAndOneRemovedInThePreviewLeaveTheRestOnTheServer() throws Exception {
        DeviceImages.add(2);
        server.signIn(1);
        NewPersonalMessageActivity profile = Screens.start(NewPersonalMessageActivity.class);
        // Waits for the profile's server data before opening the album from it.
        assertTrue(Screens.waitFor(() -> "伦敦小王".equals(Screens.text(profile, R.id.tv_niName)), 10000));
        profile.findViewById(R.id.edt_look).performClick();
        // The album is started with the very intent the profile launched, so it gets the profile's
        // extras.
        Activity activity = Screens.start(PersonalAlbumActivity.class, shadowOf(profile).getNextStartedActivity());
        // User 1 has one album photo on the server, plus the add tile.
        assertEquals("the album's photo and the add tile", 2, grid(activity).getAdapter().getItemCount());

        // Tile 1 is the add tile here; list entry 1 chooses the album.
        tapTile(activity, 1);
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_select_dialog)).performItemClick(1);
        DeviceImages.pick(activity, 2);
        // One photo plus two uploaded picks plus the add tile makes 4; uploads are asynchronous,
        // hence the wait.
        assertTrue(Screens.waitFor(() -> grid(activity).getAdapter().getItemCount() == 4, 10000));

        // Tile 1 is now the first added photo, so the tap opens the preview instead of the add
        // dialog.
        tapTile(activity, 1);
        DeviceImages.deleteInPreview(activity);
        // One removed: two photos and the add tile.
        assertEquals(3, grid(activity).getAdapter().getItemCount());

        activity.findViewById(R.id.tv_save).performClick();
        assertTrue(Screens.waitFor(activity::isFinishing, 10000));
        // After saving, the server's album keeps the original photo first and the remaining upload
        // second.
        List<?> album = (List<?>) server.backend().row("users", "u_id", 1).get("album");
        assertEquals(2, album.size());
        assertEquals("http://newapi.service.example/uploads/user-1-album.png", ((Map<?, ?>) album.get(0)).get("album"));
        String added = (String) ((Map<?, ?>) album.get(1)).get("album");
        assertTrue(added, added.startsWith("http://newapi.service.example/uploads/"));
    }

    @Test
    public void aCoverPhotoAddedFromTheEmptyCarouselShowsOnTheProfile() throws Exception {
        DeviceImages.add(1);
        server.signIn(3);
        NewPersonalMessageActivity profile = Screens.start(NewPersonalMessageActivity.class);
        assertTrue(Screens.waitFor(() -> "多伦多陈学姐".equals(Screens.text(profile, R.id.tv_niName)), 10000));
        // The carousel opens the same screen with topImg set to banner, so it edits the covers.
        profile.findViewById(R.id.layout_roll_view).performClick();
        Intent toCovers = shadowOf(profile).getNextStartedActivity();
        assertEquals("banner", toCovers.getStringExtra("topImg"));
        Activity activity = Screens.start(PersonalAlbumActivity.class, toCovers);
        // With no covers yet, tile 0 is the add tile.
        tapTile(activity, 0);
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_select_dialog)).performItemClick(1);
        DeviceImages.pick(activity, 1);
        assertTrue(Screens.waitFor(() -> grid(activity).getAdapter().getItemCount() == 2, 10000));
        activity.findViewById(R.id.tv_save).performClick();
        assertTrue(Screens.waitFor(activity::isFinishing, 10000));

        NewPersonalMessageActivity again = Screens.start(NewPersonalMessageActivity.class);
        ViewGroup dots = again.findViewById(R.id.dots_ll);
        // The reopened profile draws one carousel dot per cover, so one dot means the new cover is
        // on the server.
        assertTrue(Screens.waitFor(() -> dots.getChildCount() == 1, 10000));
        assertEquals(1, ((List<?>) server.backend().row("users", "u_id", 3).get("banner")).size());
    }

    @Test
    public void pickingMoreThanNineInAllIsRefused() throws Exception {
        Activity activity = open("http://img/a.jpg", "http://img/b.jpg", "http://img/c.jpg", "http://img/d.jpg");
        // Four photos leave five places.
        ShadowActivity.IntentForResult started = addThrough(activity, 4, 1);
        // receiveResult hands the picker's answer back with the request code the activity used, as
        // a real picker would.
        shadowOf(activity).receiveResult(started.intent, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items(6)));
        assertEquals("图片数量超出9张，请重新选择", ShadowToast.getTextOfLatestToast());
        // 4 plus 6 would make 10, over nine, so the whole pick is refused and the grid stays at 4
        // photos plus the add tile.
        assertEquals(5, grid(activity).getAdapter().getItemCount());
    }

    @Test
    public void pickedPhotosThatCannotBeUploadedAreNotAdded() throws Exception {
        server.stopServer();
        Activity activity = open("http://img/a.jpg");
        ShadowActivity.IntentForResult started = addThrough(activity, 1, 1);
        shadowOf(activity).receiveResult(started.intent, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items(2)));
        assertTrue(Screens.waitFor(() -> "上传失败，请稍候再试".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The failed uploads add nothing: one photo plus the add tile.
        assertEquals(2, grid(activity).getAdapter().getItemCount());
    }

    @Test
    public void photosStillUploadingWhenAPreviewClosesAreAddedOnce() throws Exception {
        server.signIn(1);
        PersonalAlbumActivity activity = (PersonalAlbumActivity) open("http://img/a.jpg");
        ImageItem kept = new ImageItem();
        kept.path = "http://img/a.jpg";
        // onActivityResult is called directly so the preview's answer arrives while both uploads
        // are still running.
        activity.onActivityResult(PersonalAlbumActivity.REQUEST_CODE_SELECT8, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items(2)));
        // The preview returns only the existing photo; the pending uploads must still land, and
        // only once.
        activity.onActivityResult(PersonalAlbumActivity.REQUEST_CODE_PREVIEW8, ImagePicker.RESULT_CODE_BACK,
                new Intent().putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, new ArrayList<>(Arrays.asList(kept))));
        // 1 kept plus 2 uploaded plus the add tile makes 4; a dropped or doubled upload would give
        // another count.
        assertTrue(Screens.waitFor(() -> grid(activity).getAdapter().getItemCount() == 4, 10000));
    }

    @Test
    public void savingWhenTheServerIsUnreachableSaysSoAndClosesWithoutAnAnswer() throws Exception {
        server.stopServer();
        Activity activity = open("http://img/a.jpg");
        activity.findViewById(R.id.tv_save).performClick();
        // A failed save still closes the screen, once the failure has come back.
        assertTrue(Screens.waitFor(activity::isFinishing, 10000));
        assertEquals("保存失败，请稍候再试", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void backClosesWithoutAnAnswer() {
        Activity activity = open("http://img/a.jpg");
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
