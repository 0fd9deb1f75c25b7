/*
 * Plays one video from mUrl. The path is set once views are bound, playback follows the activity
 * lifecycle (it starts on resume and pauses on pause), and the player is stopped on destroy. The
 * close image just finishes the screen.
 */
package cn.gd40.industrial.ui.other;

import cn.gd40.industrial.R;
import cn.gd40.industrial.base.BaseActivity;

import com.pili.pldroid.player.widget.PLVideoTextureView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 视频播放
 */
@EActivity(R.layout.activity_video_player)
public class VideoPlayerActivity extends BaseActivity {
    @Extra
    String mUrl;
    @ViewById
    PLVideoTextureView mPLVideoTextureView;

    @AfterViews
    public void afterViews() {
        // Only sets the source; playback begins in onResume, which runs after view setup.
        mPLVideoTextureView.setVideoPath(mUrl);
        mPLVideoTextureView.setKeepScreenOn(true);
    }

    @Click
    void closeImage() {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPLVideoTextureView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPLVideoTextureView.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the screen sleep again before playback is stopped.
        mPLVideoTextureView.setKeepScreenOn(false);
        mPLVideoTextureView.stopPlayback();
    }
}
