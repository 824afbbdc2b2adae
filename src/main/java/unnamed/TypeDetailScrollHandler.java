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

	/**
	 * The byte argument is ignored.
	 */
	public TypeDetailScrollHandler(TypeDetailActivity activity, byte b) {
		this(activity);
	}

	// moves the sales text one pixel left and restarts it from the right edge once it has scrolled out
	@Override
	public final void handleMessage(Message paramMessage) {
		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		this.activity.getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
		int i = localDisplayMetrics.widthPixels;
		TextPaint localPaint = TypeDetailActivity.getSalesText(this.activity).getPaint();
		// The view width is the text's own measured width, and the height wraps content.
		LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams((int) localPaint
				.measureText(TypeDetailActivity.getSalesText(this.activity).getText().toString()), LinearLayout.LayoutParams.WRAP_CONTENT);
		TypeDetailActivity.setScrollOffset(this.activity, TypeDetailActivity.getScrollOffset(this.activity) - 1);
		// E.g. 200 px of text on a 720 px wide screen: ..., -198, -199, then 720 when the next
		// step would reach -200.
		if (-TypeDetailActivity.getScrollOffset(this.activity) >= localPaint.measureText(TypeDetailActivity.getSalesText(this.activity).getText().toString()))
			TypeDetailActivity.setScrollOffset(this.activity, i);
		localLayoutParams.leftMargin = TypeDetailActivity.getScrollOffset(this.activity);
		TypeDetailActivity.getSalesText(this.activity).setLayoutParams(localLayoutParams);
	}
}
