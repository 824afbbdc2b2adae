/*
 * Applies the chosen displacement option by showing the matching pailiang_price string, then
 * recalculating the purchase total.
 */
package unnamed;

import android.content.DialogInterface;

import com.rentetec.changanapp.R;
import com.rentetec.changanapp.activity.more.BuyCarCalcActivity;

public final class BuyCarPailiangListener implements DialogInterface.OnClickListener {
	final BuyCarCalcActivity activity;

	public BuyCarPailiangListener(BuyCarCalcActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // BuyCarChoiceListener set the index, and it must lie within pailiang_price or the lookup
        // throws.
        BuyCarCalcActivity.getDisplacementPriceView(activity).setText(activity.getResources().getStringArray(R.array.pailiang_price)[BuyCarCalcActivity.getDisplacementPriceIndex(activity)]);
        BuyCarCalcActivity.recalculate(activity);
    }
}
