/*
 * Robolectric tests drive the doctor's own screens against a local test server: the profile page
 * and the values it caches, avatar upload and the GalleryFinal picker callbacks, logout
 * confirmation, the free-day calendar, the income list and the QR code page. Each test first calls
 * the inherited signIn, which leaves a token in ConfigUtils under XL-TOKEN. The private helpers
 * then read server state with that token, so assertions can compare what a screen showed with what
 * the server stored. The calendar helpers find a day's cell by walking the month list adapter into
 * the GridView adapter of the matching month.
 */
package com.dalberel.doctor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalberel.doctor.base.calendar.CalendarAdapter;
import com.dalberel.doctor.base.calendar.CalendarListAdapter;
import com.dalberel.doctor.base.calendar.Day;
import com.dalberel.doctor.mvp.activity.DoctorCodeActivity;
import com.dalberel.doctor.mvp.activity.DoctorIncomeActivity;
import com.dalberel.doctor.mvp.activity.DoctorTimeActivity;
import com.dalberel.doctor.mvp.activity.LoginActivity;
import com.dalberel.doctor.mvp.activity.MineActivity;
import com.dalberel.doctor.utils.ConfigUtils;
import com.dalberel.doctor.utils.ImageViewUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.PhotoPickActivity;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTestCase {

    /**
     * The first MineActivity load writes name, title and hospital into ConfigUtils. The second
     * load checks that the same values are still shown after userId is changed.
     */
    @Test
    public void profileShowsServerValuesAndCachedOnesWhenRequestFails() throws Exception {
        signIn();
        String token = ConfigUtils.get("XL-TOKEN");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_right).performClick();
        // Clicking rl_right on the home screen is expected to start MineActivity. startNext takes
        // that launch and gives back the started activity.
        MineActivity mine = startNext(MineActivity.class);
        await(() -> "Li Wei".equals(text(mine, R.id.tv_mine_name)));
        List<String> shown = List.of("Li Wei", "Chief Physician", "Harbor City General Hospital");
        assertEquals(shown, profile(mine));
        // The token is included so the check also shows that loading the profile leaves the stored
        // login token unchanged.
        assertEquals(List.of("Li Wei", "Chief Physician", "Harbor City General Hospital", token),
                List.of(ConfigUtils.get("userName"), ConfigUtils.get("doc_title"), ConfigUtils.get("doc_hospital"),
                        ConfigUtils.get("XL-TOKEN")));
        // After userId is switched to 9999, the second screen must still show the three strings
        // asserted above. Going by the test's name, the request for this id fails, so the values
        // shown come from the ConfigUtils cache.
        ConfigUtils.put("userId", "9999");
        main.findViewById(R.id.rl_right).performClick();
        MineActivity again = startNext(MineActivity.class);
        await(() -> "Li Wei".equals(text(again, R.id.tv_mine_name)));
        assertEquals(shown, profile(again));
    }

    /**
     * The first part uploads a file through the avatar picker and checks it on the server byte for
     * byte. The rest calls ImageViewUtils' multi-pick, camera and crop entry points and records
     * the request code and path or error that each one reports.
     */
    @Test
    public void avatarUploadAndPhotoPickerResults() throws Exception {
        signIn();
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        mine.findViewById(R.id.img_mine_head).performClick();
        File png = new File("stubs/server/files/img/doctor_avatar.png").getAbsoluteFile();
        // The picker gets back an intent whose data is the local PNG, as a system gallery would
        // return it.
        answer(new Intent().setData(Uri.fromFile(png)));
        await(() -> !ConfigUtils.get("headImag").isEmpty());
        // The server's stored path must be upload/avatar_1001_ followed by a suffix. headImag must
        // then equal hostUrl plus that path, and downloading it must return the exact bytes of the
        // uploaded file.
        String url = json("/doctor/show/1001").getAsJsonObject("obj").get("url").getAsString();
        assertTrue(url, url.startsWith("upload/avatar_1001_"));
        assertEquals(ConfigUtils.get("hostUrl") + url, ConfigUtils.get("headImag"));
        assertArrayEquals(Files.readAllBytes(png.toPath()), fetch(ConfigUtils.get("headImag")));

        List<String> got = new ArrayList<>();
        // Success adds entries shaped "requestCode:path" and failure adds "requestCode!message".
        // Request codes 1, 2 and 3 can then be told apart in one list.
        GalleryFinal.OnHanlderResultCallback record = new GalleryFinal.OnHanlderResultCallback() {
            public void onHanlderSuccess(int requestCode, List<PhotoInfo> list) {
                for (PhotoInfo p : list) got.add(requestCode + ":" + p.getPhotoPath());
            }
            public void onHanlderFailure(int requestCode, String errorMsg) { got.add(requestCode + "!" + errorMsg); }
        };
        ImageViewUtils.openGalleryMuti(record);
        // newRawUri supplies the first item and the loop adds three more, so four URIs come back.
        // The assertion below still expects only three results, so the multi-pick path must keep
        // no more than three.
        ClipData four = ClipData.newRawUri("p", Uri.fromFile(png));
        for (int i = 0; i < 3; i++) four.addItem(new ClipData.Item(Uri.fromFile(png)));
        Intent picked = new Intent();
        picked.setClipData(four);
        answer(picked);
        assertEquals(3, got.size());
        for (String path : got) assertTrue(path, path.startsWith("1:") && new File(path.substring(2)).isFile());
        got.clear();
        ImageViewUtils.openCamera(record);
        // The camera gets a null result intent. The expected path is taken from the EXTRA_OUTPUT
        // URI in the intent the picker itself started, so the photo must be reported at the
        // location the camera was asked to write to.
        Intent camera = answer(null);
        assertEquals(List.of("2:" + ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), got);
        got.clear();
        ImageViewUtils.openCrop(record);
        // The crop picker is started but never answered. Crop must therefore fail at once with
        // request code 3, because it has no photo to work on.
        startNext(PhotoPickActivity.class);
        assertEquals(1, got.size());
        assertTrue(got.get(0), got.get(0).startsWith("3!photo to crop not found"));
    }

    @Test
    public void logoutAfterConfirmOnly() throws Exception {
        signIn();
        String token = ConfigUtils.get("XL-TOKEN");
        // Logging in to the Hyphenate client first lets the test check later that logout also
        // clears getCurrentUser.
        EMClient.getInstance().login("doc1001", "yx1001pass", new EMCallBack() {
            public void onSuccess() { }
            public void onProgress(int progress, String status) { }
            public void onError(int code, String message) { }
        });
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        mine.findViewById(R.id.mine_login_exit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> true);
        // After the positive button the token is unchanged and the screen stays open.
        assertEquals(token, ConfigUtils.get("XL-TOKEN"));
        assertFalse(mine.isFinishing());
        mine.findViewById(R.id.mine_login_exit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // After the negative button the test waits until the stored token is empty. It then checks
        // that the screen finishes, the chat user is gone and LoginActivity starts with the
        // is_exit extra.
        await(() -> ConfigUtils.get("XL-TOKEN").isEmpty());
        assertTrue(mine.isFinishing());
        assertTrue(EMClient.getInstance().getCurrentUser() == null);
        assertEquals("is_exit", startNext(LoginActivity.class).getIntent().getStringExtra("is_exit"));
        // The old token is put back only to ask the server about it. Code 99 from /user/auth shows
        // the server has invalidated the token too, not just the local copy.
        ConfigUtils.put("XL-TOKEN", token);
        assertEquals(99, json("/user/auth").get("code").getAsInt());
    }

    @Test
    public void freeDaysLoadToggleSubmitAndEmptySelection() throws Exception {
        signIn();
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        mine.findViewById(R.id.ll_mine_time).performClick();
        DoctorTimeActivity time = startNext(DoctorTimeActivity.class);
        ListView calendar = time.findViewById(R.id.lv_calendar);
        await(() -> calendar.getAdapter() != null);
        LocalDate today = LocalDate.now();
        // Days -1 to 14 cover the edges of the window. Only offsets 0 to 13 may be enabled, so
        // yesterday and day 14 must be NOT_ENABLE. month returns null when a date's month is not
        // in the list, for example yesterday on the 1st of a month, and that day is skipped.
        for (int d = -1; d <= 14; d++) {
            CalendarAdapter<?> month = month(calendar, today.plusDays(d));
            if (month == null) continue;
            int at = at(month, today.plusDays(d));
            Day day = (Day) month.getItem(at);
            assertEquals("day " + d, d >= 0 && d <= 13, day.getType() != Day.DayType.NOT_ENABLE && at < month.getCount());
            assertEquals("day " + d, d == 1 || d == 3 || d == 6 || d == 10, day.isOnClick);
        }
        assertEquals(List.of(String.valueOf(today.getDayOfMonth()), "Today"), texts(cell(calendar, today)));
        // March 2025 starts on a Saturday: 6 blank cells and 31 days must all be shown
        assertTrue(new CalendarAdapter<Day>(time, new GregorianCalendar(2025, Calendar.MARCH, 1), 14, "").getCount() >= 37);

        // Day +2 is unmarked, so tapping it marks it, and day +3 is marked, so tapping it clears
        // it. The set {1,3,6,10} becomes {1,2,6,10}, which gives the four dates in the toast and
        // in the server list below.
        cell(calendar, today.plusDays(2)).findViewById(R.id.rl_time).performClick();
        cell(calendar, today.plusDays(3)).findViewById(R.id.rl_time).performClick();
        time.findViewById(R.id.rl_right).performClick();
        await(time::isFinishing);
        assertEquals("4 free dates saved", lastToast());
        List<String> saved = List.of(midnight(today, 1), midnight(today, 2), midnight(today, 6), midnight(today, 10));
        assertEquals(saved, freeTimes());

        mine.findViewById(R.id.ll_mine_time).performClick();
        DoctorTimeActivity empty = startNext(DoctorTimeActivity.class);
        ListView calendar2 = empty.findViewById(R.id.lv_calendar);
        await(() -> calendar2.getAdapter() != null);
        // Tapping all four marked days clears every selection. Submitting must then be refused
        // with a toast, the screen must stay open, and the server's list must still hold the four
        // dates saved above.
        for (int d : new int[]{1, 2, 6, 10}) cell(calendar2, today.plusDays(d)).findViewById(R.id.rl_time).performClick();
        empty.findViewById(R.id.rl_right).performClick();
        await(() -> true);
        assertEquals("Please select at least one day", lastToast());
        assertFalse(empty.isFinishing());
        assertEquals(saved, freeTimes());
    }

    @Test
    public void freeDaysTappedBeforeLeavingOrSubmittedAgainAreSavedOnce() throws Exception {
        signIn();
        ActivityController<DoctorTimeActivity> screen = Robolectric.buildActivity(DoctorTimeActivity.class).setup();
        DoctorTimeActivity time = screen.get();
        ListView calendar = time.findViewById(R.id.lv_calendar);
        await(() -> calendar.getAdapter() != null);
        LocalDate today = LocalDate.now();
        cell(calendar, today.plusDays(4)).findViewById(R.id.rl_time).performClick();
        // The adapter is saved before the restart so the wait below can tell when it has been
        // replaced by a fresh load.
        Object tapped = calendar.getAdapter();
        screen.pause().stop().restart().resume();
        await(() -> calendar.getAdapter() != tapped);

        // The first submit runs with the network off and must only show the failure toast.
        offline();
        time.findViewById(R.id.rl_right).performClick();
        await(() -> "Request failed, please try again".equals(lastToast()));
        online();
        time.findViewById(R.id.rl_right).performClick();
        await(time::isFinishing);
        assertEquals("4 free dates saved", lastToast());
        // The result is the original server set {1,3,6,10}, with no day +4 and each date once.
        // This confirms that the reload threw away the tap and that the failed attempt left
        // nothing behind.
        assertEquals(List.of(midnight(today, 1), midnight(today, 3), midnight(today, 6), midnight(today, 10)), freeTimes());
    }

    @Test
    public void incomeShowsBalanceAndLoadsSecondPageAfterLostNetwork() throws Exception {
        signIn();
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        mine.findViewById(R.id.ll_mine_income).performClick();
        DoctorIncomeActivity income = startNext(DoctorIncomeActivity.class);
        RecyclerView list = income.findViewById(R.id.xrv_doctor_income);
        await(() -> list.getAdapter().getItemCount() == 10 && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("2310 yuan", text(income, R.id.tv_doctor_income_title));
        LocalDate today = LocalDate.now();
        // An entry's date is written as the ISO date, two spaces, then the time.
        assertEquals(List.of("Home visit", "200 yuan", today.minusDays(1) + "  09:00"),
                texts(list.findViewHolderForAdapterPosition(0).itemView));
        loadMoreAcrossLostNetwork(list);
        assertEquals("Request failed, please try again", lastToast());
        await(() -> list.getAdapter().getItemCount() == 12);
        // Row 11 may not have a view until the list scrolls to it, so the test scrolls first and
        // waits for its view holder.
        list.scrollToPosition(11);
        await(() -> list.findViewHolderForAdapterPosition(11) != null);
        assertEquals(List.of("Elderly health check", "260 yuan", today.minusDays(34) + "  12:00"),
                texts(list.findViewHolderForAdapterPosition(11).itemView));
    }

    @Test
    public void qrCodeLoadsCachedWxUrl() throws Exception {
        signIn();
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        await(() -> !ConfigUtils.get("wxUrl").isEmpty());
        mine.findViewById(R.id.ll_mine_code).performClick();
        DoctorCodeActivity code = startNext(DoctorCodeActivity.class);
        assertEquals("My QR code", text(code, R.id.id_title));
        ImageView qr = code.findViewById(R.id.iv_wx_code);
        await(() -> qr.getDrawable() != null);
    }

    /** Answers the system picker that PhotoPickActivity started; returns the picker's intent. */
    private static Intent answer(Intent result) throws Exception {
        PhotoPickActivity pick = startNext(PhotoPickActivity.class);
        // The intent the picker started is taken from the shadow and handed back with RESULT_OK
        // and the given data, which can be null as in the camera case.
        Intent request = shadowOf(pick).getNextStartedActivity();
        shadowOf(pick).receiveResult(request, Activity.RESULT_OK, result);
        return request;
    }

    private static CalendarAdapter<?> month(ListView calendar, LocalDate date) {
        // Each item of the month list is a Calendar. Calendar.MONTH counts from 0, so 1 is added
        // to compare with LocalDate's 1 to 12.
        CalendarListAdapter months = (CalendarListAdapter) calendar.getAdapter();
        for (int i = 0; i < months.getCount(); i++) {
            Calendar c = months.getItem(i);
            if (c.get(Calendar.YEAR) == date.getYear() && c.get(Calendar.MONTH) + 1 == date.getMonthValue()) {
                // A fresh row view is built for the month, and its second child is taken as the
                // day grid. This relies on the month row layout putting the GridView at index 1.
                GridView grid = (GridView) ((ViewGroup) months.getView(i, null, calendar)).getChildAt(1);
                return (CalendarAdapter<?>) grid.getAdapter();
            }
        }
        return null;
    }

    private static int at(CalendarAdapter<?> month, LocalDate date) {
        // Blank padding cells have empty names, so the scan moves past them to the cell named with
        // the day of the month. In a month starting on Saturday, day 1 is found at index 6.
        int at = 0;
        while (!((Day) month.getItem(at)).getName().equals(String.valueOf(date.getDayOfMonth()))) at++;
        return at;
    }

    private static View cell(ListView calendar, LocalDate date) {
        CalendarAdapter<?> month = month(calendar, date);
        // A new cell view is built on each call instead of finding one on screen, so clicks go to
        // a view the adapter has just bound.
        return month.getView(at(month, date), null, null);
    }

    private static String midnight(LocalDate today, int days) {
        // Gives local midnight as epoch milliseconds in the JVM's default zone, written as text to
        // match the server's freeTime strings. For example, today plus 2 gives the start of that
        // day in milliseconds.
        return String.valueOf(today.plusDays(days).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
    }

    private static List<String> freeTimes() throws Exception {
        List<String> out = new ArrayList<>();
        // Free days are read straight from the server for user 1001, in the order the server
        // returns them.
        for (JsonElement e : json("/doctor/listFree?userId=1001").getAsJsonArray("obj")) {
            out.add(e.getAsJsonObject().get("freeTime").getAsString());
        }
        return out;
    }

    private static JsonObject json(String path) throws Exception {
        // The body is decoded as UTF-8 and must be a JSON object, otherwise getAsJsonObject
        // throws.
        return JsonParser.parseString(new String(fetch(server().url() + path), "UTF-8")).getAsJsonObject();
    }

    private static byte[] fetch(String url) throws Exception {
        // The header carries whatever token ConfigUtils holds now, so a restored or cleared token
        // changes how the server answers. The body is read whatever the HTTP status is.
        Request request = new Request.Builder().url(url).header("XL-TOKEN", ConfigUtils.get("XL-TOKEN")).build();
        return new OkHttpClient().newCall(request).execute().body().bytes();
    }

    private static List<String> profile(Activity mine) {
        // Returns the texts in the order name, departments view (which shows the title) and
        // hospital, matching the lists asserted above.
        return List.of(text(mine, R.id.tv_mine_name), text(mine, R.id.tv_mine_departments), text(mine, R.id.tv_mine_hospital));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
