/*
 * Keeps the news title in step with the header pager: selecting a page shows the title of the
 * header item at that position. Scroll events are ignored.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.rentetec.changanapp.activity.news.NewsListActivity;

public final class NewsPageChangeListener implements ViewPager.OnPageChangeListener {
	final NewsListActivity activity;

	public NewsPageChangeListener(NewsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageSelected(int position) {
		// position indexes the adapter's item list directly, so the pager and the adapter must
		// list the items in the same order.
		NewsListActivity.getTitleView(this.activity).setText(NewsListActivity.getHeaderPagerAdapter(this.activity).getItems().get(position).getTitle());
	}
}
