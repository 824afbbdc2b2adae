/*
 * Estimates when the car next needs servicing from the current mileage, average daily mileage,
 * next service mileage and a chosen date, then shows the remaining distance, the days left and the
 * service date. One shared text watcher is attached to the three inputs, and a date-picker
 * listener receives the chosen date; the static accessors and the static updateState take the
 * activity as an argument so classes outside it can read and change its state. Setting the
 * reminder saves a single MileInfo record with id "1" and schedules a broadcast alarm; on launch a
 * stored record reloads the locked form, while the "clear" extra or the title-bar reset deletes it
 * and cancels the alarm.
 */
package com.rentetec.changanapp.activity.more;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.rentetec.changanapp.BLApplication;
import com.rentetec.changanapp.R;
import com.rentetec.changanapp.base.BaseActivity;
import com.rentetec.changanapp.model.MileInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import unnamed.MileageDateListener;
import unnamed.MileageTextWatcher;
import unnamed.TextUtil;

public class MileageCalcActivity extends BaseActivity implements View.OnClickListener{
    private EditText currentEditText;
    private EditText averageEditText;
    private EditText nextEditText;
    private Button selectTimeButton;
    private Button setAlarmButton;
    private CheckBox checkBox;
	private final String selectStateKey = "select";
	/**
	 * Milliseconds in a day: 1000 * 60 * 60 * 24 = 86,400,000.
	 */
	private final long oneDayMillis = 1000 * 60 * 60 * 24;

	private TextView daysText;
	private TextView mileageText;
	private TextView maintenanceTimeText;
	/**
	 * Date string from the date picker; it stays null until a date is chosen, and updateState
	 * computes nothing while it is empty.
	 */
	private String selectedTime = null;
	/**
	 * Service date in year-month-day form, written by updateState; the alarm button does nothing
	 * while it is empty.
	 */
	private String maintenanceDate = null;
	private AlarmManager alarmManager;
	private PendingIntent alarmIntent;
	private MileInfo mileInfo;
	/**
	 * A single watcher instance is shared by all three mileage inputs.
	 */
	private TextWatcher textWatcher = new MileageTextWatcher(this);
	
	public static BLApplication getBlApplication(MileageCalcActivity activity) {
		return activity.application;
	}

	public static Context getContext(MileageCalcActivity activity) {
		return activity.context;
	}

	public static Button getSelectTimeButton(MileageCalcActivity activity) {
		return activity.selectTimeButton;
	}

	public static void setSelectedTime(MileageCalcActivity activity, String v) {
		activity.selectedTime = v;
	}

	public static String getSelectedTime(MileageCalcActivity activity) {
		return activity.selectedTime;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_mileagecalc);
		TextView textView = (TextView) findViewById(R.id.titlebar_id_content);
		textView.setText(R.string.string_mileagecalc_title);
		textView = (TextView) findViewById(R.id.titlebar_id_more);
		textView.setText(R.string.string_mileagecalc_reset);
		findViewById(R.id.titlebar_id_back).setOnClickListener(this);
		findViewById(R.id.titlebar_id_more).setOnClickListener(this);
		
		selectTimeButton = (Button) findViewById(R.id.select_time);
		currentEditText = (EditText) findViewById(R.id.current);
		averageEditText = (EditText) findViewById(R.id.average);
		nextEditText = (EditText) findViewById(R.id.next);
		
		daysText = (TextView) findViewById(R.id.days);
		mileageText = (TextView) findViewById(R.id.gongli);
		maintenanceTimeText = (TextView) findViewById(R.id.baoyang_time);
		 setAlarmButton = (Button) findViewById(R.id.set_alarm);
		checkBox = (CheckBox) findViewById(R.id.check);
		// The reminder controls start disabled; updateState enables them once every input is
		// valid.
		checkBox.setEnabled(false);
		setAlarmButton.setClickable(false);
		setAlarmButton.setEnabled(false);
		
		selectTimeButton.setOnClickListener(this);
		currentEditText.addTextChangedListener(textWatcher);
		averageEditText.addTextChangedListener(textWatcher);
		nextEditText.addTextChangedListener(textWatcher);
		setAlarmButton.setOnClickListener(this);
		
		alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		Intent intent = new Intent("com.rentetec.changan.alarm.action");
    	// The same PendingIntent is used for both set and cancel, so cancelling removes any alarm
    	// set earlier from this screen before a new one is scheduled.
    	alarmIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Clears any notifications this app has shown whenever the screen is opened.
		notificationManager.cancelAll();
		
		// Only one reminder record exists, always stored and looked up under id "1".
		mileInfo = dataManager.findById("1", MileInfo.class);
		if (getIntent().hasExtra("clear")) {
			resetForm();
		}else {
			if (mileInfo != null) {
				// Stored values are floats shown as whole numbers; the cast truncates, so 1234.7
				// is shown as 1234.
				currentEditText.setText(String.valueOf((int)mileInfo.getCurrent()));
				averageEditText.setText(String.valueOf((int)mileInfo.getAverage()));
				nextEditText.setText(String.valueOf((int)mileInfo.getNext()));
				selectTimeButton.setText(mileInfo.getSelectTime());
				selectedTime = mileInfo.getSelectTime();
				checkBox.setChecked(mileInfo.getIsChecked() == 1? true:false);
				// Days until service are counted to the stored maintenance date, the one the alarm
				// was set for.
				int days = (int) TextUtil.daysUntil(mileInfo.getMaintenanceDate());
				setAlarmButton.setClickable(false);
				setAlarmButton.setText("已设置");
				// Remaining distance is next minus current, truncated: 5000 - 3000 shows 2000.
				mileageText.setText(String.valueOf((int)(mileInfo.getNext() - mileInfo.getCurrent())));
				daysText.setText(String.valueOf(days));
				maintenanceDate = mileInfo.getMaintenanceDate();
				maintenanceTimeText.setText("保养时间："+maintenanceDate);
				currentEditText.setEnabled(false);
				averageEditText.setEnabled(false);
				nextEditText.setEnabled(false);
				selectTimeButton.setEnabled(false);
				checkBox.setEnabled(false);
				setAlarmButton.setEnabled(false);
			}
		}
	}
	
	private void resetForm() {
		currentEditText.getText().clear();
		averageEditText.getText().clear();
		nextEditText.getText().clear();
		currentEditText.setEnabled(true);
		averageEditText.setEnabled(true);
		nextEditText.setEnabled(true);
		
		daysText.setText("");
		mileageText.setText("");
		maintenanceTimeText.setText("");
		checkBox.setChecked(false);
		checkBox.setEnabled(false);
		setAlarmButton.setClickable(false);
		setAlarmButton.setEnabled(false);
		setAlarmButton.setText(R.string.string_mileagecalc_shezhi);
		selectTimeButton.setEnabled(true);
		selectTimeButton.setText(R.string.string_mileagecalc_time);
		setAlarmButton.setText(R.string.string_mileagecalc_shezhi);
		selectedTime = null;
		maintenanceDate = null;
		// Only an existing record has an alarm and a stored row to remove; with no record, the
		// fields are simply cleared.
		if (mileInfo != null) {
			alarmManager.cancel(alarmIntent);
			dataManager.delete(mileInfo);
			mileInfo = null;
		}
	}

	public static void updateState(MileageCalcActivity activity) {
		// A set reminder keeps the form locked, so inputs restored after a rotation change nothing.
		if (activity.mileInfo != null) {
			return;
		}
		// Any empty input or a missing date leaves the result blank and the reminder controls off.
		if (TextUtils.isEmpty(activity.currentEditText.getText()) || 
				TextUtils.isEmpty(activity.averageEditText.getText()) ||
				TextUtils.isEmpty(activity.nextEditText.getText()) ||
				TextUtils.isEmpty(activity.selectedTime)) {
			activity.checkBox.setEnabled(false);
			activity.checkBox.setChecked(false);
			activity.setAlarmButton.setClickable(false);
			activity.setAlarmButton.setEnabled(false);
			activity.daysText.setText("");
			activity.mileageText.setText("");
		}else {
			float current = Float.valueOf(activity.currentEditText.getText().toString());
			float average = Float.valueOf(activity.averageEditText.getText().toString());
			float next = Float.valueOf(activity.nextEditText.getText().toString());
			// A zero in any field counts as incomplete; a zero average would otherwise divide by
			// zero on the day estimate below.
			if (current == 0 || average == 0 || next == 0) {
				activity.checkBox.setEnabled(false);
				activity.checkBox.setChecked(false);
				activity.setAlarmButton.setClickable(false);
				activity.setAlarmButton.setEnabled(false);
				activity.daysText.setText("");
				activity.mileageText.setText("");
			}else {
				// The next service mileage must be above the current one, or the remaining
				// distance would be zero or negative.
				if (next <= current) {
					activity.application.showToast("下次保养里程数应大于当前里程数", activity.context);
					activity.checkBox.setEnabled(false);
					activity.checkBox.setChecked(false);
					activity.setAlarmButton.setClickable(false);
					activity.setAlarmButton.setEnabled(false);
					activity.daysText.setText("");
					activity.mileageText.setText("");
				}else {
					// Days until the mileage runs out, rounded: next 5000, current 3000, average
					// 60 gives 2000 / 60 = 33.3, so 33.
					int days = Math.round((next - current)/average);
					// the shown day count is the smaller of the mileage estimate and the selected date
					int day = (int) TextUtil.daysUntil(activity.selectedTime);
					if (days < day) {
						day = days;
					}
					// The one-week-early reminder is offered only when more than 7 days remain;
					// otherwise it is unchecked as well as disabled.
					if (day > 7) {
						activity.checkBox.setEnabled(true);
					}else {
						activity.checkBox.setEnabled(false);
						activity.checkBox.setChecked(false);
					}
					activity.setAlarmButton.setEnabled(true);
					activity.setAlarmButton.setClickable(true);
					activity.mileageText.setText(String.valueOf((int)(next - current)));
					activity.daysText.setText(String.valueOf(day));
					Calendar calendar = Calendar.getInstance();
					// The maintenance date is the smaller day count shown above.
					calendar.add(Calendar.DAY_OF_YEAR,day);
					// Calendar months are zero-based, hence +1; month and day are padded to two
					// digits so the string parses with the "yyyy-MM-dd" pattern used when the
					// alarm is set.
					activity.maintenanceDate = String.format("%d-%02d-%02d", calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH)+1,calendar.get(Calendar.DAY_OF_MONTH));
					activity.maintenanceTimeText.setText("保养时间："+activity.maintenanceDate);
				}
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// selectedTime lives in a field rather than in a view, so it is saved explicitly to
		// survive the activity being recreated.
		outState.putString(selectStateKey, selectedTime);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// The date is restored first, so the watcher that the restored inputs fire finds it.
		if (savedInstanceState != null && savedInstanceState.containsKey(selectStateKey)) {
			selectedTime = savedInstanceState.getString(selectStateKey);
			if (selectedTime != null) {
				selectTimeButton.setText(selectedTime);
			}
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_time: {
			final Calendar cal = Calendar.getInstance();
			DatePickerDialog dialog = new DatePickerDialog(context, new MileageDateListener(this), cal.get(Calendar.YEAR),
					cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
			// getDatePicker exists only from Honeycomb on, so older versions show the dialog
			// without a minimum date.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				try {
					long now = System.currentTimeMillis();
					// The earliest selectable date is computed from the current time minus the
					// default time zone's offset, plus one day; any failure just prints a stack
					// trace and the dialog still opens.
					long today = now - TimeZone.getDefault().getOffset(now);
					dialog.getDatePicker().setMinDate(today+oneDayMillis);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			dialog.show();
		}
			break;
		case R.id.set_alarm:
			if (!TextUtils.isEmpty(maintenanceDate)) {
				try {
					// These parses and the date parse below may throw; the catch block only prints
					// the stack trace, leaving the form editable.
					float current = Float.valueOf(currentEditText.getText().toString());
					float average = Float.valueOf(averageEditText.getText().toString());
					float next = Float.valueOf(nextEditText.getText().toString());
					mileInfo = new MileInfo();
					mileInfo.setCurrent(current);
					mileInfo.setAverage(average);
					mileInfo.setNext(next);
					mileInfo.setSelectTime(selectedTime);
					mileInfo.setIsChecked(checkBox.isChecked()?1:0);
					mileInfo.setMaintenanceDate(maintenanceDate);
					mileInfo.setId("1");
					dataManager.save(mileInfo);
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					// The alarm fires at 12:00 local time on the service date.
					long maintenanceTime = df.parse(maintenanceDate+" 12:00").getTime();
					// remind one week earlier
					if (checkBox.isChecked()) {
						// Seven days is 7 * 86,400,000 = 604,800,000 ms.
						maintenanceTime -= oneDayMillis*7;
					}
					alarmManager.cancel(alarmIntent);
					// RTC_WAKEUP fires at wall-clock time and wakes the device if it is asleep.
					alarmManager.set(AlarmManager.RTC_WAKEUP, maintenanceTime, alarmIntent);
					application.showToast("系统将会在"+df.format(new Date(maintenanceTime))+"提醒您注意保养爱车", context);
					// After a reminder is set, all inputs are locked as they are when a saved
					// record is loaded in onCreate.
					setAlarmButton.setText("已设置");
					currentEditText.setEnabled(false);
					nextEditText.setEnabled(false);
					averageEditText.setEnabled(false);
					selectTimeButton.setEnabled(false);
					setAlarmButton.setEnabled(false);
					checkBox.setEnabled(false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.titlebar_id_back:{
			finish();
		}break;
		case R.id.titlebar_id_more:{
			// The title-bar right item is labelled as reset and deletes the stored reminder
			// through resetForm.
			resetForm();
		}break;
		}
	}
}
