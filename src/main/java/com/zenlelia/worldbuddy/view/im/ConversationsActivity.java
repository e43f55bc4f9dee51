/*
 * Hosts the chat library's conversation screen: it shows a title taken from the launching intent's
 * data URI, places a ConversationFragment in the rong_content container, and closes when the back
 * image is tapped.
 */
package com.zenlelia.worldbuddy.view.im;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;

import io.rong.imkit.fragment.ConversationFragment;

public class ConversationsActivity extends FragmentActivity implements View.OnClickListener{

    private ConversationFragment mFragment;
    private FragmentManager mManager;
    private ImageView iv_fr;
    private TextView name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversations);

        // The activity must be started with a data URI; if the title query parameter is absent,
        // this yields null.
        String title = getIntent().getData().getQueryParameter("title");

        name = (TextView) findViewById(R.id.name);
        try {
            name.setText(title);
        }catch (Exception e) {
            e.printStackTrace();
        }
        iv_fr = (ImageView) findViewById(R.id.iv_fr);
        iv_fr.setOnClickListener(this);

        mManager = getSupportFragmentManager();
        mFragment = new ConversationFragment();
        // A new fragment is created on each onCreate, and replace removes any fragment already in
        // the container.
        mManager.beginTransaction().replace(R.id.rong_content, mFragment).commit();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fr:
                finish();
                break;

            default:
                break;
        }
    }

}
