/*
 * Success and failure callbacks, each handed a JSON string.
 */
package com.dalberel.doctor.base.mvp;

public interface BaseMVPImp {
    void success(String json);
    void failed(String json);
}
