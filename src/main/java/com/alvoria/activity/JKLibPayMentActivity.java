/*
 * Shows a payment barcode and QR code for a user and keeps them current by asking the backend for
 * a new code once a minute. Launch extras supply the org number, user id and key pair; requests
 * are signed with the private key, and responses are checked against the public key before use. A
 * timer posts to a main-thread handler, which calls requestPayCode; the signed result comes back
 * through showPayInfo with tag 1 and is drawn into both images. Choosing a pay way in the dialog
 * changes the shared payType, channel, card and token fields and triggers an immediate request. A
 * WebSocket listener turns pushed confirmations into a result handler, or into an event-bus post
 * while the page is stopped.
 */
package com.alvoria.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.alvoria.bean.BankCardBean;
import com.alvoria.bean.BankCardListBean;
import com.alvoria.bean.ConfirmationPayMentBean;
import com.alvoria.bean.PayMentBean;
import com.alvoria.bean.PayWayBean;
import com.alvoria.bean.UserInfoBean;
import com.alvoria.utils.CheckSign;
import com.alvoria.utils.Content;
import com.alvoria.utils.DialogLoadingUtils;
import com.alvoria.utils.JK_initWebSocket;
import com.alvoria.utils.MapSignUtil;
import com.alvoria.utils.NetworkUtils;
import com.alvoria.utils.SharedPreferenceUtil;
import com.alvoria.utils.ToastUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Observable;
import unnamed.BarcodeUtils;
import unnamed.ConfirmationParams;
import unnamed.ErrorLogger;
import org.greenrobot.eventbus.EventBus;
import unnamed.PayCallbacks;
import unnamed.PayRequester;
import unnamed.PayResultHandler;
import unnamed.PayWayCallback;
import unnamed.ResourceIds;
import unnamed.RetrofitProvider;
import unnamed.SelectPayDialog;
import unnamed.WebSocketAdapter;
import unnamed.WebSocketFrame;
import unnamed.WebSocketListener;
import unnamed.WebSocketManager;
import unnamed.WebSocketSendError;
import unnamed.LogHelper;

public class JKLibPayMentActivity extends AppCompatActivity implements View.OnClickListener, PayCallbacks.PayCallback {
    private TextView contentText;
    ImageView qrCodeImage;
    private RelativeLayout selectPayLayout;
    private PayRequester presenter = new PayRequester(this);
    private Dialog loadingDialog;
    PayMentBean payMent;
    BankCardBean bankCard;
    private String orgNo;
    private String userId;
    private String privateKey;
    private String publicKey;
    /**
     * Starts as "1", the balance pay type; the card branch of the pay-way callback sets "2".
     * onMessage parses it with Integer.parseInt, which only ever sees these two values.
     */
    private String payType = "1";
    PayWayBean payWay;
    private TextView usernameText;
    /**
     * Sent as the channel by the timer's requests. Until a pay way is chosen, those requests use
     * this default and carry null tokenKey and bankCardNo values.
     */
    private String payChannelCode = Content.PAY_CODE_QB_OG;
    List<BankCardListBean> bankCardList = new ArrayList<>();
    private String bankCardNo = null;
    private String bankCode = null;
    private String tokenKey;
    private SelectPayDialog payPopup;
    private boolean loaded = false;
    /**
     * A single timer lives for the whole activity and is reused each time the refresh task is
     * replaced. onDestroy cancels it, and a cancelled Timer throws IllegalStateException if
     * anything is scheduled on it afterwards.
     */
    private final Timer timer = new Timer();
    private TimerTask refreshTask;
    UserInfoBean userInfo;
    ImageView tiaoma;
    TextView walletText, payTypeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        // FLAG_SECURE keeps screenshots and screen recording from capturing the payment code.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(ResourceIds.layout.jklib_activity_payment);
        // The layout flags need API 19 or above; they let the content draw behind the status bar.
        if (Build.VERSION.SDK_INT > 18) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        // Views are bound first so that the loading dialog and text views already exist when
        // initParams shows the dialog and fills in the user name.
        initViews();
        initParams();

        // initParams has already run by this point, so the refresh timer and the socket may be
        // running when a missing network finishes the activity; onDestroy cancels and removes
        // them.
        if (!NetworkUtils.isNetworkConnected(getApplicationContext())) {
            ToastUtils.ShowToast(getApplicationContext(), "请先连接网络");
            finish();
            return;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoadingDialog();
        // Cancelling the timer stops all scheduled refreshes, so no further requestPayCode calls
        // are posted once the activity is gone.
        timer.cancel();//定时刷新条码
        WebSocketManager.getInstance().removeListener(webSocketListener);
        WebSocketManager.getInstance().disconnect();
        WebSocketManager.unregister(this);
    }

    /**
     * Each validation failure shows a toast and returns early, which leaves the timer unscheduled
     * and the socket unconnected; the activity itself stays open.
     */
    private void initParams() {

        Bundle extras = getIntent().getExtras();
        orgNo = extras.getString("orgNo");
        userId = extras.getString("userId");
        privateKey = extras.getString("private_key");
        publicKey = extras.getString("public_Key");
        if (orgNo == null || orgNo.equals("")) {
            ToastUtils.ShowToast(getApplicationContext(), "orgNo不能为空");
            return;
        }

        if (userId == null || userId.equals("")) {
            ToastUtils.ShowToast(getApplicationContext(), "userId不能为空");
            return;
        }

        if (privateKey == null || privateKey.equals("")) {
            ToastUtils.ShowToast(getApplicationContext(), "私钥不能为空");
            return;
        }

        if (publicKey == null || publicKey.equals("")) {
            ToastUtils.ShowToast(getApplicationContext(), "公钥不能为空");
            return;
        }


        showLoadingDialog();

        initUserInfoAndTimer();
        // userInfo comes from the JSON stored in shared preferences. When the ID-card name is
        // empty, the phone number is shown instead.
        if (!userInfo.getIdCardName().equals("")) {
            usernameText.setText(userInfo.getIdCardName());
        } else {
            usernameText.setText(userInfo.getPhone());
        }

        //初始化webSocket
        JK_initWebSocket webSocket = new JK_initWebSocket();
        webSocket.initWebSocket(this, userId);
        WebSocketManager.getInstance().addListener(webSocketListener);
    }

    /*
    * 条码每一分钟刷新一次
    * */
    private void initUserInfoAndTimer() {

        String userValues = SharedPreferenceUtil.getUserInfo(JKLibPayMentActivity.this);
        userInfo = new Gson().fromJson(userValues, UserInfoBean.class);

        //每分钟刷新条码
        if (refreshTask != null) {
            // Cancelling the old task before scheduling a new one keeps a single refresh cycle
            // running on the shared timer.
            refreshTask.cancel();
        }
        // The task runs on the timer's background thread. It only posts message 3, so the request
        // and its dialog work happen on the main thread through the handler.
        refreshTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 3;
                handler.sendMessage(message);

            }
        };
        // A delay of 0 fires the first request at once; the period is 1 × 60 × 1000 = 60000 ms,
        // one refresh per minute.
        timer.schedule(refreshTask, 0, 1 * 60 * 1000);
    }

    /*
    * 向后台申请付款码
    * */
    private void requestPayCode(String payType, String bankCode, String bankCardNo, String tokenKey) {
        showLoadingDialog();
        Map<String, String> stringStringMap = new HashMap<>();
        stringStringMap.put("orgNo", orgNo);
        stringStringMap.put("userId", userId);
        stringStringMap.put("tokenKey", tokenKey);
        stringStringMap.put("bankCardNo", bankCardNo);
        stringStringMap.put("payType", payType);
        // The bankCode parameter goes out under the key payChannelCode. Both callers pass the
        // chosen pay way's bank code here.
        stringStringMap.put("payChannelCode", bankCode);

        String signValue = MapSignUtil.Pstmt(stringStringMap);
        String Sign = MapSignUtil.createSign(signValue, privateKey);
        Observable<String> call2 = RetrofitProvider.getInstance().createApi(this).getPayCode(Sign);

        presenter.sendRequest(this, 1, call2);
    }

    private void initViews() {
        loadingDialog = DialogLoadingUtils.createLoadingDialog(this, "请稍后");

        Toolbar toolbar = findViewById(ResourceIds.id.toolbar_img);
        toolbar.setNavigationIcon(ResourceIds.drawable.nav_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageView imageView = findViewById(ResourceIds.id.head_img);
        imageView.setBackgroundResource(ResourceIds.color.transparent);
        TextView toolbarTitle = findViewById(ResourceIds.id.toolbar_img_title);
        toolbarTitle.setText("付款码");

        tiaoma = findViewById(ResourceIds.id.tiaoma);
        tiaoma.setOnClickListener(this);

        qrCodeImage = findViewById(ResourceIds.id.erweima);
        contentText = findViewById(ResourceIds.id.content);
        selectPayLayout = findViewById(ResourceIds.id.select_Pay);
        selectPayLayout.setOnClickListener(this);
        walletText = findViewById(ResourceIds.id.wd_textView);
        payTypeText = findViewById(ResourceIds.id.pay_type);
        usernameText = findViewById(ResourceIds.id.username);
    }


    @Override
    public void showPayInfo(String info, int tag) {
        dismissLoadingDialog();

        // Tag 1 carries pay-code replies from requestPayCode; tag 2 carries a bank card list.
        if (tag == 1) {
            LogHelper.debug("getDynamicCodehttp:", info);
            // A reply whose signature does not verify against the public key is only logged, so
            // the images currently shown stay in place.
            boolean signValid = CheckSign.check(info, publicKey);
            if (signValid) {
                payMent = new Gson().fromJson(info, PayMentBean.class);
                // Only code "10000" redraws the images. Any other code leaves the previous barcode
                // and QR code on screen.
                if (payMent.getCode().equals("10000")) {

                    // runOnUiThread runs the block at once when already on the main thread and
                    // posts it otherwise. Each image is sized to its own view's current width and
                    // height.
                    runOnUiThread(new Runnable() {
                        public void run() {

                            Bitmap bitmap = BarcodeUtils.createBarcode(payMent.getCodeNo(), BarcodeFormat.CODE_128, tiaoma.getWidth(), tiaoma.getHeight());
                            tiaoma.setImageBitmap(bitmap);

                            Bitmap bitmap1 = BarcodeUtils.createQrCode(payMent.getCodeNo(), qrCodeImage.getWidth(), qrCodeImage.getHeight());
                            qrCodeImage.setImageBitmap(bitmap1);
                        }
                    });
                }

            } else
                LogHelper.debug("http:", "false");

        } else if (tag == 2) {
            boolean signValid = CheckSign.check(info, publicKey);
            if (signValid) {
                LogHelper.debug("http:", info);
                bankCard = new Gson().fromJson(info, BankCardBean.class);

                JsonParser parser = new JsonParser();
                // The card list arrives as a JSON string that is parsed into an array. A synthetic
                // balance entry, with an empty bank code, type "0" and the balance constant as its
                // card number, is placed ahead of the parsed cards.
                JsonArray Jarray = parser.parse(bankCard.getBankCardList()).getAsJsonArray();
                BankCardListBean bcl1 = new BankCardListBean();
                bcl1.setBankCode("");
                bcl1.setBankName("余额支付");
                bcl1.setBankCardNo(Content.PAY_CODE_QB_OG);
                bcl1.setBankCardType("0");
                // The list is not cleared here, so each tag-2 reply appends its own balance entry
                // and cards after whatever the list already holds.
                bankCardList.add(bcl1);

                for (JsonElement obj : Jarray) {
                    BankCardListBean bcl = new Gson().fromJson(obj, BankCardListBean.class);
                    bankCardList.add(bcl);
                    LogHelper.debug("listBeen", bankCardList.get(0).getBankCardNo());
                }
            }
        }


    }

    @Override
    public void showErrMsg(String msg, int tag) {
        LogHelper.debug("showErrMsg:", msg);
        dismissLoadingDialog();

    }


    @Override
    public void onClick(View view) {

        if (view.getId() == ResourceIds.id.select_Pay) {
            payPopup = new SelectPayDialog(
                    JKLibPayMentActivity.this, userId,
                    orgNo, publicKey, privateKey, 11, new PayWayCallback() {
                @Override
                public void onPayWaySelected(Object obj, int type, String amount) {
                    payWay = (PayWayBean) obj;

                    // Id 1 marks the balance. It clears bankCardNo and hides the balance text line
                    // even though that line is filled in.
                    if (payWay.getId() == 1) {
                        payType = "1";

                        walletText.setText("余额");
                        payTypeText.setText("(可用余额￥" + amount + ")");
                        payTypeText.setVisibility(View.GONE);
                        payChannelCode = payWay.getBankCode();
                        tokenKey = payWay.getTokenKey();
                        bankCardNo = null;
                        bankCode = payWay.getBankCode();

                    } else {
                        payType = "2";
                        walletText.setText(payWay.getName());

                        bankCardNo = payWay.getBankCardNo();
                        payChannelCode = payWay.getBankCode();

                        tokenKey = payWay.getTokenKey();
                        bankCode = payWay.getBankCode();

                        // Masks all but the last four characters. For example, "6222000012345678"
                        // has length 16, so substring(12) yields "(**** **** **** 5678)"; a card
                        // number needs at least four characters here.
                        payTypeText.setText("(**** **** **** " + payWay.getBankCardNo().substring(payWay.getBankCardNo().length() - 4) + ")");
                        payTypeText.setVisibility(View.VISIBLE);

                    }
                    //http condition：根据key发送支付类型和token请求付款码
                    requestPayCode(payType, payWay.getBankCode(), bankCardNo, tokenKey);

                }
            }, payChannelCode);


        } else if (view.getId() == ResourceIds.id.pay_ok) {

            // Relies on payMent having been set by a successful tag-1 reply, since its code number
            // is passed on as couponNo.
            Intent intent = new Intent();
            intent.setClass(JKLibPayMentActivity.this, JK_CardBagUseActivity.class);
            intent.putExtra("couponNo", payMent.getCodeNo());
            startActivity(intent);
        } else if (view.getId() == ResourceIds.id.tiaoma) {

        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null)
            return;
        // Result code 1 wraps the returned string as resultJson with resultCode 10000, hands it to
        // ToastUtils.returnData, then closes this page.
        if (resultCode == 1) {
            if (data != null) {
                String s = data.getExtras().getString("resultString");
                String s1 = data.getExtras().getString("msg");
                JSONObject resultObj = new JSONObject();

                try {
                    resultObj.put("resultCode", 10000);
                    resultObj.put("resultJson", s);
                    ToastUtils.returnData(JKLibPayMentActivity.this, resultObj + "", 10000, 153);
                } catch (JSONException e) {
                    ErrorLogger.log(e);
                }

                finish();
            }
        }

        if (resultCode == 8 || resultCode == 5) {
            if (data != null) {
                // Bundle.getInt gives 0 when the key is absent, so a missing code skips the
                // refresh.
                Integer code = data.getExtras().getInt("resultCode");

                if (code == 10000) {

                    // This reloads user info and restarts the refresh task on the same timer.
                    initUserInfoAndTimer();


                }
            }


        }

    }

    /**
     * Both dialog helpers do nothing while the dialog is null, which covers calls made before
     * initViews.
     */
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
        loadingDialog.dismiss();
    }


    /**
     * Created while the activity is being constructed on the main thread, so handleMessage runs
     * there. Only what == 3, sent by the refresh task, is handled.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    //http condition：根据key发送支付类型和token请求付款码
                    requestPayCode(payType, payChannelCode, bankCardNo, tokenKey);
                    break;
            }
        }

    };


    private boolean active = true;

    /**
     * Registered in initParams and removed in onDestroy before the socket is disconnected and
     * unregistered.
     */
    private WebSocketListener webSocketListener = new WebSocketAdapter() {

        @Override
        public void onConnected() {
            LogHelper.debug("WebSocket", "onConnected");

        }

        @Override
        public void onConnectFailed(Throwable cause) {
            if (cause != null) {
                LogHelper.debug("WebSocket", "onConnectFailed:" + cause.toString());
            } else {
                LogHelper.debug("WebSocket", "onConnectFailed:" + null);
            }

        }

        @Override
        public void onDisconnect() {

            LogHelper.debug("WebSocket", "onDisconnect");


        }

        @Override
        public void onSendDataError(WebSocketSendError error) {
            LogHelper.debug("WebSocket", "onSendDataError:" + error.toString());
            // Failed sends are retried through the error object rather than dropped.
            error.retry();
        }

        @Override
        public <T> void onMessage(String message, T messageObject) {
            LogHelper.debug("WebSocket", "onMessage(String, T):" + message);
            try {
                // A message that fails to parse, or any other exception in this branch, is logged
                // and swallowed, so the socket keeps delivering messages.
                ConfirmationPayMentBean confirmationpayMent = new Gson().fromJson(message, ConfirmationPayMentBean.class);
                // stopped is true between onStop and onStart. During that time the confirmation
                // and the current payment fields are packed into ConfirmationParams and posted on
                // the default EventBus instead of being handled here.
                if (stopped) {
                    // 页面不在前台时通过事件总线转发
                    ConfirmationParams params = new ConfirmationParams();
                    params.setCardNo(bankCardNo);
                    params.setBankName(bankCode);
                    params.setOrderId(message);
                    params.setVerifyCode(orgNo);
                    params.setConfirmationBean(confirmationpayMent);
                    params.setPayAmount(payType);
                    params.setPhone(privateKey);
                    params.setAccountName(publicKey);
                    params.setTradeNo(userId);
                    params.setTokenKey(tokenKey);

                    EventBus.getDefault().post(params);
                } else {
                    // In the foreground the current pay type, card, bank code, keys and ids go
                    // straight to a PayResultHandler. The token is added only when it is
                    // non-empty.
                    PayResultHandler handler = new PayResultHandler(JKLibPayMentActivity.this, Integer.parseInt(payType), bankCardNo, bankCode, privateKey,
                            publicKey, orgNo, userId, confirmationpayMent);

                    if (!TextUtils.isEmpty(tokenKey)) {
                        handler.setTokenKey(tokenKey);
                    }
                }
            } catch (Exception ex) {
                ErrorLogger.log(ex);
            }
        }

        @Override
        public <T> void onMessage(ByteBuffer message, T messageObject) {
            LogHelper.debug("WebSocket", "onMessage(ByteBuffer, T):" + message);

        }

        @Override
        public void onPing(WebSocketFrame i) {
            super.onPing(i);
            LogHelper.debug("WebSocket", "onPing " + i.toString());
        }

        @Override
        public void onPong(WebSocketFrame i) {
            super.onPong(i);
            LogHelper.debug("WebSocket", "onPong " + i.toString());
        }

    };

    @Override
    protected void onStart() {
        super.onStart();
        stopped = false;

    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;

    }

    /**
     * Defaults to false, so messages that arrive before the first onStart take the foreground
     * path.
     */
    private boolean stopped;

    @Override
    protected void onRestart() {
        super.onRestart();
    }
}
