/*
 * Edits the signed-in user's profile. afterViews leaves at once for a guest; otherwise it shows
 * the cached user and refreshes it from the server. Picking an avatar previews it locally, fetches
 * a Qiniu upload token, uploads the image and stores the returned key in avatarKey. Saving posts
 * avatarKey and the edited fields, caches the returned user, signals the mine page to refresh and
 * closes. The real-name row launches the auth screen, and an OK result from it triggers another
 * profile fetch.
 */
package cn.gd40.industrial.ui.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.api.FileApi;
import cn.gd40.industrial.api.UsersApi;
import cn.gd40.industrial.base.BaseActivity;
import cn.gd40.industrial.model.UserModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.utils.GlideUtils;
import cn.gd40.industrial.utils.GsonUtils;
import cn.gd40.industrial.utils.LogUtils;
import cn.gd40.industrial.utils.LoginUtils;
import cn.gd40.industrial.utils.ToastUtils;
import cn.gd40.industrial.view.GlideEngine;

import com.google.gson.JsonObject;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.qiniu.android.storage.UploadManager;

import java.util.List;
import java.util.UUID;

import okhttp3.RequestBody;

/**
 * 个人资料
 */
public class PersonalInfoActivity extends BaseActivity {
    /**
     * Request code used when starting the real-name auth screen.
     */
    private static final int RC_REAL_NAME = 1;

    TextView baseRightText;//保存

    ImageView logoImage;//头像

    EditText nameEdit;//姓名

    EditText postEdit;//职务

    EditText emailEdit;//邮箱

    TextView realNameText;//实名认证

    /**
     * 头像Key
     */
    private String avatarKey;

    /**
     * The displayed user. It starts from the login cache and is replaced by each successful fetch
     * or save.
     */
    private UserModel mUser;

    public void afterViews() {
        setToolbarTitle(R.string.mine_home_person_profiles);

        // Returns before any view or mUser is touched, because the rest of the method needs a
        // logged-in user.
        if (!LoginUtils.isLogined()) {
            ToastUtils.showShort(R.string.please_login);
            finish();
            return;
        }

        baseRightText.setVisibility(View.VISIBLE);
        baseRightText.setText(R.string.save);

        mUser = LoginUtils.getUserInfo();
        // Cached data is shown first, so the fields are filled while the server request is still
        // running.
        showPersonalInfo();

        getPersonalInfo();
    }

    void realNameAuth() {
        // A non-zero realname means the user is already verified, matching the check in
        // showPersonalInfo.
        if (mUser.realname != 0) {
            ToastUtils.showShort(R.string.authenticated);
            return;
        }

        PersonalRealNameAuthActivity_.intent(this).startForResult(RC_REAL_NAME);
    }

    void onResult(int resultCode) {
        // Only a successful auth result triggers a refetch, which then updates the verification
        // text.
        if (RESULT_OK == resultCode) {
            getPersonalInfo();
        }
    }

    void logoLayout() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .isReturnEmpty(true)
                .selectionMode(PictureConfig.SINGLE)
                .imageEngine(GlideEngine.createGlideEngine())
                .forResult(new OnResultCallbackListener<LocalMedia>() {

                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // isReturnEmpty(true) lets the callback fire with nothing selected, hence
                        // the empty check.
                        if (result == null || result.isEmpty()) {
                            return;
                        }
                        String filePath = result.get(0).getRealPath();
                        // A random UUID prefix keeps upload keys unique even when two files share
                        // a name.
                        String fileKey = UUID.randomUUID().toString() + result.get(0).getFileName();

                        // The local file is previewed at once. avatarKey is set only later, and
                        // only if the upload succeeds.
                        GlideUtils.load(getContext(), filePath, logoImage);

                        getQiniuTokenAndUpload(filePath, fileKey);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    void baseRightText() {
        JsonObject jsonObject = new JsonObject();
        // avatarKey stays null unless an upload finished successfully before saving.
        GsonUtils.get().addNotNull(jsonObject, "avatar", avatarKey)
                .addNotNull(jsonObject, "name", nameEdit)
                .addNotNull(jsonObject, "post", postEdit)
                .addNotNull(jsonObject, "email", emailEdit);

        RequestBody requestBody = RetrofitClient.createJsonBody(jsonObject);
        mObservable = RetrofitClient.create(UsersApi.class).updateInfo(requestBody);
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<UserModel>(getContext()) {
            @Override
            public void onSuccess(UserModel data) {
                ToastUtils.showShort(R.string.operate_successfully);

                mUser = data;
                LoginUtils.setUserInfo(mUser);
                // Tells the mine main page to refresh with the new profile before this screen
                // closes.
                LiveEventBus.get("LIVE_REFRESH_MINE_MAIN").post(true);
                finish();
            }
        });
    }

    /**
     * 获取个人信息
     */
    private void getPersonalInfo() {
        // Uses the id of the user stored at login.
        mObservable = RetrofitClient.create(UsersApi.class).getUserInfo(LoginUtils.getUserInfo().id);

        RetrofitClient.subscribe(mObservable, new RetrofitObserver<UserModel>(getContext()) {
            @Override
            public void onSuccess(UserModel data) {
                mUser = data;

                LoginUtils.setUserInfo(mUser);
                LiveEventBus.get("LIVE_REFRESH_MINE_MAIN").post(true);

                showPersonalInfo();
            }
        });
    }

    private void showPersonalInfo() {
        if (mUser == null) {
            return;
        }

        GlideUtils.load(getContext(), mUser.avatar, logoImage);
        nameEdit.setText(mUser.name);
        postEdit.setText(mUser.post);
        emailEdit.setText(mUser.email);

        if (mUser.realname == 0) {
            realNameText.setText(R.string.unverified);
        } else {
            realNameText.setText(R.string.authenticated);
            // Once the user is verified, the row's compound drawables are cleared as well as the
            // text being changed.
            realNameText.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * 获取七牛token
     */
    private void getQiniuTokenAndUpload(String path, String key) {
        mObservable = RetrofitClient.create(FileApi.class).getQiniuToken();
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<String>(getContext()) {
            @Override
            public void onSuccess(String qiniuToken) {
                // Logs only whether a token arrived, not the token itself.
                LogUtils.d("QiniuToken received: " + !TextUtils.isEmpty(qiniuToken));
                if (TextUtils.isEmpty(qiniuToken)) {
                    return;
                }

                UploadManager uploadManager = new UploadManager();
                uploadManager.put(path, key, qiniuToken, (uploadedKey, info, response) -> {
                            if (info.isOK()) {
                                // The key is kept only when the upload reports success. A failed
                                // upload leaves the previous avatarKey in place.
                                avatarKey = uploadedKey;
                            }

                            LogUtils.d("key " + uploadedKey);
                            LogUtils.d("info " + info.toString());
                            LogUtils.d("response " + response);
                        },
                        null);
            }
        });
    }

}
