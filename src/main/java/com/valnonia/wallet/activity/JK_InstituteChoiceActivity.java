/*
 * Institute picker. It receives a city, province, city code, type, user id and a serialized
 * institute list, and shows the full list. Typing in the search field runs filterInstitutes, and
 * the matches fill a second list with its own empty-state text. Choosing an entry in either list
 * opens JK_PayBillAddActivity with the choice and the original context, then closes this screen.
 * The title bar's right item shows the current city and leads to the city picker.
 */
package com.valnonia.wallet.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valnonia.wallet.R;
import com.valnonia.wallet.adapter.InstituteAdapter;
import com.valnonia.wallet.bean.InstituteBean;
import com.alvoria.recyclerview.adapter.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import unnamed.AppHelper;

/*
 *  Description: 机构选择
 */

public class JK_InstituteChoiceActivity extends BaseMyDefaultActivity {

    @BindView(R.id.common_title_bar_title) TextView commonTitleBarTitle;
    @BindView(R.id.common_title_bar_right) TextView commonTitleBarRight;
    @BindView(R.id.et_search) EditText etSearch;
    @BindView(R.id.institute_no_recycle) RecyclerView instituteNoRecycle;
    @BindView(R.id.institute_recycle) RecyclerView instituteRecycle;
    @BindView(R.id.no_result_text) TextView noResultText;

    /**
     * instituteAdapter always holds the full list; noResultAdapter holds only the search matches
     * and backs instituteNoRecycle.
     */
    private InstituteAdapter instituteAdapter;
    private InstituteAdapter noResultAdapter;
    private String userId;
    private String city;
    private String province;
    private String cityCode;
    private int type;
    /**
     * The full list from the intent serves as the search source and is forwarded unchanged with
     * the chosen institute.
     */
    private ArrayList<InstituteBean> institutes;

    @Override protected void initData() {
        instituteAdapter = new InstituteAdapter(getContext2());
        instituteRecycle.setLayoutManager(new LinearLayoutManager(getContext2()));
        instituteRecycle.setAdapter(instituteAdapter);
        noResultAdapter = new InstituteAdapter(getContext2());
        instituteNoRecycle.setLayoutManager(new LinearLayoutManager(getContext2()));
        instituteNoRecycle.setAdapter(noResultAdapter);
    }

    @Override protected void initViews() {
        commonTitleBarTitle.setText("机构选择");
        setRightDrawable();
    }

    private void setRightDrawable() {
        Drawable drawable = AppHelper.getInstance().getDrawable(this, R.mipmap.jk_icon_city_up);
        commonTitleBarRight.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    @Override protected void loadData() {
        city = getIntent().getStringExtra("city");
        province = getIntent().getStringExtra("province");
        cityCode = getIntent().getStringExtra("cityCode");
        type = getIntent().getIntExtra("type", 0);
        userId = getIntent().getStringExtra("userId");
        institutes = new ArrayList();
        // The "list" extra is required: a missing extra makes addAll throw NullPointerException,
        // and the cast is unchecked, so its elements are assumed to be InstituteBean.
        institutes.addAll((Collection<? extends InstituteBean>) getIntent().getSerializableExtra("list"));
        instituteAdapter.setData(institutes);
        // The right title item shows the incoming city name next to the drawable set in initViews.
        commonTitleBarRight.setText(city);
        setListeners();
    }

    private void setListeners() {
        // Both lists start the same intent and finish, so a match picked from search behaves
        // exactly like a pick from the full list.
        instituteAdapter.setOnItemClickListener((BaseRecyclerViewAdapter.OnItemClickListener<InstituteBean>) (convertView, item, position) -> {
            AppHelper.getInstance().startActivity(getContext2(), buildResultIntent(item));
            finish();
        });
        noResultAdapter.setOnItemClickListener((BaseRecyclerViewAdapter.OnItemClickListener<InstituteBean>) (convertView, item, position) -> {
            AppHelper.getInstance().startActivity(getContext2(), buildResultIntent(item));
            finish();
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override public void afterTextChanged(Editable s) {
                String content = s.toString();
                // Empty text hides the search list and its message; instituteRecycle is never
                // touched in this watcher.
                if (TextUtils.isEmpty(content)) {
                    noResultText.setVisibility(View.GONE);
                    instituteNoRecycle.setVisibility(View.GONE);
                    return;
                }
                instituteNoRecycle.setVisibility(View.VISIBLE);
                List<InstituteBean> noResults = filterInstitutes(content);
                // Old matches are cleared before deciding, so when nothing matches the search list
                // stays empty and only the message shows.
                noResultAdapter.clearData();
                if (noResults == null || noResults.size() == 0) {
                    noResultText.setVisibility(View.VISIBLE);
                } else {
                    noResultText.setVisibility(View.GONE);
                    noResultAdapter.setData(noResults);
                }
            }
        });
    }

    /**
     * Carries area code and name, province, type and user id forward together with the whole list
     * and the chosen institute's name and code.
     */
    private Intent buildResultIntent(InstituteBean item) {
        Intent intent = new Intent(getContext2(),
            JK_PayBillAddActivity.class);
        intent.putExtra("areaCode", cityCode);
        intent.putExtra("areaName", city);
        intent.putExtra("list", institutes);
        intent.putExtra("companyName", item.getName());
        intent.putExtra("companyCode", item.getCode());
        intent.putExtra("province", province);
        intent.putExtra("type", type);
        intent.putExtra("userId", userId);
        return intent;
    }

    // 匹配名称中包含关键字的机构
    private List<InstituteBean> filterInstitutes(String content) {
        List<InstituteBean> noResults = new ArrayList<>();
        for (InstituteBean institute : institutes) {
            String name = institute.getName();
            if (name.contains(content)) {
                noResults.add(institute);
            }
        }
        return noResults;
    }

    @OnClick public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.common_title_bar_left:
                onBackPressed();
                break;
            case R.id.common_title_bar_right:
                // Opens the city picker with type sent both as "code" and as "type", and closes
                // this screen instead of waiting for a result.
                AppHelper.getInstance().startActivity(JK_InstituteChoiceActivity.this, new Intent(JK_InstituteChoiceActivity.this, JK_CitypickerActivity.class).putExtra("code", type).putExtra("type", type));
                finish();
                break;
            default:
                break;
        }
    }

    @Override protected Context getContext2() {
        return this;
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_jk_institute_choice;
    }
}
