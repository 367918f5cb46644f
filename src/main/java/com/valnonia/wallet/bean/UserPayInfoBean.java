package com.valnonia.wallet.bean;

/**
 * 返回与 BaseBean<String> 相同。
 */
public class UserPayInfoBean extends BaseBean<String> {
}
