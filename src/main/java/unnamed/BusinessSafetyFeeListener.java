/*
 * Prices the chosen glass option against the car price, then refreshes the total. Index 0 uses
 * 0.25% and any other index 0.15%, so a price of 100000 gives 250 or 150, rounded before
 * formatting.
 */
package unnamed;

import android.content.DialogInterface;

import com.rentetec.changanapp.activity.more.BusinessSafetyCalcActivity;

public final class BusinessSafetyFeeListener implements DialogInterface.OnClickListener {
	final BusinessSafetyCalcActivity activity;

	public BusinessSafetyFeeListener(BusinessSafetyCalcActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // the fee rate depends on the selected option
        BusinessSafetyCalcActivity.getGlassView(activity).setText(BusinessSafetyCalcActivity.getFormat(activity).format(Math.round(BusinessSafetyCalcActivity.getPrice(activity) * (BusinessSafetyCalcActivity.getGlassTypeIndex(activity) == 0 ? 0.0025 : 0.0015))));
        BusinessSafetyCalcActivity.recalculate(activity);
    }
}
