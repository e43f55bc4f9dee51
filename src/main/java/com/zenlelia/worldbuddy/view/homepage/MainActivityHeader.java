/*
 * Shows a city picker: it POSTs for a city list, turns each entry into a two-line label and sorts
 * the labels by the upper-cased first letter of their pinyin. It then fills a ListView that the
 * SideBar can jump through by letter. onCreate starts the request before initDL sets
 * characterParser and pinyinComparator, and initView, run from the response callback, uses both.
 * Tapping a row puts its full label in the launching intent as "c_name", sets result code 1 and
 * finishes. The back image finishes with no result.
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

import com.google.gson.Gson;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.SortModel;
import com.zenlelia.worldbuddy.bean.homePageBean.CtiyBean;
import com.zenlelia.worldbuddy.controller.adapter.SortAdapter;
import com.zenlelia.worldbuddy.utils.CharacterParser;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.utils.PinyinComparator;
import com.zenlelia.worldbuddy.utils.SideBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Request;

/*----
* MainActivityHeader---城市选择
* ------*/
public class MainActivityHeader extends Activity implements View.OnClickListener{

    //拼音和汉字之间的转换
    private CharacterParser characterParser;
    /**
     * The sorted rows handed to SortAdapter; adapter positions index into this list in sorted
     * order.
     */
    private List<SortModel> SourceDateList;

    private ImageView ivHeaderBack;

    // 根据拼音来排列ListView里面的数据类
    private PinyinComparator pinyinComparator;

    private List<CtiyBean.DataBean> listDataBean;
    private SideBar sideBar;
    private TextView dialog;

    private SortAdapter adapter;
    private ListView sortListView;
    /**
     * initView appends to this list and never clears it, so its contents build up over every
     * response handled.
     */
    List<String> listCity = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_activity_header);

        ivHeaderBack = (ImageView) findViewById(R.id.iv_header_back);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sortListView = (ListView) findViewById(R.id.country_lvcountry);

        initData();
        initListener();
        initDL();
        setStatusColor(R.color.fyqlcss);
    }

    /**
     * color is a color resource id for SystemBarTintManager; on API 19 and above the status bar is
     * first made translucent so the tint view shows behind it.
     */
    public void setStatusColor(int color) {
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        Log.e("TAG", "2");
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        Log.e("TAG", "3");
        tintManager.setStatusBarTintEnabled(true);
        Log.e("TAG", "4");
        tintManager.setStatusBarTintResource(color);
        Log.e("TAG", "5");
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setTranslucentStatus(boolean on) {
        Log.e("TAG", "6");
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            // OR-ing sets only the translucent-status bit and leaves every other window flag as it
            // was.
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        } else {
            // AND with the complement clears just that one bit.
            winParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        win.setAttributes(winParams);
    }

    private void initData() {
        getDataPhoneNet();
    }

    private void initListener() {
        ivHeaderBack.setOnClickListener(this);
    }

    private void initDL() {
        characterParser = CharacterParser.getInstance();

        pinyinComparator = new PinyinComparator();
        sideBar.setTextView(dialog);
    }

    /**
     * No body params are added; a failed request is only logged, so the list stays empty.
     */
    private void getDataPhoneNet() {
        String url  = MyUrl.CITYCHARTER_URL;
        OkHttpUtils
                .post()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.d("TAG", "请求失败--->" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.d("TAG", "选择城市------------------->" + response);
                        initView(response);
                    }
                });
    }

    /**
     * The letter and row listeners are attached only here, once a response has arrived, before the
     * body is parsed.
     */
    private void initView(String json) {

        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // -1 means no row starts with that letter, so the list does not move.
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });

        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The name is the whole label built in initView, so for parts "A" and "B" the
                // returned "c_name" is "A\nB", newline included.
                String name = ((SortModel) adapter.getItem(position)).getName();
                Intent intent = getIntent();
                intent.putExtra("c_name", name);
                Log.e("TAG", "c_name---------" + name);
                // Result code 1 with the launching intent as data; the caller reads the city from
                // its "c_name" extra.
                setResult(1, intent);
                finish();
            }
        });

        //解析数据
        Gson gson = new Gson();
        // trim drops whitespace around the body before Gson parses it.
        CtiyBean cityBean = gson.fromJson(json.trim(),CtiyBean.class);
        listDataBean = cityBean.getData();
        for (int i = 0; i < listDataBean.size(); i++) {
            String c_name = listDataBean.get(i).getC_name();
            String c_named = listDataBean.get(i).getC_named();
            // Two fields joined by a newline, e.g. "A" and "B" give "A\nB", which becomes one row.
            String city = c_name + "\n" + c_named;
            listCity.add(city);
        }
        SourceDateList = filledData(listCity);
        Collections.sort(SourceDateList, pinyinComparator);
        adapter = new SortAdapter(MainActivityHeader.this, SourceDateList);
        sortListView.setAdapter(adapter);
    }

    /**
     * Builds one SortModel per string, in the input order; sorting happens afterwards in initView.
     */
    private List<SortModel> filledData(List<String> list) {
        List<SortModel> mSortList = new ArrayList<SortModel>();

        for (int i = 0; i < list.size(); i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(list.get(i));
            //汉字转换成拼音
            String pinyin = characterParser.getSelling(list.get(i));
            // Takes the first character of the pinyin and upper-cases it, e.g. "abc" gives "A"; an
            // empty pinyin string would throw here.
            String sortString = pinyin.substring(0, 1).toUpperCase();

            //正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                // Any other initial, such as a digit, is grouped under "#".
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;
    }

    @Override
    public void onClick(View v) {
        // Compares by reference, so only the back image finishes the screen.
        if (v == ivHeaderBack) {
            finish();
        }
    }
}
