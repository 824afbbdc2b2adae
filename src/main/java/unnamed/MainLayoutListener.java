/*
 * Sizes the main screen on a global layout pass while the activity's stored layout params are
 * still null. It gives the header a height derived from the screen width and makes five equal rows
 * share the rest of the visible height. Storing the header params on the activity is what makes
 * later passes skip this work.
 */
package unnamed;

import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.rentetec.changanapp.activity.MainActivity;

public final class MainLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final MainActivity activity;

	public MainLayoutListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onGlobalLayout() {
		if (MainActivity.getLayoutParams(this.activity) == null) {
			DisplayMetrics dm = new DisplayMetrics();
			this.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenWidth = dm.widthPixels;
			int screenHeight = dm.heightPixels;
			Rect rect = new Rect();
			this.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
			// The top of the visible display frame is taken as the status bar height.
			int statusBarHeight = rect.top;
			// The header is 12/17 of the width plus the remainder of the leftover height divided
			// by 5, so the rows divide evenly. For example, width 1080, height 1920 and status 50
			// give a head of 762, leftover 1108, 1108 % 5 = 3, a head of 765 and rows of
			// (1920-50-765)/5 = 221.
			int headHeight = screenWidth * 12 / 17;
			headHeight += (screenHeight - statusBarHeight - headHeight) % 5;
			MainActivity.setLayoutParams(this.activity, new LinearLayout.LayoutParams(screenWidth, headHeight));
			MainActivity.getHeadLayout(this.activity).setLayoutParams(MainActivity.getLayoutParams(this.activity));
			int rowHeight = (screenHeight - statusBarHeight - headHeight) / 5;
			// One params object is shared by all five rows.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, rowHeight);
			MainActivity.getProductLayout(this.activity).setLayoutParams(layoutParams);
			MainActivity.getNewsLayout(this.activity).setLayoutParams(layoutParams);
			MainActivity.getDriverLayout(this.activity).setLayoutParams(layoutParams);
			MainActivity.getMaintenanceLayout(this.activity).setLayoutParams(layoutParams);
			MainActivity.getMoreLayout(this.activity).setLayoutParams(layoutParams);
		}
	}
}
