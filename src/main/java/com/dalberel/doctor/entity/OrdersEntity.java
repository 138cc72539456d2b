/*
 * One wallet order as parsed into HttpResult.ordersEntitys. Price, benefit and status values are
 * kept as strings, and the order holds a nested list of subscribed items. Unlike SubsListEntity,
 * it is not Parcelable.
 */
package com.dalberel.doctor.entity;

import java.util.List;

public class OrdersEntity {
    public String subsOrderTime;
    public String subsFinalPrice;
    public String subsElementTitle;
    public String subsBenefitSum;
    public String subsBatchId;
    public String doctorId;
    public String subsPersionPhone;
    public String subsNeedAdvice;
    public String createTime;
    public String subsPersionBirth;
    public String subsPaymentStatus;
    public String subsEffectTime;
    public String subsPaymentType;
    public String subsStatus;
    public String subsPersonName;
    public String subsHomeAddr;
    public String judgeStatus;
    public String subsBenefitType;
    public String subsExpireTime;
    public String userId;
    /**
     * Each entry is one subscribed item within this order.
     */
    public List<UserSubscribeExtsEntity> userSubscribeExts;
}
