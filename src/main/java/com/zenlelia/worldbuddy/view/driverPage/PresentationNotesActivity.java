package com.zenlelia.worldbuddy.view.driverPage;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.utils.StatusBarTint;

/**
 * "申请说明": the notes on withdrawing from the driver wallet, opened from DriverWallet. The
 * caller passes nothing and no address serves these notes, so the text is the app's own
 * (R.string.screens_presentation_notes).
 */
public class PresentationNotesActivity extends AppCompatActivity {

    private ImageView iv_notes_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_presentation_notes);
        iv_notes_back = (ImageView) findViewById(R.id.iv_notes_back);
        iv_notes_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        StatusBarTint.apply(this, R.color.fyqlcss);
    }
}
