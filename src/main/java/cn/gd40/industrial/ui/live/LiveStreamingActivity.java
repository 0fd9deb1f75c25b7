/*
 * Pushes the device camera to the live's publish URL through the Qiniu streaming manager, shows
 * the preview, and hosts the live chat fragment. afterViews runs during onCreate and builds and
 * prepares the manager, so it exists before the first onResume. Streaming then starts on each
 * resume and stops on each pause, and the manager is released on destroy.
 */
package cn.gd40.industrial.ui.live;

import android.opengl.GLSurfaceView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.base.BaseActivity;
import cn.gd40.industrial.model.LiveModel;
import cn.gd40.industrial.utils.LogUtils;
import cn.gd40.industrial.utils.LoginUtils;

import com.gyf.immersionbar.ImmersionBar;
import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.qiniu.pili.droid.streaming.StreamingProfile;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import java.net.URISyntaxException;

/**
 * 我的直播: the camera pushed to my live's publish_url while the screen shows, and its chat room.
 */
@EActivity(R.layout.activity_live_streaming)
public class LiveStreamingActivity extends BaseActivity {
    @Extra
    LiveModel mLive;
    @ViewById
    GLSurfaceView mCameraPreviewView;

    MediaStreamingManager mStreamingManager;

    @AfterViews
    public void afterViews() {
        ImmersionBar.with(this).statusBarDarkFont(false).init();
        StreamingProfile profile = new StreamingProfile();
        try {
            // A malformed URL is only logged; setup continues with a profile that has no publish
            // URL.
            profile.setPublishUrl(mLive.publish_url);
        } catch (URISyntaxException e) {
            LogUtils.e(e);
        }
        // Uses software codecs for both video and audio, and the preview renders into
        // mCameraPreviewView.
        mStreamingManager = new MediaStreamingManager(this, mCameraPreviewView, AVCodecType.SW_VIDEO_WITH_SW_AUDIO_CODEC);
        mStreamingManager.prepare(new CameraStreamingSetting(), profile);
        // Keeps the display awake while the preview is shown; onDestroy clears this.
        mCameraPreviewView.setKeepScreenOn(true);
        // The chat fragment gets the same live and the company info read from LoginUtils at this
        // moment.
        loadRootFragment(R.id.mContainer, LiveChatFragment_.builder().mLive(mLive).mCompany(LoginUtils.getCompanyInfo()).build());
    }

    @Override
    protected void onResume() {
        super.onResume();
        mStreamingManager.resume();
        // resume comes before startStreaming, and onPause runs the reverse order, stopping the
        // stream before pausing.
        mStreamingManager.startStreaming();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mStreamingManager.stopStreaming();
        mStreamingManager.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCameraPreviewView.setKeepScreenOn(false);
        mStreamingManager.destroy();
    }
}
