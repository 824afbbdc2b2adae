/*
 * Handles a next-page picture-grid request: failure marks the pull list's load-more as failed, and
 * success passes the response string to handleNextPage.
 */
package unnamed;

import com.rentetec.changanapp.activity.product.PicGridActivity;

public final class PicGridRefreshCallback extends ResponseCallback {
	final PicGridActivity activity;

	public PicGridRefreshCallback(PicGridActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onError(Throwable error, String content) {
		PicGridActivity.getPullListView(this.activity).onLoadMoreFailed();
	}

	@Override
	public final void onSuccess(String response) {
		PicGridActivity.handleNextPage(this.activity, response);
	}
}
