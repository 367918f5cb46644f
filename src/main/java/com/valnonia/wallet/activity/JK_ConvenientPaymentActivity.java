/*
 * Runs the bill-payment home screen, which shows the user's saved payment accounts and a grid of
 * utility types, and routes taps to detail, city-pick, institute-choice and bill-add screens.
 * Identity and key strings come from the launching intent in loadData and feed every signed
 * request. All network replies arrive in showPayInfo through the shared presenter, tagged with a
 * request code that picks the branch. The located or picked city is held in cityBean, which a
 * utility tap needs before it can query institutes. pendingPosition ties a delete confirmation to
 * the row removed when the reply arrives.
 */
package com.valnonia.wallet.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valnonia.wallet.R;
import com.valnonia.wallet.adapter.ProductTypeAdapter;
import com.valnonia.wallet.adapter.UserPayInfoAdapter;
import com.valnonia.wallet.bean.InstituteBean;
import com.valnonia.wallet.bean.ProductTypeBean;
import com.valnonia.wallet.bean.UserPayInfoBean;
import com.valnonia.wallet.bean.UserPayInfoDataBean;
import com.valnonia.wallet.utils.GaoDeMapUtil;
import com.alvoria.recyclerview.XRecyclerView;
import com.alvoria.recyclerview.adapter.BaseRecyclerViewAdapter;
import com.alvoria.utils.CheckSign;
import com.alvoria.utils.DialogLoadingUtils;
import com.alvoria.utils.MapSignUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.Observable;
import unnamed.AppHelper;
import unnamed.City;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.PayCallbacks;
import unnamed.PayInfoView;
import unnamed.PayRequester;
import unnamed.PermissionCallback;
import unnamed.RefreshEvent;
import unnamed.RetrofitProvider;
import unnamed.LogHelper;

public class JK_ConvenientPaymentActivity extends BaseMyDefaultActivity
        implements View.OnClickListener, UserPayInfoAdapter.DeleteListener, PayInfoView, PayCallbacks.PayCallback {

    /**
     * The codes passed to the presenter and the codes tested in showPayInfo must stay distinct.
     * Utility types reuse their ids 1 to 3 as request codes, so the pay-info and delete codes sit
     * far outside that range.
     */
    private static final int REQUEST_CODE_PAYINFO = 4096;
    private static final int REQUEST_CODE_DELETE = 10000;
    private static final int REQUEST_CODE_WATER = 1;
    private static final int REQUEST_CODE_ELECTRIC = 2;
    private static final int REQUEST_CODE_GAS = 3;
    private static final int REQUEST_CODE_CITY_PICK = 1000;

    /**
     * LOCATION_IDLE means no fix yet or permission denied, and a title-bar tap asks for permission
     * again. Both other states make the tap open the city picker instead.
     */
    private static final int LOCATION_IDLE = 0;
    private static final int LOCATION_FAILED = 1;
    private static final int LOCATION_SUCCESS = 2;

    @BindView(R.id.common_title_bar_title)
    TextView commonTitleBarTitle;
    @BindView(R.id.common_title_bar_right)
    TextView commonTitleBarRight;
    @BindView(R.id.recyclerView)
    XRecyclerView recyclerView;
    @BindView(R.id.top)
    RelativeLayout top;
    @BindView(R.id.product_rv)
    XRecyclerView productRv;
    @BindView(R.id.text_fx)
    TextView textFx;
    @BindView(R.id.image_banner_one)
    ImageView imageBannerOne;
    @BindView(R.id.fx_rl)
    RelativeLayout fxRl;
    @BindView(R.id.mScrollView)
    NestedScrollView mScrollView;

    private View footerView;
    private View noAccountView;
    private View productHeadView;

    /**
     * userId, orgNo and the two keys stay null until loadData reads the intent, and every signed
     * request depends on them.
     */
    private String userId;
    private String orgNo;
    private String privateKey;
    private String publicKey;
    /**
     * cityBean stays null until a location fix or a city pick matches a stored City, and a utility
     * tap only shows a toast while it is null or has an empty code.
     */
    private City cityBean;
    private String city;
    private String province;
    private UserPayInfoAdapter payInfoAdapter;

    private GaoDeMapUtil mapUtil;
    /**
     * pendingPosition holds the row index from onDelete until the delete reply arrives, so only
     * one unbind can be in flight at a time.
     */
    private int pendingPosition;
    private int locationState = LOCATION_IDLE;

    private List<ProductTypeBean> productTypes;
    private PayRequester presenter = new PayRequester(this);

    @Override
    protected int getLayoutId() {
        return R.layout.jk_convenient_payment;
    }

    @Override
    protected Context getContext2() {
        return this;
    }

    @Override
    protected void initData() {
        productTypes = new ArrayList<>();
        // Registering here pairs with the unregister in onDestroy, so any RefreshEvent posted
        // while this screen is alive reloads the account list on the main thread.
        EventBus.getDefault().register(this);
    }

    /**
     * Signs userId and orgNo with the private key and sends only the signature string. The reply
     * comes back to showPayInfo under REQUEST_CODE_PAYINFO.
     */
    private void loadPayInfo() {
        showLoadingDialog();
        Map<String, String> params = new HashMap<>(2);
        params.put("userId", userId);
        params.put("orgNo", orgNo);
        String content = MapSignUtil.Pstmt(params);
        String sign = MapSignUtil.createSign(content, privateKey);
        Observable<String> call = RetrofitProvider.getInstance().createApi(this).queryPayInfo(sign);
        presenter.sendRequest(this, REQUEST_CODE_PAYINFO, call);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent refreshEvent) {
        loadPayInfo();
    }

    private void requestByArea(String areaCode, String type) {
        Map<String, String> params = buildAreaParams(areaCode, type);
        showLoadingDialog();
        Observable<String> call = RetrofitProvider.getInstance().createApi(this).queryInstitutes(params);
        // type is a decimal string of 1, 2 or 3, so the parsed request code equals the utility id,
        // and showPayInfo sends it to handleInstituteResult.
        presenter.sendRequest(this, Integer.parseInt(type), call);
    }

    @Override
    protected void initViews() {
        commonTitleBarTitle.setText("生活缴费");
    }

    @Override
    protected void loadData() {
        // The extras have to be read before loadPayInfo, because the request parameters and the
        // signature are built from these fields.
        Intent intent = getIntent();
        orgNo = intent.getStringExtra("orgNo");
        userId = intent.getStringExtra("userId");
        privateKey = intent.getStringExtra("private_key");
        publicKey = intent.getStringExtra("public_Key");

        // Orientation 1 is LinearLayoutManager.VERTICAL. Refresh and load-more are then turned
        // off, so the list only changes through loadPayInfo and deletes.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        loadPayInfo();

        payInfoAdapter = new UserPayInfoAdapter(getApplication(), this);
        recyclerView.setAdapter(payInfoAdapter);
        recyclerView.setEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        addFooterView();

        payInfoAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                UserPayInfoDataBean bean = (UserPayInfoDataBean) item;
                Intent detailIntent = new Intent();
                detailIntent.setClass(JK_ConvenientPaymentActivity.this, JK_LifePaymentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("ConvenientPaymentBean", bean);
                bundle.putSerializable("userId", userId);
                bundle.putSerializable("orgNo", orgNo);
                bundle.putSerializable("private_key", privateKey);
                bundle.putSerializable("public_Key", publicKey);
                detailIntent.putExtras(bundle);
                startActivity(detailIntent);
            }
        });

        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 4);
        productRv.setLayoutManager(layoutManager);

        // Each product id doubles as the request code of its institute query, so water, electric
        // and gas must keep ids 1, 2 and 3.
        ProductTypeBean water = new ProductTypeBean();
        water.setName("水费");
        water.setIcon(R.mipmap.jk_icon_water_s);
        water.setRecommend(0);
        water.setId(REQUEST_CODE_WATER);

        ProductTypeBean electric = new ProductTypeBean();
        electric.setName("电费");
        electric.setIcon(R.mipmap.jk_icon_electric_s);
        electric.setRecommend(0);
        electric.setId(REQUEST_CODE_ELECTRIC);

        ProductTypeBean gas = new ProductTypeBean();
        gas.setName("燃气费");
        gas.setIcon(R.mipmap.jk_icon_gas_s);
        gas.setRecommend(0);
        gas.setId(REQUEST_CODE_GAS);

        productTypes.add(water);
        productTypes.add(electric);
        productTypes.add(gas);

        addProductHeadView();
        final ProductTypeAdapter productTypeAdapter = new ProductTypeAdapter(getApplicationContext());
        productRv.setEnabled(false);
        productRv.setLoadingMoreEnabled(false);
        productRv.setPullRefreshEnabled(false);
        productRv.setAdapter(productTypeAdapter);
        productTypeAdapter.addData(productTypes);

        productTypeAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                // Positions 0, 1 and 2 map to types 1, 2 and 3, so tapping electric at position 1
                // gives type 2. Any later position only shows a toast.
                if (position > 2) {
                    showToast("敬请期待");
                } else {
                    int type = position + 1;
                    routeByType(null, type);
                }
            }
        });

        // The map helper takes this activity as its location listener, so onLocationReceived or
        // onLocationFailed runs after startLocation.
        mapUtil = new GaoDeMapUtil(this, this);
        mapUtil.setGaoDeLocationOption();
        checkLocationPermission();
    }

    private Map<String, String> buildAreaParams(String areaCode, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("areasCode", areaCode);
        params.put("type", type);
        return params;
    }

    private void checkLocationPermission() {
        AppHelper.getInstance().requestPermissions(this, new PermissionCallback() {
            @Override
            public void onGranted() {
                commonTitleBarRight.setText("定位中…");
                mapUtil.startLocation();
            }

            @Override
            public void onDenied() {
                // Resetting to LOCATION_IDLE makes the next title-bar tap ask for permission again
                // instead of opening the city picker.
                locationState = LOCATION_IDLE;
                commonTitleBarRight.setText("定位失败");
                showToast("请添加定位权限");
            }
        }, new String[]{"android.permission.ACCESS_COARSE_LOCATION"});
    }

    private void addFooterView() {
        LayoutInflater inflater = getLayoutInflater();
        // The footer buttons are wired to this activity's onClick here, which is why onClick also
        // handles payment_add, payment_record and payment_management.
        footerView = inflater.inflate(R.layout.jk_user_pay_info_list_footer, (ViewGroup)recyclerView.getParent(), false);
        footerView.findViewById(R.id.payment_add).setOnClickListener(this);
        footerView.findViewById(R.id.payment_record).setOnClickListener(this);
        footerView.findViewById(R.id.payment_management).setOnClickListener(this);
        recyclerView.addFooterView(footerView);
    }

    private void showNoAccountView() {
        // Any earlier placeholder is removed before a new one is inflated, so repeated empty
        // replies leave only one header.
        if (noAccountView != null) {
            recyclerView.removeHeaderView(noAccountView);
        }
        LayoutInflater inflater = getLayoutInflater();
        noAccountView = inflater.inflate(R.layout.jk_recycler_view_head_text_view, (ViewGroup)recyclerView.getParent(), false);
        recyclerView.addHeaderView(noAccountView);

        TextView textView = noAccountView.findViewById(R.id.text_name);
        // -2 is WRAP_CONTENT for both sizes, and rule 13 is RelativeLayout.CENTER_IN_PARENT, so
        // the text sits centred below a top margin.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        params.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.d_20), 0, 0);
        params.addRule(13);
        textView.setTextSize(14.0F);
        textView.setTextColor(getResources().getColor(R.color.c_666666));
        textView.setLayoutParams(params);
        textView.setText("暂无户号");
    }

    private void addProductHeadView() {
        LayoutInflater inflater = getLayoutInflater();
        productHeadView = inflater.inflate(R.layout.jk_recycler_view_head_text_view, (ViewGroup)productRv.getParent(), false);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        params.setMargins(getResources().getDimensionPixelOffset(R.dimen.d_20), getResources().getDimensionPixelOffset(R.dimen.d_30), 0, 0);
        TextView textView = productHeadView.findViewById(R.id.text_name);
        textView.setLayoutParams(params);
        productRv.addHeaderView(productHeadView);
    }

    @Override
    public void onLocationReceived(AMapLocation aMapLocation) {
        // The fix's city name is matched against the stored City table. LOCATION_SUCCESS is set
        // even when no City matches, and cityBean is then null.
        city = aMapLocation.getCity();
        province = aMapLocation.getProvince();
        commonTitleBarRight.setText(aMapLocation.getCity());
        cityBean = findCityByName(city);
        locationState = LOCATION_SUCCESS;
    }

    @Override
    public void onLocationFailed(int errorCode) {
        locationState = LOCATION_FAILED;
        commonTitleBarRight.setText("定位失败");
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        if (mapUtil != null) {
            mapUtil.onDestroy();
        }
    }

    @Override
    public void showPayInfo(String response, int i) throws UnsupportedEncodingException {
        hideLoadingDialog();
        // Replies are dispatched on request code: the account list, a delete result, or any other
        // code, which is treated as a utility type's institute query.
        if (i == REQUEST_CODE_PAYINFO) {
            UserPayInfoBean bean = new Gson().fromJson(response, UserPayInfoBean.class);
            if (bean.getStatus() == 1 && bean.isSuccess()) {
                // The account list is only parsed when the reply's signature checks out against
                // the public key. On failure a toast shows and the list is replaced by the
                // no-account header.
                if (CheckSign.check(response, publicKey)) {
                    Type type = new TypeToken<List<UserPayInfoDataBean>>() { }.getType();
                    List<UserPayInfoDataBean> items = (List) new Gson().fromJson(bean.getData(), type);
                    // A non-empty list removes the placeholder header and replaces the adapter's
                    // data. An empty list shows the placeholder instead.
                    if (items.size() > 0) {
                        recyclerView.removeHeaderView(noAccountView);
                        payInfoAdapter.setData(items);
                    } else {
                        showNoAccountView();
                    }
                } else {
                    showToast("验签失败");
                    showNoAccountView();
                }
            } else {
                showNoAccountView();
            }
            LogHelper.debug("showPayInfo0x1", response);
        } else if (i == REQUEST_CODE_DELETE) {
            UserPayInfoBean bean = new Gson().fromJson(response, UserPayInfoBean.class);
            if (bean.getStatus() == 1 && bean.isSuccess()) {
                showToast(bean.getMsg());
                recyclerView.refreshComplete();
                // The row removed is the one recorded in onDelete. When it was the last row, the
                // no-account header is shown.
                payInfoAdapter.removeData(pendingPosition);
                if (payInfoAdapter.getData().size() == 0) {
                    showNoAccountView();
                }
            }
        } else {
            handleInstituteResult(response, i);
        }
    }

    /**
     * A successful reply is parsed into institutes for the current cityBean. A failed reply shows
     * a per-type unsupported-region toast, and codes other than 1 to 3 show nothing.
     */
    private void handleInstituteResult(String response, int type) {
        UserPayInfoBean bean = new Gson().fromJson(response, UserPayInfoBean.class);
        if (bean.getStatus() == 1 && bean.isSuccess()) {
            Type listType = new TypeToken<List<InstituteBean>>() { }.getType();
            List<InstituteBean> institutes = (List) new Gson().fromJson(bean.getData(), listType);
            startInstituteChoice(cityBean, (ArrayList)institutes, type);
        } else {
            if (type == REQUEST_CODE_WATER) {
                showToast("该地区暂不支持水费缴纳");
            } else if (type == REQUEST_CODE_ELECTRIC) {
                showToast("该地区暂不支持电费缴纳");
            } else if (type == REQUEST_CODE_GAS) {
                showToast("该地区暂不支持燃气费缴纳");
            }
        }
    }

    private void startInstituteChoice(City cityBean, ArrayList<InstituteBean> institutes, int type) {
        // With more than one institute the user picks one on the choice screen. With exactly one,
        // the bill-add screen opens with that institute filled in. An empty list only shows a
        // retry toast.
        if (institutes.size() > 1) {
            AppHelper.getInstance().startActivity(this, new Intent(this, JK_InstituteChoiceActivity.class)
                    .putExtra("city", cityBean.getName())
                    .putExtra("cityCode", cityBean.getCode())
                    .putExtra("type", type)
                    .putExtra("list", institutes)
                    .putExtra("userId", userId)
                    .putExtra("province", cityBean.getProvince()));
        } else if (institutes.size() == 1) {
            Intent intent = new Intent(this, JK_PayBillAddActivity.class);
            intent.putExtra("areaCode", this.cityBean.getCode());
            intent.putExtra("areaName", this.cityBean.getName());
            intent.putExtra("companyName", institutes.get(0).getName());
            intent.putExtra("companyCode", institutes.get(0).getCode());
            intent.putExtra("province", province);
            intent.putExtra("type", type);
            intent.putExtra("cityName", city);
            intent.putExtra("userId", userId);
            AppHelper.getInstance().startActivity(this, intent);
        } else {
            showToast("请稍后重试");
        }
    }

    @Override
    public void showErrMsg(String errMsg, int requestCode) {
        hideLoadingDialog();
        showToast("网络连接超时");
        recyclerView.refreshComplete();
    }

    /**
     * For types 1 to 3 this sends the institute query, or shows a toast when no city is known, and
     * returns null. Any other type, such as the 0 used by the title bar, returns a city-picker
     * intent seeded with the located province and city.
     */
    private Intent routeByType(String areaCode, int type) {
        Intent intent;
        switch (type) {
            case REQUEST_CODE_WATER:
            case REQUEST_CODE_ELECTRIC:
            case REQUEST_CODE_GAS:
                if (cityBean != null && !TextUtils.isEmpty(cityBean.getCode())) {
                    requestByArea(cityBean.getCode(), String.valueOf(type));
                    return null;
                }
                showToast("请选择城市");
                return null;
            default:
                intent = new Intent(this, JK_CitypickerActivity.class)
                        .putExtra("province", province)
                        .putExtra("code", 0)
                        .putExtra("city", city);
                return intent;
        }
    }

    /**
     * A City matches when either name contains the other. There is no break, so the last match in
     * loadAll order wins, and the result is null when nothing matches.
     */
    private City findCityByName(String cityName) {
        City cityBean = null;
        List<City> areas = AppHelper.getInstance().getDaoSession(this).loadAll(City.class);
        for (City city : areas) {
            if (city.getName().contains(cityName) || cityName.contains(city.getName())) {
                cityBean = city;
            }
        }
        return cityBean;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. The picked name is matched to a stored City, and the title
        // shows the picked text even when no City matches.
        if (requestCode == REQUEST_CODE_CITY_PICK && resultCode == -1 && data != null) {
            cityBean = findCityByName(data.getStringExtra("cityName"));
            commonTitleBarRight.setText(data.getStringExtra("cityName"));
        }
    }

    @Override
    public void onDelete(View view, int position, Object item) {
        UserPayInfoDataBean bean = (UserPayInfoDataBean) item;
        pendingPosition = position;
        showUnbindDialog(bean);
    }

    private void showUnbindDialog(UserPayInfoDataBean bean) {
        Dialog dialog = DialogLoadingUtils.loginOutDialog(this);
        dialog.show();
        TextView contentText = dialog.findViewById(R.id.contentTextView);
        contentText.setText("确定解绑吗？");

        dialog.findViewById(R.id.text_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unbinding sends the row's id as convenientId. The loader shown here is hidden in
                // showPayInfo or showErrMsg.
                unbindPayInfo(userId, String.valueOf(bean.getId()));
                dialog.dismiss();
                showLoadingDialog();
            }
        });

        dialog.findViewById(R.id.text_qx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                recyclerView.refreshComplete();
            }
        });
    }

    /**
     * The parameters are signed like loadPayInfo's, with convenientId added, and the reply arrives
     * under REQUEST_CODE_DELETE.
     */
    private void unbindPayInfo(String userId, String convenientId) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("convenientId", convenientId);
        params.put("orgNo", orgNo);
        String content = MapSignUtil.Pstmt(params);
        String sign = MapSignUtil.createSign(content, privateKey);
        Observable<String> call = RetrofitProvider.getInstance().createApi(this).deletePayInfo(sign);
        presenter.sendRequest(this, REQUEST_CODE_DELETE, call);
    }

    @Override
    @OnClick({R.id.common_title_bar_left, R.id.common_title_bar_right, R.id.image_banner_one})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_title_bar_left:
                onBackPressed();
                break;
            case R.id.common_title_bar_right:
                // With no fix yet, or after a denial, the tap retries location. After a success or
                // a failure it opens the city picker, and the result returns through
                // onActivityResult under REQUEST_CODE_CITY_PICK.
                if (locationState == LOCATION_IDLE) {
                    checkLocationPermission();
                } else {
                    startActivityForResult(routeByType(null, 0), REQUEST_CODE_CITY_PICK);
                }
                break;
            case R.id.image_banner_one:
                // The prepaid screen receives the same identity and key extras this screen was
                // started with.
                Intent intent = new Intent();
                intent.setClass(this, JK_PrepaidRefillActivity.class);
                intent.putExtra("orgNo", orgNo);
                intent.putExtra("userId", userId);
                intent.putExtra("private_key", privateKey);
                intent.putExtra("public_Key", publicKey);
                AppHelper.getInstance().startActivity(getContext2(), intent);
                break;
            case R.id.payment_add:
            case R.id.payment_management:
                showToast("敬请期待");
                break;
            case R.id.payment_record:
                Intent recordIntent = new Intent(this, CommonRecordActivity.class);
                recordIntent.putExtra("userId", userId);
                // entryState 1 is passed through to the record screen unchanged.
                recordIntent.putExtra("entryState", 1);
                AppHelper.getInstance().startActivity(getContext2(), recordIntent);
                break;
        }
    }
}
