/*
 * Ties an activity's lifetime to a presenter. onCreate builds it through createPresenter and
 * attaches this activity as the view. onDestroy detaches it before the activity is torn down.
 */
package com.dalberel.doctor.base.mvp;

import android.os.Bundle;

import com.dalberel.doctor.base.activity.BaseActivity;

public abstract class BaseMVPActivity<V, T extends BaseMVPPresenter<V>> extends BaseActivity {

    public T mPresents;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresents = createPresenter();
        mPresents.attachView((V)this);
    }

    protected abstract T createPresenter();

    @Override
    protected void onDestroy() {
        mPresents.detachView();
        super.onDestroy();
    }


}
