/*
 * Clears the scratch-coverage option: the index goes back to 0, the label shows the placeholder
 * "可选", then the total is recalculated.
 */
package unnamed;

import android.content.DialogInterface;

import com.rentetec.changanapp.activity.more.BusinessSafetyCalcActivity;

public final class BusinessSafetyScratchResetListener implements DialogInterface.OnClickListener {
	final BusinessSafetyCalcActivity activity;

	public BusinessSafetyScratchResetListener(BusinessSafetyCalcActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onClick(DialogInterface dialog, int which) {
        BusinessSafetyCalcActivity.setScratchMoneyIndex(activity, 0);
        dialog.dismiss();
        // The placeholder replaces any amount text from huahen_money, so the label no longer holds
        // a number.
        BusinessSafetyCalcActivity.getScratchMoneyView(activity).setText("可选");
        BusinessSafetyCalcActivity.recalculate(activity);
    }
}
