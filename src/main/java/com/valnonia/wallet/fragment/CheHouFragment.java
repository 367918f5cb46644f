/*
 * Inflates the fragement_car layout once, binds it with ButterKnife and returns the same cached
 * view on every later onCreateView call without binding again; no fields are bound, and the
 * returned Unbinder is discarded.
 */
package com.valnonia.wallet.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.valnonia.wallet.R;

public class CheHouFragment extends Fragment
{
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        if (rootView == null)
        {
            rootView = inflater.inflate(R.layout.fragement_car, container, false);
            ButterKnife.bind(this, rootView);
        }
        return rootView;
    }

}
