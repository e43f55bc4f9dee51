/*
 * A vertical stack of a 44dp tab bar, a 1px divider and a frame that layers the content view, a
 * dimming mask and the popup container, in that order, so each later child draws over the earlier
 * ones. mCurrentTab is the only open/closed state: -1 when closed, otherwise the index of the open
 * tab. switchMenu, closeMenu and setTabText all branch on it. Mask and popup container exist only
 * after setDropDownMenu, but they are touched only while a tab is open, which needs a tab that
 * setDropDownMenu built.
 */
package com.zenlelia.worldbuddy.view.filter;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlelia.worldbuddy.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of filter tabs above a content view. Tapping a tab opens its filter view over the top of
 * the content (with a dimmed mask over the rest); tapping the same tab, the mask, or calling
 * closeMenu() closes it. setTabText changes the title of the tab that is open.
 */
public class DropDownMenu extends LinearLayout {

    /**
     * Plain text colour, selected-tab colour, and a black mask at alpha 0x88, so the content stays
     * partly visible.
     */
    private static final int COLOR_TEXT = Color.parseColor("#333333");
    private static final int COLOR_TEXT_SELECTED = Color.parseColor("#f66e6b");
    private static final int COLOR_MASK = Color.parseColor("#88000000");
    private static final String ARROW_DOWN = "▾";
    private static final String ARROW_UP = "▴";

    /**
     * The tab bar and container are created once in the constructor. The mask and popup container
     * are rebuilt on every setDropDownMenu.
     */
    private final LinearLayout mTabBar;
    private final FrameLayout mContainer;
    private View mMaskView;
    private FrameLayout mPopupContainer;
    /**
     * These lists run in parallel: index i of each belongs to tab i, in the order of tabTexts.
     */
    private final List<TextView> mTabTitles = new ArrayList<>();
    private final List<TextView> mTabArrows = new ArrayList<>();
    private final List<View> mPopupViews = new ArrayList<>();
    private int mCurrentTab = -1;

    public DropDownMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Children are added in the order tab bar, divider, container, which gives their top-to-bottom
     * order in the vertical layout.
     */
    public DropDownMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);

        mTabBar = new LinearLayout(context);
        mTabBar.setOrientation(HORIZONTAL);
        mTabBar.setBackgroundColor(Color.WHITE);
        addView(mTabBar, new LayoutParams(LayoutParams.MATCH_PARENT, UiUtils.dip2px(context, 44)));

        View underline = new View(context);
        underline.setBackgroundColor(Color.parseColor("#e5e5e5"));
        addView(underline, new LayoutParams(LayoutParams.MATCH_PARENT, 1));

        mContainer = new FrameLayout(context);
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Builds the tabs: tab i is titled tabTexts.get(i) and opens popupViews.get(i), so the two
     * lists must have the same size. contentView fills the area under the tabs.
     */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        // Empty lists of equal size pass and give a bar with no tabs.
        if (tabTexts == null || popupViews == null || tabTexts.size() != popupViews.size()) {
            throw new IllegalArgumentException("tabTexts and popupViews must have the same size");
        }
        // Clearing everything first lets setDropDownMenu be called again to rebuild. The old mask
        // and popup container go with mContainer.removeAllViews.
        mTabBar.removeAllViews();
        mTabTitles.clear();
        mTabArrows.clear();
        mPopupViews.clear();
        mContainer.removeAllViews();
        // Resetting here keeps a stale index from pointing into the new lists.
        mCurrentTab = -1;

        for (int i = 0; i < tabTexts.size(); i++) {
            addTab(tabTexts.get(i), i);
        }

        if (contentView != null) {
            // A View can have only one parent, and Android throws when adding a view that already
            // has one. A content view declared inside this layout in XML is moved into the
            // container this way.
            detach(contentView);
            mContainer.addView(contentView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        // Added after the content so it covers it. It stays GONE until a tab opens, and tapping it
        // closes the menu.
        mMaskView = new View(getContext());
        mMaskView.setBackgroundColor(COLOR_MASK);
        mMaskView.setVisibility(GONE);
        mMaskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        mContainer.addView(mMaskView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Added last so it is on top. WRAP_CONTENT height means it covers only as much as the open
        // filter view needs, leaving the mask visible below it.
        mPopupContainer = new FrameLayout(getContext());
        mPopupContainer.setBackgroundColor(Color.WHITE);
        mPopupContainer.setVisibility(GONE);
        mContainer.addView(mPopupContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // All filter views sit in the popup container at once, each hidden. Opening a tab only
        // flips visibility.
        for (View popup : popupViews) {
            detach(popup);
            popup.setVisibility(GONE);
            mPopupContainer.addView(popup, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mPopupViews.add(popup);
        }
    }

    /**
     * A view without a parent, or whose parent is not a ViewGroup, is left where it is.
     */
    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private void addTab(String text, final int index) {
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(HORIZONTAL);
        tab.setGravity(Gravity.CENTER);

        TextView title = new TextView(getContext());
        title.setSingleLine(true);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        title.setTextColor(COLOR_TEXT);
        title.setText(text);
        tab.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        TextView arrow = new TextView(getContext());
        arrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        arrow.setTextColor(COLOR_TEXT);
        arrow.setText(ARROW_DOWN);
        arrow.setPadding(UiUtils.dip2px(getContext(), 4), 0, 0, 0);
        tab.addView(arrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchMenu(index);
            }
        });
        // Zero width with weight 1 shares the bar equally, so three tabs on a 360px bar get 120px
        // each.
        mTabBar.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        mTabTitles.add(title);
        mTabArrows.add(arrow);
    }

    /**
     * There are three cases. Tapping the open tab closes it. Tapping another tab while one is open
     * first deselects the old tab and hides its popup, leaving mask and container up. With none
     * open, the tapped tab simply opens. Example: tab 0 open, tap tab 2, and tab 0 turns grey with
     * a down arrow, popup 0 hides, popup 2 shows.
     */
    private void switchMenu(int index) {
        if (index == mCurrentTab) {
            closeMenu();
            return;
        }
        if (mCurrentTab != -1) {
            setTabSelected(mCurrentTab, false);
            mPopupViews.get(mCurrentTab).setVisibility(GONE);
        }
        mCurrentTab = index;
        setTabSelected(index, true);
        mPopupViews.get(index).setVisibility(VISIBLE);
        mPopupContainer.setVisibility(VISIBLE);
        mMaskView.setVisibility(VISIBLE);
    }

    /**
     * Title and arrow share one colour, and the arrow points up only while its tab is open.
     */
    private void setTabSelected(int index, boolean selected) {
        int color = selected ? COLOR_TEXT_SELECTED : COLOR_TEXT;
        mTabTitles.get(index).setTextColor(color);
        mTabArrows.get(index).setTextColor(color);
        mTabArrows.get(index).setText(selected ? ARROW_UP : ARROW_DOWN);
    }

    /** Sets the title of the tab whose filter view is open; does nothing when none is open. */
    public void setTabText(String text) {
        if (mCurrentTab != -1) {
            mTabTitles.get(mCurrentTab).setText(text);
        }
    }

    /** Closes the open filter view, if any. */
    public void closeMenu() {
        // The early return makes the call harmless when nothing is open, including before
        // setDropDownMenu.
        if (mCurrentTab == -1) return;
        setTabSelected(mCurrentTab, false);
        mPopupViews.get(mCurrentTab).setVisibility(GONE);
        mPopupContainer.setVisibility(GONE);
        mMaskView.setVisibility(GONE);
        mCurrentTab = -1;
    }
}
