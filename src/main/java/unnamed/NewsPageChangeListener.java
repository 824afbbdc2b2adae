package unnamed;

import android.support.v4.view.ViewPager;

import com.rentetec.changanapp.activity.news.NewsListActivity;
import com.rentetec.changanapp.model.NewsInfo;

/**
 * Keeps the title text in step with the header pager.
 */
public final class NewsPageChangeListener implements ViewPager.OnPageChangeListener {
	final NewsListActivity activity;

	public NewsPageChangeListener(NewsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageScrollStateChanged(int paramInt) {
	}

	@Override
	public final void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {
	}

	/**
	 * The page index is looked up in the header adapter's list.
	 */
	@Override
	public final void onPageSelected(int paramInt) {
		NewsListActivity.getTitleView(this.activity).setText(((NewsInfo) NewsListActivity.getHeaderPagerAdapter(this.activity).getItems().get(paramInt)).getTitle());
	}
}
