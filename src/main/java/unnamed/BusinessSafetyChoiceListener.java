/*
 * Records which scratch-coverage row the user ticked in a single-choice dialog by storing only its
 * index on the activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.rentetec.changanapp.activity.more.BusinessSafetyCalcActivity;

public final class BusinessSafetyChoiceListener implements DialogInterface.OnClickListener {
	final BusinessSafetyCalcActivity activity;

	public BusinessSafetyChoiceListener(BusinessSafetyCalcActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onClick(DialogInterface dialog, int which) {
        // BusinessSafetyScratchListener later reads this index to pick the label text.
        BusinessSafetyCalcActivity.setScratchMoneyIndex(activity, which);
    }
}
