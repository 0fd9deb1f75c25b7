package cn.gd40.industrial.base;

import android.app.Application;
import android.content.Intent;

import cn.gd40.industrial.ui.LoginActivity_;
import cn.gd40.industrial.utils.LoginUtils;

import com.tencent.mmkv.MMKV;

import io.rong.imkit.RongIM;

import org.androidannotations.annotations.EApplication;

/**
 * Application: starts MMKV (every cache and the login live there) and the RongCloud IM kit.
 */
@EApplication
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        MMKV.initialize(this);
        RongIM.init(this);
    }

    /**
     * 清除登录信息并打开登录页
     */
    public void logoutToLogin() {
        LoginUtils.clearLoginInfo();
        RongIM.getInstance().logout();
        LoginActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
    }
}
