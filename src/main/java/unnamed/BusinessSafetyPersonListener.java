/*
 * Applies the chosen person-coverage amount by copying the matching person_money string into its
 * label, then recalculating the total.
 */
package unnamed;

import android.content.DialogInterface;

import com.rentetec.changanapp.R;
import com.rentetec.changanapp.activity.more.BusinessSafetyCalcActivity;

public final class BusinessSafetyPersonListener implements DialogInterface.OnClickListener {
	final BusinessSafetyCalcActivity activity;

	public BusinessSafetyPersonListener(BusinessSafetyCalcActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // BusinessSafetyPeriodListener set the index, and it must lie inside the person_money
        // array or this lookup throws.
        BusinessSafetyCalcActivity.getPersonMoneyView(activity).setText(activity.getResources().getStringArray(R.array.person_money)[BusinessSafetyCalcActivity.getPersonMoneyIndex(activity)]);
        BusinessSafetyCalcActivity.recalculate(activity);
    }
}
