/*
 * Shows the user's bank cards in a swipe list, reloads them on each start, and lets the user
 * unbind a card or start adding one. onStart rereads stored user info and sends the card-list
 * query (id 2). showPayInfo parses that reply into bankCardList and builds a new adapter whose
 * delete callback opens a confirm dialog. Confirming sends a removal request (id 3) and records
 * the row in selectedPosition, which the id-3 success branch removes from the list. Adding a card
 * first checks the stored real-name fields and, if either is empty, offers real-name verification
 * instead.
 */
package com.alvoria.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.alvoria.adapter.BankCardListAdapter;
import com.alvoria.bean.BankCardBean;
import com.alvoria.bean.BankCardListBean;
import com.alvoria.bean.BankCardRemoveBean;
import com.alvoria.bean.UserInfoBean;
import com.alvoria.utils.CheckSign;
import com.alvoria.utils.DialogLoadingUtils;
import com.alvoria.utils.MapSignUtil;
import com.alvoria.utils.NetworkUtils;
import com.alvoria.utils.SharedPreferenceUtil;
import com.alvoria.utils.StatusBarCompat;
import com.alvoria.utils.ToastUtils;
import com.alvoria.view.SlideRecyclerView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import unnamed.PayCallbacks;
import unnamed.PayRequester;
import unnamed.ResourceIds;
import unnamed.RetrofitProvider;
import unnamed.LogHelper;

public class JK_MyBankCardListActivity extends AppCompatActivity implements View.OnClickListener, PayCallbacks.PayCallback {

    /**
     * These values are copied from the launching intent in initData and passed on unchanged to the
     * screens this one opens.
     */
    private String orgNo, userId, privateKey, publicKey;

    private RelativeLayout addBankLayout;
    private SlideRecyclerView recyclerView;
    private Dialog loadingDialog;

    private TextView titleView;
    private PayRequester presenter = new PayRequester(this);

    BankCardBean bankCardResponse;
    /**
     * userInfo is set in onStart from stored user info, and onClick reads its idCardName and
     * idCardNo, so it must be non-null when the add row is tapped.
     */
    UserInfoBean userInfo;
    /**
     * The dialog is created on first use and kept, so later taps show the same dialog.
     */
    Dialog realNameDialog;
    /**
     * The backing list is shared with the adapter; it is cleared before each query, filled from
     * the id-2 reply and shrunk by a successful removal.
     */
    List<BankCardListBean> bankCardList = new ArrayList<>();
    private BankCardListAdapter adapter;
    /**
     * Row index of the card being removed; it stays -1 until a removal is confirmed and is then
     * read by the id-3 success branch.
     */
    private int selectedPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(ResourceIds.layout.jklib_activity_my_bank_card_list);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarCompat.setWindowStatusBarColor(this, ResourceIds.color.c_FF1000);
            StatusBarCompat.setSystemUiVisibility(this, true);
        } else {
            StatusBarCompat.setWindowStatusBarColor(this, ResourceIds.color.c_4d4d4d);
        }
        initViews();
        // initData only copies intent extras; the network work starts in onStart, which runs after
        // onCreate and again on each return to this screen.
        initData();
    }

    private void initViews() {
        loadingDialog = DialogLoadingUtils.createLoadingDialog(this, "请稍后");
        titleView = findViewById(ResourceIds.id.common_title_bar_title);
        findViewById(ResourceIds.id.common_title_bar_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setText("我的银行卡");
        addBankLayout = findViewById(ResourceIds.id.add_new_bank);
        addBankLayout.setOnClickListener(this);

        recyclerView = findViewById(ResourceIds.id.recycler_view_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    private void initData() {
        orgNo = getIntent().getStringExtra("orgNo");
        userId = getIntent().getStringExtra("userId");
        privateKey = getIntent().getStringExtra("private_key");
        publicKey = getIntent().getStringExtra("public_Key");
    }

    /**
     * 查询银行卡列表
     */
    private void requestBankCardList() {
        // Clearing the list first and notifying any existing adapter keeps rows from piling up
        // when onStart reloads the list.
        bankCardList.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("orgNo", orgNo);
        Observable<String> call = RetrofitProvider.getInstance().createApi(this).queryBankCardList(MapSignUtil.createSign(MapSignUtil.Pstmt(map), privateKey));
        // The card-list reply comes back to showPayInfo as id 2.
        presenter.sendRequest(this, 2, call);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.id.add_new_bank) {//绑定银行卡
            // An empty name or an empty id number counts as not verified.
            if (userInfo.idCardName.equals("") || userInfo.idCardNo.equals("")) {//没有实名认证
                showRealNameDialog();
            } else {
                Intent intent = new Intent();
                intent.setClass(JK_MyBankCardListActivity.this, JK_BindingBankCardsActivity.class);
                intent.putExtra("orgNo", orgNo);
                intent.putExtra("userId", userId);
                intent.putExtra("idCardName", userInfo.idCardName);
                intent.putExtra("idCardNo", userInfo.idCardNo);
                intent.putExtra("private_key", privateKey);
                intent.putExtra("public_Key", publicKey);
                // Returning from the opened screen triggers onStart, which rereads user info and
                // reloads the card list.
                startActivityForResult(intent, 0);
            }
        }
    }

    /**
     * 实名认证
     */
    private void showRealNameDialog() {
        if (realNameDialog == null) {
            realNameDialog = DialogLoadingUtils.RealNameAuthenticationDialog(JK_MyBankCardListActivity.this);
        }
        realNameDialog.show();
        // The listeners are set again on every show, and each assignment replaces the previous
        // one.
        LinearLayout closeLayout = realNameDialog.findViewById(ResourceIds.id.close);
        closeLayout.setOnClickListener(new View.OnClickListener() {//关闭
            @Override
            public void onClick(View v) {//关闭
                realNameDialog.dismiss();
            }
        });
        Button buttonConfirm = realNameDialog.findViewById(ResourceIds.id.btn_rna);
        buttonConfirm.setOnClickListener(new View.OnClickListener() {//开始认证
            @Override
            public void onClick(View v) {
                //开始认证
                Intent intent = new Intent();
                intent.setClass(JK_MyBankCardListActivity.this, JK_RealNameAuthenticationActivity.class);
                intent.putExtra("orgNo", orgNo);
                // This path passes userInfo's own userId, while the add-card path passes the
                // userId extra.
                intent.putExtra("userId", userInfo.getUserId());
                intent.putExtra("private_key", privateKey);
                intent.putExtra("public_Key", publicKey);
                startActivityForResult(intent, 0);
                realNameDialog.dismiss();
            }
        });
    }


    @Override
    public void showPayInfo(String result, int id) throws UnsupportedEncodingException {
        dismissLoading();
        if (id == 2) {//查询银行卡信息
            if (CheckSign.check(result, publicKey)) {
                LogHelper.debug("http:", result);
                // The card list arrives as a JSON string field inside the reply, not as a nested
                // array, so it is parsed a second time below.
                bankCardResponse = new Gson().fromJson(result, BankCardBean.class);
                JsonParser parser = new JsonParser();
                // The server can send the list as an empty string or the text "null"; both mean no
                // cards, and the adapter is told the list was emptied.
                if (TextUtils.isEmpty(bankCardResponse.getBankCardList()) || bankCardResponse.getBankCardList().equals("null")) {
                    if (adapter != null) adapter.notifyDataSetChanged();
                    return;
                }
                // Each array element becomes one BankCardListBean appended in order; for example,
                // an array of three cards yields rows 0 to 2.
                JsonArray asJsonArray = parser.parse(bankCardResponse.getBankCardList()).getAsJsonArray();
                for (JsonElement json : asJsonArray) {
                    BankCardListBean bankCard = new Gson().fromJson(json, BankCardListBean.class);
                    bankCardList.add(bankCard);
                }
                // A fresh adapter is made on every load, and its delete callback passes the tapped
                // row to showUnbindDialog.
                adapter = new BankCardListAdapter(this, bankCardList);
                recyclerView.setAdapter(adapter);
                adapter.setDeleteClickListener((view, position) -> showUnbindDialog(position));
            } else {
                ToastUtils.ShowToast(getApplicationContext(), "验签失败");
            }
        } else if (id == 3) {//解绑
            LogHelper.debug("0x3http:", result);
            // A removal reply that fails the check against publicKey is rejected before it is
            // parsed.
            if (!CheckSign.check(result, publicKey)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.ShowToast(getApplicationContext(), "验签失败");
                    }
                });
                return;
            }
            BankCardRemoveBean bean = new Gson().fromJson(result, BankCardRemoveBean.class);
            if (bean == null) {
                return;
            } else {
                if (bean.getCode().equals("10000")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The card is removed by the index saved at confirm time, so
                            // confirming row 1 of three cards leaves two rows; closeMenu then
                            // closes the swiped-open row.
                            bankCardList.remove(selectedPosition);
                            adapter.notifyDataSetChanged();
                            recyclerView.closeMenu();
                            ToastUtils.ShowToast(getApplicationContext(), bean.getMsg());
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.ShowToast(getApplicationContext(), bean.getMsg());
                        }
                    });
                }
            }
        }
    }

    @Override
    public void showErrMsg(String msg, int id) {
        // Errors only log and close the loading dialog, and the list stays as it was, which may be
        // empty after the clear in requestBankCardList.
        LogHelper.debug("showErrMsg:", msg);
        dismissLoading();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!NetworkUtils.isNetworkConnected(getApplicationContext())) {
            ToastUtils.ShowToast(getApplicationContext(), "请先连接网络");
            finish();
            return;
        }
        // Stored user info is read again on each start so a finished real-name verification shows
        // up in the add-card check. When offline, the method returns after finish() above, so this
        // does not run.
        userInfo = new Gson().fromJson(SharedPreferenceUtil.getUserInfo(getApplicationContext()), UserInfoBean.class);
        requestBankCardList();
    }

    /**
     * 显示加载
     */
    public void showLoading() {
        loadingDialog.show();
    }

    /**
     * 关闭
     */
    public void dismissLoading() {
        loadingDialog.dismiss();
    }

    private void showUnbindDialog(int position) {
        // The dialog from loginOutDialog is reused here with new content text.
        Dialog dialog = DialogLoadingUtils.loginOutDialog(this);
        dialog.show();
        ((TextView) dialog.findViewById(ResourceIds.id.contentTextView)).setText("确定解绑吗？");
        dialog.findViewById(ResourceIds.id.text_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Card data is read from bankCardList at confirm time, using the position captured
                // when the dialog opened.
                Map<String, String> map = new HashMap<>();
                map.put("userId", userId);
                map.put("orgNo", orgNo);
                map.put("tokenKey", bankCardList.get(position).getTokenKey());
                map.put("bankCardNo", bankCardList.get(position).getBankCardNo());
                // selectedPosition is set before the request is sent so that the reply handler can
                // find the row.
                selectedPosition = position;
                Observable<String> call = RetrofitProvider.getInstance().createApi(JK_MyBankCardListActivity.this)
                        .removeBankCard(MapSignUtil.createSign(MapSignUtil.Pstmt(map), privateKey));
                presenter.sendRequest(JK_MyBankCardListActivity.this, 3, call);

            }
        });
        dialog.findViewById(ResourceIds.id.text_qx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
