/*
 * Test helper that fills a fake MediaStore with files and drives the image picker's screens. add
 * writes temporary files and registers a content provider under the MediaStore authority that
 * answers every query with one prepared cursor. pick and deleteInPreview each take the next
 * activity that the screen started for a result and start it through Screens.start. They tap
 * through its views by label, pass its result code and intent back with receiveResult, then idle
 * the looper. add must run before the screen opens the picker; pick and deleteInPreview must run
 * after the screen has started its activity.
 */
package com.zenlelia.worldbuddy;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;


/** The device's pictures (its MediaStore) as the ImagePicker stand-in lists them; picking and deleting them there. */
public final class DeviceImages {

    /**
     * Static helpers only; never instantiated.
     */
    private DeviceImages() {
    }

    /** Puts that many small picture files on the device, newest first in the MediaStore, readable by the app. */
    public static List<File> add(int count) throws IOException {
        List<File> files = new ArrayList<>();
        // One cursor row per file, under the MediaStore image columns.
        MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATE_ADDED});
        for (int i = 0; i < count; i++) {
            File file = File.createTempFile("IMG_" + i + "_", ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // A short text payload is enough to give each file a nonzero length for the SIZE
                // column.
                out.write(("picture " + i).getBytes("UTF-8"));
            }
            files.add(file);
            // DATE_ADDED runs 1000, 999, … so file 0 counts as newest, file 1 next, and so on.
            rows.addRow(new Object[]{file.getAbsolutePath(), file.getName(), file.length(), "image/png", 1000 - i});
        }
        ContentProvider media = new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                // The same cursor serves every query, so it is rewound before the position moves
                // to the first row. Selection and order are ignored: rows come back in insertion
                // order, which is already newest first.
                rows.moveToPosition(-1);
                return rows;
            }

            @Override
            public String getType(Uri uri) {
                return "image/png";
            }

            /** The media scanner, as a camera request for a file asks it: the file keeps its own uri. */
            @Override
            public Bundle call(String method, String path, Bundle extras) {
                Bundle scanned = new Bundle();
                scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
                return scanned;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                // Writes are not stored: inserts give no uri, and deletes and updates report zero
                // rows.
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        };
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        // Attaching the info gives the provider its authority; registering routes the test
        // resolver's MediaStore requests to it.
        media.attachInfo(RuntimeEnvironment.getApplication(), info);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
        // Without this grant, a permission check for reading storage would fail in the test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        return files;
    }

    /**
     * In the picker the screen just started (for a result), taps the first `count` pictures and "完成",
     * and hands the picker's answer back to the screen.
     */
    public static void pick(Activity screen, int count) {
        // Consumes the pending started-for-result intent, so each call handles exactly one launch.
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        ImageGridActivity picker = Screens.start(ImageGridActivity.class, started.intent);
        GridView grid = find(picker.getWindow().getDecorView(), GridView.class);
        // A camera tile takes grid position 0. With it shown and count 2, positions 1 and 2 are
        // clicked.
        int first = ImagePicker.getInstance().isShowCamera() ? 1 : 0;
        for (int i = first; i < first + count; i++) {
            // A fresh item view (null convertView) is built for each position; the position also
            // serves as the item id.
            grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
        }
        // Matching by prefix lets the label carry trailing text and still be found.
        tap(picker, "完成");
        shadowOf(screen).receiveResult(started.intent, shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
        // Idling lets the screen finish handling the result before the test checks it.
        Screens.idle();
    }

    /** In the preview the screen just started (for a result), deletes the picture shown and goes back to the screen. */
    public static void deleteInPreview(Activity screen) {
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        ImagePreviewDelActivity preview = Screens.start(ImagePreviewDelActivity.class, started.intent);
        tap(preview, "删除");
        // The preview is left with back, as a user would, before its result is read.
        preview.onBackPressed();
        shadowOf(screen).receiveResult(started.intent, shadowOf(preview).getResultCode(),
                shadowOf(preview).getResultIntent());
        Screens.idle();
    }

    /** Taps the first view whose text starts with the label. */
    private static void tap(Activity activity, String label) {
        // Views are checked in pre-order from the decor view; the first match wins.
        for (View view : all(activity.getWindow().getDecorView(), new ArrayList<>())) {
            if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(label)) {
                view.performClick();
                return;
            }
        }
        // Fails the test when no view carries that label.
        throw new AssertionError("no " + label);
    }

    private static <T> T find(View root, Class<T> type) {
        for (View view : all(root, new ArrayList<>())) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
        }
        // null when the tree holds no view of that type.
        return null;
    }

    /**
     * Pre-order, depth-first: a parent is added before its children, which follow in child order.
     */
    private static List<View> all(View root, List<View> out) {
        out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                all(((ViewGroup) root).getChildAt(i), out);
            }
        }
        return out;
    }
}
