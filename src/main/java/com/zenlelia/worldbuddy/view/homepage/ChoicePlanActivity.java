/*
 * Shows a two-pane picker of countries and their airports and hands the chosen airport back to the
 * caller. A POST to MyUrl.CHOICEPLAN_URL returns JSON that initView parses into countryList and
 * listCitys, two lists filled in the same loop so that index i in both refers to the same country.
 * The first country's airports are shown at once. Tapping a country rebuilds SourceDateList from
 * its listCitys entry, sorted by the first letter of its pinyin, and the side bar jumps to a
 * letter. Tapping an airport sets result code 2 and finishes.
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
import com.zenlelia.worldbuddy.bean.PlanBean;
import com.zenlelia.worldbuddy.bean.SortModel;
import com.zenlelia.worldbuddy.bean.strategyBean.AirPortBean;
import com.zenlelia.worldbuddy.controller.ContryAdaper;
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

public class ChoicePlanActivity extends Activity implements View.OnClickListener {

    private ImageView ivPlanBack;
    private SideBar sideBar;
    private TextView dialog;
    private SortAdapter adapter;
    private CharacterParser characterParser;

    /**
     * Airport rows of the currently selected country, sorted with pinyinComparator; a new list
     * replaces it on each country tap rather than being appended to.
     */
    private List<SortModel> SourceDateList;
    private ListView airportListView;
    private ListView lv_country;
    private PinyinComparator pinyinComparator;
    /**
     * Country entries parsed from the response, kept in response order.
     */
    private List<PlanBean.DataBean> listDataBean;
    /**
     * Country names for lv_country; position i here matches listCitys.get(i).
     */
    private ArrayList<String> countryList;
    private static final String TAG = "ChoicePlanActivity";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_plan);
        // Singleton parser that filledData uses to turn each airport string into pinyin for its
        // sort letter.
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        ivPlanBack = (ImageView) findViewById(R.id.iv_plan_back);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        airportListView = (ListView)findViewById(R.id.lv_airport);
        lv_country = (ListView) findViewById(R.id.lv_country);
        sideBar.setTextView(dialog);
        // Listeners are attached before data exists; initData only starts an asynchronous request,
        // and the lists are filled later in initView.
        initListener();
        initData();
        setStatusColor(R.color.fyqlcss);
    }
    private void initListener() {
        ivPlanBack.setOnClickListener(this);
        lv_country.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i("ChoicePlanActivity", "lv_country.click");
                // The previous list is emptied before a new one is built, and the previous adapter
                // is replaced a few lines below.
                if (SourceDateList != null) {
                    SourceDateList.clear();
                }
                // Clicks can only arrive after initView has given lv_country its adapter, and by
                // then listCitys has one entry per country row, so position is a valid index.
                SourceDateList = filledData(listCitys.get(position));
                Collections.sort(SourceDateList, pinyinComparator);
                adapter = new SortAdapter(ChoicePlanActivity.this, SourceDateList);
                airportListView.setAdapter(adapter);

            }
        });
    }

    /**
     * Takes a color resource id, not a color value. On API 19 and above the status bar is first
     * made translucent, and SystemBarTintManager then draws a view tinted with that resource
     * behind it.
     */
    public  void setStatusColor(int color){
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        Log.e("TAG","2");
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        Log.e("TAG","3");
        tintManager.setStatusBarTintEnabled(true);
        Log.e("TAG","4");
        tintManager.setStatusBarTintResource(color);
        Log.e("TAG","5");
    }

    @TargetApi(19)
    public void setTranslucentStatus(boolean on) {
        Log.e("TAG","6");
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private  void initData(){
        getDataPhoneNet();
    }
    //拿到国家数据
    List<ArrayList> listCitys = new ArrayList<ArrayList>();
    /**
     * Sends a POST with no parameters. A successful response goes to initView. On failure the
     * error is only logged, so both lists stay empty and nothing is shown.
     */
    private void getDataPhoneNet(){

        String url = MyUrl.CHOICEPLAN_URL;
        OkHttpUtils
                .post()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.d("TAG","请求失败--->"+e.getMessage());
                    }
                    @Override
                    public void onResponse(String response) {
                        Log.d("TAG","选择机场页面------------------->"+response);
                        initView(response);
                    }
                });

    }

    /**
     * Wires the side bar and airport list, then parses the response. The side bar handler uses
     * adapter, so it is set here, where adapter is assigned at the end of this method.
     */
    private void initView(String json) {
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // getPositionForSection returns -1 when no row has that letter, and then the list
                // is not scrolled.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    airportListView.setSelection(position);
                }
            }
        });
        //listview点击事件
        airportListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The name is the full three-line airport string built below, not a bare code.
                String name = ((SortModel)adapter.getItem(i)).getName();
                // Reuses the intent that launched this activity, so its extras go back to the
                // caller along with the two added here.
                Intent intent = getIntent();
                // i is the row's position in the sorted list of the current country, sent as a
                // string.
                intent.putExtra("plan", i+"");
                intent.putExtra("code", name);
                Log.e("TAG","code---------"+name);
                setResult(2, intent);
                finish();
            }
        });

        Gson gson = new Gson();
        Log.i("TAG","code---------"+json.trim());
        // The body is trimmed before Gson parses it into PlanBean.
        PlanBean planBean = gson.fromJson(json.trim(), PlanBean.class);
        listDataBean = planBean.getData();

         countryList = new ArrayList<String>();
         for (int i = 0; i < listDataBean.size(); i++) {
             String contryName = listDataBean.get(i).getC_name();
             countryList.add(contryName);
            //获取每个国家对应的机场列表
             List<AirPortBean> airPortBeen = listDataBean.get(i).getData();
             ArrayList<String> listCity = new ArrayList<String>();
             for (int j = 0; j < airPortBeen.size(); j++) {
                 String code = airPortBeen.get(j).getC_name();
                 String a_name = airPortBeen.get(j).getA_name();
                 String a_named = airPortBeen.get(j).getA_named();
                 // The airport's c_name, a_name and a_named are joined with a blank line between
                 // each. For example, "X", "Y" and "Z" become "X\n\nY\n\nZ", which is shown as
                 // three lines and becomes the SortModel name.
                 String city = code+"\n\n"+a_name+"\n\n"+a_named;
                 listCity.add(city);
             }
             listCitys.add(listCity);
        }
        //将第一个国家的机场进行首字母排序并展示出来
        SourceDateList = listCitys.isEmpty() ? new ArrayList<SortModel>() : filledData(listCitys.get(0));
        //将countryList展示在lv_country中
        ContryAdaper coutryAdapter = new ContryAdaper(ChoicePlanActivity.this, countryList);
        lv_country.setAdapter(coutryAdapter);
        // 根据a-z进行排序源数据
        Collections.sort(SourceDateList, pinyinComparator);
        adapter = new SortAdapter(this, SourceDateList);
        airportListView.setAdapter(adapter);
    }

    /**
     * 为ListView填充数据
     *
     * @param list
     * @return
     */
    private List<SortModel> filledData(List<String> list) {

        // Builds one SortModel per string, in input order; the caller sorts the result afterwards.
        List<SortModel> mSortList = new ArrayList<SortModel>();

        for (int i = 0; i < list.size(); i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(list.get(i));
            // 汉字转换成拼音
            String pinyin = characterParser.getSelling(list.get(i));
            // Takes the first pinyin character in upper case. For example, pinyin "shanghai" gives
            // "S", and a string whose pinyin starts with "1" gives "1", which then falls to "#".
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

    @Override
    public void onClick(View v) {
        // Only the back image registers this listener, so every other view is ignored.
        if (v == ivPlanBack){
            finish();
        }

    }
}
