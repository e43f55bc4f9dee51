/*
 * Shows the bank cards handed in by the caller as a vertical list and closes on the back arrow.
 * The list arrives as a Serializable extra under "cardlist" and goes straight to
 * MyTakeMoneyListAdapter; the activity fetches nothing itself.
 */
package com.zenlelia.worldbuddy.view.minePage;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.mineBean.CardListBean;
import com.zenlelia.worldbuddy.controller.adapter.mineAdapter.MyTakeMoneyListAdapter;

import java.util.List;

public class BankChoiceActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_back;
    private RecyclerView rl_bank;
    private List<CardListBean.DataBeanX.DataBean> items;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_choice);

        // An unchecked cast: the caller must store a List of these card beans under "cardlist",
        // and when the extra is absent null is passed to the adapter.
        items = (List<CardListBean.DataBeanX.DataBean>) getIntent().getSerializableExtra("cardlist");

        rl_bank = (RecyclerView) findViewById(R.id.rl_bank);
        iv_back = (ImageView) findViewById(R.id.iv_back);

        iv_back.setOnClickListener(this);

        rl_bank.setAdapter(new MyTakeMoneyListAdapter(BankChoiceActivity.this, items));
        rl_bank.setLayoutManager(new LinearLayoutManager(BankChoiceActivity.this, LinearLayoutManager.VERTICAL, false));


    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
