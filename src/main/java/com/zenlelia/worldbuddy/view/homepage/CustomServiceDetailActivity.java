/*
 * Shows a service package whose name, intro and price come from the launching Intent, with its
 * detail sections in a RecyclerView under a fixed header inside a StickHeadScrollView. Four tab
 * rows act as a section selector: a click resets every tab to grey text and a white underline,
 * highlights the chosen one, scrolls the outer view after 200 ms and smooth-scrolls the list to
 * item 0 to 3. smoothMoveToPosition and the scroll listener share mToPosition and mShouldScroll,
 * so a target below the last visible row is reached in two passes: one scroll brings it on screen,
 * and a second call after scrolling stops aligns its top.
 */
package com.zenlelia.worldbuddy.view.homepage;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.controller.adapter.homeAdapter.CustomServiceAdapter;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.view.stickheadscrollview.StickHeadScrollView;

import java.util.List;

public class CustomServiceDetailActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView tv_package_name,tv_package_intro,tv_package_price;
    private TextView tv_aboutus,tv_service_introduce,tv_price_intro,tv_service;
    private View view_about_us,view_service_intro,view_price_intro,view_service;
    private LinearLayout ll_about_us,ll_service_intro,ll_price_intro,ll_service;
    private RecyclerView rl_content;
    private ImageView iv_fr;
    private StickHeadScrollView stickHeadScrollView;
    /**
     * Read once in onCreate; price, token, id and item_id are handed to the adapter, so they must
     * be set before initView builds it.
     */
    private String name, introduce, price,id,token;
    private Handler handler;
    private List<String> item_id;
    /**
     * Target row saved for the second scroll pass; it is only read while mShouldScroll is true.
     */
    private int mToPosition;
    /**
     * Set by smoothMoveToPosition when the target lies below the visible rows, and cleared by the
     * scroll listener when it makes the follow-up call.
     */
    private boolean mShouldScroll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cached login token is only passed on to the adapter.
        token = CacheUtils.getString(this,"token");
        name = getIntent().getStringExtra("name");
        introduce = getIntent().getStringExtra("introduce");
        price = getIntent().getStringExtra("price");
        id=getIntent().getStringExtra("id");
        item_id = getIntent().getStringArrayListExtra("item_id");
        // initView must run first, because initDate writes into the TextViews that initView looks
        // up.
        initView();
        initDate();
    }

    private void initView() {
        setContentView(R.layout.activity_custom_service_detail);
        iv_fr = (ImageView) findViewById(R.id.iv_fr);
        iv_fr.setOnClickListener(this);
        tv_package_name = (TextView) findViewById(R.id.tv_package_name);
        tv_package_intro = (TextView) findViewById(R.id.tv_package_intro);
        tv_package_price = (TextView) findViewById(R.id.tv_package_price);
        tv_aboutus = (TextView) findViewById(R.id.tv_aboutus);    //关于项目
        tv_service_introduce = (TextView) findViewById(R.id.tv_service_introduce);  //服务简介
        tv_price_intro = (TextView) findViewById(R.id.tv_price_intro);    //费用简介
        tv_service = (TextView) findViewById(R.id.tv_service);   //导师
        view_about_us = findViewById(R.id.view_about_us);
        view_service_intro = findViewById(R.id.view_service_intro);
        view_price_intro = findViewById(R.id.view_price_intro);
        view_service = findViewById(R.id.view_service);

        //初始状态
        tv_aboutus.setTextColor(Color.parseColor("#f66e6b"));
        // Tab 0 starts highlighted to match the list, which opens at item 0.
        view_about_us.setBackgroundResource(R.color.pick);

        ll_about_us = (LinearLayout) findViewById(R.id.ll_about_us);
        ll_about_us.setOnClickListener(this);
        ll_service_intro = (LinearLayout) findViewById(R.id.ll_service_intro);
        ll_service_intro.setOnClickListener(this);
        ll_price_intro = (LinearLayout) findViewById(R.id.ll_price_intro);
        ll_price_intro.setOnClickListener(this);
        ll_service = (LinearLayout) findViewById(R.id.ll_service);
        ll_service.setOnClickListener(this);
        rl_content = (RecyclerView) findViewById(R.id.rl_content);
        rl_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The flag is cleared before the repeat call, so the call only sets it again if
                // the target is still below the last visible row.
                if (mShouldScroll && newState == RecyclerView.SCROLL_STATE_IDLE){
                    mShouldScroll = false;
                    smoothMoveToPosition(rl_content, mToPosition);
                }

            }
        });
        rl_content.setLayoutManager(new LinearLayoutManager(this));
        // Built once here with the Intent values; the list's rows and their order come from this
        // adapter.
        rl_content.setAdapter(new CustomServiceAdapter(this,price,token,id,item_id));
        View headView = findViewById(R.id.head_view);
        headView.setFocusable(true);
        headView.setFocusableInTouchMode(true);
        headView.requestFocus();
        stickHeadScrollView = (StickHeadScrollView)findViewById(R.id.sv);
        stickHeadScrollView.resetHeight(headView,rl_content);
    }
    /**
     * 初始化数据
     */
    private void initDate() {
        // name, introduce and price must be non-null extras because isEmpty and equals are called
        // on them directly; the block runs when either text is non-empty.
        if (!name.isEmpty() || !introduce.isEmpty()){
            tv_package_name.setText(name);
            tv_package_intro.setText(introduce);
            if (!price.equals("")){
                // For example, a price of "120" shows "$120". An empty price makes the label
                // INVISIBLE, so it keeps its space in the layout.
                tv_package_price.setText("$" + price);
            }else {
                tv_package_price.setVisibility(View.INVISIBLE);
            }

        }
    }
    /**
     * Resets all four tabs to the unselected look; onClick calls it first so that at most the
     * clicked tab ends up highlighted.
     */
    private void startColor() {
        tv_aboutus.setTextColor(Color.parseColor("#333333"));
        tv_service_introduce.setTextColor(Color.parseColor("#333333"));
        tv_price_intro.setTextColor(Color.parseColor("#333333"));
        tv_service.setTextColor(Color.parseColor("#333333"));

        view_about_us.setBackgroundResource(R.color.white);
        view_service_intro.setBackgroundResource(R.color.white);
        view_price_intro.setBackgroundResource(R.color.white);
        view_service.setBackgroundResource(R.color.white);
    }
    @Override
    public void onClick(View v) {
        // This also runs for the back icon, just before finish.
        startColor();
        switch (v.getId()) {
            case R.id.iv_fr:
                finish();
                break;
            case R.id.ll_about_us:
                tv_aboutus.setTextColor(Color.parseColor("#f66e6b"));
                view_about_us.setBackgroundResource(R.color.pick);
                // The Handler is created on the main thread, so the posted runnable touches the
                // scroll view on the UI thread 200 ms after the click.
                handler=new Handler();
                handler.postDelayed(runnable, 200);
                smoothMoveToPosition(rl_content,0);
                break;
            case R.id.ll_service_intro:
                tv_service_introduce.setTextColor(Color.parseColor("#f66e6b"));
                view_service_intro.setBackgroundResource(R.color.pick);
                handler=new Handler();
                handler.postDelayed(runnable, 200);
                smoothMoveToPosition(rl_content,1);
                break;
            case R.id.ll_price_intro:
                tv_price_intro.setTextColor(Color.parseColor("#f66e6b"));
                view_price_intro.setBackgroundResource(R.color.pick);
                handler=new Handler();
                handler.postDelayed(runnable, 200);
                smoothMoveToPosition(rl_content,2);
                break;
            case R.id.ll_service:
                tv_service.setTextColor(Color.parseColor("#f66e6b"));
                view_service.setBackgroundResource(R.color.pick);
                handler=new Handler();
                handler.postDelayed(runnable, 200);
                smoothMoveToPosition(rl_content,3);
                break;
        }
    }
    private Runnable runnable=new Runnable() {

        @Override
        public void run() {
            // Moves the outer scroll view to the fixed vertical offset 900 whichever tab was
            // chosen; the list scroll in onClick runs at the same time.
            stickHeadScrollView.scrollTo(0,900);
        }
    };


    /**
     * RecyclerView 移动到当前位置，
     * @param manager   设置RecyclerView对应的manager
     * @param mRecyclerView  当前的RecyclerView
     * @param n  要跳转的位置
     */
   public static void MoveToPosition(LinearLayoutManager manager, RecyclerView mRecyclerView, int n) {
        // Steps: at or above the first visible row it jumps with scrollToPosition; inside the
        // visible range it scrolls by the child's top so the row reaches the top edge; below the
        // range it jumps with scrollToPosition. For example, with first 2 and n 4, child index 2's
        // top is the scroll distance.
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        if (n <= firstItem){
            mRecyclerView.scrollToPosition(n);
        }else if ( n <= lastItem ){
            int top = mRecyclerView.getChildAt(n - firstItem).getTop();
            mRecyclerView.scrollBy(0, top);
        }else{
            mRecyclerView.scrollToPosition(n);
        }
    }

    /**
        * 滑动到指定位置
        *
        * @param mRecyclerView
        * @param position
        */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, int position) {
        // 第一个可见位置
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        // 最后一个可见位置
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        // First and last come from the layout positions of the first and last attached children.
        // For example, with rows 0 to 1 visible, tab 3 takes the last branch; when scrolling goes
        // idle the listener calls again with, say, first 2, so movePosition 1 and the list scrolls
        // by that child's top.
        if (position < firstItem) {
            // 第一种可能:跳转位置在第一个可见位置之前
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // 第二种可能:跳转位置在第一个可见位置之后
            int movePosition = position - firstItem;
            // Keeps the getChildAt index inside the attached children.
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            // 第三种可能:跳转位置在最后可见项之后
            mRecyclerView.smoothScrollToPosition(position);
            // Saved after starting the scroll; the listener uses these values once the scroll
            // state turns idle.
            mToPosition = position;
            mShouldScroll = true;
        }
    }
}
