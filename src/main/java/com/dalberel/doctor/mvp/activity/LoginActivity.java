/*
 * Logs a doctor in with a phone number and a verification code requested for that number. Both
 * buttons first check the number with StringUtils.isPhone. Requesting a code disables that button
 * and starts a countdown run by mTimeRunnable on the shared UI handler, using the static
 * Constants.getCodeTime. restorationTime resets the countdown when it reaches zero and when the
 * screen is destroyed. Logging in shows an indicator and calls the presenter; success records the
 * sign-in with MobclickAgent and finishes, and errors dismiss the indicator and show a toast.
 */
package com.dalberel.doctor.mvp.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalberel.doctor.R;
import com.dalberel.doctor.base.constants.Constants;
import com.dalberel.doctor.base.mvp.BaseMVPActivity;
import com.dalberel.doctor.mvp.imp.LoginImp;
import com.dalberel.doctor.mvp.presenter.LoginPresenter;
import com.dalberel.doctor.utils.SVProgressHUDUtils;
import com.dalberel.doctor.utils.StringUtils;
import com.dalberel.doctor.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

public class LoginActivity extends BaseMVPActivity<LoginActivity, LoginPresenter> implements LoginImp {

	private EditText et_login_phone;
	private Button btn_login_get_code;
	private Button btn_login;
	/**
	 * Read from the intent in initData; when it equals "is_exit", onKeyDown swallows the back key.
	 */
	private String is_exit;
	private EditText et_login_code;
	private View delete_number;
	/**
	 * Number of the last login attempt, kept so that success can record the sign-in.
	 */
	private String mPhoneNumber;

	TextWatcher mWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		// Shows the clear button only while the phone field has text.
		@Override
		public void afterTextChanged(Editable s) {
			String phone = et_login_phone.getText().toString();
			if (phone.length() > 0) {
				delete_number.setVisibility(View.VISIBLE);
			} else {
				delete_number.setVisibility(View.GONE);
			}
		}
	};

	@Override
	protected LoginPresenter createPresenter() {
		return new LoginPresenter(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_login;
	}

	@Override
	protected void initView() {
		btn_login_get_code = findViewById(R.id.btn_login_get_code);
		btn_login = findViewById(R.id.btn_login);
		et_login_code = findViewById(R.id.et_login_code);
		delete_number = findViewById(R.id.delete_number);
		et_login_phone = findViewById(R.id.et_login_phone);

	}

	@Override
	protected void initData() {
		btn_login_get_code.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		et_login_phone.addTextChangedListener(mWatcher);
		delete_number.setOnClickListener(this);

		is_exit = getIntent().getStringExtra("is_exit");
		// The watcher fires only on changes, so the field's starting text is checked once here.
		String phone = et_login_phone.getText().toString();
		if (phone.length() > 0) {
			delete_number.setVisibility(View.VISIBLE);
		} else {
			delete_number.setVisibility(View.GONE);
		}

	}

	@Override
	protected void processClick(View v) {
		super.processClick(v);
		final String phoneNumber = et_login_phone.getText().toString().trim();
		switch (v.getId()) {
			case R.id.delete_number:
				et_login_phone.setText("");
				break;
			case R.id.btn_login_get_code:
				if (!StringUtils.isPhone(phoneNumber)) {
					UIUtils.showToast(UIUtils.getString(R.string.toast_phone_err));
					return;
				}
				//设置不可点击
				btn_login_get_code.setEnabled(false);

				mPresents.getCode(phoneNumber);
				// The first tick runs one delay later; each tick posts the next one until the
				// counter reaches 0.
				UIUtils.getHandler().postDelayed(mTimeRunnable, Constants.delayMillis);

				break;
			case R.id.btn_login:
				if (!StringUtils.isPhone(phoneNumber)) {
					UIUtils.showToast(UIUtils.getString(R.string.toast_phone_err));
					return;
				}
				final String codeNumber = et_login_code.getText().toString().trim();
				if (TextUtils.isEmpty(codeNumber)) {
					UIUtils.showToast(UIUtils.getString(R.string.toast_code_err));
					return;
				}

				SVProgressHUDUtils.show(this, UIUtils.getString(R.string.SVProgressHUD_login));
				HideKeyboard(btn_login);
				mPresents.loginAccount(phoneNumber, codeNumber);
				mPhoneNumber = phoneNumber;


				break;
		}
	}

	@Override
	public void success(String msg) {
		MobclickAgent.onProfileSignIn(mPhoneNumber);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			// Returns true, swallowing a first back press, only when is_exit is "is_exit";
			// otherwise it returns false without calling super, so super's handling of that press
			// is skipped.
			return "is_exit".equals(is_exit);
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void failed(String msg) {
		SVProgressHUDUtils.dismiss();
		UIUtils.showToast(msg);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes any pending countdown tick, so mTimeRunnable stops reposting itself once the
		// screen is gone.
		restorationTime();
	}

	private void restorationTime() {
		// getCodeTime is static and outlives this activity, so it is set back to 60 here for the
		// next countdown.
		Constants.getCodeTime = 60;
		btn_login_get_code.setEnabled(true);
		UIUtils.getHandler().removeCallbacks(mTimeRunnable);
		btn_login_get_code.setText(UIUtils.getString(R.string.login_get_code));
	}

	@Override
	public void LoginGetCode() {

	}

	@Override
	public void failedCode(String msg) {
		SVProgressHUDUtils.dismiss();
	}

	@Override
	public void successCode(String msg) {
		SVProgressHUDUtils.dismiss();
	}

	Runnable mTimeRunnable = new Runnable() {
		@Override
		public void run() {
			// Pre-decrement: from 60 the first tick shows 59, and the 60th tick reaches 0 and
			// restores the button.
			int time = --Constants.getCodeTime;
			if (time == 0) {
				restorationTime();
			} else {
				UIUtils.getHandler().postDelayed(mTimeRunnable, Constants.delayMillis);
				btn_login_get_code.setText(String.valueOf(time));
			}
		}
	};

	@Override
	public void onErr() {
		SVProgressHUDUtils.dismiss();
		UIUtils.showToast(UIUtils.getString(R.string.toast_login_err));
	}
}
