/*
 * Lets the user pick a party type from a four-column grid, add custom types through a dialog, and
 * return the choice. A fixed list of seven labels is copied into the mutable arrList, which backs
 * AppointItemAdapter. The adapter's single-item listener stores the tapped label in type, and the
 * dialog appends new labels to the same list. "Sure" returns type under result code 400.
 */
package com.zenlelia.worldbuddy.view.homepage;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.controller.adapter.homeAdapter.AppointItemAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PartyStateActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView tv_sure, iv_plan_back;
    private List<String> list;
    private RecyclerView rl_state;
    private AppointItemAdapter appointItemAdapter;
    /**
     * Raw list backing the adapter. It must be a growable copy, because the Arrays.asList list
     * built in onCreate is fixed-size and its add would throw.
     */
    List arrList;
    private Button btn_create, btn_sure;
    private Dialog dialog;
    private EditText edt_name;
    /**
     * Stays null until an item is tapped, and "sure" returns it as it is.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = new ArrayList<>();
        list = Arrays.asList("睡衣趴", "校友趴", "老乡趴", "化妆舞会", "单身趴", "鸡尾酒会", "海滩趴");
        initView();
    }

    private void initView() {
        setContentView(R.layout.activity_party_state);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(this);
        iv_plan_back = (TextView) findViewById(R.id.iv_plan_back);
        iv_plan_back.setOnClickListener(this);
        btn_create = (Button) findViewById(R.id.btn_create);
        btn_create.setOnClickListener(this);

        rl_state = (RecyclerView) findViewById(R.id.rl_state);

        arrList = new ArrayList<>(list);
        appointItemAdapter = new AppointItemAdapter(getApplicationContext(), arrList, arrList);
        rl_state.setAdapter(appointItemAdapter);
        rl_state.setLayoutManager(new GridLayoutManager(this, 4));//设置布局

         /*单选点击*/
        appointItemAdapter.setOnSingleItemClickListener(new AppointItemAdapter.OnSingleItemClickListener() {
            @Override
            public void onItemClick(View view, int position, boolean states) {
                // Looks up the label by position in arrList, so labels added through the dialog
                // can be selected too.
                type = (String) arrList.get(position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sure:
                // Reuses the launching intent as the result intent, so its original extras travel
                // back along with "type".
                Intent intent = getIntent();
                intent.putExtra("type", type);
                Log.e("TAG", "code---------" + type);
                setResult(400, intent);
                finish();
                break;
            case R.id.iv_plan_back:
                finish();
                break;
            case R.id.btn_create:
                showListDialog();
                break;

            default:
                break;
        }
    }

    private void showListDialog() {
        dialog = new Dialog(this);
        //去掉dialog的标题，必须在setContentView()之前，否则报错：AndroidRuntimeException: requestFeature() must be called before adding content
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.edit_layout, null);
        edt_name = (EditText) dialogView.findViewById(R.id.edt_name);
        btn_sure = (Button) dialogView.findViewById(R.id.btn_sure);
        dialog.setContentView(dialogView);
        //调整dialog背景大小
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.show();
        window.setAttributes(lp);


        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Appends the text as the last grid cell, even if it is empty or a duplicate, and
                // refreshes the whole grid; a new dialog is built on every btn_create tap.
                arrList.add(edt_name.getText().toString());
                appointItemAdapter.notifyDataSetChanged();
                dialog.dismiss();

            }
        });
    }
}
