/*
 * Tells the news list view that it holds a focusable view so the list can take focus; as a
 * Runnable it can be posted to run later.
 */
package unnamed;

import com.rentetec.changanapp.activity.news.NewsListActivity;

public final class NewsListFocusRunnable implements Runnable {
	final NewsListActivity activity;

	public NewsListFocusRunnable(NewsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		NewsListActivity.getListView(activity).focusableViewAvailable(NewsListActivity.getListView(activity));
	}
}
