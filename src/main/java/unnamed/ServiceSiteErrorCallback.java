package unnamed;

import com.rentetec.changanapp.activity.maintenance.ServiceSiteActivity;

/**
 * Handles a further page: success goes to handleNextPageResponse; failure keeps existing rows and
 * only calls onLoadMoreFailed().
 */
public final class ServiceSiteErrorCallback extends ResponseCallback {
	final ServiceSiteActivity activity;

	public ServiceSiteErrorCallback(ServiceSiteActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(String response) {
		ServiceSiteActivity.handleNextPageResponse(this.activity, response);
	}

	@Override
	public final void onError(Throwable error, String content) {
		ServiceSiteActivity.getPullListView(this.activity).onLoadMoreFailed();
	}
}
