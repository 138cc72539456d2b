/*
 * Static helpers for login state and the device phone book: a check on the stored token, a lookup
 * of a contact id by phone number, and a batch insert that creates a contact. The two contact
 * methods both go through the ContentResolver of the context that UIUtils returns, and neither
 * lets a failure escape: the lookup falls back to "" and the insert logs its exception.
 */
package com.dalberel.doctor.utils;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.dalberel.doctor.base.constants.Constants;

import java.util.ArrayList;

public class ValidationUtils {

    /** True when no token is stored, so the user has to log in. */
    public static boolean isToken() {
        // Reads the value stored under Constants.XL_TOKEN; a missing or empty value gives true.
        return TextUtils.isEmpty(ConfigUtils.get(Constants.XL_TOKEN));
    }

    /** The id of the phone-book contact with that number, or "". */
    public static String getContactId(String phone) {
        // A null or empty number returns "" without querying, so callers get one value for "no
        // contact".
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        ContentResolver resolver = UIUtils.getContext().getContentResolver();
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone));
        // PhoneLookup matches the encoded number against stored numbers; only the _ID column is
        // asked for, so column 0 below is that id.
        Cursor cursor = resolver.query(uri, new String[]{ContactsContract.PhoneLookup._ID}, null, null, null);
        if (cursor == null) {
            return "";
        }
        try {
            // With several matches only the first row's id is returned; no rows gives "".
            return cursor.moveToFirst() ? cursor.getString(0) : "";
        } finally {
            // The finally block closes the cursor on every path, including when getString throws.
            cursor.close();
        }
    }

    /** Adds a contact with that name and work phone; the third value is not stored. */
    public static void insertPhone(String name, String phone, String email) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // This raw-contact insert must stay at index 0, because both data rows below take its new
        // id through withValueBackReference(..., 0).
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name)
                .build());
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phone)
                .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK)
                .build());
        try {
            // applyBatch runs the three inserts as one batch; any exception is logged and
            // swallowed, so callers cannot tell whether the contact was added.
            UIUtils.getContext().getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
        } catch (Exception e) {
            LogUtils.e("insertPhone: " + e);
        }
    }
}
