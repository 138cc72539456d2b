/*
 * Pairs a total balance string with the list of orders behind it.
 */
package com.dalberel.doctor.entity;

import java.util.List;

public class DoctorIncome {
    public String sumBalance;
    public List<OrdersEntity> orders;
}
