package unnamed;

import com.rentetec.changanapp.activity.driver.CarsListFragment;

/**
 * Handles a further page: success goes to parseNextPage; failure keeps existing rows and only
 * calls onLoadMoreFailed().
 */
public final class CarsListErrorCallback extends ResponseCallback {
	final CarsListFragment fragment;

	public CarsListErrorCallback(CarsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onSuccess(String response) {
		CarsListFragment.parseNextPage(this.fragment, response);
	}

	@Override
	public final void onError(Throwable error, String content) {
		CarsListFragment.getPullToRefreshList(this.fragment).onLoadMoreFailed();
	}
}
