/*
 * Form for one technical parameter, a name and a description, that either hands the entry back to
 * the caller or saves it on the server, depending on isNeedReturn. mAdd validates both fields
 * first. In return mode it puts a model into the result intent under "parameters" and finishes.
 * Otherwise it posts product_id, name and text, and finishes with RESULT_OK only when the request
 * succeeds.
 */
package cn.gd40.industrial.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.api.ProductApi;
import cn.gd40.industrial.base.BaseActivity;
import cn.gd40.industrial.model.ProductParametersModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.utils.GsonUtils;
import cn.gd40.industrial.utils.NullUtils;
import cn.gd40.industrial.utils.ToastUtils;

import com.google.gson.JsonObject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import okhttp3.RequestBody;

/**
 * 添加产品技术参数
 */
@EActivity(R.layout.activity_product_parameters_add)
public class ProductParametersAddActivity extends BaseActivity {

    @ViewById
    EditText paramNameEdit, paramDescEdit;

    /**
     * Sent as product_id in server mode; return mode does not use it.
     */
    @Extra
    String productId;

    /**
     * Set by the list screen from its isAdd flag; true means return the entry instead of saving
     * it.
     */
    @Extra
    boolean isNeedReturn;

    @ViewById
    TextView baseRightText;

    @AfterViews
    public void afterViews() {
        setToolbarTitle(R.string.product_technical_parameters);
    }

    @Click
    void mAdd() {
        // Any exception from the validation chain aborts the submit before a model is built or a
        // request is sent.
        try {
            NullUtils.get()
                    .isNull(paramNameEdit, R.string.product_param_name_input)
                    .isNull(paramDescEdit, R.string.product_param_desc_input);
        } catch (Exception e) {
            return;
        }

        if (isNeedReturn) {
            ProductParametersModel model = new ProductParametersModel();
            model.name = paramNameEdit.getText().toString();
            model.text = paramDescEdit.getText().toString();
            // The result intent keeps the caller's extras and adds the model; the list screen
            // reads it under "parameters".
            Intent intent = getIntent();
            intent.putExtra("parameters", model);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }else{

            JsonObject jsonObject = new JsonObject();
            // The body uses the keys product_id, name and text.
            GsonUtils.get()
                    .addNotNull(jsonObject, "product_id", productId)
                    .addNotNull(jsonObject, "name", paramNameEdit)
                    .addNotNull(jsonObject, "text", paramDescEdit);

            RequestBody body = RetrofitClient.createJsonBody(jsonObject);

            mObservable = RetrofitClient.create(ProductApi.class).addParam(body);
            RetrofitClient.subscribe(mObservable, mRetrofitObserver);
        }

    }

    /**
     * Success shows a toast and returns RESULT_OK with no data, which makes the list screen
     * reload. finish is called only here, so without a success the form stays open.
     */
    private RetrofitObserver mRetrofitObserver = new RetrofitObserver<Object>(getContext()) {
        @Override
        public void onSuccess(Object o) {
            ToastUtils.showShort(R.string.operate_successfully);
            setResult(Activity.RESULT_OK);
            finish();
        }
    };
}
