/*
 * One subscribed item inside an order, listed in OrdersEntity.userSubscribeExts, with prices kept
 * as strings.
 */
package com.dalberel.doctor.entity;

public class UserSubscribeExtsEntity {
    public String subsBatchId;
    public String createTime;
    public String subsOriginalPrice;
    public String subsElementId;
    public String subsElementTitle;
    public String subsPresentPrice;
}
