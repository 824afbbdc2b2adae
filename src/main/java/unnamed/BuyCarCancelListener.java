/*
 * Cancel handler for a purchase-cost dialog that only closes it; any index a choice listener
 * already stored is kept but not applied.
 */
package unnamed;

import android.content.DialogInterface;

import com.rentetec.changanapp.activity.more.BuyCarCalcActivity;

public final class BuyCarCancelListener implements DialogInterface.OnClickListener {
	final BuyCarCalcActivity activity;

	public BuyCarCancelListener(BuyCarCalcActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
