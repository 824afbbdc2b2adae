/*
 * Binds to one ImageView, installs itself as that view's click listener, and turns every tap into
 * a FinishListener call.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

/**
 * Keeps a big picture fitted whole inside its view and reports a tap on it to a FinishListener.
 */
public final class ImageViewFitter implements View.OnClickListener {
	private final ImageView imageView;
	private final FinishListener finishListener;

	public ImageViewFitter(ImageView imageView, FinishListener finishListener) {
		this.imageView = imageView;
		this.finishListener = finishListener;
		// Registering here replaces any click listener set earlier on the view. The reverse also
		// holds: a later setOnClickListener removes this one.
		imageView.setOnClickListener(this);
	}

	// fits the current drawable into the view again, centred and with its proportions kept
	public final void fitImage() {
		// Only the scale type changes; the drawable is left as it is.
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
	}

	@Override
	public final void onClick(View view) {
		finishListener.onFinish();
	}
}
