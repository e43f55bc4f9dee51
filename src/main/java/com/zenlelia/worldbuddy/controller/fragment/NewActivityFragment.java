/*
 * Shows activity entries as a horizontal carousel of zooming cards, with header text views that
 * describe the card at the centre. The data comes from one GET request, sent from initData and
 * again on each pull-to-refresh. The response handler clears the adapter and mShownList together
 * and refills them in the same order, so a carousel position is also an index into mShownList. The
 * header is filled from the first entry, and the scroll listener rewrites it whenever scrolling
 * settles on a different centre card. The back and sign-up views open other activities through
 * onClick.
 */
package com.zenlelia.worldbuddy.controller.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.azoft.carousellayoutmanager.CarouselLayoutManager;
import com.azoft.carousellayoutmanager.CarouselZoomPostLayoutListener;
import com.azoft.carousellayoutmanager.CenterScrollListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.base.BaseFragment;
import com.zenlelia.worldbuddy.bean.homePageBean.LearningGuidanceBean;
import com.zenlelia.worldbuddy.utils.GsonUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.view.cell.NewActivityCell;
import com.zenlelia.worldbuddy.view.homepage.LearningGuidanceActivity;
import com.zenlelia.worldbuddy.view.homepage.PersonalSignUpActivity;
import com.zenlelia.worldbuddy.view.levelcity.ToastUtil;
import com.zenlelia.worldbuddy.view.recycler.RVBaseAdapter;
import com.zenlelia.worldbuddy.view.recycler.RVSimpleAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 新的活动页面
 */
public class NewActivityFragment extends BaseFragment {
    private static final String TAG = "NewActivityFragment";
    private RecyclerView mRvActivity;
    private TextView mTvActivityTitle;
    private TextView mTvActivityTime;
    private TextView mTvActivityPlace;
    private TextView mTvActivityUniversity;
    private TextView mTvActivityPage;
    private RVBaseAdapter mRvBaseAdapter;
    private SmartRefreshLayout mSmartRefreshLayout;
    private LearningGuidanceBean mLearningGuidanceBean;
    /**
     * Entries that got a card, in adapter order.
     */
    private List<LearningGuidanceBean.DataBeanX.DataBean> mShownList = new ArrayList<>();
    private CarouselLayoutManager mCarouselLayoutManager;
    /**
     * Starts at 0 to match the header, which the response fills from the first entry, so settling
     * on card 0 does not rewrite it.
     */
    private int preCenterPos = 0;

    @Override
    public void initBundle(@NonNull Bundle bundle) {

    }

    @Override
    protected void initView() {
        findView(R.id.iv_me_back,true);
        findView(R.id.tv_sign_up,true);
        mTvActivityTitle = (TextView)findView(R.id.tv_new_activity_title,false);
        mTvActivityTime = (TextView)findView(R.id.tv_new_activity_time,false);
        mTvActivityPlace = (TextView)findView(R.id.tv_new_activity_place,false);
        mTvActivityUniversity = (TextView)findView(R.id.tv_new_activity_university,false);
        mTvActivityPage = (TextView)findView(R.id.tv_new_activity_page,false);

        mRvActivity = (RecyclerView)findView(R.id.rv_new_activity,false);
        mRvBaseAdapter = new RVSimpleAdapter();
        mRvActivity.setAdapter(mRvBaseAdapter);
        // 水平布局管理
        mCarouselLayoutManager = new CarouselLayoutManager(CarouselLayoutManager.HORIZONTAL);
        // 开启缩放效果
        mCarouselLayoutManager.setPostLayoutListener(new CarouselZoomPostLayoutListener());
        mRvActivity.setLayoutManager(mCarouselLayoutManager);
        // 固定RecyclerView的大小
        mRvActivity.setHasFixedSize(true);
        mRvActivity.addOnScrollListener(new CenterScrollListener());

        mRvActivity.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Acting only on SCROLL_STATE_IDLE updates the header once per settled scroll
                // instead of on every frame of a fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE){
                    final int centerItemPosition = mCarouselLayoutManager.getCenterItemPosition();
                    // Settling back on the same card leaves the header untouched.
                    if (preCenterPos != centerItemPosition){
                        // The adapter position indexes the list of shown entries.
                        LearningGuidanceBean.DataBeanX.DataBean dataBean = mShownList.get(centerItemPosition);
                        mTvActivityTitle.setText(dataBean.getTitle());
                        mTvActivityPlace.setText(dataBean.getAddress());
                        // The start and end times are joined with one space, the same format the
                        // refresh path uses.
                        mTvActivityTime.setText(dataBean.getStart_time() + " " + dataBean.getEnd_time());
                        mTvActivityUniversity.setText(dataBean.getSchool());
                        // The total counts the shown entries. For example, 7 server
                        // entries with 2 skipped shows "3/5" for the third card.
                        mTvActivityPage.setText((centerItemPosition + 1) + "/" + mShownList.size());
                        preCenterPos = centerItemPosition;
                    }
                }
            }
        });

        mSmartRefreshLayout = (SmartRefreshLayout) findView(R.id.srl_new_activity, false);
        // Only pull-down refresh is enabled; load-more and both overscroll effects are off.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setEnableOverScrollBounce(false);
        mSmartRefreshLayout.setEnableOverScrollDrag(false);
        mSmartRefreshLayout.setOnRefreshListener(onRefreshListener);
    }

    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            // Each pull triggers a full reload. The spinner is stopped in the response or error
            // callback.
            getNewActivityData();
        }
    };

    @Override
    protected void initData() {
        getNewActivityData();
    }

    private void getNewActivityData() {
        Map<String, String> map = new HashMap<>();
        // The query carries a fixed h_id of 61, and the params map is empty.
        String url = MyUrl.LEARNING_GUIDANCE_OVERTIME+"?"+"h_id=61";
        OkHttpUtils
                .get()
                .url(url)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        // The spinner is stopped first so that it ends even when parsing below
                        // throws.
                        mSmartRefreshLayout.finishRefresh();
                        // Clearing both together keeps the adapter and mShownList at the same
                        // length and order. If only one were cleared, the scroll listener would
                        // read the wrong entry for a position.
                        mRvBaseAdapter.clear();
                        mShownList.clear();
                        try {
                            mLearningGuidanceBean = GsonUtils.getInstance().fromJson(response, LearningGuidanceBean.class);
                            // isFail turns false once the nested list is present, even if that
                            // list is empty. An empty or fully skipped list therefore shows no
                            // toast and leaves the header text from the previous load.
                            boolean isFail = true;
                            if (mLearningGuidanceBean != null){
                                LearningGuidanceBean.DataBeanX data = mLearningGuidanceBean.getData();
                                if (data != null){
                                    List<LearningGuidanceBean.DataBeanX.DataBean> dataBeanList = data.getData();
                                    if (dataBeanList != null){
                                        isFail = false;
                                        for (int i = 0; i < dataBeanList.size(); i++) {
                                            LearningGuidanceBean.DataBeanX.DataBean dataBean = dataBeanList.get(i);
                                            // Entries with h_id 60 or 61 get no card and are
                                            // not counted in the page label.
                                            if (dataBean.getH_id() == 60 || dataBean.getH_id() == 61){
                                                // continue skips both the card and the list entry,
                                                // which keeps the two aligned.
                                                continue;
                                            }
                                            mShownList.add(dataBean);
                                            NewActivityCell cell = new NewActivityCell(dataBean);
                                            mRvBaseAdapter.add(cell);
                                        }
                                        // The header shows the first shown entry.
                                        if (!mShownList.isEmpty()){
                                            LearningGuidanceBean.DataBeanX.DataBean first = mShownList.get(0);
                                            mTvActivityTitle.setText(first.getTitle());
                                            mTvActivityPlace.setText(first.getAddress());
                                            mTvActivityTime.setText(first.getStart_time() + " " + first.getEnd_time());
                                            mTvActivityUniversity.setText(first.getSchool());
                                            // For example, 4 shown entries give "1/4".
                                            mTvActivityPage.setText("1/" + mShownList.size());
                                        }

                                    }
                                }
                            }
                            // Reached when the body parses to null or lacks data or its list. A
                            // Gson exception skips this check and only prints the stack trace.
                            if (isFail){
                                ToastUtil.showToast(mGroupActivity, "服务器失败，请稍候再试");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        // On a network error the adapter and the list keep their previous content;
                        // the spinner stops and a toast appears.
                        mSmartRefreshLayout.finishRefresh();
                        ToastUtil.showToast(mGroupActivity, "服务器失败，请稍候再试");
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_activity;
    }

    @Override
    public void onClick(View v) {
        // Back opens LearningGuidanceActivity and sign-up opens PersonalSignUpActivity; any other
        // id does nothing.
        switch (v.getId()) {
            case R.id.iv_me_back:
                Intent intent = new Intent(getActivity(), LearningGuidanceActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_sign_up:
                Intent intent1 = new Intent(getActivity(), PersonalSignUpActivity.class);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }

    class ViewHolder {
        public ImageView imageView;
    }

}
