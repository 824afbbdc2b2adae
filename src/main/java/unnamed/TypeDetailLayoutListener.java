/*
 * After a layout pass, gives the center layout a top margin of half the label text's height. For
 * example, a 40 px label gives a 20 px margin. The stored layout params serve as a done flag, so
 * only the first pass that finds none changes anything.
 */
package unnamed;

import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.rentetec.changanapp.activity.product.TypeDetailActivity;

public final class TypeDetailLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final TypeDetailActivity activity;

	public TypeDetailLayoutListener(TypeDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onGlobalLayout() {
		if (TypeDetailActivity.getLayoutParams(this.activity) == null) {
			// The height is read inside the global-layout callback, after measurement, when it
			// holds the real value.
			int labelHeight = TypeDetailActivity.getLabelText(this.activity).getHeight();
			TypeDetailActivity.setLayoutParams(this.activity, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
			TypeDetailActivity.getLayoutParams(this.activity).topMargin = labelHeight / 2;
			TypeDetailActivity.getCenterLayout(this.activity).setLayoutParams(TypeDetailActivity.getLayoutParams(this.activity));
		}
	}
}
