/*
 * Lets the user pick a city from a locally stored, letter-indexed list or a name search, then
 * either hands the city name back to the caller or looks up payment institutes for that city.
 * Startup finds the views, reads the cached user info, asks for location permission before
 * locating, and builds the sorted city list; location callbacks then update the located-city
 * entry. Every pick, from the list or the search results, goes through handleCitySelected, where
 * the intent's "code" extra decides between returning a result and sending an institute query. The
 * query's answer arrives in showPayInfo or showErrMsg, and on success the parsed institutes choose
 * the next screen.
 */
package com.valnonia.wallet.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.google.gson.Gson;
import com.valnonia.wallet.R;
import com.valnonia.wallet.bean.InstituteBean;
import com.valnonia.wallet.bean.UserPayInfoBean;
import com.valnonia.wallet.citypiker.view.SideLetterBar;
import com.valnonia.wallet.greenDao.CityDao;
import com.valnonia.wallet.utils.GaoDeMapUtil;
import com.alvoria.bean.UserInfoBean;
import com.alvoria.utils.SharedPreferenceUtil;
import com.alvoria.view.ClearEditText;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Observable;
import unnamed.AppHelper;
import unnamed.CityListAdapter;
import unnamed.CityListHelper;
import unnamed.CitySearchAdapter;
import unnamed.City;
import unnamed.ErrorLogger;
import unnamed.PayCallbacks;
import unnamed.PayInfoView;
import unnamed.PayRequester;
import unnamed.PermissionCallback;
import unnamed.RetrofitProvider;

public class JK_CitypickerActivity extends BaseMyDefaultActivity implements View.OnClickListener,PayInfoView,PayCallbacks.PayCallback{
    private ListView allCityListView;
    ClearEditText searchEditText;
    private ListView searchResultListView;
    private ViewGroup emptyView;
    private CityListAdapter cityAdapter;
    private List<City> allCities;     // 所有城市列表
    private CitySearchAdapter searchAdapter;
    private SideLetterBar sideLetterBar;
    private TextView letterOverlay;
    ImageView backButton;
    private City locatedCity;
    private City selectedCity;

    /**
     * Copied from the "code" extra in loadCityData: 0 returns the picked city name to the caller,
     * 1 to 3 send an institute query, and any other value makes a pick do nothing.
     */
    private int payType = -1;
    private PayRequester requestHandler;
    private Map<String, String> requestParams;

    /**
     * Created once in loadCityData, filled by parseInstituteList and read by navigateToNextStep.
     */
    private ArrayList<InstituteBean> institutes;
    /**
     * Read from the "type" extra (default 0) and passed unchanged to whichever screen comes next.
     */
    private int billType;
    private GaoDeMapUtil mapUtil;
    private UserInfoBean userInfo;


    @Override
    protected void loadData() {
        initLocation();
        loadCityData();
    }

    private void setupCityList() {
        // Needs allCities already sorted and indexed by loadCityData, since the adapter and letter
        // bar are built from that list.
        cityAdapter = new CityListAdapter(getContext2(), allCities, sideLetterBar);
        // 666：未定位到城市，888：已定位到城市
        cityAdapter.setLocation(locatedCity == null ? 666 : 888, locatedCity);
        cityAdapter.setOnCityClickListener(new CityListAdapter.CityClickListener() {
            @Override
            public void onCityClick(City city) {
                selectedCity = city;
                handleCitySelected();
            }

            @Override
            public void onLocationRetry() {
                // Retry keeps the current located city, switches the adapter to the locating
                // state and starts locating again.
                cityAdapter.setLocation(111, locatedCity);
                requestLocationPermission();
            }
        });
        allCityListView.setAdapter(cityAdapter);

        sideLetterBar.setOverlay(letterOverlay);
        sideLetterBar.setOnLetterChangedListener(letter -> {
            int position = cityAdapter.getLetterPosition(letter);
            // Positions above 1 are shifted by two before scrolling, e.g. a letter at adapter
            // position 5 scrolls to row 7, while positions 0 and 1 are used as they are.
            allCityListView.setSelection(position > 1 ? position + 2 : position);
        });
    }



    @Override
    protected void initData() {
        allCityListView = findViewById(R.id.listview_all_city);
        letterOverlay = findViewById(R.id.tv_letter_overlay);
        sideLetterBar = findViewById(R.id.side_letter_bar);
        searchEditText = findViewById(R.id.et_search);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit either restores the full list with its letter bar, or swaps in the
                // search results from a fresh database query.
                String keyword = s.toString();
                if (TextUtils.isEmpty(keyword)) {
                    emptyView.setVisibility(View.GONE);
                    searchResultListView.setVisibility(View.GONE);
                    allCityListView.setVisibility(View.VISIBLE);
                    sideLetterBar.setVisibility(View.VISIBLE);
                } else {
                    searchResultListView.setVisibility(View.VISIBLE);
                    sideLetterBar.setVisibility(View.GONE);
                    allCityListView.setVisibility(View.GONE);
                    // The keyword is wrapped in % on both sides of a LIKE query, so any city name
                    // containing it as a substring matches, e.g. a keyword of "zhou" matches every
                    // name with "zhou" anywhere in it.
                    List<City> searchResult = AppHelper.getInstance().getDaoSession(getContext2()).queryBuilder(City.class)
                            .where(CityDao.Properties.City.like("%" + keyword + "%"))
                            .list();
                    // With no match only the empty view is shown; the search adapter is left as it
                    // was.
                    if (null == searchResult || searchResult.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        searchAdapter.setData(searchResult);
                    }
                }
            }
        });

        emptyView = findViewById(R.id.empty_view);
        searchResultListView = findViewById(R.id.listview_search_result);
        searchResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Search picks share the same selection path as list picks.
                selectedCity = searchAdapter.getItem(position);
                handleCitySelected();
            }
        });
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);
        // Gson returns null for null input, so userInfo may be null; every later use falls back to
        // an empty user id.
        userInfo = new Gson().fromJson(SharedPreferenceUtil.getUserInfo(getContext2()), UserInfoBean.class);
    }
    /**
     * More than one institute opens the choice screen, exactly one goes straight to adding the
     * bill, and none asks to retry.
     */
    private void navigateToNextStep(City city, ArrayList<InstituteBean> list) {
        if (list.size() > 1) {
            AppHelper.getInstance().startActivity(getContext2(), new Intent(getContext2(), JK_InstituteChoiceActivity.class)
                    .putExtra("city", city.getName())
                    .putExtra("cityCode", city.getCode())
                    .putExtra("list", list)
                    .putExtra("type",billType)
                    .putExtra("userId",userInfo == null ? "" : userInfo.getUserId())
                    .putExtra("province", city.getProvince()));
        } else if (list.size() == 1) {
            AppHelper.getInstance().startActivity(getContext2(), buildPayBillIntent(city, list.get(0)));
        } else {
            showToast("请稍后重试");
        }
        // The screen closes in all three cases, including the zero-institute case where only a
        // toast is shown.
        finish();
        hideLoadingDialog();
    }

    /**
     * Builds the intent for the single-institute case, carrying the city's code and name and the
     * institute's name and code.
     */
    private Intent buildPayBillIntent(City city, InstituteBean bean) {
        Intent intent = new Intent(getContext2(), JK_PayBillAddActivity.class);
        intent.putExtra("areaCode", city.getCode());
        intent.putExtra("areaName", city.getName());
        intent.putExtra("companyName", bean.getName());
        intent.putExtra("companyCode", bean.getCode());
        intent.putExtra("type",billType);
        intent.putExtra("userId",userInfo == null ? "" : userInfo.getUserId());
        return intent;
    }


    @Override
    protected void initViews() {

    }


    @Override
    protected Context getContext2() {
        return JK_CitypickerActivity.this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_city_list;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //初始化定位
    private void initLocation() {
        mapUtil = new GaoDeMapUtil(getContext2(),this);
        mapUtil.setGaoDeLocationOption();
        requestLocationPermission();
    }

    //加载城市数据
    private void loadCityData() {
        institutes = new ArrayList<>();
        requestHandler = new PayRequester(this);
        searchAdapter = new CitySearchAdapter(this, null);
        searchResultListView.setAdapter(searchAdapter);
        // The "city" extra is a name supplied by the caller; when it is missing the placeholder
        // text is used in its place.
        String locatedCityName = getIntent().getStringExtra("city");
        if(TextUtils.isEmpty(locatedCityName)) {
            locatedCityName = "定位失败";
        }
        billType = getIntent().getIntExtra("type",0);
        payType = getIntent().getIntExtra("code",-1);
        allCities = AppHelper.getInstance().getDaoSession(this).loadAll(City.class);
        // The located city is only resolved from the extra when the screen was opened to return a
        // city (payType 0).
        if(payType == 0 && !TextUtils.isEmpty(locatedCityName)) {
            locatedCity = findCityByName(locatedCityName);
        }
        CityListHelper helper = new CityListHelper();
        // Sorting comes before building the index so the letter positions match the final order of
        // the list.
        helper.sortCities(allCities);
        helper.buildIndex(allCities);
        setupCityList();
    }

    /**
     * 解析缴费单位列表
     */
    private void parseInstituteList(String result){
        try {
            JSONObject object = new JSONObject(result);
            // The "data" field is read as a string and parsed as an array; if it is missing, the
            // empty string makes org.json throw, the error is logged and nothing is added.
            JSONArray arr = new JSONArray(object.optString("data"));
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.getJSONObject(i);
                InstituteBean bean = new InstituteBean();
                bean.setCode(obj.optString("code"));
                bean.setName(obj.optString("name"));
                // Entries are appended, so institutes from earlier responses stay in the list.
                institutes.add(bean);
            }
        } catch (JSONException e) {
           ErrorLogger.log(e);
        }
    }

    /**
     *封装请求参数
     */
    private Map<String, String> buildRequestParams(String areaCode,String type){
        Map<String, String> map = new HashMap<>();
        // The type arrives as text, e.g. a payType of 2 is sent as "2".
        map.put("areasCode", areaCode);
        map.put("type",type);
        return map;
    }

    /**
     * 根据城市名称查找城市
     * @param name 城市名称
     * @return 城市
     */
    private City findCityByName(String name){
        City city = null;
        for (City item : allCities) {
            // Matches when either name contains the other, e.g. "Hangzhou" matches a search for
            // "Hangzhou City"; the loop does not stop, so the last match in list order wins, and
            // null comes back when nothing matches.
            if (item.getName().contains(name)||name.contains(item.getName())) {
                city = item;
            }
        }
        return city;
    }


    @Override
    public void showPayInfo(String s, int i) throws UnsupportedEncodingException {
        // The same response text is read twice: Gson only supplies the success flag, and org.json
        // extracts the institute array.
        UserPayInfoBean bean = new Gson().fromJson(s,UserPayInfoBean.class);
        if(bean.isSuccess()){
            parseInstituteList(s);
            navigateToNextStep(selectedCity,institutes);
        }else{
            // A failed answer shows a toast naming water, electricity or gas for types 1, 2 and 3;
            // any other type shows none.
            if(payType ==1){
                showToast("该地区暂不支持水费缴纳");
            }else if(payType == 2){
                showToast("该地区暂不支持电费缴纳");
            }else if(payType == 3){
                showToast("该地区暂不支持燃气费缴纳");
            }
        }
        // Also reached after navigateToNextStep has hidden the dialog, so it can run twice for one
        // response.
        hideLoadingDialog();
    }

    /**
     * 选中城市后处理
     */
    private void handleCitySelected(){
        switch (payType){
            case 0:
                // The city name goes back to the caller as the "cityName" extra, and the screen
                // closes at once with no network call.
                setResult(RESULT_OK,new Intent(getContext2(),JK_ConvenientPaymentActivity.class).putExtra("cityName",selectedCity.getName()));
                finish();
                break;
            case 1:
            case 2:
            case 3:
                // The dialog stays up until showPayInfo or showErrMsg hides it.
                showLoadingDialog();
                requestParams = buildRequestParams(selectedCity.getCode(),payType+"");
                Observable<String> api = RetrofitProvider.getInstance().createApi(this).queryInstitutes(requestParams);
                requestHandler.sendRequest(this, 99, api);
                break;
        }
    }

    @Override
    public void showErrMsg(String s, int i) {
        showToast(s);
        hideLoadingDialog();
    }

    @Override
    public void onLocationReceived(AMapLocation location) {
        // The name returned by the location service goes through the same substring match as the
        // name from the intent, so locatedCity may end up null.
        locatedCity = findCityByName(location.getCity());
        cityAdapter.setLocation(888, locatedCity);
    }

    @Override
    public void onLocationFailed(int errorCode){
        cityAdapter.setLocation(666, null);
    }
    //请求定位权限
    private void requestLocationPermission(){
        // Only coarse location is requested; locating starts only once it is granted, and a denial
        // shows a toast.
        AppHelper.getInstance().requestPermissions(getContext2(), new PermissionCallback() {
            @Override
            public void onGranted() {
                mapUtil.startLocation();
            }
            @Override
            public void onDenied() {
                showToast("请添加定位权限");
            }
        }, new String[]{"android.permission.ACCESS_COARSE_LOCATION"});
    }


}
