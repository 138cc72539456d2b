/*
 * Robolectric tests of the Bookings tab and DoctorDetailsActivity against the DoctorApiServer,
 * each signing in first. Every test checks the screen and then, through booking(), the record the
 * server now returns. open() builds the home screen, taps a row and takes the details activity
 * that this starts, so the row positions used here must line up with the batch ids checked (0 with
 * SB3001, 1 with SB3002, 3 with SB3004). In these confirmation dialogs BUTTON_NEGATIVE carries out
 * the action and BUTTON_POSITIVE leaves the booking unchanged.
 */
package com.dalberel.doctor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalberel.doctor.base.view.WheelView;
import com.dalberel.doctor.mvp.activity.DoctorDetailsActivity;
import com.dalberel.doctor.utils.ConfigUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BookingTest extends AppTestCase {

    @Test
    public void listShowsStatusesLoadsSecondPageAfterLostNetworkAndToastsRefusalOnce() throws Exception {
        // Signing in before the home screen is built gives it a token, so the Bookings list loads
        // instead of the login screen opening.
        signIn();
        XRecyclerView list = bookings(Robolectric.buildActivity(MainActivity.class).setup().get());
        // The first page holds 10 rows; the retried second page below brings the total to 13, so
        // it adds 3.
        assertEquals(10, list.getAdapter().getItemCount());
        // Row texts in layout order: patient name, note, yesterday's date as MM-dd with the time,
        // then the status.
        assertEquals(List.of("Zhang Min", "Please bring a blood pressure monitor.", day(-1, "MM-dd") + " 08:15", "New"),
                texts(row(list, 0)));
        // Each status has its own text and colour; Cancelled and Done share text_gray6.
        assertStatus(row(list, 0), "New", R.color.status_new_order);
        assertStatus(row(list, 2), "Accepted", R.color.theme_color);
        assertStatus(row(list, 4), "Cancelled", R.color.text_gray6);
        assertStatus(row(list, 7), "Done", R.color.text_gray6);
        // The first request for the next page fails while the server is stopped; the second scroll
        // to the end, made after the server is back, fetches it again.
        loadMoreAcrossLostNetwork(list);
        // 10 rows from the first page plus 3 from the second gives 13.
        await(() -> list.getAdapter().getItemCount() == 13);
        // Brings the first row back into view before the pull-down gesture.
        row(list, 0);
        // Toasts are counted from this baseline so that earlier toasts do not affect the checks
        // below.
        int shown = ShadowToast.shownToastCount();
        // The token still belongs to doctor 1001, so asking as 1002 makes the server refuse, as
        // the toast text shows.
        ConfigUtils.put("userId", "1002");
        pullDown(list);
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertEquals("the request is for doctor 1002, not for the logged-in doctor 1001", lastToast());
        // A second refused refresh must not toast again, and the rows already shown stay in place
        // (still 13).
        pullDown(list);
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertEquals(13, list.getAdapter().getItemCount());
    }

    @Test
    public void acceptsNewBookingAtChosenTime() throws Exception {
        // Row 0 is the new booking SB3001.
        DoctorDetailsActivity d = open(0);
        // The birth date is formatted with the JVM's default time zone, just as the screen formats
        // it, so the expected text matches in any zone; the last two texts are the time label and
        // its 9:00 default.
        assertEquals(List.of("Home visit", "200 yuan", day(2, "yyyy-MM-dd"), "12 Binhai Road, Flat 3B", "Zhang Min",
                "13912345601", new SimpleDateFormat("yyyy-MM-dd").format(new Date(479404800000L)),
                "Please bring a blood pressure monitor.", "Select time", "9:00"),
                texts((View) d.findViewById(R.id.tv_doctor_clause).getParent()));
        // The time picker opens as a PopupWindow, so it is found through the application shadow,
        // not the activity's views.
        d.findViewById(R.id.ll_doctor_details_select_time).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((WheelView) popup.getContentView().findViewById(R.id.wv_select_time)).setValue(3);
        popup.getContentView().findViewById(R.id.tv_affirm).performClick();
        assertFalse(popup.isShowing());
        assertEquals("9:30", text(d, R.id.tv_doctor_user_time));
        // Accepting sends a request, so settle() waits for its answer before the screen is
        // checked.
        d.findViewById(R.id.btn_doctor_details).performClick();
        settle();
        assertEquals(View.VISIBLE, d.findViewById(R.id.iv_doctor_status).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.btn_doctor_refuse).getVisibility());
        assertEquals("Finish service", text(d, R.id.btn_doctor_details));
        assertEquals(day(2, "yyyy-MM-dd") + " 9:30", text(d, R.id.tv_doctor_time));
        // The accepted booking lies two days ahead, so Finish service stays disabled;
        // finishesAcceptedBookingWhoseTimeHasPassed shows it enabled for a past booking.
        assertFalse(d.findViewById(R.id.btn_doctor_details).isEnabled());
        JsonObject saved = booking("SB3001");
        // The server stores the accepted status as "20" and the chosen time with slashes in the
        // date.
        assertEquals("20", saved.get("subsStatus").getAsString());
        assertEquals(day(2, "yyyy/MM/dd") + " 9:30", saved.get("updateTime").getAsString());
    }

    @Test
    public void refusesNewBookingOnlyWhenConfirmed() throws Exception {
        DoctorDetailsActivity d = open(1);
        d.findViewById(R.id.btn_doctor_refuse).performClick();
        assertEquals("Cancel this booking?", shadowOf(dialog()).getMessage());
        // The positive button dismisses the dialog, leaving the stored status at "0".
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("0", booking("SB3002").get("subsStatus").getAsString());
        d.findViewById(R.id.btn_doctor_refuse).performClick();
        // The negative button confirms the refusal: the bottom buttons go, the status icon shows,
        // and the server stores "21".
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(View.GONE, d.findViewById(R.id.ll_bottom).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.iv_doctor_status).getVisibility());
        assertEquals("21", booking("SB3002").get("subsStatus").getAsString());
    }

    @Test
    public void finishesAcceptedBookingWhoseTimeHasPassed() throws Exception {
        // Row 3 is the accepted booking SB3004, whose time has passed, so the finish button starts
        // enabled.
        DoctorDetailsActivity d = open(3);
        assertTrue(d.findViewById(R.id.btn_doctor_details).isEnabled());
        d.findViewById(R.id.btn_doctor_details).performClick();
        assertEquals("Mark this service as finished?", shadowOf(dialog()).getMessage());
        // Confirming closes the details screen and the server stores status "3".
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(d.isFinishing());
        assertEquals("3", booking("SB3004").get("subsStatus").getAsString());
    }

    @Test
    public void callsClinicAndBackClosesConfirmationBeforeScreen() throws Exception {
        DoctorDetailsActivity d = open(0);
        d.findViewById(R.id.rl_right).performClick();
        AlertDialog confirm = dialog();
        assertEquals("Call the clinic at 4008001234?", shadowOf(confirm).getMessage());
        // The first back press only closes the dialog; the activity keeps running.
        back(d);
        assertFalse(confirm.isShowing());
        assertFalse(d.isFinishing());
        d.findViewById(R.id.rl_right).performClick();
        // Confirming starts an ACTION_CALL intent to the clinic number as a tel: URI.
        press(DialogInterface.BUTTON_NEGATIVE);
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4008001234", call.getDataString());
        // With no dialog open, back now finishes the screen.
        back(d);
        assertTrue(d.isFinishing());
    }

    private static DoctorDetailsActivity open(int position) throws Exception {
        signIn();
        XRecyclerView list = bookings(Robolectric.buildActivity(MainActivity.class).setup().get());
        row(list, position).performClick();
        return startNext(DoctorDetailsActivity.class);
    }

    private static XRecyclerView bookings(MainActivity main) {
        // Fragment index 2 is the Bookings tab, matching the tab order Text, Phone, Bookings.
        View tab = main.getSupportFragmentManager().getFragments().get(2).getView();
        XRecyclerView list = tab.findViewById(R.id.xrv_txt);
        // Waits for the first rows, then settle() lets any request still in flight finish, so the
        // item count is stable for the caller.
        await(() -> list.getAdapter().getItemCount() > 0);
        settle();
        return list;
    }

    private static View row(XRecyclerView list, int position) {
        // Rows are bound only once laid out, so the list is scrolled and the looper run until a
        // holder exists at that position.
        list.scrollToPosition(position);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void assertStatus(View row, String text, int color) {
        TextView prompt = row.findViewById(R.id.txt_tv_prompt);
        assertEquals(text, prompt.getText().toString());
        // The resource id is resolved to its colour value, since getCurrentTextColor returns the
        // colour, not the id.
        assertEquals(RuntimeEnvironment.getApplication().getColor(color), prompt.getCurrentTextColor());
    }

    /**
     * Sends a drag from y=10 to y=600 at one x, then settle() waits for the refresh request and
     * the toast or rows it causes.
     */
    private static void pullDown(View list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 600, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 600, 0));
        settle();
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * settle() follows the click because a confirmed action sends a request to the server.
     */
    private static void press(int button) {
        dialog().getButton(button).performClick();
        settle();
    }

    /**
     * Back is sent as a key-down followed by a key-up, since an activity handles back on the
     * key-up of a tracked press.
     */
    private static void back(Activity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Dates are relative to today's local date, so the expected texts move with the day the test
     * runs.
     */
    private static String day(int days, String pattern) {
        return LocalDate.now().plusDays(days).format(DateTimeFormatter.ofPattern(pattern));
    }

    /**
     * Fetches up to 20 bookings of doctor 1001 with the stored token, enough for the 13 in the
     * data, and scans them for that subsBatchId; no match fails the test.
     */
    private static JsonObject booking(String batchId) throws Exception {
        Request request = new Request.Builder().header("XL-TOKEN", ConfigUtils.get("XL-TOKEN"))
                .url(server().url() + "/subscribeOrders?doctorId=1001&pageSize=20").build();
        String body = new OkHttpClient().newCall(request).execute().body().string();
        JsonObject obj = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("obj");
        for (JsonElement e : obj.getAsJsonArray("list")) {
            if (batchId.equals(e.getAsJsonObject().get("subsBatchId").getAsString())) return e.getAsJsonObject();
        }
        throw new AssertionError("no booking " + batchId);
    }
}
