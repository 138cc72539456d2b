// Start runner of the doctor app: starts the stand-in back-end, launches the app under Robolectric (its host
// here), logs in as the seeded doctor through the login screen and prints what the first screens show.
package stubserver;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.dalberel.doctor.AppTestCase;
import com.dalberel.doctor.MainActivity;
import com.dalberel.doctor.R;
import com.dalberel.doctor.base.fragment.BaseFragment;
import com.dalberel.doctor.mvp.activity.LoginActivity;
import com.dalberel.doctor.utils.ConfigUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AppStart extends AppTestCase {

    @Test
    public void start() throws Exception {
        System.out.println("Back-end: " + server().url());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("Home: " + ((TextView) main.findViewById(R.id.id_title)).getText()
                + ", tabs " + texts(main.findViewById(R.id.tabs)));

        LoginActivity login = startNext(LoginActivity.class);
        System.out.println("Login screen opened (no token stored)");
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(DOCTOR_PHONE);
        login.findViewById(R.id.btn_login_get_code).performClick();
        await(() -> server().latestCode(DOCTOR_PHONE) != null);
        ((EditText) login.findViewById(R.id.et_login_code)).setText(server().latestCode(DOCTOR_PHONE));
        login.findViewById(R.id.btn_login).performClick();
        await(() -> !ConfigUtils.get("XL-TOKEN").isEmpty());
        System.out.println("Logged in as " + ConfigUtils.get("userName") + " (userId " + ConfigUtils.get("userId") + ")");

        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (final Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (!(tab instanceof BaseFragment)) {
                continue;
            }
            final RecyclerView list = tab.getView().findViewById(R.id.xrv_txt);
            await(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
            System.out.println(tab.getClass().getSimpleName() + ": " + list.getAdapter().getItemCount() + " rows loaded");
            for (int i = 0; i < list.getChildCount(); i++) {
                System.out.println("  " + texts(list.getChildAt(i)));
            }
        }
    }
}
