/*
 * Handles the first-page response of the service site list. On success it swaps the progress
 * container for the list container and hands the body to handleFirstPageResponse. On failure it
 * empties the adapter, detaches it from the pull list and shows the request-failed text in the
 * empty view.
 */
package unnamed;

import android.view.View;

import com.rentetec.changanapp.R;
import com.rentetec.changanapp.activity.maintenance.ServiceSiteActivity;

public final class ServiceSiteCallback extends ResponseCallback {
	final ServiceSiteActivity activity;

	public ServiceSiteCallback(ServiceSiteActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(String response) {
		// onRefreshComplete() is called on both outcomes before the containers are switched.
		ServiceSiteActivity.getPullListView(this.activity).onRefreshComplete();
		ServiceSiteActivity.getProgressContainer(this.activity).setVisibility(View.GONE);
		ServiceSiteActivity.getListContainer(this.activity).setVisibility(View.VISIBLE);

		ServiceSiteActivity.handleFirstPageResponse(this.activity, response);
	}

	@Override
	public final void onError(Throwable error, String content) {
		// Clearing the adapter and then passing null to setItemAdapter leaves no sites from an
		// earlier load behind the error text.
		ServiceSiteActivity.getAdapter(this.activity).clear();
		ServiceSiteActivity.getPullListView(this.activity).onRefreshComplete();
		ServiceSiteActivity.getPullListView(this.activity).setItemAdapter(null);

		ServiceSiteActivity.getProgressContainer(this.activity).setVisibility(View.GONE);
		ServiceSiteActivity.getListContainer(this.activity).setVisibility(View.VISIBLE);

		// Only the error path shows the empty view here; onSuccess does not touch it.
		ServiceSiteActivity.getEmptyView(this.activity).setVisibility(View.VISIBLE);
		ServiceSiteActivity.getEmptyView(this.activity).setText(this.activity.getResources().getString(R.string.data_request_faild));
	}
}
