/*
 * Reads a whole response body as text and parses it into T with a Gson type adapter. The charset
 * comes from the response's Content-Type, with UTF-8 as the fallback, and the body is always
 * closed afterwards.
 */
package com.ralteto.mobile.hhjz.library.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // Loads the entire body into memory at once. The body is consumed here, so it cannot be
        // read a second time.
        String str = value.string();
        MediaType mediaType = value.contentType();
        // Falls back to UTF-8 both when there is no Content-Type and when the Content-Type has no
        // charset parameter.
        Charset charset = mediaType != null ? mediaType.charset(kotlin.text.Charsets.UTF_8) : kotlin.text.Charsets.UTF_8;
        // The text is encoded back to bytes and then decoded again with the same charset, so the
        // reader sees the same characters as str.
        InputStream inputStream = new ByteArrayInputStream(str.getBytes(charset));
        Reader reader = new InputStreamReader(inputStream, charset);
        JsonReader jsonReader = gson.newJsonReader(reader);
        try {
            return adapter.read(jsonReader);
        } finally {
            value.close();
        }
    }
}
