/*
 * Tests LoginActivity: the full SMS-code login started from the home screen, and the refusal of a
 * bad phone number, an empty code and a wrong code. The code that would arrive by SMS is read from
 * server().latestCode, and after login the test checks the token with the server, the values
 * stored in ConfigUtils and the chat client's user. The countdown on the code button is driven by
 * advancing the main looper's clock with tick().
 */
package com.dalberel.doctor;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalberel.doctor.mvp.activity.LoginActivity;
import com.dalberel.doctor.utils.ConfigUtils;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestCase {

    @Test
    public void doctorLogsInWithSmsCodeFromHomeScreen() throws Exception {
        // Logging the chat client out first makes the getCurrentUser check at the end reflect this
        // login only.
        EMClient.getInstance().logout(false, null);
        Robolectric.buildActivity(MainActivity.class).setup();
        LoginActivity login = startNext(LoginActivity.class);
        Button getCode = login.findViewById(R.id.btn_login_get_code);
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(DOCTOR_PHONE);
        // Asking for a code disables the button at once; the code is issued on the server
        // asynchronously.
        getCode.performClick();
        assertFalse(getCode.isEnabled());
        await(() -> server().latestCode(DOCTOR_PHONE) != null);

        // The countdown reads 59 after 1 s and 1 after 59 s, so the button comes back with its
        // label after 60 s.
        tick(1);
        assertEquals("59", getCode.getText().toString());
        tick(58);
        assertEquals("1", getCode.getText().toString());
        assertFalse(getCode.isEnabled());
        tick(1);
        assertTrue(getCode.isEnabled());
        assertEquals("Get code", getCode.getText().toString());

        ((EditText) login.findViewById(R.id.et_login_code)).setText(server().latestCode(DOCTOR_PHONE));
        login.findViewById(R.id.btn_login).performClick();
        // The login request is asynchronous; the screen finishes once it has succeeded.
        await(login::isFinishing);
        String token = ConfigUtils.get("XL-TOKEN");
        String auth = new OkHttpClient().newCall(new Request.Builder().url(server().url() + "/user/auth")
                .header("XL-TOKEN", token).build()).execute().body().string();
        // The server's /user/auth answers with code 0 for the stored token, proving it is a live
        // one.
        assertTrue(auth, auth.startsWith("{\"code\":0"));
        assertEquals("1001", ConfigUtils.get("userId"));
        String hostUrl = server().url() + "/files/";
        assertEquals(hostUrl, ConfigUtils.get("hostUrl"));
        assertEquals("img/doctor_avatar.png", ConfigUtils.get("url"));
        assertEquals("Li Wei", ConfigUtils.get("userName"));
        // headImag is hostUrl and url joined: the server URL plus "/files/img/doctor_avatar.png".
        assertEquals(hostUrl + "img/doctor_avatar.png", ConfigUtils.get("headImag"));
        assertEquals("doc1001", EMClient.getInstance().getCurrentUser());
    }

    @Test
    public void badPhoneEmptyOrWrongCodeAreRefused() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = login.findViewById(R.id.et_login_phone);
        EditText code = login.findViewById(R.id.et_login_code);
        Button getCode = login.findViewById(R.id.btn_login_get_code);
        View loginButton = login.findViewById(R.id.btn_login);
        View delete = login.findViewById(R.id.delete_number);
        String phoneErr = login.getString(R.string.toast_phone_err);
        // The clear button stays hidden while the phone field is empty.
        assertEquals(View.GONE, delete.getVisibility());

        phone.setText("12800138000");
        assertEquals(View.VISIBLE, delete.getVisibility());
        getCode.performClick();
        // This number is refused before any request and the button stays enabled, so no countdown
        // starts.
        assertEquals(phoneErr, lastToast());
        assertTrue(getCode.isEnabled());
        // Resetting toasts makes the next check prove that the login button raised the phone error
        // itself.
        ShadowToast.reset();
        code.setText("123456");
        loginButton.performClick();
        assertEquals(phoneErr, lastToast());

        delete.performClick();
        assertEquals("", phone.getText().toString());
        assertEquals(View.GONE, delete.getVisibility());

        // spaces around a valid number are trimmed
        phone.setText(" " + DOCTOR_PHONE + " ");
        code.setText("");
        loginButton.performClick();
        // With a valid number, an empty code gives the code error.
        assertEquals(login.getString(R.string.toast_code_err), lastToast());
        getCode.performClick();
        await(() -> server().latestCode(DOCTOR_PHONE) != null);
        // The code is sent for the trimmed valid number only; the refused number never got one.
        assertNull(server().latestCode("12800138000"));

        // Adding one modulo 1,000,000 and padding to six digits always gives a different code,
        // e.g. 999999 becomes "000000".
        int sent = Integer.parseInt(server().latestCode(DOCTOR_PHONE));
        code.setText(String.format("%06d", (sent + 1) % 1000000));
        loginButton.performClick();
        await(() -> "wrong verification code".equals(lastToast()));
        // A refused login stores no token and leaves the screen open.
        assertEquals("", ConfigUtils.get("XL-TOKEN"));
        assertFalse(login.isFinishing());
    }

    /**
     * idleFor moves the main looper's clock forward and runs each task that falls due within that
     * time.
     */
    private static void tick(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
