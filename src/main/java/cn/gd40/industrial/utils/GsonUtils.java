/*
 * Shared instance whose addNotNull overloads add a field to a request JsonObject only when it has
 * a value, returning itself so calls chain. Strings, including EditText text, are left out when
 * null or empty. Numbers are left out only when null.
 */
package cn.gd40.industrial.utils;

import android.text.TextUtils;
import android.widget.EditText;

import com.google.gson.JsonObject;

/**
 * Adds request fields, leaving out null or empty texts.
 */
public class GsonUtils {
    private static final GsonUtils instance = new GsonUtils();

    public static GsonUtils get() {
        return instance;
    }

    public GsonUtils addNotNull(JsonObject jsonObject, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            jsonObject.addProperty(key, value);
        }
        return this;
    }

    public GsonUtils addNotNull(JsonObject jsonObject, String key, EditText editText) {
        // A null EditText counts as no value; text is not trimmed, so whitespace-only input is
        // added.
        return addNotNull(jsonObject, key, editText == null ? null : editText.getText().toString());
    }

    public GsonUtils addNotNull(JsonObject jsonObject, String key, Number value) {
        // Zero is kept; only a null number is left out.
        if (value != null) {
            jsonObject.addProperty(key, value);
        }
        return this;
    }
}
