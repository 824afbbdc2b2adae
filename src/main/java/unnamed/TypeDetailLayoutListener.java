package unnamed;

import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.rentetec.changanapp.activity.product.TypeDetailActivity;

/**
 * Runs on every layout pass; the null check makes it set the center layout only once.
 */
public final class TypeDetailLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final TypeDetailActivity activity;

	public TypeDetailLayoutListener(TypeDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onGlobalLayout() {
		if (TypeDetailActivity.getLayoutParams(this.activity) == null) {
			int i = TypeDetailActivity.getLabelText(this.activity).getHeight();
			FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(-1, -2);
			TypeDetailActivity.setLayoutParams(this.activity, localLayoutParams);
			// The top margin is half the label height, e.g. a 48 px label gives 24 px.
			int j = i / 2;
			TypeDetailActivity.getLayoutParams(this.activity).topMargin = j;
			TypeDetailActivity.getCenterLayout(this.activity).setLayoutParams(TypeDetailActivity.getLayoutParams(this.activity));
		}
	}
}
