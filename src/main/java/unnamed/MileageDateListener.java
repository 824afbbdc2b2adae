package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.rentetec.changanapp.activity.more.MileageCalcActivity;

import java.util.Calendar;

public final class MileageDateListener implements DatePickerDialog.OnDateSetListener {
	final MileageCalcActivity activity;

	public MileageDateListener(MileageCalcActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        // Both calendars keep the current time of day, and picked is created later. Picking
        // tomorrow therefore passes, while today or earlier fails.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        Calendar picked = Calendar.getInstance();
        picked.set(year, monthOfYear, dayOfMonth);
        // the chosen date must not be earlier than this time tomorrow
        if (picked.before(tomorrow)) {
        	MileageCalcActivity.getBlApplication(activity).showToast("保养时间必须从第二天开始", MileageCalcActivity.getContext(activity));
        } else {
            // monthOfYear is zero-based, so a picker month of 0 is written as 01.
            MileageCalcActivity.setSelectedTime(activity, String.format("%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));
            MileageCalcActivity.getSelectTimeButton(activity).setText(MileageCalcActivity.getSelectedTime(activity));
            MileageCalcActivity.updateState(activity);
        }
    }
}
