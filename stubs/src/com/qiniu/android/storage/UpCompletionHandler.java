// Stand-in for Qiniu's UpCompletionHandler (com.qiniu.android.storage): told the key, the result and the answer.
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public interface UpCompletionHandler {
    void complete(String key, ResponseInfo info, JSONObject response);
}
