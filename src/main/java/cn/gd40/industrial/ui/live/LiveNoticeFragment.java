/*
 * A form for the user's own live-stream notice, with a title, a cover image and a start time. On
 * lazy init it fetches the current notice, and showDetails fills the fields when that notice has a
 * title. Picking an image shows it at once and uploads it to Qiniu with a token from the server; a
 * successful upload stores the object key in coverKey. The time picker keeps mTime in seconds.
 * Submit posts title, coverKey and mTime, then reloads the notice so the form shows what the
 * server now holds. Each request overwrites the inherited mObservable field.
 */
package cn.gd40.industrial.ui.live;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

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
import cn.gd40.industrial.utils.TimeUtils;
import cn.gd40.industrial.view.GlideEngine;
import cn.gd40.industrial.widgets.NiceImageView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.qiniu.android.storage.UploadManager;

import es.dmoral.toasty.Toasty;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import okhttp3.RequestBody;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_live_notice)
public class LiveNoticeFragment extends BaseFragment {

    @ViewById(R.id.picImage)
    NiceImageView picImage;

    @ViewById(R.id.liveTitleEdit)
    EditText liveTitleEdit;

    @ViewById(R.id.liveTime)
    TextView liveTime;

    @ViewById(R.id.mSubmit)
    Button mSubmit;

    /**
     * Object key of the last cover upload that reported OK; stays null until such an upload
     * finishes, and submit sends whatever it holds then.
     */
    private String coverKey;

    /**
     * Last notice returned by the server; may be null, and showDetails treats null or an empty
     * title as no notice yet.
     */
    private LiveModel mLive;

    /**
     * Start time in epoch seconds, not milliseconds; submitted as "ptime" and multiplied by 1000
     * before formatting.
     */
    private long mTime;

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        getDetails();
    }

    @Click
    void picImage() {
        // Single-image gallery; isReturnEmpty(true) lets the picker return with nothing chosen,
        // which onResult must handle.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .isReturnEmpty(true)
                .selectionMode(PictureConfig.SINGLE)
                .imageEngine(GlideEngine.createGlideEngine())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // An empty return from the picker leaves the preview and coverKey
                        // unchanged.
                        if (result == null || result.isEmpty()) {
                            return;
                        }
                        String localPath = result.get(0).getRealPath();
                        // The random UUID prefix keeps two uploads of files with the same name
                        // from sharing a key.
                        String objectKey = UUID.randomUUID().toString() + result.get(0).getFileName();
                        // The preview loads from the local path before the upload finishes, so the
                        // image can show even if the upload later fails.
                        GlideUtils.load(getContext(), localPath, picImage);
                        getQiniuTokenAndUpload(localPath, objectKey);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    @Click
    void liveTime() {
        // The six flags show year, month, day, hour and minute and hide seconds, matching the
        // "yyyy-MM-dd HH:mm" text.
        new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                liveTime.setText(TimeUtils.millisecond2String(date.getTime(), "yyyy-MM-dd HH:mm"));
                // Integer division drops the milliseconds, e.g. 1,700,000,000,123 ms gives
                // 1,700,000,000 s.
                mTime = date.getTime() / 1000;
            }
        })
                .setType(new boolean[]{true, true, true, true, true, false})
                .build()
                .show();
    }

    @Click
    void mSubmit() {
        // Only the title is required; the cover and time may still be unset.
        if (TextUtils.isEmpty(liveTitleEdit.getText().toString())) {
            Toasty.error(getContext(), R.string.live_title_hint, Toast.LENGTH_SHORT, true).show();
            return;
        }

        JsonObject jsonObject = new JsonObject();
        GsonUtils.get().addNotNull(jsonObject, "title", liveTitleEdit.getText().toString());
        GsonUtils.get().addNotNull(jsonObject, "pic", coverKey);
        GsonUtils.get().addNotNull(jsonObject, "ptime", mTime);
        RequestBody body = RetrofitClient.createJsonBody(jsonObject);
        mObservable = RetrofitClient.create(LiveApi.class).updateNoticeLive(body);
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<Object>(getContext()) {
            @Override
            public void onSuccess(Object o) {
                // Reloading lets showDetails switch the button to the update label once the server
                // has a titled notice.
                getDetails();
            }
        });
    }

    private void getDetails() {
        mObservable = RetrofitClient.create(LiveApi.class).myLiveNoticeInfo();
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<LiveModel>(getContext()) {
            @Override
            public void onSuccess(LiveModel liveModel) {
                mLive = liveModel;
                showDetails();
            }
        });
    }

    private void showDetails() {
        if (mLive == null || TextUtils.isEmpty(mLive.title)) {
            mSubmit.setText(R.string.submit);
        } else {
            mSubmit.setText(R.string.update);
            liveTitleEdit.setText(mLive.title);
            // The time is copied back into mTime so a later submit without a new pick resends the
            // stored value.
            mTime = mLive.ptime;
            // The 1000L factor makes the multiplication long, turning seconds back into the
            // milliseconds the formatter expects.
            liveTime.setText(TimeUtils.millisecond2String(mTime * 1000L, "yyyy-MM-dd HH:mm"));
            GlideUtils.load(getContext(), mLive.pic, picImage);
        }

    }

    /**
     * Two steps: fetch an upload token from the server, then upload with it; coverKey is set only
     * in the upload callback.
     */
    private void getQiniuTokenAndUpload(String path, String objectKey) {
        mObservable = RetrofitClient.create(FileApi.class).getQiniuToken();
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<String>(getContext()) {
            @Override
            public void onSuccess(String qiniuToken) {
                LogUtils.d("QiniuToken received");
                // An empty token skips the upload, so coverKey keeps its previous value.
                if (!TextUtils.isEmpty(qiniuToken)) {
                    UploadManager uploadManager = new UploadManager();
                    uploadManager.put(path, objectKey, qiniuToken, (key, info, response) -> {
                        if (info.isOK()) {
                            // A failed upload leaves coverKey unchanged; the result is only
                            // logged.
                            coverKey = key;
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
