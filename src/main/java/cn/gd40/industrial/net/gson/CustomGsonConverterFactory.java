/*
 * Plugs a Gson-backed response converter into Retrofit. For each response type it asks the given
 * Gson for that type's TypeAdapter and wraps the Gson and the adapter in
 * CustomGsonResponseBodyConverter.
 */
package cn.gd40.industrial.net.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Hands out CustomGsonResponseBodyConverter for response bodies.
 */
public class CustomGsonConverterFactory extends Converter.Factory {
    private final Gson gson;

    /**
     * Private, so instances come only through create.
     */
    private CustomGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static CustomGsonConverterFactory create(Gson gson) {
        return new CustomGsonConverterFactory(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The adapter is resolved from the full generic Type when Retrofit asks for a converter,
        // so a type like List<X> keeps its element type.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new CustomGsonResponseBodyConverter<>(gson, adapter);
    }
}
