/*
 * Lets the user narrow a list by city and school and hands the choice back to the screen that
 * started it. On creation it requests the school-and-city data, fills a four-column grid with the
 * city names and stores whichever city is tapped in city. Tapping the school field starts a picker
 * with the parsed schools under request code 110. A reply with result code 5 sets schoolName and
 * the field's text. The confirm button returns both values with result code 4, and each one is
 * null if the user never picked it.
 */
package com.zenlelia.worldbuddy.view.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.ActiveScreenBean;
import com.zenlelia.worldbuddy.controller.adapter.homeAdapter.FamousServiceAdapter;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class ActivityScreenActivity extends AppCompatActivity implements View.OnClickListener {
    private Button btn_screen;
    private String schoolName;
    private TextView tv_choice_city, tv_choice_school;
    private RecyclerView rl_city;
    private List<String> item;
    private List<String> itemCity;
    private String city;
    private ImageView iv_me_back;
    /**
     * Schools from the last parsed response. It stays null until the response arrives, so opening
     * the school picker before then sends null under itemSchool.
     */
    private List<ActiveScreenBean.DataBean.SchoolBean> items;
    private FamousServiceAdapter famousServiceAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        dataToNetSchool();
    }

    private void initView() {
        setContentView(R.layout.activity_screen);
        iv_me_back = (ImageView) findViewById(R.id.iv_me_back);
        iv_me_back.setOnClickListener(this);

        tv_choice_city = (TextView) findViewById(R.id.tv_choice_city);//选择城市
        tv_choice_school = (TextView) findViewById(R.id.tv_choice_school);//选择学校
        tv_choice_school.setOnClickListener(this);

        rl_city = (RecyclerView) findViewById(R.id.rl_city);
        btn_screen = (Button) findViewById(R.id.btn_screen);
        btn_screen.setOnClickListener(this);

    }
    //学校和城市
    private void dataToNetSchool() {
        CacheUtils.getString(ActivityScreenActivity.this, "token");
        // The map stays empty, so the GET carries no query parameters.
        Map<String, String> map = new HashMap<>();
        String url = MyUrl.GUIDANCE_SCHOOL_CITY;
        Log.e("TAG","学校地区--->"+url);
        OkHttpUtils.get().url(url).params(map).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    // Any exception from parsing or from building the grid is only printed here,
                    // which leaves the city grid empty and tells the user nothing.
                    processDataSchool(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("TAG", "上传时间请求成功-------学校地区------------>" + response);
            }

            @Override
            public void onError(Request request, Exception e) {
                Log.e("TAG", "请求失败--->" + e.getMessage());
            }
        });
    }
    private void processDataSchool(String json) {
        ActiveScreenBean activeScreenBean=new Gson().fromJson(json,ActiveScreenBean.class);
        item=new ArrayList<>();
        itemCity=new ArrayList<>();
        items = new ArrayList<>();

        // These take the response's own lists. A missing address array gives null, and item.size()
        // then throws into the caller's catch.
        item=activeScreenBean.getData().getAddress();
        items=activeScreenBean.getData().getSchool();
        // Copies the addresses into itemCity, which is the list the adapter and the click
        // handler both index.
        for (int i=0;i<item.size();i++){
            itemCity.add(item.get(i));
        }
        // The same list is passed for both of the adapter's list arguments.
        famousServiceAdapter = new FamousServiceAdapter(ActivityScreenActivity.this, itemCity, itemCity);
        rl_city.setAdapter(famousServiceAdapter);
        rl_city.setLayoutManager(new GridLayoutManager(ActivityScreenActivity.this, 4));
        famousServiceAdapter.setOnSingleItemClickListener(new FamousServiceAdapter.OnSingleItemClickListener() {
            @Override
            public void onItemClick(View view, int position, boolean states) {
                // The position indexes itemCity, the same list the adapter was built from.
                city = itemCity.get(position);
                System.out.println("---city->>" + city);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_me_back:
                finish();
                break;
            case R.id.btn_screen:
                // The result reuses the starting intent, so the caller also gets back any extras
                // it sent in.
                Intent intent = getIntent();
                intent.putExtra("a_school", schoolName);
                intent.putExtra("city", city);
                intent.putExtra("ids","");
                Log.e("TAG", "code---------");
                // Result code 4 tells the caller that a filter was chosen. The back arrow finishes
                // without setting a result.
                setResult(4, intent);
                finish();
                break;
            case R.id.tv_choice_school:
                //跳转到学校
                Bundle bundle = new Bundle();
                Intent i = new Intent(ActivityScreenActivity.this, ActiveSchoolActivity.class);
                // The parsed list is cast to Serializable so it fits in the bundle, and the picker
                // reads it back under the key itemSchool.
                bundle.putSerializable("itemSchool", (Serializable) items);
                i.putExtras(bundle);
                startActivityForResult(i, 110);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean b1 = requestCode == 110;
        boolean b2 = resultCode == 5;
        // Only a reply to request 110 that carries result code 5 updates the chosen school. Any
        // other reply is ignored.
        if (b1 & b2) {
            schoolName = data.getStringExtra("a_school");
            tv_choice_school.setText(schoolName);
            //接受数据
        }

    }
}
