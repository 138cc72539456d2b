/*
 * Common response shape: a status code, a message, and subclass-defined JSON parsing.
 */
package com.dalberel.doctor.base.model;

public abstract class BaseOneModel<T> {
    public int code;
    public String msg;
    public abstract T json2Model(String json);
}
