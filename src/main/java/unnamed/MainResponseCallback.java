/*
 * Handles the main activity's news request. On success the body goes to loadNews, then both
 * outcomes apply the same indicator and auto-scroll rule based on the size of the activity's news
 * list.
 */
package unnamed;

import android.view.View;

import com.rentetec.changanapp.activity.MainActivity;

public final class MainResponseCallback extends ResponseCallback {
	final MainActivity activity;

	public MainResponseCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(String response) {
		// Runs before the size check so the check sees the newly loaded list.
		MainActivity.loadNews(this.activity, response);
		// Exactly one item hides the indicator and skips the pager's auto scroll; zero or several items
		// show it.
		if (MainActivity.getNewsList(this.activity).size() == 1) {
			MainActivity.getPageIndicator(this.activity).setVisibility(View.INVISIBLE);
		} else {
			MainActivity.getPageIndicator(this.activity).setVisibility(View.VISIBLE);
			MainActivity.getViewPager(this.activity).startAutoScroll();
		}
	}

	@Override
	public final void onError(Throwable error, String content) {
		// Nothing is reloaded on error, so the rule applies to whatever news list the activity
		// already holds.
		if (MainActivity.getNewsList(this.activity).size() == 1) {
			MainActivity.getPageIndicator(this.activity).setVisibility(View.INVISIBLE);
		} else {
			MainActivity.getPageIndicator(this.activity).setVisibility(View.VISIBLE);
			MainActivity.getViewPager(this.activity).startAutoScroll();
		}
	}
}
