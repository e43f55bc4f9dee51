/*
 * Builds a screen with an auto-rolling banner above a four-column grid of ten fixed service
 * entries. Once the activity is created, it starts a POST (type 0) for a server list and a GET
 * (type 1) for banner records, and handles their replies independently and in either order. Each
 * successful reply calls showData, which rebuilds the grid from local drawables and strings and
 * swaps its decorations. The banner reply also fills list1 and item in matching order, builds one
 * dot per image and installs a fresh RollViewPager, whose clicks open PageHomeImgActivity with
 * that record's id, title and url.
 */
package com.zenlelia.worldbuddy.controller.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.BannerBean;
import com.zenlelia.worldbuddy.bean.severBean.StudentBean;
import com.zenlelia.worldbuddy.controller.adapter.ServerTwoAdapter;
import com.zenlelia.worldbuddy.utils.MyItemDecoration;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.utils.RollViewPager;
import com.zenlelia.worldbuddy.view.activity.PageHomeImgActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.DensityUtil;

/**
 * A simple {@link Fragment} subclass.
 */
public class StrategyFragment extends Fragment{

    /**
     * Compared with the loop index in initDot, so only the first dot starts in the focused style.
     */
    private static final int ZERO = 0;
    /**
     * Used as a Toast duration; 1 equals Toast.LENGTH_LONG.
     */
    private static final int ONE = 1;
    private Context context;
    private TextView butlerService;

    private StudentBean bean;
    private List<StudentBean.DataBean> items;
    private List<StudentBean.OtherBean> other;

    private RecyclerView serveViewPage;
    private ArrayList<HashMap<String, Object>> lstItems;
    /**
     * Kept so the next showData call can remove exactly the pair it added last. Both fields are
     * always assigned together, so checking one for null covers both.
     */
    private MyItemDecoration decorationOne;
    private MyItemDecoration decorationZero;
    private RollViewPager mViewPager;
    private LinearLayout dotsLl;
    private LinearLayout topNewsViewpager;


    /**
     * Shared by both request methods; each overwrites it just before its own request.
     */
    private String stuUrl;

    private String[] gvTexts = null;
    private int[] gvImages = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Host activity captured while attached, then used for inflation and inside the network
        // callbacks.
        context = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(context, R.layout.activity_student, null);
        topNewsViewpager = (LinearLayout) view.findViewById(R.id.top_news_viewpager);
        dotsLl = (LinearLayout) view.findViewById(R.id.dots_ll);
        serveViewPage = (RecyclerView) view.findViewById(R.id.serve_viewPage);
        butlerService = (TextView) view.findViewById(R.id.butlerService);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the views the reply handlers touch are bound before either
        // request starts.
        initData();
    }


    private void initViewPager() {
        // Dots come first because the RollViewPager constructor takes dotList. An empty list1
        // yields no dots, a pager with no URI list and a long toast.
        initDot(list1.size());
        Log.e("TAG", "list1.size()=======" + list1.size());
        mViewPager = new RollViewPager(context, dotList, R.mipmap.point_facous, R.mipmap.point_normal,
                new RollViewPager.OnPagerClickCallback() {
                    @Override
                    public void onPagerClick(int position) {

                        Intent intent = new Intent(context, PageHomeImgActivity.class);
                        // position indexes item, which is kept in the same order as list1, so the
                        // tapped image maps to its own record.
                        String b_id = item.get(position).getB_id() + "";
                        String b_title = item.get(position).getB_title();
                        String b_url = item.get(position).getB_url();
                        Log.e("TAG", "b_id============" + b_id);
                        Log.e("TAG", "b_title==========" + b_title);
                        Log.e("TAG", "b_url===========" + b_url);
                        intent.putExtra("b_id", b_id);
                        intent.putExtra("b_title", b_title);
                        intent.putExtra("b_url", b_url);
                        context.startActivity(intent);

                    }
                });

        mViewPager.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (list1.size() != 0) {
            mViewPager.setUriList(list1);
            Log.e("TAG", "22222222222" + list1);
        } else {
            Toast.makeText(getActivity(), "轮播图片加载失败...", ONE).show();
        }
        mViewPager.startRoll();
        // Clearing the container keeps a single pager when a later banner reply rebuilds it.
        topNewsViewpager.removeAllViews();
        topNewsViewpager.addView(mViewPager);
    }

    private ArrayList<View> dotList;

    private void initDot(int size) {
        dotList = new ArrayList<View>();
        // Old dots are removed before new ones are added, so each call leaves exactly size dots.
        // Each dot is 6 dp square with 5-pixel horizontal margins.
        dotsLl.removeAllViews();
        for (int i = 0; i < size; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(6), DensityUtil.dip2px(6));
            params.setMargins(5, 0, 5, 0);
            View m = new View(getActivity());

            if (i == ZERO) {
                m.setBackgroundResource(R.mipmap.point_facous);
            } else {
                m.setBackgroundResource(R.mipmap.point_normal);
            }

            m.setLayoutParams(params);
            dotsLl.addView(m);
            dotList.add(m);
        }
    }


    private void initData() {
        // Both requests start at once. Either reply may arrive first, and both success paths call
        // showData.
        getDataFrom();
        getDataImg();
    }



    private void getDataFrom() {
        stuUrl = MyUrl.SEVERSTUDENT_URL;

        OkHttpUtils
                .post()
                .url(stuUrl)
                .addParams("type","0")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "请求失败--->" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG", "学生页面请求------------------->" + response);
                        try {
                            JSONObject j = new JSONObject(response);
                            String msg1=j.getString("msg");
                            // Success means the msg field equals the string "200". Any other msg
                            // shows a short toast. A missing field or a non-JSON reply raises
                            // JSONException, which is only printed.
                            if (msg1.equals("200")){
                                processData(response);
                            }else {
                                String m2 = j.getString("msg");
                                Toast.makeText(context,"学生页面...",Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e){
                            e.printStackTrace();
                        }
                    }

                });


    }
    private void processData(String s) {
        try {
            // Any exception from Gson parsing or from showData is caught here and printed.
            bean = new Gson().fromJson(s, StudentBean.class);
            items = bean.getData();
            showData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Banner image addresses in item order; initViewPager reads them after processDataImg refills
     * the list.
     */
    private ArrayList<String> list1;
    private List<BannerBean.DataBeanX.DataBean> item;

    private void getDataImg() {
        stuUrl = MyUrl.BANNER_IMG;
        OkHttpUtils
                .get()
                .url(stuUrl)
                .addParams("type","1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "banner请求失败--->" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG", "学生页面banner请求------------------->" + response);
                        try {
                            JSONObject j = new JSONObject(response);

                            // This reply is judged by an integer code field equal to 200, not by
                            // msg as the list reply is.
                            int code=j.getInt("code");
                            if (code==200){
                                processDataImg(response);
                            }else {
                                String m2 = j.getString("msg");
                                Toast.makeText(context,"学生页面banner...",Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e){
                            e.printStackTrace();
                        }
                    }

                });
    }
    private void processDataImg(String s) {
        try {
            BannerBean bannerBean = new Gson().fromJson(s, BannerBean.class);
            // Records sit under data.data in the reply. A null at either level throws inside the
            // try and stops the banner build.
            item = bannerBean.getData().getData();
            showData();
            // Rebuilt from scratch so each index in list1 matches the same index in item. For
            // example, three records give three image strings in list1 and three dots from
            // initDot.
            list1 = new ArrayList<>();
            Log.e("TAG", "111111111111");
            for (int i=0;i<item.size();i++){
                String b_img = item.get(i).getB_img();
                Log.e("TAG", "b_img======="+b_img);
                list1.add(b_img);
            }
            initViewPager();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs from both handlers. Each run replaces the adapter and its two decorations.
     */
    private void showData() {
        // Ten drawables, paired by index with the ten labels below. The loop bound of 10 must
        // change along with both arrays.
        gvImages = new int[]{
                R.drawable.bjgbm,//1
                R.drawable.xqzd,//2
                R.drawable.zffw,//3
                R.drawable.lxbx,//4
                R.drawable.jygj,//5
                R.drawable.mxsx,//6
                R.drawable.wjcl,//7
                R.drawable.kcfd,//8
                R.drawable.hwdg,//9
                R.drawable.ybtx,//10
        };

        gvTexts = new String[]{
                context.getString(R.string.bjzg),
                context.getString(R.string.xczd),
                context.getString(R.string.zffw),
                context.getString(R.string.home_item7_insurance),
                context.getString(R.string.jygj),
                context.getString(R.string.home_item6_parttime),
                context.getString(R.string.home_item5_management),
                context.getString(R.string.home_item4_tutor),
                context.getString(R.string.hwdg),
                context.getString(R.string.app_wygmwctx)
        };

        lstItems = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < 10; i++) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("itemImage", gvImages[i]);
            map.put("itemText", gvTexts[i]);
            lstItems.add(map);
        }
        // Adapter and layout manager are replaced on each call. Four columns lay the ten items out
        // in rows of 4, 4 and 2.
        serveViewPage.setAdapter(new ServerTwoAdapter(context, lstItems));
        serveViewPage.setLayoutManager(new GridLayoutManager(context, 4, RecyclerView.VERTICAL, false));
        // decorationOne is null only before the first call. On later calls the previous pair is
        // removed first, so the grid keeps exactly two decorations.
        if (decorationOne != null) {
            serveViewPage.removeItemDecoration(decorationOne);
            serveViewPage.removeItemDecoration(decorationZero);
        }
        decorationOne = new MyItemDecoration(context, 1);
        decorationZero = new MyItemDecoration(context, 0);
        serveViewPage.addItemDecoration(decorationOne);
        serveViewPage.addItemDecoration(decorationZero);

    }
}
