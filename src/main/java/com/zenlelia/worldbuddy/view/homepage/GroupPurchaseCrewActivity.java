/*
 * Lets the user pick passengers from a server list for the cached user id and hands the chosen ids
 * and names back to the screen that started this one. Every resume reloads the list, rebuilds the
 * adapter and starts new, empty selection lists. Row clicks add entries to, or remove them from,
 * the parallel crew and crewName lists. The confirm button puts both lists into the launching
 * intent and finishes with result code 4.
 */
package com.zenlelia.worldbuddy.view.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.CrewlistBean;
import com.zenlelia.worldbuddy.controller.adapter.homeAdapter.CrewListAdapter;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.view.homepage.ticketbuy.AddCrewActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 页面:购票人
 * 介绍:添加乘机人
 *
 */
public class GroupPurchaseCrewActivity extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView rl_crew;  //RecyclerView
    private CrewListAdapter crewListAdapter;  //适配器
    private List<CrewlistBean.DataBean> itemCrew;  //bean类
    private TextView iv_order_back;   //返回键
    private TextView tv_sure;  //确认按钮
    private Button btn_add_crew;  //添加乘机人
    /**
     * crew holds the selected passenger ids in tap order, and crewName holds the names at the same
     * indexes; both are created only when a response is parsed.
     */
    private List<String> crew;
    private List<String> crewName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_purchase_crew);
        iv_order_back = (TextView) findViewById(R.id.iv_order_back);  //返回键
        iv_order_back.setOnClickListener(this);
        tv_sure = (TextView) findViewById(R.id.tv_sure); //确认按钮
        tv_sure.setOnClickListener(this);
        btn_add_crew = (Button) findViewById(R.id.btn_add_crew);  //添加乘机人
        btn_add_crew.setOnClickListener(this);
        rl_crew = (RecyclerView) findViewById(R.id.rl_crew);  //RecyclerView
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only after onCreate, so the list is fetched again after
        // returning from AddCrewActivity; each reload also discards earlier picks, because
        // processDataSchool creates new lists.
        dataToNet();

    }

    private void dataToNet() {
        // The cached u_id is appended to the query string unencoded; the params map stays empty,
        // so it adds nothing to the request.
        String u_id = CacheUtils.getString(GroupPurchaseCrewActivity.this,"u_id");
        Map<String, String> map = new HashMap<>();
        String url = MyUrl.TICKET_USER_LIST + "?u_id=" + u_id;
        Log.e("TAG", "乘机人请求--->" + url);
        // Parse errors are caught and printed inside onResponse, so a malformed body leaves the
        // previous adapter in place; onError only logs.
        OkHttpUtils.get().url(url).params(map).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    processDataSchool(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("TAG", "上传时间请求成功-------乘机人请求------------>" + response);
            }

            @Override
            public void onError(Request request, Exception e) {
                Log.e("TAG", "请求失败--->" + e.getMessage());
            }
        });
    }

    private void processDataSchool(String response) {
        // Gson maps the body onto CrewlistBean, and its data list becomes itemCrew, which the
        // click handler indexes by adapter position.
        CrewlistBean crewlistBean = new Gson().fromJson(response, CrewlistBean.class);
        itemCrew = crewlistBean.getData();
        crewName = new ArrayList<>();
        crew = new ArrayList<>();

        crewListAdapter = new CrewListAdapter(GroupPurchaseCrewActivity.this,itemCrew);
        rl_crew.setAdapter(crewListAdapter);  //设置适配器
        rl_crew.setLayoutManager(new LinearLayoutManager(GroupPurchaseCrewActivity.this, LinearLayoutManager.VERTICAL, false));
        crewListAdapter.setOnItemClickListener(new CrewListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, boolean states,String id) {
                // States true means the row was just selected: the adapter's id is appended and
                // the name is looked up in itemCrew at the same position, keeping indexes aligned.
                // Example: selecting rows 2 and then 0 gives crew [id2, id0] and crewName [name2,
                // name0].
                if (states){
                    crew.add(id);
                    crewName.add(itemCrew.get(position).getName());
                    System.out.println("--crew->>"+itemCrew.get(position).getId());
                }else {
                    // The name is removed at the same index as the id, so the lists stay parallel
                    // even when two passengers share a name.
                    int index = crew.indexOf(id);
                    // indexOf returns -1 for an id that was never added, so nothing is removed;
                    // otherwise only the first matching entry goes.
                    if (index >= 0) {
                        crew.remove(index);
                        crewName.remove(index);
                    }
                    System.out.println("--crew->>"+itemCrew.get(position).getId());
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_sure:
                // The intent that started this screen is reused to carry the result. The casts
                // hold because processDataSchool always stores ArrayList instances in both fields.
                Intent intent = getIntent();
                    intent.putStringArrayListExtra("crewList", (ArrayList<String>) crew);
                    intent.putStringArrayListExtra("crewListName", (ArrayList<String>) crewName);
                    Log.e("TAG", "code---------");
                    // Result code 4 is what the caller has to check for in onActivityResult.
                    setResult(4, intent);
                finish();
                break;
            case R.id.iv_order_back:
                finish();
                break;

            case R.id.btn_add_crew:
                // This local Intent named crew shadows the crew field inside this case only. The
                // screen is started without a result, so a new passenger shows up only through the
                // reload in onResume.
                Intent crew = new Intent(GroupPurchaseCrewActivity.this, AddCrewActivity.class);
                startActivity(crew);
                System.out.println("-----ll_buy");
                break;
            default:
                break;
        }
    }
}
