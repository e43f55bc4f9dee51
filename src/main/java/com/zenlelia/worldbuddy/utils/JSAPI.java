/*
 * Native methods exposed to a WebView's JavaScript. showInfoFromJs turns a JSON array of payment
 * data into intent extras and opens CashierActivity from the Activity set with setActivity. One
 * shared instance is created lazily on the first request for it.
 */
package com.zenlelia.worldbuddy.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.zenlelia.worldbuddy.view.activity.CashierActivity;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 供js调用的本地方法
 *  1.该方法必须是public类型
 *  2.在方法上面必须添加一个注解  @JavascriptInterface
 * */
public class JSAPI  {

    private static JSAPI mjs;

    private Activity mActivity;

    private Handler mHandler;



    private int action;


    private Intent intent;

    private int pixNum;   //像素的数值

    private String mMoney;//支付的金额

    private String mDiscrib;//描述

    private File mCameraFile;



    public static JSAPI getInctance() {
        if (mjs == null) {
            mjs = new JSAPI();
        }
        return mjs;
    }

    private JSAPI() {
    }



    /**
     * A null activity clears the previous one so it can be released.
     */
    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    @JavascriptInterface
    public void setFileChooser(int action) {
        this.action = action;
    }

    /**
     * Parses the string as a JSON array and throws JSONException back to the bridge if it is not
     * one. Keys from later elements overwrite earlier ones and empty values are skipped, so
     * [{"or_id":"A","f_price":"10"},{"or_id":"B"}] yields or_id B and f_price 10. An empty array
     * still opens CashierActivity, with no extras.
     */
    @JavascriptInterface
    public void showInfoFromJs(String name) throws JSONException {
        // Without an Activity there is nothing to start from, so the call is dropped silently.
        if (mActivity == null) {
            return;
        }

        JSONArray jsonArray = new JSONArray(name);
        Intent intent = new Intent(mActivity, CashierActivity.class);
        for (int i = 0; i < jsonArray.length(); i++) {
             String or_id = jsonArray.optJSONObject(i).optString("or_id");
             String f_price = jsonArray.optJSONObject(i).optString("f_price");
             String ma_price = jsonArray.optJSONObject(i).optString("ma_price");
             String f_id = jsonArray.optJSONObject(i).optString("f_id");
            if (!TextUtils.isEmpty(or_id)){
                intent.putExtra("or_id",or_id);
            }
            if (!TextUtils.isEmpty(f_price)){
                intent.putExtra("f_price",f_price);
            }
            if (!TextUtils.isEmpty(ma_price)){
                intent.putExtra("ma_price",ma_price);
            }
            if (!TextUtils.isEmpty(f_id)){
                intent.putExtra("f_id",f_id);
            }
        }
        //打开支付的界面
        mActivity.startActivity(intent);
    }
}
