/*
 * Resolves a picked Uri to a File in stages. File Uris and unknown schemes use the Uri's path
 * directly. For content Uris it first looks for a real path: from the document id for
 * external-storage and media documents, or from the data column for other content Uris. If no
 * existing file turns up, the content is streamed into the cache folder under its display name.
 * Only when that copy also fails does the last fallback return a path that may not exist.
 */
package com.zenlelia.worldbuddy.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The local file behind a Uri that a picker returned: a file Uri's path, the data column of a
 * media Uri (also when wrapped as a document Uri), or else a copy of the content in the cache
 * folder. The File returned does not exist when none of these could be had.
 */
public class GetFileByUri {

    public static File getFileByUri(Context context, Uri uri) {
        if (uri == null) {
            // A null Uri gives an empty path rather than null, so callers can still call methods
            // on the result.
            return new File("");
        }
        String scheme = uri.getScheme();
        // A Uri without a scheme is treated as a plain path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return new File(String.valueOf(uri.getPath()));
        }
        // Schemes other than file and content, such as http, also just use the path part.
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            return new File(String.valueOf(uri.getPath()));
        }
        String path = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // Document ids have the form type:rest, e.g. "image:42"; with fewer than two parts,
            // path stays null and the content is copied.
            String[] split = docId.split(":");
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority) && split.length > 1) {
                // The part after the colon is taken as relative to the primary external storage
                // directory.
                path = Environment.getExternalStorageDirectory() + "/" + split[1];
            } else if ("com.android.providers.media.documents".equals(authority) && split.length > 1) {
                Uri contentUri;
                if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    // Any type other than video or audio, including image, is looked up in the
                    // images table.
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                }
                // For media documents the part after the colon is the row _ID in that table.
                path = queryData(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
            }
        } else {
            // Content Uris that are not documents are asked directly for their data column.
            path = queryData(context, uri, null, null);
        }
        // A path that names no existing file falls through to copying the content.
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            return new File(path);
        }
        File copy = copyToCache(context, uri);
        if (copy != null) {
            return copy;
        }
        // Last fallback: the queried path if there was one, else the Uri's own path; either may
        // not exist.
        return new File(path == null ? String.valueOf(uri.getPath()) : path);
    }

    @SuppressWarnings("deprecation")
    private static String queryData(Context context, Uri uri, String selection, String[] args) {
        Cursor cursor = null;
        try {
            // Any exception or missing column gives null, and the finally block closes the cursor
            // in every case.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, args, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            // a provider without a data column: the caller copies the content instead
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static File copyToCache(Context context, Uri uri) {
        String name = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (Exception e) {
            // no display name: a made-up one is used
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (TextUtils.isEmpty(name)) {
            // Without a display name, the file is named "picked_" plus the current time in
            // milliseconds.
            name = "picked_" + System.currentTimeMillis();
        }
        // Slashes become underscores so the name cannot lead into a subfolder; a cached file with
        // the same name is overwritten.
        File out = new File(context.getCacheDir(), name.replace('/', '_'));
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                // A provider that opens no stream gives null, and the caller falls back to a path.
                return null;
            }
            try (OutputStream os = new FileOutputStream(out)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    os.write(buffer, 0, n);
                }
            }
            return out;
        } catch (Exception e) {
            // A partly written copy is deleted so no truncated file is left in the cache.
            out.delete();
            return null;
        }
    }
}
