/*
 * Declares the contract between a detail screen and its presenter. The presenter loads the page
 * data and further video pages. The view receives them as separate cells (banner, user, user
 * description, comment, divider and a related-video list), plus loading, error, load-more and
 * video-player state changes.
 */
package com.zenlelia.worldbuddy.contact;

import com.zenlelia.worldbuddy.base.BasePresenter;
import com.zenlelia.worldbuddy.base.BaseView;
import com.zenlelia.worldbuddy.bean.NewSeniorListBean;
import com.zenlelia.worldbuddy.view.cell.DividerCell;
import com.zenlelia.worldbuddy.view.cell.NewFamousDetailBannerCell;
import com.zenlelia.worldbuddy.view.cell.NewFamousDetailCommentCell;
import com.zenlelia.worldbuddy.view.cell.NewFamousDetailUserCell;
import com.zenlelia.worldbuddy.view.cell.NewFamousDetailUserDesCell;

public interface INewFamousDetailContact {

    interface View extends BaseView<Presenter>{
        void showBannerCell(NewFamousDetailBannerCell.ViewModel viewModel);
        void showAboutVideoListCell(NewSeniorListBean seniorListBean);
        void showUserCell(NewFamousDetailUserCell.ViewModel viewModel);
        void showUserDesCell(NewFamousDetailUserDesCell.ViewModel viewModel);
        void showCommentCell(NewFamousDetailCommentCell.ViewModel viewModel);
        void addDividerCell(DividerCell.ViewModel viewModel);
        void showToast(String message);
        void loadingError();
        void loadingNormal();
        void showVideoPlayer(boolean isShow);
        void showLoading();
        void showLoadMore(boolean isShow);
        void refreshVideo();
    }

    interface Presenter extends BasePresenter{
        void getPageData();
        /**
         * Takes the URL of the page to fetch and a flag for whether this is the first such
         * request.
         */
        void getMoreVideoData(String nextUrl,boolean isFirst);
    }

}
