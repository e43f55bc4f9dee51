package com.zenlelia.worldbuddy.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An editor for an article of text and pictures. insertBitmap puts a picture at the cursor, on a
 * line of its own: in the text it stands as the marker <img src="URL"/> (URL being the uploaded
 * picture's address), shown as the picture itself. getText() so carries the whole article, and
 * getmContentList() splits it into its text parts and picture markers, in order.
 */
public class PictureAndTextEditorView extends AppCompatEditText {

    private static final Pattern IMG = Pattern.compile("<img src=\"[^\"]*\"/>");

    public PictureAndTextEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inserts the picture found at localPath, standing for url, at the cursor. When the file
     * cannot be decoded the marker is still inserted (as text).
     */
    public void insertBitmap(String localPath, String url) {
        String marker = "<img src=\"" + url + "\"/>";
        SpannableString span = new SpannableString(marker);
        Bitmap bitmap = decode(localPath);
        if (bitmap != null) {
            span.setSpan(new ImageSpan(getContext(), bitmap), 0, marker.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        Editable editable = getText();
        if (editable == null) {
            return;
        }
        int start = Math.max(0, getSelectionStart());
        int end = Math.max(start, getSelectionEnd());
        editable.replace(start, end, "");
        StringBuilder before = new StringBuilder();
        if (start > 0 && editable.charAt(start - 1) != '\n') {
            before.append('\n');
        }
        editable.insert(start, before);
        start += before.length();
        editable.insert(start, span);
        start += span.length();
        editable.insert(start, "\n");
        setSelection(start + 1);
    }

    /** The article in order: each text part (trimmed, empty ones left out) and each marker. */
    public List<String> getmContentList() {
        List<String> list = new ArrayList<>();
        String text = getText() == null ? "" : getText().toString();
        Matcher m = IMG.matcher(text);
        int last = 0;
        while (m.find()) {
            addText(list, text.substring(last, m.start()));
            list.add(m.group());
            last = m.end();
        }
        addText(list, text.substring(last));
        return list;
    }

    private static void addText(List<String> list, String part) {
        String trimmed = part.trim();
        if (trimmed.length() > 0) {
            list.add(trimmed);
        }
    }

    /** The picture scaled down to fit the editor's width (or the screen's before layout). */
    private Bitmap decode(String path) {
        if (path == null) {
            return null;
        }
        int maxWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        if (maxWidth <= 0) {
            maxWidth = getResources().getDisplayMetrics().widthPixels;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0) {
            return null;
        }
        int sample = 1;
        while (options.outWidth / (sample * 2) >= maxWidth) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null || bitmap.getWidth() <= maxWidth) {
            return bitmap;
        }
        int height = Math.max(1, bitmap.getHeight() * maxWidth / bitmap.getWidth());
        return Bitmap.createScaledBitmap(bitmap, maxWidth, height, true);
    }
}
