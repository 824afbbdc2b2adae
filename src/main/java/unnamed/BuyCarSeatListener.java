/*
 * Applies the chosen seat option by showing the matching seat_price string, then recalculating the
 * purchase total.
 */
package unnamed;

import android.content.DialogInterface;

import com.rentetec.changanapp.R;
import com.rentetec.changanapp.activity.more.BuyCarCalcActivity;

public final class BuyCarSeatListener implements DialogInterface.OnClickListener {
	final BuyCarCalcActivity activity;

	public BuyCarSeatListener(BuyCarCalcActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // BuyCarOptionListener set the index, and it must lie within seat_price or the lookup
        // throws.
        BuyCarCalcActivity.getSeatPriceView(activity).setText(activity.getResources().getStringArray(R.array.seat_price)[BuyCarCalcActivity.getSeatPriceIndex(activity)]);
        BuyCarCalcActivity.recalculate(activity);
    }
}
