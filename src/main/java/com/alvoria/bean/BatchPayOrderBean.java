package com.alvoria.bean;

/**
 * 返回只有 code 和 msg，与 MainBean 相同。
 */
public class BatchPayOrderBean extends MainBean {
}
