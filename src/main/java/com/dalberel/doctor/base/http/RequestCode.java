/*
 * Integer result codes, with SUCCESS at 0 and FAIL at 99.
 */
package com.dalberel.doctor.base.http;

public class RequestCode {
    public static final int SUCCESS = 0;
    public static final int DISABLEDOUT = 1;
    public static final int NOTFOUND = 2;
    public static final int NOTFOUNDCODE = 3;
    public static final int FAIL = 99;

}
