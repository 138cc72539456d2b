/*
 * Starts a two-way callback call between the doctor's and the user's phones through the CCPRestSDK
 * REST client, and reports the result to a BaseMVPImp view. callPhone configures the SDK on a new
 * thread and places the call with the display number stored under pm_phone. It then calls success
 * or failed according to the returned status code.
 */
package com.dalberel.doctor.mvp.presenter;

import com.dalberel.doctor.R;
import com.dalberel.doctor.base.mvp.BaseMVPImp;
import com.dalberel.doctor.base.mvp.BaseMVPPresenter;
import com.dalberel.doctor.mvp.activity.PhoneConsultNextActivity;
import com.dalberel.doctor.utils.ConfigUtils;
import com.dalberel.doctor.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import sdk.CCPRestSDK;

/**
 * 呼叫电话
 */
public class PhoneConsultNextPresenter extends BaseMVPPresenter<PhoneConsultNextActivity> {
    private BaseMVPImp mBaseMVPImp;

    public PhoneConsultNextPresenter(BaseMVPImp baseMVPImp) {
        this.mBaseMVPImp = baseMVPImp;
    }

    /**
     * 回拨
     *
     * @param doctorPhoneNumber 医生手机号
     * @param userPhoneNumber   用户手机号
     */
    public void callPhone(final String doctorPhoneNumber, final String userPhoneNumber) {
        // callback returns its result map directly, so the whole exchange runs on a fresh thread;
        // success and failed are therefore invoked on that thread, not on the UI thread.
        new Thread() {
            public void run() {
                super.run();
                //初始化SDK
                CCPRestSDK mCCPRestSDK = new CCPRestSDK();
                //初始化服务器地址和端口
                mCCPRestSDK.init("app.cloopen.com", "8883");
                //设置应用Id
                mCCPRestSDK.setAppId("YOUR_APP_ID");
                //设置子账号
                String subAccountSid = "YOUR_SUB_ACCOUNT_SID";
                String subAccountToken = "YOUR_SUB_ACCOUNT_TOKEN";
                mCCPRestSDK.setSubAccount(subAccountSid, subAccountToken);
                //设置显示的电话
                String phone = ConfigUtils.get("pm_phone");
                // The stored pm_phone value fills both slots that follow the two parties' numbers.
                Map<String, Object> result = mCCPRestSDK.callback(doctorPhoneNumber, userPhoneNumber, phone, phone, "",
                        "", "", "", "", "",
                        "", "1", "", "");

                // Only statusCode "000000" counts as success; the entries of the data map are
                // printed to standard output before the view is told.
                if ("000000".equals(result.get("statusCode"))) {
                    //正常返回输出data包体信息（map）
                    HashMap<String, Object> data = (HashMap<String, Object>) result.get("data");
                    Set<String> keySet = data.keySet();
                    for (String key : keySet) {
                        Object object = data.get(key);
                        System.out.println(key + "===== " + object);
                    }
                    mBaseMVPImp.success(UIUtils.getString(R.string.toast_call_phone_success));
                } else {
                    //异常返回输出错误码和错误信息
                    System.out.println("错误码===" + result.get("statusCode") + " 错误信息= " + result.get("statusMsg"));
                    mBaseMVPImp.failed(  result.get("statusMsg").toString());
                }
            }
        }.start();
    }

}
