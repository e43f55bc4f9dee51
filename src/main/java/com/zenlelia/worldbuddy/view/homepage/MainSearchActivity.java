/*
 * Runs a search screen: each edit of the search box sends a GET with the URL-encoded text, and
 * only the response matching the box's current text is parsed. Until results arrive, a header and
 * a grid of 20 shortcut cells are shown. A non-empty result hides them and fills the RecyclerView,
 * while an empty one clears the list and shows them again. Tapping a cell maps its position to a
 * key in gvKeys and either opens an activity or shows a "coming soon" toast. The cancel text
 * finishes the screen.
 */
package com.zenlelia.worldbuddy.view.homepage;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.MainSearchBean;
import com.zenlelia.worldbuddy.controller.adapter.homeAdapter.MainSearchAdapter;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.view.homepage.appoint.AppointTogetherActivity;
import com.zenlelia.worldbuddy.view.homepage.famousbrother.EntranceOrderActivity;
import com.zenlelia.worldbuddy.view.homepage.famousbrother.NewBrotherHelpActivity;
import com.zenlelia.worldbuddy.view.levelcity.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

public class MainSearchActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText edt_search;
    private TextView tv_name,tv_quxiao;
    private RecyclerView rl_search_article;
    private GridView gvItems;
    private SimpleAdapter saItems;
    /**
     * Cell labels, index-paired with gvKeys; both stay null until initView fills them.
     */
    private String[] gvTexts = null;
    /**
     * One map per grid cell, holding the key under "itemImage" and the label under "itemText".
     */
    private ArrayList<HashMap<String, Object>> lstItems;
    private String[] gvKeys = null;
    /**
     * The result list from the last parsed response.
     */
    private List<MainSearchBean.DataBean> item;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_search);
        initView();
    }

    private void initView(){
        edt_search = (EditText) findViewById(R.id.edt_search);
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change to the text sends its own request, including when the box is
                // cleared to empty. Only the response for the current text sets the result list.
                dataToNet(edt_search.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_quxiao = (TextView) findViewById(R.id.tv_quxiao);
        tv_quxiao.setOnClickListener(this);
        rl_search_article = (RecyclerView) findViewById(R.id.rl_search_article);
        //网格视图
        gvItems = (GridView) findViewById(R.id.gv_items);
        // These strings are the keys switched on in ItemClickListener. They are bound to
        // R.id.itemText, so each key is also shown in the cell. gvKeys[i] pairs with gvTexts[i].
        gvKeys = new String[]{
                "1", "2", "3",
                "4", "5", "6",
                "7", "8", "9",
                "10", "11", "12",
                "13", "14", "15",
                "16", "17", "18",
                "19", "20"
        };
        // Label strings loaded from resources, in the same order as the keys above.
        gvTexts = new String[]{
                getString(R.string.xsgl), getString(R.string.rxdz), getString(R.string.tjjp),
                getString(R.string.xqzd), getString(R.string.lxjr), getString(R.string.bcfw),
                getString(R.string.xzbm), getString(R.string.gjfw), getString(R.string.zffw),
                getString(R.string.lxbx), getString(R.string.qzgj), getString(R.string.ybtx),
                getString(R.string.kcfd), getString(R.string.hwdg), getString(R.string.sxfx),
                getString(R.string.twzn), getString(R.string.swkc), getString(R.string.tzym),
                getString(R.string.hwfc), getString(R.string.tzhz)
        };
        lstItems = new ArrayList<>();
        // The loop is sized by gvKeys but indexes gvTexts, so gvTexts must be at least as long
        // (both are 20 now).
        for (int i = 0; i < gvKeys.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("itemImage", gvKeys[i]);
            map.put("itemText", gvTexts[i]);
            lstItems.add(map);
        }
        // from and to arrays pair by index: "itemImage" (the key) goes to R.id.itemText and
        // "itemText" (the label) to R.id.itemText2.
        saItems = new SimpleAdapter(
                getApplicationContext(),
                lstItems,
                R.layout.hot_search,
                new String[]{"itemImage", "itemText"},
                new int[]{
                        R.id.itemText,
                        R.id.itemText2
                }
        );
        gvItems.setAdapter(saItems);
        // A transparent selector removes the grid's press highlight.
        gvItems.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gvItems.setOnItemClickListener(new ItemClickListener());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_quxiao:
                finish();
                break;
        }

    }

    /**
     * like is final so the callback can compare the term it was sent with against the box's text
     * when the response arrives.
     */
    private void dataToNet(final String like) {
        CacheUtils.getString(this, "token");
        // map stays empty, so params adds nothing to the request.
        Map<String, String> map = new HashMap<>();
        // 搜索词需编码后再拼入查询串
        String url;
        try {
            // URLEncoder gives form encoding: a space becomes "+", e.g. "new york" →
            // "like=new+york", and non-ASCII characters become percent-encoded UTF-8 bytes.
            url = MyUrl.ARTICLE_MAIN_SEARCH + "?like=" + URLEncoder.encode(like, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Needed for the checked exception; UTF-8 is a charset every Java platform must
            // support.
            url = MyUrl.ARTICLE_MAIN_SEARCH + "?like=" + like;
        }
        Log.e("TAG", "学校请求--->" + url);
        OkHttpUtils
                .get()
                .url(url)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        // E.g. typing "a" then "ab" sends two requests; if the "a" response lands
                        // after the box reads "ab", it is dropped here.
                        if (!like.equals(edt_search.getText().toString())) {
                            return;
                        }
                        // Any exception, from org.json or from Gson in processDataGl, is caught
                        // and printed, leaving the current list and grid as they are.
                        try {
                            JSONObject j = new JSONObject(response);
                            // getInt throws if "code" is missing or not numeric, which skips
                            // parsing; the value itself is not used.
                            j.getInt("code");
                            // get throws if "data" is absent, so a body with no "data" key never
                            // reaches processDataGl.
                            Object data = j.get("data");
                            if (data == null) {
                                System.out.println("--3333->>");
                            } else {
                                System.out.println("--4444->>");
                                processDataGl(response);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e("TAG", "上传时间请求成功-------学校请求------------>" + response);
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "请求失败--->" + e.getMessage());
                    }
                });
    }

    /**
     * Parses the whole body a second time with Gson into MainSearchBean and switches between the
     * grid view and the result list.
     */
    private void processDataGl(String json) {
        //解析数据
        Gson gson = new Gson();
        MainSearchBean mainSearchBean = gson.fromJson(json, MainSearchBean.class);
        System.out.println("--111111->>");
        item = mainSearchBean.getData();
        // If the list is empty, old results are cleared, the header and grid are shown and a
        // toast is shown. If it has results, the header and grid are hidden.
        if (mainSearchBean.getData().isEmpty()) {
            rl_search_article.setAdapter(null);
            tv_name.setVisibility(View.VISIBLE);
            gvItems.setVisibility(View.VISIBLE);
            ToastUtil.showToast(this, "没有相关文章！");
        } else {
            tv_name.setVisibility(View.GONE);
            gvItems.setVisibility(View.GONE);
            System.out.println("--222222->>");
            rl_search_article.setAdapter(new MainSearchAdapter(getApplicationContext(), item));
            // A new adapter and layout manager are set on every non-empty response, replacing the
            // previous results.
            rl_search_article.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        }
    }
    /**
     * position indexes gvKeys because lstItems was built in gvKeys order, so the cell tapped
     * selects its key here.
     */
    class ItemClickListener implements AdapterView.OnItemClickListener {
        public void onItemClick(AdapterView<?> parent, View view, int position, long rowid) {
            // Ten keys (1–4, 6–8, 12, 13, 15) open an activity and the other ten show a toast; a
            // key outside the cases does nothing.
            switch (gvKeys[position]) {
                case "1":
                    // The URL ends with an empty u_id value; the opened activity loads this URL
                    // and also uses it as its cache key.
                    String url1 = MyUrl.ARTICLE_LIST + "?ra_type=1&u_id=";
                    Intent i = new Intent(MainSearchActivity.this,
                            NewStrategyDetailActivity.class);
                    i.putExtra("url", url1);
                    startActivity(i);
                    break;
                case "2":
                    Intent intent2 = new Intent(MainSearchActivity.this, EntranceOrderActivity.class);
                    // type "1" is passed as a string extra; keys 2 and 8 both send it.
                    intent2.putExtra("type", "1");
                    startActivity(intent2);
                    break;
                case "3":
                    Intent intent3 = new Intent(MainSearchActivity.this, TicketPurchaseActivity.class);
                    startActivity(intent3);
                    break;
                case "4":
                    Intent intent4 = new Intent(MainSearchActivity.this, LearningGuidanceActivity.class);
                    startActivity(intent4);
                    break;
                case "5":
                    ToastUtil.showToast(MainSearchActivity.this, "留学金融，敬请期待！");
                    break;
                case "6":
                    Intent intent6 = new Intent(MainSearchActivity.this, CharteredActivity.class);
                    startActivity(intent6);
                    break;
                case "7":
                    Intent intent7 = new Intent(MainSearchActivity.this, NewBrotherHelpActivity.class);
                    startActivity(intent7);
                    break;
                case "8":
                    Intent intent8 = new Intent(MainSearchActivity.this, ButlerServiceDetailsActivity.class);
                    intent8.putExtra("type", "1");
                    startActivity(intent8);
                    break;
                case "9":
                    ToastUtil.showToast(MainSearchActivity.this, "租房服务，敬请期待！");
                    break;
                case "10":
                    ToastUtil.showToast(MainSearchActivity.this, "留学保险，敬请期待！");
                    break;
                case "11":
                    ToastUtil.showToast(MainSearchActivity.this, "签证管家，敬请期待！");
                    break;
                case "12":
                    Intent intent12 = new Intent(MainSearchActivity.this, AppointTogetherActivity.class);
                    startActivity(intent12);
                    break;
                case "13":
                    Intent intent13 = new Intent(MainSearchActivity.this, CourseTutorActivity.class);
                    startActivity(intent13);
                    break;
                case "14":
                    ToastUtil.showToast(MainSearchActivity.this, "海外代购，敬请期待！");
                    break;
                case "15":
                    // Same list screen as key 1, but with ra_type=2.
                    String url = MyUrl.ARTICLE_LIST + "?ra_type=2&u_id=";
                    Intent intent15 = new Intent(MainSearchActivity.this, NewStrategyDetailActivity.class);
                    intent15.putExtra("url", url);
                    startActivity(intent15);
                    break;
                case "16":
                    ToastUtil.showToast(MainSearchActivity.this, "子女探望，敬请期待！");
                    break;
                case "17":
                    ToastUtil.showToast(MainSearchActivity.this, "商务考察，敬请期待！");
                    break;
                case "18":
                    ToastUtil.showToast(MainSearchActivity.this, "投资移民，敬请期待！");
                    break;
                case "19":
                    ToastUtil.showToast(MainSearchActivity.this, "海外房产，敬请期待！");
                    break;
                case "20":
                    ToastUtil.showToast(MainSearchActivity.this, "投资合作，敬请期待！");
                    break;
            }
        }
    }
}
