package com.dalberel.doctor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalberel.doctor.utils.ConfigUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.DoctorApiServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the stand-in back-end (one per JVM, reset per test).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    public static final String DOCTOR_PHONE = "13800138000";
    private static DoctorApiServer server;

    protected static DoctorApiServer server() {
        if (server == null) {
            server = DoctorApiServer.start(Paths.get("stubs/server/data.json"), 0);
            System.setProperty("doctor.api.host", server.url());
        }
        return server;
    }

    /** Stops the back-end, so that requests fail as on a lost network. */
    protected static void offline() {
        server.stop();
    }

    /** Starts the back-end again on its port with its data, and signs in anew. */
    protected static void online() throws Exception {
        server = DoctorApiServer.start(Paths.get("stubs/server/data.json"),
                java.net.URI.create(System.getProperty("doctor.api.host")).getPort());
        signIn();
    }

    /**
     * Scrolls the list to its end while the network is lost, so its next page fails, then scrolls
     * back to the top and to the end again once the network is back.
     */
    protected static void loadMoreAcrossLostNetwork(RecyclerView list) throws Exception {
        int last = list.getAdapter().getItemCount() - 1;
        offline();
        list.scrollToPosition(last);
        settle();
        online();
        list.scrollToPosition(0);
        await(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.scrollToPosition(last);
    }

    @Before
    public void resetServerAndSettings() {
        server().reset();
        ConfigUtils.clear();
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("condition not reached in time", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until no request is in flight and its answer has been handled. */
    protected static void settle() {
        okhttp3.Dispatcher calls = OkHttpUtils.getOkHttpClient().dispatcher();
        await(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        await(() -> true);
    }

    /** Logs the doctor in on the server and stores what LoginPresenter stores. */
    protected static void signIn() throws Exception {
        OkHttpClient client = new OkHttpClient();
        String base = server().url();
        client.newCall(new Request.Builder().url(base + "/validCode/get/" + DOCTOR_PHONE).build()).execute().close();
        FormBody form = new FormBody.Builder().add("userPhoneNumber", DOCTOR_PHONE)
                .add("validCode", server().latestCode(DOCTOR_PHONE)).add("userType", "2").build();
        String body = client.newCall(new Request.Builder().url(base + "/user/login/").post(form).build())
                .execute().body().string();
        com.google.gson.JsonObject user = com.google.gson.JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("obj");
        ConfigUtils.put("XL-TOKEN", user.get("tokenKey").getAsString());
        ConfigUtils.put("userId", user.get("userId").getAsString());
        ConfigUtils.put("hostUrl", user.get("hostUrl").getAsString());
        ConfigUtils.put("url", user.get("url").getAsString());
        ConfigUtils.put("userName", user.get("userName").getAsString());
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The next activity the app started, built and shown as the system would. */
    @SuppressWarnings("unchecked")
    protected static <A extends Activity> A startNext(Class<A> type) throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        assertTrue("started " + intent.getComponent(), type.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Texts of every TextView below root, in layout order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        if (root instanceof TextView) {
            out.add(((TextView) root).getText().toString());
        } else if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(texts(group.getChildAt(i)));
            }
        }
        return out;
    }
}
