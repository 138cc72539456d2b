/*
 * Doctor profile as string fields. HttpResult fills one from its obj with Gson, which by default
 * matches JSON keys to these exact field names, so the doc_ names must match the keys the server
 * sends.
 */
package com.dalberel.doctor.entity;

public class DoctorUser {
    public String hostUrl;
    public String userId;
    public String userType;
    public String userPhoneNumber;
    public String userName;
    public String userSex;
    public String userBirth;
    public String userCardNo;
    public String userEmail;
    public String wxUrl;
    public String yunAccount;
    public String yunPassword;
    public String url;
    public String installationId;
    public String userPwd;
    public String userStatus;
    public String userAddr;
    public String tokenKey;
    public String createDate;
    public String departId;
    public String doc_hospital;
    public String doc_feats;
    public String doc_introduction;
    public String doc_star;
    public String doc_title;
}
