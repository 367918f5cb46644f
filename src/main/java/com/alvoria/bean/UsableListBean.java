package com.alvoria.bean;

/**
 * 卡券接口返回：success 为 true 且 status 为 1 时成功，data 为 JSON 字符串。
 */
public class UsableListBean {

    private boolean success;
    private int status;
    private String msg;
    private String data;//JSON 字符串

    public boolean isSuccess() {
        return success;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
