/*
 * Stores the row ticked in the person-coverage single-choice dialog as the person money index;
 * BusinessSafetyPersonListener reads it back to pick the label.
 */
package unnamed;

import android.content.DialogInterface;

import com.rentetec.changanapp.activity.more.BusinessSafetyCalcActivity;

public final class BusinessSafetyPeriodListener implements DialogInterface.OnClickListener {
	final BusinessSafetyCalcActivity activity;

	public BusinessSafetyPeriodListener(BusinessSafetyCalcActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onClick(DialogInterface dialog, int which) {
        BusinessSafetyCalcActivity.setPersonMoneyIndex(activity, which);
    }
}
