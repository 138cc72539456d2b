package com.dalberel.doctor.entity;

import com.google.gson.reflect.TypeToken;
import com.dalberel.doctor.base.http.RequestCode;
import com.dalberel.doctor.base.model.BaseOneModel;
import com.dalberel.doctor.utils.JsonUtils;

import java.lang.reflect.Type;
import java.util.List;

public class DoctorData extends BaseOneModel {
    public String obj;
    public String list;
    public List<SubsListEntity> objUserEntities;
    public String hasNextPage;

    @Override
    public Object json2Model(String jsonObject) {

        DoctorData txtPhoneData = new DoctorData();

        txtPhoneData.code = Integer.parseInt(JsonUtils.getFieldValue(jsonObject, "code"));

        txtPhoneData.msg = JsonUtils.getFieldValue(jsonObject, "msg");

        txtPhoneData.obj = JsonUtils.getFieldValue(jsonObject, "obj");

        // The paged list is read only when code is 0 and obj is present. Any failure inside is
        // swallowed, and fields not yet reached stay null.
        if (RequestCode.SUCCESS == txtPhoneData.code && null != txtPhoneData.obj) {
            try {
                txtPhoneData.list = JsonUtils.getFieldValue(txtPhoneData.obj, "list");
                txtPhoneData.hasNextPage = JsonUtils.getFieldValue(txtPhoneData.obj, "hasNextPage");

                Type type = new TypeToken<List<SubsListEntity>>() {
                }.getType();
                txtPhoneData.objUserEntities = JsonUtils.parseJsonToList(txtPhoneData.list, type);
            }catch (Exception e){

            }
        }
        return txtPhoneData;
    }

}
