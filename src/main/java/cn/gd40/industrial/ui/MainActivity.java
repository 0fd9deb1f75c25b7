/*
 * Main screen holding four root fragments switched by tab clicks, plus a button that opens an add
 * dialog. afterViews may first launch the join-company screen, then builds the fragments, shows
 * the first one and connects to RongCloud IM with the stored token when not already connected. The
 * mine tab requires a login; without one it opens LoginActivity instead.
 */
package cn.gd40.industrial.ui;

import android.text.TextUtils;

import cn.gd40.industrial.R;
import cn.gd40.industrial.base.BaseActivity;
import cn.gd40.industrial.base.BaseFragment;
import cn.gd40.industrial.ui.bbs.BbsMainFragment_;
import cn.gd40.industrial.ui.home.HomeMainFragment_;
import cn.gd40.industrial.ui.mine.MineMainFragment_;
import cn.gd40.industrial.ui.trade.TradeMainFragment_;
import cn.gd40.industrial.utils.LogUtils;
import cn.gd40.industrial.utils.LoginUtils;
import cn.gd40.industrial.utils.RongCloudHelper;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

@EActivity(R.layout.activity_main)
public class MainActivity extends BaseActivity {

    @Extra
    boolean isJoinCompany;

    private RongCloudHelper mRongCloudHelper;
    private BaseFragment[] mFragments;

    @Override
    public void afterViews() {
        if (isJoinCompany) {
            // The join-company screen is started before the tabs are built and opens on top of
            // this activity.
            JoinCompanyActivity_.intent(getContext()).start();
        }

        mFragments = new BaseFragment[4];
        mFragments[0] = HomeMainFragment_.builder().build();
        mFragments[1] = TradeMainFragment_.builder().build();
        mFragments[2] = BbsMainFragment_.builder().build();
        mFragments[3] = MineMainFragment_.builder().build();
        // Index 0 picks the home fragment as the one shown first.
        loadMultipleRootFragment(R.id.mContainer, 0, mFragments);

        loginRyIM();
    }

    @Click
    void home() {
        showHideFragment(mFragments[0]);
    }

    @Click
    void trade() {
        showHideFragment(mFragments[1]);
    }

    @Click
    void addImage() {
        MainAddDialog_.builder().build().show(getSupportFragmentManager(), "");
    }

    @Click
    void bbs() {
        showHideFragment(mFragments[2]);
    }

    @Click
    void mine() {
        // Without a login the mine tab is not shown; the login screen opens and the current tab
        // stays as it is.
        if (LoginUtils.isLogined()) {
            showHideFragment(mFragments[3]);
        } else {
            LoginActivity_.intent(getContext()).start();
        }
    }

    private void loginRyIM() {
        LogUtils.i("loginRyIM : " + LoginUtils.getRyToken());
        // Connects only when not already connected and a token is stored; an empty token skips the
        // connection without any message.
        if (RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED != RongIM.getInstance().getCurrentConnectionStatus()) {
            // 还没有连接
            if (!TextUtils.isEmpty(LoginUtils.getRyToken())) {
                LogUtils.i("loginRyIM start : " + LoginUtils.getRyToken());
                RongIM.connect(LoginUtils.getRyToken(), mConnectCallback);
            }
        }
    }

    private RongIMClient.ConnectCallback mConnectCallback = new RongIMClient.ConnectCallback() {
        @Override
        public void onSuccess(String s) {
            LogUtils.i(s);
            // The helper is created once and reused on later connections; its three providers are
            // then registered with RongIM.
            if (mRongCloudHelper == null) mRongCloudHelper = new RongCloudHelper();
            RongIM.getInstance().setUserInfoProvider(mRongCloudHelper.mUserInfoProvider, true);
            RongIM.getInstance().setGroupInfoProvider(mRongCloudHelper.mGroupInfoProvider, true);
            RongIM.getInstance().setGroupMembersProvider(mRongCloudHelper.mIGroupMembersProvider);
        }

        @Override
        public void onError(RongIMClient.ErrorCode errorCode) {
            // Errors are only logged and the connection is not retried.
            LogUtils.e("errorCode is: " + errorCode);
        }

        @Override
        public void onTokenIncorrect() {
            LogUtils.i("onTokenIncorrect");
        }
    };
}
