/*
 * Backs the personal centre for a MineImp view: logging out, loading the doctor's profile and
 * uploading a head image. Each call reads the userId stored at login. Logout and the profile
 * request append it to the URL path, while the upload sends it as a form field beside the file.
 * Logout, and an upload reply with the DISABLEDOUT code, both clear the stored XL-TOKEN.
 */
package com.dalberel.doctor.mvp.presenter;

import com.dalberel.doctor.base.callback.OneModelCallBack;
import com.dalberel.doctor.base.http.HttpStrings;
import com.dalberel.doctor.base.http.HttpUtils;
import com.dalberel.doctor.base.http.RequestCode;
import com.dalberel.doctor.base.mvp.BaseMVPPresenter;
import com.dalberel.doctor.entity.HttpResult;
import com.dalberel.doctor.mvp.activity.MineActivity;
import com.dalberel.doctor.mvp.imp.MineImp;
import com.dalberel.doctor.utils.ConfigUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 个人中心
 */
public class MinePresenter extends BaseMVPPresenter<MineActivity> {
    private MineImp mBaseMVPImp;
    public MinePresenter( MineImp baseMVPImp) {
        this.mBaseMVPImp=baseMVPImp;
    }

    public void loginExit(){

        String userId = ConfigUtils.get("userId");
        // Any reply, whatever its code, reports success with the server message and then removes
        // the token; getModel and onResponse are the only handlers given here.
        HttpUtils.get(HttpStrings.LOGOUT + userId, null, new OneModelCallBack<HttpResult>() {
            @Override
            public void onResponse(HttpResult response) {
                mBaseMVPImp.success(response.msg);
                ConfigUtils.remove("XL-TOKEN");
            }

            @Override
            public Class<HttpResult> getModel() {
                return HttpResult.class;
            }
        });
    }
    /**
     * 个人中心
     */
    public void getDoctorUser() {
        String userId = ConfigUtils.get("userId");
        HttpUtils.get(HttpStrings.doctorShow + userId, null, new OneModelCallBack<HttpResult>() {
            @Override
            public Class<HttpResult> getModel() {
                return HttpResult.class;
            }

            @Override
            public void onResponse(HttpResult response) {
                if (response.code == RequestCode.SUCCESS) {
                    mBaseMVPImp.getDoctorUser(response.doctorUser);
                } else if (RequestCode.FAIL == response.code) {
                    mBaseMVPImp.failed(response.msg);
                }
            }
            @Override
            public void onError(Call call, Exception e) {
                // The base error handling runs first, then the view gets failed with an empty
                // message.
                super.onError(call, e);
                mBaseMVPImp.failed("");

            }
        });
    }

    /*
    * 上传图片
    * */
    public void setImageUrl(String photoPath) {
        String userId = ConfigUtils.get("userId");
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        HttpUtils.postFile(HttpStrings.GETPERFECT, photoPath, map, new OneModelCallBack<HttpResult>() {
            @Override
            public Class<HttpResult> getModel() {
                return HttpResult.class;
            }
            @Override
            public void onResponse(HttpResult response) {
                if (response.code == RequestCode.SUCCESS) {
                    // The view receives only the relative path, while the stored headImag puts the
                    // hostUrl saved at login in front of it, the same way LoginPresenter builds
                    // it.
                    mBaseMVPImp.imgHead(response.user.url);
                    ConfigUtils.put("headImag", ConfigUtils.get("hostUrl") + response.user.url);
                } else  if (RequestCode.FAIL == response.code) {
                    mBaseMVPImp.failed(response.msg);
                } else if (RequestCode.DISABLEDOUT == response.code) {
                    ConfigUtils.remove("XL-TOKEN");
                }
            }
        });
    }

}
