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
	public final void onTextChanged(CharSequence cs, int start, int count, int after) {
		// Nothing changes until mileage, start oil and end oil are all filled in. Unparseable
		// input is caught below and leaves the previous results shown.
		if (!TextUtils.isEmpty(activity.getTravelKilometerEdit(activity).getText()) && !TextUtils.isEmpty(activity.getOilBeforeEdit(activity).getText())
				&& !TextUtils.isEmpty(activity.getOilAfterEdit(activity).getText())) {
			try {
				float mileage = Float.valueOf(activity.getTravelKilometerEdit(activity).getText().toString());
				float firstOil = Float.valueOf(activity.getOilBeforeEdit(activity).getText().toString());
				float secondOil = Float.valueOf(activity.getOilAfterEdit(activity).getText().toString());
				// Zero mileage would divide by zero, and an oil level that does not fall gives no
				// usage, so both cases clear the results.
				if (secondOil >= firstOil || mileage == 0.0f) {
					activity.getOilExpendText(activity).setText("");
					activity.getOilMoneyText(activity).setText("");
				} else {
					// 50 and 20 litres over a mileage of 300 gives 0.10. The cost is that value
					// times the price and is shown only when a price is entered.
					float oilPerKilometer = (firstOil - secondOil) / mileage;
					activity.getDecimalFormat(activity).applyPattern("0.00 公升");
					OilCalcActivity.getOilExpendText(activity).setText(OilCalcActivity.getDecimalFormat(activity).format(oilPerKilometer));
					if (!TextUtils.isEmpty(activity.getOilPriceEdit(activity).getText())) {
						float oilPrice = Float.valueOf(OilCalcActivity.getOilPriceEdit(activity).getText().toString());
						activity.getDecimalFormat(activity).applyPattern("0.00元");
						OilCalcActivity.getOilMoneyText(activity).setText(OilCalcActivity.getDecimalFormat(activity).format(oilPerKilometer * oilPrice));
					} else {
						activity.getOilMoneyText(activity).setText("");
					}
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
    public final void afterTextChanged(Editable s) {
    }
}
