/*
 * Plays a video full screen from a remote URL or a local file path given as an Intent extra. The
 * two static helpers start the activity with an extra named "url" or "path". onCreate sets the
 * fullscreen window flag, hides the system bars, inflates the layout, hides the nav bar, binds the
 * views and then starts playback. initVideo attaches a CustomMediaController and hides the loading
 * spinner once the player is prepared.
 */
package com.zc.hsxy.teaching_center;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.util.CustomMediaController;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.R;

public class VideoPlayActivity extends BaseActivity {
    private CustomMediaController mCustomMediaController;
    VideoView mVideoView;
    ProgressBar pb;
    TextView downloadRateView, loadRateView;
    RelativeLayout rlContainer;

    /**
     * Streams from a URL; initVideo reads this extra before "path".
     */
    public static void startTargetActivity(Activity srcActivity, String url) {
        Intent intent = new Intent(srcActivity, VideoPlayActivity.class);
        intent.putExtra("url", url);
        srcActivity.startActivity(intent);
    }

    /**
     * Plays a local file; used only when no "url" extra is present.
     */
    public static void startLocalTargetActivity(Activity srcActivity, String path) {
        Intent intent = new Intent(srcActivity, VideoPlayActivity.class);
        intent.putExtra("path", path);
        srcActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        Window window = getWindow();
        window.setFlags(flag, flag);
        // Called before setContentView, so the window is already full screen when the layout is
        // inflated.
        hideBottomUIMenu();
        setContentView(R.layout.activity_video_play);
        getNavibar().setVisibility(View.GONE);
        initView();
        initVideo();
    }

    private void initView() {
        mVideoView = (VideoView) findViewById(R.id.buffer);
        pb = (ProgressBar) findViewById(R.id.probar);
        downloadRateView = (TextView) findViewById(R.id.download_rate);
        loadRateView = (TextView) findViewById(R.id.load_rate);
        rlContainer = (RelativeLayout) findViewById(R.id.rl_container);
    }

    private void initVideo() {
        String url = getIntent().getStringExtra("url");
        // "url" wins if both extras are set; if neither is set the path passed is null.
        mVideoView.setVideoPath(url != null ? url : getIntent().getStringExtra("path"));
        mCustomMediaController = new CustomMediaController(this);
        mVideoView.setMediaController(mCustomMediaController);
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The spinner stays visible from launch until the player reports it is prepared.
                pb.setVisibility(View.GONE);
            }
        });
        // VideoView records the request to play and starts once preparation completes, so start
        // can follow setVideoPath right away.
        mVideoView.start();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (mVideoView != null) {
        }
        super.onConfigurationChanged(newConfig);
    }

    protected void hideBottomUIMenu() {
        // 隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower
                                                                        // api
            View v = getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            // for new api versions.
            View decorView = getWindow().getDecorView();
            // On API 19 and later both system bars are hidden, and sticky immersive mode lets a
            // swipe show them briefly before they hide again.
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

}
