/*
 * Handles a next-page car-type request: failure marks the pull list's load-more as failed, and
 * success passes the response string to handleNextPage.
 */
package unnamed;

import com.rentetec.changanapp.activity.product.TypeListActivity;

public final class TypeListRefreshCallback extends ResponseCallback {
	final TypeListActivity activity;

	public TypeListRefreshCallback(TypeListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onError(Throwable error, String content) {
		TypeListActivity.getPullList(this.activity).onLoadMoreFailed();
	}

	@Override
	public final void onSuccess(String response) {
		TypeListActivity.handleNextPage(this.activity, response);
	}
}
