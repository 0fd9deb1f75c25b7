/*
 * Lets the user set a title and cover image for their live stream, then start it. When first
 * shown, it fetches the user's existing live info and fills in the title and cover. Picking an
 * image previews it, requests an upload token, uploads the file to Qiniu storage, and records the
 * stored key in coverKey. Submitting posts the title, the RTMP play type and that key, then opens
 * the streaming screen with the returned model and closes this one. The shared mObservable field
 * is overwritten by each request in turn.
 */
package cn.gd40.industrial.ui.live;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.gd40.industrial.R;
import cn.gd40.industrial.api.FileApi;
import cn.gd40.industrial.api.LiveApi;
import cn.gd40.industrial.base.BaseFragment;
import cn.gd40.industrial.model.LiveModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.utils.GlideUtils;
import cn.gd40.industrial.utils.GsonUtils;
import cn.gd40.industrial.utils.LogUtils;
import cn.gd40.industrial.view.GlideEngine;
import cn.gd40.industrial.widgets.NiceImageView;

import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import es.dmoral.toasty.Toasty;

import java.util.List;
import java.util.UUID;

import okhttp3.RequestBody;

import org.json.JSONObject;

public class LiveSettingsFragment extends BaseFragment {

    NiceImageView picImage;
    EditText liveTitleEdit;
    Button mSubmit;

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        getDetails();
    }

    void picImage() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .isReturnEmpty(true)
                .selectionMode(PictureConfig.SINGLE)
                .imageEngine(GlideEngine.createGlideEngine())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // isReturnEmpty(true) lets the picker return with nothing chosen, so an
                        // empty list is ignored here.
                        if (result == null || result.isEmpty()) return;
                        String path = result.get(0).getRealPath();
                        // A random UUID prefix keeps two uploads of same-named files from sharing
                        // one storage key: "cover.jpg" becomes a 36-character UUID followed by
                        // "cover.jpg".
                        String key = UUID.randomUUID().toString() + result.get(0).getFileName();
                        // The local preview shows at once, before the upload finishes, so the
                        // image on screen may not match coverKey if the upload fails.
                        GlideUtils.load(getContext(),path,picImage);
                        getQiniuTokenAndUpload(path,key);
                    }
                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Storage key of the last successful cover upload. It is null until an upload completes with
     * info.isOK(), and a later failed upload keeps the earlier key.
     */
    private String coverKey;

    void createLive(){
        if (TextUtils.isEmpty(liveTitleEdit.getText().toString())){
            Toasty.error(getContext(),R.string.live_title_hint,Toast.LENGTH_SHORT,true).show();
            return;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("title",liveTitleEdit.getText().toString());
        jsonObject.addProperty("play_type",LiveModel.TYPE_RTMP);
        // Uploads run asynchronously, so pic carries whatever key the last finished successful
        // upload set, possibly none yet.
        GsonUtils.get().addNotNull(jsonObject,"pic",coverKey);

        RequestBody requestBody = RetrofitClient.createJsonBody(jsonObject);
        mObservable = RetrofitClient.create(LiveApi.class).startLive(requestBody);
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<LiveModel>(getContext()) {
            @Override
            public void onSuccess(LiveModel data) {
                // The typed title is written onto the returned model before it is passed on, so
                // the streaming screen receives it.
                data.title = liveTitleEdit.getText().toString();
                LiveStreamingActivity_.intent(LiveSettingsFragment.this.getContext()).mLive(data).start();
                LiveSettingsFragment.this.finish();
            }
        });

    }

    /**
     * Last live info loaded by getDetails. It is null until that request succeeds, which
     * showDetails checks.
     */
    private LiveModel mLive;

    private void getDetails(){
        mObservable = RetrofitClient.create(LiveApi.class).myLiveInfo();
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<LiveModel>(getContext()) {
            @Override
            public void onSuccess(LiveModel data) {
                mLive = data;
                showDetails();
            }
        });
    }

    private void showDetails(){
        // Covers a success callback that delivered no model, leaving the fields as they are.
        if (mLive == null) return;
        liveTitleEdit.setText(mLive.title);
        GlideUtils.load(getContext(),mLive.pic,picImage);
    }

    /**
     * Two asynchronous steps: the token request must succeed first, and only a non-empty token
     * starts the upload. With an empty token nothing is uploaded and coverKey is unchanged.
     */
    private void getQiniuTokenAndUpload(String path,String saveKey){
        mObservable = RetrofitClient.create(FileApi.class).getQiniuToken();
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<String>(getContext()) {
            @Override
            public void onSuccess(String data) {
                LogUtils.d("QiniuToken received");
                if (!TextUtils.isEmpty(data)){
                    UploadManager uploadManager = new UploadManager();
                    // The trailing null is the upload options argument, so the upload manager's
                    // defaults apply.
                    uploadManager.put(path, saveKey, data, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            // Only a successful response updates coverKey. The log lines below run
                            // whether or not it succeeded.
                            if (info.isOK()) coverKey = key;
                            LogUtils.d("key " + key);
                            LogUtils.d("info " + info.toString());
                            LogUtils.d("response " + response);
                        }
                    }, null);
                }
            }
        });
    }
}
