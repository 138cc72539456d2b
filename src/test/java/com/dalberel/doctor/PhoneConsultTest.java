/*
 * Tests the Phone tab list and the screens reached from it: consultation details in their ongoing
 * and finished forms, the image viewer, the callback request and finishing a consultation.
 * openPhoneList signs in and builds the home screen; phoneList taps the Phone tab and waits until
 * the first row is bound. The row helper here does not scroll, so it works only for rows already
 * laid out and callers scroll first where needed. openDetails taps a row and takes the
 * PhoneConsultDetailsActivity that this starts.
 */
package com.dalberel.doctor;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.dalberel.doctor.fragment.PhoneFragment;
import com.dalberel.doctor.mvp.activity.FinishConsultActivity;
import com.dalberel.doctor.mvp.activity.PhoneConsultDetailsActivity;
import com.dalberel.doctor.mvp.activity.PhoneConsultNextActivity;
import com.dalberel.doctor.mvp.activity.ViewPagerActivity;
import com.dalberel.doctor.utils.ConfigUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PhoneConsultTest extends AppTestCase {

    @Test
    public void listShowsPagesAfterLostNetworkAndRowOpensDetails() throws Exception {
        RecyclerView list = openPhoneList();
        // The first page holds 10 rows; the retried second page brings 2 more, 12 in all.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("Zhang Min", text(row(list, 0), R.id.txt_tv_name));
        assertEquals("Chest X-ray result", text(row(list, 0), R.id.txt_tv_content));
        loadMoreAcrossLostNetwork(list);
        await(() -> list.getAdapter().getItemCount() == 12);
        // The row helper does not scroll, so the test brings row 11 into view and waits for its
        // holder itself.
        list.scrollToPosition(11);
        await(() -> list.findViewHolderForAdapterPosition(11) != null);
        assertEquals("Sun Li", text(row(list, 11), R.id.txt_tv_name));
        PhoneConsultDetailsActivity details = openDetails(list, 11);
        assertEquals("Second opinion on a CT report", text(details, R.id.tv_phone_consult_details_content));
    }

    @Test
    public void detailsOfOngoingAndFinishedConsultation() throws Exception {
        RecyclerView list = openPhoneList();
        PhoneConsultDetailsActivity ongoing = openDetails(list, 0);
        assertEquals("Zhang Min", text(ongoing, R.id.tv_phone_consult_details_name));
        assertEquals("Female 1985-03-12", text(ongoing, R.id.tv_phone_consult_details_sex_age));
        assertEquals("Chest X-ray result", text(ongoing, R.id.tv_phone_consult_details_content));
        assertEquals(1, ((GridView) ongoing.findViewById(R.id.vpul_pc_image)).getAdapter().getCount());
        // An ongoing consultation shows the Call button and rl_right, which opens the finish
        // screen, and hides the summary block.
        assertEquals("Call", text(ongoing, R.id.btn_finish_submit));
        assertEquals(View.VISIBLE, ongoing.findViewById(R.id.btn_finish_submit).getVisibility());
        assertEquals(View.VISIBLE, ongoing.findViewById(R.id.rl_right).getVisibility());
        assertEquals(View.GONE, ongoing.findViewById(R.id.ll_bottom).getVisibility());

        PhoneConsultDetailsActivity finished = openDetails(list, 1);
        // A finished consultation hides both actions and shows the saved summary and advice.
        assertEquals(2, ((GridView) finished.findViewById(R.id.vpul_pc_image)).getAdapter().getCount());
        assertEquals(View.GONE, finished.findViewById(R.id.btn_finish_submit).getVisibility());
        assertEquals(View.GONE, finished.findViewById(R.id.rl_right).getVisibility());
        assertEquals(View.VISIBLE, finished.findViewById(R.id.ll_bottom).getVisibility());
        assertEquals("Use the inhaler before sleep.", text(finished, R.id.et_finish_summary));
        assertEquals("Keep a symptom diary for two weeks.", text(finished, R.id.et_doctor_propose));
    }

    @Test
    public void imageTapOpensViewerThatCountsPages() throws Exception {
        PhoneConsultDetailsActivity details = openDetails(openPhoneList(), 2);
        GridView grid = details.findViewById(R.id.vpul_pc_image);
        // The grid lays out its image views only after its adapter is bound, so the test waits for
        // all three before tapping one.
        await(() -> grid.getChildCount() == 3);
        grid.getChildAt(0).findViewById(R.id.pc_img).performClick();
        ViewPagerActivity viewer = startNext(ViewPagerActivity.class);
        // The title shows the 1-based page over the image count, and it changes when the page
        // does.
        assertEquals("1/3", text(viewer, R.id.title));
        ((ViewPager) viewer.findViewById(R.id.view_pager)).setCurrentItem(1);
        assertEquals("2/3", text(viewer, R.id.title));
    }

    @Test
    public void callRejectsBadNumberAndRequestsCallback() throws Exception {
        PhoneConsultDetailsActivity details = openDetails(openPhoneList(), 0);
        // Waits until the home screen has stored the clinic number before the call flow starts.
        await(() -> "4008001234".equals(ConfigUtils.get("pm_phone")));
        details.findViewById(R.id.btn_finish_submit).performClick();
        PhoneConsultNextActivity next = startNext(PhoneConsultNextActivity.class);
        assertEquals("Li Wei", text(next, R.id.tv_doctor_name));
        assertEquals(DOCTOR_PHONE, text(next, R.id.et_doctor_phone));
        assertEquals("Zhang Min", text(next, R.id.tv_user_name));
        assertEquals("13912345601", text(next, R.id.tv_user_phone));
        TextView phone = next.findViewById(R.id.et_doctor_phone);
        // The doctor's number can be edited only after the modify button is pressed.
        assertFalse(phone.isFocusable());
        next.findViewById(R.id.btn_call_modify_phone).performClick();
        assertTrue(phone.isFocusable());
        phone.setText("139");
        next.findViewById(R.id.btn_call_modify_phone).performClick();
        phone.setText("12345678901");
        next.findViewById(R.id.btn_call_phone).performClick();
        // This 11-digit number is refused with a toast before any callback is requested.
        assertEquals("Please enter a valid phone number", lastToast());
        phone.setText("13900001111");
        next.findViewById(R.id.btn_call_phone).performClick();
        // A valid number leads to a request; the toast comes with the server's answer.
        await(() -> "Callback requested, please wait for the call".equals(lastToast()));
    }

    @Test
    public void finishRefusesEmptyReplyThenShowsConsultationFinished() throws Exception {
        RecyclerView ongoing = openPhoneList();
        // The status prompt stays hidden for an ongoing consultation.
        assertEquals(View.GONE, row(ongoing, 0).findViewById(R.id.txt_tv_prompt).getVisibility());
        openDetails(ongoing, 0).findViewById(R.id.rl_right).performClick();
        FinishConsultActivity finish = startNext(FinishConsultActivity.class);
        finish.findViewById(R.id.btn_finish_submit).performClick();
        // The empty reply is refused with the server's toast, and no screen is started.
        await(() -> "the reply is empty".equals(lastToast()));
        assertNull(shadowOf(finish.getApplication()).peekNextStartedActivity());

        ((TextView) finish.findViewById(R.id.et_finish_summary)).setText("Chest is clear.");
        ((TextView) finish.findViewById(R.id.et_doctor_propose)).setText("Recheck in a year.");
        finish.findViewById(R.id.btn_finish_submit).performClick();
        await(() -> "Consultation finished".equals(lastToast()));
        // A successful finish starts the home screen; a fresh one is built below so the list is
        // loaded again.
        startNext(MainActivity.class);
        RecyclerView list = phoneList(Robolectric.buildActivity(MainActivity.class).setup().get());
        // Row 0 now shows the visible prompt "Finished".
        assertEquals("Finished", text(row(list, 0), R.id.txt_tv_prompt));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.txt_tv_prompt).getVisibility());
        PhoneConsultDetailsActivity done = openDetails(list, 0);
        assertEquals(View.GONE, done.findViewById(R.id.rl_right).getVisibility());
        assertEquals("Chest is clear.", text(done, R.id.et_finish_summary));
        assertEquals("Recheck in a year.", text(done, R.id.et_doctor_propose));
        // No key listener on the summary field means the saved summary cannot be edited by typing.
        assertNull(((TextView) done.findViewById(R.id.et_finish_summary)).getKeyListener());
    }

    private static RecyclerView openPhoneList() throws Exception {
        signIn();
        return phoneList(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    /** Taps the Phone tab of the home screen and waits for its first page. */
    private static RecyclerView phoneList(MainActivity main) {
        // The first child of the tabs view holds the tab views; index 1 is the Phone tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        View root = null;
        // root stays null if no PhoneFragment exists, and the next line then throws.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PhoneFragment) {
                root = f.getView();
            }
        }
        RecyclerView list = root.findViewById(R.id.xrv_txt);
        // Waits both for data and for row 0 to be bound, since row() never scrolls or waits.
        await(() -> list.getAdapter().getItemCount() > 0 && list.findViewHolderForAdapterPosition(0) != null);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static PhoneConsultDetailsActivity openDetails(RecyclerView list, int position) throws Exception {
        row(list, position).performClick();
        return startNext(PhoneConsultDetailsActivity.class);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Same lookup inside a row view rather than a whole activity.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
