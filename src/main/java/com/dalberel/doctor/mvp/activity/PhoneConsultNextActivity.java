/*
 * Sets up a phone call between the doctor and the patient of the consultation given as
 * "listEntity". initView finds the views and adds a LineView into the line_view container.
 * initData fills in names, phone numbers, sex and birth, and both images, and locks the doctor's
 * number field. The modify button unlocks that field. The call button checks the number with
 * StringUtils.isPhone and hands it to the presenter with the patient's number; the presenter's
 * success and failed messages come back as toasts. The top-right action opens
 * FinishConsultActivity.
 */
package com.dalberel.doctor.mvp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalberel.doctor.R;
import com.dalberel.doctor.base.mvp.BaseMVPActivity;
import com.dalberel.doctor.base.mvp.BaseMVPImp;
import com.dalberel.doctor.base.view.LineView;
import com.dalberel.doctor.base.view.NetWorkImageView;
import com.dalberel.doctor.entity.ListEntity;
import com.dalberel.doctor.mvp.presenter.PhoneConsultNextPresenter;
import com.dalberel.doctor.utils.ConfigUtils;
import com.dalberel.doctor.utils.StringUtils;
import com.dalberel.doctor.utils.UIUtils;

public class PhoneConsultNextActivity extends BaseMVPActivity<PhoneConsultNextActivity, PhoneConsultNextPresenter> implements BaseMVPImp {
    private Button callPhone;
    private NetWorkImageView mDoctorImg;
    private TextView mDoctorName;
    private NetWorkImageView mImg;
    private TextView mUserName;
    private TextView mSexOrAge;
    private EditText mDoctorPhone;
    private TextView mUserPhone;
    private ListEntity mListEntity;
    private View btn_call_modify_phone;
    private View rl_right;
    private TextView nwi_mine_head;
    private View id_back;
    private TextView id_right;
    private TextView id_title;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_consult_next;
    }

    @Override
    protected void initView() {
        LinearLayout line_view = findViewById(R.id.line_view);
        assert line_view != null;
        // The divider is a LineView built in code and added to the line_view container.
        line_view.addView(new LineView(this));
        id_back = findViewById(R.id.id_back);
        rl_right = findViewById(R.id.rl_right);
        mSexOrAge = findViewById(R.id.tv_phone_consult_details_sex_age);
        id_title = findViewById(R.id.id_title);
        callPhone = findViewById(R.id.btn_call_phone);
        id_right = findViewById(R.id.id_right);
        mDoctorPhone = findViewById(R.id.et_doctor_phone);
        mUserPhone = findViewById(R.id.tv_user_phone);
        btn_call_modify_phone = findViewById(R.id.btn_call_modify_phone);
        mDoctorName = findViewById(R.id.tv_doctor_name);
        mUserName = findViewById(R.id.tv_user_name);
        mDoctorImg = findViewById(R.id.nwi_mine_head);
        mImg = findViewById(R.id.nwi_user_img);
    }

    @Override
    protected void initData() {
        id_back.setOnClickListener(this);
        callPhone.setOnClickListener(this);
        btn_call_modify_phone.setOnClickListener(this);
        rl_right.setOnClickListener(this);
        callPhone.setText(UIUtils.getString(R.string.text_call_phone));
        id_title.setText(UIUtils.getString(R.string.call_phone));
        id_right.setText(UIUtils.getString(R.string.finish_consult_right));
        id_right.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        // One try covers all of the filling. If the entity or the doctor's number is null, filling
        // stops at that point without any message, and the remaining views keep their layout
        // content.
        try {
            mListEntity = intent.getParcelableExtra("listEntity");
            mDoctorPhone.setText(mListEntity.doctorPhoneNumber);
            // The cursor goes after the last digit of the prefilled number.
            mDoctorPhone.setSelection(mListEntity.doctorPhoneNumber.length());
            mUserPhone.setText(mListEntity.userPhoneNumber);
            // The number field cannot take focus, so it cannot be edited until the modify button
            // turns focus back on.
            mDoctorPhone.setFocusableInTouchMode(false);
            mDoctorPhone.setFocusable(false);
            mDoctorName.setText(mListEntity.doctorName);
            mUserName.setText(mListEntity.userName);
            mSexOrAge.setText(String.format("%s %s", mListEntity.userSex, mListEntity.userBirth));
            // The doctor's image comes from the "url" that MineActivity.getDoctorUser cached, not
            // from the entity.
            mDoctorImg.setURL(ConfigUtils.get("hostUrl") + ConfigUtils.get("url"));
            mImg.setURL(ConfigUtils.get("hostUrl") + mListEntity.userUrl);
        } catch (Exception e) {
        }
    }

    @Override
    protected void processClick(View v) {
        super.processClick(v);
        switch (v.getId()) {
            case R.id.btn_call_phone:
                // Reads the field as it is now, so a number edited after pressing modify is the
                // one that gets checked and dialled.
                String doctorPhone = mDoctorPhone.getText().toString();
                if (StringUtils.isPhone(doctorPhone)) {
                    // The number the patient is called on always comes from the entity and is
                    // never read from the screen.
                    mPresents.callPhone(doctorPhone, mListEntity.userPhoneNumber);
                } else {
                    UIUtils.showToast(UIUtils.getString(R.string.toast_phone_err));
                }
                break;
            case R.id.btn_call_modify_phone:
                // The cursor is placed after the number as it now stands, and editing is turned back
                // on.
                mDoctorPhone.setSelection(mDoctorPhone.getText().length());
                mDoctorPhone.setFocusableInTouchMode(true);
                mDoctorPhone.setFocusable(true);
                break;
            case R.id.id_back:
                finish();
                break;
            case R.id.rl_right:
                Intent intent = new Intent(UIUtils.getContext(), FinishConsultActivity.class);
                intent.putExtra("listEntity", mListEntity);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected PhoneConsultNextPresenter createPresenter() {
        return new PhoneConsultNextPresenter(this);
    }

    @Override
    public void success(String msg) {
        // Both outcomes are shown as plain toasts through showToastInThread.
        UIUtils.showToastInThread(msg);
    }

    @Override
    public void failed(String msg) {
        UIUtils.showToastInThread(msg);
    }
}
