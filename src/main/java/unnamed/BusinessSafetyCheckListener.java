/*
 * Recomputes the business insurance calculation on the activity whenever an attached checkbox or
 * switch changes, regardless of which button changed or its new state.
 */
package unnamed;

import android.widget.CompoundButton;

import com.rentetec.changanapp.activity.more.BusinessSafetyCalcActivity;

public final class BusinessSafetyCheckListener implements CompoundButton.OnCheckedChangeListener {
	final BusinessSafetyCalcActivity activity;

	public BusinessSafetyCheckListener(BusinessSafetyCalcActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		BusinessSafetyCalcActivity.recalculate(this.activity);
	}
}
