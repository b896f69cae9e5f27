/*
 * The factory answers only for String. Its adapter writes strings unchanged and turns whatever
 * token comes next into text when reading, so one field accepts "12", 12 or {"a":1}.
 */
package com.ralteto.mobile.hhjz.library.utils.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Lets a String field take any JSON value: numbers and booleans as their text, objects and arrays
 * as their JSON. The server sends some ids and amounts as numbers.
 */
public class StringTypeAdapterFactory<T> implements TypeAdapterFactory {
    @Override
    @SuppressWarnings("unchecked")
    public <R> TypeAdapter<R> create(final Gson gson, TypeToken<R> type) {
        // Returning null tells Gson this factory doesn't handle the type, so every other type
        // keeps its usual adapter.
        if (type.getRawType() != String.class) {
            return null;
        }
        return (TypeAdapter<R>) new TypeAdapter<String>() {
            @Override
            public void write(JsonWriter out, String value) throws IOException {
                out.value(value);
            }

            @Override
            public String read(JsonReader in) throws IOException {
                JsonToken token = in.peek();
                switch (token) {
                    case NULL:
                        in.nextNull();
                        return null;
                    case BOOLEAN:
                        return String.valueOf(in.nextBoolean());
                    case BEGIN_OBJECT:
                    case BEGIN_ARRAY:
                        // The whole value is read as a JsonElement and printed compactly, so [1,
                        // 2] becomes "[1,2]".
                        return gson.getAdapter(com.google.gson.JsonElement.class).read(in).toString();
                    default:
                        // STRING and NUMBER: nextString returns a number's literal text, so 12.50
                        // stays "12.50".
                        return in.nextString();
                }
            }
        };
    }
}
