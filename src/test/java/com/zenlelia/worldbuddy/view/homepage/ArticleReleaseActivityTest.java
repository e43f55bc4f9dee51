/*
 * Drives the article release screen against the backend rule, checking its field checks, where its
 * images come from, and what a release stores. The choose helper opens an image button's source
 * dialog and returns the activity that was started for a result. The pick helper builds on choose:
 * it writes a real PNG and hands it back as the picker's answer before calling Offline.settle. The
 * end-to-end test caches a signed-in user and fills title, text, cover and an inline picture. It
 * then confirms the release and reads the article back from the backend row and from two list
 * screens. The other tests cover missing fields, request codes, a failed cover upload and the back
 * button.
 */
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
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.Lists;
import com.zenlelia.worldbuddy.Offline;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.view.minePage.MyReleaseActivity;

import org.junit.Rule;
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
import java.util.Map;

/** Writing an article: title, text and a cover are checked before it is sent; images come from the picker. */
@RunWith(RobolectricTestRunner.class)
public class ArticleReleaseActivityTest {

    @Rule
    public final BackendRule server = new BackendRule();

    /** Taps an image button and picks "拍照" (0) or "相册" (1) in the dialog that comes up. */
    private static ShadowActivity.IntentForResult choose(ArticleReleaseActivity activity, int button, int source) {
        // The dialog is read back as the latest one shown, so nothing else may open a dialog
        // between the tap and this read.
        activity.findViewById(button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView names = (ListView) dialog.findViewById(R.id.lv_select_dialog);
        // The row order is checked first because the source index passed below is a list position:
        // 0 picks the camera row and 1 the album row.
        assertEquals("拍照", names.getAdapter().getItem(0));
        assertEquals("相册", names.getAdapter().getItem(1));
        // The source index is passed as both position and id, with no row view. Choosing a row
        // must then close the dialog.
        names.performItemClick(null, source, source);
        assertFalse(dialog.isShowing());
        // Returns the pending start-for-result so callers can inspect its intent and request code.
        // Reading it removes it, so a second call sees the next one.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** Picks a photo of that name from the album for the button (the picker's answer) and waits for its upload. */
    private static void pick(ArticleReleaseActivity activity, int button, String name) throws Exception {
        ShadowActivity.IntentForResult gallery = choose(activity, button, 1);
        // The photo goes into the app's cache dir so its path names a real, decodable 40x30 PNG
        // that the activity can read.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageItem item = new ImageItem();
        item.path = photo.getAbsolutePath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // The result is delivered against the gallery intent, using ImagePicker's result code and
        // extra key, with a list of exactly one item.
        shadowOf(activity).receiveResult(gallery.intent, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        // Drops any activity started while the result was handled, so the caller's later checks of
        // the next started activity see only what follows the pick.
        shadowOf(activity).clearNextStartedActivities();
        Offline.settle();
    }

    @Test
    public void anArticleWithACoverAndAPictureIsReleasedAndStandsInMyArticlesAndItsList() throws Exception {
        // These cached values make the screen act for signed-in user 1. That u_id is the one
        // expected later in the stored row.
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "token", "tk-1-7f3a9c");
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "u_id", "1");
        CacheUtils.putBoolean(RuntimeEnvironment.getApplication(), "isLogin", true);
        ArticleReleaseActivity activity = Screens.start(ArticleReleaseActivity.class);
        pick(activity, R.id.tv_img_cover, "cover.png");
        type(activity, R.id.edt_title, "申请季经验");
        type(activity, R.id.edit_text, "先准备语言成绩");
        ((EditText) activity.findViewById(R.id.edit_text)).setSelection(7);
        pick(activity, R.id.img_content_photo, "notes.png");
        // Expected text: the typed line, a newline, an img tag whose src is an uploads URL with
        // any file name, then another newline.
        assertTrue(Screens.text(activity, R.id.edit_text).matches("先准备语言成绩\\n<img src=\"http://newapi\\.service\\.example/uploads/[^\"]+\"/>\\n"));

        activity.findViewById(R.id.tv_releasle).performClick();
        // Release asks for confirmation first, and nothing is sent until that alert is confirmed.
        assertEquals("信息填写完毕确认发布文章？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        Screens.confirmLatestAlert();
        // The success page only starts after the server answers, so the test polls for it with a
        // limit of 10000 before reading it.
        assertTrue(Screens.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleReleaseSuceessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("type"));

        // The row is found by its title. Its content must equal the edit text exactly, img tag
        // included, and its cover must be an uploaded URL rather than the local path.
        Map<String, Object> row = server.backend().row("articles", "ra_title", "申请季经验");
        assertEquals("1", String.valueOf(row.get("u_id")));
        assertEquals("2", String.valueOf(row.get("ra_type")));
        assertTrue(String.valueOf(row.get("ra_img")).startsWith("http://newapi.service.example/uploads/"));
        assertEquals(Screens.text(activity, R.id.edit_text), row.get("ra_content"));

        // The owner's list, started with an empty img extra, must hold 4 articles with the new one
        // first.
        MyReleaseActivity mine = Screens.start(MyReleaseActivity.class, new Intent().putExtra("img", ""));
        RecyclerView articles = mine.findViewById(R.id.rec_w_image);
        assertTrue(Screens.waitFor(() -> articles.getAdapter() != null && articles.getAdapter().getItemCount() == 4, 10000));
        assertEquals("申请季经验", Screens.text(Lists.row(articles, 0), R.id.tv_title));
        // The public list loads ARTICLE_LIST filtered by ra_type 2 with an empty u_id, and must
        // also show the new article first among 4 rows.
        NewStrategyDetailActivity shares = Screens.start(NewStrategyDetailActivity.class,
                new Intent().putExtra("url", MyUrl.ARTICLE_LIST + "?ra_type=2&u_id="));
        RecyclerView list = shares.findViewById(R.id.rec_w_image);
        assertTrue(Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4, 10000));
        assertEquals("申请季经验", Screens.text(Lists.row(list, 0), R.id.tv_title));
    }

    @Test
    public void theFirstMissingPartIsNamedAndNothingIsConfirmed() {
        ArticleReleaseActivity activity = Screens.start(ArticleReleaseActivity.class);
        // Checks run in a fixed order (title, then content, then cover), and each tap names only
        // the first field still missing.
        assertEquals("标题不能为空", toastOnTap(activity, R.id.tv_releasle));
        type(activity, R.id.edt_title, "申请季经验");
        assertEquals("内容不能为空", toastOnTap(activity, R.id.tv_releasle));
        type(activity, R.id.edit_text, "先准备语言成绩");
        assertEquals("封面不能为空", toastOnTap(activity, R.id.tv_releasle));
        // No confirmation alert may appear while any field is missing.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void theCoverComesFromTheGalleryOrTheCamera() {
        ArticleReleaseActivity activity = Screens.start(ArticleReleaseActivity.class);
        ShadowActivity.IntentForResult gallery = choose(activity, R.id.tv_img_cover, 1);
        // The album choice opens the picker grid without its take-picture flag, and the shared
        // picker is limited to one image for a cover.
        assertEquals(ImageGridActivity.class.getName(), gallery.intent.getComponent().getClassName());
        assertFalse(gallery.intent.getBooleanExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, false));
        assertEquals(ArticleReleaseActivity.REQUEST_CODE_SELECT, gallery.requestCode);
        assertEquals(1, ImagePicker.getInstance().getSelectLimit());

        // The camera choice opens the same grid with the take-picture flag set, and both sources
        // answer under the cover's request code.
        ShadowActivity.IntentForResult camera = choose(activity, R.id.tv_img_cover, 0);
        assertTrue(camera.intent.getBooleanExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, false));
        assertEquals(ArticleReleaseActivity.REQUEST_CODE_SELECT, camera.requestCode);
    }

    @Test
    public void anImageForTheTextIsPickedUnderItsOwnRequest() {
        ArticleReleaseActivity activity = Screens.start(ArticleReleaseActivity.class);
        // The inline picture uses REQUEST_CODE_SELECT2 for both sources, which keeps its result
        // apart from the cover's.
        assertEquals(ArticleReleaseActivity.REQUEST_CODE_SELECT2, choose(activity, R.id.img_content_photo, 1).requestCode);
        ShadowActivity.IntentForResult camera = choose(activity, R.id.img_content_photo, 0);
        assertEquals(ArticleReleaseActivity.REQUEST_CODE_SELECT2, camera.requestCode);
        assertTrue(camera.intent.getBooleanExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, false));
    }

    @Test
    public void aCoverThatCannotBeUploadedIsStillMissing() throws Exception {
        ArticleReleaseActivity activity = Screens.start(ArticleReleaseActivity.class);
        // The server is stopped before the pick, so the cover's upload fails.
        server.stopServer();
        pick(activity, R.id.tv_img_cover, "cover.png");

        type(activity, R.id.edt_title, "申请季经验");
        type(activity, R.id.edit_text, "先准备语言成绩");
        // A cover whose upload failed is not kept, so release still names the cover as missing
        // once title and content are filled.
        assertEquals("封面不能为空", toastOnTap(activity, R.id.tv_releasle));
    }

    @Test
    public void backCloses() {
        ArticleReleaseActivity activity = Screens.start(ArticleReleaseActivity.class);
        // The back arrow finishes the screen.
        activity.findViewById(R.id.iv_chartered_bac).performClick();
        assertTrue(activity.isFinishing());
    }
}
