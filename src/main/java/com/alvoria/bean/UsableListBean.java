package com.alvoria.bean;

import com.valnonia.wallet.bean.BaseBean;

/**
 * 卡券接口返回，与 BaseBean<String> 相同：data 为 JSON 字符串。
 */
public class UsableListBean extends BaseBean<String> {
}
