/*
 * Holds one enterprise certification submission as plain getters and setters: company name,
 * registration and licence details, legal representative, ID card data and image locations,
 * contact numbers, an enterprise type and an int status code. Dates are kept as strings and
 * nothing here parses or checks them. Two booleans mark the ID card and the term of operation as
 * long-term, and both start false. No method here derives one field from another, so each value
 * holds exactly what its setter last stored.
 */
package com.alvoria.bean;

public class CertificationBean {

    /**
     * The only field whose name starts with a capital letter; its getter and setter still use the
     * usual getEnterpriseName and setEnterpriseName names.
     */
    private String EnterpriseName;//企业名称
    private String enterpriseVoucher;//成立凭证
    private String enterpriseAddress;//企业地址
    /**
     * Kept as raw text, so a value in any other format is stored unchanged and only fails wherever
     * it is later parsed.
     */
    private String enterpriseFounding;//成立日期 格式：yyyy-MM-dd
    private String enterpriseTermOfOperation;//经营期限 格式：yyyy-MM-dd
    private String commercialNumBer;//工商注册/统一社会信用代码
    private String enterpriseBusinessLicense;//企业营业执照
    private String legalRepresentative;//法定代表人
    /**
     * Stored apart from phone below; setting one does not change the other.
     */
    private String legalRepresentativePhone;//法定代表人手机号
    private String card;//身份证号
    private String cardTime;//身份证到期时间
    /**
     * Starts false explicitly; when true, a caller would read cardTime together with it rather
     * than on its own.
     */
    private boolean cardTimeType = false;//开始时间长期为true
    private String businessCard;//营业执照图片地址返回字段
    private String businessCardTv;//身份证正面图片地址返回字段
    private String behindCardTv;//身份证反面图片地址返回字段
    private String name;//姓名
    private String phone;//法定代表人手机号
    private String phoneCode;//企业联系方式--区号
    /**
     * An int that starts at 0 until setPos is called, so an unset status cannot be told apart from
     * a status of 0.
     */
    private int pos ;//审核 操作 状态码
    private String enterpriseType;//企业类型
    /**
     * Reads a field that is declared further down the class, which Java allows for instance fields
     * used inside methods.
     */
    public boolean isEnterpriseTermOfOperationType() {
        return enterpriseTermOfOperationType;
    }

    public void setEnterpriseTermOfOperationType(boolean enterpriseTermOfOperationType) {
        this.enterpriseTermOfOperationType = enterpriseTermOfOperationType;
    }

    /**
     * Not initialised, so it starts false like cardTimeType, and is the flag that pairs with
     * enterpriseTermOfOperation.
     */
    private boolean enterpriseTermOfOperationType;//经营期限长期

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public String getCommercialNumBer() {
        return commercialNumBer;
    }

    public void setCommercialNumBer(String commercialNumBer) {
        this.commercialNumBer = commercialNumBer;
    }

    public String getEnterpriseType() {
        return enterpriseType;
    }

    public void setEnterpriseType(String enterpriseType) {
        this.enterpriseType = enterpriseType;
    }

    public String getEnterpriseName() {
        return EnterpriseName;
    }

    /**
     * Assigns without this because the parameter's lowercase name differs from the capitalised
     * field and so does not shadow it.
     */
    public void setEnterpriseName(String enterpriseName) {
        EnterpriseName = enterpriseName;
    }

    public String getEnterpriseVoucher() {
        return enterpriseVoucher;
    }

    public void setEnterpriseVoucher(String enterpriseVoucher) {
        this.enterpriseVoucher = enterpriseVoucher;
    }

    public String getEnterpriseAddress() {
        return enterpriseAddress;
    }

    public void setEnterpriseAddress(String enterpriseAddress) {
        this.enterpriseAddress = enterpriseAddress;
    }

    public String getEnterpriseFounding() {
        return enterpriseFounding;
    }

    public void setEnterpriseFounding(String enterpriseFounding) {
        this.enterpriseFounding = enterpriseFounding;
    }

    public String getEnterpriseTermOfOperation() {
        return enterpriseTermOfOperation;
    }

    public void setEnterpriseTermOfOperation(String enterpriseTermOfOperation) {
        this.enterpriseTermOfOperation = enterpriseTermOfOperation;
    }

    public String getEnterpriseBusinessLicense() {
        return enterpriseBusinessLicense;
    }

    public void setEnterpriseBusinessLicense(String enterpriseBusinessLicense) {
        this.enterpriseBusinessLicense = enterpriseBusinessLicense;
    }

    public String getLegalRepresentative() {
        return legalRepresentative;
    }

    public void setLegalRepresentative(String legalRepresentative) {
        this.legalRepresentative = legalRepresentative;
    }

    public String getLegalRepresentativePhone() {
        return legalRepresentativePhone;
    }

    public void setLegalRepresentativePhone(String legalRepresentativePhone) {
        this.legalRepresentativePhone = legalRepresentativePhone;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public String getCardTime() {
        return cardTime;
    }

    public void setCardTime(String cardTime) {
        this.cardTime = cardTime;
    }

    public boolean isCardTimeType() {
        return cardTimeType;
    }

    public void setCardTimeType(boolean cardTimeType) {
        this.cardTimeType = cardTimeType;
    }

    public String getBusinessCard() {
        return businessCard;
    }

    public void setBusinessCard(String businessCard) {
        this.businessCard = businessCard;
    }

    public String getBusinessCardTv() {
        return businessCardTv;
    }

    public void setBusinessCardTv(String businessCardTv) {
        this.businessCardTv = businessCardTv;
    }

    public String getBehindCardTv() {
        return behindCardTv;
    }

    public void setBehindCardTv(String behindCardTv) {
        this.behindCardTv = behindCardTv;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
