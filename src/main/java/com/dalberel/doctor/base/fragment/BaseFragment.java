/*
 * Base fragment that inflates the subclass layout in onCreateView and keeps the root view. It then
 * runs initView and initData from onViewCreated, in that order. Subclasses look up views through
 * this class's findViewById, which searches that root view.
 */
package com.dalberel.doctor.base.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates getLayoutId(), then calls initView() and initData() once the view exists.
 */
public abstract class BaseFragment extends Fragment {

    protected Activity mActivity;
    private View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mActivity is set only here, so it stays null until the view is created.
        mActivity = getActivity();
        mRootView = inflater.inflate(getLayoutId(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after inflation, so the root view exists for findViewById.
        initView();
        initData();
    }

    protected abstract int getLayoutId();

    protected void initView() {
    }

    protected void initData() {
    }

    public View findViewById(int id) {
        // mRootView is null before onCreateView, so a call made earlier throws a
        // NullPointerException.
        return mRootView.findViewById(id);
    }
}
