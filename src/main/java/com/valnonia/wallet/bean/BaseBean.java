package com.valnonia.wallet.bean;

/**
 * 通用返回：success 为 true 且 status 为 1 时成功，msg 为提示信息，data 为返回数据。
 */
public class BaseBean<T> {

    private boolean success;
    private int status;
    private String msg;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
