/*
 * Bottom popup with a text field and a send button. Send passes the typed text to the OnText
 * listener, clears the field and dismisses. The keyboard opens automatically on the field, and the
 * popup slides in from and out to the bottom.
 */
package cn.gd40.industrial.ui.live;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.TextView;

import cn.gd40.industrial.R;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

public class LiveChatInputPopup extends BasePopupWindow {

    private TextView sendText;
    private EditText contentEdit;

    /**
     * Passed unchanged as the input-adjust mode for the contentEdit view.
     */
    private final int INPUT_ALIGN_MODE = 655360;//输入法弹窗模式

    private OnText mOnText;
    public LiveChatInputPopup setOnText(OnText onText) {
        mOnText = onText;
        return this;
    }

    /**
     * sendText and contentEdit are assigned in onViewCreated, which must already have run inside
     * setContentView for the listener line below to work.
     */
    public LiveChatInputPopup(Context context) {
        super(context);
        setContentView(createPopupById(R.layout.view_live_chat_input_popup));
        // Delivers the text even when it is empty, and clears and dismisses even when no listener
        // is set.
        sendText.setOnClickListener(view -> {
            if (mOnText != null) {
                mOnText.onInput(contentEdit.getText().toString());
            }
            contentEdit.setText("");
            dismiss();
        });
        setBackgroundColor(android.R.color.transparent);
        setAdjustInputMethod(true);
        setAutoShowInputMethod(contentEdit, true);//开启自动弹出输入法
        setAdjustInputMode(R.id.contentEdit, INPUT_ALIGN_MODE);//对指定view，进行打开输入法的弹窗布局调整
    }

    @Override
    public void onViewCreated(View contentView) {
        contentEdit = contentView.findViewById(R.id.contentEdit);
        sendText = contentView.findViewById(R.id.sendText);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return AnimationHelper.asAnimation()
                .withTranslation(TranslationConfig.FROM_BOTTOM)
                .toShow();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation()
                .withTranslation(TranslationConfig.TO_BOTTOM)
                .toDismiss();
    }

    /**
     * Receives the raw text of the field on each send.
     */
    public interface OnText {
        void onInput(String content);
    }
}
