/*
 * Stores the row ticked in the seat single-choice dialog as the seat price index, which
 * BuyCarSeatListener later uses to pick the seat_price label.
 */
package unnamed;

import android.content.DialogInterface;

import com.rentetec.changanapp.activity.more.BuyCarCalcActivity;

public final class BuyCarOptionListener implements DialogInterface.OnClickListener {
	final BuyCarCalcActivity activity;

	public BuyCarOptionListener(BuyCarCalcActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onClick(DialogInterface dialog, int which) {
        BuyCarCalcActivity.setSeatPriceIndex(activity, which);
    }
}
