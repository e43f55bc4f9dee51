/*
 * Shows a detail screen by passing the NewFamousDetailBean from the launching intent's
 * "FAMOUS_LIST" extra to a NewFamousDetailFragment placed in fl_famous_detail_content. The
 * fragment is added only when the bean is present and the container is still empty.
 */
package com.zenlelia.worldbuddy.view.homepage.famousbrother;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.NewFamousDetailBean;
import com.zenlelia.worldbuddy.controller.fragment.NewFamousDetailFragment;

/**
 * 新大师兄详情
 */
public class NewFamousDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private NewFamousDetailBean mNewFamousDetailBean;//传递过来的数据  Serializable
    private FrameLayout mFrameContent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_famous_detail);
        handleIntent();
        initView();
    }

    private void handleIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            mNewFamousDetailBean = (NewFamousDetailBean) intent.getSerializableExtra("FAMOUS_LIST");
        }
    }

    private void initView() {
        // The container check stops a second fragment from being added after recreation, when the
        // fragment manager has already restored the first; with no bean the container stays empty.
        if (mNewFamousDetailBean != null
                && getSupportFragmentManager().findFragmentById(R.id.fl_famous_detail_content) == null) {

            Fragment newFamousFragment = new NewFamousDetailFragment();
            Bundle bundle = new Bundle();
            //-------数据传递--------
            bundle.putSerializable("FAMOUS_LIST", mNewFamousDetailBean);//用bundle传递
            newFamousFragment.setArguments(bundle);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fl_famous_detail_content, newFamousFragment)
                    .commit();

        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
