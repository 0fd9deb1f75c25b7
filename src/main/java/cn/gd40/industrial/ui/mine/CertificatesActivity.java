/*
 * Lists the current company's certificate images in a grid, lets the user preview or delete one,
 * and uploads newly picked images. afterViews sets up the adapter and loads the list.
 * Pull-to-refresh, a successful delete and a successful add all call getList, so the grid reloads
 * from the server instead of being edited locally. Uploading runs in three steps: the gallery
 * picker hands its selection to onResultListener, getQiniuTokenAndUpload fetches a token and puts
 * each file to storage, and addCerts registers the stored keys. Each request is stored in the
 * inherited mObservable, replacing the previous one.
 */
package cn.gd40.industrial.ui.mine;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.adapters.ImagesBaseAdapter;
import cn.gd40.industrial.api.CompanyApi;
import cn.gd40.industrial.api.FileApi;
import cn.gd40.industrial.base.BaseActivity;
import cn.gd40.industrial.model.ImagesBaseModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.utils.LogUtils;
import cn.gd40.industrial.utils.LoginUtils;
import cn.gd40.industrial.utils.ResourcesUtils;
import cn.gd40.industrial.view.GlideEngine;
import cn.gd40.industrial.widgets.GridItemDecoration;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.RequestBody;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 企业证书: list, upload (through Qiniu) and delete the company's certificates.
 */
@EActivity(R.layout.activity_certificates)
public class CertificatesActivity extends BaseActivity {
    @ViewById
    SmartRefreshLayout mSmartRefreshLayout;
    @ViewById
    RecyclerView mRecyclerView;
    @ViewById
    TextView baseRightText;

    private ImagesBaseAdapter mAdapter;

    @AfterViews
    public void afterViews() {
        setToolbarTitle(R.string.screen_certificates);
        baseRightText.setText(R.string.upload);
        mSmartRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        mAdapter = new ImagesBaseAdapter(null, true);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(R.layout.view_list_empty_view);
        // Only taps on these two child views reach mOnItemChildClickListener, which tells them
        // apart by view id.
        mAdapter.addChildClickViewIds(R.id.pic, R.id.deleteText);
        mAdapter.setOnItemChildClickListener(mOnItemChildClickListener);
        mRecyclerView.addItemDecoration(new GridItemDecoration.Builder(getContext())
                .color(android.R.color.transparent)
                .size(ResourcesUtils.dip2px(getContext(), 10))
                .build());
        getList();
    }

    @Click
    void baseRightText() {
        // Several images may be picked; the chosen list goes to onResultListener.
        PictureSelector.create((Activity) getContext())
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.MULTIPLE)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .imageEngine(GlideEngine.createGlideEngine())
                .forResult(onResultListener);
    }

    private OnRefreshListener mOnRefreshListener = refreshLayout -> getList();

    private OnItemChildClickListener mOnItemChildClickListener = (adapter, view, position) -> {
        ImagesBaseModel model = (ImagesBaseModel) adapter.getItem(position);
        if (view.getId() == R.id.pic) {
            List<LocalMedia> displayList = new ArrayList<>();
            // The preview gets every item's original picture, not just the tapped one, so the
            // viewer opens at position and can page through all certificates. position indexes
            // both lists because they are built in the same order.
            for (ImagesBaseModel item : mAdapter.getData()) {
                LocalMedia media = new LocalMedia();
                media.setPath(item.pic_original);
                displayList.add(media);
            }
            PictureSelector.create(getActivity())
                    .themeStyle(R.style.picture_default_style)
                    .isNotPreviewDownload(true)
                    .imageEngine(GlideEngine.createGlideEngine())
                    .openExternalPreview(position, displayList);
        } else if (view.getId() == R.id.deleteText) {
            delete(model);
        }
    };

    private void getList() {
        // Certificates are listed per company, using the id of the company held by LoginUtils; the
        // observer is handed the refresh layout.
        mObservable = RetrofitClient.create(CompanyApi.class).listCert(LoginUtils.getCompanyInfo().id);
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<List<ImagesBaseModel>>(mSmartRefreshLayout) {
            @Override
            public void onSuccess(List<ImagesBaseModel> list) {
                // setList replaces the whole adapter content with the server's list.
                mAdapter.setList(list);
            }
        });
    }

    private void delete(ImagesBaseModel model) {
        JsonObject jsonObject = new JsonObject();
        // A certificate is deleted by its storage key, sent as the JSON body {"key": ...}. The
        // list reloads only when the call succeeds.
        jsonObject.addProperty("key", model.key);
        mObservable = RetrofitClient.create(CompanyApi.class).deleteCert(RetrofitClient.createJsonBody(jsonObject));
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<Object>(mSmartRefreshLayout) {
            @Override
            public void onSuccess(Object o) {
                getList();
            }
        });
    }

    private OnResultCallbackListener onResultListener = new OnResultCallbackListener<LocalMedia>() {
        @Override
        public void onResult(List<LocalMedia> result) {
            // A null or empty selection starts no request, so no token is fetched.
            if (null != result && !result.isEmpty()) {
                getQiniuTokenAndUpload(result);
            }
        }

        @Override
        public void onCancel() {
        }
    };

    private void getQiniuTokenAndUpload(List<LocalMedia> result) {
        mObservable = RetrofitClient.create(FileApi.class).getQiniuToken();
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<String>(getContext()) {
            @Override
            public void onSuccess(String token) {
                // With an empty token nothing is uploaded and no certificate is added.
                if (!TextUtils.isEmpty(token)) {
                    UploadManager uploadManager = new UploadManager();
                    JsonArray keys = new JsonArray();
                    // A one-element array lets the lambda decrement a shared counter it could not
                    // reassign as a local. It starts at the number of picked files.
                    int[] left = {result.size()};
                    // The certificates are added in one call once every upload has answered, so that one
                    // list reload shows them all.
                    UpCompletionHandler handler = (key, info, response) -> {
                        LogUtils.d("key " + key + " info " + info);
                        // A failed upload adds no key but still counts down. Example: three files
                        // where the second fails give left 3, 2, 1, 0 and two keys, so addCerts
                        // runs once with two keys. If all three fail, keys stays empty and nothing
                        // is added or reloaded.
                        if (info.isOK()) keys.add(key);
                        if (--left[0] == 0 && keys.size() > 0) addCerts(keys);
                    };
                    for (LocalMedia localMedia : result) {
                        // The storage key is a random UUID followed by the file name, so the same
                        // file picked twice gets two distinct keys. The upload reads from the
                        // file's real path.
                        uploadManager.put(localMedia.getRealPath(), UUID.randomUUID().toString() + localMedia.getFileName(), token,
                                handler, null);
                    }
                }
            }
        });
    }

    private void addCerts(JsonArray keys) {
        JsonObject jsonObject = new JsonObject();
        // The server receives {"pics": [key, ...]} holding only the keys whose upload succeeded.
        jsonObject.add("pics", keys);
        RequestBody requestBody = RetrofitClient.createJsonBody(jsonObject);
        mObservable = RetrofitClient.create(CompanyApi.class).addCert(requestBody);
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<Object>(mSmartRefreshLayout) {
            @Override
            public void onSuccess(Object o) {
                getList();
            }
        });
    }
}
