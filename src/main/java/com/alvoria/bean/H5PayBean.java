/*
 * Carries the shared parameters for an H5 recharge page request (page mode, merchant order and
 * merchant numbers, a unique id, the return address and the async callback address) plus one extra
 * count. It is Serializable so it can be passed as a whole object. Its fields are public and also
 * have getters and setters, so a direct write and a setter call change the same value.
 */
package com.alvoria.bean;

import java.io.Serializable;

public class H5PayBean implements Serializable{
    //公共参数
    /*页面请求方式：0:wap页面充值 1:钱包页面*/
    public String browserInfo;
    /*商戶订单号*/
    public String mOrderNo;
    /*商戶号 orgNo*/
    public String merchantNo;
    /*分配的唯一识别号*/
    public String onlyUuid;
    /*充值完成后返回地址*/
    public String overUrl;
    /*异步链接服务器回调地址*/
    public String serviceToUrl ;
    //非公参
    /*返回到钱包页面的充值次数*/
    public String subCount;

    public String getBrowserInfo() {
        return browserInfo;
    }

    public void setBrowserInfo(String browserInfo) {
        this.browserInfo = browserInfo;
    }

    public String getmOrderNo() {
        return mOrderNo;
    }

    public void setmOrderNo(String mOrderNo) {
        this.mOrderNo = mOrderNo;
    }

    public String getMerchantNo() {
        return merchantNo;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    public String getOnlyUuid() {
        return onlyUuid;
    }

    public void setOnlyUuid(String onlyUuid) {
        this.onlyUuid = onlyUuid;
    }

    public String getOverUrl() {
        return overUrl;
    }

    public void setOverUrl(String overUrl) {
        this.overUrl = overUrl;
    }

    public String getServiceToUrl() {
        return serviceToUrl;
    }

    public void setServiceToUrl(String serviceToUrl) {
        this.serviceToUrl = serviceToUrl;
    }

    public String getSubCount() {
        return subCount;
    }

    public void setSubCount(String subCount) {
        this.subCount = subCount;
    }
}
