/*
 * Saves and loads a doctor's free time slots for a DoctorTimeImp view. submitDoctorFree posts a
 * free-time string built by the caller and reports the server message through success or failed.
 * getDoctorListFree fetches the stored user's free times and hands a SUCCESS result whole to
 * successDoctorTime. Replies with codes other than SUCCESS and FAIL reach no callback.
 */
package com.dalberel.doctor.mvp.presenter;

import com.dalberel.doctor.base.callback.OneModelCallBack;
import com.dalberel.doctor.base.http.HttpStrings;
import com.dalberel.doctor.base.http.HttpUtils;
import com.dalberel.doctor.base.http.RequestCode;
import com.dalberel.doctor.base.mvp.BaseMVPPresenter;
import com.dalberel.doctor.entity.HttpResult;
import com.dalberel.doctor.mvp.activity.DoctorTimeActivity;
import com.dalberel.doctor.mvp.imp.DoctorTimeImp;
import com.dalberel.doctor.utils.ConfigUtils;
import com.dalberel.doctor.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置空闲时间
 */
public class DoctorTimePresenter extends BaseMVPPresenter<DoctorTimeActivity> {

    private DoctorTimeImp mDoctorTimeImp;

    public DoctorTimePresenter(DoctorTimeImp doctorTimeImp) {
        this.mDoctorTimeImp = doctorTimeImp;
    }

    /**
     * 设置空闲时间
     *
     * @param free
     */
    public void submitDoctorFree(String free) {
        //网络请求
        Map<String, String> map = new HashMap<>();
        // The whole free-time text travels under the single key params, and no userId is added
        // here, so the user is not sent as a separate field.
        map.put("params", free);

        HttpUtils.post(HttpStrings.free, map, new OneModelCallBack<HttpResult>() {
            @Override
            public Class<HttpResult> getModel() {
                return HttpResult.class;
            }

            @Override
            public void onResponse(HttpResult response) {
                // The server message is logged for every reply before the code is checked.
                LogUtils.i(response.msg);
                if (response.code == RequestCode.SUCCESS) {
                    mDoctorTimeImp.success(response.msg);
                } else if (RequestCode.FAIL == response.code) {
                    mDoctorTimeImp.failed(response.msg);
                }
            }
        });
    }

    /**
     * 获取医生空闲时间
     */
    public void getDoctorListFree() {
        //获取到用户Id
        String userId = ConfigUtils.get("userId");
        //网络请求
        Map<String, String> map = new HashMap<>();
        // The listing is keyed only by the userId stored at login.
        map.put("userId", userId);

        HttpUtils.get(HttpStrings.listFree, map, new OneModelCallBack<HttpResult>() {
            @Override
            public Class<HttpResult> getModel() {
                return HttpResult.class;
            }

            @Override
            public void onResponse(HttpResult response) {
                if (response.code == RequestCode.SUCCESS) {
                    LogUtils.e(response.msg);
                    mDoctorTimeImp.successDoctorTime(response);
                } else if (RequestCode.FAIL == response.code) {
                    mDoctorTimeImp.failed(response.msg);
                }
            }
        });
    }
}
