// Stand-in for Toasty (es.dmoral.toasty), written from the app's calls: plain platform Toasts.
package es.dmoral.toasty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

import androidx.annotation.StringRes;

/** Styled toasts; here each is the platform's plain Toast with the same text and duration. */
public class Toasty {
    private Toasty() {
    }

    @SuppressLint("ShowToast")
    public static Toast normal(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }

    /** withIcon would add an error icon; the platform toast has none. */
    @SuppressLint("ShowToast")
    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast error(Context context, @StringRes int message, int duration, boolean withIcon) {
        return error(context, context.getString(message), duration, withIcon);
    }
}
