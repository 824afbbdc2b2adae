/*
 * Closes a purchase-cost dialog without refreshing any label or total; a stored selection index
 * stays as it was.
 */
package unnamed;

import android.content.DialogInterface;

import com.rentetec.changanapp.activity.more.BuyCarCalcActivity;

public final class BuyCarDismissListener implements DialogInterface.OnClickListener {
	final BuyCarCalcActivity activity;

	public BuyCarDismissListener(BuyCarCalcActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
