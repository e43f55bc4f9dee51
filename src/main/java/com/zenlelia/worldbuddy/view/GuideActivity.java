/*
 * Shows a four-page image walkthrough with a row of indicator dots, then opens MainActivity.
 * onCreate calls initView, which inflates the layout, wires the skip button, builds the pages and
 * dots, and tints the status bar. A one-shot layout listener measures the spacing between dots,
 * and the page-scroll callback uses that spacing to slide iv_white_point across them. The last
 * page hides the dots and skip button and shows the enter button, which stores START_MAIN as true
 * through CacheUtils before starting MainActivity and finishing.
 */
package com.zenlelia.worldbuddy.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.controller.adapter.MyPagerAdapter;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.LogUtil;

import java.util.ArrayList;

import org.xutils.common.util.DensityUtil;

public class GuideActivity extends Activity {
    private ViewPager view_pager;
    private TextView tv_title;
    private TextView tv_contact;
    private Button btn_skip;
    private TextView btn_enterwuse;
    private LinearLayout ll_point_guide;
    private ImageView iv_white_point;
    /**
     * Pixel distance between the left edges of two neighbouring dots. It stays 0 until
     * MyOnGlobalLayoutListener runs, so until the first layout the moving dot does not move.
     */
    private int leftMargin;

    /**
     * Key under which the enter button stores true in CacheUtils.
     */
    public static final String START_MAIN = "start_main";
    /**
     * Side length of each dot in pixels: 8dp converted for the screen density, for example 16px at
     * density 2.
     */
    private int pointSize;


    //存放ImageView的集合
    private ArrayList<ImageView> imageViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.e("ccccccccccccccc-----------");

        initView();

        LogUtil.e("ccc-----------");

    }

    private void initView() {
        LogUtil.e("initView()-----------");
        // The layout must be set before any findViewById call, or every lookup returns null.
        setContentView(R.layout.activity_guide);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_contact = (TextView) findViewById(R.id.tv_contact);
        btn_skip = (Button) findViewById(R.id.btn_skip);
        btn_enterwuse = (TextView) findViewById(R.id.btn_enterwuse);
        ll_point_guide = (LinearLayout) findViewById(R.id.ll_point_guide);
        iv_white_point = (ImageView) findViewById(R.id.iv_white_point);
        LogUtil.e("initView()-----------");
        initSkip();
        initSwitch();
        LogUtil.e("initSwitch()-----------");
        //修改状态栏
        setStatusColor(R.color.fyqlcss);

    }



    /**
     * Status-bar colouring is applied after the views are built. The translucent flag is only set
     * on API 19 and above, and the tint manager then paints the colour resource behind the status
     * bar.
     */
    public void setStatusColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        Log.e("TAG", "2");
        SystemBarTintManager mTintManager = new SystemBarTintManager(this);
        Log.e("TAG", "3");
        mTintManager.setStatusBarTintEnabled(true);
        Log.e("TAG", "4");
        mTintManager.setStatusBarTintResource(color);//通知栏所需颜色
        Log.e("TAG", "5");
    }

    @TargetApi(19)
    public void setTranslucentStatus(boolean on) {
        Log.e("TAG", "6");
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Sets or clears only the translucent-status flag with OR or AND-NOT, leaving every other
        // window flag as it was.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // Changing the LayoutParams object has no effect until it is handed back to the window.
        win.setAttributes(winParams);
    }


    private void initSkip() {

        btn_skip.setOnClickListener(new MySkipOnClickListener());

    }

    private void initSwitch() {
        LogUtil.e("c0-----------");
        //小圆点的大小
        pointSize = DensityUtil.dip2px(8);
        LogUtil.e("c1-----------");
        // The page count comes from this array. One page and one dot are created per entry, so the
        // dots line up with the pages by index.
        int[] img = {R.drawable.guide1, R.drawable.guide2, R.drawable.guide3, R.drawable.guide4};
        LogUtil.e("c1-----------");
        imageViews = new ArrayList<ImageView>();

        for (int i = 0; i < img.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(img[i]);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageViews.add(imageView);
            //初始化小圆点
            ImageView point = new ImageView(this);
            point.setImageResource(R.drawable.point_normal);
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(pointSize, pointSize);
            // Every dot after the first gets a left gap equal to its own size. At 16px, the left
            // edges then sit 32px apart.
            if (i != 0) {
                params.leftMargin = pointSize;
            }
            point.setLayoutParams(params);

            ll_point_guide.addView(point);

            LogUtil.e("c2-----------");
        }

        //设置适配器
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(imageViews);

        view_pager.setAdapter(myPagerAdapter);

        //计算边距的方法
        iv_white_point.getViewTreeObserver().addOnGlobalLayoutListener(new MyOnGlobalLayoutListener());


        //设置ViewPager的滑动监听
        view_pager.addOnPageChangeListener(new MyOnPageChangeListener());


        //button的点击事件
        btn_enterwuse.setOnClickListener(new MyOnClickListener());

    }

    /**
     * Runs after the first layout pass, when the dots have real positions. It unregisters itself
     * straight away so the measurement is taken only once. That removal call needs API 16, hence
     * the annotation.
     */
    class MyOnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onGlobalLayout() {
            LogUtil.e("c3-----------");
            //解决申请重复绘制的bug
            iv_white_point.getViewTreeObserver().removeOnGlobalLayoutListener(
                    this);

            // Measures the distance between the first two dots' left edges, for example 32px. This
            // needs at least two dots in ll_point_guide.
            leftMargin = ll_point_guide
                    .getChildAt(1).getLeft()
                    - ll_point_guide.getChildAt(0)
                    .getLeft();

        }
    }

    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Moves the moving dot in proportion to the scroll. With leftMargin 32, position 1 and
         * positionOffset 0.5, the margin becomes 32 × 1.5 = 48px, halfway between the second and
         * third dots.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            //红点的滑动距离
            float reddistance = leftMargin * (position + positionOffset);

            //初始化相对布局的布局参数
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    pointSize, pointSize);

            // Truncates toward zero to whole pixels. A fresh RelativeLayout params object is
            // applied on every scroll event.
            params.leftMargin = (int) reddistance;

            iv_white_point.setLayoutParams(params);
        }

        /**
         * Only the last index, which is size − 1 = 3 for four pages, switches the controls. Any
         * other page restores the dots and the skip button and hides the enter button.
         */
        @Override
        public void onPageSelected(int position) {
            LogUtil.e("c4-----------");
            //如果是最后一页
            if (position == imageViews.size() - 1) {
                ll_point_guide.setVisibility(View.GONE);
                iv_white_point.setVisibility(View.GONE);
                btn_skip.setVisibility(View.GONE);
                btn_enterwuse.setVisibility(View.VISIBLE);
            } else {
                iv_white_point.setVisibility(View.VISIBLE);
                ll_point_guide.setVisibility(View.VISIBLE);
                btn_skip.setVisibility(View.VISIBLE);
                btn_enterwuse.setVisibility(View.GONE);
            }


        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            // The flag is written before MainActivity starts. finish() then removes this screen
            // from the back stack.
            CacheUtils.putBoolean(GuideActivity.this, START_MAIN, true);
            startActivity(new Intent(GuideActivity.this, MainActivity.class));


            LogUtil.e("c5-----------");

            finish();

        }
    }
    /**
     * Starts MainActivity and finishes the activity, but writes no START_MAIN value, unlike
     * MyOnClickListener.
     */
    class MySkipOnClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(GuideActivity.this, MainActivity.class);
            startActivity(intent);
            LogUtil.e("initSkip()-----------");

            finish();
        }
    }



}
