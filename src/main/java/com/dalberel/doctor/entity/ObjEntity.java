package com.dalberel.doctor.entity;

import java.util.List;

/**
 * Gson target of TxtPhoneData.obj: one page of consultations.
 */
public class ObjEntity {
    public List<ListEntity> list;
    public boolean hasNextPage;
}
