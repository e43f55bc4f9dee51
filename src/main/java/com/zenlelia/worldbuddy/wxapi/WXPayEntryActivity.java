package com.zenlelia.worldbuddy.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zenlelia.worldbuddy.R;

/**
 * WeChat payment result screen. The pay screens (CashierActivity, PayMethodActivity,
 * AuroraPayMethodActivity, TicketPayActivity) close on resume only when both static flags are
 * true: getIsPay() (a payment answer arrived) and isErrCode() (that answer was a success).
 *
 * WeChat hands its answer (a BaseResp) to onResp through IWXAPI.handleIntent; reading getIsPay()
 * hands the answer over once, so each later payment is judged by its own answer.
 *
 * WeChat pay is billing and answers unpaid here: the WeChat SDK stand-in never finds the WeChat
 * app and hands no payment answer on, so nothing is recorded and the pay screens stay open.
 */
public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    /** WeChat answer codes: success, cancelled by the user (any other code is a failure). */
    public static final int ERR_OK = 0;
    public static final int ERR_USER_CANCEL = -2;

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /** True when the last payment answer was a success. */
    private static boolean errCode = false;
    /** True once a payment answer has been received. */
    private static boolean isPay = false;

    private TextView tv_wx_pay_result;
    private Button btn_wx_pay_ok;
    private IWXAPI api;

    public static boolean isErrCode() {
        return errCode;
    }

    public static boolean getIsPay() {
        boolean answered = isPay;
        isPay = errCode = false;
        return answered;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpay_entry);
        tv_wx_pay_result = (TextView) findViewById(R.id.tv_wx_pay_result);
        btn_wx_pay_ok = (Button) findViewById(R.id.btn_wx_pay_ok);
        btn_wx_pay_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        api = WXAPIFactory.createWXAPI(this, APP_ID, false);
        api.registerApp(APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        int code = resp.errCode;
        isPay = true;
        errCode = code == ERR_OK;
        if (code == ERR_OK) {
            tv_wx_pay_result.setText("支付成功");
        } else if (code == ERR_USER_CANCEL) {
            tv_wx_pay_result.setText("支付已取消");
        } else {
            tv_wx_pay_result.setText("支付失败，请重试");
        }
    }
}
