/*
 * Change-password screen: confirm checks that the three fields pass NullUtils and that both new
 * entries match, then sends the old and new passwords, each hashed with Hash.md5 and upper-cased,
 * under "pwd0" and "pwd1" to the update-password endpoint. On success the shared observer shows a
 * toast and closes the screen.
 */
package cn.gd40.industrial.ui.mine;

import android.widget.EditText;

import cn.gd40.industrial.R;
import cn.gd40.industrial.api.UsersApi;
import cn.gd40.industrial.base.BaseActivity;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.utils.Hash;
import cn.gd40.industrial.utils.NullUtils;
import cn.gd40.industrial.utils.ToastUtils;

import com.google.gson.JsonObject;

import okhttp3.RequestBody;

/**
 * 修改密码
 */
public class ChangPasswordActivity extends BaseActivity {

    /**
     * Bound from the layout by the subclass before afterViews runs.
     */
    EditText oldPasswordEdit;
    EditText newPasswordEdit;
    EditText newPasswordAgainEdit;

    @Override
    public void afterViews() {
        setToolbarTitle(R.string.security_change_password);
    }

    void confirm() {
        // Any exception from this NullUtils chain ends confirm without sending a request.
        try {
            NullUtils.get().
                    isNull(oldPasswordEdit).
                    isNull(newPasswordEdit)
                    .isNull(newPasswordAgainEdit);
        } catch (Exception e) {
            return;
        }

        // Exact comparison without trimming, so "abc " and "abc" count as different.
        if (!newPasswordEdit.getText().toString().equals(newPasswordAgainEdit.getText().toString())) {
            ToastUtils.showShort(R.string.please_input_the_same_login_password);
            return;
        }

        JsonObject mJsonObject = new JsonObject();
        mJsonObject.addProperty("pwd0", Hash.md5(oldPasswordEdit.getText().toString()).toUpperCase());
        mJsonObject.addProperty("pwd1", Hash.md5(newPasswordEdit.getText().toString()).toUpperCase());
        RequestBody requestBody = RetrofitClient.createJsonBody(mJsonObject);
        // Kept in the inherited mObservable field before subscribing.
        mObservable = RetrofitClient.create(UsersApi.class).updatePassword(requestBody);
        RetrofitClient.subscribe(mObservable, mRetrofitObserver);
    }

    /**
     * One observer is shared by every confirm; only success is handled here, and other outcomes
     * are left to RetrofitObserver.
     */
    private RetrofitObserver mRetrofitObserver = new RetrofitObserver<Object>(this) {
        @Override
        public void onSuccess(Object object) {
            ToastUtils.showShort(R.string.set_new_pass_succeed);
            finish();
        }
    };
}
