package cn.gd40.industrial.ui.live;

import cn.gd40.industrial.R;
import cn.gd40.industrial.base.BaseActivity;
import cn.gd40.industrial.model.LiveModel;
import cn.gd40.industrial.utils.LoginUtils;

import com.gyf.immersionbar.ImmersionBar;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 我的直播: the stream of my own live and its chat room.
 */
@EActivity(R.layout.activity_live_streaming)
public class LiveStreamingActivity extends BaseActivity {
    @Extra
    LiveModel mLive;
    @ViewById
    PLVideoTextureView mPLVideoTextureView;

    @AfterViews
    public void afterViews() {
        ImmersionBar.with(this).statusBarDarkFont(false).init();
        mPLVideoTextureView.setVideoPath(mLive.play_url);
        mPLVideoTextureView.setKeepScreenOn(true);
        loadRootFragment(R.id.mContainer, LiveChatFragment_.builder().mLive(mLive).mCompany(LoginUtils.getCompanyInfo()).build());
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
        mPLVideoTextureView.setKeepScreenOn(false);
        mPLVideoTextureView.stopPlayback();
    }
}
