/*
 * Handles a next-page dealer request: failure marks the pull list's load-more as failed, and
 * success hands the response string to handleNextPage.
 */
package unnamed;

import com.rentetec.changanapp.activity.product.DealerActivity;

public final class DealerRefreshCallback extends ResponseCallback {
	final DealerActivity activity;

	public DealerRefreshCallback(DealerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onError(Throwable error, String content) {
		DealerActivity.getPullListView(this.activity).onLoadMoreFailed();
	}

	@Override
	public final void onSuccess(String response) {
		DealerActivity.handleNextPage(this.activity, response);
	}
}
