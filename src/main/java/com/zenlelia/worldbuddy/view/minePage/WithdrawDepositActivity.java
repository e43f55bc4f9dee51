/*
 * Withdrawal form. It takes the balance ("price") and a card list ("cardlist") from the starting
 * intent, lets the user pick a card in BankChoiceActivity, and accepts an amount typed in or
 * filled from the whole balance. After a confirm dialog, it POSTs the amount and card to
 * APPLYEXPRESS. card_id is set only by the chooser's result, and the confirm button refuses to
 * continue until both the amount and card_id are non-empty. The server's response code decides
 * whether the screen closes or shows a message.
 */
package com.zenlelia.worldbuddy.view.minePage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.mineBean.CardListBean;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.view.levelcity.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

public class WithdrawDepositActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_price_total;//零钱总额
    private TextView edt_bank;//银行卡号
    private TextView tv_choice_bank;//选择银行卡
    private TextView tv_take_money;//全部提现
    private EditText edt_price;//选择提现价格
    private Button btn_sure;//确定
    /**
     * The balance string from the "price" extra. It is shown in the label, copied into the amount
     * field by the take-all button, and forwarded to the bank chooser.
     */
    private String price;
    private List<CardListBean.DataBeanX.DataBean> items;
    /**
     * The amount text read when confirm is tapped. It is used only for the emptiness check;
     * dataToNet reads edt_price again when it sends.
     */
    private String choicePrice;
    /**
     * The request code for the bank chooser. onActivityResult also requires the result code 400
     * before it reads the choice.
     */
    private static final int REQUEST_CODE2 = 500;
    private String bankCode;
    private String bank;
    /**
     * Set only from the chooser's result. It stays null until a card is picked, and that blocks
     * confirmation.
     */
    private String card_id;
    private ImageView img_bank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        price = getIntent().getStringExtra("price");
        initView();
        initData();
    }

    private void initData() {
        // If the "price" extra is absent, price is null and the concatenation shows the text
        // "null".
        tv_price_total.setText("当前零钱"+price+"元，");
    }

    private void initView() {
        setContentView(R.layout.activity_withdraw_deposit);
        img_bank = (ImageView) findViewById(R.id.img_bank);
        edt_bank = (TextView) findViewById(R.id.edt_bank);
        edt_bank.setOnClickListener(this);
        tv_choice_bank = (TextView) findViewById(R.id.tv_choice_bank);
        tv_choice_bank.setOnClickListener(this);
        tv_take_money = (TextView) findViewById(R.id.tv_take_money);
        tv_take_money.setOnClickListener(this);
        tv_price_total = (TextView) findViewById(R.id.tv_price_total);
        edt_price = (EditText) findViewById(R.id.edt_price);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(this);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
    }

    private void releaseDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("发布")
                .setMessage("信息填写完毕确认提现？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                       // The request is sent only after the user confirms in this dialog.
                       dataToNet();
                   }
               })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                    }
                });
        AlertDialog dialog = builder.create();
        builder.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_sure:
                choicePrice = edt_price.getText().toString();
                // Checks run in order: the amount first, then the card. Only zero-length text is
                // rejected, so an amount made of spaces passes.
                if(TextUtils.isEmpty(choicePrice)){
                    ToastUtil.showToast(WithdrawDepositActivity.this,"请填写价格！");
                }else if(TextUtils.isEmpty(card_id)){
                    ToastUtil.showToast(WithdrawDepositActivity.this,"请选择银行卡！");
                }else{
                    releaseDialog();
                }
                break;
            case R.id.tv_choice_bank:
                // The card list is read from this screen's own intent on each tap and forwarded
                // with the balance to the chooser.
                items = (List<CardListBean.DataBeanX.DataBean>) getIntent().getSerializableExtra("cardlist");
                Bundle bundle = new Bundle();
                Intent intent = new Intent(this,BankChoiceActivity.class);
                bundle.putString("price",price);
                bundle.putSerializable("cardlist", (Serializable) items);
                intent.putExtras(bundle);
                startActivityForResult(intent,REQUEST_CODE2);
                break;
            case R.id.tv_take_money:
                // Copies the balance text exactly as received into the amount field.
                edt_price.setText(price);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code 500 and the result code 400 must match before the returned extras
        // are read.
        if (requestCode == REQUEST_CODE2 && resultCode == 400) {
                bankCode = data.getStringExtra("bankCode");
                bank = data.getStringExtra("bank");
                card_id = data.getStringExtra("card_id");
                System.out.println("--codeMsg-->>"+bankCode+"card_id"+card_id);
                edt_bank.setText(bankCode);
                // The bank name chooses the logo; a name not in this chain leaves the previous
                // image unchanged.
                if(bank.equals("招商银行")) {
                    img_bank.setBackgroundResource(R.drawable.gsyh_img);
                }else if(bank.equals("兴业银行")){
                    img_bank.setBackgroundResource(R.drawable.xyyh_img);
                }else if(bank.equals("浦发银行")){
                    img_bank.setBackgroundResource(R.drawable.pfyh_img);
                }else if(bank.equals("中国银行")){
                    img_bank.setBackgroundResource(R.drawable.zgyh_img);
                }else if(bank.equals("中国建设银行")){
                    img_bank.setBackgroundResource(R.drawable.jsyh_img);
                }else if(bank.equals("中国工商银行")){
                    img_bank.setBackgroundResource(R.drawable.gsyh_img);
                }else if(bank.equals("民生银行")){
                    img_bank.setBackgroundResource(R.drawable.msyh_img);
                }else if(bank.equals("中国农业银行")){
                    img_bank.setBackgroundResource(R.drawable.nyyh_img);
                }else if(bank.equals("中国交通银行")){
                    img_bank.setBackgroundResource(R.drawable.jtyh);
                }
        }
    }

    private void dataToNet() {
        String token = CacheUtils.getString(this, "token");
        Map<String, String> map = new HashMap<>();
        // The token goes both in the form body and in the query string. money is the typed text
        // sent as it is, with no parsing. card_id comes from the chooser.
        map.put("token",token);
        map.put("money",edt_price.getText().toString());
        map.put("card_id",card_id);
        String url = MyUrl.APPLYEXPRESS+"?token="+token;
        Log.e("TAG", "申请提现--->" + MyUrl.APPLYEXPRESS);
        OkHttpUtils
                .post()
                .url(url)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject j = new JSONObject(response);
                            // The code is read as an int. 200 shows a toast and closes the screen,
                            // 400 shows the server's "message", and any other code shows a failure toast.
                            int code = j.getInt("code");
                            if (code == 200) {
                                ToastUtil.showToast(WithdrawDepositActivity.this, "提交成功");
                                finish();
                            } else if (code == 400) {
                                String msg = j.getString("message");
                                ToastUtil.showToast(WithdrawDepositActivity.this, msg);
                            } else {
                                ToastUtil.showToast(WithdrawDepositActivity.this, "提交失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast(WithdrawDepositActivity.this, "提交失败");
                        }
                        Log.e("TAG", "上传时间请求成功-------申请提现------------>" + response);
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "申请提现请求失败--->" + e.getMessage());
                    }
                });
    }
}
