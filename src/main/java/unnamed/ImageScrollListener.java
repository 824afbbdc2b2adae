/*
 * Scroll listener that throttles image loading by list motion. A list registers it with the
 * ImageLoader its rows load through.
 */
package unnamed;

import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Pauses the image loader while the list flings and resumes it when the list comes to rest.
 */
public final class ImageScrollListener implements AbsListView.OnScrollListener {
	private final ImageLoader imageLoader;

	public ImageScrollListener(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// SCROLL_STATE_TOUCH_SCROLL matches neither branch. Loading therefore continues while a
		// finger drags, and a fling caught by a finger stays paused until the list comes fully to
		// rest.
		if (scrollState == SCROLL_STATE_FLING) {
			imageLoader.pause();
		} else if (scrollState == SCROLL_STATE_IDLE) {
			imageLoader.resume();
		}
	}

	/**
	 * Left empty on purpose: only changes of scroll state matter, not positions.
	 */
	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
