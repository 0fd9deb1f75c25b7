/*
 * Supplies one shared Gson whose Integer and int fields go through a forgiving adapter, so numbers
 * and numeric strings from the server both deserialize.
 */
package cn.gd40.industrial.net.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class LenientGson {
    private static Gson mLenientGson;
    /**
     * Serves both Integer and int fields: a JSON null reads as null (an int field keeps its
     * default), text that is no number reads as -1.
     */
    private static final TypeAdapter<Integer> LENIENT_INTEGER = new TypeAdapter<Integer>() {
        @Override
        public void write(JsonWriter out, Integer value) throws IOException {
            // Writes numbers as JSON strings, e.g. 5 becomes "5", which read() accepts again.
            out.value(String.valueOf(value));
        }

        @Override
        public Integer read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            try {
                // nextString() also returns the text of a NUMBER token, so 42 and "42" both give
                // 42, while "4.5" or "" give -1.
                return Integer.parseInt(in.nextString());
            }catch (NumberFormatException numberFormatException){
                return -1;
            }
        }
    };
    public static Gson get(){
        // Built on the first call and reused after that.
        if (null == mLenientGson) {
            mLenientGson = new GsonBuilder()
                    .registerTypeAdapter(Integer.class, LENIENT_INTEGER)
                    .registerTypeAdapter(int.class, LENIENT_INTEGER)
                    .create();
        }
        return mLenientGson;
    }

}
