/*
 * Stores the glass-coverage row ticked in a single-choice dialog as the glass type index, which
 * BusinessSafetyFeeListener later turns into a rate.
 */
package unnamed;

import android.content.DialogInterface;

import com.rentetec.changanapp.activity.more.BusinessSafetyCalcActivity;

public final class BusinessSafetyOptionListener implements DialogInterface.OnClickListener {
	final BusinessSafetyCalcActivity activity;

	public BusinessSafetyOptionListener(BusinessSafetyCalcActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onClick(DialogInterface dialog, int which) {
        BusinessSafetyCalcActivity.setGlassTypeIndex(activity, which);
    }
}
