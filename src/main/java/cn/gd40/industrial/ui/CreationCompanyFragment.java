/*
 * Form for creating a company from a name, an optional logo and a list of keyword chips. Picking a
 * logo shows it locally, fetches an upload token, uploads the file and keeps the returned key for
 * the form. Submitting posts the name, logo key and keywords, then loads company details, saves
 * them through LoginUtils and restarts MainActivity. The keyword list always ends with a sentinel
 * entry that is shown as the "add" chip, and adding, submitting and click handling all rely on
 * that last position.
 */
package cn.gd40.industrial.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.adapters.CompanyKeyWordAdapter;
import cn.gd40.industrial.api.CompanyApi;
import cn.gd40.industrial.api.FileApi;
import cn.gd40.industrial.base.BaseFragment;
import cn.gd40.industrial.model.CompanyModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.utils.LogUtils;
import cn.gd40.industrial.utils.LoginUtils;
import cn.gd40.industrial.utils.ResourcesUtils;
import cn.gd40.industrial.utils.ToastUtils;
import cn.gd40.industrial.view.CorpLogoView;
import cn.gd40.industrial.view.GlideEngine;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.beloo.widget.chipslayoutmanager.SpacingItemDecoration;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.RequestBody;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_creation_company)
public class CreationCompanyFragment extends BaseFragment {

    private CompanyKeyWordAdapter mAdapter;
    /**
     * Holds the user's keywords followed by KEYWORD_TAG_INTERNAL_LOGICAL_JUDGMENT as the final
     * element; the adapter shows this same list.
     */
    private ArrayList<String> keywordList;

    @ViewById
    EditText companyNameEdit;
    @ViewById
    CorpLogoView iconImage;
    @ViewById
    RecyclerView mRecyclerView;

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        // The list is created only once, so keywords survive a rebuilt view; the adapter is
        // recreated each time over the same list.
        if (keywordList == null) {
            keywordList = new ArrayList<>();
            keywordList.add(KEYWORD_TAG_INTERNAL_LOGICAL_JUDGMENT);
        }
        initRecyclerView();
    }

    @Click
    void mCreation(){
        // Only an empty name is rejected; text made only of spaces passes.
        if (TextUtils.isEmpty(companyNameEdit.getText().toString())) {
            ToastUtils.showShort(R.string.enter_company_name);
        }else {
            // 最后一项是添加标签项，不提交
            JsonArray jsonArray = new JsonArray();
            // Stops before the last index to drop the sentinel: [A, B, sentinel] (size 3) sends A
            // and B, and a list holding only the sentinel sends an empty array.
            for (int i= 0; i < keywordList.size() - 1; i++) {
                jsonArray.add(keywordList.get(i));
            }
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("name", companyNameEdit.getText().toString());
            // Null until an upload has reported success; a later failed upload leaves the previous
            // key in place.
            jsonObject.addProperty("logo", imageQiniuKey);
            jsonObject.add("keywords", jsonArray);
            RequestBody requestBody = RetrofitClient.createJsonBody(jsonObject);
            mObservable = RetrofitClient.create(CompanyApi.class).creation(requestBody);
            RetrofitClient.subscribe(mObservable, mRetrofitObserver);
        }
    }

    @Click
    void iconImage(){
        // isReturnEmpty(true) lets the callback run with an empty list, which onResult checks for.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .isReturnEmpty(true)
                .selectionMode(PictureConfig.SINGLE)
                .imageEngine(GlideEngine.createGlideEngine())
                .forResult(onResultListener);
    }

    private void initRecyclerView() {
        //布局管理者
        ChipsLayoutManager chipsLayoutManager = ChipsLayoutManager.newBuilder(getContext())
                .build();
        mRecyclerView.setLayoutManager(chipsLayoutManager);
        //适配器
        mAdapter = new CompanyKeyWordAdapter(keywordList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(mOnItemClickListener);
        // The same 15 dp is used for horizontal and vertical spacing between chips.
        int spacing = ResourcesUtils.dip2px(getContext(), 15);
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(spacing, spacing);
        mRecyclerView.addItemDecoration(itemDecoration);
    }

    // 嵌入标签项 逻辑判断，如果是添加标签Tag，点击弹出输入框
    private OnItemClickListener mOnItemClickListener = (adapter, view, position) -> {
        // Only the sentinel chip reacts; clicks on the user's keywords do nothing.
        String keyword = (String) adapter.getItem(position);
        if (KEYWORD_TAG_INTERNAL_LOGICAL_JUDGMENT.equals(keyword)) {
            final EditText editText = new EditText(getContext());
            editText.setHint(R.string.company_keyword_input_keyword);
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(R.string.company_keyword_add_keyword)
                    .setView(editText)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.confirm, (dialog, which) -> {
                        // Input is trimmed, so "  steel " is stored as "steel"; more than 20
                        // characters after trimming is refused, and duplicates are not checked.
                        String editTextStr = editText.getText().toString().trim();
                        if (TextUtils.isEmpty(editTextStr)) {
                            ToastUtils.showShort(R.string.company_keyword_input_keyword);
                        }else if (editTextStr.length() > 20) {
                            ToastUtils.showShort(R.string.company_keyword_input_keyword_max);
                        }else {
                            addKeywords(editTextStr);
                        }
                    });
            builder.show();
        }
    };

    private void addKeywords(String keyword) {
        // Inserts just before the sentinel so it stays last: [A, sentinel] becomes [A, new,
        // sentinel].
        keywordList.add(keywordList.size() - 1, keyword);
        mAdapter.setList(keywordList);
    }

    private static final String KEYWORD_TAG_INTERNAL_LOGICAL_JUDGMENT = "[ADD_KEYWORD_TAG_INTERNAL_LOGICAL_JUDGMENT]";

    private String imageQiniuKey;

    private OnResultCallbackListener<LocalMedia> onResultListener = new OnResultCallbackListener<LocalMedia>() {
        @Override
        public void onResult(List<LocalMedia> result) {// 结果回调
            if (result != null && !result.isEmpty()) {
                String key;
                String realPath = result.get(0).getRealPath();
                // A random UUID is put directly before the file name, with no separator, giving a
                // distinct storage key for each pick.
                key = UUID.randomUUID().toString() + result.get(0).getFileName();
                // The preview uses the local path at once, before the upload finishes.
                iconImage.setLogoUrl(realPath);
                getQiniuTokenAndUpload(realPath, key);
            }
        }
        @Override
        public void onCancel() {// 取消
        }
    };

    private void getQiniuTokenAndUpload(String path, String key){
        // Replaces mObservable, the same field that the submit and details requests use.
        mObservable = RetrofitClient.create(FileApi.class).getQiniuToken();
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<String>(getContext()) {
            @Override
            public void onSuccess(String data) {
                LogUtils.d("QiniuToken: " + data);
                // With an empty token nothing is uploaded and the logo key stays as it was.
                if (!TextUtils.isEmpty(data)) {
                    UploadManager uploadManager = new UploadManager();
                    UpCompletionHandler upCompletionHandler = (key1, info, response) -> {
                        // key1 is the key the upload reports; it is stored only when info.isOK().
                        if (info.isOK()){
                            imageQiniuKey = key1;
                        }
                        LogUtils.d("key " + key1);
                        LogUtils.d("info " + info.toString());
                        LogUtils.d("response " + response);
                    };
                    uploadManager.put(path, key, data, upCompletionHandler, null);
                }
            }
        });
    }

    private RetrofitObserver<Object> mRetrofitObserver = new RetrofitObserver<Object>(getContext()) {
        @Override
        public void onSuccess(Object data) {
            // After creation, company details are requested with a null argument and handed to
            // LoginUtils before MainActivity opens.
            ToastUtils.showShort(R.string.creation_company_succeed);
            getCompanyDetails();
        }
    };

    private void getCompanyDetails(){
        mObservable = RetrofitClient.create(CompanyApi.class).companyDetails(null);
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<CompanyModel>(getContext()) {
            @Override
            public void onSuccess(CompanyModel model) {
                LoginUtils.setCompanyInfo(model);
                // CLEAR_TOP returns to an existing MainActivity in the task and closes the
                // activities above it; finish() also closes this screen.
                MainActivity_.intent(getContext())
                        .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
                finish();
            }
        });
    }
}
