/*
 * Item click listener that hands the news list's tapped row to the activity so it can open that
 * item's detail.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.rentetec.changanapp.activity.news.NewsListActivity;

/**
 * Forwards list clicks to the activity, passing the clicked position rather than the row id.
 */
public final class NewsListItemClickListener implements AdapterView.OnItemClickListener {
	final NewsListActivity activity;

	public NewsListItemClickListener(NewsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is the ListView index, which counts any header rows; it is passed on
		// unadjusted.
		this.activity.openNewsDetail(position);
	}
}
