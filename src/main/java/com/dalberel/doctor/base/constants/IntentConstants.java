/*
 * String keys, each equal to its field name; implementing the interface inherits them unqualified.
 */
package com.dalberel.doctor.base.constants;

public interface IntentConstants {

    String userId = "userId";
    String consultStatus = "consultStatus";
    String SubsListEntity = "SubsListEntity";
    String listEntity = "listEntity";
    String urls = "urls";
    String is_exit = "is_exit";

}
