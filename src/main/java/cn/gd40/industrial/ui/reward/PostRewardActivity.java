/*
 * Collects a reward's title, fee and description, uploads any picked images to Qiniu storage, then
 * opens the payment screen with those values and the uploaded keys. postPay validates the inputs.
 * With no images it goes straight to publishImpl. Otherwise getQiniuTokenAndUpload fetches an
 * upload token once, uploads images one at a time, and calls publishImpl when the queue empties.
 * The queue, collected keys, token and loading dialog are fields shared across these asynchronous
 * callbacks.
 */
package cn.gd40.industrial.ui.reward;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import cn.gd40.industrial.R;
import cn.gd40.industrial.api.FileApi;
import cn.gd40.industrial.base.BaseActivity;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.utils.FileUtils;
import cn.gd40.industrial.utils.LogUtils;
import cn.gd40.industrial.utils.NullUtils;
import cn.gd40.industrial.view.LoadingDialog;
import cn.gd40.industrial.view.LoadingDialogManager;
import cn.gd40.industrial.view.SelectImageView;

import com.luck.picture.lib.entity.LocalMedia;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 悬赏-发布悬赏页
 */
public class PostRewardActivity extends BaseActivity {

    EditText titleEdit;
    EditText feeEdit;
    EditText contentEdit;
    SelectImageView mSelectImageView;

    /**
     * Fetched on first need and reused for every later image while this activity lives.
     */
    private String mToken;
    private UploadManager mUploadManager;
    /**
     * Filled by postPay and consumed from its end as each upload succeeds.
     */
    private List<LocalMedia> uploadQueue;
    /**
     * Holds the keys of uploaded files in upload order. It stays null when no image was uploaded
     * and is passed to the pay screen as is.
     */
    private ArrayList<String> keyList;
    private LoadingDialog mLoadingDialog;

    public void afterViews() {
        setToolbarTitle(R.string.reward_main_post);
    }

    void postPay() {
        // Any exception from the chained checks or the fee parse aborts posting here without going
        // further.
        try {
            NullUtils.get()
                     .isNull(titleEdit)
                     .isNull(feeEdit)
                     .isNull(contentEdit);
            // Parsed here only to reject non-numeric fees. publishImpl parses the text again for
            // the value it sends.
            Float.parseFloat(feeEdit.getText()
                                    .toString());
        } catch (Exception e) {
            return;
        }
        uploadQueue = mSelectImageView.getSelectionMedia();
        if (uploadQueue == null || uploadQueue.isEmpty()) {
            publishImpl();
        } else {
            getQiniuTokenAndUpload(() -> publishImpl());
        }
    }

    private void publishImpl() {
        // Opens the pay screen with the entered values, then closes this one, so going back from
        // payment skips the form.
        PostRewardPayActivity_.intent(getContext())
                              .mTitle(titleEdit.getText()
                                               .toString())
                              .mFee(Float.parseFloat(feeEdit.getText()
                                                            .toString()))
                              .mDesc(contentEdit.getText()
                                                .toString())
                              .mKeys(keyList)
                              .start();
        finish();
    }

    private void getQiniuTokenAndUpload(FileUtils.UploadListener uploadListener) {
        // Without a token, fetches one and calls itself again on success. An empty token ends
        // silently, with no upload and no callback.
        if (mToken == null) {
            mObservable = RetrofitClient.create(FileApi.class)
                                        .getQiniuToken();
            RetrofitClient.subscribe(mObservable, new RetrofitObserver<String>(getContext()) {
                @Override public void onSuccess(String token) {
                    if (TextUtils.isEmpty(token)) {
                        return;
                    }
                    mToken = token;
                    getQiniuTokenAndUpload(uploadListener);
                }
            });
        } else {
            // Called on every upload step. The dialog is created once and shown again each time.
            showLoadingDialog();
            if (uploadQueue != null && !uploadQueue.isEmpty()) {
                if (mUploadManager == null) {
                    mUploadManager = new UploadManager();
                }
                // Takes the last queued item, so images are uploaded in reverse selection order.
                // Example: picking [a, b] uploads b then a, and keyList ends as [key of b, key of
                // a].
                String filePath = uploadQueue.get(uploadQueue.size() - 1)
                                             .getRealPath();
                // The random UUID prefix keeps keys distinct even when two images share a file
                // name.
                String key = UUID.randomUUID()
                                 .toString() + uploadQueue.get(uploadQueue.size() - 1)
                                                          .getFileName();
                mUploadManager.put(filePath, key, mToken, new UpCompletionHandler() {
                    @Override public void complete(String key, ResponseInfo info, JSONObject response) {
                        LogUtils.d("key " + key);
                        LogUtils.d("info " + info);
                        LogUtils.d("response " + response);
                        if (info.isOK()) {
                            if (keyList == null) {
                                keyList = new ArrayList<>();
                            }
                            keyList.add(key);
                            // An item is removed only after its upload succeeds. Each success
                            // recurses for the next item, and the final one dismisses the dialog
                            // and runs the listener.
                            uploadQueue.remove(uploadQueue.size() - 1);
                            if (uploadQueue != null && !uploadQueue.isEmpty()) {
                                getQiniuTokenAndUpload(uploadListener);
                            } else {
                                LoadingDialogManager.getLDManager()
                                                    .dismissLoadingDialog(mLoadingDialog);
                                if (uploadListener != null) {
                                    uploadListener.complete();
                                }
                            }
                        } else {
                            // A failure stops the chain: the dialog closes, an error toast shows,
                            // and the listener is not called, so nothing is published.
                            LoadingDialogManager.getLDManager()
                                                .dismissLoadingDialog(mLoadingDialog);
                            Toasty.error(getContext(), R.string.upload_fail, Toast.LENGTH_SHORT, true)
                                  .show();
                        }
                    }
                }, new UploadOptions(null, null, false, new UpProgressHandler() {
                    @Override public void progress(String key, double percent) {
                        LogUtils.d("progress: " + percent + "%");
                    }
                }, null));
            }
        }
    }

    private void showLoadingDialog() {
        if (mLoadingDialog == null) {
            // Built lazily with the uploading prompt, then reused for every later show.
            mLoadingDialog = new LoadingDialog(this).builder();
            mLoadingDialog.setPrompt(getString(R.string.uploading));
        }
        mLoadingDialog.show();
    }
}
