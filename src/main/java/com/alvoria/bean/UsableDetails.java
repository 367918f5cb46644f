package com.alvoria.bean;

/**
 * 返回与 UsableListBean 相同。
 */
public class UsableDetails extends UsableListBean {
}
