/*
 * Serializes an object to JSON with a Gson type adapter and wraps the UTF-8 bytes as an OkHttp
 * request body. Writing goes from JsonWriter to a UTF-8 OutputStreamWriter to an in-memory Okio
 * buffer, and the buffer's contents become the body.
 */
package com.ralteto.mobile.hhjz.library.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

public final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    private static final MediaType jsonMediaType = MediaType.parse("application/json; charset=UTF-8");
    private static final Charset utf8Charset = Charset.forName("UTF-8");
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        Buffer buffer = new Buffer();
        // UTF-8 is fixed here so the bytes match the charset declared in jsonMediaType.
        Writer writer = new OutputStreamWriter(buffer.outputStream(), utf8Charset);
        // gson.newJsonWriter applies the Gson instance's settings, such as null serialization and
        // pretty printing.
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        // Closing flushes the writer's pending characters into the buffer. Reading the buffer
        // before this would lose the buffered tail of the JSON.
        jsonWriter.close();
        // readByteString drains the whole buffer into one immutable body with the JSON content
        // type.
        return RequestBody.create(jsonMediaType, buffer.readByteString());
    }
}
