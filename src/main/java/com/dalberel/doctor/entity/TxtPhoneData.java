/*
 * Parses a response into a new TxtPhoneData. On success, Gson maps obj into an ObjEntity; on a
 * FAIL code, the server's msg is shown as a toast.
 */
package com.dalberel.doctor.entity;

import com.google.gson.Gson;
import com.dalberel.doctor.base.http.RequestCode;
import com.dalberel.doctor.base.model.BaseOneModel;
import com.dalberel.doctor.utils.JsonUtils;
import com.dalberel.doctor.utils.UIUtils;

public class TxtPhoneData extends BaseOneModel {
    public String obj;
    public ObjEntity objEntity;

    @Override
    public Object json2Model(String jsonObject) {
        TxtPhoneData txtPhoneData = new TxtPhoneData();
        txtPhoneData.code = Integer.parseInt(JsonUtils.getFieldValue(jsonObject, "code"));
        txtPhoneData.msg = JsonUtils.getFieldValue(jsonObject, "msg");
        txtPhoneData.obj = JsonUtils.getFieldValue(jsonObject, "obj");
        // Codes that are neither SUCCESS nor FAIL produce no toast and no objEntity. A Gson
        // failure on success also leaves objEntity null.
        if (RequestCode.SUCCESS == txtPhoneData.code && null != txtPhoneData.obj) {
            try {
                Gson gson = new Gson();
                txtPhoneData.objEntity = gson.fromJson(txtPhoneData.obj, ObjEntity.class);
            } catch (Exception e) {

            }
        } else {
            if (RequestCode.FAIL == txtPhoneData.code){
                UIUtils.showToast(txtPhoneData.msg);
            }

        }
        return txtPhoneData;
    }
}
