/*
 * Shows a vertical list of custom-service cases and lets the user send a custom-service request.
 * onCreate inflates the layout, tints the status bar and wires the back button and the ll_dz row.
 * It then posts to MyUrl.CUSTOMLIST_URL through a Volley queue; Gson parses the reply into
 * CustomListBean, and its data list goes to an AnLiAdapter. Tapping the ll_dz row opens a dialog
 * with two input fields, and its submit button posts u_id, con and tel through OkHttpUtils. The
 * Volley queue is kept in a field so that onDestroy can stop it.
 */
package com.zenlelia.worldbuddy.view.homepage;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.CustomListBean;
import com.zenlelia.worldbuddy.controller.adapter.homeAdapter.AnLiAdapter;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定制服务
 */

public class AnLiDetailsActivity extends Activity implements View.OnClickListener {
    /**
     * Request dialog, built again on every tap of the ll_dz row; the submit callback dismisses
     * whichever dialog this field holds when the reply arrives.
     */
    private Dialog mCameraDialog;
    private LinearLayout ll_dz;
    /**
     * Input fields of the most recent dialog, looked up in onClick; btnlistener reads them, so a
     * submit can only happen after a dialog has been opened.
     */
    private EditText ety, etp;
    private RecyclerView recyclerview;
    private ImageView ivPlanBack;
    /**
     * Rows from the last parsed list reply, which showData hands to the adapter.
     */
    private List<CustomListBean.DataBean> items;
    private WindowManager.LayoutParams params;
    /**
     * Created in getDataFrom and stopped in onDestroy, so queued list requests stop once the
     * screen is gone.
     */
    private RequestQueue requestQueue;
    /**
     * Text read from the dialog fields at submit time and sent as the con and tel params.
     */
    private String content, phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because initListener and the later showData use the views it
        // looks up.
        initView();
        initListener();
        getDataFrom();
    }

    @Override
    protected void onDestroy() {
        // The queue is null if onDestroy runs before getDataFrom has created it.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    private void initView() {
        setContentView(R.layout.activity_an_li_details);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        ivPlanBack = (ImageView) findViewById(R.id.iv_plan_back);
        ll_dz = (LinearLayout) findViewById(R.id.ll_dz);
        setStatusColor(R.color.fyqlcss);
    }

    /**
     * On API 19 and above the status bar is first made translucent, then SystemBarTintManager
     * tints it with the color resource resId; the tint calls run whatever the version.
     */
    public void setStatusColor(int resId) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 激活状态栏设置
            setTranslucentStatus(true);
        }
        Log.e("TAG", "2");
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        //获取到状态栏
        Log.e("TAG", "3");
        //激活状态栏设置
        tintManager.setStatusBarTintEnabled(true);
        Log.e("TAG", "4");
        //设置颜色
        tintManager.setStatusBarTintResource(resId);
        Log.e("TAG", "5");
    }

    /**
     * Sets or clears FLAG_TRANSLUCENT_STATUS on this activity's window attributes; the flag exists
     * from API 19, hence the annotation and the version check in setStatusColor.
     */
    @TargetApi(19)
    public void setTranslucentStatus(boolean on) {
        Log.e("TAG", "6");
        Window win = getWindow();
        //获取当前窗体对象参数
        WindowManager.LayoutParams winParams = win.getAttributes();
        //声明参数对象
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // OR sets only the translucent bit and AND with its complement clears only that bit, so
        // the window's other flags keep their values.
        if (on) {
            //当on为true时，将透亮状态参数位置1（激活）
            winParams.flags |= bits;
        } else {
            //否则restore
            winParams.flags &= ~bits;
        }
        //重新设置
        win.setAttributes(winParams);
    }

    private void initListener() {
        ivPlanBack.setOnClickListener(this);
        ll_dz.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_plan_back:
                finish();
                break;
            case R.id.ll_dz:
                // A fresh dialog and layout are built on each tap, so text typed into an earlier
                // dialog is not kept.
                mCameraDialog = new Dialog(AnLiDetailsActivity.this, R.style.my_dialog);
                LinearLayout root = (LinearLayout) LayoutInflater.from(AnLiDetailsActivity.this).inflate(
                        R.layout.take_photo_pop, null);
                root.findViewById(R.id.tv_my_tj).setOnClickListener(btnlistener);
                //输入框
                ety = (EditText) root.findViewById(R.id.et_yij);
                etp = (EditText) root.findViewById(R.id.et_phone);
                //设置对话框布局
                mCameraDialog.setContentView(root);
                Window dialogWindow = mCameraDialog.getWindow();
                dialogWindow.setGravity(Gravity.CENTER);
                dialogWindow.setWindowAnimations(R.style.dialogstyle); // 添加动画
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.x = 0; // 新位置X坐标
                lp.y = -20; // 新位置Y坐标
                // The dialog is as wide as the screen, and its height is the inflated root's own
                // measured height.
                lp.width = getResources().getDisplayMetrics().widthPixels; // 宽度
                // measure(0, 0) passes UNSPECIFIED with size 0 for both axes, so the measured
                // height is the content's natural height.
                root.measure(0, 0);
                lp.height = root.getMeasuredHeight();
                lp.alpha = 9f; // 透明度
                dialogWindow.setAttributes(lp);
                // Touching outside closes the dialog, and the typed text is lost with it.
                mCameraDialog.setCanceledOnTouchOutside(true);
                mCameraDialog.show();
                break;
        }
    }

    /**
     * Click handler for the dialog's submit button, attached in onClick to each new dialog.
     */
    private View.OnClickListener btnlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_my_tj:
                    content = ety.getText().toString();
                    Log.e("TAG", "3===" + ety);
                    phone = etp.getText().toString();
                    Log.e("TAG", "4===" + etp);
                    // Both fields are required; if either is empty, no request is sent and the
                    // dialog stays open for editing.
                    if (TextUtils.isEmpty(content) || TextUtils.isEmpty(phone)) {
                        Toast.makeText(AnLiDetailsActivity.this, "输入内容不可以为空哦", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        getDataFromNetDZ();
                    }
                    break;
            }
        }
    };

    /**
     * 提交定制
     */
    private void getDataFromNetDZ() {
        Log.e("TAG","11111111111111");
        // The user id cached under "u_id" is sent with the form.
        String id = CacheUtils.getString(AnLiDetailsActivity.this, "u_id");
        Log.e("TAG","1==="+id);
        String url = MyUrl.DELETE_ADDRESS;
        Log.e("TAG","2==="+url);
        // Posts the form as u_id, con and tel; a failed request only logs and shows a toast, and
        // the dialog stays open.
        OkHttpUtils.post().url(url).addParams("u_id", id)
                .addParams("con",content).addParams("tel",phone).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "请求失败--->" + e.getMessage());
                        Toast.makeText(AnLiDetailsActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG", "提交定制请求成功------------------->" + response);
                        try {
                            JSONObject j = new JSONObject(response);
                            String status = j.getString("status");
                            // Only status "200" counts as success and dismisses the dialog; any
                            // other status shows the reply's msg and leaves the dialog open. A
                            // reply that is not JSON or has no status or msg is only printed.
                            if (status.equals("200")) {
                                Toast.makeText(AnLiDetailsActivity.this, "提交定制服务成功", Toast.LENGTH_SHORT).show();
                                mCameraDialog.dismiss();
                            } else {
                                String msg = j.getString("msg");
                                Toast.makeText(AnLiDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                });
    }

    /**
     * 定制服务列表     appPost字符串请求
     */
    private void getDataFrom() {
        // A new queue is made on each call and kept in the field so onDestroy can stop it.
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        // The POST carries no body params; the reply string goes to processData, and an error is
        // only logged, so the list stays empty.
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, MyUrl.CUSTOMLIST_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e("TAG", "定制服务列表请求成功==" + s);
                processData(s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("TAG", "不成功==" + volleyError.getMessage());
            }
        });
        requestQueue.add(stringRequest);
    }

    private void processData(String s) {
        Gson gson = new Gson();
        // For an empty body Gson returns null; such a body, or one that is not JSON, is skipped.
        CustomListBean bean;
        try {
            bean = gson.fromJson(s, CustomListBean.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return;
        }
        if (bean == null) {
            return;
        }
        items = bean.getData();
        showData();
    }

    private void showData() {
        // A new adapter and a vertical layout manager are set on each reply; the RecyclerView lays
        // out no rows until both are set.
        recyclerview.setAdapter(new AnLiAdapter(AnLiDetailsActivity.this, items));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AnLiDetailsActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(linearLayoutManager);
    }

}
