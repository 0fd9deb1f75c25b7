/*
 * Shows bid and order file templates in two tabs and lets the user upload a new template. The
 * picked document is turned into a display name and a local path. A Qiniu upload token is fetched
 * once and kept in mToken, and the file is uploaded to Qiniu under a random key. On success, the
 * key, name and size are posted to the template API for the kind of the tab showing at that
 * moment, and that tab's list is reloaded.
 */
package cn.gd40.industrial.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.documentfile.provider.DocumentFile;
import androidx.viewpager2.widget.ViewPager2;

import cn.gd40.industrial.R;
import cn.gd40.industrial.adapters.BaseFragmentPagerAdapter;
import cn.gd40.industrial.api.FileApi;
import cn.gd40.industrial.base.BaseActivity;
import cn.gd40.industrial.base.BaseFragment;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.utils.FileUtils;
import cn.gd40.industrial.utils.LogUtils;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.JsonObject;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.RequestBody;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * @ClassName FileTemplatesActivity
 * @Description 文件模板
 */
@EActivity(R.layout.activity_file_templates)
public class FileTemplatesActivity extends BaseActivity {

    /**
     * Passed to both tab fragments; in select mode, tapping a template returns it to the caller
     * instead of opening it.
     */
    @Extra
    boolean isSelect;
    @ViewById
    TabLayout mTabLayout;
    @ViewById
    ViewPager2 mViewPager;
    @ViewById
    ImageView baseRightImage;

    /**
     * Index order matches mTitles and the pager position (0 is bid, 1 is order); uploadFileImpl
     * relies on this order to choose the kind.
     */
    private List<BaseFragment> mFragments;
    private final int RC_GET_CONTENT = 1;

    private UploadManager mUploadManager;
    /**
     * Kept after the first successful fetch so later uploads from this screen skip the token
     * request.
     */
    private String mToken;

    //region 数据集
    private int[] mTitles = new int[]{
            R.string.mine_home_bid_templates,
            R.string.mine_home_order_templates
    };
    //endregion

    @AfterViews
    public void afterViews() {
        setToolbarTitle(R.string.mine_home_file_templates);
        baseRightImage.setImageResource(R.mipmap.toolbar_icon_more);
        baseRightImage.setVisibility(View.VISIBLE);

        mFragments = new ArrayList<>();
        mFragments.add(FileTemplatesFragment_.builder().mKind(FileTemplatesFragment.KIND_BID).isSelect(isSelect).build());
        mFragments.add(FileTemplatesFragment_.builder().mKind(FileTemplatesFragment.KIND_ORDER).isSelect(isSelect).build());

        mViewPager.setAdapter(new BaseFragmentPagerAdapter(getSupportFragmentManager(), getLifecycle(), mFragments));
        // Swiping is turned off, so pages change only through the tabs.
        mViewPager.setUserInputEnabled(false);
        // The third argument false stops the mediator from rebuilding tabs when the adapter
        // changes; each tab's title is taken from mTitles by position.
        new TabLayoutMediator(mTabLayout, mViewPager, false, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                tab.setText(mTitles[position]);
            }
        }).attach();
    }

    @Click
    void baseRightImage() {
        FileTemplatesMoreDialog_.builder().build().show(getSupportFragmentManager(), "");
    }

    @Click
    void uploadButton() {
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            // Any openable file type may be picked; the result comes back to onActivityResult with
            // request code 1.
            startActivityForResult(intent, RC_GET_CONTENT);
        } catch (Exception e) {
            // Reached when the picker cannot be started, such as when no app handles the intent.
            Toasty.error(getContext(), R.string.file_action_get_content_error, Toast.LENGTH_SHORT, true).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored.
        if (RC_GET_CONTENT == requestCode && Activity.RESULT_OK == resultCode) {
            if (data != null) {
                Uri uri = data.getData();
                LogUtils.d("uri: " + uri);
                DocumentFile documentFile = DocumentFile.fromSingleUri(getContext(), uri);
                String name = documentFile.getName();
                // The upload below takes a local file path, while the display name comes from the
                // document provider.
                String path = FileUtils.getFilePathFromURI(getContext(), uri);
                LogUtils.d("name is: " + name + "  ; path: " + path);
                getQiniuTokenAndUpload(name, path);
            }
        }
    }

    private void getQiniuTokenAndUpload(String name, String path) {
        // Without a token, fetch one and re-enter this method, which then takes the upload branch;
        // an empty token ends the attempt without uploading.
        if (null == mToken) {
            mObservable = RetrofitClient.create(FileApi.class).getQiniuToken();
            RetrofitClient.subscribe(mObservable, new RetrofitObserver<String>(getContext()) {
                @Override
                public void onSuccess(String token) {
                    if (TextUtils.isEmpty(token)) return;
                    mToken = token;
                    getQiniuTokenAndUpload(name, path);
                }
            });
        } else {
            if (null == mUploadManager) mUploadManager = new UploadManager();
            File file = new File(path);
            // The random UUID prefix keeps keys distinct when the same file name is uploaded
            // twice, e.g. a 36-character UUID followed by "spec.pdf".
            String key = UUID.randomUUID().toString() + name;

            UpCompletionHandler upCompletionHandler = new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    // Runs when the upload finishes, whether it succeeded or not; uploadFileImpl
                    // drops failed results.
                    uploadFileImpl(name, file.length(), key, info);
                    LogUtils.d("key " + key);
                    LogUtils.d("info " + info);
                    LogUtils.d("response " + response);
                }
            };
            mUploadManager.put(path, key, mToken, upCompletionHandler, null);
        }
    }

    public void uploadFileImpl(String name, long size, String key, ResponseInfo info) {
        // Nothing is registered with the server unless the Qiniu upload reported success.
        if (!info.isOK()) return;
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("key", key);
        jsonObject.addProperty("name", name);
        jsonObject.addProperty("size", size);
        RequestBody requestBody = RetrofitClient.createJsonBody(jsonObject);
        // The kind follows the tab visible when the upload completes: position 0 gives "bid", any
        // other position gives "order".
        String kind = (mViewPager.getCurrentItem() == 0 ? FileTemplatesFragment.KIND_BID : FileTemplatesFragment.KIND_ORDER);
        mObservable = RetrofitClient.create(FileApi.class).addFileTemplate(kind, requestBody);
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<Object>(this) {
            @Override
            public void onSuccess(Object respondModel) {
                // Reloads only the visible tab's list, starting from its first page.
                mFragments.get(mViewPager.getCurrentItem()).onRefresh();
            }
        });
    }

}
