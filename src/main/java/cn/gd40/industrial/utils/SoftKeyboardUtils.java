/*
 * Hides the soft keyboard, using the window token of the given view.
 */
package cn.gd40.industrial.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SoftKeyboardUtils {

    /**
     * 隐藏输入法面板
     *
     * @param view 请求输入法的View
     */
    public static void hideKeyboard(View view) {
        // getSystemService may return null, hence the guard. Flags 0 asks for a plain hide,
        // without HIDE_IMPLICIT_ONLY or HIDE_NOT_ALWAYS.
        InputMethodManager softKeyboard = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (softKeyboard != null) {
            softKeyboard.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

}
