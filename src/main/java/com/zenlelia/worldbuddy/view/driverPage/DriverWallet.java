/*
 * Driver wallet screen. It fetches and shows the balance, collects an amount, an account name, an
 * account type and an account number, and submits a withdrawal after a local password check.
 * onCreate builds the views and posts the cached token to the balance endpoint; the parsed
 * d_balance is written into tvWalletNum. Name, type and number come back from three child screens
 * through onActivityResult, which routes on resultCode and keeps the name and number in uName and
 * uAccount. When a password matches, getDataWallet posts token, pwd, amount, uAccount and uName,
 * then opens billing details and closes this screen.
 */
package com.zenlelia.worldbuddy.view.driverPage;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.mineBean.DriverWalletBean;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.view.personDetailsPage.TrNameActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Request;

public class DriverWallet extends Activity implements View.OnClickListener {

    private ImageView ivWalletBack;
    private ImageView ivWalletDetails;
    private LinearLayout llPlanItem;
    private EditText tvWallet;
    private EditText tvWalletName;
    private EditText tvWalletSay;
    private EditText tvWalletDetails;
    private TextView tvWalletOk;
    private TextView tvWalletNum;
    private TextView tvRead;
    private EditText pswEdit;
    /**
     * Created on the first confirm by createFactoryResetPwdDialog and reused afterwards, so its
     * views and button listeners are bound only once.
     */
    private Dialog mFactRstPwsCheckDialog;
    private Button cancelButton;
    private Button okButton;
    private TextView tvMine;
    private LinearLayout llWalletName;
    private LinearLayout llWalletSay;
    private LinearLayout llWalletDetails;
    /**
     * Set only in onActivityResult; it stays null until the name screen returns a result.
     */
    private String uName;
    /**
     * Set only in onActivityResult, from the "account" extra, and stays null until the number
     * screen returns.
     */
    private String uAccount;
    /**
     * All six child-screen launches share this one request code; onActivityResult tells the
     * results apart by resultCode instead.
     */
    private static final int REQUEST_CODE_ACCOUNT = 0;
    private static final int TYPE = 1;
    /**
     * Filled from the dialog field when OK is tapped, before the length and hash checks, and read
     * later by getDataWallet.
     */
    private String pwd;


    //充值
    private LinearLayout llPd;
    /**
     * Amount typed in the top-up panel llPd; btn_pd copies it into tvWallet.
     */
    private EditText etPd;
    private Button btnPd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        // The balance request is sent once, after initView has found tvWalletNum, which the
        // response handler writes into.
        getDataFromWallet();

    }

    /**
     * 从网络中获取司机钱包数据
     */
    private void getDataFromWallet() {
        String url = MyUrl.WALLETMONEY;
        String token = CacheUtils.getString(DriverWallet.this, "token");
        Log.e("TAG", "司机账户余额url======--->" + url);
        OkHttpUtils.post()
                .url(url)
                .addParams("token", token)

                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "请求失败--->" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG", "司机账户余额请求成功------------------->" + response);
                        processFromDataWallet(response);
                    }
                });
    }


    //请求司机钱包返回数据
    private void processFromDataWallet(String s) {
        Gson gson = new Gson();
        // The balance arrives as a string and is shown unchanged inside the currency text: for
        // example, a d_balance of "12.50" is displayed as "￥  12.50 元".
        DriverWalletBean bean = gson.fromJson(s, DriverWalletBean.class);

        DriverWalletBean.DataBean data = bean.getData();
        String d_balance = data.getD_balance();

        tvWalletNum.setText("￥  " + d_balance + " 元");
        tvWalletNum.setTextColor(Color.YELLOW);
    }


    private void initView() {

        setContentView(R.layout.activity_driver_wallet);
        ivWalletBack = (ImageView) findViewById(R.id.iv_wallet_back);
        ivWalletDetails = (ImageView) findViewById(R.id.iv_wallet_details);
        tvMine = (TextView) findViewById(R.id.tv_mine);
        tvWalletNum = (TextView) findViewById(R.id.tv_wallet_num);
        llPlanItem = (LinearLayout) findViewById(R.id.ll_plan_item);
        tvWallet = (EditText) findViewById(R.id.tv_wallet);
        tvWalletName = (EditText) findViewById(R.id.tv_wallet_name);
        tvWalletSay = (EditText) findViewById(R.id.tv_wallet_say);
        tvWalletDetails = (EditText) findViewById(R.id.tv_wallet_details);
        tvWalletOk = (TextView) findViewById(R.id.tv_wallet_ok);
        tvRead = (TextView) findViewById(R.id.tv_read);

        llWalletName = (LinearLayout) findViewById(R.id.ll_wallet_name);
        llWalletSay = (LinearLayout) findViewById(R.id.ll_wallet_say);
        llWalletDetails = (LinearLayout) findViewById(R.id.ll_wallet_details);

        llPd = (LinearLayout) findViewById(R.id.ll_pd);
        etPd = (EditText) findViewById(R.id.et_pd);
        btnPd = (Button) findViewById(R.id.btn_pd);
        //设置监听
        ivWalletBack.setOnClickListener(this);
        tvWalletOk.setOnClickListener(this);
        // A tap on the amount field opens the top-up panel in addition to focusing the field.
        tvWallet.setOnClickListener(this);

        tvRead.setOnClickListener(this);
        // Each account row and its text field are both registered, so a tap on either one opens
        // the same child screen.
        llWalletName.setOnClickListener(this);
        tvWalletName.setOnClickListener(this);

        llWalletSay.setOnClickListener(this);
        tvWalletSay.setOnClickListener(this);

        llWalletDetails.setOnClickListener(this);
        tvWalletDetails.setOnClickListener(this);

        ivWalletDetails.setOnClickListener(this);
        btnPd.setOnClickListener(this);


        setStatusColor(R.color.fyqlcss);

    }

    /**
     * 把状态栏设为背景色
     *
     * @param color
     */
    public void setStatusColor(int color) {
        //版本判断
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true); //设置状态栏全透明
        }

        Log.e("TAG", "2");
        SystemBarTintManager tintManager = new SystemBarTintManager(this); //新建系统栏管理器，目的是为了能设置状态栏颜色
        Log.e("TAG", "3");
        tintManager.setStatusBarTintEnabled(true);  //设置状态栏   可用
        Log.e("TAG", "4");
        tintManager.setStatusBarTintResource(color); //设置状态栏颜色
        Log.e("TAG", "5");
    }

    /**
     * 设置状态栏透明
     *
     * @param on 是否透明
     */
    @TargetApi(19)
    public void setTranslucentStatus(boolean on) {
        Log.e("TAG", "6");
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();

        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;  //设置 透明 常量 为参数
        } else {
            winParams.flags &= ~bits;   //不设置透明，去掉后  正常显示
        }
        win.setAttributes(winParams);


    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_wallet_back: //返回

                finish();

                break;

            case R.id.iv_wallet_details://详情
                // Opened without expecting a result, so nothing comes back through
                // onActivityResult.
                Intent intent = new Intent(DriverWallet.this, BillingDetailsActivity.class);
                startActivity(intent);

                break;

            case R.id.tv_wallet: //充值

                // The panel stays visible until btn_pd hides it.
                llPd.setVisibility(View.VISIBLE);

                break;

            case R.id.ll_wallet_name:  //账户名字
                Intent intentName = new Intent(DriverWallet.this, TrNameActivity.class);
                // The chosen name comes back in onActivityResult with resultCode 2.
                startActivityForResult(intentName, REQUEST_CODE_ACCOUNT);

                break;

            case R.id.tv_wallet_name:
                Intent intentName2 = new Intent(DriverWallet.this, TrNameActivity.class);
                startActivityForResult(intentName2, REQUEST_CODE_ACCOUNT);
                break;

            case R.id.ll_wallet_say:           //账户类型
                // The chosen type comes back with resultCode 34 and two string extras.
                Intent intentSay = new Intent(DriverWallet.this, AccountSayActivity.class);
                startActivityForResult(intentSay, REQUEST_CODE_ACCOUNT);
                break;

            case R.id.tv_wallet_say:
                Intent intentSay2 = new Intent(DriverWallet.this, AccountSayActivity.class);
                startActivityForResult(intentSay2, REQUEST_CODE_ACCOUNT);
                break;

            case R.id.ll_wallet_details://  账户
                // The account number comes back with resultCode 33.
                Intent intentDetails = new Intent(DriverWallet.this, AccountNumberActivity.class);
                startActivityForResult(intentDetails, REQUEST_CODE_ACCOUNT);

                break;
            case R.id.tv_wallet_details://  账户
                Intent intentDetails2 = new Intent(DriverWallet.this, AccountNumberActivity.class);
                startActivityForResult(intentDetails2, REQUEST_CODE_ACCOUNT);

                break;


            case R.id.tv_wallet_ok: //确定提现
                //判断
                String money = tvWallet.getText().toString();
                String name = tvWalletName.getText().toString();
                String details = tvWalletDetails.getText().toString();
                // Amount, name and number must all be non-empty before the password dialog opens;
                // the account type field is not part of this check.
                if (!TextUtils.isEmpty(money) && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(details)) {
                    createFactoryResetPwdDialog();//提现密码

                } else {
                    Toast.makeText(DriverWallet.this, "输入内容不可以为空！", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.tv_read://申请说明

                Intent intent2 = new Intent(DriverWallet.this, PresentationNotesActivity.class);
                startActivity(intent2);

                break;

            case R.id.btn_pd: //确定充值

                // The amount field gets a "￥  " prefix before the typed text, so an entry of 50
                // becomes "￥  50". getDataWallet later sends the whole field text as money.
                tvWallet.setText("￥  "+etPd.getText().toString());
                llPd.setVisibility(View.GONE);

                break;
        }
    }

    //上传请求数据

    private void getDataWallet() {

        String url = MyUrl.DRIVERWALLET;
        Log.e("TAG", "url======--->" + url);
        String token = CacheUtils.getString(DriverWallet.this, "token");
        String wall = tvWallet.getText().toString();
        // type is sent as the fixed string "1". pwd, uName and uAccount come from fields set
        // earlier by the dialog and by onActivityResult.
        OkHttpUtils.post()
                .url(url)
                .addParams("token", token)
                .addParams("pwd", pwd)
                .addParams("type", "1")
                .addParams("money", wall)
                .addParams("account", uAccount)
                .addParams("name", uName)

                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "请求失败--->" + e.getMessage());

                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG", "上传后台提现信息请求成功------------------->" + response);
                        // The body is only logged, not parsed: reaching onResponse is enough to
                        // open billing details and finish this screen.
                        Intent intent = new Intent(DriverWallet.this,BillingDetailsActivity.class);
                        startActivity(intent);
                        finish();

                    }
                });

    }

    //  配置回传
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        //账户名字
        if (requestCode == REQUEST_CODE_ACCOUNT && resultCode == 2) {
            // resultCode 2 carries the name in the "u_name" extra; a null intent leaves both the
            // field and uName as they were.
            if (data != null) {
                uName = data.getStringExtra("u_name");
                tvWalletName.setText(uName);
            }
            //账户号
        } else if (requestCode == REQUEST_CODE_ACCOUNT && resultCode == 33) {
            // resultCode 33 carries the number in the "account" extra, stored in uAccount for the
            // withdrawal request.
            if (data != null) {
                uAccount = data.getStringExtra("account");
                tvWalletDetails.setText(uAccount);
            }

            //账户类型
        } else if (requestCode == REQUEST_CODE_ACCOUNT && resultCode == 34) {
            // resultCode 34 carries both "zfb" and "wx". The field shows zfb when it equals the
            // literal compared below, and wx otherwise.
            if (data != null) {

                String zfb = data.getStringExtra("zfb");
                String wx = data.getStringExtra("wx");

                if (zfb.equals("支付宝")) {
                    tvWalletSay.setText(zfb);
                } else {
                    tvWalletSay.setText(wx);
                }


            }
        }
    }

    //密码对话框
    private void createFactoryResetPwdDialog() {
        // The dialog is built once; later calls go straight to show with the same dialog, whose
        // field is cleared after each checked attempt.
        if (mFactRstPwsCheckDialog == null) {

            //自定义对话框
            mFactRstPwsCheckDialog = new Dialog(DriverWallet.this);
            mFactRstPwsCheckDialog.setContentView(R.layout.factory_rst_pwd_dialog);

            mFactRstPwsCheckDialog.setTitle("请输入密码:");
            // 密码输入框
            pswEdit = (EditText) mFactRstPwsCheckDialog.findViewById(R.id.FactRstDialogPsw);

            // 按钮点击返回布局控件
            cancelButton = (Button) mFactRstPwsCheckDialog.findViewById(R.id.FactRstDialogCancel);
            // 按钮点击确定布局控件
            okButton = (Button) mFactRstPwsCheckDialog.findViewById(R.id.FactRstDialogCertain);

            cancelButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View source) {
                    mFactRstPwsCheckDialog.dismiss();
                }
            });

            // Checks run in order: empty entry, length, then hash comparison. Only a match sends
            // the withdrawal.
            okButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View source) {
                    // 读取密码文本框中内容，准备与本地保存的密码哈希比较
                    pwd = pswEdit.getText().toString();

                    //获取保存的密码哈希
                    String etMima = CacheUtils.getString(DriverWallet.this, "u_pdw");

                    // The typed password is hashed by CacheUtils.hashPassword together with the
                    // cached "u_phone" value, and the result is compared with the cached "u_pdw"
                    // string.
                    if (TextUtils.isEmpty(pwd)) {
                        Toast.makeText(DriverWallet.this, "用户密码不能为空！", Toast.LENGTH_SHORT).show();
                    } else {
                        // The accepted length is 6 to 15 characters inclusive: "12345" gets the
                        // length toast, "123456" goes on to the hash check.
                        if (pwd.length() < 6 || pwd.length() > 15) {
                            Toast.makeText(DriverWallet.this, "密码长度不对", Toast.LENGTH_SHORT).show();
                        } else if (CacheUtils.hashPassword(pwd, CacheUtils.getString(DriverWallet.this, "u_phone")).equals(etMima)) {
                            //网络请求上传数据
                            getDataWallet();
                        } else {
                            // After this toast, and likewise after a length error or a successful
                            // send, the field is cleared; an empty entry leaves it as it is.
                            Toast.makeText(DriverWallet.this, "提现不成功,请确认密码", Toast.LENGTH_SHORT).show();
                        }
                        //文本框置空处理
                        pswEdit.setText(null);
                    }

                }
            });
        }
        // The branch above always creates the dialog, so this test holds on every path and the
        // dialog is shown on each confirm.
        if (mFactRstPwsCheckDialog != null) {
            mFactRstPwsCheckDialog.show();
        }
    }


}
