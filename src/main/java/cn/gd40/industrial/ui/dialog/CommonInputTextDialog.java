/*
 * Full-screen dialog with a single text field. It titles itself from titleText, falling back to a
 * default prompt, shows hintText as the hint and echoText as prefilled text. On confirm it passes
 * the field's current text to an OnInputListener and closes; the back button closes without
 * calling the listener.
 */
package cn.gd40.industrial.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.gd40.industrial.R;
import cn.gd40.industrial.base.BaseDialogFragment;

import com.gyf.immersionbar.ImmersionBar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.dialog_common_input_text)
public class CommonInputTextDialog extends BaseDialogFragment {

    @ViewById
    TextView mToolbarTitleText;

    @ViewById
    EditText mEditText;

    @FragmentArg
    String titleText;

    @FragmentArg
    String echoText;

    @FragmentArg
    String hintText;

    private OnInputListener mOnInputListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogFragment);
    }

    @AfterViews
    public void afterViews() {
        ImmersionBar.with(this).statusBarDarkFont(true).init();//设置沉浸式状态栏

        // The default title is replaced only when titleText is non-empty; an empty hint or echo
        // leaves the field as the layout defines it.
        mToolbarTitleText.setText(R.string.please_input);
        if (!TextUtils.isEmpty(titleText)) {
            mToolbarTitleText.setText(titleText);
        }

        if (!TextUtils.isEmpty(hintText)) {
            mEditText.setHint(hintText);
        }

        if (!TextUtils.isEmpty(echoText)) {
            mEditText.setText(echoText);
        }
    }

    @Click
    void baseBackImage() {
        dismiss();
    }

    @Click
    void confirm() {
        if (mOnInputListener != null) {
            // The text is passed on exactly as typed, including an empty string; no check is made
            // here.
            mOnInputListener.onText(mEditText.getText().toString());
        }
        dismiss();
    }

    public interface OnInputListener {
        void onText(String text);
    }

    public CommonInputTextDialog setOnInputListener(OnInputListener onInputListener) {
        mOnInputListener = onInputListener;
        return this;
    }
}
