/*
 * Supplies RongIM with user, group and group-member details fetched from the app's server. Each
 * provider starts an asynchronous request and returns at once. When the response arrives, the
 * fetched data goes into RongIM's caches or into the member callback, and null responses are
 * ignored. Avatars become a Uri, and a null avatar becomes an empty Uri.
 */
package cn.gd40.industrial.utils;

import android.net.Uri;

import cn.gd40.industrial.R;
import cn.gd40.industrial.api.ChatApi;
import cn.gd40.industrial.api.UsersApi;
import cn.gd40.industrial.base.BaseApplication_;
import cn.gd40.industrial.model.ChatGroupModel;
import cn.gd40.industrial.model.UserModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;

import com.google.gson.Gson;

import io.reactivex.Observable;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class RongCloudHelper {

    /*==================用户资料提供者==================*/
    public RongIM.UserInfoProvider mUserInfoProvider = userId ->
    {
        // Returns null straight away, so RongIM has no info for this user at first. The
        // refreshUserInfoCache call fills it in once the request succeeds; a null response leaves
        // the cache unchanged.
        Observable observable = RetrofitClient.create(UsersApi.class).getUserInfo(userId);
        RetrofitClient.subscribe(observable, new RetrofitObserver<UserModel>() {
            @Override
            public void onSuccess(UserModel user) {
                if (user == null) {
                    return;
                }
                // Uri.parse does not accept null, so a missing avatar becomes Uri.parse("")
                // instead.
                UserInfo userInfo = new UserInfo(user.id, user.name, Uri.parse(user.avatar == null ? "" : user.avatar));
                RongIM.getInstance().refreshUserInfoCache(userInfo);
                LogUtils.d("refreshUserInfoCache " + new Gson().toJson(userInfo));
            }
        });
        //异步处理
        return null;
    };


    /*==================群组资料提供者==================*/
    public RongIM.GroupInfoProvider mGroupInfoProvider = groupId ->
    {
        // Follows the same pattern as the user provider: the server response refreshes RongIM's
        // group cache when it arrives.
        Observable groupModelObservable = RetrofitClient.create(ChatApi.class).getGroupInfo(groupId);
        RetrofitClient.subscribe(groupModelObservable, new RetrofitObserver<ChatGroupModel>() {
            @Override
            public void onSuccess(ChatGroupModel chatGroupModel) {
                if (chatGroupModel == null) {
                    return;
                }
                Group groupInfo = new Group(chatGroupModel.id, chatGroupModel.name, Uri.parse(chatGroupModel.avatar == null ? "" : chatGroupModel.avatar));
                RongIM.getInstance().refreshGroupInfoCache(groupInfo);
                LogUtils.d("refreshGroupInfoCache " + new Gson().toJson(groupInfo));
            }
        });
        // Unlike the user provider, this returns a placeholder Group at once. It has the requested
        // id, the localized group_chat string as its name and an empty portrait Uri. The cache
        // entry set by the request's success handler replaces it.
        return new Group(groupId, BaseApplication_.getInstance().getString(R.string.group_chat), Uri.parse(""));
    };


    /*==================群组用户列表信息提供者==================*/
    public RongIM.IGroupMembersProvider mIGroupMembersProvider = (groupId, result) ->
    {
        // Uses the same group-info request as the group provider, so one response both refreshes
        // the group cache and supplies the member list.
        Observable groupModelObservable = RetrofitClient.create(ChatApi.class).getGroupInfo(groupId);
        RetrofitClient.subscribe(groupModelObservable, new RetrofitObserver<ChatGroupModel>() {
            @Override
            public void onSuccess(ChatGroupModel chatGroupModel) {
                if (chatGroupModel != null) {
                    Group groupInfo = new Group(chatGroupModel.id, chatGroupModel.name, Uri.parse(chatGroupModel.avatar == null ? "" : chatGroupModel.avatar));
                    RongIM.getInstance().refreshGroupInfoCache(groupInfo);
                    LogUtils.d("refreshGroupInfoCache " + new Gson().toJson(groupInfo));
                }
                // The group cache is refreshed even when the group has no members. result is never
                // called when the group, or its user list, is null or empty.
                if (chatGroupModel == null || chatGroupModel.users == null || chatGroupModel.users.isEmpty()) {
                    return;
                }
                List<UserInfo> usersInfo = new ArrayList<>();
                for (UserModel user : chatGroupModel.users) {
                    // Members are built the same way as in the user provider and keep the server's
                    // order. The callback is the only way the list reaches RongIM, since the
                    // lambda itself returns nothing.
                    UserInfo userInfo = new UserInfo(user.id, user.name, Uri.parse(user.avatar == null ? "" : user.avatar));
                    usersInfo.add(userInfo);
                }
                result.onGetGroupMembersResult(usersInfo);
                LogUtils.d("onGetGroupMembersResult " + new Gson().toJson(usersInfo));
            }
        });
    };

}
