/*
 * Handles a tap on a car dealer's phone. It starts the system dialer with the dealer's number
 * through the DealerAdapter's context.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.rentetec.changanapp.model.CarDealerInfo;

/**
 * Opens the dialer with the dealer's phone; a dealer without a phone ignores the tap.
 */
final class DealerPhoneClickListener implements View.OnClickListener {

    final DealerAdapter adapter;
    private final CarDealerInfo dealer;

    DealerPhoneClickListener(DealerAdapter adapter, CarDealerInfo dealer) {
        this.adapter = adapter;
        this.dealer = dealer;
    }

    @Override
    public final void onClick(View view) {
        // The trim only applies to the check: "  " is ignored, but " 023" is dialled with its
        // leading space kept.
        if (dealer.getPhone() != null && !dealer.getPhone().trim().equals("")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_DIAL);
            // ACTION_DIAL needs no call permission and only pre-fills the dialer, so nothing is
            // dialled without the user.
            intent.setData(Uri.parse("tel:" + dealer.getPhone()));
            adapter.context.startActivity(intent);
        }
    }

}
