/*
 * Runs the phone top-up screen. loadData takes ids and keys from the launching intent, builds
 * three fixed bill-payment shortcuts and requests the top-up amounts through PayRequester. The
 * reply returns in showPayInfo under code 65537 and preselects the first amount. The user supplies
 * a number (typed, prefilled from the stored login name, or picked from contacts) and may change
 * the amount through a choice dialog; the confirm button then creates a MyPayDialog.
 * onActivityResult handles the contact pick, results with resultCode 1, and results for request
 * code 9650. selectedAmount and callsAmountList are shared by the reply handler, the choice dialog
 * and the result handling.
 */
package com.valnonia.wallet.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valnonia.wallet.R;
import com.valnonia.wallet.adapter.CallSelectAdapter;
import com.valnonia.wallet.adapter.PhoneOtherAdapter;
import com.valnonia.wallet.bean.CallsAmountBean;
import com.valnonia.wallet.bean.MsgBean;
import com.valnonia.wallet.bean.PayBean;
import com.valnonia.wallet.bean.ProductTypeBean;
import com.valnonia.wallet.bean.UserPayInfoBean;
import com.valnonia.wallet.utils.MyPayDialog;
import com.valnonia.wallet.views.PhoneEditText;
import com.alvoria.bean.ContactBean;
import com.alvoria.bean.UserInfoBean;
import com.alvoria.recyclerview.XRecyclerView;
import com.alvoria.recyclerview.adapter.BaseRecyclerViewAdapter;
import com.alvoria.utils.DialogLoadingUtils;
import com.alvoria.utils.PhoneUtil;
import com.alvoria.utils.Utils;
import com.alvoria.utils.SharedPreferenceUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Observable;
import unnamed.AppHelper;
import unnamed.ErrorLogger;
import unnamed.PayCallbacks;
import unnamed.PayRequester;
import unnamed.PermissionCallback;
import unnamed.PhoneTextWatcher;
import unnamed.RetrofitProvider;
import unnamed.LogHelper;

public class JK_PrepaidRefillActivity extends BaseMyDefaultActivity implements View.OnClickListener,
        PhoneEditText.OnTextListener, PayCallbacks.PayCallback, PhoneTextWatcher.LengthListener {
    @BindView(R.id.select_phone_no)
    ImageView select_phone_no;
    @BindView(R.id.phone_et)
    PhoneEditText phone_et;
    @BindView(R.id.phone_rl)
    RelativeLayout phoneRl;
    @BindView(R.id.bill_money)
    TextView bill_money;
    @BindView(R.id.select_rl)
    RelativeLayout selectRl;
    @BindView(R.id.btn_ok)
    Button btn_ok;
    @BindView(R.id.add_new_bank)
    RelativeLayout addNewBank;
    @BindView(R.id.common_title_bar_left)
    TextView commonTitleBarLeft;
    @BindView(R.id.common_title_bar_title)
    TextView commonTitleBarTitle;
    @BindView(R.id.common_title_bar_right)
    TextView commonTitleBarRight;
    @BindView(R.id.rv)
    XRecyclerView product_rv;
    @BindView(R.id.total_money)
    TextView total_money;
    @BindView(R.id.jfzd_tv)
    TextView jfzd_tv;

    /**
     * Created with this activity as its callback, so its replies arrive in showPayInfo or
     * showErrMsg.
     */
    private PayRequester presenter = new PayRequester(this);

    /**
     * Shortcut entries for product_rv; filled with three items in loadData before the adapter
     * receives the list.
     */
    private List<ProductTypeBean> productList = new ArrayList<>();
    /**
     * Amounts parsed from the pay-info reply. It stays null until handlePayInfo accepts a reply,
     * and the select_rl tap passes it unchanged to the choice dialog.
     */
    List<CallsAmountBean> callsAmountList;
    /**
     * Amount currently displayed. handlePayInfo sets it to the first entry, and a tap in the
     * choice dialog replaces it. Its actual amount goes to the pay dialog; its show amount goes to
     * the result screen.
     */
    CallsAmountBean selectedAmount;
    private MyPayDialog payDialog;
    UserInfoBean userInfo;

    /**
     * Copied from intent extras in loadData (note the exact key "public_Key") and forwarded
     * unchanged to the shortcut screen.
     */
    private String privateKey, publicKey, userId, orgNo;
    private String payType;
    private View headerView;

    /**
     * Registers the phone field listeners; PhoneTextWatcher reports lengths to
     * onPhoneLengthChanged. The shortcut grid uses four columns.
     */
    @Override
    protected void initData() {
        phone_et.setOnTextListener(this);
        phone_et.addTextChangedListener(new PhoneTextWatcher(phone_et, this));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 4);
        product_rv.setLayoutManager(gridLayoutManager);
        // setFlags replaces every paint flag with the underline flag alone, which is why
        // anti-aliasing is switched back on in the next line.
        jfzd_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 下划线
        jfzd_tv.getPaint().setAntiAlias(true);// 抗锯齿
    }

    /**
     * Shows the loading dialog that showPayInfo or showErrMsg later hides, and sends the request
     * under code 65537, which showPayInfo uses to pick handlePayInfo. fillPhoneNumber runs right
     * after the send, without waiting for the reply.
     */
    private void requestPayInfo() {
        showLoadingDialog();
        Map<String, String> map = new HashMap<>(2);
        map.put("userId", userId);
        map.put("orgNo", orgNo);
        Observable<String> call2 = RetrofitProvider.getInstance()
                .createApi(this)
                .getPayInfo();
        presenter.sendRequest(this, 65537, call2);
        fillPhoneNumber();




    }

    /**
     * Passes the space-free phone number as both the third and seventh argument and the actual
     * amount as text. The dialog is kept in payDialog because a successful 9650 result calls
     * getData on it.
     */
    private void showPayDialog(String s, String amount) {
        payDialog = new MyPayDialog(getContext2(), userId, orgNo, s, "", 2, s, "话费充值", amount);
    }

    @Override
    protected void initViews() {
        commonTitleBarTitle.setText("话费充值");
    }

    /**
     * Treats the stored user name as the phone number. It strips a leading "+86" and, if the rest
     * passes isMobileNO, inserts spaces as 3-4-4. Example: "+8613812345678" becomes "13812345678",
     * then "138 12345678" after the insert at 3, then "138 1234 5678" after the insert at 8,
     * because index 8 already counts the first space. That is 13 characters; the cursor is then
     * placed at the end.
     */
    private void fillPhoneNumber() {
        userInfo = new Gson().fromJson(SharedPreferenceUtil.getUserInfo(this), UserInfoBean.class);
        LogHelper.debug("--------", userInfo.toString());
        String phone = userInfo.getUserName();

        /*去掉+86*/
        if (phone.startsWith("+86")) {
            phone = phone.substring(3);
        }


        if (Utils.isMobileNO(phone)) {
            /*用户登录手机号 自动填充手机号信息*/
            StringBuilder stringBuilder = new StringBuilder(phone);
            stringBuilder.insert(3, " ");
            stringBuilder.insert(8, " ");
            phone_et.setText(stringBuilder.toString());
            phone_et.setSelection(stringBuilder.length());
        }
    }


    /**
     * The intent extras must be read first, because requestPayInfo and the shortcut click listener
     * use userId and orgNo.
     */
    @Override
    protected void loadData() {
        orgNo = getIntent().getStringExtra("orgNo");
        userId = getIntent().getStringExtra("userId");
        privateKey = getIntent().getStringExtra("private_key");
        publicKey = getIntent().getStringExtra("public_Key");

        // The three shortcuts get ids 1 to 3 and recommend 0, in the order water, electricity,
        // gas.
        ProductTypeBean water = new ProductTypeBean();
        water.setName("水费");
        water.setIcon(R.mipmap.jk_icon_water_s);
        water.setRecommend(0);
        water.setId(1);

        ProductTypeBean electric = new ProductTypeBean();
        electric.setName("电费");
        electric.setIcon(R.mipmap.jk_icon_electric_s);
        electric.setRecommend(0);
        electric.setId(2);

        ProductTypeBean gas = new ProductTypeBean();
        gas.setName("燃气费");
        gas.setIcon(R.mipmap.jk_icon_gas_s);
        gas.setRecommend(0);
        gas.setId(3);

        productList.add(water);
        productList.add(electric);
        productList.add(gas);

        addHeaderView();
        requestPayInfo();



        PhoneOtherAdapter adapter = new PhoneOtherAdapter(getApplicationContext());
        // Turning off pull-to-refresh and load-more makes the grid a static list of the three
        // entries.
        product_rv.setEnabled(false);
        product_rv.setLoadingMoreEnabled(false);
        product_rv.setPullRefreshEnabled(false);
        product_rv.setAdapter(adapter);
        adapter.setData(productList);
        // Every shortcut opens the same convenient-payment screen with the same four extras; the
        // tapped item and position are not passed on.
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object obj, int position) {
                    Intent intent = new Intent();
                    intent.setClass(JK_PrepaidRefillActivity.this, JK_ConvenientPaymentActivity.class);
                    intent.putExtra("orgNo", orgNo);
                    intent.putExtra("userId", userId);
                    intent.putExtra("private_key", privateKey);
                    intent.putExtra("public_Key", publicKey);
                    startActivity(intent);
            }
        });
    }

    /**
     * Inflates the header with product_rv's parent only to get layout params, without attaching
     * it, so that XRecyclerView can add it as a header. The label gets left and top margins from
     * d_20 and d_30.
     */
    private void addHeaderView() {

            headerView = getLayoutInflater().inflate(
                    R.layout.jk_recycler_view_head_text_view, (ViewGroup) product_rv.getParent(), false);

            RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp2.setMargins(getResources().getDimensionPixelOffset(R.dimen.d_20), getResources().getDimensionPixelOffset(R.dimen.d_30), 0, 0);
            TextView textView_name = headerView.findViewById(R.id.text_name);
            // The size is read as a pixel offset and applied with COMPLEX_UNIT_PX, so the
            // dimension is not scaled a second time.
            textView_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.s_6));
            textView_name.setLayoutParams(lp2);
            textView_name.setText("更多充值");
            product_rv.addHeaderView(headerView);

    }

    /**
     * Handles the payment_record, payment_add and payment_management ids. Only payment_record
     * navigates: it opens the record screen with entryState 1, while jfzd_tv in onViewClicked
     * opens it with entryState 2.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.payment_record) {
            Intent intent = new Intent(this, CommonRecordActivity.class);
            intent.putExtra("userId", userId);
            intent.putExtra("entryState", 1);
            AppHelper.getInstance().startActivity(getContext2(), intent);
        } else if (v.getId() == R.id.payment_add) {
            showToast("敬请期待");

        } else if (v.getId() == R.id.payment_management) {
            showToast("敬请期待");
        }
    }

    /**
     * ButterKnife routes taps on these five ids here.
     */
    @OnClick({R.id.jfzd_tv, R.id.select_phone_no, R.id.btn_ok, R.id.common_title_bar_left, R.id.select_rl})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.common_title_bar_left:
                onBackPressed();
                break;
            case R.id.btn_ok:

                // The checks run in order: the field must be non-empty, the number with spaces
                // removed must pass isMobileNO, and the amount label must be non-empty. In this
                // class bill_money is only written together with selectedAmount, so a non-empty
                // label means an amount was chosen.
                if (TextUtils.isEmpty(phone_et.getText().toString())) {
                    showToast("请输入手机号");
                } else if (!Utils.isMobileNO(phone_et.getText().toString().replace(" ", ""))) {
                    showToast("请输入正确的手机号");
                } else if (TextUtils.isEmpty(bill_money.getText().toString())) {
                    showToast("请选择充值金额");
                } else {
                    showPayDialog(phone_et.getText().toString().replace(" ", ""), selectedAmount.getActualAmount() + "");
                }

                break;
            case R.id.select_rl:
                showChoiceDialog(callsAmountList);
                break;
            // Asks for READ_CONTACTS; once it is granted, opens the contacts picker under request
            // code 9527, which onActivityResult matches.
            case R.id.select_phone_no:
                //通讯录
                AppHelper.getInstance().requestPermissions(getContext2(), new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        startActivityForResult(new Intent(Intent.ACTION_PICK,
                                ContactsContract.Contacts.CONTENT_URI), 9527);
                    }

                    @Override
                    public void onDenied() {
                        showToast("请打开相关权限");
                    }
                }, new String[]{Manifest.permission.READ_CONTACTS});
                break;
            case R.id.jfzd_tv:
                Intent intent = new Intent(JK_PrepaidRefillActivity.this, CommonRecordActivity.class);
                intent.putExtra("userId", userId);
                intent.putExtra("entryState", 2);
                AppHelper.getInstance().startActivity(getContext2(), intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Hides the loading dialog for any reply, but only code 65537 is processed; other codes are
     * ignored.
     */
    @Override
    public void showPayInfo(String data, int i) throws UnsupportedEncodingException {
        hideLoadingDialog();
        switch (i) {
            case 65537:
                handlePayInfo(data);
                break;
            default:
                break;
        }
    }

    /**
     * The reply is used only when status is 1 and isSuccess is true. Its data field is a JSON
     * string parsed into a list, and the first entry is preselected. The label shows the show
     * amount, while the button and the total show the actual amount. For an entry with show amount
     * 50 and actual amount 49.8, the label reads "50元" and the button "确认充值（49.8元）".
     */
    private void handlePayInfo(String data) {
        UserPayInfoBean userPayInfoBean = new Gson().fromJson(data, UserPayInfoBean.class);
        if (userPayInfoBean.getStatus() == 1 && userPayInfoBean.isSuccess()) {
            Type listType = new TypeToken<List<CallsAmountBean>>() {
            }.getType();
            callsAmountList = new Gson().fromJson(userPayInfoBean.getData(), listType);
            selectedAmount = callsAmountList.get(0);
            bill_money.setText(callsAmountList.get(0).getShowAmount() + "元");
            btn_ok.setText("确认充值（" + callsAmountList.get(0).getActualAmount() + "元）");
            total_money.setText("售价：" + selectedAmount.getActualAmount() + "元");
        }

    }

    /**
     * Hides the loading dialog and shows the error message as a toast.
     */
    @Override
    public void showErrMsg(String msg, int i) {
        hideLoadingDialog();
        showToast(msg);

    }


    /**
     * Returns early when no intent came back. The branches are tested in order: request code 9527,
     * then resultCode 1 for any request code, then request code 9650. A 9650 result that carries
     * resultCode 1 therefore takes the second branch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (null == intent) {
            return;
        } else {
            if (9527 == requestCode) {
                //contactPhone通过联系人信息
                ContactBean map = PhoneUtil.getConTact(intent, this);

                // The contact number is validated with spaces removed but written into the field
                // with its original formatting.
                if (!Utils.isMobileNO(map.getNumber().replace(" ", ""))) {
                    showToast("手机号格式不正确");
                } else {
                    phone_et.setText(map.getNumber());
                    phone_et.setSelection(TextUtils.isEmpty(map.getNumber()) ? 0 : map.getNumber().length());

                }
            } else if (resultCode == 1) {
                // The JSON with payType and amount added is only logged. PayBean is parsed from
                // the original resultData string.
                String resultData = intent.getExtras().getString("result_data");
                try {
                    JSONObject jsonObject = new JSONObject(resultData);
                    jsonObject.put("payType", "" + payType);
                    jsonObject.put("amount", selectedAmount.getShowAmount());
                    LogHelper.debug("onActivityResult", jsonObject.toString());
                } catch (JSONException e) {
                    ErrorLogger.log(e);
                }
                PayBean payBean = new Gson().fromJson(resultData, PayBean.class);
                // Only resCode "00" continues. Pay type "1" becomes the balance label and any
                // other value the bank card label, and the screen finishes so that Back does not
                // return here.
                if (payBean.getResCode().equals("00")) {
                    Intent intent1 = new Intent(getContext2(), JK_PayBillResultActivity.class);
                    intent1.putExtra("payType", "1".equals(payBean.getPayType()) ? "余额" : "银行卡");
                    intent1.putExtra("amount", selectedAmount.getShowAmount());
                    intent1.putExtra("title", "充值结果");
                    intent1.putExtra("strTitle", "充值处理中");
                    intent1.putExtra("strTitleDesc", "预计最快10分钟到账");
                    intent1.putExtra("footStr", "充值成功");
                    AppHelper.getInstance().startActivity(getContext2(), intent1);
                    finish();
                }
            } else if (requestCode == 9650) {
                Bundle result = intent.getExtras();
                // The int result code is turned into a string and back. A value of 0 calls
                // payDialog.getData; any other value shows the message from resultJson, if one is
                // present.
                String resultCode_str = result.getInt("resultCode") + "";
                int responseState = Integer.valueOf(resultCode_str).intValue();
                if (responseState == 0) {//成功
                    payDialog.getData();
                } else {
                    String resultJson = result.getString("resultJson");
                    if (!TextUtils.isEmpty(resultJson)) {//支付失败透传接收数据
                        String errorValue = new Gson().fromJson(resultJson, MsgBean.class).getMsg();
                        showToast(errorValue);
                    }
                }
            }
        }
    }

    @Override
    public void onPhoneLengthChanged(int length) {
        // 13 is the length of an 11-digit number with its two grouping spaces, as produced by
        // fillPhoneNumber; both branches only log.
        if (length == 13) {
            LogHelper.debug("手机号长度", length + "");
        } else {
            LogHelper.debug("手机号长度" + 1, length + "");
        }
    }

    /**
     * 选择充值金额弹框
     */
    private void showChoiceDialog(List<CallsAmountBean> callsAmountList) {

        // Builds the amount picker from the choiceMoney dialog: a vertical list with dividers,
        // filled with the given amounts, with its bottom button relabelled as cancel.
        final Dialog mLoadingDialog = DialogLoadingUtils.choiceMoney(getContext2());
        TextView close = mLoadingDialog.findViewById(R.id.titlebar_back_textview);
        RecyclerView recyclerView = mLoadingDialog.findViewById(R.id.recyclerView);

        CallSelectAdapter adapter = new CallSelectAdapter(this);
        /*设置layoutManager*/
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(JK_PrepaidRefillActivity.this, DividerItemDecoration.VERTICAL) {

        };
        recyclerView.addItemDecoration(dividerItemDecoration);

        recyclerView.setAdapter(adapter);
        /*设置数据*/
        adapter.setData(callsAmountList);
        Button btn_register = mLoadingDialog.findViewById(R.id.btn_register);
        btn_register.setText("取消");
        setDialogListeners(mLoadingDialog, close, adapter, btn_register);
        mLoadingDialog.show();
    }

    /**
     * The close text and the cancel button both just dismiss the dialog. Tapping an amount makes
     * it selectedAmount and rewrites the three labels in the same format as handlePayInfo before
     * dismissing.
     */
    private void setDialogListeners(final Dialog mLoadingDialog, TextView close, CallSelectAdapter adapter, Button btn_register) {
        close.setOnClickListener(view -> mLoadingDialog.dismiss());
        btn_register.setOnClickListener(v -> mLoadingDialog.dismiss());
        adapter.setOnItemClickListener((BaseRecyclerViewAdapter.OnItemClickListener<CallsAmountBean>) (view, obj, position) -> {
            selectedAmount = (CallsAmountBean) obj;
                btn_ok.setText("确认充值（" + selectedAmount.getActualAmount() + "元）");
                bill_money.setText(selectedAmount.getShowAmount() + "元");
                total_money.setText("售价：" + selectedAmount.getActualAmount() + "元");

            mLoadingDialog.dismiss();

        });
    }

    /*电话输入验证界面监听接口 回调*/
    @Override
    public void onPhoneText(String phone) {
        // An empty value shows a format toast; any other value replaces the field text as given.
        if (TextUtils.isEmpty(phone)) {
            showToast("手机号格式不正确");
        } else {
            phone_et.setText(phone);
        }
    }

    /**
     * Returns the activity itself, which is used as the context for dialogs, permission requests
     * and AppHelper navigation.
     */
    @Override
    protected Context getContext2() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.jk_repaid_refill_main;
    }
}
