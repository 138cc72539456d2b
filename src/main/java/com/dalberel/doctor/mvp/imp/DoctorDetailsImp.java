package com.dalberel.doctor.mvp.imp;

import com.dalberel.doctor.base.mvp.BaseMVPImp;

/**
 * View callbacks for DoctorDetailsPresenter. Both methods receive the values the server echoes
 * back in its response, not the values the request sent.
 */
public interface DoctorDetailsImp extends BaseMVPImp {
    /**
     * 医生接单成功
     * @param updateTime 用户点击按钮时间
     * @param status 用户点击按钮的状态（已接诊，已回复，已关闭）
     */
    void successStatus(String updateTime, String status);

    /**
     * 完成订单
     * @param status 订单状态
     */
    void successFinishOrder(String status);
}
