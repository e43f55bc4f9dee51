/*
 * Shows a course tutor detail page built entirely from five intent extras: image URL, teacher
 * name, brief, feature and saying. onCreate reads the extras into fields before initView builds
 * the layout, so initData can copy them into the views. Glide loads the image into img_url. The
 * back text finishes the activity.
 */
package com.zenlelia.worldbuddy.view.homepage;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.carbs.android.expandabletextview.library.ExpandableTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenlelia.worldbuddy.R;

public class CourseTutorMessageActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView img_url;
    private TextView tv_teacher;
    private TextView tv_course_feature;
    private TextView tv_teacher_say;
    private ExpandableTextView etv_text;
    private TextView iv_plan_back;
    /**
     * The five string fields are copied once from the launching intent in onCreate; getStringExtra
     * gives null for any extra the caller did not supply.
     */
    private String imgUrl;
    private String teacherN;
    private String brief;
    private String feature;
    private String say;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imgUrl = getIntent().getStringExtra("imgUrl");
        teacherN = getIntent().getStringExtra("teacherN");
        brief = getIntent().getStringExtra("brief");
        feature = getIntent().getStringExtra("feature");
        say = getIntent().getStringExtra("say");
        initView();
        initData();
    }
    /**
     * setContentView runs first so the findViewById calls find the views, then the back listener
     * and status bar tint are set.
     */
    private void initView() {
        setContentView(R.layout.activity_course_tutor_message);
        img_url = (ImageView) findViewById(R.id.img_url);
        tv_teacher = (TextView) findViewById(R.id.tv_teacher);
        tv_course_feature = (TextView) findViewById(R.id.tv_course_feature);
        tv_teacher_say = (TextView) findViewById(R.id.tv_teacher_say);
        etv_text = (ExpandableTextView) findViewById(R.id.etv_text);
        iv_plan_back = (TextView) findViewById(R.id.iv_plan_back);
        iv_plan_back.setOnClickListener(this);
        setStatusColor(R.color.fyqlcss);
    }
    /**
     * Takes a color resource id; on API 19 and above the status bar is made translucent, then
     * SystemBarTintManager tints it with that resource.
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
        // Only the translucent-status bit is changed, set by OR or cleared by AND NOT, and the
        // params are written back with setAttributes.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private void initData() {


        // Glide ties the load to this activity. The image is center-cropped, xxx1 is shown while
        // loading, and xxx2 is shown if the load fails.
        Glide.with(this).setDefaultRequestOptions(new RequestOptions().frame(3000000).centerCrop().error(R.mipmap.xxx2).placeholder(R.mipmap.xxx1)).load(imgUrl).into(img_url);
        tv_teacher.setText(teacherN);
        tv_teacher_say.setText(say);
        tv_course_feature.setText(feature);
        // The brief goes into an ExpandableTextView, which can collapse and expand long text.
        etv_text.setText(brief);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_plan_back:
                finish();
                break;
            default:
                break;
        }
    }
}
