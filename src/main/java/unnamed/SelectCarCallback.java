/*
 * Handles the car-series request of the car selection screen. On success it swaps the progress
 * container for the list container and passes the body to parseCarSeries. On failure it empties
 * the pager, refreshes the tab indicator and shows the request-failed text in the empty view.
 */
package unnamed;

import android.view.View;

import com.rentetec.changanapp.R;
import com.rentetec.changanapp.activity.driver.SelectCarActivity;

public final class SelectCarCallback extends ResponseCallback {
	final SelectCarActivity activity;

	public SelectCarCallback(SelectCarActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(String response) {
		SelectCarActivity.getProgressContainer(this.activity).setVisibility(View.GONE);
		SelectCarActivity.getListContainer(this.activity).setVisibility(View.VISIBLE);

		// The containers are switched before parsing, so the list area is already visible when the
		// series are filled in.
		SelectCarActivity.parseCarSeries(this.activity, response);
	}

	@Override
	public final void onError(Throwable error, String content) {
		// Clears the pager and calls the tab indicator's notifyDataSetChanged() so no old tabs
		// remain under the error text.
		SelectCarActivity.getPagerAdapter(this.activity).clear();
		SelectCarActivity.getTabIndicator(this.activity).notifyDataSetChanged();
		SelectCarActivity.getProgressContainer(this.activity).setVisibility(View.GONE);
		SelectCarActivity.getListContainer(this.activity).setVisibility(View.VISIBLE);
		SelectCarActivity.getEmptyView(this.activity).setVisibility(View.VISIBLE);
		SelectCarActivity.getEmptyView(this.activity).setText(this.activity.getResources().getString(R.string.data_request_faild));
	}
}
