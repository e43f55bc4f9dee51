/*
 * Shows a list of names in a dialog that is pinned to the bottom of the screen and spans its full
 * width. The names are copied when the dialog is constructed, and the views are built in onCreate.
 * Choosing a name or pressing cancel both dismiss the dialog, but only a choice is reported to the
 * listener. A touch outside the dialog closes it without a report.
 */
package com.zenlelia.worldbuddy.imageup;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.zenlelia.worldbuddy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog at the bottom of the screen listing the given names with a cancel button. Choosing a
 * name reports it to the listener (position = index in the names) and closes the dialog.
 */
public class SelectDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    private final SelectDialogListener mListener;
    private final List<String> mNames;

    public interface SelectDialogListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    public SelectDialog(Activity activity, int theme, SelectDialogListener listener, List<String> names) {
        super(activity, theme);
        mListener = listener;
        // The copy keeps later changes to the caller's list out of the dialog; a null list gives
        // an empty dialog.
        mNames = names == null ? new ArrayList<String>() : new ArrayList<>(names);
        // A touch outside the dialog closes it, and the listener is not called in that case.
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, because the framework throws once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_select);

        ListView listView = (ListView) findViewById(R.id.lv_select_dialog);
        // ArrayAdapter writes each name into tv_select_dialog_name inside its own
        // item_select_dialog row.
        listView.setAdapter(new ArrayAdapter<>(getContext(), R.layout.item_select_dialog, R.id.tv_select_dialog_name, mNames));
        listView.setOnItemClickListener(this);
        Button cancel = (Button) findViewById(R.id.btn_select_dialog_cancel);
        cancel.setOnClickListener(this);

        // The window attributes are set after the content, so the dialog fills the screen's width,
        // keeps the height of its list and sits at the bottom.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog is dismissed before the listener runs, so anything the listener opens appears
        // after this dialog has begun to close. With ArrayAdapter the id equals the position.
        dismiss();
        if (mListener != null) {
            mListener.onItemClick(parent, view, position, id);
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel only closes the dialog; the listener hears nothing.
        dismiss();
    }
}
