/*
 * Shows a purchase form for one service item whose price, name, image and f_id arrive as Intent
 * extras, posts the filled-in form to MyUrl.SEVERPAY, and then opens CashierActivity with the
 * order id from the reply. One onClick switch handles every tap: form fields open pickers that
 * write straight into the EditTexts, and the pay button checks the form before calling getPayData.
 * getPayData reads every field into one POST request, and processDataDzfw parses the reply into
 * DzfwBean before handing the order id, price and f_id on. A separate support branch checks the
 * CALL_PHONE permission before dialing, and onRequestPermissionsResult places the call once the
 * user grants it.
 */
package com.zenlelia.worldbuddy.view.Strategypage;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.DzfwBean;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.DateTimeDialogUtil;
import com.zenlelia.worldbuddy.utils.DateTimePickDialogUtil;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.view.activity.CashierActivity;
import com.zenlelia.worldbuddy.view.homepage.ZfxyActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Request;

public class StudentPayActivity extends Activity implements View.OnClickListener {
    private LinearLayout llKf;
    private ImageView ivOrderBack;
    private ScrollView scrollView;
    private ImageView ivPhoto;
    private LinearLayout llYjrzsj;
    private LinearLayout llYjrzs;
    private TextView tvContent;
    private EditText tvPeople;
    private EditText tvSex;
    private LinearLayout llAge;
    private EditText tvAge;
    private EditText tvPoh;
    private EditText tvWq;
    private EditText tvEmail;
    private EditText tvJj;
    private EditText tvCount;
    private EditText tvYx;
    private EditText tvWrite;
    private EditText tvJssj;
    private EditText tvGxxq;
    private RelativeLayout rlShared;
    private TextView tvPrice;
    private TextView tvPay;
    private TextView tvZfxy;
    private static final int YAP = 2;
    private static final int PAY = 1;
    private String name;
    private String price;
    private String poh;
    private String pTime;
    private String pDate;
    private String people;
    private String email;
    private DzfwBean bean;
    private String image;
    private String f_id;
    private EditText tvWalletDetails;
    private TextView tvTj;
    /**
     * The dialog index maps to sexCode: index 0 gives 1 and index 1 gives 2.
     */
    private String[] sexArry = {"男", "女"};
    /**
     * Sent as the "sex" parameter. It stays at the default 0 until an item is tapped in the sex
     * dialog, for example when the field was filled some other way.
     */
    private int sexCode;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView has to run before initListener and the price label, because both use views that
        // initView looks up.
        initView();
        initListener();
        //接收价格
        price = getIntent().getStringExtra("price");
        // The extra is used as received, so "1200" shows as "价格 : $ 1200 美元", and a missing extra
        // shows the text "null". The same string is sent as or_price and forwarded to the cashier.
        tvPrice.setText("价格 : $ " + price + " 美元");
        Log.e("TAG", "maID======--->" + price);
        name = getIntent().getStringExtra("name");
        image = getIntent().getStringExtra("image");
        // f_id goes out with the order request and is passed on to CashierActivity after the order
        // succeeds.
        f_id = getIntent().getStringExtra("f_id");
        Log.e("TAG", "maIDf_id======--->" + f_id);
        // Runs after name and image are read, because initData displays both.
        initData();

    }

    private void initView() {
        // setContentView must come before the findViewById calls, otherwise they return null.
        setContentView(R.layout.activity_student_pay);
        tvTj = (TextView) findViewById(R.id.tv_tj);
        ivOrderBack = (ImageView) findViewById(R.id.iv_order_back);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        ivPhoto = (ImageView) findViewById(R.id.iv_photo);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvPeople = (EditText) findViewById(R.id.tv_people);
        tvSex = (EditText) findViewById(R.id.tv_sex);
        llAge = (LinearLayout) findViewById(R.id.ll_age);
        tvAge = (EditText) findViewById(R.id.tv_age);
        tvPoh = (EditText) findViewById(R.id.tv_poh);
        tvWq = (EditText) findViewById(R.id.tv_wq);
        tvEmail = (EditText) findViewById(R.id.tv_email);
        tvJj = (EditText) findViewById(R.id.tv_jj);
        tvCount = (EditText) findViewById(R.id.tv_count);
        tvYx = (EditText) findViewById(R.id.tv_yx);
        llYjrzsj = (LinearLayout) findViewById(R.id.ll_yjrzsj);
        llYjrzs = (LinearLayout) findViewById(R.id.ll_yjrzs);
        llKf = (LinearLayout) findViewById(R.id.ll_kf);
        tvWalletDetails = (EditText) findViewById(R.id.tv_wallet_details);
        tvWrite = (EditText) findViewById(R.id.tv_write);
        tvJssj = (EditText) findViewById(R.id.tv_jssj);
        tvGxxq = (EditText) findViewById(R.id.tv_gxxq);
        rlShared = (RelativeLayout) findViewById(R.id.rl_shared);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvPay = (TextView) findViewById(R.id.tv_pay);
        tvZfxy = (TextView) findViewById(R.id.tv_zfxy);
        setStatusColor(R.color.fyqlcss);
    }
    //设置顶部状态栏颜色
    public void setStatusColor(int color) {
        // On API 19 and above the status bar is first made translucent, so the tinted view from
        // SystemBarTintManager can show behind it. Below 19 only the tint manager runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {     //锁定沉浸----透明状态栏
            setTranslucentStatus(true);
        }
        Log.e("TAG", "2");
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        Log.e("TAG", "3");
        // The tint has to be enabled before a color resource is set, otherwise no tint view is
        // drawn.
        tintManager.setStatusBarTintEnabled(true);
        Log.e("TAG", "4");
        tintManager.setStatusBarTintResource(color);//状态栏颜色
        Log.e("TAG", "5");
    }
    @TargetApi(19)
    public void setTranslucentStatus(boolean on) {
        Log.e("TAG", "6");
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            // OR sets only the translucent-status bit and keeps every other window flag.
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        } else {
            // AND with the complement clears only that bit and leaves the rest unchanged.
            winParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        // The window only applies the changed flags once the params are set back.
        win.setAttributes(winParams);
    }

    private void initListener() {
        // The switch in onClick has no case for tv_email or tv_poh, so taps on them only get
        // normal text-field behavior.
        tvEmail.setOnClickListener(this);
        tvPoh.setOnClickListener(this);
        tvSex.setOnClickListener(this);
        tvAge.setOnClickListener(this);
        // The row and its field open the same picker, so a tap anywhere on the age row works. The
        // two time rows below are wired the same way.
        llAge.setOnClickListener(this);
        tvWrite.setOnClickListener(this);
        tvJssj.setOnClickListener(this);
        llYjrzsj.setOnClickListener(this);
        llYjrzs.setOnClickListener(this);
        ivOrderBack.setOnClickListener(this);
        tvPay.setOnClickListener(this);
        tvZfxy.setOnClickListener(this);
        llKf.setOnClickListener(this);
    }

    private void initData() {
        // The error and placeholder use the same drawable, so a null or failing image URL still
        // leaves that default in ivPhoto. centerCrop fills the view's bounds.
        Glide.with(getApplicationContext()).setDefaultRequestOptions(new RequestOptions()
                .centerCrop()
                .error(R.drawable.defaul_picdrile)
                .placeholder(R.drawable.defaul_picdrile)).load(image).into(ivPhoto);
        tvContent.setText(name);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_zfxy:  //支付协议
                Intent intent = new Intent(this, ZfxyActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_pay://点击支付
                String tp = tvPeople.getText().toString();
                String age = tvAge.getText().toString();
                String sex = tvSex.getText().toString();
                String te = tvEmail.getText().toString();
                String to = tvPoh.getText().toString();
                String tvjj = tvJj.getText().toString();
                String tvcount = tvCount.getText().toString();
                String tvyx = tvYx.getText().toString();
                // Eight fields are required here. The qq field, remarks, funds, start time and end
                // time are not checked and are sent even when empty.
                if ((TextUtils.isEmpty(tp)) || (TextUtils.isEmpty(te)) || (TextUtils.isEmpty(to)) || (TextUtils.isEmpty(age)) || (TextUtils.isEmpty(tvjj)) || (TextUtils.isEmpty(tvcount)) || (TextUtils.isEmpty(tvyx)) || (TextUtils.isEmpty(sex))) {
                    Toast.makeText(this, "请填写必填项后，再去付款", Toast.LENGTH_SHORT).show();
                } else {
                    getPayData();
                }
                break;
            case R.id.iv_order_back://返回键
                finish();
                break;
            case R.id.tv_sex://性别
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // Item 0 only starts out highlighted. tvSex and sexCode change only when the user
                // taps an item, and the dialog then closes itself.
                builder.setSingleChoiceItems(sexArry, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tvSex.setText(sexArry[which]);
                        if (which==0){
                            sexCode=1;
                        }else if (which==1){
                            sexCode=2;
                        }
                        dialog.dismiss();
                    }
                });
                builder.show();
                break;
            case R.id.ll_age://年龄
                showAgeDialog();
                break;
            case R.id.tv_age:
                showAgeDialog();
                break;
            case R.id.ll_yjrzsj://入住时间
                showTimeDialog();
                break;
            case R.id.tv_write:
                showTimeDialog();
                break;
            case R.id.ll_yjrzs:
                showTimDialog();
                break;
            case R.id.tv_jssj:
                showTimDialog();
                break;
            case R.id.ll_kf:
                final AlertDialog.Builder builderKf = new AlertDialog.Builder(this);
                builderKf.setTitle("            客服电话:010-55501234");
                builderKf.setNegativeButton("     取消                ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builderKf.setPositiveButton("确认                   ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Without CALL_PHONE the call is not placed here. It happens either after
                        // a grant in onRequestPermissionsResult or not at all.
                        if (ContextCompat.checkSelfPermission(StudentPayActivity.this,
                                Manifest.permission.CALL_PHONE)
                                != PackageManager.PERMISSION_GRANTED) {

                            // This returns true after an earlier denial. In that case the user is
                            // sent to this app's system settings page instead of being asked
                            // again.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(StudentPayActivity.this,
                                    Manifest.permission.CALL_PHONE)) {
                                Toast.makeText(StudentPayActivity.this, "请授权！", Toast.LENGTH_LONG).show();
                                //跳转到应用设置界面
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            } else {

                                // No explanation needed, we can request the permission.
                                ActivityCompat.requestPermissions(StudentPayActivity.this,
                                        new String[]{Manifest.permission.CALL_PHONE},
                                        MY_PERMISSIONS_REQUEST_CALL_PHONE);
                            }
                        } else {
                            //具有权限 直接调用相关方法
                            CallPhone();
                        }
                        // The dialog is dismissed in all three branches, after the settings page
                        // is opened, the request is made or the call is started.
                        dialog.dismiss();
                    }
                });
                builderKf.show();
                break;
        }
    }

    /**
     * Shares the value 1 with PAY, but it is only compared in onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the request is interrupted. The length check avoids
        // reading index 0 in that case and places no call.
        if (requestCode == MY_PERMISSIONS_REQUEST_CALL_PHONE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            CallPhone();
        }
    }

    private void CallPhone() {
        Intent intent = new Intent();
        // ACTION_CALL dials right away without a confirmation screen and needs CALL_PHONE. Both
        // paths to this method check that grant first.
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + "010-55501234"));
        startActivity(intent);
    }

    /**
     * Writes into tvJssj, which is sent as end_time. showTimeDialog below fills tvWrite, which is
     * sent as start_time.
     */
    private void showTimDialog() {
        DateTimeDialogUtil dateTimePicKDialog = new DateTimeDialogUtil(this, "");
        dateTimePicKDialog.dateTimePicKDialog(tvJssj);
    }

    private void showTimeDialog() {
        DateTimeDialogUtil dateTimePicKDialog = new DateTimeDialogUtil(this, "");
        dateTimePicKDialog.dateTimePicKDialog(tvWrite);
    }

    private void showAgeDialog() {
        // Age uses the other helper, DateTimePickDialogUtil. Its result in tvAge is sent under the
        // "birthday" key.
        DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(this, "");
        dateTimePicKDialog.dateTimePicKDialog(tvAge);
    }


    private void getPayData() {
        // The cached login token goes with the order so the server can tie it to the user.
        String token = CacheUtils.getString(this, "token");
        // people, email, poh and pDate are kept as fields after the request. The rest are locals
        // used only to build the request.
        people = tvPeople.getText().toString();
        tvPeople.setText(people);
        email = tvEmail.getText().toString();
        tvEmail.setText(email);
        poh = tvPoh.getText().toString();
        tvPoh.setText(poh);
        pDate = tvWrite.getText().toString();
        tvWrite.setText(pDate);
        String tvage = tvAge.getText().toString();
        tvAge.setText(tvage);
        String tvwq = tvWq.getText().toString();
        tvWq.setText(tvwq);
        String tvjj = tvJj.getText().toString();
        tvJj.setText(tvjj);
        String tvcount = tvCount.getText().toString();
        tvCount.setText(tvcount);
        String tvyx = tvYx.getText().toString();
        tvYx.setText(tvyx);
        String tvgxxq = tvGxxq.getText().toString();
        tvGxxq.setText(tvgxxq);

        // Reads the same field as pDate, so start_time and the logged pDate always match.
        String tvwrite = tvWrite.getText().toString();
        String tvjssj = tvJssj.getText().toString();
        String tw = tvWalletDetails.getText().toString();//资金流水
        String url = MyUrl.SEVERPAY;
        Log.e("TAG", "url======--->" + url);
        Log.e("TAG", "people======--->" + people);
        Log.e("TAG", "email======--->" + email);
        Log.e("TAG", "poh======--->" + poh);
        // pTime is never assigned in this class, so this logs null.
        Log.e("TAG", "pTime======--->" + pTime);
        Log.e("TAG", "pDate======--->" + pDate);
        // Every parameter is form text taken as entered, except type, which is fixed at "2", and
        // sex, which is the number from the dialog. f_id and price come from the launching Intent.
        OkHttpUtils.post()
                .url(url)
                .addParams("f_id", f_id)
                .addParams("token", token)
                .addParams("name", people)
                .addParams("email", email)
                .addParams("stage", tw)     //资金
                .addParams("school", tvyx)  //学校
                .addParams("phone", poh)
                .addParams("birthday", tvage)  //年龄
                .addParams("country", tvjj) //居住的大洲
                .addParams("city", tvcount)//是哪个城市
                .addParams("qq", tvwq)                  //qq
                .addParams("sex", sexCode + "")//性别
                .addParams("type", "2")//类型
                .addParams("start_time", tvwrite)//开始时间
                .addParams("end_time", tvjssj) //结束时间
                .addParams("desc", tvgxxq)   //备注
                .addParams("or_price", price)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // A failed request only shows a toast. The form stays filled, so tapping
                        // pay again sends a new request.
                        Log.e("TAG", "请求失败--->" + e.getMessage());
                        Toast.makeText(StudentPayActivity.this, "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        // This toast appears before the reply is parsed, so it shows even when
                        // processDataDzfw then reports a failure.
                        Toast.makeText(StudentPayActivity.this, "提交订单上传服务器", Toast.LENGTH_SHORT).show();
                        Log.e("TAG", "服务购买请求成功------------------->" + response);
                        Log.e("TAG", "maIDf_id======--->" + f_id);
                        processDataDzfw(response);
                    }
                });


    }




    private void processDataDzfw(String response) {
        Gson gson = new Gson();
        // Malformed JSON is caught and treated like a reply without data, so both cases give the
        // same retry toast and stop there.
        try {
            bean = gson.fromJson(response, DzfwBean.class);
        } catch (JsonSyntaxException e) {
            bean = null;
        }
        if (bean == null || bean.getData() == null) {
            Toast.makeText(StudentPayActivity.this, "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
            return;
        }
        // or_id from the reply identifies the order for CashierActivity.
        final String orId = bean.getData().getOr_id();
        Log.e("TAG", "订单号----->" + orId);
        // The 500 ms pause runs on a separate thread so the main thread is not blocked. The
        // cashier screen is then started from that thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                    Intent intent = new Intent(StudentPayActivity.this, CashierActivity.class);
                    intent.putExtra("or_id", orId);
                    // The same price string fills both f_price and ma_price, so the cashier gets
                    // one amount under two keys.
                    intent.putExtra("f_price", price);
                    intent.putExtra("ma_price", price);
                    intent.putExtra("f_id", f_id);
                    startActivity(intent);

                } catch (InterruptedException e) {
                    // If the sleep is interrupted, only the stack trace is printed and the cashier
                    // screen does not open.
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
