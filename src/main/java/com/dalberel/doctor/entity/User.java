/*
 * Account profile fields as strings. HttpResult maps obj onto this with Gson, which pairs JSON
 * keys with these field names, so renaming a field stops it being filled.
 */
package com.dalberel.doctor.entity;

public class User {
    public String hostUrl;
    public String userId;
    public String userType;
    public String userPhoneNumber;
    public String userName;
    public String userSex;
    public String userBirth;
    public String userCardNo;
    public String userEmail;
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
}
