/*
 * Handles the first-page response of the fragment's car list. On success it swaps the progress
 * container for the list container and hands the body to parseFirstPage. On failure it empties the
 * adapter, detaches it from the list and shows the request-failed text in the empty view.
 */
package unnamed;

import android.view.View;

import com.rentetec.changanapp.R;
import com.rentetec.changanapp.activity.driver.CarsListFragment;

public final class CarsListCallback extends ResponseCallback {
	final CarsListFragment fragment;

	public CarsListCallback(CarsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onSuccess(String response) {
		// onRefreshComplete() is called on both outcomes before the containers are switched.
		CarsListFragment.getPullToRefreshList(this.fragment).onRefreshComplete();
		CarsListFragment.getProgressContainer(this.fragment).setVisibility(View.GONE);
		CarsListFragment.getListContainer(this.fragment).setVisibility(View.VISIBLE);

		CarsListFragment.parseFirstPage(this.fragment, response);
	}

	@Override
	public final void onError(Throwable error, String content) {
		// Clearing the adapter and then passing null to setItemAdapter leaves no rows from an
		// earlier load behind the error text.
		CarsListFragment.getAdapter(this.fragment).clear();
		CarsListFragment.getPullToRefreshList(this.fragment).onRefreshComplete();
		CarsListFragment.getPullToRefreshList(this.fragment).setItemAdapter(null);

		CarsListFragment.getProgressContainer(this.fragment).setVisibility(View.GONE);
		CarsListFragment.getListContainer(this.fragment).setVisibility(View.VISIBLE);

		// Only the error path shows the empty view here; onSuccess does not touch it.
		CarsListFragment.getEmptyView(this.fragment).setVisibility(View.VISIBLE);
		CarsListFragment.getEmptyView(this.fragment).setText(this.fragment.getResources().getString(R.string.data_request_faild));
	}
}
