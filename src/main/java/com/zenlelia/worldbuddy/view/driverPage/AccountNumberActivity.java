/*
 * Screen where the user types an account name and sends it back to the caller. onCreate loads the
 * layout, finds the views and tints the status bar, then routes the back and save views to one
 * shared onClick. Saving with empty text shows a toast and keeps the screen open. Otherwise the
 * text returns under the account extra with result code 33 and the screen closes. Back closes
 * without setting a result.
 */
package com.zenlelia.worldbuddy.view.driverPage;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenlelia.worldbuddy.R;

public class AccountNumberActivity extends Activity implements View.OnClickListener {

    private ImageView ivAnBack;
    private TextView tvAnSave;
    private EditText etAnName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        initView();
        initListener();

    }

    private void initView(){

        setContentView(R.layout.activity_account_number);
        ivAnBack = (ImageView) findViewById(R.id.iv_an_back);
        tvAnSave = (TextView) findViewById(R.id.tv_an_save);
        etAnName = (EditText) findViewById(R.id.et_an_name);

        setStatusColor(R.color.fyqlcss);
        Log.e( "TAG", "1" );
    }
    /**
     * Makes the status bar translucent on KitKat and later, then has SystemBarTintManager paint
     * the given color resource over the status bar area. On older versions only the tint steps
     * run.
     */
    public void setStatusColor(int colorResId){
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            //透明状态栏
            setTranslucentStatus(true);
        }
        Log.e( "TAG", "2" );
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        Log.e( "TAG", "3" );
        tintManager.setStatusBarTintEnabled(true);
        Log.e( "TAG", "4" );
        tintManager.setStatusBarTintResource(colorResId);
        Log.e( "TAG", "5" );
    }

    /**
     * Reads the window's current layout params, sets or clears only the translucent-status bit,
     * and writes them back. Without setAttributes the edited flags would not reach the window.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setTranslucentStatus(boolean on) {
        Log.e( "TAG", "6" );
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if(on){
            winParams.flags |= bits ;
        }else{
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private void initListener(){

        ivAnBack.setOnClickListener(this);
        tvAnSave.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Views are compared by identity, so only the two views registered in initListener reach a
        // branch.
        if(v==ivAnBack){

            finish();
        }else if(v==tvAnSave){

            String account = etAnName.getText().toString();
            if(account==null||"".equals(account)){
                Toast.makeText( this,"请输入内容",Toast.LENGTH_SHORT ).show();
            }else {
                Intent intent = new Intent();
                intent.putExtra("account", account);
                setResult(33,intent);
                finish();
            }
        }

    }

}
