/*
 * Handles the first-page car-type request. Both outcomes end the pull-to-refresh, hide the
 * progress container and show the list container. On error the adapter is cleared and detached,
 * and the empty text shows the request-failed message. On success the raw response goes to the
 * activity's handleFirstPage.
 */
package unnamed;

import android.view.View;

import com.rentetec.changanapp.R;
import com.rentetec.changanapp.activity.product.TypeListActivity;

public final class TypeListLoadCallback extends ResponseCallback {
	final TypeListActivity activity;

	public TypeListLoadCallback(TypeListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onError(Throwable error, String content) {
		TypeListActivity.getAdapter(this.activity).clear();
		TypeListActivity.getPullList(this.activity).onRefreshComplete();
		// Detaching the adapter leaves the list blank, so only the failure message is seen.
		TypeListActivity.getPullList(this.activity).setItemAdapter(null);
		TypeListActivity.getProgressContainer(this.activity).setVisibility(View.GONE);
		TypeListActivity.getListContainer(this.activity).setVisibility(View.VISIBLE);
		TypeListActivity.getEmptyText(this.activity).setVisibility(View.VISIBLE);
		TypeListActivity.getEmptyText(this.activity).setText(this.activity.getResources().getString(R.string.data_request_faild));
	}

	@Override
	public final void onSuccess(String response) {
		TypeListActivity.getPullList(this.activity).onRefreshComplete();
		TypeListActivity.getProgressContainer(this.activity).setVisibility(View.GONE);
		TypeListActivity.getListContainer(this.activity).setVisibility(View.VISIBLE);
		TypeListActivity.handleFirstPage(this.activity, response);
	}
}
