/*
 * Tests the start-up work of MainActivity: its title and tabs, the switch to LoginActivity when
 * the token is missing or rejected, adding the clinic number stored as "pm_phone" to the phone
 * book unless a lookup finds it, and passing JPush custom messages on only while the screen is
 * resumed. The contact checks read the operations that the shadowed ContentResolver records, and
 * the push check reads ShadowLog entries under the tag "doctor".
 */
package com.dalberel.doctor;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.TextView;

import com.dalberel.doctor.mvp.activity.LoginActivity;
import com.dalberel.doctor.utils.ConfigUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeScreenTest extends AppTestCase {

    @Test
    public void showsTitleAndTabsAndOpensLoginWithoutToken() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Online clinic", ((TextView) main.findViewById(R.id.id_title)).getText().toString());
        List<String> tabs = texts(main.findViewById(R.id.tabs));
        assertEquals(List.of("Text", "Phone", "Bookings"), tabs);
        // Settings are cleared before each test, so no token is stored and the login screen is
        // started.
        startNext(LoginActivity.class);
    }

    @Test
    public void expiredTokenOpensLoginAndClinicNumberBecomesContact() throws Exception {
        ConfigUtils.put("XL-TOKEN", "expired");
        Robolectric.buildActivity(MainActivity.class).setup();
        // The clinic number arrives from the server asynchronously, so the test waits until it has
        // been saved.
        await(() -> "4008001234".equals(ConfigUtils.get("pm_phone")));
        // The login screen is started only after the server rejects the token, so the test waits
        // for that start.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        startNext(LoginActivity.class);
        List<ContentProviderOperation> ops = shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .getContentProviderOperations(ContactsContract.AUTHORITY);
        // The contact is added as one batch of three operations; index 2 is the phone row.
        assertEquals(3, ops.size());
        // The phone row takes its raw-contact id by back reference, so one fake insert result is
        // supplied (count 1) before its values can be read.
        ContentProviderResult[] inserted = {new ContentProviderResult(Uri.parse("content://x/1"))};
        assertEquals("4008001234", ops.get(2).resolveValueBackReferences(inserted, 1)
                .getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER));
    }

    @Test
    public void knownClinicNumberIsNotAddedAgain() {
        // The lookup for the clinic number returns one row with id "7", so the number counts as a
        // known contact.
        RoboCursor contact = new RoboCursor();
        contact.setColumnNames(List.of(ContactsContract.PhoneLookup._ID));
        contact.setResults(new Object[][]{{"7"}});
        // The URI is built without Uri.encode; for a string of digits encoding changes nothing, so
        // it matches the lookup URI the app queries.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(
                Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, "4008001234"), contact);
        Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> "4008001234".equals(ConfigUtils.get("pm_phone")));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .getContentProviderOperations(ContactsContract.AUTHORITY).isEmpty());
    }

    @Test
    public void customPushMessageReachesHomeScreenOnlyInFront() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Clearing the log here leaves only entries written after the message is delivered.
        ShadowLog.clear();
        JPushInterface.deliverCustomMessage(RuntimeEnvironment.getApplication(), "hi", "");
        await(() -> logged("message : hi\n"));
        // After pause, the second message must not reach the home screen's log.
        controller.pause();
        ShadowLog.clear();
        JPushInterface.deliverCustomMessage(RuntimeEnvironment.getApplication(), "later", "");
        // Runs the main looper once so any delivery already posted has been handled before the
        // absence is checked.
        await(() -> true);
        assertTrue(!logged("message : later\n"));
    }

    /**
     * Matches the whole message, including the trailing newline that the screen's log text
     * carries.
     */
    private static boolean logged(String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("doctor")) {
            if (item.msg.equals(msg)) {
                return true;
            }
        }
        return false;
    }
}
