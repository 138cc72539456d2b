/*
 * Lets a doctor view and change the days they are free. Each time the screen starts, the presenter
 * fetches the saved free dates. successDoctorTime copies them into mDays and passes them to a
 * calendar list as a "#"-joined date string. Calendar taps replace the tapped month's entries in
 * mDays with that month's selected days. The right title button removes repeated freeTime values
 * from mDays into mList, numbers each serviceId and submits the list as JSON; the loading
 * indicator is dismissed on every reply and on an empty selection.
 */
package com.dalberel.doctor.mvp.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalberel.doctor.R;
import com.dalberel.doctor.base.calendar.CalendarListAdapter;
import com.dalberel.doctor.base.calendar.Day;
import com.dalberel.doctor.base.constants.Constants;
import com.dalberel.doctor.base.mvp.BaseMVPActivity;
import com.dalberel.doctor.entity.DoctorTimeBean;
import com.dalberel.doctor.entity.DoctorTimeData;
import com.dalberel.doctor.entity.HttpResult;
import com.dalberel.doctor.mvp.imp.DoctorTimeImp;
import com.dalberel.doctor.mvp.presenter.DoctorTimePresenter;
import com.dalberel.doctor.utils.ConfigUtils;
import com.dalberel.doctor.utils.JsonUtils;
import com.dalberel.doctor.utils.LogUtils;
import com.dalberel.doctor.utils.SVProgressHUDUtils;
import com.dalberel.doctor.utils.TimeUtils;
import com.dalberel.doctor.utils.UIUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DoctorTimeActivity
		extends BaseMVPActivity<DoctorTimeActivity, DoctorTimePresenter> implements DoctorTimeImp {

	List<DoctorTimeData> doctorTimeDatas = new ArrayList<DoctorTimeData>();

	private View id_back;

	/**
	 * Working set of free dates: seeded from the server, edited by calendar taps, and pruned in
	 * place by removeDuplicate on submit.
	 */
	List<DoctorTimeBean> mDays = new ArrayList<DoctorTimeBean>();
	private ListView lv_calendar;
	boolean isClick;
	private String userId;
	int monthStr = -1;

	private TextView id_title;
	private TextView id_right;
	private View rl_right;
	/**
	 * Counter added to Constants.serviceId for each submitted bean; it is never reset, so it keeps
	 * rising across submits while the activity lives.
	 */
	int time = 0;
	ArrayList<DoctorTimeBean> mList = new ArrayList<DoctorTimeBean>();

	@Override
	protected int getLayoutId() {
		return R.layout.activity_doctor_time;
	}

	@Override
	protected void initView() {
		SVProgressHUDUtils.show(this, UIUtils.getString(R.string.SVProgressHUD_loading));
		id_back = findViewById(R.id.id_back);
		lv_calendar = findViewById(R.id.lv_calendar);
		id_title = findViewById(R.id.id_title);
		id_title.setText(UIUtils.getString(R.string.title_docotr_time));
		id_right = findViewById(R.id.id_right);
		id_right.setText(UIUtils.getString(R.string.text_doctor_time_right));
		id_right.setVisibility(View.VISIBLE);
		rl_right = findViewById(R.id.rl_right);
	}

	@Override
	protected void initData() {
		id_back.setOnClickListener(this);
		rl_right.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Refetches every time the screen becomes visible, and each result replaces mDays.
		mPresents.getDoctorListFree();
	}

	/**
	 * Builds the calendar list from the "#"-separated free dates.
	 */
	private void initTime(String freeTime) {
		userId = ConfigUtils.get("userId");
		CalendarListAdapter adapter = new CalendarListAdapter(this, 14, freeTime);
		lv_calendar.setAdapter(adapter);
		adapter.setOnCalendarOrderListener(new CalendarListAdapter.OnCalendarOrderListener() {

			@Override
			public void onOrder(List<Day> days, int position, Calendar c, Day d) {
				// Works on a copy so that moving to day 1 does not change the calendar the adapter
				// passed in.
				Calendar cl = (Calendar) c.clone();
				cl.set(Calendar.DAY_OF_MONTH, 1);
				// Turns the grid cell into a day of the month as position + 2 - DAY_OF_WEEK of the
				// 1st: if the month starts on a Wednesday (4), position 3 gives 3+1+1-4 = 1, and
				// positions 0 to 2 give 0 or less, so taps on those leading cells are ignored.
				int day = position + 1 + 1 - cl.get(Calendar.DAY_OF_WEEK);
				if (day > 0) {
					// Calendar.MONTH is 0-based, so this is 1..12, the form
					// TimeUtils.ConverToDate(..., TimeUtils.MONTH) is compared against.
					monthStr = c.get(Calendar.MONTH) + 1;
					// Drop this month's dates on every tap; the selection below replaces them
					if (isClick) {
						for (int i = 0; i < mDays.size(); i++) {
							String month = TimeUtils.ConverToDate(mDays.get(i).freeTime, TimeUtils.MONTH);
							if (Integer.parseInt(month) == monthStr) {
								mDays.remove(i);
								// Steps back so the element that shifted into slot i is checked as
								// well.
								i--;
							}
						}
					}

					// Each tap appends every selected day of the month; removeDuplicate still drops
					// any repeat on submit.
					for (Day da : days) {
						if (da.isOnClick) {
							// The date string is built from the tapped month's year and month and
							// the day's name, then turned into a timestamp by TimeUtils.
							String timeStamp = TimeUtils.date2TimeStamp(
									c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + da.getName(),
									"yyyy-MM-dd");
							DoctorTimeBean doctorTimeBean = new DoctorTimeBean(Integer.parseInt(userId), timeStamp, "");
							mDays.add(doctorTimeBean);
						}
					}
				}
			}
		});
	}

	@Override
	protected void processClick(View v) {
		super.processClick(v);
		switch (v.getId()) {
			case R.id.id_back:
				finish();
				break;
			case R.id.rl_right://提交
				SVProgressHUDUtils.show(this, UIUtils.getString(R.string.SVProgressHUD_loading));
				LogUtils.e("" + mDays.size());
				mList.clear();
				// Prunes mDays itself, then copies the survivors into the freshly cleared mList.
				removeDuplicate(mDays);
				LogUtils.e("" + mList.size());
				for (DoctorTimeBean d : mList) {
					d.serviceId = Constants.serviceId + time++;
				}
				// With nothing selected, no request is made, so the indicator is dismissed here.
				if (mList.size() > 0) {
					LogUtils.e(JsonUtils.parseListToJson(mList));
					mPresents.submitDoctorFree(JsonUtils.parseListToJson(mList));
				} else {
					UIUtils.showToast(UIUtils.getString(R.string.toast_submit_doctor_free));
					SVProgressHUDUtils.dismiss();
				}
				break;
		}
	}

	public void removeDuplicate(List<DoctorTimeBean> list) {
		// Keeps the first bean for each freeTime; the inner loop walks back from the end, so a
		// removal at j never shifts an index still to be visited. For example, [A, B, A] loses its
		// last A and becomes [A, B]. Every freeTime must be non-null, since equals is called on
		// it.
		for (int i = 0; i < list.size() - 1; i++) {
			for (int j = list.size() - 1; j > i; j--) {
				if (list.get(j).freeTime.equals(list.get(i).freeTime)) {
					list.remove(j);
				}
			}
		}
		mList.addAll(list);
	}

	@Override
	protected DoctorTimePresenter createPresenter() {
		return new DoctorTimePresenter(this);
	}

	@Override
	public void successDoctorTime(HttpResult response) {
		SVProgressHUDUtils.dismiss();
		StringBuilder stringBuilder = new StringBuilder();
		// A null response leaves mDays and the calendar unchanged; only the indicator is
		// dismissed.
		if (response != null) {
			doctorTimeDatas = response.doctorTimeDatas;
			mDays.clear();
			// A userId that is not an integer, or a date TimeUtils cannot convert, lands in the
			// catch: the calendar is not built and mDays keeps the beans added before the failure.
			try {
				for (DoctorTimeData doctor : doctorTimeDatas) {
					mDays.add(new DoctorTimeBean(Integer.parseInt(doctor.userId), doctor.freeTime, ""));
					stringBuilder.append(TimeUtils.ConverToDate(doctor.freeTime, TimeUtils.DATE) + "#");
				}
				// Set before the calendar is built, so a tap clears the dates of its month.
				isClick = true;
				initTime(stringBuilder.toString());

			} catch (Exception e) {
				UIUtils.showToast(UIUtils.getString(R.string.toast_alert_doctor_time_err));
			}

		}
	}

	@Override
	public void success(String msg) {
		UIUtils.showToast(msg);
		finish();
		SVProgressHUDUtils.dismiss();
	}

	@Override
	public void failed(String msg) {
		UIUtils.showToast(msg);
		SVProgressHUDUtils.dismiss();
	}
}
