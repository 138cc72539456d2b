/*
 * View callback contract for the free-time screen, receiving the whole server result that lists
 * the doctor's free times.
 */
package com.dalberel.doctor.mvp.imp;

import com.dalberel.doctor.base.mvp.BaseMVPImp;
import com.dalberel.doctor.entity.HttpResult;

public interface DoctorTimeImp extends BaseMVPImp {

    /**
     * 获取空闲时间信息
     *
     * @param httpResult
     */
    void successDoctorTime(HttpResult httpResult);

}
