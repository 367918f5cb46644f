/*
 * Reply with an int code and a data string holding JSON array text.
 */
package com.alvoria.bean;

public class QotionalBean {

    private int code;
    private String data;//JSON 数组字符串

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
