/*
 * Carries a user id, free-time text and service id, all three given at construction.
 */
package com.dalberel.doctor.entity;

public class DoctorTimeBean {
    public int userId;
    public String freeTime;
    public String serviceId;
    public DoctorTimeBean(int userId, String freeTime, String serviceId) {
        this.userId = userId;
        this.freeTime = freeTime;
        this.serviceId = serviceId;
    }
}
