/*
 * Runs a recharge or payment flow inside a host Activity. On construction it builds a bottom
 * payment sheet and a loading dialog. It then requests the user's saved quick-pay bank cards, then
 * the account balance, and only when the balance reply succeeds does it fill the list of payment
 * methods and show the sheet. The chosen method, usually confirmed with a six-digit password typed
 * into PassGuardEdit, leads to a union-pay order, a quick-pay order or a balance-pay order. Every
 * request goes through PayRequester tagged with a numeric type. Replies return through showPayInfo
 * and showErrMsg, which switch on that type and check the signature with the public key before
 * opening a success screen or an H5 pay page, or finishing the host Activity with a result. The
 * context must be an Activity, because it is cast for startActivityForResult, runOnUiThread,
 * setResult and finish.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.passguard.PassGuardEdit;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.alvoria.activity.H5UnionPayActivity;
import com.alvoria.activity.JK_NewPaySuccessActivity;
import com.alvoria.activity.JK_QuickPayBindingBankCardsActivity;
import com.alvoria.adapter.PayChoiceNewAdapter;
import com.alvoria.bean.BankCardBean;
import com.alvoria.bean.BankCardListBean;
import com.alvoria.bean.H5PayBean;
import com.alvoria.bean.PayWayBean;
import com.alvoria.bean.UserBalanceBean;
import com.alvoria.recyclerview.adapter.BaseRecyclerViewAdapter;
import com.alvoria.utils.Utils;
import com.alvoria.utils.CheckSign;
import com.alvoria.utils.Content;
import com.alvoria.utils.DialogLoadingUtils;
import com.alvoria.utils.MapSignUtil;
import com.alvoria.utils.SharedPreferenceUtil;
import com.alvoria.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import io.reactivex.Observable;

/**
 * 充值支付流程管理控制类
 */
public class RechargePayController implements PayCallbacks.PayCallback {
    /**
     * Built with this controller as its callback, so each reply is routed back to showPayInfo or
     * showErrMsg together with the type number passed to sendRequest.
     */
    private PayRequester requestSender;           // 请求发送者
    /**
     * Shown at the start of every request. Replies hide it, except the bank card list reply,
     * because a balance query follows straight after that one.
     */
    private Dialog loadingDialog;                  // 加载对话框
    
    private Context context;
    private String userId;
    /**
     * The amount is kept as text and sent unchanged in every order. It is compared with the
     * balance only after both pass through Utils.mul100.
     */
    private String rechargeAmt;
    private String appId;
    private String orgNo;
    /**
     * Decides which extra payment entries are added (3, 5 or any other value), whether the card
     * query adds bankCardType, and which parameter set quick pay sends (4 or 5 use the merchant
     * fields).
     */
    private int payMode;
    private String merchantId;
    private String merchantKey;
    private String orderNo;
    /**
     * Every request is signed with privateKey, and every reply signature is checked against
     * publicKey.
     */
    private String privateKey;
    private String publicKey;
    private String pageUrl;
    private String bgUrl;
    /**
     * Holds the type of the most recent request and is overwritten on each send. showErrMsg reads
     * it, so an error is handled as if it belonged to the newest request.
     */
    private int requestType;
    private Dialog payDialog;
    /**
     * Only the second constructor sets this. It is sent only by balance pay.
     */
    private String payChannelCode;

    /**
     * Shared with the adapter. The adapter's selected index is used directly as an index into this
     * list when paying.
     */
    List<PayWayBean> payWayList;
    List<BankCardListBean> bankCardList;

    private Button payButton;
    private TextView backTextView;
    private TextView moneyTextView;
    private RecyclerView payRecyclerView;
    private PayChoiceNewAdapter payAdapter;
    /**
     * Id of the chosen way: 1 is balance, 3 or 5 is union pay, 99 is a saved card. Id 2 (add card)
     * is never stored here.
     */
    private int payType = 0;
    private PasswordDialog2 payPasswordDialog;
    private PassGuardEdit passwordEdit;

    /**
     * Filled by the type 16 reply. The balance checks read it, and they can only run once the
     * sheet is visible, which first needs a successful balance reply.
     */
    private UserBalanceBean userBalance;
    private int balanceAmount;
    private int rechargeAmountInt;
    private String remark;
    private String merchantUserId;
    private String merchantOrgNo;
    /**
     * Activity result code passed to setResult when returnResultToCaller finishes the host.
     */
    private Integer resultCode;

    private String selectedBankCardNo;
    private String bankCardNo;
    private String tokenKey;
    static {
        // PassGuardEdit depends on this native library. Loading it in a static block makes it
        // available before any password field is created.
        System.loadLibrary("PassGuard");
    }

    /**
     * This constructor leaves payChannelCode, merchantOrgNo, merchantUserId and remark null,
     * although balance pay and payMode 4 or 5 quick pay send them. It starts the network chain at
     * once, so the host must be able to show dialogs.
     */
    public RechargePayController(Context context, String userId, String orgNo, String userState,
        int payMode, String payChannelCode, String merchantKey, String amount,
        String publicKey, String privateKey, String orderNo, String bgUrl,
        String rechargePageUrl, Integer resultCode) {
        this.context = context;
        this.userId = userId;
        this.rechargeAmt = amount;
        this.appId = userState;
        this.orgNo = orgNo;
        this.payMode = payMode;
        this.merchantId = payChannelCode;
        this.merchantKey = merchantKey;
        this.privateKey = privateKey;
        this.publicKey = publicKey;
        this.orderNo = orderNo;
        this.bgUrl = bgUrl;
        this.pageUrl = rechargePageUrl;
        this.resultCode = resultCode;
        // Must exist before queryBankCards runs at the end of the constructor.
        this.requestSender = new PayRequester(this);
        payWayList = new ArrayList<>();
        bankCardList = new ArrayList<>();
        // Both dialogs are built before the query because showLoading does nothing while
        // loadingDialog is null.
        initPayDialog();
        initLoadingDialog();
        queryBankCards();
    }

    /**
     * Same as the first constructor, plus the channel code for balance pay and the merchant user
     * and org used by payType 5, balance pay and payMode 4 or 5 quick pay.
     */
    public RechargePayController(Context context, String userId, String orgNo, String userState,
        int payMode, String payChannelCode, String merchantKey, String amount,
        String publicKey, String privateKey, String orderNo, String bgUrl,
        String rechargePageUrl, Integer resultCode, String payChannelCode2, String merchantOrgNo, String merchantUserId, String remark) {
        this.context = context;
        this.userId = userId;
        this.rechargeAmt = amount;
        this.appId = userState;
        this.orgNo = orgNo;
        this.payMode = payMode;
        this.merchantId = payChannelCode;
        this.merchantKey = merchantKey;
        this.privateKey = privateKey;
        this.publicKey = publicKey;
        this.orderNo = orderNo;
        this.bgUrl = bgUrl;
        this.pageUrl = rechargePageUrl;
        this.resultCode = resultCode;
        this.payChannelCode = payChannelCode2;
        this.merchantOrgNo = merchantOrgNo;
        this.merchantUserId = merchantUserId;
        this.remark = remark;
        this.requestSender = new PayRequester(this);
        payWayList = new ArrayList<>();
        bankCardList = new ArrayList<>();
        initPayDialog();
        initLoadingDialog();
        queryBankCards();
    }

    /**
     * 查询银行卡列表
     */
    public void queryBankCards() {
        // First step of the chain. Its reply, type 2, fills the card entries and then triggers the
        // balance query.
        showLoading();
        Map<String, String> params = new HashMap<>(3);    // 创建参数映射
        params.put("userId", userId);         // 添加用户ID
        params.put("orgNo", orgNo);           // 添加组织号
        params.put("isKuaijie", "1");             // 设置类型为1
        // In payMode 3 the query also sends bankCardType "1".
        if (payMode == 3) {
            params.put("bankCardType", "1");
        }
        // Type 2 makes showPayInfo parse a card list, and makes showErrMsg fall back to the
        // balance query when this request fails.
        requestType = 2;                                  // 设置请求类型为2
        // The map is serialized with bankPayOrderPstmt and signed with the private key. The signed
        // string from createSign is the only argument of the API call.
        String sign = MapSignUtil.createSign(
                MapSignUtil.bankPayOrderPstmt(params), privateKey);  // 创建签名
        Observable<String> call = RetrofitProvider.getInstance()
                .createApi(context).queryBankCardList(sign);             // 创建API调用
        requestSender.sendRequest(context, requestType, call);  // 发送请求
    }
    /**
     * 初始化支付对话框
     */
    public void initPayDialog() {
        // The sheet and its views are built only once. Later calls only refresh the amount text
        // and the button label.
        if (payDialog == null) {
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_pay, null);  // 加载布局
            LinearLayout paymentLayout = layout.findViewById(R.id.pay_layout);  // 获取支付布局

            payDialog = new Dialog(context, R.style.MyDialogStyle);  // 创建对话框
            payDialog.setCancelable(true);                           // 设置可取消
            // The back key cancels the sheet, but a touch outside it does not.
            payDialog.setCanceledOnTouchOutside(false);             // 设置点击外部不取消
            payDialog.setContentView(paymentLayout, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));

            Window window = payDialog.getWindow();                   // 获取窗口
            window.setGravity(Gravity.BOTTOM);                       // 设置底部对齐
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;   // 设置宽度匹配父布局
            // The height is divided before it is multiplied, so the remainder is dropped first:
            // 1920 gives 384 * 3 = 1152, and 1921 gives the same 1152.
            layoutParams.height = SharedPreferenceUtil.getHeight(context) / 5 * 3;  // 设置高度为屏幕高度的3/5
            window.setAttributes(layoutParams);
            window.setWindowAnimations(R.style.PopWindowAnimStyle);  // 设置动画样式

            backTextView = layout.findViewById(R.id.titlebar_back_textview);
            moneyTextView = layout.findViewById(R.id.money_tv);
            payRecyclerView = layout.findViewById(R.id.recyclerView);

            payAdapter = new PayChoiceNewAdapter(context);
            payRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            payRecyclerView.setAdapter(payAdapter);
            // The adapter gets the same list object. refreshPayWays sets it again once the list is
            // filled.
            payAdapter.setData(payWayList);

            payButton = layout.findViewById(R.id.btn_register);
            // Called only after every view field above is assigned, since the listeners use them.
            bindListeners();
        }

        moneyTextView.setText("¥ " + rechargeAmt);
        payButton.setText("立即付款");
    }

    private void dismissPayDialog() {
        if (payDialog != null && payDialog.isShowing()) {
            payDialog.dismiss();
        }
    }

    private void showPayDialog() {
        if (payDialog != null) {
            payDialog.show();
        }
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        // 返回按钮监听器
        backTextView.setOnClickListener(v -> dismissPayDialog());

        // 支付按钮监听器
        payButton.setOnClickListener(v -> {
            // Card number and token are read from the selected entry here, and the quick pay
            // branch uses them later.
            payType = payWayList.get(payAdapter.getSelectedIndex()).getId();
            bankCardNo = payWayList.get(payAdapter.getSelectedIndex()).getBankCardNo();
            tokenKey = payWayList.get(payAdapter.getSelectedIndex()).getTokenKey();
            // The sheet closes before any check. If the balance is too low, the flow stops with
            // the sheet already closed.
            dismissPayDialog();

            // Union-pay entries are recognised by their display name, not their id. They skip the
            // password and go straight to submitRecharge with payType 3 or 5.
            if (payWayList.get(payAdapter.getSelectedIndex()).getName().equals("银联充值") || payWayList.get(payAdapter.getSelectedIndex()).getName().equals("银联支付")) {
                submitRecharge();
            } else {
                // Balance pay compares the two amounts after both strings go through Utils.mul100.
                // When the recharge is larger, a toast is shown and no password dialog opens.
                if(payType==1){
                    balanceAmount= Utils.mul100(userBalance.getUseMoney());
                    rechargeAmountInt = Utils.mul100(rechargeAmt);
                    if (rechargeAmountInt > balanceAmount) {
                        ToastUtils.ShowToast(context, "余额不足请选择其他支付方式");
                        return;
                    }
                }
                // A new password dialog is created on every click of the pay button.
                payPasswordDialog = new PasswordDialog2(context);
                payPasswordDialog.show();
                
                passwordEdit = payPasswordDialog.findViewById(R.id.pw_EditText);
                
                // 关闭按钮
                TextView closeButton = payPasswordDialog.findViewById(R.id.titlebar_back_textview);
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        payPasswordDialog.dismiss();
                    }
                });
                
                // 确认按钮
                Button confirmButton = payPasswordDialog.findViewById(R.id.pay);
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The empty check comes first, then an exact six-character check. Only
                        // input that passes both reaches the dispatch.
                        if (passwordEdit.getText().toString().equals("")) {
                            ToastUtils.ShowToast(context, "付款密码不能为空");
                            return;
                        }
                        if (passwordEdit.getText().toString().length() != 6) {
                            ToastUtils.ShowToast(context, "付款密码为6位");
                            return;
                        }
                        payPasswordDialog.dismiss();

                        // Union pay sends no password. Quick pay and balance pay take the digest
                        // from passwordEdit.getMD5(). The watcher further down uses this same
                        // dispatch.
                        if (payType == 3 || payType == 5) {
                            submitRecharge();
                        } else if (payType == 99) {
                            submitQuickPay(bankCardNo, tokenKey, passwordEdit.getMD5());
                        } else if (payType == 1) {
                            submitBalancePay(passwordEdit.getMD5());
                        }
                    }
                });

                // 取消按钮
                Button cancelButton = payPasswordDialog.findViewById(R.id.quxiao);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        payPasswordDialog.dismiss();
                    }
                });

                // The license and keypad settings are applied after the dialog is shown. The
                // watcher is attached last, so typing the sixth digit submits without pressing
                // confirm.
                PassGuardEdit.setLicense(Content.License);
                passwordEdit.setEncrypt(true);
                passwordEdit.useNumberPad(true);
                passwordEdit.setMaxLength(6);
                passwordEdit.initPassGuardKeyBoard();
                passwordEdit.addTextChangedListener(passwordWatcher);
            }
        });

        // 支付适配器项目点击监听器
        payAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<PayWayBean>() {
            @Override
            public void onItemClick(View view, PayWayBean item, int position) {
                // The add-card entry checks userId and orgNo, then opens the card binding screen
                // with request code 9650 and closes the sheet.
                if (item.getId() == 2) {
                    if (userId == null || userId.equals("")) {
                        ToastUtils.ShowToast(context, "UserId错误");
                    } else if (orgNo == null || orgNo.equals("")) {
                        ToastUtils.ShowToast(context, "OrgNo错误");
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(context, JK_QuickPayBindingBankCardsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("orgNo", orgNo);
                        bundle.putSerializable("userId", userId);
                        bundle.putSerializable("private_key", privateKey);
                        bundle.putSerializable("public_Key", publicKey);
                        bundle.putSerializable("resultCode", 9650);
                        bundle.putSerializable("isBankTypeCz", payMode);
                        intent.putExtras(bundle);
                        ((Activity) context).startActivityForResult(intent, 9650);
                        dismissPayDialog();
                    }
                } else if (item.getId() == 1) {
                    // If the balance cannot cover the amount, the method returns before
                    // setSelectedIndex, so the selection stays on the previous item.
                    payType = item.getId();
                    balanceAmount = Utils.mul100(userBalance.getUseMoney());
                    rechargeAmountInt = Utils.mul100(rechargeAmt);
                    if(rechargeAmountInt > balanceAmount){
                        return;
                    }
                } else if (item.getId() == 3) {
                    payType = item.getId();
                } else if (item.getId() == 99) {
                    payType = item.getId();
                    selectedBankCardNo = item.getBankCardNo();
                }
                // Every click reaches this line except a balance entry that is too small.
                payAdapter.setSelectedIndex(position);
            }
        });
    }

    /**
     * 查询用户账户余额
     */
    private void queryUserBalance() {
        // Its reply is type 16. Code 10000 in that reply calls refreshPayWays, which fills the
        // list and shows the sheet.
        Map<String, String> requestParams = new HashMap<>();      // 创建请求参数
        requestParams.put("userId", userId);             // 添加用户ID
        requestParams.put("orgNo", orgNo);               // 添加组织编号
        // This query sends isKuaijie "0", where the card query sends "1". It is serialized with
        // Pstmt, not bankPayOrderPstmt.
        requestParams.put("isKuaijie", "0");
        requestType = 16;
        String signature = MapSignUtil.createSign(
                MapSignUtil.Pstmt(requestParams), privateKey);  // 创建签名
        Observable<String> apiCall = RetrofitProvider.getInstance()
                .createApi(context).queryUserBalance(signature);            // 创建API调用对象
        requestSender.sendRequest(context, requestType, apiCall);  // 发送请求
    }
    /**
     * 提交充值
     */
    private void submitRecharge() {
        // Union-pay order, type 1. The reply is either a message or a signed payload for the H5
        // pay page.
        showLoading();

        Map<String, String> params = new HashMap<>(); // 创建参数映射
        // For payType 3 the own user is both userId and payUserId, and orgNo doubles as
        // merchantOrgNo. For payType 5 the merchant user and org are sent, with the own user as
        // payer. Any other payType sends an empty map.
        if (payType == 3) // 判断支付类型是否为3
        {
            params.put("userId", userId);
            params.put("orgNo", orgNo); // 添加组织编号
            params.put("mOrderNo", orderNo); // 添加商户订单号
            params.put("rechargeAmt", rechargeAmt); // 添加充值金额
            params.put("bgUrl", bgUrl); // 添加回调URL
            params.put("pageUrl", pageUrl); // 添加页面URL
            params.put("payUserId", userId);
            params.put("merchantOrgNo", orgNo);
        } else if (payType == 5) {
            params.put("userId", merchantUserId); // 添加用户ID
            params.put("orgNo", orgNo); // 添加组织编号
            params.put("mOrderNo", orderNo); // 添加商户订单号
            params.put("rechargeAmt", rechargeAmt); // 添加充值金额
            params.put("bgUrl", bgUrl); // 添加回调URL
            params.put("pageUrl", pageUrl); // 添加页面URL
            params.put("payUserId", userId);
            params.put("merchantOrgNo", merchantOrgNo);
        }
        requestType = 1;
        String signedData = MapSignUtil.createSign(
                MapSignUtil.bankPayOrderPstmt(params), privateKey);
        Observable<String> rechargeApiCall = RetrofitProvider.getInstance()
                .createApi(context).unionPayOrder(signedData);
        requestSender.sendRequest(context, requestType, rechargeApiCall);
    }

    /**
     * 提交快捷支付
     *
     * @param cardNumber 银行卡号
     * @param tokenKey 银行卡令牌
     * @param passwordMd5 密码MD5
     */
    private void submitQuickPay(String cardNumber, String tokenKey, String passwordMd5) {
        // Quick pay order, type 3. payMode 4 or 5 sends the merchant user and org, and any other
        // mode sends the own user and orgNo for both.
        showLoading();
        LogHelper.error("mOrderNo", orderNo);
        Map<String, String> params = new HashMap<>();
        requestType = 3;
        if (payMode == 4 || payMode == 5) {
            params.put("rechargeAmt", rechargeAmt);
            params.put("mOrderNo", orderNo);
            params.put("orgNo", orgNo);
            params.put("merchantOrgNo", merchantOrgNo);
            params.put("userId", merchantUserId);
            params.put("payUserId", userId);
            params.put("payPassWord", passwordMd5);
            params.put("bankCardNo", cardNumber);
            params.put("tokenKey", tokenKey);
            params.put("bgUrl", bgUrl);
            params.put("remark", remark);
        } else {
            params.put("rechargeAmt", rechargeAmt);
            params.put("mOrderNo", orderNo);
            params.put("orgNo", orgNo);
            params.put("merchantOrgNo", orgNo);
            params.put("userId", userId);
            params.put("payUserId", userId);
            params.put("payPassWord", passwordMd5);
            params.put("bankCardNo", cardNumber);
            params.put("tokenKey", tokenKey);
            params.put("bgUrl", bgUrl);
            params.put("remark", remark);
        }
        // QuickPayPstmt serializes the map before signing, a different format from the other
        // requests.
        Observable<String> apiCall =
                RetrofitProvider.getInstance().createApi(context).quickPay(
                        MapSignUtil.createSign(MapSignUtil.QuickPayPstmt(params), privateKey));
        requestSender.sendRequest(context, requestType, apiCall);
    }

    /**
     * 提交余额支付
     *
     * @param passwordMd5 密码MD5
     */
    private void submitBalancePay(String passwordMd5) {
        // Balance pay order, type 6. It always sends the merchant fields, whatever payMode is.
        showLoading();
        Map map = new HashMap();
        map.put("payChannelCode", payChannelCode);
        map.put("rechargeAmt", rechargeAmt);
        map.put("mOrderNo", orderNo);
        map.put("orgNo", orgNo);
        map.put("merchantOrgNo", merchantOrgNo);
        map.put("userId", merchantUserId);
        map.put("payUserId", userId);
        map.put("remark", remark);
        map.put("payPassWord", passwordMd5);
        // 日志中不输出支付密码
        Map loggedParams = new HashMap(map);
        loggedParams.remove("payPassWord");
        LogHelper.error("下单bimap", "" + loggedParams);
        requestType = 6;
        String sign = MapSignUtil.createSign(MapSignUtil.Pstmt(map), privateKey);
        Observable<String> call = RetrofitProvider.getInstance().createApi(context).balancePay(sign);
        requestSender.sendRequest(context, requestType, call);
    }

    /**
     * 添加余额支付方式
     */
    private void addBalancePayWay() {
        // Entries are inserted at the front, so they come before the card entries already added
        // from the card reply. With payMode 5 and two cards the list becomes union pay, balance,
        // card, card, then add card.
        try {
            if (payMode == 3) {
                PayWayBean payWay = new PayWayBean();
                payWay.setId(3);
                payWay.setName("银联充值");
                payWay.setDrawableLeftIcon(R.drawable.icon_unpay);
                payWayList.add(0, payWay);
            } else if (payMode == 5) {
                PayWayBean payWay = new PayWayBean();
                payWay.setId(5);
                payWay.setName("银联支付");
                payWay.setDrawableLeftIcon(R.drawable.icon_unpay);
                payWayList.add(0, payWay);
                PayWayBean payWay2 = new PayWayBean();
                payWay2.setId(1);
                payWay2.setName("余额支付");
                payWay2.setDrawableLeftIcon(R.drawable.icon_unpay);
                payWayList.add(1, payWay2);
            } else {
                PayWayBean payWay = new PayWayBean();
                payWay.setId(1);
                payWay.setName("余额支付");
                payWay.setDrawableLeftIcon(R.drawable.icon_unpay);
                payWayList.add(0, payWay);
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    /**
     * 添加银行卡支付方式
     */
    private void addBankCardPayWay() {
        try {
            // The add-card entry has id 2 and the right-type flag, and it is always appended last.
            PayWayBean payWay = new PayWayBean();
            payWay.setId(2);
            payWay.setRightType(true);
            payWay.setName("添加银行卡");
            payWay.setDrawableLeftIcon(0);
            payWayList.add(payWay);
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    /**
     * 显示支付信息
     *
     * @param info 支付信息
     * @param responseType 响应类型
     */
    @Override
    public void showPayInfo(String info, int responseType) {
        // The bank card reply keeps the loading dialog up because the balance query follows. Every
        // other type hides it.
        if (responseType != 2) {
            hideLoading();
        }
        if (responseType == 2) {
            LogHelper.debug("0x2http:", info);
            // The list is cleared first so that a repeated card query does not duplicate entries.
            payWayList.clear();
            boolean isValid = CheckSign.check(info, publicKey);
            if (isValid) {
                final BankCardBean bankCardData = new Gson().fromJson(info, BankCardBean.class);
                JsonParser parser = new JsonParser();
                // An empty reply, a missing list or the literal text "null" all go straight to the
                // balance query.
                if (TextUtils.isEmpty(bankCardData.getBankCardList()) || bankCardData.getBankCardList().equals("null")) {
                    queryUserBalance();
                } else {
                    JsonArray bankCardArray = parser.parse(bankCardData.getBankCardList()).getAsJsonArray();
                    for (JsonElement element : bankCardArray) {
                        BankCardListBean bankCard = new Gson().fromJson(element, BankCardListBean.class);

                        PayWayBean payWay = new PayWayBean();
                        payWay.setId(99);
                        // Card numbers longer than four characters show their last four: bank name
                        // plus "123456789" gives "name(6789)". Shorter numbers show the bank name
                        // only.
                        if (bankCard.getBankCardNo().length() > 4) {
                            payWay.setName(bankCard.getBankName() + "(" + bankCard.getBankCardNo().substring(bankCard.getBankCardNo().length() - 4, bankCard.getBankCardNo().length()) + ")");
                        } else {
                            payWay.setName(bankCard.getBankName());
                        }
                        payWay.setBankCardNo(bankCard.getBankCardNo());
                        payWay.setTokenKey(bankCard.getTokenKey());
                        payWay.setBankCode(bankCard.getBankCode());
                        payWay.setBankCardType(bankCard.getBankCardType());
                        payWay.setDrawableLeftIcon(R.drawable.icon_unpay);
                        payWayList.add(payWay);
                    }
                    // Sent only after every card has been appended, so the balance reply sees the
                    // full list.
                    queryUserBalance();
                }
            } else {
                // A signature failure ends the chain here, and the sheet is never shown.
                hideLoading();
                ToastUtils.ShowToast(context, "验签失败");
            }
        } else if (1 == responseType) {
            LogHelper.error("0x1http:", info);
            if (info.equals("")) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    public void run() {
                        ToastUtils.ShowToast(context, "下单错误");
                    }
                });
                return;
            }
            // If the reply is a JSON object with a msg key, that message is shown. Otherwise, when
            // it is not JSON or has no msg, JSONException leads to a signature check, and the
            // reply is read as an H5PayBean for the pay page.
            try {
                JSONObject obj = new JSONObject(info);
                final String message = "" + obj.get("msg");
                ((Activity) context).runOnUiThread(new Runnable() {
                    public void run() {
                        ToastUtils.ShowToast(context, message);
                    }
                });
            } catch (JSONException e) {
                if (!CheckSign.check(info, publicKey)) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        public void run() {
                            ToastUtils.ShowToast(context, "验签失败");
                        }
                    });
                    return;
                }
                H5PayBean h5pay = new Gson().fromJson(info, H5PayBean.class);
                Intent intent = new Intent();
                Bundle tPayBundle = new Bundle();
                tPayBundle.putSerializable("H5PayBean", h5pay);
                // Request code 3697 is sent both in the bundle and to startActivityForResult.
                tPayBundle.putSerializable("resultCode", 3697);
                intent.setClass(context, H5UnionPayActivity.class);
                intent.putExtras(tPayBundle);
                ((Activity) context).startActivityForResult(intent, 3697);
            }
        } else if (responseType == 6) {
            // Balance pay reply. Only a verified signature leads on to the code handling.
            LogHelper.error("0x6", info);
            boolean signValid = CheckSign.check(info, publicKey);
            if (signValid) {
                try {
                    JSONObject obj = new JSONObject(info);
                    final int code = Integer.parseInt("" + obj.get("code"));
                    final String msg = "" + obj.get("msg");
                    // Code 10000 shows the message and opens the success screen on the UI thread.
                    // Codes 50001, 31003, 34001 and 20009 pass the raw reply back and finish the
                    // host, and 34001 also closes the password dialog. Any other code only shows
                    // the message.
                    if (code == 10000) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            public void run() {
                                ToastUtils.ShowToast(context, msg);
                                Intent intent = new Intent();
                                intent.setClass(context, JK_NewPaySuccessActivity.class);
                                intent.putExtra("mOrderNo", orderNo);
                                intent.putExtra("rechargeAmt", rechargeAmt);
                                ((Activity) context).startActivityForResult(intent, 1);
                            }
                        });
                    } else if (50001 == code) {
                        returnResultToCaller(info);
                    } else if (31003 == code) {
                        returnResultToCaller(info);
                    } else if (34001 == code) {
                        payPasswordDialog.dismiss();
                        returnResultToCaller(info);
                    } else if (20009 == code) {
                        returnResultToCaller(info);
                    } else {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            public void run() {
                                ToastUtils.ShowToast(context, msg);
                            }
                        });
                    }
                } catch (JSONException ex) {
                    ErrorLogger.log(ex);
                }
            } else {
                // A failed signature finishes the host with a JSON string built from code 90001
                // and a message.
                returnResultToCaller(ToastUtils.MapToString(90001, "验签失败"));
                ((Activity) context).runOnUiThread(new Runnable() {
                    public void run() {
                        ToastUtils.ShowToast(context, "验签失败");
                    }
                });
            }
        } else if (responseType == 3) {
            // Quick pay reply. mOrderNo is added to the parsed object, so codes 20033 and 90001
            // pass back JSON that includes the order number. Code 31003 passes the unchanged
            // reply.
            LogHelper.error("0x3http:", info);
            boolean result = CheckSign.check(info, publicKey);
            if (result) {
                try {
                    JSONObject obj = new JSONObject(info);
                    obj.put("mOrderNo", orderNo);
                    String code = "" + obj.get("code");
                    String msg = "" + obj.get("msg");
                    if (code.equals("10000")) {
                        Intent intent = new Intent();
                        intent.setClass(context, JK_NewPaySuccessActivity.class);
                        intent.putExtra("mOrderNo", orderNo);
                        intent.putExtra("rechargeAmt", rechargeAmt);
                        ((Activity) context).startActivityForResult(intent, 1);
                    } else if (code.equals("20033")) {
                        returnResultToCaller(obj.toString());
                    } else if (code.equals("90001")) {
                        returnResultToCaller(obj.toString());
                    } else if (code.equals("31003")) {
                        returnResultToCaller(info);
                    } else {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            public void run() {
                                ToastUtils.ShowToast(context, msg);
                            }
                        });
                    }
                } catch (JSONException ex) {
                    ErrorLogger.log(ex);
                }
            } else {
                returnResultToCaller(ToastUtils.MapToString(90001, "验签失败"));
            }

        } else if (responseType == 4) {
            // Any code other than 10000 passes the unchanged reply back, finishing the host, and
            // also shows the message.
            LogHelper.error("0x4http:", info);
            boolean result = CheckSign.check(info, publicKey);
            if (result) {
                try {

                    JSONObject obj = new JSONObject(info);
                    obj.put("mOrderNo", orderNo);
                    String code = "" + obj.get("code");
                    final String msg = "" + obj.get("msg");


                    if (code.equals("10000")) {
                        Intent intent = new Intent();
                        intent.setClass(context, JK_NewPaySuccessActivity.class);
                        intent.putExtra("mOrderNo", orderNo);
                        intent.putExtra("rechargeAmt", rechargeAmt);
                        ((Activity) context).startActivityForResult(intent, 1);
                    } else {
                        returnResultToCaller(info);
                        ((Activity) context).runOnUiThread(new Runnable() {
                            public void run() {
                                ToastUtils.ShowToast(context, msg);
                            }
                        });
                    }
                } catch (JSONException ex) {
                    ErrorLogger.log(ex);
                }
            } else {
                returnResultToCaller(ToastUtils.MapToString(90001, "验签失败"));
                ((Activity) context).runOnUiThread(new Runnable() {
                    public void run() {
                        ToastUtils.ShowToast(context, "验签失败");
                    }
                });
            }

        } else if (responseType == 7) {
            // Parse errors in this branch are caught and ignored, so a broken reply shows nothing.
            LogHelper.error("0x7showPayInfo", info);
            boolean signValid = CheckSign.check(info, publicKey);
            if (signValid) {
                try {
                    JSONObject obj = new JSONObject(info);
                    final int code = Integer.parseInt("" + obj.get("code"));
                    final String msg = "" + obj.get("msg");
                    if (code == 10000) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            public void run() {
                                ToastUtils.ShowToast(context, msg);
                                Intent intent = new Intent();
                                intent.setClass(context, JK_NewPaySuccessActivity.class);
                                intent.putExtra("mOrderNo", orderNo);
                                intent.putExtra("rechargeAmt", rechargeAmt);
                                ((Activity) context).startActivityForResult(intent, 1);
                            }
                        });
                    } else {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            public void run() {
                                ToastUtils.ShowToast(context, msg);
                            }
                        });
                    }
                } catch (Exception ex) {
                }
            } else {
                returnResultToCaller(ToastUtils.MapToString(90001, "验签失败"));
            }
        } else if (responseType == 16) {
            // Balance reply. Only code 10000 fills the list and shows the sheet. Other codes and
            // failed signatures leave the sheet hidden, with loading already dismissed.
            LogHelper.error("用户账户余额查询0x10", info);
            boolean result = CheckSign.check(info, publicKey);
            if (result) {
                userBalance = new Gson().fromJson(info, UserBalanceBean.class);
                if (userBalance.getCode().equals("10000")) {
                    // The adapter receives the balance and the amount before the list is
                    // refreshed.
                    payAdapter.setBalance(userBalance.getUseMoney());
                    payAdapter.setAmount(rechargeAmt);
                    refreshPayWays();
                } else if (userBalance.getCode().equals("31002")) {

                } else if (userBalance.getCode().equals("20012")) {

                }
            }
        }
    }

    /**
     * 返回结果给调用方
     */
    private void returnResultToCaller(String resultJson) {
        // The resultCode extra is always 10000 whatever the outcome. The real outcome is in
        // resultJson, and the Activity result code is the one given to the constructor.
        Intent intent = new Intent();
        intent.putExtra("resultCode", 10000);
        intent.putExtra("resultJson", resultJson);
        ((Activity) context).setResult(resultCode, intent);
        ((Activity) context).finish();
    }

    /**
     * 显示错误信息
     *
     * @param errorMessage 错误信息
     * @param errorCode 错误代码
     */
    @Override
    public void showErrMsg(String errorMessage, int errorCode) {
        // A failed card query still goes on to the balance query with an empty list, so the sheet
        // can still appear with only the fixed entries. For other types the loading dialog is
        // hidden.
        if (requestType == 2) {
            payWayList.clear();
            queryUserBalance();
        } else {
            hideLoading();
        }
        ToastUtils.ShowToast(context, errorMessage);
    }
    private void refreshPayWays() {
        try {
            // The fixed entries are added after the card reply and before the adapter is
            // refreshed, then the sheet is shown. Each call adds them again.
            addBalancePayWay();
            addBankCardPayWay();
            payAdapter.setData(payWayList);
            showPayDialog();
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }
    /**
     * 初始化加载对话框
     */
    private void initLoadingDialog() {
        // Built once by the constructor and reused for every request.
        if (loadingDialog == null) {
            loadingDialog = DialogLoadingUtils.createLoadingDialog(context, "请稍后");
        }
    }
    public void showLoading() {
        if (loadingDialog == null) return;
        loadingDialog.show();
    }
    public void hideLoading() {
        if (loadingDialog == null) return;
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Holds the latest text of the password field, updated by the watcher.
     */
    String password="";
    private TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            LogHelper.error("afterTextChanged", "afterTextChanged--------------->");
            // Runs after every edit. Because the field is limited to six characters, reaching six
            // submits at once through the same dispatch as the confirm button.
            password = passwordEdit.getText().toString();
            LogHelper.error("afterTextChanged", "" + password.length());
            if (password.length() == 6) {
                payPasswordDialog.dismiss();
                if (payType == 3 || payType == 5) {
                    submitRecharge();
                } else if (payType == 99) {
                    submitQuickPay(bankCardNo, tokenKey, passwordEdit.getMD5());
                } else if (payType == 1) {
                    submitBalancePay(passwordEdit.getMD5());
                }
            }
        }
    };
}
