/*
 * Handles the date chosen in the appointment screen's date dialog and accepts only dates strictly
 * after today. The chosen date and today's date are both rebuilt as zero-padded yyyy-MM-dd strings
 * and parsed with one formatter, so time of day drops out of the comparison. An accepted date is
 * stored on the activity and shown on its time button. Today or earlier only raises a toast.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.rentetec.changanapp.activity.driver.AppointmentActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class AppointDateListener implements DatePickerDialog.OnDateSetListener {
	final AppointmentActivity activity;

	public AppointDateListener(AppointmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		try {
			// DatePicker months start at 0, so monthOfYear 2 becomes 3 and is written "03"; day 15
			// stays "15".
			int month = monthOfYear + 1;
			String dateString = year + "-" + (month < 10 ? new StringBuilder().append("0").append(month).toString() : Integer.valueOf(month)) + "-" +
					(dayOfMonth < 10 ? new StringBuilder().append("0").append(dayOfMonth).toString() : Integer.valueOf(dayOfMonth));
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
			Date selectDate = format.parse(dateString);
			// Today goes through the same string and formatter, so both Dates sit at midnight and
			// differ only by day.
			Calendar today = Calendar.getInstance();
			int todayYear = today.get(Calendar.YEAR);
			int todayMonth = today.get(Calendar.MONTH) + 1;
			int todayDay = today.get(Calendar.DAY_OF_MONTH);
			dateString = todayYear + "-" + (todayMonth < 10 ? new StringBuilder().append("0").append(todayMonth).toString() : Integer.valueOf(todayMonth)) + "-" +
					(todayDay < 10 ? new StringBuilder().append("0").append(todayDay).toString() : Integer.valueOf(todayDay));
			Date todayDate = format.parse(dateString);
			// Equality counts as rejected, so tomorrow is the earliest accepted date.
			if ((selectDate.before(todayDate)) || (selectDate.equals(todayDate))) {
				AppointmentActivity.getBlApplication(this.activity).showToast("试驾时间不能早于明天", AppointmentActivity.getContext(this.activity));
			} else {
				// The stored string is re-formatted from the parsed Date, so it keeps the padded
				// yyyy-MM-dd form; the button then reads it back from the activity.
				AppointmentActivity.setAppointDate(this.activity, format.format(selectDate));
				AppointmentActivity.getTimeButton(this.activity).setText(AppointmentActivity.getAppointDate(this.activity));
			}
		} catch (ParseException e) {
		}
	}
}
