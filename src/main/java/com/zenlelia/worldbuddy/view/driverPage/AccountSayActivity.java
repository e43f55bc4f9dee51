/*
 * Screen for choosing a withdrawal method from two checkboxes and returning the choice. initView
 * loads the layout, finds the views and tints the status bar. initListener then routes the back
 * and confirm clicks to onClick and keeps the two boxes exclusive through checked-change
 * listeners. On confirm, goPay relabels the checked box and both labels are read. If either box is
 * checked, both labels go back under the zfb and wx extras with result code 34 and the screen
 * closes.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenlelia.worldbuddy.R;

public class AccountSayActivity extends Activity implements View.OnClickListener {

    private ImageView ivAasBack;
    private CheckBox zhifubaoAas;
    private CheckBox weixinAas;
    private TextView tvAasOk;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
    }

    private void initListener(){
        ivAasBack.setOnClickListener(this);
        // The checkboxes also get the shared click listener, but onClick has no branch for them.
        // Their toggling is handled only by the checked-change listeners below.
        zhifubaoAas.setOnClickListener(this);
        weixinAas.setOnClickListener(this);
        tvAasOk.setOnClickListener(this);

        zhifubaoAas.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking this box unchecks the other. That fires the other listener with
                // isChecked false, which does nothing, so the two boxes never flip each other back
                // and forth.
                if (isChecked){
                    weixinAas.setChecked(false);
                    Toast.makeText(AccountSayActivity.this, "选中状态",Toast.LENGTH_SHORT).show();

                }
            }
        });

        weixinAas.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Mirror of the listener above, with the roles of the two boxes swapped.
                if (isChecked){
                    zhifubaoAas.setChecked(false);
                    Toast.makeText(AccountSayActivity.this, "选中状态",Toast.LENGTH_SHORT).show();

                }
            }
        });

    }

    private void initView(){
        setContentView(R.layout.activity_account_say);
        ivAasBack = (ImageView) findViewById(R.id.iv_aas_back);
        zhifubaoAas = (CheckBox) findViewById(R.id.zhifubao_aas);
        weixinAas = (CheckBox) findViewById(R.id.weixin_aas);
        tvAasOk = (TextView) findViewById(R.id.tv_aas_ok);
        setStatusColor(R.color.fyqlcss);

    }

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




    @Override
    public void onClick(View v) {
        if(v==ivAasBack){

            finish();
        }else if(v==tvAasOk){
            // goPay runs first so the checked box already carries its new label when the texts are
            // read below. The unchecked box keeps whatever text it had.
            goPay();
            String zfb = zhifubaoAas.getText().toString();
            String wx=weixinAas.getText().toString();
            // the two options exclude each other, so either one being checked is a valid choice
            if(zhifubaoAas.isChecked()||weixinAas.isChecked()){
                Intent intent = new Intent();
                intent.putExtra("zfb",zfb);
                intent.putExtra("wx",wx);
                setResult(34,intent);

                Toast.makeText( this,"提现方式选择成功",Toast.LENGTH_SHORT ).show();
                finish();
            }else {
                Toast.makeText( this,"请选择提现方式",Toast.LENGTH_SHORT ).show();
            }


        }
    }

    /**
     * Relabels only the checked box, testing zhifubaoAas first. When neither box is checked
     * nothing changes, and onClick shows the prompt toast instead.
     */
    private void goPay() {

        if(zhifubaoAas.isChecked()){
            zhifubaoAas.setText("支付宝");
        }else if(weixinAas.isChecked()){
            weixinAas.setText("微信");
        }
    }

}
