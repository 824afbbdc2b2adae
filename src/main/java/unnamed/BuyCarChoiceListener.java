/*
 * Stores the row ticked in the displacement single-choice dialog as the displacement price index,
 * which BuyCarPailiangListener reads back on confirm.
 */
package unnamed;

import android.content.DialogInterface;

import com.rentetec.changanapp.activity.more.BuyCarCalcActivity;

public final class BuyCarChoiceListener implements DialogInterface.OnClickListener {
	final BuyCarCalcActivity activity;

	public BuyCarChoiceListener(BuyCarCalcActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onClick(DialogInterface dialog, int which) {
        BuyCarCalcActivity.setDisplacementPriceIndex(activity, which);
    }
}
