/*
 * Lifecycle template for fragments. onAttach keeps the host context for the toast helpers, and
 * onCreateView drives the subclass hooks around view binding, so every hook after initCustomerUI
 * can use the bound fields.
 */
package com.valvatia.multipointfurniture.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

/**
 * Base of the fragments. onCreateView binds the view from initCustomerUI, then runs initInjector,
 * initView, initListener and initData in that order.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * The host activity.
     */
    protected Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set in onAttach, which runs before onCreateView, so the hooks and showToast can use it;
        // nothing here clears it on detach.
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = initCustomerUI(inflater);
        // Binding must follow inflation and come before initView; if it moved later, the hooks
        // would see null view fields.
        ButterKnife.bind(this, view);
        initInjector();
        initView();
        initListener();
        initData();
        return view;
    }

    public abstract View initCustomerUI(LayoutInflater inflater);

    public abstract void initInjector();

    public abstract void initView();

    public abstract void initListener();

    public abstract void initData();

    public void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
