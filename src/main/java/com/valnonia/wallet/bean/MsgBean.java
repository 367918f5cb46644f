package com.valnonia.wallet.bean;

/**
 * 返回与 com.alvoria.bean.MainBean 相同，页面只用 msg。
 */
public class MsgBean extends com.alvoria.bean.MainBean {
}
