/*
 * Closes the insurance calculator and hands the displayed total back to the caller under the
 * "car_business" extra when a price has been set.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.rentetec.changanapp.activity.more.BusinessSafetyCalcActivity;

public final class BusinessSafetyConfirmListener implements DialogInterface.OnClickListener {
	final BusinessSafetyCalcActivity activity;

	public BusinessSafetyConfirmListener(BusinessSafetyCalcActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onClick(DialogInterface dialog, int which) {
        // With a zero price no result is set here; finish() runs in both cases.
        if (BusinessSafetyCalcActivity.getPrice(activity) != 0) {
        	activity.setResult(Activity.RESULT_OK,
        			new Intent().putExtra("car_business", BusinessSafetyCalcActivity.getTotalView(activity).getText()));
        }
        activity.finish();
    }
}
