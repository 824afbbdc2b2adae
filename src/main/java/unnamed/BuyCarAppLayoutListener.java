/*
 * Places four equally sized items in a two-by-two grid inside a container once the container's
 * size is known. On the first global layout pass it reads the sizes of the container and the
 * top-left item and computes equal gaps. It writes those gaps as margins into each item's
 * RelativeLayout parameters, then unregisters itself so the adjustment runs only once.
 */
package unnamed;

import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.rentetec.changanapp.activity.more.BuyCarAppActivity;

public final class BuyCarAppLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final BuyCarAppActivity activity;

	public BuyCarAppLayoutListener(BuyCarAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onGlobalLayout() {
		// Sizes are valid only after layout, which is why this runs from a global layout callback;
		// the top-left item's size stands in for all four items.
		int gridViewHeight = BuyCarAppActivity.getContainerView(activity).getHeight();
		int gridViewWidth = BuyCarAppActivity.getContainerView(activity).getWidth();
		int buttonHeight = BuyCarAppActivity.getTopLeftView(activity).getHeight();
		int buttonWidth = BuyCarAppActivity.getTopLeftView(activity).getWidth();
		// spread the two-by-two items evenly over the container
		int leftRightMargin = (gridViewWidth - buttonWidth * 2) / 3;
		// Three gaps share the free space on each axis. A width of 720 with items of 300 leaves
		// 120, giving gaps of 40, and integer division drops any remainder.
		int topBottomMargin = (gridViewHeight - buttonHeight * 2) / 3;
		// Every item gets a left and a top margin. Right-hand items also get a right margin and
		// bottom items a bottom margin, so the outer edges use the same gap.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) BuyCarAppActivity.getTopLeftView(activity).getLayoutParams();
		layoutParams.leftMargin = leftRightMargin;
		layoutParams.topMargin = topBottomMargin;
		BuyCarAppActivity.getTopLeftView(activity).setLayoutParams(layoutParams);
		RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) BuyCarAppActivity.getTopRightView(activity).getLayoutParams();
		layoutParams2.leftMargin = leftRightMargin;
		layoutParams2.rightMargin = leftRightMargin;
		layoutParams2.topMargin = topBottomMargin;
		BuyCarAppActivity.getTopRightView(activity).setLayoutParams(layoutParams2);
		RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) BuyCarAppActivity.getBottomLeftView(activity).getLayoutParams();
		layoutParams3.leftMargin = leftRightMargin;
		layoutParams3.topMargin = topBottomMargin;
		layoutParams3.bottomMargin = topBottomMargin;
		BuyCarAppActivity.getBottomLeftView(activity).setLayoutParams(layoutParams3);
		RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) BuyCarAppActivity.getBottomRightView(activity).getLayoutParams();
		layoutParams4.leftMargin = leftRightMargin;
		layoutParams4.rightMargin = leftRightMargin;
		layoutParams4.topMargin = topBottomMargin;
		layoutParams4.bottomMargin = topBottomMargin;
		BuyCarAppActivity.getBottomRightView(activity).setLayoutParams(layoutParams4);
		// Removing the listener stops these margin changes from firing this callback again.
		// removeOnGlobalLayoutListener exists from API 16; older releases only have
		// removeGlobalOnLayoutListener.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			BuyCarAppActivity.getContainerView(activity).getViewTreeObserver().removeOnGlobalLayoutListener(this);
		} else {
			BuyCarAppActivity.getContainerView(activity).getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}
	}
}
