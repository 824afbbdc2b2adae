/*
 * Handles the first-page dealer request. Both outcomes end the pull-to-refresh, hide the progress
 * container and show the list container. On error the adapter is cleared and detached, and the
 * empty view shows the request-failed text. On success the raw response string goes to the
 * activity's handleFirstPage.
 */
package unnamed;

import android.view.View;

import com.rentetec.changanapp.R;
import com.rentetec.changanapp.activity.product.DealerActivity;

public final class DealerLoadCallback extends ResponseCallback {
	final DealerActivity activity;

	public DealerLoadCallback(DealerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onError(Throwable error, String content) {
		DealerActivity.getAdapter(this.activity).clear();
		DealerActivity.getPullListView(this.activity).onRefreshComplete();
		// Detaching the adapter leaves the list blank, so only the empty view's failure text is
		// seen.
		DealerActivity.getPullListView(this.activity).setItemAdapter(null);
		DealerActivity.getProgressContainer(this.activity).setVisibility(View.GONE);
		DealerActivity.getListContainer(this.activity).setVisibility(View.VISIBLE);
		DealerActivity.getEmptyView(this.activity).setVisibility(View.VISIBLE);
		DealerActivity.getEmptyView(this.activity).setText(this.activity.getResources().getString(R.string.data_request_faild));
	}

	@Override
	public final void onSuccess(String response) {
		DealerActivity.getPullListView(this.activity).onRefreshComplete();
		DealerActivity.getProgressContainer(this.activity).setVisibility(View.GONE);
		DealerActivity.getListContainer(this.activity).setVisibility(View.VISIBLE);
		DealerActivity.handleFirstPage(this.activity, response);
	}
}
