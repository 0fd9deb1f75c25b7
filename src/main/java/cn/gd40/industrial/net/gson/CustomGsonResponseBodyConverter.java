/*
 * Turns a Retrofit response body into the model type T in two passes. First the body text is
 * parsed as a JSONObject to read its "code" and "msg". Only when the code is ErrorCodes.SUCCESS or
 * ErrorCodes.NO_COMPANY is the same text passed through the Gson TypeAdapter. Login-related codes
 * end as NotLoginException, and every other failing code ends as an ApiException carrying the
 * server message.
 */
package cn.gd40.industrial.net.gson;

import cn.gd40.industrial.net.ApiException;
import cn.gd40.industrial.net.ErrorCodes;
import cn.gd40.industrial.utils.LogUtils;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

/**
 * Converters 用Gson通过ResponseBody得到实体类model
 */
public class CustomGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    CustomGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        try {
            // string() drains the body, so the text is kept here and later wrapped in a new byte
            // stream for the adapter.
            String response = value.string();
            LogUtils.d("OkHttp ResponseBody: " + response);
            JSONObject httpResult ;
            try {
                httpResult = new JSONObject(response);
            }catch (JSONException jsonException){
                // Text that is not a JSON object is reported as a Gson JsonIOException instead of
                // org.json's exception.
                throw new JsonIOException("JSON document was not fully consumed.");
            }
            // A missing or non-numeric "code" is read as ErrorCodes.FAILURE.
            int state = httpResult.optInt("code",ErrorCodes.FAILURE);
            // NO_COMPANY passes on as a model: RetrofitObserver sends the user to join a company.
            if (state != ErrorCodes.SUCCESS && state != ErrorCodes.NO_COMPANY){
                if (state == ErrorCodes.TOKEN_ERROR){
                    value.close();
                    throw new NotLoginException("TOKEN_ERROR");
                }else if (state == ErrorCodes.TOKEN_INVALID){
                    value.close();
                    throw new NotLoginException("TOKEN_INVALID");
                }else if (state == ErrorCodes.NOT_LOGIN){
                    value.close();
                    throw new NotLoginException("NOT_LOGIN");
                }
                String msg = httpResult.optString("msg");
                value.close();
                throw new ApiException(msg);
            }
            MediaType mediaType = value.contentType();
            // The charset comes from the Content-Type header, or UTF-8 when there is none; the
            // same charset encodes and then decodes the text, so it reaches the adapter unchanged.
            Charset charset = mediaType != null ? mediaType.charset(Util.UTF_8) : Util.UTF_8;
            ByteArrayInputStream bis = new ByteArrayInputStream(response.getBytes(charset));
            JsonReader jsonReader = gson.newJsonReader(new InputStreamReader(bis, charset));
            T result = adapter.read(jsonReader);
            // Trailing content after the first JSON value fails the conversion.
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonIOException("JSON document was not fully consumed.");
            }
            return result;
        } finally {
            // Closes the body on every exit path, including the exceptions thrown above.
            value.close();
        }
    }
}
