package unnamed;

import android.content.DialogInterface;

import com.rentetec.changanapp.activity.more.BuyCarCalcActivity;

public final class BuyCarDismissListener implements DialogInterface.OnClickListener {
	final BuyCarCalcActivity activity;

	public BuyCarDismissListener(BuyCarCalcActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onClick(DialogInterface p1, int p2) {
        // Only closes the dialog; nothing is recalculated.
        p1.dismiss();
    }
}
