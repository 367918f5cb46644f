/*
 * Shows a bottom sheet listing ways to pay (balance, the user's bound quick-pay cards and an
 * add-card row), then creates an order and starts a quick payment with the chosen way. Each
 * constructor builds the sheet and a loading spinner, then fires two requests through presenter:
 * the card list under code 2 and the balance under code 136. Replies reach showPayInfo or
 * showErrMsg with their code, and when mDataCount reaches 2, setData adds the balance and add-card
 * rows and shows the sheet. Pressing pay stores the selected row's id, card number and token, and
 * convenientPayOrder sends the order request that typeDialog picks. Its reply leads to payCommit
 * and DoPayAPI.quickPay, while typeDialog 4 instead hands the caller's bean to OnPaylistener.
 */
package com.valnonia.wallet.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valnonia.wallet.R;
import com.valnonia.wallet.bean.QuickpayBean;
import com.valnonia.wallet.bean.UserPayInfoBean;
import com.valnonia.wallet.openapi.DoPayAPI;
import com.alvoria.activity.JK_QuickPayBindingBankCardsActivity;
import com.alvoria.adapter.PayChoiceAdapter;
import com.alvoria.bean.BankCardBean;
import com.alvoria.bean.BankCardListBean;
import com.alvoria.bean.PayWayBean;
import com.alvoria.bean.UsableByMerchantBean;
import com.alvoria.bean.UsableByMerchantPayBean;
import com.alvoria.bean.UserBalanceBean;
import com.alvoria.utils.Content;
import com.alvoria.utils.BigDecimalUtils;
import com.alvoria.utils.CheckSign;
import com.alvoria.utils.DialogLoadingUtils;
import com.alvoria.utils.MapSignUtil;
import com.alvoria.utils.SharedPreferenceUtil;
import com.alvoria.utils.ToastUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import unnamed.AppHelper;
import unnamed.PayCallbacks;
import unnamed.PayRequester;
import unnamed.RetrofitProvider;
import unnamed.LogHelper;

public class MyPayDialog implements PayCallbacks.PayCallback {
    private Context mContext;
    /**
     * loadingDialog holds the payment-choice sheet built in showPayDialog and toggled by show and
     * dismiss; dialog holds the loading spinner from getDialog, toggled by dialogShow and
     * dialogDismiss.
     */
    private Dialog loadingDialog, dialog;
    private Button pay;
    private RecyclerView recyclerView;
    private PayChoiceAdapter adapter;
    private TextView back, money_tv;
    /**
     * userId, orgNo and price are null when the bean constructor is used; the requests and the
     * amount text then read the bean instead.
     */
    private String userId, mId, orgNo, merchantOrgName, phone, price, payTitle;
    private QuickpayBean bean;
    /**
     * Picks the order request in convenientPayOrder: 1 convenient order, 2 phone bill order, 3
     * coupon order, 4 no request, with the bean handed to onPaylistener.
     */
    private int typeDialog;
    /**
     * Rows shown by the adapter; the adapter's selected position indexes into this list, so it
     * must hold exactly the rows on screen.
     */
    List<PayWayBean> list;
    List<BankCardListBean> listBeen;
    /**
     * payType, bankCardNo and tokenKey are copied from the selected row when pay is tapped, and
     * read later by payCommit or thirdPayCommit.
     */
    private int payType;
    private String bankCardNo;
    private String tokenKey;
    /**
     * Set to the current time in milliseconds at each order attempt, so it is null until pay is
     * first tapped.
     */
    private String orderNo;
    /**
     * Sends each request with an integer code; showPayInfo and showErrMsg branch on that code.
     */
    private PayRequester presenter = new PayRequester(MyPayDialog.this);
    private OnPaylistener onPaylistener;
    /**
     * Filled from the coupon order reply (code 1); payCommit reads it only when typeDialog is 3.
     */
    private UsableByMerchantPayBean usableByMerchantPayBean;
    /**
     * -1 means the balance is unknown: not yet received, or the reply failed its signature or code
     * check.
     */
    private double userMoney = -1;
    /**
     * Counts replies, success or error, to the card-list (2) and balance (136) requests; whichever
     * arrives second finds it at 2, resets it and ends the loading phase.
     */
    private int mDataCount = 0;


    /**
     * Builds both dialogs, shows the spinner, then sends the card-list and balance requests; the
     * choice sheet itself is shown by setData once both replies are in.
     */
    public MyPayDialog(Context mContext, String userId, String orgNo, String merchantOrgName, String mId, int typeDialog, String phone, String payTitle, String price) {
        this.mContext = mContext;
        this.userId = userId;
        this.price = price;
        this.mId = mId;
        this.orgNo = orgNo;
        this.merchantOrgName = merchantOrgName;
        this.typeDialog = typeDialog;
        this.phone = phone;
        this.payTitle = payTitle;

        // Both lists must exist before showPayDialog, which hands list to the adapter.
        list = new ArrayList<>();
        listBeen = new ArrayList<>();
        //初始化支付选择dialog
        showPayDialog();
        //初始化加载dialog
        getDialog();
        dialogShow();

        // Requests go out only after both dialogs exist, since their replies close the spinner and
        // fill the adapter.
        getData();
        getMoneyData();
    }

    /**
     * userId, orgNo and price stay null, so the requests and amounts fall back to the bean: the
     * payer's cards and balance, and its recharge amount. The loading dialog is not shown. The
     * option list is built once both replies arrive.
     */
    public MyPayDialog(Context mContext, QuickpayBean bean, int typeDialog) {
        this.mContext = mContext;
        this.bean = bean;
        this.typeDialog = typeDialog;
        list = new ArrayList<>();
        listBeen = new ArrayList<>();
        //初始化支付选择dialog
        showPayDialog();
        //初始化加载dialog
        getDialog();
        getData();
        getMoneyData();
    }


    //获取余额
    public void getMoneyData() {
        Map<String, String> map = new HashMap<String, String>();
        // When userId is null, bean must be set, as it is in the bean constructor: its payer.
        map.put("userId", userId == null ? bean.getPayUserId() : userId);
        map.put("orgNo", Content.gs_orgNo);
        Observable<String> call = RetrofitProvider.getInstance().createApi(mContext).getUserBalance(MapSignUtil.createSign(MapSignUtil.Pstmt(map), AppHelper.getInstance().getPrivateKey(mContext)));
        // Code 136 routes the reply to the balance branch of showPayInfo and counts toward
        // mDataCount.
        presenter.sendRequest(mContext, 136, call);
    }

    //获取绑定银行卡列表
    public void getData() {
        Map<String, String> map = new HashMap<String, String>(3);
        map.put("userId", userId == null ? bean.getPayUserId() : userId);
        // orgNo falls back to the bean's org, unlike getMoneyData, which always sends
        // Content.gs_orgNo.
        map.put("orgNo", orgNo == null ? bean.getOrgNo() : orgNo);
        map.put("isKuaijie", "1");
        Observable<String> call = RetrofitProvider.getInstance().createApi(mContext).getBankCardList(MapSignUtil.createSign(MapSignUtil.Pstmt(map), AppHelper.getInstance().getPrivateKey(mContext)));
        // Code 2 routes the reply to the card-list branch, which rebuilds list from scratch.
        presenter.sendRequest(mContext, 2, call);
    }

    /**
     * Builds the sheet only on its first call; every call rewrites the amount text and button
     * label, so price or the bean must be set first.
     */
    public void showPayDialog() {
        if (loadingDialog == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View v = inflater.inflate(R.layout.dialog_pay, null);// 得到加载view
            LinearLayout layout = v.findViewById(R.id.pay_layout);// 加载布局
            loadingDialog = new Dialog(mContext, R.style.MyDialogStyle);// 创建自定义样式dialog
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
            Window window = loadingDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
            p.width = WindowManager.LayoutParams.MATCH_PARENT;
            int statusBarHeight = SharedPreferenceUtil.getHeight(mContext);
            // Divides before multiplying, so for a stored height of 1001: 1001 / 5 = 200, times 3
            // = 600.
            p.height = statusBarHeight / 5 * 3;
            window.setAttributes(p);     //设置生效
            window.setWindowAnimations(R.style.PopWindowAnimStyle);
            back = v.findViewById(R.id.titlebar_back_textview);
            money_tv = v.findViewById(R.id.money_tv);
            recyclerView = v.findViewById(R.id.recyclerView);
            adapter = new PayChoiceAdapter(mContext);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            recyclerView.setAdapter(adapter);
            // The adapter gets the still empty list now; setData passes the same list again once
            // rows are added.
            adapter.setData(list);
            pay = v.findViewById(R.id.btn_register);
            // Listeners are attached once, here, because back, pay and adapter exist only after
            // this block.
            setDialogOnClicListener();
        }
        money_tv.setText("¥ " + (price == null ? bean.getRechargeAmt() : price));

        pay.setText("立即付款");

    }

    /**
     * Shows the spinner, stamps a new orderNo and sends the request for typeDialog; the reply's
     * code picks the showPayInfo branch.
     */
    private void convenientPayOrder() {
        dialogShow();
        orderNo = String.valueOf(System.currentTimeMillis());
        if (typeDialog == 1) {
            Map<String, String> params = new HashMap<String, String>(4);
            params.put("userId", userId);
            params.put("orgNo", orgNo);
            params.put("convenientId", mId);
            params.put("orderNo", orderNo);
            Observable<String> call = RetrofitProvider.getInstance().createApi(mContext).createConvenientOrder(MapSignUtil.createSign(MapSignUtil.Pstmt(params), AppHelper.getInstance().getPrivateKey(mContext)));
            presenter.sendRequest(mContext, 0, call);
        } else if (typeDialog == 2) {
            Map<String, String> params = new HashMap<String, String>(5);
            params.put("userId", userId);
            params.put("orgNo", orgNo);
            params.put("orderNo", orderNo);
            params.put("phone", phone);
            params.put("actualAmount", price);
            Observable<String> call = RetrofitProvider.getInstance().createApi(mContext).createPhoneBillOrder(MapSignUtil.createSign(MapSignUtil.Pstmt(params), AppHelper.getInstance().getPrivateKey(mContext)));
            // 65536 matches no named code in showPayInfo, so its reply is handled by the final
            // else branch.
            presenter.sendRequest(mContext, 65536, call);
        } else if (typeDialog == 3) {
            // The coupon request sends no orderNo; payCommit takes the order number from the
            // coupon reply instead.
            Map<String, String> params = new HashMap<String, String>();
            params.put("couponId", mId);
            params.put("userId", userId);
            params.put("orgNo", orgNo);
            Observable<String> call = RetrofitProvider.getInstance().createApi(mContext).createCouponOrder(MapSignUtil.createSign(MapSignUtil.Pstmt(params), AppHelper.getInstance().getPrivateKey(mContext)));
            presenter.sendRequest(mContext, 1, call);
        } else if (typeDialog == 4) {
            // No request is made; thirdPayCommit closes the spinner and returns the bean at once.
            thirdPayCommit();
        }
    }

    /**
     * Closes the choice sheet, not the loading spinner.
     */
    private void dismiss() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void show() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    private void setDialogOnClicListener() {
        back.setOnClickListener(view -> dismiss());
        pay.setOnClickListener(v -> {
            // The row's id, card number and token are kept in fields because the order reply, not
            // this click, triggers payCommit.
            payType = list.get(adapter.getSelectedPosition()).getId();
            bankCardNo = list.get(adapter.getSelectedPosition()).getBankCardNo();
            tokenKey = list.get(adapter.getSelectedPosition()).getTokenKey();
            LogHelper.debug("订单号", orderNo);
            // Among the rows built here, only the add-card entry is right-type; it cannot pay, so
            // the user is asked to pick a method.
            if (list.get(adapter.getSelectedPosition()).isRightType()) {
                ToastUtils.ShowToast(mContext, "请选择支付方式");
            } else {
                convenientPayOrder();
                // The sheet closes while the spinner shown by convenientPayOrder stays up until
                // the order reply.
                dismiss();
            }
        });
        adapter.setOnItemClickListener((view, data, position) -> {
            // The add-card row opens the card binding screen only with non-empty userId and orgNo,
            // so from the bean constructor it shows an error toast.
            if (data.isRightType()) {
                if (userId != null && !userId.equals("")) {
                    if (orgNo != null && !orgNo.equals("")) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, JK_QuickPayBindingBankCardsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("orgNo", orgNo);
                        bundle.putSerializable("userId", userId);
                        bundle.putSerializable("private_key", AppHelper.getInstance().getPrivateKey(mContext));
                        bundle.putSerializable("public_Key", AppHelper.getInstance().getPublicKey(mContext));
                        // 9650 goes both into the bundle and in as the request code of
                        // startActivityForResult.
                        bundle.putSerializable("resultCode", 9650);
                        intent.putExtras(bundle);
                        AppHelper.getInstance().startActivityForResult(mContext, intent, 9650);

                        dismiss();
                    } else {
                        LogHelper.debug("参数异常", "OrgNo错误");
                        ToastUtils.ShowToast(mContext, "OrgNo错误");
                    }
                } else {
                    LogHelper.debug("参数异常", "UserId错误");
                    ToastUtils.ShowToast(mContext, "UserId错误");
                }
            } else {
                // textColor false marks a greyed row, such as the balance when price exceeds it;
                // such rows cannot be selected.
                if (data.isTextColor()) {
                    adapter.setSelectedPosition(position);
                } else {
                    ToastUtils.ShowToast(mContext, "余额不足");
                }
            }
        });
    }

    /**
     * Handles each successful reply by request code: 2 card list, 136 balance, 1 coupon order, and
     * 0 or 65536 for other orders.
     */
    @Override
    public void showPayInfo(String nameValue, int type) {
        // Only the two start-up requests are counted; any order reply closes the spinner at once.
        if (type == 136 || type == 2) {
            mDataCount++;
        } else {
            dialogDismiss();
        }

        if (type == 2) {
            // Clearing first means a failed signature check leaves no card rows, and setData then
            // adds only the balance and add-card rows.
            list.clear();
            if (CheckSign.check(nameValue, AppHelper.getInstance().getPublicKey(mContext))) {
                LogHelper.debug("http:", nameValue);
                BankCardBean bankCard = new Gson().fromJson(nameValue, BankCardBean.class);
                String bankCardList = bankCard.getBankCardList();
                JsonParser parser = new JsonParser();
                // The card list arrives as a JSON array string inside the reply and is parsed
                // separately, one bean per element.
                JsonArray array = parser.parse(bankCardList).getAsJsonArray();
                for (JsonElement user : array) {
                    BankCardListBean bankCardlist = new Gson().fromJson(user, BankCardListBean.class);
                    PayWayBean bean = new PayWayBean();
                    bean.setId(2);
                    // Labels show the last four digits: a 16-digit number takes substring(12, 16);
                    // numbers of four digits or fewer show the bank name alone.
                    if (bankCardlist.getBankCardNo().length() > 4) {
                        bean.setName(bankCardlist.getBankName() + "(" + bankCardlist.getBankCardNo().substring(bankCardlist.getBankCardNo().length() - 4, bankCardlist.getBankCardNo().length()) + ")");
                    } else {
                        bean.setName(bankCardlist.getBankName());
                    }
                    bean.setBankCardNo(bankCardlist.getBankCardNo());
                    bean.setTokenKey(bankCardlist.getTokenKey());
                    bean.setBankCode(bankCardlist.getBankCode());
                    bean.setBankCardType(bankCardlist.getBankCardType());
                    // Card rows are always selectable; only the balance row can be greyed.
                    bean.setTextColor(true);
                    bean.setDrawableLeftIcon(R.mipmap.icon_bank_list);
                    list.add(bean);
                }
            } else {
                ToastUtils.ShowToast(mContext, "验签失败");
            }
            // Whichever start-up reply comes second builds the list: if the balance came first,
            // the count is 1, this reply makes it 2, and setData runs.
            if (mDataCount == 2) {
                mDataCount = 0;
                dialogDismiss();
                setData();
            }
        } else if (type == 0) {
            LogHelper.debug("生活缴费下单0x00", nameValue);
            UserPayInfoBean bean = new Gson().fromJson(nameValue, UserPayInfoBean.class);
            // Status and success are read before the signature is checked; payCommit runs only if
            // all pass, otherwise nothing follows the closed spinner.
            if (bean.getStatus() == 1 && bean.isSuccess()) {
                if (CheckSign.check(nameValue, AppHelper.getInstance().getPublicKey(mContext))) {
                    payCommit(payType);
                } else {
                    ToastUtils.ShowToast(mContext, "验签失败");
                }
            }
        } else if (type == 1) {
            if (CheckSign.check(nameValue, AppHelper.getInstance().getPublicKey(mContext))) {
                UsableByMerchantBean usableByMercha = new Gson().fromJson(nameValue, UsableByMerchantBean.class);
                // The data field is a JSON string holding the merchant org, user and coupon order
                // number that payCommit needs for typeDialog 3.
                if (usableByMercha.getStatus() == 1 && usableByMercha.isSuccess()) {
                    String data = usableByMercha.getData();
                    JsonParser parser = new JsonParser();
                    JsonObject object = parser.parse(data).getAsJsonObject();
                    usableByMerchantPayBean = new Gson().fromJson(object, UsableByMerchantPayBean.class);
                    payCommit(payType);
                } else {
                    ToastUtils.ShowToast(mContext, usableByMercha.getMsg());
                }
            } else {
                ToastUtils.ShowToast(mContext, "验签失败");
            }
        } else if (type == 136) {
            if (CheckSign.check(nameValue, AppHelper.getInstance().getPublicKey(mContext))) {
                UserBalanceBean userBalance = new Gson().fromJson(nameValue, UserBalanceBean.class);
                // Only code 10000 sets the balance, converting the string through BigDecimal to a
                // double; any other code or a failed check leaves userMoney at -1.
                if (userBalance.getCode().equals("10000")) {
                    BigDecimal money = BigDecimalUtils.StringToBigDecimal(userBalance.getUseMoney());
                    userMoney = money.doubleValue();
                }
            }
            // Same completion check as the card branch, since either reply may be the second.
            if (mDataCount == 2) {
                mDataCount = 0;
                dialogDismiss();
                setData();
            }
        } else {
            // Reached by the phone bill order (65536) and any other uncounted code; handled like
            // code 0.
            UserPayInfoBean bean = new Gson().fromJson(nameValue, UserPayInfoBean.class);
            if (bean.getStatus() == 1 && bean.isSuccess()) {
                if (CheckSign.check(nameValue, AppHelper.getInstance().getPublicKey(mContext))) {
                    payCommit(payType);
                } else {
                    ToastUtils.ShowToast(mContext, "验签失败");
                }
            }
        }
    }

    /**
     * For typeDialog 4, the caller's bean gets the chosen pay type, card and token and goes back
     * through onPaylistener, which must be set before pay is tapped.
     */
    private void thirdPayCommit() {
        bean.setPayType(payType + "");
        bean.setBankCardNo(bankCardNo);
        bean.setTokenKey(tokenKey);
        dialogDismiss();
        onPaylistener.onPay(bean);
    }

    private void payCommit(int payType) {
        // A fresh bean, shadowing the field, carries everything DoPayAPI.quickPay needs.
        QuickpayBean bean = new QuickpayBean();
        bean.setMerchantOrgName(merchantOrgName);
        // Coupon orders take the merchant org, user and order number from the coupon reply; other
        // types use AppHelper's org and user and the time-based orderNo.
        bean.setMerchantOrgNo(typeDialog == 3 ? usableByMerchantPayBean.getOrgNo() : AppHelper.getInstance().getOrgNo());
        bean.setUserId(typeDialog == 3 ? usableByMerchantPayBean.getUserId() : AppHelper.getInstance().getUserId(mContext));
        bean.setPayUserId(userId);
        bean.setOrgNo(orgNo);
        bean.setBankCardNo(bankCardNo);
        bean.setTokenKey(tokenKey);
        bean.setOrderName(payTitle);
        bean.setmOrderNo(typeDialog == 3 ? usableByMerchantPayBean.getCouponOrderNo() : orderNo);
        bean.setPayType(payType + "");
        bean.setPayChannelCode(Content.PAY_CODE_QB_OG);
        bean.setRechargeAmt(price);
        bean.setPublic_key(AppHelper.getInstance().getPublicKey(mContext));
        bean.setPrivate_key(AppHelper.getInstance().getPrivateKey(mContext));
        if (typeDialog == 3) {
            // Only coupon orders carry an order source.
            bean.setOrderSource("coupon");
        }
        DoPayAPI.quickPay(mContext, bean);
    }

    /**
     * Failed start-up requests still count so the pair completes; if the failure is the second
     * reply, the spinner closes but setData does not run, so the sheet stays hidden.
     */
    @Override
    public void showErrMsg(String errMsg, int type) {
        if (type == 136 || type == 2) {
            mDataCount++;
            if (mDataCount == 2) {
                mDataCount = 0;
                dialogDismiss();
            }
        } else {
            dialogDismiss();
        }
    }

    private void setData() {
        // price (the bean's recharge amount when null) must parse as a number. With balance 50 and
        // price "80", the rows are: cards, add card, greyed balance. With balance 100, the rows
        // are: balance, cards, add card. An unknown balance (-1) takes the second layout.
        if (userMoney >= 0 && (Double.valueOf(price == null ? bean.getRechargeAmt() : price) > userMoney)) {
            // Position -1 appends, so the cards stay first, then add-card, then the greyed
            // balance.
            headAndFootData(2, true, "添加银行卡", 0, -1, true);
            headAndFootData(1, false, "余额支付    (剩余￥：" + (userMoney != -1 ? userMoney : 0) + "元)", R.mipmap.icon_yu_e, -1, false);
        } else {
            // Position 0 puts the balance above the cards; an unknown balance (-1) is labelled 0
            // yet stays selectable.
            headAndFootData(1, false, "余额支付 (剩余￥：" + (userMoney != -1 ? userMoney : 0) + "元)", R.mipmap.icon_yu_e, 0, true);
            headAndFootData(2, true, "添加银行卡", 0, -1, true);
        }
        adapter.setData(list);
        // Shows the sheet now that the adapter has the full list.
        show();
    }

    /**
     * Builds one balance or add-card row; position -1 appends it to list, and any other value
     * inserts it at that index.
     */
    private void headAndFootData(int id, boolean isRightType, String name, int drawableLeftIcon, int position, boolean textColor) {
        PayWayBean head = new PayWayBean();
        head.setId(id);
        head.setName(name);
        head.setRightType(isRightType);
        head.setDrawableLeftIcon(drawableLeftIcon);
        head.setTextColor(textColor);
        if (position == -1) {
            list.add(head);
        } else {
            list.add(position, head);
        }
    }

    /**
     * Builds an add-card row like headAndFootData(2, true, ...), but leaves textColor unset.
     */
    private void footData() {
        PayWayBean head = new PayWayBean();
        head.setId(2);
        head.setRightType(true);
        head.setName("添加银行卡");
        head.setDrawableLeftIcon(0);
        list.add(head);
    }

    /**
     * Creates the spinner once; dialogShow and dialogDismiss do nothing until it exists.
     */
    private void getDialog() {
        if (dialog == null) {
            dialog = DialogLoadingUtils.createLoadingDialog(mContext, "请稍后");
        }
    }

    /**
     * 显示loading dialog
     */
    public void dialogShow() {
        if (dialog == null) return;
        dialog.show();
    }

    /**
     * 取消loading dialog
     */
    public void dialogDismiss() {
        if (dialog == null) return;
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setOnPaylistener(OnPaylistener onPaylistener) {
        this.onPaylistener = onPaylistener;
    }

    /**
     * Receives the updated bean for typeDialog 4, instead of this class starting the payment
     * itself.
     */
    public interface OnPaylistener {
        void onPay(QuickpayBean quickpayBean);
    }
}
