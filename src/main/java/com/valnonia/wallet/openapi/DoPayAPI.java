/*
 * Gives a merchant app two ways to start a payment in the wallet. Each method checks its arguments
 * in a fixed order and stops at the first missing or invalid one. For that argument it logs, shows
 * a toast naming it and returns without launching anything. Otherwise it starts MPayActivity for a
 * result with request code 1. quickPay hands over the whole QuickpayBean as a Parcelable under
 * "pay", while startPay passes six separate string extras.
 */
package com.valnonia.wallet.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.valnonia.wallet.activity.MPayActivity;
import com.valnonia.wallet.bean.QuickpayBean;
import com.alvoria.utils.ToastUtils;
import com.alvoria.utils.Utils;

import unnamed.LogHelper;

public class DoPayAPI {

    /**
     * 商家实现快捷支付
     *
     * @param context         上下文
     * @param quickpayBean 支付实体
     */
    public static void quickPay(Context context, final QuickpayBean quickpayBean) {
        Intent intent = new Intent();
        // bankCardNo is required only when payType is exactly "2"; for any other pay type an empty
        // card number passes. The checks run in order, so if both bankCardNo and mOrderNo are
        // missing, only bankCardNo is reported.
        if (quickpayBean.getPayType().equals("2") && (TextUtils.isEmpty(quickpayBean.getBankCardNo() ))) {
            LogHelper.debug("参数异常", "bankCardNo");
            ToastUtils.ShowToast(context,"bankCardNo");
            return;
        }
        if (TextUtils.isEmpty(quickpayBean.getMerchantOrgNo() )) {
            LogHelper.debug("参数异常", "merchantOrgNo");
            ToastUtils.ShowToast(context,"merchantOrgNo");
            return;
        }
        if (TextUtils.isEmpty(quickpayBean.getmOrderNo())) {
            LogHelper.debug("参数异常", "mOrderNo");
            ToastUtils.ShowToast(context,"mOrderNo");
            return;
        }
        if (TextUtils.isEmpty(quickpayBean.getOrgNo())) {
            LogHelper.debug("参数异常", "orgNo");
            ToastUtils.ShowToast(context,"orgNo");
            return;
        }
        if (TextUtils.isEmpty(quickpayBean.getPayUserId())) {
            LogHelper.debug("参数异常", "payUserId");
            ToastUtils.ShowToast(context,"payUserId");
            return;
        }
        if (TextUtils.isEmpty(quickpayBean.getRechargeAmt())) {
            LogHelper.debug("参数异常", "rechargeAmt");
            ToastUtils.ShowToast(context,"rechargeAmt");
            return;
        }

        intent.setClass(context, MPayActivity.class);
        Bundle mBundle = new Bundle();
        // The whole bean travels under the single key "pay", so QuickpayBean has to be Parcelable.
        mBundle.putParcelable("pay",quickpayBean);
        intent.putExtras(mBundle);
        LogHelper.debug("Tag",quickpayBean.getmOrderNo());
        ((Activity) context).startActivityForResult(intent, 1);
    }

    /**
     * 商家启动钱包进行支付
     *
     * @param context         上下文
     * @param receivablesUserId 钱包用户id
     * @param receivablesOrgNo  所属机构号
     * @param receivablesName   用户标识
     * @param mOrderNo          商家流水号
     * @param rechargeAmt       交易总额
     * @param orderName         订单名称
     */
    public static void startPay(Context context, final String receivablesUserId,
                                final String receivablesOrgNo, final String receivablesName,
                                final String mOrderNo, final String rechargeAmt, final String orderName) {

        // A null context is only logged, because showing a toast would need one.
        if (context == null) {
            LogHelper.debug("参数异常", "context错误");
            return;
        }

        // Null and empty are rejected alike, but a string of only spaces passes, since only
        // equality with "" is tested.
        if (receivablesUserId == null || receivablesUserId.equals("")) {
            LogHelper.debug("参数异常", "receivablesUserId错误");
            ToastUtils.ShowToast(context,"receivablesUserId错误");
            return;
        }

        if (receivablesOrgNo == null || receivablesOrgNo.equals("")) {
            LogHelper.debug("参数异常", "receivablesOrgNo错误");
            ToastUtils.ShowToast(context,"receivablesOrgNo错误");
            return;
        }

        if (receivablesName == null || receivablesName.equals("")) {
            LogHelper.debug("参数异常", "receivablesName错误");
            ToastUtils.ShowToast(context,"receivablesName错误");
            return;
        }

        if (mOrderNo == null || mOrderNo.equals("")) {
            LogHelper.debug("参数异常", "mOrderNo错误");
            ToastUtils.ShowToast(context,"mOrderNo错误");
            return;
        }

        if (rechargeAmt == null || rechargeAmt.equals("")) {
            LogHelper.debug("参数异常", "rechargeAmt错误");
            ToastUtils.ShowToast(context,"rechargeAmt错误");
            return;
        }

        // A non-empty amount is still rejected when Utils.mul100 returns zero or less for it. The
        // message is the same one used for an empty amount.
        if (Utils.mul100(rechargeAmt)<=0){
            LogHelper.debug("参数异常", "rechargeAmt错误");
            ToastUtils.ShowToast(context,"rechargeAmt错误");
            return;
        }

        if (orderName == null || orderName.equals("")) {
            LogHelper.debug("参数异常", "orderName错误");
            ToastUtils.ShowToast(context,"orderName错误");
            return;
        }

        // All six values are Strings put in as Serializable extras, so rechargeAmt reaches
        // MPayActivity in the same text form the merchant passed.
        Intent intent = new Intent();
        intent.setClass(context, MPayActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("receivablesUserId", receivablesUserId);// 钱包用户id
        mBundle.putSerializable("receivablesOrgNo", receivablesOrgNo);//所属机构号
        mBundle.putSerializable("receivablesName", receivablesName);// 用户标识
        mBundle.putSerializable("mOrderNo", mOrderNo);// 支付流水号
        mBundle.putSerializable("orderName", orderName);// 订单名称
        mBundle.putSerializable("rechargeAmt", rechargeAmt);// 交易总额
        intent.putExtras(mBundle);
        ((Activity) context).startActivityForResult(intent, 1);
    }

}
