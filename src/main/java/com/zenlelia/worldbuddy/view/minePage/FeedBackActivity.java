/*
 * Collects a free-text opinion and posts it to the server. onCreate binds the back image and the
 * submit button to the shared onClick and tints the status bar. onClick rejects empty text with a
 * toast and otherwise calls sentDataToNet. That posts the text with the cached token to
 * MyUrl.YIJIAN_URL and, when a response arrives, shows a success toast and closes the screen.
 */
package com.zenlelia.worldbuddy.view.minePage;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Request;

public class FeedBackActivity extends Activity implements View.OnClickListener{


    private ImageView ivMeBack;
    private EditText edOpinion;
    private Button btCommit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feel_back);
        ivMeBack = (ImageView)findViewById(R.id.iv_me_back);
        edOpinion = (EditText)findViewById(R.id.ed_opinion);
        btCommit = (Button)findViewById(R.id.bt_commit);
        ivMeBack.setOnClickListener(this);
        btCommit.setOnClickListener(this);

        setStatusColor(R.color.fyqlcss);
    }
    //设置状态栏的颜色
    public void setStatusColor(int themeColorResId){
        if(Build.VERSION.SDK_INT >=19){
            setTranslucentStatus(true);
        }
        Log.e("TAG","2");
        SystemBarTintManager tintManager=new SystemBarTintManager(this);
        Log.e("TAG","3");
        tintManager.setStatusBarTintEnabled(true);  //设置状态栏为可用状态
        Log.e("TAG","4");
        tintManager.setStatusBarTintResource(themeColorResId);//设置颜色资源
        Log.e("TAG","5");
    }
    @TargetApi(19)
    public void setTranslucentStatus(boolean on){
        Log.e("TAG","6");
        Window win=getWindow();
        WindowManager.LayoutParams winParams=win.getAttributes();
        if(on){
            // The else branch clears exactly this bit, because its mask is the complement of this
            // value.
            winParams.flags |=0x04000000;  //状态栏透明
        }else{
            winParams.flags &=0xFBFFFFFF;   //状态栏不透明
        }
        win.setAttributes(winParams);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_me_back:
                finish();
                break;
            case R.id.bt_commit:
                String edit = edOpinion.getText().toString();
                // Only a completely empty string is refused; whitespace-only input passes this
                // check and is sent.
                if (edit==null||"".equals(edit)){
                    Toast.makeText(this, "请输入内容,不可为空", Toast.LENGTH_SHORT).show();
                }else{
                    sentDataToNet();
                }
                break;
        }
    }

    private void sentDataToNet() {
        // The text is read again here rather than passed in from onClick; both reads happen within
        // the same click, so they match.
        String edContent = edOpinion.getText().toString();
        String token = CacheUtils.getString(this, "token");
        String url = MyUrl.YIJIAN_URL;
        // Sent as a form POST with two fields, "content" and "token".
        OkHttpUtils.post()
                .url(url)
                .addParams("content", edContent)
                .addParams("token", token).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "请求失败--->" + e.getMessage());
                    }
                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG", "提交反馈意见成功------------------->" + response);
                        Toast.makeText(FeedBackActivity.this, "提交反馈成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
    }
}
