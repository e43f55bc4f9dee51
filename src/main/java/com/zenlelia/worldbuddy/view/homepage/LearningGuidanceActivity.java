/*
 * Lists guidance activities, optionally filtered by city and school, and runs a code check.
 * onCreate fetches the list. A filter result (request 0x6E, result 0x04) stores the new filters
 * and fetches again. The scan icon asks for a typed code and sends it to GET_H_ID, then opens the
 * QR scanner or the permission screen. The scan result and the looked-up data are posted to
 * CHECK_CODE, and a 200 reply opens ScanCodeSuccessActivity. The fields h_id, data and codeMsg
 * carry state between these callbacks, so the steps must happen in this order.
 */
package com.zenlelia.worldbuddy.view.homepage;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.LearningGuidanceBean;
import com.zenlelia.worldbuddy.bean.homePageBean.ScanSuccessBean;
import com.zenlelia.worldbuddy.controller.adapter.homeAdapter.LearningGuidanceAdapter;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.CommonUtil;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.utils.PermissionsChecker;
import com.zenlelia.worldbuddy.view.PermissionsActivity;
import com.zenlelia.worldbuddy.view.levelcity.ToastUtil;
import com.zenlelia.worldbuddy.view.zxing.CaptureActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 页面:行前指导
 * 介绍:列出行前指导列表
 *
 */
public class LearningGuidanceActivity extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView rl_activelist;
    private FloatingActionButton fl_my_sign;
    private ImageView iv_me_back;
    private PermissionsChecker mPermissionsChecker;
    private TextView tv_shaixuan;
    private LearningGuidanceAdapter guidanceAdapter;
    private List<LearningGuidanceBean.DataBeanX.DataBean> item;
    private List<LearningGuidanceBean.DataBeanX.DataBean> item2;
    private String url;
    /**
     * schoolName and city stay null until the filter screen returns, and their null or non-null
     * pattern chooses the query that dataToNetSchool builds.
     */
    private String schoolName;
    private String city;
    private int REQUEST_CODE = 1;
    /**
     * This field hides the inherited Activity.RESULT_OK (-1) inside this class, so the scanner
     * check in onActivityResult compares against 0xA1.
     */
    private int RESULT_OK = 0xA1;
    static final String[] PERMISSIONS = new String[]{Manifest.permission.CAMERA};
    /**
     * codeMsg holds the scanned text, and data holds the "data" string from the GET_H_ID reply,
     * which is posted as h_id to CHECK_CODE.
     */
    private String codeMsg,data;
    private ImageView iv_shaomiao;
    /**
     * h_id holds the code the user typed, not the looked-up value, and it is what
     * ScanCodeSuccessActivity receives as h_id.
     */
    private String h_id;
    private ScanSuccessBean.DataBean itemss;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();  //行前指导界面(列表)
        dataToNetSchool();  //请求网络
    }

    private void initView() {
        setContentView(R.layout.activity_learning_guidance);
        mPermissionsChecker = new PermissionsChecker(this);
        iv_me_back = (ImageView) findViewById(R.id.iv_me_back);//返回
        iv_me_back.setOnClickListener(this);
        fl_my_sign = (FloatingActionButton) findViewById(R.id.fl_my_sign);  //我的报名
        fl_my_sign.setOnClickListener(this);
        if (Build.VERSION.SDK_INT>=26){
            fl_my_sign.setTooltipText("我的报名");
        }
        iv_shaomiao = (ImageView) findViewById(R.id.iv_shaomiao);  //扫描验证码
        iv_shaomiao.setOnClickListener(this);
        tv_shaixuan = (TextView) findViewById(R.id.tv_shaixuan);  //筛选按钮
        tv_shaixuan.setOnClickListener(this);
        rl_activelist = (RecyclerView) findViewById(R.id.rl_activelist);
    }

    /**
     * 请求筛选数据接口
     */
    private void dataToNetSchool() {
        CacheUtils.getString(LearningGuidanceActivity.this,"token");
        Map<String, String> map = new HashMap<>();
        // The four branches cover every null and non-null pair, so url is always set, and each
        // variant keeps h_id=61. Values are concatenated unencoded; for example, a city with no
        // school gives "?address=<city>&h_id=61".
        if (city == null && schoolName == null){
            url = MyUrl.LEARNING_GUIDANCE_OVERTIME + "?h_id=61";
        }else  if (city != null && schoolName == null){
            url = MyUrl.LEARNING_GUIDANCE_OVERTIME + "?address="+city+"&h_id=61";
        }else if (city == null && schoolName != null){
            url = MyUrl.LEARNING_GUIDANCE_OVERTIME + "?school="+schoolName+"&h_id=61";
        }else if (city != null && schoolName != null){
            url = MyUrl.LEARNING_GUIDANCE_OVERTIME + "?address="+city+"&school="+schoolName+"&h_id=61";
        }
        Log.e("TAG", "行前指导--->" + url);
        OkHttpUtils.get().url(url).params(map).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    processDataSchool(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("TAG", "上传时间请求成功-------行前指导------------>" + response);
            }

            @Override
            public void onError(Request request, Exception e) {
                Log.e("TAG", "请求失败--->" + e.getMessage());
            }
        });
    }

    /**
     * 解析返回数据
     */
    private void processDataSchool(String response) {
        // item2 collects only the rows to display, and item is then replaced by the parsed list.
        item = new ArrayList<>();
        item2 = new ArrayList<>();
        LearningGuidanceBean learningGuidanceBean = new Gson().fromJson(response, LearningGuidanceBean.class);
        item = learningGuidanceBean.getData().getData();

        // 跳过h_id为60和61的活动
        for (int i = 0; i <item.size() ; i++) {
            int Hid = item.get(i).getH_id();
            // Rows whose h_id is 60 or 61 are dropped before display. Example: ids [59, 60, 62]
            // show as [59, 62].
            if (Hid != 60 && Hid != 61){
                item2.add(item.get(i));
                System.out.println("--hid->>"+Hid);
            }
        }
        // A new adapter is built on every response, so a filtered result fully replaces the
        // previous list.
        guidanceAdapter = new LearningGuidanceAdapter(LearningGuidanceActivity.this,item2);
        rl_activelist.setAdapter(guidanceAdapter);  //设置适配器
        rl_activelist.setLayoutManager(new LinearLayoutManager(LearningGuidanceActivity.this, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_shaixuan:
                Intent intent = new Intent(LearningGuidanceActivity.this, ActivityScreenActivity.class);
                // The filter screen and the my-sign-ups screen share request code 0x6E, so either
                // one returning result 0x04 with the extras triggers a reload.
                startActivityForResult(intent, 0x6E);
                break;
            case R.id.iv_me_back:
                finish();
                break;
            case R.id.iv_shaomiao:
                HidDialog();
                break;
            case R.id.fl_my_sign:
                Intent it = new Intent(LearningGuidanceActivity.this, PersonalSignUpActivity.class);
                startActivityForResult(it, 0x6E);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
            //筛选接收回来的city和schoolName
            if (requestCode == 0x6E & resultCode == 0x04) {
                schoolName = data.getStringExtra("a_school");
                city = data.getStringExtra("city");
                dataToNetSchool();
            }

            if (requestCode == REQUEST_CODE & resultCode == RESULT_OK) {
                codeMsg = data.getStringExtra("qr_scan_result");
                System.out.println("--codeMsg-->>"+codeMsg);
                dataToNetCode();
            }

            // 0x01f4 is the request code used to start the permission screen in dataToNetHid; a
            // result of 0x01 carrying qr_scan_result also runs the code check.
            if (requestCode == 0x01f4 & resultCode == 0x01) {
                codeMsg = data.getStringExtra("qr_scan_result");
                System.out.println("--codeMsg-->>"+codeMsg);
                dataToNetCode();
            }
        }

    /**
     * 验证码对话框
     */
    private void HidDialog() {
        final EditText et = new EditText(this);
        new AlertDialog.Builder(this).setTitle("请输入验证码").setView(et)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The typed text is kept in h_id for the later success screen and sent as
                        // the yzm query value; empty input is sent as an empty value.
                        h_id = et.getText().toString();
                        dataToNetHid(h_id);
                    }
                }).setNegativeButton("取消", null).show();
    }

    //验证码信息
    private void dataToNetCode() {
        CacheUtils.getString(LearningGuidanceActivity.this,"token");
        Map<String, String> map = new HashMap<>();
        // The scanned code and the value from the last GET_H_ID reply are sent as form parameters.
        map.put("code",codeMsg);
        map.put("h_id",data);
        String url = MyUrl.CHECK_CODE;
        Log.e("TAG", "验证码信息--->" + url);
        OkHttpUtils.post().url(url).params(map).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    // Only code 200 moves on to the success screen; any other code shows the
                    // server's message in a toast, and JSON errors are caught and printed.
                    if (code == 200) {
                        processDataGl(response);
                    } else {
                        String msg = jsonObject.getString("message");
                        ToastUtil.showToast(LearningGuidanceActivity.this, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("TAG", "上传时间请求成功-------验证码信息------------>" + response);
            }

            @Override
            public void onError(Request request, Exception e) {
                Log.e("TAG", "验证码信息请求失败--->" + e.getMessage());
            }
        });
    }

    /**
     * 验证成功后返回的数据
     */
    private void processDataGl(String response) {
        ScanSuccessBean scanSuccessBean = new Gson().fromJson(response, ScanSuccessBean.class);
        itemss = scanSuccessBean.getData();
        Intent i = new Intent(LearningGuidanceActivity.this,ScanCodeSuccessActivity.class);
        // num and maxnum are prefixed with an empty string so they travel as string extras.
        i.putExtra("name",itemss.getName());
        i.putExtra("email",itemss.getEmail());
        i.putExtra("phone",itemss.getPhone());
        i.putExtra("num",""+itemss.getNum());
        i.putExtra("maxnum",""+itemss.getMaxnum());
        i.putExtra("h_id",h_id);
        startActivity(i);
    }

    /**
     * h_id请求数据
     */
    private void dataToNetHid(String yzm) {
        CacheUtils.getString(LearningGuidanceActivity.this,"token");
        Map<String, String> map = new HashMap<>();
        String url = MyUrl.GET_H_ID + "?yzm=" + yzm;
        Log.e("TAG", "h_id--->" + url);
        OkHttpUtils.get().url(url).params(map).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    // data is read before the code check, so any reply that has a data key
                    // overwrites it, and a reply without one throws into the catch.
                    data = jsonObject.getString("data");
                    if (code == 200) {
                        System.out.println("--data-->>"+data);
                        // When the camera is usable, the scanner opens with REQUEST_CODE.
                        // Otherwise the permission screen opens only if the permission is missing,
                        // while the toast shows in either case. A non-200 reply has no visible
                        // effect.
                        if (CommonUtil.isCameraCanUse()) {
                            Intent intent = new Intent(LearningGuidanceActivity.this, CaptureActivity.class);
                            startActivityForResult(intent, REQUEST_CODE);
                        } else {
                            if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                                PermissionsActivity.startActivityForResult(LearningGuidanceActivity.this, 0x01f4, PERMISSIONS);
                            }
                            ToastUtil.showToast(LearningGuidanceActivity.this, "请打开此应用的摄像头权限！");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("TAG", "上传时间请求成功-------h_id------------>" + response);
            }

            @Override
            public void onError(Request request, Exception e) {
                Log.e("TAG", "h_id请求失败--->" + e.getMessage());
            }
        });
    }
}
