/*
 * Collects a customer's details for a purchased service, posts them to the server as an order, and
 * passes the returned order id to CashierActivity for payment. onCreate reads price, name, image
 * and f_id from the launching intent, and the order request and the cashier intent reuse these
 * fields later. All clicks go through one onClick switch. Picker dialogs fill some fields, and a
 * support dialog can place a phone call once CALL_PHONE is granted. The pay button checks the
 * required fields before getPayData posts the form, and processDataDzfw starts the cashier only
 * when the reply carries a data object.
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

public class TecherPayActivity extends Activity implements View.OnClickListener{

    private ImageView ivOrderBack;
    private ScrollView scrollView;
    private ImageView ivPhoto;
    private TextView tvContent;
    private EditText tvPeople;
    private EditText tvSex;
    private EditText tvAge;
    private EditText tvPoh;
    private EditText tvEmail;
    private EditText tvWrite;
    private String name;
    /**
     * Labels for the sex picker. The chosen index is stored in sexCode as 1 for index 0 and 2 for
     * index 1, and that number, not the label, is what the order sends.
     */
    private String[] sexArry=new String[]{"男","女"};
    private EditText tvWalletDetails;
    private EditText tvGxxq;
    private EditText tvCount;
    private RelativeLayout rlShared;
    private TextView tvPrice;
    private LinearLayout llYjrzsj;
    private LinearLayout llAge;
    private EditText tvJj;
    private EditText tvYx;
    private EditText tvWq;
    private EditText tvJssj;
    private LinearLayout llKf;
    private TextView tvPay;
    private String people;
    private String email;
    private String poh;
    private String pTime;
    private String pDate;
    private String price;
    private String image;
    /**
     * Service id taken from the launching intent. It is sent as the order's f_id and forwarded
     * unchanged to the cashier.
     */
    private String f_id;
    private DzfwBean bean;
    private static final int PAY=1;
    private static final int YAP=2;
    /**
     * Numeric sex value sent with the order. It stays 0 until an option is picked in the dialog,
     * so text typed straight into tvSex passes validation but leaves 0 here.
     */
    private int sexCode;
    private TextView tvZfxy;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult to
     * recognise the CALL_PHONE reply.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before listeners are attached and before tvPrice is written below.
        // Otherwise these calls would act on null fields.
        initView();
        initListener();
        price = getIntent().getStringExtra("price");
        tvPrice.setText("价格 : $ " + price + " 美元");
        Log.e("TAG", "maID======--->" + price);
        name = getIntent().getStringExtra("name");
        image = getIntent().getStringExtra("image");
        f_id = getIntent().getStringExtra("f_id");
        // Runs after name and image have been read from the intent, because it displays both.
        initData();
    }

    private void initView() {
        setContentView(R.layout.activity_techer_pay);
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
        tvWalletDetails = (EditText) findViewById(R.id.tv_wallet_details);
        tvWrite = (EditText) findViewById(R.id.tv_write);
        tvJssj = (EditText) findViewById(R.id.tv_jssj);
        tvGxxq = (EditText) findViewById(R.id.tv_gxxq);
        rlShared = (RelativeLayout) findViewById(R.id.rl_shared);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvPay = (TextView) findViewById(R.id.tv_pay);
        llKf = (LinearLayout) findViewById(R.id.ll_kf);
        tvZfxy = (TextView) findViewById(R.id.tv_zfxy);
        setStatusColor(R.color.fyqlcss);
    }

    /**
     * On KitKat and above the status bar is first made translucent. Then SystemBarTintManager
     * enables its tint and colours it from the given colour resource.
     */
    public void setStatusColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        Log.e("TAG", "2");
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        Log.e("TAG", "3");
        tintManager.setStatusBarTintEnabled(true);
        Log.e("TAG", "4");
        // 使用颜色资源
        tintManager.setStatusBarTintResource(color);
        Log.e("TAG", "5");

    }

    @TargetApi(19)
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
        tvEmail.setOnClickListener(this);
        tvPoh.setOnClickListener(this);
        tvSex.setOnClickListener(this);
        tvCount.setOnClickListener(this);
        llAge.setOnClickListener(this);
        tvJj.setOnClickListener(this);
        llYjrzsj.setOnClickListener(this);
        ivOrderBack.setOnClickListener(this);
        tvPay.setOnClickListener(this);
        tvZfxy.setOnClickListener(this);
        llKf.setOnClickListener(this);
    }

    private void initData() {
        // Loads the avatar from the image URL with a centre crop, showing the default user icon
        // while loading and if the load fails.
        Glide.with(getApplicationContext())
                .setDefaultRequestOptions(
                        new RequestOptions()
                                .centerCrop()
                                .error(R.drawable.icon_shade_user_48x48)
                                .placeholder(R.drawable.icon_shade_user_48x48))
                .load(image)
                .into(ivPhoto);
        tvContent.setText(name);
    }

    @Override
    public void onClick(View v) {
        // Every registered view shares this handler and is told apart by its id. Ids not listed
        // fall through without any action.
        switch (v.getId()) {
            case R.id.tv_pay:
                String tp = tvPeople.getText().toString();
                String age = tvAge.getText().toString();
                String sex = tvSex.getText().toString();
                String te = tvEmail.getText().toString();
                String to = tvPoh.getText().toString();
                String tvcount = tvCount.getText().toString();
                String tvyx = tvYx.getText().toString();
                // Only these seven fields are required. Email, phone, age, count, school and sex
                // must be non-empty, while the other form fields are sent even when blank.
                if (TextUtils.isEmpty(tp) || TextUtils.isEmpty(te) || TextUtils.isEmpty(to) || TextUtils.isEmpty(age) || TextUtils.isEmpty(tvcount) || TextUtils.isEmpty(tvyx) || TextUtils.isEmpty(sex)){
                    Toast.makeText(this, "请填写必填项后，再去付款", Toast.LENGTH_SHORT).show();
                }else {
                    getPayData();
                }
                break;
            case R.id.tv_sex://性别
                AlertDialog.Builder builder=new AlertDialog.Builder(this);
                // The picker opens with the first option checked. A tap stores both the label and
                // its numeric code, then closes the dialog.
                builder.setSingleChoiceItems(sexArry, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tvSex.setText(sexArry[which]);
                        if (which ==0){
                            sexCode = 1;
                        }else if (which ==1){
                            sexCode = 2;
                        }
                        dialog.dismiss();
                    }
                });
                builder.show();
                break;
            case R.id.tv_zfxy:
                Intent intent = new Intent(this,ZfxyActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_order_back://后退
                this.finish();
                break;
            // The age row and the count field open the same picker, which writes into tvCount. The
            // tv_jj field and the yjrzsj row both open the picker that writes into tvJj.
            case R.id.ll_age:
                showAgeDialog();
                break;
            case R.id.tv_jj:
                showTimeDialog();
                break;
            case R.id.tv_count:
                showAgeDialog();
                break;
            case R.id.ll_yjrzsj:
                showTimeDialog();
                break;
            case R.id.ll_kf://客服
                AlertDialog.Builder builderKf=new AlertDialog.Builder(this);
                builderKf.setTitle("            客服电话:000-00000000");
                builderKf.setNegativeButton("     取消                ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builderKf.setPositiveButton("确认                   ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Calls right away if CALL_PHONE is already granted. If the system says a
                        // rationale should be shown, the user is sent to this app's settings page.
                        // Otherwise the permission is requested and the call waits for
                        // onRequestPermissionsResult.
                        if (ContextCompat.checkSelfPermission(TecherPayActivity.this,
                                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(TecherPayActivity.this, Manifest.permission.CALL_PHONE)) {
                                //引导用户去设置开启权限
                                Toast.makeText(TecherPayActivity.this, "请授权！", Toast.LENGTH_LONG).show();
                                // The package URI makes the settings screen open on this app's own
                                // detail page.
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            } else {
                                //申请权限
                                ActivityCompat.requestPermissions(TecherPayActivity.this, new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
                            }
                        } else {
                            //oK 已经获得了权限
                            CallPhone();
                        }
                        // The dialog closes in every branch, including while the permission
                        // request is still pending.
                        dialog.dismiss();
                    }
                });
                builderKf.show();
                break;
        }
    }

    /**
     * Starts ACTION_CALL, which places the call directly instead of opening the dialer. This needs
     * CALL_PHONE, so it is reached only after the permission has been confirmed or just granted.
     */
    private void CallPhone() {
        // 直接拨打客服电话（ACTION_CALL）
        Intent intent = new Intent();
        intent.setAction("android.intent.action.CALL");
        intent.setData(Uri.parse("tel:000-00000000"));
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, since exactly one permission was requested. A denial
        // or an empty result array does nothing.
        if (requestCode == MY_PERMISSIONS_REQUEST_CALL_PHONE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            CallPhone();
        }
    }

    /**
     * Opens the date-time picker utility bound to tvJj, so the chosen value lands in that field.
     */
    private void showTimeDialog() {
        DateTimeDialogUtil dateTimePicKDialog = new DateTimeDialogUtil(
                this, "");
        dateTimePicKDialog.dateTimePicKDialog(tvJj);
    }

    /**
     * Opens a different picker utility bound to tvCount.
     */
    private void showAgeDialog() {
        DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
                this, "");
        dateTimePicKDialog.dateTimePicKDialog(tvCount);
    }

    /**
     * 请求支付需要的数据
     */
    private void getPayData() {
        // The cached login token goes with the order so the server can link it to the user.
        String token = CacheUtils.getString(this, "token");
        //获取填写在服务界面的数据
        people = tvPeople.getText().toString();
        tvPeople.setText(people);
        email = tvEmail.getText().toString();
        tvEmail.setText(email);
        poh = tvPoh.getText().toString();
        tvPoh.setText(poh);
        // tvWrite is read twice: pDate is only logged, while the second read, tvwrite, is sent as
        // start_time.
        pDate = tvWrite.getText().toString();
        tvWrite.setText(pDate);
        //需要加的数据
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
        String tvwrite = tvWrite.getText().toString();
        String tvjssj = tvJssj.getText().toString();
        String tw = tvWalletDetails.getText().toString();
        String url = MyUrl.SEVERPAY;
        Log.e("TAG", "url======--->" + url);
        Log.e("TAG", "people======--->" + people);
        Log.e("TAG", "email======--->" + email);
        Log.e("TAG", "poh======--->" + poh);
        Log.e("TAG", "pTime======--->" + pTime);
        Log.e("TAG", "pDate======--->" + pDate);
        // Field-to-parameter mapping: tvAge goes as birthday, tvJj as country, tvCount as city,
        // tvWq as qq, tvWalletDetails as stage and tvGxxq as desc. The type is always "1", and
        // sexCode is joined with an empty string to turn it into text.
        OkHttpUtils.post()
                .url(url)
                .addParams("f_id", f_id)
                .addParams("token", token)
                .addParams("type", "1")
                .addParams("or_price", price)
                .addParams("name", people)
                .addParams("email", email)/*邮箱*/
                .addParams("stage", tw)/*阶段*/
                .addParams("school", tvyx)/*毕业院校*/
                .addParams("phone", poh)/*电话*/
                .addParams("birthday", tvage)
                .addParams("country", tvjj)
                .addParams("city", tvcount)/*城市*/
                .addParams("qq", tvwq)/*qq*/
                .addParams("sex", sexCode + "")/*性别*/
                .addParams("start_time", tvwrite)/*开始时间*/
                .addParams("end_time", tvjssj)/*结束时间*/
                .addParams("desc", tvgxxq)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // A network failure only logs and shows a toast. Nothing is retried, and
                        // the form keeps its contents so the user can tap pay again.
                        Log.e("TAG", "请求失败--->" + e.getMessage());
                        Toast.makeText(TecherPayActivity.this, "请求失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        // Any reply that reaches here is treated as delivered. Whether the order
                        // actually succeeded is decided by processDataDzfw from the parsed body.
                        Toast.makeText(TecherPayActivity.this, "提交订单上传服务器", Toast.LENGTH_SHORT).show();
                        Log.e("TAG", "服务购买请求成功------------------->" + response);
                        processDataDzfw(response);

                    }
                });

    }

    private void processDataDzfw(String response) {
        // The reply is parsed into DzfwBean. A null bean or a missing data object ends the flow
        // with a failure toast before any order id is read.
        bean = new Gson().fromJson(response, DzfwBean.class);
        if (bean == null || bean.getData() == null) {
            Toast.makeText(TecherPayActivity.this, "订单提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
            return;
        }
        final String orId = bean.getData().getOr_id();
        Log.e("TAG", "订单号----->" + orId);
        // A background thread waits 500 ms and then starts the cashier with the order id and f_id.
        // The same price string is passed under both f_price and ma_price.
        new Thread(){
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                    Intent intent = new Intent(TecherPayActivity.this, CashierActivity.class);
                    intent.putExtra("or_id", orId);//订单号
                    intent.putExtra("f_price", price);//钱
                    intent.putExtra("ma_price", price);//钱
                    intent.putExtra("f_id", f_id);
                    startActivity(intent);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
