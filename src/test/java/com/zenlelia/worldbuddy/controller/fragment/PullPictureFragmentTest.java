/*
 * Drives the picture tab of the release screen in Robolectric against a BackendRule server. It
 * opens the add tile's chooser, feeds ImagePicker results back as activity results, and counts the
 * grid adapter's items, which are the pictures plus a trailing add tile. The shared helpers
 * fragment and photos are also used by the video tab's tests. The longest test follows one release
 * from picking photos through the details screen to the server's stored row and the post's place
 * at the top of the senior list. The other tests check validation, the select limit, the preview's
 * return and the camera row.
 */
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
import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.Lists;
import com.zenlelia.worldbuddy.Offline;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.view.MainActivity;
import com.zenlelia.worldbuddy.view.homepage.ArticleReleaseSuceessActivity;
import com.zenlelia.worldbuddy.view.homepage.famousbrother.NewBrotherHelpReleaseActivity;
import com.zenlelia.worldbuddy.view.homepage.famousbrother.NewFamousDetailReleaseActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The picture tab of a senior's release: a description and up to 8 pictures. */
@RunWith(RobolectricTestRunner.class)
public class PullPictureFragmentTest {

    /**
     * Gives each test a backend that it can read stored rows from or stop.
     */
    @Rule
    public final BackendRule server = new BackendRule();

    /**
     * Grants both storage permissions before any screen starts, so each test begins with them
     * already held.
     */
    @Before
    public void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Returns the first fragment of that type held by the activity's support fragment manager. If
     * none is found, it throws an AssertionError naming the type.
     */
    static <T extends Fragment> T fragment(NewBrotherHelpReleaseActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Writes a three-byte file per name into the app's cache directory and wraps its absolute path
     * in an ImageItem, so the picker results point at real files. A name used twice overwrites the
     * same file.
     */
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

    /**
     * Measures at the full 1080 width and at most 1920 in height, then lays out to the measured
     * height so that rows exist for getChildAt and clicks. The tests call it again after each
     * result to see the new children.
     */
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
        // The add tile is the grid's last item, so when pictures are present it sits after them.
        grid.getChildAt(grid.getAdapter().getItemCount() - 1).performClick();
        ListView rows = ShadowDialog.getLatestDialog().findViewById(R.id.lv_select_dialog);
        // In the chooser dialog, row 1 is the album and row 0 is the camera, as the camera test
        // shows.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        Intent toPicker = shadowOf(a).getNextStartedActivity();
        assertEquals(ImageGridActivity.class.getName(), toPicker.getComponent().getClassName());
        return toPicker;
    }

    @Test
    public void twoPicturesADescriptionAndTheDetailsMakeAPostThatStandsFirst() throws Exception {
        // A stored token, user id 2 and the login flag let the release go out as that user. The id
        // comes back as u_id in the stored post.
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "token", "tk-2-c41d07");
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "u_id", "2");
        CacheUtils.putBoolean(RuntimeEnvironment.getApplication(), "isLogin", true);
        NewBrotherHelpReleaseActivity a = Screens.start(NewBrotherHelpReleaseActivity.class);
        PullPictureFragment f = fragment(a, PullPictureFragment.class);
        // receiveResult hands the picker's result to the activity as though ImageGridActivity had
        // returned it.
        shadowOf(a).receiveResult(openAlbum(a, f), ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, photos("campus.jpg", "dorm.jpg")));
        // The upload's toast appears asynchronously, so the test polls for up to ten seconds.
        assertTrue(Screens.waitFor(() -> "图片正在上传".equals(ShadowToast.getTextOfLatestToast()), 10000));
        ((EditText) f.getView().findViewById(R.id.edt_introduce)).setText("悉尼大学新生入学陪同");
        f.getView().findViewById(R.id.btn_next).performClick();

        // The intent that the picture tab started is used to launch the details screen directly.
        NewFamousDetailReleaseActivity details = Screens.start(NewFamousDetailReleaseActivity.class,
                shadowOf(a).getNextStartedActivity());
        RecyclerView skills = details.findViewById(R.id.rl_service);
        // The details screen loads its skill list, and four entries mean the load has finished.
        assertTrue(Screens.waitFor(() -> skills.getAdapter() != null && skills.getAdapter().getItemCount() == 4, 10000));
        Screens.type(details, R.id.et_wx, "syd_li");
        Screens.type(details, R.id.et_email, "li@example.com");
        Screens.type(details, R.id.et_wxpay, "syd_li_pay");
        Screens.type(details, R.id.et_price, "180");
        details.findViewById(R.id.tv_service_types).performClick();
        // Item 1 of the service-type dialog is the mode stored below as 线下.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Tapping the first skill's button selects it, and it is stored as skill_list [1].
        Lists.row(skills, 0).findViewById(R.id.btn_service_content).performClick();
        details.findViewById(R.id.btn_commit_crisis).performClick();
        // Submitting first asks for confirmation in an alert, which is accepted here.
        Screens.confirmLatestAlert();
        assertTrue(Screens.waitFor(() -> shadowOf(details).peekNextStartedActivity() != null, 10000));
        Intent done = shadowOf(details).getNextStartedActivity();
        assertEquals(ArticleReleaseSuceessActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("2", done.getStringExtra("type"));

        Map<String, Object> post = server.backend().row("parttime", "content", "悉尼大学新生入学陪同");
        // Joining the fields into one string keeps this to one assertion: user 2, price 180, mode
        // 线下 and skill list [1].
        assertEquals("2 180 线下 [1]", post.get("u_id") + " " + post.get("price") + " " + post.get("service_mode")
                + " " + post.get("skill_list"));
        assertEquals(2, ((List<?>) post.get("album")).size());
        // The post's cover image is the first picture of its album.
        assertEquals(((List<?>) post.get("album")).get(0), post.get("image"));
        // The senior tab lists it first.
        MainActivity main = Screens.start(MainActivity.class);
        main.findViewById(R.id.rb_main_serve).performClick();
        Screens.idle();
        RecyclerView list = main.findViewById(R.id.rv_senior_child_list);
        // Four posts appear once the senior list has loaded, and the new post is row 0.
        assertTrue(Screens.waitFor(() -> list.getAdapter().getItemCount() == 4, 10000));
        assertEquals("悉尼大学新生入学陪同", Screens.text(Lists.row(list, 0), R.id.tv_user_des));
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
        // An empty grid holds only the add tile.
        assertEquals(1, grid(f).getAdapter().getItemCount());

        Intent toPicker = openAlbum(a, f);
        // With no pictures yet, the picker may take all 8.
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
        // Three pictures plus the add tile make four items.
        assertEquals(4, grid(f).getAdapter().getItemCount());

        // The upload cannot reach the server: the description alone does not go on.
        server.stopServer();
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

        // Child 1 is b.jpg, the second picture. Tapping it opens the preview at its own position,
        // with both pictures passed along.
        grid(f).getChildAt(1).performClick();
        Intent toPreview = shadowOf(a).getNextStartedActivity();
        assertEquals(ImagePreviewDelActivity.class.getName(), toPreview.getComponent().getClassName());
        assertEquals(1, toPreview.getIntExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, -1));
        assertEquals(2, ((ArrayList<?>) toPreview.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS)).size());

        // The preview returns only a.jpg, as if b.jpg had been deleted there.
        ArrayList<ImageItem> left = new ArrayList<>(picked.subList(0, 1));
        shadowOf(a).receiveResult(toPreview, ImagePicker.RESULT_CODE_BACK,
                new Intent().putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, left));
        // One picture plus the add tile remain, so the grid now holds exactly the list the preview
        // returned.
        assertEquals(2, grid(f).getAdapter().getItemCount());
    }

    @Test
    public void theCameraRowOpensThePickerOnTheCamera() {
        NewBrotherHelpReleaseActivity a = Screens.start(NewBrotherHelpReleaseActivity.class);
        PullPictureFragment f = fragment(a, PullPictureFragment.class);
        RecyclerView grid = grid(f);
        // With no pictures, the add tile is child 0.
        grid.getChildAt(0).performClick();
        ListView rows = ShadowDialog.getLatestDialog().findViewById(R.id.lv_select_dialog);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        Intent toPicker = shadowOf(a).getNextStartedActivity();
        assertEquals(ImageGridActivity.class.getName(), toPicker.getComponent().getClassName());
        // The camera row reuses ImageGridActivity with the TAKE flag set.
        assertTrue(toPicker.getBooleanExtra("TAKE", false));
        // Opening the camera leaves the release screen running.
        assertFalse(a.isFinishing());
    }
}
