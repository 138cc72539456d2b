/*
 * Home screen that shows three fragment pages in a HomeViewPager linked to a tab strip, with a
 * right-hand header button that opens MineActivity. initData dereferences mAPSTS, mVP and
 * rl_right, which are looked up in initView, so initView has to run first. Every onStart issues
 * two HTTP GETs. A FAIL code from the user endpoint sends the user to LoginActivity. A SUCCESS
 * code from the phone endpoint saves the number in ConfigUtils and adds it as a contact if none
 * exists. A broadcast receiver, registered in initData and unregistered in onDestroy, logs pushed
 * messages, and the static isForeground flag tracks whether the activity is between onResume and
 * onPause.
 */
package com.dalberel.doctor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lhh.apst.library.AdvancedPagerSlidingTabStrip;
import com.dalberel.doctor.base.activity.BaseActivity;
import com.dalberel.doctor.base.callback.OneModelCallBack;
import com.dalberel.doctor.base.http.HttpStrings;
import com.dalberel.doctor.base.http.HttpUtils;
import com.dalberel.doctor.base.http.RequestCode;
import com.dalberel.doctor.entity.HttpResult;
import com.dalberel.doctor.fragment.DoctorFragment;
import com.dalberel.doctor.fragment.PhoneFragment;
import com.dalberel.doctor.fragment.TxtFragment;
import com.dalberel.doctor.mvp.activity.LoginActivity;
import com.dalberel.doctor.mvp.activity.MineActivity;
import com.dalberel.doctor.utils.ConfigUtils;
import com.dalberel.doctor.utils.ExampleUtil;
import com.dalberel.doctor.utils.LogUtils;
import com.dalberel.doctor.utils.SVProgressHUDUtils;
import com.dalberel.doctor.utils.UIUtils;
import com.dalberel.doctor.utils.ValidationUtils;

public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    public AdvancedPagerSlidingTabStrip mAPSTS;

    private HomeViewPager mVP;

    private TextView id_right;
    private ImageView id_iv_right;
    private View rl_right;

    private MessageReceiver mMessageReceiver;
    /**
     * The receiver matches only intents with this action, so the sender must use the same string;
     * the KEY_ constants name the intent extras it reads.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    /**
     * Page indices used by FragmentAdapter; VIEW_SIZE must equal the number of index constants,
     * since both getItem and getPageTitle accept positions from 0 to VIEW_SIZE - 1.
     */
    private static final int VIEW_TXT = 0;
    private static final int VIEW_PHONE = 1;
    private static final int VIEW_DOCTOR = 2;
    private static final int VIEW_SIZE = 3;
    /**
     * Public static, so it can be read without a reference to the activity; it is true only
     * between onResume and onPause.
     */
    public static boolean isForeground = false;
    /**
     * Created lazily by FragmentAdapter.getItem and then reused, so each page position always gets
     * the same fragment instance.
     */
    private TxtFragment mTxtFragment = null;
    private DoctorFragment mDoctorFragment = null;
    private PhoneFragment mPhoneFragment = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        // The loading indicator stays up until the end of initData, which dismisses it after the
        // pager and tabs are configured.
        SVProgressHUDUtils.show(this, UIUtils.getString(R.string.SVProgressHUD_loading));

        mAPSTS = findViewById(R.id.tabs);
        mVP = findViewById(R.id.vp_main);

        TextView id_title = findViewById(R.id.id_title);
        assert findViewById(R.id.id_back) != null;
        findViewById(R.id.id_back).setVisibility(View.GONE);

        id_iv_right = findViewById(R.id.id_iv_right);
        rl_right = findViewById(R.id.rl_right);

        if (id_iv_right != null) {
            id_iv_right.setImageResource(R.mipmap.index_center);
        }
        assert id_iv_right != null;
        id_iv_right.setVisibility(View.VISIBLE);
        assert id_title != null;
        id_title.setText(UIUtils.getString(R.string.main_title));

    }


    /**
     * Both calls use the application context rather than the activity; the registration ID
     * returned by the second call is not kept.
     */
    private void initJPushInterface() {
        JPushInterface.init(getApplicationContext());
        JPushInterface.getRegistrationID(getApplicationContext());
    }

    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // If ValidationUtils.isToken() returns true, LoginActivity is opened, but the two requests
        // below are still sent either way.
        if (ValidationUtils.isToken()) {
            startActivity(new Intent(UIUtils.getContext(), LoginActivity.class));
        }
        // Any exception thrown while issuing the two requests is caught and ignored, so onStart
        // always completes; both requests repeat each time the activity becomes visible again.
        try {
            isToken();
            isPhoneCommunication();
        } catch (Exception e) {
        }
    }


    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in registerMessageReceiver, which initData calls.
        unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    @Override
    protected void initData() {
        initIntent();
        registerMessageReceiver();
        initJPushInterface();
        mAPSTS.setTextColor(UIUtils.getColor(R.color.theme_normol));
        // With only three pages, a limit of VIEW_SIZE keeps every page alive, so no fragment is
        // torn down when swiping between tabs.
        mVP.setOffscreenPageLimit(VIEW_SIZE);
        // The adapter is attached before setViewPager so the tab strip is linked to a pager that
        // already has its pages and titles.
        mVP.setAdapter(new FragmentAdapter(getSupportFragmentManager()));

        mAPSTS.setViewPager(mVP);
        mAPSTS.setDividerColor(UIUtils.getColor(R.color.transparent));

        mAPSTS.setIndicatorColor(UIUtils.getColor(R.color.theme_title_color));
        mAPSTS.setUnderlineHeight(1);
        mAPSTS.setUnderlineColor(UIUtils.getColor(R.color.home_line));
        mAPSTS.setIndicatorHeight(3);
        mAPSTS.setDividerPadding(2);
        mAPSTS.setOnPageChangeListener(this);
        // Clicks on this view are handled in processClick, which opens MineActivity for
        // R.id.rl_right.
        rl_right.setOnClickListener(this);
        SVProgressHUDUtils.dismiss();
    }

    private void initIntent() {
    }

    /**
     * Maps positions 0 to 2 to the cached text, phone and doctor fragments and their title
     * strings; any position outside that range yields null for both the fragment and the title.
     */
    public class FragmentAdapter extends FragmentStatePagerAdapter {

        protected LayoutInflater mInflater;

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
            mInflater = LayoutInflater.from(MainActivity.this);
        }

        @Override
        public Fragment getItem(int position) {
            if (position >= 0 && position < VIEW_SIZE) {
                switch (position) {
                    case VIEW_TXT:
                        if (mTxtFragment == null) {
                            mTxtFragment = TxtFragment.instance();
                        }
                        return mTxtFragment;
                    case VIEW_PHONE:
                        if (mPhoneFragment == null) {
                            mPhoneFragment = PhoneFragment.instance();
                        }
                        return mPhoneFragment;
                    case VIEW_DOCTOR:
                        if (mDoctorFragment == null) {
                            mDoctorFragment = DoctorFragment.instance();
                        }
                        return mDoctorFragment;
                }
            }
            return null;
        }

        @Override
        public int getCount() {
            return VIEW_SIZE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position >= 0 && position < VIEW_SIZE) {
                switch (position) {
                    case VIEW_TXT:
                        return UIUtils.getString(R.string.title_txt_fragment);
                    case VIEW_PHONE:
                        return UIUtils.getString(R.string.title_phone_fragment);
                    case VIEW_DOCTOR:
                        return UIUtils.getString(R.string.title_doctor_fragment);
                }
            }
            return null;
        }
    }


    /**
     * Sends a GET to the user endpoint with no parameters and logs the returned obj. Only a FAIL
     * code acts, by opening LoginActivity through success(); any other code is ignored.
     */
    public void isToken() {
        HttpUtils.get(HttpStrings.USER, null, new OneModelCallBack<HttpResult>() {
            @Override
            public void onResponse(HttpResult response) {
                LogUtils.i(response.obj + "");
                if (RequestCode.FAIL == response.code) {
                    success();
                }
            }

            @Override
            public Class<HttpResult> getModel() {
                return HttpResult.class;
            }
        });
    }


    @Override
    protected void processClick(View v) {
        super.processClick(v);
        switch (v.getId()) {
            case R.id.rl_right:
                startActivity(new Intent(UIUtils.getContext(), MineActivity.class));
                break;
        }
    }

    /**
     * On a SUCCESS code the returned number is stored under "pm_phone". It is inserted as a
     * contact with the app's phone name only when ValidationUtils.getContactId finds no existing
     * entry, so repeated starts do not add duplicates. Other codes change nothing.
     */
    public void isPhoneCommunication() {
        HttpUtils.get(HttpStrings.GetPHONE, null, new OneModelCallBack<HttpResult>() {
            @Override
            public void onResponse(HttpResult response) {
                if (response.code == RequestCode.SUCCESS) {
                    LogUtils.i(response.obj + "");
                    ConfigUtils.put("pm_phone", response.obj);
                    if (TextUtils.isEmpty(ValidationUtils.getContactId(response.obj))) {
                        ValidationUtils.insertPhone(UIUtils.getString(R.string.logo_phone_name), response.obj, null);
                    }
                } else if (RequestCode.DISABLEDOUT == response.code) {

                }
            }

            @Override
            public Class<HttpResult> getModel() {
                return HttpResult.class;
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Opens LoginActivity; it is called from isToken when the user check returns FAIL.
     */
    public void success() {
        startActivity(new Intent(UIUtils.getContext(), LoginActivity.class));
    }


    /**
     * Builds a new receiver each call and registers it for MESSAGE_RECEIVED_ACTION only, storing
     * it in mMessageReceiver for onDestroy to unregister.
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        registerReceiver(mMessageReceiver, filter);
    }

    /**
     * Turns a pushed message into log text. For example, message "hi" with empty extras gives
     * "message : hi\n", and extras "x" adds "extras : x\n". A missing message extra is
     * concatenated as "message : null".
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String message = intent.getStringExtra(KEY_MESSAGE);
                String extras = intent.getStringExtra(KEY_EXTRAS);
                StringBuilder showMsg = new StringBuilder();
                showMsg.append("message : " + message + "\n");
                if (!ExampleUtil.isEmpty(extras)) {
                    showMsg.append("extras : " + extras + "\n");
                }
                setCustomMsg(showMsg.toString());
            }
        }
    }

    private void setCustomMsg(String msg) {
        if (null != msg) {
            LogUtils.i(msg);
        }
    }

}
