/*
 * Parses a paged server response whose obj holds a list and a hasNextPage flag into a new
 * DoctorData with code, msg and parsed SubsListEntity entries. It returns a fresh object rather
 * than filling this one.
 */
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

        DoctorData doctorData = new DoctorData();

        // parseInt throws NumberFormatException when the code text is not an integer, and nothing
        // here catches it.
        doctorData.code = Integer.parseInt(JsonUtils.getFieldValue(jsonObject, "code"));

        doctorData.msg = JsonUtils.getFieldValue(jsonObject, "msg");

        doctorData.obj = JsonUtils.getFieldValue(jsonObject, "obj");

        // The list is parsed only on a SUCCESS code with a non-null obj; an exception inside
        // leaves list, hasNextPage or objUserEntities null.
        if (RequestCode.SUCCESS == doctorData.code && null != doctorData.obj) {
            try {
                doctorData.list = JsonUtils.getFieldValue(doctorData.obj, "list");
                doctorData.hasNextPage = JsonUtils.getFieldValue(doctorData.obj, "hasNextPage");

                Type type = new TypeToken<List<SubsListEntity>>() {
                }.getType();
                doctorData.objUserEntities = JsonUtils.parseJsonToList(doctorData.list, type);
            }catch (Exception e){

            }
        }
        return doctorData;
    }

}
