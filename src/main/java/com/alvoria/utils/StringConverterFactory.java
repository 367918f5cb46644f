/*
 * Supplies Retrofit converters only for the exact type String, for both response and request
 * bodies. For any other type it returns null, which lets Retrofit move on to the next registered
 * converter factory.
 */
package com.alvoria.utils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 请求体和返回数据都按字符串处理
 */
public class StringConverterFactory extends Converter.Factory {

    public static StringConverterFactory create() {
        return new StringConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The == test on Type matches only String itself, so a generic type such as List<String>
        // gets null here.
        if (type == String.class) {
            return new StringResponseBodyConverter();
        }
        return null;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        if (type == String.class) {
            return new StringRequestBodyConverter();
        }
        return null;
    }
}
