/*
 * Receives the result of the appointment submission, with a progress dialog shown from onStart
 * until onSuccess or onError dismisses it. In the JSON reply, a "Result" of 0 shows the server's
 * "Message". Any other value confirms the booking, saves a local record of date, dealer and car
 * name through the data manager, and writes the current time under "last_appoint_time" in the app
 * preferences. The record's date is read from the appointment date stored on the activity, so a
 * date must have been stored before the reply arrives.
 */
package unnamed;

import android.content.SharedPreferences;

import com.rentetec.changanapp.R;
import com.rentetec.changanapp.activity.driver.AppointmentActivity;
import com.rentetec.changanapp.model.AppointRecordInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppointmentCallback extends ResponseCallback {
	final AppointmentActivity activity;

	public AppointmentCallback(AppointmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStart() {
		this.activity.showProgressDialog("正在提交...");
	}

	@Override
	public final void onSuccess(String response) {
		this.activity.dismissProgressDialog();
		try {
			JSONObject resultObject = new JSONObject(response);
			// getInt throws JSONException when "Result" is missing or not numeric, which ends in
			// the data-parse-error toast.
			int result = resultObject.getInt("Result");
			if (result == 0) {
				String message = resultObject.getString("Message");
				AppointmentActivity.getBlApplication(this.activity).showToast(message, AppointmentActivity.getContext(this.activity));
			} else {
				AppointmentActivity.getBlApplication(this.activity).showToast("您已预约成功", AppointmentActivity.getContext(this.activity));

				AppointRecordInfo recordInfo = new AppointRecordInfo();

				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
				// The stored yyyy-MM-dd string is parsed with the same pattern AppointDateListener
				// writes and re-formatted with the 年/月/日 pattern for the record.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
				// If parsing throws, the empty ParseException handler ends the method after the
				// success toast, with no record saved and no timestamp written.
				Date date = formatter.parse(AppointmentActivity.getAppointDate(this.activity));
				recordInfo.setTime(sdf.format(date));

				recordInfo.setDealer(AppointmentActivity.getDealer(this.activity).getName());
				recordInfo.setType(AppointmentActivity.getCar(this.activity).getName());

				AppointmentActivity.getDataManager(this.activity).save(recordInfo);

				SharedPreferences.Editor editor = AppointmentActivity.getBlApplication(this.activity).getPreferences().edit();
				// Stores the booking moment as wall-clock milliseconds; commit() writes
				// synchronously before returning.
				editor.putLong("last_appoint_time", System.currentTimeMillis());
				editor.commit();
			}
		} catch (JSONException e) {
			AppointmentActivity.getBlApplication(this.activity).showToast(this.activity.getResources().getString(R.string.data_parse_error), AppointmentActivity.getContext(this.activity));
		} catch (ParseException e) {
		}
	}

	@Override
	public final void onError(Throwable error, String content) {
		this.activity.dismissProgressDialog();
		// A transport failure only dismisses the dialog and shows the upload-failed text; nothing
		// is saved.
		AppointmentActivity.getBlApplication(this.activity).showToast(this.activity.getResources().getString(R.string.data_upload_faild), AppointmentActivity.getContext(this.activity));
	}
}
