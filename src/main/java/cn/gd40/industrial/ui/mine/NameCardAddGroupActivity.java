/*
 * Lets the user name a business-card group and save it: when started with a group that has an id,
 * it fills the field with that group's name and renames it, otherwise it adds a new group. A
 * successful request sets RESULT_OK and closes the screen for the caller to act on.
 */
package cn.gd40.industrial.ui.mine;

import android.text.TextUtils;
import android.widget.EditText;

import cn.gd40.industrial.R;
import cn.gd40.industrial.api.NameCardApi;
import cn.gd40.industrial.base.BaseActivity;
import cn.gd40.industrial.model.NameCardGroupModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.utils.NullUtils;

import com.google.gson.JsonObject;

import okhttp3.RequestBody;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_name_card_group)
public class NameCardAddGroupActivity extends BaseActivity {

    /**
     * Optional extra: when it is null or its id is empty, the screen adds a new group.
     */
    @Extra
    NameCardGroupModel mNameCardGroup;
    @ViewById
    EditText groupNameEdit;

    @AfterViews
    public void afterViews() {
        // The title stays the add-group string in both modes.
        setToolbarTitle(R.string.name_card_add_group);
        if (mNameCardGroup != null && !TextUtils.isEmpty(mNameCardGroup.id)) {
            groupNameEdit.setText(mNameCardGroup.name);
        }
    }

    @Click
    void mAdd() {
        try {
            // Any exception from this check stops the save before a request is built.
            NullUtils.get().isNull(groupNameEdit);
        } catch (Exception e) {
            return;
        }

        JsonObject jsonObject = new JsonObject();
        // The name is sent exactly as typed, with no trimming.
        jsonObject.addProperty("name", groupNameEdit.getText().toString());

        // an existing group id means rename, otherwise a new group is added
        if (mNameCardGroup != null && !TextUtils.isEmpty(mNameCardGroup.id)) {
            jsonObject.addProperty("id", mNameCardGroup.id);
            RequestBody requestBody = RetrofitClient.createJsonBody(jsonObject);
            mObservable = RetrofitClient.create(NameCardApi.class).renameGroup(requestBody);
            /**
             * 订阅
             */
            RetrofitClient.subscribe(mObservable, mRetrofitObserver);
        } else {
            RequestBody requestBody = RetrofitClient.createJsonBody(jsonObject);
            mObservable = RetrofitClient.create(NameCardApi.class).addGroup(requestBody);
            RetrofitClient.subscribe(mObservable, mRetrofitObserver);
        }
    }

    /**
     * Shared by the rename and add requests; only success is handled here, so after a failed
     * request the screen stays open.
     */
    private RetrofitObserver mRetrofitObserver = new RetrofitObserver<Object>(getContext()) {
        @Override
        public void onSuccess(Object data) {
            setResult(RESULT_OK);
            finish();
        }
    };
}
