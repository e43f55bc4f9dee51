/*
 * Builds a detail screen from the NewFamousDetailBean passed to the constructor and loads a
 * related list from the server. getPageData shows either a video player or a banner, then adds
 * cells in a fixed order between showLoading and loadingNormal. getMoreVideoData wraps an HTTP GET
 * in an RxJava Observable, and RxManager runs it with consumers that forward the parsed list to
 * the view. Every cell builder and the first request read the same bean. destroy releases what
 * RxManager holds.
 */
package com.zenlelia.worldbuddy.presenter;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.zenlelia.worldbuddy.bean.NewFamousDetailBean;
import com.zenlelia.worldbuddy.bean.NewSeniorListBean;
import com.zenlelia.worldbuddy.contact.INewFamousDetailContact;
import com.zenlelia.worldbuddy.utils.GsonUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.utils.RxManager;
import com.zenlelia.worldbuddy.view.cell.DividerCell;
import com.zenlelia.worldbuddy.view.cell.NewFamousDetailBannerCell;
import com.zenlelia.worldbuddy.view.cell.NewFamousDetailCommentCell;
import com.zenlelia.worldbuddy.view.cell.NewFamousDetailUserCell;
import com.zenlelia.worldbuddy.view.cell.NewFamousDetailUserDesCell;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class NewFamousDetailPresenter implements INewFamousDetailContact.Presenter {

    private INewFamousDetailContact.View mView;
    private RxManager                    mRxManager;
    /**
     * Set once in the constructor and never replaced, so every cell and request reflects the same
     * snapshot.
     */
    private NewFamousDetailBean          mNewFamousDetailBean;

    public NewFamousDetailPresenter(INewFamousDetailContact.View view, NewFamousDetailBean newFamousDetailBean) {
        this.mView = view;
        mRxManager = new RxManager();
        this.mNewFamousDetailBean = newFamousDetailBean;
        // Registration comes last, so all fields are set before the view can call back into the
        // presenter.
        mView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void destroy() {
        mRxManager.releaseDisposable();
    }

    @Override
    public void getPageData() {
        mView.showLoading();
        // TextUtils.isEmpty counts null as empty, so a null video string also selects the banner
        // path.
        if (TextUtils.isEmpty(mNewFamousDetailBean.getVideo())) {
            mView.showVideoPlayer(false);
            NewFamousDetailBannerCell.ViewModel viewModel = new NewFamousDetailBannerCell.ViewModel(mNewFamousDetailBean.getBanners());
            mView.showBannerCell(viewModel);
        } else {
            mView.showVideoPlayer(true);
            mView.refreshVideo();
        }
        // The call order fixes the cell order: user, divider, description, comments, divider.
        createUserCellAndShow();
        mView.addDividerCell(new DividerCell.ViewModel(10, Color.parseColor("#f2f2f2")));
        createUserDesCellAndShow();
        createCommentShow();
        mView.addDividerCell(new DividerCell.ViewModel(10, Color.parseColor("#f2f2f2")));
        mView.loadingNormal();
    }

    @Override
    public void getMoreVideoData(String nextUrl, boolean isFirst) {
        // Both consumers get true, so a success always calls showLoadMore(true) and any error
        // always shows the toast; the false branches are not reached from here.
        Consumer<NewSeniorListBean> consumer = createConsumer(true);
        Consumer<Throwable> consumerTh = createErrorConsumer(true);
        Observable<NewSeniorListBean> classObservable = createObservable(nextUrl, isFirst);
        mRxManager.executeNetwork(consumer, consumerTh, classObservable);
    }

    /**
     * The Observable is cold: no URL is chosen and no request is sent until RxManager subscribes.
     */
    private Observable<NewSeniorListBean> createObservable(final String nextUrl, final boolean isFirst) {
        return Observable.create(new ObservableOnSubscribe<NewSeniorListBean>() {
            @Override
            public void subscribe(final ObservableEmitter<NewSeniorListBean> emitter) throws Exception {
                String url = MyUrl.FamousBrother;
                Log.d("TAG", "上传时间请求成功111----学长帮忙--------------->" + url);
                Map<String, String> params = new HashMap<>();
                // There are three cases. If nextUrl is empty and isFirst is false, load-more is
                // hidden and nothing is emitted. If nextUrl is empty and isFirst is true, the base
                // URL is sent with page 1 and the first skill. Otherwise nextUrl is used as given,
                // with an empty params map.
                if (TextUtils.isEmpty(nextUrl)) {
                    if (!isFirst) {
                        mView.showLoadMore(false);
                        // Returning without onNext, onError or onComplete means neither consumer
                        // runs for this call.
                        return;
                    }
                    params.put("page", "1");
                    // The skill list must be non-empty. An IndexOutOfBoundsException thrown here
                    // inside subscribe is routed by Observable.create to the error consumer.
                    params.put("skill_list", mNewFamousDetailBean.getSkillList().get(0));
                    Log.d("TAG", "上传时间请求成功111----学长帮忙--------------->" + url);
                } else {
                    url = nextUrl;
                    Log.d("TAG", "上传时间请求成功111----学长帮忙--------------->" + url);
                }

                // The callback is asynchronous, so the emitter is used after subscribe has already
                // returned.
                OkHttpUtils.get().url(url).params(params).build().execute(new
                        StringCallback() {
                            @Override
                            public void onResponse(String response) {
                                Log.d("TAG", "上传时间请求成功221----学长帮忙--------------->" + response);
                                try {
                                    NewSeniorListBean newSeniorListBean = GsonUtils.getInstance().fromJson(response, NewSeniorListBean
                                            .class);
                                    // A null parse result becomes an error instead of a null
                                    // emission, which RxJava would reject.
                                    if (newSeniorListBean == null) {
                                        emitter.onError(new NullPointerException());
                                    } else {
                                        emitter.onNext(newSeniorListBean);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    emitter.onError(e);
                                }
                            }

                            @Override
                            public void onError(Request request, Exception e) {
                                // Transport failures take the same error path as parse failures.
                                emitter.onError(e);
                            }
                        });
            }
        });
    }

    private Consumer<NewSeniorListBean> createConsumer(final boolean hasNoMoreData) {
        return new Consumer<NewSeniorListBean>() {
            @Override
            public void accept(NewSeniorListBean newSeniorListBean) throws Exception {
                // The load-more state is updated before the list cell is added.
                mView.showLoadMore(hasNoMoreData);
                mView.showAboutVideoListCell(newSeniorListBean);
            }
        };
    }

    private Consumer<Throwable> createErrorConsumer(final boolean hasNoMoreData) {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // With the flag false, errors are swallowed silently.
                if (hasNoMoreData)
                    mView.showToast("服务器异常，请稍候再试");
            }
        };
    }

    private void createUserDesCellAndShow() {
        NewFamousDetailUserDesCell.ViewModel viewModel = new NewFamousDetailUserDesCell.ViewModel();
        viewModel.setContent(mNewFamousDetailBean.getContent());
        viewModel.setTime(mNewFamousDetailBean.getTime());
        mView.showUserDesCell(viewModel);
    }

    private void createCommentShow() {
        NewFamousDetailCommentCell.ViewModel viewModel = new NewFamousDetailCommentCell.ViewModel();
        viewModel.setCollection(mNewFamousDetailBean.getCollection());
        viewModel.setComment(mNewFamousDetailBean.getComment());
        // c_id is turned into a string by concatenation, giving the same text as String.valueOf in
        // the user cell.
        viewModel.setRelated_u_id(mNewFamousDetailBean.getC_id() + "");
        viewModel.setU_id(mNewFamousDetailBean.getU_id());
        viewModel.setFollow(mNewFamousDetailBean.getFollow());
        viewModel.setActivity(mNewFamousDetailBean.getAwesome());
        // aboutId goes into c_id here, while the user cell stores it as id.
        viewModel.setC_id(mNewFamousDetailBean.getAboutId());
        viewModel.setToken(mNewFamousDetailBean.getToken());
        viewModel.setPrice(mNewFamousDetailBean.getPrice());
        viewModel.setSkills(mNewFamousDetailBean.getSkills());
        // This runs inside getPageData, outside Rx, so an empty skill list throws straight to the
        // caller here.
        viewModel.setSkillId(mNewFamousDetailBean.getSkillList().get(0));
        mView.showCommentCell(viewModel);
    }

    /**
     * This copies profile and counter fields from the bean; collection, comment and follow are
     * also copied into the comment cell, so both cells show matching values.
     */
    private void createUserCellAndShow() {
        NewFamousDetailUserCell.ViewModel viewModel = new NewFamousDetailUserCell.ViewModel();
        viewModel.setUserImage(mNewFamousDetailBean.getuImg());
        viewModel.setUserName(mNewFamousDetailBean.getNickName());
        viewModel.setProfession(mNewFamousDetailBean.getProfession());
        viewModel.setActivity(mNewFamousDetailBean.getAwesome());
        viewModel.setFrom(mNewFamousDetailBean.getFrom());
        viewModel.setSchool(mNewFamousDetailBean.getSchool());
        viewModel.setFollow(mNewFamousDetailBean.getFollow());
        viewModel.setComment(mNewFamousDetailBean.getComment());
        viewModel.setCollection(mNewFamousDetailBean.getCollection());
        viewModel.setSex(mNewFamousDetailBean.getSex());
        viewModel.setRelated_u_id(String.valueOf(mNewFamousDetailBean.getC_id()));
        viewModel.setU_id(mNewFamousDetailBean.getU_id());
        viewModel.setId(mNewFamousDetailBean.getAboutId());
        mView.showUserCell(viewModel);
    }
}
