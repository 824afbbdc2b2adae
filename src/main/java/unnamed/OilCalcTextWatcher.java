/*
 * Recomputes fuel use per kilometre and its cost each time a watched field changes. It needs the
 * distance, fuel before and fuel after, and shows (before − after) / distance. When a price is
 * entered, that figure is multiplied by the price. Both results are cleared when the fuel did not
 * drop or the distance is zero.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.rentetec.changanapp.activity.more.OilCalcActivity;

public final class OilCalcTextWatcher implements TextWatcher {
	final OilCalcActivity activity;

	public OilCalcTextWatcher(OilCalcActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

	@Override
	public final void onTextChanged(CharSequence cs, int start, int before, int count) {
		// If any of the three required fields is empty, nothing changes and earlier results stay
		// on screen.
		if (!TextUtils.isEmpty(OilCalcActivity.getTravelKilometerEdit(activity).getText()) && !TextUtils.isEmpty(OilCalcActivity.getOilBeforeEdit(activity).getText())
				&& !TextUtils.isEmpty(OilCalcActivity.getOilAfterEdit(activity).getText())) {
			try {
				float mileage = Float.valueOf(OilCalcActivity.getTravelKilometerEdit(activity).getText().toString());
				float firstOil = Float.valueOf(OilCalcActivity.getOilBeforeEdit(activity).getText().toString());
				float secondOil = Float.valueOf(OilCalcActivity.getOilAfterEdit(activity).getText().toString());
				// Equal or rising fuel, or a zero distance (which would divide by zero), clears
				// both outputs.
				if (secondOil >= firstOil || mileage == 0.0f) {
					OilCalcActivity.getOilExpendText(activity).setText("");
					OilCalcActivity.getOilMoneyText(activity).setText("");
				} else {
					// For example, 40 before and 30 after over 100 km gives 0.1 per kilometre, and
					// a price of 7 then gives 0.70元.
					float oilPerKilometer = (firstOil - secondOil) / mileage;
					// One shared DecimalFormat formats both outputs, so its pattern is switched
					// before each use.
					OilCalcActivity.getDecimalFormat(activity).applyPattern("0.00 公升");
					OilCalcActivity.getOilExpendText(activity).setText(OilCalcActivity.getDecimalFormat(activity).format(oilPerKilometer));
					if (!TextUtils.isEmpty(OilCalcActivity.getOilPriceEdit(activity).getText())) {
						float oilPrice = Float.valueOf(OilCalcActivity.getOilPriceEdit(activity).getText().toString());
						OilCalcActivity.getDecimalFormat(activity).applyPattern("0.00元");
						OilCalcActivity.getOilMoneyText(activity).setText(OilCalcActivity.getDecimalFormat(activity).format(oilPerKilometer * oilPrice));
					} else {
						OilCalcActivity.getOilMoneyText(activity).setText("");
					}
				}
			} catch (NumberFormatException e) {
				// Text that Float.valueOf cannot parse, such as a lone ".", is logged; any output
				// not yet written keeps its old text.
				e.printStackTrace();
			}
		}
	}

	@Override
    public final void afterTextChanged(Editable s) {
    }
}
