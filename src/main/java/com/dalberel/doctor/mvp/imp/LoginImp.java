package com.dalberel.doctor.mvp.imp;

import com.dalberel.doctor.base.mvp.BaseMVPImp;

/**
 * 用户登录接口
 */
public interface LoginImp extends BaseMVPImp {

    /**
     * 获取验证码成功
     * @param msg
     */
    public void successCode(String msg);

    /**
     * 获取验证码请求失败
     * @param msg
     */
    public void failedCode(String msg);

    /**
     * 登录请求出错
     */
    public void onErr();

    /**
     * LoginPresenter does not call this method.
     */
    public void LoginGetCode();
}
