/*
 * Robolectric tests drive the text consultation tab on the home screen. They check how the first
 * page shows open and finished consultations, paging after a lost network, the redirect to login
 * when the login has expired, and opening a chat where messages are sent. textList finds the
 * TxtFragment's RecyclerView, and row gives a row's view or null while it is not laid out, which
 * lets row checks serve as await conditions.
 */
package com.dalberel.doctor;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalberel.doctor.base.chat.ChatActivity;
import com.dalberel.doctor.fragment.TxtFragment;
import com.dalberel.doctor.mvp.activity.LoginActivity;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class TextConsultTest extends AppTestCase {

    @Test
    public void textTabShowsTenRowsThenThirteenOnScrollOnceNetworkIsBack() throws Exception {
        signIn();
        RecyclerView list = textList(Robolectric.buildActivity(MainActivity.class).setup().get());
        // The first page must hold 10 rows, and the wait also requires row 1 to be bound so the
        // two rows' views can be read.
        await(() -> list.getAdapter().getItemCount() == 10 && row(list, 1) != null);
        String yesterday = LocalDate.now().minusDays(1).format(DateTimeFormatter.ofPattern("MM-dd"));
        // An open consultation shows the iv_prompt image and hides the text prompt. A finished one
        // removes the image and shows "Finished". The date is written as month-day and time.
        View ongoing = row(list, 0);
        assertEquals(List.of("Zhang Min", "Dry cough for two weeks", yesterday + " 09:00"), texts(ongoing).subList(0, 3));
        assertEquals(View.VISIBLE, ongoing.findViewById(R.id.iv_prompt).getVisibility());
        assertEquals(View.INVISIBLE, ongoing.findViewById(R.id.txt_tv_prompt).getVisibility());
        View finished = row(list, 1);
        assertEquals(List.of("Wang Qiang", "Wheezing at night"), texts(finished).subList(0, 2));
        assertEquals(View.GONE, finished.findViewById(R.id.iv_prompt).getVisibility());
        TextView prompt = finished.findViewById(R.id.txt_tv_prompt);
        assertEquals(View.VISIBLE, prompt.getVisibility());
        assertEquals("Finished", prompt.getText().toString());

        // After one load-more attempt that fails while offline, a retry must bring the count to
        // 13, so the second page holds 3 rows.
        loadMoreAcrossLostNetwork(list);
        assertEquals("Request failed, please try again", lastToast());
        await(() -> list.getAdapter().getItemCount() == 13);
        list.scrollToPosition(12);
        await(() -> row(list, 12) != null);
        assertEquals("Smoker's cough getting worse", texts(row(list, 12)).get(1));
    }

    @Test
    public void expiredTokenWhileLoadingMoreOpensLoginAndPagingGoesOnAfterLogin() throws Exception {
        signIn();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView list = textList(home.get());
        await(() -> list.getAdapter().getItemCount() == 10);
        // Taking any earlier start from the application queue leaves only the login launch for the
        // peek below to find.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // After the server reset, the next page request is expected to be refused as an expired
        // login. This should start LoginActivity and leave the list at its 10 rows.
        server().reset();
        list.scrollToPosition(9);
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        startNext(LoginActivity.class);
        assertEquals(10, list.getAdapter().getItemCount());

        // back from logging in again: the home screen restarts and the tab reloads page 1
        home.pause().stop();
        signIn();
        // onChanged is the whole-list notification, so the flag shows that page 1 was reloaded
        // rather than rows being appended.
        AtomicBoolean reloaded = new AtomicBoolean();
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            public void onChanged() {
                reloaded.set(true);
            }
        });
        // Scrolling to the top before the restart lets the wait below see row 0 bound after the
        // reload.
        list.scrollToPosition(0);
        home.restart().resume();
        await(() -> reloaded.get() && row(list, 0) != null);
        list.scrollToPosition(9);
        // Paging must work again with the new login and bring the list to 13 rows.
        await(() -> list.getAdapter().getItemCount() == 13);
    }

    @Test
    public void rowOpensChatWhereDoctorSendsMessagesUnlessFinished() throws Exception {
        // The chat client is logged in as doc1001 before signing in, so sent messages are labelled
        // with that user.
        EMClient.getInstance().login("doc1001", "yx1001pass", new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String error) {
            }

            public void onProgress(int progress, String status) {
            }
        });
        signIn();
        RecyclerView list = textList(Robolectric.buildActivity(MainActivity.class).setup().get());
        await(() -> row(list, 1) != null);

        row(list, 0).performClick();
        ChatActivity chat = startNext(ChatActivity.class);
        Intent intent = chat.getIntent();
        // An open row passes the patient id, chat type 1 and consultation status "0" to the chat
        // screen, which uses the patient id as its title.
        assertEquals("pat2001", intent.getStringExtra("userId"));
        assertEquals(1, intent.getIntExtra("chatType", 0));
        assertEquals("0", intent.getStringExtra("consultStatus"));
        assertEquals("pat2001", ((TextView) chat.findViewById(R.id.id_title)).getText().toString());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.ll_chat_input).getVisibility());
        ListView messages = chat.findViewById(R.id.lv_chat);
        int before = messages.getAdapter().getCount();
        send(chat, "Please drink warm water.");
        // A message of only spaces must be ignored. Two real messages add exactly two rows, each
        // shown as "sender: text", and the input is cleared afterwards.
        send(chat, "   ");
        send(chat, "Come back if it lasts.");
        assertEquals(before + 2, messages.getAdapter().getCount());
        assertEquals("doc1001: Please drink warm water.", message(messages, before));
        assertEquals("doc1001: Come back if it lasts.", message(messages, before + 1));
        assertEquals("", ((EditText) chat.findViewById(R.id.et_chat_message)).getText().toString());

        row(list, 1).performClick();
        ChatActivity finished = startNext(ChatActivity.class);
        assertEquals("pat2002", ((TextView) finished.findViewById(R.id.id_title)).getText().toString());
        // A finished consultation's chat hides the input bar.
        assertEquals(View.GONE, finished.findViewById(R.id.ll_chat_input).getVisibility());
    }

    private static RecyclerView textList(MainActivity main) {
        for (Object fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TxtFragment) {
                // Only a TxtFragment's view is searched for the list. If no such fragment exists
                // the test fails with "no text tab".
                return ((TxtFragment) fragment).getView().findViewById(R.id.xrv_txt);
            }
        }
        throw new AssertionError("no text tab");
    }

    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_chat_message)).setText(text);
        chat.findViewById(R.id.btn_chat_send).performClick();
    }

    private static String message(ListView messages, int position) {
        // The row view is built fresh through the adapter and read as a TextView, so each message
        // row must be a single TextView.
        return ((TextView) messages.getAdapter().getView(position, null, messages)).getText().toString();
    }
}
