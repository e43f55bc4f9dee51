/*
 * Centered dialog that shows the dialog_net layout, whose text_off view closes it when tapped.
 * setView must run before initData, because initData attaches the click listener to the TextView
 * that setView looks up.
 */
package com.zenlelia.worldbuddy.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.base.BaseDialogCenter;

public class NetDialog extends BaseDialogCenter {
    private TextView off_tv;

    public NetDialog(Context context) {
        super(context);
    }

    @Override
    public void setView() {
        off_tv = (TextView) findViewById(R.id.text_off);
    }
    @Override
    public int getLayoutId() {
        return R.layout.dialog_net;
    }

    @Override
    public void initData() {
        off_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
