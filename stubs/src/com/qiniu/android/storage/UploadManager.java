// Stand-in for Qiniu's UploadManager (com.qiniu.android.storage): uploads the file to the stand-in server instead of
// Qiniu's cloud. On a background thread it POSTs <base>upload as multipart/form-data (fields key, token, file), where
// <base> is the system property cn.gd40.industrial.baseUrl (as RetrofitClient), and tells the handler on the main
// looper the stored key, the result and the answer's data ({"key","hash"}). The answer may be {"key","hash"} itself
// or wrapped as {"code","msg","data"} (code 0 for success).
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class UploadManager {

    public void put(String filePath, String key, String token, UpCompletionHandler handler, UploadOptions options) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String answeredKey = key;
            ResponseInfo info;
            JSONObject data = null;
            try {
                // Reads the whole file into memory and sends it in one request; the library splits
                // large files into blocks.
                byte[] bytes = read(new FileInputStream(filePath));
                String boundary = UUID.randomUUID().toString();
                HttpURLConnection c = (HttpURLConnection) new URL(
                        System.getProperty("cn.gd40.industrial.baseUrl", "https://api.company.example/") + "upload").openConnection();
                c.setDoOutput(true);
                c.setRequestMethod("POST");
                c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                try (OutputStream out = c.getOutputStream()) {
                    if (key != null) field(out, boundary, "key", null, key.getBytes(StandardCharsets.UTF_8));
                    field(out, boundary, "token", null, String.valueOf(token).getBytes(StandardCharsets.UTF_8));
                    field(out, boundary, "file", new File(filePath).getName(), bytes);
                    out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
                }
                if (options != null && options.progressHandler != null) {
                    // Reported once, with 1.0 after the whole body is written, whereas the library
                    // reports progress in steps as the file goes.
                    main.post(() -> options.progressHandler.progress(key, 1.0));
                }
                int status = c.getResponseCode();
                InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
                JSONObject json = new JSONObject(in == null ? "{}" : new String(read(in), StandardCharsets.UTF_8));
                String error = status == 200 ? null : json.optString("error", "HTTP " + status);
                if (json.has("code")) {
                    if (json.optInt("code", -1) != 0) error = json.optString("msg", "code " + json.optInt("code"));
                    json = json.optJSONObject("data");
                }
                if (error == null && json != null) {
                    data = json;
                    answeredKey = json.optString("key", key);
                }
                info = new ResponseInfo(status, error);
            } catch (Exception e) {
                // Any failure, including an unreadable file, gives status -1 here; the library
                // sets distinct negative codes for kinds of failure.
                info = new ResponseInfo(-1, String.valueOf(e));
            }
            String k = answeredKey;
            ResponseInfo i = info;
            JSONObject d = data;
            main.post(() -> handler.complete(k, i, d));
        }).start();
    }

    private static void field(OutputStream out, String boundary, String name, String fileName, byte[] value)
            throws java.io.IOException {
        out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\""
                + (fileName != null ? "; filename=\"" + fileName + "\"\r\nContent-Type: application/octet-stream" : "")
                + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(value);
        out.write("\r\n".getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] read(InputStream in) throws java.io.IOException {
        try (InputStream i = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = i.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
            return bytes.toByteArray();
        }
    }
}
