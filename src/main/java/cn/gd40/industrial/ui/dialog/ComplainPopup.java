/*
 * Shows a popup that slides in from the top and holds one complain entry. Tapping that entry posts
 * the constructor's kind and context_id as a JSON body to the complaint endpoint. On success it
 * shows a toast and slides the popup back up.
 */
package cn.gd40.industrial.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.api.CommonApi;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.utils.ToastUtils;

import com.google.gson.JsonObject;

import okhttp3.RequestBody;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

/**
 * 投诉弹窗
 */

public class ComplainPopup extends BasePopupWindow {

    private TextView complain;
    private int kind;
    private String context_id;

    public ComplainPopup(Context context, int kind, String context_id) {
        super(context);
        // complain is assigned in onViewCreated while the content view is set, so the listener
        // below can only be attached after this call.
        setContentView(createPopupById(R.layout.view_complain_popup));
        this.kind = kind;
        this.context_id = context_id;

        complain.setOnClickListener(mOnClickListener);
    }

    @Override
    public void onViewCreated(View view) {
        complain = view.findViewById(R.id.complain);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_TOP).toShow();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.TO_TOP).toDismiss();
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ignores clicks from any other view this listener might be attached to.
            if (R.id.complain == v.getId()) {
                JsonObject json = new JsonObject();
                // Body shape is {"kind": kind, "context_id": context_id}; kind 2 with id "abc"
                // gives {"kind":2,"context_id":"abc"}.
                json.addProperty("kind", kind);
                json.addProperty("context_id", context_id);
                RequestBody requestBody = RetrofitClient.createJsonBody(json);
                RetrofitClient.subscribe(RetrofitClient.create(CommonApi.class).complain(requestBody), mRetrofitObserver);
            }
        }
    };

    /**
     * Field initializers run after super(context), so getContext() here already returns the
     * context passed to the constructor.
     */
    private RetrofitObserver mRetrofitObserver = new RetrofitObserver<Object>(getContext()) {
        @Override
        public void onSuccess(Object o) {
            ToastUtils.showShort(R.string.complain_succeed);
            dismiss();
        }
    };

}
