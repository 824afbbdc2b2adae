/*
 * Small arrow indicator that slides in and out at the top, or at the bottom for PULL_FROM_END, and
 * can turn its arrow half a turn and back. It listens to its own slide animations: a start makes
 * it visible, and the end of the slide-out makes it GONE.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rentetec.changanapp.R;

/**
 * 下拉提示框
 */
@SuppressLint("ViewConstructor")
public final class PullIndicatorLayout extends FrameLayout implements
        Animation.AnimationListener {

    /**
     * Case numbers for each PullMode, built on the first call and cached; only case 3,
     * PULL_FROM_END, changes the constructor's setup.
     */
    private static int[] modeOrdinalMap;
    private ImageView arrowView;
    private Animation inAnimation;
    private Animation outAnimation;
    /**
     * Arrow turns built once; fill-after holds the end angle until the next turn or a clear.
     */
    private final Animation rotateDownAnimation;
    private final Animation rotateUpAnimation;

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

    public PullIndicatorLayout(Context context, PullMode mode) {
        super(context);
        this.arrowView = new ImageView(context);
        Drawable arrowD = this.getResources().getDrawable(
                R.drawable.indicator_arrow);
        this.arrowView.setImageDrawable(arrowD);
        int padding = this.getResources().getDimensionPixelSize(
                R.dimen.indicator_internal_padding);
        // The same padding on all sides; the arrow view is the indicator's only child.
        this.arrowView.setPadding(padding, padding, padding, padding);
        this.addView(this.arrowView);
        int inAnimResId;
        int outAnimResId;
        // PULL_FROM_END slides from and to the bottom, uses the bottom background and draws the
        // arrow upside down. Every other mode uses the top resources and draws the arrow as it is.
        switch (getModeOrdinalMap()[mode.ordinal()]) {
            case 3:
                inAnimResId = R.anim.slide_in_from_bottom;
                outAnimResId = R.anim.slide_out_to_bottom;
                this.setBackgroundResource(R.drawable.indicator_bg_bottom);
                this.arrowView.setScaleType(ImageView.ScaleType.MATRIX);
                Matrix matrix = new Matrix();
                // Rotates 180 degrees about the drawable's intrinsic centre; a 32x32 arrow turns
                // about (16, 16), so it stays in place.
                matrix.setRotate(180.0F, (float) arrowD.getIntrinsicWidth() / 2.0F,
                        (float) arrowD.getIntrinsicHeight() / 2.0F);
                this.arrowView.setImageMatrix(matrix);
                break;
            default:
                inAnimResId = R.anim.slide_in_from_top;
                outAnimResId = R.anim.slide_out_to_top;
                this.setBackgroundResource(R.drawable.indicator_bg_top);
        }

        this.inAnimation = AnimationUtils.loadAnimation(context, inAnimResId);
        // Only the two slide animations report to this listener; the arrow turns do not.
        this.inAnimation.setAnimationListener(this);
        this.outAnimation = AnimationUtils.loadAnimation(context, outAnimResId);
        this.outAnimation.setAnimationListener(this);
        LinearInterpolator interpolator = new LinearInterpolator();
        this.rotateDownAnimation = new RotateAnimation(0.0F, -180.0F, Animation.RELATIVE_TO_SELF, 0.5F,
                Animation.RELATIVE_TO_SELF, 0.5F);
        this.rotateDownAnimation.setInterpolator(interpolator);
        this.rotateDownAnimation.setDuration(150L);
        this.rotateDownAnimation.setFillAfter(true);
        this.rotateUpAnimation = new RotateAnimation(-180.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F,
                Animation.RELATIVE_TO_SELF, 0.5F);
        this.rotateUpAnimation.setInterpolator(interpolator);
        this.rotateUpAnimation.setDuration(150L);
        this.rotateUpAnimation.setFillAfter(true);
    }

    /**
     * While an animation is running, "shown" means it is the slide-in. Otherwise the result falls
     * back to visibility being VISIBLE.
     */
    public final boolean isIndicatorShown() {
        Animation existing = this.getAnimation();
        boolean shown;
        if (existing != null) {
            shown = this.inAnimation == existing;
        } else {
            shown = this.getVisibility() == View.VISIBLE;
        }

        return shown;
    }

    public final void hideIndicator() {
        // The arrow keeps any turn while sliding out; onAnimationEnd clears it once the indicator
        // is GONE.
        this.startAnimation(this.outAnimation);
    }

    public final void showIndicator() {
        // The arrow is reset to its unturned angle before the indicator slides in.
        this.arrowView.clearAnimation();
        this.startAnimation(this.inAnimation);
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The end of the slide-out hides the indicator and resets the arrow; the end of the
        // slide-in confirms it visible.
        if (animation == this.outAnimation) {
            this.arrowView.clearAnimation();
            this.setVisibility(View.GONE);
        } else if (animation == this.inAnimation) {
            this.setVisibility(View.VISIBLE);
        }

        // Clearing the finished animation lets isIndicatorShown fall back to visibility.
        this.clearAnimation();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // Either slide makes the view visible as it starts, so a GONE indicator can slide in.
        this.setVisibility(View.VISIBLE);
    }

    /**
     * Turns the arrow from 0 to -180 degrees in 150 ms; rotateArrowUp plays the reverse, from -180
     * back to 0.
     */
    public final void rotateArrowDown() {
        this.arrowView.startAnimation(this.rotateDownAnimation);
    }

    public final void rotateArrowUp() {
        this.arrowView.startAnimation(this.rotateUpAnimation);
    }
}
