package com.valnonia.wallet.bean;

/**
 * 返回与 com.alvoria.bean.MainBean 相同。
 */
public class OpenFinancingBean extends com.alvoria.bean.MainBean {
}
