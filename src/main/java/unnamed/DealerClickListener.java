/*
 * Handles a tap on a service site row's phone. It starts the system dialer with the site's number,
 * using the owning adapter's context. ACTION_DIAL only fills in the number, so the user still
 * places the call.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.rentetec.changanapp.model.ServiceSiteInfo;

/**
 * Opens the dialer with the service site's phone; a site without a phone ignores the tap.
 */
final class DealerClickListener implements View.OnClickListener {

	final DealerListAdapter adapter;
	private final ServiceSiteInfo site;

	DealerClickListener(DealerListAdapter adapter, ServiceSiteInfo site) {
		this.adapter = adapter;
		this.site = site;
	}

	@Override
	public final void onClick(View view) {
		// A null, empty or whitespace-only number does nothing. A number that passes the check is
		// dialled exactly as stored, without trimming.
		if (site.getPhone() != null && !site.getPhone().trim().equals("")) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:" + site.getPhone()));
			adapter.context.startActivity(intent);
		}
	}

}
