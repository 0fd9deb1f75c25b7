/*
 * Lets the user pick a PDF, collect signer companies and upload the file for signing against a bid
 * or an order. mId and isOrder pick the target, and a missing id closes the screen at once.
 * afterViews sets up the signer list and seeds it with the signer info of the logged-in company,
 * and every name-card pick appends one more signer. Picking a file stores its local path. The sign
 * button joins the signer ids, builds a multipart map and posts it to the order or bid endpoint,
 * and on success posts a refresh event and closes.
 */
package cn.gd40.industrial.ui.trade;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.adapters.SignatoryAdapter;
import cn.gd40.industrial.api.CompanyApi;
import cn.gd40.industrial.api.FileApi;
import cn.gd40.industrial.base.BaseActivity;
import cn.gd40.industrial.model.CompanyModel;
import cn.gd40.industrial.model.CompanySignModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.ui.mine.NameCardManageActivity_;
import cn.gd40.industrial.utils.FileUtils;
import cn.gd40.industrial.utils.LogUtils;
import cn.gd40.industrial.utils.LoginUtils;
import cn.gd40.industrial.utils.ResourcesUtils;
import cn.gd40.industrial.widgets.GridItemDecoration;

import com.jeremyliao.liveeventbus.LiveEventBus;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class BiddingOrderFilesSignActivity extends BaseActivity {

    RecyclerView mRecyclerView;
    TextView signatureText;
    EditText signThemeEdit;
    String mId;
    boolean isOrder;
    /**
     * Request codes for the picker and the name-card screen; the subclass dispatches results by
     * the literal values 1 and 2, so these must stay in step with it.
     */
    private final int RC_GET_CONTENT = 1;
    private final int RC_NAME_CARD = 2;
    private SignatoryAdapter mAdapter;
    /**
     * Set only by a successful picker result; while empty, aSignedButton sends nothing.
     */
    private String signatureFilePath;

    public void afterViews() {
        // Nothing here can be loaded without the target id, so an empty or null mId ends the
        // screen before any view setup.
        if (TextUtils.isEmpty(mId)) {
            finish();
            return;
        }
        setToolbarTitle(R.string.file_sign_file);
        initRecyclerView();
        // With no logged-in company info, the signer lookup is sent with an empty id.
        getSignerInfoShow(LoginUtils.getCompanyInfo() != null ? LoginUtils.getCompanyInfo().id : "");
    }

    void signatureLayout() {
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // Restricts the system picker to openable PDF documents; if no app can handle the
            // intent, the catch shows an error toast.
            intent.setType("application/pdf");
            startActivityForResult(intent, RC_GET_CONTENT);
        } catch (Exception e) {
            Toasty.error(getContext(), R.string.file_action_get_content_error, Toast.LENGTH_SHORT, true)
                    .show();
        }
    }

    void onGetContent(int resultCode, Intent intent) {
        if (Activity.RESULT_OK == resultCode && intent != null) {
            Uri uri = intent.getData();
            LogUtils.d("uri: " + uri);

            // The content URI is resolved to a filesystem path, because the upload later builds a
            // File from it.
            signatureFilePath = FileUtils.getFilePathFromURI(getContext(), uri);
            LogUtils.d("signatureFilePath: " + signatureFilePath);
            signatureText.setText(signatureFilePath);
        }
    }

    void addSignatoryText() {
        NameCardManageActivity_.intent(this)
                .isSelect(true)
                .isSelectGroup(false)
                .startForResult(RC_NAME_CARD);
    }

    void aSignedButton() {
        // No file chosen yet
        if (TextUtils.isEmpty(signatureFilePath)) {
            return;
        }
        // Signer company ids are joined with "|", for example ids a, b, c give "a|b|c", and an
        // empty list gives an empty string.
        StringBuilder stringBuilder = new StringBuilder();
        if (mAdapter != null && mAdapter.getData() != null) {
            for (int i = 0; i < mAdapter.getData().size(); i++) {
                stringBuilder.append(mAdapter.getData().get(i).corp_info.id);
                if (i < mAdapter.getData().size() - 1) {
                    stringBuilder.append("|");
                }
            }
        }
        // 创建 RequestBody，用于封装构建RequestBody
        File file = new File(signatureFilePath);
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);

        // Random name used only if URL-encoding the real file name throws.
        String fileName = UUID.randomUUID().toString();
        try {
            fileName = URLEncoder.encode(file.getName(), "UTF-8");
        } catch (Exception e) {
            LogUtils.e(e);
        }

        // 用于添加文件或者其它的字段参数
        Map<String, RequestBody> requestBodyMap = new HashMap<>();
        requestBodyMap.put(isOrder ? "order_id" : "bid_id", RequestBody.create(null, mId));
        requestBodyMap.put("signers", RequestBody.create(null, stringBuilder.toString()));
        requestBodyMap.put("scene", RequestBody.create(null, signThemeEdit.getText().toString()));
        // The key closes the quoted part name and adds a filename parameter, so the file part
        // reads name="file"; filename="<encoded name>".
        requestBodyMap.put("file\"; filename=\"" + fileName, requestFile);

        // The same form map goes to the order or the bid endpoint depending on isOrder, matching
        // the order_id or bid_id field set above.
        if (isOrder) {
            mObservable = RetrofitClient.create(FileApi.class).signOrderFile(requestBodyMap);
        } else {
            mObservable = RetrofitClient.create(FileApi.class).signBidFile(requestBodyMap);
        }
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<Object>(getContext()) {
            @Override
            public void onSuccess(Object o) {
                // Tells listeners of BIDDING_ORDER_FILES_REFRESH to reload before this screen
                // closes.
                LiveEventBus.get("BIDDING_ORDER_FILES_REFRESH").post(true);
                finish();
            }
        });
    }

    void onNameCard(int resultCode, Intent intent) {
        if (Activity.RESULT_OK == resultCode && intent != null) {
            CompanyModel companyModel = (CompanyModel) intent.getSerializableExtra("COMPANY");
            getSignerInfoShow(companyModel.id);
        }
    }

    private void getSignerInfoShow(String companyId) {
        mObservable = RetrofitClient.create(CompanyApi.class).signerInfo(companyId);
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<CompanySignModel>(getContext()) {
            @Override
            public void onSuccess(CompanySignModel companySignModel) {
                mAdapter.addData(companySignModel);
            }
        });
    }

    private void initRecyclerView() {
        mAdapter = new SignatoryAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new GridItemDecoration.Builder(getContext())
                .color(android.R.color.transparent)
                .horSize(ResourcesUtils.dip2px(getContext(), 20))
                .showLastDivider(false)
                .build());
    }
}
