/*
 * Scrolls the sales text as a marquee by changing its left margin each time a message arrives. The
 * offset is stored in the activity, so it persists between messages. The text is measured with its
 * own paint, and the view is given exactly that width.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import com.rentetec.changanapp.activity.product.TypeDetailActivity;

public final class TypeDetailScrollHandler extends Handler {
	final TypeDetailActivity activity;

	private TypeDetailScrollHandler(TypeDetailActivity activity) {
		this.activity = activity;
	}

	public TypeDetailScrollHandler(TypeDetailActivity activity, byte b) {
		this(activity);
	}

	// moves the sales text one pixel left and restarts it from the right edge once it has scrolled out
	@Override
	public final void handleMessage(Message msg) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		// Screen width is looked up on every message and supplies the restart position.
		this.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int screenWidth = displayMetrics.widthPixels;
		TextPaint paint = TypeDetailActivity.getSalesText(this.activity).getPaint();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) paint
				.measureText(TypeDetailActivity.getSalesText(this.activity).getText().toString()), LinearLayout.LayoutParams.WRAP_CONTENT);
		TypeDetailActivity.setScrollOffset(this.activity, TypeDetailActivity.getScrollOffset(this.activity) - 1);
		// Example: for text 300 px wide, the offset runs 0, -1, ... -300, then jumps to the screen
		// width, say 1080, so the text re-enters from the right.
		if (-TypeDetailActivity.getScrollOffset(this.activity) >= paint.measureText(TypeDetailActivity.getSalesText(this.activity).getText().toString()))
			TypeDetailActivity.setScrollOffset(this.activity, screenWidth);
		layoutParams.leftMargin = TypeDetailActivity.getScrollOffset(this.activity);
		TypeDetailActivity.getSalesText(this.activity).setLayoutParams(layoutParams);
	}
}
