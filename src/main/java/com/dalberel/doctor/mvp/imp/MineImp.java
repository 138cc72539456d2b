/*
 * View callbacks for the personal centre: one receives the fetched doctor profile, the other the
 * uploaded head image's relative path.
 */
package com.dalberel.doctor.mvp.imp;

import com.dalberel.doctor.base.mvp.BaseMVPImp;
import com.dalberel.doctor.entity.DoctorUser;

public interface MineImp  extends BaseMVPImp {

    /**
     * 获取用户基本资料
     *
     * @param doctorUser
     */
    void getDoctorUser(DoctorUser doctorUser);

    /**
     * 获取图片
     * @param url
     */
    void imgHead(String url);
}
