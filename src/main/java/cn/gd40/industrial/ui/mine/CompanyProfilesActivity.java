/*
 * Lets the user edit the signed-in company's profile. It shows the cached company record first,
 * then refreshes it from the server. The user can pick a logo and a banner picture cropped to
 * 21:9, and each one is uploaded to Qiniu storage with a freshly fetched token. The upload
 * callbacks store the returned storage keys in logoKey and picKey, which mSave later sends along
 * with the name and intro. A successful save fetches the details again, caches them through
 * LoginUtils, posts a refresh event and closes the screen. Every request replaces the inherited
 * mObservable field.
 */
package cn.gd40.industrial.ui.mine;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.api.CompanyApi;
import cn.gd40.industrial.api.FileApi;
import cn.gd40.industrial.base.BaseActivity;
import cn.gd40.industrial.model.CompanyModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.utils.GlideUtils;
import cn.gd40.industrial.utils.GsonUtils;
import cn.gd40.industrial.utils.LogUtils;
import cn.gd40.industrial.utils.LoginUtils;
import cn.gd40.industrial.utils.ToastUtils;
import cn.gd40.industrial.view.CorpLogoView;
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

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_company_profiles)
public class CompanyProfilesActivity extends BaseActivity {

    @ViewById
    ImageView picImage;
    @ViewById
    CorpLogoView logoImage;
    @ViewById
    EditText nameEdit;
    @ViewById
    EditText descEdit;

    /**
     * Latest company record. It starts from the LoginUtils cache and is replaced by each
     * successful details fetch. It may be null, which showCompanyDetails checks for.
     */
    private CompanyModel mCompany;
    /**
     * Storage key of the last logo upload that reported OK in this screen. It stays null until
     * then.
     */
    private String logoKey;
    /**
     * Storage key of the last banner upload that reported OK in this screen. It stays null until
     * then.
     */
    private String picKey;

    @AfterViews
    public void afterViews() {
        setToolbarTitle(R.string.mine_home_company_profiles);
        mCompany = LoginUtils.getCompanyInfo();
        // The cached record is shown first so the form is filled while the fetch below is still
        // running.
        showCompanyDetails();
        getCompanyDetails(false);
    }

    /**
     * Both paths refresh the cache and post the refresh event. With isNeedFinish true, which is
     * the path after a save, the screen closes. With false, the form is redrawn from the fresh
     * record.
     */
    private void getCompanyDetails(final boolean isNeedFinish) {
        mObservable = RetrofitClient.create(CompanyApi.class).companyDetails(null);
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<CompanyModel>(getContext()) {
            @Override
            public void onSuccess(CompanyModel data) {
                mCompany = data;
                LoginUtils.setCompanyInfo(mCompany);
                // Posts true on the "LIVE_REFRESH_MINE_MAIN" channel so any listener there can
                // reload the company data.
                LiveEventBus.get("LIVE_REFRESH_MINE_MAIN").post(true);
                if (isNeedFinish) {
                    CompanyProfilesActivity.this.finish();
                } else {
                    showCompanyDetails();
                }
            }
        });
    }

    @Click
    void logoLayout() {
        // Single-image logo picker with no cropping. The local file is previewed right away,
        // before its upload has finished.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .isReturnEmpty(true)
                .selectionMode(PictureConfig.SINGLE)//单选
                .imageEngine(GlideEngine.createGlideEngine())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // With isReturnEmpty(true), confirming with nothing selected still reaches
                        // onResult, so a null or empty list just returns.
                        if (result == null || result.isEmpty()) {
                            return;
                        }
                        LocalMedia localMedia = result.get(0);
                        String path = localMedia.getRealPath();
                        // The random UUID is joined to the file name with no separator, giving the
                        // 36-character UUID text followed by a name such as "a.jpg". Each upload
                        // therefore gets a fresh name.
                        String fileName = UUID.randomUUID().toString() + result.get(0).getFileName();
                        // Passes realname != 0, the same test showCompanyDetails uses, so only the
                        // image changes while the status shown stays the same. If mCompany is
                        // null, false is passed.
                        logoImage.setLogoUrl(path).setRealStatus(mCompany != null && mCompany.realname != 0);
                        getQiniuTokenAndUpload(true, path, fileName);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    @Click
    void picImage() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .isReturnEmpty(true)
                .selectionMode(PictureConfig.SINGLE)//单选
                .imageEngine(GlideEngine.createGlideEngine())
                .isEnableCrop(true)
                .withAspectRatio(21, 9)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        if (result == null || result.isEmpty()) {
                            return;
                        }
                        LocalMedia localMedia = result.get(0);
                        // When the crop step ran, the cropped file is previewed and uploaded.
                        // Otherwise the original file is used.
                        String path = localMedia.isCut() ? localMedia.getCutPath() : localMedia.getRealPath();
                        String fileName = UUID.randomUUID().toString() + result.get(0).getFileName();
                        GlideUtils.load(getContext(), path, picImage);
                        getQiniuTokenAndUpload(false, path, fileName);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    @Click
    void mSave() {
        // The logo and pic keys are whatever the uploads have stored so far. An upload still in
        // progress, or one that failed, leaves the earlier value, which may be null.
        JsonObject jsonObject = new JsonObject();
        GsonUtils.get()
                .addNotNull(jsonObject, "name", nameEdit)
                .addNotNull(jsonObject, "intro", descEdit)
                .addNotNull(jsonObject, "logo", logoKey)
                .addNotNull(jsonObject, "pic", picKey);
        RequestBody requestBody = RetrofitClient.createJsonBody(jsonObject);
        mObservable = RetrofitClient.create(CompanyApi.class).update(requestBody);
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<Object>(getContext()) {
            @Override
            public void onSuccess(Object data) {
                ToastUtils.showShort(R.string.operate_successfully);
                // Fetches again with true, so the cache is refreshed and the event is posted
                // before the screen finishes.
                getCompanyDetails(true);
            }
        });
    }

    private void showCompanyDetails() {
        // Returns when there is neither a cached nor a fetched company, leaving the form as laid
        // out.
        if (mCompany == null) return;
        logoImage.setLogoUrl(mCompany.logo).setRealStatus(mCompany.realname != 0);
        GlideUtils.load(getContext(), mCompany.pic, picImage);
        nameEdit.setText(mCompany.name);
        descEdit.setText(mCompany.intro);
    }

    /**
     * Works in two steps. It first requests an upload token from FileApi, then calls
     * UploadManager.put with that token and the given name. An empty token skips the upload
     * without any message. The key, the info and the response are logged whatever the outcome.
     */
    private void getQiniuTokenAndUpload(final boolean isLogo, final String path, final String name) {
        mObservable = RetrofitClient.create(FileApi.class).getQiniuToken();
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<String>(getContext()) {
            @Override
            public void onSuccess(String token) {
                if (!TextUtils.isEmpty(token)) {
                    UploadManager uploadManager = new UploadManager();
                    uploadManager.put(path, name, token, (key, info, response) -> {
                        // Only a successful upload overwrites logoKey or picKey, chosen by isLogo.
                        // A failure keeps the previous key.
                        if (info.isOK()) {
                            if (isLogo) {
                                logoKey = key;
                            } else {
                                picKey = key;
                            }
                        }
                        LogUtils.d("key " + key);
                        LogUtils.d("info " + info.toString());
                        LogUtils.d("response " + response);
                    }, null);
                }
            }
        });
    }

}
