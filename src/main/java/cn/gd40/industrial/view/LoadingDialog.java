/*
 * Wraps a Dialog without a title that shows the dialog_loading layout with an optional prompt.
 * builder() must be called once before any other method, since it creates the dialog and finds the
 * prompt view that the others use.
 */
package cn.gd40.industrial.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.gd40.industrial.R;

/**
 * 加载中对话框：new LoadingDialog(context).builder()，可设置提示文字
 */
public class LoadingDialog {
    private final Context mContext;
    /**
     * Null until builder() runs.
     */
    private Dialog mDialog;
    private TextView mPromptText;

    public LoadingDialog(Context context) {
        mContext = context;
    }

    public LoadingDialog builder() {
        // Inflated without a parent, so the dialog's content view defines the layout.
        View view = View.inflate(mContext, R.layout.dialog_loading, null);
        mPromptText = view.findViewById(R.id.loadingPromptText);
        mDialog = new Dialog(mContext);
        // Must come before setContentView; the platform rejects window features requested after
        // content is set.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        // Outside touches do not close it, but the dialog stays cancelable, so the back key still
        // does.
        mDialog.setCanceledOnTouchOutside(false);
        Window window = mDialog.getWindow();
        if (window != null) {
            // Transparent window so only the layout's own background shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return this;
    }

    public LoadingDialog setPrompt(String prompt) {
        mPromptText.setText(prompt);
        // An empty or null prompt hides the text line instead of leaving a blank gap.
        mPromptText.setVisibility(TextUtils.isEmpty(prompt) ? View.GONE : View.VISIBLE);
        return this;
    }

    public LoadingDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mDialog.setOnDismissListener(listener);
        return this;
    }

    public void show() {
        mDialog.show();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
