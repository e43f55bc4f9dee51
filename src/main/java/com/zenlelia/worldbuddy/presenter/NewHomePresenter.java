/*
 * Builds the three parts of the home screen (banner, service grid and article list) and pushes
 * each into the view. The service grid is local data: every month from 1 to 12, plus an "all" key
 * 0, maps to a list of indices into three parallel static arrays of images, titles and click
 * logic, all filled by the constructor. getAllData clears the view and passes three Observables (a
 * banner HTTP request, the locally built grid and a month-based article HTTP request) plus a
 * combiner to RxManager; the consumer then hands each part to the view. The HTTP sources turn
 * failures into empty beans instead of errors. The constructor must run before getAllData, because
 * it fills the month map and the shared click-logic array.
 */
package com.zenlelia.worldbuddy.presenter;

import android.util.Log;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.BannerBean;
import com.zenlelia.worldbuddy.bean.homePageBean.MainArticleBean;
import com.zenlelia.worldbuddy.contact.INewHomeContact;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.GsonUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.utils.RxManager;
import com.zenlelia.worldbuddy.view.MyApplication;
import com.zenlelia.worldbuddy.view.cell.NewHomeBannerCell;
import com.zenlelia.worldbuddy.view.cell.NewHomeNormalCell;
import com.zenlelia.worldbuddy.view.cell.NewHomeServiceCell;
import com.zenlelia.worldbuddy.view.cell.NewHomeServiceItemCell;
import com.zenlelia.worldbuddy.view.homepage.AllServiceActivity;
import com.zenlelia.worldbuddy.view.homepage.ButlerServiceDetailsActivity;
import com.zenlelia.worldbuddy.view.homepage.CharteredActivity;
import com.zenlelia.worldbuddy.view.homepage.CourseTutorActivity;
import com.zenlelia.worldbuddy.view.homepage.LearningGuidanceActivity;
import com.zenlelia.worldbuddy.view.homepage.NewStrategyDetailActivity;
import com.zenlelia.worldbuddy.view.homepage.TicketPurchaseActivity;
import com.zenlelia.worldbuddy.view.homepage.appoint.AppointTogetherActivity;
import com.zenlelia.worldbuddy.view.homepage.famousbrother.EntranceOrderActivity;
import com.zenlelia.worldbuddy.view.homepage.famousbrother.NewBrotherHelpActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function3;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Request;

/**
 * 首页Presenter
 */
public class NewHomePresenter implements INewHomeContact.Presenter {

    private static final String TAG = "NewHomePresenter";

    /**
     * Receives every result, toast and indicator change; it also supplies the Context for the
     * token read in createObservableList.
     */
    private INewHomeContact.View mView;
    /**
     * Created per presenter and handed each combined load; destroy asks it to release what it
     * holds.
     */
    private RxManager      mRxManager;
    private int mCurYear = 2018;
    /**
     * Keys 0 to 12 of mServiceMap and the only month values getAllData can accept: 0 means the
     * "all" list and 1 to 12 are calendar months.
     */
    private static final int MONTH_0 = 0; //点击获取全部
    private static final int MONTH_1 = 1; //点击获取1月
    private static final int MONTH_2 = 2;
    private static final int MONTH_3 = 3;
    private static final int MONTH_4 = 4;
    private static final int MONTH_5 = 5;
    private static final int MONTH_6 = 6;
    private static final int MONTH_7 = 7;
    private static final int MONTH_8 = 8;
    private static final int MONTH_9 = 9;
    private static final int MONTH_10 = 10;
    private static final int MONTH_11 = 11;
    private static final int MONTH_12 = 12; //点击获取12月
    /**
     * Always 1, so every article request asks for the first day of the chosen month.
     */
    private static final int CUR_DAY = 1;

    //主导航
    public static final int[] MAIN_SERVICE_IMAGES = {
            R.drawable.xsgl,
            R.drawable.rxdz_img,//入学定制
            R.drawable.tjjp,
            R.drawable.xqzd_img,
            R.drawable.lxjr_img,//留学金融
            R.drawable.bcfw_img,
            R.drawable.xzbm,
            R.drawable.gjfw_img,//管家服务
            R.drawable.zffw_img,//租房服务
            R.drawable.lxbx_img,//留学保险
            R.drawable.qzgj_img,//签证管家
            R.drawable.ybtx_img,
            R.drawable.kcfd_img,//课程辅导
            R.drawable.hwdg_img,//海外代购
            R.drawable.sxfx_img,
            R.drawable.twzn_img,//探望子女
            R.drawable.swkc_img,//商务考察
            R.drawable.tzym_img,//投资移民
            R.drawable.hwfc_img,//海外房产
            R.drawable.tzhz_img,//投资合作
            R.drawable.qbgn_img//全部功能
    };


    /**
     * Parallel to MAIN_SERVICE_IMAGES and MAIN_SERVICE_INTENTS by index, with 21 entries each, so
     * index 20 is the last one, "all functions". The strings are resolved once when the class
     * loads, so MyApplication.getContext() must already return a usable context by then.
     */
    public static final String[] MAIN_SERVICE_TITLES = {
            MyApplication.getContext().getString(R.string.xsgl),
            MyApplication.getContext().getString(R.string.rxdz),
            MyApplication.getContext().getString(R.string.tjjp),
            MyApplication.getContext().getString(R.string.xqzd),
            MyApplication.getContext().getString(R.string.lxjr),
            MyApplication.getContext().getString(R.string.bcfw),
            MyApplication.getContext().getString(R.string.xzbm),
            MyApplication.getContext().getString(R.string.gjfw),
            MyApplication.getContext().getString(R.string.zffw),
            MyApplication.getContext().getString(R.string.lxbx),
            MyApplication.getContext().getString(R.string.qzgj),
            MyApplication.getContext().getString(R.string.ybtx),
            MyApplication.getContext().getString(R.string.kcfd),
            MyApplication.getContext().getString(R.string.hwdg),
            MyApplication.getContext().getString(R.string.sxfx),
            MyApplication.getContext().getString(R.string.twzn),
            MyApplication.getContext().getString(R.string.swkc),
            MyApplication.getContext().getString(R.string.tzym),
            MyApplication.getContext().getString(R.string.hwfc),
            MyApplication.getContext().getString(R.string.tzhz),
            MyApplication.getContext().getString(R.string.qbgn)
    };


    //viewCell跳转逻辑
    public static final NewHomeServiceItemCell.ViewModel.ClickLogic[] MAIN_SERVICE_INTENTS
            = new NewHomeServiceItemCell.ViewModel.ClickLogic[MAIN_SERVICE_IMAGES.length];

    //月份--对应的服务代码
    private Map<Integer, List<Integer>> mServiceMap = new ConcurrentHashMap<>();

    /**
     * Builds the presenter and binds it to the given view; no network work starts here.
     */
    public NewHomePresenter(INewHomeContact.View mView) {
        this.mView = mView;
        this.mCurYear = Calendar.getInstance().get(Calendar.YEAR);
        this.mRxManager = new RxManager();
        // Fills mServiceMap and the static MAIN_SERVICE_INTENTS before anything can request data,
        // since createObservableService reads both by index.
        initServiceStaticData();//服务静态数据初始化
        // Called last, so the view only receives a presenter whose month map and click logic are
        // complete.
        mView.setPresenter(this);
    }

    /**
     * 完善服务数据
     */
    private void initServiceStaticData() {
        // Each key from 0 to 12 gets its index list once here; the shown code never changes the
        // map afterwards and only reads it in createObservableService.
        mServiceMap.put(MONTH_0, createOrderServiceModel(MONTH_0));
        mServiceMap.put(MONTH_1, createOrderServiceModel(MONTH_1));
        mServiceMap.put(MONTH_2, createOrderServiceModel(MONTH_2));
        mServiceMap.put(MONTH_3, createOrderServiceModel(MONTH_3));
        mServiceMap.put(MONTH_4, createOrderServiceModel(MONTH_4));
        mServiceMap.put(MONTH_5, createOrderServiceModel(MONTH_5));
        mServiceMap.put(MONTH_6, createOrderServiceModel(MONTH_6));
        mServiceMap.put(MONTH_7, createOrderServiceModel(MONTH_7));
        mServiceMap.put(MONTH_8, createOrderServiceModel(MONTH_8));
        mServiceMap.put(MONTH_9, createOrderServiceModel(MONTH_9));
        mServiceMap.put(MONTH_10, createOrderServiceModel(MONTH_10));
        mServiceMap.put(MONTH_11, createOrderServiceModel(MONTH_11));
        mServiceMap.put(MONTH_12, createOrderServiceModel(MONTH_12));


        // Fills the static click-logic array, which all presenters share, so each new presenter
        // replaces every entry with fresh objects. The branches cover indices 0 to 20, matching
        // the 21 images. A new bundle map is made on each pass, so no two entries share one;
        // branches that don't use it pass null instead.
        for (int i = 0; i < MAIN_SERVICE_IMAGES.length; i++) {
            Map<String, String> bundle = new HashMap<>();
            if (i == 0) {
                // Indices 0 and 14 open the same detail page and differ only in ra_type (1 versus
                // 2); u_id is left empty in the URL.
                bundle.put("url", MyUrl.ARTICLE_LIST + "?ra_type=1&u_id=");
                MAIN_SERVICE_INTENTS[i] = createJumpLogic(NewStrategyDetailActivity.class, bundle);
            } else if (i == 1) {
                MAIN_SERVICE_INTENTS[i] = createJumpLogic(EntranceOrderActivity.class, null);
            }
            //机票
            else if (i == 2) {
                MAIN_SERVICE_INTENTS[i] = createJumpLogic(TicketPurchaseActivity.class, null);
            }
            else if (i == 3) {
                MAIN_SERVICE_INTENTS[i] = createJumpLogic(LearningGuidanceActivity.class, null);
            } else if (i == 4) {//留学金融
                // Toast entries open no page; tapping them only shows the message that follows.
                MAIN_SERVICE_INTENTS[i] = createToastLogic("留学金融，敬请期待:");
            }
            else if (i == 5) {
                MAIN_SERVICE_INTENTS[i] = createJumpLogic(CharteredActivity.class, null);
            } else if (i == 6) {
                MAIN_SERVICE_INTENTS[i] = createJumpLogic(NewBrotherHelpActivity.class, null);
                //管家
            } else if (i == 7) {
                // The butler page receives type "1" as its only extra.
                bundle.put("type", "1");
                MAIN_SERVICE_INTENTS[i] = createJumpLogic(ButlerServiceDetailsActivity.class, bundle);
            } else if (i == 8) {
                MAIN_SERVICE_INTENTS[i] = createToastLogic("租房服务，敬请期待:");
            } else if (i == 9) {
                MAIN_SERVICE_INTENTS[i] = createToastLogic("留学保险，敬请期待:");
            } else if (i == 10) {
                MAIN_SERVICE_INTENTS[i] = createToastLogic("签证管家，敬请期待:");
            }
            else if (i == 11) {
                MAIN_SERVICE_INTENTS[i] = createJumpLogic(AppointTogetherActivity.class, null);
            } else if (i == 12) {
                MAIN_SERVICE_INTENTS[i] = createJumpLogic(CourseTutorActivity.class, null);
            } else if (i == 13) {
                MAIN_SERVICE_INTENTS[i] = createToastLogic("海外代购，敬请期待");
            }
            else if (i == 14) {
                bundle.put("url", MyUrl.ARTICLE_LIST + "?ra_type=2&u_id=");
                MAIN_SERVICE_INTENTS[i] = createJumpLogic(NewStrategyDetailActivity.class, bundle);
            }
            //探望子女
            else if (i == 15) {
                MAIN_SERVICE_INTENTS[i] = createToastLogic("探望子女，敬请期待");
            } else if (i == 16) {
                MAIN_SERVICE_INTENTS[i] = createToastLogic("商务考察，敬请期待");
            } else if (i == 17) {
                MAIN_SERVICE_INTENTS[i] = createToastLogic("投资移民，敬请期待");
            }
            else if (i == 18) {
                MAIN_SERVICE_INTENTS[i] = createToastLogic("海外房产，敬请期待");
            } else if (i == 19) {
                MAIN_SERVICE_INTENTS[i] = createToastLogic("投资合作，敬请期待");
            }
            //全部功能
            else if (i == 20) {
                // Index 20 is the "all functions" entry that createOrderServiceModel appends to
                // every month list from 1 to 12.
                MAIN_SERVICE_INTENTS[i] = createJumpLogic(AllServiceActivity.class, null);
            }
        }
    }

    /**
     * 创建viewCell跳转逻辑
     */
    private NewHomeServiceItemCell.ViewModel.ClickLogic createJumpLogic(Class aPage, Map<String, String> bundle) {
        // Builds a "jump" entry holding the target page class and an optional string bundle, which
        // may be null.
        NewHomeServiceItemCell.ViewModel.ClickLogic clickLogic = new NewHomeServiceItemCell.ViewModel.ClickLogic();
        clickLogic.setDealType("jump");
        clickLogic.setOrderPage(aPage);
        clickLogic.setOrderBundle(bundle);
        return clickLogic;
    }

    /**
     * 创建viewCell框框显示逻辑
     */
    private NewHomeServiceItemCell.ViewModel.ClickLogic createToastLogic(String aToastMessage) {
        // Builds a "toast" entry that carries only the message to show; no page or bundle is set.
        NewHomeServiceItemCell.ViewModel.ClickLogic clickLogic = new NewHomeServiceItemCell.ViewModel.ClickLogic();
        clickLogic.setDealType("toast");
        clickLogic.setToastMessage(aToastMessage);
        return clickLogic;
    }

    /**
     * 每个月的服务列表 index自定义
     */
    private List<Integer> createOrderServiceModel(int aMonth) {
        // Returns indices into the three parallel arrays, in display order; each value must stay
        // between 0 and 20 or the lookup in createObservableService fails.
        List<Integer> serviceList = new LinkedList<>();

        switch (aMonth) {
            case MONTH_0://全部
                // The "all" list takes the first six services, indices 0 to 5, and gets no "all
                // functions" tile appended.
                for (int i = 0; i < 6; i++) {//只显示6个
                    serviceList.add(i);
                }
                break;
            case MONTH_1:
                for (int i = 0; i < 5; i++) {//只显示5个
                    serviceList.add(i);
                }
                break;
            case MONTH_2:
                // Month lists are hand-picked; February shows services 0, 1, 5 and 7 in that order
                // before the appended tile.
                serviceList.add(0);
                serviceList.add(1);
                serviceList.add(5);
                serviceList.add(7);
                break;
            case MONTH_3:
                serviceList.add(0);
                serviceList.add(12);
                serviceList.add(3);
                serviceList.add(1);
                break;
            case MONTH_4:
                serviceList.add(0);
                serviceList.add(3);
                serviceList.add(1);
                serviceList.add(7);
                serviceList.add(8);
                serviceList.add(9);
                serviceList.add(6);
                break;
            case MONTH_5:
                serviceList.add(0);
                serviceList.add(10);
                serviceList.add(11);
                serviceList.add(2);
                serviceList.add(6);
                break;
            case MONTH_6:
                serviceList.add(4);
                serviceList.add(6);
                serviceList.add(11);
                serviceList.add(2);
                break;
            case MONTH_7:
                serviceList.add(2);
                serviceList.add(1);
                serviceList.add(5);
                serviceList.add(11);
                break;
            case MONTH_8:
                serviceList.add(11);
                serviceList.add(8);
                serviceList.add(14);
                serviceList.add(6);
                break;
            case MONTH_9:
                serviceList.add(14);
                serviceList.add(1);
                serviceList.add(2);
                serviceList.add(0);
                break;
            case MONTH_10:
                serviceList.add(12);
                serviceList.add(0);
                serviceList.add(14);
                serviceList.add(2);
                break;
            case MONTH_11:
                serviceList.add(13);
                serviceList.add(0);
                serviceList.add(6);
                serviceList.add(11);
                serviceList.add(2);
                serviceList.add(14);
                break;
            case MONTH_12:
                serviceList.add(2);
                serviceList.add(5);
                serviceList.add(11);
                serviceList.add(6);
                serviceList.add(12);
                serviceList.add(0);
                serviceList.add(13);
                break;
        }


        // Every month from 1 to 12 ends with index 20. For example, MONTH_2 gives [0, 1, 5, 7, 20]
        // and MONTH_1 gives [0, 1, 2, 3, 4, 20], while MONTH_0 stays [0..5]. A value outside 0 to
        // 12 matches no case and would give just [20].
        if (aMonth != MONTH_0) {
            serviceList.add(MAIN_SERVICE_IMAGES.length - 1);//添加查看全部  服务
        }
        return serviceList;
    }

    /**
     * Does nothing; loading begins only when the view calls getAllData.
     */
    @Override
    public void start() {
    }

    /**
     * Loads all three sections for aMonth (0 to 12). isRefresh chooses which indicator is shown
     * and later hidden: the full loading view for a first load, or the pull-to-refresh control.
     */
    @Override
    public void getAllData(final boolean isRefresh, int aMonth) {
        // Clears the cells before the request, so a reload replaces the list instead of appending
        // to it.
        mView.clearCell();
        // A pull-to-refresh already shows its own control, so the loading view appears only when
        // isRefresh is false.
        if (!isRefresh) {
            mView.showProgress(true);
        }

        // RxManager receives the consumer, the three sources in banner, service, list order, and
        // the Function3 that merges one value from each into an AllDataList.
        mRxManager.executeNetwork(new Consumer<AllDataList>() {
            @Override
            public void accept(AllDataList aAllDataList) throws Exception {
                // Any exception while filling the view is printed and dropped, and nothing
                // retries; the indicator is hidden first, so it never stays on screen.
                try {
                    if (!isRefresh) {
                        mView.showProgress(false);//隐藏loading
                    } else {
                        mView.stopRefresh();//隐藏下拉刷新控件
                    }

                    // The combiner yields null whenever any of the three values was null; in that
                    // case nothing is drawn and only a toast appears.
                    if (aAllDataList == null) {
                        mView.showToast("服务器异常，请求首页数据异常");
                        return;
                    }
                    /***********处理轮播数据************/
                    try {
                        // The banner sits in its own try, so a failure here still lets the service
                        // grid and the article list be drawn.
                        BannerBean bannerBean = aAllDataList.getBannerBean();
                        // The banner is shown only for code 200; any other code shows a toast and
                        // leaves the banner untouched.
                        if (bannerBean.getCode() == 200) {
                            NewHomeBannerCell.ViewModel viewModel = new NewHomeBannerCell.ViewModel();
                            viewModel.setBannerBean(bannerBean);
                            mView.refreshBanner(viewModel);
                        } else {
                            mView.showToast("暂无图片");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    /***********处理服务数据************/
                    List<NewHomeServiceItemCell.ViewModel> viewModelList = aAllDataList.getServiceViewModel().getViewModelList();
                    // The grid is refreshed only when the list has items; for months 0 to 12 the
                    // built list always has at least four.
                    if (viewModelList != null && viewModelList.size() > 0) {
                        mView.refreshServiceCell(aAllDataList.getServiceViewModel());
                    }

                    /***********处理列表数据************/
                    List<List<MainArticleBean.DataBean>> itemArticle = aAllDataList.getMainArticleBean().getData();
                    // Articles come as groups. In each non-empty group the first item is passed
                    // with false and every later item with true. For example, [[a, b], [c]] gives
                    // a false, b true, c false, and empty or null groups are skipped.
                    for (List<MainArticleBean.DataBean> dataBeans : itemArticle) {
                        if (dataBeans != null && dataBeans.size() > 0) {
                            for (int i = 0; i < dataBeans.size(); i++) {
                                if (i == 0) {
                                    mView.refreshListCell(new NewHomeNormalCell.ViewModel(), dataBeans.get(i), false);
                                } else {
                                    mView.refreshListCell(new NewHomeNormalCell.ViewModel(), dataBeans.get(i), true);
                                }
                            }
                        }
                    }

                } catch (Exception aE) {
                    aE.printStackTrace();
                }
            }
        }, createObservableBanner()
                , createObservableService(aMonth)
                , createObservableList(aMonth)
                , new Function3<BannerBean, NewHomeServiceCell.ViewModel, MainArticleBean, AllDataList>() {
            @Override
            public AllDataList apply(BannerBean aBannerBean, NewHomeServiceCell.ViewModel aViewModel, MainArticleBean aMainArticleBean) throws Exception {
                // Stays null unless all three inputs are non-null; otherwise the holder gets all
                // three values.
                AllDataList allDataList = null;
                if (aBannerBean != null
                        && aViewModel != null
                        && aMainArticleBean != null) {
                    allDataList = new AllDataList();
                    allDataList.setBannerBean(aBannerBean);
                    allDataList.setServiceViewModel(aViewModel);
                    allDataList.setMainArticleBean(aMainArticleBean);
                }
                return allDataList;
            }
        });
    }

    /**
     * 创建轮播图请求
     */
    private Observable createObservableBanner() {
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(final ObservableEmitter aEmitter) throws Exception {
                // Requests the banner list with type=0 as the only query parameter.
                String
                        url = MyUrl.BANNER_IMG + "?type=0";
                OkHttpUtils.get().url(url).build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Request request, Exception e) {
                                // On failure this logs and emits an empty bean, so the combined
                                // load still ends and hides its indicator.
                                Log.e("TAG", "首页图片请求失败--->" + e.getMessage());
                                aEmitter.onNext(new BannerBean());
                            }

                            @Override
                            public void onResponse(String response) {
                                try {
                                    // A code other than 200 shows a toast but still emits the
                                    // bean, so the combined load goes on and the list and grid can
                                    // still appear.
                                    BannerBean bannerBean = GsonUtils.getInstance().fromJson(response, BannerBean.class);
                                    if (bannerBean.getCode() != 200) {//请求网络数据失败
                                        mView.showToast("暂无图片");
                                    }
                                    aEmitter.onNext(bannerBean);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // If parsing the response fails, an empty BannerBean is
                                    // emitted in place of an error.
                                    aEmitter.onNext(new BannerBean());
                                }
                            }
                        });
            }
        });
    }

    /**
     * 创建列表Observable
     */
    private Observable createObservableList(int aMonth) {
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(final ObservableEmitter aEmitter) throws Exception {
                CacheUtils.getString(mView.getContext(), "token");
                Map<String, String> map = new HashMap<>();
                // The month number is inserted as is with day 1; for example, aMonth 3 gives
                // date=2018-3-1 and aMonth 0 gives date=2018-0-1.
                String url = MyUrl.ARTICLE_MAIN_SHOW + "?" + "date=2018-" + aMonth + "-" + CUR_DAY;
                System.out.println("----url--main>>" + url);
                // The params map is empty, so the date in the URL is the only query sent.
                OkHttpUtils.get().url(url).params(map).build().execute(new StringCallback() {
                    @Override
                    public void onResponse(String aResponse) {
                        MainArticleBean mainArticleBean = GsonUtils.getInstance().fromJson(aResponse, MainArticleBean.class);
                        // A null result or a code other than 200 shows a toast, and the bean is
                        // then emitted whatever its state.
                        if (mainArticleBean == null || mainArticleBean.getCode() != 200) {
                            mView.showToast("服务器异常，列表数据异常");
                        }
                        aEmitter.onNext(mainArticleBean);
                    }

                    @Override
                    public void onError(Request aRequest, Exception aE) {
                        // A toast is shown on error and an empty bean is emitted, so the
                        // combined load still ends and hides its indicator.
                        mView.showToast("请求服务器数据失败");
                        aEmitter.onNext(new MainArticleBean());
                    }
                });
            }
        });
    }


    /**
     * 创建服务Observable
     */
    private Observable createObservableService(int aMonth) {
        return Observable.create(new ObservableOnSubscribe<NewHomeServiceCell.ViewModel>() {
            @Override
            public void subscribe(ObservableEmitter<NewHomeServiceCell.ViewModel> aEmitter) throws Exception {

                // Builds the grid entirely from the static arrays, with no network call, and emits
                // it as soon as the source is subscribed.
                NewHomeServiceCell.ViewModel serviceViewModel = new NewHomeServiceCell.ViewModel();

                /**创建服务模拟静态数据 start */
                List<NewHomeServiceItemCell.ViewModel> viewModelList = new ArrayList<>();
                // The list looked up for aMonth decides both which tiles appear and their order;
                // each index picks the matching title, image and click logic. For example, month 2
                // yields services 0, 1, 5, 7 and then 20.
                List<Integer> indexList = mServiceMap.get(aMonth);
                for (Integer integer : indexList) {
                    NewHomeServiceItemCell.ViewModel itemViewModel = new NewHomeServiceItemCell.ViewModel();
                    itemViewModel.setTitle(MAIN_SERVICE_TITLES[integer]);
                    itemViewModel.setLocalImage(MAIN_SERVICE_IMAGES[integer]);
                    itemViewModel.setClickLogic(MAIN_SERVICE_INTENTS[integer]);
                    viewModelList.add(itemViewModel);
                }
                /**创建服务模拟静态数据 end */

                serviceViewModel.setViewModelList(viewModelList);
                // Emits a single grid model; like the two HTTP sources, this source never calls
                // onComplete.
                aEmitter.onNext(serviceViewModel);
            }
        });
    }


    @Override
    public void destroy() {
        // Hands cleanup to RxManager; the view and the static arrays are left as they are.
        mRxManager.releaseDisposable();
    }


    /**
     * Holds one result from each source for the consumer; all three fields stay null until the
     * combiner sets them, and it sets them only when all three values are present.
     */
    public static class AllDataList {
        private NewHomeServiceCell.ViewModel serviceViewModel;
        private BannerBean                   bannerBean;
        private MainArticleBean              mainArticleBean;

        public NewHomeServiceCell.ViewModel getServiceViewModel() {
            return serviceViewModel;
        }

        public void setServiceViewModel(NewHomeServiceCell.ViewModel aServiceViewModel) {
            serviceViewModel = aServiceViewModel;
        }

        public BannerBean getBannerBean() {
            return bannerBean;
        }

        public void setBannerBean(BannerBean aBannerBean) {
            bannerBean = aBannerBean;
        }

        public MainArticleBean getMainArticleBean() {
            return mainArticleBean;
        }

        public void setMainArticleBean(MainArticleBean aMainArticleBean) {
            mainArticleBean = aMainArticleBean;
        }
    }
}
