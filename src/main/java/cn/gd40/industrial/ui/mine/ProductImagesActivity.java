/*
 * Shows a product's images in a grid. When canEdit is true, the user can also delete images or
 * pick new ones from the device and upload them. Every successful change sets RESULT_OK and ends
 * in getList, which reloads the whole list and replaces the adapter contents. An upload runs in
 * this order: the picker result, then one Qiniu upload token from FileApi, then one Qiniu put per
 * picked file, whose completion handler registers the stored key with addGallery. Each request is
 * stored in the shared mObservable field before it is subscribed.
 */
package cn.gd40.industrial.ui.mine;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.adapters.ImagesBaseAdapter;
import cn.gd40.industrial.api.FileApi;
import cn.gd40.industrial.api.ProductApi;
import cn.gd40.industrial.base.BaseActivity;
import cn.gd40.industrial.model.ImagesBaseModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.utils.GsonUtils;
import cn.gd40.industrial.utils.LogUtils;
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

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_product_images)
public class ProductImagesActivity extends BaseActivity {
    @ViewById
    SmartRefreshLayout mSmartRefreshLayout;
    @ViewById
    RecyclerView mRecyclerView;
    @ViewById
    TextView baseRightText;

    /**
     * Sent to listImages, and as product_id in the delete and addGallery request bodies.
     */
    @Extra
    String productId;
    /**
     * Passed to the adapter and also decides whether the upload text is shown.
     */
    @Extra
    boolean canEdit;

    private ImagesBaseAdapter mAdapter;

    @Override
    public void afterViews() {
        setToolbarTitle(R.string.mine_home_product_details_images);
        // INVISIBLE rather than GONE, so the toolbar text keeps its space when editing is off.
        baseRightText.setVisibility(canEdit ? View.VISIBLE : View.INVISIBLE);
        baseRightText.setText(R.string.upload);
        initRecyclerView();
        getList();
    }

    @org.androidannotations.annotations.Click
    void baseRightText() {
        PictureSelector.create((Activity) getContext())
                .openGallery(PictureMimeType.ofImage())
                .isReturnEmpty(true)
                .selectionMode(PictureConfig.MULTIPLE)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .imageEngine(GlideEngine.createGlideEngine())
                .forResult(onResultListener);

    }

    private void initRecyclerView() {
        mSmartRefreshLayout.setOnRefreshListener(mOnRefreshListener);

        // The adapter starts with no data, and the first getList reply fills it.
        mAdapter = new ImagesBaseAdapter(null, canEdit);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(R.layout.view_list_empty_view);
        // Only taps on pic and deleteText reach mOnItemChildClickListener. Other child views of an
        // item report nothing.
        mAdapter.addChildClickViewIds(R.id.pic, R.id.deleteText);
        mAdapter.setOnItemChildClickListener(mOnItemChildClickListener);
        mRecyclerView.addItemDecoration(new GridItemDecoration.Builder(getContext())
                .color(android.R.color.transparent)
                .size(ResourcesUtils.dip2px(getContext(), 10))
                .build());
    }

    /**
     * Pull to refresh reloads the full list, since this screen has no paging.
     */
    private OnRefreshListener mOnRefreshListener = refreshLayout -> getList();

    /**
     * The item is looked up by adapter position. A tap on the picture previews every image, and a
     * tap on the delete text removes that one image on the server.
     */
    private OnItemChildClickListener mOnItemChildClickListener = (adapter, view, position) -> {
        List<ImagesBaseModel> list = (List<ImagesBaseModel>) adapter.getData();
        ImagesBaseModel model = (ImagesBaseModel) adapter.getItem(position);
        if (view.getId() == R.id.pic) {
            openImages(list, position);
        } else if (view.getId() == R.id.deleteText) {
            delete(model);
        }
    };


    /**
     * Each model's pic_original becomes a LocalMedia path so the preview can page through all
     * images. Position picks the first one shown, so position 2 opens the third image.
     */
    private void openImages(List<ImagesBaseModel> list, int position) {
        List<LocalMedia> displayList = new ArrayList<>();
        for (ImagesBaseModel model : list) {
            LocalMedia media = new LocalMedia();
            media.setPath(model.pic_original);
            displayList.add(media);
        }
        PictureSelector.create(getActivity())
                .themeStyle(R.style.picture_default_style)
                .isNotPreviewDownload(true)
                .imageEngine(GlideEngine.createGlideEngine())
                .openExternalPreview(position, displayList);
    }

    /**
     * The image disappears only after the server confirms, because the list is reloaded in
     * onSuccess rather than edited locally.
     */
    private void delete(ImagesBaseModel model) {
        JsonObject jsonObject = new JsonObject();
        GsonUtils.get().addNotNull(jsonObject, "product_id", productId);
        GsonUtils.get().addNotNull(jsonObject, "key", model.key);
        RequestBody requestBody = RetrofitClient.createJsonBody(jsonObject);
        mObservable = RetrofitClient.create(ProductApi.class).deleteImages(requestBody);
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<Object>(mSmartRefreshLayout) {
            @Override
            public void onSuccess(Object body) {
                setResult(Activity.RESULT_OK);
                getList();
            }
        });
    }

    /**
     * Loads every image of productId in one request. It runs at start, on refresh and after each
     * delete or gallery add.
     */
    private void getList() {
        mObservable = RetrofitClient.create(ProductApi.class).listImages(productId);
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<List<ImagesBaseModel>>(mSmartRefreshLayout) {
            @Override
            public void onSuccess(List<ImagesBaseModel> list) {
                showList(list);
            }
        });
    }

    private void showList(List<ImagesBaseModel> list) {
        // setList replaces the adapter contents instead of appending to them.
        mAdapter.setList(list);
    }

    /**
     * A null or empty selection starts no upload, so confirming with nothing picked does nothing.
     */
    private OnResultCallbackListener onResultListener = new OnResultCallbackListener<LocalMedia>() {
        @Override
        public void onResult(List<LocalMedia> result) {
            if (null != result && !result.isEmpty()) {
                getQiniuTokenAndUpload(result);
            }
        }

        @Override
        public void onCancel() {
        }
    };

    /**
     * One token serves all picked files. Each file's key is a random UUID followed by its file
     * name, so two picks named a.jpg get different keys. An empty token skips the upload silently.
     */
    private void getQiniuTokenAndUpload(List<LocalMedia> result) {
        mObservable = RetrofitClient.create(FileApi.class).getQiniuToken();
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<String>(getContext()) {
            @Override
            public void onSuccess(String token) {
                if (!TextUtils.isEmpty(token)) {
                    UploadManager uploadManager = new UploadManager();
                    for (LocalMedia localMedia : result) {
                        uploadManager.put(localMedia.getRealPath(), UUID.randomUUID().toString() + localMedia.getFileName(), token,
                                mlUpCompletionHandler, null);
                    }
                }
            }
        });
    }

    /**
     * Runs once per uploaded file. A successful upload sends its key in a one-element pics array,
     * so N picked files cause N addGallery calls and N reloads. A failed upload is only logged.
     */
    private UpCompletionHandler mlUpCompletionHandler = (key, info, response) -> {
        if (info.isOK()) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("product_id", productId);

            JsonArray jsonArray = new JsonArray();
            jsonArray.add(key);

            jsonObject.add("pics", jsonArray);

            RequestBody requestBody = RetrofitClient.createJsonBody(jsonObject);
            mObservable = RetrofitClient.create(ProductApi.class).addGallery(requestBody);
            RetrofitClient.subscribe(mObservable, new RetrofitObserver<Object>(mSmartRefreshLayout) {
                @Override
                public void onSuccess(Object s) {
                    setResult(Activity.RESULT_OK);
                    getList();
                }
            });
        }
        // Logged for every upload, whether it succeeded or not.
        LogUtils.d("key " + key);
        LogUtils.d("info " + info.toString());
        LogUtils.d("response " + response);
    };
}
