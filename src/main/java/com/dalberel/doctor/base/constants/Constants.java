/*
 * Shared string keys, order status values, timing values and path prefixes used across the app.
 */
package com.dalberel.doctor.base.constants;

public final class Constants {

    public static final String headImag = "headImag";
    public static final String userId = "userId";
    public static final String userName = "userName";
    public static final String XL_TOKEN = "XL-TOKEN";
    public static final String doc_title = "doc_title";
    public static final String doc_hospital = "doc_hospital";
    public static final String departId = "departId";
    /**
     * Order status values are strings, so compare them with equals rather than ==.
     */
    public static final String newOrder = "0";
    public static final String orderAccept = "20";
    public static final String orderRefuse = "21";
    /**
     * One second, in milliseconds.
     */
    public static final long delayMillis = 1000;
    public static final String serviceId = "20000";
    public static final String one = "1";
    public static final String three = "3";
    /**
     * Same value as three.
     */
    public static final String OrderAccomplish = "3";

    /**
     * Not final, so any code can change this shared value at runtime.
     */
    public static  int getCodeTime = 60;
    public static final String pm_phone = "pm_phone";
    public static final String file = "file://";
    public static final String url = "url";
    public static final String hostUrl = "hostUrl";
    public static final String wxUrl = "wxUrl";
    public static final String sdcard = "/sdcard/DCIM/ljhy/";

}
