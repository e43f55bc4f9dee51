/*
 * Shows one pre-trip guidance item as a zoomable long image and passes its details on to the
 * sign-up screen. onCreate copies six string extras into fields before building the view. Glide
 * downloads the content URL as a Bitmap and hands it to SubsamplingScaleImageView. The sign-up
 * button forwards h_id, title, school, address and time to ActivitySignUpActivity under the same
 * keys.
 */
package com.zenlelia.worldbuddy.view.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.view.subscaleview.ImageSource;
import com.zenlelia.worldbuddy.view.subscaleview.SubsamplingScaleImageView;

/**
 * 页面:行前指导详情
 * 介绍:显示行前指导详情
 *
 */
public class LearnGuidanceDetailsActivity extends AppCompatActivity implements View.OnClickListener{

    private Context mContext;
    private SubsamplingScaleImageView mImageView;  //长图控件
    private ImageView img_content,iv_me_back;//内容界面的图片
    private String content,h_id,address,time,school,title;
    private Button btn_signup;
    private String name,email,phone;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Extras are read before initView because initView starts loading content at once; a
        // missing extra stays null and is forwarded as null.
        content = getIntent().getStringExtra("content"); //内容
        h_id = getIntent().getStringExtra("h_id");
        address = getIntent().getStringExtra("address");
        time = getIntent().getStringExtra("time");
        school = getIntent().getStringExtra("school");
        title = getIntent().getStringExtra("title");
        initView();  //行前指导界面
    }

    private void initView() {
        setContentView(R.layout.activity_learn_guidance);
        mImageView = findViewById(R.id.active_learn_guide_img);
        iv_me_back = (ImageView) findViewById(R.id.iv_me_back);  //返回键
        iv_me_back.setOnClickListener(this);
        btn_signup = (Button) findViewById(R.id.btn_signup); //报名按钮
        btn_signup.setOnClickListener(this);

        // The "content" extra holds the image URL, not text.
        //获取bitmap再设置大图

        Glide.with(this)
                .asBitmap()
                .load(content)
                .into(new SimpleTarget<Bitmap>() {
                    // SimpleTarget receives the fully decoded bitmap, and setImage replaces
                    // whatever the view showed before. The default failure callback does nothing,
                    // so a failed load leaves the view empty.
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        mImageView.setImage(ImageSource.bitmap(bitmap));
                    }
                });
    }

    /**
     * 得到图片适合的显示大小
     */
    public float getImageScale(Context mContext, String imagePath){
        // Two is returned when the path is empty or decoding yields no bitmap, including when an
        // OutOfMemoryError is caught.
        float result = 2;
        if(!TextUtils.isEmpty(imagePath)){
            Bitmap mBitmap = null;
            try {
                // decodeFile reads a local file path, not a URL, and the bitmap is decoded only to
                // read its size.
                mBitmap = BitmapFactory.decodeFile(imagePath);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            if(mBitmap!=null){
                int bitmapWidth = mBitmap.getWidth();
                int bitmapHeight = mBitmap.getHeight();
                // The Context must be an Activity, because it is cast to reach the WindowManager.
                WindowManager wm = ((Activity)mContext).getWindowManager();
                int screenWidth = wm.getDefaultDisplay().getWidth();
                int screenHeight = wm.getDefaultDisplay().getHeight();
                // Every branch below computes the fit-to-width ratio screenWidth / bitmapWidth,
                // and only a narrower bitmap whose height equals the screen height keeps 1.
                // Example: a 540-wide image on a 1080-wide screen gives 2.0, and a 2160-wide one
                // gives 0.5.
                result = 1;
                if(bitmapWidth>screenWidth && bitmapHeight<=screenHeight){
                    result = (float)screenWidth*1.0f/(float)bitmapWidth;
                }
                if(bitmapWidth<=screenWidth && bitmapHeight>screenHeight){
                    result = (float)screenWidth*1.0f/(float)bitmapWidth;
                }
                if(bitmapWidth<screenWidth && bitmapHeight<screenHeight){
                    result = (float)screenWidth*1.0f/(float)bitmapWidth;
                }
                if(bitmapWidth>screenWidth && bitmapHeight>screenHeight){
                    result = (float)screenWidth*1.0f/(float)bitmapWidth;
                }
                // The bitmap is recycled right away because only its dimensions were needed.
                mBitmap.recycle();
            }
        }
        return result;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_me_back:
                finish();
                break;
                case R.id.btn_signup:
                    Intent it = new Intent(LearnGuidanceDetailsActivity.this, ActivitySignUpActivity.class);
                    it.putExtra("h_id",h_id);
                    it.putExtra("title",title);
                    it.putExtra("school",school);
                    it.putExtra("address",address);
                    it.putExtra("time",time);
                    startActivity(it);
                    break;
            default:
                    break;
        }
    }
}
