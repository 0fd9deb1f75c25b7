/*
 * Full-screen player for a live stream, with a chat panel and a purchase shortcut. It takes the
 * live and company models as intent extras, sets up the PLVideoTextureView with streaming options
 * and the live's play URL, and loads a chat fragment built from the same models. Playback follows
 * the lifecycle: it starts in onResume, pauses in onPause and stops in onDestroy.
 */
package cn.gd40.industrial.ui.live;

import cn.gd40.industrial.R;
import cn.gd40.industrial.base.BaseActivity;
import cn.gd40.industrial.model.CompanyModel;
import cn.gd40.industrial.model.LiveModel;
import cn.gd40.industrial.ui.trade.PlaceOrderActivity_;
import cn.gd40.industrial.widgets.MediaController;

import com.gyf.immersionbar.ImmersionBar;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_live_play)
public class LivePlayActivity extends BaseActivity {

    @ViewById(R.id.mPLVideoTextureView)
    PLVideoTextureView mPLVideoTextureView;

    /**
     * Must be present: afterViews reads play_url and purchaseImage reads id without null checks.
     */
    @Extra
    LiveModel mLive;

    @Extra
    CompanyModel mCompany;

    private LiveChatFragment mLiveChatFragment;

    private MediaController mMediaController;

    @AfterViews
    public void afterViews() {
        // Light status-bar text, for the dark video area.
        ImmersionBar.with(this).statusBarDarkFont(false).init();
        AVOptions options = new AVOptions();
        options.setInteger("mediacodec", 2);
        options.setInteger("live-streaming", 1);
        options.setInteger("fast-open", 1);
        options.setInteger("open-retry-times", 5);
        options.setInteger("live-streaming", 1);
        options.setInteger("log-level", 4);
        mPLVideoTextureView.setAVOptions(options);
        mPLVideoTextureView.setDisplayAspectRatio(1);
        // The path is only set here; actual playback begins when onResume calls start.
        mPLVideoTextureView.setVideoPath(mLive.play_url);
        mPLVideoTextureView.setKeepScreenOn(true);
        loadChatFragment();
    }

    @Click
    void purchaseImage() {
        // Opens the order screen tied to this live through its id.
        PlaceOrderActivity_.intent(this).live_id(mLive.id).start();
    }

    private void loadChatFragment() {
        // The chat panel gets the same live and company extras this screen received.
        mLiveChatFragment = LiveChatFragment_.builder().mLive(mLive).mCompany(mCompany).build();
        loadRootFragment(R.id.mContainer, mLiveChatFragment);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPLVideoTextureView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after the first creation, so this call starts playback at launch as
        // well as on return.
        mPLVideoTextureView.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPLVideoTextureView.setKeepScreenOn(false);
        // Stopping playback here ends the stream when the screen is destroyed; keep-screen-on is
        // cleared first.
        mPLVideoTextureView.stopPlayback();
    }
}
