/*
 * Handles the first-page picture-grid request. Both outcomes end the pull-to-refresh, hide the
 * progress container and show the list container. An error clears and detaches the adapter and
 * shows the request-failed text in the empty view. Success passes the raw response to the
 * activity's handleFirstPage.
 */
package unnamed;

import android.view.View;

import com.rentetec.changanapp.R;
import com.rentetec.changanapp.activity.product.PicGridActivity;

public final class PicGridLoadCallback extends ResponseCallback {
	final PicGridActivity activity;

	public PicGridLoadCallback(PicGridActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onError(Throwable error, String content) {
		// The adapter is cleared before it is detached, so no stale pictures remain if it is
		// attached again later.
		PicGridActivity.getAdapter(this.activity).clear();
		PicGridActivity.getPullListView(this.activity).onRefreshComplete();
		PicGridActivity.getPullListView(this.activity).setItemAdapter(null);
		PicGridActivity.getProgressContainer(this.activity).setVisibility(View.GONE);
		PicGridActivity.getListContainer(this.activity).setVisibility(View.VISIBLE);
		PicGridActivity.getEmptyView(this.activity).setVisibility(View.VISIBLE);
		PicGridActivity.getEmptyView(this.activity).setText(this.activity.getResources().getString(R.string.data_request_faild));
	}

	@Override
	public final void onSuccess(String response) {
		PicGridActivity.getPullListView(this.activity).onRefreshComplete();
		PicGridActivity.getProgressContainer(this.activity).setVisibility(View.GONE);
		PicGridActivity.getListContainer(this.activity).setVisibility(View.VISIBLE);
		PicGridActivity.handleFirstPage(this.activity, response);
	}
}
