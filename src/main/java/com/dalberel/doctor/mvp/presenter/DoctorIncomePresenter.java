/*
 * Loads one page of the doctor's income records for a DoctorIncomeImp view. getDoctorIncome sends
 * a GET with the stored userId, the requested page and a page size of ten. It then passes a
 * SUCCESS reply whole to successDoctorIncome and a FAIL reply's message to failed.
 */
package com.dalberel.doctor.mvp.presenter;

import com.dalberel.doctor.R;
import com.dalberel.doctor.base.callback.OneModelCallBack;
import com.dalberel.doctor.base.http.HttpStrings;
import com.dalberel.doctor.base.http.HttpUtils;
import com.dalberel.doctor.base.http.RequestCode;
import com.dalberel.doctor.base.mvp.BaseMVPPresenter;
import com.dalberel.doctor.entity.HttpResult;
import com.dalberel.doctor.mvp.activity.DoctorIncomeActivity;
import com.dalberel.doctor.mvp.imp.DoctorIncomeImp;
import com.dalberel.doctor.utils.ConfigUtils;
import com.dalberel.doctor.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 获取医生收入
 */
public class DoctorIncomePresenter extends BaseMVPPresenter<DoctorIncomeActivity> {
    private DoctorIncomeImp mDoctorIncomeImp;
    public DoctorIncomePresenter(DoctorIncomeImp doctorIncomeImp) {
        this.mDoctorIncomeImp = doctorIncomeImp;
    }
    /**
     * pageNo is passed through as text, so the caller chooses the numbering; because pageSize is
     * fixed at 10, each step to the next page asks for the following ten records.
     */
    public void getDoctorIncome( String pageNo) {
            Map<String, String> map = new HashMap<>();
            String userId = ConfigUtils.get("userId");
            map.put("userId", userId);
            map.put("pageNo", pageNo);
            map.put("pageSize", "10");

        HttpUtils.get(HttpStrings.balance, map, new OneModelCallBack<HttpResult>() {
            @Override
            public Class<HttpResult> getModel() {
                return HttpResult.class;
            }

            @Override
            public void onResponse(HttpResult response) {
                if (response.code == RequestCode.SUCCESS) {
                    mDoctorIncomeImp.successDoctorIncome(response);
                } else if (RequestCode.FAIL == response.code) {
                    mDoctorIncomeImp.failed(response.msg);
                }

            }

            // Transport errors reach the view as failed, with the base handling's message.
            @Override
            public void onError(Call call, Exception e) {
                // This replaces the base onError handling rather than extending it, because
                // super.onError is not called here, unlike in MinePresenter.
                mDoctorIncomeImp.failed(UIUtils.getString(R.string.Request_data));
            }
        });
    }

}
