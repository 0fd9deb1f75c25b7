/*
 * Lets the user write a forum post with text, emoji and topic markers, attach either several
 * images or one video, and pick a name-card group as the post's scope. On publish, any queued
 * media is first uploaded to Qiniu storage one file at a time: the upload token is fetched once
 * and cached, and each successful upload appends its key to keyList and drops that file from
 * uploadQueue. When the queue is empty, publishImpl builds a JSON body from the text, the keys and
 * the group, and posts it through BbsApi. uploadQueue is both the list the adapter shows and the
 * upload work list, and isVideo decides whether the keys are sent as "video" or "pics".
 */
package cn.gd40.industrial.ui.bbs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.api.BbsApi;
import cn.gd40.industrial.api.FileApi;
import cn.gd40.industrial.base.BaseActivity;
import cn.gd40.industrial.model.BbsModel;
import cn.gd40.industrial.model.NameCardGroupModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.ui.mine.NameCardManageActivity_;
import cn.gd40.industrial.utils.FileUtils;
import cn.gd40.industrial.utils.GlideUtils;
import cn.gd40.industrial.utils.LogUtils;
import cn.gd40.industrial.utils.PictureUtils;
import cn.gd40.industrial.utils.ResourcesUtils;
import cn.gd40.industrial.view.GlideEngine;
import cn.gd40.industrial.view.LoadingDialog;
import cn.gd40.industrial.view.LoadingDialogManager;

import com.beloo.widget.chipslayoutmanager.SpacingItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import es.dmoral.toasty.Toasty;

import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imkit.emoticon.EmojiTab;
import io.rong.imkit.emoticon.IEmojiItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.RequestBody;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

@EActivity(R.layout.activity_posted_bbs)
public class PostedBbsActivity extends BaseActivity {

    @ViewById EditText contentEdit;
    @ViewById RecyclerView imageRecyclerView;
    @ViewById TextView scopeText;
    @ViewById ViewGroup mFaceLayout;
    @ViewById ImageView faceImage;

    private ImageAdapter mAdapter;
    /**
     * Null until a picker returns items, then the picker's own result list. Uploads take items
     * from its end, and the delete button removes items by adapter position.
     */
    private List<LocalMedia> uploadQueue;
    /**
     * Must equal the literal 1 that onActivityResult in PostedBbsActivity_ checks before calling
     * onNameCardGroup.
     */
    private final int RC_NAME_CARD_GROUP = 1;
    private NameCardGroupModel mCardGroup;
    /**
     * Starts true and changes only in hideInputKeyBoard and showInputKeyBoard, so it records which
     * of the two this screen last asked for.
     */
    private boolean isKeyBoardActive = true;
    /**
     * Fetched on the first upload and then reused for every later file while this activity lives.
     */
    private String mToken;
    private UploadManager mUploadManager;
    private LoadingDialog mLoadingDialog;
    /**
     * Keys of the files uploaded for the current selection, in upload order. The queue is
     * consumed from its end, so the last picked file comes first.
     */
    private List<String> keyList;
    /**
     * Set by whichever picker last returned items. It decides how publishImpl sends keyList.
     */
    private boolean isVideo;

    @AfterViews public void afterViews() {

        // Resizes the window when the keyboard opens, so the layout is not covered by it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setToolbarTitle(R.string.bbs_main_body);

        // uploadQueue is still null here, so the list starts empty and is filled later through
        // setList after a pick.
        mAdapter = new ImageAdapter(uploadQueue);
        imageRecyclerView.setAdapter(mAdapter);
        int space = ResourcesUtils.dip2px(getContext(), 5);  // 分割线间距
        imageRecyclerView.addItemDecoration(new SpacingItemDecoration(space, space));
        // Taps on the thumbnail and on the delete area both go to mOnItemChildClickListener, which
        // tells them apart by view id.
        mAdapter.addChildClickViewIds(R.id.mImage, R.id.mDelLayout);
        mAdapter.setOnItemChildClickListener(mOnItemChildClickListener);

        // The emoji pager is built once, fills mFaceLayout, and stays hidden until faceImage
        // toggles it.
        EmojiTab emojiTab = new EmojiTab();
        emojiTab.setOnItemClickListener(mIEmojiItemClickListener);
        View emojiView = emojiTab.obtainTabPager(getContext());
        mFaceLayout.addView(emojiView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mFaceLayout.setVisibility(View.GONE);
    }

    @Click void cancelText(){
        finish();
    }

    @Click void publishText(){
        // Text is required even when media is selected, so media alone cannot be posted.
        if (TextUtils.isEmpty(contentEdit.getText().toString())) {
            Toasty.error(this, R.string.bbs_content_hint,
                    Toast.LENGTH_SHORT, true).show();
        } else {
            // Keys of files uploaded in an earlier attempt are kept, since those files have
            // left the queue.
            if (uploadQueue != null && uploadQueue.size() > 0) {
                // publishImpl runs only from the upload listener, after the last queued file
                // succeeds. A failed upload ends the chain, so nothing is posted on that tap.
                getQiniuTokenAndUpload(() -> {
                    publishImpl();
                });
            } else {
                publishImpl();
            }
        }
    }

    @Click void imageImage(){
        PictureSelector.create((Activity) getContext())
                .openGallery(PictureMimeType.ofImage())
                .isReturnEmpty(true)
                .selectionMode(PictureConfig.MULTIPLE)
                .imageEngine(GlideEngine.createGlideEngine())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // isReturnEmpty lets the picker return an empty list. That case is ignored
                        // and the previous selection stays as it was.
                        if (result != null && result.size() > 0) {
                            isVideo = false;
                            // A new selection replaces the old one, so keys from earlier uploads
                            // are dropped and are not posted with the new files.
                            if (keyList != null)
                                keyList.clear();
                            uploadQueue = result;
                            mAdapter.setList(uploadQueue);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Single selection mode, so at most one video is queued, and publishImpl sends only
     * keyList.get(0).
     */
    @Click void videoImage(){
        PictureSelector.create((Activity) getContext())
                .openGallery(PictureMimeType.ofVideo())
                .isReturnEmpty(true)
                .selectionMode(PictureConfig.SINGLE)
                .imageEngine(GlideEngine.createGlideEngine())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        if (result != null && result.size() > 0) {
                            isVideo = true;
                            if (keyList != null)
                                keyList.clear();
                            uploadQueue = result;
                            mAdapter.setList(uploadQueue);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    @Click void topicImage(){
        int selectionStart = contentEdit.getSelectionStart();
        Editable editable = contentEdit.getEditableText();

        // Inserts at the cursor, or appends when the cursor is at or past the end. Example: for
        // "abcdef" with the cursor at 3, the text becomes "abc ## def" and the cursor moves to 5,
        // between the two '#'.
        if (selectionStart >= 0 && selectionStart < editable.length()) {
            editable.insert(selectionStart, " ## ");
        } else {
            editable.append(" ## ");
        }
        //光标置于两个#之间
        contentEdit.setSelection(selectionStart + 2);
    }

    /**
     * Toggles between the emoji panel and the keyboard. The icon is set to the mode the next tap
     * will switch to.
     */
    @Click void faceImage(){
        if (isKeyBoardActive) {
            faceImage.setImageResource(R.mipmap.posted_bbs_keyboard);
            hideInputKeyBoard();
            mFaceLayout.setVisibility(View.VISIBLE);
        } else {
            faceImage.setImageResource(R.mipmap.posted_bbs_face);
            mFaceLayout.setVisibility(View.GONE);
            showInputKeyBoard();
        }
    }

    @Click void scopeText(){
        // Opens the name-card screen in group-selection mode. Its result comes back to
        // onNameCardGroup.
        NameCardManageActivity_.intent(this).isSelect(true).isSelectGroup(true).startForResult(RC_NAME_CARD_GROUP);
    }

    @OnActivityResult(RC_NAME_CARD_GROUP)
    void onNameCardGroup(int resultCode, Intent data) {
        // On cancel or missing data, the group picked earlier, if any, is kept.
        if (RESULT_OK == resultCode && data != null) {
            mCardGroup = (NameCardGroupModel) data.getSerializableExtra("NAME_CARD_GROUP");
            if (mCardGroup != null)
                scopeText.setText(mCardGroup.name);
        }
    }

    /**
     * Example body: {"content":"hi","pics":["kC","kB","kA"],"group_id":…}. For a video, the body
     * has "video":"k" instead. With no uploaded keys, only content is sent, and group_id is added
     * only when a group was chosen.
     */
    private void publishImpl() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("content", contentEdit.getText().toString());
        if (keyList != null && !keyList.isEmpty() && keyList.size() > 0) {
            if (isVideo)
                jsonObject.addProperty("video", keyList.get(0));
            else {
                JsonArray jsonArray = new JsonArray();
                for (String pic:keyList) {
                    jsonArray.add(pic);
                }
                jsonObject.add("pics", jsonArray);
            }
        }

        if (mCardGroup != null)
            jsonObject.addProperty("group_id", mCardGroup.id);

        RequestBody requestBody = RetrofitClient.createJsonBody(jsonObject);
        // mObservable is shared with the token request and is overwritten by each new request.
        mObservable = RetrofitClient.create(BbsApi.class).create(requestBody);
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<BbsModel>(getContext()) {
            @Override
            public void onSuccess(BbsModel data) {
                // The screen closes only after the server accepts the post.
                finish();
            }
        });
    }

    /**
     * Works recursively. With no token, it fetches one and calls itself again. With a token, it
     * uploads the last file in uploadQueue and, on success, calls itself for the next one.
     * Example: a queue of [A, B, C] uploads C, then B, then A, which leaves keyList as [kC, kB,
     * kA].
     */
    private void getQiniuTokenAndUpload(FileUtils.UploadListener uploadListener) {
        if (mToken == null) {
            mObservable = RetrofitClient.create(FileApi.class).getQiniuToken();
            RetrofitClient.subscribe(mObservable, new RetrofitObserver<String>(getContext()) {
                @Override
                public void onSuccess(String s) {
                    // An empty token stops here, with no upload and no post.
                    if (TextUtils.isEmpty(s)) return;
                    mToken = s;
                    getQiniuTokenAndUpload(uploadListener);
                }
            });
        } else {
             // Called once per file. showLoadingDialog reuses a single dialog, so repeated calls
             // show the same one.
             showLoadingDialog();
             if (uploadQueue == null || uploadQueue.isEmpty()) return;
             if (mUploadManager == null) mUploadManager = new UploadManager();
             String filePath = uploadQueue.get(uploadQueue.size() - 1).getRealPath();
             //key设置为唯一的
             // The random UUID prefix keeps keys distinct even when two files share a name.
             String key = UUID.randomUUID().toString() + uploadQueue.get(uploadQueue.size() - 1).getFileName();
             mUploadManager.put(filePath, key, mToken,
                     new UpCompletionHandler() {
                         @Override
                         public void complete(String key, ResponseInfo info, JSONObject response) {
                             LogUtils.d("key " +  key);
                             LogUtils.d("info " + info);
                             LogUtils.d("response " + response);
                             // Only a successful response records the key and removes the file
                             // from the queue. This keeps keyList and the queue consistent for a
                             // retry.
                             if (info.isOK()) {
                                 if (keyList == null)
                                     keyList = new ArrayList<>();
                                 keyList.add(key);
                                 // 删除已经上传单个文件
                                 uploadQueue.remove(uploadQueue.size() - 1);
                                 // Further files reuse the cached token and the same listener, so
                                 // the listener fires once, after the last file.
                                 if (uploadQueue != null && !uploadQueue.isEmpty()) {
                                     // 顺序上传
                                     getQiniuTokenAndUpload(uploadListener);
                                 } else {
                                     // 上传完毕
                                     LoadingDialogManager.getLDManager().dismissLoadingDialog(mLoadingDialog);
                                     if (uploadListener != null)
                                         uploadListener.complete();
                                 }
                             } else {
                                 // On failure, the queue and keyList are left unchanged. The
                                 // failed file stays at the tail and is uploaded first on the next
                                 // publish tap.
                                 LoadingDialogManager.getLDManager().dismissLoadingDialog(mLoadingDialog);
                                 Toasty.error(getContext(), R.string.upload_fail,
                                         Toast.LENGTH_SHORT, true).show();
                             }
                         }
                     }, new UploadOptions(null, null, false, new UpProgressHandler() {
                         @Override
                         public void progress(String key, double percent) {
                             LogUtils.d("progress: " + percent + "%");
                         }
                     }, null));
        }

    }

    /**
     * Shows a thumbnail for each queued item. The delete control has no binding here and is
     * handled only through the child-click listener.
     */
    class ImageAdapter extends BaseQuickAdapter<LocalMedia, BaseViewHolder> {
        public ImageAdapter(@Nullable List<LocalMedia> data) {
            super(R.layout.list_item_select_image, data);
        }

        @Override
        protected void convert(@NotNull BaseViewHolder holder, LocalMedia item) {
            // 显示预览小图的路径
            GlideUtils.load(getContext(), PictureUtils.getShowPath(item), (ImageView) holder.getView(R.id.mImage));
        }
    }

    /**
     * Creates the dialog lazily on first use and reuses it afterwards, so the dismiss calls in the
     * upload callbacks act on this same instance.
     */
    private void showLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this).builder();
            mLoadingDialog.setPrompt(getString(R.string.uploading));
        }
        mLoadingDialog.show();
    }

    /**
     * 隐藏输入法键盘
     */
    private void hideInputKeyBoard() {
        // Hides the keyboard, drops focus from the editor and records the state for faceImage.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
        }
        contentEdit.clearFocus();
        isKeyBoardActive = false;
    }

    /**
     * Focus is requested before showSoftInput, because the keyboard attaches to the focused
     * editor.
     */
    private void showInputKeyBoard() {
        contentEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(contentEdit,0);
        }
        isKeyBoardActive = true;
    }

    /**
     * 表情面板订阅事件
     */
    private IEmojiItemClickListener mIEmojiItemClickListener = new IEmojiItemClickListener() {
        @Override
        public void onEmojiClick(String emoji) {
            // Inserts at the cursor, then rebuilds the whole text so that every emoji is rendered
            // as a span. Resetting the text loses the cursor, so it is restored after the inserted
            // emoji. Example: cursor 4 with a two-char emoji gives cursor 6.
            int currentIndex = contentEdit.getSelectionStart();
            contentEdit.getText().insert(currentIndex, emoji);
            String content = AndroidEmoji.replaceEmojiWithText(contentEdit.getText().toString());
            contentEdit.setText(AndroidEmoji.ensure(content), TextView.BufferType.SPANNABLE);
            contentEdit.setSelection(currentIndex + emoji.length());
        }

        @Override
        public void onDeleteClick() {
            if (contentEdit != null) {
                // Sends a backspace key-down to the editor, so the character before the cursor is
                // deleted as a hardware delete key would delete it.
                contentEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            }
        }
    };

    /**
     * position indexes uploadQueue directly, because that list is the adapter's data. A thumbnail
     * tap opens a preview at that item, and a delete tap removes it and refreshes the list.
     */
    private OnItemChildClickListener mOnItemChildClickListener = (adapter, view, position) -> {
        if (view.getId() == R.id.mImage) {
            PictureSelector.create((Activity) getContext())
                    .themeStyle(R.style.picture_default_style)
                    .isNotPreviewDownload(true)
                    .imageEngine(GlideEngine.createGlideEngine())
                    .openExternalPreview(position, uploadQueue);
        } else if (view.getId() == R.id.mDelLayout) {
            uploadQueue.remove(position);
            mAdapter.setList(uploadQueue);
        }
    };
}
