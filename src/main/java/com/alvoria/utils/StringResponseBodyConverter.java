/*
 * Retrofit converter that reads a whole response body into a String and closes the body
 * afterwards, even when reading throws.
 */
package com.alvoria.utils;

import java.io.IOException;

import retrofit2.Converter;

import okhttp3.ResponseBody;

public class StringResponseBodyConverter implements Converter<ResponseBody, String> {
    @Override
    public String convert(ResponseBody value) throws IOException {
        try{
           return value.string();
        }finally {
            value.close();
        }
    }
}
