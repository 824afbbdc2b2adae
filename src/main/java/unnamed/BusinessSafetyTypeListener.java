/*
 * Stores the row ticked in the credit-coverage single-choice dialog as the credit money index,
 * which BusinessSafetyCreditListener uses to look up the amount.
 */
package unnamed;

import android.content.DialogInterface;

import com.rentetec.changanapp.activity.more.BusinessSafetyCalcActivity;

public final class BusinessSafetyTypeListener implements DialogInterface.OnClickListener {
	final BusinessSafetyCalcActivity activity;

	public BusinessSafetyTypeListener(BusinessSafetyCalcActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onClick(DialogInterface dialog, int which) {
        BusinessSafetyCalcActivity.setCreditMoneyIndex(activity, which);
    }
}
