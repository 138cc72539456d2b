/*
 * Holds the view for the phone consultation details screen but sends no requests of its own.
 */
package com.dalberel.doctor.mvp.presenter;

import com.dalberel.doctor.base.mvp.BaseMVPImp;
import com.dalberel.doctor.base.mvp.BaseMVPPresenter;
import com.dalberel.doctor.mvp.activity.PhoneConsultDetailsActivity;

public class PhoneConsultPresenter  extends BaseMVPPresenter<PhoneConsultDetailsActivity> {
    private BaseMVPImp mBaseMVPImp;

    public PhoneConsultPresenter(BaseMVPImp baseMVPImp) {
        this.mBaseMVPImp = baseMVPImp;
    }
}
