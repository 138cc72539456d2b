/*
 * Turns one server response into a new HttpResult by trying each known shape of its obj in turn:
 * user profile, doctor profile, wallet orders, update time and free-time list. Each attempt sits
 * in its own try block, so one that fails leaves its fields null without stopping the rest.
 * Callers then read whichever fields fit the request they made.
 */
package com.dalberel.doctor.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalberel.doctor.base.model.BaseOneModel;
import com.dalberel.doctor.utils.JsonUtils;

import java.lang.reflect.Type;
import java.util.List;

public class HttpResult extends BaseOneModel {
    public String obj;
    //解析用户信息
    public User user;
    //解析医生信息
    public DoctorUser doctorUser;
    public String status;
    public String orders;
    public List<OrdersEntity> ordersEntitys;
    public String list;
    public String hasNextPage;
    public String sumBalance;
    //医生时间
    public List<DoctorTimeData> doctorTimeDatas;
    public String updateTime;

    @Override
    public HttpResult json2Model(String jsonObject) {
        HttpResult requestData = new HttpResult();
        // A code that is not an integer string makes parseInt throw before any other parsing, and
        // nothing here catches it.
        requestData.code = Integer.parseInt(JsonUtils.getFieldValue(jsonObject, "code"));
        requestData.msg = JsonUtils.getFieldValue(jsonObject, "msg");
        requestData.obj = JsonUtils.getFieldValue(jsonObject, "obj");
        requestData.status = JsonUtils.getFieldValue(requestData.obj, "status");
        //解析为user
        try {
            Gson gson = new Gson();
            // The same obj is mapped onto both User and DoctorUser; Gson fills only the fields
            // whose names match keys in obj.
            requestData.user = gson.fromJson(requestData.obj, User.class);
        } catch (Exception e) {
        }
        //解析为docUser
        try {
            Gson gsonDoc = new Gson();
            requestData.doctorUser = gsonDoc.fromJson(requestData.obj, DoctorUser.class);
        } catch (Exception e) {
        }
        //解析钱包-收益
        try {
            requestData.orders = JsonUtils.getFieldValue(requestData.obj, "orders");
            requestData.sumBalance = JsonUtils.getFieldValue(requestData.obj, "sumBalance");
            // hasNextPage and list are read from orders, not from obj, because the wallet payload
            // nests its paged order list one level down.
            requestData.hasNextPage = JsonUtils.getFieldValue(requestData.orders, "hasNextPage");
            requestData.list = JsonUtils.getFieldValue(requestData.orders, "list");
            Type type = new TypeToken<List<OrdersEntity>>() {
            }.getType();
            requestData.ordersEntitys = JsonUtils.parseJsonToList(requestData.list, type);
        } catch (Exception e) {

        }
        try {
            requestData.updateTime = JsonUtils.getFieldValue(requestData.obj, "updateTime");
        } catch (Exception e) {

        }
        //解析空闲时间
        try {
            Type type = new TypeToken<List<DoctorTimeData>>() {
            }.getType();
            // Here obj itself, not a field inside it, is parsed as the list of free-time entries.
            requestData.doctorTimeDatas = JsonUtils.parseJsonToList(requestData.obj, type);
        } catch (Exception e) {

        }

        return requestData;
    }
}
