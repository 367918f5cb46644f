package com.alvoria.utils;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import retrofit2.Converter;

import unnamed.akz;
import unnamed.alf;
import unnamed.anr;

/**
 * Sends a String body as UTF-8 bytes, labelled as JSON.
 */
public class StringRequestBodyConverter implements Converter<String, alf>{
    private static final akz MEDIA_TYPE = akz.a("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    @Override
    public alf convert(String value) throws IOException {
        anr buffer = new anr();
        Writer writer = new OutputStreamWriter(buffer.c(), UTF_8);
        writer.write(value);
        // Closing the writer flushes its pending characters into the buffer before the bytes are
        // taken out.
        writer.close();
        return alf.create(MEDIA_TYPE, buffer.n());
    }
}
