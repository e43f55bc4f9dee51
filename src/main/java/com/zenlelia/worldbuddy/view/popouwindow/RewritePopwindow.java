/*
 * Builds a full-width popup from the popupwindow_release layout whose five entries all report to
 * one listener supplied by the caller, which receives the clicked view. Construction already dims
 * the host Activity to half opacity through backgroundAlpha, and any dismissal restores full
 * opacity through the dismiss listener. The bg_alpha view and the cancel text close the popup
 * themselves.
 */
package com.zenlelia.worldbuddy.view.popouwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;

public class RewritePopwindow extends PopupWindow {

    private View mView;
    private TextView bg_alpha;

    public RewritePopwindow(final Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        initView(context, itemsOnClick);

    }

    private void initView(final Activity context, View.OnClickListener itemsOnClick) {
        // Inflated with a null parent, because setContentView below makes the popup itself the
        // container.
        mView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popupwindow_release, null);
        LinearLayout brotherhelp = (LinearLayout) mView.findViewById(R.id.brotherhelp);
        LinearLayout articleRelease = (LinearLayout) mView.findViewById(R.id.ll_article_release);
        LinearLayout appointment = (LinearLayout) mView.findViewById(R.id.appointment);
        LinearLayout QQZone = (LinearLayout) mView.findViewById(R.id.qqkongjian);
        LinearLayout ll_release_rent = (LinearLayout) mView.findViewById(R.id.ll_release_rent);
        bg_alpha = (TextView) mView.findViewById(R.id.bg_alpha);
        // Tapping the bg_alpha view closes the popup and brings the Activity back to full opacity.
        bg_alpha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                backgroundAlpha(context, 1f);
            }
        });
        TextView canaleTv = (TextView) mView.findViewById(R.id.share_cancle);
        canaleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                backgroundAlpha(context, 1f);
            }
        });
        // The caller's listener receives the clicked LinearLayout, so it must tell the entries
        // apart by view or id. These clicks do not dismiss the popup on their own.
        brotherhelp.setOnClickListener(itemsOnClick);
        articleRelease.setOnClickListener(itemsOnClick);
        appointment.setOnClickListener(itemsOnClick);
        QQZone.setOnClickListener(itemsOnClick);
        ll_release_rent.setOnClickListener(itemsOnClick);
        this.setContentView(mView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setTouchable(true);
        // An alpha-0 ColorDrawable gives the popup a background that is not null but cannot be
        // seen, so only the inflated layout shows.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);
        // Dimming happens at construction, before any show call, and onDismiss undoes it.
        backgroundAlpha(context, 0.5f);
        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(context, 1f);
            }
        });
    }

    public void backgroundAlpha(Activity context, float bgAlpha) {
        // lp.alpha sets the opacity of the whole Activity window, for example 0.5f for half
        // transparent and 1f for opaque. setAttributes is needed to apply the edited params.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        // FLAG_DIM_BEHIND is added on every call, including the restore to 1f, and this method
        // never clears it.
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }


}
