/*
 * Renders the detail page of one famous-brother entry as the view side of a presenter contract. A
 * presenter is built from the bean passed in the bundle and started with getPageData. The
 * contract's show and add methods each append one cell to a single vertical list, in the order
 * they are called. A video player above the list is configured in refreshVideo, and both the
 * player and its orientation helper are released on destroy. Related videos are paged: the first
 * response creates one more-video cell, later responses append to it, and the stored next URL and
 * first-request flag go back to the presenter on each load-more. The appointment button opens a
 * booking screen using values kept from the comment cell.
 */
package com.zenlelia.worldbuddy.controller.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.base.BaseFragment;
import com.zenlelia.worldbuddy.bean.NewFamousDetailBean;
import com.zenlelia.worldbuddy.bean.NewSeniorListBean;
import com.zenlelia.worldbuddy.contact.INewFamousDetailContact;
import com.zenlelia.worldbuddy.controller.PageStatusController;
import com.zenlelia.worldbuddy.presenter.NewFamousDetailPresenter;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.videoplay.video.LandLayoutVideo;
import com.zenlelia.worldbuddy.view.cell.DividerCell;
import com.zenlelia.worldbuddy.view.cell.NewFamousDetailBannerCell;
import com.zenlelia.worldbuddy.view.cell.NewFamousDetailCommentCell;
import com.zenlelia.worldbuddy.view.cell.NewFamousDetailMoreVideoCell;
import com.zenlelia.worldbuddy.view.cell.NewFamousDetailUserCell;
import com.zenlelia.worldbuddy.view.cell.NewFamousDetailUserDesCell;
import com.zenlelia.worldbuddy.view.homepage.famousbrother.NewFamousAppointActivity;
import com.zenlelia.worldbuddy.view.levelcity.ToastUtil;
import com.zenlelia.worldbuddy.view.recycler.RVSimpleAdapter;

/**
 * 名人兄弟详情页面
 */
public class NewFamousDetailFragment extends BaseFragment implements INewFamousDetailContact.View {

    /**
     * Single adapter holding every cell of the page; it is also registered as a lifecycle observer
     * of this fragment in initView.
     */
    private RVSimpleAdapter mAdapter;
    private PageStatusController mPageStatusController;
    private RecyclerView mRecyclerView;
    private LandLayoutVideo mLandLayoutVideo;
    private RelativeLayout mRlContent;
    private SmartRefreshLayout mSmartRefreshLayout;
    private Button mBtnPoint;
    /**
     * Assigned only in setPresenter, never from the return value of initPresenter.
     */
    private INewFamousDetailContact.Presenter mPresenter;
    //横竖屏切换工具类
    private OrientationUtils mOrientationUtils;
    /**
     * Bean read from the bundle under "FAMOUS_LIST"; its video URL is what refreshVideo hands to
     * the player.
     */
    private NewFamousDetailBean mNewFamousDetailBean;
    /**
     * Set to true once the player reports onPrepared.
     */
    private boolean mIsPlaying = false;
    /**
     * Last view model passed to showCommentCell. It stays null until then, and while it is null
     * the appointment button does nothing.
     */
    private NewFamousDetailCommentCell.ViewModel mCommentViewModel;
    /**
     * Related-video next-page URL, overwritten by every related-video response and passed to
     * getMoreVideoData on load-more.
     */
    private String mNextUrl = "";
    /**
     * True until the first related-video response arrives; passed to getMoreVideoData together
     * with mNextUrl.
     */
    private boolean isFirst = true;
    //相关视频条目
    private NewFamousDetailMoreVideoCell moreVideoCell;
    @Override
    public boolean immersionBarEnabled() {
        return false;
    }

    //修改状态栏颜色
    @Override
    public void initImmersionBar() {
        // A black view at 50% alpha is used as the status bar background.
        View view = new View(mGroupActivity);
        view.setBackgroundColor(Color.BLACK);
        view.setAlpha(0.5f);
        ImmersionBar.with(this)
                .statusBarView(view)
                .init();
    }

    @Override
    public void initBundle(@NonNull Bundle bundle) {
        mNewFamousDetailBean = (NewFamousDetailBean) bundle.getSerializable("FAMOUS_LIST");
        if (mNewFamousDetailBean == null) {
            getFragmentManager().beginTransaction().remove(this).commit();
        }
        //创建Presenter
        initPresenter();
        //请求第一页的数据
        mPresenter.getPageData();
    }



    @Override
    protected void initView() {
        //返回

        tv_back=(TextView) findView(R.id.tv_back,false);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });



        mBtnPoint = (Button) findView(R.id.btn_appoint, true);
        //页面状态
        mPageStatusController = (PageStatusController) findView(R.id.psc_new_famouse_detail, false);
        //错误点击
        mPageStatusController.setOnErrorClick(mOnErrorClick);
        //下拉刷新
        mSmartRefreshLayout = (SmartRefreshLayout) findView(R.id.srl_new_famous_detail, false);
        //禁用下拉刷新
        mSmartRefreshLayout.setEnableRefresh(false);

        mSmartRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        //上拉加载
        mSmartRefreshLayout.setOnLoadMoreListener(mOnLoadMoreListener);
        mRlContent = (RelativeLayout) findView(R.id.rl_new_famous_detail_content, false);
        mLandLayoutVideo = (LandLayoutVideo) findView(R.id.detail_player, false);
        mRecyclerView = (RecyclerView) findView(R.id.rv_new_famous_detail, false);
        //适配
        mAdapter = new RVSimpleAdapter();
        // Registering the adapter as an observer lets it receive this fragment's lifecycle events.
        getLifecycle().addObserver(mAdapter);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mGroupActivity, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both checks are needed because the player is only found in initView, and the orientation
        // helper only exists after refreshVideo has run.
        if (mLandLayoutVideo != null) {
            mLandLayoutVideo.getGSYVideoManager().releaseMediaPlayer();
        }
        if (mOrientationUtils != null) {
            mOrientationUtils.releaseListener();
        }
    }

    @Override
    protected void initData() {
        // Clears the related-video paging state, so the next load-more is treated as the first
        // related-video request again.
        isFirst = true;
        mNextUrl = "";
    }

    //创建presenter
    private void initPresenter() {
        // The new presenter is not stored here. mPresenter is filled only through setPresenter, so
        // the getPageData call in initBundle relies on the presenter's constructor having called
        // setPresenter.
        new NewFamousDetailPresenter(this, mNewFamousDetailBean);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_famous_detail;
    }

    TextView tv_back;
    @Override
    public void onClick(View v) {

        // Only the appointment button is handled, and only after a comment cell has supplied its
        // view model.
        if (v.getId() == R.id.btn_appoint) {
            if (mCommentViewModel != null) {
                String u_id = CacheUtils.getString(getActivity(), "u_id");
                // Both ids are compared as integers; a missing user id counts as a different user. A matching
                // id means the user is viewing their own page and gets a toast instead.
                if (TextUtils.isEmpty(u_id) || Integer.parseInt(mCommentViewModel.getRelated_u_id()) != Integer.parseInt(u_id)) {
                    // The booking screen gets the skill text, the skill id, c_id under the key
                    // "id", and the price, all from the saved comment view model. For example,
                    // related id "12" with cached u_id "5" opens it, while cached u_id "12" shows
                    // the toast instead.
                    Intent i = new Intent(v.getContext(), NewFamousAppointActivity.class);
                    i.putExtra("skill", mCommentViewModel.getSkills());
                    i.putExtra("skillid", mCommentViewModel.getSkillId());

                    i.putExtra("id", mCommentViewModel.getC_id());
                    i.putExtra("price", mCommentViewModel.getPrice());
                    v.getContext().startActivity(i);
                } else {
                    ToastUtil.showToast(getActivity(), "本人不能预约！");
                }
            }
        }
    }

    @Override
    public void showBannerCell(NewFamousDetailBannerCell.ViewModel viewModel) {
        // Each show or add call appends at the end, so the page layout follows the order in which
        // the presenter calls these methods.
        mAdapter.add(new NewFamousDetailBannerCell(viewModel));
    }

    @Override
    public void showUserCell(NewFamousDetailUserCell.ViewModel viewModel) {
        mAdapter.add(new NewFamousDetailUserCell(viewModel));
    }

    @Override
    public void addDividerCell(DividerCell.ViewModel viewModel) {
        mAdapter.add(new DividerCell(viewModel));
    }

    @Override
    public void showUserDesCell(NewFamousDetailUserDesCell.ViewModel viewModel) {
        mAdapter.add(new NewFamousDetailUserDesCell(viewModel));
    }

    @Override
    public void showCommentCell(NewFamousDetailCommentCell.ViewModel viewModel) {
        //预约，需要把ViewModel 保存起来
        mCommentViewModel = viewModel;
        // The view model is stored before the cell is added, so the appointment button uses the
        // latest comment cell's values.
        mAdapter.add(new NewFamousDetailCommentCell(viewModel));
    }

    @Override
    public void showAboutVideoListCell(NewSeniorListBean newSeniorListBean) {
        if (newSeniorListBean != null) {
            NewSeniorListBean.DataBeanX data = newSeniorListBean.getData();
            if (data != null) {
                isFirst = false;
                // The next URL and the first-request flag are updated only when the response has a
                // data block; a null response or null data leaves both unchanged.
                mNextUrl = data.getNext_page_url();
                // There is only ever one more-video cell. The first response with data creates and
                // adds it, and later responses append their items into it instead of adding new
                // rows. For example, page one adds the cell, and page two's items end up inside
                // that same cell.
                if (moreVideoCell == null) {
                    moreVideoCell = new NewFamousDetailMoreVideoCell(data);
                    mAdapter.add(moreVideoCell);
                } else {
                    if (data.getData() != null) {
                        moreVideoCell.appendVedio(data.getData());
                    }
                }
            }
        }
    }

    @Override
    public void showToast(String message) {
        ToastUtil.showToast(mGroupActivity, message);
    }

    @Override
    public void loadingNormal() {
        // Load-more is enabled only after a successful page load.
        mPageStatusController.setStatus(PageStatusController.STATUS.NORMAL);
        mSmartRefreshLayout.setEnableLoadMore(true);
    }

    @Override
    public void loadingError() {
        // Both gestures are disabled so that nothing can be requested while the error view is
        // shown; a tap on the error view is the way to retry.
        mPageStatusController.setStatus(PageStatusController.STATUS.ERROR);
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setEnableRefresh(false);
    }

    @Override
    public void showLoading() {
        mPageStatusController.setStatus(PageStatusController.STATUS.LOADING);
    }

    @Override
    public void showLoadMore(boolean hasMore) {
        if (hasMore) {
            // When hasMore is true, the footer closes and load-more stays usable. When it is
            // false, the no-more-data state stays until the refresh listener calls
            // setNoMoreData(false).
            mSmartRefreshLayout.finishLoadMore();
        } else {
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void showVideoPlayer(boolean isShow) {
        if (isShow) {
            // GONE also removes the player's layout space, so the list moves up when no video is
            // shown.
            mLandLayoutVideo.setVisibility(View.VISIBLE);
        } else {
            mLandLayoutVideo.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshVideo() {
        // A center-cropped cover image is shown in the player until playback starts.
        final ImageView coverImg = new ImageView(mGroupActivity);
        coverImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        coverImg.setImageResource(R.mipmap.xxx1);
        GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
        gsyVideoOption
                .setThumbImageView(coverImg)
                .setIsTouchWiget(true)  //是否可拖动
                .setRotateViewAuto(false)    //是否旋转
                .setLockLand(false)   //是否锁屏旋转
                .setShowFullAnimation(false)  //是否进入全屏动画
                .setNeedLockFull(true)   //是否锁屏
                .setSeekRatio(1)   //快进、快退的比例
                .setUrl(mNewFamousDetailBean.getVideo())   //需要播放的Url
                .setCacheWithPlay(false)   //是否缓存
                .setVideoTitle("视频")  //视频的标题
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        Debuger.printfError("***** onPrepared **** " + objects[0]);
                        Debuger.printfError("***** onPrepared **** " + objects[1]);
                        super.onPrepared(url, objects);
                        //开始播放了才能旋转和全屏
                        mOrientationUtils.setEnable(true);
                        mIsPlaying = true;

                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                        Debuger.printfError("***** onEnterFullscreen **** " + objects[0]);//title
                        Debuger.printfError("***** onEnterFullscreen **** " + objects[1]);//当前全屏player
                    }

                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);
                    }

                    @Override
                    public void onClickStartError(String url, Object... objects) {
                        super.onClickStartError(url, objects);
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        Debuger.printfError("***** onQuitFullscreen **** " + objects[0]);//title
                        Debuger.printfError("***** onQuitFullscreen **** " + objects[1]);//当前非全屏player
                        if (mOrientationUtils != null) {
                            // Leaving fullscreen returns the screen to portrait through the
                            // orientation helper, if one exists.
                            mOrientationUtils.backToProtVideo();
                        }
                    }
                })
                .setLockClickListener(new LockClickListener() {
                    @Override
                    public void onClick(View view, boolean lock) {
                        if (mOrientationUtils != null) {
                            // A locked player disables rotation, and unlocking it turns rotation
                            // back on.
                            mOrientationUtils.setEnable(!lock);
                        }
                    }
                })
                .setGSYVideoProgressListener(new GSYVideoProgressListener() {
                    @Override
                    public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                        Debuger.printfLog(" progress " + progress + " secProgress " + secProgress + " currentPosition " + currentPosition + " duration " + duration);
                    }
                })
                .build(mLandLayoutVideo);

        //设置全屏
        mLandLayoutVideo.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            // mOrientationUtils is read at click time, and it is assigned further down in this
            // method, so it is already set before any click can arrive.
            @Override
            public void onClick(View v) {
                //直接横屏
                mOrientationUtils.resolveByClick();
                //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
                mLandLayoutVideo.startWindowFullscreen(mGroupActivity, true, true);
            }
        });

        //设置旋转
        if (mOrientationUtils != null) {
            // The previous helper is released before a new one is created, so repeated
            // refreshVideo calls do not leave an old orientation listener attached.
            mOrientationUtils.releaseListener();
        }
        mOrientationUtils = new OrientationUtils(mGroupActivity, mLandLayoutVideo);

        //播放前不允许旋转
        mOrientationUtils.setEnable(false);
        mOrientationUtils.setIsLand(0);

    }

    @Override
    public void setPresenter(INewFamousDetailContact.Presenter presenter) {
        // This is the only place mPresenter is set, and every later call on it (page reload,
        // load-more) goes through this reference.
        mPresenter = presenter;
    }

    //错误重新加载数据
    private PageStatusController.OnErrorClick mOnErrorClick = new PageStatusController.OnErrorClick() {
        @Override
        public void onErrorClick() {
            //重新加载数据
            mPresenter.getPageData();
            // Load-more and refresh stay off during the reload; loadingNormal turns load-more back
            // on once the page loads successfully.
            mSmartRefreshLayout.setEnableLoadMore(false);
            mSmartRefreshLayout.setEnableRefresh(false);
        }

    };

    private OnRefreshListener mOnRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            //重新加载页面数据
            mPresenter.getPageData();
            // Clears any earlier no-more-data state so that load-more can fetch again after the
            // reload.
            mSmartRefreshLayout.setNoMoreData(false);//恢复没有数据前的状态

        }
    };
    private OnLoadMoreListener mOnLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            //加载下一页的数据
            mPresenter.getMoreVideoData(mNextUrl, isFirst);

        }
    };
}
