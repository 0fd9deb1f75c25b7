// Stand-in for Qiniu's UpProgressHandler (com.qiniu.android.storage): told the share of the file sent (0 to 1).
package com.qiniu.android.storage;

public interface UpProgressHandler {
    void progress(String key, double percent);
}
