/*
 * Displays one booking received in the intent under the key "SubsListEntity" and lets the doctor
 * pick a service time, accept, cancel or finish it, or phone the number held in config. initData
 * reads the booking, and initText fills the fields and hands its status to status(), which shows
 * or hides the buttons, the time picker and the status image. Taps reach processClick, which
 * either opens the time picker, calls orderStatus, or shows a confirm dialog whose listener calls
 * the presenter. The presenter reports back through successStatus and successFinishOrder, which
 * feed the new status into status() again. The fields status, mTime and isSetTime carry state
 * between these steps.
 */
package com.dalberel.doctor.mvp.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.dalberel.doctor.R;
import com.dalberel.doctor.base.constants.Constants;
import com.dalberel.doctor.base.mvp.BaseMVPActivity;
import com.dalberel.doctor.base.view.NetWorkImageView;
import com.dalberel.doctor.base.view.TimeSelectPopupWindow;
import com.dalberel.doctor.entity.SubsListEntity;
import com.dalberel.doctor.mvp.imp.DoctorDetailsImp;
import com.dalberel.doctor.mvp.presenter.DoctorDetailsPresenter;
import com.dalberel.doctor.utils.ConfigUtils;
import com.dalberel.doctor.utils.IntentCall;
import com.dalberel.doctor.utils.LogUtils;
import com.dalberel.doctor.utils.TimeUtils;
import com.dalberel.doctor.utils.UIUtils;

public class DoctorDetailsActivity extends BaseMVPActivity<DoctorDetailsActivity, DoctorDetailsPresenter> implements DoctorDetailsImp {

    private TextView tv_doctor_clause;
    private TextView tv_doctor_money;
    private TextView tv_doctor_time;
    private TextView tv_doctor_address;
    private TextView tv_user_name;
    private TextView tv_user_phone;
    private TextView tv_user_time;
    private View btn_doctor_refuse;
    private View id_back;
    private View rl_right;
    private View ll_bottom;
    private View v_line;
    private View ll_doctor_details_select_time;
    private TextView tv_user_subsNeedAdvice;
    private TextView tv_doctor_user_time;
    private Button btn_doctor_details;

    private SubsListEntity mSubsListEntity;
    private TextView id_right;
    private String phone;
    private NetWorkImageView iv_doctor_status;
    /**
     * Current booking status. It starts as the status from the intent and is replaced by whatever
     * successStatus receives, so the next tap on the main button acts on the latest value.
     */
    private String status;
    private AlertView alertView;
    private AlertView alertCallView;
    private AlertView alertFinishView;
    /**
     * The chosen service time. It holds a placeholder string until the time picker returns a
     * value, and it is appended to the booking date when an accept or cancel request is sent.
     */
    private String mTime = UIUtils.getString(R.string.text_doctor_details_default);
    /**
     * Set once successStatus has written the date plus the chosen time into tv_doctor_time. After
     * that, status() leaves that label alone so the appended time is not overwritten.
     */
    boolean isSetTime;

    //取消订单
    OnItemClickListener mOnItemClick = new OnItemClickListener() {
        @Override
        public void onItemClick(Object o, int position) {
            // AlertView reports -1 for the button passed as its cancel text, and here that button
            // carries the affirm label. So only a confirm tap sends the cancel request, with the
            // booking date (slash format) followed by mTime.
            if (position == -1) {
                String time = TimeUtils.ConverToDate(mSubsListEntity.subsOrderTime, TimeUtils.SLASH_DATE) + mTime;
                mPresents.submitDoctorDetails(mSubsListEntity.subsBatchId, time, Constants.orderRefuse);
            }
        }
    };
    //完成服务
    OnItemClickListener mOnItemFinishClick = new OnItemClickListener() {
        @Override
        public void onItemClick(Object o, int position) {
            if (position == -1) {
                //subsstatus (3:预约完成)
                mPresents.submitDoctorFinishOrder(mSubsListEntity.subsBatchId, Constants.OrderAccomplish);
                // The screen closes right after the finish request is sent, without waiting for
                // successFinishOrder.
                finish();
            }
        }
    };

    //拨打电话
    OnItemClickListener mOnItemCallClick = new OnItemClickListener() {
        @Override
        public void onItemClick(Object o, int position) {
            if (position == -1) {
                // Only the confirm button (-1) dials. The number is the pm_phone config value read
                // in initData.
                IntentCall.callPhoneService(DoctorDetailsActivity.this, phone);
            }
        }
    };

    @Override
    protected DoctorDetailsPresenter createPresenter() {
        return new DoctorDetailsPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_doctor_details;
    }

    @Override
    protected void initView() {
        id_back = findViewById(R.id.id_back);
        TextView id_title = findViewById(R.id.id_title);
        assert id_title != null;
        id_title.setText(UIUtils.getString(R.string.doctor_details_title));
        id_right = findViewById(R.id.id_right);
        btn_doctor_refuse = findViewById(R.id.btn_doctor_refuse);
        rl_right = findViewById(R.id.rl_right);
        ll_bottom = findViewById(R.id.ll_bottom);
        btn_doctor_details = findViewById(R.id.btn_doctor_details);
        assert id_right != null;
        id_right.setText(UIUtils.getString(R.string.doctor_service));
        id_right.setVisibility(View.VISIBLE);
        ll_doctor_details_select_time = findViewById(R.id.ll_doctor_details_select_time);
        v_line = findViewById(R.id.v_line);
        iv_doctor_status = findViewById(R.id.iv_doctor_status);
        tv_doctor_clause = findViewById(R.id.tv_doctor_clause);
        tv_doctor_money = findViewById(R.id.tv_doctor_money);
        tv_doctor_time = findViewById(R.id.tv_doctor_time);
        tv_doctor_address = findViewById(R.id.tv_doctor_address);
        tv_user_name = findViewById(R.id.tv_user_name);
        tv_user_phone = findViewById(R.id.tv_user_phone);
        tv_user_time = findViewById(R.id.tv_user_time);
        tv_user_subsNeedAdvice = findViewById(R.id.tv_user_subsNeedAdvice);
        tv_doctor_user_time = findViewById(R.id.tv_doctor_user_time);
    }

    @Override
    protected void initData() {
        phone = ConfigUtils.get("pm_phone");
        id_back.setOnClickListener(this);
        rl_right.setOnClickListener(this);
        btn_doctor_refuse.setOnClickListener(this);
        btn_doctor_details.setOnClickListener(this);
        ll_doctor_details_select_time.setOnClickListener(this);
        // initText dereferences this without a check, so the launching screen must always put a
        // booking under this key.
        mSubsListEntity = getIntent().getParcelableExtra("SubsListEntity");
        initText();
    }


    private void initText() {
        tv_doctor_clause.setText(mSubsListEntity.subsElementTitle);
        tv_doctor_money.setText(String.format("%s %s", mSubsListEntity.subsFinalPrice, UIUtils.getString(R.string.sumBalance)));
        tv_doctor_address.setText(mSubsListEntity.subsHomeAddr);
        tv_user_name.setText(mSubsListEntity.subsPersonName);
        tv_user_phone.setText(mSubsListEntity.subsPersionPhone);
        tv_user_time.setText(TimeUtils.ConverToDate(mSubsListEntity.subsPersionBirth, TimeUtils.DATE));
        // The literal "1" and the completed status show an image here; any other status hides it.
        // status() below may then show the image again and change it for the accepted, cancelled
        // and finished states.
        if ("1".equals(mSubsListEntity.subsStatus)) {
            iv_doctor_status.setImageResource(R.mipmap.record_waiting);
        } else if (Constants.OrderAccomplish.equals(mSubsListEntity.subsStatus)) {
            iv_doctor_status.setImageResource(R.mipmap.record_finish);
        } else {
            iv_doctor_status.setVisibility(View.GONE);
        }
        status = mSubsListEntity.subsStatus;
        tv_user_subsNeedAdvice.setText(mSubsListEntity.subsNeedAdvice);
        status(status);


        //服务预约时间晚于当前时间点,禁用"预约完成"按钮
        LogUtils.e(mSubsListEntity.subsOrderTime + "==" + TimeUtils.getTimeMillis());
        // subsOrderTime is parsed as epoch milliseconds, and a value that is not numeric throws
        // NumberFormatException here. For example, with an accepted booking whose time is one hour
        // ahead of getTimeMillis(), the finish button is greyed out and disabled until the screen
        // is reopened after that time.
        if (Constants.orderAccept.equals(status) &&
                Long.parseLong(mSubsListEntity.subsOrderTime) > TimeUtils.getTimeMillis()) {
            btn_doctor_details.setBackgroundResource(R.drawable.btn_finish_background_shape);
            btn_doctor_details.setEnabled(false);
        }
    }

    @Override
    protected void processClick(View v) {
        super.processClick(v);
        switch (v.getId()) {
            case R.id.ll_doctor_details_select_time://选择时间
                // A new popup is created on each tap. The chosen time updates both the label and
                // mTime, but it is sent only when the order is accepted or cancelled.
                TimeSelectPopupWindow menuWindow = new TimeSelectPopupWindow(this);
                menuWindow.showAtLocation((View) findViewById(R.id.ll_doctor_details_select_time), Gravity.BOTTOM, 0, 0);
                menuWindow.setOnClickTimeSelect(new TimeSelectPopupWindow.OnClickTimeSelect() {
                    @Override
                    public void getTimeSelect(String time) {
                        tv_doctor_user_time.setText(time);
                        mTime = time;
                    }
                });
                break;
            // The button's meaning follows the current status: for a new order it accepts, for an
            // accepted order it asks to confirm finishing (see orderStatus).
            case R.id.btn_doctor_details://接单时间->完成订单
                orderStatus(status);
                break;
            case R.id.btn_doctor_refuse://取消订单
                // The listener sends the cancel request only on the confirm button. The dialog is
                // kept in a field so onKeyDown can close it with the back key.
                alertView = new AlertView(null, UIUtils.getString(R.string.toast_alert_doctor_content),
                        UIUtils.getString(R.string.btn_affirm),
                        new String[]{UIUtils.getString(R.string.btn_cancel)},
                        null,
                        this,
                        AlertView.Style.Alert, mOnItemClick);
                alertView.show();
                break;
            case R.id.id_back://退出
                finish();
                break;
            case R.id.rl_right://拨打电话
                alertCallView = new AlertView(null, UIUtils.getString(R.string.toast_alert_doctor_call_phone, phone),
                        UIUtils.getString(R.string.btn_affirm),
                        new String[]{UIUtils.getString(R.string.btn_cancel)},
                        null,
                        this,
                        AlertView.Style.Alert, mOnItemCallClick);
                alertCallView.show();
                break;
        }
    }

    /**
     * For a new order, sends the accept request with the booking date in slash format followed by
     * mTime. For an accepted order, only shows the confirm-finish dialog. Any other status does
     * nothing. An exception from date conversion or the request is caught and dropped, so the tap
     * then has no visible effect.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void orderStatus(String status) {
        try {
            if (Constants.newOrder.equals(status)) {
                //subsstatus (0:未接单   20:已接单  21:取消订单  3:预约完成))
                String time = TimeUtils.ConverToDate(mSubsListEntity.subsOrderTime, TimeUtils.SLASH_DATE) + mTime;
                mPresents.submitDoctorDetails(mSubsListEntity.subsBatchId, time, Constants.orderAccept);
            } else if (Constants.orderAccept.equals(status)) {
                alertFinishView = new AlertView(null, UIUtils.getString(R.string.toast_alert_doctor_content_service),
                        UIUtils.getString(R.string.btn_affirm),
                        new String[]{UIUtils.getString(R.string.btn_cancel)},
                        null,
                        this,
                        AlertView.Style.Alert, mOnItemFinishClick);
                alertFinishView.show();


            }
        } catch (Exception e) {
        }
    }

    @Override
    public void success(String msg) {

    }

    @Override
    public void failed(String msg) {
        UIUtils.showToast(msg);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the first back press (not a key repeat), any open dialog is dismissed and the method
        // returns without calling super. The back key then closes the dialog instead of the
        // screen. Only when no dialog is showing does the default back handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (null != alertView && alertView.isShowing()) {
                alertView.dismiss();
                return false;
            }
            if (null != alertCallView && alertCallView.isShowing()) {
                alertCallView.dismiss();
                return false;
            }
            if (null != alertFinishView && alertFinishView.isShowing()) {
                alertFinishView.dismiss();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        alertCallView = null;
        alertView = null;
    }

    @Override
    public void successStatus(String updateTime, String status) {
        // Appends the chosen time to whatever date status() last wrote. For example, "<date>"
        // becomes "<date> <time>". isSetTime is raised just after, so the status() call below
        // keeps this combined text.
        tv_doctor_time.setText(String.format("%s %s", tv_doctor_time.getText().toString(), mTime));
        isSetTime = true;
        this.status = status;
        // Repeats the future-time check from initText, because an order that has just been
        // accepted must also keep the finish button disabled until its booking time has passed.
        status(status);
        //服务预约时间晚于当前时间点,禁用"预约完成"按钮
        if (Constants.orderAccept.equals(status)) {
            if (Long.parseLong(mSubsListEntity.subsOrderTime) > TimeUtils.getTimeMillis()) {
                btn_doctor_details.setBackgroundResource(R.drawable.btn_finish_background_shape);
                btn_doctor_details.setEnabled(false);
            }
        }
    }

    @Override
    public void successFinishOrder(String status) {
        // Only refreshes the views. The finish listener has usually already closed the screen by
        // the time this arrives.
        status(status);
    }

    /**
     * Maps a status to the visible controls and to the text of tv_doctor_time. An empty or null
     * status changes nothing, and an unknown status leaves time empty, which clears the label
     * unless isSetTime is set. Accepted bookings keep the bottom bar but turn the main button into
     * "complete" and hide the cancel button. Cancelled and finished bookings hide the whole bottom
     * bar.
     */
    public void status(String status) {
        String time = "";
        if (!TextUtils.isEmpty(status)) {
            if (Constants.orderAccept.equals(status)) {////已接单状态
                iv_doctor_status.setImageResource(R.mipmap.record_waiting);
                btn_doctor_details.setText(UIUtils.getString(R.string.order_accomplish));
                iv_doctor_status.setVisibility(View.VISIBLE);
                btn_doctor_refuse.setVisibility(View.GONE);
                v_line.setVisibility(View.GONE);
                ll_doctor_details_select_time.setVisibility(View.GONE);
                // Accepted, cancelled and finished bookings show the time in the DEFAULT format. A
                // booking that is not yet accepted uses DATE.
                time = TimeUtils.ConverToDate(mSubsListEntity.subsOrderTime, TimeUtils.DEFAULT);
            } else if (Constants.newOrder.equals(status)) {//未接单状态
                iv_doctor_status.setVisibility(View.GONE);
                // A booking that is not yet accepted keeps the time picker and cancel button
                // visible and hides the status image.
                time = TimeUtils.ConverToDate(mSubsListEntity.subsOrderTime, TimeUtils.DATE);
            } else if (Constants.orderRefuse.equals(status)) {//取消订单
                iv_doctor_status.setVisibility(View.VISIBLE);
                iv_doctor_status.setImageResource(R.mipmap.record_cancel);
                ll_bottom.setVisibility(View.GONE);
                ll_doctor_details_select_time.setVisibility(View.GONE);
                v_line.setVisibility(View.GONE);
                time = TimeUtils.ConverToDate(mSubsListEntity.subsOrderTime, TimeUtils.DEFAULT);
            } else if (Constants.OrderAccomplish.equals(status)) {//已完成
                iv_doctor_status.setImageResource(R.mipmap.record_finish);
                ll_bottom.setVisibility(View.GONE);
                iv_doctor_status.setVisibility(View.VISIBLE);
                v_line.setVisibility(View.GONE);
                ll_doctor_details_select_time.setVisibility(View.GONE);
                time = TimeUtils.ConverToDate(mSubsListEntity.subsOrderTime, TimeUtils.DEFAULT);
            }
            if (!isSetTime) {
                tv_doctor_time.setText(time);
            }
        }
    }
}
