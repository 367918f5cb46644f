/*
 * Mutable carrier for the card, account, verification and order values of a payment confirmation,
 * plus an attached ConfirmationPayMentBean. Each getter and setter reads or writes its field
 * directly, with no checks or conversion, so every value stays null until it is set.
 */
package unnamed;

import com.alvoria.bean.ConfirmationPayMentBean;

public class ConfirmationParams {
    /**
     * The fields are package-private, so code in this package can also read and write them without
     * the setters. The amount is kept as a String, so no parsing or rounding happens here.
     */
    String payAmount;
    String cardNo;
    String bankName;
    String phone;
    String accountName;
    String verifyCode;
    String tradeNo;
    String orderId;
    String tokenKey;
    /**
     * The setter stores the given bean itself, not a copy, so later changes to that object show
     * through the getter.
     */
    ConfirmationPayMentBean confirmationBean;

    public ConfirmationPayMentBean getConfirmationBean() {
        return confirmationBean;
    }

    public void setConfirmationBean(ConfirmationPayMentBean confirmationBean) {
        this.confirmationBean = confirmationBean;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getTokenKey() {
        return tokenKey;
    }

    public void setTokenKey(String tokenKey) {
        this.tokenKey = tokenKey;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
