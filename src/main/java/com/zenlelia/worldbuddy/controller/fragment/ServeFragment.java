/*
 * Builds a screen with an auto-rolling banner, a four-column grid of ten fixed service entries, a
 * title bar that opens another activity, and a row that offers a phone call after a confirmation
 * dialog. Once the activity is created, two independent requests start: a POST whose successful
 * reply is parsed into items and then calls showData, and a GET for banner records whose
 * successful reply fills list1 with image addresses, builds one dot per image and installs a new
 * RollViewPager. Both success paths call showData, so the grid is rebuilt from local resources
 * whichever reply arrives, and its content does not depend on the parsed list. The banner records
 * stay in item so a pager click at a position can read the matching id, title and url.
 */
package com.zenlelia.worldbuddy.controller.fragment;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.BannerBean;
import com.zenlelia.worldbuddy.bean.severBean.TecherBean;
import com.zenlelia.worldbuddy.controller.adapter.ServerTecAdapter;
import com.zenlelia.worldbuddy.utils.MyItemDecoration;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.utils.RollViewPager;
import com.zenlelia.worldbuddy.view.activity.PageHomeImgActivity;
import com.zenlelia.worldbuddy.view.homepage.FirstLoginMessageActivity;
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
public class ServeFragment extends Fragment implements View.OnClickListener{

    /**
     * Request code sent with the CALL_PHONE permission request. The request goes through the
     * activity, so this code identifies it in the host activity's permission result.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;
    /**
     * Used as a Toast duration; 1 is the value of Toast.LENGTH_LONG.
     */
    private static final int TOAST_LONG = 1;
    /**
     * Host activity kept for inflation, resources, adapters and starting activities, including
     * from inside the network callbacks.
     */
    private Context context;
    private LinearLayout tvChurchyard;

    private TecherBean bean;
    private List<TecherBean.DataBean> items;
    private List<TecherBean.OtherBean> other;

    private RecyclerView serveViewPage;
    /**
     * Grid rows built by showData, each a map with the keys itemImage (a drawable id) and itemText
     * (a label), which ServerTecAdapter receives.
     */
    private ArrayList<HashMap<String, Object>> lstItems;
    /**
     * Recreated on each banner reply and placed as the only child of topNewsViewpager.
     */
    private RollViewPager mViewPager;
    private LinearLayout dotsLl;
    private LinearLayout topNewsViewpager;

    /**
     * Shared by both request methods; each overwrites it just before its own request, so it holds
     * whichever URL was set last.
     */
    private String stuUrl;

    private int[] imgs = {R.drawable.startegy_two, R.drawable.statwo,};

    private String[] gvTexts = null;
    private int[] gvImages = null;
    private RelativeLayout rl_title;

    /**
     * Banner image addresses in the same order as item, so the image at index i belongs to
     * item.get(i).
     */
    private ArrayList<String> list1;
    /**
     * One indicator view per banner image, handed to RollViewPager together with the focused and
     * normal drawables.
     */
    private ArrayList<View> dotList;
    /**
     * Banner records from the GET reply; the pager click handler reads them by position.
     */
    private List<BannerBean.DataBeanX.DataBean> item;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is attached by onCreate, so getActivity returns the host here, and the
        // reference is kept for the later callbacks.
        context = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with no parent, so the XML root's layout params are not resolved against the
        // container.
        View view = View.inflate(context, R.layout.activity_techer, null);

        topNewsViewpager = (LinearLayout) view.findViewById(R.id.top_news_viewpager);
        dotsLl = (LinearLayout) view.findViewById(R.id.dots_ll);
        serveViewPage = (RecyclerView) view.findViewById(R.id.serve_viewPage);
        tvChurchyard = (LinearLayout) view.findViewById(R.id.tv_churchyard);
        rl_title=(RelativeLayout) view.findViewById(R.id.rl_title);
        // Tapping the title bar opens FirstLoginMessageActivity with no extras.
        rl_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),FirstLoginMessageActivity.class);
                startActivity(intent);
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so every view field that the reply handlers and initListener
        // touch is already bound.
        initData();
        initListener();
    }


    /**
     * Called only from processDataImg, after list1 and item have been refilled from the same
     * reply.
     */
    private void initViewPager() {
        // Dots are built first because the pager constructor takes dotList. An empty list1 yields
        // no dots.
        initDot(list1.size());
        Log.e("TAG", "list1.size()=======" + list1.size());
        mViewPager = new RollViewPager(context, dotList, R.mipmap.point_facous, R.mipmap.point_normal,
                new RollViewPager.OnPagerClickCallback() {
                    @Override
                    public void onPagerClick(int position) {

                        // position indexes item, whose order matches list1, so the tapped image
                        // supplies its own record. b_id becomes a string by concatenation with "".
                        Intent intent = new Intent(context, PageHomeImgActivity.class);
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
        // With no images the pager is still created and started but gets no URI list, and a long
        // toast reports the banner failure.
        if (list1.size() != 0) {
            mViewPager.setUriList(list1);
            Log.e("TAG", "22222222222" + list1);
        } else {
            Toast.makeText(getActivity(), "轮播图片加载失败...", TOAST_LONG).show();
        }
        mViewPager.startRoll();
        // Removing old children first keeps a single pager in the container when a later banner
        // reply rebuilds it.
        topNewsViewpager.removeAllViews();
        topNewsViewpager.addView(mViewPager);
    }

    private void initDot(int size) {
        // Each call makes a fresh list and clears dotsLl, so repeated calls do not stack
        // indicators.
        dotList = new ArrayList<View>();
        dotsLl.removeAllViews();
        for (int i = 0; i < size; i++) {
            // Each dot is 6 dp square converted to pixels, with 5-pixel side margins (raw pixels,
            // not dp). For example, size 3 gives three dots: the first uses point_facous and the
            // other two use point_normal.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(6), DensityUtil.dip2px(6));
            params.setMargins(5, 0, 5, 0);
            View m = new View(getActivity());

            if (i == 0) {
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
        // The two requests run independently. Their replies can arrive in either order, and both
        // success paths end in showData.
        getDataFrom();
        getDataImg();
    }



    private void getDataFrom() {
        // The POST sends type=1 as a form parameter.
        stuUrl = MyUrl.SEVERSTUDENT_URL;

        OkHttpUtils
                .post()
                .url(stuUrl)
                .addParams("type","1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "请求失败--->" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG", "家长页面请求------------------->" + response);
                        try {
                            // Success is the msg field equal to the string "200". Any other msg
                            // shows a short toast. A missing msg field or a non-JSON reply throws
                            // JSONException, which is only printed.
                            JSONObject j = new JSONObject(response);
                            String msg1=j.getString("msg");
                            if (msg1.equals("200")){
                                processData(response);
                            }else {
                                String m2 = j.getString("msg");
                                Toast.makeText(context,"家长页面...",Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e){
                            e.printStackTrace();
                        }
                    }

                });


    }

    private void processData(String s) {
        try {
            // Gson maps the whole reply onto TecherBean. Any exception from parsing or from
            // showData is caught here and printed.
            bean = new Gson().fromJson(s, TecherBean.class);
            items = bean.getData();
            showData();
            // Empties list1; initViewPager reads list1 only after processDataImg has refilled it.
            list1 = new ArrayList<>();
            Log.e("TAG", "111111111111");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getDataImg() {
        // For this GET, type=2 is appended to the banner URL as a query parameter.
        stuUrl = MyUrl.BANNER_IMG;
        OkHttpUtils
                .get()
                .url(stuUrl)
                .addParams("type","2")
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

                            // Here success is judged by an integer code field equal to 200, not by
                            // msg as in the list reply. A missing or non-integer code throws
                            // JSONException, which is only printed.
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
            // Banner records sit one level down, under data.data in the reply. A null at either
            // level throws inside the try, so the pager is not rebuilt.
            item = bannerBean.getData().getData();
            showData();
            // Rebuilt from scratch so it mirrors item exactly, one image address per record in the
            // same order, before initViewPager reads it.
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

    private void showData() {
        // Index i of gvImages pairs with index i of gvTexts. Both hold ten entries, matching the
        // loop bound below.
        gvImages = new int[]{
                R.drawable.twzn,//1
                R.drawable.qzgj,//2
                R.drawable.swkc,//3
                R.drawable.hwfc,//4
                R.drawable.ymzx,//5
                R.drawable.xljc,//6
                R.drawable.jhfw,//7
                R.drawable.zvxx,//8
                R.drawable.tzhz,//9
                R.drawable.xshk//10
        };

        gvTexts = new String[]{
                context.getString(R.string.twzn),
                context.getString(R.string.qzgj),
                context.getString(R.string.swkc),
                context.getString(R.string.hwfc),
                context.getString(R.string.ymzx),
                context.getString(R.string.xljc),
                context.getString(R.string.jhfw),
                context.getString(R.string.znxy),
                context.getString(R.string.tzhz),
                context.getString(R.string.xshk)
        };

        lstItems = new ArrayList<HashMap<String, Object>>();
        // The bound is fixed at 10. Adding or removing an entry means changing both arrays and
        // this bound together, or the loop throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < 10; i++) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("itemImage", gvImages[i]);
            map.put("itemText", gvTexts[i]);
            lstItems.add(map);
        }
        // Adapter and layout manager are replaced on every call. Four columns lay the ten items
        // out in rows of 4, 4 and 2.
        serveViewPage.setAdapter(new ServerTecAdapter(context, lstItems));
        serveViewPage.setLayoutManager(new GridLayoutManager(context, 4, RecyclerView.VERTICAL, false));
        serveViewPage.addItemDecoration(new MyItemDecoration(context, 1));
        serveViewPage.addItemDecoration(new MyItemDecoration(context, 0));

    }

    /**
     * Used as a Toast duration in the permission branch; 1 equals Toast.LENGTH_LONG.
     */
    private static final int ONE = 1;
    private void initListener() {
        // The fragment itself handles this click, dispatched by view id in onClick.
        tvChurchyard.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_churchyard:
                // Cancel only dismisses the dialog. Confirm runs the permission flow and then
                // dismisses the dialog whichever branch was taken.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("            客服电话:010-55501234");
                builder.setNegativeButton("     取消                ", new
                        DialogInterface.OnClickListener() {
                            @Override
                            public void
                            onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.setPositiveButton("确认                   ", new
                        DialogInterface.OnClickListener() {
                            @Override
                            public void
                            onClick(DialogInterface dialog, int which) {
                                // There are three outcomes. If the permission is held, the call is
                                // placed at once. If it was refused before (rationale true), a
                                // toast shows and this app's system settings page opens. Otherwise
                                // the system permission request appears, and no call is placed on
                                // that tap.
                                if (ContextCompat.checkSelfPermission(ServeFragment.this
                                                .getActivity(),
                                        Manifest.permission.CALL_PHONE) != PackageManager
                                        .PERMISSION_GRANTED) {
                                    if (ActivityCompat.shouldShowRequestPermissionRationale
                                            (getActivity
                                                            (),
                                                    Manifest
                                                            .permission.CALL_PHONE)) {
                                        Toast.makeText(getActivity(), "请授权！", ONE).show();
                                        // 用户拒绝过这个权限了，应该提示用户，为什么需要这个权限。
                                        Intent intent = new
                                                Intent(Settings
                                                .ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri =
                                                Uri.fromParts("package",
                                                        getActivity().getPackageName(), null);
                                        intent.setData(uri);
                                        startActivity
                                                (intent);
                                    } else { // 申请授权
                                        ActivityCompat
                                                .requestPermissions(getActivity(), new String[]{Manifest.permission
                                                                .CALL_PHONE},
                                                        MY_PERMISSIONS_REQUEST_CALL_PHONE);
                                    }
                                } else { // 已经拥有权限
                                    // 直接调用拨打电话
                                    CallPhone();
                                }
                                dialog.dismiss();
                            }
                        });
                builder.show();
                break;
        }
    }

    private void CallPhone() {
        // ACTION_CALL places the call directly without the dialer asking first, so it is reached
        // only after the CALL_PHONE check passes.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:010-55501234"));
        startActivity(intent);
    }
}
