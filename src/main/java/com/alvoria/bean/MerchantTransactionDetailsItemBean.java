/*
 * Describes one row of a merchant transaction list: order numbers, merchant and user ids, payment
 * product and type, timestamps as strings, status codes and the amount. It is Serializable so a
 * row can be passed as one object. Every accessor returns or stores its field as is, with no
 * parsing or checks. The amount is a BigDecimal while the profit and every status and id field are
 * int, so only money keeps a fractional part.
 */
package com.alvoria.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class MerchantTransactionDetailsItemBean implements Serializable {

    /**
     * A time kept as display text, so sorting on it compares strings rather than instants.
     */
    private String createTimeStr;
    private String cxOrderNo;
    /**
     * The int id and the other int fields read 0 until set, so 0 means either a real value or no
     * value.
     */
    private int id;
    /**
     * An int flag; this class gives no meaning to its values and compares nothing.
     */
    private int isUsed;
    private int merchantId;
    private String merchantName;
    private String merchantOrderNo;
    /**
     * BigDecimal keeps decimal amounts exact, for example adding 0.10 to 0.20 with add gives 0.30,
     * where double arithmetic could drift; it stays null until setMoney is called.
     */
    private BigDecimal money;
    private String orderPayProductCode;
    private String orderPayProductName;
    private String orderPayType;
    private int orderPayUserId;
    /**
     * Like createTimeStr, this time is stored as text and never parsed here.
     */
    private String orderResultTime;
    private String orderSource;
    private int orgId;
    /**
     * Unlike money this is an int, so it holds whole numbers only.
     */
    private int profit;
    /**
     * A status code kept as a plain int; this class does not check its range.
     */
    private int quickPayStatus;
    /**
     * Another unchecked int code, separate from the string orderPayType.
     */
    private int type;
    private int userId;
    /**
     * The same field name and type as in SumListBean, which pairs it with a BigDecimal money in
     * the same way.
     */
    private String  orderPayProductParentName;

    public String getOrderPayProductParentName() {
        return orderPayProductParentName;
    }

    public void setOrderPayProductParentName(String orderPayProductParentName) {
        this.orderPayProductParentName = orderPayProductParentName;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }

    public String getCxOrderNo() {
        return cxOrderNo;
    }

    public void setCxOrderNo(String cxOrderNo) {
        this.cxOrderNo = cxOrderNo;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsUsed() {
        return isUsed;
    }

    public void setIsUsed(int isUsed) {
        this.isUsed = isUsed;
    }

    public int getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(int merchantId) {
        this.merchantId = merchantId;
    }

    public String getMerchantOrderNo() {
        return merchantOrderNo;
    }

    public void setMerchantOrderNo(String merchantOrderNo) {
        this.merchantOrderNo = merchantOrderNo;
    }

    public BigDecimal getMoney() {
        return money;
    }

    public void setMoney(BigDecimal money) {
        this.money = money;
    }

    public String getOrderPayProductCode() {
        return orderPayProductCode;
    }

    public void setOrderPayProductCode(String orderPayProductCode) {
        this.orderPayProductCode = orderPayProductCode;
    }

    public String getOrderPayProductName() {
        return orderPayProductName;
    }

    public void setOrderPayProductName(String orderPayProductName) {
        this.orderPayProductName = orderPayProductName;
    }

    public String getOrderPayType() {
        return orderPayType;
    }

    public void setOrderPayType(String orderPayType) {
        this.orderPayType = orderPayType;
    }

    public int getOrderPayUserId() {
        return orderPayUserId;
    }

    public void setOrderPayUserId(int orderPayUserId) {
        this.orderPayUserId = orderPayUserId;
    }

    public String getOrderResultTime() {
        return orderResultTime;
    }

    public void setOrderResultTime(String orderResultTime) {
        this.orderResultTime = orderResultTime;
    }

    public String getOrderSource() {
        return orderSource;
    }

    public void setOrderSource(String orderSource) {
        this.orderSource = orderSource;
    }

    public int getOrgId() {
        return orgId;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public int getProfit() {
        return profit;
    }

    public void setProfit(int profit) {
        this.profit = profit;
    }

    public int getQuickPayStatus() {
        return quickPayStatus;
    }

    public void setQuickPayStatus(int quickPayStatus) {
        this.quickPayStatus = quickPayStatus;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
