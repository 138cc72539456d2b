/*
 * View callback contract for the income screen, receiving the whole server result for one page of
 * income.
 */
package com.dalberel.doctor.mvp.imp;

import com.dalberel.doctor.base.mvp.BaseMVPImp;
import com.dalberel.doctor.entity.HttpResult;

public interface DoctorIncomeImp extends BaseMVPImp {
    /**
     * 获取医生收入
     *
     * @param httpResult
     */
    void successDoctorIncome(HttpResult httpResult);

}
