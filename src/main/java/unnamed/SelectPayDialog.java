/*
 * Bottom-sheet dialog that lists payment ways and reports the one picked through PayWayCallback.
 * The constructor builds the pay and loading dialogs and requests the bank cards. That response
 * (code 2) fills payWays with one entry per card and starts the balance request (code 16). A
 * signed balance response sets the amount, adds the fixed entries and shows the dialog. The class
 * is its own PayRequester listener, so both responses come back through showPayInfo and failures
 * through showErrMsg.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.alvoria.activity.JK_QuickPayBindingBankCardsActivity;
import com.alvoria.adapter.SelectPayChoiceAdapter;
import com.alvoria.bean.BankCardBean;
import com.alvoria.bean.BankCardListBean;
import com.alvoria.bean.PayWayBean;
import com.alvoria.bean.UserBalanceBean;
import com.alvoria.utils.CheckSign;
import com.alvoria.utils.DialogLoadingUtils;
import com.alvoria.utils.MapSignUtil;
import com.alvoria.utils.SharedPreferenceUtil;
import com.alvoria.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import io.reactivex.Observable;

/**
 * 选择支付方式对话框（余额、银行卡、银联）
 */

public class SelectPayDialog implements PayCallbacks.PayCallback {

    static {
        // Loads the native library when the class is first loaded; if the library is missing, an
        // UnsatisfiedLinkError is thrown before any instance exists.
        System.loadLibrary("PassGuard");
    }

    private Dialog loadingDialog;
    /**
     * The adapter is given this same list, which is cleared and refilled in place.
     */
    List<PayWayBean> payWays;
    List<BankCardListBean> bankCards;
    /**
     * Built during field initialization with this object as listener, so responses reach this
     * dialog's showPayInfo and showErrMsg.
     */
    private PayRequester payRequester = new PayRequester(this);

    private UserBalanceBean userBalance;
    private Dialog payDialog;
    private TextView titleBackView;
    private RecyclerView payWayList;
    private SelectPayChoiceAdapter adapter;

    private Context context;
    private String userId;
    private String orgNo;
    private String publicKey;
    private String privateKey;
    /**
     * Used as the request code for startActivityForResult and passed to the callback; a null value
     * would throw when it is unboxed at those calls.
     */
    private Integer resultCode;
    private PayWayCallback callback;
    private int payType;
    private int selectedWayId;

    private String payBankCode;

    /**
     * The order of calls matters. createPayDialog creates the adapter that the balance response
     * later writes to. initLoadingDialog must run before requestBankCards, or showLoadingDialog
     * finds no dialog and returns.
     */
    public SelectPayDialog(Context context, String userId, String orgNo, String publicKey, String privateKey, Integer resultCode, PayWayCallback callback, String payBankCode) {
        this.context = context;
        this.userId = userId;
        this.orgNo = orgNo;
        this.publicKey = publicKey;
        this.privateKey = privateKey;
        this.resultCode=resultCode;
        this.callback = callback;
        this.payBankCode =payBankCode;
        payWays = new ArrayList<>();
        bankCards = new ArrayList<>();
        createPayDialog();
        initLoadingDialog();
        requestBankCards();
    }


    public void createPayDialog() {

        // Guarded so that repeated calls reuse the one dialog and do not bind the listeners a
        // second time.
        if (payDialog == null) {

            View parent = LayoutInflater.from(context).inflate(R.layout.select_dialog_pay, null);

            LinearLayout inflate = parent.findViewById(R.id.pay_layout);

            payDialog = new Dialog(context, R.style.MyDialogStyle);
            payDialog.setCancelable(true);
            payDialog.setCanceledOnTouchOutside(false);
            payDialog.setContentView(inflate,
                    new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT));

            Window window = payDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);  //此处可以设置dialog显示的位置

            LayoutParams params = window.getAttributes();
            params.width = LayoutParams.MATCH_PARENT;
            // Integer division happens first: a stored height of 1920 gives 1920 / 5 = 384, then
            // 384 * 3 = 1152. A height of 1921 also gives 1152.
            params.height = SharedPreferenceUtil.getHeight(context) / 5 * 3;
            window.setAttributes(params);
            window.setWindowAnimations(R.style.PopWindowAnimStyle);  //添加动画

            titleBackView = parent.findViewById(R.id.titlebar_back_textview);
            payWayList = parent.findViewById(R.id.recyclerView);

            adapter = new SelectPayChoiceAdapter(context);
            payWayList.setLayoutManager(new LinearLayoutManager(context));
            payWayList.setAdapter(adapter);

            adapter.setData(payWays);

            bindListeners();

        }

    }

    private void bindListeners() {

        titleBackView.setOnClickListener(v -> dismissPayDialog());

        // Branches on the item id. Id 2 opens the card-binding activity; ids 1, 3 and 99 go to the
        // callback with amount "0.0". Every click, including invalid ones and unknown ids, ends in
        // dismissPayDialog below.
        adapter.setOnItemClickListener((view, data, position) -> {
            adapter.setSelectedIndex(position);
            if (data.getId() == 2) {
                // userId and orgNo must be non-null and non-empty. Otherwise only a log line and a
                // toast are produced, and the dialog is still dismissed.
                if (this.userId != null && !this.userId.equals("")) {
                    if (orgNo != null && !orgNo.equals("")) {
                        // The keys and resultCode go to the binding activity, which reports back
                        // through the caller's onActivityResult. The cast requires the context to
                        // be an Activity, or it throws ClassCastException.
                        Intent intent = new Intent();
                        intent.setClass(context, JK_QuickPayBindingBankCardsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("orgNo", orgNo);
                        bundle.putSerializable("userId", this.userId);
                        bundle.putSerializable("private_key", privateKey);
                        bundle.putSerializable("public_Key", publicKey);
                        bundle.putSerializable("resultCode", resultCode);
                        intent.putExtras(bundle);
                        ((Activity) context).startActivityForResult(intent, resultCode);

                        // Dismissing here and again below does no harm, because dismissPayDialog
                        // checks isShowing first.
                        dismissPayDialog();
                    } else {
                        LogHelper.debug("参数异常", "OrgNo错误");
                        ToastUtils.ShowToast(context, "OrgNo错误");
                    }
                } else {
                    LogHelper.debug("参数异常", "UserId错误");
                    ToastUtils.ShowToast(context, "UserId错误");
                }
            } else if (data.getId() == 1) {
                selectedWayId = data.getId();
                callback.onPayWaySelected(data, resultCode, "0.0");
            } else if (data.getId() == 3) {
                selectedWayId = data.getId();
                callback.onPayWaySelected(data, resultCode, "0.0");
            } else if (data.getId() == 99) {
                callback.onPayWaySelected(data, resultCode, "0.0");
                selectedWayId = data.getId();
            }

            dismissPayDialog();

        });

    }

    private void dismissPayDialog() {
        // Checks for null and isShowing, so a call when nothing is shown does nothing.
        if (payDialog != null && payDialog.isShowing()) {
            payDialog.dismiss();
        }
    }

    private void showPayDialog() {
        if (payDialog != null) {
            payDialog.show();
        }
    }

    private void initLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = DialogLoadingUtils.createLoadingDialog(context, "请稍后");
        }
    }

    /**
     * Sends userId, orgNo and isKuaijie "0", joined by Pstmt and signed with the private key. The
     * signature is the only argument sent to queryUserBalance.
     */
    private void requestUserBalance() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("orgNo", orgNo);
        params.put("isKuaijie", "0");

        String paramString = MapSignUtil.Pstmt(params);
        String sign = MapSignUtil.createSign(paramString, privateKey);

        PayApi payApi = RetrofitProvider.getInstance().createApi(context);
        Observable<String> apiCall = payApi.queryUserBalance(sign);

        // 16 is the code that sends this response to showPayInfo's balance branch.
        payRequester.sendRequest(context, 16, apiCall);
    }

    // 获取银行卡
    public void requestBankCards() {
        // Unlike the balance request, this one sends isKuaijie "1" and joins the parameters with
        // bankPayOrderPstmt before signing.
        Map<String, String> params = new HashMap<>(3);
        params.put("userId", userId);
        params.put("orgNo", orgNo);
        params.put("isKuaijie", "1");

        String paramString = MapSignUtil.bankPayOrderPstmt(params);
        String sign = MapSignUtil.createSign(paramString, privateKey);

        PayApi payApi = RetrofitProvider.getInstance().createApi(context);
        Observable<String> apiCall = payApi.queryBankCards(sign);

        // Code 2 sends the response to showPayInfo's card branch; the loading dialog opens after
        // the request is handed off.
        payRequester.sendRequest(context, 2, apiCall);
        showLoadingDialog();
    }

    public void showLoadingDialog() {
        if (loadingDialog == null) {
            return;
        }
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog == null) {
            return;
        }

        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showPayInfo(String jsonStr, int resultCode) throws UnsupportedEncodingException {
        if (resultCode == 2) {
            // The balance request goes out before any parsing, so it is sent even when the
            // signature check fails or there are no cards. The pay dialog is shown only later,
            // from the balance branch.
            requestUserBalance();
            LogHelper.debug("0x2http:", jsonStr);
            // Cleared on every card response so that repeated responses do not add duplicate
            // entries.
            payWays.clear();
            // If the signature check fails, a toast is shown and payWays stays empty; a later
            // balance response still adds the fixed entries.
            if (CheckSign.check(jsonStr, publicKey)) {
                BankCardBean data = new Gson().fromJson(jsonStr, BankCardBean.class);
                JsonParser parser = new JsonParser();
                // The card list is a JSON string inside the response. An empty value or the
                // literal "null" means no cards and returns with payWays empty.
                if (TextUtils.isEmpty(data.getBankCardList())||data.getBankCardList().equals("null")) {
                    return;
                }
                JsonArray array = parser.parse(data.getBankCardList()).getAsJsonArray();
                for (JsonElement obj : array) {
                    BankCardListBean result = new Gson().fromJson(obj, BankCardListBean.class);
                    PayWayBean item = new PayWayBean();
                    item.setId(99);
                    item.setBankName(result.getBankName());
                    // A card number of length 16 ending in 7890 gives the name "<bank>(7890)". A
                    // number of 4 or fewer characters gives the bank name alone.
                    if (result.getBankCardNo().length()>4){
                        item.setName(result.getBankName()+"("+result.getBankCardNo().substring(result.getBankCardNo().length()-4,result.getBankCardNo().length())+")");
                    }else {
                        item.setName(result.getBankName());
                    }
                    item.setBankCardNo(result.getBankCardNo());
                    item.setTokenKey(result.getTokenKey());
                    item.setBankCode(result.getBankCode());
                    item.setBankCardType(result.getBankCardType());
                    item.setDrawableLeftIcon(R.drawable.icon_unpay);
                    payWays.add(item);
                }
            } else {
                ToastUtils.ShowToast(context, "验签失败");
            }
        } else if (resultCode == 16) {
            // The loading dialog closes on any balance response, whether or not the signature
            // check passes.
            dismissLoadingDialog();
            LogHelper.error("用户账户余额查询0x10", jsonStr);
            if (CheckSign.check(jsonStr, publicKey)) {
                userBalance = new Gson().fromJson(jsonStr, UserBalanceBean.class);
                // Only code "10000" goes on. Any other code, or a failed signature check, leaves
                // the pay dialog unshown.
                if (userBalance.getCode().equals("10000")) {
                    adapter.setAmount(userBalance.getUseMoney());
                    adapter.setBalance("0.0");
                    // The final order puts the balance or H5 entry first, then the cards, then the
                    // add-card entry last; two cards give [balance, card, card, add card].
                    addPayWays();
                }
            }
        }
    }

    private void addPayWays() {
        // Exceptions are caught and logged, so a failure here leaves the dialog unshown without
        // crashing.
        try {
            addBalanceWay();
            addBankCardWay();
            adapter.setData(payWays);
            showPayDialog();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    private void addBalanceWay() {
        try {
            if (payType == 3) {
                PayWayBean item = new PayWayBean();
                item.setId(3);
                item.setName("银联H5");
                item.setDrawableLeftIcon(R.drawable.icon_unpay);
                // Inserted at index 0, so it comes before the card entries already in the list.
                payWays.add(0, item);
            } else {
                PayWayBean item = new PayWayBean();
                item.setId(1);
                // Of all the entries, only the balance entry carries payBankCode.
                item.setBankCode(payBankCode);
                item.setName("余额支付");
                item.setDrawableLeftIcon(R.drawable.icon_yu_e);
                payWays.add(0, item);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    private void addBankCardWay() {
        try {
            PayWayBean item = new PayWayBean();
            item.setId(2);
            item.setRightType(true);
            item.setName("添加银行卡");
            item.setDrawableLeftIcon(0);
            // Appended at the end, after the cards.
            payWays.add(item);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void showErrMsg(String msg, int requestCode) {
        // On failure the loading dialog is dismissed and the message is shown; the pay dialog is never shown.
        dismissLoadingDialog();
        ToastUtils.ShowToast(context, msg);
    }


}
