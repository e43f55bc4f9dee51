/*
 * Lets the user rate one order on four star bars and submit the scores with a written opinion.
 * onCreate reads the order's image URL, name, price and id from the launching Intent. initView
 * fills the header from those values and tints the status bar, and initListener wires each rating
 * bar to mirror its value into a paired label. Those labels, not the bars, are what getDataFromNet
 * reads and posts with the cached token and order id when the submit text is tapped. A total score
 * of 2 or less opens a prompt dialog.
 */
package com.zenlelia.worldbuddy.view.minePage;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Request;

public class AssessmentActivity extends Activity implements View.OnClickListener {

    private ImageView ivAssessmentBack;
    private TextView tvAssessmentOlder;
    private ImageView ivAssessmentPhoto;
    private TextView tvAssessmentContent;
    private TextView tvAssessmentPrice;
    private RatingBar rbTransDetail;
    private RatingBar rbTransQuality;
    private RatingBar rbTransPrice;
    private RatingBar rbTransAssessment;
    private CheckBox ivAssessment;
    private TextView tvDetail;
    private TextView tvQuality;
    private TextView tvTransPrice;
    private TextView tvAssessment;
    private EditText edOpinion;
    /**
     * Order details from the launching Intent; getStringExtra yields null for any extra that is
     * absent.
     */
    private String img_url;
    private String f_name;
    private String or_price;
    private String or_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before initView because initView uses them to fill the photo, name and
        // price.
        img_url = getIntent().getStringExtra("img_url");
        f_name =getIntent().getStringExtra("f_name");
        or_price = getIntent().getStringExtra("or_price");
        or_id =getIntent().getStringExtra("or_id");
        // initView must run first, since initListener attaches listeners to views that initView
        // looks up.
        initView();
        initListener();
    }

    private void initView() {

        // The layout is set before the lookups below so that findViewById resolves against it.
        setContentView(R.layout.activity_assessment);

        ivAssessmentBack= (ImageView) findViewById(R.id.iv_assessment_back);
        ivAssessmentPhoto = (ImageView) findViewById(R.id.iv_assessment_photo);
        tvAssessmentContent = (TextView) findViewById(R.id.tv_assessment_content);
        tvAssessmentPrice= (TextView) findViewById(R.id.tv_assessment_price);

        rbTransDetail= (RatingBar) findViewById(R.id.rb_trans_detail);
        tvDetail = (TextView) findViewById(R.id.tv_detail);
        rbTransQuality = (RatingBar) findViewById(R.id.rb_trans_quality);
        tvQuality = (TextView) findViewById(R.id.tv_quality);
        rbTransPrice = (RatingBar) findViewById(R.id.rb_trans_price);
        tvTransPrice = (TextView) findViewById(R.id.tv_trans_price);
        rbTransAssessment= (RatingBar) findViewById(R.id.rb_trans_assessment);
        tvAssessment = (TextView) findViewById(R.id.tv_assessment);

        edOpinion = (EditText) findViewById(R.id.ed_opinion);
        ivAssessment = (CheckBox) findViewById(R.id.iv_assessment);
        tvAssessmentOlder = (TextView) findViewById(R.id.tv_assessment_older);

        // The application context ties the load to the app rather than this screen, and the same
        // drawable serves as placeholder and error image, so a slow load and a failed one look
        // alike.
        Glide.with(getApplicationContext())
                .setDefaultRequestOptions(new RequestOptions()
                        .centerCrop()
                        .error(R.drawable.icon_shade_user_48x48)
                        .placeholder(R.drawable.icon_shade_user_48x48)).load(img_url).into(ivAssessmentPhoto);
        tvAssessmentContent.setText(f_name);
        // String concatenation keeps the raw extra, e.g. or_price "12.5" shows "$ 12.5 美元", and a
        // missing extra shows "null".
        tvAssessmentPrice.setText("$ "+or_price +" 美元");
        //为匿名评价checkbox设置点击事件
      ivAssessment.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
              // Only a change to checked shows the toast; unchecking runs no code.
              if (isChecked) {
                  //选中 ，正在进行匿名评价
                  ivAssessment.setChecked(true);
                  Toast.makeText(AssessmentActivity.this, "正在进行匿名评价^_^", Toast.LENGTH_SHORT).show();
              }

          }
      });

    // Tinting runs after the layout is set, as the last step of initView.
    setStatusColor(R.color.fyqlcss);
    }
    /**
     * On API 19 and above the status bar is first made translucent, then SystemBarTintManager is
     * enabled and given the color resource to draw under it.
     */
    public void setStatusColor(int resId) {
        // API 19及以上：设置状态栏半透明
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        Log.e("TAG", "2");
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        Log.e("TAG", "3");
        tintManager.setStatusBarTintEnabled(true);
        Log.e("TAG", "4");
        tintManager.setStatusBarTintResource(resId);// 通知栏所需颜色
        Log.e("TAG", "5");

    }
    /**
     * 设置状态栏透明
     *
     * @param on
     */
    @TargetApi(19)
    public void setTranslucentStatus(boolean on){
        Log.e("TAG", "6");
        // Flag changes on the copy of the params take effect only when written back with
        // setAttributes.
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // on sets the translucent-status bit with OR; off clears just that bit with AND NOT,
        // leaving every other window flag as it was.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }


    private void initListener() {
        ivAssessmentBack.setOnClickListener(this);
        tvAssessmentOlder.setOnClickListener(this);
        // Each bar writes its float rating plus the 分 suffix into its own label, e.g. 3.5 stars
        // becomes "3.5分".
        rbTransDetail.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                tvDetail.setText(rating+"分");
            }
        });

        rbTransQuality.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                tvQuality.setText(rating+"分");
            }
        });

        rbTransPrice.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                tvTransPrice.setText(rating+"分");
            }
        });

        rbTransAssessment.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The check runs on every change, whether from the user or from code, since
                // fromUser is not tested, so each new value of 2 or below (such as 2.0, 1.5 or 0)
                // opens the dialog again.
                if (rating<=2) {
                    dialogAssess();
                }
                // The label is updated even when the dialog opens, so the low score still shows
                // and is posted.
                tvAssessment.setText(rating+"分");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow and the submit text are registered here, so no other id reaches this
        // switch.
        switch (v.getId()){
            case R.id.iv_assessment_back:
                finish();
                break;
            case R.id.tv_assessment_older:
               getDataFromNet();
                break;
        }
    }


    /**
     * The scores go out as displayed, suffix included, e.g. th_total="4.0分". Only a body whose
     * code is "000000" shows the success toast; any other body, and an error (logged), shows the
     * failure toast.
     */
    private void getDataFromNet() {
        // All values are read at tap time, so the request carries the labels and opinion text as
        // they are at that moment.
        String token = CacheUtils.getString(this, "token");
        String url =MyUrl.ORDEREVALUATE;
        String th_bewrite = tvDetail.getText().toString();
        String th_quality = tvQuality.getText().toString();
        String th_price = tvTransPrice.getText().toString();
        String th_total = tvAssessment.getText().toString();
        String th_con = edOpinion.getText().toString();
        // The POST runs asynchronously, and both callbacks use this activity as the toast context.
        OkHttpUtils
                .post()
                .url(url)
                .addParams("token", token)
                .addParams("th_bewrite",th_bewrite)
                .addParams("th_quality",th_quality)
                .addParams("th_price",th_price)
                .addParams("th_total",th_total)
                .addParams("th_con",th_con)
                .addParams("th_order",or_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "请求失败--->" + e.getMessage());
                        Toast.makeText(AssessmentActivity.this,"订单评价失败",Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG", "订单评价上传后台成功------------------->" + response);
                        // code starts empty, so a body that is not JSON or has no "code" key still
                        // reaches the toast and takes the failure branch.
                        String code = "";
                        try {
                            code = new JSONObject(response).getString("code");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Toast.makeText(AssessmentActivity.this,code.equals("000000")?"订单评价成功":"订单评价失败",Toast.LENGTH_SHORT).show();
                    }
                });

    }


    //总评分不高于2分时弹出对话框

    private void dialogAssess() {
        // Both buttons have empty handlers, and the dialog is dismissed by AlertDialog's default
        // behavior when either is pressed.
        Dialog alertDialog = new AlertDialog.Builder(this).
                setTitle("      请填写您的宝贵意见")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).
                        create();
        // The window exists once create() has run, so its parameters can be read and positioned
        // before show().
        Window dialogWindow = alertDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setAttributes(lp);

        dialogWindow.setGravity(Gravity.CENTER_VERTICAL);//可以设置显示的位置
        dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL);
        alertDialog.show();
    }


}
