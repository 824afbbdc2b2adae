/*
 * Clears the person-coverage option: the index goes back to 0, the label shows the placeholder
 * "可选", then the total is recalculated.
 */
package unnamed;

import android.content.DialogInterface;

import com.rentetec.changanapp.activity.more.BusinessSafetyCalcActivity;

public final class BusinessSafetyOptionalListener implements DialogInterface.OnClickListener {
	final BusinessSafetyCalcActivity activity;

	public BusinessSafetyOptionalListener(BusinessSafetyCalcActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onClick(DialogInterface dialog, int which) {
        BusinessSafetyCalcActivity.setPersonMoneyIndex(activity, 0);
        dialog.dismiss();
        // The placeholder replaces any amount text taken from the person_money array, so the label
        // no longer holds a number.
        BusinessSafetyCalcActivity.getPersonMoneyView(activity).setText("可选");
        BusinessSafetyCalcActivity.recalculate(activity);
    }
}
