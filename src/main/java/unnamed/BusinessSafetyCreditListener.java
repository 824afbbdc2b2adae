/*
 * Applies the chosen credit-coverage amount: it shows the label from the credit_money array,
 * derives two fee figures from that amount and the car price, then recalculates the total.
 */
package unnamed;

import android.content.DialogInterface;

import com.rentetec.changanapp.R;
import com.rentetec.changanapp.activity.more.BusinessSafetyCalcActivity;

public final class BusinessSafetyCreditListener implements DialogInterface.OnClickListener {
	final BusinessSafetyCalcActivity activity;

	public BusinessSafetyCreditListener(BusinessSafetyCalcActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // BusinessSafetyTypeListener stored the index earlier; the label text is parsed back to a
        // number below.
        String moneyText = activity.getResources().getStringArray(R.array.credit_money)[BusinessSafetyCalcActivity.getCreditMoneyIndex(activity)];
        BusinessSafetyCalcActivity.getCreditMoneyView(activity).setText(moneyText);
        // The fee is 20% of the amount, e.g. a parsed amount of 50000 gives 10000.
        BusinessSafetyCalcActivity.getCreditFeeView(activity).setText(BusinessSafetyCalcActivity.getFormat(activity).format(Math.round(TextUtil.parseRoundedNumber(moneyText) * 0.2)));
        // The combined figure is 20% of (459 + price × 1.088 / 100 + amount); price 100000 and
        // amount 50000 give 0.2 × 51547 = 10309.4, rounded to 10309.
        BusinessSafetyCalcActivity.getCombinedFeeView(activity).setText(BusinessSafetyCalcActivity.getFormat(activity).format(Math.round((459.0d + (BusinessSafetyCalcActivity.getPrice(activity) * 1.088d) / 100.0d + TextUtil.parseRoundedNumber(moneyText)) * 0.2)));
        BusinessSafetyCalcActivity.recalculate(activity);
    }
}
