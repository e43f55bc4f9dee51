/*
 * Gathers the last step of a profile release: onCreate reads the avatar image, self-introduction,
 * album and video passed in by the launching intent, and joins the album into one comma-separated
 * string. It then builds the form, attaches listeners, and fetches a skill list that fills a
 * four-column grid. Tapping a grid cell stores that skill's id. The commit button checks the
 * fields in a fixed order, asks for confirmation, and posts everything with the cached token. A
 * reply code of "200" opens the release-success screen with type "2".
 */
package com.zenlelia.worldbuddy.view.homepage.famousbrother;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.FamousSkillListBean;
import com.zenlelia.worldbuddy.controller.adapter.homeAdapter.FamousServiceAdapter;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.GsonUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.view.homepage.ArticleReleaseSuceessActivity;
import com.zenlelia.worldbuddy.view.levelcity.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewFamousDetailReleaseActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "BrotherHelpReleaseActiv";
    private EditText et_wx;
    private EditText et_wxpay;
    private Button btn_commit_crisis;
    /**
     * Receives every album entry in onCreate, in the same order as the joined imgs string.
     */
    private JSONArray jsonArray;
    private ProgressDialog progressDialog;
    private String SchoolName;
    private String wxNum;
    private String wxpayNum;
    private TextView iv_back;
    private String name;
    private String schoolName;
    private String starName;
    private String sexNum;
    private String qqNum;
    private String seniorName;
    private String phoneNum;
    private String unitedL;
    private String skillId;
    private String skillName;
    private String image; //头像
    private String video;//视频
    private String content;//自我简介
    private String major;//服务内容
    private String skills; //所选技能字符串值
    private String alpayNum; //收款账号
    /**
     * Starts empty so the joining loop in onCreate can append to it directly; stays empty when the
     * album is null or empty.
     */
    private String imgs = "";
    private List<String> areas;
    private List<String> itemId;
    private List<FamousSkillListBean.DataBeanX.DataBean> itemSkill;
    private List<String> skill;
    /**
     * Stays null until a grid skill is tapped, and the commit check treats null as "no service
     * item chosen".
     */
    private String[] arraySkill;
    private List<String> album;
    private String schoolId;
    private RecyclerView recyclerView;
    private FamousServiceAdapter famousServiceAdapter;
    private RecyclerView rl_service;
    private TextView tv_service_types;
    private EditText et_email;
    private String email;
    private EditText et_price;
    private String price;
    private String serviceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent must carry the image, content and video extras, since toString is
        // called on each value without a null check.
        image = getIntent().getStringExtra("image").toString();
        content = getIntent().getStringExtra("content").toString();
        album = getIntent().getStringArrayListExtra("album");
        // With no avatar, the first album picture is used instead, so in that case the album must
        // be non-null and hold at least one entry.
        if (TextUtils.isEmpty(image)) {
            image = album.get(0);
            System.out.println("-image111-->>" + image);
        } else {
            System.out.println("-image222-->>" + image);
        }
        video = getIntent().getStringExtra("video").toString();
        jsonArray = new JSONArray();
        // Joins entries with commas and no trailing comma: the album ["a.jpg", "b.jpg"] becomes
        // "a.jpg,b.jpg", because the last index is appended without a separator.
        if (album != null && album.size() > 0) {
            for (int i = 0; i < album.size(); i++) {
                jsonArray.put(album.get(i));
                if (i == album.size() - 1) {
                    imgs = imgs + album.get(i);
                } else {
                    imgs = imgs + album.get(i) + ",";
                }
            }
        }
        System.out.println("---11->>imgs" + imgs);
        // Views must exist before listeners attach to them, and the skill request comes last
        // because its response fills rl_service.
        initView();
        initListener();
        dataToNetSkill();
    }

    private void initView() {
        // The layout is set here rather than in onCreate, so every findViewById below depends on
        // this call coming first.
        setContentView(R.layout.activity_new_famous_detail_release);
        progressDialog = new ProgressDialog(NewFamousDetailReleaseActivity.this);
        tv_service_types = (TextView) findViewById(R.id.tv_service_types);
        et_wx = (EditText) findViewById(R.id.et_wx);
        et_email = (EditText) findViewById(R.id.et_email);
        et_wxpay = (EditText) findViewById(R.id.et_wxpay);
        et_price = (EditText) findViewById(R.id.et_price);
        rl_service = (RecyclerView) findViewById(R.id.rl_service);
        btn_commit_crisis = (Button) findViewById(R.id.btn_commit_crisis);
        iv_back = (TextView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        setStatusColor(R.color.fyqlcss);
    }

    /**
     * On API 19 and later, makes the status bar translucent first, then SystemBarTintManager draws
     * the given colour resource behind it.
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
        tintManager.setStatusBarTintResource(color);//通知栏所需颜色
        Log.e("TAG", "5");
    }

    @TargetApi(19)
    public void setTranslucentStatus(boolean on) {
        Log.e("TAG", "6");
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // OR sets only the translucent-status bit and AND-NOT clears only that bit, so all other
        // window flags are kept.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private void initListener() {
        et_price.setOnClickListener(this);
        et_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Parses the whole field on every edit: typing "9001" exceeds 9000, so the field
                // resets to "0" and a toast warns. That reset fires this listener again, but 0
                // passes, so it does not loop. Empty, non-numeric or int-overflowing text throws,
                // the exception is caught, and the text is left as typed.
                try {
                    if (Integer.parseInt(et_price.getText().toString()) > 9000) {
                        et_price.setText("0");
                        ToastUtil.showToast(NewFamousDetailReleaseActivity.this, "价格不得高于9000$");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        tv_service_types.setOnClickListener(this);
        btn_commit_crisis.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Tapping the price field only shows a reminder that the unit is US dollars with a
            // 9000 cap.
            case R.id.et_price:
                ToastUtil.showToast(this, "单位为美元，不可超过9000$");
                break;
            case R.id.tv_service_types:
                // The four fixed service modes are offered in a list dialog. The chosen label is
                // written into tv_service_types, and the commit check reads it back from there.
                final CharSequence[] itemsService = {"在线", "线下", "电话", "视频"};
                typeDialogService(itemsService);
                break;
            // Each field is read at click time. The checks run in order (price, service mode,
            // email, payment account, skill), and the first empty one shows its toast and stops.
            // Only when all pass does the confirmation dialog open.
            case R.id.btn_commit_crisis:
                wxNum = et_wx.getText().toString();
                email = et_email.getText().toString();
                wxpayNum = et_wxpay.getText().toString();
                price = et_price.getText().toString();
                serviceType = tv_service_types.getText().toString();
                if (TextUtils.isEmpty(price)) {
                    ToastUtil.showToast(v.getContext(), "服务报价不能为空");
                } else if (TextUtils.isEmpty(serviceType)) {
                    ToastUtil.showToast(v.getContext(), "服务方式不能为空");
                } else if (TextUtils.isEmpty(email)) {
                    ToastUtil.showToast(v.getContext(), "邮箱不能为空");
                } else if (TextUtils.isEmpty(wxpayNum)) {
                    ToastUtil.showToast(v.getContext(), "微信账号不能为空");
                } else if (arraySkill == null) {
                    ToastUtil.showToast(v.getContext(), "服务项目不能为空");
                } else {
                    releaseDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 发布确认弹窗
     */
    private void releaseDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(NewFamousDetailReleaseActivity.this);
        builder.setTitle("发布")
                .setMessage("信息填写完毕确认发布？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The upload runs only from the positive button; the negative button just
                        // lets the dialog close.
                        dataToNet();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                }).create();
        builder.show();
    }

    /**
     * 服务选择方式弹窗
     */
    private void typeDialogService(final CharSequence[] itemss) {
        AlertDialog.Builder builder = new AlertDialog.Builder(NewFamousDetailReleaseActivity.this);
        builder.setTitle("服务方式");
        builder.setItems(itemss, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(NewFamousDetailReleaseActivity.this,
                        "你选择了"
                                + String.valueOf(itemss[which]), Toast.LENGTH_LONG)
                        .show();
                // Shows the picked mode on the trigger view itself, which is where the commit
                // check looks for it.
                tv_service_types.setText(itemss[which]);
            }
        });
        builder.create();
        builder.show();
    }

    private void dataToNetSkill() {
        CacheUtils.getString(NewFamousDetailReleaseActivity.this, "token");
        // The skill list is requested with an empty parameter map, so no query values are sent.
        Map<String, String> map = new HashMap<>();
        String url = MyUrl.FamousBrotherSkill;
        Log.e("TAG", "技能请求--->" + url);
        OkHttpUtils
                .get()
                .url(url)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        // The grid is built only after a successful reply. On error nothing is
                        // built, and arraySkill stays null, so the commit check stops at the skill
                        // step.
                        processDataSkill(response);
                        Log.e("TAG", "上传时间请求成功------------------->" + response);
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "请求失败--->" + e.getMessage());
                    }
                });
    }

    /**
     * 解析技能列表
     */
    private void processDataSkill(String response) {

        // The list sits two levels deep, under data and then data again. areas and itemId are
        // filled in parallel, so index i holds the name and the stringified id of the same skill.
        FamousSkillListBean famousSkillListBean = new Gson().fromJson(response, FamousSkillListBean.class);
        itemSkill = famousSkillListBean.getData().getData();

        areas = new ArrayList<>();
        itemId = new ArrayList<>();
        for (int i = 0; i < itemSkill.size(); i++) {
            areas.add(itemSkill.get(i).getName());
            itemId.add("" + itemSkill.get(i).getId());
        }
        initSkill(areas, itemId);
    }

    /**
     * The adapter receives both parallel lists, and the grid lays them out four per row.
     */
    private void initSkill(List<String> areas, final List<String> itemId) {
        skill = new ArrayList<>();
        famousServiceAdapter = new FamousServiceAdapter(this, areas, itemId);
        rl_service.setAdapter(famousServiceAdapter);
        rl_service.setLayoutManager(new GridLayoutManager(this, 4));
        famousServiceAdapter.setOnSingleItemClickListener(new FamousServiceAdapter.OnSingleItemClickListener() {
            @Override
            public void onItemClick(View view, int position, boolean states) {
                // The tapped position indexes back into itemId. A fresh one-element array replaces
                // any earlier choice, so only the last tapped skill is sent, and the states flag
                // is not read.
                skills = itemId.get(position);
                System.out.println("--skills->>" + skills);
                arraySkill = new String[1];
                arraySkill[0] = skills;
            }
        });
    }

    private void dataToNet() {
        String token = CacheUtils.getString(this, "token");
        Map<String, String> map = new HashMap<>();
        //把字符串数组转成json数据格式
        map.put("skill_list", GsonUtils.getInstance().toJson(arraySkill));
        map.put("content", content);
        map.put("wechat", wxNum);
        map.put("email", email);
        map.put("price", price);
        map.put("account_wechat", wxpayNum);
        map.put("service_mode", serviceType);
        map.put("album", imgs);
        map.put("video", video);
        map.put("image", image);

        // The token goes in the query string, while the form values travel as POST parameters from
        // the map.
        String url = MyUrl.FamousRelease + "?token=" + token;

        // This outer catch only covers exceptions thrown while building or dispatching the
        // request; reply handling happens inside the callback.
        try {
            OkHttpUtils
                    .post()
                    .url(url)
                    .params(map)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                            // A network failure is logged and the user is told the upload failed.
                            Log.e("TAG", "师兄发布请求失败--->" + e.getMessage());
                            ToastUtil.showToast(NewFamousDetailReleaseActivity.this, "上传失败");
                        }

                        @Override
                        public void onResponse(String response) {
                            try {
                                // The code field is read as a string and compared to "200". Any
                                // other value shows the failure toast. A reply that is not JSON,
                                // or that lacks a code field, throws and is only printed, with no
                                // toast.
                                String code = new JSONObject(response).getString("code");
                                System.out.println("----->>" + code);
                                if (code.equals("200")) {
                                    // The success screen is started on top of this activity, which
                                    // is not finished here.
                                    Intent intent = new Intent(NewFamousDetailReleaseActivity.this, ArticleReleaseSuceessActivity.class);
                                    intent.putExtra("type", "2");
                                    startActivity(intent);
                                } else {
                                    ToastUtil.showToast(NewFamousDetailReleaseActivity.this, "上传失败");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Log.e("TAG", "管家服务订单上传时间请求成功------------------->" + response);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
