package app.filelog;

import android.content.Context;

public final class Util {

    /**
     * Log file names start with the app's package name.
     */
    public static String getLogFilePrefix(Context context) {
        return context.getPackageName();
    }
}
