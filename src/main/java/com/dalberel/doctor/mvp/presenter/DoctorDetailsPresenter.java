/*
 * Sends a doctor's order actions to the server and reports the reply to a DoctorDetailsImp view.
 * Both request methods read the userId that LoginPresenter stores on a successful login, build a
 * form map and post it, and each reply is decoded as HttpResult. A SUCCESS code goes to the
 * method's own callback with the fields the server echoes, a FAIL code goes to failed with the
 * server message, and any other code reaches no callback.
 */
package com.dalberel.doctor.mvp.presenter;

import com.dalberel.doctor.base.callback.OneModelCallBack;
import com.dalberel.doctor.base.http.HttpStrings;
import com.dalberel.doctor.base.http.HttpUtils;
import com.dalberel.doctor.base.http.RequestCode;
import com.dalberel.doctor.base.mvp.BaseMVPPresenter;
import com.dalberel.doctor.entity.HttpResult;
import com.dalberel.doctor.mvp.activity.DoctorDetailsActivity;
import com.dalberel.doctor.mvp.imp.DoctorDetailsImp;
import com.dalberel.doctor.utils.ConfigUtils;
import com.dalberel.doctor.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 医生接单
 */
public class DoctorDetailsPresenter extends BaseMVPPresenter<DoctorDetailsActivity> {
    private DoctorDetailsImp mBaseMVPImp;

    public DoctorDetailsPresenter(DoctorDetailsImp baseMVPImp) {
        this.mBaseMVPImp = baseMVPImp;
    }

    /**
     * Posts an order-accept request in which status is the clicked state and updateTime is when it
     * was clicked; both are sent exactly as the caller gave them.
     */
    public void submitDoctorDetails(String subsBatchId, String updateTime, String status) {
        //获取到用户Id
        String userId = ConfigUtils.get("userId");
        //网络请求
        Map<String, String> map = new HashMap<>();
        map.put("subsBatchId", subsBatchId);
        map.put("userId", userId);
        // The update time is logged before it is sent, so the value the server echoes back can be
        // compared with the value that was sent.
        LogUtils.e(updateTime);
        map.put("updateTime", updateTime);
        map.put("status", status);

        HttpUtils.post(HttpStrings.orderAccept, map, new OneModelCallBack<HttpResult>() {
            @Override
            public Class<HttpResult> getModel() {
                return HttpResult.class;
            }

            @Override
            public void onResponse(HttpResult response) {
                if (response.code == RequestCode.SUCCESS) {
                    mBaseMVPImp.successStatus(response.updateTime,response.status);
                } else if (RequestCode.FAIL == response.code) {
                    mBaseMVPImp.failed(response.msg);
                }
            }
        });
    }
     /**
      * Posts the same subsBatchId, userId and status, but no updateTime, to the subscribe endpoint
      * to finish the order; only the echoed status reaches the view.
      */
     public void submitDoctorFinishOrder(String subsBatchId, String status) {

         //获取到用户Id
         String userId = ConfigUtils.get("userId");
         //网络请求
         Map<String, String> map = new HashMap<>();
         map.put("subsBatchId", subsBatchId);
         map.put("userId", userId);
         map.put("status", status);


         HttpUtils.post(HttpStrings.subscribe, map, new OneModelCallBack<HttpResult>() {
             @Override
             public Class<HttpResult> getModel() {
                 return HttpResult.class;
             }

             @Override
             public void onResponse(HttpResult response) {
                 if (response.code == RequestCode.SUCCESS) {
                     mBaseMVPImp.successFinishOrder(response.status);
                 } else if (RequestCode.FAIL == response.code) {
                     mBaseMVPImp.failed(response.msg);
                 }
             }
         });
    }

}
