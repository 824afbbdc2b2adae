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
        String moneyText = activity.getResources().getStringArray(R.array.credit_money)[activity.getCreditMoneyIndex(activity)];
        activity.getCreditMoneyView(activity).setText(moneyText);
        // The fee is a fifth of the chosen amount, e.g. 50000 gives 10000.
        activity.getCreditFeeView(activity).setText(activity.getFormat(activity).format(Math.round(TextUtil.parseRoundedNumber((CharSequence) moneyText) * 0.2)));
        // For a price of 100000 and an amount of 50000: (459 + 1088 + 50000) * 0.2 = 10309.4,
        // shown as 10309.
        activity.getCombinedFeeView(activity).setText(activity.getFormat(activity).format(Math.round((459.0d + (activity.getPrice(activity) * 1.088d) / 100.0d + TextUtil.parseRoundedNumber((CharSequence) moneyText)) * 0.2)));
        activity.recalculate(activity);
    }
}
