/*
 * Lets the user pick a school: it fetches a country-and-school list from the server, fills a
 * country list, and first shows the schools of the entry named "美国", sorted with pinyinComparator.
 * Tapping a country rebuilds the school list from that country's schools. The side bar scrolls the
 * school list to the first row for a touched letter. Tapping a school puts its row index, name and
 * s_id into the launching intent, sets result code 4 and closes. listCitys keeps the countries'
 * schools in the order of the country rows, so a row index picks its schools; listLogo collects
 * logos as schools are converted and is passed to every school adapter.
 */
package com.zenlelia.worldbuddy.view.homepage;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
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
import com.zenlelia.worldbuddy.controller.ContryAdaper;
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

public class SchoolActivity extends Activity implements View.OnClickListener {


    private static final String TAG = "SchoolActivity";
    private CharacterParser characterParser;
    /**
     * School rows currently shown in sortListView. Null until the response holds a "美国" entry or a
     * country row is tapped.
     */
    private List<SortModel> SourceDateList;
    private SortSchoolAdapter adapter;
    private PinyinComparator pinyinComparator;
    /**
     * One list of schools per country, appended in the same order as the names given to
     * ContryAdaper, so row i of lvCountry maps to listCitys.get(i).
     */
    List<ArrayList> listCitys = new ArrayList<>();
    /**
     * Logos appended by filledDataAndAddLogo in the server's order, before the rows are sorted.
     * Nothing here clears it, so each tapped country adds its logos after the earlier ones.
     */
    List<String> listLogo = new ArrayList<>();
    private ListView sortListView;
    private SideBar sideBar;
    private TextView dialog;
    private ListView lvCountry;
    private ImageView ivScoBack;
    private ArrayList schoolNameList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school);
        Log.d("TAG", "1111111111------------->");
        //实例化汉字转拼音类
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
        // Must run after lvCountry is looked up because it registers on that view. The country
        // list stays empty until the response arrives, so there is nothing to tap before then.
        initListener();
        // Starts an asynchronous request; views are filled later from its callback, not before
        // onCreate returns.
        initData();
        setStatusColor(R.color.fyqlcss);
    }

    /**
     * On API 19 and above the status bar is made translucent first; SystemBarTintManager then
     * paints its tint with the given color resource.
     */
    public void setStatusColor(int color) {
        //判断当前的安卓版本是否为4.4及以上
        if (Build.VERSION.SDK_INT >= 19) {//4.4版本
            // 透明状态栏
            setTranslucentStatus(true);
        }
        Log.e("TAG", "2");
        // 创建状态栏的管理实例
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        Log.e("TAG", "3");
        // 激活状态栏设置
        tintManager.setStatusBarTintEnabled(true);
        Log.e("TAG", "4");
        // 设置状态栏的颜色
        tintManager.setStatusBarTintResource(color);
        Log.e("TAG", "5");
    }

    /**
     * 设置状态栏透明
     */
    @TargetApi(19)
    public void setTranslucentStatus(boolean on) {
        Log.e("TAG", "6");
        //获取当前窗口的属性信息
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        //设置状态栏透明
        if (on) {
            //按位或，只增加现有属性
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        } else {
            //按位与取反，去除标记
            winParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        //最后将属性添加给窗口
        win.setAttributes(winParams);
    }

    //初始化数据
    private void initData() {
        getDataPhoneNet();
    }


    //      联网请求
    private void getDataPhoneNet() {
        String url = MyUrl.CHOICESCHOOL_URL_NEW;
        System.out.println("---->school111" + url);
        // On success the raw body goes to initView. On failure only a log line is written, and
        // both lists stay empty.
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e("TAG", "请求失败--->" + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                initView(response);
                Log.e("TAG", "学校选择------------------->" + response);
            }
        });
    }

    /**
     * Registers the side-bar and school-click listeners, parses the body, fills the country list,
     * and shows the default country's schools. It runs once for each response.
     */
    private void initView(String json) {
        Log.d("TAG", "2------------->");
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Before any school list is shown, adapter is null and letter touches are ignored.
                if (adapter == null) {
                    return;
                }
                // A result of -1 means there is no row for that letter, and the list is left where
                // it is.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });

        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i is the position in the sorted list, so the "a_school" extra is the index after
                // sorting, sent as a string, not the index in the server's order.
                String name = ((SortModel) adapter.getItem(i)).getName();
                String ids = ((SortModel) adapter.getItem(i)).getSchoolBean().s_id;
                Intent intent = getIntent();
                intent.putExtra("a_school", "" + i);
                intent.putExtra("name", name);
                intent.putExtra("ids", ids);
                Log.e("TAG", "code---------" + name);
                // The launching intent is reused to carry the chosen school back; the caller has
                // to check for result code 4.
                setResult(4, intent);
                finish();
            }
        });
        //拿到解析的数据
        Log.d("TAG", "3------------->");
        try {
            SelectSchoolInfo selectSchoolInfo = GsonUtils.getInstance()
                    .fromJson(json, SelectSchoolInfo.class);
            if (selectSchoolInfo != null) {
                if (selectSchoolInfo.status == 200) {
                    // lv_country lists every country; a tapped one shows its schools.
                    List<String> countries = new ArrayList<>();
                    for (SelectSchoolInfo.DataBean country : selectSchoolInfo.data) {
                        countries.add(country.county);
                        // A copy of each country's schools is stored at the same index as its name
                        // in countries, which the lvCountry click listener relies on.
                        listCitys.add(new ArrayList<>(country.school));
                    }
                    lvCountry.setAdapter(new ContryAdaper(SchoolActivity.this, countries));
                    // The first entry whose county is "美国" is shown first. If there is none, the
                    // status is not 200, or parsing throws, SourceDateList stays null and no
                    // adapter is set.
                    for (int i = 0; i < selectSchoolInfo.data.size(); i++) {
                        if (selectSchoolInfo.data.get(i).county.equals("美国")) {
                            SourceDateList = filledDataAndAddLogo(selectSchoolInfo.data.get(i).school);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Parse errors and null fields end up here. The sort step below then finds
            // SourceDateList still null and sets no adapter.
            e.printStackTrace();
        }

        // 根据a-z进行排序源数据
        if (SourceDateList != null) {
            // An empty school list also sets no adapter, so sortListView keeps whatever adapter it
            // had before.
            if (SourceDateList.size() > 0) {
                // Only the rows are sorted. listLogo keeps the order in which the schools arrived.
                Collections.sort(SourceDateList, pinyinComparator);
                adapter = new SortSchoolAdapter(SchoolActivity.this, SourceDateList, listLogo);
                sortListView.setAdapter(adapter);

            }
        }
    }

    /**
     * 为ListView填充数据
     */
    private List<SortModel> filledDataAndAddLogo(List<SelectSchoolInfo.DataBean.SchoolBean> list) {
        // Builds one SortModel per school, in input order, holding the school bean, its name and a
        // sort letter, and appends the school's logo to listLogo. A name whose pinyin starts with
        // "b" gets "B"; a name whose pinyin starts with "1" fails the [A-Z] test and gets "#".
        // substring(0, 1) needs a non-empty pinyin string.
        List<SortModel> mSortList = new ArrayList<SortModel>();
        Log.d("TAG", "4------------->");

        for (int i = 0; i < list.size(); i++) {
            SelectSchoolInfo.DataBean.SchoolBean schoolBean = list.get(i);
            listLogo.add(schoolBean.s_logo);
            SortModel sortModel = new SortModel();
            sortModel.setSchoolBean(schoolBean);
            sortModel.setName(schoolBean.s_name);
            String pinyin = characterParser.getSelling(schoolBean.s_name);
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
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
     * 为ListView填充数据
     */
    private List<SortModel> filledData(List<String> list) {
        // Same sort-letter rule as filledDataAndAddLogo, applied to plain names, with no school
        // bean and no logo.
        List<SortModel> mSortList = new ArrayList<SortModel>();
        Log.d("TAG", "4------------->");

        for (int i = 0; i < list.size(); i++) {

            SortModel sortModel = new SortModel();
            sortModel.setName(list.get(i));
            String pinyin = characterParser.getSelling(list.get(i));
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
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
     * A tap on country row i replaces the school rows with that country's schools, sorts them, and
     * installs a new adapter, which also replaces the one the side bar looks up.
     */
    private void initListener() {
        lvCountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.i(TAG, "lv_country.click");
                if (SourceDateList != null) {
                    // The old list is emptied in place before the field is pointed at the new one.
                    SourceDateList.clear();
                }
                SourceDateList = filledDataAndAddLogo(listCitys.get(i));
                Collections.sort(SourceDateList, pinyinComparator);
                adapter = new SortSchoolAdapter(SchoolActivity.this, SourceDateList, listLogo);
                sortListView.setAdapter(adapter);
            }
        });
    }


    @Override
    public void onClick(View view) {
        // Finishing here without setResult leaves the result at Android's default,
        // RESULT_CANCELED.
        if (view == ivScoBack) {
            finish();
        }
    }

}
