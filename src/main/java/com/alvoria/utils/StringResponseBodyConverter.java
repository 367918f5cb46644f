package com.alvoria.utils;

import java.io.IOException;

import retrofit2.Converter;

import unnamed.alh;

public class StringResponseBodyConverter implements Converter<alh, String> {
    @Override
    public String convert(alh value) throws IOException {
        try{
           return value.string();
        }finally {
            value.close();
        }
    }
}
