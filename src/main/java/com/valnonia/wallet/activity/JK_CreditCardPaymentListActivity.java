/*
 * Lists the user's credit cards for repayment and reloads the list when something changes.
 * loadData reads the user id and keys from the launching intent, builds the adapter over the
 * shared cards list and calls loadPaymentList, which sends a signed request through PayRequester.
 * The reply arrives in showPayInfo, which parses the envelope, verifies its signature and refills
 * cards in place. Tapping a row opens the payment screen with the same credentials and the row's
 * bean, using request code 3. A result code of 3 or a posted UpdateEvent triggers loadPaymentList
 * again; EventBus registration in initData is paired with unregistering in onDestroy.
 */
package com.valnonia.wallet.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valnonia.wallet.R;
import com.valnonia.wallet.bean.BaseBean;
import com.valnonia.wallet.bean.CreditCardPaymentListBean;
import com.alvoria.utils.Content;
import com.alvoria.utils.CheckSign;
import com.alvoria.utils.MapSignUtil;
import com.alvoria.utils.StatusBarCompat;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.AppHelper;
import unnamed.PayCallbacks;
import unnamed.UpdateEvent;
import unnamed.RetrofitProvider;
import unnamed.PayRequester;
import io.reactivex.Observable;

/**
 * 信用卡还款
 */
public class JK_CreditCardPaymentListActivity extends BaseMyDefaultActivity implements
        PayCallbacks.PayCallback {

    @BindView(R.id.leftButton)
    TextView leftButton;

    @BindView(R.id.titleText)
    TextView titleText;
    @BindView(R.id.default_main)
    RelativeLayout defaultMain;
    @BindView(R.id.default_tv)
    TextView defaultTv;
    @BindView(R.id.jk_credit_card_payment_lsit_rv)
    RecyclerView jkCreditCardPaymentLsitRv;
    @BindView(R.id.add_new_bank)
    RelativeLayout addNewBank;

    /**
     * Loaded once in initData and shared by every row; rows take them in turn by position, so
     * loadData must not bind rows before initData has run.
     */
    private Drawable bgBlue;
    private Drawable bgMidBlue;
    private Drawable bgRed;


    @Override
    protected Context getContext2() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.jk_credit_card_payment_list;
    }

    /**
     * Sends each signed request; the reply comes back through showPayInfo or showErrMsg together
     * with the request code that was passed in.
     */
    private PayRequester presenter;
    /**
     * Copied from the intent in loadData and passed unchanged to the payment screen; privateKey
     * signs each outgoing request.
     */
    private String userId, privateKey, publicKey, orgNo;
    /**
     * The adapter's backing list; showPayInfo clears and refills this same instance, so the
     * adapter keeps a valid reference.
     */
    private ArrayList<CreditCardPaymentListBean> cards;
    private CommonAdapter<CreditCardPaymentListBean> adapter;
    @BindView(R.id.rightButton)
    TextView rightButton;

    @Override
    protected void initData() {
        StatusBarCompat.setSystemUiVisibility(this, false);
        defaultMain.setVisibility(View.GONE);
        presenter = new PayRequester(this);
        bgBlue = ContextCompat.getDrawable(getContext2(), R.drawable.cor4_41a3cd);
        bgMidBlue = ContextCompat.getDrawable(getContext2(), R.drawable.cor4_358fd7);
        bgRed = ContextCompat.getDrawable(getContext2(), R.drawable.cor4_fd7061);
        rightButton.setText("还款记录");
        rightButton.setVisibility(View.VISIBLE);
        // Without this registration onUpadaEvent never runs; onDestroy must unregister to balance
        // it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void setStatusBar() {
        AppHelper.getInstance().setStatusBarColor(this, ContextCompat.getColor(this, R.color.c_ffffff));
    }

    /**
     * Runs on the main thread, as the view updates in loadPaymentList and showPayInfo require; any
     * posted UpdateEvent reloads the whole list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpadaEvent(UpdateEvent event) {
        loadPaymentList();
    }

    @Override
    protected void initViews() {
        titleText.setText("信用卡还款");

    }

    @Override
    protected void loadData() {

        // The extra keys differ in case ("private_key", "public_Key") and must match what the
        // caller put; the row click writes them back under the same keys.
        orgNo = getIntent().getStringExtra("orgNo");
        userId = getIntent().getStringExtra("userId");
        privateKey = getIntent().getStringExtra("private_key");
        publicKey = getIntent().getStringExtra("public_Key");
        userId = getIntent().getStringExtra("userId");

        cards = new ArrayList<CreditCardPaymentListBean>();
        adapter = new CommonAdapter<CreditCardPaymentListBean>(getContext2(), R.layout.jk_credit_card_payment_item, cards) {
            @Override
            protected void convert(ViewHolder viewHolder, CreditCardPaymentListBean bean, int position) {
                // Set again on every bind, so a recycled row view always opens the bean of its
                // current position.
                viewHolder.setOnClickListener(R.id.jk_credit_card_payment_re_bg, view -> {

                    Intent intent = new Intent();
                    intent.setClass(getContext2(), JK_CreditCardPaymentPayActivity.class);

                    intent.putExtra("orgNo", orgNo);
                    intent.putExtra("userId", userId);
                    intent.putExtra("private_key", privateKey);
                    intent.putExtra("public_Key", publicKey);

                    intent.putExtra("bean", bean);
                    // Request code 3 is what the payment screen receives; onActivityResult reloads
                    // only on a result code of 3.
                    AppHelper.getInstance().startActivityForResult(getContext2(), intent, 3);
                });

                viewHolder.setText(R.id.jk_credit_card_payment_tv_name, bean.getBankName());
                viewHolder.setText(R.id.jk_credit_card_payment_tv_code, bean.getCardNoTail());
                RelativeLayout relativeLayout = (RelativeLayout) viewHolder.getView(R.id.jk_credit_card_payment_re_bg);
                // cycle through the three card backgrounds
                switch (position % 3) {
                    case 0:
                        relativeLayout.setBackground(bgBlue);
                        break;

                    // For example, position 4 gives 4 % 3 = 1, so the fifth row is mid blue, while
                    // position 5 gives 2 and falls to the default red.
                    case 1:
                        relativeLayout.setBackground(bgMidBlue);
                        break;

                    default:
                        relativeLayout.setBackground(bgRed);
                        break;

                }
            }
        };

        // The adapter and layout manager are set before the first load, so the rows appear once
        // showPayInfo notifies the adapter.
        jkCreditCardPaymentLsitRv.setVisibility(View.VISIBLE);
        jkCreditCardPaymentLsitRv.setAdapter(adapter);
        jkCreditCardPaymentLsitRv.setLayoutManager(new LinearLayoutManager(getContext2()));
        loadPaymentList();
    }

    /**
     * The loading dialog shown here is hidden in both showPayInfo and showErrMsg. The org number
     * comes from Content.gs_orgNo, not from the orgNo intent extra.
     */
    private void loadPaymentList() {
        showLoadingDialog();

        // Capacity 2 fits the two entries put into the map.
        Map<String, String> map = new HashMap<>(2);
        map.put("userId", userId);
        map.put("orgNo", Content.gs_orgNo);
        Observable<String> user = RetrofitProvider.getInstance()
                .createApi(this)
                .getCreditCardList(MapSignUtil.createSign(MapSignUtil.Pstmt(map), privateKey));
        // Request code 1; showPayInfo does not check the code, so it handles every reply as a card
        // list.
        presenter.sendRequest(this, 1, user);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Bound to three views by the generated binding class; each case opens a screen or goes back.
     */
    @OnClick({R.id.leftButton, R.id.add_new_bank, R.id.rightButton})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.leftButton:
                onBackPressed();
                break;
            case R.id.add_new_bank:
                // The add-card screen receives only the user id, not the keys.
                AppHelper.getInstance().startActivity(getContext2(), new Intent(getContext2(), JK_CreditCardAddActivity.class)
                        .putExtra("userId", userId));
                break;
            case R.id.rightButton:
                final Intent intent = new Intent(getContext2(), CommonRecordActivity.class);
                intent.putExtra("userId", userId);
                // entryState 3 tells the shared records screen which kind of records to show.
                intent.putExtra("entryState", 3);
                AppHelper.getInstance().startActivity(getContext2(), intent);
                break;
        }
    }


    /**
     * Reads the reply as a BaseBean envelope, accepts it only when status is 1 and success is
     * true, then checks the signature of the raw string s against the public key from AppHelper.
     * The envelope's data field is itself JSON text, which is parsed again into the card list.
     */
    @Override
    public void showPayInfo(String s, int requestCode) {
        hideLoadingDialog();
        Gson gson = new Gson();
        Type type = new TypeToken<BaseBean<String>>() {
        }.getType();
        BaseBean<String> data = gson.fromJson(s, type);
        if (data.getStatus() == 1 && data.isSuccess()) {
            boolean check = CheckSign.check(s, AppHelper.getInstance().getPublicKey(getContext2()));
            if (check) {

                Type typeResponse = new TypeToken<List<CreditCardPaymentListBean>>() {
                }.getType();
                List<CreditCardPaymentListBean> response = (List<CreditCardPaymentListBean>) gson.fromJson(data.getData(), typeResponse);
                // Cleared and refilled in place instead of replaced, because the adapter holds
                // this list instance.
                cards.clear();
                cards.addAll(response);
                adapter.notifyDataSetChanged();
                // Scrolls back to the top after a reload, so the first card is in view.
                jkCreditCardPaymentLsitRv.scrollToPosition(0);

                defaultMain.setVisibility(View.GONE);
            } else {
                // A failed signature check leaves the previous cards on screen and reports the
                // error through defaultLayout.
                defaultLayout.setError(false, "验签失败");
            }
        } else {
            defaultLayout.setError(false, data.getMsg());
        }
    }
    /**
     * The message passed in is ignored here; every transport failure shows the same fixed text.
     */
    @Override
    public void showErrMsg(String s, int requestCode) {
        hideLoadingDialog();
        defaultLayout.setError(false, "网络错误");
    }


    /**
     * Does not check requestCode, so any screen finishing with result code 3 causes a reload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 3) {
            loadPaymentList();
        }
    }
}
