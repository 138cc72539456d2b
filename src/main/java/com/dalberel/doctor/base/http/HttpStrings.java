package com.dalberel.doctor.base.http;

public final class HttpStrings {

    /**
     * Every endpoint below is this host followed by its path. The system property
     * doctor.api.host points the app at another server.
     */
    private static final String host=System.getProperty("doctor.api.host", "https://doctor-api.example");

    /**
     * Plain concatenation with no separator added, so every path must start with a slash.
     */
    private static String getUrl(String string){
        return String.format("%s%s",host,string);
    }

    /**
     * Some paths end in a slash and some do not; each is sent exactly as written.
     */
    public static final String LOGOUT = getUrl("/user/logout/");

    /** 问诊列表*/
    public static final String consultation = getUrl("/consultation/list");

    /** 购买接口*/
    public static final String myorders = getUrl("/subscribeOrders");

    /** 回复接口**/
    public static final String consultreply = getUrl("/consultreply/add");


    /** 医生信息接口（第一个）**/
    public static final String doctorShow = getUrl("/doctor/show/");

    /** 用户登录接口 **/
    public static final String login = getUrl("/user/login/");

    /** 完善资料**/
    public static final String USER = getUrl("/user/auth");

    /** 拨打电话**/
    public static final String GetPHONE = getUrl("/common/get/");
    /**接单*/
    public static final String orderAccept = getUrl("/subscribe/orderAccept/");

    public static final String subscribe = getUrl("/subscribe/submit/");

    public static final String balance = getUrl("/subscribe/balance/");

    public static final String listFree = getUrl("/doctor/listFree");

    /**  设定免费服务**/
    public static final String free = getUrl("/doctor/free/");

    /** 获取验证码**/
    public static final String validCode = getUrl("/validCode/get/");
    
    /** 获取完善资料**/ 
    public static final String GETPERFECT = getUrl("/user/perfect");

}
