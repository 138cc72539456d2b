/*
 * String record of one free-time entry, listed in HttpResult.doctorTimeDatas.
 */
package com.dalberel.doctor.entity;

public class DoctorTimeData {
    public String userId;
    public String serviceId;
    public String freeTime;
    public String createTime;
    public String updateTime;
    public String remark;
}
