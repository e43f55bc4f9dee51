/*
 * Lists the charter cities for picking an arrival city. onCreate binds one SortAdapter to
 * sourceDataList and wires the side bar and row taps, then getCityFromNet posts to the city URL.
 * processData builds one row text per city, filledData gives each row a sort letter, and the list
 * is sorted and handed back to the adapter. A tapped row returns only the first line of its text.
 * A network error shows a toast, while a parse error is only printed.
 */
package com.zenlelia.worldbuddy.view.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.SortModel;
import com.zenlelia.worldbuddy.bean.homePageBean.CtiyBean;
import com.zenlelia.worldbuddy.controller.adapter.SortAdapter;
import com.zenlelia.worldbuddy.utils.CharacterParser;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.utils.PinyinComparator;
import com.zenlelia.worldbuddy.utils.SideBar;
import com.zenlelia.worldbuddy.utils.StatusBarTint;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Request;

/**
 * Arrival-city picker of the charter form (CharteredActivity). It lists the charter cities from
 * MyUrl.CITYCHARTER_URL, sorted by pinyin with a letter index, and returns the tapped city with
 * result code 2 under "end" (MainActivityHeader, the departure picker, answers 1 / "c_name").
 */
public class MainActivityEnd extends AppCompatActivity implements View.OnClickListener {

    /** Result code CharteredActivity reads the arrival city with. */
    public static final int RESULT_END_CITY = 2;

    private ImageView iv_end_back;
    private SideBar sideBar;
    private TextView dialog;
    private ListView sortListView;

    /**
     * The parser turns row text into pinyin for the sort letter, and the comparator orders rows
     * once letters are set.
     */
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private SortAdapter adapter;
    /**
     * The adapter is given this same list at creation, and each response refills it in place.
     */
    private List<SortModel> sourceDataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_activity_end);
        iv_end_back = (ImageView) findViewById(R.id.iv_end_back);
        sideBar = (SideBar) findViewById(R.id.sidrbar_end);
        dialog = (TextView) findViewById(R.id.dialog_end);
        sortListView = (ListView) findViewById(R.id.lv_end_city);
        iv_end_back.setOnClickListener(this);

        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        sideBar.setTextView(dialog);
        adapter = new SortAdapter(this, sourceDataList);
        sortListView.setAdapter(adapter);

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The touched letter's first char is looked up as a section. -1 means no row has
                // that letter, and the list then stays where it is.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row text may carry a second name after a line break. Only the part before it is
                // returned, so "Name\nOther" gives "Name".
                String name = ((SortModel) adapter.getItem(position)).getName();
                int lineBreak = name.indexOf('\n');
                if (lineBreak >= 0) {
                    name = name.substring(0, lineBreak);
                }
                Intent intent = new Intent();
                intent.putExtra("end", name);
                // The result carries code 2, not RESULT_OK, and the caller tells pickers apart by
                // that code.
                setResult(RESULT_END_CITY, intent);
                finish();
            }
        });

        getCityFromNet();
        StatusBarTint.apply(this, R.color.fyqlcss);
    }

    private void getCityFromNet() {
        // The request sends no parameters.
        OkHttpUtils.post()
                .url(MyUrl.CITYCHARTER_URL)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "到达城市请求失败--->" + e.getMessage());
                        Toast.makeText(MainActivityEnd.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        // Parse errors are only printed. The list keeps its previous rows, which
                        // means empty on the first load.
                        try {
                            processData(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void processData(String json) {
        // trim drops leading and trailing whitespace or line breaks around the JSON before Gson
        // reads it.
        CtiyBean bean = new Gson().fromJson(json.trim(), CtiyBean.class);
        // A null reply or a missing data list leaves the list unchanged.
        if (bean == null || bean.getData() == null) {
            return;
        }
        List<String> cities = new ArrayList<>();
        for (CtiyBean.DataBean city : bean.getData()) {
            // Same row text as the departure picker: the name, then the second name below it.
            String name = city.getC_name() == null ? "" : city.getC_name();
            String named = city.getC_named();
            cities.add(TextUtils.isEmpty(named) ? name : name + "\n" + named);
        }
        // Clearing and refilling keeps the same list instance the adapter already holds.
        sourceDataList.clear();
        sourceDataList.addAll(filledData(cities));
        // Sorting runs after filledData has set every row's letter.
        Collections.sort(sourceDataList, pinyinComparator);
        adapter.updateListView(sourceDataList);
    }

    private List<SortModel> filledData(List<String> list) {
        List<SortModel> sortList = new ArrayList<>();
        for (String name : list) {
            // Empty row texts are skipped and get no row.
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            SortModel sortModel = new SortModel();
            sortModel.setName(name);
            // Pinyin is taken from the whole row text, second name included. Its first character,
            // uppercased, becomes the letter, so pinyin "shanghai…" gives "S".
            String pinyin = characterParser.getSelling(name);
            String sortString = TextUtils.isEmpty(pinyin) ? "#" : pinyin.substring(0, 1).toUpperCase();
            // Empty pinyin, or a first character outside A–Z such as a digit, files the row under
            // "#".
            sortModel.setSortLetters(sortString.matches("[A-Z]") ? sortString : "#");
            sortList.add(sortModel);
        }
        return sortList;
    }

    @Override
    public void onClick(View v) {
        // The back arrow is the only view registered with this listener.
        if (v.getId() == R.id.iv_end_back) {
            finish();
        }
    }
}
