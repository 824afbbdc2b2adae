/*
 * Applies the chosen scratch-coverage amount by copying the matching huahen_money string into its
 * label, then recalculating the total.
 */
package unnamed;

import android.content.DialogInterface;

import com.rentetec.changanapp.R;
import com.rentetec.changanapp.activity.more.BusinessSafetyCalcActivity;

public final class BusinessSafetyScratchListener implements DialogInterface.OnClickListener {
	final BusinessSafetyCalcActivity activity;

	public BusinessSafetyScratchListener(BusinessSafetyCalcActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // BusinessSafetyChoiceListener set the index, and it must lie inside the huahen_money
        // array or this lookup throws.
        BusinessSafetyCalcActivity.getScratchMoneyView(activity).setText(activity.getResources().getStringArray(R.array.huahen_money)[BusinessSafetyCalcActivity.getScratchMoneyIndex(activity)]);
        BusinessSafetyCalcActivity.recalculate(activity);
    }
}
