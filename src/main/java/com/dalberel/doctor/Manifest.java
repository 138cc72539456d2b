/*
 * Declares one custom permission name as a string constant under a nested permission class.
 */
package com.dalberel.doctor;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.dalberel.doctor.permission.JPUSH_MESSAGE";
    }
}
