/*
 * Builds a home screen from four server requests made one after another: banner images, then
 * appointment partners, then service cases, then an article list. Each parsed response lands in a
 * field, and every parse step calls showData. showData rebuilds the RecyclerView adapter from
 * whichever lists are loaded so far. The banner URLs also drive a RollViewPager with a row of
 * indicator dots, and tapping a page opens the banner page or the login page. Pull-to-refresh
 * reruns the second and third requests after a delay, and token and u_id come from MainActivity in
 * onCreate.
 */
package com.zenlelia.worldbuddy.controller.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.ServeAnBean;
import com.zenlelia.worldbuddy.bean.homePageBean.AppointTogetherBean;
import com.zenlelia.worldbuddy.bean.homePageBean.BannerBean;
import com.zenlelia.worldbuddy.bean.homePageBean.FamousShareNewBean;
import com.zenlelia.worldbuddy.bean.homePageBean.ImageBean;
import com.zenlelia.worldbuddy.bean.strategyBean.StrategyNewsBean;
import com.zenlelia.worldbuddy.controller.adapter.homeAdapter.HomePageAdapter;
import com.zenlelia.worldbuddy.controller.listener.NewsClickListener;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.FullyLinearLayoutManager;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.utils.ObservableScrollView;
import com.zenlelia.worldbuddy.utils.RollViewPager;
import com.zenlelia.worldbuddy.view.MainActivity;
import com.zenlelia.worldbuddy.view.activity.PageHomeImgActivity;
import com.zenlelia.worldbuddy.view.homepage.sercheActivity;
import com.zenlelia.worldbuddy.view.minePage.LoginPageActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.DensityUtil;

/**
 * The scroll listener half of this class is registered only after the first layout pass, and the
 * click listener handles taps on the search field.
 */
public class HomePageFragment extends Fragment implements ObservableScrollView.ScrollViewListener, View.OnClickListener {
    private static final int REFRESH_EXPAND_WHAT = 0;
    /**
     * Static, so every instance shares the values written by the most recent onCreate; both are
     * handed to each HomePageAdapter, and token is also appended to the appointment request URL.
     */
    private static String u_id;
    private static String token;
    private Context context;
    /**
     * These lists start null and stay null until their own request parses, so early showData calls
     * pass null lists to the adapter.
     */
    private List<ServeAnBean.DataBean> items;
    private List<AppointTogetherBean.DataBean> itemsYueBan;
    private RecyclerView recyclerview;

    private EditText inputSearchQuery;
    private List<FamousShareNewBean.DataBeanX.DataBean> item;
    private StrategyNewsBean strategyBean;
    private List<StrategyNewsBean.DataBean> itemss;
    /**
     * Read only when the service-case response arrives, by which point onActivityCreated has
     * already assigned it.
     */
    private String strategynewsUrl;
    private ObservableScrollView scrollview;
    private RollViewPager mViewPager;
    private LinearLayout topNewsViewpager;
    private LinearLayout dotsLl;
    private ArrayList<View> dotList;
    /**
     * Banner image URLs in the same order as itemImg, so one pager position indexes both lists.
     */
    private ArrayList<String> list1;
    private List<BannerBean.DataBeanX.DataBean> itemImg;

    private RelativeLayout rl_seach;
    private FamousShareNewBean famousShareNewBean;
    private List<ImageBean.DataBean> data;

    private View rollView;
    /**
     * Set once, from the banner container's height after its first layout.
     */
    private int imageHeight;

    private NewsClickListener newsClickListener;
    private SmartRefreshLayout srlRefresh;
    private RequestQueue requestQueue;

    public void setNewsClickListener(NewsClickListener newsClickListener) {
        this.newsClickListener = newsClickListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host activity serves as the Context for views, requests and intents; the cast below
        // requires the host to be MainActivity or it throws ClassCastException.
        context = getActivity();
        MainActivity mainActivity = (MainActivity) getActivity();
        u_id = mainActivity.u_id;
        token = mainActivity.token;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = View.inflate(context, R.layout.fragment_homepage, null);

        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        inputSearchQuery = (EditText) view.findViewById(R.id.input_search_query);
        scrollview = (ObservableScrollView) view.findViewById(R.id.scrollview);
        topNewsViewpager = (LinearLayout) view.findViewById(R.id.top_news_viewpager);
        dotsLl = (LinearLayout) view.findViewById(R.id.dots_ll);
        // showData later replaces this FullyLinearLayoutManager with a plain LinearLayoutManager
        // on every call.
        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(context);
        recyclerview.setNestedScrollingEnabled(false);
        recyclerview.setLayoutManager(linearLayoutManager);
        rl_seach = (RelativeLayout) view.findViewById(R.id.rl_seach);
        rollView = view.findViewById(R.id.layout_roll_view);

        srlRefresh = (SmartRefreshLayout) view.findViewById(R.id.srl_refresh);
        // Only pull-to-refresh is used; swipeRefresh installs its listener.
        srlRefresh.setEnableLoadMore(false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initData starts the request chain asynchronously, so the listeners and strategynewsUrl
        // set after it are still in place before any callback reads them.
        initData();
        initListeners();

        // With focus disabled a tap does not raise the keyboard; it reaches onClick, which opens
        // the search activity.
        inputSearchQuery.setFocusable(false);
        inputSearchQuery.setFocusableInTouchMode(false);

        strategynewsUrl = MyUrl.ARTICLE_LIST + "?ra_type=1&u_id=";
        swipeRefresh();
    }

    private void initListeners() {
        topNewsViewpager.setOnClickListener(this);
        inputSearchQuery.setOnClickListener(this);
        ViewTreeObserver vto = topNewsViewpager.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first call, so the height is captured once and the listener is
                // not kept alive.
                topNewsViewpager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                imageHeight = topNewsViewpager.getHeight();
                // The scroll listener is attached only after imageHeight holds a real measured
                // height rather than 0.
                scrollview.setScrollViewListener(HomePageFragment.this);
            }
        });


    }

    private void initViewPager() {
        // One dot per banner URL; initDot must run first because it rebuilds dotList, which the
        // pager receives.
        initDot(list1.size());
        Log.e("TAG", "list1.size()=======" + list1.size());
        mViewPager = new RollViewPager(context, dotList, R.mipmap.point_facous, R.mipmap.point_normal, new RollViewPager.OnPagerClickCallback() {
            @Override
            public void onPagerClick(int position) {
                // Login state is read from CacheUtils at click time, so a login made after the
                // pager was built takes effect without rebuilding it.
                boolean isLogin = CacheUtils.getBoolean(context, "isLogin");
                if (isLogin) {
                    Intent intent = new Intent(context, PageHomeImgActivity.class);
                    // position indexes itemImg directly, which matches the pager's page because
                    // list1 was filled from itemImg in the same order.
                    String b_id = "" + itemImg.get(position).getB_id();
                    String b_title = itemImg.get(position).getB_title();
                    String b_url = itemImg.get(position).getB_url();
                    Log.e("TAG", "b_id============" + b_id);
                    Log.e("TAG", "b_title==========" + b_title);
                    Log.e("TAG", "b_url===========" + b_url);
                    intent.putExtra("b_id", b_id);
                    intent.putExtra("b_title", b_title);
                    intent.putExtra("b_url", b_url);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, LoginPageActivity.class);
                    context.startActivity(intent);
                }

            }
        });
        mViewPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // With no URLs the pager gets no URI list and a toast is shown, yet it is still started
        // and added below.
        if (list1.size() != 0) {
            mViewPager.setUriList(list1);
            Log.e("TAG", "22222222222" + list1);
        } else {
            Toast.makeText(getActivity(), "轮播图片加载失败...", Toast.LENGTH_LONG).show();
        }
        mViewPager.startRoll();
        // The container is cleared first so a repeated call leaves a single pager.
        topNewsViewpager.removeAllViews();
        topNewsViewpager.addView(mViewPager);
    }

    private void initDot(int size) {
        dotList = new ArrayList<View>();
        dotsLl.removeAllViews();
        for (int i = 0; i < size; i++) {
            // Each dot is a 6 dp square, while the margins of 5 are raw pixels because setMargins
            // takes pixels.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(6), DensityUtil.dip2px(6));
            params.setMargins(5, 0, 5, 0);
            View dot = new View(getActivity());
            // The first dot starts highlighted and the rest normal; the pager swaps the two
            // drawables as pages change.
            if (i == 0) {
                dot.setBackgroundResource(R.mipmap.point_facous);
            } else {
                dot.setBackgroundResource(R.mipmap.point_normal);
            }
            dot.setLayoutParams(params);
            dotsLl.addView(dot);
            dotList.add(dot);
        }
    }

    private void initData() {
        getDataFromImage();
    }

    private void getDataFromImage() {
        String url = MyUrl.BANNER_IMG + "?type=0";

        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e("TAG", "首页图片请求失败--->" + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                Log.e("TAG", "首页图片请求------------------->" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    // Only code 200 continues the chain; any other code, or a JSON error, stops it
                    // here, and the later sections are never requested on this pass.
                    if (code == 200) {
                        processDataImg(response);
                        // Load the next section shortly after the banner
                        new Thread() {
                            @Override
                            public void run() {
                                // The 500 ms wait runs on a new background thread rather than the
                                // main thread; getDataFromMent only enqueues an asynchronous
                                // request from there.
                                try {
                                    Thread.sleep(500);
                                    getDataFromMent();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();
                    } else {
                        String msg = jsonObject.getString("msg");
                        Toast.makeText(context, "暂无此图片...", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void processDataImg(String json) {

        try {
            // Any failure, including a null data object, is caught below; itemImg then keeps its
            // old value and no pager is built.
            BannerBean bannerBean = new Gson().fromJson(json, BannerBean.class);

            itemImg = bannerBean.getData().getData();
            // showData runs before the pager is built, so the list appears with whatever other
            // sections are loaded; on first load that means all null.
            showData();

            list1 = new ArrayList<String>();
            Log.e("TAG", "111111111111");
            for (int i = 0; i < itemImg.size(); i++) {
                String b_img = itemImg.get(i).getB_img();
                Log.e("TAG", "b_img=======" + b_img);
                list1.add(b_img);
            }
            initViewPager();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void getDataFromMent() {
        // The token goes in the query string; if MainActivity had none, the literal text null is
        // appended.
        String url = MyUrl.APPOINT_TOGETHER + "?token=" + token;
        Log.e("TAG", "url======--->" + MyUrl.APPOINT_TOGETHER);
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {

            @Override
            public void onError(Request request, Exception e) {
                Log.e("TAG", "约伴同行请求失败--->" + e.getMessage());

            }

            @Override
            public void onResponse(String response) {
                Log.e("TAG", "约伴同行请求成功------------------->" + response);


                // No response code is checked here. A parse exception is only logged and the
                // next step is still scheduled.
                try {
                    processFromData(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(500);
                            getDataFrom();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();

            }
        });

    }

    private void processFromData(String json) {
        AppointTogetherBean appointTogetherBean = new Gson().fromJson(json, AppointTogetherBean.class);
        itemsYueBan = appointTogetherBean.getData();

        showData();
    }

    private void getDataFrom() {

        String url = MyUrl.SEVERAN_URL;

        Log.e("TAG", "url======--->" + url);
        // A POST with no body parameters.
        OkHttpUtils.post().url(url).build().execute(new StringCallback() {

            @Override
            public void onError(Request request, Exception e) {
                Log.e("TAG", "服务案例请求失败--->" + e.getMessage());

            }

            @Override
            public void onResponse(String response) {
                Log.e("TAG", "服务案例请求成功------------------->" + response);


                // processData has no try/catch here, so a parse exception leaves onResponse before
                // getDataFromGl is reached and the article section is not requested.
                processData(response);
                getDataFromGl(strategynewsUrl);
            }
        });

    }

    private void getDataFromGl(String url) {

        // One Volley queue is created on first use and reused until the fragment is destroyed.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }

        // A Volley POST with no body; success hands the raw string to processDataGl and failure is
        // only logged.
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String json) {
                processDataGl(json);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("TAG", "不成功==" + volleyError.getMessage());
            }
        });
        requestQueue.add(stringRequest);
    }

    private void processDataGl(String json) {
        // The same JSON is parsed as two bean types; only the FamousShareNewBean list, stored in
        // item, reaches the adapter through showData.
        strategyBean = new Gson().fromJson(json, StrategyNewsBean.class);
        itemss = strategyBean.getData();

        famousShareNewBean = new Gson().fromJson(json, FamousShareNewBean.class);
        item = famousShareNewBean.getData().getData();
        showData();

    }

    private void processData(String json) {
        ServeAnBean bean = new Gson().fromJson(json, ServeAnBean.class);
        items = bean.getData();

        showData();

    }

    private void showData() {

        // A new adapter is built on every call from the current field values, so each response
        // redraws the whole list and any section not yet loaded is passed as null.
        recyclerview.setAdapter(new HomePageAdapter(context, items, itemsYueBan, item, token, u_id));

        recyclerview.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY) {
        int h = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        int l = rollView.getHeight();
    }


    @Override
    public void onClick(View v) {
        // Only the search field has a case; the banner container also routes taps here but matches
        // none.
        switch (v.getId()) {
            case R.id.input_search_query:
                Intent intent = new Intent(context, sercheActivity.class);
                context.startActivity(intent);
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping and nulling the queue means a later getDataFromGl call would create a fresh
        // queue instead of using a stopped one.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            // scrollview is null if the fragment is hidden or shown before onCreateView has run.
            if (scrollview != null) {
                scrollview.scrollTo(0, 0);
            }
        }
    }

    /**
     * Built with no Looper argument, so it binds to the thread that creates the fragment. A
     * message whose what is REFRESH_EXPAND_WHAT reloads the appointment and service sections, and
     * swipeRefresh also posts through this handler.
     */
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_EXPAND_WHAT:
                    getDataFromMent();
                    getDataFrom();
                    break;
                default:
                    break;
            }
        }
    };

    private void swipeRefresh() {
        srlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Runs 3000 ms after the pull. finishRefresh is called right after the two
                // requests are sent, not when their responses arrive, so the spinner closes before
                // the new data shows.
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getDataFromMent();
                        getDataFrom();
                        srlRefresh.finishRefresh();
                    }
                }, 3000);

            }
        });
    }
}
