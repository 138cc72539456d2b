/*
 * Handles phone-number login with a verification code for a LoginImp view. getCode asks the server
 * to send a code, and loginAccount then posts the phone number and code. On success it stores the
 * session values that the other presenters read through ConfigUtils, notifies the view, and logs
 * into the Hyphenate chat service with the chat account from the reply. Chat login starts after
 * the view is told of success, and its outcome is only logged.
 */
package com.dalberel.doctor.mvp.presenter;

import android.util.Log;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.dalberel.doctor.base.callback.OneModelCallBack;
import com.dalberel.doctor.base.http.HttpStrings;
import com.dalberel.doctor.base.http.HttpUtils;
import com.dalberel.doctor.base.http.RequestCode;
import com.dalberel.doctor.base.mvp.BaseMVPPresenter;
import com.dalberel.doctor.entity.HttpResult;
import com.dalberel.doctor.entity.User;
import com.dalberel.doctor.mvp.activity.LoginActivity;
import com.dalberel.doctor.mvp.imp.LoginImp;
import com.dalberel.doctor.utils.ConfigUtils;
import com.dalberel.doctor.utils.LogUtils;
import com.dalberel.doctor.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class LoginPresenter extends BaseMVPPresenter<LoginActivity> {
    private LoginImp mBaseMVPImp;

    public LoginPresenter(LoginImp baseMVPImp) {
        this.mBaseMVPImp = baseMVPImp;
    }

    /**
     * 登录账号
     *
     * @param phoneNumber
     * @param codeNumber
     */
    public void loginAccount(String phoneNumber, String codeNumber) {
        //网络请求
        Map<String, String> map = new HashMap<>();
        map.put("userPhoneNumber", phoneNumber);
        map.put("validCode", codeNumber);
        // userType is always sent as the fixed value "2".
        map.put("userType", "2");
        LogUtils.i(phoneNumber);

        HttpUtils.post(HttpStrings.login, map, new OneModelCallBack<HttpResult>() {
            @Override
            public Class<HttpResult> getModel() {
                return HttpResult.class;
            }

            @Override
            public void onResponse(HttpResult httpResult) {
                // Session values are written before success is called, so the view can read userId
                // or the token as soon as it is notified.
                if (httpResult.code == RequestCode.SUCCESS) {
                    //用户登录成功，将Token,用户Id，头像的地址，用户名称，部门分类存储起来
                    ConfigUtils.put("XL-TOKEN",httpResult.user.tokenKey);
                    ConfigUtils.put("userId",httpResult.user.userId);
                    ConfigUtils.put("hostUrl",httpResult.user.hostUrl);
                    ConfigUtils.put("url",httpResult.user.url);
                    ConfigUtils.put("userName",httpResult.user.userName);
                    ConfigUtils.put("departId",httpResult.user.departId);
                    // The host and path are joined as plain text with no separator added: hostUrl
                    // "h/" and url "a.png" give "h/a.png".
                    ConfigUtils.put("headImag",httpResult.user.hostUrl + httpResult.user.url);
                    mBaseMVPImp.success(httpResult.msg);
                    loginHuanXin( httpResult.user);
                } else if (RequestCode.FAIL == httpResult.code) {
                    mBaseMVPImp.failed(httpResult.msg);
                }
            }

            // Transport errors go to onErr instead of failed, which keeps them apart from a code
            // the server rejected.
            @Override
            public void onError(Call call, Exception e) {
                mBaseMVPImp.onErr();
            }

        });
    }

    /**
     * Uses the yunAccount and yunPassword from the login reply; on success the loading of groups
     * and conversations is posted to the UIUtils handler instead of running inside the SDK
     * callback.
     */
    private void loginHuanXin( User user){
        EMClient.getInstance().login(user.yunAccount, user.yunPassword,
                new EMCallBack() {//回调
                    @Override
                    public void onSuccess() {
                        UIUtils.getHandler().post(new Runnable() {
                            public void run() {
                                EMClient.getInstance().groupManager().loadAllGroups();
                                EMClient.getInstance().chatManager().loadAllConversations();
                                Log.d("====", "登录聊天服务器成功！");
                            }
                        });
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                    }

                    @Override
                    public void onError(int code, final String message) {
                        Log.d("===", "登录聊天服务器失败！");
                    }
                });
    }

    /**
     * 获取验证码
     * @param phoneNumber 手机号
     */
    public void getCode(String phoneNumber) {

        // The phone number is appended straight to the code URL with no query map; any code other
        // than SUCCESS is reported through failedCode, and no onError override is given here.
        HttpUtils.get(HttpStrings.validCode+phoneNumber, null, new OneModelCallBack<HttpResult>() {
            @Override
            public Class<HttpResult> getModel() {
                return HttpResult.class;
            }

            @Override
            public void onResponse(HttpResult response) {
                if (response.code == RequestCode.SUCCESS) {
                    mBaseMVPImp.successCode(response.msg);
                } else {
                    mBaseMVPImp.failedCode(response.msg);
                }
            }
        });
    }

}
