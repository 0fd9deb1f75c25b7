/*
 * Turns the logged-in user from LoginUtils into a RongIM UserInfo, or returns null when nobody is
 * logged in.
 */
package cn.gd40.industrial.utils;

import android.net.Uri;

import cn.gd40.industrial.model.UserModel;

import io.rong.imlib.model.UserInfo;

public class RongIMUtils {

    /**
     * 获取当前登录用户的融云用户信息
     *
     * @return 未登录时为null
     */
    public static UserInfo getUserInfo() {
        UserModel userModel = LoginUtils.getUserInfo();
        if (userModel == null) {
            return null;
        }
        return new UserInfo(userModel.id, userModel.name, Uri.parse(userModel.avatar));
    }
}
