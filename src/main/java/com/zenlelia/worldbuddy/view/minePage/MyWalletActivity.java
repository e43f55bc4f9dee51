/*
 * Shows the user's wallet: a balance, a list of bank cards, and links to the statement, add-card
 * and withdrawal screens. onCreate binds the views and starts two independent GET requests, one
 * for the card list and one for the balance, each carrying the cached token in the query string.
 * Their callbacks parse the JSON with Gson and fill items, price and the views. The withdrawal
 * click forwards price and items as they stand at that moment, so both are null until their
 * responses arrive. The status intent extra decides whether adding a card is allowed or a notice
 * dialog appears.
 */
package com.zenlelia.worldbuddy.view.minePage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.mineBean.CardListBean;
import com.zenlelia.worldbuddy.bean.mineBean.CardPriceBean;
import com.zenlelia.worldbuddy.controller.adapter.mineAdapter.CardListAdapter;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class MyWalletActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_record;
    private TextView tv_card_add;
    private RecyclerView rl_card;
    private TextView tv_money;
    private TextView tv_price;
    /**
     * Login token read from CacheUtils once in onCreate; it goes into the card-list URL and is
     * handed to CardListAdapter.
     */
    private String token;

    /**
     * Balance payload from the last successful balance response; set only by processData.
     */
    private CardPriceBean.DataBean item;
    /**
     * Balance text shown in tv_price and passed to WithdrawDepositActivity under the key "price".
     */
    private String price;
    private int status;
    /**
     * Cards from the last card-list response; passed whole to the withdrawal screen under
     * "cardlist".
     */
    private List<CardListBean.DataBeanX.DataBean> items;
    /**
     * Last four characters of each card code, rebuilt on every card-list response.
     */
    private ArrayList<String> cardList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        // When the extra is absent, status keeps the field default 0. The switch has no effect, so
        // only the values 2 and 3 change behaviour, in the add-card click below.
        status = getIntent().getIntExtra("status",status);
        switch (status){
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
        }

        token = CacheUtils.getString(MyWalletActivity.this, "token");
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_record = (TextView) findViewById(R.id.tv_record);
        tv_record.setOnClickListener(this);
        tv_card_add = (TextView) findViewById(R.id.tv_card_add);
        tv_card_add.setOnClickListener(this);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_money.setOnClickListener(this);
        tv_price = (TextView) findViewById(R.id.tv_price);
        rl_card = (RecyclerView) findViewById(R.id.rl_card);

        //银行卡列表查询
        dataToNet();
        //账户余额查询
        dataToNetPrice();

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; tv_price and rl_card have no click listener set here, so only
        // these four ids arrive.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_record:
                Intent intent = new Intent(MyWalletActivity.this, BankStatementActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_card_add:
                //返回1代表实名认证还没通过，返回2代表未绑定银行卡，返回3表示可以绑卡
                if(status==2 || status==3){
                    // Only status 2 or 3 opens the add-card screen. Every other value, including the
                    // default 0, shows the real-name notice dialog instead.
                    Intent intentCa = new Intent(MyWalletActivity.this, AddBankCardActivity.class);
                    startActivity(intentCa);
                }else{
                    releaseDialog();
                }

                break;
            case R.id.tv_money:
                Bundle bundle = new Bundle();
                Intent in = new Intent(MyWalletActivity.this, WithdrawDepositActivity.class);
                bundle.putString("price", price);
                // The list is cast to Serializable so it can go into the Bundle; before the
                // card-list response it is null.
                bundle.putSerializable("cardlist",(Serializable) items);
                in.putExtras(bundle);
                startActivity(in);
                break;
        }
    }

    /**
     * 发布提示弹窗
     */
    private void releaseDialog() {
        // 创建对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // 设置对话框标题
        builder.setTitle("提现说明").setMessage("为了用户资金安全，用户只有在实名认证成功之后才能进行提现等相关操作!")
                // 设置确定按钮
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }

                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
            }
        }).create();
        // Both buttons have empty handlers, so either one only closes the dialog.
        builder.show();

    }

    /**
     * 联网请求数据
     */
    private void dataToNet() {
        //请求地址
        Map<String, String> map = new HashMap<>();
        // The token travels as a query parameter, and the map stays empty, so no further
        // parameters are added.
        String url = MyUrl.CARD_LIST + "?token=" + token;
        // Logs only the base address, without the token.
        Log.e("TAG", "查询卡--->" + MyUrl.CARD_LIST);
        //获取OkHttpClicent对象：get方式传参数，url是请求地址
        OkHttpUtils.get().
                url(url).
                params(map).
                build().
                //回调
                        execute(new StringCallback() {
                    //请求成功
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Any parse or view error is caught here, so a bad response leaves the
                            // card list unchanged instead of crashing the screen.
                            processDataCard(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e("TAG", "上传时间请求成功-------查询卡------------>" + response);

                    }

                    //请求失败
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "查询卡请求失败--->" + e.getMessage());
                    }
                });
    }


    /**
     * Parses the card-list JSON, stores the cards, collects their last four digits and rebinds the
     * RecyclerView.
     */
    private void processDataCard(String json) {
        Gson gson = new Gson();
        CardListBean cardListBean = gson.fromJson(json, CardListBean.class);
        items = cardListBean.getData().getData();

        cardList = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            String str = items.get(i).getCode();
            // Takes the last four characters, for example a 16-character code gives substring(12,
            // 16); a code shorter than four characters throws here, and the exception is caught in
            // onResponse.
            String s_str = str.substring(str.length() - 4, str.length());
              cardList.add(s_str);
        }
        // A new adapter and layout manager are set on every response, so a repeated call replaces
        // the whole list.
        rl_card.setAdapter(new CardListAdapter(this, items,token));
        rl_card.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

    }

    /**
     * 余额查询
     */
    private void dataToNetPrice() {
        //请求地址
        String token = CacheUtils.getString(MyWalletActivity.this, "token");
        Map<String, String> map = new HashMap<>();
        String url = MyUrl.ACCOUNTBALANCE + "?token=" + token;
        Log.e("TAG", "账户\b余额查询--->" + MyUrl.ACCOUNTBALANCE);
        //获取OkHttpClicent对象：get方式传参数，url是请求地址
        OkHttpUtils.get().
                url(url).
                params(map).
                build().
                //回调
                        execute(new StringCallback() {
                    //请求成功
                    @Override
                    public void onResponse(String response) {
                        try {
                            processData(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e("TAG", "上传时间请求成功-------账户\b余额查询------------>" + response);

                    }

                    //请求失败
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "账户\b余额查询请求失败--->" + e.getMessage());
                    }
                });
    }

    /**
     * Parses the balance JSON and shows the balance; a missing data object throws a
     * NullPointerException here, which onResponse catches.
     */
    private void processData(String json) {
        Gson gson = new Gson();
        CardPriceBean cardPriceBean = gson.fromJson(json, CardPriceBean.class);
        item = cardPriceBean.getData();
        // Kept in the field so the withdrawal click can forward the same value that is shown.
        price = item.getBalance();
        tv_price.setText(price);
    }
}
