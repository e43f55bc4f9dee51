/*
 * Shows a list of schools handed over in the launching intent and closes when its back icon is
 * tapped.
 */
package com.zenlelia.worldbuddy.view.homepage;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.ActiveScreenBean;
import com.zenlelia.worldbuddy.controller.adapter.homeAdapter.ActiveSchoolAdapter;

import java.util.List;

public class ActiveSchoolActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView iv_me_back;
    private RecyclerView rl_school;
    private ActiveSchoolAdapter activeSchoolAdapter;
    private List<ActiveScreenBean.DataBean.SchoolBean> items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list arrives as a Serializable extra under itemSchool and is cast unchecked; it is
        // read before initView because the adapter is built there from it.
        items = (List<ActiveScreenBean.DataBean.SchoolBean>) getIntent().getSerializableExtra("itemSchool");
        initView();
    }

    private void initView() {
        setContentView(R.layout.activity_active_school);
        iv_me_back = findViewById(R.id.iv_me_back);
        iv_me_back.setOnClickListener(this);
        rl_school = findViewById(R.id.rl_school);
        activeSchoolAdapter = new ActiveSchoolAdapter(this, items);
        // A vertical, non-reversed layout places the items top to bottom in list order.
        rl_school.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rl_school.setAdapter(activeSchoolAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_me_back:
                finish();
                break;
            default:
                break;
        }
    }
}
