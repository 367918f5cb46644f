/*
 * Checks run in order and stop at the first failure, logging the failing parameter's name: first
 * the ten required values, then the bank card when payType is "2", then the amount parsed as a
 * BigDecimal.
 */
package com.valnonia.wallet.utils;

import android.content.Context;
import android.text.TextUtils;

import com.valnonia.wallet.bean.QuickpayBean;

import java.math.BigDecimal;

import unnamed.LogHelper;

/**
 * 订单支付初始化参数校验：必传参数不能为空，金额须为大于0、最多两位小数的数字，
 * 快捷支付（payType 为 "2"）还须有银行卡号。任一项不符返回 false。
 */
public class MPaySign {

    public static boolean getMpySign(Context context, QuickpayBean payBean) {
        // Each pair holds a parameter name and its value; the name only goes into the log.
        String[][] required = {
                {"merchantOrgNo", payBean.getMerchantOrgNo()},
                {"mOrderNo", payBean.getmOrderNo()},
                {"orgNo", payBean.getOrgNo()},
                {"userId", payBean.getUserId()},
                {"payUserId", payBean.getPayUserId()},
                {"rechargeAmt", payBean.getRechargeAmt()},
                {"payType", payBean.getPayType()},
                {"payChannelCode", payBean.getPayChannelCode()},
                {"private_key", payBean.getPrivate_key()},
                {"public_key", payBean.getPublic_key()},
        };
        for (String[] param : required) {
            // Treats null and "" alike; a string of only spaces passes.
            if (TextUtils.isEmpty(param[1])) {
                LogHelper.debug("参数异常", param[0]);
                return false;
            }
        }
        if ("2".equals(payBean.getPayType()) && TextUtils.isEmpty(payBean.getBankCardNo())) {
            LogHelper.debug("参数异常", "bankCardNo");
            return false;
        }
        try {
            // BigDecimal keeps the written scale: "10.50" (scale 2) passes, "0.001" (scale 3)
            // fails, "-5" fails on sign, and "1e2" (scale -2) passes as 100.
            BigDecimal amount = new BigDecimal(payBean.getRechargeAmt());
            if (amount.signum() <= 0 || amount.scale() > 2) {
                LogHelper.debug("参数异常", "rechargeAmt");
                return false;
            }
        } catch (NumberFormatException e) {
            LogHelper.debug("参数异常", "rechargeAmt");
            return false;
        }
        return true;
    }
}
