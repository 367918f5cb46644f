/*
 * Retrofit converter that turns a String argument into a request body labelled application/json
 * with UTF-8 charset. The characters are sent exactly as given, with no JSON encoding applied.
 */
package com.alvoria.utils;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import retrofit2.Converter;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;

public class StringRequestBodyConverter implements Converter<String, RequestBody>{
    private static final MediaType MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    @Override
    public RequestBody convert(String value) throws IOException {
        Buffer buffer = new Buffer();
        // The string is encoded as UTF-8 straight into an Okio buffer.
        Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
        writer.write(value);
        // Closing flushes the writer so every encoded byte is in the buffer before readByteString
        // reads it.
        writer.close();
        return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
    }
}
