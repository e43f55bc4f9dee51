/*
 * Fetches a school list from the school-selection endpoint and keeps only the schools of the entry
 * whose county is 美国 (United States). It sorts them by the pinyin initial of each name and shows
 * them in a list with an alphabet side bar. onCreate wires the views and status-bar tint, then
 * initData starts a GET request whose response reaches initView. initView installs the side-bar
 * and item listeners, parses the JSON and builds the adapter. Tapping a school returns its
 * position, name and s_id in the launching Intent with result code 4 and closes the screen.
 * SourceDateList, adapter and listLogo are shared between these steps.
 */
package com.zenlelia.worldbuddy.view.homepage;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.SelectSchoolInfo;
import com.zenlelia.worldbuddy.bean.SortModel;
import com.zenlelia.worldbuddy.controller.adapter.SortSchoolAdapter;
import com.zenlelia.worldbuddy.utils.CharacterParser;
import com.zenlelia.worldbuddy.utils.GsonUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.utils.PinyinComparator;
import com.zenlelia.worldbuddy.utils.SideBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Request;

public class TicketCityActivity extends AppCompatActivity implements View.OnClickListener{

    private static final String TAG = "SchoolActivity";
    private ListView lvCountry;
    private ArrayList schoolNameList;  //用于展示学校

    private CharacterParser characterParser;//汉字转字母
    /**
     * Filled from the parsed response in initView and replaced in the lvCountry click handler; the
     * adapter shows this list after sorting.
     */
    private List<SortModel> SourceDateList;  //用于字母排序
    private SideBar sideBar;  //自定义控件
    private TextView dialog;  //自定义控件
    private ListView sortListView;//字母排序
    private PinyinComparator pinyinComparator;
    private SortSchoolAdapter adapter;

    /**
     * Each element is a list of names; the lvCountry click handler feeds the one at the tapped
     * position to filledData.
     */
    List<ArrayList> listCitys = new ArrayList<ArrayList>();

    private ImageView ivScoBack;
    /**
     * Receives each school's s_logo in response order and is passed to every adapter built here.
     */
    List<String> listLogo = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_city);
        Log.d("TAG", "1111111111------------->");
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        ivScoBack = (ImageView) findViewById(R.id.iv_plan_back);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        ivScoBack = (ImageView) findViewById(R.id.iv_sco_back);
        lvCountry = (ListView) findViewById(R.id.lv_country);

        sideBar.setTextView(dialog);
        ivScoBack.setOnClickListener(this);

        initData();
        //设置头部背景
        setStatusColor(R.color.fyqlcss);
    }

    /**
     * 设置头部背景
     */
    public  void setStatusColor(int color){
        // FLAG_TRANSLUCENT_STATUS exists only from API 19, so on older devices only the tint
        // manager step runs.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        Log.e("TAG","2");
        // The tint manager paints the given color resource behind the status bar once tinting is
        // enabled.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        Log.e("TAG","3");
        tintManager.setStatusBarTintEnabled(true);
        Log.e("TAG","4");
        tintManager.setStatusBarTintResource(color);
        Log.e("TAG","5");
    }

    @TargetApi(19)
    public  void setTranslucentStatus(boolean on) {
        Log.e("TAG","6");
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Setting ORs the flag bit in and clearing ANDs it out, leaving the window's other flags
        // untouched.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private void initData() {
        getDataPhoneNet();
    }

    private void getDataPhoneNet() {

        final String url = MyUrl.CHOICESCHOOL_URL; //学校选择的接口
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "请求失败--->" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String s) {

                        // Listeners and the adapter are set up only after the response arrives; on
                        // error nothing is shown.
                        initView(s);
                        Log.e("TAG", "学校选择------------------->" + s);
                    }
                });

    }

    private void initView(String json) {

        Log.d("TAG", "2------------->");
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                if (adapter == null) {
                    return;
                }
                // The letter's char code is the section; -1 means no school starts with that
                // letter, so the list does not scroll.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }

            }
        });

        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter's sorted list, so the name and s_id come from the
                // sorted order.
                String name = ((SortModel) adapter.getItem(position)).getName();
                String ids = ((SortModel) adapter.getItem(position)).getSchoolBean().s_id;

                Intent intent = getIntent();
                // a_school holds the list position as text, while ids holds the school's s_id.
                intent.putExtra("a_school", position+"");
                intent.putExtra("name",name);
                intent.putExtra("ids",ids);
                Log.e("TAG","code---------"+name);
                // The launching Intent is reused as the result data, with result code 4.
                setResult(4, intent);
                TicketCityActivity.this.finish();

            }
        });

        Log.d("TAG", "3------------->");
        try {
            // Malformed JSON or null fields throw inside this block; the catch prints the trace
            // and leaves SourceDateList as it was.
            SelectSchoolInfo mSchoolInfo = GsonUtils.getInstance().fromJson(json, SelectSchoolInfo.class);
                if (mSchoolInfo != null) {
                    if (mSchoolInfo.status == 200) {
                        // The loop stops at the first entry whose county equals 美国, so schools of
                        // other countries are never listed.
                        for (int i = 0; i < mSchoolInfo.data.size(); i++) { //只取出国家是美国的学校
                            if (mSchoolInfo.data.get(i).county.equals("美国")) {
                                SourceDateList = filledDataAndAddLogo(mSchoolInfo.data.get(i).school);
                                break;
                            }
                        }
                    }
                }
            } catch(Exception e){
                e.printStackTrace();
            }

        // The adapter is built only for a non-empty list, so an empty or failed response leaves
        // the list blank.
        if (SourceDateList != null && SourceDateList.size() > 0) {

            // Sorting before building the adapter groups the schools by initial, which the side
            // bar's section lookup depends on.
            Collections.sort(SourceDateList, pinyinComparator);
            adapter = new SortSchoolAdapter(this, SourceDateList,listLogo);
            sortListView.setAdapter(adapter);

        }
    }

    /**
     * Wraps each school bean in a SortModel with its name and initial letter and records its logo.
     */
    private List<SortModel> filledDataAndAddLogo(List<SelectSchoolInfo.DataBean.SchoolBean> list) {

        List<SortModel> mSortList = new ArrayList<SortModel>();

        Log.d("TAG", "4------------->");
        for (int i = 0; i < list.size(); i++) {
            SelectSchoolInfo.DataBean.SchoolBean schoolBean = list.get(i);
            listLogo.add(schoolBean.s_logo);
            SortModel sortModel = new SortModel();
            sortModel.setSchoolBean(schoolBean);
            sortModel.setName(schoolBean.s_name);
            //汉字转换成拼音
            String pinyin = characterParser.getSelling(schoolBean.s_name);
            String sortString = pinyin.substring(0, 1).toUpperCase();
            //正则表达式判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }

            mSortList.add(sortModel);
        }
        return mSortList;

    }


    /**
     * Works like filledDataAndAddLogo but takes plain names, so it sets no school bean and adds no
     * logo.
     */
    private List<SortModel> filledData(List<String> list) {


        List<SortModel> mSortList = new ArrayList<SortModel>();

        Log.d("TAG", "4------------->");
        for (int i = 0; i < list.size(); i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(list.get(i));
            //汉字转换成拼音
            String pinyin = characterParser.getSelling(list.get(i));
            String sortString = pinyin.substring(0, 1).toUpperCase();
            //正则表达式判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }

            mSortList.add(sortModel);
        }
        return mSortList;

    }

    /**
     * Clicking a row in lvCountry rebuilds the sorted list from listCitys at that position and
     * installs a fresh adapter.
     */
    private void initListener() {

        this.lvCountry
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Log.i(TAG, "lv_country.click");

                        if (SourceDateList != null) {
                            // The old list is emptied before the variable is replaced, and the new
                            // adapter is set right after.
                            SourceDateList.clear();
                        }


                        SourceDateList = filledData(listCitys.get(position));
                        //根据 A-Z排列
                        Collections.sort(SourceDateList, pinyinComparator);
                        adapter = new SortSchoolAdapter(TicketCityActivity.this, SourceDateList,listLogo);
                        sortListView.setAdapter(adapter);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is handled here; it closes the screen without setting a result.
        if (v == ivScoBack) {
            this.finish();
        }
    }
}
