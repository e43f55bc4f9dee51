/*
 * Collects a buyer's order details for one service, checks the required fields and sends them in a
 * GET request, then passes the new order id to the cashier screen. The launch intent supplies the
 * service id, price, name and image, which fill the header. Tapping pay checks eight fields, and
 * getPayData reads every input into the request. A successful response goes to processDataDzfw,
 * which opens CashierActivity half a second later. The sex picker stores its choice in pay, which
 * is sent as ma_sex.
 */
package com.zenlelia.worldbuddy.view.homepage;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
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
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.DzfwBean;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.DateTimeDialogUtil;
import com.zenlelia.worldbuddy.utils.DateTimePickDialogUtil;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.view.activity.CashierActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Request;

public class PayActivity extends Activity implements View.OnClickListener {

    private ImageView ivOrderBack;
    private ScrollView scrollView;
    private ImageView ivPhoto;
    private TextView tvContent;
    private EditText tvPeople;
    private EditText tvSex;
    private EditText tvAge;
    private EditText tvPoh;
    private EditText tvEmail;
    private EditText tvWq;
    private EditText tvJj;
    private EditText tvCount;
    private EditText tvYx;
    private LinearLayout llYjrzsj;
    private EditText tvWalletDetails;
    /**
     * The two rows shown by the sex dialog: row 0 sets pay to PAY and row 1 sets it to YAP.
     */
    private String[] sexArry = new String[]{"男", "女"};
    private EditText tvWrite;
    private RelativeLayout rlShared;
    private TextView tvPrice;
    private TextView tvPay;
    private String maID;
    private String poh;
    private String email;
    private String pTime;
    private String pDate;
    /**
     * Values stored in pay and sent as ma_sex: the first row gives 1 and the second gives 2. If
     * the dialog is never used, pay keeps its default 0 and "0" is sent.
     */
    private static final int PAY = 1;
    private static final int YAP = 2;
    private String people;
    private String techer;
    private String school;
    private LinearLayout llAge;
    private int pay;
    private String name;
    private String image;
    private String price;
    private String f_id;
    private String f_price;
    private TextView tvZfxy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first because it inflates the layout and binds tvPrice, which the
        // lines below write to. Before that call the field is still null.
        initView();

        maID = getIntent().getStringExtra("ma_id");
        price = getIntent().getStringExtra("price");
        f_id = getIntent().getStringExtra("f_id");

        // For example, a price extra of "30" gives the label "价格 : $ 30 美元". A missing extra is
        // null, and string concatenation prints it as the text null.
        tvPrice.setText("价格 : $ " + price + " 美元");
        Log.e("TAG", "maID======--->" + maID);
        Log.e("TAG", "maID======--->" + price);

        name = getIntent().getStringExtra("name");
        image = getIntent().getStringExtra("image");
        initData();
    }

    private void initData() {
        // Center-crops the image URL into ivPhoto and shows the same default drawable while
        // loading and when loading fails.
        Glide.with(getApplicationContext()).setDefaultRequestOptions(new RequestOptions().centerCrop().error(R.drawable.defaul_picdrile).placeholder(R.drawable.defaul_picdrile)).load(image).into(ivPhoto);
        tvContent.setText(name);
    }

    private void initView() {
        setContentView(R.layout.activity_pay);
        ivOrderBack = findViewById(R.id.iv_order_back);
        scrollView = findViewById(R.id.scroll_view);
        ivPhoto = findViewById(R.id.iv_photo);
        tvContent = findViewById(R.id.tv_content);
        tvPeople = findViewById(R.id.tv_people);
        tvSex = findViewById(R.id.tv_sex);
        tvAge = findViewById(R.id.tv_age);
        tvPoh = findViewById(R.id.tv_poh);
        tvWq = findViewById(R.id.tv_wq);
        tvEmail = findViewById(R.id.tv_email);
        tvJj = findViewById(R.id.tv_jj);
        tvCount = findViewById(R.id.tv_count);
        tvYx = findViewById(R.id.tv_yx);
        llYjrzsj = findViewById(R.id.ll_yjrzsj);
        tvWalletDetails = findViewById(R.id.tv_wallet_details);
        tvWrite = findViewById(R.id.tv_write);
        rlShared = findViewById(R.id.rl_shared);
        tvPrice = findViewById(R.id.tv_price);
        tvPay = findViewById(R.id.tv_pay);
        llAge = findViewById(R.id.ll_age);
        tvZfxy = findViewById(R.id.tv_zfxy);

        // Each of these views, and the back and pay buttons below, sends its taps to this
        // activity's onClick, which picks the action from the view id.
        tvEmail.setOnClickListener(this);
        tvPoh.setOnClickListener(this);
        tvSex.setOnClickListener(this);
        tvAge.setOnClickListener(this);
        llAge.setOnClickListener(this);
        tvWalletDetails.setOnClickListener(this);
        tvZfxy.setOnClickListener(this);

        llYjrzsj.setOnClickListener(this);
        ivOrderBack.setOnClickListener(this);
        tvPay.setOnClickListener(this);

        setStatusColor(R.color.fyqlcss);
    }

    public void setStatusColor(int color) {
        // FLAG_TRANSLUCENT_STATUS exists only from API 19. On older versions only the flag is
        // skipped, and the tint manager below is still set up.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        Log.e("TAG", "2");
        // The tint manager colors the area behind the status bar with the given color resource,
        // which here is R.color.fyqlcss.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        Log.e("TAG", "3");
        tintManager.setStatusBarTintEnabled(true);
        Log.e("TAG", "4");
        tintManager.setStatusBarTintResource(color);// 通知栏所需颜色
        Log.e("TAG", "5");
    }

    @TargetApi(19)
    public void setTranslucentStatus(boolean on) {
        Log.e("TAG", "6");
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // OR sets only the translucent-status bit, and AND with its complement clears only
            // that bit, so the window's other flags stay as they were.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pay:
                //  跳转支付页面 并生成订单
                //  获得参数进行判断
                String tp = tvPeople.getText().toString();
                String te = tvEmail.getText().toString();
                String to = tvPoh.getText().toString();
                String tvwq = tvWq.getText().toString();
                String tvjj = tvJj.getText().toString();
                String tvcount = tvCount.getText().toString();
                String tvyx = tvYx.getText().toString();
                String tw = tvWalletDetails.getText().toString();

                // People, email, phone, tvWq, tvJj, tvCount, tvYx and the time field must all be
                // non-empty. Age, sex and the remarks field are not checked, so they can reach the
                // request empty.
                if (!TextUtils.isEmpty(tp) && !TextUtils.isEmpty(te) && !TextUtils.isEmpty(to)
                        && !TextUtils.isEmpty(tvwq) && !TextUtils.isEmpty(tvjj) && !TextUtils.isEmpty(tvcount)
                        && !TextUtils.isEmpty(tvyx) && !TextUtils.isEmpty(tw)) {

                    getPayData();
                } else {
                    Toast.makeText(this, "请填写必填项后，再去付款", Toast.LENGTH_SHORT).show();
                }


                break;
            case R.id.tv_sex:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setSingleChoiceItems(sexArry, 0, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row index. The dialog opens with row 0 marked, but
                        // pay changes only when a row is actually tapped.
                        tvSex.setText(sexArry[which]);
                        if (which == 0) {
                            pay = PAY;
                        } else if (which == 1) {
                            pay = YAP;
                        }

                        dialog.dismiss();
                    }
                });

                builder.show();
                break;

            case R.id.tv_zfxy:
                Intent intent = new Intent(PayActivity.this, ZfxyActivity.class);
                startActivity(intent);
                break;
            // The time field and its row (ll_yjrzsj below) both open the same time picker, which
            // targets tvWalletDetails.
            case R.id.tv_wallet_details:
                showTimeDialog();
                break;
            case R.id.iv_order_back:
                finish();
                break;
            // The age row and the age field itself both open the age picker.
            case R.id.ll_age:
                showAgeDialog();
                break;
            case R.id.tv_age:
                showAgeDialog();
                break;
            case R.id.ll_yjrzsj:

                showTimeDialog();
                break;
            default:
                break;
        }
    }

    private void showTimeDialog() {
        // Builds the picker on this activity with an empty second argument and passes
        // tvWalletDetails as its target view.
        DateTimeDialogUtil dateTimePicKDialog = new DateTimeDialogUtil(PayActivity.this,
                "");
        dateTimePicKDialog.dateTimePicKDialog(tvWalletDetails);
    }

    private void showAgeDialog() {
        DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(PayActivity.this,
                "");
        // Same pattern as the time picker, but with DateTimePickDialogUtil and tvAge as the
        // target.
        dateTimePicKDialog.dateTimePicKDialog(tvAge);

    }

    private void getPayData() {
//        token
        String token = CacheUtils.getString(PayActivity.this, "token");
//        people
        people = tvPeople.getText().toString();
        tvPeople.setText(people);
//        email
        email = tvEmail.getText().toString();
        tvEmail.setText(email);
//        telephon
        poh = tvPoh.getText().toString();
        tvPoh.setText(poh);

        // The time field becomes the date parameter, and tvWrite becomes the remarks parameter.
        pTime = tvWalletDetails.getText().toString();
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

        tvWalletDetails.getText().toString();

        // f_id, token and ma_id are written into the URL string here and added again as parameters
        // below.
        String url = MyUrl.SEVERPAY_URL + "?f_id=1" + "&token=" + token + "&ma_id=" + maID;
        Log.e("TAG", "url======--->" + MyUrl.SEVERPAY_URL);
        Log.e("TAG", "people======--->" + people);
        Log.e("TAG", "email======--->" + email);
        Log.e("TAG", "techer======--->" + techer);
        Log.e("TAG", "poh======--->" + poh);
        Log.e("TAG", "school======--->" + school);
        Log.e("TAG", "pTime======--->" + pTime);
        Log.e("TAG", "pDate======--->" + pDate);
        // Parameter mapping: tvYx is sent as school, tvAge as birthday, tvJj as urgent_phone,
        // tvCount as country, tvWq as qq, and pay as ma_sex (pay 2 becomes "2"). or_price is the
        // price extra received at launch, unchanged.
        OkHttpUtils.get()
                .url(url)
                .addParams("f_id", "1")
                .addParams("token", token)
                .addParams("name", people)
                .addParams("email", email)
                .addParams("school", tvyx)
                .addParams("mobile", poh)
                .addParams("birthday", tvage)
                .addParams("urgent_phone", tvjj)
                .addParams("country", tvcount)
                .addParams("qq", tvwq)
                .addParams("ma_sex", pay + "")
                .addParams("ma_id", maID)
                .addParams("date", pTime)
                .addParams("remarks", pDate)
                .addParams("or_price", price)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // A failed request only logs and shows a toast. Tapping pay again reads
                        // the fields afresh and sends a new request.
                        Log.e("TAG", "请求失败--->" + e.getMessage());
                        Toast.makeText(PayActivity.this, "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        Toast.makeText(PayActivity.this, "订单填写上传后台服务器", Toast.LENGTH_SHORT).show();
                        Log.e("TAG", "服务购买请求成功------------------->" + response);

                        // Only a successful response reaches the parser, and the confirmation
                        // toast appears before parsing starts.
                        processDataDzfw(response);

                    }
                });
    }

    /**
     * Holds the most recently parsed order response. Only its order id is read.
     */
    private DzfwBean bean;

    // 添加订单处理
    private void processDataDzfw(String response) {
        bean = new Gson().fromJson(response, DzfwBean.class);
        // 订单号
        final String orId = bean.getData().getOr_id();
        Log.e("TAG", "订单号----->" + orId);

        // The delay runs on a new thread, so the thread that called processDataDzfw is not held up
        // by the sleep.
        new Thread() {
            @Override
            public void run() {
                try {
                    // Waits 500 ms before opening the cashier screen. If the sleep is interrupted,
                    // the catch only prints the trace and the cashier screen is not opened.
                    Thread.sleep(500);
                    Intent intent =new Intent(PayActivity.this, CashierActivity.class);
                    // The cashier screen receives the order id plus the service id, price and f_id
                    // that this screen was launched with.
                    intent.putExtra("or_id", orId);
                    intent.putExtra("f_price", f_price);
                    intent.putExtra("ma_id", maID);
                    intent.putExtra("ma_price",price);
                    intent.putExtra("f_id",f_id);
                    startActivity(intent);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }
}
