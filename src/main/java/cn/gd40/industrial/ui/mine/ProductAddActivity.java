/*
 * Form for adding a product with a cover image, a parameter list edited on another screen, a
 * gallery of up to 20 images, and name, description, stock and price fields. Each picked image is
 * uploaded to Qiniu storage right away, using a token fetched from FileApi and a key made of a
 * random UUID followed by the file name. mCoverKey, selectionData and mBatchKeys track the latest
 * picks, so upload callbacks from earlier picks are ignored. mSave validates the fields, requires
 * every picked gallery image to have finished uploading, then posts the cover key, fields, params
 * and gallery keys as JSON to ProductApi and finishes with RESULT_OK.
 */
package cn.gd40.industrial.ui.mine;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.api.FileApi;
import cn.gd40.industrial.api.ProductApi;
import cn.gd40.industrial.base.BaseActivity;
import cn.gd40.industrial.model.ProductParametersModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.utils.GlideUtils;
import cn.gd40.industrial.utils.GsonUtils;
import cn.gd40.industrial.utils.LogUtils;
import cn.gd40.industrial.utils.NullUtils;
import cn.gd40.industrial.utils.ToastUtils;
import cn.gd40.industrial.view.GlideEngine;
import cn.gd40.industrial.widgets.NiceImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.RequestBody;

import org.json.JSONObject;

@SuppressWarnings("all")
public class ProductAddActivity extends BaseActivity {
    public void afterViews() {
        setToolbarTitle(R.string.mine_home_product_add);
    }

    Button mSave;

    TextView parametersText, imagesText;

    EditText productNameEdit, productDescEdit, productInventoryEdit, productPriceEdit;

    NiceImageView productImage;

    /**
     * 产品参数
     */
    private ArrayList<ProductParametersModel> mParameterList;
    /**
     * Request code passed when opening the parameter screen.
     */
    private final int RC_PARAM = 1;
    void parametersLayout() {
        // Passes the current list, with adding and editing enabled. The list stays null until
        // onParamResult accepts one.
        ProductParametersActivity_.intent(this)
                .canEdit(true)
                .isAdd(true)
                .parameterList(mParameterList)
                .startForResult(RC_PARAM);
    }

    /**
     * 产品图片
     */
    private String picKey;
    void productImage() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .isReturnEmpty(true)
                .selectionMode(PictureConfig.SINGLE)
                .imageEngine(GlideEngine.createGlideEngine())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // isReturnEmpty allows an empty result. In that case the cover image and
                        // its key stay unchanged.
                        if (null != result && !result.isEmpty()) {
                            String realPath = result.get(0).getRealPath();
                            String fileName = UUID.randomUUID().toString() + result.get(0).getFileName();
                            GlideUtils.load(getContext(), realPath, productImage);
                            // Recorded before the upload starts. The completion handler keeps a
                            // key only if it still equals mCoverKey, so picking a new cover
                            // mid-upload makes the earlier upload's key be dropped.
                            mCoverKey = fileName;
                            getQiniuTokenAndUpload(realPath, fileName);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Latest gallery selection. It is handed back to the picker to preselect those images, and
     * compared by reference to spot token responses that belong to an older pick.
     */
    private List<LocalMedia> selectionData;
    private final int RC_IMAGES = 2;
    private List<String> picKeyList;
    /**
     * Keys issued for the current selection only. A completion whose key is not here is not
     * counted.
     */
    private final List<String> mBatchKeys = new ArrayList<>();
    private String mCoverKey;
    void imagesLayout() {
        PictureSelector.create((Activity) getContext())
                .openGallery(PictureMimeType.ofImage())
                .isReturnEmpty(true)
                .selectionMode(PictureConfig.MULTIPLE)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .imageEngine(GlideEngine.createGlideEngine())
                .selectionData(selectionData)
                .maxSelectNum(20)
                .forResult(onResultListener);
    }

    private OnResultCallbackListener onResultListener = new OnResultCallbackListener<LocalMedia>() {
        @Override
        public void onResult(List<LocalMedia> result) {
            // Both key lists are cleared first, so any new pick, even an empty one, discards
            // progress from the previous one. For example, picking 3 images and then re-picking 2
            // leaves picKeyList counting only uploads of the 2 new keys.
            selectionData = result;
            mBatchKeys.clear();
            if (null != picKeyList) {
                picKeyList.clear();
            }
            if (null != result && !result.isEmpty()) {
                getQiniuTokenAndUpload(result);
            }
        }

        @Override
        public void onCancel() {
        }
    };

    private void getQiniuTokenAndUpload(List<LocalMedia> result) {
        mObservable = RetrofitClient.create(FileApi.class).getQiniuToken();
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<String>(getContext()) {
            @Override
            public void onSuccess(String data) {
                // Reference check: if the user picked again before this token arrived, result is
                // no longer selectionData and nothing is uploaded for the stale pick.
                if (!TextUtils.isEmpty(data) && result == selectionData) {
                    UploadManager uploadManager = new UploadManager();
                    for (LocalMedia localMedia : result) {
                        String path = localMedia.getRealPath();
                        String key = UUID.randomUUID().toString() + localMedia.getFileName();
                        // The key is registered before put starts, so the completion handler can
                        // recognise it whenever the upload ends.
                        mBatchKeys.add(key);
                        uploadManager.put(path, key, data, mlUpCompletionHandler, null);
                    }
                }
            }
        });
    }

    private UpCompletionHandler mlUpCompletionHandler = new UpCompletionHandler() {
        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            // Failed uploads are never added. picKeyList then stays shorter than selectionData,
            // and mSave refuses to save.
            if (info.isOK() && mBatchKeys.contains(key)) {
                if (null == picKeyList) {
                    picKeyList = new ArrayList<>();
                }
                picKeyList.add(key);
                // Shows the number of finished uploads, for example 2 while a third is still in
                // progress.
                imagesText.setText(getString(R.string.product_saved_n_images, picKeyList.size()));
            }
            LogUtils.d("key " + key);
            LogUtils.d("info " + info.toString());
            LogUtils.d("response " + response);
        }
    };

    private String productId;
    private RetrofitObserver mRetrofitObserver = new RetrofitObserver<Object>(getContext()) {
        @Override
        public void onSuccess(Object result) {
            ToastUtils.showShort(R.string.product_added_successfully);
            setResult(Activity.RESULT_OK);
            finish();
        }
    };

    void mSave() {
        try {
            // The cover key and all four text fields are checked. If any check throws, the method
            // returns without a request.
            NullUtils.get()
                    .isNull(picKey, R.string.product_upload_pictures_desc)
                    .isNull(productNameEdit, R.string.product_name_input)
                    .isNull(productDescEdit, R.string.product_describe_input)
                    .isNull(productInventoryEdit, R.string.product_inventory_input)
                    .isNull(productPriceEdit, R.string.product_price_input);
        } catch (Exception e) {
            return;
        }

        int productInventory = 0;
        try {
            // parseInt rejects an empty field, decimals such as "2.5" and values outside int
            // range. Each of these shows the inventory error.
            productInventory = Integer.parseInt(productInventoryEdit.getText().toString());
        } catch (NumberFormatException e) {
            ToastUtils.showShort(R.string.product_inventory_input_error);
            return;
        }

        float productPrice;
        try {
            // Non-finite and negative values are rejected below; exponents like "1e3" pass.
            productPrice = Float.parseFloat(productPriceEdit.getText().toString());
        } catch (NumberFormatException e) {
            ToastUtils.showShort(R.string.product_price_input_error);
            return;
        }
        if (Float.isNaN(productPrice) || Float.isInfinite(productPrice) || productPrice < 0) {
            ToastUtils.showShort(R.string.product_price_input_error);
            return;
        }

        // Requires the number of finished uploads to match the number of picked images. For
        // example, 3 picked and 2 uploaded shows the toast and sends nothing. With no gallery
        // picked, both counts are 0 and saving continues.
        int expectedImages = null == selectionData ? 0 : selectionData.size();
        int uploadedImages = null == picKeyList ? 0 : picKeyList.size();
        if (uploadedImages != expectedImages) {
            ToastUtils.showShort(R.string.product_upload_pictures_desc);
            return;
        }

        JsonObject jsonObject = new JsonObject();
        GsonUtils.get()
                .addNotNull(jsonObject, "pic", picKey)
                .addNotNull(jsonObject, "name", productNameEdit)
                .addNotNull(jsonObject, "desc", productDescEdit)
                .addNotNull(jsonObject, "stock", productInventory)
                .addNotNull(jsonObject, "price", productPrice);

        // 产品参数
        if (null != mParameterList && !mParameterList.isEmpty()) {
            JsonArray jsonArray = new JsonArray();
            for (ProductParametersModel parametersModel : mParameterList) {
                JsonObject parameter = new JsonObject();
                parameter.addProperty("name", parametersModel.name);
                parameter.addProperty("text", parametersModel.text);
                jsonArray.add(parameter);
            }
            jsonObject.add("params", jsonArray);
        }

        // 产品图集
        if (null != picKeyList && !picKeyList.isEmpty()) {
            JsonArray jsonArray = new JsonArray();
            for (String s : picKeyList) {
                jsonArray.add(s);
            }
            jsonObject.add("gallery", jsonArray);
        }

        RequestBody requestBody = RetrofitClient.createJsonBody(jsonObject);
        mObservable = RetrofitClient.create(ProductApi.class).add(requestBody);
        RetrofitClient.subscribe(mObservable, mRetrofitObserver);
    }

    void onParamResult(int resultCode, boolean isAdd, ArrayList<ProductParametersModel> parameterList) {
        LogUtils.d("resultCode: " + resultCode + " ; isAdd: " + isAdd);
        // Accepted only when the result is OK and isAdd is true. A null list stores null and shows
        // a count of 0.
        if (Activity.RESULT_OK == resultCode && isAdd) {
            this.mParameterList = parameterList;
            int size = parameterList == null ? 0 : parameterList.size();
            parametersText.setText(getString(R.string.product_saved_n_param, size));
        }
    }

    void onImagesResult(int resultCode) {
    }

    private void getQiniuTokenAndUpload(String path, String fileName) {
        mObservable = RetrofitClient.create(FileApi.class).getQiniuToken();
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<String>(getContext()) {
            @Override
            public void onSuccess(String data) {
                LogUtils.d("QiniuToken received");
                if (!TextUtils.isEmpty(data)) {
                    UploadManager uploadManager = new UploadManager();
                    // The lambda serves as the UpCompletionHandler for this single cover upload.
                    uploadManager.put(path, fileName, data, (key, info, response) -> {
                        // A success for a key that is no longer mCoverKey belongs to an older
                        // cover pick and leaves picKey unchanged.
                        if (info.isOK() && key.equals(mCoverKey)) {
                            picKey = key;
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
