/*
 * Lets the user pick personal tags from four preset grids or type custom ones, collecting every
 * pick in one running list that a fifth grid shows at the bottom. Each preset grid's click
 * listener adds or removes its tag in that shared list and then rebuilds the bottom grid. Saving
 * turns the list into a JSON array string, hands it back to the launching screen under "label"
 * with result code 2, posts it with the cached token and u_type through a Volley queue, and closes
 * the screen. Views must be looked up before adapters and listeners are attached, so initView runs
 * before initData.
 */
package com.zenlelia.worldbuddy.view.newpersonDetailsPage;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.controller.adapter.homeAdapter.AppointItemAdapter;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 标签管理的activity
 */
public class PersonalTagsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Region tag grid, four per row; the list below is both its data and the lookup that turns a
     * clicked position into a tag.
     */
    private RecyclerView rl_position;
    private List<String> list = Arrays.asList("北京纯爷们", "南方小仙女", "东北女汉子", "阿拉桑海宁", "彩云之南",
            "西安", "江西佬");

    /**
     * Second preset grid, laid out three per row, backed by list2.
     */
    private RecyclerView rl_like;
    private List<String> list2 = Arrays.asList("校园小清新", "0ff-white迷弟", "纽约薛之谦",
            "美潮小达人", "k歌小王子", "健身控", "跑步", "腹肌男", "最美马甲线");

    private RecyclerView rl_food;
    private List<String> list3 = Arrays.asList("长岛冰茶", "台湾小吃", "韩餐", "部队锅", "我爱日料",
            "麻辣火锅", "沙县小吃", "素食", "火锅");

    private RecyclerView rl_pet;
    private List<String> list4 = Arrays.asList("萌蠢哈士奇", "短腿柯基", "天使萨摩耶", "小巧玲珑博美", "铲屎官", "喵星人", "双鱼");

    /**
     * Bottom grid showing the current picks, rebuilt from list5 whenever they change.
     */
    private RecyclerView rl_all;
    /**
     * Running list of chosen tags in the order chosen. It is created empty in initData and read
     * both for the returned result and for the request body. Nothing filters duplicates, so the
     * same text can appear more than once.
     */
    private List<String> list5;

    private AppointItemAdapter appointItemAdapter1;
    private AppointItemAdapter appointItemAdapter2;
    private AppointItemAdapter appointItemAdapter3;
    private AppointItemAdapter appointItemAdapter4;
    private AppointItemAdapter appointItemAdapter5;
    private Button btn_self;
    private Dialog dialog;

    private Button btn_sure;
    private EditText edt_name;
    private String u_type;
    private String token;

    private TextView tvSave;
    private ImageView iv_back_sig;
    /**
     * Static, so one queue outlives a single activity instance and is reused by every save; it is
     * built with the application context.
     */
    private static RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_tags);

        // Order matters: initData dereferences the RecyclerView fields that initView fills, so
        // swapping these calls would throw a NullPointerException.
        initView();
        initData();

    }

    private void initData() {

        // A fresh, empty list on each creation, so picks start from nothing every time the screen
        // is built.
        list5 = new ArrayList<String>();

        //地区数据
        appointItemAdapter1 = new AppointItemAdapter(getApplicationContext(), list, list);
        rl_position.setAdapter(appointItemAdapter1);
        rl_position.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));

        appointItemAdapter1.setOnItemClickListener(new AppointItemAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position, boolean states, String id) {

                System.out.println("-states-->." + states);

                // The adapter reports the item's new selected state: true appends the tag at this
                // position to list5, false removes it. For example, tapping position 2 on and then
                // off adds and then removes list.get(2).
                if (states) {

                    list5.add(list.get(position));
                    initRLAll();

                } else if (!states) {

                    // remove(Object) drops only the first equal entry, so if the same text was
                    // also added from another grid or the custom dialog, one copy stays.
                    list5.remove(list.get(position));
                    initRLAll();

                } else if (states) {

                    //再次选中
                    list5.add(list.get(position));
                    initRLAll();
                }
            }
        });

        //偏爱内容的数据
        appointItemAdapter2 = new AppointItemAdapter(getApplicationContext(), list2, list2);
        rl_like.setAdapter(appointItemAdapter2);
        rl_like.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));

        appointItemAdapter2.setOnItemClickListener(new AppointItemAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position, boolean states, String id) {
                System.out.println("-states-->." + states);

                if (states) {
                    //第一次选中
                    list5.add(list2.get(position));
                    initRLAll();

                } else if (!states) {

                    list5.remove(list2.get(position));
                    initRLAll();

                } else if (states) {

                    //再次选中
                    list5.add(list2.get(position));
                    initRLAll();
                }
            }
        });

        //美食偏爱
        appointItemAdapter3 = new AppointItemAdapter(getApplicationContext(), list3, list3);
        rl_food.setAdapter(appointItemAdapter3);
        rl_food.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));

        appointItemAdapter3.setOnItemClickListener(new AppointItemAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position, boolean states, String id) {
                System.out.println("-states-->." + states);

                if (states) {

                    //第一次选中
                    list5.add(list3.get(position));
                    initRLAll();

                } else if (!states) {

                    list5.remove(list3.get(position));
                    initRLAll();

                } else if (states) {

                    //再次选中
                    list5.add(list3.get(position));
                    initRLAll();
                }
            }
        });

        //宠物偏爱
        appointItemAdapter4 = new AppointItemAdapter(getApplicationContext(), list4, list4);
        rl_pet.setAdapter(appointItemAdapter4);
        rl_pet.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));

        appointItemAdapter4.setOnItemClickListener(new AppointItemAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position, boolean states, String id) {
                System.out.println("-states-->." + states);

                if (states) {

                    //第一次选中
                    list5.add(list4.get(position));
                    initRLAll();

                } else if (!states) {

                    list5.remove(list4.get(position));
                    initRLAll();

                } else if (states) {

                    //再次选中
                    list5.add(list4.get(position));
                    initRLAll();
                }
            }
        });


    }

    private void initView() {

        rl_position = (RecyclerView) findViewById(R.id.rl_position);
        rl_like = (RecyclerView) findViewById(R.id.rl_like);
        rl_pet = (RecyclerView) findViewById(R.id.rl_pet);
        rl_food = (RecyclerView) findViewById(R.id.rl_food);
        rl_all = (RecyclerView) findViewById(R.id.rl_all);

        // These three views share this activity's onClick, which routes by view id.
        btn_self = (Button) findViewById(R.id.btn_self);
        btn_self.setOnClickListener(this);

        tvSave = (TextView) findViewById(R.id.tv_save_sig);
        tvSave.setOnClickListener(this);
        iv_back_sig = (ImageView) findViewById(R.id.iv_back_sig);
        iv_back_sig.setOnClickListener(this);

    }

    /**
     * 添加下面列表的标签
     */
    private void initRLAll() {
        // A new adapter and layout manager are made on each call instead of notifying the old
        // adapter. Because the adapter is given list5 itself, the bottom grid shows the list as it
        // stands right now.
        appointItemAdapter5 = new AppointItemAdapter(getApplicationContext(), list5, list5);
        rl_all.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
        rl_all.setAdapter(appointItemAdapter5);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.iv_back_sig:

                System.out.println("-----finish");
                finish();

                break;

            //保存标签数据
            case R.id.tv_save_sig:

                //标签json
                JSONArray jsonArray = new JSONArray();
                // Copies the picks into a JSON array in list5 order; two picks give a two-element
                // array of strings.
                for (int i = 0; i < list5.size(); i++) {
                    jsonArray.put(list5.get(i));
                }

                //添加数据
                Intent intent = new Intent();
                // The launching screen reads this extra and result code 2 when the screen
                // finishes.
                intent.putExtra("label", jsonArray.toString());
                //设置返回码
                setResult(2, intent);
                // The request is queued before finish(); it runs on the static queue, and its body
                // is built from list5 only when Volley asks for the params.
                sentDataToNet();
                finish();

                break;

            //自定义标签事件
            case R.id.btn_self:

                showListDialog();

                break;

        }

    }

    /**
     * 弹出自定义标签dialog
     */
    private void showListDialog() {

        // Each tap builds a new dialog and reassigns dialog, edt_name and btn_sure, so the confirm
        // listener always refers to the latest dialog.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.edit_layout, null);

        edt_name = (EditText) dialogView.findViewById(R.id.edt_name);
        btn_sure = (Button) dialogView.findViewById(R.id.btn_sure);

        dialog.setContentView(dialogView);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();

        // Starts from the dialog window's own attributes, then widens it to full width with height
        // wrapping the content; the change is applied after show().
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.show();
        window.setAttributes(lp);

        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Typed text is appended as it is, with no trimming or duplicate check, and the
                // bottom grid is rebuilt before the dialog closes.
                list5.add(edt_name.getText().toString());
                initRLAll();
                dialog.dismiss();
            }
        });


    }

    //===============================发送修改标签=============================

    /**
     * 发送修改数据到网络
     */
    private void sentDataToNet() {
        // The cached token goes into the URL query here and is also sent again in the form body.
        token = CacheUtils.getString(PersonalTagsActivity.this, "token");
        String url = MyUrl.APPOINT_CHANGE_MESSAGE+"?token="+token;
        // All saves share one request queue, created on first use.
        if (requestQueue == null) {
            // Created only on the first save of the process; later saves reuse it.
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // The response is only logged; the result was set before sending, so
                        // success or failure does not change what the caller got.
                        Log.e("TAG", "修改标签成功==" + s);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("TAG", "修改标签不成功==" + volleyError.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < list5.size(); i++) {
                    jsonArray.put(list5.get(i));
                }

                System.out.println("--label-->>" + jsonArray.toString());

                // Both values are read again from the cache here rather than reused from earlier
                // reads.
                u_type = CacheUtils.getString(PersonalTagsActivity.this, "u_type");
                token = CacheUtils.getString(PersonalTagsActivity.this, "token");

                Map<String, String> map = new HashMap<>();
                map.put("u_type", u_type);
                map.put("token", token);
                map.put("label", jsonArray.toString());
                return map;
            }
        };
        // Enqueuing returns at once; the network call and its listeners run later.
        requestQueue.add(stringRequest);

    }


}
