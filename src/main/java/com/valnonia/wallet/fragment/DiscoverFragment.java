/*
 * Shows a titled list with pull-to-refresh and load-more turned off, filled with five placeholder
 * rows, and implements the pay callback interface so PayRequester can report back. The root view
 * and loading dialog are created once and reused. Binding, user id and token lookup, and list
 * setup rerun on every onCreateView, and onDestroyView unbinds. Only showPayInfo reacts to the
 * requester, by dismissing the loading dialog.
 */
package com.valnonia.wallet.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valnonia.wallet.R;
import com.valnonia.wallet.bean.DiscoverBean;
import com.alvoria.utils.Content;
import com.alvoria.recyclerview.XRecyclerView;
import com.alvoria.utils.DialogLoadingUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppHelper;
import unnamed.PayCallbacks;
import unnamed.PayRequester;
import unnamed.LogHelper;

public class DiscoverFragment extends Fragment implements PayCallbacks.PayCallback
{

    Unbinder unbinder;
    private String userId;
    private String userToken;
    /**
     * Created at construction with this fragment as its callback target, before any view exists.
     */
    private PayRequester presenter = new PayRequester(this);
    private View rootView;
    /**
     * Built on the first onCreateView only; hideLoading relies on that having happened.
     */
    private Dialog loadingDialog;

    @BindView(R.id.common_title_bar_title)
    TextView commonTitleBarTitle;
    @BindView(R.id.discover_fragment_rv)
    XRecyclerView discoverFragmentRv;

    private List<DiscoverBean> discoverList;
    private CommonAdapter<DiscoverBean> adapter;
    private String agentID = Content.gs_orgNo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {

        if (rootView == null)
        {
            rootView = inflater.inflate(R.layout.fragment_discover, container, false);
            loadingDialog = DialogLoadingUtils.createLoadingDialog(getContext(),
                "请稍后");
            ButterKnife.bind(this, rootView);
        }
        // Read again on every onCreateView, so values stored since the last creation are picked
        // up.
        userId = AppHelper.getInstance().getUserId(getContext());
        userToken = AppHelper.getInstance().getToken(getContext());
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    private void initView()
    {
        commonTitleBarTitle.setText("发现");
        commonTitleBarTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_1A1A1A));

        discoverFragmentRv.setLoadingMoreEnabled(false);
        discoverFragmentRv.setPullRefreshEnabled(false);

        // Five default DiscoverBean instances give the list five rows; the adapter below does not
        // read them.
        discoverList = new ArrayList<>();
        discoverList.add(new DiscoverBean());
        discoverList.add(new DiscoverBean());
        discoverList.add(new DiscoverBean());
        discoverList.add(new DiscoverBean());
        discoverList.add(new DiscoverBean());

        // convert is empty, so each row shows discover_item as inflated, whatever its bean or
        // position.
        adapter = new CommonAdapter<DiscoverBean>(getActivity(),R.layout.discover_item,discoverList) {
            @Override
            protected void convert(ViewHolder holder, DiscoverBean o, int position) {
            }
        };

        discoverFragmentRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        discoverFragmentRv.setAdapter(adapter);

    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        LogHelper.debug("LiCaiFragment", "onResume");

    }

    @Override
    public void showPayInfo(String rsBean, int type)
    {
        // rsBean and type are ignored; the result only ends the loading state.
        hideLoading();
    }

    @Override
    public void showErrMsg(String errMsg, int type)
    {
    }

    /**
     * Throws NullPointerException if called before the first onCreateView, since loadingDialog is
     * created there.
     */
    public void hideLoading()
    {
        loadingDialog.dismiss();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        unbinder.unbind();
    }
}
