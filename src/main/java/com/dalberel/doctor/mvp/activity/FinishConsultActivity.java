/*
 * Shows the patient of a finished consultation and sends the doctor's summary and advice. initData
 * reads the ListEntity passed as the "listEntity" extra and fills the header from it. The submit
 * button passes its consultId and doctorId, with the two text fields, to the presenter. On success
 * a toast is shown and MainActivity is started; on failure only a toast is shown.
 */
package com.dalberel.doctor.mvp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalberel.doctor.MainActivity;
import com.dalberel.doctor.R;
import com.dalberel.doctor.base.mvp.BaseMVPActivity;
import com.dalberel.doctor.base.mvp.BaseMVPImp;
import com.dalberel.doctor.base.view.CircleImageView;
import com.dalberel.doctor.base.view.NetWorkImageView;
import com.dalberel.doctor.entity.ListEntity;
import com.dalberel.doctor.mvp.presenter.FinishConsultPresenter;
import com.dalberel.doctor.utils.ConfigUtils;
import com.dalberel.doctor.utils.TimeUtils;
import com.dalberel.doctor.utils.UIUtils;

public class FinishConsultActivity extends BaseMVPActivity<FinishConsultActivity, FinishConsultPresenter> implements BaseMVPImp {

	private View id_back;
	private View mSubmit;
	private TextView id_title;
	private CircleImageView mImgHead;
	private TextView mName;
	private TextView mContent;
	private TextView mSexOrAge;
	private TextView mTime;
	private TextView mFinishSummary;
	private TextView mDoctorPropose;
	private NetWorkImageView mStatus;
	private ListEntity mListEntity;

	@Override
	protected FinishConsultPresenter createPresenter() {
		return new FinishConsultPresenter(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_finish_consult;
	}

	@Override
	protected void initView() {

		id_back = findViewById(R.id.id_back);
		id_title = findViewById(R.id.id_title);
		id_title.setText(UIUtils.getString(R.string.title_finish_consult));
		mImgHead = findViewById(R.id.img_phone_consult_details_head);
		mName = findViewById(R.id.tv_phone_consult_details_name);
		mContent = findViewById(R.id.tv_phone_consult_details_content);
		mSexOrAge = findViewById(R.id.tv_phone_consult_details_sex_age);
		mTime = findViewById(R.id.tv_phone_consult_details_time);
		mFinishSummary = findViewById(R.id.et_finish_summary);
		mDoctorPropose = findViewById(R.id.et_doctor_propose);
		mStatus = findViewById(R.id.img_right_status);
		mSubmit = findViewById(R.id.btn_finish_submit);
		assert mStatus != null;
		mStatus.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void initData() {
		id_back.setOnClickListener(this);
		mSubmit.setOnClickListener(this);
		// Must be read before initText, which dereferences mListEntity, so the screen has to be
		// started with this extra.
		mListEntity = getIntent().getParcelableExtra("listEntity");
		initText();
	}

	private void initText() {
		// userUrl is appended to the stored host URL to form the image address.
		mImgHead.setURL(ConfigUtils.get("hostUrl") + mListEntity.userUrl);
		mName.setText(mListEntity.userName);
		// If TimeUtils cannot convert consultDate, only the time field is left unset; the avatar
		// and name are already filled.
		try {
			mTime.setText(TimeUtils.ConverToDate(mListEntity.consultDate, TimeUtils.DEFAULT));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void success(String msg) {
		UIUtils.showToast(msg);
		// This screen is not finished here; MainActivity is started on top of it.
		startActivity(new Intent(UIUtils.getContext(), MainActivity.class));

	}

	@Override
	protected void processClick(View v) {
		super.processClick(v);
		switch (v.getId()) {
			case R.id.btn_finish_submit:

				// Both fields are sent as typed, even when empty; nothing is checked before the
				// request.
				String finishSummary = mFinishSummary.getText().toString();
				String doctorPropose = mDoctorPropose.getText().toString();
				mPresents.finishConsult(mListEntity.consultId, mListEntity.doctorId, finishSummary, doctorPropose);
				break;
			case R.id.id_back:
				finish();
				break;

		}

	}

	@Override
	public void failed(String msg) {
		UIUtils.showToast(msg);
	}
}
