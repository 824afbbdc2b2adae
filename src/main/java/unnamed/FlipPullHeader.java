/*
 * Pull-to-refresh header whose arrow flips half a turn when the base class shows the release
 * label, and flips back when it shows the pull label. While refreshing, the arrow is hidden and
 * the progress bar is shown. Both rotations are built once in the constructor. applyArrowDrawable
 * turns the static arrow image to suit the mode and orientation.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.rentetec.changanapp.R;

@SuppressLint("ViewConstructor")
public final class FlipPullHeader extends PullHeaderLayout {

	/**
	 * Case numbers for each PullMode, built on the first call and cached; any mode not listed maps
	 * to 0 and matches no case.
	 */
	private static int[] modeOrdinalMap;
	private final Animation flipForward;
	private final Animation flipBackward;

	private static int[] getModeOrdinalMap() {
		int[] iArr = modeOrdinalMap;
		if (iArr != null) {
			return iArr;
		} else {
			iArr = new int[PullMode.values().length];

			try {
				iArr[PullMode.BOTH.ordinal()] = 4;
			} catch (NoSuchFieldError e) {
				;
			}

			try {
				iArr[PullMode.DISABLED.ordinal()] = 1;
			} catch (NoSuchFieldError e) {
				;
			}

			try {
				iArr[PullMode.MANUAL_REFRESH_ONLY.ordinal()] = 5;
			} catch (NoSuchFieldError e) {
				;
			}

			try {
				iArr[PullMode.PULL_FROM_END.ordinal()] = 3;
			} catch (NoSuchFieldError e) {
				;
			}

			try {
				iArr[PullMode.PULL_FROM_START.ordinal()] = 2;
			} catch (NoSuchFieldError e) {
				;
			}

			modeOrdinalMap = iArr;
			return modeOrdinalMap;
		}
	}

	public FlipPullHeader(Context context, PullMode mode,
			Orientation scrollDirection, TypedArray attrs) {
		super(context, mode, scrollDirection, attrs);
		int flipDegrees;
		// Start pulls flip counter-clockwise and every other mode flips clockwise; the backward
		// flip starts from the same angle, so the two animations mirror each other.
		if (mode == PullMode.PULL_FROM_START) {
			flipDegrees = -180;
		} else {
			flipDegrees = 180;
		}

		// Fill-after keeps the final angle, which flipBack relies on.
		this.flipForward = new RotateAnimation(0.0F, (float) flipDegrees, Animation.RELATIVE_TO_SELF,
				0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		this.flipForward.setInterpolator(interpolator);
		this.flipForward.setDuration(150L);
		this.flipForward.setFillAfter(true);
		this.flipBackward = new RotateAnimation((float) flipDegrees, 0.0F, Animation.RELATIVE_TO_SELF,
				0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		this.flipBackward.setInterpolator(interpolator);
		this.flipBackward.setDuration(150L);
		this.flipBackward.setFillAfter(true);
	}

	@Override
	protected final void applyArrowDrawable(Drawable arrowDrawable) {
		if (arrowDrawable != null) {
			int dHeight = arrowDrawable.getIntrinsicHeight();
			int dWidth = arrowDrawable.getIntrinsicWidth();
			ViewGroup.LayoutParams lp = this.arrowImage.getLayoutParams();
			// The image becomes a square as large as the drawable's longer side, and the
			// translation centres the drawable in it. A 40x24 arrow gets a 40x40 box shifted by
			// (0, 8).
			lp.width = lp.height = Math.max(dHeight, dWidth);
			this.arrowImage.requestLayout();
			this.arrowImage.setScaleType(ImageView.ScaleType.MATRIX);
			Matrix matrix = new Matrix();
			matrix.postTranslate((float) (lp.width - dWidth) / 2.0F,
					(float) (lp.height - dHeight) / 2.0F);
			float degrees = 0.0F;
			// Case 2 is PULL_FROM_START and case 3 is PULL_FROM_END. A horizontal start turns 270
			// degrees, a horizontal end 90 and a vertical end 180; every other combination keeps
			// 0.
			switch (getModeOrdinalMap()[this.mode.ordinal()]) {
			case 2:
				if (this.orientation == Orientation.HORIZONTAL) {
					degrees = 270.0F;
				}
				break;
			case 3:
				if (this.orientation == Orientation.HORIZONTAL) {
					degrees = 90.0F;
				} else {
					degrees = 180.0F;
				}
			}

			matrix.postRotate(degrees, (float) lp.width / 2.0F,
					(float) lp.height / 2.0F);
			this.arrowImage.setImageMatrix(matrix);
		}

	}

	@Override
	protected final void onPullProgress(float pullProgress) {
	}

	@Override
	protected final void flipBack() {
		// Reverses only when the forward flip is the arrow's current animation, so an arrow at
		// rest is not spun backward.
		if (this.flipForward == this.arrowImage.getAnimation()) {
			this.arrowImage.startAnimation(this.flipBackward);
		}

	}

	@Override
	protected final void showProgress() {
		// Clearing the filled-after flip returns the arrow to 0 degrees before it is hidden.
		this.arrowImage.clearAnimation();
		this.arrowImage.setVisibility(View.INVISIBLE);
		this.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	protected final void rotateArrowForward() {
		this.arrowImage.startAnimation(this.flipForward);
	}

	@Override
	protected final void hideProgress() {
		this.arrowImage.clearAnimation();
		this.progressBar.setVisibility(View.GONE);
		this.arrowImage.setVisibility(View.VISIBLE);
	}

	@Override
	protected final int getDefaultDrawableId() {
		return R.drawable.default_ptr_flip;
	}

}
