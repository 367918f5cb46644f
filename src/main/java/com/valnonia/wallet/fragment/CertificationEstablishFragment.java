/*
 * Fragment where the user enters a merchant number and a verification code. Pressing the step view
 * checks both fields and posts a CertificationHolder on the default EventBus for whichever
 * subscriber handles the next step. Inflation and binding follow the same pattern as
 * CertificationAffirmFragment: the view is cached in rootView and rebound on each onCreateView.
 */
package com.valnonia.wallet.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valnonia.wallet.R;
import com.alvoria.bean.CertificationBean;
import com.alvoria.utils.ToastUtils;
import com.alvoria.view.ClearEditText;

import unnamed.CertificationHolder;
import org.greenrobot.eventbus.EventBus;

public class CertificationEstablishFragment extends Fragment {
    Unbinder unbinder;
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.certification_establish_number_et)
    ClearEditText certificationEstablishNumberEt;
    @BindView(R.id.certification_establish_code_et)
    ClearEditText certificationEstablishCodeEt;
    @BindView(R.id.certification_establish_code_bt)
    Button certificationEstablishCodeBt;
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_certification_establish, container, false);
            butterknife.ButterKnife.bind(this, rootView);
        }
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.certification_establish_code_bt, R.id.certification_establish_step})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.certification_establish_code_bt:
                break;
            case R.id.certification_establish_step:
                // The checks run in order and stop at the first empty input, so with both fields
                // empty only the number prompt is shown.
                if (TextUtils.isEmpty(certificationEstablishNumberEt.getText().toString())){
                    showToast("请输入商户编号");
                    return;
                }
                if (TextUtils.isEmpty(certificationEstablishCodeEt.getText().toString())){
                    showToast("请输入验证码");
                    return;
                }

                // The bean carries pos fixed at 1 together with the two typed values, and it
                // travels inside the holder instead of through a direct call.
                CertificationHolder certificationHolder = new CertificationHolder();
                CertificationBean certification = new CertificationBean();
                certification.setPos(1);
                certification.setCommercialNumBer(certificationEstablishNumberEt.getText().toString());
                certification.setPhoneCode(certificationEstablishCodeEt.getText().toString());
                certificationHolder.setCertification(certification);
                // Nothing comes back to this fragment. What happens next is up to the EventBus
                // subscriber.
                EventBus.getDefault().post(certificationHolder);
                break;
        }
    }

    private void showToast(String message) {
        ToastUtils.ShowToast(getContext(), message);
    }
}
