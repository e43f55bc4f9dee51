/*
 * Builds a month-based home feed: the presenter fetches data for mCurMonth and sends it back as
 * banner, service and article cells, which this view appends in call order to one vertical
 * RecyclerView. initView must run before initData, because initData starts the load and the
 * presenter's callbacks use the adapter, dialog and refresh layout that initView creates. The
 * month starts as the current calendar month. It changes when the month picker returns a result,
 * which relabels the navigation bar and reloads. Pull-to-refresh reloads the same month, and
 * load-more paging is switched off.
 */
package com.zenlelia.worldbuddy.controller.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.base.BaseFragment;
import com.zenlelia.worldbuddy.bean.homePageBean.MainArticleBean;
import com.zenlelia.worldbuddy.contact.INewHomeContact;
import com.zenlelia.worldbuddy.presenter.NewHomePresenter;
import com.zenlelia.worldbuddy.view.cell.NewHomeBannerCell;
import com.zenlelia.worldbuddy.view.cell.NewHomeNormalCell;
import com.zenlelia.worldbuddy.view.cell.NewHomeServiceCell;
import com.zenlelia.worldbuddy.view.cell.NewHomeTitleNormalCell;
import com.zenlelia.worldbuddy.view.homepage.MainSearchActivity;
import com.zenlelia.worldbuddy.view.homepage.calenderchoicestar.MonthChoiceActivity;
import com.zenlelia.worldbuddy.view.levelcity.ToastUtil;
import com.zenlelia.worldbuddy.view.minePage.SystemMessageActivity;
import com.zenlelia.worldbuddy.view.navigation.NavigationBar;
import com.zenlelia.worldbuddy.view.recycler.RVBaseCell;
import com.zenlelia.worldbuddy.view.recycler.RVSimpleAdapter;

import java.util.Calendar;

public class NewHomeFragment extends BaseFragment implements INewHomeContact.View {
    private final static String TAG = NewHomeFragment.class.getSimpleName();


    private NavigationBar mNavigationBar;


    /**
     * Only a starting value; initView overwrites it with the current month, 1 to 12, before any
     * load uses it.
     */
    private int mCurMonth = 5;

    private RecyclerView mRecyclerView;
    private RVSimpleAdapter mAdapter;
    private ProgressDialog mProgressDialog;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Filled only by setPresenter; initPresenter does not store the presenter it creates.
     */
    private INewHomeContact.Presenter mPresenter;

    @Override
    public void initBundle(@NonNull Bundle bundle) {

    }

    @Override
    protected void initView() {
        // Calendar.MONTH is zero-based, so adding 1 gives the usual month number: in January the
        // field is 0 and mCurMonth becomes 1.
        mCurMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;

        mRefreshLayout = (SmartRefreshLayout) findView(R.id.srl_refresh, false);
        // Both load-more switches are off, so the layout offers only pull-to-refresh.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableAutoLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh passes true, while the first load and month changes pass false,
                // each for the current mCurMonth.
                mPresenter.getAllData(true, mCurMonth);
            }
        });

        mRecyclerView = (RecyclerView) findView(R.id.rv_home_list, false);
        mAdapter = new RVSimpleAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mGroupActivity, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);


        // This fall-down animation replays whenever refreshListCell calls scheduleLayoutAnimation.
        mRecyclerView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(mGroupActivity,
                R.anim.layout_animation_fall_down));


        mProgressDialog = new ProgressDialog(mGroupActivity);
        mProgressDialog.setTitle("正在加载");
        mProgressDialog.setCanceledOnTouchOutside(false);
        // Returning true for BACK consumes the key. Together with
        // setCanceledOnTouchOutside(false), the user cannot close the dialog, and in this code
        // only showProgress(false) dismisses it.
        mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });


        mNavigationBar = (NavigationBar) findView(R.id.tb_home_navigation, false);
        // The label is the month number followed by the month character, so 5 shows as "5月".
        mNavigationBar.setLeftText(mCurMonth + "月");
        mNavigationBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MonthChoiceActivity.class);
                // All three bar buttons use request code 200, so onActivityResult can tell their
                // results apart only by result code.
                startActivityForResult(intent, 200);
            }
        });
        mNavigationBar.setMiddleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MainSearchActivity.class);
                startActivityForResult(intent, 200);
            }
        });
        mNavigationBar.setRightIcon(R.drawable.message_small);
        mNavigationBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SystemMessageActivity.class);
                startActivityForResult(intent, 200);
            }
        });
    }

    @Override
    protected void initData() {

        initPresenter();

        // This call needs setPresenter to have run during initPresenter; otherwise mPresenter is
        // still null here.
        mPresenter.getAllData(false, mCurMonth);

    }

    private void initPresenter() {
        new NewHomePresenter(this);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_home;
    }

    @Override
    public void refreshListCell(NewHomeNormalCell.ViewModel viewModel, MainArticleBean.DataBean itemContent, boolean showNormal) {
        RVBaseCell<MainArticleBean.DataBean> cell;
        // showNormal picks the plain article cell or the titled variant; both wrap the same item
        // bean.
        if (showNormal) {
            cell = new NewHomeNormalCell(itemContent);
        } else {
            cell = new NewHomeTitleNormalCell(itemContent);
        }
        mAdapter.add(cell);
        // Reruns the layout animation after each added row so that new rows animate in.
        mRecyclerView.scheduleLayoutAnimation();
    }

    @Override
    public void refreshBanner(NewHomeBannerCell.ViewModel viewModel) {
        NewHomeBannerCell mainBannerCell = new NewHomeBannerCell(viewModel);
        // Cells appear in the order the presenter calls these refresh methods, because each method
        // only appends.
        mAdapter.add(mainBannerCell);
    }

    @Override
    public void refreshServiceCell(NewHomeServiceCell.ViewModel viewModel) {
        NewHomeServiceCell cell = new NewHomeServiceCell(viewModel);
        mAdapter.add(cell);
    }

    @Override
    public void showToast(String message) {
        ToastUtil.showToast(mGroupActivity, message);
    }

    @Override
    public void showProgress(boolean isShow) {
        if (isShow) {
            // The isShowing checks make repeated show or hide calls harmless.
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        } else {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }
    }

    @Override
    public void stopRefresh() {
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void clearCell() {
        // The null check makes a call that arrives before initView has created the adapter do
        // nothing.
        if (mAdapter != null) {
            mAdapter.clear();
        }
    }

    @Override
    public void setPresenter(INewHomeContact.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // result code 4: a month was chosen
        if (requestCode == 200 & resultCode == 4) {
            // The picker returns a zero-based month index as a string: "6" parses to 6, and
            // mCurMonth becomes 7.
            String position = data.getStringExtra("position");
            int i = Integer.parseInt(position);
            mCurMonth = i+1;

            mNavigationBar.setLeftText(mCurMonth + "月");
            // After relabelling, the feed reloads with false, the same flag as the first load.
            mPresenter.getAllData(false, mCurMonth);
        }
    }
}
