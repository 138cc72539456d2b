/*
 * Ends a text consultation by posting the doctor's summary and advice for an order, and reports
 * the outcome to a plain BaseMVPImp view through success or failed.
 */
package com.dalberel.doctor.mvp.presenter;

import com.dalberel.doctor.R;
import com.dalberel.doctor.base.callback.OneModelCallBack;
import com.dalberel.doctor.base.http.HttpStrings;
import com.dalberel.doctor.base.http.HttpUtils;
import com.dalberel.doctor.base.http.RequestCode;
import com.dalberel.doctor.base.mvp.BaseMVPImp;
import com.dalberel.doctor.base.mvp.BaseMVPPresenter;
import com.dalberel.doctor.entity.HttpResult;
import com.dalberel.doctor.mvp.activity.FinishConsultActivity;
import com.dalberel.doctor.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

public class FinishConsultPresenter extends BaseMVPPresenter<FinishConsultActivity> {

    /**
     * Typed as the base view interface, so only the generic success and failed callbacks are
     * available.
     */
    private BaseMVPImp mBaseMVPImp;

    public FinishConsultPresenter(BaseMVPImp baseMVPImp) {
        this.mBaseMVPImp = baseMVPImp;
    }

    /**
     * 图文结束会诊
     *
     * @param consultId      订单id
     * @param doctorId       医生id
     * @param finishSummary  总结
     * @param doctorPropose  医生建议
     */
    public void finishConsult(String consultId, String doctorId, String finishSummary, String doctorPropose) {
        //网络请求
        Map<String, String> map = new HashMap<>();
        map.put("consultId", consultId);
        map.put("doctorId", doctorId);
        // The form keys differ from the parameter names: finishSummary is sent as doctorDirect and
        // doctorPropose as doctorSuggest.
        map.put("doctorDirect", finishSummary);
        map.put("doctorSuggest", doctorPropose);

        // The reply is decoded as HttpResult, and only its code and msg are read.
        HttpUtils.post(HttpStrings.consultreply, map, new OneModelCallBack<HttpResult>() {
            @Override
            public Class<HttpResult> getModel() {
                return HttpResult.class;
            }

            @Override
            public void onResponse(HttpResult response) {
                // Unlike the other presenters, every code that is not SUCCESS, not just FAIL, is
                // sent to failed with the server message.
                if (response.code == RequestCode.SUCCESS) {
                    // On success the view gets a local resource string rather than the server's
                    // message.
                    mBaseMVPImp.success(UIUtils.getString(R.string.toast_success_finish));
                } else {
                    mBaseMVPImp.failed(response.msg);
                }
            }
        });
    }

}
