/*
 * Clears the glass option: the stored index goes back to 0, the label shows the placeholder "可选"
 * and the total is recalculated.
 */
package unnamed;

import android.content.DialogInterface;

import com.rentetec.changanapp.activity.more.BusinessSafetyCalcActivity;

public final class BusinessSafetyFeeResetListener implements DialogInterface.OnClickListener {
	final BusinessSafetyCalcActivity activity;

	public BusinessSafetyFeeResetListener(BusinessSafetyCalcActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onClick(DialogInterface dialog, int which) {
        // After this reset, a later BusinessSafetyFeeListener confirm prices the option at the
        // index-0 rate of 0.25% unless another row is picked.
        BusinessSafetyCalcActivity.setGlassTypeIndex(activity, 0);
        dialog.dismiss();
        BusinessSafetyCalcActivity.getGlassView(activity).setText("可选");
        BusinessSafetyCalcActivity.recalculate(activity);
    }
}
