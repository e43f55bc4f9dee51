/*
 * Loads a list of courses from MyUrl.CourseTutor with a GET request and shows them in a vertical
 * RecyclerView. onCreate builds the views, attaches the back button, and then starts the request.
 * The response callback parses the JSON into CourseListBean, and its nested data list feeds
 * CourseTutorAdapter. The back text closes the screen.
 */
package com.zenlelia.worldbuddy.view.homepage;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.CourseListBean;
import com.zenlelia.worldbuddy.controller.adapter.homeAdapter.CourseTutorAdapter;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class CourseTutorActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView iv_plan_back;
    private RecyclerView rl_course_tutor;
    private List list;
    /**
     * The inner data list of the response, taken from getData().getData(); it is reassigned on
     * each parse.
     */
    private List<CourseListBean.DataBeanX.DataBean> itemss;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
        initData();
        dataToNet();
    }

    /**
     * The layout must be set before findViewById, and the status bar tint is applied once the
     * views exist.
     */
    private void initView() {
        setContentView(R.layout.activity_course_tutor);
        rl_course_tutor = (RecyclerView) findViewById(R.id.rl_course_tutor);
        iv_plan_back = (TextView) findViewById(R.id.iv_plan_back);
        setStatusColor(R.color.fyqlcss);
    }
    /**
     * color is a resource id. On API 19 and above the status bar is made translucent before
     * SystemBarTintManager tints it.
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
        // Setting on ORs the translucent-status bit into the flags and clearing it masks only that
        // bit out. setAttributes then applies the change to the window.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private void initData() {

    }

    private void initListener() {
        iv_plan_back.setOnClickListener(this);
    }

    private void dataToNet() {
        // The map stays empty, so the GET goes out with no query parameters.
        Map<String,String> map = new HashMap<String, String>();
        String url = MyUrl.CourseTutor;
         Log.e("TAG","课程辅导--->"+url);

        OkHttpUtils
                .get()
                .url(url)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG","课程辅导数据请求失败--->"+e.getMessage());
                    }
                    @Override
                    public void onResponse(final String response) {
                        // The list is built from the response before it is logged; a failed
                        // request only logs and leaves the RecyclerView without an adapter.
                        processDataGl(response);
                        Log.e("TAG","课程辅导数据上传时间请求成功------------------->"+response);
                    }
                });
    }
    /**
     * A new adapter built on the application context replaces any earlier one, and the list gets a
     * vertical, non-reversed LinearLayoutManager.
     */
    private void processDataGl(String json){
        Gson gson = new Gson();
        CourseListBean courseListBean = gson.fromJson(json, CourseListBean.class);
        itemss = courseListBean.getData().getData();
        CourseTutorAdapter courseTutorAdapter = new CourseTutorAdapter(getApplicationContext(), itemss);
        rl_course_tutor.setAdapter(courseTutorAdapter);
        rl_course_tutor.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));

    }
    @Override
    public void onClick(View view) {
        // Dispatches on view id; only iv_plan_back is registered, and it finishes the activity.
        switch (view.getId()){
            case R.id.iv_plan_back:
                finish();
                break;
            default:
                break;
        }
    }
}
