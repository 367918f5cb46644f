package com.alvoria.bean;

/**
 * 提现明细的一行，字段与 MerchantTransactionDetailsItemBean 相同。
 */
public class TiXianTransactionDetailsBean extends MerchantTransactionDetailsItemBean {
}
