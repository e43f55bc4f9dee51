/*
 * Shows a course video with its title, play count and text, taken from intent extras, in a GSY
 * player whose cover image Glide loads. OrientationUtils handles turning the screen: it stays off
 * until the video is prepared and is switched off while the full-screen lock is on.
 * GSYVideoManager holds one current player for the whole app, so ourPlayer checks that this player
 * belongs to this activity before pause, resume, release or the sensor-driven full-screen switch
 * acts on it. Back first leaves full screen, then turns back to portrait and closes the screen.
 */
package com.zenlelia.worldbuddy.videoplay;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.zenlelia.worldbuddy.R;

/**
 * Plays one course video. The starting intent carries "playUrl" (the video), "imgUrl" (its cover),
 * "teacherN" (the title), "content" (the lecture text) and "playNum" (how often it was played).
 * The full-screen button turns the screen to landscape; back leaves full screen first.
 */
public class DetailPlayer extends AppCompatActivity {

    private StandardGSYVideoPlayer detailPlayer;
    private OrientationUtils orientationUtils;
    /**
     * Set true only when the video is prepared; until then onConfigurationChanged does not switch
     * full screen.
     */
    private boolean isPlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_player);

        String playUrl = getIntent().getStringExtra("playUrl");
        String imgUrl = getIntent().getStringExtra("imgUrl");
        String teacher = getIntent().getStringExtra("teacherN");
        String content = getIntent().getStringExtra("content");
        // The play count may come as a number or as text.
        Object playNum = getIntent().getExtras() != null ? getIntent().getExtras().get("playNum") : null;

        TextView tvBack = (TextView) findViewById(R.id.tv_detail_player_back);
        TextView tvTeacher = (TextView) findViewById(R.id.tv_detail_player_teacher);
        TextView tvNum = (TextView) findViewById(R.id.tv_detail_player_num);
        TextView tvContent = (TextView) findViewById(R.id.tv_detail_player_content);
        detailPlayer = (StandardGSYVideoPlayer) findViewById(R.id.gsy_detail_player);

        tvTeacher.setText(teacher != null ? teacher : "");
        // A number or a text is turned into text by the concatenation; with no extra the line
        // stays empty.
        tvNum.setText(playNum != null ? "播放次数：" + playNum : "");
        tvContent.setText(content != null ? content : "");
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ImageView cover = new ImageView(this);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (!TextUtils.isEmpty(imgUrl)) {
            // The default picture shows while loading and after a failed load, just as it does
            // when no cover URL was given.
            Glide.with(this).load(imgUrl)
                    .apply(new RequestOptions().placeholder(R.drawable.defaul_picdrile).error(R.drawable.defaul_picdrile))
                    .into(cover);
        } else {
            cover.setImageResource(R.drawable.defaul_picdrile);
        }

        orientationUtils = new OrientationUtils(this, detailPlayer);
        // No turning with the sensor before playing starts.
        orientationUtils.setEnable(false);

        // Rotation by the player itself is off; turning is left to orientationUtils and to this
        // screen's onConfigurationChanged.
        new GSYVideoOptionBuilder()
                .setThumbImageView(cover)
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setUrl(playUrl)
                .setCacheWithPlay(false)
                .setVideoTitle(teacher)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        orientationUtils.setEnable(true);
                        isPlay = true;
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        orientationUtils.backToProtVideo();
                    }
                })
                .setLockClickListener(new LockClickListener() {
                    @Override
                    public void onClick(View view, boolean lock) {
                        // Locking the screen also stops sensor turning, and unlocking allows it
                        // again.
                        orientationUtils.setEnable(!lock);
                    }
                })
                .build(detailPlayer);

        detailPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen is turned first, and then the full-screen copy of the player is
                // opened.
                orientationUtils.resolveByClick();
                detailPlayer.startWindowFullscreen(DetailPlayer.this, true, true);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // True when a full-screen player was open and has just been closed; in that case back does
        // nothing more.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        super.onBackPressed();
    }

    /** The player of this screen that plays now (the small one or its full-screen copy), or null. */
    private GSYBaseVideoPlayer ourPlayer() {
        // The manager's current player may belong to any screen of the app.
        GSYBaseVideoPlayer player = GSYVideoManager.instance().getCurrentPlayer();
        if (player == null) {
            return null;
        }
        Context context = player.getContext();
        // The player's context may be a wrapper around the activity, so the chain of base contexts
        // is followed until this activity is found or no wrapper is left.
        while (context instanceof ContextWrapper && context != this) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context == this ? player : null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        GSYBaseVideoPlayer player = ourPlayer();
        if (player != null) {
            // Only this screen's player is paused; a video belonging to another screen is left
            // alone.
            player.onVideoPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        GSYBaseVideoPlayer player = ourPlayer();
        if (player != null) {
            player.onVideoResume();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Turned to landscape while playing (sensor): go full screen; back to portrait: leave it.
        if (isPlay && detailPlayer != null) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                    && !detailPlayer.isIfCurrentIsFullscreen()
                    && ourPlayer() == detailPlayer) {
                detailPlayer.startWindowFullscreen(this, true, true);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                GSYVideoManager.backFromWindowFull(this);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ourPlayer() != null) {
            // Released only when the current player is this screen's, so closing this screen does
            // not stop another screen's video.
            GSYVideoManager.instance().releaseMediaPlayer();
        }
        if (orientationUtils != null) {
            // Unregisters the orientation listener as the screen ends.
            orientationUtils.releaseListener();
        }
    }
}
