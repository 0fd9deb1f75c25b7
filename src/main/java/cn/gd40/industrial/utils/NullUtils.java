/*
 * Checks that text, or the text of an EditText or TextView, is non-empty. Each overload works out
 * its message (from a string resource or the field's hint) and passes it to the String check,
 * which shows an error toast and throws when the text is empty. Every overload returns the same
 * shared instance, so checks can be chained, and the first empty value stops the chain through the
 * exception.
 */
package cn.gd40.industrial.utils;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.gd40.industrial.base.BaseApplication_;

import es.dmoral.toasty.Toasty;

/**
 * 空值判断工具
 */
public class NullUtils {

    /**
     * Created eagerly and holds no state, so chained calls can share it.
     */
    private static NullUtils instance = new NullUtils();

    private NullUtils() {
    }

    public static NullUtils get() {
        return instance;
    }

    /**
     * TextUtils.isEmpty counts null and "" as empty, while whitespace such as " " passes. The
     * toast is shown before the throw, so by the time callers catch the Exception the user has
     * already seen the message.
     */
    public NullUtils isNull(String text, String msg) throws Exception {
        if (TextUtils.isEmpty(text)) {
            Toasty.error(BaseApplication_.getInstance(), msg, Toast.LENGTH_SHORT, true).show();
            throw new Exception(msg);
        }
        return this;
    }

    public NullUtils isNull(String text, int resId) throws Exception {
        String msg = BaseApplication_.getInstance().getString(resId);
        return isNull(text, msg);
    }

    public NullUtils isNull(EditText editText, String msg) throws Exception {
        String text = editText.getText().toString();
        return isNull(text, msg);
    }

    public NullUtils isNull(EditText editText, int resId) throws Exception {
        String msg = BaseApplication_.getInstance().getString(resId);
        return isNull(editText, msg);
    }

    public NullUtils isNull(EditText editText) throws Exception {
        // The field's hint is used as the error message; for example, a blank field with hint
        // "Enter phone" shows "Enter phone".
        String msg = editText.getHint().toString();
        return isNull(editText, msg);
    }

    public NullUtils isNull(TextView textView, String msg) throws Exception {
        String text = textView.getText().toString();
        return isNull(text, msg);
    }

    public NullUtils isNull(TextView textView, int resId) throws Exception {
        String msg = BaseApplication_.getInstance().getString(resId);
        return isNull(textView, msg);
    }

}
