package app.filelog;

import android.util.Log;

/**
 * Logs under the tag that FileLogHelper's logcat filter keeps (PLDroidMediaStreaming), with the
 * caller's tag in front of the message.
 */
public final class Logger {
    public static final Logger INSTANCE = new Logger();
    public static final String TAG = "PLDroidMediaStreaming";

    private Logger() {
    }

    public void i(String tag, String msg) {
        Log.i(TAG, tag + ": " + msg);
    }

    public void e(String tag, String msg) {
        Log.e(TAG, tag + ": " + msg);
    }
}
