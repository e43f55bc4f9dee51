/*
 * Lets a user fill in and publish a service listing. On start it asks the server for the user's
 * existing releases and fills the form from the first one, and it loads a skill list into a
 * four-column grid whose toggles rebuild arraySkill. Two three-level location pickers parse JSON
 * from assets on a worker thread. Meanwhile a main-thread handler shows or hides the progress
 * dialog, and the picker opens through handler.post. Submitting snapshots the fields, checks them
 * in a fixed order, asks for confirmation and POSTs the form. A "200" code opens the success
 * screen.
 */
package com.zenlelia.worldbuddy.view.homepage.famousbrother;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.FamousSkillListBean;
import com.zenlelia.worldbuddy.bean.mineBean.MyBrotherReleaseListBean;
import com.zenlelia.worldbuddy.controller.adapter.homeAdapter.FamousServiceAdapter;
import com.zenlelia.worldbuddy.model.AllProvinceInfo;
import com.zenlelia.worldbuddy.model.ProvinceInfo;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.GsonUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.view.homepage.ArticleReleaseSuceessActivity;
import com.zenlelia.worldbuddy.view.homepage.SchoolActivity;
import com.zenlelia.worldbuddy.view.levelcity.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A single onClick implementation serves every clickable view here and dispatches on the view id,
 * so any new clickable view needs both a listener in initListener and a case in onClick.
 */
public class BrotherHelpReleaseActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "BrotherHelpReleaseActiv";
    /**
     * Shown and dismissed only through handler messages, so worker threads never touch it
     * directly; it is created in initView before any message can arrive.
     */
    private ProgressDialog progressDialog;
    private String phoneNum;
    private RecyclerView recyclerView;
    private TextView iv_back;
    /**
     * Most of these are filled from the form when the submit button is pressed and are read later
     * by dataToNet, so the request carries the values as they stood at that press.
     */
    private String major,wxNum,email,starName,wxpayNum,alpayNum,serviceType,
            price,qqNum,content,schoolName,unitedL,sexNum,name,SchoolName,seniorName;
    private EditText et_major,et_wx,et_email,et_alpay,et_wxpay,et_qq, et_price,et_senior_school,edt_introduce;

    private TextView tv_release_type,tv_choice_school, tv_united_city, tv_service_types, tv_choice_china;
    private Button btn_commit_crisis;
    /**
     * Skill names in server order; the adapter position passed to the click listener indexes this
     * list for the toast text.
     */
    private List<String> areas;
    /**
     * Ids of the skills currently selected, copied again from skill on every toggle. It stays null
     * until the first toggle, and the submit check treats null and empty alike.
     */
    private String[] arraySkill;
    private String skillName;
    private FamousServiceAdapter famousServiceAdapter;
    private RecyclerView rl_service;
    private List<FamousSkillListBean.DataBeanX.DataBean> itemSkill;
    /**
     * Selected skill ids in the order they were picked; reset whenever initSkill builds the grid.
     */
    private List<String> skill;
    private String skillId;
    private TextView iv_plan_back;
    /**
     * Parallel to areas: entry i is the id of skill i, stored as a string.
     */
    private List<String> itemId;
    /**
     * Releases already on the server; only index 0 is used, to prefill the form and to supply the
     * id sent on submit.
     */
    private List<MyBrotherReleaseListBean.DataBeanX.DataBean> itemss;
    /**
     * Set either from the prefilled release or from the school picker's "ids" extra, whichever
     * happens last, and sent as school_id.
     */
    private String schoolId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
        dataToNetSkill();
    }
    private void initView() {
        // Content must be set before any findViewById call below, or every lookup returns null.
        setContentView(R.layout.activity_brother_help_release);
        progressDialog=new ProgressDialog(this);
        tv_release_type = (TextView) findViewById(R.id.tv_release_type);
        tv_choice_school = (TextView) findViewById(R.id.tv_choice_school);
        tv_united_city = (TextView) findViewById(R.id.tv_united_city);
        tv_service_types = (TextView) findViewById(R.id.tv_service_types);
        tv_choice_china = (TextView) findViewById(R.id.tv_choice_china);
        et_major = (EditText) findViewById(R.id.et_major);
        et_wx = (EditText) findViewById(R.id.et_wx);
        et_email = (EditText) findViewById(R.id.et_email);
        et_alpay = (EditText) findViewById(R.id.et_alpay);
        et_wxpay = (EditText) findViewById(R.id.et_wxpay);
        et_price = (EditText) findViewById(R.id.et_price);
        et_qq = (EditText) findViewById(R.id.et_qq);
        et_senior_school = (EditText) findViewById(R.id.et_senior_school);
        edt_introduce = (EditText) findViewById(R.id.edt_introduce);
        rl_service = (RecyclerView) findViewById(R.id.rl_service);
        btn_commit_crisis = (Button) findViewById(R.id.btn_commit_crisis);
        iv_plan_back = (TextView) findViewById(R.id.iv_plan_back);
        iv_back = (TextView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        setStatusColor(R.color.fyqlcss);
        // Started only after every form view has been looked up, because the reply fills those
        // views.
        dataToNetRelease();
    }
    /**
     * On KitKat and later the status bar is first made translucent, then a tint view from
     * SystemBarTintManager paints the given color resource behind it; the log lines only trace the
     * steps.
     */
    public void setStatusColor(int color) {
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            //透明状态栏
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
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }


    private void initListener() {
        tv_choice_china.setOnClickListener(this);
        tv_release_type.setOnClickListener(this);
        tv_choice_school.setOnClickListener(this);
        tv_united_city.setOnClickListener(this);
        et_price.setOnClickListener(this);
        // Each change re-parses the whole text; a value above 9000, such as "9001", is replaced
        // with "0" and a toast is shown. Text that is not an integer ("" or "12.5") throws
        // NumberFormatException, which is caught, so the text stays as typed.
        et_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                try {
                    int di=Integer.parseInt(et_price.getText().toString());
                    if(di>9000){
                        // Setting the text here fires this watcher again with "0", which passes
                        // the check, so the recursion stops after one step.
                        et_price.setText("0");
                        ToastUtil.showToast(BrotherHelpReleaseActivity.this,"价格不得高于9000$");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        tv_service_types.setOnClickListener(this);
        btn_commit_crisis.setOnClickListener(this);
        iv_plan_back.setOnClickListener(this);
    }

    /**
     * 我的发布的数据请求
     */
    private void dataToNetRelease() {
        String token = CacheUtils.getString(this,"token");
        Map<String,String> map=new HashMap<>();
        String url = MyUrl.MY_RELEASE_FAMOUS+"?token="+token;
        Log.e("TAG", "师兄发布列表请求--我的发布->"+MyUrl.MY_RELEASE_FAMOUS);

        OkHttpUtils.get().url(url).params(map).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {

                try {
                    processDataGl(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("TAG", "上传时间请求成功------------------->"+response);
            }

            @Override
            public void onError(Request request, Exception e) {
                Log.e("TAG", "请求失败--->" + e.getMessage());
            }
        });
    }

    /**
     * 解析我的发布数据
     * @param json
     */
    private void processDataGl(String json) {
        MyBrotherReleaseListBean myBrotherReleaseListBean=new Gson().fromJson(json,MyBrotherReleaseListBean.class);
        itemss = myBrotherReleaseListBean.getData().getData();
        if(itemss.size()>=1){
            et_major.setText(itemss.get(0).getMajor());
            et_wx.setText(itemss.get(0).getWechat());
            et_email.setText(itemss.get(0).getEmail());
            et_alpay.setText(itemss.get(0).getAccount_alipay());
            et_wxpay.setText(itemss.get(0).getAccount_wechat());
            et_price.setText(itemss.get(0).getPrice());
            et_qq.setText(itemss.get(0).getQq());
            et_senior_school.setText(itemss.get(0).getChinese_high_school());
            edt_introduce.setText(itemss.get(0).getContent());
            tv_choice_school.setText(itemss.get(0).getSchool());
            tv_united_city.setText(itemss.get(0).getUnited_states());
            tv_service_types.setText(itemss.get(0).getService_mode());
            tv_choice_china.setText(itemss.get(0).getChinese_domicile());
            // Stored as text so it can go straight into the form map; String.valueOf turns a
            // numeric id such as 12 into "12".
            schoolId = String.valueOf(itemss.get(0).getSchool_id());
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_choice_school:    //选择学校
                Intent intent = new Intent(this, SchoolActivity.class);
                // Request code 3 is matched with result code 4 in onActivityResult, which sets the
                // school label and schoolId.
                startActivityForResult(intent, 3);
                break;
            case R.id.tv_united_city:    //现居住城市
                showCityDialog2();
                break;
            case R.id.et_price:    //金额
                ToastUtil.showToast(this, "单位为美元，不可超过9000$");
                break;
            case R.id.tv_service_types:     //服务方式的选择
                // The chosen label itself becomes the text of tv_service_types, which is later
                // sent as both service_scope and service_mode.
                final CharSequence[] itemsService = {"在线", "线下", "电话", "视频"};
                typeDialogService(itemsService);
                break;
            case R.id.tv_choice_china:
                showProvinceDialog();
                break;
            // All field values are captured first, then checked in a fixed order. The first empty
            // one shows its toast and stops, so with school and major filled but the city empty,
            // only the city message appears. WeChat id, Alipay, QQ and senior school are not
            // checked here.
            case R.id.btn_commit_crisis:
                major = et_major.getText().toString();
                wxNum = et_wx.getText().toString();
                email = et_email.getText().toString();
                alpayNum = et_alpay.getText().toString();
                wxpayNum = et_wxpay.getText().toString();
                qqNum = et_qq.getText().toString();
                schoolName = tv_choice_school.getText().toString();
                unitedL = tv_united_city.getText().toString();
                price = et_price.getText().toString();
                serviceType = tv_service_types.getText().toString();
                seniorName = et_senior_school.getText().toString();
                System.out.println("---->>major"+major+"wxNum"+wxNum+"phoneNum"+phoneNum+"email"
                        +email+"alpayNumwxpayNum"+wxpayNum+"qqNumprice"+price+"serviceType"+serviceType+"content");
                if (TextUtils.isEmpty(schoolName)) {
                    ToastUtil.showToast(v.getContext(), "学校不能为空");
                } else if (TextUtils.isEmpty(major)) {
                    ToastUtil.showToast(v.getContext(), "在读专业不能为空");
                }  else if (TextUtils.isEmpty(unitedL)) {
                    ToastUtil.showToast(v.getContext(), "现居城市城市不能为空");
                } else if (TextUtils.isEmpty(price)) {
                    ToastUtil.showToast(v.getContext(), "服务报价不能为空");
                } else if (TextUtils.isEmpty(serviceType)) {
                    ToastUtil.showToast(v.getContext(), "服务方式不能为空");
                } else if (TextUtils.isEmpty(email)) {
                    ToastUtil.showToast(v.getContext(), "邮箱不能为空");
                } else if (TextUtils.isEmpty(wxpayNum)) {
                    ToastUtil.showToast(v.getContext(), "微信账号不能为空");
                } else if(arraySkill==null||arraySkill.length<1){
                    ToastUtil.showToast(v.getContext(), "服务项目不能为空");
                }else{
                    releaseDialog();
                }
                break;
        }
    }

    /**
     * The message codes are read by handler; CITYCODE is the request code paired with result 444
     * in onActivityResult.
     */
    private static final int CITYCODE = 200;
    private static final int SHOW_DIALOG = 0;
    private static final int DISMISS_DIALOG = 1;
    private static final int PARSE_PROVINCE_SUCCESS = 2;
    private static final int PARSE_PROVINCE_FAIL = 3;

    /**
     * Three linked levels for the picker: options1Items[i] is a province, options2Items[i][c] its
     * city names, options3Items[i][c][a] that city's areas.
     */
    private ArrayList<ProvinceInfo> options1Items = new ArrayList<ProvinceInfo>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    /**
     * 城市数据
     */
    private void showProvinceDialog() {
        handler.sendEmptyMessage(SHOW_DIALOG);
        new Thread(new Runnable() {
            @Override
            public void run() {
                //解析数据
                ArrayList<ProvinceInfo> jsonBean = parseData(getJson("province.json"));//用Gson 转成实体
                options1Items = jsonBean;
                //即省份数据
                for (int i = 0; i < jsonBean.size(); i++) {
                    ArrayList<String> CityList = new ArrayList<>();
                    ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();
                    for (int c = 0; c < jsonBean.get(i).getCity().size(); c++) {
                        String CityName = jsonBean.get(i).getCity().get(c).getName();
                        CityList.add(CityName);//添加城市
                        ArrayList<String> City_AreaList = new ArrayList<>();
                        if (jsonBean.get(i).getCity().get(c).getArea() == null
                                || jsonBean.get(i).getCity().get(c).getArea().size() == 0) {
                            // A city with no areas gets one empty string so the third column is
                            // never empty and index 0 stays valid when it is picked.
                            City_AreaList.add("");
                        } else {
                            City_AreaList.addAll(jsonBean.get(i).getCity().get(c).getArea());
                        }
                        Province_AreaList.add(City_AreaList);
                    }
                    options2Items.add(CityList);
                    options3Items.add(Province_AreaList);
                }
                // An unreadable or empty asset yields an empty province list, which takes the
                // failure branch.
                if (options1Items.size() > 0
                        && options2Items.size() > 0
                        && options3Items.size() > 0) {
                    handler.sendEmptyMessage(DISMISS_DIALOG);
                    // The Handler was built on the main thread, so the posted runnable opens the
                    // picker on the UI thread even though this code runs on the worker.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showPickerView();
                        }
                    });
                } else {
                    ToastUtil.showToast(BrotherHelpReleaseActivity.this, "数据加载失败，请稍后再试");
                    handler.sendEmptyMessage(DISMISS_DIALOG);
                    handler.sendEmptyMessage(PARSE_PROVINCE_FAIL);
                }
            }
        }).start();
    }

    /**
     * Created during activity construction with the no-argument constructor, so it is bound to the
     * main looper. SHOW and DISMISS check isShowing, so repeated messages neither stack dialogs
     * nor dismiss one twice.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_DIALOG:
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                    break;
                case DISMISS_DIALOG:
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    break;
                case PARSE_PROVINCE_FAIL:
                    ToastUtil.showToast(BrotherHelpReleaseActivity.this, "获取城市数据失败，请稍后再试");
                    break;
            }
        }
    };

    /**
     * The three chosen levels are joined with no separator; for a city whose area list holds only
     * the empty placeholder, the text is province plus city.
     */
    private void showPickerView() {// 弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).getPickerViewText()
                        + options2Items.get(options1).get(options2)
                        + options3Items.get(options1).get(options2).get(options3);
                Toast.makeText(BrotherHelpReleaseActivity.this, tx, Toast.LENGTH_SHORT).show();
                tv_choice_china.setText(tx);
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();

        // Passing all three nested lists links the columns, so the indexes in the select callback
        // address the same nesting.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }
    /**
     * 解析城市的数据
     *
     * @param result ：获取的json数据的字符串
     * @return ArrayList<ProvinceInfo>：返回的解析好的数据
     */
    public ArrayList<ProvinceInfo> parseData(String result) {
        ArrayList<ProvinceInfo> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                ProvinceInfo entity = gson.fromJson(data.optJSONObject(i).toString(), ProvinceInfo.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(DISMISS_DIALOG);
            handler.sendEmptyMessage(PARSE_PROVINCE_FAIL);
        }
        return detail;
    }
    /**
     * 需要解析的城市json数据
     *
     * @param fileName ：assets中的json数据文件的名字
     * @return String：返回读取到的json数据的字符串
     */
    private String getJson(String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bf = null;
        try {
            AssetManager assetManager = getAssets();
            bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * 发布确认对话框
     */
    private void releaseDialog() {
        // 创建对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // 设置对话框标题
        builder.setTitle("发布");
        // 设置对话框消息
        builder.setMessage("信息填写完毕确认发布？");
        // 添加选择按钮并注册监听
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dataToNet();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // 对话框关闭
            }
        });
        // 创建并显示对话框
        builder.create();
        builder.show();
    }


    /**
     * 服务方式的选择对话框
     */
    private void typeDialogService(final CharSequence[] itemss) {
        // 创建对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // 设置对话框标题
        builder.setTitle("服务方式");

        builder.setItems(itemss, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 这个 which 参数传回来的是你点击位置的下标，这个下标和你初始化的时候设置的 items 的下标是一致的
                Toast.makeText(BrotherHelpReleaseActivity.this, "你选择了" + String.valueOf(itemss[which]), Toast.LENGTH_LONG).show();
                tv_service_types.setText(itemss[which]);

            }
        });

        // 创建并显示对话框
        builder.create();
        builder.show();

    }

    /**
     * 技能的数据请求
     */
    private void dataToNetSkill() {
        String token = CacheUtils.getString(this,"token");
        Map<String,String> map=new HashMap<>();
        String url = MyUrl.FamousBrotherSkill;
        Log.e("TAG", "技能请求--->"+url);

        OkHttpUtils.get().url(url).params(map).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {

                try {
                    processDataSkill(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("TAG", "上传时间请求成功------------------->"+response);
            }

            @Override
            public void onError(Request request, Exception e) {
                Log.e("TAG", "请求失败--->" + e.getMessage());
            }
        });
    }

    /**
     * 技能的解析
     * @param json
     */
    private void processDataSkill(String json) {
        FamousSkillListBean famousSkillListBean=new Gson().fromJson(json,FamousSkillListBean.class);
        itemSkill = famousSkillListBean.getData().getData();
        areas = new ArrayList<String>();
        itemId = new ArrayList<String>();
        for (int i =0;i<itemSkill.size();i++){
            areas.add(itemSkill.get(i).getName());
            itemId.add(""+itemSkill.get(i).getId());
        }
        initSkill(areas,itemId);
    }

    /**
     * 技能的列表
     * @param areasL
     * @param itemId
     */
    private void initSkill(List<String> areasL, List<String> itemId) {
        skill = new ArrayList<String>();
        famousServiceAdapter = new FamousServiceAdapter(this,areasL,itemId);
        rl_service.setAdapter(famousServiceAdapter);
        rl_service.setLayoutManager(new GridLayoutManager(this,4));
        famousServiceAdapter.setOnItemClickListener(new FamousServiceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, boolean states, String id) {
                if (states) {
                    ToastUtil.showToast(BrotherHelpReleaseActivity.this,"您选择了"+areas.get(position));
                    skill.add(id);
                }else{
                    ToastUtil.showToast(BrotherHelpReleaseActivity.this,"您取消了"+areas.get(position));
                    // List.remove(Object) removes the first equal string, so a deselected id
                    // leaves the list even though it is matched by value, not by position.
                    skill.remove(id);
                }
                arraySkill = new String[skill.size()];
                for (int i =0;i<skill.size();i++){
                    arraySkill[i]=skill.get(i);
                }
                // Built only to print the current selection.
                JSONArray jsonArray = new JSONArray();
                for(int i = 0; i < arraySkill.length; i++) {
                    jsonArray.put(arraySkill[i]);
                }
                System.out.println("--arraySkill-->>" + jsonArray);

            }
        });
    }
    /**
     * 上传数据
     */
    private void dataToNet() {
        String token = CacheUtils.getString(this,"token");
        schoolName = tv_choice_school.getText().toString();
        unitedL = tv_united_city.getText().toString();
        Map<String,String> map=new HashMap<>();
        // Gson turns the selected ids into a JSON array string; ["3","5"] is sent as the text
        // ["3","5"].
        map.put("skill_list",GsonUtils.getInstance().toJson(arraySkill));   //技能
        map.put("title",major);
        map.put("content",edt_introduce.getText().toString());
        map.put("full_name","name");
        map.put("gender","sexNum");
        map.put("chinese_domicile",tv_choice_china.getText().toString());
        map.put("school",schoolName);
        map.put("chinese_high_school",seniorName);
        map.put("school_id",schoolId);
        map.put("major",major);
        map.put("gpa","10");
        map.put("united_states",unitedL);
        map.put("hobby","羽毛球");
        map.put("service_scope",serviceType);
        map.put("wechat",wxNum);
        map.put("phone","phoneNum");
        map.put("email",email);
        map.put("student_id","111");
        map.put("photo","111");
        map.put("price",price);
        map.put("skill","10001");
        map.put("account_alipay",alpayNum);
        map.put("account_wechat",wxpayNum);
        map.put("avatar","");
        map.put("credentials_student","");
        map.put("credentials_identity","");
        map.put("credentials_drive","");
        map.put("constellation","starName");
        map.put("qq",qqNum);
        map.put("service_mode",serviceType);
        map.put("credentials_l20","");
        map.put("credentials_passport","");
        map.put("credentials_driving_license","");
        map.put("credentials_other","");
        map.put("album","");
        // Sends the id of the first existing release when one was loaded, and an empty string when
        // itemss is still null or empty.
        map.put("id",itemss!=null&&itemss.size()>0?""+itemss.get(0).getId():"");
        String url = MyUrl.FamousRelease+"?token="+token;
        try {
            OkHttpUtils.post().url(url).params(map).build().execute(new StringCallback() {
                @Override
                public void onError(Request request, Exception e) {
                    Log.e("TAG", "师兄发布请求失败--->" + e.getMessage());
                    ToastUtil.showToast(BrotherHelpReleaseActivity.this,"上传失败");
                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // getString also returns a numeric code as text, so both 200 and "200"
                        // pass the comparison below. A reply with no code field throws and is only
                        // printed, with no toast.
                        String  code =jsonObject.getString("code");
                        System.out.println("----->>"+code);
                        if(code.equals("200")){
                            Intent intent = new Intent(BrotherHelpReleaseActivity.this, ArticleReleaseSuceessActivity.class);
                            intent.putExtra("type", "2");
                            // The success screen is started on top of this one; this activity is
                            // not finished, so Back returns to the filled form.
                            startActivity(intent);
                        }else{
                            ToastUtil.showToast(BrotherHelpReleaseActivity.this,"上传失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.e("TAG", "管家服务订单上传时间请求成功------------------->"+response);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Each branch pairs a request code with a result code. Only 3/4 (school) and CITYCODE/444
     * (city) change the form; the school label comes from the "name" extra and schoolId from
     * "ids".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if(requestCode == 1 & resultCode == 2) {
            String code = data.getStringExtra("code");
            Log.e("TAG", "code---------" + code);
        } else if (requestCode == 3 & resultCode == 4) {
            schoolName = data.getStringExtra("a_school");
            String name = data.getStringExtra("name");
            String ids = data.getStringExtra("ids");
            tv_choice_school.setText(name);
            schoolId = ids;
            Log.e("TAG", "school----" + name);
        } else if (requestCode == 5 & resultCode == 6) {
            String car_type = data.getStringExtra("car_type");
        }else if (requestCode == CITYCODE & resultCode == 444){
            String name = data.getStringExtra("name");   //城市的名称的返回
            tv_united_city.setText(name);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops messages and picker runnables already queued on the main handler, so a parse that
        // finished before destroy opens nothing afterwards.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * ---------------------------------------------------------
     * 选择城市的数据
     * ---------------------------------------------------------
     */
    private ArrayList<AllProvinceInfo.AllProvinceBean> options1Items2 = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items2 = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items2 = new ArrayList<>();
    /**
     * Same flow as showProvinceDialog, but the whole parse sits inside a try block. Any exception,
     * including a null list in the asset, dismisses the dialog and queues the failure toast
     * instead of ending the worker thread.
     */
    private void showCityDialog2() {
        handler.sendEmptyMessage(SHOW_DIALOG);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //解析JSON数据
                    ArrayList<AllProvinceInfo.AllProvinceBean> jsonBean = parseData2(getJson2("provinceAll.json"));
                    options1Items2 = jsonBean;
                    for (int i = 0; i < jsonBean.size(); i++) {
                        ArrayList<String> CityList = new ArrayList<>();
                        ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();
                        for (int c = 0; c < jsonBean.get(i).getData().size(); c++) {
                            String CityName = jsonBean.get(i).getData().get(c).getName();
                            CityList.add(CityName);
                            ArrayList<String> City_AreaList = new ArrayList<>();
                            if (jsonBean.get(i).getData().get(c).getCity() == null
                                    || jsonBean.get(i).getData().get(c).getCity().size() == 0) {
                                City_AreaList.add("");
                            } else {
                                City_AreaList.addAll(jsonBean.get(i).getData().get(c).getCity());
                            }
                            Province_AreaList.add(City_AreaList);
                        }
                        options2Items2.add(CityList);
                        options3Items2.add(Province_AreaList);
                    }
                    if (options1Items2.size() > 0
                            && options2Items2.size() > 0
                            && options3Items2.size() > 0) {
                        handler.sendEmptyMessage(DISMISS_DIALOG);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showPickerView2();
                            }
                        });
                    } else {
                        ToastUtil.showToast(BrotherHelpReleaseActivity.this, "数据加载失败，请稍后再试");
                        handler.sendEmptyMessage(DISMISS_DIALOG);
                        handler.sendEmptyMessage(PARSE_PROVINCE_FAIL);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(DISMISS_DIALOG);
                    handler.sendEmptyMessage(PARSE_PROVINCE_FAIL);
                }
            }
        }).start();
    }
    /**
     * 自定义选择器
     */
    private void showPickerView2() {// 弹出选择器
        // Besides the label, the selection is also stored in unitedL; dataToNet still reads the
        // label again before sending.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items2.get(options1).getPickerViewText()
                        + options2Items2.get(options1).get(options2)
                        + options3Items2.get(options1).get(options2).get(options3);
                tv_united_city.setText(tx);   //城市的选择
                unitedL = tx;
                Toast.makeText(BrotherHelpReleaseActivity.this, tx, Toast.LENGTH_SHORT).show();
            }
        })

                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();

        pvOptions.setPicker(options1Items2, options2Items2, options3Items2);//三级选择器
        pvOptions.show();
    }
    /**
     * Parses the whole document at once and copies its all_province entries into a new list. A
     * missing all_province makes the loop throw, which the caller's try block catches.
     */
    public ArrayList<AllProvinceInfo.AllProvinceBean> parseData2(String result) {//Gson 解析
        ArrayList<AllProvinceInfo.AllProvinceBean> detail = new ArrayList<>();

        Gson gson2 = new Gson();
        AllProvinceInfo allProvinceInfo = gson2.fromJson(result, AllProvinceInfo.class);
        List<AllProvinceInfo.AllProvinceBean> all_province = allProvinceInfo.getAll_province();
        for (AllProvinceInfo.AllProvinceBean allProvinceBean : all_province) {
            detail.add(allProvinceBean);
        }
        return detail;
    }
    /**
     * Same line-joining read as getJson, but through the application context's AssetManager; an
     * IOException likewise yields the partial or empty text.
     */
    private String getJson2(String fileName) {

        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bf = null;
        try {
            AssetManager assetManager = getApplicationContext().getAssets();
            bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuilder.toString();
    }
}
