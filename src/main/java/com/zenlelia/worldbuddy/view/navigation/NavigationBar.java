/*
 * Custom title bar that inflates a fixed layout of left, middle and right areas into itself and
 * styles them from XML attributes. Every constructor chains into the three-argument one, which
 * finds the child views and reads the attributes into fields. Applying those fields to the views
 * is deferred by posting a runnable to the view's message queue. The icon and left-text setters
 * also post, while the title setters write to the view at once and update the fields, so the
 * deferred refresh applies the latest values either way. Click listeners attach to the left icon,
 * the right icon or the middle area.
 */
package com.zenlelia.worldbuddy.view.navigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.utils.GlideUtils;

public class NavigationBar extends RelativeLayout {

    /**
     * Passed as the fallback to getDimension, whose result is applied in pixels, so an unset title
     * size gives 18 px rather than 18 sp.
     */
    private static final float DEFAULT_TEXT_SIZE_SP = 18;

    /**
     * With a non-null root, inflate attaches the layout to this view and returns the root, so this
     * field refers to the bar itself.
     */
    private View mRootView;
    /**
     * 返回的button
     */
    private TextView mLeftIcon;
    /**
     * 标题
     */
    private TextView mTvTitle;
    /**
     * 右边的button
     */
    private ImageView mRightIcon;
    /**
     * 标题的区域
     */
    private RelativeLayout mMiddleArea;
    /**
     * 右边按钮区域
     */
    private RelativeLayout mRightArea;
    /**
     * 左边区域
     */
    private RelativeLayout mLeftArea;

    /**
     * 标题内容
     */
    private String mTitle;

    /**
     * 标题 文字颜色
     */
    private int mTitleColor;

    /**
     * 标题 文字大小
     */
    private float mTitleSize;

    /**
     * 标题 背景
     */
    private Drawable mTitleBg;

    /**
     * 左侧返回键的资源文件
     */
    private int mLeftResource;

    /**
     * 右侧按钮的资源文件
     */
    private int mRightResource;

    /**
     * middle padding 值
     */
    private int[] mMiddlePadding = new int[4];

    /**
     * middle margin 值
     */
    private int[] mMiddleMargin = new int[4];

    /**
     * 左边返回键的文字
     */
    private String mLeftText;

    public NavigationBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView(context, attrs);
    }

    public NavigationBar(Context context) {
        // With null attrs, initBaseView skips the attribute block, and the fields keep their Java
        // default values.
        this(context, null);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context, AttributeSet attrs) {
        // The lookups below depend on these ids existing in the inflated layout; a missing id
        // would leave its field null.
        mRootView = inflate(context, R.layout.layout_base_ui_navigation, this);

        mLeftArea = (RelativeLayout) mRootView.findViewById(R.id.rl_base_ui_navigation_left_area);
        mMiddleArea = (RelativeLayout) mRootView.findViewById(R.id.rl_base_ui_navigation_middle_area);
        mRightArea = (RelativeLayout) mRootView.findViewById(R.id.rl_base_ui_navigation_right_area);

        mLeftIcon = (TextView) mRootView.findViewById(R.id.tv_base_ui_navigation_left_icon);
        mRightIcon = (ImageView) mRootView.findViewById(R.id.iv_base_ui_navigation_right_icon);

        mTvTitle = (TextView) mRootView.findViewById(R.id.tv_base_ui_navigation_title);

        initBaseView(context, attrs);
    }

    private void initBaseView(Context context, AttributeSet attrs) {
        if (null != attrs) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NavigationBar);

            // 左侧、右侧 resource Id
            mLeftResource = typedArray.getResourceId(R.styleable.NavigationBar_nav_left_icon, -1);
            // -1 marks an unset icon; the posted runnable hides the icon view when it sees this
            // value.
            mRightResource = typedArray.getResourceId(R.styleable.NavigationBar_nav_right_icon, -1);
            // 标题、左侧文字
            mTitle = typedArray.getString(R.styleable.NavigationBar_nav_title);
            // getString returns null for an absent attribute, so the left text may be null.
            mLeftText = typedArray.getString(R.styleable.NavigationBar_nav_left_text);

            // 默认显示的title
            mTitle = TextUtils.isEmpty(mTitle) ? getResources().getString(R.string.app_name_main) : mTitle;

            mTitleColor = typedArray.getColor(R.styleable.NavigationBar_nav_title_color, Color.BLACK);
            // getDimension converts the attribute value to pixels, which is why refreshTitle later
            // sets the size with COMPLEX_UNIT_PX.
            mTitleSize = typedArray.getDimension(R.styleable.NavigationBar_nav_title_size, DEFAULT_TEXT_SIZE_SP);
            mTitleBg = typedArray.getDrawable(R.styleable.NavigationBar_nav_title_background);

            // Slots are left, top, right, bottom to match setPadding.
            mMiddlePadding[0] = (int) typedArray.getDimension(R.styleable.NavigationBar_nav_title_padding_left, 0);
            mMiddlePadding[1] = (int) typedArray.getDimension(R.styleable.NavigationBar_nav_title_padding_top, 0);
            mMiddlePadding[2] = (int) typedArray.getDimension(R.styleable.NavigationBar_nav_title_padding_right, 0);
            mMiddlePadding[3] = (int) typedArray.getDimension(R.styleable.NavigationBar_nav_title_padding_bottom, 0);

            // Same slot order for setMargins.
            mMiddleMargin[0] = (int) typedArray.getDimension(R.styleable.NavigationBar_nav_title_margin_left, 0);
            mMiddleMargin[1] = (int) typedArray.getDimension(R.styleable.NavigationBar_nav_title_margin_top, 0);
            mMiddleMargin[2] = (int) typedArray.getDimension(R.styleable.NavigationBar_nav_title_margin_right, 0);
            mMiddleMargin[3] = (int) typedArray.getDimension(R.styleable.NavigationBar_nav_title_margin_bottom, 0);

            // Recycling returns the TypedArray to the framework, so every read must come before
            // this call.
            typedArray.recycle();
        }

        // 属性延后到消息队列中再设置
        post(new Runnable() {
            // The queue runs in order, so a setLeftIcon or setRightIcon posted after construction
            // runs after this runnable and overrides what it set.
            @Override
            public void run() {
                // 背景资源为-1就不加载了
                if (mLeftResource != -1) {
                    // The icon is set as the TextView's background, so the left text is drawn on
                    // top of it.
                    mLeftIcon.setBackgroundResource(mLeftResource);
                } else {
                    mLeftIcon.setVisibility(View.GONE);
                }

                // 图片资源为-1就不加载了
                if (mRightResource != -1) {
                    mRightIcon.setImageResource(mRightResource);
                } else {
                    mRightIcon.setVisibility(View.GONE);
                }

                mTvTitle.setPadding(mMiddlePadding[0], mMiddlePadding[1], mMiddlePadding[2], mMiddlePadding[3]);
                
                // The cast relies on the title's parent being a RelativeLayout. Changing margins
                // in place does not trigger a layout pass, so requestLayout is called.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTvTitle.getLayoutParams();
                if (lp != null) {
                    lp.setMargins(mMiddleMargin[0], mMiddleMargin[1], mMiddleMargin[2], mMiddleMargin[3]);
                    mTvTitle.requestLayout();
                }

                // This is the only call to refreshTitle. setTitle, setTitleColr and setTitleSize
                // also apply their values to the title view directly.
                refreshTitle();
            }
        });
    }

    /**
     * 刷新title属性
     */
    private void refreshTitle() {
        mTvTitle.setText(mTitle);
        mTvTitle.setTextColor(mTitleColor);
        // Pixel units keep the size exactly as stored; for example, a 36 px dimension stays 36 px
        // and is not scaled again by the font scale.
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleSize);
        // Without a title_background attribute, the title keeps whatever background the layout
        // gave it.
        if (mTitleBg != null) {
            mTvTitle.setBackground(mTitleBg);
        }

        // A null left text leaves the left view showing no text.
        mLeftIcon.setText(mLeftText);
    }

    /**
     * 设置左边返回键
     */
    public void setLeftIcon(@DrawableRes final int imageRes) {
        mLeftResource = imageRes;
        post(new Runnable() {
            @Override
            public void run() {
                // Visibility is restored here, so an icon hidden because its attribute was
                // missing shows again.
                mLeftIcon.setBackgroundResource(imageRes);
                mLeftIcon.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 设置左边返回键文字
     */
    public void setLeftText(final String text) {
        mLeftText = text;
        post(new Runnable() {
            @Override
            public void run() {
                // The field is read when the runnable runs, so after several quick calls, each
                // posted runnable shows the last text set.
                mLeftIcon.setText(mLeftText);
            }
        });
    }

    /**
     * 设置右侧icon
     */
    public void setRightIcon(@DrawableRes final int imageRes) {
        mRightResource = imageRes;
        post(new Runnable() {
            @Override
            public void run() {
                mRightIcon.setImageResource(imageRes);
                mRightIcon.setVisibility(View.VISIBLE);
            }
        });
    }

    public void setRightIcon(String imageUrl) {
        // Unlike the resource overload, this one neither posts nor changes visibility, so the
        // image shows only if the right icon is already visible.
        GlideUtils.loadUrlImage(getContext(), imageUrl, mRightIcon);
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
        // Storing the title first means the deferred refreshTitle shows this title rather than the
        // attribute value.
        mTvTitle.setText(title);
    }

    public int getTitleColr() {
        return mTitleColor;
    }

    public void setTitleColr(int titleColor) {
        mTitleColor = titleColor;
        mTvTitle.setTextColor(titleColor);
    }

    public float getTitleSize() {
        return mTitleSize;
    }

    public void setTitleSize(float titleSize) {
        mTitleSize = titleSize;
        // The value is in pixels; for example, setTitleSize(36f) gives 36 px whatever the user's
        // font scale is.
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
    }

    public void setLeftClickListener(OnClickListener onClickListener){
        // A null listener is ignored, so passing null does not remove a listener that is already
        // set.
        if(onClickListener != null && mLeftIcon != null){
            mLeftIcon.setOnClickListener(onClickListener);
        }
    }

    public void setRightClickListener(OnClickListener onClickListener){
        if(onClickListener != null && mRightIcon != null){
            mRightIcon.setOnClickListener(onClickListener);
        }
    }

    public void setMiddleClickListener(OnClickListener onClickListener){
        if(onClickListener != null && mMiddleArea != null){
            // The listener goes on the whole middle area, not only the title text.
            mMiddleArea.setOnClickListener(onClickListener);
        }
    }

    private int px2sp(Context context, float pxVal) {
        final float fontScale = (context.getResources().getDisplayMetrics().scaledDensity);
        // Adding 0.5 rounds to the nearest integer; for example, 36 px with a scaledDensity of 2.0
        // gives 18.5, which truncates to 18.
        return (int) (pxVal / fontScale + 0.5f);
    }

}
