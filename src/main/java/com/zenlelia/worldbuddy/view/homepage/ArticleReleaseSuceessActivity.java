package com.zenlelia.worldbuddy.view.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.utils.StatusBarTint;
import com.zenlelia.worldbuddy.view.MainActivity;

/**
 * Shown after a release (article, travel invitation, senior-brother help) was accepted by the
 * server; each caller passes "type" "2" (a release that is shown once reviewed). "完成" closes this
 * screen; "返回首页" goes back to the home tab of MainActivity, closing the screens above it.
 */
public class ArticleReleaseSuceessActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_release_back;
    private TextView tv_release_state;
    private TextView tv_release_tip;
    private Button btn_release_done;
    private Button btn_release_home;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_release_suceess);
        iv_release_back = (ImageView) findViewById(R.id.iv_release_back);
        tv_release_state = (TextView) findViewById(R.id.tv_release_state);
        tv_release_tip = (TextView) findViewById(R.id.tv_release_tip);
        btn_release_done = (Button) findViewById(R.id.btn_release_done);
        btn_release_home = (Button) findViewById(R.id.btn_release_home);
        iv_release_back.setOnClickListener(this);
        btn_release_done.setOnClickListener(this);
        btn_release_home.setOnClickListener(this);

        tv_release_state.setText("发布成功");
        tv_release_tip.setText("您发布的内容已提交，审核通过后将展示给其他用户");
        StatusBarTint.apply(this, R.color.fyqlcss);
    }

    /** Goes back to the home tab of MainActivity, closing the screens above it, and closes from. */
    public static void backToHome(Activity from) {
        // MainActivity.onNewIntent switches to the home tab when "flag" is true.
        Intent intent = new Intent(from, MainActivity.class);
        intent.putExtra("flag", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        from.startActivity(intent);
        from.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_release_back:
            case R.id.btn_release_done:
                finish();
                break;
            case R.id.btn_release_home:
                backToHome(this);
                break;
            default:
                break;
        }
    }
}
