/*
 * Lists the files attached to one order or bidding, chosen by isOrder and mId, with
 * pull-to-refresh and paging in steps of 10. A cached first page is read from MMKV and shown
 * before the network reply arrives. Tapping an item opens its URL or a signing screen, and a child
 * view deletes it. Uploads go through a file picker, a Qiniu upload token, the Qiniu UploadManager
 * and then a server call that registers the uploaded key. A successful upload, a successful delete
 * or a BIDDING_ORDER_FILES_REFRESH event resets to page 1 and reloads. mCurrentPage and mTotalPage
 * are shared by refresh, load-more and showList, and each server reply overwrites them.
 */
package cn.gd40.industrial.ui.trade;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.api.FileApi;
import cn.gd40.industrial.api.TradeApi;
import cn.gd40.industrial.base.BaseFragment;
import cn.gd40.industrial.model.FilesModel;
import cn.gd40.industrial.model.TradeFileListRespondModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.ui.other.RealAuthSignActivity_;
import cn.gd40.industrial.utils.AppUtils;
import cn.gd40.industrial.utils.FileUtils;
import cn.gd40.industrial.utils.GlideUtils;
import cn.gd40.industrial.utils.LogUtils;
import cn.gd40.industrial.utils.LoginUtils;
import cn.gd40.industrial.utils.ToastUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;
import java.util.UUID;

import okhttp3.RequestBody;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EFragment(R.layout.fragment_bidding_order_files)
public class BiddingOrderFilesFragment extends BaseFragment {
    @FragmentArg
    boolean isOrder;
    @FragmentArg
    String mId;
    @ViewById
    SmartRefreshLayout mSmartRefreshLayout;
    @ViewById
    RecyclerView mRecyclerView;
    @ViewById
    TextView totalFilesText;
    @ViewById
    TextView fileListNum;
    @ViewById
    TextView signatureNum;
    @ViewById
    TextView archiveNum;
    /**
     * Request code for the file picker. onActivityResult only reacts to this value.
     */
    private final int RC_GET_CONTENT = 0x01;

    private FilesAdapter mAdapter;
    /**
     * Base of the MMKV cache key, to which mId and isOrder are appended. For a bidding with id 42
     * the key is the fully qualified class name followed by "42false", so orders and biddings with
     * the same id are cached separately.
     */
    private final String CACHE_NAME = BiddingOrderFilesFragment.class.getName();

    /**
     * Order matters here: the adapter must exist before the cache is shown, and the cached list is
     * then replaced by the getList reply. The event observer is bound to this fragment's
     * lifecycle.
     */
    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        if (TextUtils.isEmpty(mId)) {
            finish();
            return;
        }
        initRecyclerView();
        showCacheList();
        getList();
        LiveEventBus.get("BIDDING_ORDER_FILES_REFRESH", Boolean.class).observe(this, aBoolean -> {
            mCurrentPage = 1;
            getList();
        });
    }

    @Click
    void signatureLayout() {
        // Signing is only allowed when company info exists and its realname field is non-zero.
        // Otherwise an error toast is shown and nothing opens.
        if (null != LoginUtils.getCompanyInfo() && 0 != LoginUtils.getCompanyInfo().realname) {
            BiddingOrderFilesSignActivity_.intent(this).isOrder(isOrder).mId(mId).start();
        } else {
            ToastUtils.showError(R.string.file_sign_complete_not_real_name);
        }
    }

    @Click
    void uploadingText() {
        // The position of each entry is the which value checked below: 0 uploads a normal file,
        // and 1 reuses signatureLayout so the same realname check applies.
        String[] items = {getString(R.string.file_upload_normal_file), getString(R.string.file_upload_signature_file)};
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext(), 0);
        alertDialogBuilder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (0 == which) {
                    uploadNormalFile();
                } else if (1 == which) {
                    signatureLayout();
                }
                dialog.dismiss();
            }
        });
        alertDialogBuilder.setNegativeButton(R.string.cancel, null);
        alertDialogBuilder.create().show();
    }

    private void uploadNormalFile() {
        try {
            // Asks for any openable file of any MIME type. If no app can handle the request, the
            // launch throws and the catch shows an error toast instead.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            startActivityForResult(intent, RC_GET_CONTENT);
        } catch (Exception e) {
            Toasty.error(getContext(), R.string.file_action_get_content_error, Toast.LENGTH_SHORT, true).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, cancelled picks and a null data intent are ignored.
        if (RC_GET_CONTENT == requestCode && Activity.RESULT_OK == resultCode && null != data) {
            Uri uri = data.getData();
            LogUtils.d("uri: " + uri);
            // The display name from DocumentFile is sent to the server and also becomes part of
            // the storage key. The path from FileUtils is the local file that gets uploaded.
            DocumentFile documentFile = DocumentFile.fromSingleUri(getContext(), uri);
            String name = documentFile.getName();
            String path = FileUtils.getFilePathFromURI(getContext(), uri);
            LogUtils.d("name is: " + name + "  ; path: " + path);
            getQiniuTokenAndUpload(name, path);
        }
    }

    private void initRecyclerView() {
        mSmartRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        mSmartRefreshLayout.setOnLoadMoreListener(mOnLoadMoreListener);
        mAdapter = new FilesAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(R.layout.view_list_empty_view);
        mAdapter.addChildClickViewIds(R.id.mainLayout, R.id.deleteText);
        mAdapter.setOnItemChildClickListener(mOnItemChildClickListener);
    }

    /**
     * Pages are 1-based. mTotalPage starts at Integer.MAX_VALUE so load-more is allowed before the
     * first reply sets a real limit.
     */
    private int mCurrentPage = 1;
    private int mTotalPage = Integer.MAX_VALUE;
    private OnRefreshListener mOnRefreshListener = refreshLayout -> {
        mCurrentPage = 1;
        getList();
    };
    private OnLoadMoreListener mOnLoadMoreListener = refreshLayout -> {
        // The page counter is raised only while the request is built; a successful reply then
        // overwrites it with the server's current page.
        if (mCurrentPage + 1 <= mTotalPage) {
            mCurrentPage++;
            getList();
            mCurrentPage--;
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    };

    private void getList() {
        // Converts the page number into an offset with 10 items per page. For example, page 3
        // gives start 20 and fetches items 20 to 29.
        int start = (mCurrentPage - 1) * 10;
        if (isOrder) {
            mObservable = RetrofitClient.create(TradeApi.class).orderFilesList(start, 10, mId);
        } else {
            mObservable = RetrofitClient.create(TradeApi.class).biddingFilesList(start, 10, mId);
        }
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<TradeFileListRespondModel<FilesModel>>(mSmartRefreshLayout) {
            @Override
            public void onSuccess(TradeFileListRespondModel<FilesModel> data) {
                showList(data);
            }
        });
    }

    private void showList(TradeFileListRespondModel<FilesModel> data) {
        // Load-more compares the next page number with this value. For example, with total 3 and
        // current 3, the next page would be 4, which is above 3, so loading stops with no more
        // data.
        mTotalPage = data.total;
        mCurrentPage = data.current;
        // A reply without stats shows 0 in all three counters.
        fileListNum.setText(null != data.stats ? String.valueOf(data.stats.count) : "0");
        signatureNum.setText(null != data.stats ? String.valueOf(data.stats.esigning) : "0");
        archiveNum.setText(null != data.stats ? String.valueOf(data.stats.archived) : "0");
        totalFilesText.setText(getString(R.string.file_total_n_files, data.count));
        // Only page 1 replaces the list and is written to the cache, so the cache holds the first
        // page alone. Later pages are appended.
        if (1 == mCurrentPage) {
            mAdapter.setList(data.items);
            MMKV.defaultMMKV().encode(CACHE_NAME + mId + isOrder, new Gson().toJson(data.items));
        } else {
            mAdapter.addData(data.items);
        }
    }

    private void showCacheList() {
        // A missing or empty cache entry leaves the adapter empty until the network reply arrives.
        String cacheJson = MMKV.defaultMMKV().decodeString(CACHE_NAME + mId + isOrder);
        if (!TextUtils.isEmpty(cacheJson)) {
            Type type = new TypeToken<List<FilesModel>>() {
            }.getType();
            List<FilesModel> items = new Gson().fromJson(cacheJson, type);
            mAdapter.setList(items);
        }
    }

    /**
     * Binds one FilesModel per row. Each status icon is gone unless the item's kind matches, so a
     * row shows at most one of the sign and archive icons.
     */
    class FilesAdapter extends BaseQuickAdapter<FilesModel, BaseViewHolder> {
        public FilesAdapter(@Nullable List<FilesModel> data) {
            super(R.layout.list_item_bidding_order_files, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FilesModel item) {
            GlideUtils.load(getContext(), item.icon, (ImageView) helper.getView(R.id.icon));
            helper.setText(R.id.name, item.name);
            helper.setText(R.id.time, item.uptime);
            helper.setText(R.id.size, item.size);
            helper.setGone(R.id.signIcon, FilesModel.KIND_SIGN != item.kind);
            helper.setGone(R.id.archiveIcon, FilesModel.KIND_ARCHIVE != item.kind);
        }
    }

    /**
     * Both child ids are registered in initRecyclerView. Signing files open inside
     * RealAuthSignActivity with a fixed title, and every other kind opens through
     * AppUtils.openUrl.
     */
    private OnItemChildClickListener mOnItemChildClickListener = (adapter, view, position) -> {
        FilesModel item = (FilesModel) adapter.getItem(position);
        if (view.getId() == R.id.mainLayout) {
            if (FilesModel.KIND_SIGN == item.kind) {
                RealAuthSignActivity_.intent(getContext()).url(item.url).title(getString(R.string.file_sign_file)).start();
            } else {
                AppUtils.openUrl(getContext(), item.url);
            }
        } else if (view.getId() == R.id.deleteText) {
            delete(item);

        }
    };

    /**
     * Created on the first upload and reused afterwards. mToken is likewise fetched once and
     * reused for later uploads from this fragment.
     */
    private UploadManager mUploadManager;
    private String mToken;

    private void getQiniuTokenAndUpload(String name, String path) {
        // Without a token, this fetches one and calls itself again with the same name and path,
        // which then takes the upload branch. An empty token reply ends the flow without
        // uploading.
        if (null == mToken) {
            mObservable = RetrofitClient.create(FileApi.class).getQiniuToken();
            RetrofitClient.subscribe(mObservable, new RetrofitObserver<String>(getContext()) {
                @Override
                public void onSuccess(String data) {
                    if (TextUtils.isEmpty(data)) return;
                    mToken = data;
                    getQiniuTokenAndUpload(name, path);
                }
            });
        } else {
            if (null == mUploadManager) mUploadManager = new UploadManager();
            final File file = new File(path);
            // A random UUID prefix keeps two uploads with the same file name from sharing a
            // storage key.
            String key = UUID.randomUUID().toString() + name;
            // The completion handler passes the key back along with the file length read at that
            // moment. uploadFileImpl then registers the file with the server.
            mUploadManager.put(path, key, mToken, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    uploadFileImpl(name, file.length(), key, info);
                    LogUtils.d("key " + key);
                    LogUtils.d("info " + info);
                    LogUtils.d("response " + response);
                }
            }, null);
        }

    }

    public void uploadFileImpl(String name, long size, String key, ResponseInfo info) {
        // A failed storage upload stops here, so nothing is registered and the list is not
        // reloaded.
        if (!info.isOK()) return;
        JsonObject json = new JsonObject();
        json.addProperty("key", key);
        json.addProperty("name", name);
        json.addProperty("size", size);
        // The id field is named order_id or bid_id depending on isOrder, matching the endpoint
        // chosen below.
        json.addProperty(isOrder ? "order_id" : "bid_id", mId);
        RequestBody body = RetrofitClient.createJsonBody(json);
        if (isOrder) {
            mObservable = RetrofitClient.create(FileApi.class).uploadOrderFile(body);
        } else {
            mObservable = RetrofitClient.create(FileApi.class).uploadBidFile(body);
        }
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<Object>(mSmartRefreshLayout) {
            @Override
            public void onSuccess(Object data) {
                // Reloads from page 1 so the newly registered file shows up and the cached first
                // page is refreshed.
                mCurrentPage = 1;
                getList();
            }
        });
    }

    /**
     * Sends only the item's id, picks the order or bidding endpoint by isOrder, and reloads page 1
     * on success.
     */
    private void delete(FilesModel item) {
        JsonObject json = new JsonObject();
        json.addProperty("id", item.id);
        RequestBody body = RetrofitClient.createJsonBody(json);
        if (isOrder) {
            mObservable = RetrofitClient.create(FileApi.class).removeOrderFile(body);
        } else {
            mObservable = RetrofitClient.create(FileApi.class).removeBidFile(body);
        }
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<Object>(mSmartRefreshLayout) {
            @Override
            public void onSuccess(Object data) {
                mCurrentPage = 1;
                getList();
            }
        });
    }

}
