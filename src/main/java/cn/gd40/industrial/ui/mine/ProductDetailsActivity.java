/*
 * Shows one product's details and, when canEdit allows, lets the user change its picture, name,
 * description, stock and price, save them, or take the product off sale. afterViews sets the
 * fields' editability, loads the product by productId and fills the form. mProduct holds the
 * loaded record and supplies the id that save and sold-out send back. Picking a picture previews
 * it locally and uploads it to Qiniu storage, recording the stored key in picKey for the next
 * save. Parameter and image sub-screens are opened for a result, and a RESULT_OK return reloads
 * the product.
 */
package cn.gd40.industrial.ui.mine;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.api.FileApi;
import cn.gd40.industrial.api.ProductApi;
import cn.gd40.industrial.base.BaseActivity;
import cn.gd40.industrial.model.ProductModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.ui.trade.PlaceOrderActivity_;
import cn.gd40.industrial.utils.GlideUtils;
import cn.gd40.industrial.utils.GsonUtils;
import cn.gd40.industrial.utils.LogUtils;
import cn.gd40.industrial.utils.ToastUtils;
import cn.gd40.industrial.view.GlideEngine;
import cn.gd40.industrial.widgets.NiceImageView;

import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.qiniu.android.storage.UploadManager;

import java.util.List;
import java.util.UUID;

import okhttp3.RequestBody;

public class ProductDetailsActivity extends BaseActivity {

    NiceImageView productImage;
    EditText productNameEdit, productDescEdit, productInventoryEdit, productPriceEdit;
    TextView parametersNumText, imagesNumText;
    LinearLayout operationLayout;
    Button purchaseButton;
    /**
     * productId and canEdit are filled from the launch extras before afterViews runs; with no
     * extras they stay null and false, which gives a read-only screen.
     */
    String productId;
    boolean canEdit;

    /**
     * Storage key of the last successfully uploaded picture; it stays null until an upload
     * succeeds and is sent as pic on save.
     */
    private String picKey;
    /**
     * Product loaded by getProductDetails; null until the first load succeeds, which is why mSave
     * returns early.
     */
    private ProductModel mProduct;

    /**
     * Request codes for the sub-screens; their values must match the case labels in the result
     * switch that routes to onParametersResult and onImagesResult.
     */
    private final int RC_PARAMETERS = 1;
    private final int RC_IMAGES = 2;

    public void afterViews() {
        setToolbarTitle(R.string.mine_home_product_details);
        // Editing and the save/sold-out bar are offered only in edit mode; otherwise the purchase
        // button takes their place.
        productNameEdit.setEnabled(canEdit);
        productDescEdit.setEnabled(canEdit);
        productInventoryEdit.setEnabled(canEdit);
        productPriceEdit.setEnabled(canEdit);
        operationLayout.setVisibility(canEdit ? View.VISIBLE : View.GONE);
        purchaseButton.setVisibility(canEdit ? View.GONE : View.VISIBLE);
        // The load is asynchronous, so the form stays empty until the response arrives and
        // showProductDetails fills it.
        getProductDetails();
    }

    void parametersLayout() {
        // Started for a result so that a RESULT_OK return reloads the product and its parameter
        // count.
        ProductParametersActivity_.intent(this).productId(productId).canEdit(canEdit).startForResult(RC_PARAMETERS);
    }

    void imagesLayout() {
        ProductImagesActivity_.intent(this).productId(productId).canEdit(canEdit).startForResult(RC_IMAGES);
    }

    void purchaseButton() {
        // Started without a request code, so nothing comes back to this screen from the order
        // flow.
        PlaceOrderActivity_.intent(this).product_id(productId).start();
    }

    void productImage() {
        // Picking a picture is ignored in read-only mode even though the image is clickable.
        if (canEdit) {
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .isReturnEmpty(true)
                    .selectionMode(PictureConfig.SINGLE)
                    .imageEngine(GlideEngine.createGlideEngine())
                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(List<LocalMedia> result) {
                            // With isReturnEmpty(true) the callback can receive an empty list;
                            // only the first item is used because selection is single.
                            if (result != null && !result.isEmpty()) {
                                String path = result.get(0).getRealPath();
                                // A random UUID prefix keeps keys distinct when two files share a
                                // name, e.g. two uploads of photo.jpg.
                                String key = UUID.randomUUID().toString() + result.get(0).getFileName();
                                // The local file is previewed before the upload starts; if the
                                // upload fails, the preview stays but picKey keeps its previous
                                // value.
                                GlideUtils.load(getContext(), path, productImage);
                                getQiniuTokenAndUpload(path, key);
                            }
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        }
    }

    /**
     * Does nothing until getProductDetails has loaded mProduct. Blank or non-numeric stock or
     * price shows a toast and sends nothing.
     */
    void mSave() {
        if (mProduct == null) return;
        try {
            // Stock is written into mProduct as soon as it parses, before the price is checked.
            mProduct.stock = Integer.parseInt(productInventoryEdit.getText().toString());
        } catch (NumberFormatException e) {
            ToastUtils.showShort(R.string.product_inventory_input_error);
            return;
        }
        try {
            mProduct.price = Float.parseFloat(productPriceEdit.getText().toString());
        } catch (NumberFormatException e) {
            ToastUtils.showShort(R.string.product_price_input_error);
            return;
        }
        // Float.parseFloat accepts "NaN", "Infinity" and negatives such as "-1", so these are
        // rejected here after parsing has succeeded.
        if (Float.isNaN(mProduct.price) || Float.isInfinite(mProduct.price) || mProduct.price < 0) {
            ToastUtils.showShort(R.string.product_price_input_error);
            return;
        }
        JsonObject jsonObject = new JsonObject();
        // picKey is passed even when no new picture was picked, in which case it is null.
        GsonUtils.get().addNotNull(jsonObject, "id", mProduct.id)
                .addNotNull(jsonObject, "pic", picKey)
                .addNotNull(jsonObject, "name", productNameEdit)
                .addNotNull(jsonObject, "desc", productDescEdit)
                .addNotNull(jsonObject, "stock", mProduct.stock)
                .addNotNull(jsonObject, "price", mProduct.price);
        RequestBody body = RetrofitClient.createJsonBody(jsonObject);
        // Storing the request in mObservable replaces any earlier one; success goes to
        // updateObserver, which closes the screen.
        mObservable = RetrofitClient.create(ProductApi.class).update(body);
        RetrofitClient.subscribe(mObservable, updateObserver);
    }

    void mSoldOut() {
        JsonObject jsonObject = new JsonObject();
        // Only the id is sent, and it is taken from mProduct, so the product must already be
        // loaded.
        GsonUtils.get().addNotNull(jsonObject, "id", mProduct.id);
        RequestBody body = RetrofitClient.createJsonBody(jsonObject);
        mObservable = RetrofitClient.create(ProductApi.class).soldOut(body);
        RetrofitClient.subscribe(mObservable, updateObserver);
    }

    /**
     * Shared by save and sold-out: on success it shows a toast, returns RESULT_OK to the caller
     * and finishes.
     */
    private RetrofitObserver updateObserver = new RetrofitObserver<Object>(getContext()) {
        @Override
        public void onSuccess(Object result) {
            ToastUtils.showShort(R.string.operate_successfully);
            setResult(Activity.RESULT_OK);
            finish();
        }
    };

    private void getProductDetails() {
        mObservable = RetrofitClient.create(ProductApi.class).detail(productId);
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<ProductModel>(getContext()) {
            @Override
            public void onSuccess(ProductModel result) {
                // Replaces the previous record, so later saves start from the freshly loaded
                // values.
                mProduct = result;
                showProductDetails();
            }
        });
    }

    private void showProductDetails() {
        if (mProduct == null) return;
        GlideUtils.load(getContext(), mProduct.pic, productImage);
        productNameEdit.setText(mProduct.name);
        productDescEdit.setText(mProduct.desc);
        // Numbers become text via String.valueOf, so stock 5 shows "5" and price 12f shows "12.0";
        // mSave parses these strings back.
        productInventoryEdit.setText(String.valueOf(mProduct.stock));
        productPriceEdit.setText(String.valueOf(mProduct.price));
        parametersNumText.setText(String.valueOf(mProduct.param_count));
        imagesNumText.setText(String.valueOf(mProduct.gallery_count));
    }

    private void getQiniuTokenAndUpload(String path, String key) {
        // A fresh upload token is requested for each picked picture.
        mObservable = RetrofitClient.create(FileApi.class).getQiniuToken();
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<String>(getContext()) {
            @Override
            public void onSuccess(String result) {
                // An empty token skips the upload and leaves picKey unchanged.
                if (!TextUtils.isEmpty(result)) {
                    UploadManager uploadManager = new UploadManager();
                    uploadManager.put(path, key, result, (k, info, response) -> {
                        // 上传结果回调
                        if (info.isOK()) {
                            // Only a successful upload updates picKey; the callback's k is the key
                            // that was passed to put.
                            picKey = k;
                        }
                        LogUtils.d("key " + k);
                        LogUtils.d("info " + info.toString());
                        LogUtils.d("response " + response);
                    }, null);
                }
            }
        });
    }

    void onParametersResult(int resultCode) {
        // Any other result code, such as a cancelled sub-screen, leaves the shown data as it is.
        if (Activity.RESULT_OK == resultCode) {
            getProductDetails();
        }
    }

    void onImagesResult(int resultCode) {
        if (Activity.RESULT_OK == resultCode) {
            getProductDetails();
        }
    }

}
