/*
 * Runs the first step of company real-name verification. It restores an earlier draft from MMKV,
 * asks the server for the company's verification status, and lets the user fill in the legal
 * person, company name and credit code, either by typing or from a business-licence photo. A
 * picked photo is compressed with Luban and saved as the draft picture. It is then sent
 * base64-encoded for OCR, and the OCR fields overwrite the three inputs. Submitting saves the
 * typed values back to MMKV and uploads them; on success it opens the bank-card step and closes
 * this screen. Each request replaces the inherited mObservable before it is subscribed.
 */
package cn.gd40.industrial.ui.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.api.CompanyApi;
import cn.gd40.industrial.api.RealNameApi;
import cn.gd40.industrial.base.BaseActivity;
import cn.gd40.industrial.model.BusinessLicenseModel;
import cn.gd40.industrial.model.CompanyRealAuthModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.utils.AppUtils;
import cn.gd40.industrial.utils.GlideUtils;
import cn.gd40.industrial.utils.LogUtils;
import cn.gd40.industrial.utils.NullUtils;
import cn.gd40.industrial.utils.PictureUtils;
import cn.gd40.industrial.view.GlideEngine;
import cn.gd40.industrial.widgets.NiceImageView;

import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.List;

import okhttp3.RequestBody;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

@EActivity(R.layout.activity_company_real_auth_info)
public class CompanyRealAuthInfoActivity extends BaseActivity {
    @ViewById
    NiceImageView picImage;

    @ViewById
    EditText legalNameEdit;

    @ViewById
    EditText companyNameEdit;

    @ViewById
    EditText creditCodeEdit;

    @ViewById
    TextView bankNameText;

    @ViewById
    TextView cardNumText;

    @ViewById
    LinearLayout bankNameLayout;

    @ViewById
    LinearLayout cardNumLayout;

    @ViewById
    Button mNext;

    /**
     * Draft values are written before getCompanyDetails runs, so when the server reports the
     * company as verified, its name and credit code replace the draft in the inputs.
     */
    @AfterViews
    public void afterViews() {
        setToolbarTitle(R.string.company_real_auth_info);

        // The picture starts hidden and is shown only when a non-empty saved path exists, in which
        // case it is loaded from that path.
        picImage.setVisibility(View.GONE);
        legalNameEdit.setText(MMKV.defaultMMKV().decodeString("CompanyRealAuthInfoLegalName"));
        companyNameEdit.setText(MMKV.defaultMMKV().decodeString("CompanyRealAuthInfoCompanyName"));
        creditCodeEdit.setText(MMKV.defaultMMKV().decodeString("CompanyRealAuthInfoCreditCode"));
        String picPath = MMKV.defaultMMKV().decodeString("CompanyRealAuthInfoPic");
        if (!TextUtils.isEmpty(picPath)) {
            picImage.setVisibility(View.VISIBLE);
            GlideUtils.load(getContext(), picPath, picImage);
        }

        getCompanyDetails();
    }

    /**
     * Opens the gallery in single-selection mode for images; the picked item reaches
     * mOnResultCallbackListener.
     */
    @Click
    void businessLicense() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .isReturnEmpty(true)
                .selectionMode(PictureConfig.SINGLE)
                .imageEngine(GlideEngine.createGlideEngine())
                .forResult(mOnResultCallbackListener);
    }

    private final OnResultCallbackListener mOnResultCallbackListener = new OnResultCallbackListener<LocalMedia>() {
        @Override
        public void onResult(List<LocalMedia> result) {
            // With no selection there is nothing to compress or recognise, so the flow stops here.
            if (null == result || result.isEmpty()) {
                return;
            }

            // Only the first item is used, which matches single-selection mode; the compressed
            // copy is written to the app cache path and handed to mOnCompressListener.
            Luban.with(getContext())
                    .load(result.get(0).getRealPath())
                    .setTargetDir(AppUtils.getCachePath())
                    .setCompressListener(mOnCompressListener)
                    .launch();
        }

        @Override
        public void onCancel() {

        }
    };

    private OnCompressListener mOnCompressListener = new OnCompressListener() {
        @Override
        public void onStart() {
            LogUtils.d("Compress onStart ...");
        }

        @Override
        public void onSuccess(File file) {
            LogUtils.i("Compress onSuccess: " + file.getPath());

            // The compressed file's path is stored as the draft picture so afterViews can show it
            // again the next time the screen opens.
            MMKV.defaultMMKV().encode("CompanyRealAuthInfoPic", file.getPath());
            picImage.setVisibility(View.VISIBLE);
            GlideUtils.load(getContext(), file.getPath(), picImage);

            JsonObject params = new JsonObject();
            // The OCR request carries the image content as a base64 string under "img", not the
            // file path.
            params.addProperty("img", PictureUtils.imageToBase64(file.getPath()));
            RequestBody body = RetrofitClient.createJsonBody(params);

            mObservable = RetrofitClient.create(RealNameApi.class).businessLicenseOCR(body);
            RetrofitClient.subscribe(mObservable, mOCRObserver);
        }

        @Override
        public void onError(Throwable e) {
            LogUtils.d("Compress onError ...");
            LogUtils.e(e);
        }
    };

    /**
     * A successful OCR result replaces whatever the user had typed in all three inputs.
     */
    private RetrofitObserver<BusinessLicenseModel> mOCRObserver = new RetrofitObserver<BusinessLicenseModel>(getContext()) {
        @Override
        public void onSuccess(BusinessLicenseModel data) {
            legalNameEdit.setText(data.legal_name);
            companyNameEdit.setText(data.org_name);
            creditCodeEdit.setText(data.cert_no);
        }
    };

    /**
     * 获取企业认证信息
     */
    private void getCompanyDetails() {
        // The result goes to showCompanyDetails, which decides whether the form stays editable.
        mObservable = RetrofitClient.create(CompanyApi.class).companyRealInfo();
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<CompanyRealAuthModel>(getContext()) {
            @Override
            public void onSuccess(CompanyRealAuthModel data) {
                showCompanyDetails(data);
            }
        });
    }

    /**
     * 显示企业认证信息
     *
     * @param model data
     */
    private void showCompanyDetails(CompanyRealAuthModel model) {
        // A null model leaves the form exactly as afterViews set it up.
        if (null == model) return;
        // A realname of 0 keeps the form open for input and hides the bank rows; any other value
        // takes the verified branch.
        if (model.realname == 0) {
            // 0：未认证
            bankNameLayout.setVisibility(View.GONE);
            cardNumLayout.setVisibility(View.GONE);
        } else {
            // For a verified company the inputs become read-only and the legal-person input is
            // hidden. The server's name and credit code then replace any draft values.
            legalNameEdit.setEnabled(false);
            companyNameEdit.setEnabled(false);
            creditCodeEdit.setEnabled(false);
            legalNameEdit.setVisibility(View.GONE);
            companyNameEdit.setText(model.name);
            creditCodeEdit.setText(model.cert_no);
            // A missing bank object shows empty text instead of failing on a null field access.
            bankNameText.setText(null != model.bank ? model.bank.name : "");
            cardNumText.setText(null != model.bank ? model.bank.no : "");

            // Hiding the submit button keeps a verified company from submitting the form again.
            mNext.setVisibility(View.GONE);
        }
    }

    @Click
    void mNext() {
        // Any exception thrown in this block, including from the NullUtils check chain, skips
        // saving and uploading and is only logged, so the user stays on this screen.
        try {
            NullUtils.get().isNull(legalNameEdit)
                    .isNull(companyNameEdit)
                    .isNull(creditCodeEdit);

            // The values are saved before the upload, so they come back as a draft even if the
            // request fails.
            MMKV.defaultMMKV().encode("CompanyRealAuthInfoLegalName", legalNameEdit.getText().toString());
            MMKV.defaultMMKV().encode("CompanyRealAuthInfoCompanyName", companyNameEdit.getText().toString());
            MMKV.defaultMMKV().encode("CompanyRealAuthInfoCreditCode", creditCodeEdit.getText().toString());

            JsonObject params = new JsonObject();
            params.addProperty("legal_name", legalNameEdit.getText().toString());
            params.addProperty("org_name", companyNameEdit.getText().toString());
            params.addProperty("cert_no", creditCodeEdit.getText().toString());
            RequestBody body = RetrofitClient.createJsonBody(params);

            // Sends the three fields under the same keys that the OCR result uses.
            mObservable = RetrofitClient.create(RealNameApi.class).uploadingBusinessLicenseInfo(body);
            RetrofitClient.subscribe(mObservable, new RetrofitObserver<Object>(getContext()) {
                @Override
                public void onSuccess(Object data) {
                    // Only a successful upload moves on, and finish removes this screen so that
                    // back navigation does not return to the form.
                    CompanyRealAuthBankCardActivity_.intent(CompanyRealAuthInfoActivity.this.getContext()).start();
                    finish();
                }
            });
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }
}
