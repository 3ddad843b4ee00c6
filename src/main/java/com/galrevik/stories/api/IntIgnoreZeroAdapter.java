/*
 * Gson adapter for Integer that reads JSON null as 0 and writes both null and 0 as JSON null, so a
 * zero and an absent value round-trip as the same thing.
 */
package com.galrevik.stories.api;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class IntIgnoreZeroAdapter extends TypeAdapter<Integer> {
    private static final Integer INT_ZERO;

    static {
        INT_ZERO = 0;
    }

    @Override
    public Integer read(final JsonReader jsonReader) throws IOException {
        // nextNull must consume the null token before returning, or the reader stays on it and the
        // next read goes out of step.
        if (jsonReader.peek() == JsonToken.NULL) {
            jsonReader.nextNull();
            return IntIgnoreZeroAdapter.INT_ZERO;
        }
        return jsonReader.nextInt();
    }

    // Zero is written as null
    @Override
    public void write(final JsonWriter jsonWriter, final Integer n) throws IOException {
        if (n == null || n.equals(IntIgnoreZeroAdapter.INT_ZERO)) {
            jsonWriter.nullValue();
            return;
        }
        jsonWriter.value((int) n);
    }
}
