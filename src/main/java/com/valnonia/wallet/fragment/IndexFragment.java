/*
 * Home screen of the wallet: a four-column grid of nine service entries plus four fixed click
 * targets, each opening another activity only after a chain of gates. Most entries first require a
 * network connection, then a signed-in user (userInfo not null), then non-empty idCardName and
 * idCardNo, then a pay password other than "0". Only then do they start the target activity with
 * orgNo, userId and the app's key pair as extras. userInfo and openFinancing are reloaded from
 * SharedPreferenceUtil in onStart. onResume may send a bank card query whose reply arrives in
 * showPayInfo, and onActivityResult decodes scanner results into payment or coupon screens.
 */
package com.valnonia.wallet.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valnonia.wallet.R;
import com.valnonia.wallet.activity.JK_BuyingCardsActivity;
import com.valnonia.wallet.activity.JK_BuyingCardsDetailsActivity;
import com.valnonia.wallet.activity.JK_ConvenientPaymentActivity;
import com.valnonia.wallet.activity.JK_CreditCardActivity;
import com.valnonia.wallet.activity.JK_CreditCardPaymentListActivity;
import com.valnonia.wallet.activity.JK_OpenFinancingActivity;
import com.valnonia.wallet.activity.JK_PrepaidRefillActivity;
import com.valnonia.wallet.activity.JK_SignInActivity;
import com.valnonia.wallet.adapter.ProductTypeAdapter;
import com.valnonia.wallet.bean.CreditCardBean;
import com.valnonia.wallet.bean.ProductTypeBean;
import com.alvoria.utils.Content;
import com.valnonia.wallet.utils.PasswordDialog;
import com.alvoria.activity.CollectMoneyActivity;
import com.alvoria.activity.JKLibPayMentActivity;
import com.alvoria.activity.JKLibTowardsHimPayMentActivity;
import com.alvoria.activity.JK_CardBagActivity;
import com.alvoria.activity.JK_FinancingTransactionDetailsActivity;
import com.alvoria.activity.JK_MPayActivity;
import com.alvoria.activity.JK_RealNameAuthenticationActivity;
import com.alvoria.bean.BankCardBean;
import com.alvoria.bean.ContactBean;
import com.alvoria.bean.ScanBuyingCardsBean;
import com.alvoria.bean.UserInfoBean;
import com.alvoria.recyclerview.adapter.BaseRecyclerViewAdapter;
import com.alvoria.utils.CheckSign;
import com.alvoria.utils.DialogLoadingUtils;
import com.alvoria.utils.MapSignUtil;
import com.alvoria.utils.NetworkUtils;
import com.alvoria.utils.PhoneUtil;
import com.alvoria.utils.RSACoder;
import com.alvoria.utils.SharedPreferenceUtil;
import com.alvoria.utils.ToastUtils;
import com.alvoria.zxing.CaptureActivity;
import com.alvoria.utils.Base64;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import unnamed.AppHelper;
import unnamed.ErrorLogger;
import unnamed.PayCallbacks;
import unnamed.PayRequester;
import unnamed.PermissionCallback;
import unnamed.RetrofitProvider;
import unnamed.LogHelper;

/**
 * Implements PayCallbacks.PayCallback so that payPresenter, built with this fragment, can hand
 * request results back to showPayInfo and showErrMsg.
 */
public class IndexFragment extends Fragment implements PayCallbacks.PayCallback {
    /**
     * Created lazily on the first showRealNameDialog call and reused after that, so the dialog
     * keeps one instance for the fragment's lifetime.
     */
    Dialog realNameDialog;
    /**
     * Reloaded from stored JSON in onStart. Every click handler treats null as "not signed in" and
     * opens JK_SignInActivity instead of the requested screen.
     */
    UserInfoBean userInfo;
    /**
     * Kept across onCreateView calls, so the layout is inflated and bound by ButterKnife only once
     * per fragment instance.
     */
    private View rootView;

    /**
     * 产品队列
     */
    List<ProductTypeBean> productTypes = new ArrayList<>();

    /**
     * Bound in onCreateView through ButterKnife.bind. It must be bound before loadProducts runs,
     * because loadProducts sets the adapter on it.
     */
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.top)
    RelativeLayout top;


    /**
     * Read from SharedPreferenceUtil in both loadProducts and onStart. The grid's id-6 entry
     * compares it with 10000 and 80002 to choose which financing activity to open.
     */
    private int openFinancing = 0;
    /**
     * Requests sent through this object report back with the type passed to sendRequest. onResume
     * uses type 2, and showPayInfo acts only on type 2.
     */
    private PayRequester payPresenter = new PayRequester(this);
    /**
     * Holds the most recently shown password dialog, so it can be dismissed before a new one
     * replaces it and again in onDestroy.
     */
    private PasswordDialog passwordDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle
                                     savedInstanceState) {
        // When the fragment's view is created again, the existing rootView is returned as is. The
        // inflate and bind steps are skipped, but the layout manager and grid data below are still
        // set again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragement_index, container, false);
            ButterKnife.bind(this, rootView);
        }

        // Four columns per row, so the nine entries added below fill three rows.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
        // A new layout manager is set on every onCreateView. This replaces the one from an earlier
        // call, since a RecyclerView holds only one.
        recyclerView.setLayoutManager(manager);


        // The grid is filled on every view creation. productTypes is a field, so loadProducts
        // clears it before adding the new entries.
        loadProducts();

        // Registers a static pay callback on JK_MPayActivity with the argument 10. Both handlers
        // only log the message, so pay results from that activity cause no change here.
        JK_MPayActivity.setPayCallback(new JK_MPayActivity.PayCallback() {
            @Override
            public void onPaySuccess(String msg, int type) {
                LogHelper.debug("onResponse", msg);

            }


            @Override
            public void onPayFailure(String msg, int type) {
                LogHelper.debug("onFailure", msg);

            }
        }, 10);
        // The same rootView instance is returned every time after the first inflation.
        return rootView;
    }

    /**
     * 显示实名认证弹窗
     */
    private void showRealNameDialog() {
        // The dialog's content comes from DialogLoadingUtils and must contain views with the ids
        // close and btn_rna, which are looked up below.
        if (realNameDialog == null) {
            realNameDialog = DialogLoadingUtils.RealNameAuthenticationDialog(getActivity());
        }
        // The close and confirm listeners are set again on every call, replacing the ones from the
        // previous show rather than adding to them.
        realNameDialog.show();
        LinearLayout close = realNameDialog.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                realNameDialog.dismiss();
            }
        });
        Button button = realNameDialog.findViewById(R.id.btn_rna);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses userInfo.getUserId(). This dialog is only opened from branches that have
                // already checked that userInfo is not null.
                Intent intent = new Intent();
                intent.setClass(getContext(), JK_RealNameAuthenticationActivity.class);
                intent.putExtra("orgNo", Content.gs_orgNo);
                intent.putExtra("userId", userInfo.getUserId());
                intent.putExtra("private_key", AppHelper.getInstance().getPrivateKey(getContext()));
                intent.putExtra("public_Key", AppHelper.getInstance().getPublicKey(getContext()));
                // Started with request code 0. onActivityResult does not branch on that code; it
                // reacts only through its resultCode checks.
                startActivityForResult(intent, 0);
                realNameDialog.dismiss();
            }
        });
    }


    /**
     * 加载首页产品类型
     */
    public void loadProducts() {
        // Refreshed here as well as in onStart, so the financing entry's choice uses the stored
        // value at the time the grid was built or the fragment last started, whichever came later.
        openFinancing = SharedPreferenceUtil.getOpenFinancing(getActivity());

        //付款
        ProductTypeBean productTypeBean1 = new ProductTypeBean();
        // Each entry's id is the key the click switch uses, and it is separate from its grid
        // position. For example, the card bag has id 5 but is added fourth, and credit card
        // repayment has id 4 but is added last.
        productTypeBean1.setName("付款");
        productTypeBean1.setIcon(R.mipmap.icon_pay);
        productTypeBean1.setRecommend(0);
        productTypeBean1.setId(0);

        //收钱
        ProductTypeBean productTypeBean2 = new ProductTypeBean();
        productTypeBean2.setName("收钱");
        productTypeBean2.setIcon(R.mipmap.icon_shouqian);
        productTypeBean2.setRecommend(0);
        productTypeBean2.setId(1);

        //二维码
        ProductTypeBean productTypeBean3 = new ProductTypeBean();
        productTypeBean3.setName("扫一扫");
        productTypeBean3.setIcon(R.mipmap.icon_sys);
        productTypeBean3.setRecommend(0);
        productTypeBean3.setId(2);

        //卡包
        ProductTypeBean productTypeBean4 = new ProductTypeBean();
        productTypeBean4.setName("卡包");
        productTypeBean4.setIcon(R.mipmap.icon_kb);
        productTypeBean4.setRecommend(0);
        productTypeBean4.setId(5);

        //话费充值
        ProductTypeBean productTypeBean5 = new ProductTypeBean();
        productTypeBean5.setName("话费充值");
        productTypeBean5.setIcon(R.mipmap.icon_hfcz);
        // The only entry with recommend set to 1; how the adapter shows this flag depends on
        // ProductTypeAdapter.
        productTypeBean5.setRecommend(1);
        productTypeBean5.setId(3);

        //理财体验
        ProductTypeBean productTypeBean6 = new ProductTypeBean();
        productTypeBean6.setName("理财体验");
        productTypeBean6.setIcon(R.mipmap.icon_jy);
        // Entries 6 and 7 never call setRecommend, so they keep whatever default ProductTypeBean
        // gives that field.
        productTypeBean6.setId(6);

        //生活缴费
        ProductTypeBean productTypeBean7 = new ProductTypeBean();
        productTypeBean7.setName("生活缴费");
        productTypeBean7.setIcon(R.mipmap.icon_shjf);
        productTypeBean7.setId(7);

        //信用卡超市
        ProductTypeBean productTypeBean8 = new ProductTypeBean();
        productTypeBean8.setName("信用卡超市");
        productTypeBean8.setIcon(R.mipmap.icon_xykcs);
        productTypeBean8.setRecommend(0);
        productTypeBean8.setId(8);

        //信用卡还款
        ProductTypeBean productTypeBean9 = new ProductTypeBean();
        productTypeBean9.setName("信用卡还款");
        productTypeBean9.setIcon(R.mipmap.icon_xykhk);
        productTypeBean9.setRecommend(0);
        productTypeBean9.setId(4);


        //排序
        productTypes.clear();
        productTypes.add(productTypeBean1);
        productTypes.add(productTypeBean2);
        productTypes.add(productTypeBean3);
        productTypes.add(productTypeBean4);
        productTypes.add(productTypeBean5);
        productTypes.add(productTypeBean6);
        productTypes.add(productTypeBean7);
        productTypes.add(productTypeBean8);
        productTypes.add(productTypeBean9);

        // A new adapter and click listener are created on each call and replace the previous ones
        // on the RecyclerView.
        ProductTypeAdapter typeAdapter = new ProductTypeAdapter(getActivity());
        recyclerView.setAdapter(typeAdapter);

        // The adapter receives the field list itself. Clearing or refilling productTypes later
        // changes what the adapter holds.
        typeAdapter.setData(productTypes);

        typeAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {

                // The cast holds because the adapter was given only ProductTypeBean items above.
                ProductTypeBean bean = (ProductTypeBean) data;
                // Declared final so the anonymous PermissionCallback in the scan case can set its
                // class and start it later, after permission is granted.
                final Intent intent = new Intent();


                // Dispatches on the bean's id, not on the tapped position, so reordering the add
                // calls above does not change what each entry opens.
                switch (bean.getId()) {
                    case 0:
                        // The network check comes first in every case, so a signed-out user
                        // without a connection sees the connect-network toast, not the sign-in
                        // screen.
                        if (!NetworkUtils.isNetworkConnected(getActivity())) {
                            ToastUtils.ShowToast(getActivity(), "请先连接网络");
                            return;
                        }
                        // Null userInfo leads to sign-in. Otherwise both idCardName and idCardNo
                        // must be non-empty, or the real-name dialog is shown instead of the
                        // payment screen.
                        if (userInfo == null) {
                            startSignIn();
                        } else if (!userInfo.idCardName.equals("") && !userInfo.idCardNo.equals(
                                "")) {
                            // A pay password of "0" opens the password dialog and stops here.
                            // Every grid case except collect money (id 1) and financing (id 6)
                            // applies this check.
                            if (userInfo.getPayPwd().equals("0")) {
                                showPasswordDialog();
                                return;
                            }
                            // The extras orgNo, userId, private_key and public_Key are the same
                            // set that every launched screen in this fragment receives. Only the
                            // sign-in screen omits userId.
                            intent.setClass(getContext(), JKLibPayMentActivity.class);
                            intent.putExtra("orgNo", Content.gs_orgNo);
                            intent.putExtra("userId", userInfo.getUserId());
                            intent.putExtra("private_key", AppHelper.getInstance().getPrivateKey(getContext()));
                            intent.putExtra("public_Key", AppHelper.getInstance().getPublicKey(getContext()));
                            startActivity(intent);
                        } else {
                            showRealNameDialog();
                        }
                        break;
                    case 1:
                        if (!NetworkUtils.isNetworkConnected(getActivity())) {
                            ToastUtils.ShowToast(getActivity(), "请先连接网络");
                            return;
                        }
                        if (userInfo == null) {
                            startSignIn();
                        } else if (!userInfo.idCardName.equals("") && !userInfo.idCardNo.equals(
                                "")) {
                            // Collect money requires sign-in and real-name data but skips the pay
                            // password check that payment and scanning apply.
                            intent.setClass(getContext(), CollectMoneyActivity.class);
                            intent.putExtra("orgNo", Content.gs_orgNo);
                            intent.putExtra("userId", userInfo.getUserId());
                            intent.putExtra("private_key", AppHelper.getInstance().getPrivateKey(getContext()));
                            intent.putExtra("public_Key", AppHelper.getInstance().getPublicKey(getContext()));
                            startActivity(intent);
                        } else {
                            showRealNameDialog();
                        }
                        break;
                    case 2:
                        if (!NetworkUtils.isNetworkConnected(getActivity())) {
                            ToastUtils.ShowToast(getActivity(), "请先连接网络");
                            return;
                        }
                        if (userInfo == null) {
                            startSignIn();
                        } else if (!userInfo.idCardName.equals("") && !userInfo.idCardNo.equals(
                                "")) {

                            if (userInfo.getPayPwd().equals("0")) {
                                showPasswordDialog();
                                return;
                            }

                            // Asks for CAMERA and WRITE_EXTERNAL_STORAGE together. Only onGranted
                            // opens the scanner; onDenied shows a long toast asking for the
                            // permissions.
                            AppHelper.getInstance().requestPermissions(getContext(), new PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    intent.setClass(getContext(), CaptureActivity.class);
                                    // FLAG_ACTIVITY_CLEAR_TOP brings an existing CaptureActivity
                                    // instance to the top instead of stacking a second one.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    // Started with request code 1. The scanner's answer is handled
                                    // in onActivityResult by its resultCode of 1, not by this
                                    // request code.
                                    startActivityForResult(intent, 1);
                                }

                                @Override
                                public void onDenied() {
                                    ToastUtils.LongShowToast(getContext(), "请添相关权限");
                                }
                            }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        } else {
                            showRealNameDialog();
                        }
                        break;
                    case 3:
                        if (!NetworkUtils.isNetworkConnected(getActivity())) {
                            ToastUtils.ShowToast(getActivity(), "请先连接网络");
                            return;
                        }
                        if (userInfo == null) {
                            startSignIn();
                        } else if (!userInfo.idCardName.equals("") && !userInfo.idCardNo.equals(
                                "")) {
                            if (userInfo.getPayPwd().equals("0")) {
                                showPasswordDialog();
                                return;
                            }


                            // Phone top-up (id 3) follows the same four gates as payment before
                            // opening JK_PrepaidRefillActivity.
                            intent.setClass(getContext(), JK_PrepaidRefillActivity.class);
                            intent.putExtra("orgNo", Content.gs_orgNo);
                            intent.putExtra("userId", userInfo.getUserId());
                            intent.putExtra("private_key", AppHelper.getInstance().getPrivateKey(getContext()));
                            intent.putExtra("public_Key", AppHelper.getInstance().getPublicKey(getContext()));
                            startActivity(intent);
                        } else {
                            showRealNameDialog();
                        }
                        break;
                    case 4:
                        if (!NetworkUtils.isNetworkConnected(getActivity())) {
                            ToastUtils.ShowToast(getActivity(), "请先连接网络");
                            return;
                        }
                        if (userInfo == null) {
                            startSignIn();
                        } else if (!userInfo.idCardName.equals("") && !userInfo.idCardNo.equals(
                                "")) {
                            if (userInfo.getPayPwd().equals("0")) {
                                showPasswordDialog();
                                return;
                            }


                            intent.setClass(getContext(), JK_CreditCardPaymentListActivity.class);
                            intent.putExtra("orgNo", Content.gs_orgNo);
                            intent.putExtra("userId", userInfo.getUserId());
                            intent.putExtra("private_key", AppHelper.getInstance().getPrivateKey(getContext()));
                            intent.putExtra("public_Key", AppHelper.getInstance().getPublicKey(getContext()));
                            // This entry is opened through AppHelper.startActivity rather than
                            // startActivity, unlike the other cases.
                            AppHelper.getInstance().startActivity(getContext(), intent);

                        } else {
                            showRealNameDialog();
                        }
                        break;
                    case 5:
                        if (!NetworkUtils.isNetworkConnected(getActivity())) {
                            ToastUtils.ShowToast(getActivity(), "请先连接网络");
                            return;
                        }
                        // The card bag is the one grid entry without the real-name check. A
                        // signed-in user with empty identity fields can still open it once a pay
                        // password is set.
                        if (userInfo == null) {
                            startSignIn();
                        } else {
                            // 卡包界面不需要实名认证
                            // 未设置支付密码时不能进入卡包
                            if (userInfo.getPayPwd().equals("0")) {
                                showPasswordDialog();
                                return;
                            }
                            intent.setClass(getContext(), JK_CardBagActivity.class);
                            intent.putExtra("orgNo", Content.gs_orgNo);
                            intent.putExtra("userId", userInfo.getUserId());
                            intent.putExtra("private_key", AppHelper.getInstance().getPrivateKey(getContext()));
                            intent.putExtra("public_Key", AppHelper.getInstance().getPublicKey(getContext()));
                            startActivity(intent);
                        }
                        break;
                    case 6:

                        if (!NetworkUtils.isNetworkConnected(getActivity())) {
                            ToastUtils.ShowToast(getActivity(), "请先连接网络");
                            return;
                        }
                        if (userInfo == null) {
                            startSignIn();
                        } else if (!userInfo.idCardName.equals("") && !userInfo.idCardNo.equals(
                                "")) {

                            // Only the stored values 10000 and 80002 lead to
                            // JK_FinancingTransactionDetailsActivity. Any other value, including a
                            // stored 0, opens JK_OpenFinancingActivity. This case has no pay
                            // password check.
                            if (openFinancing == 10000 || openFinancing == 80002) {
                                intent.setClass(getContext(), JK_FinancingTransactionDetailsActivity.class);
                                intent.putExtra("orgNo", Content.gs_orgNo);
                                intent.putExtra("userId", userInfo.getUserId());
                                intent.putExtra("private_key", AppHelper.getInstance().getPrivateKey(getContext()));
                                intent.putExtra("public_Key", AppHelper.getInstance().getPublicKey(getContext()));
                                startActivity(intent);
                            } else {
                                intent.setClass(getContext(), JK_OpenFinancingActivity.class);
                                intent.putExtra("orgNo", Content.gs_orgNo);
                                intent.putExtra("userId", userInfo.getUserId());
                                intent.putExtra("private_key", AppHelper.getInstance().getPrivateKey(getContext()));
                                intent.putExtra("public_Key", AppHelper.getInstance().getPublicKey(getContext()));
                                startActivity(intent);
                            }
                        } else {
                            showRealNameDialog();
                        }
                        break;
                    case 7:
                        if (!NetworkUtils.isNetworkConnected(getActivity())) {
                            ToastUtils.ShowToast(getActivity(), "请先连接网络");
                            return;
                        }
                        if (userInfo == null) {
                            startSignIn();
                        } else if (!userInfo.idCardName.equals("") && !userInfo.idCardNo.equals(
                                "")) {
                            if (userInfo.getPayPwd().equals("0")) {
                                showPasswordDialog();
                                return;
                            }


                            // Bill payment (id 7) uses the same gates as payment and launches
                            // JK_ConvenientPaymentActivity, which the banner clicks in Click also
                            // open.
                            intent.setClass(getContext(), JK_ConvenientPaymentActivity.class);
                            intent.putExtra("orgNo", Content.gs_orgNo);
                            intent.putExtra("userId", userInfo.getUserId());
                            intent.putExtra("private_key", AppHelper.getInstance().getPrivateKey(getContext()));
                            intent.putExtra("public_Key", AppHelper.getInstance().getPublicKey(getContext()));
                            startActivity(intent);
                        } else {
                            showRealNameDialog();
                        }
                        break;
                    case 8:
                        if (!NetworkUtils.isNetworkConnected(getActivity())) {
                            ToastUtils.ShowToast(getActivity(), "请先连接网络");
                            return;
                        }
                        if (userInfo == null) {
                            startSignIn();
                        } else if (!userInfo.idCardName.equals("") && !userInfo.idCardNo.equals(
                                "")) {
                            if (userInfo.getPayPwd().equals("0")) {
                                showPasswordDialog();
                                return;
                            }
                            // Credit card marketplace (id 8) opens JK_CreditCardActivity, the same
                            // screen as the first fixed entry in Click.
                            intent.setClass(getContext(), JK_CreditCardActivity.class);
                            intent.putExtra("orgNo", Content.gs_orgNo);
                            intent.putExtra("userId", userInfo.getUserId());
                            intent.putExtra("private_key", AppHelper.getInstance().getPrivateKey(getContext()));
                            intent.putExtra("public_Key", AppHelper.getInstance().getPublicKey(getContext()));
                            startActivity(intent);
                        } else {
                            showRealNameDialog();
                        }
                        break;
                }
            }
        });
    }


    /**
     * The dialog is built on each call from the current user fields, and any earlier one is
     * dismissed first. Callers reach this only after checking that userInfo is not null.
     */
    private void showPasswordDialog() {
        // Dismisses any earlier dialog before replacing the reference, so at most one password
        // dialog from this fragment is on screen.
        if (passwordDialog != null) {
            passwordDialog.dismiss();
        }
        // Built fresh from the current userInfo on each call, so a user change after onStart is
        // reflected the next time the dialog opens.
        passwordDialog = new PasswordDialog(getContext(), Content.gs_orgNo,
                userInfo.getUserId(), userInfo.getUserName(),
                AppHelper.getInstance().getPrivateKey(getContext()),
                AppHelper.getInstance().getPublicKey(getContext()));
        passwordDialog.show();
    }


    /**
     * 启动登录页面
     */
    public void startSignIn() {
        // Used by every gate when userInfo is null. No userId is passed, because no user is loaded
        // at that point.
        Intent intent = new Intent();
        intent.setClass(getContext(), JK_SignInActivity.class);
        intent.putExtra("orgNo", Content.gs_orgNo);
        intent.putExtra("private_key", AppHelper.getInstance().getPrivateKey(getContext()));
        intent.putExtra("public_Key", AppHelper.getInstance().getPublicKey(getContext()));


        // Request code 99. On return, onStart reloads userInfo from preferences, so a completed
        // sign-in takes effect without handling the result here.
        startActivityForResult(intent, 99);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //处理扫描结果
        super.onActivityResult(requestCode, resultCode, data);
        // Any result with resultCode 1 is treated as a scan, whatever the request code. The
        // scanner puts the raw text under "resultString".
        if (resultCode == 1) {
            String resultString = data.getExtras().getString("resultString");

            LogHelper.debug("数据：", resultString);

            // The scanned text is first read as Base64, then RSA-decrypted with the public key
            // built from Content.s_public_key. A failure in the decrypt step falls through to the
            // plain-code handling in the outer catch.
            byte[] encBytes = Base64.decode(resultString);
            try {
                // 对数据解密
                byte[] bytes = RSACoder.decryptByPublicKey(encBytes, RSACoder.getPublicKey(com.alvoria.utils.Content.s_public_key).getEncoded());

                String result = new String(bytes);

                LogHelper.debug("乙方解密后的数据：", result);
                LogHelper.debug(className, resultString);
                try {
                    // A decrypted value that parses as an int leaves the method with no action.
                    // For example, "12345" parses and nothing opens, while a non-numeric text
                    // throws and falls into the catch below.
                    Integer.parseInt(result);
                } catch (Exception e) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), JKLibTowardsHimPayMentActivity.class);
                    intent.putExtra("orgNo", Content.gs_orgNo);
                    intent.putExtra("userId", userInfo.getUserId());
                    intent.putExtra("private_key", AppHelper.getInstance().getPrivateKey(getContext()));
                    intent.putExtra("public_Key", AppHelper.getInstance().getPublicKey(
                            getContext()));
                    // The order number is the current time in milliseconds as a string, and the
                    // decrypted text is passed on as qcr_data.
                    intent.putExtra("mOrderNo",
                            String.valueOf(System.currentTimeMillis()));
                    intent.putExtra("qcr_data", result);
                    startActivity(intent);
                }
            } catch (Exception e1) {
                // If decryption fails, a raw text that parses as a long (such as a numeric
                // barcode) only shows the unsupported-code toast. Any other text is tried as
                // ScanBuyingCardsBean JSON.
                ErrorLogger.log(e1);
                try {
                    Long.parseLong(resultString);
                    ToastUtils.ShowToast(getActivity(), "不支持该条码/二维码");
                } catch (Exception e) {
                    // 解析条码以及二维码逻辑
                    try {
                        Gson gson = new Gson();
                        ScanBuyingCardsBean scanBuyingCardsBean =
                                gson.fromJson(resultString, ScanBuyingCardsBean.class);
                        // Only the types couponStorage and couponDetail open a screen. Both pass
                        // the parsed bean as the Parcelable "ScanBuyingCards". Any other type
                        // parses but only logs its type.
                        if (scanBuyingCardsBean.getType().equals("couponStorage")) {
                            Intent intent = new Intent();
                            intent.setClass(getContext(), JK_BuyingCardsActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("ScanBuyingCards", scanBuyingCardsBean);
                            intent.putExtra("orgNo", Content.gs_orgNo);
                            intent.putExtra("userId", userInfo.getUserId());
                            intent.putExtra("private_key", AppHelper.getInstance().getPrivateKey(getContext()));
                            intent.putExtra("public_Key", AppHelper.getInstance().getPublicKey(
                                    getContext()));
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else if (scanBuyingCardsBean.getType().equals("couponDetail")) {
                            Intent intent = new Intent();

                            intent.setClass(getContext(), JK_BuyingCardsDetailsActivity.class);


                            intent.putExtra("orgNo", Content.gs_orgNo);
                            intent.putExtra("userId", userInfo.getUserId());
                            intent.putExtra("private_key", AppHelper.getInstance().getPrivateKey(getContext()));
                            intent.putExtra("public_Key", AppHelper.getInstance().getPublicKey(
                                    getContext()));
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("ScanBuyingCards", scanBuyingCardsBean);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                        LogHelper.debug("scanBuyingCardsBean",
                                scanBuyingCardsBean.getType());
                    } catch (Exception e2) {
                        ErrorLogger.log(e1);
                        ToastUtils.ShowToast(getActivity(), "不支持该条码/二维码");
                    }
                }
            }
        } else if (99 != resultCode && 9527 == requestCode) { // 获取用户联系人的回调
            ContactBean cb = PhoneUtil.getConTact(data, getActivity());
            LogHelper.debug("---------", cb.getName() + "\n" + cb.getNumber());
        }
    }

    /**
     * Used as a log tag in onActivityResult. It is the fully qualified name of this class.
     */
    private String className = IndexFragment.class.getName();


    @Override
    public void onStart() {
        super.onStart();


        // Reading userInfo here, not in onCreateView, means that returning from sign-in or
        // identity verification refreshes the gates before the next tap.
        userInfo = new Gson()
                .fromJson(SharedPreferenceUtil.getUserInfo(getActivity()), UserInfoBean.class);

        // onStart runs before onResume, so the bank card check in onResume sees the freshly loaded
        // userInfo.
        openFinancing = SharedPreferenceUtil.getOpenFinancing(getActivity());
    }

    @Override
    public void showPayInfo(String resultStr, int type) {
        // Accepts only replies to the type-2 bank card query whose signature CheckSign verifies
        // against the app's public key. Anything else is silently ignored.
        if (type == 2 && CheckSign.check(resultStr, AppHelper.getInstance().getPublicKey(getContext()))) {
            LogHelper.debug("http:", resultStr);
            Gson gson = new Gson();
            BankCardBean bankCardBean =
                    gson.fromJson(resultStr, BankCardBean.class);
            // bankCardList holds a JSON array as a string, so it is parsed a second time into a
            // List of CreditCardBean using a TypeToken.
            Type mType = new TypeToken<List<CreditCardBean>>() {

            }.getType();


            List<CreditCardBean> creditCardBeans
                    = gson.fromJson(bankCardBean.getBankCardList(), mType);

            // The flag is stored only when at least one card comes back. An empty or missing list
            // leaves it unset, so the next onResume queries again.
            if (creditCardBeans != null && creditCardBeans.size() > 0) {
                SharedPreferenceUtil.SaveBankCardInfo(getActivity(), true);
            }
        }
    }

    /**
     * Errors from payPresenter are ignored, so a failed card query is simply retried on the next
     * resume.
     */
    @Override
    public void showErrMsg(String errMsg, int type) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Queries only while the stored bank card flag reads false and a user is loaded. Once
        // showPayInfo has saved the flag, later resumes send nothing.
        if (!SharedPreferenceUtil.getBankCardInfo(getContext(), true) &&
                userInfo != null) {
            // The request parameters userId and orgNo are put through MapSignUtil.Pstmt and signed
            // with the app's private key before being passed to queryBankCardList.
            Map<String, String> map = new HashMap<>();
            map.put("userId", userInfo.getUserId());
            map.put("orgNo", Content.gs_orgNo);
            Observable<String> apiRequest = RetrofitProvider.getInstance().createApi(getContext())
                    .queryBankCardList(MapSignUtil.createSign(MapSignUtil.Pstmt(map),
                            AppHelper.getInstance().getPrivateKey(
                                    getContext())));


            payPresenter.sendRequest(getContext(), 2, apiRequest);
        }
    }

    /**
     * Four fixed views bound through ButterKnife. They use the same gates as the grid, except that
     * a pay password of "0" shows a toast instead of opening the password dialog.
     */
    @OnClick({R.id.eton_cardio_face_entry_text_view,
            R.id.eton_pedometer_entry_text_view,
            R.id.frame_list_card_item,
            R.id.image_banner_one})
    public void Click(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            // This view opens JK_CreditCardActivity, the same screen as grid id 8.
            case R.id.eton_cardio_face_entry_text_view:
                if (!NetworkUtils.isNetworkConnected(getActivity())) {
                    ToastUtils.ShowToast(getActivity(), "请先连接网络");
                    return;
                }
                if (userInfo == null) {
                    startSignIn();
                } else if (!userInfo.idCardName.equals("") && !userInfo.idCardNo.equals("")) {
                    if (userInfo.getPayPwd().equals("0")) {
                        ToastUtils.ShowToast(getActivity(), "请先设置支付密码");
                        return;
                    }
                    intent.setClass(getContext(), JK_CreditCardActivity.class);
                    intent.putExtra("orgNo", Content.gs_orgNo);
                    intent.putExtra("userId", userInfo.getUserId());
                    intent.putExtra("private_key", AppHelper.getInstance().getPrivateKey(getContext()));
                    intent.putExtra("public_Key", AppHelper.getInstance().getPublicKey(getContext()));
                    startActivity(intent);
                } else {
                    showRealNameDialog();
                }
                break;
            // This view and image_banner_one both lead to JK_ConvenientPaymentActivity.
            case R.id.eton_pedometer_entry_text_view:
                if (!NetworkUtils.isNetworkConnected(getActivity())) {
                    ToastUtils.ShowToast(getActivity(), "请先连接网络");
                    return;
                }
                if (userInfo == null) {
                    startSignIn();
                } else if (!userInfo.idCardName.equals("") && !userInfo.idCardNo.equals("")) {
                    if (userInfo.getPayPwd().equals("0")) {
                        ToastUtils.ShowToast(getActivity(), "请先设置支付密码");
                        return;
                    }
                    intent.setClass(getContext(), JK_ConvenientPaymentActivity.class);

                    intent.putExtra("orgNo", Content.gs_orgNo);
                    intent.putExtra("userId", userInfo.getUserId());
                    intent.putExtra("private_key", AppHelper.getInstance().getPrivateKey(getContext()));
                    intent.putExtra("public_Key", AppHelper.getInstance().getPublicKey(getContext()));
                    startActivity(intent);
                } else {
                    showRealNameDialog();
                }
                break;

            // This view opens the phone top-up screen, JK_PrepaidRefillActivity, with the same
            // gates as grid id 3.
            case R.id.frame_list_card_item:
                if (!NetworkUtils.isNetworkConnected(getActivity())) {
                    ToastUtils.ShowToast(getActivity(), "请先连接网络");
                    return;
                }
                if (userInfo == null) {
                    startSignIn();
                } else if (!userInfo.idCardName.equals("") && !userInfo.idCardNo.equals("")) {
                    if (userInfo.getPayPwd().equals("0")) {
                        ToastUtils.ShowToast(getActivity(), "请先设置支付密码");
                        return;
                    }
                    intent.setClass(getContext(), JK_PrepaidRefillActivity.class);
                    intent.putExtra("orgNo", Content.gs_orgNo);
                    intent.putExtra("userId", userInfo.getUserId());
                    intent.putExtra("private_key", AppHelper.getInstance().getPrivateKey(getContext()));
                    intent.putExtra("public_Key", AppHelper.getInstance().getPublicKey(getContext()));
                    startActivity(intent);
                } else {
                    showRealNameDialog();
                }
                break;
            case R.id.image_banner_one:
                if (!NetworkUtils.isNetworkConnected(getActivity())) {
                    ToastUtils.ShowToast(getActivity(), "请先连接网络");
                    return;
                }
                if (userInfo == null) {
                    startSignIn();
                } else if (!userInfo.idCardName.equals("") && !userInfo.idCardNo.equals("")) {
                    if (userInfo.getPayPwd().equals("0")) {
                        ToastUtils.ShowToast(getActivity(), "请先设置支付密码");
                        return;
                    }
                    intent.setClass(getContext(), JK_ConvenientPaymentActivity.class);
                    intent.putExtra("orgNo", Content.gs_orgNo);
                    intent.putExtra("userId", userInfo.getUserId());
                    intent.putExtra("private_key", AppHelper.getInstance().getPrivateKey(getContext()));
                    intent.putExtra("public_Key", AppHelper.getInstance().getPublicKey(getContext()));
                    startActivity(intent);
                } else {
                    showRealNameDialog();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a password dialog that is still showing from outliving the
        // fragment that created it. realNameDialog is not dismissed here.
        if (passwordDialog != null) passwordDialog.dismiss();
    }
}
