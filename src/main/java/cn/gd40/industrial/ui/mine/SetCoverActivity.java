/*
 * Lists the company's cover images and lets the user upload a new one, apply one as the current
 * cover, or delete one. On start the list is filled from the MMKV cache first, then replaced by
 * the server's list, which is written back to the cache on each successful fetch. Uploading is a
 * chain: the gallery picker returns one cropped image, an upload token is fetched, the file is put
 * to Qiniu, and the returned key is sent to the server as a new cover. Each successful add, apply
 * or delete ends by calling getList, so the screen is reloaded from the server after every change.
 */
package cn.gd40.industrial.ui.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.adapters.CompanyCoverAdapter;
import cn.gd40.industrial.api.CompanyApi;
import cn.gd40.industrial.api.FileApi;
import cn.gd40.industrial.base.BaseActivity;
import cn.gd40.industrial.model.CompanyCoverModel;
import cn.gd40.industrial.model.CompanyModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.utils.LogUtils;
import cn.gd40.industrial.utils.LoginUtils;
import cn.gd40.industrial.utils.ResourcesUtils;
import cn.gd40.industrial.view.GlideEngine;
import cn.gd40.industrial.widgets.GridItemDecoration;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;
import java.util.List;
import java.util.UUID;

import okhttp3.RequestBody;

import org.json.JSONObject;

public class SetCoverActivity extends BaseActivity {

    SmartRefreshLayout mSmartRefreshLayout;
    RecyclerView mRecyclerView;
    /**
     * The toolbar's right-hand text, which afterViews turns into an Upload button; a click on it
     * reaches baseRightText() through the click listener set in SetCoverActivity_.
     */
    TextView baseRightText;

    /**
     * MMKV key for the cached cover list; using the fully qualified class name keeps it apart from
     * other screens' cache keys, such as TeamMembersActivity's.
     */
    private final String CACHE_NAME = SetCoverActivity.class.getName();
    private CompanyCoverAdapter mAdapter;

    /**
     * Runs once the views are bound. initRecyclerView must come first because showCacheList and
     * getList both call setList on the adapter it creates; the cached list shows at once and the
     * network result then replaces it.
     */
    public void afterViews() {
        setToolbarTitle(R.string.mine_home_set_the_cover);
        baseRightText.setVisibility(View.VISIBLE);
        baseRightText.setText(R.string.upload);
        initRecyclerView();
        showCacheList();
        getList();
    }

    /**
     * Opens the gallery for a single image and forces it through a crop at a 21:9 aspect ratio;
     * the selection arrives in onResultListener.
     */
    void baseRightText() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .isReturnEmpty(true)
                .selectionMode(PictureConfig.SINGLE)
                .imageEngine(GlideEngine.createGlideEngine())
                .isEnableCrop(true)
                .withAspectRatio(21, 9)
                .forResult(onResultListener);
    }

    private void initRecyclerView() {
        mSmartRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        // Starts with no data, so the empty-state layout shows until a cached or fetched list is
        // set.
        mAdapter = new CompanyCoverAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(R.layout.view_list_empty_view);
        // Only taps on these two child views reach mOnItemChildClickListener, which tells them
        // apart by view id.
        mAdapter.addChildClickViewIds(R.id.coverText, R.id.deleteText);
        mAdapter.setOnItemChildClickListener(mOnItemChildClickListener);
        // Transparent 20dp horizontal gaps between grid cells, with one after the last cell too.
        mRecyclerView.addItemDecoration(new GridItemDecoration.Builder(getContext())
                .color(android.R.color.transparent)
                .horSize(ResourcesUtils.dip2px(getContext(), 20))
                .showLastDivider(true)
                .build());
    }

    //下拉刷新
    private OnRefreshListener mOnRefreshListener = refreshLayout -> getList();
    //点击监听
    private OnItemChildClickListener mOnItemChildClickListener = (adapter, view, position) -> {
        // The cast holds because only lists of CompanyCoverModel are ever set on this adapter.
        CompanyCoverModel coverModel = (CompanyCoverModel) adapter.getItem(position);
        // the cover currently in use can be neither applied nor deleted
        if (CompanyCoverModel.STATUS_YES == coverModel.status)
            return;
        //应用封面
        if (view.getId() == R.id.coverText)
            applyCover(coverModel);
            //删除封面
        else if (view.getId() == R.id.deleteText)
            deleteCover(coverModel);
    };

    /**
     * Fetches the cover list; on success it shows it and stores it as JSON under CACHE_NAME so the
     * next launch can show it before the network answers. mObservable is overwritten by every
     * request this class makes.
     */
    private void getList() {
        mObservable = RetrofitClient.create(CompanyApi.class).coverList();
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<List<CompanyCoverModel>>(mSmartRefreshLayout) {
            @Override
            public void onSuccess(List<CompanyCoverModel> list) {
                mAdapter.setList(list);
                MMKV.defaultMMKV().encode(CACHE_NAME, new Gson().toJson(list));
            }
        });
    }

    /**
     * Restores the list last saved by getList. A missing or empty entry leaves the adapter as it
     * is; the TypeToken carries the generic element type so Gson builds CompanyCoverModel objects
     * rather than maps.
     */
    private void showCacheList() {
        String cache = MMKV.defaultMMKV().decodeString(CACHE_NAME);
        if (TextUtils.isEmpty(cache))
            return;
        Type type = new TypeToken<List<CompanyCoverModel>>() {
        }.getType();
        List<CompanyCoverModel> list = new Gson().fromJson(cache, type);
        mAdapter.setList(list);
    }

    /**
     * Receives the picker's selection. A null or empty result does nothing, and only the first
     * item is used.
     */
    private OnResultCallbackListener onResultListener = new OnResultCallbackListener<LocalMedia>() {
        @Override
        public void onResult(List<LocalMedia> result) {
            if (result == null || result.isEmpty())
                return;
            // Uploads the cropped file when the picker produced one, otherwise the original file.
            String path = result.get(0).isCut() ? result.get(0).getCutPath() : result.get(0).getRealPath();
            // Object key for the upload: a random 36-character UUID followed by the file name, for
            // example a UUID plus "photo.jpg", so two uploads of the same file get different keys.
            String key = UUID.randomUUID().toString() + result.get(0).getFileName();
            getQiniuTokenAndUpload(path, key);
        }

        @Override
        public void onCancel() {
        }
    };

    /**
     * Gets an upload token from the server, then puts the file at path under key. An empty token
     * ends the chain silently, and a failed upload only logs, so in both cases no cover is added.
     */
    private void getQiniuTokenAndUpload(String path, String key) {
        mObservable = RetrofitClient.create(FileApi.class).getQiniuToken();
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<String>(mSmartRefreshLayout) {

            @Override
            public void onSuccess(String token) {
                if (!TextUtils.isEmpty(token)) {
                    UploadManager uploadManager = new UploadManager();
                    uploadManager.put(path, key, token,
                            new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject response) {
                                    if (info.isOK()) {
                                        addCover(key);
                                    }
                                    LogUtils.d("key " + key);
                                    LogUtils.d("info " + info.toString());
                                    LogUtils.d("response " + response);
                                }
                            }, null);
                }
            }
        });
    }

    /**
     * Registers an uploaded object key as a new cover by posting {"pic": key}, then reloads the
     * list so the new cover appears.
     */
    private void addCover(String pic) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("pic", pic);
        RequestBody requestBody = RetrofitClient.createJsonBody(jsonObject);
        mObservable = RetrofitClient.create(CompanyApi.class).addCover(requestBody);
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<Object>(mSmartRefreshLayout) {
            @Override
            public void onSuccess(Object o) {
                getList();
            }
        });
    }

    /**
     * Makes the chosen cover current by posting its id as cover_id. On success the cover picture
     * is set on the company info from LoginUtils when that info exists, and the info is stored
     * back. A LIVE_REFRESH_MINE_MAIN event then asks its listeners to refresh, and the list is
     * reloaded to show the server's new statuses.
     */
    private void applyCover(CompanyCoverModel cover) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("cover_id", cover.id);
        RequestBody requestBody = RetrofitClient.createJsonBody(jsonObject);
        mObservable = RetrofitClient.create(CompanyApi.class).applyCover(requestBody);
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<Object>(mSmartRefreshLayout) {
            @Override
            public void onSuccess(Object o) {
                CompanyModel companyModel = LoginUtils.getCompanyInfo();
                if (companyModel != null) companyModel.cover = cover.pic;
                LoginUtils.setCompanyInfo(companyModel);
                LiveEventBus.get("LIVE_REFRESH_MINE_MAIN").post(true);
                getList();
            }
        });
    }

    /**
     * Deletes a cover by posting its id, then reloads the list. The click listener returns before
     * calling this for a cover whose status is STATUS_YES.
     */
    private void deleteCover(CompanyCoverModel cover) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", cover.id);
        RequestBody requestBody = RetrofitClient.createJsonBody(jsonObject);
        mObservable = RetrofitClient.create(CompanyApi.class).deleteCover(requestBody);
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<Object>(mSmartRefreshLayout) {
            @Override
            public void onSuccess(Object o) {
                getList();
            }
        });
    }
}
