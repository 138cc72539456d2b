/*
 * Starts a call to the given number straight away by building a tel: URI and launching
 * ACTION_CALL, which needs the CALL_PHONE permission or startActivity throws a SecurityException.
 */
package com.dalberel.doctor.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class IntentCall {

    /** Calls that number at once (CALL_PHONE). */
    public static void callPhoneService(Activity activity, String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        activity.startActivity(intent);
    }
}
